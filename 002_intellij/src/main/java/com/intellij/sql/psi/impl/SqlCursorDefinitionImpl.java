/*
 * Cursor declaration element that keeps all variable-definition behaviour, can be built from an
 * AST node or a stub, and overrides only getKind so that it reports SqlDbElementType.CURSOR.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import org.jetbrains.annotations.NotNull;

public class SqlCursorDefinitionImpl extends SqlVariableDefinitionImpl {
  public SqlCursorDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlCursorDefinitionImpl(@NotNull final SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return SqlDbElementType.CURSOR;
  }
}
