/*
 * Oracle wrapper around a table or query expression that, during name resolution, first offers
 * names implied by what it wraps and then defers to the inherited context. A wrapped reference
 * contributes the declarations of its qualifier, and a wrapped table expression contributes those
 * of its SQL type.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.impl.SqlExpressionWrapperImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class OraTableReferencingExpression extends SqlExpressionWrapperImpl.TableOrQuery {
  public OraTableReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent, PsiElement place) {
    final SqlExpression expression = getWrappedExpression();

    if (expression instanceof SqlReferenceExpression) {
      // The qualifier is skipped when the reference is lastParent, meaning resolution is climbing
      // out of it. A false result stops resolution here.
      if (expression != lastParent && !SqlImplUtil.processQualifier(((SqlReferenceExpression)expression), processor, state, place)) return false;
    }
    else if (expression instanceof SqlTableExpression) {
      // No lastParent check applies to this branch; a false from the type's declarations stops
      // resolution.
      if (!SqlImplUtil.processDeclarationsInType(((SqlTableExpression)expression).getSqlType(), processor, state)) return false;
    }

    // Any other wrapped expression adds nothing here and goes straight to the inherited context.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
