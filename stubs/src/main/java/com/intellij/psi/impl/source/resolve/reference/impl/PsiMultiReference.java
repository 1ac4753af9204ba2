// Stand-in for the host platform: several references at one place, resolving through the first that resolves.
package com.intellij.psi.impl.source.resolve.reference.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class PsiMultiReference implements PsiReference {
  private final PsiReference[] myReferences;
  private final PsiElement myElement;

  public PsiMultiReference(@NotNull PsiReference[] references, PsiElement element) {
    myReferences = references;
    myElement = element;
  }

  public PsiReference[] getReferences() {
    return myReferences.clone();
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return myReferences[0].getRangeInElement();
  }

  @Override
  public PsiElement resolve() {
    for (PsiReference reference : myReferences) {
      PsiElement target = reference.resolve();
      if (target != null) return target;
    }
    return null;
  }

  @Override
  public String getCanonicalText() {
    return myReferences[0].getCanonicalText();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    return myReferences[0].handleElementRename(newElementName);
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    return myReferences[0].bindToElement(element);
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    for (PsiReference reference : myReferences) {
      if (reference.isReferenceTo(element)) return true;
    }
    return false;
  }

  @Override
  public boolean isSoft() {
    for (PsiReference reference : myReferences) {
      if (!reference.isSoft()) return false;
    }
    return true;
  }
}
