/*
 * Splits the text of one SQL string literal, quotes included, into plain string tokens and escape
 * tokens. start decides once whether backslash escapes apply and records the first quote. After
 * that, each advance scans on from the previous token's end through locateToken, and getState
 * always returns 0.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringTokenLexer extends LexerBase {
  private final DatabaseDialect myDialect;
  private boolean myWithSlashEscapes;
  protected CharSequence myBuffer;
  protected int myStart;
  protected int myEnd;
  protected int myBufferStart;
  protected int myBufferEnd;
  protected IElementType myTokenType;
  private int myFirstQuoteOffset;

  public SqlStringTokenLexer(DatabaseDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myEnd;
  }

  @Override
  public void advance() {
    myStart = myEnd;
    locateToken();
  }

  @Override
  @NotNull
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myTokenType;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = myStart = startOffset;
    myBufferStart = startOffset;
    myBufferEnd = endOffset;
    // Backslash escapes apply for MySQL, and for Postgres only when the literal begins with e or
    // E.
    myWithSlashEscapes = myDialect.getFamilyId().isMysql()
                         || (myDialect.getFamilyId().isPostgres() && startOffset < endOffset &&
                             (buffer.charAt(myBufferStart) == 'e' || buffer.charAt(myBufferStart) == 'E'));
    myFirstQuoteOffset = StringUtil.indexOf(buffer, '\'', myBufferStart, myBufferEnd);
    locateToken();
  }

  private void locateToken() {
    if (myStart >= myBufferEnd) {
      myTokenType = null;
    }
    else {
      char curChar = myBuffer.charAt(myStart);
      // A backslash in the last two positions becomes a one-character invalid escape, so the
      // closing quote is not swallowed; in 'a\' the backslash sits at offset 3 of 5.
      if (myStart + 1 >= myBufferEnd - 1 && curChar == '\\' && myWithSlashEscapes) {
        myEnd++;
        myTokenType = StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN;
        return;
      }
      // Escapes take two characters. The opening quote is never an escape, since its offset is not
      // above myFirstQuoteOffset, and neither is the final character.
      if ((curChar == '\\' && myWithSlashEscapes) ||
          // a quote between the opening and the closing one starts an escape, as in 'a''b'
          (curChar == '\'' && myStart > myFirstQuoteOffset && myStart < myBufferEnd - 1)) {
        if (curChar == '\'' && curChar == myBuffer.charAt(myStart + 1)) {
          // doubled quote
          myEnd += 2;
          myTokenType = StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
        }
        else {
          myEnd += 2;
          myTokenType = StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN;
        }
      }
      else {
        // plain string text
        myTokenType = SqlTokens.SQL_STRING_TOKEN;
        // The first character is always taken, so the opening quote starts a text token. For
        // 'a''b' the tokens are [0,2) "'a", the escape [2,4) "''" and [4,6) "b'", because a quote
        // in the last position does not stop the scan.
        do {
          myEnd++;
          if (myEnd >= myBufferEnd) {
            break;
          }
          char c = myBuffer.charAt(myEnd);
          // scan until non-escaped delimiter or final string delimiter
          if (c == '\'' && myEnd != myBufferEnd - 1 || c == '\\' && myWithSlashEscapes) {
            break;
          }
        }
        while (true);
      }
    }
  }
}
