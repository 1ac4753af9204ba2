package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDmlParsing {
  static final Parser comma_or_paren_parser_ = (b, l) -> comma_or_paren(b, l + 1);
  static final Parser order_expression_parser_ = (b, l) -> order_expression(b, l + 1);
  static final Parser parenthesized_join_expression_1_0_parser_ = (b, l) -> SqlGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
  static final Parser row_constructor_parser_ = (b, l) -> row_constructor(b, l + 1);

  /*
  order_by_clause
  : ORDER BY comma_list(order_expression)
  ;
  */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER consumed with pin index 1: once ORDER matches, a missing BY is reported as an error
    // instead of failing the rule. So the clause node still appears for "ORDER" alone.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_ORDER_BY_CLAUSE, null);
    r = consumeTokens(b, 1, MYSQL_ORDER, MYSQL_BY);
    p = r;
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    // Once pinned (p), the rule reports success even if the list after ORDER BY failed; the error
    // sits inside the node so the caller keeps going.
    return r || p;
  }

  /*
  order_expression
  : value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  ;
  */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    // A plain section: if any step fails, the builder rolls back to this marker, so a failed value
    // expression consumes nothing.
    Marker m = enter_section_(b);
    boolean r;
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    // The result is ignored, so this optional group always succeeds whether or not ASC or DESC is
    // present.
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC|DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_ASC);
    if (!r) r = consumeToken(b, MYSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS ( FIRST | LAST )
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NULLS with neither FIRST nor LAST makes the whole group fail and roll back, leaving NULLS
    // unconsumed.
    r = consumeToken(b, MYSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST|LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = consumeToken(b, MYSQL_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  other_handler_statement
  : HANDLER table_reference handler_statement_clause
  ;
  */
  public static boolean other_handler_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_STATEMENT, null);
    r = consumeToken(b, MYSQL_HANDLER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned only after the table reference, so "HANDLER" with no valid table fails and rolls
    // back, while a bad trailing clause still yields a HANDLER node.
    p = r;
    r = r && handler_statement_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  parenthesized_join_expression
  : LEFT_PAREN p_item(paren_content_q_or_j) RIGHT_PAREN
  ;
  */
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    // The right paren is tried even when the inner content failed, as long as the left paren
    // pinned. This lets recovery close the parenthesis instead of leaving it dangling.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  partition_clause
  : PARTITION p_list(partition_ref)
  ;
  */
  public static boolean partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r, p;
    // A left-attached section: the node is joined to the element completed just before PARTITION
    // rather than starting at PARTITION.
    Marker m = enter_section_(b, l, _LEFT_INNER_, MYSQL_PARTITION_CLAUSE, null);
    r = consumeToken(b, MYSQL_PARTITION);
    p = r;
    r = r && MysqlGeneratedParser.p_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  procedure_clause
  : PROCEDURE database_function
  ;
  */
  public static boolean procedure_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PROCEDURE_CLAUSE, null);
    r = consumeToken(b, MYSQL_PROCEDURE);
    p = r;
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  replace_dml_instruction
  : insert_dml_instruction_base
  ;
  */
  public static boolean replace_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_dml_instruction")) return false;
    boolean r;
    // The frame name is what error messages show when this rule fails.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DML_INSTRUCTION, "<replace dml instruction>");
    r = insert_dml_instruction_base(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  replace_statement
  : REPLACE (LOW_PRIORITY | DELAYED)? replace_dml_instruction
  ;
  */
  public static boolean replace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REPLACE)) return false;
    boolean r, p;
    // REPLACE builds the same node type as INSERT and shares insert_dml_instruction_base.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INSERT_STATEMENT, null);
    r = consumeToken(b, MYSQL_REPLACE);
    r = r && replace_statement_1(b, l + 1);
    // The pin comes after the optional modifier, so "REPLACE" alone still builds the statement
    // node with an error.
    p = r;
    r = r && replace_dml_instruction(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | DELAYED)?
  private static boolean replace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_statement_1")) return false;
    replace_statement_1_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | DELAYED
  private static boolean replace_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "replace_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_DELAYED);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  row_constructor
  : empty_paren_expression
  | value_paren_expression
  | custom_reference_expression
  ;
  */
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // This step always succeeds and sets the pin before any alternative runs. So the rule returns
    // true even when none of the three forms matches, and an error is reported in its place.
    r = row_constructor_0(b, l + 1);
    p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // empty_paren_expression | value_paren_expression | custom_reference_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The empty parens are tried first so "()" is not handed to value_paren_expression.
    r = empty_paren_expression(b, l + 1);
    if (!r) r = MysqlExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = parseCustomReferenceExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  row_constructor_list
  : row_constructor (comma_or_paren row_constructor)*
  ;
  */
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    p = r;
    // Rows may be separated by a comma or a parenthesis, e.g. "(1),(2)" and "(1)(2)" both parse as
    // lists.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /*
  select_alias_condition
  :
  {
  !((reservedKeywordCondition(b, l + 1) || consumeTokenFast(b, FOR) || consumeTokenFast(b, FROM) || consumeTokenFast(b, INTO) || consumeTokenFast(b, LIMIT) || consumeTokenFast(b, LOCK) || consumeTokenFast(b, ON) || consumeTokenFast(b, ORDER) || consumeTokenFast(b, PROCEDURE) || consumeTokenFast(b, UNION) || consumeTokenFast(b, WITH)))
  }?
  ;
  */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    // Negative lookahead: on exit the section rolls back whatever it consumed, so the keyword
    // checks below never advance the builder.
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reservedKeywordCondition(b, l + 1) || consumeTokenFast(b, FOR) || consumeTokenFast(b, FROM) || consumeTokenFast(b, INTO) || consumeTokenFast(b, LIMIT) || consumeTokenFast(b, LOCK) || consumeTokenFast(b, ON) || consumeTokenFast(b, ORDER) || consumeTokenFast(b, PROCEDURE) || consumeTokenFast(b, UNION) || consumeTokenFast(b, WITH)
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An alias may not be a reserved keyword or a word that starts the next clause. In "SELECT a
    // FROM t", FROM is therefore never taken as the alias of a.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_FOR);
    if (!r) r = consumeTokenFast(b, MYSQL_FROM);
    if (!r) r = consumeTokenFast(b, MYSQL_INTO);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(b, MYSQL_ON);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(b, MYSQL_UNION);
    if (!r) r = consumeTokenFast(b, MYSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  select_alias_definition
  : AS? select_alias_condition identifier
  ;
  */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // Left section: the node starts at the element completed just before it, so the aliased
    // expression ends up inside the alias definition.
    Marker m = enter_section_(b, l, _LEFT_, MYSQL_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // AS is optional; its absence is not an error.
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /*
  select_clause
  : SELECT select_option* select_target_list
  ;
  */
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SELECT_CLAUSE, null);
    r = consumeToken(b, MYSQL_SELECT);
    p = r;
    // A failing select option is reported, but the target list is still parsed because the rule is
    // already pinned on SELECT.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option*
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!select_option(b, l + 1)) break;
      // Stops the loop when select_option succeeds without consuming anything. Without this an
      // empty match would repeat forever.
      if (!empty_element_parsed_guard_(b, "select_clause_1", c)) break;
    }
    return true;
  }

  /*
  select_extra_option
  : HIGH_PRIORITY
  | select_extra_option_1
  | STRAIGHT_JOIN
  | SQL_SMALL_RESULT
  | SQL_BIG_RESULT
  | SQL_BUFFER_RESULT
  | SQL_CACHE
  | SQL_NO_CACHE
  | SQL_CALC_FOUND_ROWS
  ;
  */
  static boolean select_extra_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_extra_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    if (!r) r = select_extra_option_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeToken(b, MYSQL_SQL_SMALL_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BIG_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_BUFFER_RESULT);
    if (!r) r = consumeToken(b, MYSQL_SQL_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_NO_CACHE);
    if (!r) r = consumeToken(b, MYSQL_SQL_CALC_FOUND_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_STATEMENT_TIME OP_EQ number
  private static boolean select_extra_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_extra_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin index 0 means MAX_STATEMENT_TIME and "=" must both be present; otherwise nothing is
    // consumed and the next alternative is tried.
    r = consumeTokens(b, 0, MYSQL_MAX_STATEMENT_TIME, MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  select_into_clause
  : select_into_clause_0
  | select_into_clause_1
  | into_variable_inner
  ;
  */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    // All three alternatives start with INTO, so this check rejects other input before any marker
    // is created.
    if (!nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OUTFILE is tried first; each failed alternative rolls back to INTO so the next one starts
    // from the same position.
    r = select_into_clause_0(b, l + 1);
    if (!r) r = select_into_clause_1(b, l + 1);
    if (!r) r = into_variable_inner(b, l + 1);
    // The node type is assigned on exit, so the clause node is only built when one of the
    // alternatives matched.
    exit_section_(b, m, MYSQL_SELECT_INTO_CLAUSE, r);
    return r;
  }

  // INTO OUTFILE STRING_VALUE select_into_clause_0_3 import_export_options
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_OUTFILE);
    r = r && parseString(b, l + 1);
    r = r && select_into_clause_0_3(b, l + 1);
    r = r && import_export_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
