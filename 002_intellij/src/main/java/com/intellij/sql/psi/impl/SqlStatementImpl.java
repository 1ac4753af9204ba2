/*
 * PSI node for a SQL statement that sends visitors to visitSqlStatement and otherwise behaves as a
 * generic composite element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;

public class SqlStatementImpl extends SqlCompositeElementImpl implements SqlStatement {
  public SqlStatementImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlStatement(this);
  }
}
