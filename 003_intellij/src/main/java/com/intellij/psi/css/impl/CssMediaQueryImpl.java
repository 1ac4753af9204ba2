/*
 * PSI for a single media query, which picks its media type out of its identifier children and
 * finds its feature expressions. Keywords "only" and "not" are skipped when looking for the type,
 * and isNegated reports a leading "not" separately.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssMediaExpression;
import com.intellij.psi.css.CssMediaQuery;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "[only|not] type [and (expr)...]" or "(expr) and (expr)".
 */
public class CssMediaQueryImpl extends CssElementImpl implements CssMediaQuery {
  public CssMediaQueryImpl() {
    super(CssElementTypes.CSS_MEDIA_QUERY);
  }

  @Nullable
  @Override
  public String getMediaType() {
    // Returns the first identifier child that is not "only" or "not", lowercased with the US
    // locale. "ONLY Screen" gives "screen". When no identifier is left the result is null.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == CssElementTypes.CSS_IDENT) {
        String text = child.getText().toLowerCase(Locale.US);
        if (!"only".equals(text) && !"not".equals(text)) return text;
      }
    }
    return null;
  }

  @NotNull
  @Override
  public CssMediaExpression[] getExpressions() {
    // findChildrenOfType searches all descendants, not just direct children, so nested expressions
    // are included in tree order.
    List<CssMediaExpression> result = new ArrayList<>(PsiTreeUtil.findChildrenOfType(this, CssMediaExpression.class));
    return result.toArray(new CssMediaExpression[0]);
  }

  public boolean isNegated() {
    PsiElement first = getFirstChild();
    // Only the first child is checked, case-insensitively, so "NOT print" counts as negated.
    return first != null && "not".equalsIgnoreCase(first.getText());
  }
}
