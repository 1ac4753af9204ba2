/*
 * Recursive-descent rules that turn DB2 data-manipulation text (SELECT with its clauses, INSERT,
 * UPDATE, DELETE, MERGE, TRUNCATE and RENAME) into PSI nodes on a shared PsiBuilder. Most rules
 * take the builder and a nesting level, pass recursion_guard_, open a section with enter_section_,
 * try their parts in order, and close the section with exit_section_, which rolls back consumed
 * tokens on failure or completes a typed node on success. Pinned rules set p after a leading
 * keyword, then keep parsing after a failed part, report the error, and still return true so
 * callers do not backtrack. Join and set-operator queries are parsed by loops whose priority
 * argument decides which operators a nested call may absorb. Parser fields wrap rules so the list
 * helpers in Db2GeneratedParser and SqlGeneratedParserUtil can call them, while expression, DDL
 * and other shared clauses come from Db2ExpressionParsing, Db2DdlParsing and Db2OtherParsing.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * DB2 parsing rules for data manipulation statements.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "ConstantValue", "ConstantConditions"})
public class Db2DmlParsing {

  /* ********************************************************** */
  // with_query_expression | top_query_expression
  static boolean any_query_expression(PsiBuilder b, int l) {
    // Tries the WITH form first. with_query_expression returns false at once unless WITH is next,
    // so input starting with SELECT, VALUES or a parenthesis falls through to
    // top_query_expression. If both fail, exit_section_ rolls back anything either branch
    // consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "any_query_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Wraps one identifier as DB2_COLUMN_ALIAS_DEFINITION, and column_alias_list calls it once per
  // alias through column_alias_definition_parser_. The frame name given to enter_section_ is the
  // label the library uses in its "expected" error message when the identifier is missing.
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_alias_definition")) return false;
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
    // Parses one or more from_table items through comma_list, so FROM a, b JOIN c ON x gives two
    // items, the second of them a join. The result is typed DB2_JOIN_EXPRESSION under _COLLAPSE_,
    // which asks the library to fold this wrapper into a lone child covering the same text instead
    // of nesting it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, DB2_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = Db2GeneratedParser.comma_list(b, l + 1, from_table_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DB2_COMMA | (&DB2_LEFT_PAREN DB2_COMMA)
  static boolean comma_or_paren(PsiBuilder b, int l) {
    // Separator parser handed to parseListAsTree by row_constructor_list through
    // comma_or_paren_parser_. The precheck returns false without opening a section when the next
    // token is not a comma.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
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
    boolean r = comma_or_paren_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &DB2_LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    // _AND_ turns this into a positive lookahead: the library rolls back the consumed parenthesis,
    // so only the boolean result is kept.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _AND_);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple_group_by_item | simple_group_by_item_list
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    // Element of composite_group_by_item_list after ROLLUP or CUBE. A single value expression is
    // tried first and rolls back on failure, and then the p_list form of several expressions gets
    // the same tokens.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "composite_group_by_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    // WAIT FOR OUTCOME, the last optional clause of select_statement_tail. With pin 1,
    // consumeTokens counts WAIT alone as a match: for WAIT FOR, the missing OUTCOME is reported, p
    // becomes true, and the method still returns true, so the statement is not rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "concurrent_access_resolution_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WAIT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_WAIT, DB2_FOR, DB2_OUTCOME);
    boolean p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_RETURN DB2_DATA DB2_UNTIL comma_list<specific_condition_select_value>
  static boolean continue_handler_clause(PsiBuilder b, int l) {
    // Reached only from lateral_query_expression_1_0, which expects WITHIN after it. Pin 1 on
    // consumeTokens means RETURN alone pins the rule, so RETURN DATA UNTIL followed by a bad
    // condition list reports errors yet returns true, and the caller goes on to look for WITHIN.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "continue_handler_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_RETURN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_RETURN, DB2_DATA, DB2_UNTIL);
    boolean p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, specific_condition_select_value_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_CROSS DB2_JOIN
  static boolean cross_join_op(PsiBuilder b, int l) {
    // Pin 0 makes both tokens mandatory. On CROSS without JOIN the section rolls back, and
    // join_expression_0 tries join_op next; join_op has no CROSS form, so the loop ends there.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_CROSS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CROSS, DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_FINAL|DB2_NEW) DB2_TABLE DB2_LEFT_PAREN (insert_statement | update_statement) DB2_RIGHT_PAREN
  //   | DB2_OLD DB2_TABLE DB2_LEFT_PAREN (update_statement | delete_statement) DB2_RIGHT_PAREN
  public static boolean data_change_query_expression(PsiBuilder b, int l) {
    // A data-change table source such as FINAL TABLE (INSERT ...) or OLD TABLE (DELETE ...), used
    // as a FROM item by atom_join_expression_1_0. Neither branch is pinned, so any failure rolls
    // back and the caller moves on to the next kind of table source.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_DATA_CHANGE_QUERY_EXPRESSION, "<data change query expression>");
    boolean r = data_change_query_expression_0(b, l + 1);
    if (!r) r = data_change_query_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (DB2_FINAL|DB2_NEW) DB2_TABLE DB2_LEFT_PAREN (insert_statement | update_statement) DB2_RIGHT_PAREN
  private static boolean data_change_query_expression_0(PsiBuilder b, int l) {
    // FINAL or NEW accept a nested INSERT or UPDATE. DELETE is accepted only in the OLD branch,
    // data_change_query_expression_1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = data_change_query_expression_0_0(b, l + 1);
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
    // INSERT is tried before UPDATE. Each returns false at once unless its own keyword is next, so
    // this order does not change which statement is chosen.
    boolean r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OLD DB2_TABLE DB2_LEFT_PAREN (update_statement | delete_statement) DB2_RIGHT_PAREN
  private static boolean data_change_query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "data_change_query_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // OLD, TABLE and the left parenthesis must all be present (pin 0). The nested statement may
    // then be UPDATE or DELETE, but not INSERT.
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
    // Parses everything after DELETE: FROM, the target, then an optional alias, INCLUDE columns,
    // SET, WHERE and WITH options, in that order. FROM pins the rule. Once FROM is consumed the
    // method returns true, and every later part is still attempted even after an earlier one has
    // failed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FROM)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_FROM);
    boolean p = r;
    // The target is attempted only if FROM matched. report_error_ records a failure without
    // stopping the parts that follow.
    r = r && SqlGeneratedParserUtil.report_error_(b, dml_instruction_target(b, l + 1));
    // Each later part follows the same pattern. The part is parsed first because p, not r, guards
    // it, and the trailing && r keeps any earlier failure in r. Writing r && part instead would
    // skip every remaining clause after the first error.
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_5(b, l + 1)) && r;
    r = p && dml_options_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml_alias_definition?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    // Optional part: the result of dml_alias_definition is ignored and true is passed up, so an
    // absent alias is not an error.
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
    // Builds DB2_DELETE_STATEMENT around DELETE and its instruction. If DELETE is not followed by
    // FROM, delete_dml_instruction fails and exit_section_ rolls back to before DELETE. DELETE
    // FROM with broken clauses still yields the statement node, with the errors inside it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DELETE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, DB2_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_AS? !(DB2_INCLUDE|DB2_SET|DB2_USING|DB2_WHERE|DB2_WITH) identifier column_alias_list?
  public static boolean dml_alias_definition(PsiBuilder b, int l) {
    // Alias after an UPDATE, DELETE or MERGE target: an optional AS, a keyword guard, an
    // identifier and optional column aliases. The guard stops the next clause keyword from
    // becoming the alias. In UPDATE t SET c = 1, SET fails the guard, the rule rolls back, and
    // set_clause then sees SET.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition")) return false;
    // _LEFT_ makes the finished alias node wrap the node completed just before it, normally the
    // target reference, instead of sitting beside it.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _LEFT_, DB2_DML_ALIAS_DEFINITION, "<dml alias definition>");
    boolean r = dml_alias_definition_0(b, l + 1);
    r = r && dml_alias_definition_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && dml_alias_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_AS?
  private static boolean dml_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_0")) return false;
    // AS is consumed before the guard runs. In UPDATE t AS SET ..., the guard therefore fails and
    // the whole rule rolls back, AS included.
    SqlGeneratedParserUtil.consumeToken(b, DB2_AS);
    return true;
  }

  // !(DB2_INCLUDE|DB2_SET|DB2_USING|DB2_WHERE|DB2_WITH)
  private static boolean dml_alias_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_alias_definition_1")) return false;
    // _NOT_ turns this into a negative lookahead: the library rolls back whatever the inner
    // alternatives consumed, so no token is eaten either way.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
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
    // Target of UPDATE or DELETE. The alternatives are a table reference with an optional FOR
    // time-period clause, ONLY ( table ), or a parenthesized query, tried in that order; each
    // rolls back on failure before the next is tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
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
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_instruction_target_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // for_time_period_clause?
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    // The time-period clause comes from Db2DdlParsing and is optional, so its result is ignored.
    Db2DdlParsing.for_time_period_clause(b, l + 1);
    return true;
  }

  // DB2_ONLY DB2_LEFT_PAREN table_reference DB2_RIGHT_PAREN
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ONLY and the left parenthesis must both be present. The table inside is read with
    // parseReference directly, not through table_reference, so no DB2_TABLE_REFERENCE wrapper is
    // added.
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
    // Trailing WITH RR|RS|CS|UR of INSERT, UPDATE, DELETE and MERGE. It returns true whenever the
    // recursion guard passes, so an absent WITH costs nothing. When WITH is present the inner
    // section is pinned, so WITH followed by some other word keeps WITH consumed and reports the
    // missing level.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_options_clause")) return false;
    dml_options_clause_0(b, l + 1);
    return true;
  }

  // DB2_WITH dml_options_clause_0_1
  private static boolean dml_options_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_options_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // dml_alias_definition refuses WITH as an alias, which is why WITH reaches this rule in DELETE
    // FROM t WITH UR.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    boolean p = r;
    r = r && dml_options_clause_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter that lets p_list call column_alias_definition. Like every Parser field here, it passes
  // the level it receives on, plus one.
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  // Element parser for composite_group_by_item_list.
  static final GeneratedParserUtilBase.Parser composite_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return composite_group_by_item(b, l + 1);
    }
  };

  // Element parser for the comma_list in comma_join_expression.
  static final GeneratedParserUtilBase.Parser from_table_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return from_table(b, l + 1);
    }
  };

  // Element parser for the condition list after RETURN DATA UNTIL.
  static final GeneratedParserUtilBase.Parser specific_condition_select_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return specific_condition_select_value(b, l + 1);
    }
  };
  // Repeating alias-condition/value parser that extra_value_expressions hands to
  // parseAndMarkError.
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ =
    (b, l) -> extra_value_expressions_0_1(b, l + 1);

  // Element parser for the GROUP BY item list.
  static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l + 1);
    }
  };

  // RR | RS | CS | UR
  private static boolean dml_options_clause_0_1(PsiBuilder b, int l) {
    // Exactly one isolation level. Unlike isolation_clause, no USE AND KEEP lock request may
    // follow RR or RS here.
    if (!recursion_guard_(b, l, "dml_options_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_RR);
    if (!r) r = consumeToken(b, Db2Types.DB2_RS);
    if (!r) r = consumeToken(b, Db2Types.DB2_CS);
    if (!r) r = consumeToken(b, Db2Types.DB2_UR);
    exit_section_(b, m, null, r);
    return r;
  }

  //  dml_statement::=select_statement
  //  dml_statement::=insert_statement
  //  dml_statement::=update_statement
  //  dml_statement::=delete_statement
  //  dml_statement::=merge_statement
  //  dml_statement::=truncate_statement
  //  dml_statement::=rename_statement
  static boolean dml_statement(PsiBuilder b, int l) {
    // Entry point for one DML statement. Each statement kind is tried in turn and the first
    // success wins. select_statement comes first and has no keyword precheck of its own. Each of
    // the others returns false at once unless its leading keyword (INSERT, UPDATE, DELETE, MERGE,
    // TRUNCATE or RENAME) is next.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHERE clause of UPDATE and DELETE. Unlike where_clause, it also accepts CURRENT OF with a
  // cursor reference. It is pinned on WHERE, so WHERE with a broken condition still returns true,
  // with an error reported.
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_WHERE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_WHERE_CLAUSE, null);
    r = consumeToken(b, Db2Types.DB2_WHERE);
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT OF cursor_reference | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    // CURRENT OF cursor is tried first. If OF or the cursor reference is missing, that branch
    // rolls back and value_expression starts again from the same token.
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF cursor_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, Db2Types.DB2_CURRENT, Db2Types.DB2_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // Consumes a single DB2_OP_EQ token, with no recursion guard or section of its own.
  // set_assignment wraps the call in report_error_.
  static boolean eq_op(PsiBuilder b, int l) {
    return consumeToken(b, Db2Types.DB2_OP_EQ);
  }

  // Gives parseAndMarkError the label value and the repeating pair parser. select_target_2 ignores
  // the result, so extra pairs after a select target are optional.
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  // (select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    // One or more pairs: the first pair must match, and further pairs are taken until one fails.
    // empty_element_parsed_guard_ ends the loop if a pair succeeds without moving past position c,
    // which guards against endless looping.
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // select_alias_condition is a lookahead that fails before FROM or INTO, so a pair never starts
    // at the FROM or INTO that ends the select list.
    r = select_alias_condition(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FETCH FIRST, then ROW or a count with ROWS/ROW, then ONLY. Pin 1 lets FETCH alone pin the
  // rule. For FETCH FIRST 10 ROWS, the missing ONLY is reported but the method returns true, so
  // the query is kept.
  static public boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_FETCH)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_FETCH_FIRST_CLAUSE, null);
    r = consumeTokens(b, 1, Db2Types.DB2_FETCH, Db2Types.DB2_FIRST);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_first_clause_2(b, l + 1));
    r = p && consumeToken(b, Db2Types.DB2_ONLY) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW alone is tried before the count form, which covers FETCH FIRST ROW ONLY.
  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROW);
    if (!r) r = fetch_first_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number (ROWS | ROW)
  private static boolean fetch_first_clause_2_1(PsiBuilder b, int l) {
    // parseNumber reads the count, and then ROWS or ROW must follow. Both parts are needed, or
    // this branch rolls back.
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && fetch_first_clause_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS | ROW
  private static boolean fetch_first_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROWS);
    if (!r) r = consumeToken(b, Db2Types.DB2_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // Either FETCH FIRST or LIMIT. The two-token precheck returns false for any other token without
  // opening a section. This rule is reached through fetch_limit_clause_parser_ inside the tail of
  // top_query_expression.
  static boolean fetch_limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_limit_clause")) return false;
    if (!nextTokenIs(b, "", Db2Types.DB2_FETCH, Db2Types.DB2_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_first_clause(b, l + 1);
    if (!r) r = limit_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Negative lookahead that guards FROM-item aliases. It is true only if the next token is neither
  // a reserved keyword, as judged by reservedKeywordCondition, nor one of the clause and join
  // keywords listed below. In FROM t LEFT JOIN u, LEFT fails the check, so from_alias_definition
  // fails and join_op gets LEFT.
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = from_alias_condition_0(b, l + 1);
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    // Each test looks only at the next token, and the surrounding _NOT_ section discards whatever
    // matched.
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_COMMENT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_CREATE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_CROSS);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_DO);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_EXCEPT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FETCH);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FOR);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FULL);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_GRANT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_GROUP);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_HAVING);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INNER);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INTERSECT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INTO);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_JOIN);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_LEFT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_LIMIT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_ON);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_OPTIMIZE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_ORDER);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_RIGHT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_TABLESAMPLE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_UNION);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WAIT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WHERE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // Alias after a FROM item: optional AS, the keyword guard, an identifier and optional column
    // aliases, as in FROM t AS x. Under _LEFT_, the alias node wraps the table source completed
    // just before it.
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, Db2Types.DB2_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // AS is consumed before the guard, so FROM t AS JOIN fails as a whole and the section rolls
    // back AS with everything else.
    consumeToken(b, Db2Types.DB2_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM pins the clause. FROM followed by nothing usable still returns true with an error, so
    // table_expression goes on to WHERE, GROUP BY and HAVING.
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_FROM)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_FROM_CLAUSE, null);
    r = consumeToken(b, Db2Types.DB2_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean from_table(PsiBuilder b, int l) {
    // The {OJ ...} escape form is tried first, and it needs a left curly bracket. Otherwise
    // join_expression runs at priority -1, where it may absorb any number of JOIN and CROSS JOIN
    // operators.
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = oj_join_expression(b, l + 1);
    if (!r) r = join_expression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN RIGHT_PAREN
  static boolean grand_total(PsiBuilder b, int l) {
    // Two tokens, a left and a right parenthesis with nothing between. Both must be present, or
    // the section rolls back.
    if (!recursion_guard_(b, l, "grand_total")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, Db2Types.DB2_LEFT_PAREN, Db2Types.DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY, a comma list of items, then an optional WITH ROLLUP or WITH CUBE. Pin 1 on
    // consumeTokens means GROUP alone pins the clause, so GROUP without BY is reported and parsing
    // goes on to the item list.
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_GROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_GROUP_BY_CLAUSE, null);
    r = consumeTokens(b, 1, Db2Types.DB2_GROUP, Db2Types.DB2_BY);
    p = r; // pin = 1
    r = r && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, group_by_item_parser_));
    // The WITH ROLLUP|CUBE suffix is still tried after a failed item list, because p and not r
    // guards it.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH (ROLLUP | CUBE)]
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    group_by_clause_3_0(b, l + 1);
    return true;
  }

  // WITH (ROLLUP | CUBE)
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH is taken here only when ROLLUP or CUBE follows. Otherwise this section rolls back and
    // WITH is left for later rules such as isolation_clause.
    r = consumeToken(b, Db2Types.DB2_WITH);
    r = r && group_by_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLUP | CUBE
  private static boolean group_by_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROLLUP);
    if (!r) r = consumeToken(b, Db2Types.DB2_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean group_by_item(PsiBuilder b, int l) {
    // The alternatives are tried in order: grouping_set_item (a value expression, or ROLLUP/CUBE
    // with a list), then GROUPING SETS, then the empty parentheses. The first match wins, and each
    // failed branch rolls back.
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_sets_spec(b, l + 1);
    if (!r) r = grand_total(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set(PsiBuilder b, int l) {
    // Element of a GROUPING SETS list: a single item, the empty parentheses, or a p_list of items.
    // grand_total is tried before the list parser.
    if (!recursion_guard_(b, l, "grouping_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item(b, l + 1);
    if (!r) r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set_item(PsiBuilder b, int l) {
    // A plain value expression is tried before the ROLLUP/CUBE form.
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_group_by_item(b, l + 1);
    if (!r) r = grouping_set_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // Element parser for grouping_set_item_list.
  final static GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l + 1);
    }
  };

  // Element parser for grouping_sets_list, one grouping set per element.
  static final GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l + 1);
    }
  };

  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    // ROLLUP or CUBE followed by composite_group_by_item_list. Both parts must succeed, or the
    // section rolls back to before the keyword.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_set_item_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = grouping_set_item_1_0(b, l + 1);
    r = r && composite_group_by_item_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLLUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CUBE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list(grouping_set_item)
  static boolean grouping_set_item_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, grouping_set_item_parser_);
  }

  // p_list(grouping_set)
  static boolean grouping_sets_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, grouping_set_parser_);
  }

  // GROUPING SETS grouping_sets_list
  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_spec")) return false;
    // GROUPING and SETS must both be present (pin 0) before the list of grouping sets is parsed.
    // The rule is not pinned, so any failure rolls back to before GROUPING.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_GROUPING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_GROUPING, Db2Types.DB2_SETS);
    r = r && grouping_sets_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // Pinned on HAVING: a missing or broken condition is reported and the method still returns
    // true, keeping the HAVING node.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_HAVING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_HAVING_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HAVING);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDE p_list(column_short_reference type_element)
  static boolean include_columns_clause(PsiBuilder b, int l) {
    // INCLUDE followed by a p_list of column/type pairs, pinned on INCLUDE. DELETE, UPDATE and
    // INSERT instructions try it right after their target or alias.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "include_columns_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INCLUDE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INCLUDE);
    p = r;
    r = r && Db2GeneratedParser.p_list(b, l + 1, include_columns_clause_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Element parser for the INCLUDE column list.
  static final GeneratedParserUtilBase.Parser include_columns_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return include_columns_clause_1_0(b, l + 1);
    }
  };

  private static boolean include_columns_clause_1_0(PsiBuilder b, int l) {
    // Each element is a short column reference followed by a data type from
    // Db2DdlParsing.type_element. Both are required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "include_columns_clause_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // opt_seq(order_by_clause, inner_table_op_tail_0_1)
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Hands opt_seq the ORDER BY parser and then a nested opt_seq of the FETCH/LIMIT and isolation
    // parsers. That order gives ORDER BY, then FETCH FIRST or LIMIT, then a WITH isolation level.
    return Db2GeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  // Leading parser of the opt_seq in inner_table_op_tail.
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  // INTO (insert_into_target | '(' top_query_expression ')') include_columns_clause?
  //      (values_expression | any_query_expression) dml_options_clause
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // Everything after INSERT: INTO pins the rule, then come the target, optional INCLUDE columns,
    // a VALUES list or a query, and WITH options. Once INTO is consumed the method returns true,
    // and later parts are still attempted after an earlier failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INTO)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_DML_INSTRUCTION, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
    p = r;
    // The target is a table reference with an optional column list, or else a query in
    // parentheses.
    r = r && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_2(b, l + 1)) && r;
    // INCLUDE is optional, so this call itself only fails when its recursion guard fails.
    r = p && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_3(b, l + 1)) && r;
    r = p && dml_options_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // insert_into_target | '(' top_query_expression ')'
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_target(b, l + 1);
    if (!r) r = insert_dml_instruction_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' top_query_expression ')'
  private static boolean insert_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && top_query_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // include_columns_clause?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    include_columns_clause(b, l + 1);
    return true;
  }

  // values_expression | any_query_expression
  private static boolean insert_dml_instruction_3(PsiBuilder b, int l) {
    // values_expression returns false unless VALUES is next, so a source starting with SELECT,
    // WITH or a parenthesis goes on to any_query_expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = values_expression(b, l + 1);
    if (!r) r = any_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // otherBranchGuard('(' (SELECT | VALUES))
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // otherBranchGuard receives a parser for a left parenthesis followed by SELECT or VALUES, the
    // start of a parenthesized source query as in INSERT INTO t (SELECT ...). A column list, as in
    // INSERT INTO t (a, b) VALUES ..., is parsed only when this guard succeeds.
    return SqlGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // Parser for the "parenthesis, then SELECT or VALUES" shape that insert_into_column_list_guard
  // passes to otherBranchGuard.
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // '(' (SELECT|VALUES)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SELECT|VALUES
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VALUES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // Table reference plus an optional guarded column list, typed DB2_TABLE_COLUMN_LIST. The frame
    // name labels "expected" messages when the reference is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Db2Types.DB2_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    // The column list is optional. If the guard or the list fails, insert_into_target_1_0 rolls
    // back and the target is just the table reference.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT column_list_as_ref_list? values_expression
  static boolean insert_operation(PsiBuilder b, int l) {
    // INSERT form used after WHEN NOT MATCHED THEN in MERGE: no INTO, an optional column list, and
    // a required VALUES part. It is not pinned, so any failure rolls back to before INSERT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_operation")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INSERT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    r = r && insert_operation_1(b, l + 1);
    r = r && values_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean insert_operation_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_operation_1")) return false;
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // Builds DB2_INSERT_STATEMENT. INSERT not followed by INTO makes insert_dml_instruction fail,
    // and the whole statement rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INSERT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_INSERT_STATEMENT, r);
    return r;
  }

  // INTERSECT ALL?
  static boolean intersect_op(PsiBuilder b, int l) {
    // INTERSECT with an optional ALL. query_expression_0 calls it both to start an intersect chain
    // and to test whether the chain continues.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INTERSECT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_op_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    return true;
  }

  // WITH (RR lock_request_clause? | RS lock_request_clause? | CS | UR)
  static boolean isolation_clause(PsiBuilder b, int l) {
    // WITH followed by an isolation level. It is not pinned on WITH, so WITH followed by anything
    // other than RR, RS, CS or UR rolls back and leaves WITH for other rules.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WITH)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    r = r && isolation_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RR lock_request_clause? | RS lock_request_clause? | CS | UR
  private static boolean isolation_clause_1(PsiBuilder b, int l) {
    // RR and RS may carry a lock request and are tried first, while CS and UR stand alone.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = isolation_clause_1_0(b, l + 1);
    if (!r) r = isolation_clause_1_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RR lock_request_clause?
  private static boolean isolation_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_0")) return false;
    // Pinned on RR, so this branch returns true once RR is consumed. The lock request after RR is
    // optional, and its result is ignored.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RR);
    p = r;
    r = r && isolation_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lock_request_clause?
  private static boolean isolation_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_0_1")) return false;
    lock_request_clause(b, l + 1);
    return true;
  }

  // RS lock_request_clause?
  private static boolean isolation_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RS);
    p = r;
    r = r && isolation_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lock_request_clause?
  private static boolean isolation_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_1_1")) return false;
    lock_request_clause(b, l + 1);
    return true;
  }

  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON condition that closes a JOIN, pinned on ON. join_expression_0 calls it after the right
    // operand of every join_op; when it is absent, that join iteration's r stays false.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ON)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_JOIN_CONDITION_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ON);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INNER JOIN | (LEFT | RIGHT | FULL) OUTER JOIN | LEFT JOIN | RIGHT JOIN | FULL JOIN | JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Alternatives run from most to least specific: INNER JOIN, LEFT/RIGHT/FULL OUTER JOIN,
    // LEFT/RIGHT/FULL JOIN, then a bare JOIN. parseTokens is all-or-nothing, so a partial pair
    // leaves no token consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_INNER, Db2Types.DB2_JOIN);
    // For LEFT JOIN, the OUTER branch consumes LEFT and then fails on JOIN. Its section rolls
    // back, and the LEFT JOIN pair below matches from LEFT again.
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_LEFT, Db2Types.DB2_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_RIGHT, Db2Types.DB2_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_FULL, Db2Types.DB2_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT | FULL) OUTER JOIN
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = join_op_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_OUTER, Db2Types.DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // Recovery parser that named_query_body hands to exit_section_. It delegates to
  // Db2GeneratedParser.paren_semicolon_recover.
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2GeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  // LATERAL, an optional RETURN DATA UNTIL ... WITHIN part, then a parenthesized query, used as a
  // FROM item. Pinned on LATERAL, so a missing query is reported while the
  // DB2_LATERAL_QUERY_EXPRESSION node is still built.
  public static boolean lateral_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression")) return false;
    if (!nextTokenIs(b, DB2_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LATERAL_QUERY_EXPRESSION, null);
    r = consumeToken(b, DB2_LATERAL);
    p = r; // pin = 1
    r = r && report_error_(b, lateral_query_expression_1(b, l + 1));
    // The parenthesized query is still attempted after an error in the optional handler part,
    // because p and not r guards it.
    r = p && parenthesized_query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lateral_query_expression.1
  private static boolean lateral_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression_1")) return false;
    // The handler clause and WITHIN form one optional unit; if WITHIN is missing, both roll back
    // together.
    lateral_query_expression_1_0(b, l + 1);
    return true;
  }

  // continue_handler_clause DB2_WITHIN
  private static boolean lateral_query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = continue_handler_clause(b, l + 1);
    r = r && consumeToken(b, DB2_WITHIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    // Wraps inner_table_op_tail in its own section. top_query_expression_1 ignores the result, so
    // the whole tail is optional.
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 4);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_LIMIT value_expression offset_clause?
  public static boolean limit_clause(PsiBuilder b, int l) {
    // LIMIT, an expression parsed by root_expr at priority -1, then an optional offset part, as in
    // LIMIT 10 OFFSET 20 or LIMIT 10, 20. It is pinned on LIMIT, so a missing expression is
    // reported while the offset is still tried.
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, DB2_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LIMIT_CLAUSE, null);
    r = consumeToken(b, DB2_LIMIT);
    p = r; // pin = 1
    r = r && report_error_(b, Db2ExpressionParsing.root_expr(b, l + 1, -1));
    // The offset part is optional, and limit_clause_2 passes true up whenever its guard passes.
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // offset_clause?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // DB2_USE DB2_AND DB2_KEEP (DB2_SHARE | DB2_UPDATE | DB2_EXCLUSIVE) DB2_LOCKS
  static boolean lock_request_clause(PsiBuilder b, int l) {
    // USE AND KEEP, a lock mode, then LOCKS. Pin 1 makes USE alone pin the clause, so a missing
    // AND or KEEP is reported and the mode and LOCKS are still parsed.
    if (!recursion_guard_(b, l, "lock_request_clause")) return false;
    if (!nextTokenIs(b, DB2_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_USE, DB2_AND, DB2_KEEP);
    p = r; // pin = 1
    r = r && report_error_(b, lock_request_clause_3(b, l + 1));
    r = p && consumeToken(b, DB2_LOCKS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_SHARE | DB2_UPDATE | DB2_EXCLUSIVE
  private static boolean lock_request_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_request_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SHARE);
    if (!r) r = consumeToken(b, DB2_UPDATE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_UPDATE set_clause
  //                 | DB2_DELETE for_time_period_clause?
  static boolean matched_operation(PsiBuilder b, int l) {
    // The action after WHEN MATCHED THEN: UPDATE with a SET clause, or DELETE with an optional FOR
    // time-period clause. The two-token precheck fails fast for anything else, and the caller then
    // tries signal_statement.
    if (!recursion_guard_(b, l, "matched_operation")) return false;
    if (!nextTokenIs(b, "", DB2_DELETE, DB2_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_operation_0(b, l + 1);
    if (!r) r = matched_operation_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_UPDATE set_clause
  private static boolean matched_operation_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_UPDATE);
    r = r && set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DELETE for_time_period_clause?
  private static boolean matched_operation_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DELETE);
    r = r && matched_operation_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_time_period_clause?
  private static boolean matched_operation_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_1_1")) return false;
    Db2DdlParsing.for_time_period_clause(b, l + 1);
    return true;
  }

  // DB2_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    // Builds DB2_MERGE_STATEMENT. MERGE not followed by INTO makes merge_dml_instruction fail at
    // its precheck, and the statement rolls back.
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, DB2_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, DB2_MERGE_STATEMENT, r);
    return r;
  }

  // merge_into_clause merge_using_clause merge_on_clause (merge_matched_dml_instruction | merge_not_matched_dml_instruction)+ [ DB2_ELSE DB2_IGNORE] dml_options_clause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    // MERGE body: INTO target, USING source, ON condition, one or more WHEN branches, an optional
    // ELSE IGNORE, then WITH options. merge_into_clause is the pin, so once INTO is consumed every
    // later part is attempted and failures are reported. For MERGE INTO t USING s ON x with no
    // WHEN, the missing branch is reported.
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_4(b, l + 1)) && r;
    r = p && dml_options_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (merge_matched_dml_instruction | merge_not_matched_dml_instruction)+
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    // One or more WHEN branches. The first is required, and further branches are taken until one
    // fails. The position guard stops the loop if a branch succeeds without consuming anything.
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = merge_dml_instruction_3_0(b, l + 1);
    int p = current_position_(b);
    while (r) {
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", p)) break;
      p = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_matched_dml_instruction | merge_not_matched_dml_instruction
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // WHEN MATCHED is tried first. On WHEN NOT MATCHED it fails at NOT and rolls back WHEN, and
    // merge_not_matched_dml_instruction then starts again from WHEN.
    r = merge_matched_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ELSE DB2_IGNORE]
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    // Pin 1 means that once ELSE is seen, a missing IGNORE is reported instead of rolled back.
    // Without ELSE, nothing is consumed.
    parseTokens(b, 1, DB2_ELSE, DB2_IGNORE);
    return true;
  }

  // DB2_AND value_expression
  public static boolean merge_filter_clause(PsiBuilder b, int l) {
    // Extra AND condition between WHEN [NOT] MATCHED and THEN. It is typed DB2_WHERE_CLAUSE, the
    // same node type as a WHERE, and pinned on AND.
    if (!recursion_guard_(b, l, "merge_filter_clause")) return false;
    if (!nextTokenIs(b, DB2_AND)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_WHERE_CLAUSE, null);
    r = consumeToken(b, DB2_AND);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_INTO (table_reference | parenthesized_query_expression) dml_alias_definition?
  static boolean merge_into_clause(PsiBuilder b, int l) {
    // INTO, a target, then an optional alias. It is pinned on INTO, which in turn pins
    // merge_dml_instruction.
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, merge_into_clause_1(b, l + 1));
    r = p && merge_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference | parenthesized_query_expression
  private static boolean merge_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A table reference is tried before a parenthesized query target.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_2")) return false;
    dml_alias_definition(b, l + 1);
    return true;
  }

  // DB2_WHEN DB2_MATCHED merge_filter_clause? DB2_THEN (matched_operation | signal_statement)
  static boolean merge_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 2, both WHEN and MATCHED must match before p is set. For WHEN NOT MATCHED the call
    // fails, p stays false, and the section rolls back, which is what lets
    // merge_dml_instruction_3_0 try the not-matched rule.
    r = consumeTokens(b, 2, DB2_WHEN, DB2_MATCHED);
    p = r; // pin = 2
    r = r && report_error_(b, merge_matched_dml_instruction_2(b, l + 1));
    // THEN is wrapped in report_error_, so a missing THEN is reported while the action is still
    // parsed.
    r = p && report_error_(b, consumeToken(b, DB2_THEN)) && r;
    r = p && merge_matched_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // matched_operation | signal_statement
  private static boolean merge_matched_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The action is a matched_operation, or else a signal_statement from Db2OtherParsing.
    r = matched_operation(b, l + 1);
    if (!r) r = Db2OtherParsing.signal_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WHEN DB2_NOT DB2_MATCHED merge_filter_clause? DB2_THEN (not_matched_operation | signal_statement)
  static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 3 requires all of WHEN NOT MATCHED before the rule is pinned. Once pinned, a missing
    // THEN or action is reported without rolling back.
    r = consumeTokens(b, 3, DB2_WHEN, DB2_NOT, DB2_MATCHED);
    p = r; // pin = 3
    r = r && report_error_(b, merge_not_matched_dml_instruction_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_THEN)) && r;
    r = p && merge_not_matched_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_not_matched_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_3")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // not_matched_operation | signal_statement
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = not_matched_operation(b, l + 1);
    if (!r) r = Db2OtherParsing.signal_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ON value_expression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    // ON condition of MERGE, typed DB2_MERGE_ON_CLAUSE and pinned on ON.
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, DB2_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_MERGE_ON_CLAUSE, null);
    r = consumeToken(b, DB2_ON);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    // USING takes exactly one from_table, which may be a join expression or an {OJ ...} form. It
    // is pinned on USING.
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, DB2_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_USING_CLAUSE, null);
    r = consumeToken(b, DB2_USING);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // recovers with paren_semicolon_recover
  public static boolean named_query_body(PsiBuilder b, int l) {
    // Body of a WITH named query, inside its parentheses. The always-true leading element pins the
    // section before any token is read, so past the recursion guard this rule returns true.
    // paren_semicolon_recover_parser_ is passed to exit_section_ so the library can skip unparsed
    // text as an error.
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, DB2_QUERY_EXPRESSION, "<named query body>");
    r = named_query_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty leading element, always matches
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    // Always-true placeholder whose success sets p before anything is consumed, pinning
    // named_query_body from the start.
    return true;
  }

  // identifier column_alias_list? DB2_AS DB2_LEFT_PAREN named_query_body DB2_RIGHT_PAREN
  public static boolean named_query_definition(PsiBuilder b, int l) {
    // A name, optional column aliases, AS, then the body in parentheses. It is pinned on the name,
    // so later parts are attempted and reported one by one.
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_NAMED_QUERY_DEFINITION, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    // Pin -1 reports a missing AS or left parenthesis as an error at once. The body and the
    // closing parenthesis are still attempted afterwards.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_AS, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, named_query_body(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    column_alias_list(b, l + 1);
    return true;
  }
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // Comma-separated named queries after WITH, each parsed by named_query_definition.
    return Db2GeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  // Element parser for named_query_definition_list.
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };

  static boolean not_matched_operation(PsiBuilder b, int l) {
    // After WHEN NOT MATCHED THEN, the only operation is insert_operation; the caller tries the
    // signal form as its alternative.
    return insert_operation(b, l + 1);
  }

  // The {OJ ...} escape. The left curly bracket pins the rule, oj_join_inner parses the inside,
  // and a missing right curly bracket is reported while the DB2_JOIN_EXPRESSION node is kept.
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, DB2_LEFT_CBRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_JOIN_EXPRESSION, null);
    r = consumeToken(b, DB2_LEFT_CBRACKET);
    p = r;
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, DB2_RIGHT_CBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Pinned by an always-true first element, so it returns true past the guard. A missing OJ token
  // is reported, and oj_join_recover_parser_ is given to exit_section_ so that stray tokens before
  // the next semicolon or right curly bracket are skipped as an error, leaving the bracket for
  // oj_join_expression.
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  // One from_table inside {OJ ...}, typed DB2_QUERY_EXPRESSION under _COLLAPSE_. The always-true
  // first element pins it, so a failed from_table is reported and true is still returned.
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  // !(semicolon | right_cbracket)
  static boolean oj_join_recover(PsiBuilder b, int l) {
    // Recovery predicate for oj_join_inner. It is true while the next token is neither a semicolon
    // nor a right curly bracket, so recovery stops at either of them. It consumes nothing.
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // semicolon | right_cbracket
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, DB2_SEMICOLON);
    if (!r) r = consumeTokenFast(b, DB2_RIGHT_CBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // Recovery parser handed to exit_section_ by oj_join_inner.
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };

  // (only | outer) LEFT_PAREN table_reference RIGHT_PAREN
  public static boolean only_table_query_expression(PsiBuilder b, int l) {
    // ONLY or OUTER, then a table in parentheses. It is not pinned, so any missing piece rolls
    // back and atom_join_expression_1_0 goes on to the next table source.
    if (!recursion_guard_(b, l, "only_table_query_expression")) return false;
    if (!nextTokenIs(b, "<only table query expression>", DB2_ONLY, DB2_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_ONLY_TABLE_QUERY_EXPRESSION, "<only table query expression>");
    r = only_table_query_expression_0(b, l + 1);
    r = r && consumeToken(b, DB2_LEFT_PAREN);
    r = r && table_reference(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // only | outer
  private static boolean only_table_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_query_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ONLY);
    if (!r) r = consumeToken(b, DB2_OUTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (comma | offset) root_expr
  static boolean offset_clause(PsiBuilder b, int l) {
    // A comma or OFFSET, then an expression, pinned on the separator. The precheck fails fast when
    // neither follows LIMIT's expression, so limit_clause_2 consumes nothing.
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, "", DB2_COMMA, DB2_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = offset_clause_0(b, l + 1);
    p = r;
    r = r && Db2ExpressionParsing.root_expr(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma | offset
  private static boolean offset_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    if (!r) r = consumeToken(b, DB2_OFFSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZE FOR number (ROWS|ROW)
  static boolean optimize_for_clause(PsiBuilder b, int l) {
    // OPTIMIZE FOR, a count, then ROWS or ROW, in the tail of a SELECT statement. Pin 1 makes
    // OPTIMIZE alone pin the clause; a missing count is reported, and ROWS or ROW is still tried.
    if (!recursion_guard_(b, l, "optimize_for_clause")) return false;
    if (!nextTokenIs(b, DB2_OPTIMIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_OPTIMIZE, DB2_FOR);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && optimize_for_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW|ROWS
  private static boolean optimize_for_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROWS);
    if (!r) r = consumeToken(b, DB2_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY (INPUT SEQUENCE | order_by_item list)
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER BY, then INPUT SEQUENCE or a comma list of items. Pin 1 makes ORDER alone pin the
    // clause, so ORDER without BY is reported and parsing continues with the items.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, DB2_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ORDER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, DB2_ORDER, DB2_BY);
    p = r;
    r = r && order_by_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INPUT SEQUENCE | comma list of order_by_item
  private static boolean order_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INPUT SEQUENCE is an all-or-nothing pair read by parseTokens. If only INPUT is present, it
    // is rolled back and the item list gets it.
    r = parseTokens(b, 0, DB2_INPUT, DB2_SEQUENCE);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, order_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // Element parser for the ORDER BY item list.
  static final GeneratedParserUtilBase.Parser order_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };

  // value_expression (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  //                | ORDER OF table_reference
  static boolean order_by_item(PsiBuilder b, int l) {
    // A value expression with an optional direction is tried first; if it fails, ORDER OF with a
    // table reference is tried from the same token.
    if (!recursion_guard_(b, l, "order_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_0(b, l + 1);
    if (!r) r = order_by_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  private static boolean order_by_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && order_by_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC (NULLS LAST)? | DESC (NULLS FIRST)?)?
  private static boolean order_by_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1")) return false;
    // The direction is optional, so its result is ignored.
    order_by_item_0_1_0(b, l + 1);
    return true;
  }

  // ASC (NULLS LAST)? | DESC (NULLS FIRST)?
  private static boolean order_by_item_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = order_by_item_0_1_0_0(b, l + 1);
    if (!r) r = order_by_item_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASC (NULLS LAST)?
  private static boolean order_by_item_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ASC);
    r = r && order_by_item_0_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS LAST)?
  private static boolean order_by_item_0_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_0_1")) return false;
    // parseTokens is all-or-nothing here, so NULLS without LAST is rolled back. ASC pairs only
    // with NULLS LAST and DESC only with NULLS FIRST.
    parseTokens(b, 0, DB2_NULLS, DB2_LAST);
    return true;
  }

  // DESC (NULLS FIRST)?
  private static boolean order_by_item_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESC);
    r = r && order_by_item_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS FIRST)?
  private static boolean order_by_item_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_0_1_0_1_1")) return false;
    parseTokens(b, 0, DB2_NULLS, DB2_FIRST);
    return true;
  }

  // ORDER OF table_reference
  private static boolean order_by_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ORDER, DB2_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN (<<parenQorJ>>) RIGHT_PAREN
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    // A left parenthesis, content read by parseParenContentQorJ through p_item, and a right
    // parenthesis. It is pinned on the left parenthesis, so a missing right one is reported while
    // the DB2_PARENTHESIZED_JOIN_EXPRESSION node is kept.
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, Db2GeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Content parser that parenthesized_join_expression hands to p_item.
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };

  // (index index_ref | tablespace tablespace_ref | (table)? table_ref) TO identifier
  public static boolean rename_instruction(PsiBuilder b, int l) {
    // Object to rename, TO, then the new name, typed DB2_RENAME_TO_CLAUSE. INDEX and TABLESPACE
    // are tried before the table branch, whose TABLE keyword is optional, so RENAME t TO u and
    // RENAME TABLE t TO u both end up in the third branch.
    if (!recursion_guard_(b, l, "rename_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_RENAME_TO_CLAUSE, "<rename instruction>");
    r = rename_instruction_0(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index index_ref | tablespace tablespace_ref | (table)? table_ref
  private static boolean rename_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rename_instruction_0_0(b, l + 1);
    if (!r) r = rename_instruction_0_1(b, l + 1);
    if (!r) r = rename_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index index_ref
  private static boolean rename_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INDEX);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_ref
  private static boolean rename_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (table)? table_ref
  private static boolean rename_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rename_instruction_0_2_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (table)?
  private static boolean rename_instruction_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_instruction_0_2_0")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // RENAME rename_instruction
  public static boolean rename_statement(PsiBuilder b, int l) {
    // Builds DB2_RENAME_STATEMENT. It is not pinned, so a failed instruction rolls back to before
    // RENAME.
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, DB2_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RENAME);
    r = r && rename_instruction(b, l + 1);
    exit_section_(b, m, DB2_RENAME_STATEMENT, r);
    return r;
  }

  // One VALUES row. The always-true first element sets p, so past the recursion guard the rule
  // returns true. A failed value_expression is reported through the pinned section instead of
  // rolling back.
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Separator parser that row_constructor_list passes to parseListAsTree.
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  // Element parser for the number list after SQLCODE.
  static final Parser number_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseNumber(b, l + 1);
    }
  };

  // Item parser that row_constructor_list passes to parseListAsTree.
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_constructor(b, l + 1);
    }
  };
  // Element parser for set_assignment_list.
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return set_assignment(b, l + 1);
    }
  };

  // Element parser for simple_group_by_item_list.
  static final Parser simple_group_by_item_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return simple_group_by_item(b, l + 1);
    }
  };

  // Always-true placeholder that pins row_constructor before any token is read.
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <row constructor> list
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // VALUES rows read by parseListAsTree, with row_constructor for items and comma_or_paren for
    // separators. The always-true first element pins the section, so errors are reported inside it
    // instead of rolling back.
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !('FROM'|'INTO')
  static boolean select_alias_condition(PsiBuilder b, int l) {
    // Negative lookahead that is true only when the next token is neither FROM nor INTO; it
    // consumes nothing.
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM'|'INTO'
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, DB2_FROM);
    if (!r) r = consumeTokenFast(b, DB2_INTO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('AS' !',' | <select alias condition>) <identifier>
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Alias of a select target, typed DB2_SELECT_ALIAS_DEFINITION. Under _LEFT_, the alias node
    // wraps the expression completed just before it.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    Marker m = enter_section_(b, l, _LEFT_, DB2_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r;
    r = select_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'AS' !',' | <select alias condition>
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = select_alias_definition_0_0(b, l + 1);
    // Without AS, an alias is accepted only when the next token is not FROM or INTO. SELECT a b
    // FROM t takes b as the alias, while SELECT a FROM t takes none.
    if (!r) r = select_alias_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS' !','
  private static boolean select_alias_definition_0_0(PsiBuilder b, int l) {
    // AS counts for this branch only when no comma follows it. Otherwise the section rolls back
    // AS, and the keyword-free branch is tried from AS.
    if (!recursion_guard_(b, l, "select_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && select_alias_definition_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !','
  private static boolean select_alias_definition_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0_0_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, DB2_COMMA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'SELECT' [<select option>] <select target list>
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT, an optional ALL or DISTINCT, then the target list. It is pinned on SELECT, so SELECT
    // with a broken target list still yields DB2_SELECT_CLAUSE with errors inside.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_CLAUSE, null);
    r = consumeToken(b, DB2_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<select option>]
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'ALL'|'DISTINCT'
  public static boolean select_option(PsiBuilder b, int l) {
    // ALL or DISTINCT, marked as a DB2_SELECT_OPTION node. The precheck fails fast, without a
    // section, for any other token.
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", DB2_ALL, DB2_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_DISTINCT);
    exit_section_(b, m, DB2_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // <<any query expression>> <<select statement tail>>
  public static boolean select_statement(PsiBuilder b, int l) {
    // A query, with or without WITH, followed by the optional statement tail. It is not pinned, so
    // if the query part fails the section rolls back and dml_statement goes on to try INSERT.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_STATEMENT, "<select statement>");
    boolean r;
    r = any_query_expression(b, l + 1);
    r = r && select_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<select into clause>> <<updatability clause>> <<optimize for clause>> <<isolation clause>> <<concurrent access resolution clause>>
  static boolean select_statement_tail(PsiBuilder b, int l) {
    // All five tail clauses are optional and each wrapper passes true up, so the tail succeeds
    // whenever the guards pass. They are recognised only in this order: FOR READ ONLY before
    // OPTIMIZE FOR, and WITH UR before WAIT FOR OUTCOME.
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = select_statement_tail_0(b, l + 1);
    r = r && select_statement_tail_1(b, l + 1);
    r = r && select_statement_tail_2(b, l + 1);
    r = r && select_statement_tail_3(b, l + 1);
    r = r && select_statement_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<select into clause>>
  private static boolean select_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_0")) return false;
    // The INTO clause comes from Db2OtherParsing; simple_query_expression_1 also tries it right
    // after the SELECT clause.
    Db2OtherParsing.select_into_clause(b, l + 1);
    return true;
  }

  // <<updatability clause>>
  private static boolean select_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_1")) return false;
    updatability_clause(b, l + 1);
    return true;
  }

  // <<optimize for clause>>
  private static boolean select_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2")) return false;
    optimize_for_clause(b, l + 1);
    return true;
  }

  // <<isolation clause>>
  private static boolean select_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_3")) return false;
    isolation_clause(b, l + 1);
    return true;
  }

  // <<concurrent access resolution clause>>
  private static boolean select_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_4")) return false;
    concurrent_access_resolution_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <value expression> [<select alias definition>] <<extra value expressions>>
  static boolean select_target(PsiBuilder b, int l) {
    // A value expression, an optional alias, then optional extra alias-condition/value pairs. Only
    // the leading expression is required; the two wrappers after it pass true up.
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<select alias definition>]
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // <<extra value expressions>>
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <select target> (',' <select target>)*
  static boolean select_target_list(PsiBuilder b, int l) {
    // The first target pins the list, and zero or more comma-target pairs follow. Once the first
    // target is read, the list returns true even if a later pair reports errors.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <select target>)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    // Runs until no further comma is found. empty_element_parsed_guard_ breaks out if a pair
    // reports success without consuming input.
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <select target>
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a comma with no valid target after it is reported while the pair
    // still returns true and the loop looks for another comma.
    r = consumeToken(b, DB2_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<column list as long ref list> | <simple expression>) <eq op> <value expression>
  public static boolean set_assignment(PsiBuilder b, int l) {
    // The left side is a column list or a simple expression, followed by the equals sign and the
    // value. It is pinned on the left side: in SET c 1, the missing equals sign is reported and 1
    // is still parsed as the value.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_ASSIGNMENT, "<set assignment>");
    boolean r, p;
    r = set_assignment_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, eq_op(b, l + 1));
    r = p && Db2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <column list as long ref list> | <simple expression>
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The column-list form is tried first, and parseSimpleExpression is the fallback when it
    // fails.
    r = Db2GeneratedParser.column_list_as_long_ref_list(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // {set_assignment (',' set_assignment)*}
  static boolean set_assignment_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // 'SET' <set assignment list>
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET followed by a comma list of assignments, pinned on SET. It is reached from UPDATE, from
    // WHEN MATCHED THEN UPDATE in MERGE, and as an optional part of delete_dml_instruction.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_CLAUSE, null);
    r = consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <value expression>
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    // A plain value expression, with no recursion guard or section of its own.
    return Db2ExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // <<p_list <simple group by item>>>
  static boolean simple_group_by_item_list(PsiBuilder b, int l) {
    // Feeds simple_group_by_item to p_list. composite_group_by_item tries this after the
    // single-expression form.
    return Db2GeneratedParser.p_list(b, l + 1, simple_group_by_item_parser_);
  }

  /* ********************************************************** */
  // <select clause> [<<select into clause>>] <table expression>
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // SELECT clause, optional INTO, then the table expression. It is pinned once the SELECT clause
    // succeeds, so a missing FROM part is reported instead of making the query fail.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SIMPLE_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && table_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<select into clause>>]
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    Db2OtherParsing.select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FEDERATED SQLSTATE VALUE? <string> [SQLCODE <number> (',' <number>)*]
  static boolean specific_condition_select_value(PsiBuilder b, int l) {
    // FEDERATED SQLSTATE, an optional VALUE, a string, then optionally SQLCODE with numbers. It is
    // not pinned, so any failure in the required part rolls back to before FEDERATED.
    if (!recursion_guard_(b, l, "specific_condition_select_value")) return false;
    if (!nextTokenIs(b, DB2_FEDERATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_FEDERATED, DB2_SQLSTATE);
    r = r && specific_condition_select_value_2(b, l + 1);
    r = r && parseString(b, l + 1);
    r = r && specific_condition_select_value_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean specific_condition_select_value_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_2")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }

  // [SQLCODE <number> (',' <number>)*]
  private static boolean specific_condition_select_value_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_4")) return false;
    specific_condition_select_value_4_0(b, l + 1);
    return true;
  }

  // SQLCODE <number> (',' <number>)*
  private static boolean specific_condition_select_value_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLCODE);
    // SQLCODE must be followed by a comma list of numbers. If that list fails, the optional part
    // rolls back SQLCODE as well.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, number_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <from clause> <<where clause>> <<group by clause>> <<having clause>>
  public static boolean table_expression(PsiBuilder b, int l) {
    // FROM clause, then optional WHERE, GROUP BY and HAVING, in that order, wrapped in
    // DB2_TABLE_EXPRESSION. The precheck requires FROM to be next.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, DB2_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, DB2_TABLE_EXPRESSION, r);
    return r;
  }

  // <<where clause>>
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // <<group by clause>>
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // <<having clause>>
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <database routine call expression>
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    // A routine call used as a FROM item, read by parseDatabaseFunction with both flags false and
    // typed DB2_TABLE_EXPRESSION under _COLLAPSE_. It is reached only after the check against
    // VALUES in atom_join_expression_1_0_3.
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_EXPRESSION, "<table procedure call expression>");
    r = SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, false);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parse reference>>
  public static boolean table_reference(PsiBuilder b, int l) {
    // Wraps parseReference's SQL_TABLE_REFERENCE element in DB2_TABLE_REFERENCE under _COLLAPSE_.
    // FROM items and ONLY/OUTER table sources call this rule.
    if (!recursion_guard_(b, l, "table_reference")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_REFERENCE, "<table reference>");
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLESAMPLE, BERNOULLI or SYSTEM, a parenthesized expression, then an optional REPEATABLE
  // part. It is pinned on TABLESAMPLE, so each later piece is attempted and a missing one is
  // reported.
  static boolean tablesample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    if (!nextTokenIs(b, DB2_TABLESAMPLE)) return false;
    Marker m = enter_section_(b, l, 4);
    boolean r, p;
    r = consumeToken(b, DB2_TABLESAMPLE);
    p = r;
    r = r && report_error_(b, tablesample_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_RIGHT_PAREN)) && r;
    r = p && tablesample_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BERNOULLI is tried before SYSTEM, and one of them is required.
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

  // REPEATABLE, a left parenthesis, an expression and a right parenthesis must all be present, or
  // this optional part rolls back.
  private static boolean tablesample_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_REPEATABLE, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // The query is parsed at priority -1, so UNION, EXCEPT and INTERSECT are all absorbed, and the
  // optional ORDER BY, FETCH/LIMIT and isolation tail follows. No element type is given, so the
  // section adds no node; its name only labels "expected" messages.
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    boolean r;
    r = query_expression(b, l + 1, -1);
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    // The tail is optional, so the result of left_inner_table_op_tail is ignored.
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  // TRUNCATE, an optional TABLE, a table name, then options. The pin is set only after the table
  // reference, so TRUNCATE with no table name rolls back entirely and returns false. After the
  // name, option parsing passes true up whenever its guard passes.
  public static boolean truncate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement")) return false;
    if (!nextTokenIs(b, DB2_TRUNCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_TRUNCATE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DB2_TRUNCATE);
    r = r && truncate_statement_1(b, l + 1);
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
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // Options may come in any order and may repeat, as in TRUNCATE TABLE t DROP STORAGE IGNORE
  // DELETE TRIGGERS IMMEDIATE. Each pass takes one option, and the guard stops a pass that
  // consumes nothing.
  private static boolean truncate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_statement_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!truncate_table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "truncate_statement_2", c)) break;
    }
    return true;
  }

  // Three option kinds: storage handling, trigger handling, and IMMEDIATE. The first that matches
  // wins.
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

  // DROP or REUSE, then STORAGE. Both parts are required.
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

  // IGNORE or RESTRICT WHEN, then DELETE TRIGGERS. Both parts are required, and RESTRICT WHEN is
  // an all-or-nothing pair.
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
    if (!r) r = parseTokens(b, 0, DB2_RESTRICT, DB2_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTINUE IDENTITY is optional, so IMMEDIATE alone is also an option.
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
    parseTokens(b, 0, DB2_CONTINUE, DB2_IDENTITY);
    return true;
  }

  // UNION or EXCEPT with an optional ALL. Both operators share this rule, so EXCEPT sits at the
  // same priority as UNION in query_expression_0.
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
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
    consumeToken(b, DB2_ALL);
    return true;
  }

  // UNNEST or TABLE, a routine call read by parseDatabaseFunction with flags false and true, then
  // an optional WITH ORDINALITY. The result is typed DB2_TABLE_EXPRESSION.
  public static boolean unnest_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression")) return false;
    Marker m = enter_section_(b, l, 1, DB2_TABLE_EXPRESSION, "<unnest procedure call expression>");
    boolean r;
    r = unnest_procedure_call_expression_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, false, true);
    r = r && unnest_procedure_call_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Checks for UNNEST or TABLE in its own section before the routine call is parsed.
  private static boolean unnest_procedure_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unnest_procedure_call_expression_0")) return false;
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
    // WITH ORDINALITY is an all-or-nothing pair, so a lone WITH is left for whatever follows.
    parseTokens(b, 0, DB2_WITH, DB2_ORDINALITY);
    return true;
  }

  // FOR READ ONLY, FOR FETCH ONLY, or FOR UPDATE with an optional OF column list. It is pinned on
  // FOR, so FOR followed by anything else is reported and the node is kept.
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_UPDATABILITY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DB2_FOR);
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
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ or FETCH, then ONLY. Both are required.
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

  // The OF column list is optional after FOR UPDATE. If OF is present but the list fails, OF is
  // rolled back too.
  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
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

  // The target pins the rule, followed by an optional alias, optional INCLUDE columns, SET,
  // optional WHERE and WITH options. SET is required but wrapped in report_error_, so UPDATE t
  // WHERE x = 1 reports the missing SET and still parses the WHERE clause.
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, "<update dml instruction>");
    boolean r, p;
    r = dml_instruction_target(b, l + 1);
    p = r;
    r = r && report_error_(b, update_dml_instruction_1(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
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

  // Builds DB2_UPDATE_STATEMENT. If no target can be read after UPDATE, the instruction fails and
  // the statement rolls back to before UPDATE.
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, DB2_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, DB2_UPDATE_STATEMENT, r);
    return r;
  }

  // VALUES followed by a list of rows, wrapped in DB2_VALUES_EXPRESSION. The row list is pinned
  // internally, so broken rows are reported without undoing VALUES.
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, DB2_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, DB2_VALUES_EXPRESSION, r);
    return r;
  }

  /**
   * <pre>where_clause ::= WHERE value_expression</pre>
   */
  public static boolean where_clause(PsiBuilder b, int l) {
    // Plain WHERE used by table_expression; unlike dml_where_clause, it has no CURRENT OF form. It
    // is pinned on WHERE, so a broken condition is reported while the node is kept.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHERE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WHERE_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHERE);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>with_clause ::= WITH named_query_definition_list</pre>
   */
  public static boolean with_clause(PsiBuilder b, int l) {
    // Pinned on WITH, so WITH followed by unusable named queries is reported and still returns
    // true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WITH_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    p = r;
    r = r && named_query_definition_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   * with_query_expression ::=
   *     with_clause top_query_expression
   * </pre>
   */
  public static boolean with_query_expression(PsiBuilder b, int l) {
    // Pinned once with_clause succeeds, so a missing main query after the named queries is
    // reported and the method still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WITH_QUERY_EXPRESSION, null);
    boolean r;
    boolean p;
    r = with_clause(b, l + 1);
    p = r;
    r = r && top_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   * join_expression ::=
   *     | atom_join_expression
   *     | parenthesized_aliased_join_expression
   *     | join_expression cross_join_op join_expression
   *     | join_expression join_op join_expression join_condition_clause
   * internal atom_join_expression ::=
   *     | unnest_procedure_call_expression from_alias_definition
   *     | (lateral_query_expression | data_change_query_expression | only_table_query_expression
   *        | !VALUES table_procedure_call_expression) from_alias_definition?
   *     | table_reference from_alias_definition? from_temporal_table_clause? tablesample_clause?
   * </pre>
   */
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // Precedence loop for joins. An operand is read first, and then join_expression_0 absorbs
    // operators allowed by priority g. Callers pass -1 to allow every join operator. addVariant
    // records <join> as an expected item for error messages.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    SqlGeneratedParserUtil.addVariant(b, "<join>");
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<join>");
    // The operand is an atom (table reference, routine call, LATERAL, data-change or ONLY source)
    // or a parenthesized join with an optional alias. p is set once an operand is found, so a
    // failure in the operator loop keeps the operand.
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    // This section has no element type of its own; nodes come from the operand rules and from each
    // iteration of join_expression_0.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Each iteration opens a section, takes one operator and its right operand, and closes it as a
  // pinned DB2_JOIN_EXPRESSION. In a JOIN b ON p JOIN c ON q, the first pass takes JOIN b ON p and
  // the second takes JOIN c ON q. With g of 0 or more, no operator is taken.
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, null);
      // The right operand of CROSS JOIN is parsed at priority 0, so its own loop takes no
      // operator. In a CROSS JOIN b JOIN c ON p, b stays alone and JOIN c ON p is taken by this
      // outer loop.
      if (g < 0 && cross_join_op(b, l + 1)) {
        r = join_expression(b, l, 0);
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && join_op(b, l + 1)) {
        // The right operand of join_op is parsed at priority -1, so it may hold its own joins. In
        // a JOIN b JOIN c ON p ON q, the nested call takes b JOIN c ON p, and ON q then closes the
        // outer join.
        r = SqlGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        // ON is required after the right operand. Without it r is false, but the iteration is
        // still closed as DB2_JOIN_EXPRESSION because it is marked pinned.
        r = join_condition_clause(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_EXPRESSION, r, true, null);
      } else {
        // No operator follows, so the empty section is closed without a node and the loop ends.
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /**
   * See: {@link #join_expression}.
   */
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // Alternatives are tried in order: UNNEST or TABLE routine call with an alias, then the
    // LATERAL, data-change, ONLY/OUTER or routine-call sources with an optional alias, then a
    // table reference with its optional suffixes.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    if (!r) r = atom_join_expression_1(b, l + 1);
    if (!r) r = atom_join_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Here the alias is required. Without it the branch rolls back and the later branches are tried
  // from the same token.
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = unnest_procedure_call_expression(b, l + 1);
    r = r && from_alias_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // The source comes first and the alias is optional, so any source matched by
  // atom_join_expression_1_0 completes the branch.
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = atom_join_expression_1_0(b, l + 1);
    r = r && atom_join_expression_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lateral_query_expression | data_change_query_expression | only_table_query_expression | !VALUES table_procedure_call_expression
  private static boolean atom_join_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = lateral_query_expression(b, l + 1);
    if (!r) r = data_change_query_expression(b, l + 1);
    if (!r) r = only_table_query_expression(b, l + 1);
    if (!r) r = atom_join_expression_1_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES table_procedure_call_expression
  private static boolean atom_join_expression_1_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = atom_join_expression_1_0_3_0(b, l + 1);
    r = r && table_procedure_call_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean atom_join_expression_1_0_3_0(PsiBuilder b, int l) {
    // Fails when VALUES is next and consumes nothing either way: a matched VALUES makes r false,
    // and the section then rolls it back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    r = !SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_VALUES);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean atom_join_expression_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // A table reference, then an optional alias, temporal clause and TABLESAMPLE, recognised only in
  // that order. Each optional part passes true up.
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_2_1(b, l + 1);
    r = r && atom_join_expression_2_2(b, l + 1);
    r = r && atom_join_expression_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean atom_join_expression_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  private static boolean atom_join_expression_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_2")) return false;
    Db2DdlParsing.from_temporal_table_clause(b, l + 1);
    return true;
  }

  private static boolean atom_join_expression_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_3")) return false;
    tablesample_clause(b, l + 1);
    return true;
  }

  /**
   * See: {@link #join_expression}.
   */
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // The nextTokenIsSmart check fails fast unless a left parenthesis is next. The parenthesized
    // join is required, and the alias after it is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_JOIN_EXPRESSION, null);
    boolean r;
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * query_expression ::=
   *     | atom_query_expression
   *     | parenthesized_query_expression
   *     | query_expression (union_op query_expression)+
   *     | query_expression (intersect_op query_expression)+  // binds tighter than union_op
   * internal atom_query_expression ::=
   *     | simple_query_expression
   *     | values_expression
   * internal parenthesized_query_expression ::=
   *     LEFT_PAREN top_query_expression RIGHT_PAREN
   * </pre>
   */
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Precedence loop for set operators. An operand is read first, and then query_expression_0
    // absorbs operators allowed by priority g: -1 allows UNION, EXCEPT and INTERSECT, 0 allows
    // only INTERSECT, and 1 allows none.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    SqlGeneratedParserUtil.addVariant(b, "<query expression>");
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // In A UNION B INTERSECT C, the operand after UNION is parsed at priority 0. Its own loop takes
  // INTERSECT C, so B INTERSECT C is grouped before the union is closed. Both kinds of chain are
  // closed as DB2_UNION_EXPRESSION nodes.
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, null);
      if (g < 0 && union_op(b, l + 1)) {
        int c = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
          // Each operand after UNION or EXCEPT is parsed at priority 0, so it can absorb INTERSECT
          // chains but not another UNION. The inner loop instead gathers A UNION B UNION C into
          // one DB2_UNION_EXPRESSION, and the position guard stops it if nothing was consumed.
          r = SqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = SqlGeneratedParserUtil.current_position_(b);
        }
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          // INTERSECT operands are parsed at priority 1, where the nested loop takes no operator.
          // Each operand is therefore a single query or a parenthesized query, and the do-while
          // collects A INTERSECT B INTERSECT C in one section.
          r = SqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNION_EXPRESSION, r, true, null);
      }
      else {
        // No allowed operator follows, so the empty section is closed without a node and the loop
        // ends.
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // simple_query_expression  | values_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    // SELECT-based query or VALUES rows, typed DB2_ATOM_QUERY_EXPRESSION. The nextTokenIsSmart
    // precheck fails fast unless SELECT or VALUES is next.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_SELECT, DB2_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * <pre>parenthesized_query_expression ::= LEFT_PAREN top_query_expression RIGHT_PAREN</pre>
   */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // A left parenthesis, a full query through p_item, then a right parenthesis. It is pinned on
    // the left parenthesis, so a missing query or right parenthesis is reported while
    // DB2_PARENTHESIZED_QUERY_EXPRESSION is kept.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Leading parser of the inner opt_seq in the query tail: FETCH FIRST or LIMIT.
  static final GeneratedParserUtilBase.Parser fetch_limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return fetch_limit_clause(b, l + 1);
    }
  };

  // Second element of inner_table_op_tail. It runs a nested opt_seq of the FETCH/LIMIT parser and
  // then the isolation parser.
  static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2GeneratedParser.opt_seq(b, l + 1, fetch_limit_clause_parser_, isolation_clause_parser_);
    }
  };

  // Trailing parser of the nested opt_seq: WITH and an isolation level.
  static final GeneratedParserUtilBase.Parser isolation_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return isolation_clause(b, l + 1);
    }
  };

  // Content parser that parenthesized_query_expression hands to p_item.
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
}
