/*
 * Implements the syntax-tree element for a CREATE TYPE statement, which can also be built from a
 * stub, and whose name is expected as a type reference. Its SQL type is built on each call from
 * the object attribute definitions found among its children, in their order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlCreateTypeStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<SqlCreateTypeStatementImpl>>
  implements SqlCreateTypeStatement, StubBasedPsiElement<SqlNamedElementStub<SqlCreateTypeStatementImpl>> {
  public SqlCreateTypeStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTypeStatementImpl(SqlNamedElementStub<SqlCreateTypeStatementImpl> stub) {
    // The element type comes from the stub rather than a fixed constant.
    super(stub, stub.getStubType());
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
  }

  @Override
  public SqlTableType getSqlType() {
    List<SqlImplUtil.Column> result = ContainerUtil.newArrayList();
    for (SqlObjectAttributeDefinitionImpl col : SqlImplUtil.childrenIt(this).filter(SqlObjectAttributeDefinitionImpl.class)) {
      // Each attribute serves both as the column's declaring element and as its source element.
      result.add(new SqlImplUtil.Column(col.getName(), col.getSqlType(), col, col));
    }
    return SqlImplUtil.createType(result, this);
  }
}
