/*
 * Generic CREATE statement whose expected name reference type comes from its stub, and which
 * reports itself to visitors as a plain create statement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

public class SqlCreateStatementImpl<T extends SqlDefinition> extends SqlStubbedDefinitionImpl<SqlGenericDefinitionStub<T>> implements SqlCreateStatement {
  public SqlCreateStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateStatementImpl(SqlGenericDefinitionStub<T> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    // The reference type is held only in the stub, so an element backed by the tree alone has none
    // and returns null.
    SqlGenericDefinitionStub stub = getStub();
    if (stub != null) {
      return stub.getReferenceType();
    }
    return null;
  }
}
