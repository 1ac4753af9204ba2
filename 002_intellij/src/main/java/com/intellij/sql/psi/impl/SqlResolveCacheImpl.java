/*
 * Caches resolve results in a concurrent map keyed by the reference's text. Each entry also stores
 * a context element, and a lookup hits only when the new reference's context is equivalent to the
 * stored one. The context is the nearest WHERE clause that is not behind a query expression. For a
 * table reference inside a DML target it is the enclosing block statement, or the file or nearest
 * import element. References without a context are neither stored nor served.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlResolveCache;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveCacheImpl implements SqlResolveCache {
  /**
   * One entry per text: a later cacheResult for the same text replaces the earlier pair even when
   * its context differs.
   */
  private final Map<String, Pair<PsiElement, ResolveResult[]>> myMap = ContainerUtil.newConcurrentMap();

  @Override
  public @Nullable ResolveResult[] getResult(@NotNull PsiReference ref) {
    String text = ref.getElement().getText();
    Pair<PsiElement, ResolveResult[]> pair = myMap.get(text);
    if (pair != null) {
      PsiElement element = calculateContext(ref);

      if (element == null) return null;

      // For example, "id" cached in one WHERE clause misses when looked up from a different
      // clause, because the stored context is not equivalent.
      if (element.isEquivalentTo(pair.first)) return pair.second;
    }

    return null;
  }

  @Override
  public void cacheResult(@NotNull PsiReference ref, @NotNull ResolveResult[] computed) {
    PsiElement element = calculateContext(ref);

    if (element != null) {
      String text = ref.getElement().getText();

      myMap.put(text, Pair.create(element, computed));
    }
  }

  private static @Nullable PsiElement calculateContext(PsiReference ref) {
    if (!(ref instanceof SqlReferenceImpl)) return null;

    PsiElement e = ref.getElement();
    if (e == null) return null;

    // With strict search, the reference itself is not considered, and the search stops at a query
    // expression, so a reference in a subquery's select list does not take the outer query's WHERE
    // clause.
    SqlWhereClause where = PsiTreeUtil.getParentOfType(e, SqlWhereClause.class, true, SqlQueryExpression.class);
    if (where != null) {
      return where;
    }
    else if (((SqlReferenceImpl)ref).getReferenceElementType().getTargetKind() == ObjectKind.TABLE) {
      SqlDmlInstruction dml = PsiTreeUtil.getParentOfType(e, SqlDmlInstruction.class);
      SqlExpression tgt = dml == null ? null : dml.getTargetExpression();

      // Only references inside the DML statement's target expression get a context; other table
      // references in the statement are not cached.
      if (PsiTreeUtil.isAncestor(tgt, e, false)) {
        NavigatablePsiElement context = PsiTreeUtil.getParentOfType(dml, SqlBlockStatementImpl.class, SqlFile.class);
        if (context instanceof SqlFile) {
          // At file level the context narrows to the nearest import state's element when one
          // exists, so statements under different imports do not share results.
          SqlImportState info = SqlDialectImplUtil.getNearestImportState(e, SqlDialectImplUtil.buildImports((SqlFile)context));
          return info.element != null ? info.element : context;
        }

        return context;
      }
    }

    // Anything else has no context, so getResult returns null and cacheResult stores nothing.
    return null;
  }
}
