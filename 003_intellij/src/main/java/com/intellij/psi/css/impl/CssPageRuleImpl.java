/*
 * Implements the @page at-rule node, whose optional identifier serves as its name, its text offset
 * and its rename target. Pseudo-page children are joined into the structure-view label, and
 * getLineNumber turns the name offset into a 1-based line number in the open document.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPageRule;
import com.intellij.psi.css.CssPseudoPage;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPageRuleImpl extends CssAtRuleImpl implements CssPageRule {
  public CssPageRuleImpl() {
    super(CssContextType.PAGE, CssElementTypes.CSS_PAGE);
  }

  @Override
  @NotNull
  public String getName() {
    PsiElement ident = getNameIdentifier();
    // An anonymous @page rule has no CSS_IDENT child and gets the empty name.
    return ident != null ? ident.getText() : "";
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    return findPsiChildByType(CssElementTypes.CSS_IDENT);
  }

  @Override
  public PsiElement setName(@NotNull @NonNls final String name) throws IncorrectOperationException {
    PsiElement token = getNameIdentifier();
    if (token != null) {
      // The identifier token is replaced in place, and when there is none nothing is renamed, yet
      // the rule is still returned.
      CssPsiUtil.replaceToken(token, name);
    }
    return this;
  }

  @Override
  public int getTextOffset() {
    PsiElement ident = getNameIdentifier();
    // Pointing the offset at the identifier makes navigation land on the page name, with a
    // fallback to the rule start for anonymous rules.
    return ident != null ? ident.getTextOffset() : super.getTextOffset();
  }

  @Override
  @NotNull
  public CssPseudoPage[] getPseudoPages() {
    return getChildrenAsPsiElements(CssElementTypes.CSS_PSEUDO_PAGE, CssPseudoPage.ARRAY_FACTORY);
  }

  @Override
  public ItemPresentation getPresentation() {
    // For example, name "first" with pseudo pages "left" and "right" gives the label "page
    // first:left:right", while an anonymous rule with "left" gives "page :left".
    final String pseudoPages = StringUtil.join(getPseudoPages(), page -> page.getName(), ":");
    return new AtRulePresentation(this, "page " + getName() + (!pseudoPages.isEmpty() ? ":" + pseudoPages : ""));
  }

  public int getLineNumber() {
    // ensureValid throws for an invalidated element before any document lookup happens.
    PsiUtilCore.ensureValid(this);
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    // Document lines count from 0, so 1 is added, and -1 means the file has no document.
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }
}
