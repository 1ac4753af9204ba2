package com.intellij.psi.css;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Any element of a stylesheet. Elements are navigation items; those without a presentation of their own have none.
 */
public interface CssElement extends PsiElement, NavigationItem {
  CssElement[] EMPTY_ARRAY = new CssElement[0];

  @Nullable
  @Override
  default String getName() {
    return null;
  }

  @Nullable
  @Override
  default ItemPresentation getPresentation() {
    return null;
  }

  @Override
  default void navigate(boolean requestFocus) {
  }

  @Override
  default boolean canNavigate() {
    return false;
  }

  @Override
  default boolean canNavigateToSource() {
    return false;
  }
}
