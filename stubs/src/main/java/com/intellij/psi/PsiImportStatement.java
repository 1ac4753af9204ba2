// Stand-in for the host platform: a single-type or on-demand import.
package com.intellij.psi;

public interface PsiImportStatement extends PsiElement {
  String getQualifiedName();
}
