/*
 * Represents CREATE DOMAIN as a typed definition, whose stub holds a type as well as a name. It is
 * built from an AST node or a stub, expects a domain reference as its name and sends visitors to
 * the generic create-statement visit.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

/**
 * CREATE DOMAIN name [AS] type ...: a named type, so the statement is a typed definition.
 */
public class SqlCreateDomainStatementImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<?>> implements SqlCreateStatement {
  public SqlCreateDomainStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor pairs the typed stub with SQL_CREATE_DOMAIN_STATEMENT, which must match
   * the element type that produced it.
   */
  public SqlCreateDomainStatementImpl(SqlTypedDefinitionStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_DOMAIN_STATEMENT);
  }

  /**
   * The name is a domain reference, so lookups treat the defined name as a domain and not as a
   * plain type.
   */
  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
