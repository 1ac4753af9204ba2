package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssContextType;

import org.jetbrains.annotations.Nullable;

/**
 * "@apply --mixin;" inside a declaration block.
 */
public class CssApplyRuleImpl extends CssAtRuleImpl {
  public CssApplyRuleImpl() {
    super(CssContextType.NONAME, CssElementTypes.CSS_APPLY);
  }

  /**
   * The name of the applied mixin without its leading "--".
   */
  @Nullable
  public String getMixinName() {
    // Only the first identifier child is read.
    PsiElement ident = findPsiChildByType(CssElementTypes.CSS_IDENT);
    if (ident == null) return null;
    String text = ident.getText();
    // For example "--theme" gives "theme". An identifier without the prefix is returned unchanged.
    return text.startsWith("--") ? text.substring(2) : text;
  }
}
