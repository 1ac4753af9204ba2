/*
 * A loop statement node that adds no behaviour to a block statement beyond its interface.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlLoopStatement;

public class SqlLoopStatementImpl extends SqlBlockStatementImpl implements SqlLoopStatement {
  public SqlLoopStatementImpl(ASTNode node) {
    super(node);
  }
}
