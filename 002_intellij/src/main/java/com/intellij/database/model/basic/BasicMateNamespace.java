/*
 * A namespace that is also a named element and whose parent is a namespace owner. Casing comes
 * from the parent when the parent is a CasingProvider, and otherwise DEFAULT_CASING is used. By
 * default the namespace is not current, and visibility follows isCurrent, so it stays hidden
 * unless that method is overridden.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicMateNamespace extends BasicNamespace, BasicNamedElement {
  @Override BasicNamespaceOwner getDbParent();

  @NotNull
  @Override
  default Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    BasicNamespaceOwner parent = getDbParent();
    return parent instanceof CasingProvider ? ((CasingProvider)parent).getCasing(kind, context) : DEFAULT_CASING;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return isCurrent();
  }
}
