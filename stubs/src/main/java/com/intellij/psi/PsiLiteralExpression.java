// Stand-in for the host platform: a Java literal expression.
package com.intellij.psi;

public interface PsiLiteralExpression extends PsiLiteral, PsiExpression {
}
