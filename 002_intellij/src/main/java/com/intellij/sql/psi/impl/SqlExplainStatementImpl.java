/*
 * An EXPLAIN statement node that adds nothing to the generic statement implementation.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlExplainStatement;

public class SqlExplainStatementImpl extends SqlStatementImpl implements SqlExplainStatement {
  public SqlExplainStatementImpl(ASTNode node) {
    super(node);
  }
}
