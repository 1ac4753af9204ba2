package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * "name [as alias]" imported by a CSS modules @value rule.
 */
public class CssValueImportedAliasImpl extends CssElementImpl {
  public CssValueImportedAliasImpl() {
    super(CssElementTypes.CSS_VALUE_IMPORTED_ALIAS);
  }

  @NotNull
  public String getName() {
    // The last child is taken as the name. Empty when there are no children.
    PsiElement ident = getLastChild();
    return ident != null ? ident.getText() : "";
  }
}
