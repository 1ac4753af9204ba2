/*
 * Stub-backed body statement that also acts as a create-type statement. Its SQL type is a table
 * type built from its attribute-definition children. That type is then combined with the type of
 * the parent type definition, which is either a real create-type statement or an OBJECT_TYPE fake
 * definition delegating to one. Without such a parent, only the body's own attributes form the
 * type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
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
import org.jetbrains.annotations.Nullable;

public class SqlCreateBodyStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<SqlCreateBodyStatementImpl>> implements StubBasedPsiElement<SqlNamedElementStub<SqlCreateBodyStatementImpl>>,
                                                                                         SqlCreateTypeStatement
 {

  public SqlCreateBodyStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateBodyStatementImpl(SqlNamedElementStub<SqlCreateBodyStatementImpl> stub) {
    super(stub);
  }

  @Nullable
  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_BODY_REFERENCE;
  }

  @Override
  public SqlTableType getSqlType() {
    // Each SqlObjectAttributeDefinitionImpl child becomes one column, keeping its name and SQL
    // type and passing the attribute itself for both element arguments. Other children are
    // skipped.
    List<SqlImplUtil.Column> result = ContainerUtil.newArrayList();
    for (SqlObjectAttributeDefinitionImpl col : SqlImplUtil.childrenIt(this).filter(SqlObjectAttributeDefinitionImpl.class)) {
      result.add(new SqlImplUtil.Column(col.getName(), col.getSqlType(), col, col));
    }

    DasObject parent = getDbParent();

    SqlTableType res = SqlImplUtil.createType(result, this);
    SqlTableType additional = null;
    if (parent instanceof SqlCreateTypeStatement) {
      additional = ((SqlCreateTypeStatement)parent).getSqlType();
    }
    else if (parent instanceof SqlFileImpl.FakeDefinition && parent.getKind() == ObjectKind.OBJECT_TYPE) {
      SqlCreateTypeStatement o = ((SqlFileImpl.FakeDefinition)parent).delegates().filter(SqlCreateTypeStatement.class).first();
      additional = o == null? null:o.getSqlType();
    }

    // When a parent type exists, the body's columns are combined onto it through add. Otherwise
    // the body's own type is returned unchanged.
    return additional != null? additional.add(res):res;
  }
}
