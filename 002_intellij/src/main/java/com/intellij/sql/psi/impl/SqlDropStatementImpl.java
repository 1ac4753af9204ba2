/*
 * Models a DROP statement node whose target is its first child reference expression. When the
 * target's reference kind is INDEX or RULE, the table reference child becomes the context
 * expression. That context expression is used to resolve the target name's qualifier before any
 * other declarations are considered.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDropStatementImpl extends SqlCompositeElementImpl implements SqlDropStatement {
  public SqlDropStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDropStatement(this);
  }

  @Override
  public SqlReferenceExpression getTargetExpression() {
    return findChildByClass(SqlReferenceExpression.class);
  }

  public SqlReferenceExpression getTargetContextExpression() {
    ObjectKind type = getTargetType();
    // Only index and rule targets carry an owning table reference; every other kind, including a
    // missing target, yields null.
    if (type == ObjectKind.INDEX || type == SqlDbElementType.RULE) {
      return findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
    return null;
  }

  @Nullable
  private ObjectKind getTargetType() {
    SqlReferenceExpression target = getTargetExpression();
    // The kind comes from the target reference's element type and is null when there is no target.
    return target == null ? null : target.getReferenceElementType().getTargetKind();
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlReferenceExpression contextExpression = getTargetContextExpression();

    // Only the target reference itself is resolved against the context table's qualifier. When a
    // context exists, that result is returned and the superclass is skipped; in all other cases
    // the superclass handles the lookup.
    if (lastParent == getTargetExpression()) {
      if (contextExpression != null) return SqlImplUtil.processQualifier(contextExpression, processor, state, place);
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
