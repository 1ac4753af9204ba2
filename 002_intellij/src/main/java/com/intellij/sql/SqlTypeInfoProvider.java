/*
 * Provides expression type hints for SQL. Every SqlExpression on the parent chain of the element
 * at the caret is a candidate. Each hint is the expression's SQL type in string form, escaped for
 * XML so characters such as angle brackets are not read as markup.
 */
package com.intellij.sql;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlTypeInfoProvider extends ExpressionTypeProvider<SqlExpression> {
  @NotNull
  @Override
  public String getInformationHint(@NotNull SqlExpression element) {
    return StringUtil.escapeXml(element.getSqlType().toString());
  }

  @NotNull
  @Override
  public String getErrorHint() {
    // Shown when the parent chain holds no SqlExpression.
    return "No SQL expression found";
  }

  @NotNull
  @Override
  public List<SqlExpression> getExpressionsAt(@NotNull PsiElement elementAt) {
    return SyntaxTraverser.psiApi().parents(elementAt).filter(SqlExpression.class).toList();
  }
}
