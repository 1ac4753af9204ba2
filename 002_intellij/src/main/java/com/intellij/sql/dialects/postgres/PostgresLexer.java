package com.intellij.sql.dialects.postgres;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer._PostgresLexer;

import org.jetbrains.annotations.NotNull;

/**
 * Postgres lexer that tracks COPY ... FROM STDIN so the data block after the statement is emitted
 * as one raw input token instead of being lexed as SQL.
 */
public class PostgresLexer extends PostgresLexerBase {
  private int myCopyState;

  static {
    initTokensAndFunctions(
      PostgresElementTypes.PG_SQL_FILE,
      PostgresTokens.class,
      PostgresReservedKeywords.class,
      PostgresOptionalKeywords.class
    );
  }

  public PostgresLexer() {
    super(PostgresTokens.class, new _PostgresLexer());
  }

  // the top two bits of the lexer state hold the copy statement input state
  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // Copy states: 0 none, 1 after COPY, 2 after FROM STDIN, 3 raw input pending. Two bits hold
    // all four.
    myCopyState = initialState >>> 30;
    super.start(buffer, startOffset, endOffset, initialState & 0x3fff_ffff);
  }

  @Override
  public int getState() {
    // Packs the copy state back into the top two bits so restarting from a saved state resumes
    // copy mode; the base state must fit in the low 30 bits.
    return myCopyState << 30 | super.getState() & 0x3fff_ffff;
  }

  @Override
  public void advance() {
    // leaving the raw input token ends copy mode
    if (myCopyState == 3 && getTokenType() == SqlTokens.SQL_RAW_INPUT) {
      myCopyState = 0;
    }
    super.advance();
  }

  @Override
  protected void lookSqlKeyword(Lexer baseLexer) {
    IElementType type = getSqlTokenType(baseLexer);
    if (myCopyState == 0) {
      // regardless whether before copy or not, check for statement start
      if (isStatementPredecessor(type)) {
        advanceAs(baseLexer, type);
        // skip whitespace/comments till next word is found
        while (isCommentOrWhitespace(type = getSqlTokenType(baseLexer))) {
          advanceAs(baseLexer, type);
        }
        // check whether it's start of copy statement
        type = getSqlTokenType(baseLexer);
        // The predecessor and any whitespace were already emitted here, so returning leaves the
        // next word for the following call.
        if (type != PgTypes.PG_COPY) return; // not copy statement
        myCopyState = 1;
      }
      else if (type == PgTypes.PG_COPY) {
        myCopyState = 1;
      }
    }
    else if (myCopyState == 1) { // check whether it's input from stdin statement
      if (type == PgTypes.PG_FROM) {
        advanceAs(baseLexer, type);
        // skip whitespace/comments till next word is found
        while (isCommentOrWhitespace(type = getSqlTokenType(baseLexer))) {
          advanceAs(baseLexer, type);
        }
        type = getSqlTokenType(baseLexer);
        if (type != PgTypes.PG_STDIN) return; // no input, so not raw input statement
        // otherwise wait for the statement separator
        myCopyState = 2;
      }
    }
    else if (myCopyState == 2) {
      // Only the separator ending the COPY statement starts raw input; every other token in state
      // 2 passes through unchanged.
      if (isStatementSeparator(type)) {
        advanceAs(baseLexer, type);
        // we copied one statement separator token

        // skip whitespace/comments before the raw input
        while (isCommentOrWhitespace(type = getSqlTokenType(baseLexer))) {
          advanceAs(baseLexer, type);
        }
        createInputToken(baseLexer);
        myCopyState = 3;
        return;
      }
    }
    // A separator before FROM STDIN was seen ends the COPY statement without raw input; in state 2
    // it is handled above.
    if (myCopyState < 2 && isStatementSeparator(type)) {
      myCopyState = 0;
    }
    advanceAs(baseLexer, type);
  }

  private void createInputToken(Lexer baseLexer) {
    CharSequence buf = baseLexer.getBufferSequence();
    int start = baseLexer.getTokenStart();
    int end = baseLexer.getBufferEnd();
    // The raw token runs up to the terminator's line break, or to the buffer end when no
    // terminator exists.
    int term = findInputTerminator(buf, start, end);
    addToken(term, SqlTokens.SQL_RAW_INPUT);
    // Restarting the base lexer at the terminator skips the raw text so it is never tokenized as
    // SQL.
    baseLexer.start(buf, term, end, baseLexer.getState());
    IElementType type;
    // skip comments and whitespace, if any
    while (isCommentOrWhitespace(type = getSqlTokenType(baseLexer))) {
      advanceAs(baseLexer, type);
    }
    int s = baseLexer.getTokenStart();
    // The terminator is emitted separately only when the next non-blank text is exactly a
    // backslash followed by a dot.
    if (s + 1 < end && buf.charAt(s) == '\\' && buf.charAt(s + 1) == '.') {
      addToken(s + 2, SqlTokens.PG_COPY_TERMINATOR);
      baseLexer.start(buf, s + 2, end, baseLexer.getState());
    }
  }

  // finds a "\." standing alone on its line; returns the start of its line break, or end if none
  private static int findInputTerminator(@NotNull CharSequence text, int start, int end) {
    while (true) {
      int i = StringUtil.indexOf(text, "\\.", start, end);
      if (i == -1) return end;
      int pi = i - 1;
      // A match at the buffer start counts as preceded by a line break.
      char prev = pi < 0 ? '\r' : text.charAt(pi);
      // For CRLF the result moves back to the CR so the whole line break stays outside the raw
      // token.
      if (prev == '\n' && pi > 0 && text.charAt(pi - 1) == '\r') pi--;
      if (prev == '\n' || prev == '\r') {
        int ni = i + 2;
        // A terminator at the buffer end counts as followed by a line break.
        char next = ni < end ? text.charAt(ni) : '\r';
        if (next == '\n' || next == '\r') {
          return Math.max(pi, start);
        }
      }
      // Resumes one char after the match, so overlapping candidates are still tried.
      start = i + 1;
    }
  }

  private static boolean isCommentOrWhitespace(IElementType type) {
    return SqlTokens.COMMENT_TOKENS.contains(type) || SqlTokens.WHITE_SPACE_TOKENS.contains(type);
  }

  private static boolean isStatementPredecessor(IElementType type) {
    return isStatementSeparator(type) || type == PgTypes.PG_BEGIN;
  }

  private static boolean isStatementSeparator(IElementType type) {
    return SqlTokens.STATEMENT_SEPARATORS.contains(type);
  }
}
