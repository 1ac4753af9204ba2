package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class Db2DmlParsing {

  static boolean tablesample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    if (!nextTokenIs(b, DB2_TABLESAMPLE)) return false;
    // The section is entered with modifier 4 while the element type is left null, so no node of
    // its own is made for the clause; its tokens belong to the enclosing element.
    Marker m = enter_section_(b, l, 4);
    boolean r, p;
    r = consumeToken(b, DB2_TABLESAMPLE);
    p = r;
    r = r && report_error_(b, tablesample_clause_1(b, l + 1));
    // Once TABLESAMPLE is consumed, p is true, so each later step still runs even if an earlier
    // one failed; report_error_ records the failure and parsing carries on instead of rolling back
    // the whole clause.
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    // The REPEATABLE part is optional, so tablesample_clause_5 always returns true; it is not
    // wrapped in report_error_, since it can't fail once the guard passes.
    r = p && tablesample_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success whenever the TABLESAMPLE keyword was matched, even with
    // errors inside, so callers keep the partial clause and don't try other alternatives.
    return r || p;
  }

  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BERNOULLI);
    if (!r) r = consumeToken(b, DB2_SYSTEM);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tablesample_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_5")) return false;
    tablesample_clause_5_0(b, l + 1);
    return true;
  }

  private static boolean tablesample_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPEATABLE and the opening parenthesis must both match here; if any part of REPEATABLE (
    // expr ) fails, the section rolls back to leave the tokens for the caller.
    r = consumeTokens(b, 0, DB2_REPEATABLE, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    // The priority -1 is the lowest, so the whole query expression is parsed, binary operators
    // included, before the optional tail is tried.
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  public static boolean truncate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement")) return false;
    if (!nextTokenIs(b, DB2_TRUNCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_TRUNCATE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_TRUNCATE);
    r = r && truncate_statement_1(b, l + 1);
    // The pin falls after the table reference rather than right after TRUNCATE, so "TRUNCATE"
    // followed by no valid table name fails cleanly and is not kept as a broken statement.
    p = r;
    r = r && truncate_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean truncate_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_statement_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_1_0")) return false;
    // The TABLE keyword is optional; both "TRUNCATE TABLE t" and "TRUNCATE t" are accepted.
    consumeToken(b, DB2_TABLE);
    return true;
  }

  private static boolean truncate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_2")) return false;
    // Options can repeat in any order and any number of times, including none; e.g. "DROP STORAGE
    // IGNORE DELETE TRIGGERS IMMEDIATE" is read in three passes.
    while (true) {
      int c = current_position_(b);
      if (!truncate_table_option(b, l + 1)) break;
      // Stops the loop if an option matched without moving the position, which would otherwise
      // loop forever on the same token.
      if (!empty_element_parsed_guard_(b, "truncate_statement_2", c)) break;
    }
    return true;
  }

  static boolean truncate_table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_option_0(b, l + 1);
    if (!r) r = truncate_table_option_1(b, l + 1);
    if (!r) r = truncate_table_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_option_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    if (!r) r = consumeToken(b, DB2_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_option_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_DELETE, DB2_TRIGGERS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IGNORE);
    // parseTokens requires both RESTRICT and WHEN in sequence; the section rolls back if only
    // RESTRICT is present.
    if (!r) r = parseTokens(b, 0, DB2_RESTRICT, DB2_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_option_2_0(b, l + 1);
    r = r && consumeToken(b, DB2_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_option_2_0")) return false;
    // CONTINUE IDENTITY is optional, so IMMEDIATE alone is also a valid option.
    parseTokens(b, 0, DB2_CONTINUE, DB2_IDENTITY);
    return true;
  }

  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    // Quick check on the next token so the section isn't opened unless UNION or EXCEPT comes next.
    if (!nextTokenIs(b, "", DB2_EXCEPT, DB2_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNION);
    if (!r) r = consumeToken(b, DB2_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    // ALL is optional; "UNION" and "UNION ALL" both match.
    consumeToken(b, DB2_ALL);
    return true;
  }

  public static boolean unnest_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression")) return false;
    Marker m = enter_section_(b, l, 1, DB2_TABLE_EXPRESSION, "<unnest procedure call expression>");
    boolean r;
    r = unnest_procedure_call_expression_0(b, l + 1);
    // The function call is parsed after the UNNEST or TABLE keyword; the meaning of the two
    // boolean flags is set by parseDatabaseFunction.
    r = r && parseDatabaseFunction(b, l + 1, false, true);
    r = r && unnest_procedure_call_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean unnest_procedure_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression_0")) return false;
    // Modifier 8 with a null element type is used here for the UNNEST or TABLE keyword, so no
    // separate node is made for it.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = unnest_procedure_call_expression_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean unnest_procedure_call_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UNNEST);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean unnest_procedure_call_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression_2")) return false;
    // WITH ORDINALITY is optional and matches only as a pair.
    parseTokens(b, 0, DB2_WITH, DB2_ORDINALITY);
    return true;
  }

  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_UPDATABILITY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DB2_FOR);
    // Pinned on FOR, so "FOR" followed by neither READ ONLY, FETCH ONLY nor UPDATE is kept as an
    // UPDATABILITY_CLAUSE with an error instead of being dropped.
    p = r;
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = updatability_clause_1_0(b, l + 1);
    // The READ ONLY / FETCH ONLY branch is tried first; if it fails, UPDATE is tried from the same
    // position because the failed section rolls back.
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = updatability_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_FETCH);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UPDATE);
    r = r && updatability_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
    // OF with a column list is optional, so a bare "FOR UPDATE" is accepted.
    updatability_clause_1_1_1_0(b, l + 1);
    return true;
  }

  private static boolean updatability_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_OF);
    r = r && Db2GeneratedParser.column_long_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, "<update dml instruction>");
    boolean r, p;
    r = dml_instruction_target(b, l + 1);
    // Pinned on the target: once a target is found, a missing SET or a bad later part still leaves
    // the instruction in the tree, with errors reported.
    p = r;
    r = r && report_error_(b, update_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    // SET is the only required part after the target; the alias, INCLUDE columns and WHERE are
    // optional wrappers that always succeed.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && dml_options_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    dml_alias_definition(b, l + 1);
    return true;
  }

  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    include_columns_clause(b, l + 1);
    return true;
  }

  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, DB2_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    // The UPDATE_STATEMENT node wraps the UPDATE keyword together with the instruction; if the
    // instruction fails, the whole statement rolls back, keyword included.
    exit_section_(b, m, DB2_UPDATE_STATEMENT, r);
    return r;
  }

  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, DB2_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VALUES);
    // At least one row constructor must follow VALUES, or the section rolls back and no
    // VALUES_EXPRESSION is made.
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, DB2_VALUES_EXPRESSION, r);
    return r;
  }

}
