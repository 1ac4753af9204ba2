/*
 * Represents a HAVING clause; its only own behaviour is sending visitors to the having-clause
 * callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlVisitor;

public class SqlHavingClauseImpl extends SqlCompositeElementImpl implements SqlHavingClause {
  public SqlHavingClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlHavingClause(this);
  }
}
