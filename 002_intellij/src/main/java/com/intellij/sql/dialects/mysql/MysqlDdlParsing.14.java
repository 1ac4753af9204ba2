package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {
  /**
   * This is a shared parser for a single user reference, passed to comma_list wherever a list of
   * users is parsed.
   */
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one so the recursion guard counts this nested call.
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    }
  };

  // MAX_QUERIES_PER_HOUR number
  private static boolean resource_option_0(PsiBuilder b, int l) {
    // These four resource options share one shape. Once the keyword is consumed they count as
    // matched even when the number after it is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_QUERIES_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p after the keyword keeps an enclosing alternation from trying other options on
    // the same token.
    return r || p;
  }

  // MAX_UPDATES_PER_HOUR number
  private static boolean resource_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_UPDATES_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_CONNECTIONS_PER_HOUR number
  private static boolean resource_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_CONNECTIONS_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_USER_CONNECTIONS number
  private static boolean resource_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_USER_CONNECTIONS);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ================================ REVOKE =======================================
  // revoke_statement ::= REVOKE (ALL PRIVILEGES comma GRANT OPTION | PROXY ON user_reference | privilege_list grant_target_clause) revoke_tail

  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    // This look-ahead avoids opening a marker when the statement cannot start here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_REVOKE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_REVOKE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REVOKE);
    // Pinning on the first token means that from REVOKE onward this is treated as a revoke
    // statement no matter what follows.
    boolean p = r; // pin = 1
    // report_error_ records a missing privilege clause as an error instead of abandoning the
    // statement. Because REVOKE is pinned, parsing carries on with the tail.
    r = r && SqlGeneratedParserUtil.report_error_(b, revoke_statement_1(b, l + 1));
    // revoke_tail runs even when the middle part failed, as long as REVOKE was consumed. This lets
    // the parser recover and still build a FROM list after a broken privilege clause. The && r at
    // the end keeps the overall result false.
    r = p && revoke_tail(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once REVOKE is consumed, p is true, so this returns true even on errors. Callers then do not
    // backtrack and try another statement kind for the same text.
    return r || p;
  }

  // ALL PRIVILEGES comma GRANT OPTION | PROXY ON user_reference | privilege_list grant_target_clause
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The fixed sequence ALL PRIVILEGES , GRANT OPTION is tried first. Whichever alternative
    // succeeds first wins, so moving privilege_list ahead of it would change which one claims
    // input that starts with ALL.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_ALL, MYSQL_PRIVILEGES, MYSQL_COMMA, MYSQL_GRANT, MYSQL_OPTION);
    // This branch is reached only when the ALL PRIVILEGES sequence did not match completely.
    if (!r) r = revoke_statement_1_1(b, l + 1);
    if (!r) r = revoke_statement_1_2(b, l + 1);
    // On failure the section rolls the builder back to where this alternative started, so the next
    // alternative sees the original tokens.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PROXY ON user_reference
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // privilege_list grant_target_clause
  private static boolean revoke_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // revoke_tail ::= FROM user_reference ( comma user_reference )*

  static boolean revoke_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_tail")) return false;
    // FROM is required; without it revoke_tail fails before opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FROM);
    // This parses one or more user references separated by commas, using user_ref_parser_ for each
    // item.
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number (comma number)? RIGHT_PAREN
  static boolean scale_and_opt_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // After LEFT_PAREN is pinned, a missing number or closing parenthesis is reported but the
    // whole construct still counts as parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_opt_precision_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean scale_and_opt_precision_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_2")) return false;
    // The result is ignored, so "(10)" and "(10, 2)" are both accepted. An unmatched comma is
    // rolled back by the inner section.
    scale_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // comma number
  private static boolean scale_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number comma number RIGHT_PAREN
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // Unlike scale_and_opt_precision, the comma and second number are required here. "(10, 2)"
    // matches; "(10)" yields an error but stays pinned.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schedule_clause ::= AT value_expression (plus_interval)* | EVERY schedule_interval (STARTS value_expression (plus_interval)*)? (ENDS value_expression (plus_interval)*)?

  public static boolean schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause")) return false;
    // This is a cheap look-ahead so no marker is opened unless the next token is AT or EVERY. The
    // label names the clause in "expected" error messages.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<schedule clause>", MYSQL_AT, MYSQL_EVERY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SCHEDULE_CLAUSE, "<schedule clause>");
    r = schedule_clause_0(b, l + 1);
    if (!r) r = schedule_clause_1(b, l + 1);
    // Each branch is pinned on its own keyword, so after AT has been consumed a failure inside it
    // still returns true. In that case the EVERY branch is never tried for the same input.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AT value_expression (plus_interval)*
  private static boolean schedule_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The guard ends the loop when plus_interval reports success without moving the position.
      // Without it, a zero-length match would spin forever.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_0_2", c)) break;
    }
    return true;
  }

  // EVERY schedule_interval (STARTS value_expression (plus_interval)*)? (ENDS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_EVERY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, schedule_interval(b, l + 1));
    // The STARTS group is optional and its wrapper always returns true. Any error it reports comes
    // from inside the group once STARTS has matched.
    r = p && SqlGeneratedParserUtil.report_error_(b, schedule_clause_1_2(b, l + 1)) && r;
    // ENDS is optional and may follow with or without STARTS. For example, "EVERY 1 DAY ENDS x"
    // parses with STARTS absent.
    r = p && schedule_clause_1_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STARTS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2")) return false;
    // The result is ignored because an absent STARTS group is valid. The inner section rolls back
    // whatever it partly consumed.
    schedule_clause_1_2_0(b, l + 1);
    return true;
  }

  // STARTS value_expression (plus_interval)*
  private static boolean schedule_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STARTS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_2_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_1_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // This is the same empty-match guard as the AT branch, applied to the intervals after
      // STARTS.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_1_2_0_2", c)) break;
    }
    return true;
  }

  // (ENDS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3")) return false;
    // The result is ignored because an absent ENDS group is valid.
    schedule_clause_1_3_0(b, l + 1);
    return true;
  }

  // ENDS value_expression (plus_interval)*
  private static boolean schedule_clause_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_ENDS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_3_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_1_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // This is the same empty-match guard as the AT branch, applied to the intervals after ENDS.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_1_3_0_2", c)) break;
    }
    return true;
  }

  // schedule_interval ::= (NUMBER | STRING) (YEAR_MONTH | QUARTER | MONTH | DAY_HOUR | HOUR_MINUTE | MINUTE_SECOND | WEEK | SECOND | YEAR | DAY_MINUTE | DAY_SECOND | DAY | HOUR_SECOND | HOUR | MINUTE)

  static boolean schedule_interval(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The interval needs a quantity and a unit, in that order. If either is missing, the whole
    // section is rolled back.
    r = schedule_interval_0(b, l + 1);
    r = r && schedule_interval_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER | STRING
  private static boolean schedule_interval_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // The quantity may be a number literal or a string literal, and the number is tried first.
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // YEAR_MONTH | QUARTER | MONTH | DAY_HOUR | HOUR_MINUTE | MINUTE_SECOND | WEEK | SECOND | YEAR | DAY_MINUTE | DAY_SECOND | DAY | HOUR_SECOND | HOUR | MINUTE
  private static boolean schedule_interval_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one unit keyword is consumed. Compound units such as YEAR_MONTH are single tokens,
    // not YEAR followed by MONTH.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_YEAR_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_QUARTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MINUTE_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_WEEK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_YEAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MINUTE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // server_option: one of seven alternatives, tried in order

  static boolean server_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order and the first success wins. Each failed alternative
    // restores the position before the next one runs.
    r = server_option_0(b, l + 1);
    if (!r) r = server_option_1(b, l + 1);
    if (!r) r = server_option_2(b, l + 1);
    if (!r) r = server_option_3(b, l + 1);
    if (!r) r = server_option_4(b, l + 1);
    if (!r) r = server_option_5(b, l + 1);
    if (!r) r = server_option_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HOST string_literal
  private static boolean server_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each option is a keyword followed by a string literal, as in HOST 'h'. A keyword without a
    // string fails and is rolled back.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOST);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE string_literal
  private static boolean server_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DATABASE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USER string_literal
  private static boolean server_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_USER);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
