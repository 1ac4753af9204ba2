package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Validator used where no descriptor provider knows the context: every present term is accepted.
 */
public class CssValueValidatorStub implements CssValueValidator {
  @Override
  public boolean isValid(@Nullable PsiElement term, @NotNull CssValueDescriptor valueDescriptor) {
    // Only a missing term fails; the descriptor is not looked at.
    return term != null;
  }
}
