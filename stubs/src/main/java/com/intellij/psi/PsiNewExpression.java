// Stand-in for the host platform: an instance creation (new T(...)).
package com.intellij.psi;

public interface PsiNewExpression extends PsiExpression {
  PsiJavaCodeReferenceElement getClassReference();
}
