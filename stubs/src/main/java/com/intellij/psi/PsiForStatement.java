// Stand-in for the host platform: a for loop.
package com.intellij.psi;

public interface PsiForStatement extends PsiStatement {
  PsiStatement getBody();
}
