/*
 * Represents a column alias in the SQL PSI tree, built either from a parsed AST node or from a
 * SqlColumnAliasStub. Name queries go to an identifier. When a stub exists, that identifier comes
 * from the stub's column reference. Otherwise it is the identifier child. Type queries first use
 * the inherited typed-definition result. Only when that result is UNKNOWN do they ask the
 * enclosing parent for the aliased type, and only if that parent implements SqlColumnAliasOwner.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.stubs.SqlColumnAliasStub;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlColumnAliasDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlColumnAliasStub> implements SqlColumnAliasDefinition {
  public SqlColumnAliasDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnAliasDefinitionImpl(SqlColumnAliasStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_COLUMN_ALIAS_DEFINITION);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
  }

  public boolean isPlainIdentifier() {
    return getNameElement().isPlainIdentifier();
  }

  public boolean isQuotedIdentifier() {
    return getNameElement().isQuotedIdentifier();
  }

  @Override
  public SqlNameElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    return (SqlNameElement)super.setName(name);
  }

  @NotNull
  @Override
  public SqlIdentifier getNameElement() {
    // With a stub, the identifier comes from the stored SQL_COLUMN_REFERENCE name reference, so
    // the text tree does not have to be walked. This path expects the stub to hold that reference.
    final SqlColumnAliasStub stub = getStub();
    if (stub != null) {
      final SqlReferenceExpression reference = stub.getNameReference(SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
      return reference.getIdentifier();
    }
    else {
      return findChildByType(SqlElementTypes.SQL_IDENTIFIER);
    }
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Col;
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlType sqlType = super.getSqlType();
    if (sqlType != SqlType.UNKNOWN) {
      return sqlType;
    }
    // Only a parent implementing SqlColumnAliasOwner can supply the aliased type; any other parent
    // leaves the result UNKNOWN.
    final SqlColumnAliasOwner aliasOwner = ObjectUtils.tryCast(getParent(), SqlColumnAliasOwner.class);
    return aliasOwner != null ? aliasOwner.getAliasedSqlType(this) : SqlType.UNKNOWN;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    DataType dataType = super.getDataType();
    if (dataType != DataType.UNKNOWN) {
      return dataType;
    }
    // Same fallback as getSqlType, with the owner's SqlType converted through its getDataType.
    final SqlColumnAliasOwner aliasOwner = ObjectUtils.tryCast(getParent(), SqlColumnAliasOwner.class);
    return aliasOwner != null ? aliasOwner.getAliasedSqlType(this).getDataType() : DataType.UNKNOWN;
  }
}
