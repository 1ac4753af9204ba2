/*
 * Wraps the generated _H2Lexer in the shared SQL lexer and adds strings enclosed in $$ delimiters.
 * The static block registers the H2 file type, tokens and keyword sets once, when the class loads.
 * lookAhead tries the dollar quotation first and falls back to the inherited look-ahead when it
 * does not apply.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lexer.Lexer;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._H2Lexer;

import org.jetbrains.annotations.Nullable;

public class H2Lexer extends SqlLexer {
  static {
    initTokensAndFunctions(H2ElementTypes.H2_SQL_FILE, H2Tokens.class, H2ReservedKeywords.class, H2OptionalKeywords.class);
  }

  public H2Lexer() {
    super(H2Tokens.class, new _H2Lexer());
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (!lookAheadCustomQuotation(baseLexer)) {
      super.lookAhead(baseLexer);
    }
  }

  // handles $$-quoted strings
  private boolean lookAheadCustomQuotation(Lexer baseLexer) {
    // Applies only when the base token is a delimited identifier whose text is exactly "$$".
    String ident = getDollarQuotingIdent(baseLexer);
    if (ident == null) return false;
    int identLen = ident.length();
    // The string content begins right after the opening delimiter, i.e. the token start plus 2.
    int stringStart = baseLexer.getTokenStart() + identLen;
    // Steps past the opening delimiter before handing over; processCustomQuotation gets the token
    // types for the opening quote, the content and the closing quote.
    baseLexer.advance();
    return processCustomQuotation(baseLexer, ident, stringStart, false, SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @Nullable
  private static String getDollarQuotingIdent(Lexer baseLexer) {
    if (baseLexer.getTokenType() != SqlTokens.SQL_IDENT_DELIMITED) return null;
    String identText = baseLexer.getTokenText();
    return "$$".equals(identText) ? identText : null;
  }
}
