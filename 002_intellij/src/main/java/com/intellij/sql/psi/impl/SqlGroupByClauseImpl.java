/*
 * Represents a GROUP BY clause; its only own behaviour is sending visitors to the group-by
 * callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlVisitor;

public class SqlGroupByClauseImpl extends SqlCompositeElementImpl implements SqlGroupByClause {
  public SqlGroupByClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlGroupByClause(this);
  }
}
