package com.intellij.sql.dialects.mssql.psi;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.mssql.MssqlElementTypes;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ALTER PROCEDURE of T-SQL: the statement restates the whole procedure, so it is a procedure definition (parameters,
 * body, stub for the index) that is also an ALTER statement whose target is the procedure named.
 */
public class MssqlAlterProcedureStatementImpl extends SqlProcedureDefinitionImpl implements SqlAlterStatement {

  /**
   * Builds the element from the syntax tree while the file is parsed.
   */
  public MssqlAlterProcedureStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from its stub, with the element type fixed to
   * MSSQL_ALTER_PROCEDURE_STATEMENT.
   */
  public MssqlAlterProcedureStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, MssqlElementTypes.MSSQL_ALTER_PROCEDURE_STATEMENT);
  }

  /**
   * Lets subclasses keep this behaviour under their own stub element type.
   */
  protected MssqlAlterProcedureStatementImpl(SqlNamedElementStub<?> stub, SqlDefinitionStubElementType type) {
    super(stub, type);
  }

  /**
   * The statement's name is parsed as a procedure reference, not as a plain name.
   */
  @Override
  @NotNull
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
  }

  @Override
  public @Nullable SqlReferenceExpression getAlterTargetReference() {
    // the altered routine is the one this definition names
    return findChildByClass(SqlReferenceExpression.class);
  }

  /**
   * Visitors see this as an ALTER statement, not as a procedure definition.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.PROCEDURE;
  }
}
