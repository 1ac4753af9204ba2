// Stand-in for the host platform: a type as written in Java code.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiTypeElement extends PsiElement {
  PsiTypeElement[] EMPTY_ARRAY = new PsiTypeElement[0];

  @NotNull
  PsiType getType();

  @Nullable
  PsiJavaCodeReferenceElement getInnermostComponentReferenceElement();
}
