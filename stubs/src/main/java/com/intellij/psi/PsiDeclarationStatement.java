// Stand-in for the host platform: a declaration of local variables or classes.
package com.intellij.psi;

public interface PsiDeclarationStatement extends PsiStatement {
  PsiElement[] getDeclaredElements();
}
