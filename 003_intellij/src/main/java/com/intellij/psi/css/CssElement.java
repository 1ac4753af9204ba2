package com.intellij.psi.css;

import com.intellij.psi.PsiElement;

/**
 * Any element of a stylesheet.
 */
public interface CssElement extends PsiElement {
  CssElement[] EMPTY_ARRAY = new CssElement[0];
}
