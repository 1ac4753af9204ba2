/*
 * Represents CREATE TRANSLATION as a named, stub-backed definition, built from an AST node or a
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
 * CREATE TRANSLATION name ... The name is a SQL_TRANSLATION_REFERENCE reference.
 */
public class SqlCreateTranslationStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement {
  public SqlCreateTranslationStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor pairs the stub with SQL_CREATE_TRANSLATION_STATEMENT, which must match
   * the element type that produced the stub.
   */
  public SqlCreateTranslationStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_TRANSLATION_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE;
  }

  /**
   * Uses the shared create-statement visit, so visitors with no translation-specific method still
   * see this statement.
   */
  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateStatement(this);
  }
}
