package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

/**
 * The font names offered for font-family (from the project and the machine). Any name or string term belongs to it,
 * since a family name can be any identifier or string.
 */
public class CssFontFamilyValue extends CssPropertyValueImpl {
  public CssFontFamilyValue() {
    super(CssTableValue.Type.OR);
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    if (element == null) return false;
    // With false the element itself is tested too. Any quoted string belongs, and so does any
    // term, so super is consulted only for elements outside every term.
    if (PsiTreeUtil.getParentOfType(element, CssString.class, false) != null) return true;
    return PsiTreeUtil.getParentOfType(element, CssTerm.class, false) != null || super.isValueBelongs(element);
  }
}
