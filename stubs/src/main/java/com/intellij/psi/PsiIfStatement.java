// Stand-in for the host platform: an if statement.
package com.intellij.psi;

public interface PsiIfStatement extends PsiStatement {
  PsiStatement getThenBranch();

  PsiStatement getElseBranch();
}
