/*
 * Stub-backed PSI for an @page pseudo-page, whose name is its identifier child. Renaming replaces
 * that identifier token in place. The line number is taken from the live document.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPseudoPage;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * ":first", ":left"... after @page.
 */
public class CssPseudoPageImpl extends CssStubElement<CssStub> implements CssPseudoPage {
  public CssPseudoPageImpl(@NotNull CssStub stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssPseudoPageImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    PsiElement ident = findChildByType(CssElementTypes.CSS_IDENT);
    // No identifier, e.g. a bare ":" while typing, gives an empty name rather than null.
    return ident != null ? ident.getText() : "";
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    PsiElement ident = findChildByType(CssElementTypes.CSS_IDENT);
    // Without an identifier nothing is changed, yet the element is still returned as if the rename
    // succeeded.
    if (ident != null) com.intellij.css.util.CssPsiUtil.replaceToken(ident, name);
    return this;
  }

  @Override
  public int getLineNumber() {
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    // Document lines are zero-based, so one is added to get a 1-based line; -1 means the file has
    // no document.
    return document != null ? document.getLineNumber(getTextOffset()) + 1 : -1;
  }
}
