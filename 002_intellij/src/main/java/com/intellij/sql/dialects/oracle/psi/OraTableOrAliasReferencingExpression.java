/*
 * Oracle table expression whose table is written either directly or inside an AS alias expression.
 * getTableReference returns the table reference in either form.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;

import org.jetbrains.annotations.NotNull;

public class OraTableOrAliasReferencingExpression extends OraTableReferencingExpression {
  public OraTableOrAliasReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public SqlReferenceExpression getTableReference() {
    SqlReferenceExpression tableRef = (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (tableRef != null) return tableRef;

    // Fallback form: the reference is the inner expression of an AS expression. The assertions
    // state the expected shape, an AS expression wrapping a reference expression.
    SqlAsExpressionImpl asExpr = (SqlAsExpressionImpl)findChildByType(SqlCompositeElementTypes.SQL_AS_EXPRESSION);
    assert asExpr != null;
    SqlExpression expr = asExpr.getExpression();
    assert expr instanceof SqlReferenceExpression;
    return (SqlReferenceExpression)expr;
  }
}
