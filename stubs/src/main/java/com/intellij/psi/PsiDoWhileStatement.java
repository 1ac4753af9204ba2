// Stand-in for the host platform: a do-while loop.
package com.intellij.psi;

public interface PsiDoWhileStatement extends PsiStatement {
  PsiStatement getBody();
}
