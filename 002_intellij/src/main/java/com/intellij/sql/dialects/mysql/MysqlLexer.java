package com.intellij.sql.dialects.mysql;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._MysqlLexer;
import com.intellij.util.containers.ImmutableUserMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlLexer extends SqlLexer {
  static {
    // Runs once when the class loads and hands the MySQL file type and its token and keyword
    // classes to SqlLexer's shared setup.
    initTokensAndFunctions(MysqlElementTypes.MYSQL_SQL_FILE, MysqlTokens.class, MysqlReservedKeywords.class, MysqlOptionalKeywords.class);
  }

  /**
   * True until a token other than whitespace or a comment appears. It is set again after a
   * semicolon, a custom delimiter or a DELIMITER command, and only while it is true is DELIMITER
   * treated as a command.
   */
  private boolean myStatementStart;

  /**
   * The terminator set by DELIMITER; null means statements end with plain semicolons only.
   */
  private String myDelimiter;
  private boolean myInSpecialComment;

  public MysqlLexer() {
    super(MysqlTokens.class, new _MysqlLexer());
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Each lexing pass starts at a statement start with no custom delimiter, whatever initialState
    // is passed.
    myStatementStart = true;
    myInSpecialComment = false;
    myDelimiter = null;
    super.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    IElementType tokenType = baseLexer.getTokenType();

    if (myStatementStart && MysqlOptionalKeywords.MYSQL_DELIMITER.toString().equalsIgnoreCase(baseLexer.getTokenText())) {
      advanceAs(baseLexer, MysqlOptionalKeywords.MYSQL_DELIMITER);
      // advanceAs has already moved past DELIMITER, so this tests the next token. If that token is
      // not whitespace, it is marked BAD_CHARACTER and the statement start is kept.
      if (baseLexer.getTokenType() != SqlTokens.SQL_WHITE_SPACE) {
        advanceAs(baseLexer, SqlTokens.BAD_CHARACTER);
        myStatementStart = true;
      }
      else {
        advanceAs(baseLexer, SqlTokens.SQL_WHITE_SPACE);

        // For "DELIMITER $$" this collects "$$" as the new terminator and returns true. If no text
        // follows, nothing is emitted and the flag becomes false.
        myStatementStart = lookAheadForDelimiter(baseLexer, null);
      }
    }
    else {
      int i;
      // look for a custom delimiter that may start inside the current token
      if (myDelimiter != null && (i = baseLexer.getBufferSequence().subSequence(baseLexer.getTokenStart(),
                                                        Math.min(baseLexer.getBufferEnd(), baseLexer.getTokenEnd() + myDelimiter.length() - 1)).toString().indexOf(myDelimiter)) > -1) {
        int start = baseLexer.getTokenStart();
        int end = baseLexer.getBufferEnd();

        if (i > 0) {
          // Re-lexes only the text before the delimiter, "END" in the example, so no token runs
          // into it.
          baseLexer.start(baseLexer.getBufferSequence(), start, start + i, baseLexer.getState());
          while (baseLexer.getTokenType() != null) {
            advanceAs(baseLexer, getSqlTokenType(baseLexer));
          }
        }

        int delimiterEnd = start + i + myDelimiter.length();
        addToken(delimiterEnd, SqlTokens.MYSQL_DELIMITER_TOKEN);

        // Lexing resumes right after the delimiter in state 0 and keeps the original buffer end.
        baseLexer.start(baseLexer.getBufferSequence(), delimiterEnd, end, 0);
        myStatementStart = true;
      }
      else if (tokenType == SqlTokens.SQL_SEMICOLON) {
        myStatementStart = true;
        advanceAs(baseLexer, SqlTokens.SQL_SEMICOLON);
      }
      else if (tokenType == SqlTokens.SQL_BLOCK_COMMENT) {
        // The comment text is capped at the buffer end before its prefix is checked.
        final CharSequence tokenSequence = baseLexer.getBufferSequence()
          .subSequence(baseLexer.getTokenStart(), Math.min(baseLexer.getBufferEnd(), baseLexer.getTokenEnd()));
        // "/*!NNNNN ... */" comment: its content is lexed as code, the version digits belong to the opening token
        if (StringUtil.startsWith(tokenSequence, "/*!")) {
          int start = 3;
          myInSpecialComment = true;
          for (int len = tokenSequence.length(); start < len; start++) {
            final char c = tokenSequence.charAt(start);
            if (!('0' <= c && c <= '9')) {
              break;
            }
          }
          start += baseLexer.getTokenStart();
          addToken(start, SqlTokens.MYSQL_PRAGMA_BEGIN);
          baseLexer.start(baseLexer.getBufferSequence(), start, baseLexer.getBufferEnd(), baseLexer.getState());
        }
        else {
          myInSpecialComment = false;
          super.lookAhead(baseLexer);
        }
      }
      else if (myInSpecialComment && tokenType == SqlTokens.SQL_ASTERISK && baseLexer.getTokenEnd() < baseLexer.getBufferEnd() && baseLexer.getBufferSequence().charAt(baseLexer.getTokenEnd()) == '/') {
        myInSpecialComment = false;
        // The end token spans both the asterisk and the slash.
        addToken(baseLexer.getTokenEnd() + 1, SqlTokens.MYSQL_PRAGMA_END);
        baseLexer.start(baseLexer.getBufferSequence(), baseLexer.getTokenEnd() + 1, baseLexer.getBufferEnd(), baseLexer.getState());
      }
      else {
        // Whitespace and comments leave the flag set, so DELIMITER still counts after a leading
        // comment.
        if (myStatementStart && tokenType != SqlTokens.WHITE_SPACE && !SqlTokens.COMMENT_TOKENS.contains(tokenType)) myStatementStart = false;
        super.lookAhead(baseLexer);
      }
    }
  }

  /**
   * Joins consecutive tokens up to whitespace or the end of input into one candidate string. With
   * stringToCheck null, ";" resets to plain semicolons and any other non-empty text becomes
   * myDelimiter; both emit a token and return true. With a string given, a token is emitted only
   * on an exact match and myDelimiter is unchanged. Empty text emits nothing and returns false.
   */
  private boolean lookAheadForDelimiter(Lexer baseLexer, @Nullable String stringToCheck) {
    final int start = baseLexer.getTokenStart();
    // Stays 0 when no token is collected, so end > start fails and the candidate is empty.
    int end = 0;
    IElementType tokenType = baseLexer.getTokenType();
    while (tokenType != SqlTokens.WHITE_SPACE && tokenType != null) {
      end = baseLexer.getTokenEnd();
      baseLexer.advance();
      tokenType = baseLexer.getTokenType();
    }
    final String possibleDelimiter;
    if (end > start) {
      possibleDelimiter = baseLexer.getBufferSequence().subSequence(start, end).toString();
    }
    else possibleDelimiter = "";
    if (stringToCheck == null) {
      if (possibleDelimiter.equals(";")) {
        addToken(end, SqlTokens.SQL_SEMICOLON);
        myDelimiter = null;
        return true;
      }
      if (possibleDelimiter.length() > 0) {
        myDelimiter = possibleDelimiter;
        addToken(end, SqlTokens.MYSQL_DELIMITER_TOKEN);
        return true;
      }
    }
    else if (stringToCheck.equals(possibleDelimiter)) {
      addToken(end, SqlTokens.MYSQL_DELIMITER_TOKEN);
      return true;
    }
    return false;
  }

  @Override
  @NotNull
  public LookAheadLexer.LookAheadLexerPosition getCurrentPosition() {
    // The snapshot holds the delimiter and statement-start flag, so a rollback also undoes a
    // DELIMITER command that was seen during look-ahead.
    return new MyPosition(this, ImmutableUserMap.EMPTY);
  }

  @Override
  protected void restore(LookAheadLexer.LookAheadLexerPosition position) {
    // The base position is restored first; the MySQL fields are copied back only from positions
    // this class created.
    super.restore(position);
    if (position instanceof MyPosition) {
      myDelimiter = ((MyPosition)position).myDelimiter;
      myStatementStart = ((MyPosition)position).myStatementStart;
    }
  }

  private static class MyPosition extends LookAheadLexer.LookAheadLexerPosition {
    final String myDelimiter;
    final boolean myStatementStart;

    public MyPosition(MysqlLexer lexer, ImmutableUserMap map) {
      super(lexer, map);

      myDelimiter = lexer.myDelimiter;
      myStatementStart = lexer.myStatementStart;
    }
  }
}
