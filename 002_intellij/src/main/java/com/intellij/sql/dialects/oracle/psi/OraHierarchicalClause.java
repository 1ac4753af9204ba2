/*
 * Oracle hierarchical (CONNECT BY) clause that, after the usual declarations, also offers the
 * dialect's CONNECT BY pseudo-columns during name resolution.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.psi.SqlHierarchicalClause;
import com.intellij.sql.psi.impl.SqlClauseImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessor;

import org.jetbrains.annotations.NotNull;

public class OraHierarchicalClause extends SqlClauseImpl implements SqlHierarchicalClause {
  public OraHierarchicalClause(@NotNull ASTNode node) {
    super(node);
  }

  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // Short-circuit order matters: if the ordinary declarations return false, pseudo-columns are
    // never offered. A processor that is not a SqlScopeProcessor skips the pseudo-column step and
    // the result is true.
    return super.processDeclarations(processor, state, lastParent, place) &&
           (!(processor instanceof SqlScopeProcessor) || OracleDialect.INSTANCE.processConnectByPseudoColumns(place, ((SqlScopeProcessor)processor)));
  }
}
