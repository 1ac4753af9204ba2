package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlIfStatement;

import org.jetbrains.annotations.NotNull;

/**
 * IF condition THEN ... [ELSE ...] END IF: a block whose branches hold statements.
 */
public class SqlIfStatementImpl extends SqlBlockStatementImpl implements SqlIfStatement {
  /**
   * All behaviour comes from the block statement; this class only adds the IF type.
   */
  public SqlIfStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
