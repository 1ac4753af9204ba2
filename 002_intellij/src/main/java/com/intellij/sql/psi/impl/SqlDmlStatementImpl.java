/*
 * A DML statement node that is also its own single DML instruction: getDmlInstructions returns a
 * one-element list holding this node. Because it is a SqlStatement, getSuperInstruction returns
 * null for instructions directly under it, so they do not delegate to it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlVisitor;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDmlStatementImpl extends SqlDmlInstructionImpl implements SqlDmlStatement {
  public SqlDmlStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDmlStatement(this);
  }

  @Override
  public List<SqlDmlInstruction> getDmlInstructions() {
    return Collections.singletonList(this);
  }
}
