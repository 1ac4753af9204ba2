/*
 * PSI element for a CSS @charset rule that reads its value from the first CssString child and
 * sends CSS visitors to the charset-specific callback.
 */
package com.intellij.psi.css.impl;

import com.google.common.base.Strings;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.descriptor.CssContextType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCharsetImpl extends CssAtRuleImpl implements CssCharset {
  CssCharsetImpl() {
    super(CssContextType.CHARSET, CssElementTypes.CSS_CHARSET);
  }

  @Nullable
  public String getValue() {
    final PsiElement str = getValueElement();
    // This is null when the rule has no string child, for example an incomplete @charset with no
    // value.
    return str != null ? ((CssString)str).getValue() : null;
  }

  @Nullable
  @Override
  public CssString getValueElement() {
    return getChildOfType(CssString.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssCharset(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public ItemPresentation getPresentation() {
    // A missing value becomes empty text rather than null, so the presentation never falls back to
    // showing the rule name.
    return new AtRulePresentation(this, Strings.nullToEmpty(getValue()));
  }
}
