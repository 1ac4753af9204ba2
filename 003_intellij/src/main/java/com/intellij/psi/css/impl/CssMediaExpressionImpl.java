/*
 * Gives access to the two parts of a media expression by taking the first direct child of each
 * kind: the feature name and the value term list. Either getter returns null when no child of that
 * kind exists.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssMediaExpression;
import com.intellij.psi.css.CssMediaFeature;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * "(feature: value)" inside a media query.
 */
public class CssMediaExpressionImpl extends CssElementImpl implements CssMediaExpression {
  public CssMediaExpressionImpl() {
    super(CssElementTypes.CSS_MEDIA_EXPRESSION);
  }

  @Nullable
  @Override
  public CssMediaFeature getFeature() {
    return PsiTreeUtil.getChildOfType(this, CssMediaFeature.class);
  }

  @Nullable
  @Override
  public CssTermList getValue() {
    return PsiTreeUtil.getChildOfType(this, CssTermList.class);
  }
}
