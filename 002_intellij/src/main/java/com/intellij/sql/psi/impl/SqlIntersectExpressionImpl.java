/*
 * Represents an INTERSECT set operation; the operator is always the INTERSECT keyword, and that
 * keyword child must be present when the operator element is requested.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlIntersectExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlIntersectExpressionImpl extends SqlSetOperatorExpressionImpl implements SqlIntersectExpression {
  public SqlIntersectExpressionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlIntersectExpression(this);
  }

  @NotNull
  @Override
  public PsiElement getOpSignElement() {
    return findNotNullChildByType(getOpSign());
  }

  @NotNull
  @Override
  public IElementType getOpSign() {
    return SqlCommonKeywords.SQL_INTERSECT;
  }
}
