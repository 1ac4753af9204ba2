/*
 * Backs a CREATE FUNCTION statement in the SQL tree by reusing the procedure statement
 * implementation and changing only the routine kind, the expected name reference type and the
 * element type used when rebuilding from a stub.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

public class SqlCreateFunctionStatementImpl extends SqlCreateProcedureStatementImpl {
  public SqlCreateFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_FUNCTION_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Visitors receive functions through the procedure callback, so visitor code that handles
    // procedures also sees functions and no separate function visit is made.
    visitor.visitSqlCreateProcedureStatement(this);
  }

  @Override
  public @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }
}
