/*
 * Serves as the base for named CSS PSI elements that may be backed by a stub, and reports their
 * line number.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.css.CssNamedElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public abstract class CssNamedStubElement<S extends CssNamedStub> extends CssStubElement<S> implements CssNamedElement {

  public CssNamedStubElement(@NotNull S stub, @NotNull CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  public CssNamedStubElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public int getLineNumber() {
    final S stub = getStub();
    // Validity is checked before the project and the containing file are looked up.
    PsiUtilCore.ensureValid(this);
    final PsiDocumentManager manager = PsiDocumentManager.getInstance(getProject());
    final Document document = manager.getDocument(getContainingFile());
    // With a stub, the stored offset is used rather than the element's own offset.
    final int offset = stub != null ? stub.getTextOffset() : getTextOffset();

    // Converts the zero-based document line to one-based, so offset 0 gives 1. It returns -1 when
    // there is no document or the offset is at or past the end of the text.
    return document != null && offset < document.getTextLength() ? document.getLineNumber(offset) + 1 : -1;
  }
}
