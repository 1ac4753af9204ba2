/*
 * An expression list node. getExpressionList walks the children supplied by SqlImplUtil.childrenIt
 * and keeps only those that are SqlExpression, in order, returning an empty list when there are
 * none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlExpressionListImpl extends SqlCompositeElementImpl implements SqlExpressionList {
  public SqlExpressionListImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpressionList(this);
  }

  @NotNull
  @Override
  public List<SqlExpression> getExpressionList() {
    return SqlImplUtil.childrenIt(this).filter(SqlExpression.class).toList();
  }
}
