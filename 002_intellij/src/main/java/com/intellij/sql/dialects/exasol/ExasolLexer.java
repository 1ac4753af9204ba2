package com.intellij.sql.dialects.exasol;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._ExasolLexer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Lexer for Exasol dialect. Keeps a "script" state after the SCRIPT keyword;
 * in that state the text following AS is emitted as raw input up to a line
 * consisting of a single / delimiter. The script state is encoded in the
 * lexer state as a negative value.
 */
public class ExasolLexer extends SqlLexer {

  // set after SCRIPT keyword until a breaking token or keyword
  private boolean myScriptState = false;

  public ExasolLexer() {
    super(ExasolTokens.class, new _ExasolLexer());
  }

  protected ExasolLexer(Class tokenClass, FlexLexer flexLexer) {
    super(tokenClass, flexLexer);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    // A negative initial state carries the script flag: -s - 1 maps back to s, so state 0 in
    // script mode arrives as -1 and restores as 0.
    myScriptState = initialState < 0;
    if (myScriptState) initialState = -initialState - 1;
    super.start(buffer, startOffset, endOffset, initialState);
  }

  @Override
  protected void addToken(IElementType type) {
    super.addToken(type);
    // The state is updated after the token is recorded, so SCRIPT itself is emitted normally and
    // only later tokens see the flag.
    updateScriptState(type);
  }

  @Override
  public int getState() {
    // Inverse of start(): a base state of 0 with the flag set is reported as -1, keeping every
    // flagged value negative and distinct from plain states.
    return myScriptState? -super.getState() - 1 : super.getState();
  }

  @Override
  protected void lookSqlKeyword(final Lexer baseLexer) {
    final IElementType type = getSqlTokenType(baseLexer);
    // Only AS inside script state opens a body; whitespace after AS is skipped so the raw token
    // starts at the first body character.
    if (myScriptState && type == ExasolTypes.EXA_AS) {
      advanceAs(baseLexer, type);
      while(SqlTokens.WHITE_SPACE_TOKENS.contains(baseLexer.getTokenType())) advanceLexer(baseLexer);
      createScriptToken(baseLexer);
    }
    else {
      advanceAs(baseLexer, type);
    }
  }

  private final Set<IElementType> ALLOWED_RESERVED_KW = ContainerUtil.immutableSet(
    ExasolTypes.EXA_RETURNS, ExasolTypes.EXA_EMITS, ExasolTypes.EXA_TABLE, ExasolTypes.EXA_ORDER, ExasolTypes.EXA_BY,
    ExasolTypes.EXA_AS, ExasolTypes.EXA_ASC, ExasolTypes.EXA_DESC, ExasolTypes.EXA_FIRST, ExasolTypes.EXA_LAST,
    ExasolTypes.EXA_ARRAY, ExasolTypes.EXA_BIGINT, ExasolTypes.EXA_BOOL, ExasolTypes.EXA_BOOLEAN, ExasolTypes.EXA_CHAR,
    ExasolTypes.EXA_CHARACTER, ExasolTypes.EXA_CLOB, ExasolTypes.EXA_DATE, ExasolTypes.EXA_DAY,
    ExasolTypes.EXA_DEC, ExasolTypes.EXA_DECIMAL, ExasolTypes.EXA_DOUBLE, ExasolTypes.EXA_FLOAT, ExasolTypes.EXA_GEOMETRY,
    ExasolTypes.EXA_HOUR, ExasolTypes.EXA_INT, ExasolTypes.EXA_INTEGER,
    ExasolTypes.EXA_INTERVAL, ExasolTypes.EXA_LARGE, ExasolTypes.EXA_MINUTE, ExasolTypes.EXA_MONTH, ExasolTypes.EXA_NCHAR,
    ExasolTypes.EXA_NUMBER, ExasolTypes.EXA_NUMERIC, ExasolTypes.EXA_NVARCHAR,
    ExasolTypes.EXA_NVARCHAR2, ExasolTypes.EXA_OBJECT, ExasolTypes.EXA_REAL, ExasolTypes.EXA_SECOND, ExasolTypes.EXA_SHORTINT,
    ExasolTypes.EXA_SMALLINT, ExasolTypes.EXA_TIMESTAMP,
    ExasolTypes.EXA_TINYINT, ExasolTypes.EXA_TO, ExasolTypes.EXA_VARCHAR, ExasolTypes.EXA_VARCHAR2, ExasolTypes.EXA_YEAR
    );

  private final Set<IElementType> LOOKAHEAD_BREAKERS_KW = ContainerUtil.immutableSet(SqlTokens.SQL_SEMICOLON, SqlTokens.SQL_OP_DIV);

  private void updateScriptState(IElementType type) {
    if (!myScriptState) {
      if (type == ExasolTypes.EXA_SCRIPT) {
        myScriptState = true;
      }
      return;
    }
    // Identifiers, literals and punctuation keep the flag; only semicolon or / among them clear
    // it.
    if (!ExasolDialect.INSTANCE.isReservedKeyword(type)) {
      // non-keywords keep the script state
      myScriptState = !LOOKAHEAD_BREAKERS_KW.contains(type); // semicolon or / stops script state
      return;
    } else if (ALLOWED_RESERVED_KW.contains(type)){
      return; // keyword is ok, ignore it
    } else {
      myScriptState = false; // any other reserved keyword stops
    }
  }

  private void createScriptToken(final Lexer baseLexer) {
    int start = baseLexer.getTokenStart();
    int term = findScriptTerminator(baseLexer.getBufferSequence(), start, baseLexer.getBufferEnd());
    // An empty body, e.g. / directly after AS, emits no raw token and leaves the base lexer
    // untouched.
    if (term <= start) return;
    addToken(term, SqlTokens.SQL_RAW_INPUT);
    // Restarting the base lexer at the terminator makes the raw text skipped and resumes normal
    // tokenizing at the line break before /.
    baseLexer.start(baseLexer.getBufferSequence(), term,  baseLexer.getBufferEnd(), baseLexer.getState());
  }

  // finds the line break before a line holding only / (trailing spaces allowed)
  private static int findScriptTerminator(@NotNull CharSequence text, int start, int end) {
    while (true) {
      // Each / found is tested in turn; one not alone on its line is part of the body and the
      // search continues after it.
      int i = StringUtil.indexOf(text, '/', start, end);
      // With no terminator line the rest of the buffer becomes raw input.
      if (i == -1) return end;
      int pi = i - 1;
      // A / at buffer offset 0 counts as starting a line.
      char prev = pi < 0 ? '\r' : text.charAt(pi);
      // For CRLF the terminator offset moves back to the \r so the whole line break is excluded
      // from the body.
      if (prev == '\n' && pi > 0 && text.charAt(pi - 1) == '\r') pi--;
      if (prev == '\n' || prev == '\r') {
        int ni = i + 1;
        while(ni < end && text.charAt(ni) == ' ') ni++;
        // End of buffer after the / and optional spaces counts as a line end.
        char next = ni < end ? text.charAt(ni) : '\r';
        if (next == '\n' || next == '\r') return pi;
      }
      start = i+1;
    }
  }

  // the script body following AS has already been emitted as raw input
  @Override
  public void advance() {
    // After the raw body was emitted following AS, the script flag is cleared before moving on so
    // the next statement lexes normally.
    if (myScriptState && getTokenType() == ExasolTypes.EXA_AS) {
      myScriptState = false;
    }
    super.advance();
  }

  static {
    // Registers the Exasol file type, token class and keyword tables once when the class loads.
    initTokensAndFunctions(ExasolElementTypes.EXASOL_SQL_FILE, ExasolTokens.class, ExasolReservedKeywords.class, ExasolOptionalKeywords.class);
  }
}
