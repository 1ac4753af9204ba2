/*
 * Mutable database model whose changes go through modify calls. Each call hands a root or an
 * element, viewed as its modifiable type, to a ModelModifier. The model also manages listeners,
 * the stored source text of source-aware elements, and per-schema source versions.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.scripting.CompositeText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModModel extends BasicModel {
  <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass,
                                       @NotNull ModelModifier<? super R> modifier);

  <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> aClass, @NotNull ModelModifier<? super M> modifier);

  void addListener(@NotNull BasicModelListener listener);

  void removeListener(@NotNull BasicModelListener listener);

  /**
   * Drops every child family of the root inside a single modify call; the check skips the call
   * entirely when the root already has no children.
   */
  default void clearModel() {
    if (getRoot().hasChildren()) {
      modify(BasicModRoot.class, BasicModElement::dropChildren);
    }
  }

  void writeSources(@NotNull Runnable write);

  void saveSourceText(@NotNull BasicSourceAware element, @Nullable CompositeText origin);

  @Nullable
  CompositeText loadSourceText(@NotNull BasicSourceAware element);

  void setSchemaSourcesVersion(@NotNull BasicSchema schema, @Nullable Long version);

  @Nullable Long getSchemaSourcesVersion(@NotNull BasicSchema schema);

  @NotNull
  ModelTextStorage getTextStorage();

  /**
   * Shortcut that fixes the target class to BasicModNamedElement, so callers pass only the element
   * and the modifier.
   */
  default void modifyNamedElement(@NotNull BasicNamedElement namedElement, @NotNull ModelModifier<BasicModNamedElement> modifier) {
    modify(namedElement, BasicModNamedElement.class, modifier);
  }

  /**
   * Same shortcut for namespaces, with the target class fixed to BasicModNamespace.
   */
  default void modifyNamespace(@NotNull BasicNamespace namespace, @NotNull ModelModifier<BasicModNamespace> modifier) {
    modify(namespace, BasicModNamespace.class, modifier);
  }
}
