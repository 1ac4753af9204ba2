// Stand-in for the host platform: a Java class literal, Foo.class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiClassObjectAccessExpression extends PsiExpression {
  @NotNull
  PsiTypeElement getOperand();
}
