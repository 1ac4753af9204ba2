/*
 * Stub-backed CREATE CATALOG statement whose name is the child catalog reference, with a visitor
 * callback of its own.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateCatalogStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

public class SqlCreateCatalogStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>>
  implements SqlCreateCatalogStatement {
  public SqlCreateCatalogStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateCatalogStatementImpl(SqlNamedElementStub<?> stub) {
    // The stub constructor passes SQL_CREATE_CATALOG_STATEMENT explicitly, while the node
    // constructor relies on the type carried by the node.
    super(stub, SqlCompositeElementTypes.SQL_CREATE_CATALOG_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_CATALOG_REFERENCE;
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    // Narrows the inherited name element to SqlReferenceExpression, the type
    // SqlCreateCatalogStatement declares.
    return (SqlReferenceExpression)super.getNameElement();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateCatalogStatement(this);
  }
}
