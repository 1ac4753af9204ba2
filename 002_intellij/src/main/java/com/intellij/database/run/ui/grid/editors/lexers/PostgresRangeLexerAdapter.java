/*
 * Splits the range given to start into tokens, one per advance. Each token begins where the
 * previous one ended, so the tokens cover the range without gaps, and a null token type marks the
 * end. No state is kept between tokens, so getState is always 0. A literal that is only "empty",
 * with blanks around it, becomes a single EMPTY token, and start returns it without calling
 * advance.
 */
package com.intellij.database.run.ui.grid.editors.lexers;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Lexes a PostgreSQL range literal: '[' or '(' (left bracket), ']' or ')' (right bracket), ',',
 * the word "empty" (any case, when it is the whole literal), blanks, and bounds. A bound is a run of
 * characters other than brackets, commas, quotes and blanks, where '\' escapes the next character,
 * or a double-quoted string in which '""' and '\' escape.
 */
public class PostgresRangeLexerAdapter extends LexerBase {
  private CharSequence myBuffer;
  private int myEnd;
  private int myTokenStart;
  private int myTokenEnd;
  private IElementType myTokenType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    // With start offset 0 and the text "  EMPTY ", the trimmed text matches in any case, the two
    // blanks are skipped, and the token spans offsets 2 to 7.
    if (buffer.subSequence(startOffset, endOffset).toString().trim().equalsIgnoreCase("empty")) {
      int start = startOffset;
      while (Character.isWhitespace(buffer.charAt(start))) start++;
      myTokenStart = start;
      myTokenEnd = start + "empty".length();
      myTokenType = PostgresRangeTokens.EMPTY;
      return;
    }
    advance();
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
  }

  @Override
  public void advance() {
    myTokenStart = myTokenEnd;
    if (myTokenStart >= myEnd) {
      myTokenType = null;
      return;
    }
    char c = myBuffer.charAt(myTokenStart);
    // Brackets and commas are one character long, so pos already sits just past them.
    int pos = myTokenStart + 1;
    if (Character.isWhitespace(c)) {
      while (pos < myEnd && Character.isWhitespace(myBuffer.charAt(pos))) pos++;
      myTokenType = TokenType.WHITE_SPACE;
    }
    else if (c == '[' || c == '(') {
      myTokenType = PostgresRangeTokens.LEFT_BRACKET;
    }
    else if (c == ']' || c == ')') {
      myTokenType = PostgresRangeTokens.RIGHT_BRACKET;
    }
    else if (c == ',') {
      myTokenType = PostgresRangeTokens.COMMA;
    }
    else if (c == '"') {
      // Tracing "a""b": the doubled quote is skipped as a pair, the last quote closes the string,
      // and the token spans all six characters. An unclosed string runs to the end of the range
      // and is still a VALUE.
      while (pos < myEnd) {
        char ch = myBuffer.charAt(pos);
        if (ch == '\\' && pos + 1 < myEnd) pos += 2;
        else if (ch == '"' && pos + 1 < myEnd && myBuffer.charAt(pos + 1) == '"') pos += 2;
        else if (ch == '"') {
          pos++;
          break;
        }
        else pos++;
      }
      myTokenType = PostgresRangeTokens.VALUE;
    }
    else {
      // Scanning restarts at the first character so that a leading '\' escapes the next one as
      // well. For \,b] the token is \,b and it stops before ']'.
      pos = myTokenStart;
      while (pos < myEnd) {
        char ch = myBuffer.charAt(pos);
        if (ch == '\\' && pos + 1 < myEnd) {
          pos += 2;
          continue;
        }
        if (ch == '[' || ch == '(' || ch == ']' || ch == ')' || ch == ',' || ch == '"' || Character.isWhitespace(ch)) break;
        pos++;
      }
      myTokenType = PostgresRangeTokens.VALUE;
    }
    myTokenEnd = pos;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
