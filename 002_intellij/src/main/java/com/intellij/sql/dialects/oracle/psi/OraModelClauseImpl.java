/*
 * Oracle MODEL clause that offers its declarations as extra declarations, but only to references
 * resolved from within a SELECT clause.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExtraDeclarationsProvider;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.impl.SqlClauseImpl;

import org.jetbrains.annotations.NotNull;

public class OraModelClauseImpl extends SqlClauseImpl implements SqlExtraDeclarationsProvider {
  public OraModelClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public boolean processExtraDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // True means keep searching: when the request comes from any other child, this clause
    // contributes nothing and resolution continues.
    if (!(lastParent instanceof SqlSelectClause)) return true;
    return processDeclarations(processor, state, lastParent, place);
  }
}
