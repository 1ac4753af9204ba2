/*
 * Wraps a SET statement node with no behavior beyond the shared composite element base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlSetStatement;

import org.jetbrains.annotations.NotNull;

public class SqlSetStatementImpl extends SqlCompositeElementImpl implements SqlSetStatement {
  public SqlSetStatementImpl(@NotNull ASTNode node) {
    super(node);
  }
}
