package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2DmlParsing {

  /* ********************************************************** */
  // with_query_expression | top_query_expression
  static boolean any_query_expression(PsiBuilder b, int l) {
    // Alternatives are tried in order; a WITH-prefixed query is attempted first, and the section
    // rolls back the builder if neither matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "any_query_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_definition")) return false;
    // _COLLAPSE_ drops this node when it would only wrap a single child, keeping the tree flat for
    // plain identifiers.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DB2_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // column_alias_definition list
  static boolean column_alias_list(PsiBuilder b, int l) {    return Db2GeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);  }

  /* ********************************************************** */
  // from_table list
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    // _COLLAPSE_ means a single from_table without commas yields no join node; only a real comma
    // list produces DB2_JOIN_EXPRESSION.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DB2_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = Db2GeneratedParser.comma_list(b, l + 1, from_table_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DB2_COMMA | (&DB2_LEFT_PAREN DB2_COMMA)
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    // Only a comma can start a match, so the paren alternative can never be chosen here; the fast
    // token check rejects "(" before any section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_COMMA)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &DB2_LEFT_PAREN DB2_COMMA
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The _AND_ section makes this a lookahead: DB2_LEFT_PAREN is tested and then rolled back, so
    // the following consumeToken sees the same position.
    boolean r = comma_or_paren_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &DB2_LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // _AND_ marks a positive predicate; the token is not kept in the tree and the builder position
    // is restored on exit.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple_group_by_item | simple_group_by_item_list
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_group_by_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The single item is tried before the list form; on failure the section restores the position
    // so the list form starts from the same token.
    boolean r = simple_group_by_item(b, l + 1);
    if (!r) r = simple_group_by_item_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // composite_group_by_item list
  static boolean composite_group_by_item_list(PsiBuilder b, int l) {    return Db2GeneratedParser.p_list(b, l + 1, composite_group_by_item_parser_);  }

  /* ********************************************************** */
  // DB2_WAIT DB2_FOR DB2_OUTCOME
  static boolean concurrent_access_resolution_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "concurrent_access_resolution_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WAIT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // The argument 1 is the pin position: after the first token matches, later token mismatches
    // are reported as errors instead of rolling back.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_WAIT, DB2_FOR, DB2_OUTCOME);
    boolean p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once DB2_WAIT is consumed the section is pinned (p = r), so a missing FOR or OUTCOME is
    // reported as an error inside this clause rather than backtracking; returning r || p keeps the
    // caller from trying another alternative.
    return r || p;
  }

  /* ********************************************************** */
  // DB2_RETURN DB2_DATA DB2_UNTIL comma_list<specific_condition_select_value>
  static boolean continue_handler_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "continue_handler_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_RETURN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pinned at the first token: once RETURN is consumed, a missing DATA, UNTIL or value list
    // becomes an error within this clause.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_RETURN, DB2_DATA, DB2_UNTIL);
    boolean p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, specific_condition_select_value_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_CROSS DB2_JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CROSS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no pinning: both CROSS and JOIN must match, otherwise nothing is consumed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CROSS, DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_FINAL|DB2_NEW) DB2_TABLE DB2_LEFT_PAREN (insert_statement | update_statement) DB2_RIGHT_PAREN
  //   | DB2_OLD DB2_TABLE DB2_LEFT_PAREN (update_statement | delete_statement) DB2_RIGHT_PAREN
  public static boolean data_change_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_DATA_CHANGE_QUERY_EXPRESSION, "<data change query expression>");
    // The FINAL/NEW form accepts INSERT or UPDATE, while the OLD form accepts UPDATE or DELETE;
    // the two branches differ in which statements they allow, so they cannot be merged.
    boolean r = data_change_query_expression_0(b, l + 1);
    if (!r) r = data_change_query_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DB2_FINAL|DB2_NEW) DB2_TABLE DB2_LEFT_PAREN (insert_statement | update_statement) DB2_RIGHT_PAREN
  private static boolean data_change_query_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = data_change_query_expression_0_0(b, l + 1);
    // Tokens are matched without pinning, so a failure here rolls the whole branch back and lets
    // the OLD branch be tried.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TABLE, DB2_LEFT_PAREN);
    r = r && data_change_query_expression_0_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FINAL|DB2_NEW
  private static boolean data_change_query_expression_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FINAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_NEW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // insert_statement | update_statement
  private static boolean data_change_query_expression_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_0_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OLD DB2_TABLE DB2_LEFT_PAREN (update_statement | delete_statement) DB2_RIGHT_PAREN
  private static boolean data_change_query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_OLD, DB2_TABLE, DB2_LEFT_PAREN);
    r = r && data_change_query_expression_1_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // update_statement | delete_statement
  private static boolean data_change_query_expression_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_1_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FROM dml_instruction_target dml_alias_definition?
  //              include_columns_clause? set_clause? dml_where_clause? dml_options_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FROM)) return false;
    // The element type DB2_DML_INSTRUCTION is given at entry, so the node is created even when the
    // section ends in error after the pin.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FROM);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, dml_instruction_target(b, l + 1));
    // Each optional part is attempted even after an earlier part failed, as long as FROM was
    // consumed (p), so error recovery keeps building the tree; r carries forward only whether
    // everything so far succeeded.
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_5(b, l + 1)) && r;
    // dml_options_clause always returns true, so it can only leave r as it was; it is placed last
    // so WITH options follow the WHERE clause.
    r = p && dml_options_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Pinned on DB2_FROM: once FROM is seen this rule claims the input even if the rest is
    // malformed, so alternatives in the caller are not retried.
    return r || p;
  }

  // dml_alias_definition?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    // The result is ignored because the part is optional; the method always returns true unless
    // the recursion guard trips.
    dml_alias_definition(b, l + 1);
    return true;
  }

  // include_columns_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    include_columns_clause(b, l + 1);
    return true;
  }

  // set_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    set_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DB2_DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DELETE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    // The statement node type is applied at exit, and only if both DELETE and the instruction
    // parsed; on failure the marker is rolled back.
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_AS? !(DB2_INCLUDE|DB2_SET|DB2_USING|DB2_WHERE|DB2_WITH) identifier column_alias_list?
  public static boolean dml_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition")) return false;
    // _LEFT_ lets the alias node wrap the element parsed just before it, so the alias attaches to
    // the preceding target.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, DB2_DML_ALIAS_DEFINITION, "<dml alias definition>");
    boolean r = dml_alias_definition_0(b, l + 1);
    // The lookahead runs after the optional AS, so "AS SET" is rejected too, not only a bare SET.
    r = r && dml_alias_definition_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && dml_alias_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_AS?
  private static boolean dml_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    return true;
  }

  // !(DB2_INCLUDE|DB2_SET|DB2_USING|DB2_WHERE|DB2_WITH)
  private static boolean dml_alias_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_1")) return false;
    // _NOT_ restores the position whatever the inner match did, so none of these keywords is
    // consumed here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // Negative lookahead: the alias may not start with INCLUDE, SET, USING, WHERE or WITH, since
    // those begin the clauses that follow the target in delete_dml_instruction; without it such a
    // keyword could be taken as the alias name.
    boolean r = !dml_alias_definition_1_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_INCLUDE|DB2_SET|DB2_USING|DB2_WHERE|DB2_WITH
  private static boolean dml_alias_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_INCLUDE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean dml_alias_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference for_time_period_clause?
  //                     | (DB2_ONLY DB2_LEFT_PAREN table_reference DB2_RIGHT_PAREN)
  //                     | (DB2_LEFT_PAREN top_query_expression DB2_RIGHT_PAREN)
  static boolean dml_instruction_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order matters: a plain table reference is tried first, then ONLY(...), then a parenthesized
    // query, each rolled back on failure.
    boolean r = dml_instruction_target_0(b, l + 1);
    if (!r) r = dml_instruction_target_1(b, l + 1);
    if (!r) r = dml_instruction_target_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference for_time_period_clause?
  private static boolean dml_instruction_target_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // For-time-period is optional after a table reference, so this branch succeeds whenever the
    // reference parses.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_instruction_target_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // for_time_period_clause?
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    Db2DdlParsing.for_time_period_clause(b, l + 1);
    return true;
  }

  // DB2_ONLY DB2_LEFT_PAREN table_reference DB2_RIGHT_PAREN
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ONLY, DB2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LEFT_PAREN top_query_expression DB2_RIGHT_PAREN
  private static boolean dml_instruction_target_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    r = r && top_query_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [DB2_WITH dml_options_clause_0_1]
  static boolean dml_options_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_options_clause")) return false;
    // Optional clause: succeeds with nothing consumed when the next token is not WITH.
    dml_options_clause_0(b, l + 1);
    return true;
  }

  // DB2_WITH dml_options_clause_0_1
  private static boolean dml_options_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_options_clause_0")) return false;
    // WITH pins the section, so WITH followed by an invalid option is reported as an error here
    // instead of being left for an outer rule.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    boolean p = r;
    r = r && dml_options_clause_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Each wrapper adds one level to l, so depth seen by the recursion guard grows even through list
   * helpers.
   */
  static final Parser column_alias_definition_parser_ = (b, l) -> column_alias_definition(b, l + 1);

  static final Parser composite_group_by_item_parser_ = (b, l) -> composite_group_by_item(b, l + 1);

  static final Parser from_table_parser_ = (b, l) -> from_table(b, l + 1);

  static final Parser specific_condition_select_value_parser_ = (b, l) -> specific_condition_select_value(b, l + 1);
}
