/*
 * Gives the value side of an attribute selector: the value of a nested CssString child when there
 * is one, otherwise the node's own text with surrounding whitespace trimmed.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssString;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The value side of "[name=value]"; an identifier or a string.
 */
public class CssAttributeRSideImpl extends CssElementImpl implements CssAttributeRSide {
  public CssAttributeRSideImpl() {
    super(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
  }

  @NotNull
  @Override
  public String getValue() {
    CssString string = PsiTreeUtil.getChildOfType(this, CssString.class);
    return string != null ? string.getValue() : getText().trim();
  }
}
