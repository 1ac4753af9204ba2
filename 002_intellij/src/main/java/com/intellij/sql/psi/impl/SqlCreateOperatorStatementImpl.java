/*
 * Represents a CREATE OPERATOR statement as a routine that is also a database operator, built on
 * the procedure statement implementation with its own stub element type and name reference type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlCreateOperatorStatementImpl extends SqlCreateProcedureStatementImpl implements DasOperator {
  public SqlCreateOperatorStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateOperatorStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlElementTypes.SQL_CREATE_OPERATOR_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.OPERATOR;
  }

  @Override
  public @NotNull OperatorNotation getOperatorNotation() {
    // Notation, result type and argument types are fixed values, not read from the statement text:
    // always infix, an unknown result and no arguments.
    return OperatorNotation.INFIX;
  }

  @Override
  public @NotNull DataType getResultType() {
    return DataType.UNKNOWN;
  }

  @Override
  public @NotNull List<DataType> getArgumentTypes() {
    // The empty list is shared and cannot be modified by callers.
    return Collections.emptyList();
  }
}
