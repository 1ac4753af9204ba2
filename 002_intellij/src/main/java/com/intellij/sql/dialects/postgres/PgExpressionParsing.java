/*
 * Recursive-descent parsing rules for PostgreSQL and Redshift SQL expressions, built on an
 * IntelliJ PsiBuilder and the section helpers of GeneratedParserUtilBase. Each rule takes the
 * builder and a nesting level l and returns whether it matched. Each rule that opens a marker
 * closes it with exit_section_, which completes it as a tree node, drops it, or rolls it back.
 * _AND_ and _NOT_ sections are lookaheads that never keep tokens, while pinned sections keep a
 * partial node and report an error instead of rolling back. root_expr takes the first primary form
 * that matches, and root_expr_0 then loops over binary and postfix operators ranked by a numeric
 * priority g, wrapping the node built so far through _LEFT_ markers. Dialect-only forms are gated
 * by isPostgres or isRedshift, and the static Parser constants adapt rules so they can be passed
 * to list, recovery and wrapper helpers; the class holds no mutable fields.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgExpressionParsing {
  /**
   * Lets the attachedQuestion helper be used as a rule. non_predef_operator_ref_0_0_1 calls it
   * inside a _NOT_ section, so whatever it consumes there is rolled back.
   */
  static boolean attached_question(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.attachedQuestion(b, l + 1);
  }

  /**
   * Matches NOT BETWEEN or BETWEEN. The nextTokenIsSmart precheck rejects every other token before
   * any marker is opened. NOT BETWEEN is tried first. If NOT is followed by something else,
   * between_op_0 fails and its section returns the NOT. The plain BETWEEN attempt then fails on
   * that NOT, which leaves it for in_op or like_expr_0.
   */
  static boolean between_op(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "between_op")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_BETWEEN, PG_NOT)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_BETWEEN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Pin 0 makes the two tokens all-or-nothing. A lone NOT makes consumeTokensSmart fail, and this
   * section rolls it back.
   */
  private static boolean between_op_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokensSmart(b, 0, PG_NOT, PG_BETWEEN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Tests whether the text after a custom operator can start a right operand; root_expr_0 reaches
   * it through the _AND_ section in other_operator_expr_0_1, so nothing it consumes is kept. It
   * accepts a further operator that is not a predef_binary_op_condition token, PG_LEFT_PAREN, a
   * string, float or number literal, an expression_starters keyword, or an identifier that passes
   * binary_op_condition_6. When none of these match, root_expr_0 moves on and can close the
   * operator as postfix instead.
   */
  static boolean binary_op_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "binary_op_condition")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = binary_op_condition_0(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_LEFT_PAREN);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseFloat(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = expression_starters(b, l + 1);
    if (!r) r = binary_op_condition_6(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !predef_binary_op_condition operator_ref_ext
  private static boolean binary_op_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "binary_op_condition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The negative check comes first, so an ordinary token such as PG_OP_EQ or PG_OP_MUL after the
    // custom operator is not taken as an operand start; operator_ref_ext runs only when that check
    // passes.
    r = binary_op_condition_0_0(b, l + 1);
    r = r && PgDdlParsing.operator_ref_ext(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean binary_op_condition_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "binary_op_condition_0_0")) return false;
    boolean r;
    // _NOT_ frame: the marker is rolled back whatever happens and r is the negated result, so this
    // step never advances the builder.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !predef_binary_op_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // expression_terminator_condition !PG_OP_MUL identifier
  private static boolean binary_op_condition_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "binary_op_condition_6")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The identifier path has three steps at the same point: expression_terminator_condition must
    // hold, the next token must not be PG_OP_MUL, and only then does consumeIdentifier run. A
    // failure at any step rolls the whole section back.
    r = expression_terminator_condition(b, l + 1);
    r = r && binary_op_condition_6_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean binary_op_condition_6_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "binary_op_condition_6_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Excluding PG_OP_MUL means a star after the custom operator is not read as an identifier
    // operand.
    r = !PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_MUL);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Recovery predicate for the WHEN, THEN, ELSE and WHEN-THEN frames, passed through
   * case_clause_recover_parser_. After one of those pinned clauses fails, its frame keeps skipping
   * tokens while this returns true. It returns false, which ends the skip, at a completion point,
   * a reserved keyword, WHEN, THEN, ELSE or END, or wherever statement_recover fails.
   */
  static boolean case_clause_recover(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && PgGeneratedParser.statement_recover(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(completion | reserved keyword | PG_WHEN | PG_THEN | PG_ELSE | PG_END)
  private static boolean case_clause_recover_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negation of the stop list. case_clause_recover_0_0's consumption is rolled back by this
    // _NOT_ frame, so the recovery test itself never advances the builder.
    r = !case_clause_recover_0_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // completion | reserved keyword | PG_WHEN | PG_THEN | PG_ELSE | PG_END
  private static boolean case_clause_recover_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // isCompletionHere is checked first, so recovery also stops at the completion point before any
    // keyword test.
    r = PgGeneratedParserUtil.isCompletionHere(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ELSE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_END);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (!PG_WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(PsiBuilder b, int l) {
    // Body of a CASE between PG_CASE and PG_END: an optional operand, at least one WHEN-THEN
    // clause, then an optional ELSE. For CASE x WHEN 1 THEN 2 END, x is the operand. For CASE WHEN
    // c THEN 2 END, the !PG_WHEN check stops WHEN from being parsed as an operand, so the optional
    // part matches empty.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (!PG_WHEN value_expression)?
  private static boolean case_expr_body_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The result is ignored because the operand is optional; a failed attempt has already been
    // rolled back by case_expr_body_0_0's own section.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !PG_WHEN value_expression
  private static boolean case_expr_body_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !PG_WHEN
  private static boolean case_expr_body_0_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negative lookahead on PG_WHEN; the _NOT_ frame returns the token, so value_expression starts
    // at the same place.
    r = !PgGeneratedParserUtil.consumeToken(b, PG_WHEN);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The first WHEN-THEN clause is required. If it fails, r stays false, the loop never runs, and
    // the section rolls back so case_expr_body fails.
    r = case_expr_when_then_clause(b, l + 1);
    // c holds the token index before each further clause. empty_element_parsed_guard_ ends the
    // loop when a clause succeeds without moving past c, which would otherwise repeat forever at
    // the same position.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_body_2")) return false;
    // ELSE is optional. case_expr_else_clause succeeds only after consuming PG_ELSE and otherwise
    // rolls back to where it started, so ignoring the result is enough.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ELSE value_expression
  public static boolean case_expr_else_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_else_clause")) return false;
    boolean r, p;
    // A named frame typed PG_ELSE_CLAUSE. The name gives the text used in error messages, and p
    // pins the frame once PG_ELSE is consumed.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ELSE_CLAUSE, "<case expr else clause>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    // Pinned exit: if the value after ELSE is missing or broken, a PG_ELSE_CLAUSE node is still
    // built and the error is reported. case_clause_recover then skips tokens up to a CASE keyword
    // or statement boundary, and the function returns true through p.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // PG_THEN value_expression
  public static boolean case_expr_then_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_then_clause")) return false;
    boolean r, p;
    // Same shape as the ELSE clause, typed PG_THEN_CLAUSE and pinned on PG_THEN.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_THEN_CLAUSE, "<case expr then clause>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    // A THEN with no value still produces the node, reports the error and returns true. The
    // enclosing WHEN-THEN clause therefore keeps what was parsed.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // PG_WHEN value_expression
  public static boolean case_expr_when_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_clause")) return false;
    boolean r, p;
    // Pinned on PG_WHEN, typed PG_WHEN_CLAUSE. This clause returns true as soon as WHEN is
    // consumed, which case_expr_when_then_clause relies on for its own pin.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_WHEN_CLAUSE, "<case expr when clause>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    // A broken condition after WHEN is reported in place. Recovery stops at THEN, so
    // case_expr_when_then_clause can still find its THEN clause.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    boolean r, p;
    // Pinned on the WHEN clause. In CASE WHEN a END the WHEN clause succeeds, THEN is missing, and
    // the frame reports it and keeps a PG_CASE_WHEN_THEN_CLAUSE node. It then returns true, so
    // case_expr_body_1 does not roll back.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    // When no WHEN is present, both r and p are false and the frame rolls back with no error. That
    // is how case_expr_body_1's loop ends cleanly after the last clause.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // PG_OP_EQ | PG_OP_GE | PG_OP_GT | PG_OP_LE | PG_OP_LT | PG_OP_NEQ | PG_OP_NEQ2
  static boolean comparison_op(PsiBuilder b, int l) {
    // The comparison tokens. predef_binary_op, pg_set_comparison_op_0 and comparison_expr_0 share
    // this list; every attempt uses consumeTokenSmart.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_EQ);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_GE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_GT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_LE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_LT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_NEQ);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_NEQ2);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<value_expression>
  public static boolean evaluable_comma_list_expression(PsiBuilder b, int l) {
    // Parses value_expression items through comma_list. In the _COLLAPSE_ frame, the
    // PG_PARENTHESIZED_EXPRESSION wrapper is dropped when the parsed span is already a single
    // finished node, so only several items get grouped.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PG_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    r = PgGeneratedParser.comma_list(b, l + 1, PgDmlParsing.value_expression_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &PG_LEFT_PAREN query_or_value select_statement_tail_left? | select_statement | evaluable_comma_list_expression
  public static boolean evaluable_expression(PsiBuilder b, int l) {
    // Three alternatives in order. First is a parenthesized query or value, tried only when
    // PG_LEFT_PAREN is next. Then comes a bare select_statement, and last a comma list of values.
    // The frame has no element type, so it contributes only its name to error messages.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = PgDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &PG_LEFT_PAREN query_or_value select_statement_tail_left?
  private static boolean evaluable_expression_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    // The tail is optional and its result is ignored. It changes the tree only when isQueryParsed
    // holds right after the parenthesized content.
    r = r && evaluable_expression_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &PG_LEFT_PAREN
  private static boolean evaluable_expression_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    // _AND_ frame: it checks for PG_LEFT_PAREN and then rolls it back, so query_or_value is called
    // with the paren still next.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail_left?
  private static boolean evaluable_expression_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ALL | PG_ANY | PG_ARRAY | PG_CASE | PG_COLLATION | PG_SOME
  static boolean expression_starters(PsiBuilder b, int l) {
    // Keywords that binary_op_condition accepts as the start of an operand after a custom
    // operator.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_starters")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ANY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ARRAY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CASE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_COLLATION);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SOME);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // expression_terminator_condition_0|expression_terminator_condition_1
  static boolean expression_terminator_condition(PsiBuilder b, int l) {
    // Holds when identifierCondition accepts the next token; that check runs in an _AND_ frame
    // that consumes nothing. Otherwise it holds when none of the expression-continuing words in
    // expression_terminator_condition_1_0_0 comes next and select_alias_condition accepts what
    // follows. binary_op_condition_6 uses it before consuming an identifier.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_terminator_condition")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = expression_terminator_condition_0(b, l + 1);
    if (!r) r = expression_terminator_condition_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &identifierCondition
  private static boolean expression_terminator_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_terminator_condition_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = PgGeneratedParserUtil.identifierCondition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !keywords_not_to_break_expression_split select_alias_condition
  private static boolean expression_terminator_condition_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_terminator_condition_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The keyword exclusion comes first, so select_alias_condition is consulted only when no
    // expression-continuing word is next.
    r = expression_terminator_condition_1_0(b, l + 1);
    r = r && PgDmlParsing.select_alias_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * _NOT_ frame around the word list: it succeeds only when none of those operators or keywords
   * starts here, and it leaves the position unchanged either way.
   */
  private static boolean expression_terminator_condition_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_terminator_condition_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !expression_terminator_condition_1_0_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Words that continue an expression: BETWEEN forms, LIKE forms, time-zone phrases, AND, OR,
   * WHEN, THEN, ELSE, END, the postfix null tests, IN forms, COLLATE and AS. Reusing between_op,
   * like_inner_op, with_time_zone_inner, unary_nulltest_inner and in_op keeps this list matching
   * the forms root_expr_0 accepts.
   */
  private static boolean expression_terminator_condition_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "expression_terminator_condition_1_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = between_op(b, l + 1);
    if (!r) r = like_inner_op(b, l + 1);
    if (!r) r = with_time_zone_inner(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_AND);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OR);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_WHEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_THEN);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_ELSE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_END);
    if (!r) r = unary_nulltest_inner(b, l + 1);
    if (!r) r = in_op(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COLLATE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_AS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_IN | PG_NOT PG_IN
  static boolean in_op(PsiBuilder b, int l) {
    // Same shape as between_op: a fast precheck for PG_IN or PG_NOT, then NOT IN as a two-token
    // all-or-nothing match, then plain IN. In expression_terminator_condition_1_0_0 it runs under
    // a _NOT_ frame, so nothing is kept there; in in_expr_0 its tokens stay consumed.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "in_op")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_IN, PG_NOT)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_IN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT PG_IN
  private static boolean in_op_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokensSmart(b, 0, PG_NOT, PG_IN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_LIKE | PG_ILIKE | PG_SIMILAR PG_TO
  static boolean like_inner_op(PsiBuilder b, int l) {
    // LIKE or ILIKE as a single token, or the pair SIMILAR TO. An optional preceding NOT is
    // handled by like_expr_0 and pg_set_comparison_op_0_1, not here.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_inner_op")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_LIKE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ILIKE);
    if (!r) r = like_inner_op_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_SIMILAR PG_TO
  private static boolean like_inner_op_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_inner_op_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0: SIMILAR without TO makes the call fail, and this section rolls SIMILAR back.
    r = PgGeneratedParserUtil.consumeTokensSmart(b, 0, PG_SIMILAR, PG_TO);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(_p !attached_question) operator_ref_ext
  static boolean non_predef_operator_ref(PsiBuilder b, int l, Parser _p) {
    // Parses an operator reference with operator_ref_ext, after first rejecting the case where _p
    // matches and attached_question does not follow it. With predef_binary_op_parser_, a plain
    // PG_OP_PLUS is refused here, so in root_expr_0 it falls through to add_sub_expr_0. A token _p
    // does not accept goes straight on to operator_ref_ext.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "non_predef_operator_ref")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = non_predef_operator_ref_0(b, l + 1, _p);
    r = r && PgDdlParsing.operator_ref_ext(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !non_predef_operator_ref_0_0
  private static boolean non_predef_operator_ref_0(PsiBuilder b, int l, Parser _p) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "non_predef_operator_ref_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !non_predef_operator_ref_0_0(b, l + 1, _p);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // _p !attached_question
  private static boolean non_predef_operator_ref_0_0(PsiBuilder b, int l, Parser _p) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "non_predef_operator_ref_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // _p is called with l rather than l + 1; each Parser constant in this class adds one level
    // itself.
    r = _p.parse(b, l);
    r = r && non_predef_operator_ref_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !attached_question
  private static boolean non_predef_operator_ref_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "non_predef_operator_ref_0_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !attached_question(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // b_item<odbc_escape_0_0>
  public static boolean odbc_escape(PsiBuilder b, int l) {
    // Quick check for PG_LEFT_BRACE, then b_item with odbc_escape_0_0 as its inner rule. On
    // success the whole span is closed as a PG_SPECIAL_LITERAL node. like_expr_1_0 tries this only
    // after the plain PG_ESCAPE form fails.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "odbc_escape")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_BRACE)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgDmlParsing.b_item(b, l + 1, odbc_escape_0_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, PG_SPECIAL_LITERAL, r);
    return r;
  }

  /**
   * Adapter so odbc_escape_0_0 can be handed to b_item. Like every Parser constant here, it adds
   * one nesting level.
   */
  static final Parser odbc_escape_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return odbc_escape_0_0(b, l + 1);
    }
  };

  // PG_ESCAPE root_expr
  private static boolean odbc_escape_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "odbc_escape_0_0")) return false;
    boolean r, p;
    // Pinned after PG_ESCAPE. Once the keyword is taken, a missing expression is reported but the
    // rule still succeeds. Priority -1 lets the escape expression contain any operator.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ESCAPE);
    p = r;
    r = r && root_expr(b, l + 1, -1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_OPERATOR PG_LEFT_PAREN anyOperatorRef PG_RIGHT_PAREN
  static boolean operator(PsiBuilder b, int l) {
    // Parses the PG_OPERATOR PG_LEFT_PAREN ... PG_RIGHT_PAREN form. p takes the result of the
    // leading pair and pins the rule. anyOperatorRef is wrapped in report_error_, so an
    // unrecognized operator is reported without abandoning the rule.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "operator")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_OPERATOR, PG_LEFT_PAREN);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.anyOperatorRef(b, l + 1));
    // The order p && consume && r means the closing paren is still consumed whenever the rule is
    // pinned, even when r is already false from the operator reference. The return is true through
    // p.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (comparison_op | PG_NOT? (PG_LIKE | PG_ILIKE)) (PG_ANY | PG_SOME | PG_ALL)
  static boolean pg_set_comparison_op(PsiBuilder b, int l) {
    // The operator half of the Postgres set comparison: a comparison operator or [NOT] LIKE/ILIKE,
    // then PG_ANY, PG_SOME or PG_ALL. Without the quantifier the section rolls back, leaving the
    // same operator for like_expr_0 or comparison_expr_0 in root_expr_0.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = pg_set_comparison_op_0(b, l + 1);
    r = r && pg_set_comparison_op_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op | PG_NOT? (PG_LIKE | PG_ILIKE)
  private static boolean pg_set_comparison_op_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = comparison_op(b, l + 1);
    if (!r) r = pg_set_comparison_op_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT ? (PG_LIKE | PG_ILIKE)
  private static boolean pg_set_comparison_op_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = pg_set_comparison_op_0_1_0(b, l + 1);
    r = r && pg_set_comparison_op_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT ?
  private static boolean pg_set_comparison_op_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op_0_1_0")) return false;
    // The result is ignored because NOT is optional. If NOT is taken but no LIKE or ILIKE follows,
    // pg_set_comparison_op_0_1's section returns it.
    PgGeneratedParserUtil.consumeTokenSmart(b, PG_NOT);
    return true;
  }

  // PG_LIKE | PG_ILIKE
  private static boolean pg_set_comparison_op_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op_0_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_LIKE);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ILIKE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ANY| PG_SOME | PG_ALL
  private static boolean pg_set_comparison_op_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_op_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ANY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_SOME);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_OP_MUL | PG_OP_DIV | PG_OP_MODULO | PG_OP_MINUS | PG_OP_PLUS | PG_OP_EXP | comparison_op
  static boolean predef_binary_op(PsiBuilder b, int l) {
    // Built-in binary operator tokens. Passed as predef_binary_op_parser_ to
    // non_predef_operator_ref, it marks which tokens the custom-operator branches of root_expr_0
    // must leave to the comparison, add/sub, mul/div and exponent branches.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "predef_binary_op")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MUL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_DIV);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MODULO);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_PLUS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_EXP);
    if (!r) r = comparison_op(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_OP_EQ | PG_OP_GT | PG_OP_LT | PG_OP_MUL | PG_OP_DIV | PG_OP_MODULO | PG_OP_EXP
  static boolean predef_binary_op_condition(PsiBuilder b, int l) {
    // A narrower list than predef_binary_op: PG_OP_GE, PG_OP_LE, PG_OP_NEQ, PG_OP_NEQ2,
    // PG_OP_MINUS and PG_OP_PLUS are left out. Both callers here reach it inside a _NOT_ frame, so
    // consumeTokenFast is used and nothing it consumes is kept.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "predef_binary_op_condition")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_EQ);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_GT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_LT);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_MUL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_DIV);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_MODULO);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_OP_EXP);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_OP_PLUS | PG_OP_MINUS
  static boolean predef_unary_op(PsiBuilder b, int l) {
    // The precheck makes callers fail fast on any token other than PG_OP_PLUS or PG_OP_MINUS
    // before a marker is opened.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "predef_unary_op")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_OP_PLUS, PG_OP_MINUS)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_PLUS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseParenContentQorV>>
  public static boolean query_or_value(PsiBuilder b, int l) {
    // Hands the content to parseParenContentQorV in a _COLLAPSE_ frame typed
    // PG_PARENTHESIZED_EXPRESSION. The wrapper is dropped when the parsed span is already a single
    // finished node.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "query_or_value")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PG_PARENTHESIZED_EXPRESSION, "<query or value>");
    r = PgGeneratedParserUtil.parseParenContentQorV(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<isPostgres>> PG_OP_SLICE root_expr?
  public static boolean range_expr(PsiBuilder b, int l) {
    // Upper half of a slice inside a subscript, Postgres only. The _LEFT_ frame wraps the node
    // that subscript_1's root_expr just produced, so lower PG_OP_SLICE upper becomes one
    // PG_BINARY_EXPRESSION. The frame is pinned after PG_OP_SLICE, so a form with no upper bound
    // also succeeds.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "range_expr")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_BINARY_EXPRESSION, "<expression>");
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_SLICE);
    p = r;
    r = r && range_expr_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // root_expr ?
  private static boolean range_expr_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "range_expr_2")) return false;
    // The optional upper bound is parsed at priority -1 and its result is ignored.
    root_expr(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // value_expression, recovering with comma_paren_semicolon_recover
  static boolean row_element(PsiBuilder b, int l) {
    // One element of a ROW or value_paren_expression list, pinned from the start by row_element_0.
    // If value_expression fails, the frame reports the error and lets
    // comma_paren_semicolon_recover skip tokens, and the rule still returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_element")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_0(b, l + 1);
    p = r;
    r = r && value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  // always matches, pins the element
  private static boolean row_element_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<parseListAsTree row_element row_element_list_separator>>
  static boolean row_element_list(PsiBuilder b, int l) {
    // Runs parseListAsTree with row_element and row_element_list_separator. Because
    // row_element_list_0 pins from the start, the rule returns true even when the list helper
    // fails, and the failure is reported by the frame.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_list_0(b, l + 1);
    p = r;
    r = r && PgGeneratedParserUtil.parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches, pins the list
  private static boolean row_element_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // PG_COMMA | &value_expression_fast PG_COMMA
  static boolean row_element_list_separator(PsiBuilder b, int l) {
    // Either a comma, or a value expression standing directly where a comma belongs. In ROW(a b),
    // after a the first branch fails. The _AND_ check then sees that value_expression_fast matches
    // b, the missing PG_COMMA is reported, and the separator still returns true without consuming
    // b.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast PG_COMMA
  private static boolean row_element_list_separator_1(PsiBuilder b, int l) {
    // Pinned on the lookahead alone, so a failed PG_COMMA still returns true through p.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r;
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_COMMA);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = value_expression_fast(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_OP_EQ (PG_ANY | PG_SOME) | (PG_OP_NEQ2 | PG_OP_NEQ) PG_ALL
  static boolean rs_set_comparison_op(PsiBuilder b, int l) {
    // Redshift operator half: PG_OP_EQ with PG_ANY or PG_SOME, or PG_OP_NEQ2 or PG_OP_NEQ with
    // PG_ALL. Any other pairing, such as PG_OP_EQ with PG_ALL, fails and rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_op")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rs_set_comparison_op_0(b, l + 1);
    if (!r) r = rs_set_comparison_op_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OP_EQ (PG_ANY | PG_SOME)
  private static boolean rs_set_comparison_op_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_op_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_EQ);
    r = r && rs_set_comparison_op_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ANY | PG_SOME
  private static boolean rs_set_comparison_op_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_op_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ANY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_SOME);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_OP_NEQ2 | PG_OP_NEQ) PG_ALL
  private static boolean rs_set_comparison_op_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_op_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rs_set_comparison_op_1_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OP_NEQ2 | PG_OP_NEQ
  private static boolean rs_set_comparison_op_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_op_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_NEQ2);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_NEQ);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<isQueryParsed>>
  public static boolean select_statement_tail_left(PsiBuilder b, int l) {
    // _LEFT_ frame typed PG_SELECT_STATEMENT. When isQueryParsed holds right after query_or_value,
    // the node just produced is wrapped as a select statement. The test runs in an _AND_ frame, so
    // no tokens are taken. When it fails nothing is wrapped, and evaluable_expression_0_2 ignores
    // the false result.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, PG_SELECT_STATEMENT, "<select statement tail left>");
    r = select_statement_tail_left_0(b, l + 1);
    p = r;
    r = r && select_statement_tail_left_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<isQueryParsed>>
  private static boolean select_statement_tail_left_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = PgGeneratedParserUtil.isQueryParsed(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean select_statement_tail_left_1(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<isRedshift>> PG_APPROXIMATE PG_COUNT
  public static boolean special_identifiers(PsiBuilder b, int l) {
    // Redshift only: PG_APPROXIMATE followed by PG_COUNT becomes one PG_IDENTIFIER node. Pin 0
    // requires both tokens, and on any failure the frame rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "special_identifiers")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_IDENTIFIER, "<special identifiers>");
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokens(b, 0, PG_APPROXIMATE, PG_COUNT);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // special_identifiers
  public static boolean special_refs(PsiBuilder b, int l) {
    // Wraps the special identifier in a PG_REFERENCE node; it fails wherever special_identifiers
    // fails.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "special_refs")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_REFERENCE, "<special refs>");
    r = special_identifiers(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_values_expr | custom_reference_expression
  static boolean subquery_or_paren(PsiBuilder b, int l) {
    // Right side of IN and of the set comparisons. parenthesized_values_expr is tried first, so a
    // leading PG_LEFT_PAREN is handled there, and parseCustomReferenceExpression comes otherwise.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subquery_or_paren")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unary_range_expr | root_expr range_expr?, recovering with subscript_recover
  static boolean subscript(PsiBuilder b, int l) {
    // Content between the brackets of array_item_expr_0. unary_range_expr is tried first so a
    // slice with no lower bound is recognized. Otherwise an index expression is parsed, optionally
    // extended by range_expr into a slice. subscript_recover is this frame's recovery predicate.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = unary_range_expr(b, l + 1);
    if (!r) r = subscript_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, subscript_recover_parser_);
    return r;
  }

  // root_expr range_expr?
  private static boolean subscript_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The index or lower bound is parsed at priority -1, so it may contain any operator.
    r = root_expr(b, l + 1, -1);
    r = r && subscript_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_expr?
  private static boolean subscript_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript_1_1")) return false;
    range_expr(b, l + 1);
    return true;
  }

  /**
   * subscript_recover as a Parser, for the recovery argument of subscript's frame.
   */
  static final Parser subscript_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return subscript_recover(b, l + 1);
    }
  };

  // !(PG_RIGHT_BRACKET | PG_COMMA) select_alias_condition
  static boolean subscript_recover(PsiBuilder b, int l) {
    // Recovery predicate: skipping continues while the next token is neither PG_RIGHT_BRACKET nor
    // PG_COMMA and select_alias_condition accepts it. Recovery therefore stops at the bracket that
    // array_item_expr_0 still has to consume.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript_recover")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = subscript_recover_0(b, l + 1);
    r = r && PgDmlParsing.select_alias_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !(PG_RIGHT_BRACKET | PG_COMMA)
  private static boolean subscript_recover_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript_recover_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !subscript_recover_0_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_RIGHT_BRACKET | PG_COMMA
  private static boolean subscript_recover_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "subscript_recover_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RIGHT_BRACKET);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COMMA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PG_SYMMETRIC | PG_ASYMMETRIC)?
  static boolean symmetric_opt(PsiBuilder b, int l) {
    // Always true: SYMMETRIC or ASYMMETRIC after BETWEEN is optional, and a failed attempt rolls
    // back in symmetric_opt_0.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "symmetric_opt")) return false;
    symmetric_opt_0(b, l + 1);
    return true;
  }

  // PG_SYMMETRIC | PG_ASYMMETRIC
  private static boolean symmetric_opt_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "symmetric_opt_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SYMMETRIC);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_ASYMMETRIC);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ISNULL | PG_NOTNULL
  static boolean unary_nulltest_inner(PsiBuilder b, int l) {
    // Postfix null tests PG_ISNULL and PG_NOTNULL. In root_expr_0 they close a PG_UNARY_EXPRESSION
    // over the preceding operand, with no right side. In expression_terminator_condition_1_0_0
    // they only count as words that continue an expression.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_nulltest_inner")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ISNULL, PG_NOTNULL)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ISNULL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_NOTNULL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<isPostgres>> PG_OP_SLICE root_expr?
  public static boolean unary_range_expr(PsiBuilder b, int l) {
    // Slice with no lower bound, Postgres only: PG_OP_SLICE with an optional upper bound, as a
    // PG_UNARY_EXPRESSION. It is pinned after PG_OP_SLICE, so the bare form also succeeds. Where
    // isPostgres fails, subscript falls back to subscript_1.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_range_expr")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_UNARY_EXPRESSION, "<expression>");
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_SLICE);
    p = r;
    r = r && unary_range_expr_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // root_expr?
  private static boolean unary_range_expr_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_range_expr_2")) return false;
    root_expr(b, l + 1, -1);
    return true;
  }

  /* ********************************************************** */
  // value_expression_fast <<commaParenSemicolonFast>> | root_expr
  static boolean value_expression(PsiBuilder b, int l) {
    // Two stages. The fast path through parseSimpleExpression is kept only when
    // commaParenSemicolonFast accepts what follows it. Otherwise value_expression_0's section
    // rolls back, and root_expr parses the same text again at priority -1 with the full operator
    // table.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast(b, l + 1);
    r = r && PgGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !isInCompletion simpleExpression<5>
  static boolean value_expression_fast(PsiBuilder b, int l) {
    // Refuses to run while isInCompletion holds, leaving that case to root_expr; otherwise it
    // delegates to parseSimpleExpression with the argument 5. row_element_list_separator_1_0 also
    // uses it as a pure lookahead.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = value_expression_fast_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !isInCompletion
  private static boolean value_expression_fast_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.isInCompletion(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN row_element_list PG_RIGHT_PAREN
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    // A parenthesized element list typed PG_PARENTHESIZED_EXPRESSION, pinned after PG_LEFT_PAREN.
    // A broken list is reported through report_error_, and the closing paren is still consumed
    // when present.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "value_paren_expression")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_PARENTHESIZED_EXPRESSION, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, row_element_list(b, l + 1));
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_AT PG_TIME PG_ZONE | <<isPostgres>> (PG_WITH PG_TIME PG_ZONE | PG_TIME PG_ZONE)
  static boolean with_time_zone_inner(PsiBuilder b, int l) {
    // PG_AT PG_TIME PG_ZONE in every dialect; PG_WITH PG_TIME PG_ZONE and PG_TIME PG_ZONE only
    // where isPostgres holds. parseTokens rolls back a partial sequence itself, so PG_AT followed
    // by something other than PG_TIME leaves PG_AT unconsumed. In root_expr_0 a match is followed
    // by a right operand at priority 8.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_time_zone_inner")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_AT, PG_TIME, PG_ZONE);
    if (!r) r = with_time_zone_inner_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isPostgres>> (PG_WITH PG_TIME PG_ZONE | PG_TIME PG_ZONE)
  private static boolean with_time_zone_inner_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_time_zone_inner_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && with_time_zone_inner_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_WITH PG_TIME PG_ZONE | PG_TIME PG_ZONE
  private static boolean with_time_zone_inner_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "with_time_zone_inner_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_WITH, PG_TIME, PG_ZONE);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_TIME, PG_ZONE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Expression root, parsed with operator priority g
  public static boolean root_expr(PsiBuilder b, int l, int g) {
    // Entry point for expressions. The first primary form that matches is kept, and root_expr_0
    // then extends it with operators whose bound lies above g. Callers pass -1 to allow every
    // operator, while prefix forms pass higher values so their operand binds tighter. addVariant
    // records <expression> as what was expected here, for error messages.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "root_expr")) return false;
    PgGeneratedParserUtil.addVariant(b, "<expression>");
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, "<expression>");
    // Primary forms are tried in this order and the first success wins.
    // unary_other_prefix_operator_expr comes before unary_expr but refuses a predefined PG_OP_PLUS
    // or PG_OP_MINUS with no attached_question, so a leading sign still reaches unary_expr.
    // special_functions_expr is tried before parseSimpleRefOrFunction.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_other_prefix_operator_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = row_values_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = interval_ctor_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = unary_collation_for_expr(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseCustomReferenceExpression(b, l + 1);
    if (!r) r = type_ctor_expr(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    if (!r) r = special_functions_expr(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseSimpleRefOrFunction(b, l + 1, null);
    // p pins the frame once a primary matched. Errors in later operands are then reported in
    // place, and root_expr returns true instead of rolling the primary back.
    p = r;
    r = r && root_expr_0(b, l + 1, g);
    // With a null element type this frame adds no node of its own. The tree comes from the primary
    // rules and from root_expr_0's _LEFT_ markers.
    PgGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /**
   * Operator loop. Each pass opens a _LEFT_ marker and takes the first branch whose bound exceeds
   * g and whose operator matches. It parses any right operand and closes the marker with that
   * branch's node type, so the tree built so far becomes the left child. For a OR b OR c at g =
   * -1, b is parsed by root_expr at 0, which cannot take the second OR because 0 < 0 fails. Back
   * here, the second OR wraps (a OR b), which gives left associativity.
   */
  public static boolean root_expr_0(PsiBuilder b, int l, int g) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = PgGeneratedParserUtil.enter_section_(b, l, _LEFT_, null);
      // A branch with bound N is open only when g < N, and its right operand is parsed at priority
      // N. The operand therefore stops at any operator whose bound is N or lower and leaves it to
      // this loop.
      if (g < 0 && PgGeneratedParserUtil.consumeTokenSmart(b, PG_OR)) {
        r = root_expr(b, l, 0);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && PgGeneratedParserUtil.consumeTokenSmart(b, PG_AND)) {
        r = root_expr(b, l, 1);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 3 && PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_ASSIGN)) {
        // The operand priority 2 is below this branch's bound 3, so the nested call can take a
        // second PG_OP_ASSIGN itself. x PG_OP_ASSIGN y PG_OP_ASSIGN z thus nests to the right.
        r = root_expr(b, l, 2); // Assignment should be right-associative
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && pg_set_comparison_expr_0(b, l + 1)) {
        // The Postgres and Redshift set comparisons are tried before like_expr_0 and
        // comparison_expr_0 at the same bound. An operator followed by PG_ANY, PG_SOME or PG_ALL
        // and its subquery or list thus forms one node. The right side is already consumed, so r
        // is simply true.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && rs_set_comparison_expr_0(b, l + 1)) {
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && like_expr_0(b, l + 1)) {
        // The pattern is parsed at priority 4 inside report_error_. A missing pattern is reported,
        // and the optional escape clause in like_expr_1 is still tried.
        r = PgGeneratedParserUtil.report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && comparison_expr_0(b, l + 1)) {
        // A plain comparison, reached only after the set and LIKE forms failed. Its operand at 4
        // stops at another comparison, so a < b < c nests to the left.
        r = root_expr(b, l, 4);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && PgGeneratedParserUtil.consumeTokenSmart(b, PG_OVERLAPS)) {
        // PG_OVERLAPS has bound 5, between the comparisons and BETWEEN.
        r = root_expr(b, l, 5);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && between_expr_0(b, l + 1)) {
        // Both bounds are parsed at priority 7, above AND's bound 1, so the lower bound stops at
        // the AND that between_expr_1 consumes. In x BETWEEN 1 AND 5 AND y at g = -1, the
        // PG_BETWEEN_EXPRESSION closes first and a later pass wraps it in the outer AND.
        r = PgGeneratedParserUtil.report_error_(b, root_expr(b, l, 7));
        r = between_expr_1(b, l + 1) && r;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 7 && in_expr_0(b, l + 1)) {
        // IN and its list are both consumed by in_expr_0, so no operand call follows.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && with_time_zone_inner(b, l + 1)) {
        // A time-zone phrase takes a right operand at 8, as in ts AT TIME ZONE tz.
        r = root_expr(b, l, 8);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && other_set_operator_expr_0(b, l + 1)) {
        // Three custom-operator branches share bound 8, in this order. First comes an operator
        // with PG_ANY, PG_SOME or PG_ALL and a subquery. Next is an operator followed by something
        // binary_op_condition accepts, which gets a right operand. Each failed attempt rolls back,
        // so the next branch reads the same operator again.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && other_operator_expr_0(b, l + 1)) {
        r = root_expr(b, l, 8);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && non_predef_operator_ref(b, l + 1, predef_binary_op_parser_)) {
        // Last custom-operator fallback: a bare operator with no acceptable operand after it
        // closes as a postfix PG_UNARY_EXPRESSION over the left operand.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 8 && collate_expr_0(b, l + 1)) {
        // The collation name is the whole right side, so r is true once collate_expr_0 matched.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && PgGeneratedParserUtil.parseTokensSmart(b, 0, PG_IS, PG_DOCUMENT)) {
        // IS DOCUMENT is tried before is_expr_0, which would otherwise consume PG_IS and try to
        // parse PG_DOCUMENT as a right operand. parseTokensSmart rolls back unless both tokens are
        // present.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && is_expr_0(b, l + 1)) {
        // IS [NOT] [DISTINCT FROM] with a right operand at 9. In x IS NOT DISTINCT FROM y,
        // is_expr_0 consumes four tokens before y is parsed.
        r = root_expr(b, l, 9);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && unary_nulltest_inner(b, l + 1)) {
        // The postfix null test has no operand, so the PG_UNARY_EXPRESSION wraps only the left
        // node.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else if (g < 10 && add_sub_expr_0(b, l + 1)) {
        // Arithmetic tiers: add/sub 10, mul/div/modulo 11, exponent 12. For a + b * c, the operand
        // call at 10 still admits the multiplication branch because 10 < 11, which gives a + (b *
        // c).
        r = root_expr(b, l, 10);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 11 && mul_div_expr_0(b, l + 1)) {
        r = root_expr(b, l, 11);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 12 && exponent_expr_0(b, l + 1)) {
        r = root_expr(b, l, 12);
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 14 && array_item_expr_0(b, l + 1)) {
        // Postfix forms bind tightest: subscript 14, type cast 15, argument list 16, qualification
        // 17, Redshift join marker 18. None takes a separate operand, so r is true once the
        // operator part matched.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 15 && type_cast_expr_0(b, l + 1)) {
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_TYPE_CAST_EXPRESSION, r, true, null);
      }
      else if (g < 16 && PgGeneratedParserUtil.parseArgumentListTail(b, l + 1)) {
        // An argument list after any left node closes that node as PG_FUNCTION_CALL.
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_FUNCTION_CALL, r, true, null);
      }
      else if (g < 17 && qualified_expr_0(b, l + 1)) {
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_REFERENCE, r, true, null);
      }
      else if (g < 18 && unary_join_expr_0(b, l + 1)) {
        r = true;
        PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, true, null);
      }
      else {
        // No branch matched: the empty _LEFT_ marker is rolled back and the loop ends.
        PgGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // r is the result of the last right operand, or true when no operator matched; root_expr
    // returns true through its pin either way.
    return r;
  }

  /* ********************************************************** */
  // PG_NOT root_expr
  public static boolean unary_not_expr(PsiBuilder b, int l) {
    // NOT with its operand at priority 2. NOT a = b AND c groups as (NOT (a = b)) AND c, because
    // the comparison bound 4 admits = inside while AND needs g < 1 and is left to the caller. The
    // rule is pinned after PG_NOT, so a missing operand is reported and the rule still returns
    // true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_not_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_NOT)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_NOT);
    p = r;
    r = p && root_expr(b, l, 2);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // <<isPostgres>> pg_set_comparison_op subquery_or_paren
  private static boolean pg_set_comparison_expr_0(PsiBuilder b, int l) {
    // Postgres only. Operator, quantifier and right side are all consumed here, which is why its
    // branch in root_expr_0 makes no operand call.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_set_comparison_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_set_comparison_op(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> rs_set_comparison_op parenthesized_query_expression
  private static boolean rs_set_comparison_expr_0(PsiBuilder b, int l) {
    // Redshift only. Unlike the Postgres form, the right side must be
    // parenthesized_query_expression rather than any subquery_or_paren.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "rs_set_comparison_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_set_comparison_op(b, l + 1);
    r = r && PgDmlParsing.parenthesized_query_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT? like_inner_op
  private static boolean like_expr_0(PsiBuilder b, int l) {
    // Optional NOT, then a LIKE-family operator. If NOT is taken but no operator follows, the
    // section rolls NOT back, so NOT BETWEEN and NOT IN still reach their own branches.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = like_expr_0_0(b, l + 1);
    r = r && like_inner_op(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT?
  private static boolean like_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_expr_0_0")) return false;
    PgGeneratedParserUtil.consumeTokenSmart(b, PG_NOT);
    return true;
  }

  // like_expr_1_0?
  private static boolean like_expr_1(PsiBuilder b, int l) {
    // The escape clause after a pattern is optional, so this always returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1")) return false;
    like_expr_1_0(b, l + 1);
    return true;
  }

  // PG_ESCAPE root_expr | odbc_escape
  private static boolean like_expr_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The plain PG_ESCAPE form is tried first; odbc_escape runs only when it fails.
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ESCAPE root_expr
  private static boolean like_expr_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ESCAPE);
    // The escape value is parsed at priority -1, which admits any operator.
    r = r && root_expr(b, l + 1, -1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>> comparison_op
  private static boolean comparison_expr_0(PsiBuilder b, int l) {
    // Takes a comparison operator only when parseCustomOpQuestion does not match at this point. In
    // that case the branch fails and the token goes on to the later branches of root_expr_0.
    // add_sub_expr_0, mul_div_expr_0 and exponent_expr_0 use the same guard.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comparison_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = comparison_expr_0_0(b, l + 1);
    r = r && comparison_op(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>>
  private static boolean comparison_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comparison_expr_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.parseCustomOpQuestion(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // between_op symmetric_opt
  private static boolean between_expr_0(PsiBuilder b, int l) {
    // BETWEEN or NOT BETWEEN plus optional SYMMETRIC or ASYMMETRIC; root_expr_0 parses the bounds
    // itself.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "between_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = between_op(b, l + 1);
    r = r && symmetric_opt(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_AND root_expr
  private static boolean between_expr_1(PsiBuilder b, int l) {
    // Upper bound after PG_AND, also at priority 7, so an AND that follows belongs to the caller.
    // A missing PG_AND makes this fail, and the between node reports it.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_AND);
    r = r && root_expr(b, l + 1, 7);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // in_op subquery_or_paren
  private static boolean in_expr_0(PsiBuilder b, int l) {
    // IN or NOT IN followed by subquery_or_paren; both parts must match or the section rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = in_op(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // non_predef_operator_ref<predef_binary_op> (PG_ANY | PG_SOME | PG_ALL) subquery_or_paren
  private static boolean other_set_operator_expr_0(PsiBuilder b, int l) {
    // Custom operator, then PG_ANY, PG_SOME or PG_ALL, then subquery_or_paren, all or nothing
    // within this section.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_set_operator_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = non_predef_operator_ref(b, l + 1, predef_binary_op_parser_);
    r = r && other_set_operator_expr_0_1(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_ANY| PG_SOME | PG_ALL
  private static boolean other_set_operator_expr_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_set_operator_expr_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ANY);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_SOME);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // non_predef_operator_ref<predef_binary_op> &binary_op_condition
  private static boolean other_operator_expr_0(PsiBuilder b, int l) {
    // A custom operator counts as binary only when binary_op_condition sees an operand start after
    // it. That lookahead consumes nothing, so root_expr_0 parses the operand at 8 next.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_operator_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = non_predef_operator_ref(b, l + 1, predef_binary_op_parser_);
    r = r && other_operator_expr_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &binary_op_condition
  private static boolean other_operator_expr_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "other_operator_expr_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = binary_op_condition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !'?' non_predef_operator_ref<predef_binary_op_condition | predef_unary_op> root_expr
  public static boolean unary_other_prefix_operator_expr(PsiBuilder b, int l) {
    // Prefix form of a custom operator, with its operand at 8, closed as PG_UNARY_EXPRESSION. It
    // fails when the next token's text is ?, or when the operator is a predef_binary_op_condition
    // or predef_unary_op token with no attached_question after it. The rule is pinned once the
    // operator matched.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_other_prefix_operator_expr")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = unary_other_prefix_operator_expr_0(b, l + 1);
    p = r;
    r = r && root_expr(b, l, 8);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // !'?' non_predef_operator_ref<predef_binary_op_condition | predef_unary_op>
  private static boolean unary_other_prefix_operator_expr_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_other_prefix_operator_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = unary_other_prefix_operator_expr_0_0(b, l + 1);
    r = r && non_predef_operator_ref(b, l + 1, unary_other_prefix_operator_expr_0_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !'?'
  private static boolean unary_other_prefix_operator_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_other_prefix_operator_expr_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Matches by token text rather than element type; the _NOT_ frame returns the token.
    r = !PgGeneratedParserUtil.consumeTokenSmart(b, "?");
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Adapter that passes the union of predef_binary_op_condition and predef_unary_op to
   * non_predef_operator_ref.
   */
  static final Parser unary_other_prefix_operator_expr_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return unary_other_prefix_operator_expr_0_1_0(b, l + 1);
    }
  };

  // (predef_binary_op_condition | predef_unary_op)
  private static boolean unary_other_prefix_operator_expr_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_other_prefix_operator_expr_0_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = predef_binary_op_condition(b, l + 1);
    if (!r) r = predef_unary_op(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_COLLATE collation_ref
  private static boolean collate_expr_0(PsiBuilder b, int l) {
    // PG_COLLATE followed by collation_ref; both are required, or the section rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "collate_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_COLLATE);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_IS PG_NOT? (PG_DISTINCT PG_FROM)?
  private static boolean is_expr_0(PsiBuilder b, int l) {
    // PG_IS, an optional PG_NOT, then an optional PG_DISTINCT PG_FROM pair. Both optional parts
    // always succeed, so a lone PG_IS is enough for the branch.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_IS);
    r = r && is_expr_0_1(b, l + 1);
    r = r && is_expr_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NOT ?
  private static boolean is_expr_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_1")) return false;
    PgGeneratedParserUtil.consumeTokenSmart(b, PG_NOT);
    return true;
  }

  // (PG_DISTINCT PG_FROM)?
  private static boolean is_expr_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "is_expr_0_2")) return false;
    // parseTokensSmart restores the position when PG_DISTINCT is not followed by PG_FROM, so the
    // right operand then starts at PG_DISTINCT.
    PgGeneratedParserUtil.parseTokensSmart(b, 0, PG_DISTINCT, PG_FROM);
    return true;
  }

  // !<<parseCustomOpQuestion>> (PG_OP_MINUS | PG_OP_PLUS)
  private static boolean add_sub_expr_0(PsiBuilder b, int l) {
    // Same guard as comparison_expr_0, then PG_OP_MINUS or PG_OP_PLUS.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = add_sub_expr_0_0(b, l + 1);
    r = r && add_sub_expr_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>>
  private static boolean add_sub_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.parseCustomOpQuestion(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_OP_MINUS | PG_OP_PLUS
  private static boolean add_sub_expr_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "add_sub_expr_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MINUS);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_PLUS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>> (PG_OP_MUL | PG_OP_DIV | PG_OP_MODULO)
  private static boolean mul_div_expr_0(PsiBuilder b, int l) {
    // Same guard, then PG_OP_MUL, PG_OP_DIV or PG_OP_MODULO.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = mul_div_expr_0_0(b, l + 1);
    r = r && mul_div_expr_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>>
  private static boolean mul_div_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.parseCustomOpQuestion(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PG_OP_MUL | PG_OP_DIV | PG_OP_MODULO
  private static boolean mul_div_expr_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "mul_div_expr_0_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MUL);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_DIV);
    if (!r) r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_MODULO);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>> PG_OP_EXP
  private static boolean exponent_expr_0(PsiBuilder b, int l) {
    // Same guard, then PG_OP_EXP, taken with consumeToken.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exponent_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = exponent_expr_0_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EXP);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !<<parseCustomOpQuestion>>
  private static boolean exponent_expr_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exponent_expr_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.parseCustomOpQuestion(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // predef_unary_op root_expr
  public static boolean unary_expr(PsiBuilder b, int l) {
    // A predefined sign prefix with its operand at 13, above every binary bound. -a * b is
    // therefore (-a) * b, while postfix forms with bounds 14 and up stay inside: a sign before a
    // subscripted name covers the whole subscript.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_OP_PLUS, PG_OP_MINUS)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = predef_unary_op(b, l + 1);
    p = r;
    r = r && root_expr(b, l, 13);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // PG_LEFT_BRACKET subscript PG_RIGHT_BRACKET
  private static boolean array_item_expr_0(PsiBuilder b, int l) {
    // The subscript inside PG_LEFT_BRACKET and PG_RIGHT_BRACKET. The closing bracket is required;
    // without it the whole branch rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "array_item_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_LEFT_BRACKET);
    r = r && subscript(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_BRACKET);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OP_CAST type_element
  private static boolean type_cast_expr_0(PsiBuilder b, int l) {
    // PG_OP_CAST then type_element. The result closes as PG_TYPE_CAST_EXPRESSION over the left
    // node.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_cast_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_OP_CAST);
    r = r && PgDdlParsing.type_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_DOT qualificationItem
  private static boolean qualified_expr_0(PsiBuilder b, int l) {
    // PG_DOT plus parseQualificationItem. Repeated passes nest to the left, so s.t.c becomes
    // ((s.t).c) as PG_REFERENCE nodes.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "qualified_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_DOT);
    r = r && PgGeneratedParserUtil.parseQualificationItem(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> <<consumeJoinOperator>>
  private static boolean unary_join_expr_0(PsiBuilder b, int l) {
    // Redshift only; consumeJoinOperator decides which postfix token is taken.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_join_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeJoinOperator(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROW PG_LEFT_PAREN row_element_list PG_RIGHT_PAREN
  public static boolean row_values_expr(PsiBuilder b, int l) {
    // PG_ROW and PG_LEFT_PAREN, then row_element_list and PG_RIGHT_PAREN, as a
    // PG_PARENTHESIZED_EXPRESSION. Once pinned, a broken list or missing paren is reported, and
    // the rule still returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "row_values_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_ROW)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_PARENTHESIZED_EXPRESSION, "<expression>");
    r = PgGeneratedParserUtil.consumeTokensSmart(b, 2, PG_ROW, PG_LEFT_PAREN);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, row_element_list(b, l + 1));
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_CASE case_expr_body PG_END
  public static boolean case_expr(PsiBuilder b, int l) {
    // CASE ... END as PG_CASE_EXPRESSION, pinned on PG_CASE. A failed body is recorded by
    // report_error_.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "case_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_CASE)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_CASE_EXPRESSION, "<expression>");
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_CASE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, case_expr_body(b, l + 1));
    // The p && ... && r order tries PG_END before looking at r, so END is consumed even after a
    // broken body.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_END) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_INTERVAL length_definition_opt (string | parameter reference) interval_fields?
  public static boolean interval_ctor_expr(PsiBuilder b, int l) {
    // Pinned after PG_INTERVAL: an optional length definition, then a string or parameter
    // reference, then optional interval fields. A missing value is reported, and interval_fields
    // is still tried.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "interval_ctor_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_INTERVAL)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_INTERVAL_LITERAL, "<expression>");
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_INTERVAL);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.length_definition_opt(b, l + 1));
    // This step and the next start from p rather than r, so each runs even when the step before it
    // failed.
    r = p && PgGeneratedParserUtil.report_error_(b, interval_ctor_expr_2(b, l + 1)) && r;
    r = p && interval_ctor_expr_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | parameter reference
  private static boolean interval_ctor_expr_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "interval_ctor_expr_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeStringToken(b, l + 1);
    // When no string token is next, a parameter reference is parsed as SQL_PARAMETER_REFERENCE.
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // interval_fields?
  private static boolean interval_ctor_expr_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "interval_ctor_expr_3")) return false;
    PgDdlParsing.interval_fields(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_LEFT_PAREN <<parseParenContentQorV>> PG_RIGHT_PAREN
  public static boolean parenthesized_values_expr(PsiBuilder b, int l) {
    // Consumes both parens itself and lets parseParenContentQorV parse only the content, whereas
    // query_or_value is called with PG_LEFT_PAREN still next.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!PgGeneratedParserUtil.nextTokenIsSmart(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_PARENTHESIZED_EXPRESSION, "<expression>");
    r = PgGeneratedParserUtil.consumeTokenSmart(b, PG_LEFT_PAREN);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseParenContentQorV(b, l + 1));
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<isPostgres>> PG_COLLATION PG_FOR root_expr
  public static boolean unary_collation_for_expr(PsiBuilder b, int l) {
    // Postgres PG_COLLATION PG_FOR followed by an operand at priority -1, which admits any
    // operator, closed as PG_UNARY_EXPRESSION. The rule is pinned once both keywords matched.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_collation_for_expr")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = unary_collation_for_expr_0(b, l + 1);
    p = r;
    r = r && root_expr(b, l, -1);
    PgGeneratedParserUtil.exit_section_(b, l, m, PG_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // isPostgres PG_COLLATION PG_FOR
  private static boolean unary_collation_for_expr_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "unary_collation_for_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeTokensSmart(b, 0, PG_COLLATION, PG_FOR);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !PG_INTERVAL type_element <<withOn DISABLE_QUESTION_PARAM <<parseString>>>>
  public static boolean type_ctor_expr(PsiBuilder b, int l) {
    // A type name followed by a string, closed as PG_TYPE_CAST_EXPRESSION in a _COLLAPSE_ frame.
    // PG_INTERVAL is refused up front; interval_ctor_expr handles that form.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_ctor_expr")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, PG_TYPE_CAST_EXPRESSION, "<expression>");
    r = type_ctor_expr_0(b, l + 1);
    // Type and string are parsed inside withProtectedLastVariantPos; both must match, or the frame
    // rolls back.
    r = r && PgGeneratedParserUtil.withProtectedLastVariantPos(b, l + 1, type_ctor_expr_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !PG_INTERVAL
  private static boolean type_ctor_expr_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_ctor_expr_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !PgGeneratedParserUtil.consumeTokenSmart(b, PG_INTERVAL);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Adapter so type_ctor_expr_1_0 can be passed to withProtectedLastVariantPos.
   */
  static final Parser type_ctor_expr_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_ctor_expr_1_0(b, l + 1);
    }
  };

  // type_element <<withOn DISABLE_QUESTION_PARAM <<parseString>>>>
  private static boolean type_ctor_expr_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_ctor_expr_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgDdlParsing.type_element(b, l + 1);
    // withOn receives the flag name DISABLE_QUESTION_PARAM together with the string parser.
    r = r && PgGeneratedParserUtil.withOn(b, l + 1, "DISABLE_QUESTION_PARAM", type_ctor_expr_1_0_1_1_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that passes the string step to withOn.
   */
  static final Parser type_ctor_expr_1_0_1_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_ctor_expr_1_0_1_1(b, l + 1);
    }
  };

  // (<<parseString>>)
  private static boolean type_ctor_expr_1_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_ctor_expr_1_0_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // special_refs followed by an argument list
  public static boolean special_functions_expr(PsiBuilder b, int l) {
    // special_refs must be followed by an argument list, or the whole PG_FUNCTION_CALL frame rolls
    // back and root_expr tries parseSimpleRefOrFunction next.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "special_functions_expr")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_FUNCTION_CALL, "<expression>");
    r = special_refs(b, l + 1);
    r = r && PgGeneratedParserUtil.parseArgumentListTail(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * case_clause_recover as a Parser, for the recovery argument of the CASE clause frames.
   */
  static final Parser case_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };

  /**
   * predef_binary_op as a Parser, passed to non_predef_operator_ref by root_expr_0 and the
   * custom-operator rules.
   */
  static final Parser predef_binary_op_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return predef_binary_op(b, l + 1);
    }
  };

  /**
   * Separator rule handed to parseListAsTree by row_element_list.
   */
  static final Parser row_element_list_separator_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };

  /**
   * Element rule handed to parseListAsTree by row_element_list.
   */
  static final Parser row_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };
}
