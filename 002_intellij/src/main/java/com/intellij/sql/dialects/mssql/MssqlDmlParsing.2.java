package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * MSSQL DML parsing rules: DELETE, WHERE, COMPUTE and related DML constructs.
 */
public class MssqlDmlParsing {

  /**
   * Parser constants let rules be handed to the meta-rules p_list, comma_list and
   * parseAndMarkError. Each lambda adds one to the nesting level, as a direct call would.
   */
  final static Parser aggregate_call_parser_ = (b, l) -> aggregate_call(b, l + 1);
  final static Parser extra_value_expressions_0_1_parser_ = (b, l) -> extra_value_expressions_0_1(b, l + 1);
  final static Parser simple_group_by_item_parser_ = (b, l) -> simple_group_by_item(b, l + 1);
  // (MSSQL_COMMA from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without moving the position. Without this, an
      // item that matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions is still a success, so a table with no trailing comma items passes.
    return true;
  }

  // MSSQL_COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_COMMA);
    // The comma pins this item. Once it is consumed, the item reports success even if from_table
    // fails, and the error stays in the tree instead of rolling the comma back.
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    // from_table is still attempted after a reported error, as long as the comma was consumed.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_COMMA | &MSSQL_LEFT_PAREN MSSQL_COMMA
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    if (!nextTokenIs(b, MSSQL_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_LEFT_PAREN MSSQL_COMMA
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    boolean r;
    // An _AND_ section is a lookahead. It checks for the parenthesis and then restores the
    // position, so nothing is consumed here.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple_group_by_item | <<p_list simple_group_by_item>>
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: a single item is tried first, and the parenthesised list only when it fails.
    r = simple_group_by_item(b, l + 1);
    if (!r) r = MssqlGeneratedParser.p_list(b, l + 1, simple_group_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_OP_EQ | compound_op
  static boolean compound_op_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_OP_EQ);
    if (!r) r = MssqlExpressionParsing.compound_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_BY <<comma_list value_expression>>
  public static boolean compute_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause")) return false;
    if (!nextTokenIs(b, MSSQL_BY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COMPUTE_BY_CLAUSE, null);
    r = consumeToken(b, MSSQL_BY);
    // Pins on BY. A missing or broken expression list becomes an error inside the by-clause node
    // rather than a failure of the whole clause.
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_COMPUTE <<comma_list aggregate_call>> compute_by_clause?
  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause")) return false;
    if (!nextTokenIs(b, MSSQL_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COMPUTE_CLAUSE, null);
    r = consumeToken(b, MSSQL_COMPUTE);
    p = r;
    // report_error_ records a failed aggregate list but lets the optional by-clause still be
    // tried.
    r = r && report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, aggregate_call_parser_));
    // compute_clause_2 always returns true, so it never turns a good aggregate list into a
    // failure.
    r = p && compute_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compute_by_clause?
  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2")) return false;
    compute_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_FROM? (rowset_function_limited | table_reference table_hints_limited_with_options_clause?) output_clause? from_clause? dml_where_clause? query_hints_options_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    // The frame name is what error messages show when this rule is expected.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DML_INSTRUCTION, "<delete dml instruction>");
    r = delete_dml_instruction_0(b, l + 1);
    r = r && delete_dml_instruction_1(b, l + 1);
    // The pin sits after the target, not after FROM. If neither a rowset function nor a table
    // reference follows, the whole rule fails and rolls back, including any FROM already consumed.
    p = r;
    r = r && report_error_(b, delete_dml_instruction_2(b, l + 1));
    // Each optional clause is tried in a fixed order. Because of the pin, a failure in one is
    // recorded while the ones after it are still parsed.
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && delete_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_FROM?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    consumeToken(b, MSSQL_FROM);
    return true;
  }

  // rowset_function_limited | table_reference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: a rowset function is preferred, and a plain table reference is the fallback.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && delete_dml_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // output_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // query_hints_options_clause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_DELETE top_clause? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // A quick check on the leading keyword avoids opening a section when DELETE is absent.
    if (!nextTokenIs(b, MSSQL_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_statement_inner(b, l + 1);
    // The MSSQL_DELETE_STATEMENT node is made only on success. A failed inner parse leaves no node
    // and rolls back.
    exit_section_(b, m, MSSQL_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_DELETE top_clause? delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, MSSQL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_DELETE);
    // Pins on DELETE. Once the keyword is consumed, errors in the rest are kept under this
    // statement instead of letting other statement kinds try the same tokens.
    p = r;
    r = r && report_error_(b, delete_statement_inner_1(b, l + 1));
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean delete_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_left")) return false;
    if (!nextTokenIs(b, MSSQL_DELETE)) return false;
    boolean r;
    // _LEFT_ makes the new node start at the previously completed node, so the statement wraps
    // whatever was parsed just before it.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_DELETE_STATEMENT, null);
    r = delete_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement | select_statement | insert_statement | bulk_insert_statement | merge_statement injected_parse_separator | update_statement | delete_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops this wrapper when it would cover exactly one child node of the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_DML_STATEMENT, "<dml statement>");
    // Alternatives are tried in this order, and the first success wins.
    r = with_dml_statement(b, l + 1);
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = bulk_insert_statement(b, l + 1);
    if (!r) r = dml_statement_4(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // merge_statement injected_parse_separator
  private static boolean dml_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = merge_statement(b, l + 1);
    // Pins after the merge statement. A missing separator is reported but does not undo the parsed
    // merge.
    p = r;
    r = r && injected_parse_separator(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_WHERE
  //     (MSSQL_CURRENT MSSQL_OF
  //          (MSSQL_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  //      |
  //      value_expression
  //     )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, MSSQL_WHERE);
    // Pins on WHERE, so an empty or broken condition still yields a where-clause node with an
    // error.
    p = r;
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CURRENT MSSQL_OF
  //          (MSSQL_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  //      |
  //      value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried before a general expression, so those keywords are not taken as the
    // start of an expression.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_CURRENT MSSQL_OF
  //          (MSSQL_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0, both tokens must be present. A lone CURRENT fails here and falls through to
    // value_expression.
    r = consumeTokens(b, 0, MSSQL_CURRENT, MSSQL_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_GLOBAL? cursor_reference
  //          | variable_reference
  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Because GLOBAL is optional, a cursor reference is tried first. A variable reference is
    // reached only when that fails.
    r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_GLOBAL? cursor_reference
  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_GLOBAL?
  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    consumeToken(b, MSSQL_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // <<parseAndMarkError "value" (MSSQL_AS? select_alias_condition value_expression)+>>
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /* ********************************************************** */
  // (MSSQL_AS? select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more: the first group is required. The loop only runs when it matched, and it stops
    // on failure or when no progress is made.
    r = extra_value_expressions_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (true) {
      if (!r) break;
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, MSSQL_AS);
    return true;
  }

}
