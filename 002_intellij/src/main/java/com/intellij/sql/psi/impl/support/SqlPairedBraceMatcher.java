/*
 * Brace matching for SQL: parentheses, braces, brackets, angle brackets, the two custom quote
 * pairs, and BEGIN, IF, CASE, REPEAT and LOOP, each closed by END. The adapter uses the inner
 * matcher's PAIRS. isLBraceToken is overridden so that a keyword opener directly preceded by END,
 * skipping whitespace and comments, is not an opening brace. This keeps closers such as "END IF"
 * and "END LOOP" from starting new blocks.
 */
package com.intellij.sql.psi.impl.support;

import com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPairedBraceMatcher extends PairedBraceMatcherAdapter {

  /**
   * The third argument marks a pair as structural; this is true only for parentheses and the
   * keyword pairs.
   */
  public static final BracePair[] PAIRS = new BracePair[]{
    new BracePair(SqlTokens.SQL_LEFT_PAREN, SqlTokens.SQL_RIGHT_PAREN, true),
    new BracePair(SqlTokens.SQL_LEFT_BRACE, SqlTokens.SQL_RIGHT_BRACE, false),
    new BracePair(SqlTokens.SQL_LEFT_BRACKET, SqlTokens.SQL_RIGHT_BRACKET, false),
    new BracePair(SqlTokens.SQL_LEFT_ANGLES, SqlTokens.SQL_RIGHT_ANGLES, false),
    new BracePair(SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, false),
    new BracePair(SqlTokens.SQL_CUSTOM_PARAM_LQUOTE, SqlTokens.SQL_CUSTOM_PARAM_RQUOTE, false),
    new BracePair(SqlCommonKeywords.SQL_BEGIN, SqlCommonKeywords.SQL_END, true),
    new BracePair(SqlCommonKeywords.SQL_IF, SqlCommonKeywords.SQL_END, true),
    new BracePair(SqlCommonKeywords.SQL_CASE, SqlCommonKeywords.SQL_END, true),
    new BracePair(SqlCommonKeywords.SQL_REPEAT, SqlCommonKeywords.SQL_END, true),
    new BracePair(SqlCommonKeywords.SQL_LOOP, SqlCommonKeywords.SQL_END, true)
  };

  public SqlPairedBraceMatcher() {
    super(new MyPairedBraceMatcher(), SqlLanguage.INSTANCE);
  }

  @Override
  public boolean isLBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
    BracePair pair = findPair(true, iterator, fileText, fileType);
    if (pair == null) return false;

    // Pairs not closed by END are accepted as soon as they are found.
    if (pair.getRightBraceType() != SqlCommonKeywords.SQL_END) return true;

    boolean result = true;

    // an END preceded by another END is not treated as an opening brace
    int count = 0;
    // count records each retreat so the iterator can be put back; the scan stops at the first
    // token that is not whitespace, a comment or END, or at the start of text.
    while (true) {
      iterator.retreat();
      count++;
      if (iterator.atEnd()) break;

      IElementType tokenType = iterator.getTokenType();
      if (tokenType == TokenType.WHITE_SPACE || SqlTokens.COMMENT_TOKENS.contains(tokenType)) {
      }
      else if (tokenType == SqlCommonKeywords.SQL_END) {
        result = false;
      }
      else {
        break;
      }
    }

    // Restores the iterator to the candidate token, because the caller keeps using the same
    // iterator.
    while (count-- > 0) {
      iterator.advance();
    }

    return result;
  }

  private static class MyPairedBraceMatcher implements PairedBraceMatcher {
    @Override
    public BracePair @NotNull [] getPairs() {
      return PAIRS;
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull final IElementType lbraceType, @Nullable final IElementType type) {
      // A closing brace may be auto-inserted only before whitespace, a comment, a semicolon, a
      // comma, a closing paren, bracket or brace, or end of file (null).
      return TokenType.WHITE_SPACE == type || SqlTokens.COMMENT_TOKENS.contains(type) || type == SqlTokens.SQL_SEMICOLON || type == SqlTokens.SQL_COMMA
             || type == SqlTokens.SQL_RIGHT_PAREN || type == SqlTokens.SQL_RIGHT_BRACKET || type == SqlTokens.SQL_RIGHT_BRACE || null == type;
    }

    @Override
    public int getCodeConstructStart(final PsiFile file, int openingBraceOffset) {
      // The construct starts at the opening brace itself.
      return openingBraceOffset;
    }
  }
}
