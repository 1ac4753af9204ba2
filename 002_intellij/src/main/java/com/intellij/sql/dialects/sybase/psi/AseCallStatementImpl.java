/*
 * Lets a Sybase ASE call statement offer the named arguments of the routine it calls as implicit
 * declarations, so names inside the call can resolve to them. Only after that are the declarations
 * inherited from the generic statement offered.
 */
package com.intellij.sql.dialects.sybase.psi;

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

public class AseCallStatementImpl extends SqlStatementImpl implements SqlImplicitDeclarationsProvider {
  public AseCallStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    // findChildByType gives null when the statement has no callable reference child, and that null
    // is passed on unchanged.
    SqlReferenceExpression funRef = (SqlReferenceExpression) findChildByType(SqlCompositeElementTypes.SQL_ANY_CALLABLE_REFERENCE);
    // A false result means the scope processor asked to stop, so the search ends here and the
    // superclass declarations are never offered.
    if (!SqlFunctionCallExpressionImpl.processNamedArgument(element -> processor.execute(element, state), funRef, place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
