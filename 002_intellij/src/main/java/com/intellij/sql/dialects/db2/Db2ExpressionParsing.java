/*
 * Parses DB2 SQL expressions into a PsiBuilder tree using recursive descent with precedence
 * climbing. root_expr reads one prefix form or atom, and root_expr_0 then keeps attaching infix
 * and postfix operators whose threshold is above the caller's level g; each operator passes its
 * own level to the recursive call, so tighter operators bind first. Every method takes the builder
 * and a nesting depth, checks recursion_guard_, wraps its work in enter_section_/exit_section_
 * markers, and returns whether its rule matched. A DISALLOW_AND flag decides whether AND may be
 * read as a logical operator: disallow_and sets it around BETWEEN bounds, and allow_and clears it
 * inside brackets, CASE bodies and atoms. The static Parser objects at the end wrap methods so
 * they can be passed to helpers such as comma_list, parseListAsTree and the recovery hook of
 * exit_section_.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Holds only static rule methods and stateless Parser constants, and every call shares the
 * PsiBuilder passed in. Each method follows the same protocol: `l` grows by one per nesting step
 * so recursion_guard_ can stop runaway depth, `r` is the match result and `p` marks a pinned
 * prefix. A pinned rule returns `r || p`, so once it has read its leading token it reports success
 * even if the rest is broken, and the error stays in the tree instead of backtracking.
 */
@SuppressWarnings({"SimplifiableIfStatement"})
public class Db2ExpressionParsing {
  // Runs the given parser with the DISALLOW_AND flag switched off, so an AND inside a nested
  // construct is again treated as a logical operator. For example, in `x BETWEEN (a AND b) AND c`,
  // the inner AND is consumed by the bracketed expression rather than being rejected by
  // is_and_allowed.
  static boolean allow_and(PsiBuilder b, int l, final Parser _parser) {
    return SqlGeneratedParserUtil.withOff(b, l + 1, "DISALLOW_AND", _parser);
  }

  // Reads either NOT BETWEEN or BETWEEN. nextTokenIsSmart rejects early when the next token is
  // neither. The two-token form is tried first, because trying BETWEEN alone would fail on a
  // leading NOT anyway.
  static boolean between_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_BETWEEN, DB2_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Both tokens must match, otherwise the section is dropped. This lets between_op fall back to
  // plain BETWEEN from the same position.
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, DB2_NOT, DB2_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Recovery predicate for the CASE sub-clauses. While it succeeds, tokens are skipped. It stops
  // as soon as the next token is a reserved keyword or WHEN/THEN/ELSE/END, or when
  // statement_recover from Db2GeneratedParser fails. This way a broken THEN value does not consume
  // the following WHEN clause.
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && Db2GeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Negative lookahead: the _NOT_ section inverts case_clause_recover_0_0 and never keeps the
  // tokens it looked at. It is true only when none of the stop tokens comes next.
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean c;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    c = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, c, false, null);
    return c;
  }

  // The reserved-keyword check runs before the four CASE keywords. Any of these alternatives
  // counts as a stop point for the recovery above.
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, DB2_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Passes the optional operand of a simple CASE (case_expr_body_0_0) and the WHEN/THEN list with
  // its optional ELSE (case_expr_body_0_1) to Db2GeneratedParser.opt_pin_prefix.
  static boolean case_expr_body(PsiBuilder b, int l) {
    return Db2GeneratedParser.opt_pin_prefix(b, l + 1, case_expr_body_0_0_parser_, case_expr_body_0_1_parser_);
  }

  // Operand of `CASE x WHEN ...`. otherBranchGuard is given a WHEN-consuming parser before
  // value_expression runs. If either step fails, the section is dropped and the WHEN list is
  // parsed from the same token.
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.otherBranchGuard(b, l + 1, case_expr_body_0_0_0_0_parser_);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean case_expr_body_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // The WHEN/THEN sequence must match at least once; the ELSE clause after it is optional and does
  // not affect the result.
  private static boolean case_expr_body_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0_1_0(b, l + 1);
    r = r && case_expr_body_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads one mandatory when-then clause, then as many more as match. After each extra clause,
  // empty_element_parsed_guard_ compares the position with `c` and leaves the loop if nothing was
  // consumed, so a clause that succeeds without reading tokens cannot loop forever. `c` is
  // refreshed after every clause.
  private static boolean case_expr_body_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = case_expr_when_then_clause(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_0_1_0", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // The result of case_expr_else_clause is ignored, so a missing ELSE still lets the CASE body
  // succeed.
  private static boolean case_expr_body_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_1_1")) return false;
    case_expr_else_clause(b, l + 1);
    return true;
  }

  // Builds a DB2_ELSE_CLAUSE node. The clause is pinned on ELSE: once that token is read, a
  // missing or broken value is reported as an error, and case_clause_recover_parser_ skips ahead
  // to the next CASE keyword. Without ELSE it returns false and consumes nothing.
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_ELSE_CLAUSE, "<case expr else clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // Same pin-and-recover shape as the ELSE clause, keyed on THEN and producing DB2_THEN_CLAUSE.
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, "<case expr then clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // Same pin-and-recover shape, keyed on WHEN and producing DB2_WHEN_CLAUSE.
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_WHEN_CLAUSE, "<case expr when clause>");
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // Pinned on the whole WHEN clause rather than on a single token. `WHEN a` with no THEN still
  // yields a DB2_CASE_WHEN_THEN_CLAUSE node with an error, and the enclosing loop goes on to the
  // next WHEN.
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  // Reads one comparison operator token. Each alternative is a single token, so a failed check
  // consumes nothing before the next one is tried.
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_GE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_GT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_LE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_LT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_NE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OP_NE2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Runs the given parser with the DISALLOW_AND flag switched on. While it is on, is_and_allowed
  // fails, so and_expr_0 will not take AND as a logical operator inside that parser's expression.
  static boolean disallow_and(PsiBuilder b, int l, final Parser _parser) {
    return SqlGeneratedParserUtil.withOn(b, l + 1, "DISALLOW_AND", _parser);
  }

  // Parses a comma-separated list of value expressions as a DB2_PARENTHESIZED_EXPRESSION. The
  // _COLLAPSE_ frame lets a single-value list avoid an extra wrapper node.
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DB2_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Tries three alternatives in order: a bracketed query-or-value with an optional query tail, a
  // SELECT statement, then a bare comma list. The bracketed form comes first so that `(SELECT ...)
  // UNION ...` is read as a query with a tail before the plain SELECT rule gets a chance.
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = Db2DmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // All three steps run in one plain section. If query_or_value fails after the `(` check, nothing
  // is kept and the next alternative starts at the same token.
  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    r = r && evaluable_expression_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Positive lookahead (_AND_): checks that `(` is next without consuming it. query_or_value then
  // reads the bracket itself.
  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The tail is optional. Its result is ignored, so this step always succeeds.
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    select_statement_tail_left(b, l + 1);
    return true;
  }

  // Mirror of between_op for IN: NOT IN is tried before IN, after a fast reject when the next
  // token is neither NOT nor IN.
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_IN, DB2_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, DB2_NOT, DB2_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Succeeds only when the DISALLOW_AND flag is not on. The _NOT_ frame turns isOn into a check
  // that consumes nothing.
  static boolean is_and_allowed(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_and_allowed")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !is_and_allowed_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean is_and_allowed_0(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.isOn(b, l + 1, "DISALLOW_AND");
  }

  // Parses `{ ESCAPE expr }` into a DB2_SPECIAL_LITERAL. The expression inside starts at level -1,
  // so every operator is allowed between the braces. The quick check for `{` avoids opening a
  // section when this form cannot match.
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "odbc_escape")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_CBRACKET)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_LEFT_CBRACKET, DB2_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_CBRACKET);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_SPECIAL_LITERAL, r);
    return r;
  }

  // Pinned on `(`. The content is parsed with parseParenContentQorV through
  // Db2GeneratedParser.p_item, and report_error_ flags it if it fails. The closing bracket is
  // still read because `p` is tested before it, with the content result `r` combined afterwards.
  // For example, `( , )` still consumes `)` and returns true through the pin, with an error on the
  // content.
  static boolean parenthesized_values_expr_impl(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr_impl")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.p_item(b, l + 1, parenthesized_values_expr_impl_1_0_parser_));
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Reads the ALL, SOME or ANY keyword of a quantified comparison such as `x > ALL (SELECT ...)`.
  static boolean quantifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantifier")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SOME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ANY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Delegates the content of a bracketed query or value to parseParenContentQorV. When only one
  // child spans the same range, _COLLAPSE_ avoids an extra DB2_PARENTHESIZED_EXPRESSION node.
  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_or_value")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DB2_PARENTHESIZED_EXPRESSION, "<query or value>");
    r = SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // row_element_0 always returns true, so the pin is set before any token is read. A missing value
  // is reported as an error, and Db2DdlParsing.comma_paren_semicolon_recover_parser_ skips ahead,
  // instead of the element failing.
  static boolean row_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_0(b, l + 1);
    boolean p;
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, Db2DdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  // Also pinned from the start, because row_element_list_0 always returns true. parseListAsTree
  // alternates row_element and row_element_list_separator.
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_list_0(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  // A comma separates two elements. If there is no comma, the second alternative checks whether a
  // value expression follows anyway. This treats `a b` as a missing comma rather than the end of
  // the list.
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Pinned on the lookahead. When a value expression starts here but no comma is present,
  // consumeToken fails, the error is reported, and `p` still returns true, so the list goes on
  // with the next element.
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Lookahead only (_AND_): tests whether value_expression_fast would match without keeping the
  // tokens.
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = value_expression_fast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The _LEFT_ frame makes a DB2_SELECT_STATEMENT node around the node parsed just before. It is
  // pinned on isQueryParsed, so the tail is attached only when that node was a query. Otherwise it
  // returns false and evaluable_expression_0_2 ignores the result.
  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, DB2_SELECT_STATEMENT, "<select statement tail left>");
    r = select_statement_tail_left_0(b, l + 1);
    p = r;
    r = r && select_statement_tail_left_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Lookahead (_AND_) on isQueryParsed; no tokens are consumed by this check.
  private static boolean select_statement_tail_left_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = SqlGeneratedParserUtil.isQueryParsed(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The tail from Db2DmlParsing is optional: its result is discarded and this step always
  // succeeds.
  private static boolean select_statement_tail_left_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left_1")) return false;
    Db2DmlParsing.select_statement_tail(b, l + 1);
    return true;
  }

  // Tries a fast path first: value_expression_fast followed by commaParenSemicolonFast. If that
  // attempt fails, its section is rolled back and the full precedence parse root_expr(-1) starts
  // again from the same token.
  static boolean value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Both steps must succeed. The fast parse is kept only when commaParenSemicolonFast then also
  // succeeds; otherwise value_expression falls back to root_expr.
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast(b, l + 1);
    r = r && SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Skipped while code completion is running (see value_expression_fast_0). Otherwise it calls
  // parseSimpleExpression with 5 as its level argument.
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Negative check on isInCompletion. During completion the fast path fails, so value_expression
  // always takes the root_expr route, which calls addVariant.
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !SqlGeneratedParserUtil.isInCompletion(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Entry point of the precedence parser. `g` is the lowest threshold an operator must exceed to
  // be attached; -1 lets every operator in. The prefix forms come first and the plain atom last,
  // and the atom is parsed with AND allowed again. Once any of them matches, the pin is set and
  // root_expr_0 attaches the operators that follow.
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    SqlGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = sequence_value_expr(b, l + 1);
    if (!r) r = cursor_for_expr(b, l + 1);
    if (!r) r = row_change_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = allow_and(b, l + 1, atom_expr_0_parser_);
    p = r;
    r = r && root_expr_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Operator loop. Each pass opens a _LEFT_ marker that wraps the node just finished as the left
  // operand. Levels: OR 0, AND 1, BETWEEN 3, comparison/IS/LIKE/IN 4, +/- 5, * / 6, COLLATE 9,
  // concatenation 10, duration label 14. For `a OR b AND c`, OR calls root_expr(0) for `b`, whose
  // loop accepts AND (0 < 1), so the AND node becomes the right side of OR. A pass that matches
  // nothing drops its marker and ends the loop.
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // OR recurses at level 0, so the right side can take every operator except another OR. A
      // later OR is picked up by this loop, which makes OR chains left-associative.
      if (g < 0 && (SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_OR))) {
        r = root_expr(b, l, 0);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && (and_expr_0(b, l + 1))) {
        r = root_expr(b, l, 1);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && (between_expr_0(b, l + 1))) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 4 && (quantified_comparison_expr_0(b, l + 1))) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && (comparison_op(b, l + 1))) {
        r = root_expr(b, l, 4);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && (is_expr_0(b, l + 1))) {
        r = root_expr(b, l, 4);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && (like_expr_0(b, l + 1))) {
        r = SqlGeneratedParserUtil.report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && (in_expr_0(b, l + 1))) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && (add_sub_expr_0(b, l + 1))) {
        r = root_expr(b, l, 5);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && (mul_div_expr_0(b, l + 1))) {
        r = root_expr(b, l, 6);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && (collate_expr_0(b, l + 1))) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && (string_expr_0(b, l + 1))) {
        r = root_expr(b, l, 10);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 14 && (Db2DdlParsing.duration_label(b, l + 1))) {
        r = true;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_TIMESTAMP_LITERAL, r, true, null);
      }
      else {
        // No operator matched, so the open marker is dropped without a node and the loop ends. `r`
        // keeps the result of the last operator attached.
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // is_and_allowed is checked before AND is consumed. This keeps the AND inside `x BETWEEN 1 AND
  // 5` from being read as a logical operator.
  private static boolean and_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "and_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = is_and_allowed(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_AND);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Pinned on NOT. The operand is parsed at level 2, which keeps BETWEEN, comparisons and
  // arithmetic inside the NOT but leaves AND and OR outside. So `NOT a = b AND c` becomes `(NOT a
  // = b) AND c`.
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_NOT)) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_NOT);
    p = r;
    r = p && root_expr(b, l, 2);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // Both bounds are parsed with DISALLOW_AND on, so each stops before the next AND. In `x BETWEEN
  // 1 AND 5 AND y`, `1` stops at the first AND, which this method consumes, and `5` stops at the
  // second. That second AND is then handled as logical by root_expr_0.
  private static boolean between_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = between_op(b, l + 1);
    r = r && disallow_and(b, l + 1, root_expr_parser_);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_AND);
    r = r && disallow_and(b, l + 1, root_expr_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads comparison operator, quantifier, then a bracketed query with AND allowed again. If any
  // step fails, the whole sequence is rolled back.
  private static boolean quantified_comparison_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantified_comparison_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && quantifier(b, l + 1);
    r = r && allow_and(b, l + 1, parenthesized_query_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads IS with an optional NOT. The right operand is parsed by the caller at level 4.
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_IS);
    r = r && is_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_1")) return false;
    SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_NOT);
    return true;
  }

  // An optional NOT, then LIKE. If LIKE is missing, the section drops the NOT as well, so IN can
  // still see a `NOT IN` sequence.
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = like_expr_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_0")) return false;
    SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_NOT);
    return true;
  }

  // The escape part is optional, so this always succeeds.
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    like_expr_1_0(b, l + 1);
    return true;
  }

  // Accepts either `ESCAPE expr` or the braced form handled by odbc_escape.
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads IN or NOT IN, then either a bracketed value list or query, or a reference parsed by
  // parseCustomReferenceExpression.
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads the additive operators. The operand on the right is parsed at level 5 by the caller.
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads the multiplicative operators. The operand on the right is parsed at level 6 by the
  // caller.
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_ASTERISK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_DIVIDE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Pinned on the sign. The operand is parsed at level 7, so only COLLATE, concatenation and
  // duration labels bind tighter. `-a * b` therefore becomes `(-a) * b`.
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_PLUS, DB2_MINUS)) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    r = r && root_expr(b, l, 7);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_MINUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // The pin is set only after the body has parsed. CASE followed by a broken body fails and rolls
  // back, while a good body without END still yields a DB2_CASE_EXPRESSION with an error. The body
  // is parsed with AND allowed.
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_CASE)) return false;
    boolean r;
    boolean p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_CASE_EXPRESSION, "<expression>");
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_CASE);
    r = r && allow_and(b, l + 1, case_expr_body_parser_);
    p = r;
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_END);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Reads COLLATE followed by a collation reference. Nothing else follows, so the caller does not
  // recurse.
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_COLLATE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Reads either concatenation token. The right side is parsed at level 10 by the caller.
  private static boolean string_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "string_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_CONCAT_BARS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_CONCAT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Unlike the other prefix forms, this one has no quick next-token check: all four keyword
  // sequences are tried, then a sequence reference is required.
  public static boolean sequence_value_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_value_expr")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_SEQUENCE_VALUE_EXPRESSION, "<expression>");
    r = sequence_value_expr_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The spelled-out forms are tried before the single-keyword forms. Each alternative needs its
  // full token run, ending in FOR.
  private static boolean sequence_value_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_value_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, DB2_NEXT, DB2_VALUE, DB2_FOR);
    if (!r) r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, DB2_NEXTVAL, DB2_FOR);
    if (!r) r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, DB2_PREVIOUS, DB2_VALUE, DB2_FOR);
    if (!r) r = SqlGeneratedParserUtil.parseTokensSmart(b, 0, DB2_PREVVAL, DB2_FOR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Only checks that CURSOR comes next without consuming it. Db2PlParsing.cursor_definition_tail
  // reads from that token on.
  public static boolean cursor_for_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_for_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_CURSOR)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_CURSOR_FOR_EXPRESSION, "<expression>");
    r = Db2PlParsing.cursor_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Requires the exact run ROW CHANGE TOKEN FOR followed by a table reference. The result is a
  // generic DB2_EXPRESSION node.
  public static boolean row_change_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_change_expr")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_ROW)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_EXPRESSION, "<expression>");
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, DB2_ROW, DB2_CHANGE, DB2_TOKEN, DB2_FOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Wraps the bracketed form in a DB2_PARENTHESIZED_EXPRESSION node, with AND allowed inside the
  // brackets.
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_PARENTHESIZED_EXPRESSION, "<expression>");
    r = allow_and(b, l + 1, parenthesized_values_expr_impl_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Atom fallback for root_expr: calls parseSimpleExpression with 7 as its level argument.
  final static Parser atom_expr_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 7);
    }
  };
  // Recovery hook shared by the ELSE, THEN, WHEN and WHEN/THEN clauses.
  final static Parser case_clause_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  // The WHEN check handed to otherBranchGuard when parsing a simple-CASE operand.
  final static Parser case_expr_body_0_0_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.consumeToken(b, DB2_WHEN);
    }
  };
  final static Parser case_expr_body_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_expr_body_0_0(b, l + 1);
    }
  };
  final static Parser case_expr_body_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_expr_body_0_1(b, l + 1);
    }
  };
  final static Parser case_expr_body_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_expr_body(b, l + 1);
    }
  };
  // Inner parser of a quantified comparison, run under allow_and.
  final static Parser parenthesized_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DmlParsing.parenthesized_query_expression(b, l + 1);
    }
  };
  // Content parser of parenthesized_values_expr_impl, wrapped by Db2GeneratedParser.p_item.
  final static Parser parenthesized_values_expr_impl_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    }
  };
  final static Parser parenthesized_values_expr_impl_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_values_expr_impl(b, l + 1);
    }
  };
  // Full expression at level -1. BETWEEN uses it for its bounds under disallow_and.
  final static Parser root_expr_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return root_expr(b, l + 1, -1);
    }
  };
  // Separator parser for parseListAsTree in row_element_list.
  final static Parser row_element_list_separator_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  // Element parser for parseListAsTree in row_element_list.
  final static Parser row_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
}
