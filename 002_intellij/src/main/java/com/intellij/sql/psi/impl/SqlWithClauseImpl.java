/*
 * Node for a WITH clause that reports whether it is recursive and exposes its first expression
 * child. As an extra declarations provider, it offers the names it declares to resolution.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;

public class SqlWithClauseImpl extends SqlCompositeElementImpl implements SqlWithClause, SqlExtraDeclarationsProvider {
  public SqlWithClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlClause(this);
  }

  public SqlExpression getWithExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Extra declarations are exactly the clause's ordinary declarations, passed on with the same
    // processor, state and places.
    return processDeclarations(processor, state, lastParent, place);
  }

  @Override
  public boolean isRecursive() {
    // Recursive when a RECURSIVE keyword token is a direct child.
    return findChildByType(SqlCommonKeywords.SQL_RECURSIVE) != null;
  }
}
