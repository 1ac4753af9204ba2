/*
 * Represents a CREATE SEQUENCE statement as a stubbed named definition that also presents itself
 * as a table to the database model, with the sequence object kind and icon. Its table answers are
 * constants: it is never system or temporary and has no column attributes.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;

import icons.DatabaseIcons;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateSequenceStatementImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>> implements SqlCreateStatement, PsiTable {
  public SqlCreateSequenceStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateSequenceStatementImpl(SqlNamedElementStub<?> stub) {
    // Rebuilding from a stub passes the sequence statement element type explicitly.
    super(stub, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Sequence;
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return false;
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    // The shared empty attribute set is returned for any column, including null.
    return DasUtil.NO_ATTRS;
  }
}
