/*
 * The top of the element tree. It has no parent and a fixed identity, and it reports the same
 * default casing for every kind and context unless getDefaultCasing is overridden.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicRoot extends BasicNamespaceOwner, CasingProvider {
  @Override
  default @Nullable BasicElement getDbParent() {
    // Null parent marks this as the top of the tree.
    return null;
  }

  @Override
  default @NotNull String identity(boolean includingSurrogate) {
    // The identity is a constant, whatever includingSurrogate is.
    return "#ROOT";
  }

  @Override
  @NotNull
  List<String> getDbPath();

  @Nullable BasicDatabase getCurrentDatabase();

  @NotNull Iterable<? extends BasicSchema> getAllSchemas();

  @Override
  default @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Kind and context are ignored here.
    return getDefaultCasing();
  }

  default @NotNull Casing getDefaultCasing() {
    return BasicNamespace.DEFAULT_CASING;
  }
}
