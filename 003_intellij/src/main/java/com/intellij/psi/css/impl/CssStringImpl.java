/*
 * PSI for a quoted CSS string, which works out the range of its value inside its own text and
 * returns that part. It gives file references only when it is the operand of an @import or of
 * url(...). The quote handling copes with unterminated strings and with text that has no quotes.
 */
package com.intellij.psi.css.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;
import com.intellij.psi.css.resolve.CssReferenceProviderUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A quoted string; the value is the text between the quotes.
 */
public class CssStringImpl extends CssElementImpl implements CssString {
  public CssStringImpl() {
    super(CssElementTypes.CSS_STRING);
  }

  @NotNull
  @Override
  public String getValue() {
    // Cuts the value out of the element's own text using the range computed below.
    return getValueTextRange().substring(getText());
  }

  @NotNull
  @Override
  public TextRange getValueTextRange() {
    String text = getText();
    // Empty text has an empty range, so the value is "".
    if (text.isEmpty()) return TextRange.EMPTY_RANGE;
    char quote = text.charAt(0);
    // Text that does not start with a quote is taken whole as the value.
    if (quote != '"' && quote != '\'') return TextRange.allOf(text);
    // The closing quote is dropped only if it matches the opening one. "'abc'" gives range 1..4
    // and value abc. The unterminated "abc and the mixed 'abc" both run to the end, giving abc and
    // abc" respectively. A lone quote gives the empty range 1..1.
    int end = text.length() > 1 && text.charAt(text.length() - 1) == quote ? text.length() - 1 : text.length();
    return TextRange.create(1, end);
  }

  /** The string of an @import or url(...) names a file. */
  @NotNull
  @Override
  public PsiReference[] getReferences() {
    PsiElement parent = getParent();
    // Any other string, such as a content value, gets no references.
    return parent instanceof CssImport || parent instanceof CssUri ? CssReferenceProviderUtil.getFileReferences(this) : PsiReference.EMPTY_ARRAY;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // CSS visitors get visitCssString; any other visitor falls back to the generic element visit.
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssString(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
