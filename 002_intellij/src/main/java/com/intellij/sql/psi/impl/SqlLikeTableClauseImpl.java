/*
 * Gives a table-like clause, holding either one table reference or a reference list, a scope that
 * exposes the declarations of the tables it names. getTableReferences collects the references.
 * processDeclarations resolves each reference and lets the resolved element feed its own
 * declarations to the processor, then processes the inherited implicit context.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlLikeTableClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLikeTableClauseImpl extends SqlClauseImpl implements SqlLikeTableClause {
  public SqlLikeTableClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public SqlReferenceExpression getTableReference() {
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }

  @NotNull
  @Override
  public List<SqlReferenceExpression> getTableReferences() {
    // A reference list takes priority, and every reference expression directly under it is
    // returned. Without one, the result holds the single direct table reference child, or is empty
    // if there is none.
    SqlReferenceList listRef = findChildByClass(SqlReferenceList.class);
    return listRef == null 
           ? ContainerUtil.<SqlReferenceExpression>createMaybeSingletonList((SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TABLE_REFERENCE))
           : PsiTreeUtil.getChildrenOfTypeAsList(listRef, SqlReferenceExpression.class);
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor,
                                     @NotNull final ResolveState state,
                                     final PsiElement lastParent,
                                     @NotNull final PsiElement place) {

    // Tables are exposed only when the lookup starts outside this clause, so a reference inside
    // the clause is not resolved against the tables the clause itself names.
    if (lastParent == null || !PsiTreeUtil.isAncestor(this, lastParent, false)) {
      for (SqlReferenceExpression ref : getTableReferences()) {
        final PsiElement delegate = ref == null ? null : ref.resolve();
        if (delegate == null) {
          continue;
        }

        // The guard stops cycles between tables that refer to each other. When it trips it returns
        // null, which is not FALSE, so that table is skipped and the loop goes on; only a real
        // false from the delegate ends the whole walk.
        if (Boolean.FALSE.equals(RecursionManager.doPreventingRecursion(delegate, true, () -> delegate.processDeclarations(processor, state, lastParent, place)))) {
          return false;
        }
      }
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
