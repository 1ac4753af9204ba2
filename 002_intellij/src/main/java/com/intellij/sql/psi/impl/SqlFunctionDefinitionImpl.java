/*
 * Models an SQL function definition as a specialised procedure definition that reports its routine
 * kind as FUNCTION and expects its name to be a function reference. Stub-based instances default
 * to the function-definition element type, while the protected constructor lets subclasses pass
 * their own stub type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasRoutine;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

public class SqlFunctionDefinitionImpl extends SqlProcedureDefinitionImpl implements DasRoutine {
  public SqlFunctionDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlFunctionDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION);
  }

  protected SqlFunctionDefinitionImpl(SqlNamedElementStub<?> stub, SqlDefinitionStubElementType type) {
    super(stub, type);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_FUNCTION_REFERENCE;
  }

  @NotNull
  @Override
  public DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }
}
