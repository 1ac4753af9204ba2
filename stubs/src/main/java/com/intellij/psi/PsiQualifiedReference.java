// Stand-in for the host platform: a reference that may have a qualifier (a.b).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiQualifiedReference extends PsiReference {
  @Nullable
  PsiElement getQualifier();

  @Nullable
  String getReferenceName();
}
