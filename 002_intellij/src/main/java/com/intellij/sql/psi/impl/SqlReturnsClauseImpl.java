/*
 * Models a routine's RETURNS clause as a database argument of the enclosing routine. Code that
 * walks routine arguments therefore sees the return value as one more argument, with direction
 * RETURN and kind ARGUMENT. It can be built either from a parsed AST node or from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

public class SqlReturnsClauseImpl extends SqlVariableDefinitionImpl implements SqlReturnsClause, DasArgument {
  public SqlReturnsClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlReturnsClauseImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  public DasRoutine getRoutine() {
    return DasUtil.getParentOfClass(this, DasRoutine.class, true);
  }

  @NotNull
  @Override
  public DasArgument.Direction getArgumentDirection() {
    return Direction.RETURN;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }
}
