package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.stubs.SqlColumnStub;

import org.jetbrains.annotations.NotNull;

/**
 * A column of a composite type (CREATE TYPE t AS (a int, ...)): an attribute of the type.
 */
public class SqlColumnDefinitionInTypeImpl extends SqlColumnDefinitionImpl {
  public SqlColumnDefinitionInTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlColumnDefinitionInTypeImpl(SqlColumnStub stub) {
    super(stub);
  }

  /**
   * Reported as an object attribute rather than a table column, because it belongs to a composite
   * type.
   */
  @Override
  public ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }
}
