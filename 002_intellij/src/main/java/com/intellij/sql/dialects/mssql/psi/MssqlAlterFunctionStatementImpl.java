/*
 * Represents an MSSQL ALTER FUNCTION statement by reusing the ALTER PROCEDURE element and changing
 * only what differs. Its name must resolve as a function reference, visitors see it as a generic
 * alter statement, and it reports its routine kind as FUNCTION. It can be built from a parse-tree
 * node, or from a stub that carries the ALTER FUNCTION element type.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.dialects.mssql.MssqlElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

public class MssqlAlterFunctionStatementImpl extends MssqlAlterProcedureStatementImpl {

  public MssqlAlterFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public MssqlAlterFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, MssqlElementTypes.MSSQL_ALTER_FUNCTION_STATEMENT);
  }

  @Override
  @NotNull
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlAlterStatement(this);
  }

  @Override
  @NotNull
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }
}
