package com.intellij.psi.css.impl;

import com.intellij.psi.PsiReference;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.references.CssIdentifierReference;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A CSS token in the tree.
 */
public class CssTokenImpl extends LeafPsiElement {
  public CssTokenImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  /** An identifier or function name of a declaration refers to what the property's descriptor declares (and offers its values). */
  @NotNull
  @Override
  public PsiReference[] getReferences() {
    IElementType type = getElementType();
    if ((type == CssElementTypes.CSS_IDENT || type == CssElementTypes.CSS_FUNCTION_TOKEN) && CssUtil.getDeclaration(this) != null) {
      return new PsiReference[]{new CssIdentifierReference(this)};
    }
    return PsiReference.EMPTY_ARRAY;
  }

  @Override
  public String toString() {
    return "CssToken:" + getElementType();
  }
}
