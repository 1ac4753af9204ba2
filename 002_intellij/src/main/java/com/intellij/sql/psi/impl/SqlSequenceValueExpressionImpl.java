/*
 * Represents an expression that reads a value from a sequence. It gives access to the sequence
 * reference child, and its type is always the integer category in the dialect of the file holding
 * the element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSequenceValueExpressionImpl extends SqlExpressionImpl implements SqlExpression {
  public SqlSequenceValueExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public SqlReferenceExpression getSequenceExpression() {
    // Null when no sequence-reference child is present; the cast relies on that child being a
    // reference expression.
    return (SqlReferenceExpression) findChildByType(SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    return SqlTypeFactory.defaultType(SqlType.Category.INTEGER, SqlImplUtil.getSqlDialectSafe(this));
  }
}
