/*
 * Represents a definition whose kind is carried by its stub: the stub supplies the reference
 * element type expected for the name, and visitors receive it through the generic definition
 * callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

public class SqlGenericDefinitionImpl<T extends SqlDefinition> extends SqlStubbedDefinitionImpl<SqlGenericDefinitionStub<T>> implements SqlDefinition {
  public SqlGenericDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlGenericDefinitionImpl(SqlGenericDefinitionStub<T> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDefinition(this);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    SqlGenericDefinitionStub stub = getStub();
    // Elements built from the AST without a stub report no expected reference type, so the name is
    // not tied to any particular reference kind.
    return stub != null ? stub.getReferenceType() : null;
  }
}
