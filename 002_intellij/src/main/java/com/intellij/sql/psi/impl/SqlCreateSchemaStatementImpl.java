/*
 * Models a CREATE SCHEMA statement whose name element normally comes from the stubbed definition
 * base, with a fallback for the Derby dialect family.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateSchemaStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

public class SqlCreateSchemaStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateSchemaStatement {
  public SqlCreateSchemaStatementImpl(ASTNode node) {
    super(node);
  }

  public SqlCreateSchemaStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_SCHEMA_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    SqlReferenceExpression res = (SqlReferenceExpression)super.getNameElement();
    // The fallback is tried only when no name was found, no stub is present and the dialect family
    // is Derby; in every other case the inherited result, possibly null, is returned.
    if (res != null || getStub() != null || !SqlImplUtil.getSqlDialectSafe(this).getFamilyId().isDerby()) return res;

    // The user reference inside the first clause child then serves as the name, for a statement
    // that gives only its authorization user; any missing step yields null.
    SqlClause clause = findChildByClass(SqlClause.class);
    ASTNode auth = clause == null ? null : clause.getNode();
    ASTNode userName = auth == null ? null : auth.findChildByType(SqlCompositeElementTypes.SQL_USER_REFERENCE);
    return userName == null ? null : (SqlReferenceExpression)userName.getPsi();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCreateSchemaStatement(this);
  }
}
