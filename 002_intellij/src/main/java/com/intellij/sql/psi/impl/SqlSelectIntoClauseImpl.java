/*
 * Represents the INTO part of a SELECT ... INTO statement. Its only behaviour is routing visitors
 * to visitSqlSelectIntoClause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSelectIntoClause;
import com.intellij.sql.psi.SqlVisitor;

public class SqlSelectIntoClauseImpl extends SqlCompositeElementImpl implements SqlSelectIntoClause {
  public SqlSelectIntoClauseImpl(ASTNode astNode) {
    super(astNode);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSelectIntoClause(this);
  }
}
