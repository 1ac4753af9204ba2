/*
 * Represents an ALTER TRIGGER statement as a PSI element, built either from a parsed AST node or
 * from a stub. It only supplies the reference type its target must have and leaves everything else
 * to the general ALTER statement base.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;

import org.jetbrains.annotations.NotNull;

/**
 * ALTER TRIGGER name ... The target is a SQL_TRIGGER_REFERENCE.
 */
public class SqlAlterTriggerStatementImpl extends SqlAlterStatementImpl {
  public SqlAlterTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlAlterTriggerStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /**
   * Overrides the base hook so the statement's target is expected to be a trigger reference
   * instead of another kind of object.
   */
  @Override
  protected SqlReferenceElementType getExpectedTargetReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
  }
}
