/*
 * Treats a rename-to clause as a synonym definition whose object kind comes from its target
 * reference's element type when that type names a specific kind.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlSynonymStub;

import org.jetbrains.annotations.NotNull;

public class SqlRenameToClauseImpl extends SqlSynonymDefinitionImpl implements SqlRenameToClause {
  public SqlRenameToClauseImpl(@NotNull ASTNode astNode) {
    super(astNode);
  }

  public SqlRenameToClauseImpl(SqlSynonymStub<?> stub) {
    super(stub);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlRenameClause(this);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    SqlReferenceExpression ref = getTargetReference();
    if (ref != null) {
      // If there is no target reference, or its target kind is ANY, the synonym definition's own
      // kind is used.
      ObjectKind kind = ref.getReferenceElementType().getTargetKind();
      if (kind != SqlDbElementType.ANY) {
        return kind;
      }
    }

    return super.getKind();
  }
}
