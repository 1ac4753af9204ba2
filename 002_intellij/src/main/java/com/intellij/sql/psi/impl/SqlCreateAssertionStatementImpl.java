/*
 * Represents CREATE ASSERTION as a named, stub-backed definition, built from an AST node or a
 * stub. It supplies the reference type its name must have and sends visitors to the generic
 * create-statement visit.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE ASSERTION name CHECK (...). The name is a SQL_ASSERTION_REFERENCE reference.
 */
public class SqlCreateAssertionStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement {
  public SqlCreateAssertionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor pairs the stub with SQL_CREATE_ASSERTION_STATEMENT, which must match the
   * element type that produced the stub.
   */
  public SqlCreateAssertionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_ASSERTION_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_ASSERTION_REFERENCE;
  }

  /**
   * Uses the shared create-statement visit, so visitors with no assertion-specific method still
   * see this statement.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
