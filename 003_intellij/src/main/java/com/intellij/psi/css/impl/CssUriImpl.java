/*
 * A url(...) PSI node. It finds its value child, reads it as trimmed text or string content, and
 * rewrites it by parsing a fresh quoted url() term and splicing in that term's value child.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * url(...) with an unquoted body or a string.
 */
public class CssUriImpl extends CssElementImpl implements CssUri {
  public CssUriImpl() {
    super(CssElementTypes.CSS_URI);
  }

  @Nullable
  @Override
  public PsiElement getValueElement() {
    // The lookup order is the unquoted body, then a string, then any error element; the result is
    // null when none of them is a child.
    PsiElement url = findPsiChildByType(CssElementTypes.CSS_URL);
    if (url != null) return url;
    PsiElement string = findPsiChildByType(CssElementTypes.CSS_STRING);
    if (string != null) return string;
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof com.intellij.psi.PsiErrorElement) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public String getValue() {
    PsiElement element = getValueElement();
    if (element instanceof CssString) return ((CssString)element).getValue();
    // An error element counts as a value child for replacement but yields no value; any other body
    // is returned with its surrounding whitespace trimmed.
    return element != null && !(element instanceof com.intellij.psi.PsiErrorElement) ? element.getText().trim() : null;
  }

  @Nullable
  @Override
  public PsiElement setValue(@Nullable String value) {
    // For the value a"b the result is "a\"b". Escaping backslashes first keeps the backslash added
    // before the quote from being escaped again. A null value gives "".
    String quoted = "\"" + (value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    CssUri newUri = com.intellij.psi.util.PsiTreeUtil.findChildOfType(
      com.intellij.psi.css.CssElementFactory.getInstance(getProject()).createTerm("url(" + quoted + ")", getLanguage()), CssUri.class);
    if (newUri == null) return null;
    PsiElement newValue = newUri.getValueElement();
    PsiElement oldValue = getValueElement();
    if (newValue == null) return null;
    // When there is no old value child, the new one is inserted before the node's last child
    // rather than replacing anything.
    return oldValue != null ? oldValue.replace(newValue) : addBefore(newValue, getLastChild());
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssUri(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
