// Stand-in for the host platform: a 'this' expression (possibly qualified: Outer.this).
package com.intellij.psi;

public interface PsiThisExpression extends PsiExpression {
}
