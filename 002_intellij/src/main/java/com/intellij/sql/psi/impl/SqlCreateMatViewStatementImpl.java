/*
 * Treats a CREATE MATERIALIZED VIEW statement as a view, reusing the view statement implementation
 * and overriding only its object kind, its icon and the reference type its name must have.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlTableStub;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SqlCreateMatViewStatementImpl extends SqlCreateViewStatementImpl {
  public SqlCreateMatViewStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateMatViewStatementImpl(SqlTableStub stub) {
    // Building from a stub is left wholly to the view implementation.
    super(stub);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.MaterializedView;
  }
}
