/*
 * PSI node for a FOR loop statement; it adds only a constructor, so its behavior comes from
 * SqlLoopStatementImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlForLoopStatement;

public class SqlForLoopStatementImpl extends SqlLoopStatementImpl implements SqlForLoopStatement {
  public SqlForLoopStatementImpl(ASTNode node) {
    super(node);
  }
}
