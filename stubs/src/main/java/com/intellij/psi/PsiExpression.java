// Stand-in for the host platform: a Java expression.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiExpression extends PsiAnnotationMemberValue {
  PsiExpression[] EMPTY_ARRAY = new PsiExpression[0];

  /** The type as far as it is written (literals, class literals, resolved references and calls); else null. */
  @Nullable
  PsiType getType();
}
