/*
 * Tokenizes SQL*Plus scripts by running the Oracle base lexer and rewriting selected tokens before
 * they reach the parser. For each token, lookAhead tries the remap methods in a fixed order; the
 * first one that returns true emits the replacement token(s), and if none does, the Oracle
 * handling applies. After every token, updateStates records what the next token may be: a format
 * mask, a version number or a substitution variable name. The remap methods read those flags on
 * the following call, so the flags only work if lookAhead updates them after each token.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OracleLexer;
import com.intellij.sql.dialects.oracle.OracleOptionalKeywords;
import com.intellij.sql.dialects.oracle.OracleReservedKeywords;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer._OrapLexer;

import java.util.regex.Pattern;

public class OrapLexer extends OracleLexer {
  private static final Pattern SUBS_ID = Pattern.compile("[a-z0-9_]+", Pattern.CASE_INSENSITIVE);
  private static final Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+){1,2}");

  /**
   * Null when no format mask is pending; EXPECTING right after a format keyword; PROCESSING once
   * at least one token of the mask has been seen.
   */
  private ExpectationState myExpectingFormat = null;
  private boolean myExpectingSubsVar;
  private boolean myExpectingVersion;
  private DefineState myDefineState = null;

  private enum DefineState {DEF_VAR, DEF_EQ, DEF_VAL}

  private enum ExpectationState {EXPECTING, PROCESSING}

  public OrapLexer() {
    super(OrapTokens.class, new _OrapLexer());
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    // Order matters: REM must be caught before it stays a plain identifier, and "&1" must be
    // joined by remapParams before remapSubsVar sees the digits.
    if (remapRemark(baseLexer) ||
        remapSlashSeparator(baseLexer) ||
        remapParams(baseLexer) ||
        remapBackslash(baseLexer) ||
        remapDotSymbol(baseLexer) ||
        remapVersion(baseLexer) ||
        remapSubsVar(baseLexer) ||
        remapFormat(baseLexer)) {
      // pass
    }
    else {
      super.lookAhead(baseLexer);
    }

    updateStates();
  }

  private boolean remapFormat(Lexer lexer) {
    // Inside a format mask, characters the base lexer rejects become identifier text.
    if (myExpectingFormat == null) return false;

    IElementType type = lexer.getTokenType();
    if (type == SqlTokens.BAD_CHARACTER) {
      advanceAs(lexer, SqlTokens.SQL_IDENT);
      return true;
    }

    return false;
  }

  private static boolean isStartOfLine(Lexer lexer) {
    int start = lexer.getTokenStart();
    CharSequence buf = lexer.getBufferSequence();

    // A token at offset 0 counts as starting a line.
    char prev = start > 0 ? buf.charAt(start - 1) : '\n';

    return prev == '\n' || prev == '\r';
  }

  private boolean remapRemark(Lexer lexer) {
    if (lexer.getTokenType() != SqlTokens.SQL_IDENT) return false;

    String text = lexer.getTokenText();
    if (!"REM".equalsIgnoreCase(text) && !"REMARK".equalsIgnoreCase(text)) return false;

    CharSequence buf = lexer.getBufferSequence();
    // Only REM or REMARK as the first token of a line qualifies; leading whitespace before it
    // disqualifies the line.
    if (!isStartOfLine(lexer)) return false;

    // Example: for "rem note\nselect" the comment covers "rem note" and stops before the line
    // break; with no line break it runs to the buffer end.
    int idx = StringUtil.indexOfAny(buf, "\n\r", lexer.getTokenEnd(), lexer.getBufferEnd());
    if (idx == -1) {
      idx = lexer.getBufferEnd();
    }

    addToken(idx, SqlTokens.ORAP_LINE_COMMENT);
    // The base lexer restarts at the line break with its current state, which skips the comment
    // text.
    lexer.start(buf, idx, lexer.getBufferEnd(), lexer.getState());
    return true;
  }

  private boolean remapSlashSeparator(Lexer lexer) {
    IElementType type = lexer.getTokenType();
    if (type != SqlTokens.ORAP_DELIMITER_TOKEN) return false;

    LexerPosition position = lexer.getCurrentPosition();
    int num = 0;

    // The count includes the starting delimiter, so a delimiter followed directly by another kind
    // of token gives num = 1.
    while (type == SqlTokens.ORAP_DELIMITER_TOKEN || type == SqlTokens.SQL_OP_DIV || type == SqlTokens.SQL_WHITE_SPACE) {
      lexer.advance();
      type = lexer.getTokenType();
      num++;
    }

    // A lone delimiter is restored and left to the Oracle handling; with two or more tokens, for
    // example a delimiter plus whitespace, the whole run becomes one slash delimiter ending where
    // the next other token starts.
    if (num < 2) {
      lexer.restore(position);
      return false;
    }

    addToken(lexer.getTokenStart(), SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
    return true;
  }

  private boolean remapSubsVar(Lexer lexer) {
    if (myExpectingSubsVar) {
      int advances = 0;

      IElementType firstType = lexer.getTokenType();
      IElementType type = firstType;
      LexerPosition position = lexer.getCurrentPosition();

      // Stops at the first token whose text is not letters, digits or underscores, such as
      // whitespace.
      while (!OrapElementTypes.WHITE_SPACE_TOKENS.contains(type) && SUBS_ID.matcher(lexer.getTokenText()).matches()) {
        type = lexer.getTokenType();
        lexer.advance();
        advances++;
      }

      if (advances == 0) {
        return false;
      }

      // A single ordinary token is restored unchanged; a run of several tokens, or one rejected
      // character, becomes one identifier.
      if (advances == 1 && firstType != SqlTokens.BAD_CHARACTER) {
        lexer.restore(position);
        return false;
      }

      addToken(lexer.getTokenStart(), SqlTokens.SQL_IDENT);
      return true;
    }

    return false;
  }

  private void updateStates() {
    IElementType current = getTokenType();
    // Whitespace tokens leave the version and define flags untouched, so a version or a variable
    // name may follow after spaces.
    if (!OrapElementTypes.WHITE_SPACE_TOKENS.contains(current)) {
      if (myExpectingFormat == null) {
        myExpectingFormat = current == OrapTypes.ORAP_FORMAT ||
                            current == OrapTypes.ORAP_FOR ||
                            current == OrapTypes.ORAP_NUMFORMAT ||
                            current == OrapTypes.ORAP_NUMF ? ExpectationState.EXPECTING : null;
      }
      else {
        // In an active mask, delimiters, "&", strings and quoted identifiers end the mask; any
        // other token keeps it going as PROCESSING.
        myExpectingFormat =
          current == SqlTokens.ORAP_DELIMITER_TOKEN ||
          current == SqlTokens.ORAP_SLASH_DELIMITER_TOKEN ||
          current == SqlTokens.SQL_WHITE_SPACE ||
          current == SqlTokens.SQL_OP_BITWISE_AND ||
          current == SqlTokens.SQL_STRING_TOKEN ||
          current == SqlTokens.SQL_IDENT_DELIMITED ? null : ExpectationState.PROCESSING;
      }

      // True only for the single token right after the SQLPLUSCOMPATIBILITY or SQLPLUSCOMPAT
      // keyword.
      myExpectingVersion = current == OrapTypes.ORAP_SQLPLUSCOMPATIBILITY || current == OrapTypes.ORAP_SQLPLUSCOMPAT;

      // Trace of "DEFINE x = abc": DEFINE sets DEF_VAR; x sets DEF_EQ; "=" sets DEF_VAL; abc falls
      // to the last branch and resets the state. Substitution names are expected after DEFINE and
      // after "=".
      if ((current == OrapTypes.ORAP_DEFINE || current == OrapTypes.ORAP_DEF) && myDefineState == null) {
        myDefineState = DefineState.DEF_VAR;
        myExpectingSubsVar = true;
      }
      else if (myDefineState == DefineState.DEF_VAR) {
        myDefineState = DefineState.DEF_EQ;
        myExpectingSubsVar = false;
      }
      else if (current == SqlTokens.SQL_OP_EQ && myDefineState == DefineState.DEF_EQ) {
        myDefineState = DefineState.DEF_VAL;
        myExpectingSubsVar = true;
      }
      else {
        myDefineState = null;
        // Outside DEFINE, a name is expected only after "&".
        myExpectingSubsVar = current == SqlTokens.SQL_OP_BITWISE_AND;
      }
    }
    else if (myExpectingFormat == ExpectationState.PROCESSING) {
      // Whitespace after at least one mask token ends the mask; whitespace right after the format
      // keyword does not.
      myExpectingFormat = null;
    }
  }

  private boolean remapBackslash(Lexer lexer) {
    if (lexer.getTokenType() == SqlTokens.BAD_CHARACTER && StringUtil.equals(lexer.getTokenText(), "\\")) {
      advanceAs(lexer, SqlTokens.SQL_IDENT);
      return true;
    }

    return false;
  }
  private boolean remapDotSymbol(Lexer lexer) {
    if (lexer.getTokenType() == SqlTokens.BAD_CHARACTER && lexer.getTokenText().equals(".")) {
      // A lone "." that the base lexer rejects becomes an integer token.
      advanceAs(lexer, SqlTokens.SQL_INTEGER_TOKEN);
      return true;
    }

    return false;
  }

  private boolean remapVersion(Lexer lexer) {
    if(!myExpectingVersion) return false;

    IElementType type = lexer.getTokenType();
    // The text must also be a whole dotted number with two or three parts, so "19.3" and "12.2.0"
    // match but "19" does not.
    if (!(type == SqlTokens.BAD_CHARACTER || type == SqlTokens.SQL_INTEGER_TOKEN || type == SqlTokens.SQL_FLOAT_TOKEN) ||
        !VERSION_PATTERN.matcher(lexer.getTokenText()).matches()) {
      return false;
    }
    advanceAs(lexer, OrapTokens.ORAP_VERSION_TOKEN);
    return true;
  }

  private boolean remapParams(Lexer lexer) {
    LexerPosition position = lexer.getCurrentPosition();

    IElementType type = lexer.getTokenType();
    // &1 and &&1 style positional parameters become a single identifier token.
    if (type == SqlTokens.SQL_OP_BITWISE_AND || type == SqlTokens.SQL_OP_LOGICAL_AND) {
      // Positional parameters are only recognized when the digits come immediately after the
      // ampersand token.
      lexer.advance();

      if (lexer.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN) {
        advanceAs(lexer, SqlTokens.SQL_IDENT);
        return true;
      }
    }

    // Anything else rewinds to the ampersand so that later remaps, and updateStates, still see it.
    lexer.restore(position);
    return false;
  }

  static {
    // Registers this file type with the SQL*Plus token class and the Oracle reserved and optional
    // keyword classes once, when the class loads.
    initTokensAndFunctions(OrapElementTypes.SQL_PLUS_SQL_FILE, OrapTokens.class, OracleReservedKeywords.class, OracleOptionalKeywords.class);
  }
}
