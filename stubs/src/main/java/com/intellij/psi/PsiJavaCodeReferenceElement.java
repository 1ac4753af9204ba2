// Stand-in for the host platform: a name in Java code that refers to a class, package, field or method.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiPolyVariantReference {
  PsiJavaCodeReferenceElement[] EMPTY_ARRAY = new PsiJavaCodeReferenceElement[0];

  @Nullable
  String getReferenceName();

  /** The name as written, with its qualifier. */
  String getQualifiedName();

  @Nullable
  PsiElement getQualifier();

  @Nullable
  PsiElement getReferenceNameElement();

  @NotNull
  @Override
  default ResolveResult[] multiResolve(boolean incompleteCode) {
    PsiElement target = resolve();
    return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(target)};
  }

  @Override
  default PsiReference getReference() {
    return this;
  }
}
