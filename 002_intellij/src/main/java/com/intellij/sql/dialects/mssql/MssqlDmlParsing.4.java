package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDmlParsing {

  private static boolean insert_dml_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A query expression is required here. The OPTION hints that follow it are optional.
    r = any_query_expression(b, l + 1);
    r = r && insert_dml_instruction_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean insert_dml_instruction_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /**
   * MSSQL: [ INTO ] <insert into target>
   */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // INTO is optional, so this is always true and the clause is always pinned. A missing target
    // is reported as an error, and the method still returns true.
    r = insert_into_clause_0(b, l + 1);
    p = r;
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ INTO ]
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, MSSQL_INTO);
    return true;
  }

  /**
   * { <table alias> | <origin> [ WITH ( <initial table hint> [,...n] ) ] } [ ( column_list ) ]
   * <initial table hint> = { FASTFIRSTROW | <table_hint_limited_with_params> }
   */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // The quoted name is what error messages show when no target matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_COLUMN_LIST, "<insert into target>");
    r = insert_into_target_0(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /// <table alias> | <origin>
  private static boolean insert_into_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The rowset function is tried before the plain table reference. If the order were swapped,
    // the reference parser would be offered the function's leading identifier first.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ( <initial table hint> [,...n] ) ]
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // [ ( column_list ) ]
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * MSSQL: <insert statement> ::=
   * INSERT
   * [ TOP ( expression ) [ PERCENT ] ]
   * <insert dml instruction>
   */
  public static boolean insert_statement(PsiBuilder b, int l) {
    // The INSERT lookahead check is repeated in insert_statement_inner, so this wrapper can fail
    // fast before opening a marker.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, MSSQL_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, m, MSSQL_INSERT_STATEMENT, r);
    return r;
  }

  static boolean insert_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, MSSQL_INSERT)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on INSERT: once the keyword is consumed, later failures are reported as errors, and
    // the statement is kept rather than rolled back.
    r = consumeToken(b, MSSQL_INSERT);
    p = r; // pin = 1
    r = r && report_error_(b, insert_statement_inner_1(b, l + 1));
    // The call comes before "&& r", so the DML instruction is still parsed even after the TOP
    // clause reported an error.
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /// [ TOP ( expression ) [ PERCENT ] ]
  private static boolean insert_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /**
   * MSSQL: INSERT statement wrapping the preceding element
   */
  public static boolean insert_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_left")) return false;
    if (!nextTokenIs(b, MSSQL_INSERT)) return false;
    boolean r;
    // The _LEFT_ marker wraps the element already parsed before INSERT into the same
    // MSSQL_INSERT_STATEMENT node that insert_statement produces.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_INSERT_STATEMENT, null);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * INTERSECT
   */
  static boolean intersect_op(PsiBuilder b, int l) {
    // This is a single token, so it needs no recursion guard or marker, and l is not used.
    return consumeToken(b, MSSQL_INTERSECT);
  }

  /**
   * CROSS JOIN | CROSS APPLY | OUTER APPLY
   */
  static boolean join2_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op")) return false;
    // This is a cheap lookahead that rejects anything not starting with CROSS or OUTER before the
    // alternatives are tried.
    if (!nextTokenIs(b, "", MSSQL_CROSS, MSSQL_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, MSSQL_CROSS, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_CROSS, MSSQL_APPLY);
    if (!r) r = parseTokens(b, 0, MSSQL_OUTER, MSSQL_APPLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL: ON <join condition>
   */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_JOIN_CONDITION_CLAUSE, null);
    // Pinned after ON: a missing or broken condition is reported as an error instead of dropping
    // the join condition.
    r = consumeToken(b, MSSQL_ON);
    p = r;
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOOP);
    if (!r) r = consumeToken(b, MSSQL_HASH);
    if (!r) r = consumeToken(b, MSSQL_MERGE);
    if (!r) r = consumeToken(b, MSSQL_REMOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain forms without a hint come first. For example, "INNER LOOP JOIN" fails here, and every
    // form below fails too, until join_op_8 matches it.
    r = parseTokens(b, 0, MSSQL_INNER, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_LEFT, MSSQL_OUTER, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_LEFT, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_RIGHT, MSSQL_OUTER, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_RIGHT, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_FULL, MSSQL_OUTER, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MSSQL_FULL, MSSQL_JOIN);
    // A bare JOIN is accepted as an inner join.
    if (!r) r = consumeToken(b, MSSQL_JOIN);
    // This handles the hinted form: a head, one of LOOP, HASH, MERGE or REMOTE, then JOIN, e.g.
    // "LEFT OUTER HASH JOIN".
    if (!r) r = join_op_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_op_head join_hint MSSQL_JOIN
  private static boolean join_op_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head(b, l + 1);
    r = r && join_hint(b, l + 1);
    r = r && consumeToken(b, MSSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL: INNER | (LEFT | RIGHT | FULL) [OUTER]
   */
  static boolean join_op_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_INNER);
    if (!r) r = join_op_head_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_LEFT | MSSQL_RIGHT | MSSQL_FULL) MSSQL_OUTER?
  private static boolean join_op_head_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head_1_0(b, l + 1);
    r = r && join_op_head_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LEFT | MSSQL_RIGHT | MSSQL_FULL
  private static boolean join_op_head_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT);
    if (!r) r = consumeToken(b, MSSQL_RIGHT);
    if (!r) r = consumeToken(b, MSSQL_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_OUTER?
  private static boolean join_op_head_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_1")) return false;
    consumeToken(b, MSSQL_OUTER);
    return true;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * MSSQL: MERGE alias condition is the same as common alias condition except USING keyword
   * <merge_alias_condition> ::= !(<reserved_keyword_for_table_alias> | USING)
   */
  static boolean merge_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition")) return false;
    boolean r;
    // This is a negative lookahead. It consumes no tokens and only succeeds when the next token is
    // neither a reserved alias keyword nor USING. Without it, "MERGE t USING s" would take USING
    // as the alias of t.
    Marker m = enter_section_(b, l, _NOT_);
    r = !merge_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved_keyword_for_table_alias> | USING
  private static boolean merge_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL: <merge_alias_definition> ::= [AS] identifier
   */
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    boolean r;
    // The _LEFT_ marker makes the alias node wrap the table reference parsed just before it.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_MERGE_ALIAS_DEFINITION, "<merge alias definition>");
    // An optional AS is consumed before the lookahead. If the lookahead or the identifier then
    // fails, the section rolls back, and the AS is rolled back with it.
    r = merge_alias_definition_0(b, l + 1);
    r = r && merge_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean merge_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition_0")) return false;
    consumeToken(b, MSSQL_AS);
    return true;
  }

  /**
   * MSSQL: <merge_dml_instruction> ::=
   *    <merge_into_clause>
   *    <merge_using_clause>
   *    <merge_on_clause>
   *    [<merge_matched_dml_instruction> | <merge_not_matched_dml_instruction> ...n]
   *    [output_clause]
   *    [OPTION (<query_hint>)]
   */
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DML_INSTRUCTION, "<merge dml instruction>");
    // merge_into_clause always succeeds because INTO is optional, so the instruction is always
    // pinned. Later missing parts are reported as errors and do not cause backtracking.
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_4(b, l + 1)) && r;
    // Each step is evaluated before "&& r". This keeps the OUTPUT and OPTION clauses parsing after
    // an earlier step has failed.
    r = p && merge_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /// (<merge_matched_dml_instruction> | <merge_not_matched_dml_instruction>)*
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so an empty match cannot repeat
      // forever. Zero WHEN branches are accepted.
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <merge_matched_dml_instruction> | <merge_not_matched_dml_instruction>
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = merge_matched_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OUTPUT clause]
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // [OPTION (query_hint)]
  private static boolean merge_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /**
   * MSSQL: <merge_filter_clause> ::= AND <search_condition>
   */
  public static boolean merge_filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_filter_clause")) return false;
    if (!nextTokenIs(b, MSSQL_AND)) return false;
    boolean r, p;
    // The AND search condition is built as a MSSQL_WHERE_CLAUSE node. It is pinned after AND, so a
    // missing condition is reported and the clause is kept.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, MSSQL_AND);
    p = r;
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * MSSQL: <merge_into_clause> ::= [INTO] <merge_table_reference> ...
   */
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = merge_into_clause_0(b, l + 1);
    p = r;
    // A missing table reference is reported, and merge_into_clause_2 still runs after it.
    r = r && report_error_(b, merge_table_reference(b, l + 1));
    r = p && merge_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO?
  private static boolean merge_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_0")) return false;
    consumeToken(b, MSSQL_INTO);
    return true;
  }

}
