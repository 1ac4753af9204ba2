// Stand-in for the host platform: a while loop.
package com.intellij.psi;

public interface PsiWhileStatement extends PsiStatement {
  PsiStatement getBody();
}
