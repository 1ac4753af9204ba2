/*
 * Represents a PRIMARY KEY as a stub-backed key definition. It reports the KEY object kind and
 * always answers true to isPrimary, so callers can tell it apart from other keys that share the
 * base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

/**
 * PRIMARY KEY (columns), of a table or of a column.
 */
public class SqlPrimaryKeyDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<?>> implements SqlTableKeyDefinition {
  public SqlPrimaryKeyDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor pairs the stub with SQL_PRIMARY_KEY_DEFINITION, which must match the
   * element type that produced the stub.
   */
  public SqlPrimaryKeyDefinitionImpl(SqlTableKeyStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION);
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * Always true here, because this element type is used only for primary keys.
   */
  @Override
  public boolean isPrimary() {
    return true;
  }
}
