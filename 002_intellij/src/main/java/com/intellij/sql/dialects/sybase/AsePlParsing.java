/*
 * Parses the procedural statements of the ASE dialect (BEGIN/END blocks, IF, WHILE, CASE, DECLARE,
 * EXECUTE, GOTO, RETURN, REMOVE JAVA and CREATE FUNCTION/PROCEDURE) into PSI nodes on a
 * PsiBuilder. Each rule takes the builder and a nesting level l, checks the recursion guard, opens
 * a section marker, and then either closes it as a typed node or rolls it back so the caller can
 * try another alternative. Pinned rules commit once their leading tokens match: later failures are
 * recorded as errors, but the rule still returns true so the enclosing list keeps going.
 * Expressions, types, queries and generic statements come from the sibling Ase*Parsing and
 * AseGeneratedParser classes. The Parser constants at the end let list helpers call rules
 * repeatedly.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseDdlParsing.and_or_access_opt;
import static com.intellij.sql.dialects.sybase.AseDdlParsing.func_or_function;
import static com.intellij.sql.dialects.sybase.AseDdlParsing.proc_or_procedure;
import static com.intellij.sql.dialects.sybase.AseDdlParsing.type_element;
import static com.intellij.sql.dialects.sybase.AseDmlParsing.plan_clause;
import static com.intellij.sql.dialects.sybase.AseDmlParsing.simple_query_expression;
import static com.intellij.sql.dialects.sybase.AseDmlParsing.top_query_expression;
import static com.intellij.sql.dialects.sybase.AseExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.column_long_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.statement;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.statement_recover_prefix;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Holds only static rule methods and Parser constants and has no instance state, so all parse
 * state lives in the PsiBuilder passed to each call.
 */
public class AsePlParsing {
  /**
   * Parses BEGIN, a statement list and END into ASE_BLOCK_STATEMENT; the nextTokenIs check rejects
   * anything not starting with BEGIN before a marker is opened.
   */
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    if (!nextTokenIs(b, ASE_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_BLOCK_STATEMENT, null);
    r = consumeToken(b, ASE_BEGIN);
    // Once BEGIN is consumed the rule is committed: p stays true, so the END check below still
    // runs after a broken body, and the method returns true even if END is missing.
    p = r; // pin = 1
    // pl_statement_list always returns true, so report_error_ only matters if the recursion guard
    // trips; report_error_ records the failure but passes the result through unchanged.
    r = r && report_error_(b, pl_statement_list(b, l + 1));
    // consumeToken comes before "&& r" so END is still consumed when the body already failed; this
    // keeps the block's extent correct for error recovery.
    r = p && consumeToken(b, ASE_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A lone BREAK keyword; the unpinned section yields ASE_BREAK_STATEMENT on success and rolls
   * back otherwise.
   */
  public static boolean break_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "break_statement")) return false;
    if (!nextTokenIs(b, ASE_BREAK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_BREAK);
    exit_section_(b, m, ASE_BREAK_STATEMENT, r);
    return r;
  }

  /**
   * CASE statement pinned on CASE; the body in case_statement_1 and the closing END are both still
   * attempted after an error, so the node always ends at END when one is present.
   */
  public static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    if (!nextTokenIs(b, ASE_CASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_CASE_STATEMENT, null);
    r = consumeToken(b, ASE_CASE);
    p = r; // pin = 1
    // report_error_ records a failed body but lets the END check below run, because p is already
    // true.
    r = r && report_error_(b, case_statement_1(b, l + 1));
    r = p && consumeToken(b, ASE_END) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!WHEN value_expression)? case_when_then_clause+ else_clause?
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = case_statement_1_0(b, l + 1);
    r = r && case_statement_1_1(b, l + 1);
    r = r && case_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (!WHEN value_expression)?
  private static boolean case_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0")) return false;
    // The operand is optional, so its result is ignored; a failed attempt is rolled back inside
    // case_statement_1_0_0.
    case_statement_1_0_0(b, l + 1);
    return true;
  }

  // !WHEN value_expression
  private static boolean case_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The !WHEN predicate stops a leading WHEN from being read as the operand expression, so the
    // searched form goes straight to the WHEN clauses.
    r = case_statement_1_0_0_0(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !WHEN
  private static boolean case_statement_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_0_0_0")) return false;
    boolean r;
    // Negative lookahead, as the "!" in the rule comment shows: the section succeeds only when
    // WHEN is not next, and whatever consumeToken took is rolled back so the predicate consumes
    // nothing.
    Marker m = enter_section_(b, l, 16);
    r = !consumeToken(b, ASE_WHEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // case_when_then_clause+
  private static boolean case_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first WHEN/THEN pair is required; if it fails r stays false, the loop is skipped and the
    // section rolls back.
    r = case_when_then_clause(b, l + 1);
    // c remembers the position before each extra iteration so the guard below can detect a pass
    // that matched without consuming input.
    int c = current_position_(b);
    while (r) {
      if (!case_when_then_clause(b, l + 1)) break;
      // empty_element_parsed_guard_ ends the loop when an iteration succeeded but did not advance,
      // which would otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "case_statement_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // else_clause?
  private static boolean case_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1_2")) return false;
    // ELSE is optional, so the result is ignored and the method always returns true.
    else_clause(b, l + 1);
    return true;
  }

  /**
   * WHEN followed by an expression, as ASE_WHEN_CLAUSE; pinned on WHEN, so a WHEN with a missing
   * expression is still a WHEN clause with an error.
   */
  public static boolean case_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_WHEN_CLAUSE, null);
    r = consumeToken(b, ASE_WHEN);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Pairs a WHEN clause with its THEN clause; the nextTokenIs check repeats case_when_clause's
   * test so a non-WHEN token is rejected without opening a marker.
   */
  public static boolean case_when_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when_then_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_CASE_WHEN_THEN_CLAUSE, null);
    // case_when_clause returns true as soon as WHEN is consumed, so the pin here commits the whole
    // pair from that point and a missing THEN is reported as an error.
    r = case_when_clause(b, l + 1);
    p = r; // pin = 1
    r = r && then_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A lone CONTINUE keyword, built like break_statement.
   */
  public static boolean continue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    if (!nextTokenIs(b, ASE_CONTINUE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONTINUE);
    exit_section_(b, m, ASE_CONTINUE_STATEMENT, r);
    return r;
  }

  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_CREATE_FUNCTION_STATEMENT, null);
    r = consumeToken(b, ASE_CREATE);
    r = r && func_or_function(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // The pin falls after the name: until then, a CREATE followed by anything else fails and is
    // rolled back so the caller can try another rule.
    p = r; // pin = 3
    // Each later part uses report_error_ or "p && ... && r" so that the remaining parts are still
    // parsed after one of them fails.
    r = r && report_error_(b, create_function_statement_3(b, l + 1));
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    // create_function_statement_5 always succeeds because its second alternative accepts zero
    // options, so this step only fails through the recursion guard.
    r = p && create_function_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_parameter_list?
  private static boolean create_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_3")) return false;
    // The parameter list is optional; its result is ignored.
    function_parameter_list(b, l + 1);
    return true;
  }

  // create_function_statement_5_0 | external_function_option*
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    // The body is either an inline SQL body starting with AS (after an optional WITH RECOMPILE) or
    // a run of external options; when neither matches, the second alternative still succeeds with
    // zero options.
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = create_function_statement_5_0(b, l + 1);
    if (!r) r = create_function_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH RECOMPILE)? AS (!(RETURN | GO) statement ';'?)* return_statement?
  private static boolean create_function_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_5_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_AS);
    r = r && create_function_statement_5_0_2(b, l + 1);
    r = r && create_function_statement_5_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH RECOMPILE)?
  private static boolean create_function_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_0")) return false;
    // parseTokens with pin 0 is all or nothing: WITH RECOMPILE is taken as a pair, and a lone WITH
    // is rolled back.
    parseTokens(b, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // (!(RETURN | GO) statement ( ';' )?)*
  private static boolean create_function_statement_5_0_2(PsiBuilder b, int l) {
    // Zero or more statements; the loop stops at the first one that fails, including the one the
    // RETURN/GO predicate rejects, and the method always returns true.
    if (!recursion_guard_(b, l, "create_function_statement_5_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!create_function_statement_5_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_5_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // !(RETURN | GO) statement ( ';' )?
  private static boolean create_function_statement_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The predicate stops the loop before RETURN so that create_function_statement_5_0_3 parses it
    // as the function's final RETURN, and before GO so the body does not run past the batch
    // separator.
    r = create_function_statement_5_0_2_0_0(b, l + 1);
    r = r && statement(b, l + 1);
    r = r && create_function_statement_5_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(RETURN | GO)
  private static boolean create_function_statement_5_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negative lookahead: succeeds only when neither RETURN nor GO is next, and consumes nothing.
    r = !create_function_statement_5_0_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // RETURN | GO
  private static boolean create_function_statement_5_0_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RETURN);
    if (!r) r = consumeToken(b, ASE_GO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ';' )?
  private static boolean create_function_statement_5_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_2_0_2")) return false;
    // The separator is optional, so "SELECT 1; SELECT 2" and "SELECT 1 SELECT 2" both loop twice.
    consumeToken(b, ASE_SEMICOLON);
    return true;
  }

  // return_statement?
  private static boolean create_function_statement_5_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_0_3")) return false;
    // The trailing RETURN is optional; its result is ignored.
    return_statement(b, l + 1);
    return true;
  }

  // external_function_option*
  private static boolean create_function_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more external options; the guard ends the loop if an option matched without
      // advancing.
      if (!external_function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_5_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * CREATE, PROC/PROCEDURE and name, then the parameters and body in create_procedure_statement_3;
   * pinned after the name, so a broken parameter list or body still yields
   * ASE_CREATE_PROCEDURE_STATEMENT.
   */
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, ASE_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, ASE_CREATE);
    r = r && proc_or_procedure(b, l + 1);
    r = r && procedure_ref(b, l + 1);
    p = r; // pin = 3
    r = r && create_procedure_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // procedure_paren_parameter_list create_procedure_statement_3_0_1 | procedure_non_paren_parameter_list? create_procedure_tail
  private static boolean create_procedure_statement_3(PsiBuilder b, int l) {
    // Two shapes are tried in order. "CREATE PROCEDURE p (@a int) LANGUAGE JAVA ..." takes the
    // parenthesised branch. "CREATE PROC p @a int AS SELECT @a" fails there on the missing '(' and
    // takes the second branch.
    if (!recursion_guard_(b, l, "create_procedure_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_procedure_statement_3_0(b, l + 1);
    if (!r) r = create_procedure_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_paren_parameter_list create_procedure_statement_3_0_1
  private static boolean create_procedure_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = procedure_paren_parameter_list(b, l + 1);
    r = r && create_procedure_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_procedure_statement_3_0_1_0 | create_procedure_tail
  private static boolean create_procedure_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After a parenthesised list, external options are tried first; only if none match does the
    // AS-based tail apply.
    r = create_procedure_statement_3_0_1_0(b, l + 1);
    if (!r) r = create_procedure_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_procedure_option+
  private static boolean create_procedure_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one option is required; more are collected while each call advances the position.
    r = external_procedure_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!external_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_statement_3_0_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_non_paren_parameter_list? create_procedure_tail
  private static boolean create_procedure_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // create_procedure_statement_3_1_0 always succeeds, so this branch fails only when
    // create_procedure_tail does.
    r = create_procedure_statement_3_1_0(b, l + 1);
    r = r && create_procedure_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // procedure_non_paren_parameter_list?
  private static boolean create_procedure_statement_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_3_1_0")) return false;
    // The bare parameter list is optional; its result is ignored.
    procedure_non_paren_parameter_list(b, l + 1);
    return true;
  }

  // (WITH RECOMPILE)? AS (external_procedure_option+ | statement_block)
  static boolean create_procedure_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail")) return false;
    // Quick reject: the tail can only start with AS or WITH, so any other token fails before a
    // marker is opened.
    if (!nextTokenIs(b, "", ASE_AS, ASE_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_procedure_tail_0(b, l + 1);
    r = r && consumeToken(b, ASE_AS);
    r = r && create_procedure_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH RECOMPILE)?
  private static boolean create_procedure_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_0")) return false;
    parseTokens(b, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  // external_procedure_option+ | statement_block
  private static boolean create_procedure_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // External options are tried before the statement block because statement_block accepts zero
    // statements and always succeeds; tried first, it would take the place of any options, and an
    // empty body after AS is accepted.
    r = create_procedure_tail_2_0(b, l + 1);
    if (!r) r = statement_block(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_procedure_option+
  private static boolean create_procedure_tail_2_0(PsiBuilder b, int l) {
    // One or more external procedure options, with the same empty-iteration guard as the other
    // loops.
    if (!recursion_guard_(b, l, "create_procedure_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = external_procedure_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!external_procedure_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_tail_2_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Cursor declaration: name, cursor flags, CURSOR FOR, a query and an optional FOR clause; for
   * example "c SCROLL CURSOR FOR SELECT a FROM t FOR READ ONLY". No nextTokenIs check, since the
   * name comes from parseReference.
   */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_CURSOR_DEFINITION, "<cursor definition>");
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_1(b, l + 1);
    // consumeTokens with pin 1 treats the pair as committed once CURSOR matches, so a missing FOR
    // is reported rather than failing the match.
    r = r && consumeTokens(b, 1, ASE_CURSOR, ASE_FOR);
    // The pin comes after CURSOR FOR; before it, for example "@a int" fails at CURSOR and the
    // section rolls back, so declare_statement_1 can try the other forms.
    p = r; // pin = 3
    // The query is parsed by top_query_expression_parser_ passed through withOn with the
    // CURSOR_DEF key; report_error_ records a failure but the trailing FOR clause is still tried.
    r = r && report_error_(b, withOn(b, l + 1, "CURSOR_DEF", AseDmlParsing.top_query_expression_parser_));
    // cursor_definition_4 always returns true, so only the earlier steps can make r false here.
    r = p && cursor_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [FOR (READ ONLY | UPDATE [OF column_long_list])]
  private static boolean cursor_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_4")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FOR);
    // For "FOR UPDATE" without OF, !consumeToken(ASE_OF) is true and the column list is skipped;
    // when OF is consumed, column_long_list decides the result.
    r = r && (parseTokens(b, 0, ASE_READ, ASE_ONLY) || consumeToken(b, ASE_UPDATE) && (!consumeToken(b, ASE_OF) || column_long_list(b, l + 1)));
    exit_section_(b, m, null, r);
    // Returns true whatever r is, because the clause is optional; on failure exit_section_ has
    // already undone any tokens taken.
    return true;
  }

  // cursor_flag*
  private static boolean cursor_definition_1(PsiBuilder b, int l) {
    // Zero or more cursor flags in any order and with repeats; for example "INSENSITIVE SCROLL"
    // loops twice before CURSOR stops it.
    if (!recursion_guard_(b, l, "cursor_definition_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!cursor_flag(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "cursor_definition_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // SEMI_SENSITIVE | INSENSITIVE | SCROLL | NO SCROLL | RELEASE_LOCKS_ON_CLOSE
  static boolean cursor_flag(PsiBuilder b, int l) {
    // Accepts one flag per call; NO SCROLL goes through parseTokens with pin 0, so a lone NO is
    // rolled back rather than consumed.
    if (!recursion_guard_(b, l, "cursor_flag")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SEMI_SENSITIVE);
    if (!r) r = consumeToken(b, ASE_INSENSITIVE);
    if (!r) r = consumeToken(b, ASE_SCROLL);
    if (!r) r = parseTokens(b, 0, ASE_NO, ASE_SCROLL);
    if (!r) r = consumeToken(b, ASE_RELEASE_LOCKS_ON_CLOSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DECLARE followed by a cursor, a query form or variables; pinned on DECLARE, so an unreadable
   * remainder is reported inside an ASE_DECLARE_STATEMENT node.
   */
  public static boolean declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement")) return false;
    if (!nextTokenIs(b, ASE_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_DECLARE_STATEMENT, null);
    r = consumeToken(b, ASE_DECLARE);
    p = r; // pin = 1
    r = r && declare_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_definition | simple_query_expression | variable_definition_list
  private static boolean declare_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_definition(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = variable_definition_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ELSE followed by a statement list, as ASE_ELSE_CLAUSE; since pl_statement_list always
   * succeeds, the clause succeeds whenever ELSE is next.
   */
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "else_clause")) return false;
    if (!nextTokenIs(b, ASE_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_ELSE_CLAUSE, null);
    r = consumeToken(b, ASE_ELSE);
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // guard against statement_recover_prefix | '(' SELECT
  static boolean exec_guard(PsiBuilder b, int l) {
    return otherBranchGuard(b, l + 1, exec_guard_0_0_parser_);
  }

  // statement_recover_prefix | '(' SELECT
  private static boolean exec_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement_recover_prefix(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_LEFT_PAREN, ASE_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTE | EXEC
  static boolean exec_or_execute(PsiBuilder b, int l) {
    // Accepts either spelling of the execute keyword; both are checked with nextTokenIs first so
    // other tokens fail without a marker.
    if (!recursion_guard_(b, l, "exec_or_execute")) return false;
    if (!nextTokenIs(b, "", ASE_EXEC, ASE_EXECUTE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = consumeToken(b, ASE_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (&',' exec_argument | exec_argument) (OUTPUT | OUT)?
  static boolean exec_param(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = exec_param_0(b, l + 1);
    p = r; // pin = 1
    r = r && exec_param_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &',' exec_argument | exec_argument
  private static boolean exec_param_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exec_param_0_0(b, l + 1);
    if (!r) r = parseExecArgument(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &',' exec_argument
  private static boolean exec_param_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_0_0")) return false;
    boolean r, p;
    // Pinned on the lookahead alone: with a comma next the section counts as matched whatever
    // parseExecArgument returns.
    Marker m = enter_section_(b, l, 0);
    r = exec_param_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseExecArgument(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &','
  private static boolean exec_param_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_0_0_0")) return false;
    boolean r;
    // Positive lookahead, as the "&" in the rule comment shows: checks that a comma is next
    // without consuming it.
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, ASE_COMMA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (OUTPUT | OUT)?
  private static boolean exec_param_1(PsiBuilder b, int l) {
    // The output marker is optional, so the result of exec_param_1_0 is ignored.
    if (!recursion_guard_(b, l, "exec_param_1")) return false;
    exec_param_1_0(b, l + 1);
    return true;
  }

  // OUTPUT | OUT
  private static boolean exec_param_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OUTPUT);
    if (!r) r = consumeToken(b, ASE_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the arguments in an ASE_EXPRESSION_LIST node and reports success even when
   * exec_param_list_0 fails, so function_call never fails at the argument step.
   */
  public static boolean exec_param_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_list")) return false;
    Marker m = enter_section_(b, l, 0, ASE_EXPRESSION_LIST, "<exec param list>");
    exec_param_list_0(b, l + 1);
    // exit_section_ is given true unconditionally; a failed exec_param_list_0 has already rolled
    // back its tokens, so the list may be empty.
    exit_section_(b, l, m, true, false, null);
    return true;
  }

  // exec_guard comma_list<exec_param>
  private static boolean exec_param_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exec_param_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The guard runs first; if it fails, comma_list is never attempted and the list stays empty.
    r = exec_guard(b, l + 1);
    r = r && comma_list(b, l + 1, exec_param_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_EXECUTE_STATEMENT, "<execute statement>");
    // The keyword form comes first because it is pinned on EXEC/EXECUTE; once that keyword is
    // seen, the later, looser forms are never tried.
    r = execute_statement_0(b, l + 1);
    if (!r) r = execute_statement_1(b, l + 1);
    if (!r) r = execute_statement_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // exec_or_execute (execute_statement_0_1_0 | function_call | execute_statement_0_1_2)
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    boolean r, p;
    // Pinned on the keyword, so "EXEC" followed by nothing usable still yields an execute node
    // with an error.
    Marker m = enter_section_(b, l, 0);
    r = exec_or_execute(b, l + 1);
    p = r; // pin = 1
    r = r && execute_statement_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_statement_0_1_0 | function_call | execute_statement_0_1_2
  private static boolean execute_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After the keyword: "@rc = p 1" first, then a plain call "p 1", then a dynamic string such as
    // "('select 1' + ' from t')".
    r = execute_statement_0_1_0(b, l + 1);
    if (!r) r = function_call(b, l + 1);
    if (!r) r = execute_statement_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_reference '=' function_call
  private static boolean execute_statement_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, ASE_OP_EQ);
    // The pin comes after '=', so a variable not followed by '=' rolls back and a plain call is
    // tried instead.
    p = r; // pin = 2
    r = r && function_call(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' string ('+' string)* ')'
  private static boolean execute_statement_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    // The "p && ... && r" form keeps parsing the remaining parts after the first string fails, so
    // the closing parenthesis can still be found.
    r = p && report_error_(b, execute_statement_0_1_2_2(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('+' string)*
  private static boolean execute_statement_0_1_2_2(PsiBuilder b, int l) {
    // Zero or more "+ string" parts; for "('a' + 'b' + 'c')" the loop runs twice.
    if (!recursion_guard_(b, l, "execute_statement_0_1_2_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!execute_statement_0_1_2_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "execute_statement_0_1_2_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // '+' string
  private static boolean execute_statement_0_1_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0_1_2_2_0")) return false;
    boolean r, p;
    // Pinned on '+', so a '+' with no string after it is consumed and reported instead of ending
    // the loop.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_PLUS);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // variable_reference '=' function_call
  private static boolean execute_statement_1(PsiBuilder b, int l) {
    // The same shape as execute_statement_0_1_0 but without the leading keyword, so "@rc = p 1" is
    // accepted as a statement on its own.
    if (!recursion_guard_(b, l, "execute_statement_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, ASE_OP_EQ);
    p = r; // pin = 2
    r = r && function_call(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(reserved keyword | GO) function_call
  private static boolean execute_statement_2(PsiBuilder b, int l) {
    // Bare procedure call with no EXEC keyword; the predicate below decides whether the next token
    // may start a procedure name.
    if (!recursion_guard_(b, l, "execute_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_statement_2_0(b, l + 1);
    r = r && function_call(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | GO)
  private static boolean execute_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_2_0")) return false;
    boolean r;
    // Negative lookahead that consumes nothing; it fails when the next token is a reserved keyword
    // or GO, so those are not taken as procedure names.
    Marker m = enter_section_(b, l, 16);
    r = !execute_statement_2_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved keyword | GO
  private static boolean execute_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The reserved-keyword test comes from reservedKeywordCondition; GO is checked separately.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, ASE_GO);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One external-function option per call. Each multiword option goes through parseTokens with pin
   * 1, so it is claimed once its first keyword matches and a missing later keyword is reported
   * instead of letting the next alternative try.
   */
  static boolean external_function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_function_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DETERMINISTIC and NOT DETERMINISTIC start with different tokens, so the order of those two
    // alternatives does not change which one matches.
    r = parseTokens(b, 1, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!r) r = parseTokens(b, 1, ASE_RETURNS, ASE_NULL, ASE_ON, ASE_NULL, ASE_INPUT);
    if (!r) r = parseTokens(b, 1, ASE_CALLED, ASE_ON, ASE_NULL, ASE_INPUT);
    if (!r) r = consumeToken(b, ASE_DETERMINISTIC);
    if (!r) r = parseTokens(b, 1, ASE_NOT, ASE_DETERMINISTIC);
    if (!r) r = consumeToken(b, ASE_EXPORTABLE);
    if (!r) r = parseTokens(b, 1, ASE_LANGUAGE, ASE_JAVA);
    if (!r) r = parseTokens(b, 1, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!r) r = external_function_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXTERNAL NAME string)
  private static boolean external_function_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_function_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_EXTERNAL, ASE_NAME);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Procedure counterpart of external_function_option with its own set of options and the same
   * pin-1 behaviour for each multiword option.
   */
  static boolean external_procedure_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_procedure_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 1, ASE_MODIFIES, ASE_SQL, ASE_DATA);
    if (!r) r = parseTokens(b, 1, ASE_DYNAMIC, ASE_RESULT, ASE_SETS, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_DETERMINISTIC);
    if (!r) r = parseTokens(b, 1, ASE_NOT, ASE_DETERMINISTIC);
    if (!r) r = parseTokens(b, 1, ASE_LANGUAGE, ASE_JAVA);
    if (!r) r = parseTokens(b, 1, ASE_PARAMETER, ASE_STYLE, ASE_JAVA);
    if (!r) r = external_procedure_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EXTERNAL NAME string)
  private static boolean external_procedure_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_procedure_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ASE_EXTERNAL, ASE_NAME);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Procedure name, arguments and optional WITH RECOMPILE. exec_param_list and function_call_2
   * always succeed, so the call fails only when procedure_ref does.
   */
  public static boolean function_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_FUNCTION_CALL, "<function call>");
    r = procedure_ref(b, l + 1);
    r = r && exec_param_list(b, l + 1);
    r = r && function_call_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (WITH RECOMPILE)?
  private static boolean function_call_2(PsiBuilder b, int l) {
    // WITH RECOMPILE is all or nothing; a lone WITH is left for the caller.
    if (!recursion_guard_(b, l, "function_call_2")) return false;
    parseTokens(b, 0, ASE_WITH, ASE_RECOMPILE);
    return true;
  }

  public static boolean function_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_PARAMETER_DEFINITION, "<function parameter definition>");
    r = parseIdentifier(b, l + 1);
    r = r && function_parameter_definition_1(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && function_parameter_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (AS)?
  private static boolean function_parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_1")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // ('=' value_expression)?
  private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
    // The default value is optional, so its result is ignored.
    function_parameter_definition_3_0(b, l + 1);
    return true;
  }

  // '=' value_expression
  private static boolean function_parameter_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '=' and the expression must both match; "= " with no expression rolls back the '='.
    r = consumeToken(b, ASE_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Requires '(' next and delegates the list to p_opt_list with the function parameter parser; the
   * result is an ASE_PARAMETER_LIST node.
   */
  public static boolean function_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_parameter_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, function_parameter_definition_parser_);
    exit_section_(b, m, ASE_PARAMETER_LIST, r);
    return r;
  }

  /**
   * GOTO followed by a label reference; pinned on GOTO, so a missing label is reported inside the
   * goto node.
   */
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    if (!nextTokenIs(b, ASE_GOTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_GOTO_STATEMENT, null);
    r = consumeToken(b, ASE_GOTO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ELSE IF condition THEN statements. "ELSE" without IF fails here, the section is rolled back,
   * and else_clause can take the ELSE instead.
   */
  public static boolean if_elseif_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_elseif_clause")) return false;
    if (!nextTokenIs(b, ASE_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_IF_ELSEIF_CLAUSE, null);
    // consumeTokens needs both ELSE and IF before r is true, so the pin on the following line only
    // takes effect after both tokens.
    r = consumeTokens(b, 2, ASE_ELSE, ASE_IF);
    p = r; // pin = 2
    r = r && report_error_(b, value_expression(b, l + 1));
    // then_clause is still parsed after a failed condition because p is already true.
    r = p && then_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * IF followed by a condition and then one of two tails: a single statement with an optional ELSE
   * statement, or THEN ... END IF.
   */
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    if (!nextTokenIs(b, ASE_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_IF_STATEMENT, null);
    r = consumeToken(b, ASE_IF);
    p = r; // pin = 1
    // The condition is reported on failure but does not stop the tail from being parsed.
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && if_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_statement_tsql_tail | if_statement_sql_tail
  private static boolean if_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = if_statement_tsql_tail(b, l + 1);
    if (!r) r = if_statement_sql_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // then_clause if_elseif_clause* else_clause? END IF
  static boolean if_statement_sql_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_sql_tail")) return false;
    if (!nextTokenIs(b, ASE_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = then_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, if_statement_sql_tail_1(b, l + 1));
    r = p && report_error_(b, if_statement_sql_tail_2(b, l + 1)) && r;
    // consumeTokens with a negative pin reports whichever of END or IF is missing.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_END, ASE_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_elseif_clause*
  private static boolean if_statement_sql_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_sql_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ELSE IF clauses are optional here, so "IF ... THEN ... END IF" without ELSE IF is
    // accepted.
    r = if_elseif_clause(b, l + 1);
    // c tracks the start of each ELSE IF so the guard can end the loop if one matched without
    // advancing.
    int c = current_position_(b);
    while (r) {
      if (!if_elseif_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_sql_tail_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    // Returns true even when no ELSE IF matched; the section was then rolled back with nothing
    // consumed.
    return true;
  }

  // else_clause?
  private static boolean if_statement_sql_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_sql_tail_2")) return false;
    // The ELSE part is optional; its result is ignored.
    else_clause(b, l + 1);
    return true;
  }

  // !THEN tsql_then_clause tsql_else_clause?
  static boolean if_statement_tsql_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_tsql_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = if_statement_tsql_tail_0(b, l + 1);
    r = r && tsql_then_clause(b, l + 1);
    // The pin is after the statement, so the !THEN check and the statement must both succeed
    // before the tail commits; otherwise if_statement_2 tries the THEN tail.
    p = r; // pin = 2
    r = r && if_statement_tsql_tail_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !THEN
  private static boolean if_statement_tsql_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_tsql_tail_0")) return false;
    boolean r;
    // Negative lookahead that consumes nothing; it fails when THEN is next.
    Marker m = enter_section_(b, l, 16);
    r = !consumeToken(b, ASE_THEN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // tsql_else_clause?
  private static boolean if_statement_tsql_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_tsql_tail_2")) return false;
    // The ELSE part is optional; its result is ignored.
    tsql_else_clause(b, l + 1);
    return true;
  }

  /**
   * Identifier followed by ':', as ASE_LABEL_DEFINITION; unpinned, so an identifier without a
   * colon rolls back and the caller can try another rule.
   */
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_LABEL_DEFINITION, "<label definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, ASE_COLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Tries each procedural statement in turn. The keyword-led forms come first and each rejects a
   * wrong first token cheaply. execute_statement comes last because its bare-call form can start
   * with any name that is not a reserved keyword.
   */
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_PL_STATEMENT, "<pl statement>");
    r = block_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = declare_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = remove_java_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = while_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // pl_statement_with_separator*
  static boolean pl_statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_list")) return false;
    parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
    return true;
  }

  // statement (';')?
  static boolean pl_statement_with_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = statement(b, l + 1);
    r = r && pl_statement_with_separator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (';')?
  private static boolean pl_statement_with_separator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_with_separator_1")) return false;
    consumeToken(b, ASE_SEMICOLON);
    return true;
  }

  public static boolean procedure_non_paren_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_non_paren_parameter_list")) return false;
    Marker m = enter_section_(b, l, 0, ASE_PARAMETER_LIST, "<procedure non paren parameter list>");
    boolean r, p;
    // For "CREATE PROC p AS ..." the predicate fails on AS, the section rolls back and the
    // procedure is parsed with no parameters.
    r = procedure_non_paren_parameter_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, procedure_parameter_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(AS | FOR | WITH)
  private static boolean procedure_non_paren_parameter_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_non_paren_parameter_list_0")) return false;
    boolean r;
    // Negative lookahead that consumes nothing; it fails when AS, FOR or WITH is next.
    Marker m = enter_section_(b, l, 16);
    r = !procedure_non_paren_parameter_list_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS | FOR | WITH
  private static boolean procedure_non_paren_parameter_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_non_paren_parameter_list_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AS);
    if (!r) r = consumeToken(b, ASE_FOR);
    if (!r) r = consumeToken(b, ASE_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_PARAMETER_DEFINITION, "<procedure parameter definition>");
    r = procedure_parameter_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && procedure_parameter_definition_3(b, l + 1);
    r = r && procedure_parameter_definition_4(b, l + 1);
    r = r && procedure_parameter_definition_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (IN | OUT | INOUT)?
  private static boolean procedure_parameter_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0")) return false;
    // The direction keyword is optional; its result is ignored.
    procedure_parameter_definition_0_0(b, l + 1);
    return true;
  }

  // IN | OUT | INOUT
  private static boolean procedure_parameter_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INOUT);
    if (!r) r = consumeToken(b, ASE_OUT);
    if (!r) r = consumeToken(b, ASE_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean procedure_parameter_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_3")) return false;
    // VARYING is optional and is consumed only when present.
    consumeToken(b, ASE_VARYING);
    return true;
  }

  // (= value_expression)?
  private static boolean procedure_parameter_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_4")) return false;
    // The default value is optional; its result is ignored.
    procedure_parameter_definition_4_0(b, l + 1);
    return true;
  }

  // = value_expression
  private static boolean procedure_parameter_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '=' and the expression must both match; otherwise the '=' is rolled back.
    r = consumeToken(b, ASE_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((OUT | OUTPUT))?
  private static boolean procedure_parameter_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_5")) return false;
    // The trailing output marker is optional; its result is ignored.
    procedure_parameter_definition_5_0(b, l + 1);
    return true;
  }

  // (OUT | OUTPUT)
  private static boolean procedure_parameter_definition_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_parameter_definition_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OUTPUT);
    if (!r) r = consumeToken(b, ASE_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parenthesised procedure parameters; requires '(' next and delegates to p_opt_list with the
   * procedure parameter parser, producing ASE_PARAMETER_LIST.
   */
  public static boolean procedure_paren_parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_paren_parameter_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, procedure_parameter_definition_parser_);
    exit_section_(b, m, ASE_PARAMETER_LIST, r);
    return r;
  }

  /**
   * Procedure name with an optional ';' number suffix, as ASE_PROCEDURE_REFERENCE; "p;2" takes the
   * suffix, while "p;" followed by another statement leaves the ';' in place.
   */
  public static boolean procedure_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_PROCEDURE_REFERENCE, "<procedure ref>");
    r = parseReference(b, l + 1, SQL_PACKAGE_REFERENCE);
    r = r && procedure_ref_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (';' number)?
  private static boolean procedure_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref_1")) return false;
    // The suffix is optional; its result is ignored.
    procedure_ref_1_0(b, l + 1);
    return true;
  }

  // ';' number
  private static boolean procedure_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ';' is also the statement separator, so it is kept only when a number follows; otherwise the
    // section rolls back and the ';' is left for the caller.
    r = consumeToken(b, ASE_SEMICOLON);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REMOVE JAVA followed by CLASS, PACKAGE or JAR and a list of strings; committed once both
   * leading keywords match.
   */
  public static boolean remove_java_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement")) return false;
    if (!nextTokenIs(b, ASE_REMOVE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_REMOVE_JAVA_STATEMENT, null);
    // consumeTokens needs both REMOVE and JAVA before r is true, so the pin on the next line only
    // takes effect after both keywords.
    r = consumeTokens(b, 2, ASE_REMOVE, ASE_JAVA);
    p = r; // pin = 2
    r = r && remove_java_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLASS comma_list<string> | PACKAGE comma_list<string> | JAR comma_list<string> (RETAIN CLASSES)?
  private static boolean remove_java_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three alternatives start with different keywords, and each is pinned on its keyword, so
    // a keyword with a broken list is reported rather than tried as another alternative.
    r = remove_java_statement_2_0(b, l + 1);
    if (!r) r = remove_java_statement_2_1(b, l + 1);
    if (!r) r = remove_java_statement_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLASS comma_list<string>
  private static boolean remove_java_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_CLASS);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PACKAGE comma_list<string>
  private static boolean remove_java_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_PACKAGE);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JAR comma_list<string> (RETAIN CLASSES)?
  private static boolean remove_java_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement_2_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ASE_JAR);
    p = r; // pin = 1
    // The string list is reported on failure, but the optional RETAIN CLASSES is still tried
    // afterwards.
    r = r && report_error_(b, comma_list(b, l + 1, string_parser_));
    r = p && remove_java_statement_2_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RETAIN CLASSES)?
  private static boolean remove_java_statement_2_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "remove_java_statement_2_2_2")) return false;
    // With pin 1, RETAIN alone is claimed and a missing CLASSES is reported; the method returns
    // true either way.
    parseTokens(b, 1, ASE_RETAIN, ASE_CLASSES);
    return true;
  }

  /**
   * RETURN, an optional expression and an optional plan clause; pinned on RETURN, so "RETURN"
   * alone is a complete statement.
   */
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    if (!nextTokenIs(b, ASE_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_RETURN_STATEMENT, null);
    r = consumeToken(b, ASE_RETURN);
    p = r; // pin = 1
    // return_statement_1 always succeeds, so report_error_ never records an error from this step.
    r = r && report_error_(b, return_statement_1(b, l + 1));
    r = p && return_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression?
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    value_expression(b, l + 1);
    return true;
  }

  // plan_clause?
  private static boolean return_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_2")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  /**
   * RETURNS followed by a type, as ASE_RETURNS_CLAUSE; pinned on RETURNS, so a missing type is
   * reported inside the clause.
   */
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, ASE_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_RETURNS_CLAUSE, null);
    r = consumeToken(b, ASE_RETURNS);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!(GO | CREATE (VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER) | USE) statement (';')?)*
  static boolean statement_block(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block")) return false;
    int c = current_position_(b);
    while (true) {
      // The loop ends at the first statement that fails, including one rejected by the boundary
      // predicate.
      if (!statement_block_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "statement_block", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // !(GO | CREATE (VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER) | USE) statement (';')?
  private static boolean statement_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The predicate runs first so the body stops at GO, USE, or a CREATE of another view, default,
    // function, rule, procedure or trigger, instead of taking that next definition into the
    // current procedure.
    r = statement_block_0_0(b, l + 1);
    r = r && statement(b, l + 1);
    r = r && statement_block_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(GO | CREATE (VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER) | USE)
  private static boolean statement_block_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_0")) return false;
    boolean r;
    // Negative lookahead that consumes nothing; the CREATE alternative inside needs CREATE plus
    // one of the listed keywords, so other CREATE statements stay part of the body.
    Marker m = enter_section_(b, l, 16);
    r = !statement_block_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GO | CREATE (VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER) | USE
  private static boolean statement_block_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_GO);
    if (!r) r = statement_block_0_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ASE_USE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE (VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER)
  private static boolean statement_block_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CREATE alone does not stop the body; only CREATE followed by one of the listed kinds does.
    r = consumeToken(b, ASE_CREATE);
    r = r && statement_block_0_0_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VIEW | DEFAULT | FUNCTION | and_or_access_opt RULE | PROCEDURE | TRIGGER
  private static boolean statement_block_0_0_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_0_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VIEW);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    if (!r) r = statement_block_0_0_0_1_1_3(b, l + 1);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_TRIGGER);
    exit_section_(b, m, null, r);
    return r;
  }

  // and_or_access_opt RULE
  private static boolean statement_block_0_0_0_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_0_0_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The RULE alternative needs and_or_access_opt to succeed before RULE is checked.
    r = and_or_access_opt(b, l + 1);
    r = r && consumeToken(b, ASE_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (';')?
  private static boolean statement_block_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_block_0_2")) return false;
    // The separator is optional; its result is ignored.
    consumeToken(b, ASE_SEMICOLON);
    return true;
  }

  /**
   * THEN followed by a statement list, as ASE_THEN_CLAUSE; since pl_statement_list always
   * succeeds, the clause succeeds whenever THEN is next.
   */
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, ASE_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_THEN_CLAUSE, null);
    r = consumeToken(b, ASE_THEN);
    p = r; // pin = 1
    r = r && pl_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ELSE followed by exactly one statement, as ASE_TSQL_ELSE_CLAUSE; pinned on ELSE, so a missing
   * statement is reported inside the clause.
   */
  public static boolean tsql_else_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tsql_else_clause")) return false;
    if (!nextTokenIs(b, ASE_ELSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_TSQL_ELSE_CLAUSE, null);
    r = consumeToken(b, ASE_ELSE);
    p = r; // pin = 1
    r = r && statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Exactly one statement wrapped as ASE_TSQL_THEN_CLAUSE; unpinned, so a failed statement rolls
   * back and if_statement_2 tries the THEN form.
   */
  public static boolean tsql_then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tsql_then_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_TSQL_THEN_CLAUSE, "<tsql then clause>");
    r = statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * FOR READ ONLY or FOR UPDATE [OF columns] as its own ASE_UPDATABILITY_CLAUSE; unlike
   * cursor_definition_4 it is pinned on FOR, so FOR with an invalid remainder is reported instead
   * of being rolled back.
   */
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, ASE_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_UPDATABILITY_CLAUSE, null);
    r = consumeToken(b, ASE_FOR);
    p = r; // pin = 1
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ ONLY | UPDATE (OF column_long_list)?
  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 1, READ alone is claimed and a missing ONLY is reported, so the UPDATE branch is
    // not tried after READ.
    r = parseTokens(b, 1, ASE_READ, ASE_ONLY);
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (OF column_long_list)?
  private static boolean updatability_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on UPDATE, so "FOR UPDATE" without OF is complete and "FOR UPDATE OF" with a broken
    // column list is reported.
    r = consumeToken(b, ASE_UPDATE);
    p = r; // pin = 1
    r = r && updatability_clause_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OF column_long_list)?
  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
    // The OF part is optional; its result is ignored.
    updatability_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // OF column_long_list
  private static boolean updatability_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on OF, so a missing or broken column list after OF is reported rather than rolled
    // back.
    r = consumeToken(b, ASE_OF);
    p = r; // pin = 1
    r = r && column_long_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_VARIABLE_DEFINITION, "<variable definition>");
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma_list<variable_definition>
  static boolean variable_definition_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, variable_definition_parser_);
  }

  /**
   * WHILE, condition, optional plan clause and a single statement as the loop body; pinned on
   * WHILE so each later part is still attempted after an error.
   */
  public static boolean while_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_statement")) return false;
    if (!nextTokenIs(b, ASE_WHILE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_WHILE_STATEMENT, null);
    r = consumeToken(b, ASE_WHILE);
    p = r; // pin = 1
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && report_error_(b, while_statement_2(b, l + 1)) && r;
    // The body is one statement; the "p && ... && r" form parses it even when the condition or
    // plan failed.
    r = p && statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // plan_clause?
  private static boolean while_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_statement_2")) return false;
    // The plan clause is optional; its result is ignored.
    plan_clause(b, l + 1);
    return true;
  }

  /**
   * Parser adapters let helpers such as comma_list, p_opt_list, otherBranchGuard and
   * parseBlockContent call rules of this class repeatedly; each adds one to the nesting level
   * before delegating, like a direct call.
   */
  static final Parser exec_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return exec_guard_0_0(b, l + 1);
    }
  };
  /**
   * Used by exec_param_list for each comma-separated procedure argument.
   */
  static final Parser exec_param_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return exec_param(b, l + 1);
    }
  };
  /**
   * Used by function_parameter_list for each parameter inside the parentheses.
   */
  static final Parser function_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return function_parameter_definition(b, l + 1);
    }
  };
  /**
   * Used by pl_statement_list for each statement in a block.
   */
  static final Parser pl_statement_with_separator_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pl_statement_with_separator(b, l + 1);
    }
  };
  /**
   * Used by both procedure parameter list forms, with and without parentheses.
   */
  static final Parser procedure_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return procedure_parameter_definition(b, l + 1);
    }
  };
  /**
   * Used by the REMOVE JAVA alternatives for their lists of strings.
   */
  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };
  /**
   * Used by variable_definition_list for each DECLARE variable.
   */
  static final Parser variable_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return variable_definition(b, l + 1);
    }
  };
}
