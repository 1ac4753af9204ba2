/*
 * Parses SQL-92 value expressions into PSI nodes by recursive descent over a PsiBuilder. Each rule
 * takes the builder and a nesting level l, and passes a larger level to the rules it calls. Rules
 * open a marker with enter_section_ and close it with exit_section_, which keeps the consumed
 * tokens as a node or, unless the rule is pinned, rolls them back so the next alternative starts
 * from the same place. root_expr is the hub: it parses one prefix operand, then root_expr_0 loops
 * over binary and postfix operators ranked above the caller's g, calling root_expr again for each
 * right operand. CASE, BETWEEN, IN, LIKE, row lists and interval literals are helper rules reached
 * from that loop or from the prefix alternatives. The Parser constants at the end wrap rules so
 * that list and recovery utilities can call them back.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * Holds only static rule methods and four stateless Parser constants; all parse state lives in the
 * PsiBuilder passed to every call.
 */
public class Sql92ExpressionParsing {
  /**
   * Matches NOT BETWEEN or plain BETWEEN as the operator of a range test. The nextTokenIsSmart
   * check returns before any marker is made unless the token is BETWEEN or NOT. NOT BETWEEN is
   * tried first in its own section. For input such as NOT LIKE, that section fails and gives back
   * the NOT, the bare BETWEEN match fails too, and root_expr_0 goes on to its later operator
   * branches with the NOT still unread.
   */
  static boolean between_op(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l is too deep, so deeply nested input
    // fails here instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_BETWEEN, SQL92_NOT)) return false;
    // Plain section: when r ends false, exit_section_ rolls the builder back to this point, so a
    // partial match leaves no consumed tokens.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = between_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The pin argument 0 to consumeTokensSmart pins nothing, so both NOT and BETWEEN must be
   * present. A NOT with no BETWEEN after it makes this fail, and the section undoes the NOT.
   */
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, SQL92_NOT, SQL92_BETWEEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | kSQL_WHEN | kSQL_THEN | kSQL_ELSE | kSQL_END)
  //     statement_recover
  static boolean case_clause_recover(PsiBuilder b, int l) {
    // Serves as the recoverWhile predicate of the CASE clauses: after a clause fails, tokens are
    // skipped for as long as this returns true. It is true only when no clause keyword or
    // reserved-keyword condition is next and statement_recover also agrees. Skipping therefore
    // halts at WHEN, THEN, ELSE or END, leaving that keyword for the next clause.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = case_clause_recover_0(b, l + 1);
    // statement_recover is asked only when the keyword check has passed, so a clause keyword ends
    // the skipping whatever statement_recover would say.
    r = r && Sql92GeneratedParser.statement_recover(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | kSQL_WHEN | kSQL_THEN | kSQL_ELSE | kSQL_END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    // _NOT_ makes this a negative lookahead. Whatever case_clause_recover_0_0 consumes is rolled
    // back, and only the negated result is kept.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !case_clause_recover_0_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | kSQL_WHEN | kSQL_THEN | kSQL_ELSE | kSQL_END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // reservedKeywordCondition is tried first. consumeTokenFast then tests the four clause
    // keywords without recording them as expected tokens, which fits a lookahead whose tokens are
    // never kept.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, SQL92_WHEN);
    if (!r) r = consumeTokenFast(b, SQL92_THEN);
    if (!r) r = consumeTokenFast(b, SQL92_ELSE);
    if (!r) r = consumeTokenFast(b, SQL92_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!kSQL_WHEN value_expression)?
  //              case_expr_when_then_clause+
  //              case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    // Covers both CASE shapes. In CASE x WHEN 1 THEN 'a' END the optional operand takes x. In CASE
    // WHEN x > 1 THEN 'a' END the !WHEN guard fails at WHEN, the optional part is skipped, and
    // parsing goes straight to the WHEN/THEN pairs. At least one pair is required; ELSE may be
    // absent.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (!kSQL_WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The result is ignored. An operand that does not parse is rolled back by its own section, and
    // the body carries on at WHEN.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !kSQL_WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The guard stops value_expression from being tried when WHEN is next, so WHEN is never taken
    // as the start of a searched-CASE operand.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !kSQL_WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    // Negative lookahead on WHEN; the _NOT_ section rolls the token back either way.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, SQL92_WHEN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Whether the first WHEN/THEN pair is accepted decides the result of the whole loop. A pinned
    // pair returns true once WHEN is read, even if its THEN part is broken, so damaged pairs still
    // keep the loop going.
    r = case_expr_when_then_clause(b, l + 1);
    // c marks the position before each extra pair. empty_element_parsed_guard_ stops the loop if a
    // pair reports success without moving past c, which would otherwise repeat forever.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    // Result ignored: without ELSE the body still succeeds.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // kSQL_ELSE
  //         value_expression {recoverWhile=case_clause_recover}
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    // Builds an ELSE_CLAUSE node. p is set once ELSE is consumed, so from then on the rule reports
    // success even if the value is missing. In that case exit_section_ runs
    // case_clause_recover_parser_ to skip stray tokens up to the next clause keyword, and keeps
    // the partial node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_ELSE_CLAUSE, "<case expr else clause>");
    boolean r;
    r = consumeToken(b, SQL92_ELSE);
    boolean p;
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // kSQL_THEN
  //         value_expression {recoverWhile=case_clause_recover}
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    // Same pin-and-recover pattern as the ELSE clause, producing a THEN_CLAUSE node. Because it
    // returns true once THEN is read, a broken THEN value does not cause the preceding WHEN to be
    // rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_THEN_CLAUSE, "<case expr then clause>");
    boolean r;
    r = consumeToken(b, SQL92_THEN);
    boolean p;
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // kSQL_WHEN
  //         value_expression {recoverWhile=case_clause_recover}
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    // Mirror of the THEN clause for WHEN. Its true result after reading WHEN is what pins the
    // enclosing when-then pair.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_WHEN_CLAUSE, "<case expr when clause>");
    boolean r;
    r = consumeToken(b, SQL92_WHEN);
    boolean p;
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    // Wraps one WHEN and one THEN into a CASE_WHEN_THEN_CLAUSE node. p comes from
    // case_expr_when_clause, so the pair is committed as soon as WHEN is seen. A missing THEN is
    // then reported and recovery skips ahead, rather than rolling back the WHEN. Without a leading
    // WHEN, p is false and the rule fails cleanly, which ends the loop in case_expr_body_1.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    boolean r;
    r = case_expr_when_clause(b, l + 1);
    boolean p;
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // kSQL_OP_EQ
  //         | kSQL_OP_GE
  //         | kSQL_OP_GT
  //         | kSQL_OP_LE
  //         | kSQL_OP_LT
  //         | kSQL_OP_NE
  static boolean comparison_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    // The first of the six tokens that matches wins. If none is next, the section consumes nothing
    // and returns false. Used alone for plain comparisons, and in quantified_comparison_expr_0 in
    // front of a quantifier.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_EQ);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_GE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_GT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_LE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_LT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_OP_NE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<value_expression>>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    // Each list item is a full value_expression, through value_expression_parser_. The section is
    // typed PARENTHESIZED_EXPRESSION and marked _COLLAPSE_, so where a single item spans the whole
    // list the section can fold into that item instead of adding a wrapper.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SQL92_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    boolean r;
    r = Sql92GeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // select_statement | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    // A SELECT is tried first. If it fails, its tokens roll back and the same input is read as a
    // comma-separated list of values. The section has no element type, so it adds no node and only
    // names the rule in error messages.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    boolean r;
    r = Sql92DmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // in_op_0 |
  //          kSQL_IN
  static boolean in_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    // Same shape as between_op: a quick token check, then NOT IN in its own section, then bare IN.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_IN, SQL92_NOT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = in_op_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenSmart(b, SQL92_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // kSQL_NOT kSQL_IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokensSmart(b, 0, SQL92_NOT, SQL92_IN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // kSQL_ALL
  //         | kSQL_SOME
  //         | kSQL_ANY
  static boolean quantifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantifier")) return false;
    // If none of ALL, SOME or ANY follows, quantified_comparison_expr_0 fails, and its section
    // also gives back the comparison token read before it.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQL92_ALL);
    if (!r) r = consumeToken(b, SQL92_SOME);
    if (!r) r = consumeToken(b, SQL92_ANY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression {recoverWhile=comma_paren_semicolon_recover
  //                         pin=1
  // }
  static boolean row_element(PsiBuilder b, int l) {
    // row_element_0 always succeeds, so p is true as soon as the recursion guard passes, and the
    // element then always reports success. If value_expression fails, exit_section_ skips tokens
    // while comma_paren_semicolon_recover holds. One bad value therefore does not abort the rest
    // of a parenthesised row.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    r = row_element_0(b, l + 1);
    boolean p;
    p = r;
    r = r && value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, Sql92DdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  /**
   * Empty pin anchor: returning true here is what pins row_element at its first item.
   */
  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_element row_element_list_separator>>
  static boolean row_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    // Uses the same always-true pin as row_element, so this rule succeeds even when
    // parseListAsTree fails; the failure is only reported through exit_section_. Elements come
    // from row_element_parser_ and separators from row_element_list_separator_parser_.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    r = row_element_list_0(b, l + 1);
    boolean p;
    p = r;
    r = r && SqlGeneratedParserUtil.parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Always-true pin anchor for row_element_list.
   */
  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // kSQL_COMMA | row_element_list_separator_1
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    // A real comma is taken first. Otherwise the second alternative handles a missing comma. If a
    // value expression starts here, that rule is pinned, its comma match fails and is reported,
    // and true is still returned to the list parser. For (1 2), the separator after 1 reports the
    // missing comma at 2 instead of ending the list.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQL92_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &value_expression_fast
  //         kSQL_COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    // The lookahead fails while isInCompletion holds, since value_expression_fast refuses to run
    // then. During completion a missing comma therefore makes this alternative fail instead of
    // pinning.
    r = row_element_list_separator_1_0(b, l + 1);
    boolean p;
    p = r;
    r = r && consumeToken(b, SQL92_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    // _AND_ makes this a positive lookahead: value_expression_fast runs only as a test, and its
    // tokens are rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r;
    r = value_expression_fast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (kSQL_PLUS | kSQL_MINUS)? <<parseString>> interval_type_tail
  public static boolean unary_interval_literal_expr_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_literal_expr_tail")) return false;
    // Builds an INTERVAL_LITERAL node from an optional sign, a string and the interval type, as in
    // INTERVAL -'3' DAY. The three parts form an unpinned sequence, so a missing string or type
    // makes the whole tail fail and roll back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_INTERVAL_LITERAL, "<unary interval literal expr tail>");
    boolean r;
    r = unary_interval_literal_expr_tail_0(b, l + 1);
    r = r && parseString(b, l + 1);
    r = r && Sql92DdlParsing.interval_type_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (kSQL_PLUS | kSQL_MINUS)?
  private static boolean unary_interval_literal_expr_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_literal_expr_tail_0")) return false;
    // The sign is optional; its result is dropped.
    unary_interval_literal_expr_tail_0_0(b, l + 1);
    return true;
  }

  // kSQL_PLUS | kSQL_MINUS
  private static boolean unary_interval_literal_expr_tail_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_literal_expr_tail_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQL92_PLUS);
    if (!r) r = consumeToken(b, SQL92_MINUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (value_expression_fast <<commaParenSemicolonFast>>) | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    // Tries a cheap path before the full operator parser. value_expression_0 succeeds only if
    // value_expression_fast reads an expression and commaParenSemicolonFast then succeeds.
    // Otherwise its section rolls back to the start, and root_expr parses the same tokens again
    // with g = -1, so every operator level is open.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = value_expression_fast(b, l + 1);
    // If commaParenSemicolonFast rejects what follows the simple expression, the fast result is
    // discarded by the enclosing section and root_expr takes over.
    r = r && commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<isInCompletion>> <<parseSimpleExpression 5>>
  static boolean value_expression_fast(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    // The fast path is refused while isInCompletion holds. Every value then goes through root_expr
    // and its addVariant call.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = value_expression_fast_0(b, l + 1);
    r = r && parseSimpleExpression(b, l + 1, 5);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    boolean r;
    // Negated test inside a _NOT_ section, so nothing is consumed.
    r = !isInCompletion(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &kSQL_LEFT_PAREN {pin=1}
  //          parenthesized_values_expr
  static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    // Reached from in_expr_0_1 after subquery_expr has failed. The lookahead on '(' pins the rule
    // before parenthesized_values_expr runs, so with a '(' next this returns true even if the list
    // inside is broken. in_expr_0_1 then never falls through to parseCustomReferenceExpression.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r;
    r = value_paren_expression_0(b, l + 1);
    boolean p;
    p = r;
    r = r && parenthesized_values_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &kSQL_LEFT_PAREN
  private static boolean value_paren_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, SQL92_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // kSQL_LOCAL
  // | kSQL_TIME kSQL_ZONE root_expr
  static boolean zone_specifier(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "zone_specifier")) return false;
    // Accepts LOCAL on its own, or TIME ZONE followed by an expression.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", SQL92_LOCAL, SQL92_TIME)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, SQL92_LOCAL);
    if (!r) r = zone_specifier_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * TIME and ZONE must both be present, since pin 0 pins nothing. The zone value is read with g =
   * -1, so any operator may appear in it: in AT TIME ZONE a || b, the zone is a || b.
   */
  private static boolean zone_specifier_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "zone_specifier_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, SQL92_TIME, SQL92_ZONE);
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Expression with operator precedence: a prefix alternative is parsed first,
  // then root_expr_0 consumes the binary and postfix operators binding tighter than g.
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    // addVariant records <expression> as expected at this position, so it shows up in error
    // messages when nothing here matches.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Prefix alternatives are tried in order and the first match wins. subquery_expr comes before
    // parenthesized_values_expr because both start with '('. A failed subquery rolls back, leaving
    // the '(' for the value list.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_interval_literal_expr(b, l + 1);
    if (!r) r = subquery_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    // parseSimpleExpression is the last resort, reached only after every keyword-led, sign-led and
    // parenthesised form has failed.
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    // p keeps the prefix result, so a bad operator tail does not undo a good operand: the section
    // closes with p and the rule returns true.
    p = r;
    // g is passed on unchanged, so only operators ranked above the caller's g are taken here. The
    // top-level call uses -1 and accepts all of them.
    r = r && root_expr_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Each pass opens a _LEFT_ marker, which on success wraps the node already built to its left
   * together with the operator and right operand. Right operands are parsed at the operator's own
   * level, so an operator of equal level is left for this loop, which gives left association. For
   * a - b - c, the inner root_expr(b, l, 5) stops at the second minus (it needs g < 5), so the
   * loop builds (a - b) - c.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    // Each branch fires only when g is below its level: OR 0, AND 1, BETWEEN 3, comparisons, IS,
    // LIKE, MATCH and IN 4, + and - 5, * and / 6, OVERLAPS 8, COLLATE 9, interval suffix 12, ||
    // 13, AT time zone 14. A higher level binds tighter: in a + b * c, the right operand is read
    // at 5, and there * still fires because it needs only g < 6.
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && consumeTokenSmart(b, SQL92_OR)) {
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, SQL92_AND)) {
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && between_op(b, l + 1)) {
        // The lower bound is read at level 3, so it stops at AND (which needs g < 1), leaving that
        // AND for between_expr_1. report_error_ records a bad lower bound without abandoning the
        // branch, and the upper bound is still tried. x BETWEEN 1 AND 5 AND y becomes (x BETWEEN 1
        // AND 5) AND y.
        r = report_error_(b, root_expr(b, l, 3));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, SQL92_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 4 && quantified_comparison_expr_0(b, l + 1)) {
        // Checked before the plain comparison so that = ANY is taken as one operator. The right
        // operand is read at 14, where no branch of this loop can fire, so it is a single prefix
        // form such as a subquery.
        r = root_expr(b, l, 14);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && comparison_op(b, l + 1)) {
        // The right side is read at the comparison's own level 4, so a = b = c nests as (a = b) =
        // c. Arithmetic still binds inside: in a = b + 1, the right side is b + 1 because + needs
        // only g < 5.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && is_expr_0(b, l + 1)) {
        // IS or IS NOT; the right side is read at level 4, like a comparison.
        r = root_expr(b, l, 4);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && like_expr_0(b, l + 1)) {
        // The pattern is read at level 4, then like_expr_1 looks for an optional ESCAPE clause. A
        // bad pattern is reported, but the ESCAPE check still runs.
        r = report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && match_expr_0(b, l + 1)) {
        // Like the quantified comparison, the right side at 14 is a single prefix form with no
        // operators after it.
        r = root_expr(b, l, 14);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && in_expr_0(b, l + 1)) {
        // in_expr_0 has already read IN and its right side, so nothing is left to parse and the
        // node is closed as successful.
        r = true;
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && add_sub_expr_0(b, l + 1)) {
        // Read at 5 so that * and / in the right operand bind first, while a following + or - is
        // left for this loop.
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && consumeTokenSmart(b, SQL92_OVERLAPS)) {
        // At level 8, suffixes such as COLLATE, interval types, || and AT still bind inside each
        // operand.
        r = root_expr(b, l, 8);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && collate_expr_0(b, l + 1)) {
        // Postfix form: collate_expr_0 has read COLLATE and its reference, so the node wraps only
        // the left operand and that suffix.
        r = true;
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && Sql92DdlParsing.interval_type_tail(b, l + 1)) {
        // An interval type after an operand makes an INTERVAL_LITERAL node rather than a binary
        // expression.
        r = true;
        exit_section_(b, l, m, SQL92_INTERVAL_LITERAL, r, true, null);
      }
      else if (g < 13 && consumeTokenSmart(b, SQL92_CONCAT_BARS)) {
        // Left-associative at 13; only the AT time zone suffix binds tighter.
        r = root_expr(b, l, 13);
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 14 && timezone_expr_0(b, l + 1)) {
        // Postfix form: timezone_expr_0 has read AT and its zone specifier.
        r = true;
        exit_section_(b, l, m, SQL92_BINARY_EXPRESSION, r, true, null);
      }
      else {
        // No branch fits at this level, so the empty marker is dropped. r holds the outcome of the
        // last matched operator's right side, and stays true if no operator matched at all.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // kSQL_NOT root_expr {elementType=SQL_UNARY_EXPRESSION rightAssociative=true pin=1}
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    // The operand is read at level 2. Comparisons and arithmetic stay inside it, so NOT a = b is
    // NOT (a = b). AND and OR stay outside, so NOT a AND b is (NOT a) AND b. Once NOT is consumed
    // the rule is pinned, so a missing operand is reported and the UNARY_EXPRESSION node is kept.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, SQL92_NOT);
    p = r; // pin = 1
    r = r && root_expr(b, l, 2);
    exit_section_(b, l, m, SQL92_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * The AND that closes BETWEEN. The upper bound is read at BETWEEN's level, so a following AND or OR is left out.
   */
  private static boolean between_expr_1(PsiBuilder b, int l) {
    // Not pinned: without the AND this fails, and root_expr_0 closes the BETWEEN node with r
    // false, keeping it because that branch is pinned.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQL92_AND);
    r = r && root_expr(b, l + 1, 3);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op quantifier
  private static boolean quantified_comparison_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "quantified_comparison_expr_0")) return false;
    // Both parts share one section, so when no quantifier follows, the comparison token is given
    // back and the plain comparison branch can read it.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = comparison_op(b, l + 1);
    r = r && quantifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // kSQL_IS kSQL_NOT?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // IS is required; the optional NOT after it is handled by is_expr_0_1.
    r = consumeTokenSmart(b, SQL92_IS);
    r = r && is_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // kSQL_NOT?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_1")) return false;
    // The result is dropped, so IS alone also matches.
    consumeTokenSmart(b, SQL92_NOT);
    return true;
  }


  /* ********************************************************** */
  // kSQL_NOT? kSQL_LIKE
  private static boolean like_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    // One section for the optional NOT and LIKE. For x NOT IN (1), the NOT read here is restored
    // when LIKE is missing, so in_expr_0 later sees it.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = like_expr_0_0(b, l + 1);
    r = r && consumeToken(b, SQL92_LIKE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // kSQL_NOT?
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, SQL92_NOT);
    return true;
  }

  // like_expr_1_0?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    // The ESCAPE part is optional, so this always succeeds once past the guard.
    like_expr_1_0(b, l + 1);
    return true;
  }

  // kSQL_ESCAPE root_expr
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQL92_ESCAPE);
    // The escape value is read with g = -1, so it is not bounded by LIKE's level.
    r = r && root_expr(b, l + 1, -1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // SQL_MATCH kSQL_UNIQUE?
  //                    match_expr_0_2?
  private static boolean match_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_expr_0")) return false;
    // Only MATCH is required. The UNIQUE and PARTIAL/FULL parts always report success, present or
    // not.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_MATCH);
    r = r && match_expr_0_1(b, l + 1);
    r = r && match_expr_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // kSQL_UNIQUE?
  private static boolean match_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_expr_0_1")) return false;
    consumeTokenSmart(b, SQL92_UNIQUE);
    return true;
  }

  // match_expr_0_2_0?
  private static boolean match_expr_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_expr_0_2")) return false;
    match_expr_0_2_0(b, l + 1);
    return true;
  }

  // kSQL_PARTIAL
  //                    | kSQL_FULL
  private static boolean match_expr_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "match_expr_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_PARTIAL);
    if (!r) r = consumeTokenSmart(b, SQL92_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // in_op in_expr_0_1
  private static boolean in_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    // Reads the whole IN right side here rather than in root_expr_0, so the IN branch there makes
    // no operand call.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = in_op(b, l + 1);
    r = r && in_expr_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr
  //                 | value_paren_expression
  //                 | <<parseCustomReferenceExpression>>
  private static boolean in_expr_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Subquery first. If the '(' does not start a query, it is rolled back and
    // value_paren_expression, pinned on '(', takes it. parseCustomReferenceExpression runs only
    // when no '(' follows IN.
    r = subquery_expr(b, l + 1);
    if (!r) r = value_paren_expression(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // kSQL_MINUS
  //             | kSQL_PLUS
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    // Binary + and - only. A leading sign on an operand is handled earlier by unary_expr as a
    // prefix alternative.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_MINUS);
    if (!r) r = consumeTokenSmart(b, SQL92_PLUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // kSQL_ASTERISK
  //                    | kSQL_DIVIDE
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    // Binary * and /, taken in root_expr_0 at level 6.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_ASTERISK);
    if (!r) r = consumeTokenSmart(b, SQL92_DIVIDE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // (kSQL_PLUS | kSQL_MINUS) root_expr {elementType=SQL_UNARY_EXPRESSION rightAssociative=true pin=1}
  public static boolean unary_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    // The operand is read at level 7, above * and / at 6, so -a * b is (-a) * b. Suffixes ranked 8
    // and up still bind inside the operand, so -a || b is -(a || b).
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_PLUS, SQL92_MINUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unary_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && root_expr(b, l, 7);
    exit_section_(b, l, m, SQL92_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // kSQL_PLUS | kSQL_MINUS
  private static boolean unary_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_expr_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_PLUS);
    if (!r) r = consumeTokenSmart(b, SQL92_MINUS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // kSQL_COLLATE collate_reference
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_COLLATE);
    // The name after COLLATE becomes a COLLATION_REFERENCE node.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // kSQL_CASE
  //          case_expr_body
  //          kSQL_END {pin=1}
  public static boolean case_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    // Pinned on CASE. report_error_ lets a broken body be reported while parsing continues, and
    // the END match is attempted whenever CASE was read, even after a broken body. Because p is
    // true, the CASE_EXPRESSION node is kept on error and the rule returns true.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_CASE_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, SQL92_CASE);
    p = r; // pin = 1
    r = r && report_error_(b, case_expr_body(b, l + 1));
    r = p && consumeToken(b, SQL92_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /* ********************************************************** */
  // kSQL_INTERVAL unary_interval_literal_expr_tail
  public static boolean unary_interval_literal_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unary_interval_literal_expr")) return false;
    // No pin: INTERVAL without a valid tail fails and rolls back, and root_expr moves on to the
    // next prefix alternative.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL92_INTERVAL_LITERAL, "<expression>");
    r = consumeTokenSmart(b, SQL92_INTERVAL);
    r = r && unary_interval_literal_expr_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /* ********************************************************** */
  // kSQL_AT zone_specifier
  private static boolean timezone_expr_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "timezone_expr_0")) return false;
    // Without a zone specifier after AT, the section gives the AT back and the loop in root_expr_0
    // ends.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeTokenSmart(b, SQL92_AT);
    r = r && zone_specifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // kSQL_LEFT_PAREN query_expression kSQL_RIGHT_PAREN
  public static boolean subquery_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "subquery_expr")) return false;
    // Not pinned. If the inside is not a query expression or the ')' is missing, the '(' is given
    // back, so root_expr and in_expr_0 can read the same text through their parenthesised-values
    // alternatives.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_QUERY_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, SQL92_LEFT_PAREN);
    r = r && Sql92DmlParsing.query_expression(b, l + 1);
    r = r && consumeToken(b, SQL92_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }


  /* ********************************************************** */
  // kSQL_LEFT_PAREN {elementType=SQL_PARENTHESIZED_EXPRESSION pin=1}
  //            row_element_list kSQL_RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    // Pinned on '(', so once entered this always returns true. A bad element list is reported
    // through report_error_, and the ')' match is still tried. Elements go through
    // row_element_list, so (1, 2, 3) and (a + b) each give one PARENTHESIZED_EXPRESSION node.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARENTHESIZED_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, SQL92_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, row_element_list(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Recovery predicate passed to exit_section_ by the WHEN, THEN and ELSE clauses and by the
   * when-then pair; it adds one to the level it is given.
   */
  final static Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };

  /**
   * Separator rule handed to parseListAsTree by row_element_list.
   */
  final static Parser row_element_list_separator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };

  /**
   * Element rule handed to parseListAsTree by row_element_list.
   */
  final static Parser row_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };

  /**
   * Item rule handed to comma_list by evaluable_comma_list_expression.
   */
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };
}
