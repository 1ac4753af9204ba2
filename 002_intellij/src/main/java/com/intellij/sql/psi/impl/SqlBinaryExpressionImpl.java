/*
 * Binary expression node. The left operand comes from the n-ary base class, and the right operand
 * is found as the next expression after it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBinaryExpressionImpl extends SqlNAryExpressionImpl implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBinaryExpression(this);
  }

  @Override
  public @Nullable SqlExpression getROperand() {
    // The right operand is the first SqlExpression sibling after the left operand, so
    // non-expression siblings in between, such as the operator, are skipped.
    return PsiTreeUtil.getNextSiblingOfType(getLOperand(), SqlExpression.class);
  }
}
