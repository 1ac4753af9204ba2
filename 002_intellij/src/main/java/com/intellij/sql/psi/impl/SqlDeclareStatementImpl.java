/*
 * PSI element for a DECLARE statement that adds no behaviour to the composite-element base and
 * only carries the SqlDeclareStatement type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDeclareStatement;

import org.jetbrains.annotations.NotNull;

public class SqlDeclareStatementImpl extends SqlCompositeElementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }
}
