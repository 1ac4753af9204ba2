/*
 * DELETE statement element whose target is the expression of its FROM clause. It has no column
 * list, so it returns no target column references. Its target type is that expression's type
 * turned into a table type, or the empty table when there is no FROM clause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDeleteStatementImpl extends SqlDmlStatementImpl implements SqlDeleteStatement {
  public SqlDeleteStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDeleteStatement(this);
  }

  @Override
  public SqlExpression getTargetExpression() {
    // Uses the first child of class SqlFromClause and returns null when there is none.
    SqlFromClause fromClause = findChildByClass(SqlFromClause.class);
    return fromClause == null ? null : fromClause.getFromExpression();
  }

  @Override
  @NotNull
  public List<SqlReferenceExpression> getTargetColumnReferences() {
    return Collections.emptyList();
  }

  @Override
  public SqlTableType getTargetType() {
    SqlExpression expression = getTargetExpression();
    // ensureTableType receives the expression's type along with the expression and this statement,
    // and without an expression the empty table type is used.
    return expression == null ? SqlTableTypeBase.EMPTY_TABLE : SqlTableTypeBase.ensureTableType(expression.getSqlType(), expression, this);
  }
}
