// Stand-in for the host platform: ScopeHighlighter (com.intellij.codeInsight.unwrap).
package com.intellij.codeInsight.unwrap;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.NotNullFunction;

public class ScopeHighlighter {
  /** The range of an element is its own text range. */
  public static final NotNullFunction<PsiElement, TextRange> NATURAL_RANGER = PsiElement::getTextRange;
}
