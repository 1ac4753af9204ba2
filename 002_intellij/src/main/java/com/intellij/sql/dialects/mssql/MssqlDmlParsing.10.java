package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parsing rules for pieces of MSSQL DML statements. Each method takes the builder and a nesting
 * level that grows by one per call, and returns true when its rule matched. Each one first checks
 * recursion_guard_ and returns false if that check fails.
 */
public class MssqlDmlParsing {

  /* ********************************************************** */
  // (WITH | &(LEFT_PAREN table_hint)) table_hints
  static boolean table_hints_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause")) return false;
    // Quick exit before any marker is opened when the next token can't start this rule.
    if (!nextTokenIs(b, "", MSSQL_LEFT_PAREN, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4);
    r = table_hints_with_options_clause_0(b, l + 1);
    // Pinned: after WITH or the lookahead matches, a failing table_hints is reported inside the
    // section rather than causing backtracking. On the lookahead path LEFT_PAREN is still left for
    // table_hints to read.
    p = r; // pin = 1
    r = r && table_hints(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH | &(LEFT_PAREN table_hint)
  private static boolean table_hints_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_WITH);
    if (!r) r = table_hints_with_options_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(LEFT_PAREN table_hint)
  private static boolean table_hints_with_options_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1")) return false;
    // This is the & predicate from the rule above. It only tests for LEFT_PAREN followed by a
    // table hint.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = table_hints_with_options_clause_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN table_hint
  private static boolean table_hints_with_options_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && table_hint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<doNotCollapse>> DOUBLE_COLON? <<parseDatabaseFunction>>
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    // All three parts must match, and nothing is pinned. So any failure, including doNotCollapse
    // refusing, drops the whole node.
    Marker m = enter_section_(b, l, 1, MSSQL_TABLE_PROCEDURE_CALL_EXPRESSION, "<table procedure call expression>");
    r = table_procedure_call_expression_0(b, l + 1);
    r = r && table_procedure_call_expression_1(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, false, false);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &<<doNotCollapse>>
  private static boolean table_procedure_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression_0")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = doNotCollapse(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DOUBLE_COLON?
  private static boolean table_procedure_call_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression_1")) return false;
    consumeToken(b, MSSQL_DOUBLE_COLON);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MSSQL_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> (COMMA table_hint)?
  static boolean table_with_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A COMMA that isn't followed by a valid table_hint is rolled back with its section. The
    // reference alone still succeeds.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && table_with_hint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_hint)?
  private static boolean table_with_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint_1")) return false;
    table_with_hint_1_0(b, l + 1);
    return true;
  }

  // COMMA table_hint
  private static boolean table_with_hint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && table_hint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE SYSTEM? LEFT_PAREN number (PERCENT | ROWS)? RIGHT_PAREN (REPEATABLE LEFT_PAREN number RIGHT_PAREN)?
  public static boolean tablesample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    if (!nextTokenIs(b, MSSQL_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, MSSQL_TABLESAMPLE_CLAUSE, null);
    r = consumeToken(b, MSSQL_TABLESAMPLE);
    p = r; // pin = 1
    // Once TABLESAMPLE is consumed, p stays true, so every later step still runs even after an
    // earlier one fails. Putting "&& r" after each call keeps that call from being skipped.
    // Returning r || p keeps the partial clause node, with errors reported, instead of
    // backtracking.
    r = r && report_error_(b, tablesample_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, tablesample_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_RIGHT_PAREN)) && r;
    // The optional REPEATABLE group always returns true, so it needs no report_error_.
    r = p && tablesample_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
    consumeToken(b, MSSQL_SYSTEM);
    return true;
  }

  // (PERCENT | ROWS)?
  private static boolean tablesample_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4")) return false;
    tablesample_clause_4_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean tablesample_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PERCENT);
    if (!r) r = consumeToken(b, MSSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (REPEATABLE LEFT_PAREN number RIGHT_PAREN)?
  private static boolean tablesample_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6")) return false;
    tablesample_clause_6_0(b, l + 1);
    return true;
  }

  // REPEATABLE LEFT_PAREN number RIGHT_PAREN
  private static boolean tablesample_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPEATABLE and LEFT_PAREN must both match. Otherwise the whole optional group is rolled back
    // and the clause still ends at RIGHT_PAREN.
    r = consumeTokens(b, 0, MSSQL_REPEATABLE, MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TOP value_expression PERCENT?
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, MSSQL_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TOP_CLAUSE, null);
    r = consumeToken(b, MSSQL_TOP);
    p = r; // pin = 1
    // A missing or bad TOP value is reported, but PERCENT is still tried after it.
    r = r && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1));
    r = p && top_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PERCENT?
  private static boolean top_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause_2")) return false;
    consumeToken(b, MSSQL_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // The check lists LEFT_PAREN and SELECT as the tokens that can start a query expression.
    if (!nextTokenIs(b, "<query expression>", MSSQL_LEFT_PAREN, MSSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    r = query_expression(b, l + 1, -1);
    // The optional tail after the query expression never makes this rule fail.
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TOP (parenthesized_values_expr | simple expression) PERCENT? (WITH TIES)?
  public static boolean top_with_ties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause")) return false;
    if (!nextTokenIs(b, MSSQL_TOP)) return false;
    boolean r, p;
    // This builds the same MSSQL_TOP_CLAUSE node as top_clause. Only the wrapper in
    // top_with_ties_select_option marks the WITH TIES form.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_TOP_CLAUSE, null);
    r = consumeToken(b, MSSQL_TOP);
    p = r; // pin = 1
    r = r && report_error_(b, top_with_ties_clause_1(b, l + 1));
    r = p && report_error_(b, top_with_ties_clause_2(b, l + 1)) && r;
    r = p && top_with_ties_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parenthesized_values_expr | simple expression of priority 7
  private static boolean top_with_ties_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried before the simple expression, so a leading LEFT_PAREN goes
    // to parenthesized_values_expr first.
    r = MssqlExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERCENT?
  private static boolean top_with_ties_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_2")) return false;
    consumeToken(b, MSSQL_PERCENT);
    return true;
  }

  // (WITH TIES)?
  private static boolean top_with_ties_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_3")) return false;
    // WITH TIES is optional, and its result is ignored.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_TIES);
    return true;
  }

  /* ********************************************************** */
  // top_with_ties_clause
  public static boolean top_with_ties_select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_select_option")) return false;
    if (!nextTokenIs(b, MSSQL_TOP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = top_with_ties_clause(b, l + 1);
    // The TOP clause node is wrapped in MSSQL_TOP_WITH_TIES_SELECT_OPTION only when the clause
    // matched.
    exit_section_(b, m, MSSQL_TOP_WITH_TIES_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // (UNION ALL?) | EXCEPT
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", MSSQL_EXCEPT, MSSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNION, with its optional ALL, is tried first. EXCEPT is the only other choice, and the token
    // check above already ensures one of the two comes next.
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNION ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, MSSQL_ALL);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_definition_in_type unpivoted_for_clause RIGHT_PAREN
  static boolean unpivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // After LEFT_PAREN the node is kept even if the inner column, FOR clause or closing paren is
    // missing.
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, unpivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR column_definition_in_type IN column_list_as_ref_list
  static boolean unpivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_for_clause")) return false;
    if (!nextTokenIs(b, MSSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_FOR);
    // Pinned on FOR. A bad column definition or a missing IN is reported, and the column list is
    // still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_IN)) && r;
    r = p && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // update_dml_instruction_0 update_set_clause, then the remaining parts, pinned on the first
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DML_INSTRUCTION, "<update dml instruction>");
    // The statement is pinned on its target. Once update_dml_instruction_0 matches, a missing SET
    // clause or later part is reported inside an MSSQL_DML_INSTRUCTION node instead of failing the
    // whole update.
    r = update_dml_instruction_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, update_set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && update_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rowset_function_limited | update_dml_instruction_0_1
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rowset_function_limited is tried first. update_dml_instruction_0_1 runs only when it fails.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = update_dml_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
