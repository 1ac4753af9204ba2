/*
 * Expression node with an optional inner expression and an optional string token, both nullable.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QlSqlExpression extends QlExpression {

  @Nullable
  QlExpression getExpression();

  @Nullable
  PsiElement getString();

}
