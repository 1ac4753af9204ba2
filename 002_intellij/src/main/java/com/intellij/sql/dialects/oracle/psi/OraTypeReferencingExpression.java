/*
 * Oracle expression that names a SQL type through a type-reference child. Its SQL type is the one
 * that reference yields, and during resolution the reference's qualifier supplies implicit names
 * before the inherited context.
 */
package com.intellij.sql.dialects.oracle.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class OraTypeReferencingExpression extends SqlExpressionImpl {
  public OraTypeReferencingExpression(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public SqlType getSqlType() {
    // Delegates to the reference, so the result follows whatever type the type reference currently
    // gives.
    return getTypeReference().getSqlType();
  }

  @NotNull
  public SqlReferenceExpression getTypeReference() {
    // Takes the first child of the type-reference element type; the cast and @NotNull rely on the
    // parser producing one.
    return (SqlReferenceExpression)findChildByType(SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
  }


  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent, PsiElement place) {
    final SqlReferenceExpression typeReference = getTypeReference();
    // When resolution comes up from the type reference itself, its qualifier is not processed.
    // Otherwise a false from the qualifier stops resolution before the inherited context is
    // searched.
    if (typeReference != lastParent && !SqlImplUtil.processQualifier(typeReference, processor, state, place)) return false;
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
