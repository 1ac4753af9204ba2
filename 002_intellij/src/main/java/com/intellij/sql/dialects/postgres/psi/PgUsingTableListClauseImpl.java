/*
 * Offers the tables listed in a PostgreSQL USING clause to name resolution for references outside
 * the clause.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class PgUsingTableListClauseImpl extends SqlCompositeElementImpl implements SqlClause {
  public PgUsingTableListClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Nothing is offered, and resolution continues, when the place lies strictly inside this
    // clause or when the lookup arrives from an AS expression that shares this clause's parent.
    if (PsiTreeUtil.isAncestor(this, place, true) || lastParent instanceof SqlAsExpression && lastParent.getParent() == getParent()) {
      return true;
    }

    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    // After the inherited declarations, the references built from the first SqlExpression child
    // are processed, and the result reports whether resolution should continue.
    return SqlImplUtil.processFromReferences(processor, state, findChildByClass(SqlExpression.class), place, lastParent);
  }
}
