/*
 * An expression node for a parameter placeholder whose SQL type is always UNKNOWN. Its name and
 * navigation target are read from its children: a name element, an integer token, or the token
 * after an opening quote or prefix.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlParameterImpl extends SqlExpressionImpl implements SqlParameter {
  public SqlParameterImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    SqlNameElement element = getNameElement();
    if (element != null) return element;

    // A parameter with a number and no name element navigates to its integer token.
    PsiElement e = findChildByType(SqlTokens.SQL_INTEGER_TOKEN);
    if (e != null) return e;

    return super.getNavigationElement();
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParameter(this);
  }

  @Override
  public @NotNull SqlType getSqlType() {
    return SqlType.UNKNOWN;
  }

  public SqlNameElement getNameElement() {
    return findChildByClass(SqlNameElement.class);
  }

  @Override
  public @NotNull String getName() {
    PsiElement first = getFirstChild();
    IElementType firstType = PsiUtilCore.getElementType(first);
    // An external parameter token as the first child means the parameter has no name.
    if (firstType == SqlTokens.SQL_EXTERNAL_PARAM) return DasUtil.NO_NAME;
    if (firstType == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE || firstType == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX) {
      // For quoted or prefixed forms, the name is the text of the sibling right after the opening
      // token.
      return first.getNextSibling().getText();
    }
    else if (PsiUtilCore.getElementType(getLastChild()) == SqlTokens.SQL_INTEGER_TOKEN) {
      // An integer last child, such as a positional 1, gives that number's text as the name.
      return getLastChild().getText();
    }

    SqlNameElement id = getNameElement();
    // NO_NAME is returned when none of the forms match.
    return id != null ? id.getName() : DasUtil.NO_NAME;
  }
}
