/*
 * Represents CREATE PROCEDURE as a procedure definition, built from an AST node or a stub. It
 * reports its routine kind as PROCEDURE and has a dedicated visitor method, unlike the generic
 * create statements.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE PROCEDURE: a routine whose parameters and result come from the statement.
 */
public class SqlCreateProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlCreateProcedureStatement {
  public SqlCreateProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT);
  }

  /**
   * Lets subclasses give their own stub element type while keeping this class's visitor dispatch
   * and routine kind.
   */
  protected SqlCreateProcedureStatementImpl(SqlNamedElementStub<?> stub, SqlDefinitionStubElementType type) {
    super(stub, type);
  }

  /**
   * Dispatches to the procedure-specific visit so that visitors can handle procedures apart from
   * other CREATE statements.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateProcedureStatement(this);
  }

  @NotNull
  @Override
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.PROCEDURE;
  }
}
