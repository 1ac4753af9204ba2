/*
 * Lets this AS-expression offer itself as a declaration to references inside its own body, so that
 * the body can refer back to it. Places inside it see it only if they are table references under a
 * recursive WITH clause, or any reference at all in SQLite, Microsoft, Oracle or DB2 dialects.
 * Places outside use the inherited lookup.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public class SqlNamedQueryDefinitionImpl extends SqlAsExpressionImpl {
  public SqlNamedQueryDefinitionImpl(@NotNull ASTNode node) { super(node); }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // The strict ancestor check excludes the element itself, so only places strictly inside it
    // take this branch.
    if (PsiTreeUtil.isAncestor(this, place, true)) {
      if (!(place instanceof SqlReferenceExpression)) return true;
      SqlReferenceElementType type = ((SqlReferenceExpression)place).getReferenceElementType();
      final DatabaseFamilyId familyId = SqlImplUtil.getSqlDialectSafe(this).getFamilyId();
      // In these families the definition is offered to every reference kind inside it, whether or
      // not the enclosing WITH clause is recursive.
      final boolean autoRecursive = familyId.isSqlite() || familyId.isMicrosoft() || familyId.isOracle() || familyId.isDb2();
      if (type == SqlCompositeElementTypes.SQL_TABLE_REFERENCE || autoRecursive) {
        SqlWithClause parent = ObjectUtils.tryCast(getParent(), SqlWithClause.class);
        if (parent != null && parent.isRecursive() || autoRecursive) {
          if (!processor.execute(this, state)) return false;
        }
      }

      // Inside places never reach the inherited lookup; returning true lets the walk continue
      // outward.
      return true;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
