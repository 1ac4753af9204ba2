/*
 * Lets names inside an MSSQL call statement resolve to the named arguments of the called routine.
 * If that lookup does not stop the search, resolution falls back to the standard statement lookup.
 */
package com.intellij.sql.dialects.mssql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlImplicitDeclarationsProvider;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlFunctionCallExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;

import org.jetbrains.annotations.NotNull;

public class MssqlCallStatementImpl extends SqlStatementImpl implements SqlImplicitDeclarationsProvider {

  public MssqlCallStatementImpl(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    // Takes the callable reference from the direct children of this statement; the cast assumes
    // that child is a reference expression.
    SqlReferenceExpression funRef = (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    // The named arguments of the callee go to the processor first. A false result means the
    // processor has stopped searching, so the method returns at once and the inherited lookup is
    // skipped.
    if (!SqlFunctionCallExpressionImpl.processNamedArgument(e -> processor.execute(e, state), funRef, place)) {
      return false;
    }

    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
