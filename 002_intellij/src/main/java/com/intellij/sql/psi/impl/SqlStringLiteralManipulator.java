/*
 * Edits and measures the content of SQL string literals. The value range is the string token's own
 * value range, or an empty range just after the left quote of a custom-quoted literal that has no
 * token. Content changes splice escaped text into that range and reparse through updateText.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralManipulator extends AbstractElementManipulator<SqlStringLiteralExpressionImpl> {
  @Override
  public SqlStringLiteralExpressionImpl handleContentChange(@NotNull SqlStringLiteralExpressionImpl psi,
                                                            @NotNull TextRange range,
                                                            String newContent) throws IncorrectOperationException {
    String oldText = psi.getText();
    // Old text 'ab' with range 1..3 and new content it's gives 'it''s' for a plain string token;
    // other token types insert the content unescaped.
    String newText = oldText.substring(0, range.getStartOffset()) +
                     escapeSqlStringCharacters(newContent, getStringTokenType(psi)) +
                     oldText.substring(range.getEndOffset());
    return psi.updateText(newText);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull SqlStringLiteralExpressionImpl element) {
    return getStringTokenRange(element);
  }

  public static String unescapeSqlStringCharacters(String text, IElementType tokenType) {
    // Only plain SQL string tokens double single quotes, and unescape reverses escape for such
    // text.
    return tokenType == SqlTokens.SQL_STRING_TOKEN ? text.replace("''", "'") : text;
  }

  public static String escapeSqlStringCharacters(String text, IElementType tokenType) {
    return tokenType == SqlTokens.SQL_STRING_TOKEN ? text.replace("'", "''") : text;
  }

  public static IElementType getStringTokenType(SqlStringLiteralExpression expression) {
    final SqlStringTokenElement type = getStringToken(expression);
    // A missing token child is treated as custom-quoted, which also makes the escaper treat the
    // literal as multi-line and skip decoding.
    return type == null ? SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN : type.getElementType();
  }

  @Nullable
  public static SqlStringTokenElement getStringToken(SqlStringLiteralExpression expression) {
    // Custom-quoted strings may have no string token child, so this can return null.
    return PsiTreeUtil.getChildOfType(expression, SqlStringTokenElement.class);
  }

  public static TextRange getStringTokenRange(SqlStringLiteralExpressionImpl element) {
    final SqlStringTokenElement stringToken = getStringToken(element);
    if (stringToken != null) {
      return stringToken.getRangeInElement().shiftRight(stringToken.getStartOffsetInParent());
    }
    final ASTNode quote = element.getNode().findChildByType(SqlTokens.SQL_CUSTOM_LQUOTE);
    assert quote instanceof LeafPsiElement : element.getText();
    // A literal without a token must have a custom left quote, and the empty range sits just after
    // that quote.
    return TextRange.from(((LeafPsiElement)quote).getStartOffsetInParent() + quote.getTextLength(), 0);
  }
}
