/*
 * Statement element marked as a SqlDefinitionHolder, which inherits all its behaviour from
 * SqlStatementImpl and adds none.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDefinitionHolder;

public class SqlDefinitionHolderStatementImpl extends SqlStatementImpl implements SqlDefinitionHolder {
  public SqlDefinitionHolderStatementImpl(final ASTNode node) {
    super(node);
  }
}
