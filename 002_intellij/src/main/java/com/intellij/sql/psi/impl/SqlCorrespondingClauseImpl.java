/*
 * Tree node for a CORRESPONDING clause; it only redirects visitors to visitSqlCorrespondingClause
 * and inherits everything else.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCorrespondingClause;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlCorrespondingClauseImpl extends SqlCompositeElementImpl implements SqlCorrespondingClause {
  public SqlCorrespondingClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCorrespondingClause(this);
  }

}
