/*
 * Supplies helper predicates for the generated SQL*Plus parser, mostly delegating to Oracle SQL
 * and PL/SQL parsing so that SQL*Plus grammar rules can embed them. Each helper takes the
 * PsiBuilder and nesting level and returns whether it matched. The rest consume specific SQL*Plus
 * tokens, recognise a signed number, or test what precedes the current token.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.oracle.OraExpressionParsing;
import com.intellij.sql.dialects.oracle.OraGeneratedParser;
import com.intellij.sql.dialects.oracle.OraPlParsing;
import com.intellij.sql.psi.SqlTokens;

public class OrapGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean plStatement(PsiBuilder builder_, int level) {
    return OraPlParsing.pl_statement(builder_, level);
  }

  /**
   * A separator is either the delimiter token or the slash delimiter, tried in that order,
   * consuming at most one of them.
   */
  public static boolean consumeSeparator(PsiBuilder builder_, int level) {
    return consumeToken(builder_, SqlTokens.ORAP_DELIMITER_TOKEN)
        || consumeToken(builder_, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN);
  }

  public static boolean consumeVersion(PsiBuilder builder_, int level) {
    return consumeToken(builder_, OrapTokens.ORAP_VERSION_TOKEN);
  }

  public static boolean tableOptColumnList(PsiBuilder builder_, int level) {
    return OraGeneratedParser.table_opt_column_list(builder_, level);
  }

  public static boolean queryExpression(PsiBuilder builder_, int level) {
    return getParser(builder_).parseQueryExpression(builder_, level);
  }

  public static boolean parseExpression(PsiBuilder builder_, int level) {
    return OraExpressionParsing.value_expression(builder_, level);
  }

  public static boolean parseNumber(PsiBuilder builder_, int level) {
    boolean result_ = false;
    PsiBuilder.Marker marker_ = builder_.mark();

    // Takes at most one leading sign: "-5" and "+1.5" succeed. A lone "-" before a non-number
    // fails, and the rollback then restores the consumed sign.
    if (builder_.getTokenType() == SqlTokens.SQL_OP_PLUS || builder_.getTokenType() == SqlTokens.SQL_OP_MINUS) builder_.advanceLexer();
    if (builder_.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN || builder_.getTokenType() == SqlTokens.SQL_FLOAT_TOKEN) {
      builder_.advanceLexer();
      result_ = true;
    }

    if (!result_) marker_.rollbackTo();
    else marker_.drop();
    return result_;
  }

  /**
   * Reports whether whitespace precedes the current token by testing the first character of the
   * previous raw token, which includes whitespace tokens. At end of input it answers true.
   */
  public static boolean isWhiteSpace(PsiBuilder builder_, int level) {
    if (builder_.eof()) return true;

    char prevTokenStart = builder_.getOriginalText().charAt(builder_.rawTokenTypeStart(-1));
    return Character.isWhitespace(prevTokenStart);
  }
}
