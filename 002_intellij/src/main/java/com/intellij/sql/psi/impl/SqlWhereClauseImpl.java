/*
 * Parse-tree node for a WHERE clause whose only behaviour of its own is dispatching visitors to
 * their WHERE clause callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhereClause;

public class SqlWhereClauseImpl extends SqlCompositeElementImpl implements SqlWhereClause {
  public SqlWhereClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWhereClause(this);
  }
}
