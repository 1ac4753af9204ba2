package com.intellij.psi.css;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

/**
 * A stylesheet element with a name (selector suffixes, at-rules with names).
 */
public interface CssNamedElement extends CssElement, PsiNamedElement {
  /**
   * Overrides PsiNamedElement's nullable getName with a non-null result.
   */
  @NotNull
  @Override
  String getName();

  /**
   * 1-based line of the element in its document, or -1.
   */
  int getLineNumber();
}
