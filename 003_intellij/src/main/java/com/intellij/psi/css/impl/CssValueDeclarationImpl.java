/*
 * PSI node for one @value name-value pair. Its name is the text of the first identifier child,
 * read fresh on each call, or empty when there is no such child.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * "name: value" of a CSS modules @value rule.
 */
public class CssValueDeclarationImpl extends CssElementImpl {
  public CssValueDeclarationImpl() {
    super(CssElementTypes.CSS_VALUE_DECLARATION);
  }

  @NotNull
  public String getName() {
    PsiElement ident = findPsiChildByType(CssElementTypes.CSS_IDENT);
    return ident != null ? ident.getText() : "";
  }
}
