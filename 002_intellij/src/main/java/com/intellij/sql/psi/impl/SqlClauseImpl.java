/*
 * Generic clause node that adds no behaviour to SqlCompositeElementImpl.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlClause;

import org.jetbrains.annotations.NotNull;

public class SqlClauseImpl extends SqlCompositeElementImpl implements SqlClause {
  public SqlClauseImpl(@NotNull ASTNode node) {
    super(node);
  }
}
