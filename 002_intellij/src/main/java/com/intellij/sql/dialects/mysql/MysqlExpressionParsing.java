/*
 * Parses MySQL expressions into tree nodes through a PsiBuilder: CASE forms, parenthesized and ROW
 * value lists, INTERVAL literals, and the full operator chain from assignment down to JSON
 * extraction. root_expr first parses one prefix or primary form, then root_expr_0 loops, wrapping
 * the node just built in a binary node whenever the next operator's level is above the caller's
 * floor g. Each rule opens a marker section, tries its alternatives in order, and closes the
 * section so that a failed try rolls the builder back for the next alternative. Pinned rules
 * commit after their first item and then report errors or run a recovery rule instead of failing.
 * The depth l grows by one on each nested call and is checked by a recursion guard, and the Parser
 * fields at the end wrap rules so helpers that take a parser argument can call them.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;

/**
 * All members are static rules sharing one calling shape: the builder b, the nesting depth l, and
 * a boolean result that tells the caller whether the rule matched at the current token.
 */
public class MysqlExpressionParsing {

  /* ********************************************************** */
  // NOT? BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    // The recursion guard fails the rule once the depth l passes the library's limit, which keeps
    // deeply nested or looping input from overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    // Cheap rejection: unless the next token is BETWEEN or NOT, the rule returns false without
    // opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_BETWEEN, MysqlTypes.MYSQL_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT BETWEEN is tried first because the plain BETWEEN alternative cannot consume a leading
    // NOT; for "NOT LIKE" the first try fails and rolls back, and the plain BETWEEN try then fails
    // as well.
    r = between_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_BETWEEN);
    // On failure exit_section_ rolls the builder back to the marker, so a partial match consumes
    // nothing and the caller can try its next alternative.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 makes the pair all-or-nothing: NOT is kept only when BETWEEN follows, and otherwise
    // the section rollback restores the NOT.
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, MysqlTypes.MYSQL_NOT, MysqlTypes.MYSQL_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Recovery rule used after a pinned CASE clause fails: it succeeds only while the next token
    // is none of the clause boundaries and statement_recover also succeeds, so it stops before the
    // boundary tokens and leaves them for the CASE rules.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    // statement_recover is only reached once the boundary check has passed, so a boundary token is
    // never handed to it.
    r = r && MysqlGeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | WHEN | THEN | ELSE | END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // A _NOT_ section is a pure predicate: its inner match is always rolled back, so checking for
    // WHEN, THEN, ELSE or END here consumes no input.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // The result is inverted: a boundary token ahead makes recovery stop, and anything else lets
    // it continue.
    r = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | WHEN | THEN | ELSE | END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The reserved-keyword condition comes first; WHEN, THEN, ELSE and END are then checked with
    // the fast token match, since any one token settles the alternative.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Covers both CASE shapes: "CASE x WHEN 1 THEN 'a' ELSE 'b' END" takes x as the operand, while
    // "CASE WHEN x > 1 THEN 'a' END" has no operand and starts directly with the WHEN clauses; at
    // least one WHEN-THEN pair is required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The operand is optional, so its result is ignored and this part always matches; a failed
    // operand try has already rolled back inside its own section.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The operand is parsed only when the next token is not WHEN, so a searched CASE never has its
    // first WHEN read as an operand value.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    // Negative lookahead: WHEN is matched inside a _NOT_ section, which always rolls it back, and
    // the result is then inverted.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first WHEN-THEN pair is required; if it fails, r stays false, the loop is skipped and
    // the whole body fails.
    r = case_expr_when_then_clause(b, l + 1);
    // c records the builder position before each further pair so the loop can tell whether an
    // iteration consumed any tokens.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // If a pair reported success without moving the position, the guard reports it and ends the
      // loop, so a zero-width match cannot repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    // ELSE is optional; its result is ignored, so a CASE without ELSE still matches here.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // The section creates an ELSE_CLAUSE node; the frame name "<case expr else clause>" is what
    // error messages show when this rule is expected.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_ELSE_CLAUSE, "<case expr else clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ELSE);
    // Pin on ELSE: once the keyword is consumed the clause counts as present even if the value
    // after it is missing or broken.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    // On a pinned failure exit_section_ keeps the node, reports the error and runs
    // case_clause_recover, which skips tokens up to the next WHEN, THEN, ELSE, END or reserved
    // keyword.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    // Returns true when either the whole clause matched or the keyword pinned it; only a missing
    // ELSE makes the clause fail.
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    // Same pin-and-recover shape as the ELSE clause, building a THEN_CLAUSE node and committing as
    // soon as THEN is consumed.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_THEN_CLAUSE, "<case expr then clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    // Same pin-and-recover shape, building a WHEN_CLAUSE node; for "WHEN THEN 1" the WHEN clause
    // pins, reports the missing value and leaves THEN for the next clause.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_WHEN_CLAUSE, "<case expr when clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    // Wraps one WHEN clause and its THEN clause in a CASE_WHEN_THEN_CLAUSE node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    // Pinned on the whole WHEN clause, so a WHEN without its THEN is still kept as a pair, with
    // the error reported and recovery run.
    p = r; // pin = 1
    r = r && case_expr_then_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // OP_EQ | OP_NULLSAFE_EQ | OP_GE | OP_GT | OP_LE | OP_LT | OP_NEQ | OP_NEQ2
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each operator is a single token, so the first match ends the alternative chain; the smart
    // variant is used in this operator chain while the clause rules use plain matching.
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_NULLSAFE_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_GE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_GT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_LE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_LT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_NEQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_NEQ2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list value_expression>>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    boolean r;
    // The section carries the PARENTHESIZED_EXPRESSION type with _COLLAPSE_, which lets the
    // library avoid wrapping a list that consists of one inner node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    // The comma list is built from the value-expression parser held by MysqlDmlParsing, not from
    // this file's value_expression rule.
    r = MysqlGeneratedParser.comma_list(b, l + 1, MysqlDmlParsing.value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN query_or_value select_statement_tail_left?
  //                   | select_statement
  //                   | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    boolean r;
    // Alternatives in order: a parenthesized query or value with an optional trailing SELECT tail,
    // then a bare SELECT statement, then a comma list of values; the first one that matches wins.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = MysqlDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &LEFT_PAREN query_or_value select_statement_tail_left?
  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parenthesized form is only tried when the next token is a left parenthesis, so the other
    // alternatives start from the unchanged position.
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    r = r && evaluable_expression_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &LEFT_PAREN
  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead: LEFT_PAREN is checked and then rolled back,
    // leaving it for query_or_value to consume.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail_left?
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The tail is optional, so its result is ignored; it adds something only when the
    // parenthesized part turned out to be a query.
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOT? IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    // Quick check that the next token is IN or NOT before opening a section.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_IN, MysqlTypes.MYSQL_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT IN goes first, and pin 0 makes the pair all-or-nothing, so a NOT that is not followed by
    // IN is returned to the stream.
    r = in_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, MysqlTypes.MYSQL_NOT, MysqlTypes.MYSQL_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<parseNumber>> COMMA <<p_inner_list number>> RIGHT_PAREN
  static boolean interval_call_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_call_tail")) return false;
    // The function-call form of INTERVAL always starts with a left parenthesis, so any other next
    // token rejects it immediately.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    // Expected shape is "(n, n1, n2, ...)": one number, a comma, then a list of numbers handed to
    // p_inner_list through number_parser_, then the closing parenthesis.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && MysqlGeneratedParser.p_inner_list(b, l + 1, number_parser_);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN);
    // Any missing piece fails the section and rolls back all of it; unary_interval_expr relies on
    // this because it uses the rule only as a negative lookahead.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MICROSECOND |
  // SECOND |
  // MINUTE |
  // HOUR |
  // DAY |
  // WEEK |
  // MONTH |
  // QUARTER |
  // YEAR |
  // SECOND_MICROSECOND |
  // MINUTE_MICROSECOND |
  // MINUTE_SECOND |
  // HOUR_MICROSECOND |
  // HOUR_SECOND |
  // HOUR_MINUTE |
  // DAY_MICROSECOND |
  // DAY_SECOND |
  // DAY_MINUTE |
  // DAY_HOUR |
  // YEAR_MONTH
  static boolean interval_qualifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "interval_qualifier")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each qualifier is one distinct token, so order only affects speed; the compound forms such
    // as DAY_HOUR are their own tokens and do not clash with DAY or HOUR.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MICROSECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WEEK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_QUARTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_YEAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SECOND_MICROSECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MINUTE_MICROSECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MINUTE_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HOUR_MICROSECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HOUR_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HOUR_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY_MICROSECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_YEAR_MONTH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseParenContentQorV>>
  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_or_value")) return false;
    boolean r;
    // Wrapped as a collapsible PARENTHESIZED_EXPRESSION around the helper that parses parenthesis
    // content as either a query or a value.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, "<query or value>");
    r = SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // REGEXP | RLIKE | SOUNDS LIKE
  static boolean regexp_inner_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_inner_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_REGEXP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_RLIKE);
    // SOUNDS LIKE needs two tokens and is tried last as an all-or-nothing pair, so SOUNDS alone
    // consumes nothing.
    if (!r) r = regexp_inner_op_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SOUNDS LIKE
  private static boolean regexp_inner_op_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_inner_op_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, MysqlTypes.MYSQL_SOUNDS, MysqlTypes.MYSQL_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT regexp_inner_op | regexp_inner_op
  static boolean regexp_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT followed by an inner operator is tried first; if NOT is there but no REGEXP, RLIKE or
    // SOUNDS LIKE follows, the NOT is rolled back before the plain form is tried.
    r = regexp_op_0(b, l + 1);
    if (!r) r = regexp_inner_op(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT regexp_inner_op
  private static boolean regexp_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "regexp_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_NOT);
    r = r && regexp_inner_op(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression, pinned on an always-matching first item
  static boolean row_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    boolean r, p;
    // The section has no node type of its own; it exists so the pin and the recovery parser can
    // apply to one list element.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // row_element_0 always returns true, so p is always true and the rule always reports success
    // once past the recursion guard.
    r = row_element_0(b, l + 1);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    // A broken element therefore never fails the list: the error is reported and the comma,
    // parenthesis or semicolon recovery skips ahead so the next element or the closing parenthesis
    // can be read.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, MysqlDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  // always matches
  private static boolean row_element_0(PsiBuilder b, int l) {
    // Matches without consuming anything; it serves only as the first item that the pin attaches
    // to.
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_element row_element_list_separator>>
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The same always-true first item makes the list pinned, so row_element_list returns true even
    // when parseListAsTree fails; no recovery parser is given here.
    r = row_element_list_0(b, l + 1);
    p = r;
    // Elements and separators are handed to parseListAsTree as Parser objects through the
    // row_element and separator adapter fields.
    r = r && SqlGeneratedParserUtil.parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // COMMA | &value_expression_fast COMMA
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A real comma is taken first; the second alternative only runs when no comma is present.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    // Without a comma, the separator still matches if a value expression starts here: "(1 2)"
    // reports a missing comma before 2 and the list goes on to parse 2 as its next element.
    if (!r) r = row_element_list_separator_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The first item is a lookahead, so p becomes true without consuming anything whenever the
    // next tokens look like a value.
    r = row_element_list_separator_1_0(b, l + 1);
    p = r; // pin = 1
    // This comma match fails in that case because the comma alternative above already failed, and
    // the pinned exit reports the missing comma while still returning true.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    // Lookahead only: the fast value parse is rolled back so the element parser re-reads those
    // tokens as the next element.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = value_expression_fast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isQueryParsed>> select_statement_tail?
  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r, p;
    // A _LEFT_ section puts its marker before the node just completed, so a parenthesized query
    // already built becomes the first child of the new SELECT_STATEMENT node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, MysqlTypes.MYSQL_SELECT_STATEMENT, "<select statement tail left>");
    // Pinned on the isQueryParsed check: when it holds, the rule succeeds with or without a tail;
    // when it does not, the rule fails and the preceding node is left as it was.
    r = select_statement_tail_left_0(b, l + 1);
    p = r;
    r = r && select_statement_tail_left_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<isQueryParsed>>
  private static boolean select_statement_tail_left_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.isQueryParsed(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail?
  private static boolean select_statement_tail_left_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left_1")) return false;
    // The tail is optional, so only the isQueryParsed check decides whether the SELECT wrapper is
    // made.
    MysqlDmlParsing.select_statement_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_values_expr | <<parseCustomReferenceExpression>>
  public static boolean subquery_or_paren(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_or_paren")) return false;
    boolean r;
    // Collapsible EXPRESSION section: the operand of IN is either a parenthesized list or query,
    // or whatever the custom reference-expression helper accepts.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, MysqlTypes.MYSQL_EXPRESSION, "<subquery or paren>");
    // The parenthesized form is tried first and rejects any input that does not start with a left
    // parenthesis, so the reference form only sees other input.
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression_fast <<commaParenSemicolonFast>> | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    // Two paths: a quick simple-expression parse that must be followed by the
    // commaParenSemicolonFast check, and otherwise the full precedence parser.
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_0(b, l + 1);
    // Level -1 is below every operator level, so the full parser accepts the complete chain from
    // assignment down, for example "a := b OR c".
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast(b, l + 1);
    // If the quick parse matches but the following check fails, the whole quick path rolls back
    // and root_expr starts again from the original position.
    r = r && SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<isInCompletion>> <<parseSimpleExpression 5>>
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast_0(b, l + 1);
    // The simple-expression helper is called with level 5, while root_expr falls back to the same
    // helper with level 7.
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    // Negated predicate in a _NOT_ section: while isInCompletion holds the quick path is refused,
    // so value_expression always goes through root_expr.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !SqlGeneratedParserUtil.isInCompletion(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN row_element_list RIGHT_PAREN
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    // The left parenthesis is checked before any marker is made, so other input is rejected
    // without allocating a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    // The node is typed PARENTHESIZED_EXPRESSION with no frame name, pinned on the opening
    // parenthesis.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records an error if the element list fails, but the rule goes on to look for
    // the closing parenthesis.
    r = r && SqlGeneratedParserUtil.report_error_(b, row_element_list(b, l + 1));
    // The r = p && ... && r form tries RIGHT_PAREN whenever the opening parenthesis was consumed,
    // so "(" followed by ")" still consumes both and keeps the list's error.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  //  expression level
  // 0: OP_ASSIGN
  // 1: OR / OP_LOGICAL_OR
  // 2: XOR
  // 3: AND / OP_LOGICAL_AND
  // 4: unary NOT
  // 5: comparison, IS, LIKE, REGEXP, IN
  // 6: BETWEEN
  // 7: |
  // 8: &
  // 9: << >>
  // 10: + -
  // 11: * / DIV % MOD
  // 12: ^
  // 13: unary - + ~
  // 14: unary !
  // 15: unary BINARY, COLLATE
  // 16: INTERVAL
  // 18: -> ->>
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    // g is the floor level: only operators whose level is above g are joined by root_expr_0, so
    // callers pass a higher g to make the operand stop sooner.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // addVariant records "<expression>" as what is expected here, for error messages when nothing
    // below matches.
    SqlGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    // Prefix forms come first: NOT, unary minus, plus and invert, !, BINARY, INTERVAL, CASE, ROW
    // lists and parenthesized lists; each prefix rule parses its own operand at its own level.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = unary_not2_expr(b, l + 1);
    if (!r) r = unary_binary_expr(b, l + 1);
    if (!r) r = unary_interval_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = parenthesized_row_values_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    // Only when no prefix form applies is a plain operand parsed through the simple-expression
    // helper with level 7.
    if (!r) r = SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 7);
    // Pinned on the primary: once it is parsed, the rule returns true even if an operator that
    // follows lacks a valid right side.
    p = r;
    // Trace for "a + b * c" with g = -1: a is the primary, then '+' is taken at level 10 and its
    // right side is root_expr with g = 10; that call parses b, takes '*' because 10 < 11, and
    // parses c, so the result is a + (b * c).
    r = r && root_expr_0(b, l + 1, g);
    // The section gets no type here; node types come from the prefix rules and from the binary
    // nodes that root_expr_0 wraps around the result.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Loops over infix and postfix operators after a completed operand; each round either wraps the
   * current node in a new binary or BETWEEN node and continues, or closes an empty section and
   * stops.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      // Each round opens a _LEFT_ section so the node it finishes wraps the operand already built,
      // which keeps chains left-nested: "a - b - c" becomes (a - b) - c.
      Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // Assignment is only allowed at the outermost floor g < 0, and its right side is parsed
      // again with g = -1, so "a := b := c" nests to the right as a := (b := c).
      if (g < 0 && SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_ASSIGN)) {
        r = root_expr(b, l, -1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && or_expr_0(b, l + 1)) {
        // OR parses its right side with g = 1, so a second OR is not taken inside it; the loop
        // takes it instead, giving (a OR b) OR c.
        r = root_expr(b, l, 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_XOR)) {
        r = root_expr(b, l, 2);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && and_expr_0(b, l + 1)) {
        r = root_expr(b, l, 3);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && set_comparison_expr_0(b, l + 1)) {
        // The postfix forms here consume their own right side, so nothing more is parsed and r is
        // set to true.
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && is_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && like_expr_0(b, l + 1)) {
        // The right side of LIKE is parsed at level 5 with any error only reported, so the
        // optional ESCAPE part is still tried.
        r = SqlGeneratedParserUtil.report_error_(b, root_expr(b, l, 5));
        // like_expr_1 always succeeds, so the final r is just the right side's result.
        r = like_expr_1(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && regexp_op(b, l + 1)) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && in_expr_0(b, l + 1)) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && between_op(b, l + 1)) {
        // The lower bound is parsed at level 6, so the AND of "x BETWEEN 1 AND 2" is not consumed
        // as a logical AND, because AND joins only when g < 3.
        r = SqlGeneratedParserUtil.report_error_(b, root_expr(b, l, 6));
        // between_expr_1 then reads AND and the upper bound, and the node is typed
        // BETWEEN_EXPRESSION rather than a plain binary node.
        r = between_expr_1(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 7 && SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_BITWISE_OR)) {
        r = root_expr(b, l, 7);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_BITWISE_AND)) {
        r = root_expr(b, l, 8);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && shift_expr_0(b, l + 1)) {
        r = root_expr(b, l, 9);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 10);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 11);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_BITWISE_XOR)) {
        r = root_expr(b, l, 12);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 15 && collate_expr_0(b, l + 1)) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 18 && json_extract_expr_0(b, l + 1)) {
        // JSON extraction is the highest level; its right side at g = 18 takes no further
        // operator, so "a->'$.x' + 1" becomes (a->'$.x') + 1.
        r = root_expr(b, l, 18);
        SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the empty section is closed as a failure, which drops its marker,
        // and the loop ends.
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // r is the result of the last operator's right side, or true when no operator followed, so a
    // missing right operand is passed back to root_expr.
    return r;
  }

  // OP_LOGICAL_OR | OR
  private static boolean or_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The symbol form and the OR keyword share level 1 and build the same node type.
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_LOGICAL_OR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_LOGICAL_AND | AND
  private static boolean and_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "and_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The symbol form and the AND keyword share level 3.
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_LOGICAL_AND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_AND);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    // Cheap rejection unless the next token is NOT; without this check, forms such as "NOT IN"
    // seen at operand start would be tried as a prefix.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_NOT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_NOT); // op
    p = r; // pin = 1
    // The operand is parsed at level 4, so comparisons, which sit at level 5, bind tighter: "NOT a
    // = b" becomes NOT (a = b), while "NOT a AND b" becomes (NOT a) AND b.
    r = r && root_expr(b, l, 4);
    // The node is typed UNARY_EXPRESSION and pinned on NOT, so a NOT with a missing operand still
    // yields the node and an error.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Matches a comparison operator, then ANY, SOME or ALL, then a parenthesized query, as in "x =
   * ANY (SELECT ...)"; any missing part rolls the whole sequence back.
   */
  private static boolean set_comparison_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    r = r && MysqlDmlParsing.parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ANY | SOME | ALL
  private static boolean set_comparison_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_ANY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_SOME);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * IS NOT is tried before IS so that NOT becomes part of the operator; the right side, for
   * example NULL, is then parsed by root_expr at level 5.
   */
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, MysqlTypes.MYSQL_IS, MysqlTypes.MYSQL_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_IS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * NOT LIKE first, then plain LIKE; a NOT with no LIKE after it rolls back and is left for the
   * REGEXP, IN and BETWEEN forms tried later.
   */
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, MysqlTypes.MYSQL_NOT, MysqlTypes.MYSQL_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE expression)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    // ESCAPE is optional, so this part always matches.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE expression
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ESCAPE);
    // The escape expression is parsed from level -1, so it is not limited by the precedence of the
    // LIKE it belongs to.
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in_op subquery_or_paren
  private static boolean in_expr_0(PsiBuilder b, int l) {
    // IN is postfix: the operator and its parenthesized list, query or reference operand are
    // consumed together, so the loop adds no right side.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AND expression
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The AND here belongs to BETWEEN and is matched directly, outside the logical operator chain.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AND);
    // The upper bound also uses level 6, so "x BETWEEN 1 AND 2 AND y" leaves the second AND to the
    // loop, giving (x BETWEEN 1 AND 2) AND y.
    r = r && root_expr(b, l + 1, 6);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_LEFT_SHIFT | OP_RIGHT_SHIFT
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_LEFT_SHIFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_RIGHT_SHIFT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_MINUS | OP_PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OP_MUL | OP_DIV | DIV | OP_MODULO | MOD
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_MUL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_DIV);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_DIV);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_MODULO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_MOD);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_MINUS | OP_PLUS | OP_INVERT
  // level 13
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Operand at level 13 means "-a * b" becomes (-a) * b: the operand call stops before '*'
    // because 13 is not below 11, and root_expr's own loop then wraps the unary node.
    r = unary_expr_0(b, l + 1); // op
    p = r; // pin = 1
    // Only JSON extraction, level 18, and COLLATE, level 15, can still join inside the operand, so
    // "-a->'$.x'" negates the extracted value.
    r = r && root_expr(b, l, 13);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // OP_MINUS | OP_PLUS | OP_INVERT
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_INVERT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OP_NOT2
  // level 14
  public static boolean unary_not2_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not2_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_OP_NOT2)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_NOT2); // op
    p = r; // pin = 1
    // The ! operand is parsed at level 14, one step tighter than unary minus, so it still lets
    // COLLATE and JSON extraction bind inside it.
    r = r && root_expr(b, l, 14);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  public static boolean unary_binary_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_binary_expr")) return false;
    // BINARY is taken as a prefix only when it is the next token, checked before any marker is
    // made.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_BINARY)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_BINARY); // op
    p = r; // pin = 1
    // Level 15 stops the operand before COLLATE: "BINARY a COLLATE x" becomes (BINARY a) COLLATE
    // x, since the inner call cannot take COLLATE when g is 15.
    r = r && root_expr(b, l, 15);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COLLATE collation_ref
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_COLLATE);
    // The collation name comes from collation_ref; if it is missing, COLLATE is rolled back as
    // well and the loop does not take this branch.
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTERVAL !interval_call_tail expression interval_qualifier
  // level 16
  public static boolean unary_interval_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr")) return false;
    // Only INTERVAL as the next token can start this rule.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_INTERVAL)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // INTERVAL counts as the operator only when the function-call form does not follow, so
    // "INTERVAL(5, 1, 10)" is left to other rules while "INTERVAL 1 DAY" comes here.
    r = unary_interval_expr_0(b, l + 1); // op
    p = r; // pin = 1
    // The value is parsed at level 16, so binary operators in "INTERVAL 1 + 1 DAY" are not joined
    // into it and the qualifier is expected right after the 1.
    r = r && root_expr(b, l, 16);
    // The qualifier is required: once INTERVAL pinned, a missing DAY, HOUR or similar token is
    // reported, and the node is still built as INTERVAL_LITERAL.
    r = p && SqlGeneratedParserUtil.report_error_(b, interval_qualifier(b, l + 1)) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_INTERVAL_LITERAL, r, p, null);
    return r || p;
  }

  // INTERVAL !interval_call_tail
  private static boolean unary_interval_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_INTERVAL);
    r = r && unary_interval_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !interval_call_tail
  private static boolean unary_interval_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negative lookahead wrapped in a _NOT_ section, so the tried call form is rolled back and the
    // parenthesis stays in the stream for the value.
    r = !interval_call_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CASE case_expr_body END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_CASE)) return false;
    boolean r, p;
    // The CASE_EXPRESSION node is pinned on CASE and shares the "<expression>" frame name used by
    // root_expr.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CASE_EXPRESSION, "<expression>");
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_CASE);
    p = r; // pin = 1
    // A broken body is only reported, so parsing continues to look for END.
    r = r && SqlGeneratedParserUtil.report_error_(b, case_expr_body(b, l + 1));
    // END is tried whenever CASE was consumed, so "CASE END" still consumes END, builds the node
    // and reports the missing WHEN clause.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_END) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OP_EXTRACT | OP_EXTRACT2
  private static boolean json_extract_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "json_extract_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The two extraction operators share level 18 and build the same binary node type.
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_EXTRACT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_OP_EXTRACT2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROW LEFT_PAREN row_element_list RIGHT_PAREN
  public static boolean parenthesized_row_values_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_row_values_expr")) return false;
    // Only ROW as the next token can start this rule.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_ROW)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, "<expression>");
    // ROW and the left parenthesis are consumed as a pair with pin 2, so ROW without a following
    // parenthesis fails here and root_expr goes on to its next alternative.
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 2, MysqlTypes.MYSQL_ROW, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 2
    // The elements are the pinned row elements, so each one reports its own errors and the list
    // keeps going until the closing parenthesis.
    r = r && SqlGeneratedParserUtil.report_error_(b, row_element_list(b, l + 1));
    // The closing parenthesis is always tried once "ROW (" pinned, whatever the list produced.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN <<p_item <<parseParenContentQorV>>>> RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // Only a left parenthesis as the next token can start this rule.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_PARENTHESIZED_EXPRESSION, "<expression>");
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // The content between the parentheses is one item that the paren-content helper reads as
    // either a query or a value, passed to p_item through its adapter field.
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, parenthesized_values_expr_1_0_parser_));
    // As in the other pinned forms, the closing parenthesis is tried even after a content error,
    // and the PARENTHESIZED_EXPRESSION node is kept.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that lets exit_section_ run case_clause_recover as the recovery rule after a failed
   * CASE clause; like every adapter here it adds one to the depth l.
   */
  static final GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Adapter for the number helper, passed to p_inner_list for the number list of the INTERVAL call
   * form.
   */
  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
  /**
   * Adapter for the paren-content helper, passed to p_item by parenthesized_values_expr.
   */
  static final GeneratedParserUtilBase.Parser parenthesized_values_expr_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    }
  };
  /**
   * Separator adapter for parseListAsTree; it matches a comma, or a missing comma before a value,
   * which it reports.
   */
  static final GeneratedParserUtilBase.Parser row_element_list_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  /**
   * Element adapter for parseListAsTree; since row_element is pinned on an always-true item, it
   * reports success for every element it is given.
   */
  static final GeneratedParserUtilBase.Parser row_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
}
