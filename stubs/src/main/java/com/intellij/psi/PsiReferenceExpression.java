// Stand-in for the host platform: a Java name used as an expression (a.b, CONSTANT, Foo.BAR).
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiReferenceExpression extends PsiExpression, PsiJavaCodeReferenceElement {
  @Nullable
  PsiExpression getQualifierExpression();
}
