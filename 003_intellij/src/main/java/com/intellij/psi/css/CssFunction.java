package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function call in a value (inside a term; not a term itself).
 */
public interface CssFunction extends CssElement, CssDescriptorOwner, PsiNamedElement {
  @NotNull
  @Override
  String getName();

  @NotNull
  CssTermType getType();

  /** The term type of the function's value (that of its first argument). */
  @NotNull
  CssTermType getTermType();

  @Nullable
  CssTermList getValue();

  /**
   * Never null. A call with no arguments gives an array whose length must be checked.
   */
  @NotNull
  CssTerm[] getTerms();
}
