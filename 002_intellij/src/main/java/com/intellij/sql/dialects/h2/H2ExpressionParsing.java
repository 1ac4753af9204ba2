/*
 * Parses H2 SQL expressions into a PSI tree through a PsiBuilder. The entry point is root_expr: it
 * reads one primary term, then root_expr_0 loops, adding binary operator tails whose priority is
 * above the bound g. For each tail it calls root_expr again with that operator's priority as the
 * new bound. value_expression first tries a quick simple-expression path and falls back to
 * root_expr. CASE clauses and parenthesized rows use the three static Parser fields at the end for
 * recovery and list parsing. Methods take the builder b and a nesting level l for
 * recursion_guard_, and return true on a match.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.h2.H2GeneratedParser.statement_recover;
import static com.intellij.sql.dialects.h2.H2DmlParsing.parenthesized_query_expression;
import static com.intellij.sql.dialects.h2.H2DmlParsing.select_statement;
import static com.intellij.sql.dialects.h2.H2DmlParsing.select_statement_tail;
import static com.intellij.sql.dialects.h2.H2DmlParsing.top_query_expression;
import static com.intellij.sql.dialects.h2.H2DmlParsing.value_expression_parser_;
import static com.intellij.sql.dialects.h2.H2DdlParsing.comma_paren_semicolon_recover_parser_;

/**
 * Holds only static rules and no per-parse state. The three Parser fields at the bottom are its
 * only fields, and they are final.
 */
public class H2ExpressionParsing {
  static boolean between_op(PsiBuilder b, int l) {
    // Checking the next token quickly returns false before any marker is made. This keeps failed
    // attempts cheap inside the operator loop of root_expr_0.
    if (!recursion_guard_(b, l, "between_op")) return false;
    if (!nextTokenIsSmart(b, H2_BETWEEN, H2_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT BETWEEN is tried before plain BETWEEN. If NOT is followed by something else, both
    // attempts fail and the section rolls back, so NOT stays unconsumed. That lets root_expr_0 go
    // on to try NOT LIKE or NOT IN.
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, H2_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_NOT H2_BETWEEN
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A pin of 0 means every token in the sequence must match; there is no partial success.
    r = consumeTokensSmart(b, 0, H2_NOT, H2_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | H2_WHEN | H2_THEN | H2_ELSE | H2_END) <<statement_recover>>
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Recovery predicate for a pinned WHEN, THEN or ELSE clause that failed. Tokens are skipped
    // while it returns true. It returns false, which stops skipping, at a reserved keyword or at
    // WHEN, THEN, ELSE or END. Otherwise statement_recover decides.
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | H2_WHEN | H2_THEN | H2_ELSE | H2_END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead. Whatever the inner parse consumes is rolled back,
    // so the result only reports whether a stop token is next.
    Marker m = enter_section_(b, l, _NOT_);
    r = !case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | H2_WHEN | H2_THEN | H2_ELSE | H2_END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Fast consumes here never advance the builder for good, because the enclosing _NOT_
    // section rolls them back.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, H2_WHEN);
    if (!r) r = consumeTokenFast(b, H2_THEN);
    if (!r) r = consumeTokenFast(b, H2_ELSE);
    if (!r) r = consumeTokenFast(b, H2_END);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!H2_WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Simple form "CASE x WHEN 1 THEN 'a' ELSE 'b' END": the operand x is read, then one or more
    // WHEN/THEN pairs, then an optional ELSE. Searched form "CASE WHEN ...": the operand step is
    // skipped because WHEN comes next. CASE and END are handled by case_expr.
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!H2_WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The optional operand's result is ignored; its section rolls back when no operand is present.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !H2_WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !H2_WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead stops the optional operand from starting at the WHEN keyword of a
    // searched CASE.
    r = !consumeToken(b, H2_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one WHEN/THEN pair is required; the loop then reads any further pairs.
    r = case_expr_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      // Stops the loop if a pair reported success without moving the builder. Without this check,
      // a pinned empty match could repeat forever.
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // H2_ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // Pinned on ELSE. Once ELSE is consumed, the clause counts as matched even if the value is
    // missing. The error is reported, and case_clause_recover_parser_ skips tokens up to the next
    // stop token.
    Marker m = enter_section_(b, l, _NONE_, H2_ELSE_CLAUSE, "<case expr else clause>");
    r = consumeToken(b, H2_ELSE);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // H2_THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    // Same pin and recovery as the ELSE clause; the node type is H2_THEN_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, H2_THEN_CLAUSE, "<case expr then clause>");
    r = consumeToken(b, H2_THEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // H2_WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    // Same pin and recovery as the ELSE clause; the node type is H2_WHEN_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, H2_WHEN_CLAUSE, "<case expr when clause>");
    r = consumeToken(b, H2_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    // Pinned on the whole WHEN clause. "WHEN x" with no THEN still yields an
    // H2_CASE_WHEN_THEN_CLAUSE node, with the missing THEN reported, so the loop in
    // case_expr_body_1 can go on.
    Marker m = enter_section_(b, l, _NONE_, H2_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // H2_OP_EQ | H2_OP_GE | H2_OP_GT | H2_OP_LE | H2_OP_LT | H2_OP_NE | H2_OP_NE2 | H2_OP_ISEC
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    // Each operator is a single lexer token. The first one present is consumed; otherwise the
    // section fails and nothing is consumed.
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, H2_OP_EQ);
    if (!r) r = consumeTokenSmart(b, H2_OP_GE);
    if (!r) r = consumeTokenSmart(b, H2_OP_GT);
    if (!r) r = consumeTokenSmart(b, H2_OP_LE);
    if (!r) r = consumeTokenSmart(b, H2_OP_LT);
    if (!r) r = consumeTokenSmart(b, H2_OP_NE);
    if (!r) r = consumeTokenSmart(b, H2_OP_NE2);
    if (!r) r = consumeTokenSmart(b, H2_OP_ISEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list[value_expression]
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    boolean r;
    // _COLLAPSE_ keeps the H2_PARENTHESIZED_EXPRESSION node only when the list yields more than
    // one child node. For a single value "a", the value's own node stands alone; "a, b" is
    // wrapped.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    r = comma_list(b, l + 1, value_expression_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &H2_LEFT_PAREN query_or_value select_statement_tail_left?
  //   | select_statement
  //   | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression")) return false;
    boolean r;
    // The alternatives are tried in order: a parenthesized query or value with an optional select
    // tail, then a bare select statement, then a comma list of values. The first success wins.
    Marker m = enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &H2_LEFT_PAREN query_or_value select_statement_tail_left?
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

  // &H2_LEFT_PAREN
  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    // _AND_ is a positive lookahead. The left parenthesis is checked but not consumed, so
    // query_or_value's helper still sees it.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, H2_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail_left?
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The optional tail's result is ignored; this step always succeeds.
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (H2_NOT H2_IN) | H2_IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op")) return false;
    // Same structure as between_op. NOT IN is tried first, and a NOT without IN is rolled back.
    if (!nextTokenIsSmart(b, H2_IN, H2_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, H2_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_NOT H2_IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, H2_NOT, H2_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // H2_LEFT_CBRACKET H2_ESCAPE root_expr H2_RIGHT_CBRACKET
  public static boolean odbc_escape(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    // Parses the brace-delimited ESCAPE form used after LIKE. The inner expression has no priority
    // bound (-1). The result is marked H2_SPECIAL_LITERAL.
    if (!nextTokenIs(b, H2_LEFT_CBRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_LEFT_CBRACKET, H2_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, H2_RIGHT_CBRACKET);
    exit_section_(b, m, H2_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // H2_LEFT_PAREN (&H2_RIGHT_PAREN | <<parseParenContentQorV>>) H2_RIGHT_PAREN
  public static boolean parenthesized_query_or_values(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_or_values")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned on the left parenthesis. After "(" the node is kept even if the content or the
    // closing parenthesis is missing; errors are reported instead.
    Marker m = enter_section_(b, l, _NONE_, H2_PARENTHESIZED_EXPRESSION, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a failure of the content but does not stop the sequence. The closing
    // parenthesis is still looked for.
    r = r && report_error_(b, parenthesized_query_or_values_1(b, l + 1));
    // The closing parenthesis is consumed before r is combined. A ")" after bad content is
    // therefore still eaten, and outer parsing resumes after it.
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &H2_RIGHT_PAREN | <<parseParenContentQorV>>
  private static boolean parenthesized_query_or_values_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_or_values_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead for ")" lets "()" match with empty content. The parenthesis is left for the
    // caller to consume.
    r = parenthesized_query_or_values_1_0(b, l + 1);
    if (!r) r = parseParenContentQorV(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &H2_RIGHT_PAREN
  private static boolean parenthesized_query_or_values_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_or_values_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // H2_ALL | H2_SOME | H2_ANY
  static boolean quantifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quantifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Accepts exactly one of ALL, SOME or ANY; it is used only inside quantified comparisons.
    r = consumeToken(b, H2_ALL);
    if (!r) r = consumeToken(b, H2_SOME);
    if (!r) r = consumeToken(b, H2_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseParenContentQorV>>
  public static boolean query_or_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_or_value")) return false;
    boolean r;
    // Collapsed like evaluable_comma_list_expression. A single child appears as itself rather than
    // wrapped in H2_PARENTHESIZED_EXPRESSION.
    Marker m = enter_section_(b, l, _COLLAPSE_, H2_PARENTHESIZED_EXPRESSION, "<query or value>");
    r = parseParenContentQorV(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &H2_RIGHT_PAREN | (select_query_expr | value_expression)
  static boolean row_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element")) return false;
    boolean r;
    // The recovery parser from H2DdlParsing runs when this element leaves unparsed tokens, so the
    // list can continue at a later separator.
    Marker m = enter_section_(b, l, _NONE_);
    // Lookahead for ")" lets the list end cleanly, for example after a trailing separator, without
    // consuming the parenthesis.
    r = row_element_0(b, l + 1);
    if (!r) r = row_element_1(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // &H2_RIGHT_PAREN
  private static boolean row_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <empty> (select_query_expr | value_expression)
  private static boolean row_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The first element is empty and always true, and the rule is pinned on it. So p is always
    // true and this method always returns true. A missing expression becomes a reported error
    // rather than a failed row element.
    r = row_element_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && row_element_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_element_1_0(PsiBuilder b, int l) {
    return true;
  }

  // select_query_expr | value_expression
  private static boolean row_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A SELECT-led query is tried first. Because select_query_expr pins on the SELECT lookahead,
    // value_expression is never tried once SELECT is seen, even if the query is malformed.
    r = select_query_expr(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <empty> <<parseListAsTree row_element row_element_list_separator>>
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    // Same empty-pin idiom as row_element_1, so this always returns true. parseListAsTree receives
    // the element and separator Parser fields defined below.
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // H2_COMMA | (&value_expression_fast H2_COMMA)
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A real comma is the normal separator.
    r = consumeToken(b, H2_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast H2_COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on a lookahead for a simple expression. In "(1 2)", after 1 there is no comma, but
    // the lookahead sees 2. The separator then succeeds with a reported missing comma, so 2 still
    // becomes the next row element.
    r = row_element_list_separator_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, H2_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // The lookahead rolls back, so the expression itself is parsed afterwards as the next row
    // element.
    r = value_expression_fast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &H2_SELECT top_query_expression
  static boolean select_query_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_query_expr")) return false;
    // The token check and the lookahead both leave SELECT in place for top_query_expression. The
    // pin on the lookahead makes this return true once SELECT is seen, whatever follows.
    if (!nextTokenIs(b, H2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = select_query_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(H2_SELECT)
  private static boolean select_query_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_query_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, H2_SELECT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &<<isQueryParsed>> select_statement_tail?
  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r, p;
    // _LEFT_ wraps the node already parsed to the left, the parenthesized query, into an
    // H2_SELECT_STATEMENT, together with any tail. The wrap is pinned on the isQueryParsed check.
    // It happens whenever that check succeeds, even with no tail, and is dropped when the check
    // fails.
    Marker m = enter_section_(b, l, _LEFT_, H2_SELECT_STATEMENT, "<select statement tail left>");
    r = select_statement_tail_left_0(b, l + 1);
    p = r; // pin = 1
    r = r && select_statement_tail_left_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<isQueryParsed>>
  private static boolean select_statement_tail_left_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    // As a lookahead, the check consumes nothing.
    r = isQueryParsed(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail?
  private static boolean select_statement_tail_left_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left_1")) return false;
    // The optional tail's result is ignored.
    select_statement_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (value_expression_fast <<commaParenSemicolonFast>>) | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    // The quick path is tried first. If either the simple expression or the
    // commaParenSemicolonFast check fails, the section rolls back to the same start and root_expr
    // parses the text in full.
    Marker m = enter_section_(b);
    r = value_expression_0(b, l + 1);
    // Priority -1 puts no bound on root_expr_0, so every operator tail is accepted.
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast(b, l + 1);
    // Both steps must hold for the quick path to be kept; a failure here discards the simple
    // expression that was already parsed.
    r = r && commaParenSemicolonFast(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<isInCompletion>> <<parseSimpleExpression 5>>
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // During completion the quick path is switched off. Completion then always goes through
    // root_expr, which registers the "<expression>" variant.
    r = value_expression_fast_0(b, l + 1);
    // 5 is the argument given to parseSimpleExpression on this path; root_expr passes 7.
    r = r && parseSimpleExpression(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section turns the completion check into a pure condition that consumes nothing.
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (unary_not_expr | unary_expr | case_expr | sequence_value_expr | parenthesized_values_expr |
  //  <<parseSimpleExpression 7>>) root_expr_0
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // Records "<expression>" as what was expected at this position, for completion and error
    // messages.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Primary terms are tried in this order, each guarded by its own first-token check.
    // parseSimpleExpression with 7 is the final fallback.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = sequence_value_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    // Once a primary term is parsed, the rule is pinned, and later tail errors do not make it
    // fail.
    p = r; // pin = 1
    r = r && root_expr_0(b, l + 1, g);
    // No element type is given, so root_expr adds no node of its own. Nodes come from the primary
    // rules and from the _LEFT_ markers in root_expr_0.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Binary operator tails, by priority g:
  // H2_OR (0), H2_AND (1), BETWEEN (3), comparison / IS / LIKE / REGEXP / IN (4),
  // + - (5), * / % (6), H2_CONCAT_BARS (9)
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    // g is a lower bound: a tail is taken only if its priority is greater than g. Trace "a OR b
    // AND c" with g = -1. After a, OR matches and root_expr(0) reads b. Its loop (g = 0) accepts
    // AND and reads c. So the result is a OR (b AND c). "a - b - c" gives ((a - b) - c): the right
    // side of MINUS is read at 5, which rejects a second MINUS, leaving it to the outer loop.
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      // A fresh _LEFT_ marker on each pass wraps everything parsed so far as the left child when a
      // tail matches. This is how chains build left-nested nodes.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // The right side is parsed at 0, so it takes AND and tighter operators but leaves a further
      // OR to this loop.
      if (g < 0 && consumeTokenSmart(b, H2_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 1 && consumeTokenSmart(b, H2_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 3 && between_op(b, l + 1)) {
        // Trace "x BETWEEN 1 AND 2". The lower bound is read at 3, and AND needs g < 1, so the AND
        // is not taken. between_expr_1 then consumes AND and the upper bound. report_error_ keeps
        // going to the AND even if the lower bound is missing.
        r = report_error_(b, root_expr(b, l, 3));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, H2_BETWEEN_EXPRESSION, r, true, null);
        continue;
      }
      // Tried before the plain comparison. It consumes the operator, the quantifier and the
      // parenthesized query together, or rolls back entirely. "a = ANY (SELECT ...)" lands here,
      // while "a = b" falls through to the next branch. The whole tail is already consumed, so r
      // is set directly.
      if (g < 4 && quantified_comparison_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 4 && comparison_op(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      // IS with optional NOT and optional DISTINCT FROM; the right side is read at 4, like the
      // other comparisons.
      if (g < 4 && is_expr_0(b, l + 1)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      // An optional NOT before LIKE is rolled back if LIKE does not follow. That keeps NOT free
      // for the IN branch below. An optional escape clause follows the pattern.
      if (g < 4 && like_expr_0(b, l + 1)) {
        r = report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 4 && consumeTokenSmart(b, H2_REGEXP)) {
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      // in_expr_0 consumes both the operator and its list or reference, so there is no further
      // root_expr call and r is simply true.
      if (g < 4 && in_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 5 && add_sub_expr_0(b, l + 1)) {
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      if (g < 6 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      // Concatenation has the highest priority. Inside a unary sign, read at 7, it still binds:
      // "-a || b" parses as -(a || b).
      if (g < 9 && consumeTokenSmart(b, H2_CONCAT_BARS)) {
        r = root_expr(b, l, 9);
        exit_section_(b, l, m, H2_BINARY_EXPRESSION, r, true, null);
        continue;
      }
      // No tail matched: the unused marker is dropped and the loop ends. r keeps the last right
      // operand's result, or true if no tail was ever taken.
      exit_section_(b, l, m, null, false, false, null);
      break;
    }
    return r;
  }

  // H2_NOT root_expr (in priority 2)
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    // NOT's operand is read at 2. "NOT a = b" becomes NOT (a = b), because comparisons need g < 4.
    // "NOT a AND b" becomes (NOT a) AND b, because AND needs g < 1.
    if (!nextTokenIsSmart(b, H2_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, H2_NOT);
    p = r; // pin = 1
    r = r && root_expr(b, l, 2);
    exit_section_(b, l, m, H2_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // H2_AND root_expr
  private static boolean between_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The upper bound is read at 3. In "x BETWEEN 1 AND 2 AND y", it stops before the second AND,
    // which the outer loop then applies to y.
    r = consumeToken(b, H2_AND);
    r = r && root_expr(b, l + 1, 3);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op quantifier parenthesized_query_expression
  private static boolean quantified_comparison_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quantified_comparison_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comparison_op(b, l + 1);
    r = r && quantifier(b, l + 1);
    r = r && parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_IS (H2_NOT)? (H2_DISTINCT H2_FROM)?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IS is required. The NOT and DISTINCT FROM steps are optional and always return true.
    r = consumeTokenSmart(b, H2_IS);
    r = r && is_expr_0_1(b, l + 1);
    r = r && is_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (H2_NOT)?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_1")) return false;
    consumeTokenSmart(b, H2_NOT);
    return true;
  }

  // (H2_DISTINCT H2_FROM)?
  private static boolean is_expr_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_expr_0_2")) return false;
    // 0 is the pin argument passed with the DISTINCT FROM pair.
    parseTokensSmart(b, 0, H2_DISTINCT, H2_FROM);
    return true;
  }

  // (H2_NOT)? H2_LIKE
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional NOT always succeeds, so the LIKE token alone decides whether this section keeps
    // what it consumed.
    r = like_expr_0_0(b, l + 1);
    r = r && consumeToken(b, H2_LIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (H2_NOT)?
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, H2_NOT);
    return true;
  }

  // ((H2_ESCAPE root_expr) | odbc_escape)?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    // The optional escape's result is ignored; an absent escape leaves the LIKE tail valid.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // (H2_ESCAPE root_expr) | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword form "ESCAPE expr" is tried before the brace form.
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_ESCAPE root_expr
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ESCAPE);
    // The escape expression is read with no bound (-1), so operators after ESCAPE are absorbed
    // into it.
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_op (parenthesized_values_expr | <<parseCustomReferenceExpression>>)
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The operator must be present before the list or reference; without it the section rolls
    // back.
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parenthesized_values_expr | <<parseCustomReferenceExpression>>
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesized row such as "(1, 2)" is tried first, then a reference parsed by
    // parseCustomReferenceExpression.
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_MINUS | H2_PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Binary minus and plus share priority 5; the operator token itself is consumed here.
    r = consumeTokenSmart(b, H2_MINUS);
    if (!r) r = consumeTokenSmart(b, H2_PLUS);
    exit_section_(b, m, null, r);
    return r;
  }

  // H2_ASTERISK | H2_DIVIDE | H2_MODULO
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Multiplication, division and modulo share priority 6.
    r = consumeTokenSmart(b, H2_ASTERISK);
    if (!r) r = consumeTokenSmart(b, H2_DIVIDE);
    if (!r) r = consumeTokenSmart(b, H2_MODULO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (H2_PLUS | H2_MINUS) root_expr (in priority 7)
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    // The sign's operand is read at 7. "-a * b" is (-a) * b, because * needs g < 6, while "-a ||
    // b" binds the concatenation first. Like unary_not_expr, this passes l unchanged to root_expr.
    if (!nextTokenIsSmart(b, H2_PLUS, H2_MINUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && root_expr(b, l, 7);
    exit_section_(b, l, m, H2_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // H2_PLUS | H2_MINUS
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, H2_PLUS);
    if (!r) r = consumeTokenSmart(b, H2_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // H2_CASE case_expr_body H2_END
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsSmart(b, H2_CASE)) return false;
    boolean r, p;
    // Pinned on CASE. Once CASE is read, a missing body or END is reported and the
    // H2_CASE_EXPRESSION node is kept.
    Marker m = enter_section_(b, l, _NONE_, H2_CASE_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, H2_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_expr_body(b, l + 1));
    // END is consumed before r is combined, so a body error does not stop END from being taken.
    r = p && consumeToken(b, H2_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // H2_NEXT H2_VALUE H2_FOR <<parseReference SQL_SEQUENCE_REFERENCE>>
  public static boolean sequence_value_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_value_expr")) return false;
    // Not pinned. NEXT without VALUE FOR fails and rolls back, and the later primary alternatives
    // in root_expr get a try.
    if (!nextTokenIsSmart(b, H2_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, H2_SEQUENCE_VALUE_EXPRESSION, "<expression>");
    r = consumeTokensSmart(b, 0, H2_NEXT, H2_VALUE, H2_FOR);
    // The reference after FOR is built as SQL_SEQUENCE_REFERENCE.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // H2_LEFT_PAREN (&H2_RIGHT_PAREN | row_element_list) H2_RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsSmart(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    // Pinned on "(". The content is "()", a single value (so "(a)" yields a node of this type), a
    // comma row, or a select query through row_element.
    Marker m = enter_section_(b, l, _NONE_, H2_PARENTHESIZED_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    // row_element_list always reports success, so content problems surface as errors inside the
    // list, not here.
    r = r && report_error_(b, parenthesized_values_expr_1(b, l + 1));
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &H2_RIGHT_PAREN | row_element_list
  private static boolean parenthesized_values_expr_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_values_expr_1_0(b, l + 1);
    if (!r) r = row_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &H2_RIGHT_PAREN
  private static boolean parenthesized_values_expr_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeTokenSmart(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Stateless wrapper around case_clause_recover, handed to the pinned CASE clause sections as
   * their recovery parser. It is read only when a parse runs, so its place after the methods does
   * not matter.
   */
  static final Parser case_clause_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Separator wrapper passed to parseListAsTree by row_element_list.
   */
  final static Parser row_element_list_separator_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  /**
   * Element wrapper passed to parseListAsTree by row_element_list. Each call raises the level by
   * one before row_element's recursion guard.
   */
  final static Parser row_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
}
