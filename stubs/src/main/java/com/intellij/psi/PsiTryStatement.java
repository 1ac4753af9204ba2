// Stand-in for the host platform: a try statement.
package com.intellij.psi;

public interface PsiTryStatement extends PsiStatement {
  PsiCodeBlock getTryBlock();
}
