/*
 * Represents a SET clause whose only behavior here is dispatching to the matching visitor method.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlVisitor;

public class SqlSetClauseImpl extends SqlCompositeElementImpl implements SqlSetClause {
  public SqlSetClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSetClause(this);
  }

}
