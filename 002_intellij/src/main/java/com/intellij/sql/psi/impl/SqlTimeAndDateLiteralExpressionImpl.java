/*
 * Date and time literal expression whose SQL type follows the node's element type. Time, date and
 * timestamp literal nodes map to their own categories, and any other node type maps to the general
 * DATE_TIME category. The result is the default type for that category in the element's SQL
 * dialect.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTimeLiteralExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlTimeAndDateLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlTimeLiteralExpression {
  public SqlTimeAndDateLiteralExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTimeLiteralExpression(this);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    // DATE_TIME is the fallback; the checks below replace it for the three specific literal kinds.
    SqlType.Category cat = SqlType.Category.DATE_TIME;
    if (type == SqlCompositeElementTypes.SQL_TIME_LITERAL) cat = SqlType.Category.TIME;
    if (type == SqlCompositeElementTypes.SQL_DATE_LITERAL) cat = SqlType.Category.DATE;
    if (type == SqlCompositeElementTypes.SQL_TIMESTAMP_LITERAL) cat = SqlType.Category.TIMESTAMP;
    return SqlTypeFactory.defaultType(cat, SqlImplUtil.getSqlDialectSafe(this));
  }
}
