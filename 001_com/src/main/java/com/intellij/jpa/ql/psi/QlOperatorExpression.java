/*
 * Expression node giving its operand expressions as a non-null list, plus an optional string token
 * element that may be null.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface QlOperatorExpression extends QlExpression {

  @NotNull
  List<QlExpression> getExpressionList();

  @Nullable
  PsiElement getString();

}
