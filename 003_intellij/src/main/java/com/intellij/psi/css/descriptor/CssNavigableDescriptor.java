package com.intellij.psi.css.descriptor;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A descriptor that stands for a place in source (a custom property or a mixin declared in a stylesheet).
 */
public interface CssNavigableDescriptor extends CssElementDescriptor {
  /**
   * Null when there is no element in source to navigate to.
   */
  @Nullable
  PsiElement getPsiElement();

  /** The same as getPsiElement. */
  @Nullable
  default PsiElement getElement() {
    // Kept only as a second name, so both getters always return the same element.
    return getPsiElement();
  }
}
