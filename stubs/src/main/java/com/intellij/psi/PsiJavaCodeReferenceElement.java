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
  default JavaResolveResult[] multiResolve(boolean incompleteCode) {
    PsiElement target = resolve();
    if (target == null) return new JavaResolveResult[0];
    return new JavaResolveResult[]{new JavaResolveResult() {
      @Override
      public PsiElement getElement() {
        return target;
      }

      @Override
      public boolean isValidResult() {
        return true;
      }
    }};
  }

  @Override
  default PsiReference getReference() {
    return this;
  }
}
