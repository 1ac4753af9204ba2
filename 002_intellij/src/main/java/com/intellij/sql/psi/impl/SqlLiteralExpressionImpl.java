/*
 * Represents SQL literal nodes under one PSI class whose behaviour depends on the node's element
 * type: boolean, numeric, array, special-keyword and ODBC escape forms. getSqlType maps that
 * element type, and for some kinds the last child token, to a type category. It then asks the type
 * factory for that category's default type in the element's dialect.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlLiteralExpressionImpl extends SqlExpressionImpl implements SqlLiteralExpression {
  public SqlLiteralExpressionImpl(@NotNull final ASTNode node) {
	  super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlLiteralExpression(this);
  }

  /**
   * A literal declares no names, so it returns true and resolution continues to outer scopes.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    return true;
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    IElementType type = getNode().getElementType();
    SqlType.Category category;
    if (type == SqlCompositeElementTypes.SQL_BOOLEAN_LITERAL) {
      category = SqlType.Category.BOOLEAN;
    }
    else if (type == SqlCompositeElementTypes.SQL_SPECIAL_LITERAL) {
      // Only a trailing DEFAULT keyword gets its own category; any other special keyword yields
      // UNKNOWN.
      PsiElement lastChild = getLastChild();
      IElementType keywordType = lastChild == null ? null : lastChild.getNode().getElementType();
      category = keywordType == SqlCommonKeywords.SQL_DEFAULT ? SqlType.Category.DEFAULT : SqlType.Category.UNKNOWN;
    }
    else if (type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL) {
      // The last child token decides the category: an integer token gives INTEGER, a float token
      // gives REAL, and any other token or no child gives UNKNOWN.
      PsiElement lastChild = getLastChild();
      IElementType tokenType = lastChild == null ? null : lastChild.getNode().getElementType();
      category = tokenType == null
                 ? SqlType.Category.UNKNOWN
                 : tokenType == SqlTokens.SQL_INTEGER_TOKEN
                   ? SqlType.Category.INTEGER
                   : tokenType == SqlTokens.SQL_FLOAT_TOKEN
                     ? SqlType.Category.REAL
                     : SqlType.Category.UNKNOWN;
    }
    else if (type == SqlCompositeElementTypes.SQL_ARRAY_LITERAL) {
      category = SqlType.Category.ARRAY;
    }
    else if (type == SqlCompositeElementTypes.ODBC_TIMESTAMP) {
      category = SqlType.Category.TIMESTAMP;
    }
    else if (type == SqlCompositeElementTypes.ODBC_DATE) {
      category = SqlType.Category.DATE;
    }
    else if (type == SqlCompositeElementTypes.ODBC_TIME) {
      category = SqlType.Category.TIME;
    }
    else if (type == SqlCompositeElementTypes.ODBC_ESCAPE) {
      category = SqlType.Category.STRING;
    }
    else if (type == SqlCompositeElementTypes.ODBC_GENERIC) {
      category = SqlType.Category.UNKNOWN;
    }
    else if (type == SqlCompositeElementTypes.ODBC_FUNCTION_CALL) {
      category = SqlType.Category.UNKNOWN;
    }
    else {
      // Every element type that builds this class must be listed above; an unlisted one fails here
      // instead of returning a guessed type.
      throw new AssertionError(type);
    }

    // The dialect is read from this element, so the same category can give a different concrete
    // type in each dialect.
    return SqlTypeFactory.defaultType(category, SqlImplUtil.getSqlDialectSafe(this));
  }
}
