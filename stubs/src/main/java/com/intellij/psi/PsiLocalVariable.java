// Stand-in for the host platform: a local variable.
package com.intellij.psi;

public interface PsiLocalVariable extends PsiVariable {
}
