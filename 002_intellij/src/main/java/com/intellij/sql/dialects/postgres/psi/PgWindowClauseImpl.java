/*
 * A PSI node for a Postgres window clause that makes each definition it contains visible to name
 * resolution, so later references can find names declared in the clause.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.impl.SqlClauseImpl;

import org.jetbrains.annotations.NotNull;

public class PgWindowClauseImpl extends SqlClauseImpl implements SqlExtraDeclarationsProvider {
  public PgWindowClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Only direct children are visited, in source order. The loop returns false as soon as the
    // processor declines an element, which tells the enclosing resolve walk to stop.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof SqlDefinition && !processor.execute(child, state)) return false;
    }
    return true;
  }
}
