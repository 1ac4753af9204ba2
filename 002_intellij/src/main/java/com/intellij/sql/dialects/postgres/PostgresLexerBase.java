/*
 * Extends the generic SQL lexer with PostgreSQL lookahead. Each time the base lexer yields a
 * token, lookAhead tries several recognizers in a fixed order, and the first one that reports a
 * match consumes the input itself. The recognizers cover dollar-quoted strings, positional
 * parameters such as $1, and multi-character custom operators. If none matches, the SQL lexer's
 * default handling applies.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresLexerBase extends SqlLexer {
  /**
   * Group 1 is the leading dollar-quote tag, e.g. $body$ for the text $body$x.
   */
  private static final Pattern DOLLAR_QUOTE = Pattern.compile("^(\\$\\w*\\$).*$");
  /**
   * Order matters: the characters from index 7 on are the ones that let an operator end in + or -.
   */
  public static final String OP_CHARS = "+-*/<>=~!@#%^&|`?";

  protected PostgresLexerBase(Class tokenClass, FlexLexer flexLexer) {
    super(tokenClass, flexLexer);
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (lookAheadRangeOperator(baseLexer)) return;
    if (lookAheadCustomQuotation(baseLexer)) return;
    if (lookAheadVariable(baseLexer)) return;
    if (lookAheadCustomOperator(baseLexer)) return;
    super.lookAhead(baseLexer);
  }

  // positional parameters like $1
  protected boolean lookAheadVariable(Lexer baseLexer) {
    CharSequence text = baseLexer.getBufferSequence();
    int tokenStart = baseLexer.getTokenStart();
    int len = baseLexer.getBufferEnd();
    // A '$' followed by a digit starts a parameter; e.g. in "$12+1" the digit loop stops at '+',
    // giving the identifier $12.
    if (len > tokenStart + 1 && text.charAt(tokenStart) == '$') {
      char nextChar = text.charAt(tokenStart + 1);
      if (nextChar >= '0' && nextChar <= '9') {
        int tokenEnd;
        for (tokenEnd = tokenStart + 2; tokenEnd < len; tokenEnd++) {
          char c = text.charAt(tokenEnd);
          if (c < '0' || c > '9') {
            break;
          }
        }
        addToken(tokenEnd, SqlTokens.SQL_IDENT);
        baseLexer.start(text, tokenEnd, baseLexer.getBufferEnd(), 0);
        return true;
      }
    }
    return false;
  }

  private boolean lookAheadCustomOperator(Lexer baseLexer) {
    CharSequence bufferSequence = baseLexer.getBufferSequence();
    int tokenStart = baseLexer.getTokenStart();
    int tokenEnd = baseLexer.getTokenEnd();
    int bufferEnd = baseLexer.getBufferEnd();

    // Runs to bufferEnd inclusive, so the extra step reads char 0 and closes an operator at the
    // buffer end.
    for (int i = tokenStart; i <= bufferEnd; i++) {
      char ch = i < bufferEnd ? bufferSequence.charAt(i) : 0;
      int idx = ch > 0 ? OP_CHARS.indexOf(ch) : -1;
      if (idx == -1) {
        if (i == tokenStart) return false;
        String op = bufferSequence.subSequence(tokenStart, i).toString();

        // the operator ends before any comment start
        int fix1 = op.indexOf("--");
        int fix2 = op.indexOf("/*");
        int p = Math.min(fix2 < 0 ? i : tokenStart + fix2, fix1 < 0 ? i : tokenStart + fix1);

        // A single trailing '?' is dropped but "??" is kept; this test looks at the whole run,
        // before the comment cut.
        boolean qRemoved = op.charAt(op.length() - 1) == '?' && op.length() > 1 && op.charAt(op.length() - 2) != '?';
        p = qRemoved ? p - 1 : p;
        // A result equal to the base lexer's own token is left to the default handling.
        if (p == tokenEnd) return false;

        boolean anychar = false;
        int oplen = p - tokenStart;
        for (int j = 0; j < oplen; j++) {
          char c = op.charAt(j);
          anychar |= (OP_CHARS.indexOf(c) >= 7);
        }

        // Shortens from the right until the operator does not end in + or - (unless one of
        // ~!@#%^&|`? occurs), keeping at least two characters; e.g. "<=-5" rejects "<=-" and emits
        // "<=". After a dropped '?', an invalid candidate emits up to p + 1 instead.
        for (int j = p; j - tokenStart >= 2; j--) {
          int oplen1 = j - tokenStart;
          boolean valid = anychar || op.charAt(oplen1 - 1) != '+' && op.charAt(oplen1 - 1) != '-';
          int offs = j;
          if (!valid && qRemoved) {
            offs = p + 1;
            valid = true;
          }
          if (valid) {
            addToken(offs, SqlTokens.PG_OP_CUSTOM);
            baseLexer.start(bufferSequence, offs, bufferEnd, 0);
            return true;
          }
        }
        return false;
      }
    }

    return false;
  }

  private boolean lookAheadCustomQuotation(@NotNull Lexer baseLexer) {
    String identifier = getDollarQuotingIdent(baseLexer);
    if (identifier == null) return false;
    int len = identifier.length();
    // The body starts right after the tag, e.g. 6 characters past the start for $body$.
    int stringStart = baseLexer.getTokenStart() + len;
    baseLexer.advance();
    return processCustomQuotation(baseLexer, identifier, stringStart, false, SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @Nullable
  private static String getDollarQuotingIdent(@NotNull Lexer baseLexer) {
    IElementType tokenType = baseLexer.getTokenType();
    // Only delimited identifiers and bad characters can carry a dollar tag.
    String identText = tokenType == SqlTokens.SQL_IDENT_DELIMITED || tokenType == TokenType.BAD_CHARACTER ? baseLexer.getTokenText() : null;
    if (identText == null) return null;
    if (tokenType == TokenType.BAD_CHARACTER) {
      Matcher matcher = DOLLAR_QUOTE.matcher(identText);
      return matcher.lookingAt() ? matcher.group(1) : null;
    }
    else {
      int len = identText.length();
      // "$$" is the shortest accepted tag.
      return len >= 2 && identText.charAt(0) == '$' && identText.charAt(len - 1) == '$'
             ? identText : null;
    }
  }
}
