package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function call in a value.
 */
public interface CssFunction extends CssTerm, CssDescriptorOwner, PsiNamedElement {
  @NotNull
  @Override
  String getName();

  @NotNull
  CssTermType getType();

  @Nullable
  CssTermList getValue();

  @NotNull
  CssTerm[] getTerms();
}
