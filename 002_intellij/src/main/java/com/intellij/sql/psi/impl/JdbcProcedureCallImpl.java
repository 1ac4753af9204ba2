package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.JdbcProcedureCall;

import org.jetbrains.annotations.NotNull;

/**
 * The JDBC escape for calling a routine: {[? =] call name(args)}.
 */
public class JdbcProcedureCallImpl extends SqlStatementImpl implements JdbcProcedureCall {
  /**
   * Only wraps the node; all behaviour is inherited from SqlStatementImpl.
   */
  public JdbcProcedureCallImpl(@NotNull ASTNode node) {
    super(node);
  }
}
