/*
 * Lexes Oracle SQL by wrapping the generated _OracleLexer in the shared SqlLexer and adding a
 * lookahead step for Oracle's q-quoted strings. The static block registers the PL reserved
 * keywords and the dialect's token classes when the class loads. Each lookahead tries range
 * operators first, then a custom quotation, and falls back to the base lookahead only when both
 * decline.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._OracleLexer;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UseOfObsoleteCollectionType", "SpellCheckingInspection"})
public class OracleLexer extends SqlLexer {
  static {
    SqlTokenRegistry.initTypeMap(OraclePlReservedKeywords.class, null);
    initTokensAndFunctions(OracleElementTypes.ORACLE_SQL_FILE, OracleTokens.class, OracleReservedKeywords.class, OracleOptionalKeywords.class);
  }

  public OracleLexer() {
    super(OracleTokens.class, new _OracleLexer());
  }

  protected OracleLexer(Class tokenClass, FlexLexer flexLexer) {
    super(tokenClass, flexLexer);
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (!lookAheadRangeOperator(baseLexer) && !lookAheadCustomQuotation(baseLexer)) {
      super.lookAhead(baseLexer);
    }
  }

  private boolean lookAheadCustomQuotation(Lexer baseLexer) {
    String ident = getCustomEndingQuote(baseLexer);
    if (ident == null) return false;

    int identLen = ident.length();
    // For token text q'[abc]' starting at offset 10, indexOf gives 1 and the closing "]'" has
    // length 2, so stringStart is 13, the offset of the first character after the opening
    // delimiter.
    int stringStart = baseLexer.getTokenStart() + identLen + baseLexer.getTokenText().indexOf("'");

    return processCustomQuotation(baseLexer, ident, stringStart, false,
                                  SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN);
  }

  @Nullable
  private static String getCustomEndingQuote(Lexer baseLexer) {
    IElementType type = baseLexer.getTokenType();
    // Only a string token or a bad character can open a q-quote.
    if (type != SqlTokens.SQL_STRING_TOKEN && type != SqlTokens.BAD_CHARACTER) return null;

    String text = baseLexer.getTokenText();
    int index = text.indexOf('\'');
    // A quote that is the token's last character leaves no delimiter to read.
    if (index + 1 >= text.length()) return null;
    // With the quote at index 0 there is no prefix, and '\0' fails the Q check below.
    char prefix = index > 0 ? text.charAt(index - 1) : '\0';
    if (prefix != 'Q' && prefix != 'q') return null;

    char delimiter = text.charAt(index + 1);
    if (delimiter == '(') return ")'";
    if (delimiter == '<') return ">'";
    if (delimiter == '{') return "}'";
    if (delimiter == '[') return "]'";
    // Any other delimiter closes with itself, so q'!abc!' ends at "!'".
    return delimiter + "'";
  }
}
