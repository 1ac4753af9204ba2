/*
 * Extends operator expressions to several operands that share one operator.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An expression with one operator between several operands.
 */
public interface SqlNAryExpression extends SqlOperatorExpression {
  /**
   * Never null, possibly empty.
   */
  @NotNull
  List<SqlExpression> getOperands();

  /**
   * Operator sign element at index i; may be null.
   */
  @Nullable
  PsiElement getOpSignElement(int i);

  /**
   * Left operand; SqlBinaryExpression pairs it with getROperand.
   */
  @Nullable
  SqlExpression getLOperand();
}
