// Stand-in for the host platform: a block used as a statement.
package com.intellij.psi;

public interface PsiBlockStatement extends PsiStatement {
  PsiCodeBlock getCodeBlock();
}
