/*
 * Parses Derby SQL value expressions into a PSI tree through PsiBuilder, using the section helpers
 * of SqlGeneratedParserUtil: a rule opens a marker, tries its parts, and on failure rolls back
 * unless a pin was reached, in which case an error is reported and a recovery parser may skip
 * ahead. The core is root_expr, which parses one primary term and hands off to root_expr_0, a loop
 * that attaches binary operator tails whose priority exceeds the caller's bound g, from OR (0) up
 * to || (10). value_expression first tries a quick parseSimpleExpression path and falls back to
 * that full grammar. CASE, BETWEEN, LIKE, IN, parenthesized lists and subqueries hang off these
 * entry points and call into DerbyDmlParsing, DerbyDdlParsing and DerbyGeneratedParser for
 * statement-level parts. The static Parser fields at the end wrap rules so they can be passed as
 * list elements, separators or recovery callbacks.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

/**
 * Holds only static rule methods and Parser fields; the int l passed everywhere is the nesting
 * level checked by recursion_guard_, and most calls pass l + 1.
 */
public class DerbyExpressionParsing {
  /* ********************************************************** */
  // NOT?BETWEEN
  static boolean between_op(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule when the nesting level l is too deep; nearly every method
    // here starts with this check.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    // Cheap pre-check: unless the next token is BETWEEN or NOT, return false before any marker is
    // opened.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DERBY_BETWEEN, DERBY_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT BETWEEN is tried first; if NOT is not followed by BETWEEN, between_op_0 rolls back and
    // the lone BETWEEN is tried, which then fails on NOT, so input such as NOT LIKE is left
    // untouched for later branches.
    r = between_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DERBY_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means neither token is pinned, so if BETWEEN does not follow NOT the section rolls
    // back and NOT is not consumed.
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, DERBY_NOT, DERBY_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>>|WHEN|THEN|ELSE|END) statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Succeeds only when the next token is none of the stop words and statement_recover also
    // succeeds; used as a recovery predicate, tokens are skipped while it returns true, so a
    // broken CASE clause is skipped up to the next WHEN, THEN, ELSE, END or reserved keyword, or
    // to wherever statement_recover fails.
    r = case_clause_recover_0(b, l + 1);
    r = r && DerbyGeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>>|WHEN|THEN|ELSE|END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead: the alternatives are tried and rolled back, so no
    // token is consumed, and the result is inverted.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>>|WHEN|THEN|ELSE|END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The reserved-keyword check comes first; the four CASE keywords follow as plain single-token
    // matches.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, DERBY_WHEN);
    if (!r) r = consumeTokenFast(b, DERBY_THEN);
    if (!r) r = consumeTokenFast(b, DERBY_ELSE);
    if (!r) r = consumeTokenFast(b, DERBY_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Handles both CASE forms, with an operand as in CASE x WHEN 1 THEN 'a' END and searched as in
    // CASE WHEN x = 1 THEN 'a' END; the body fails unless at least one WHEN/THEN pair is found.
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
    // The result is ignored because the operand is optional, so a searched CASE goes straight on
    // to the WHEN clauses.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The negative lookahead on WHEN keeps the WHEN of a searched CASE from being offered to
    // value_expression as an operand.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !consumeToken(b, DERBY_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first pair is mandatory; the loop then repeats until a pair fails, or until
    // empty_element_parsed_guard_ sees no progress since position c, which stops an endless loop
    // on a pair that succeeds without consuming tokens.
    r = case_expr_when_then_clause(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // r reflects only the first pair; a failed later attempt just ends the repetition.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // ELSE is the pin: once it is consumed p is true, so a missing or broken value still leaves an
    // ELSE_CLAUSE node, an error is reported, case_clause_recover_parser_ skips ahead, and the
    // method returns true so the enclosing CASE keeps parsing.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ELSE_CLAUSE, "<case expr else clause>");
    r = consumeToken(b, DERBY_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_THEN_CLAUSE, "<case expr then clause>");
    // Same pin-and-recover pattern as the ELSE clause, pinned on THEN.
    r = consumeToken(b, DERBY_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_WHEN_CLAUSE, "<case expr when clause>");
    // Same pattern again, pinned on WHEN.
    r = consumeToken(b, DERBY_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    // Pinned on a complete WHEN clause. For CASE WHEN a = 1 'x' END the WHEN part parses, THEN is
    // missing, so the WHEN_THEN node is kept, an error is reported, recovery skips 'x' up to END,
    // and true is returned; the next loop pass in case_expr_body_1 then fails on END and ends the
    // repetition.
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // =|>=|>|<=|<|(<>|!=)
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative consumes one token; both not-equal token types are listed so either
    // spelling is accepted.
    r = consumeTokenSmart(b, DERBY_OP_EQ);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_GE);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_GT);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_LE);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_LT);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_NE);
    if (!r) r = consumeTokenSmart(b, DERBY_OP_NE2);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<value_expression>>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    boolean r;
    // The list is wrapped as a PARENTHESIZED_EXPRESSION node; _COLLAPSE_ lets the builder drop
    // that wrapper when it would only cover a single child.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DERBY_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    r = DerbyGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &LEFT_PAREN query_or_value select_statement_tail_left?
  //                              | select_statement
  //                              | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    // Alternatives in order: a parenthesized query or values with an optional select tail, a bare
    // select statement, then a comma-separated value list; the first that succeeds wins and the
    // later ones are not tried.
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = DerbyDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &LEFT_PAREN query_or_value select_statement_tail_left?
  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The LEFT_PAREN check only peeks, so query_or_value starts at the paren itself.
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
    // _AND_ makes this a positive lookahead: the paren is matched and then rolled back.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ( select_statement_tail_left )?
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The result is ignored because the tail is optional.
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOT?IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    // Same pre-check as between_op, for IN or NOT.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DERBY_IN, DERBY_NOT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT IN first, then plain IN, with the same rollback behaviour as between_op.
    r = in_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, DERBY_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, DERBY_NOT, DERBY_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' ESCAPE root_expr '}'
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "odbc_escape")) return false;
    // Matches the brace escape form, e.g. {ESCAPE '!'}, as one SPECIAL_LITERAL node; nothing is
    // pinned, so if any part such as the closing brace is missing, the whole section rolls back
    // and false is returned.
    if (!nextTokenIs(b, DERBY_LEFT_CBRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_LEFT_CBRACKET, DERBY_ESCAPE);
    // Priority -1 lets the escape value be any full expression, OR included.
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, DERBY_RIGHT_CBRACKET);
    exit_section_(b, m, DERBY_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (query|value) RIGHT_PAREN
  public static boolean parenthesized_query_or_values(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_or_values")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_PARENTHESIZED_EXPRESSION, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p = r;
    // Pinned on the opening paren. report_error_ records a failed content without stopping, and
    // the closing paren is then tried whenever the open paren was consumed, so a malformed body
    // still ends at its right paren while r stays false.
    r = r && report_error_(b, DerbyGeneratedParser.p_item(b, l + 1, parenthesized_query_or_values_1_0_parser_));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALL | SOME | ANY
  static boolean quantifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantifier")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Here it is called from quantified_comparison_expr_0, after a comparison operator as in x >
    // ALL (subquery).
    r = consumeToken(b, DERBY_ALL);
    if (!r) r = consumeToken(b, DERBY_SOME);
    if (!r) r = consumeToken(b, DERBY_ANY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenContentQorV
  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_or_value")) return false;
    boolean r;
    // parseParenContentQorV does the work; the PARENTHESIZED_EXPRESSION wrapper is collapsed when
    // it would merely cover one child.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DERBY_PARENTHESIZED_EXPRESSION, "<query or value>");
    r = SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression, pinned at start, recovering at comma, paren or semicolon
  static boolean row_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // row_element_0 always succeeds, so the element is pinned before any token is read: a failing
    // value_expression is reported, DerbyDdlParsing.comma_paren_semicolon_recover_parser_ skips
    // ahead, and the method returns true whenever the recursion guard lets it run.
    r = row_element_0(b, l + 1);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, DerbyDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  // always matches
  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // row_element items separated by row_element_list_separator
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Likewise pinned from the start, so the list returns true even when parseListAsTree fails,
    // leaving any errors inside it.
    r = row_element_list_0(b, l + 1);
    p = r;
    r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // COMMA | (value_expression_fast COMMA)
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain comma is the usual separator. The second alternative handles a missing comma: for (1
    // 2) the lookahead finds a simple expression at 2 and pins, the comma match fails and an error
    // is reported, yet true is returned, so 2 is read as the next element.
    r = consumeToken(b, DERBY_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, DERBY_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    // _AND_ lookahead: the simple expression is parsed only to test it and is rolled back,
    // consuming nothing.
    Marker m = enter_section_(b, l, _AND_);
    r = value_expression_fast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isQueryParsed>> select_statement_tail?
  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, DERBY_SELECT_STATEMENT, "<select statement tail left>");
    // isQueryParsed is a lookahead-only test and also the pin: when it fails the method returns
    // false and no SELECT_STATEMENT is made; when it holds, the tail is optional and true is
    // returned. _LEFT_ makes the node adopt the node completed just before it, so the preceding
    // query and its tail become one SELECT_STATEMENT.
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
    DerbyDmlParsing.select_statement_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_query_expression
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r;
    // The LEFT_PAREN pre-check avoids entering DerbyDmlParsing when no paren follows; the
    // PARENTHESIZED_QUERY_EXPRESSION wrapper collapses when it adds nothing over its child.
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_PARENTHESIZED_QUERY_EXPRESSION, "<expression>");
    r = DerbyDmlParsing.parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression_fast<<commaParenSemicolonFast>>
  //                      | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The quick path is accepted only when commaParenSemicolonFast succeeds right after the simple
    // expression; otherwise that section rolls back and root_expr re-parses from the same start at
    // priority -1, where every operator is allowed.
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast<<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast(b, l + 1);
    r = r && commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<isInCompletion>> <<simpleExpression>>
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // During completion value_expression_fast_0 refuses the quick path, so completion always goes
    // through root_expr, where addVariant registers the <expression> variant.
    r = value_expression_fast_0(b, l + 1);
    r = r && parseSimpleExpression(b, l + 1, 5);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <!isInCompletion>
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negated: succeeds only when isInCompletion is false, and consumes nothing.
    r = !isInCompletion(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PAREN_L row_element_list PAREN_R
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r;
    // Not pinned: row_element_list itself always succeeds, so this fails only when a paren is
    // missing, and then the whole section, left paren included, rolls back.
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    r = r && row_element_list(b, l + 1);
    r = r && consumeToken(b, DERBY_RIGHT_PAREN);
    exit_section_(b, m, DERBY_PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // (unary_not_expr | unary_expr | case_expr | sequence_value_expr
  //   | parenthesized_values_expr | <<simpleExpression>>) root_expr_0
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // addVariant records <expression> as what was expected at this position, for error messages
    // and completion.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    // Primary alternatives in order; the forms starting with NOT, a sign, CASE, NEXT or a paren
    // are tried by their own rules before parseSimpleExpression gets the input.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = sequence_value_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    // Pinned once a primary is found: if an operator's right side later fails, the partial tree is
    // kept and the method still returns true.
    p = r;
    // g is handed on unchanged, so the tail loop admits only operators whose priority is above the
    // caller's bound.
    r = r && root_expr_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // binary operator tails, admitted only above the priority g
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      // Each pass opens a _LEFT_ marker, so a matched operator node adopts the expression built so
      // far as its left operand.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Priorities: OR 0, AND 1, BETWEEN 3, comparison, IS, LIKE and IN 4, + and - 5, * and / 6,
      // COLLATE 9, || 10; unary NOT parses its operand at 2 and a unary sign at 7. An operator is
      // taken only if g is below its priority, and its right side is parsed with g set to that
      // priority, so a OR b OR c becomes (a OR b) OR c, while a + b * c becomes a + (b * c)
      // because root_expr(5) still accepts * (5 < 6).
      if (g < 0 && consumeTokenSmart(b, DERBY_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, DERBY_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_op(b, l + 1)) {
        // The lower bound is parsed at priority 3 so its loop cannot take AND (which needs g < 1):
        // for x BETWEEN 1 AND 5 the 1 stops before AND, which between_expr_1 then consumes along
        // with 5; report_error_ lets that AND part run even after a failed lower bound.
        r = report_error_(b, root_expr(b, l, 3));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, DERBY_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 4 && quantified_comparison_expr_0(b, l + 1)) {
        // Reached for quantified comparisons such as x = ANY (subquery); this branch is tested
        // before the plain comparison, so for x = 1 the missing quantifier rolls back this attempt
        // and the next branch reads = alone.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && is_expr_0(b, l + 1)) {
        // After IS or IS NOT, the operand is parsed at priority 4, e.g. x IS NOT NULL.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && like_expr_0(b, l + 1)) {
        // After the pattern, the optional escape part is still tried when the pattern failed,
        // because report_error_ does not stop the sequence.
        r = report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && in_expr_0(b, l + 1)) {
        // in_expr_0 has already read both the IN operator and its list or reference, so no right
        // operand is parsed here.
        r = true;
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && collate_expr_0(b, l + 1)) {
        // collate_expr_0 has already read the collation name, so no right operand is parsed here
        // either.
        r = true;
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && consumeTokenSmart(b, DERBY_CONCAT_BARS)) {
        r = root_expr(b, l, 10);
        exit_section_(b, l, m, DERBY_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No operator applies at this bound: the empty marker is dropped and the loop ends,
        // returning r from the last operator, or true if none matched.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // NOT root_expr
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!nextTokenIsSmart(b, DERBY_NOT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, DERBY_NOT);
    p = r;
    // Operand at priority 2: it absorbs comparisons, BETWEEN and arithmetic but stops before AND
    // and OR, so NOT a = b AND c groups as (NOT (a = b)) AND c, with the AND picked up by the
    // caller's loop.
    r = p && root_expr(b, l, 2);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DERBY_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // AND root_expr
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The upper bound is also parsed at priority 3, so it stops before a following AND or OR: x
    // BETWEEN 1 AND 5 AND y leaves the second AND to the enclosing loop, giving (x BETWEEN 1 AND
    // 5) AND y.
    r = consumeToken(b, DERBY_AND);
    r = r && root_expr(b, l + 1, 3);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op quantifier
  private static boolean quantified_comparison_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantified_comparison_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && quantifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IS NOT?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // IS, then an optional NOT; like_expr_0 uses the same optional-NOT pattern before LIKE.
    r = consumeTokenSmart(b, DERBY_IS);
    r = r && is_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_1")) return false;
    consumeTokenSmart(b, DERBY_NOT);
    return true;
  }

  // NOT?LIKE
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If NOT is read but LIKE does not follow, the section rolls back and NOT is back in the input
    // for the IN check that comes next in root_expr_0.
    r = like_expr_0_0(b, l + 1);
    r = r && consumeToken(b, DERBY_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, DERBY_NOT);
    return true;
  }

  // like_expr_1_0?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    // The result is ignored because the escape clause is optional.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ESCAPE root_expr | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Keyword form first, e.g. x LIKE 'a!%' ESCAPE '!', then the brace form via odbc_escape.
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ESCAPE root_expr
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, DERBY_ESCAPE);
    // The escape value is a full expression at priority -1.
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in_op (parenthesized_values_expr|referenceExpression)
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // If neither a parenthesized list nor a reference follows the operator, the whole section,
    // operator included, rolls back and root_expr_0 moves on to its later branches.
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parenthesized_values_expr|referenceExpression
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A parenthesized list or subquery is tried before a bare reference.
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MINUS|PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // One sign token; the caller parses the right operand at priority 5.
    r = consumeTokenSmart(b, DERBY_MINUS);
    if (!r) r = consumeTokenSmart(b, DERBY_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASTERISK|DIVIDE
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // One token; the caller parses the right operand at priority 6.
    r = consumeTokenSmart(b, DERBY_ASTERISK);
    if (!r) r = consumeTokenSmart(b, DERBY_DIVIDE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PLUS|MINUS) root_expr
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    if (!nextTokenIsSmart(b, DERBY_PLUS, DERBY_MINUS)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r;
    // Operand at priority 7: only COLLATE and || can bind inside, so -a * b groups as (-a) * b,
    // with the * taken by the caller's loop.
    r = p && root_expr(b, l, 7);
    SqlGeneratedParserUtil.exit_section_(b, l, m, DERBY_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // PLUS|MINUS
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, DERBY_PLUS);
    if (!r) r = consumeTokenSmart(b, DERBY_MINUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CASE case_expr_body END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsSmart(b, DERBY_CASE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_CASE_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, DERBY_CASE);
    p = r;
    // Pinned on CASE: a broken body still yields a CASE_EXPRESSION node, report_error_ records the
    // failure, and END is still tried, so parsing resumes after the END of a malformed CASE.
    r = r && report_error_(b, case_expr_body(b, l + 1));
    r = p && consumeToken(b, DERBY_END) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATE referenceExpression
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeTokenSmart(b, DERBY_COLLATE);
    // The name after COLLATE is parsed as a collation reference element; without it the section
    // rolls back, COLLATE included.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NEXT VALUE FOR referenceExpression
  public static boolean sequence_value_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_value_expr")) return false;
    if (!nextTokenIsSmart(b, DERBY_NEXT)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_SEQUENCE_VALUE_EXPRESSION, "<expression>");
    // All three keywords must appear in sequence and nothing is pinned, so NEXT alone, or NEXT
    // VALUE without FOR, rolls back to before NEXT and false is returned.
    r = consumeTokensSmart(b, 0, DERBY_NEXT, DERBY_VALUE, DERBY_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN (query_expression_branch|row_element_list) RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsSmart(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_PARENTHESIZED_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, DERBY_LEFT_PAREN);
    p = r;
    // Same pinned-paren pattern as parenthesized_query_or_values, with the content chosen by
    // parenthesized_values_expr_1_0.
    r = r && report_error_(b, DerbyGeneratedParser.p_item(b, l + 1, parenthesized_values_expr_1_0_parser_));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_expression_branch|row_element_list
  private static boolean parenthesized_values_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The query branch must come first: row_element_list is pinned from its first step and returns
    // true, so placed first it would claim every content and a subquery would never be tried.
    r = DerbyDmlParsing.query_expression_branch(b, l + 1);
    if (!r) r = row_element_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Each wrapper forwards to a rule with level l + 1 so rules can be passed as values; this one is
   * the recovery predicate for the WHEN, THEN and ELSE clauses.
   */
  final static Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Content parser passed to p_item by parenthesized_query_or_values.
   */
  final static Parser parenthesized_query_or_values_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    }
  };
  final static Parser parenthesized_values_expr_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_values_expr_1_0(b, l + 1);
    }
  };
  /**
   * Separator parser for parseListAsTree in row_element_list.
   */
  final static Parser row_element_list_separator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  /**
   * Element parser for parseListAsTree in row_element_list.
   */
  final static Parser row_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
  /**
   * Element parser handed to comma_list by evaluable_comma_list_expression.
   */
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };
}
