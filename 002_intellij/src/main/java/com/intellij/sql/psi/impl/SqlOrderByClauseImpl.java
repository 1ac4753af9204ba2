/*
 * An ORDER BY clause that, when its parent is an expression, resolves names against the columns of
 * that expression's table type. Otherwise it defers to the inherited implicit declarations.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlVisitor;

public class SqlOrderByClauseImpl extends SqlCompositeElementImpl implements SqlOrderByClause {
  public SqlOrderByClauseImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlOrderByClause(this);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    PsiElement parent = getParent();
    if (parent instanceof SqlExpression) {
      // ensureTableType turns the parent's SQL type into a table type. The column lookup's result
      // is returned directly, so the inherited context is skipped in this case.
      SqlTableType type = SqlTableTypeBase.ensureTableType(((SqlExpression)parent).getSqlType(), (SqlElement)parent, parent);
      return SqlImplUtil.processDeclarationsInType(type, processor, state);
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
