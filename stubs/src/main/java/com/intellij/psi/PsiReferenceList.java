// Stand-in for the host platform: the extends, implements or throws list of a Java declaration.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiReferenceList extends PsiElement {
  @NotNull
  PsiJavaCodeReferenceElement[] getReferenceElements();

  @NotNull
  PsiClassType[] getReferencedTypes();
}
