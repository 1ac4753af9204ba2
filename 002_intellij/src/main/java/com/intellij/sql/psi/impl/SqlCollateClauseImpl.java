/*
 * COLLATE clause node that adds nothing to SqlCompositeElementImpl beyond implementing
 * SqlCollateClause.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCollateClause;

import org.jetbrains.annotations.NotNull;

public class SqlCollateClauseImpl extends SqlCompositeElementImpl implements SqlCollateClause {
  public SqlCollateClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
