/*
 * Controls how the editor treats quote characters in SQL. String literals, delimited identifiers,
 * unclosed tokens and custom-quoted strings all count as quoted literals, with extra rules for
 * unclosed tokens and for literals that span lines. The nested Concat and Plus variants add
 * string-concatenation support and differ only in the operator they report.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.SimpleTokenSetQuoteHandler;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

import static com.intellij.sql.psi.SqlTokens.*;

public class SqlQuoteHandler extends SimpleTokenSetQuoteHandler {
  
  public SqlQuoteHandler() {
    super(SQL_STRING_TOKEN, SQL_IDENT_DELIMITED, SQL_UNCLOSED_TOKEN, SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @Override
  public boolean isOpeningQuote(HighlighterIterator iterator, int offset) {
    // An unclosed token counts as opening at the offset one character past its start; every other
    // case falls back to the superclass rule.
    return SQL_UNCLOSED_TOKEN == iterator.getTokenType() && offset == iterator.getStart() + 1 || super.isOpeningQuote(iterator, offset);
  }

  @Override
  protected boolean isNonClosedLiteral(HighlighterIterator iterator, CharSequence chars) {
    // A token whose text contains a line break is treated as unclosed, whatever its type.
    if (StringUtil.indexOf(chars.subSequence(iterator.getStart(), iterator.getEnd()), '\n') > -1) return true;
    return iterator.getTokenType() == SQL_UNCLOSED_TOKEN || super.isNonClosedLiteral(iterator, chars);
  }

  public static class Plus extends Concat {
    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "+";
    }
  }

  public static class Concat extends SqlQuoteHandler implements JavaLikeQuoteHandler {
    /**
     * Only plain string tokens can be joined with the operator; delimited identifiers and
     * custom-quoted strings are excluded.
     */
    private final static TokenSet CONCAT_SET = TokenSet.create(SQL_STRING_TOKEN);

    @Override
    public TokenSet getConcatenatableStringTokenTypes() {
      return CONCAT_SET;
    }

    @Override
    public String getStringConcatenationOperatorRepresentation() {
      return "||";
    }

    @Override
    public TokenSet getStringTokenTypes() {
      return null;
    }

    @Override
    public boolean isAppropriateElementTypeForLiteral(@NotNull IElementType tokenType) {
      return true;
    }

    @Override
    public boolean needParenthesesAroundConcatenation(PsiElement element) {
      return false;
    }
  }
}
