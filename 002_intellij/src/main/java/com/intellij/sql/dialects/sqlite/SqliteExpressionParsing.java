/*
 * Parses SQLite expressions into a PsiBuilder tree, where each method consumes tokens and returns
 * whether its rule matched. Markers from enter_section_ either become nodes or are rolled back by
 * exit_section_ when a rule fails. root_expr reads one operand and then hands off to root_expr_0,
 * which chains binary and postfix operators by priority. CASE clauses and parenthesized row lists
 * commit on their opening token and use recovery parsers to skip bad input. Every method takes a
 * depth l, passes l + 1 down, and returns false once recursion_guard_ rejects the depth.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;

/**
 * Holds only static rule methods plus three Parser objects that wrap rules so they can be passed
 * as callbacks to shared helpers.
 */
public class SqliteExpressionParsing {
  /**
   * Matches the operator part of BETWEEN, either NOT BETWEEN or plain BETWEEN; the operands are
   * parsed by root_expr_0.
   */
  static boolean between_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op")) return false;
    // Cheap lookahead: unless the next token is BETWEEN or NOT, return at once without creating a
    // marker.
    if (!nextTokenIsSmart(b, SQLITE_BETWEEN, SQLITE_NOT)) return false;
    Marker m = enter_section_(b);
    // The two-token NOT BETWEEN form is tried first; if NOT is followed by something else,
    // between_op_0 rolls back and only a bare BETWEEN can still match.
    boolean r = between_op_0(b, l + 1);
    r = r || consumeTokenSmart(b, SQLITE_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 both tokens must be present; a NOT without BETWEEN makes the whole pair fail and
    // the section is rolled back.
    r = consumeTokensSmart(b, 0, SQLITE_NOT, SQLITE_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Recovery predicate for CASE clauses: it succeeds, so tokens keep being skipped, only while the
   * current position is not a clause keyword or reserved keyword and statement_recover also
   * succeeds.
   */
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    Marker m = enter_section_(b);
    boolean r = case_clause_recover_0(b, l + 1);
    // Both tests must hold, so skipping also stops wherever statement_recover fails.
    r = r && SqliteGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    // A _NOT_ section is a negative lookahead: whatever case_clause_recover_0_0 consumes is rolled
    // back and only the negated result remains.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition is checked before WHEN, THEN, ELSE and END, so a reserved keyword
    // alone is enough to end skipping.
    r = reservedKeywordCondition(b, l + 1);
    r = r || consumeTokenFast(b, SQLITE_WHEN);
    r = r || consumeTokenFast(b, SQLITE_THEN);
    r = r || consumeTokenFast(b, SQLITE_ELSE);
    r = r || consumeTokenFast(b, SQLITE_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The body of CASE … END: an optional base expression, one or more WHEN … THEN clauses, then an
   * optional ELSE clause, in that order.
   */
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    Marker m = enter_section_(b);
    boolean r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The base expression is optional, so the result is ignored and this step always succeeds;
    // "CASE WHEN x THEN 1 END" has no base expression.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    // Negative lookahead so that in "CASE WHEN …" the WHEN keyword is not taken as the start of a
    // base expression.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, SQLITE_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one WHEN … THEN clause is required; if the first one fails, the loop below exits at
    // once and the body fails.
    r = case_expr_when_then_clause(b, l + 1);
    while (true) {
      int c = current_position_(b);
      if (!r) break;
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // Ends the loop when an iteration succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // ELSE is optional, so its result is dropped.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  // <case expr else clause>
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    // The ELSE keyword is the pin: once it is consumed, a missing value still leaves the node in
    // place with an error, and case_clause_recover_parser_ skips ahead to the next clause keyword.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_ELSE_CLAUSE, "<case expr else clause>");
    boolean r, p;
    r = consumeToken(b, SQLITE_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // <case expr then clause>
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    // Same pattern as the ELSE clause: THEN is the pin, and on a bad value the recovery skips to
    // WHEN, THEN, ELSE, END or a reserved keyword.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_THEN_CLAUSE, "<case expr then clause>");
    boolean r, p;
    r = consumeToken(b, SQLITE_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // <case expr when clause>
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    // WHEN is the pin, so "WHEN THEN 1" still yields a WHEN node, with an error for the missing
    // expression.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_WHEN_CLAUSE, "<case expr when clause>");
    boolean r, p;
    r = consumeToken(b, SQLITE_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // <case expr when then clause>
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    // Pinned on a complete WHEN clause; a missing THEN clause after it is reported but the pair
    // node is kept, so the body loop can go on to the next WHEN.
    Marker m = enter_section_(b, l, _NONE_, SQLITE_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    boolean r, p;
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /**
   * Matches any one of eight comparison tokens; alternatives are tried in order and the first that
   * matches is consumed.
   */
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_OP_EQ);
    r = r || consumeTokenSmart(b, SQLITE_OP_EQQ);
    r = r || consumeTokenSmart(b, SQLITE_OP_GE);
    r = r || consumeTokenSmart(b, SQLITE_OP_GT);
    r = r || consumeTokenSmart(b, SQLITE_OP_LE);
    r = r || consumeTokenSmart(b, SQLITE_OP_LT);
    r = r || consumeTokenSmart(b, SQLITE_OP_NEQ);
    r = r || consumeTokenSmart(b, SQLITE_OP_NEQ2);
    exit_section_(b, m, null, r);
    return r;
  }

  // <evaluable comma list expression>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    // With _COLLAPSE_ the PARENTHESIZED_EXPRESSION node is kept only when the comma list yields
    // more than one child; a single value is left as it is.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    boolean r;
    r = SqliteGeneratedParser.comma_list(b, l + 1, SqliteDmlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <evaluable expression>
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    boolean r;
    // Alternatives in order: a parenthesized query or value list with an optional select tail,
    // then a bare select statement, then a comma list of value expressions.
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = SqliteDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    r = r && evaluable_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    // _AND_ is a positive lookahead: the left paren must be next but is not consumed here, because
    // query_or_value parses it.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The tail is optional; the step succeeds even when select_statement_tail_left does not match.
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /**
   * Matches IN or NOT IN, trying the two-token form first so that a NOT followed by something
   * other than IN is rolled back.
   */
  static boolean in_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op")) return false;
    if (!nextTokenIsSmart(b, SQLITE_IN, SQLITE_NOT)) return false;
    Marker m = enter_section_(b);
    boolean r = in_op_0(b, l + 1);
    r = r || consumeTokenSmart(b, SQLITE_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, SQLITE_NOT, SQLITE_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parses "(" content ")", where the content may be a query or a values list; the left paren is
   * the pin.
   */
  public static boolean parenthesized_query_or_values(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_or_values")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, null);
    boolean r, p;
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    // report_error_ records a bad content part but lets parsing go on, so the right paren is still
    // looked for.
    r = r && report_error_(b, parseParenContentQorV(b, l + 1));
    // p comes first so the right paren is consumed whenever "(" was, even if the content failed; r
    // then carries the combined result.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_or_value")) return false;
    // Collapses to a PARENTHESIZED_EXPRESSION only when parseParenContentQorV produced more than
    // one child.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_PARENTHESIZED_EXPRESSION, "<query or value>");
    boolean r;
    r = parseParenContentQorV(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * One element of a parenthesized row; the empty row_element_0 always succeeds, so the rule is
   * pinned before any token is read.
   */
  static boolean row_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Because p is true from here on, row_element returns true even when no expression follows;
    // the error is recorded and comma_paren_semicolon_recover_parser_ skips to a comma, paren or
    // semicolon.
    r = row_element_0(b, l + 1);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, SqliteDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  static boolean row_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = row_element_list_0(b, l + 1);
    p = r;
    // Parses elements separated by row_element_list_separator, nesting them as a tree rather than
    // as a flat list.
    r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Accepts a comma, or detects a missing comma: when a value expression starts where a separator
   * should be, the separator is still taken as present and an error is reported.
   */
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_COMMA);
    // Example "(1 2)": after 1 there is no comma, the lookahead parses 2, the section is pinned,
    // the comma is missing, and the separator returns true with an error so 2 is still read as the
    // next element.
    r = r || row_element_list_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, SQLITE_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // Run as a positive _AND_ lookahead, so the fast parse of the next value is rolled back and
    // only tells whether one starts here.
    r = value_expression_fast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left")) return false;
    // _LEFT_ wraps the node just before the current position in a SELECT_STATEMENT node; this only
    // happens when isQueryParsed accepts it.
    Marker m = enter_section_(b, l, _LEFT_, SQLITE_SELECT_STATEMENT, "<select statement tail left>");
    boolean r, p;
    // Pinned on isQueryParsed, and select_statement_tail_left_1 always succeeds, so the rule
    // matches exactly when isQueryParsed does.
    r = select_statement_tail_left_0(b, l + 1);
    p = r;
    r = r && select_statement_tail_left_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean select_statement_tail_left_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = isQueryParsed(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean select_statement_tail_left_1(PsiBuilder b, int l) {
    return true;
  }

  /**
   * Tries the fast simple-expression path first and, if it fails, rolls back and runs the full
   * operator parser root_expr with priority -1, which lets every binary operator through.
   */
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast(b, l + 1);
    // The fast result counts only if commaParenSemicolonFast also succeeds right after it;
    // otherwise the whole section is rolled back and root_expr takes over.
    r = r && commaParenSemicolonFast(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast_0(b, l + 1);
    // Priority 5 is passed to parseSimpleExpression here, while root_expr itself passes 7.
    r = r && parseSimpleExpression(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead on isInCompletion: the fast path is skipped when isInCompletion succeeds,
    // so in that case value_expression always goes through root_expr.
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * A parenthesized row of values used as the right side of IN; the cheap token check avoids
   * opening a marker when no left paren follows.
   */
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = value_paren_expression_0(b, l + 1);
    r = r && parenthesized_values_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Reads one operand, choosing the first of several prefix forms that matches, and then lets
   * root_expr_0 attach operators whose priority is above g.
   */
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Adds "<expression>" to the expected items used when this position fails.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Order matters: subquery_expr must come before parenthesized_values_expr so that "(SELECT …"
    // becomes a subquery, and parseSimpleExpression is the last fallback.
    r = unary_not_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = unary_binary_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    // Once any operand has been read the rule is pinned, so a failing operator tail still returns
    // true with its errors kept.
    p = r;
    r = r && root_expr_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // g is the priority of the enclosing operator; only operators binding tighter are consumed here
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    // Each iteration tries the operators from lowest to highest priority; an operator is taken
    // only if its level is above g, and its right operand is parsed with that level, so equal
    // levels group to the left.
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Example "a OR b AND c" at g = -1: OR is taken, root_expr(0) reads b, and AND (level 1 > 0)
      // is taken inside it, giving a OR (b AND c).
      if (g < 0 && consumeTokenSmart(b, SQLITE_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, SQLITE_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_op(b, l + 1)) {
        // Example "x BETWEEN 1 AND 2": the lower bound is parsed at level 5, so the AND stops it
        // (AND needs g < 1), and between_expr_1 then takes AND and the upper bound.
        r = report_error_(b, root_expr(b, l, 5));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, SQLITE_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        // Comparison, IS, LIKE and IN share level 5; since the right side is parsed at 5, "a = b =
        // c" groups as (a = b) = c.
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && is_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && like_expr_0(b, l + 1)) {
        r = report_error_(b, root_expr(b, l, 5));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && in_expr_0(b, l + 1)) {
        // in_expr_0 has already parsed the right side itself, so no recursive call is needed.
        r = true;
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && consumeTokenSmart(b, SQLITE_OP_BITWISE_OR)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && consumeTokenSmart(b, SQLITE_OP_BITWISE_AND)) {
        r = root_expr(b, l, 7);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && shift_expr_0(b, l + 1)) {
        // Shift is level 8; its right side binds only +, -, *, / and the higher operators.
        r = root_expr(b, l, 8);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && add_sub_expr_0(b, l + 1)) {
        // Example "a - b - c": after "-", root_expr(9) reads b and stops at the second "-" (9 is
        // not below 9), so the loop builds (a - b) and then subtracts c.
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && mul_div_expr_0(b, l + 1)) {
        // Multiplication, division and modulo are level 10, above addition, so "a + b * c" groups
        // as a + (b * c).
        r = root_expr(b, l, 10);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && collate_expr_0(b, l + 1)) {
        // COLLATE takes a collation name, not an expression, so no right operand is parsed.
        r = true;
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 13 && unary_nulltest_expr_0(b, l + 1)) {
        // Postfix null tests wrap the left operand as a UNARY_EXPRESSION instead of a binary one.
        r = true;
        exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 14 && consumeTokenSmart(b, SQLITE_OP_LOGICAL_OR)) {
        // The token at level 14 is the highest-priority operator here, so it is taken even inside
        // unary and BINARY operands.
        r = root_expr(b, l, 14);
        exit_section_(b, l, m, SQLITE_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched: the unused marker is dropped and r keeps the result of the last
        // operator, which is true if none was read.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    // Prefix NOT; its operand is parsed at level 2, so "NOT a = b" is NOT (a = b) but "NOT a AND
    // b" is (NOT a) AND b.
    if (!nextTokenIsSmart(b, SQLITE_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, SQLITE_NOT);
    p = r;
    r = p && root_expr(b, l, 2);
    exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Second half of BETWEEN: AND is required here, and the upper bound is parsed at level 5 like
    // the lower one.
    r = consumeToken(b, SQLITE_AND);
    r = r && root_expr(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    // CASE is the pin: the CASE_EXPRESSION node is kept even if the body or END is missing.
    if (!nextTokenIsSmart(b, SQLITE_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_CASE_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, SQLITE_CASE);
    p = r;
    r = r && report_error_(b, case_expr_body(b, l + 1));
    // END is still consumed when the body reported an error, so one broken clause does not spill
    // past the closing keyword.
    r = p && consumeToken(b, SQLITE_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * IS with an optional NOT; the right side is parsed by root_expr_0 at level 5.
   */
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_IS);
    r = r && is_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1")) return false;
    consumeTokenSmart(b, SQLITE_NOT);
    return true;
  }

  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Optional NOT followed by one of LIKE, REGEXP, GLOB or MATCH; for "x NOT NULL" the NOT is
    // consumed, no LIKE-like token follows, and the section rolls back.
    r = like_expr_0_0(b, l + 1);
    r = r && like_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, SQLITE_NOT);
    return true;
  }

  private static boolean like_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_LIKE);
    r = r || consumeTokenSmart(b, SQLITE_REGEXP);
    r = r || consumeTokenSmart(b, SQLITE_GLOB);
    r = r || consumeTokenSmart(b, SQLITE_MATCH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // The ESCAPE part is optional, so its result is ignored.
    like_expr_1_0(b, l + 1);
    return true;
  }

  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQLITE_ESCAPE);
    // The escape value is parsed with priority -1, so any operator may follow ESCAPE.
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The IN operator and its right side are parsed as one unit; if no right side matches, the
    // consumed IN is rolled back too.
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Right-side forms tried in order: a table reference, a parenthesized subquery, a
    // parenthesized value list, then parseCustomReferenceExpression.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Left or right shift; the first that matches is consumed.
   */
  private static boolean shift_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shift_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_OP_LEFT_SHIFT);
    r = r || consumeTokenSmart(b, SQLITE_OP_RIGHT_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Binary minus or plus; the same tokens are also tried as prefix signs by unary_expr_0.
   */
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_OP_MINUS);
    r = r || consumeTokenSmart(b, SQLITE_OP_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Multiplication, division or modulo, tried in that order.
   */
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_OP_MUL);
    r = r || consumeTokenSmart(b, SQLITE_OP_DIV);
    r = r || consumeTokenSmart(b, SQLITE_OP_MODULO);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Prefix -, + or ~; the operand is parsed at level 11, so "-a * b" groups as (-a) * b.
   */
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    // Pinned on the sign, so a sign with no operand still yields a UNARY_EXPRESSION node with an
    // error.
    r = p && root_expr(b, l, 11);
    exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_OP_MINUS);
    r = r || consumeTokenSmart(b, SQLITE_OP_PLUS);
    r = r || consumeTokenSmart(b, SQLITE_OP_INVERT);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean unary_binary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_binary_expr")) return false;
    // Prefix BINARY; its operand at level 12 admits only the null tests and the level-14 operator,
    // not COLLATE, whose check needs g < 12.
    if (!nextTokenIsSmart(b, SQLITE_BINARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, SQLITE_BINARY);
    p = r;
    r = p && root_expr(b, l, 12);
    exit_section_(b, l, m, SQLITE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_COLLATE);
    // A collation reference must follow COLLATE, or both tokens are rolled back and the loop tries
    // the next operator.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unary_nulltest_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_nulltest_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_ISNULL);
    r = r || consumeTokenSmart(b, SQLITE_NOTNULL);
    // ISNULL and NOTNULL are single tokens; the two-token NOT NULL form needs both tokens with pin
    // 0.
    r = r || parseTokensSmart(b, 0, SQLITE_NOT, SQLITE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr")) return false;
    // _COLLAPSE_ keeps the PARENTHESIZED_QUERY_EXPRESSION node only when the parsed query produced
    // more than one child.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQLITE_PARENTHESIZED_QUERY_EXPRESSION, "<expression>");
    boolean r;
    r = subquery_expr_0(b, l + 1);
    r = r && subquery_expr_1(b, l + 1);
    r = r && SqliteDmlParsing.parenthesized_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean subquery_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the subquery form is refused wherever isQualificationForbidden succeeds.
    r = !isQualificationForbidden(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean subquery_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1")) return false;
    boolean r;
    // Positive lookahead for "(" followed by SELECT, WITH or VALUES; nothing is consumed, and
    // parenthesized_query_expression then parses the whole group.
    Marker m = enter_section_(b, l, _AND_);
    r = subquery_expr_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean subquery_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_LEFT_PAREN);
    r = r && subquery_expr_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean subquery_expr_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_expr_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, SQLITE_SELECT);
    r = r || consumeTokenSmart(b, SQLITE_WITH);
    r = r || consumeTokenSmart(b, SQLITE_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // A parenthesized row of values; "(" is the pin, so the node and its errors are kept even if
    // the row or the closing paren is bad.
    if (!nextTokenIsSmart(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQLITE_PARENTHESIZED_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, SQLITE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, row_element_list(b, l + 1));
    // As in parenthesized_query_or_values, the right paren is sought whenever "(" was consumed,
    // and r reflects both the row and the paren.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps case_clause_recover as a Parser so exit_section_ can call it as the recovery routine of
   * the CASE clauses; each wrapper below adds one to the depth.
   */
  static final Parser case_clause_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };

  /**
   * Passed to parseListAsTree as the separator between row elements.
   */
  static final Parser row_element_list_separator_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };

  /**
   * Passed to parseListAsTree as the element parser for rows.
   */
  static final Parser row_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
}
