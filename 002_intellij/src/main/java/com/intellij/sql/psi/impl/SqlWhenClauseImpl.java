/*
 * Parse-tree node for a WHEN clause whose only behaviour of its own is dispatching to the
 * visitor's WHEN clause callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;

public class SqlWhenClauseImpl extends SqlCompositeElementImpl implements SqlWhenClause {
  public SqlWhenClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWhenClause(this);
  }
}
