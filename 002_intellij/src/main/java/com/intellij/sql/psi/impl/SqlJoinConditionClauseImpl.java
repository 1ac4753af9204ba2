/*
 * Gives the join's ON clause its own PSI type, while all its behaviour comes from the general
 * clause base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlJoinConditionClause;

import org.jetbrains.annotations.NotNull;

/**
 * ON condition of a join.
 */
public class SqlJoinConditionClauseImpl extends SqlClauseImpl implements SqlJoinConditionClause {
  public SqlJoinConditionClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
