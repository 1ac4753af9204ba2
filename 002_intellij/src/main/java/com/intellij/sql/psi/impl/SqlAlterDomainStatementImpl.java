/*
 * Specializes the ALTER statement node for domains by naming SQL_DOMAIN_REFERENCE as the reference
 * element type expected for its target. Building from the AST and loading from a stub both go
 * through the superclass constructors.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * ALTER DOMAIN name ... The target is a SQL_DOMAIN_REFERENCE.
 */
public class SqlAlterDomainStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterDomainStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Stub constructor, used when the node is built from indexed stub data instead of the parsed
   * tree.
   */
  public SqlAlterDomainStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE;
  }
}
