/*
 * Models a SQL cast expression. Its result type comes from the optional type child, or else from
 * the operand's own type. The operator token is found as the visible leaf just before the type
 * element, so both operator accessors return null when there is no type element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeCastExpression;
import com.intellij.sql.psi.SqlTypeElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeCastExpressionImpl extends SqlExpressionImpl implements SqlTypeCastExpression {

  public SqlTypeCastExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    final SqlTypeElement typeElement = getTypeElement();
    // With no type element, the cast keeps the operand's type unchanged.
    SqlType castTargetType = typeElement != null ? typeElement.findSqlType() : getExpression().getSqlType();
    if (castTargetType instanceof SqlTableType) {
      // A table-valued target is passed to SqlTableTypeBase.createType, together with the operand
      // and this element, to build the returned type.
      castTargetType = SqlTableTypeBase.createType(getExpression(), castTargetType, null, this);
    }
    return castTargetType;
  }

  @NotNull
  @Override
  public SqlExpression getExpression() {
    return findNotNullChildByClass(SqlExpression.class);
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    return (SqlTypeElement)findChildByType(SqlCompositeElementTypes.SQL_TYPE_ELEMENT);
  }

  @Nullable
  public IElementType getOpSign() {
    final PsiElement op = getOpSignElement();
    return op == null ? null : op.getNode().getElementType();
  }

  @Nullable
  @Override
  public PsiElement getOpSignElement() {
    final SqlTypeElement type = getTypeElement();
    if (type == null) return null;
    return PsiTreeUtil.prevVisibleLeaf(type);
  }
}
