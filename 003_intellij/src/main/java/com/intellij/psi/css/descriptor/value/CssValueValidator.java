package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells whether one term fits a leaf value descriptor.
 */
public interface CssValueValidator {
  /**
   * The term may be null, so implementations must handle a missing term.
   */
  boolean isValid(@Nullable PsiElement term, @NotNull CssValueDescriptor valueDescriptor);
}
