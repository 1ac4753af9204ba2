// Stand-in for the host platform: an element the user can go to (named, navigable).
package com.intellij.psi;

import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import org.jetbrains.annotations.Nullable;

public interface NavigatablePsiElement extends PsiElement, NavigationItem {
  /**
   * Fixed here; the platform leaves these to each element.
   */
  @Nullable
  @Override
  default ItemPresentation getPresentation() {
    return null;
  }

  /** No editor in the stand-in: nothing to go to. */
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
