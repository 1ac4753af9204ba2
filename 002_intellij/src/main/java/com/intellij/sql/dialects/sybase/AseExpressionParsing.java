/*
 * Parses SQL expressions into PSI nodes through a PsiBuilder by precedence climbing. root_expr
 * first matches one primary form, such as a prefix operator, CASE, an interval, a parenthesized
 * group, a sequence value or a simple or reference expression. root_expr_0 then loops over binary
 * and postfix operators, recursing with a priority bound g so that tighter operators bind first.
 * Every rule takes the builder and a nesting level l, passes l + 1 to its sub-rules and returns
 * whether it matched; enter_section_ and exit_section_ bracket each attempt, so an unmatched
 * attempt is rewound while a pinned rule keeps partial input and reports errors. value_expression
 * is the usual entry point, and the static Parser fields hand rules to list parsing and error
 * recovery as callbacks.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Holds only static rules and static Parser constants and keeps no instance state, so the other
 * parsing classes call its rules directly by name.
 */
public class AseExpressionParsing {
  static boolean between_op(com.intellij.lang.PsiBuilder b, int l) {
    // recursion_guard_ makes the rule fail once the level l passes the library's depth limit,
    // which bounds the deep mutual recursion through root_expr.
    if (!recursion_guard_(b, l, "between_op")) return false;
    // The nextTokenIsSmart check returns early unless BETWEEN or NOT comes next. For "x not like
    // y", the NOT BETWEEN pair fails at LIKE and its section gives NOT back. The lone BETWEEN then
    // fails on NOT as well, so the call returns false having consumed nothing, and root_expr_0
    // goes on to its later operators.
    if (!nextTokenIsSmart(b, ASE_BETWEEN, ASE_NOT)) return false;
    boolean r;
    // enter_section_ records the position, and exit_section_ with a false result rewinds to it;
    // every alternative chain in this class relies on this to start each try at the same token.
    Marker m = enter_section_(b);
    r = between_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ASE_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT ASE_BETWEEN
  private static boolean between_op_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokensSmart with pin 0 needs both tokens in order, so NOT alone is not enough, and
    // the section undoes a NOT that was consumed on its own.
    r = consumeTokensSmart(b, 0, ASE_NOT, ASE_BETWEEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>> | "when" | "then" | "else" | "end" | <<isCompletionHere>>) statement_recover
  static boolean case_clause_recover(com.intellij.lang.PsiBuilder b, int l) {
    // Serves as the recovery rule for the WHEN, THEN and ELSE clauses. It holds while the current
    // token is none of the stop tokens and statement_recover also holds, so the library skips
    // tokens up to the next clause keyword, END or reserved keyword instead of running through the
    // rest of the statement.
    if (!recursion_guard_(b, l, "case_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_clause_recover_0(b, l + 1);
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(<<reservedKeywordCondition>> | "when" | "then" | "else" | "end" | <<isCompletionHere>>)
  private static boolean case_clause_recover_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0")) return false;
    boolean r;
    // _NOT_ makes this a negative lookahead: whatever the inner test consumes is rolled back, and
    // only the negated result is kept.
    Marker m = enter_section_(b, l, _NOT_);
    r = !case_clause_recover_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>> | "when" | "then" | "else" | "end" | <<isCompletionHere>>
  private static boolean case_clause_recover_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any token consumed here is undone by the enclosing _NOT_ section, so this rule only tests
    // the next token. isCompletionHere makes recovery stop at the completion position as well.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_WHEN);
    if (!r) r = consumeTokenFast(b, ASE_THEN);
    if (!r) r = consumeTokenFast(b, ASE_ELSE);
    if (!r) r = consumeTokenFast(b, ASE_END);
    if (!r) r = isCompletionHere(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (!"when" value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
  static boolean case_expr_body(com.intellij.lang.PsiBuilder b, int l) {
    // Covers both forms of CASE. In "case x when 1 then 'a' else 'b' end" the optional first part
    // takes x; in "case when x = 1 then 'a' end" it matches nothing. At least one WHEN ... THEN
    // pair is required, so a body with only ELSE fails here, and case_expr falls back to
    // value_expression.
    if (!recursion_guard_(b, l, "case_expr_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = case_expr_body_0(b, l + 1);
    r = r && case_expr_body_1(b, l + 1);
    r = r && case_expr_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!"when" value_expression)?
  private static boolean case_expr_body_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0")) return false;
    // The optional part's result is ignored; its own section has already undone any partial match.
    case_expr_body_0_0(b, l + 1);
    return true;
  }

  // !"when" value_expression
  private static boolean case_expr_body_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !"when" test keeps the operand slot empty when the body starts with WHEN, so that WHEN
    // is left for the first when-then clause.
    r = case_expr_body_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !"when"
  private static boolean case_expr_body_0_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
    boolean r;
    // _NOT_ rolls back the WHEN consumed by the test, so only its presence is checked.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, ASE_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_expr_when_then_clause+
  private static boolean case_expr_body_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first clause is mandatory, and the loop then takes further clauses until one fails. c
    // holds the position after the last clause, and empty_element_parsed_guard_ ends the loop if a
    // clause reported success without advancing, which prevents an endless loop.
    r = case_expr_when_then_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!case_expr_when_then_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // case_expr_else_clause?
  private static boolean case_expr_body_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_body_2")) return false;
    // The ELSE clause is optional; its result is dropped and the body still succeeds.
    case_expr_else_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "else" value_expression
  public static boolean case_expr_else_clause(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_else_clause")) return false;
    // Pinned at ELSE: once ELSE is consumed, p is true. A missing value is then reported as an
    // error instead of undoing the clause, tokens are skipped by case_clause_recover up to the
    // next stop token, and the method still returns true.
    Marker m = enter_section_(b, l, _NONE_, ASE_ELSE_CLAUSE, "<case expr else clause>");
    boolean r, p;
    r = consumeToken(b, ASE_ELSE);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // "then" value_expression
  public static boolean case_expr_then_clause(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_then_clause")) return false;
    // Uses the same pinning and recovery as the ELSE clause but builds an ASE_THEN_CLAUSE node.
    // For "case when a then end" the missing value after THEN is reported, and recovery stops at
    // END so case_expr can still close.
    Marker m = enter_section_(b, l, _NONE_, ASE_THEN_CLAUSE, "<case expr then clause>");
    boolean r, p;
    r = consumeToken(b, ASE_THEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // "when" value_expression
  public static boolean case_expr_when_clause(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_clause")) return false;
    // Builds an ASE_WHEN_CLAUSE node. Because THEN is one of the recovery stop tokens, a damaged
    // condition does not swallow the THEN that case_expr_when_then_clause needs next.
    Marker m = enter_section_(b, l, _NONE_, ASE_WHEN_CLAUSE, "<case expr when clause>");
    boolean r, p;
    r = consumeToken(b, ASE_WHEN);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // case_expr_when_clause case_expr_then_clause
  public static boolean case_expr_when_then_clause(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
    // Pinned after the WHEN clause. When WHEN matched but THEN is missing, the pair node is kept
    // with an error rather than rewound, so "case when a end" still yields a when-then clause
    // lacking its THEN part.
    Marker m = enter_section_(b, l, _NONE_, ASE_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
    boolean r, p;
    r = case_expr_when_clause(b, l + 1);
    p = r;
    r = r && case_expr_then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, case_clause_recover_parser_);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_OP_EQ | ASE_OP_GE | ASE_OP_GT | ASE_OP_LE | ASE_OP_LT | ASE_OP_NEQ | ASE_OP_NEQ2 | ASE_OP_GE2 | ASE_OP_LE2
  static boolean comparison_op(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comparison_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Consumes a single comparison operator token. root_expr_0 tries it first inside a set
    // comparison and, when that fails, as a plain comparison at priority 5.
    r = consumeTokenSmart(b, ASE_OP_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_OP_GE);
    if (!r) r = consumeTokenSmart(b, ASE_OP_GT);
    if (!r) r = consumeTokenSmart(b, ASE_OP_LE);
    if (!r) r = consumeTokenSmart(b, ASE_OP_LT);
    if (!r) r = consumeTokenSmart(b, ASE_OP_NEQ);
    if (!r) r = consumeTokenSmart(b, ASE_OP_NEQ2);
    if (!r) r = consumeTokenSmart(b, ASE_OP_GE2);
    if (!r) r = consumeTokenSmart(b, ASE_OP_LE2);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_OP_PLUS_EQ | ASE_OP_MINUS_EQ | ASE_OP_MUL_EQ | ASE_OP_DIV_EQ | ASE_SQL_OP_MODULO_EQ |
  //     ASE_SQL_OP_BITWISE_AND_EQ | ASE_SQL_OP_BITWISE_OR_EQ | ASE_SQL_OP_BITWISE_XOR_EQ
  static boolean compound_op(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Consumes a single compound assignment operator token. root_expr_0 accepts it only at the
    // outermost bound, g below 0, so it binds more loosely than every other binary operator.
    r = consumeTokenSmart(b, ASE_OP_PLUS_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_OP_MINUS_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_OP_MUL_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_OP_DIV_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_SQL_OP_MODULO_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_SQL_OP_BITWISE_AND_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_SQL_OP_BITWISE_OR_EQ);
    if (!r) r = consumeTokenSmart(b, ASE_SQL_OP_BITWISE_XOR_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list value_expression>>
  public static boolean evaluable_comma_list_expression(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
    // _COLLAPSE_ lets the library drop the ASE_PARENTHESIZED_EXPRESSION wrapper when a single
    // child already spans the same range: "1" yields just the literal, while "1, 2" yields one
    // wrapper node holding both values.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
    boolean r;
    r = AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // &"(" query_or_value select_statement_tail_left? | select_statement | evaluable_comma_list_expression
  public static boolean evaluable_expression(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression")) return false;
    // Tries three alternatives in order: a parenthesized query or value with an optional query
    // tail, then a bare select statement, then a comma list of values. The section has no element
    // type, so its name only labels errors.
    Marker m = enter_section_(b, l, _NONE_, null, "<evaluable expression>");
    boolean r;
    r = evaluable_expression_0(b, l + 1);
    if (!r) r = AseDmlParsing.select_statement(b, l + 1);
    if (!r) r = evaluable_comma_list_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &"(" query_or_value select_statement_tail_left?
  private static boolean evaluable_expression_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead requires "(" without consuming it, so query_or_value starts at the parenthesis
    // itself.
    r = evaluable_expression_0_0(b, l + 1);
    r = r && query_or_value(b, l + 1);
    r = r && evaluable_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &"("
  private static boolean evaluable_expression_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
    boolean r;
    // _AND_ makes this a positive lookahead: the "(" consumed by the test is rolled back
    // afterwards.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail_left?
  private static boolean evaluable_expression_0_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
    // The result is ignored because the tail is optional; it adds a node only when the query check
    // inside it succeeds.
    select_statement_tail_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_NOT ASE_IN | ASE_IN
  static boolean in_op(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op")) return false;
    // Works like between_op: the early check needs IN or NOT next. NOT IN is tried before IN, so a
    // leading NOT is taken only together with its IN.
    if (!nextTokenIsSmart(b, ASE_IN, ASE_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op_0(b, l + 1);
    if (!r) r = consumeTokenSmart(b, ASE_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT ASE_IN
  private static boolean in_op_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, ASE_NOT, ASE_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_YEAR | ASE_MONTH) <<number_in_parens>>? (ASE_TO (ASE_YEAR | ASE_MONTH))?
  // | ((ASE_DAY | ASE_HOUR | ASE_MINUTE) <<number_in_parens>>? | ASE_SECOND <<number_pair_opt>>)
  //   (ASE_TO (ASE_DAY | ASE_HOUR | ASE_MINUTE | ASE_SECOND <<number_pair_opt>>))?
  static boolean interval_literal_tail(com.intellij.lang.PsiBuilder b, int l) {
    // Year-month units are tried first, then day-time units. "year(2) to month" goes through the
    // first branch. "day to second(2,3)" goes through the second, where SECOND may take up to two
    // numbers in parentheses.
    if (!recursion_guard_(b, l, "interval_literal_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_0(b, l + 1);
    // When the first branch fails, its section has already undone any consumed unit, so the second
    // branch starts at the same token.
    if (!r) r = interval_literal_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_YEAR | ASE_MONTH) <<number_in_parens>>? (ASE_TO (ASE_YEAR | ASE_MONTH))?
  private static boolean interval_literal_tail_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_0_0(b, l + 1);
    r = r && interval_literal_tail_0_1(b, l + 1);
    r = r && interval_literal_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_YEAR | ASE_MONTH
  private static boolean interval_literal_tail_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_YEAR);
    if (!r) r = consumeToken(b, ASE_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<number_in_parens>>?
  private static boolean interval_literal_tail_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_1")) return false;
    // number_in_parens returns false without consuming anything when no "(" follows; since its
    // result is ignored, a unit may stand alone.
    number_in_parens(b, l + 1);
    return true;
  }

  // (ASE_TO (ASE_YEAR | ASE_MONTH))?
  private static boolean interval_literal_tail_0_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2")) return false;
    interval_literal_tail_0_2_0(b, l + 1);
    return true;
  }

  // ASE_TO (ASE_YEAR | ASE_MONTH)
  private static boolean interval_literal_tail_0_2_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO and a second unit must both match. In "year to day" the TO branch fails on DAY and is
    // rolled back, so the tail ends after YEAR and TO is left to the caller.
    r = consumeToken(b, ASE_TO);
    r = r && interval_literal_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_YEAR | ASE_MONTH
  private static boolean interval_literal_tail_0_2_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_YEAR);
    if (!r) r = consumeToken(b, ASE_MONTH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((ASE_DAY | ASE_HOUR | ASE_MINUTE) <<number_in_parens>>? | ASE_SECOND <<number_pair_opt>>)
  //   (ASE_TO (ASE_DAY | ASE_HOUR | ASE_MINUTE | ASE_SECOND <<number_pair_opt>>))?
  private static boolean interval_literal_tail_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0(b, l + 1);
    r = r && interval_literal_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_DAY | ASE_HOUR | ASE_MINUTE) <<number_in_parens>>? | ASE_SECOND <<number_pair_opt>>
  private static boolean interval_literal_tail_1_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DAY, HOUR and MINUTE may take one number in parentheses, while SECOND takes the optional
    // number pair instead.
    r = interval_literal_tail_1_0_0(b, l + 1);
    if (!r) r = interval_literal_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_DAY | ASE_HOUR | ASE_MINUTE) <<number_in_parens>>?
  private static boolean interval_literal_tail_1_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = interval_literal_tail_1_0_0_0(b, l + 1);
    r = r && interval_literal_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DAY | ASE_HOUR | ASE_MINUTE
  private static boolean interval_literal_tail_1_0_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DAY);
    if (!r) r = consumeToken(b, ASE_HOUR);
    if (!r) r = consumeToken(b, ASE_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<number_in_parens>>?
  private static boolean interval_literal_tail_1_0_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_0_1")) return false;
    number_in_parens(b, l + 1);
    return true;
  }

  // ASE_SECOND <<number_pair_opt>>
  private static boolean interval_literal_tail_1_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SECOND);
    // number_pair_opt returns true after its recursion guard whether or not a group follows, so
    // SECOND alone is enough.
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO (ASE_DAY | ASE_HOUR | ASE_MINUTE | ASE_SECOND <<number_pair_opt>>))?
  private static boolean interval_literal_tail_1_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1")) return false;
    interval_literal_tail_1_1_0(b, l + 1);
    return true;
  }

  // ASE_TO (ASE_DAY | ASE_HOUR | ASE_MINUTE | ASE_SECOND <<number_pair_opt>>)
  private static boolean interval_literal_tail_1_1_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && interval_literal_tail_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DAY | ASE_HOUR | ASE_MINUTE | ASE_SECOND <<number_pair_opt>>
  private static boolean interval_literal_tail_1_1_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After TO, DAY, HOUR and MINUTE take no number; only SECOND may carry a parenthesized pair
    // here.
    r = consumeToken(b, ASE_DAY);
    if (!r) r = consumeToken(b, ASE_HOUR);
    if (!r) r = consumeToken(b, ASE_MINUTE);
    if (!r) r = interval_literal_tail_1_1_0_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SECOND <<number_pair_opt>>
  private static boolean interval_literal_tail_1_1_0_1_3(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SECOND);
    r = r && number_pair_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_NULL
  public static boolean null_literal(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_literal")) return false;
    // The nextTokenIs check fails fast; on a match the single NULL token becomes an
    // ASE_SPECIAL_LITERAL node.
    if (!nextTokenIs(b, ASE_NULL)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, ASE_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // "(" <<parseNumber>> ")"
  static boolean number_in_parens(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_in_parens")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at "(": once it is consumed, the number and the ")" are each checked and reported
    // when absent, and the rule still returns true. For "()" the missing number is reported, the
    // ")" is consumed, and the caller sees success.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // ")" is tried whenever "(" matched, even after a failed number, so the closing parenthesis is
    // still consumed; r combines both results.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ("(" <<parseNumber>> ("," <<parseNumber>>)? ")")?
  static boolean number_pair_opt(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt")) return false;
    // The whole parenthesized group is optional, so this rule fails only on the recursion guard.
    number_pair_opt_0(b, l + 1);
    return true;
  }

  // "(" <<parseNumber>> ("," <<parseNumber>>)? ")"
  private static boolean number_pair_opt_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at "(" like number_in_parens: "(2)" and "(2,3)" both match, and a group that is cut
    // short keeps its consumed tokens while the missing parts are reported.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The optional second number and ")" are tried whenever "(" matched, each after the previous
    // part, even if that part failed.
    r = p && report_error_(b, number_pair_opt_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("," <<parseNumber>>)?
  private static boolean number_pair_opt_0_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2")) return false;
    number_pair_opt_0_2_0(b, l + 1);
    return true;
  }

  // "," <<parseNumber>>
  private static boolean number_pair_opt_0_2_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_pair_opt_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at the comma, so a comma with no number after it is kept and reported rather than
    // rolled back.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "{" "escape" <<root_expr -1>> "}"
  public static boolean odbc_escape(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "odbc_escape")) return false;
    if (!nextTokenIs(b, ASE_LEFT_CBRACKET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All parts must match or the section rolls back, since there is no pin. The inner expression
    // uses priority -1, so any operator, compound ones included, may appear inside the braces; the
    // whole escape becomes one ASE_SPECIAL_LITERAL node.
    r = consumeTokens(b, 0, ASE_LEFT_CBRACKET, ASE_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, ASE_RIGHT_CBRACKET);
    exit_section_(b, m, ASE_SPECIAL_LITERAL, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseParenContentQorV>>
  public static boolean query_or_value(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_or_value")) return false;
    // parseParenContentQorV decides which content is parsed; _COLLAPSE_ avoids an extra
    // ASE_PARENTHESIZED_EXPRESSION layer when a single child already covers the range.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_PARENTHESIZED_EXPRESSION, "<query or value>");
    boolean r;
    r = parseParenContentQorV(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression, recovering at comma, paren or semicolon
  static boolean row_element(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element")) return false;
    boolean r, p;
    // The empty leading part always matches and becomes the pin, so p is always true. Even when
    // value_expression fails, the rule returns true and tokens are skipped by the comma, paren and
    // semicolon recovery, so a list continues past a bad element.
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_0(b, l + 1);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, AseDdlParsing.comma_paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty leading part, always matches
  private static boolean row_element_0(com.intellij.lang.PsiBuilder b, int l) {
    // Consumes nothing and serves only as the pin for row_element.
    return true;
  }

  /* ********************************************************** */
  // row_element (row_element_list_separator row_element)*, parsed as a tree
  static boolean row_element_list(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Uses the same always-matching pin as row_element, so the rule succeeds even on an empty or
    // broken list. parseListAsTree receives the element and separator rules as Parser callbacks
    // and builds the list from them.
    r = row_element_list_0(b, l + 1);
    p = r;
    r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty leading part, always matches
  private static boolean row_element_list_0(com.intellij.lang.PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // "," | &value_expression_fast ","
  static boolean row_element_list_separator(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A real comma is tried first. Otherwise, if the next tokens start an expression, the rule
    // pins on that lookahead and expects a comma. In "a b" the comma after a is missing, so the
    // error is reported but the separator still succeeds, and b is read as the next element.
    r = consumeToken(b, ASE_COMMA);
    if (!r) r = row_element_list_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &value_expression_fast ","
  private static boolean row_element_list_separator_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_element_list_separator_1_0(b, l + 1);
    p = r;
    r = r && consumeToken(b, ASE_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &value_expression_fast
  private static boolean row_element_list_separator_1_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
    boolean r;
    // _AND_ checks that an expression starts here without consuming it.
    Marker m = enter_section_(b, l, _AND_);
    r = value_expression_fast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "(" <<root_expr -1>> "," <<root_expr -1>> ("," "LANGUAGE" <<root_expr -1>>)? ")"
  static boolean search_tail(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_tail")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: "(", two expressions joined by a comma, the optional LANGUAGE part and ")" must
    // all match, or every token is rolled back. Each expression uses priority -1, so it may
    // contain any operator.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && root_expr(b, l + 1, -1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && root_expr(b, l + 1, -1);
    r = r && search_tail_4(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( "," "LANGUAGE" <<root_expr -1>>)?
  private static boolean search_tail_4(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_tail_4")) return false;
    search_tail_4_0(b, l + 1);
    return true;
  }

  // "," "LANGUAGE" <<root_expr -1>>
  private static boolean search_tail_4_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "search_tail_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMMA and LANGUAGE must both match. A comma followed by anything else is rolled back, which
    // leaves it in front of the closing ")" check, and that check then fails.
    r = consumeTokens(b, 0, ASE_COMMA, ASE_LANGUAGE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<isQueryParsed>> select_statement_tail?
  public static boolean select_statement_tail_left(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left")) return false;
    boolean r, p;
    // _LEFT_ starts the marker before the node just finished, so the parenthesized query built by
    // query_or_value becomes the left part of a new ASE_SELECT_STATEMENT together with its tail.
    // The isQueryParsed lookahead is the pin: when it fails nothing is wrapped and the rule
    // returns false, and when it holds the rule returns true with or without a tail.
    Marker m = enter_section_(b, l, _LEFT_, ASE_SELECT_STATEMENT, "<select statement tail left>");
    r = select_statement_tail_left_0(b, l + 1);
    p = r;
    r = r && select_statement_tail_left_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &<<isQueryParsed>>
  private static boolean select_statement_tail_left_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = isQueryParsed(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_tail?
  private static boolean select_statement_tail_left_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_left_1")) return false;
    // The tail is optional, so a parenthesized query with nothing after it is still wrapped.
    AseDmlParsing.select_statement_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_values_expr | parseCustomReferenceExpression
  static boolean subquery_or_paren(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_or_paren")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Serves as the right operand for IN and set comparisons: a parenthesized group is tried
    // first, then a custom reference expression.
    r = parenthesized_values_expr(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression_fast <<commaParenSemicolonFast>> | <<root_expr -1>>
  public static boolean value_expression(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    boolean r;
    // The quick path is tried first; if it fails, its section rewinds and root_expr(-1) parses the
    // same input with every operator allowed. This section has no node type, so only the name
    // "<expression>" shows in errors, and the matched expression appears as its own node.
    Marker m = enter_section_(b, l, _NONE_, null, "<expression>");
    r = value_expression_0(b, l + 1);
    if (!r) r = root_expr(b, l + 1, -1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // value_expression_fast <<commaParenSemicolonFast>>
  private static boolean value_expression_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast(b, l + 1);
    // The quick path counts only if commaParenSemicolonFast also succeeds right after the simple
    // expression; otherwise the whole attempt is rewound and value_expression falls back to
    // root_expr.
    r = r && commaParenSemicolonFast(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !  <<isInCompletion>> <<parseSimpleExpression 5>>
  static boolean value_expression_fast(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression_fast_0(b, l + 1);
    r = r && parseSimpleExpression(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<isInCompletion>>
  private static boolean value_expression_fast_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression_fast_0")) return false;
    boolean r;
    // Negative lookahead: the quick path is skipped while completing, so completion always goes
    // through root_expr, which records the "<expression>" variant.
    Marker m = enter_section_(b, l, _NOT_);
    r = !isInCompletion(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // unary_not_expr
  //   | unary_contains_expr
  //   | unary_freetext_expr
  //   | unary_expr
  //   | case_expr
  //   | unary_scope_expr
  //   | interval_literal_expr
  //   | parenthesized_values_expr
  //   | sequence_value_expr
  //   | parseSimpleExpression 5
  //   | parseCustomReferenceExpression
  //   | parseSimpleRefOrFunction
  //   | physloc_expr
  // followed by the binary and postfix operators of root_expr_0
  public static boolean root_expr(com.intellij.lang.PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "root_expr")) return false;
    // addVariant records "<expression>" as the thing expected at this position, which the library
    // uses for error text and completion.
    addVariant(b, "<expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<expression>");
    // Tries the primary forms in order, and the first match wins. Forms led by NOT, CONTAINS,
    // FREETEXT, a sign, CASE, a type with "::", INTERVAL, "(" and NEXT come first;
    // parseSimpleExpression, the reference and function parsers and physloc_expr are reached only
    // after all of those have failed.
    r = unary_not_expr(b, l + 1);
    if (!r) r = unary_contains_expr(b, l + 1);
    if (!r) r = unary_freetext_expr(b, l + 1);
    if (!r) r = unary_expr(b, l + 1);
    if (!r) r = case_expr(b, l + 1);
    if (!r) r = unary_scope_expr(b, l + 1);
    if (!r) r = interval_literal_expr(b, l + 1);
    if (!r) r = parenthesized_values_expr(b, l + 1);
    if (!r) r = sequence_value_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 5);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    if (!r) r = parseSimpleRefOrFunction(b, l + 1, null);
    if (!r) r = physloc_expr(b, l + 1);
    // The primary is the pin: once one has matched, the rule reports success even if an operator's
    // right side later fails, so the primary is never rolled back.
    p = r; // pin = 1
    // g is the caller's priority bound: -1 admits every operator, and larger values admit only
    // tighter ones.
    r = r && root_expr_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Binary and postfix operators, applied while their priority is above g
  public static boolean root_expr_0(com.intellij.lang.PsiBuilder b, int l, int g) {
    // Each pass opens a _LEFT_ marker, so a matched operator wraps everything built so far as its
    // left operand, which makes operators of equal priority left-associative. For "a - b - c" at g
    // = -1: after a, "-" passes g < 6 and parses b with g = 6. Inside that call the next "-" fails
    // 6 < 6, so b returns alone, and the outer loop then sees "-" again and builds (a - b) - c.
    if (!recursion_guard_(b, l, "root_expr_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Priority levels in the conditions below: compound 0, OR 1, AND 2, prefix NOT 3, BETWEEN,
      // set comparison, IN, IS NULL, LIKE and MULTISET 4, comparison 5, additive and bitwise 6,
      // multiplicative 7, prefix sign 8, call 9, qualification 10, scope 12, COLLATE 13. For "a +
      // b * c", "+" parses b with g = 6, where "*" still passes g < 7, so b * c groups first.
      if (g < 0 && compound_op(b, l + 1)) {
        // The right side is parsed at the operator's own level, so "a += b += c" groups as (a +=
        // b) += c.
        r = root_expr(b, l, 0);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 1 && consumeTokenSmart(b, ASE_OR)) {
        // AND's right side is parsed at 2 and stops before OR, which needs g < 1. For "a or b and
        // c", OR parses its right side at 1, where AND still passes g < 2, giving a or (b and c).
        r = root_expr(b, l, 1);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 2 && consumeTokenSmart(b, ASE_AND)) {
        r = root_expr(b, l, 2);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && between_op(b, l + 1)) {
        // The lower bound is parsed at 5 so it stops before AND, and between_expr_1 then needs AND
        // and an upper bound at 5. For "x between 1 and 2 and y" the bounds are 1 and 2, and the
        // last AND joins y at the outer level. between_expr_1 is evaluated before "&& r", so it is
        // still tried when the lower bound failed.
        r = report_error_(b, root_expr(b, l, 5));
        r = between_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, ASE_BETWEEN_EXPRESSION, r, true, null);
      }
      else if (g < 4 && set_comparison_expr_0(b, l + 1)) {
        // The helper has already parsed the whole tail, so r is simply true and the node spans the
        // left operand plus that tail; the IN, IS NULL and MULTISET branches work the same way.
        r = true;
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && in_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && is_null_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && like_expr_0(b, l + 1)) {
        // The pattern is parsed at 4, which still admits comparison, additive and multiplicative
        // operators inside it but not AND, OR or another LIKE. like_expr_1 then takes an optional
        // escape part and is tried even when the pattern failed.
        r = report_error_(b, root_expr(b, l, 4));
        r = like_expr_1(b, l + 1) && r;
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 4 && multiset_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 5 && comparison_op(b, l + 1)) {
        // The right side is parsed at 5: "a = b + 1" keeps b + 1 together, while a further
        // comparison is left to the outer loop, so "a = b = c" is (a = b) = c.
        r = root_expr(b, l, 5);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 6 && add_sub_expr_0(b, l + 1)) {
        // Plus, minus and the three bitwise operators share level 6, so "a & b + c" is (a & b) +
        // c.
        r = root_expr(b, l, 6);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 7 && mul_div_expr_0(b, l + 1)) {
        // Multiplicative operators parse their right side at 7, so a following "+" or "-" is left
        // to an outer loop.
        r = root_expr(b, l, 7);
        exit_section_(b, l, m, ASE_BINARY_EXPRESSION, r, true, null);
      }
      else if (g < 9 && parseArgumentListTail(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_FUNCTION_CALL, r, true, null);
      }
      else if (g < 10 && qualified_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_REFERENCE, r, true, null);
      }
      else if (g < 13 && AseDdlParsing.collate_clause(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, ASE_UNARY_EXPRESSION, r, true, null);
      }
      else {
        // When no operator matched, the unused marker is dropped and the loop ends. r keeps the
        // outcome of the last operator taken, or true when none followed the primary.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // ASE_NOT root_expr 3
  public static boolean unary_not_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_not_expr")) return false;
    // Pinned on NOT. The operand is parsed at 3, so comparisons, BETWEEN, IN and LIKE stay inside
    // the NOT while AND and OR do not: "not a = b and c" is (not (a = b)) and c.
    if (!nextTokenIsSmart(b, ASE_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokenSmart(b, ASE_NOT);
    p = r; // pin = 1
    r = r && root_expr(b, l, 3);
    exit_section_(b, l, m, ASE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // ASE_AND root_expr 5
  private static boolean between_expr_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "between_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts must match or the section rolls back; the upper bound at 5 stops before a
    // following AND.
    r = consumeToken(b, ASE_AND);
    r = r && root_expr(b, l + 1, 5);
    exit_section_(b, m, null, r);
    return r;
  }

  // comparison_op (ASE_ANY | ASE_SOME | ASE_ALL) subquery_or_paren
  private static boolean set_comparison_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three parts must match. On any failure the section rewinds, the comparison operator
    // included, so root_expr_0 can retry that operator as a plain comparison.
    r = comparison_op(b, l + 1);
    r = r && set_comparison_expr_0_1(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ANY | ASE_SOME | ASE_ALL
  private static boolean set_comparison_expr_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_ANY);
    if (!r) r = consumeTokenSmart(b, ASE_SOME);
    if (!r) r = consumeTokenSmart(b, ASE_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // in_op subquery_or_paren
  private static boolean in_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = in_op(b, l + 1);
    r = r && subquery_or_paren(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_IS ASE_NOT? null_literal
  private static boolean is_null_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Takes IS, an optional NOT and NULL; null_literal builds the NULL node inside the tail.
    r = consumeTokenSmart(b, ASE_IS);
    r = r && is_null_expr_0_1(b, l + 1);
    r = r && null_literal(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT?
  private static boolean is_null_expr_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "is_null_expr_0_1")) return false;
    consumeTokenSmart(b, ASE_NOT);
    return true;
  }

  /* ********************************************************** */
  // ASE_CONTAINS <<search_tail>>
  public static boolean unary_contains_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_contains_expr")) return false;
    // Pinned on CONTAINS: if the parenthesized search arguments are missing or malformed, the
    // keyword is kept in an ASE_UNARY_EXPRESSION and the error is reported.
    if (!nextTokenIsSmart(b, ASE_CONTAINS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_UNARY_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, ASE_CONTAINS);
    p = r;
    r = r && search_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_FREETEXT <<search_tail>>
  public static boolean unary_freetext_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_freetext_expr")) return false;
    // Differs from unary_contains_expr only in its keyword.
    if (!nextTokenIsSmart(b, ASE_FREETEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_UNARY_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, ASE_FREETEXT);
    p = r;
    r = r && search_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_NOT? ASE_LIKE
  private static boolean like_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional, so both "like" and "not like" match; if LIKE does not follow, the section
    // also gives back the NOT.
    r = like_expr_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_LIKE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_NOT?
  private static boolean like_expr_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_0_0")) return false;
    consumeTokenSmart(b, ASE_NOT);
    return true;
  }

  // (ASE_ESCAPE root_expr -1 | odbc_escape)?
  private static boolean like_expr_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1")) return false;
    like_expr_1_0(b, l + 1);
    return true;
  }

  // ASE_ESCAPE root_expr -1 | odbc_escape
  private static boolean like_expr_1_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ESCAPE with an expression is tried before the braced escape form; the caller treats both as
    // optional.
    r = like_expr_1_0_0(b, l + 1);
    if (!r) r = odbc_escape(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ESCAPE root_expr -1
  private static boolean like_expr_1_0_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ESCAPE);
    r = r && root_expr(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MULTISET (ASE_EXCEPT | ASE_INTERSECT | ASE_UNION) (ASE_ALL | ASE_DISTINCT)?  parseReference
  private static boolean multiset_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MULTISET, a set operator, an optional ALL or DISTINCT and a name parsed as a short column
    // reference must all match, or none of them is kept.
    r = consumeTokenSmart(b, ASE_MULTISET);
    r = r && multiset_expr_0_1(b, l + 1);
    r = r && multiset_expr_0_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_EXCEPT | ASE_INTERSECT | ASE_UNION
  private static boolean multiset_expr_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_EXCEPT);
    if (!r) r = consumeTokenSmart(b, ASE_INTERSECT);
    if (!r) r = consumeTokenSmart(b, ASE_UNION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_ALL | ASE_DISTINCT)?
  private static boolean multiset_expr_0_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2")) return false;
    multiset_expr_0_2_0(b, l + 1);
    return true;
  }

  // ASE_ALL | ASE_DISTINCT
  private static boolean multiset_expr_0_2_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "multiset_expr_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_ALL);
    if (!r) r = consumeTokenSmart(b, ASE_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OP_MINUS | ASE_OP_PLUS | ASE_OP_BITWISE_AND | ASE_OP_BITWISE_OR | ASE_OP_BITWISE_XOR
  private static boolean add_sub_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_sub_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, ASE_OP_PLUS);
    if (!r) r = consumeTokenSmart(b, ASE_OP_BITWISE_AND);
    if (!r) r = consumeTokenSmart(b, ASE_OP_BITWISE_OR);
    if (!r) r = consumeTokenSmart(b, ASE_OP_BITWISE_XOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OP_MUL | ASE_OP_MODULO | ASE_OP_DIV &("(" | <<parseSimpleExpression 7>>)
  private static boolean mul_div_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MUL and MODULO need nothing after them, but DIV is taken only when "(" or a simple
    // expression follows, which a lookahead checks without consuming. A "/" followed by anything
    // else is rolled back and not treated as an operator, which ends the loop.
    r = consumeTokenSmart(b, ASE_OP_MUL);
    if (!r) r = consumeTokenSmart(b, ASE_OP_MODULO);
    if (!r) r = mul_div_expr_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OP_DIV &("(" | <<parseSimpleExpression 7>>)
  private static boolean mul_div_expr_0_2(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_OP_DIV);
    r = r && mul_div_expr_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &("(" | <<parseSimpleExpression 7>>)
  private static boolean mul_div_expr_0_2_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2_1")) return false;
    boolean r;
    // _AND_ lookahead: what the test consumes is rolled back, so root_expr(7) parses the operand
    // afresh.
    Marker m = enter_section_(b, l, _AND_);
    r = mul_div_expr_0_2_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "(" | <<parseSimpleExpression 7>>
  private static boolean mul_div_expr_0_2_1_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mul_div_expr_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, ASE_LEFT_PAREN);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (  ASE_OP_MINUS | ASE_OP_PLUS | ASE_OP_BITWISE_NOT) root_expr 8
  public static boolean unary_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the sign: once it is consumed, a missing operand is reported instead of undoing
    // the sign. The operand is parsed at 8, so "-a * b" is (-a) * b, while call, dot and COLLATE
    // tails still apply to the operand.
    r = unary_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && root_expr(b, l, 8);
    exit_section_(b, l, m, ASE_UNARY_EXPRESSION, r, p, null);
    return r || p;
  }

  // ASE_OP_MINUS | ASE_OP_PLUS | ASE_OP_BITWISE_NOT
  private static boolean unary_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Bitwise NOT is accepted alongside the two signs and gets the same priority.
    r = consumeTokenSmart(b, ASE_OP_MINUS);
    if (!r) r = consumeTokenSmart(b, ASE_OP_PLUS);
    if (!r) r = consumeTokenSmart(b, ASE_OP_BITWISE_NOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DOT (physloc_expr | parseQualificationItem)
  private static boolean qualified_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dot is consumed only together with a following item; otherwise it is rolled back.
    r = consumeTokenSmart(b, ASE_DOT);
    r = r && qualified_expr_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // physloc_expr | parseQualificationItem
  private static boolean qualified_expr_0_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "qualified_expr_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // physloc_expr is tried before a plain qualification item.
    r = physloc_expr(b, l + 1);
    if (!r) r = parseQualificationItem(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "case" (case_expr_body | value_expression) "end"
  public static boolean case_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr")) return false;
    if (!nextTokenIsSmart(b, ASE_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CASE_EXPRESSION, "<expression>");
    // Pinned on CASE: the body and END are each tried, END even when the body failed, so an
    // unfinished CASE still becomes one ASE_CASE_EXPRESSION that ends at END when END is present.
    r = consumeTokenSmart(b, ASE_CASE);
    p = r;
    r = r && report_error_(b, case_expr_1(b, l + 1));
    r = p && consumeToken(b, ASE_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // case_expr_body |  value_expression
  private static boolean case_expr_1(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expr_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The structured body is tried first; value_expression is the fallback for a CASE with no WHEN
    // clause.
    r = case_expr_body(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_element_simple ASE_DOUBLE_COLON root_expr 12
  public static boolean unary_scope_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_scope_expr")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // A simple type element followed by "::" is the pin. The value after it is parsed at 12, so
    // only COLLATE may follow inside it, and the result is an ASE_SPECIAL_LITERAL node. If no "::"
    // follows the type, the section rewinds and later primaries see the same tokens.
    r = unary_scope_expr_0(b, l + 1);
    p = r; // pin = 1
    r = r && root_expr(b, l, 12);
    exit_section_(b, l, m, ASE_SPECIAL_LITERAL, r, p, null);
    return r || p;
  }

  // type_element_simple ASE_DOUBLE_COLON
  private static boolean unary_scope_expr_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_scope_expr_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseDdlParsing.type_element_simple(b, l + 1);
    r = r && consumeToken(b, ASE_DOUBLE_COLON);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "interval" <<parseString>> <<interval_literal_tail>> &!"("
  public static boolean interval_literal_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr")) return false;
    if (!nextTokenIsSmart(b, ASE_INTERVAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SPECIAL_LITERAL, "<expression>");
    r = consumeTokenSmart(b, ASE_INTERVAL);
    // The pin is set only after both INTERVAL and the string have matched, so an INTERVAL without
    // a string is rolled back and left to later primaries. After the pin, a missing unit tail is
    // reported, and the last check rejects a "(" right after the literal.
    r = r && parseString(b, l + 1);
    p = r;
    r = r && report_error_(b, interval_literal_tail(b, l + 1));
    r = r && interval_literal_expr_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &!"("
  private static boolean interval_literal_expr_3(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3")) return false;
    boolean r;
    // The _AND_ around the inner _NOT_ makes the check consume nothing either way.
    Marker m = enter_section_(b, l, _AND_);
    r = interval_literal_expr_3_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !"("
  private static boolean interval_literal_expr_3_0(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "interval_literal_expr_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeTokenSmart(b, ASE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "(" <<p_item <<parseParenContentQorV>>>> ")"
  public static boolean parenthesized_values_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
    if (!nextTokenIsSmart(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_PARENTHESIZED_EXPRESSION, "<expression>");
    r = consumeTokenSmart(b, ASE_LEFT_PAREN);
    p = r;
    // Pinned on "(": the content goes through p_item with parseParenContentQorV as a callback. ")"
    // is still tried when the content failed, so an unbalanced group keeps its
    // ASE_PARENTHESIZED_EXPRESSION node and gets an error.
    r = r && report_error_(b, AseGeneratedParser.p_item(b, l + 1, parenthesized_values_expr_1_0_parser_));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_NEXT ASE_VALUE ASE_FOR parseReference   <<analytic_clause>>?
  public static boolean sequence_value_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_value_expr")) return false;
    if (!nextTokenIsSmart(b, ASE_NEXT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_SEQUENCE_VALUE_EXPRESSION, "<expression>");
    // Not pinned: NEXT VALUE FOR and a sequence reference must all match, or the attempt rolls
    // back and leaves NEXT for later primaries. An optional analytic clause may follow.
    r = consumeTokensSmart(b, 0, ASE_NEXT, ASE_VALUE, ASE_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    r = r && sequence_value_expr_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<analytic_clause>>?
  private static boolean sequence_value_expr_4(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_value_expr_4")) return false;
    AseDmlParsing.analytic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "%" "%" ASE_PHYSLOC "%" "%"
  public static boolean physloc_expr(com.intellij.lang.PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "physloc_expr")) return false;
    if (!nextTokenIsSmart(b, ASE_OP_MODULO)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ASE_SPECIAL_LITERAL, "<expression>");
    // All five tokens must appear in order, with two "%" tokens on each side of PHYSLOC; the early
    // check looks only at the first "%".
    r = consumeTokensSmart(b, 0, ASE_OP_MODULO, ASE_OP_MODULO, ASE_PHYSLOC, ASE_OP_MODULO, ASE_OP_MODULO);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Each callback adds 1 to the level it receives before calling its rule, so depth keeps growing
   * through recovery and list parsing. This one is the recovery rule passed to exit_section_ by
   * the three CASE clause rules.
   */
  final static GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(com.intellij.lang.PsiBuilder b, int l) {
      return case_clause_recover(b, l + 1);
    }
  };
  /**
   * Handed to p_item by parenthesized_values_expr as the content parser.
   */
  final static GeneratedParserUtilBase.Parser parenthesized_values_expr_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(com.intellij.lang.PsiBuilder b, int l) {
      return parseParenContentQorV(b, l + 1);
    }
  };
  /**
   * Used by row_element_list together with row_element_parser_ as the separator and element
   * callbacks for parseListAsTree.
   */
  final static GeneratedParserUtilBase.Parser row_element_list_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(com.intellij.lang.PsiBuilder b, int l) {
      return row_element_list_separator(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser row_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(com.intellij.lang.PsiBuilder b, int l) {
      return row_element(b, l + 1);
    }
  };

  // Rules of the Sybase ASE grammar that T-SQL of SQL Server does not have.

  // '(' ^ value_expression ')'
  public static boolean value_paren_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_paren_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_PARENTHESIZED_EXPRESSION, "<value paren expression>");
    // Pinned on "(": r starts as that result, so the inner expression and ")" are each checked and
    // reported only when "(" matched. ")" is tried even after a failed expression, and the rule
    // returns true once "(" has been consumed.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
