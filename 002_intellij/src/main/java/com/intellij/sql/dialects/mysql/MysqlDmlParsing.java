package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class MysqlDmlParsing {
  /**
   * Wraps the recovery predicate as a Parser object so it can be passed to exit_section_. The
   * level is increased by one so the recursion guard keeps counting depth.
   */
  static final GeneratedParserUtilBase.Parser comma_or_paren_tail_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren_tail_recover(b, l + 1);
    }
  };
  /**
   * Wraps value_expression as a Parser for comma_list, with the level increased by one for the
   * recursion guard.
   */
  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  /**
   * Optional ALL or DISTINCT. This always succeeds unless the recursion guard trips, because the
   * inner result is ignored.
   */
  static boolean all_distinct(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct")) return false;
    all_distinct_0(b, l + 1);
    return true;
  }

  private static boolean all_distinct_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "all_distinct_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DISTINCT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CALL followed by a function call. The statement node is marked only when both parts succeed.
   */
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "call_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CALL)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CALL);
    r = r && SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, true, true);
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CALL_STATEMENT, r);
    return r;
  }

  /**
   * ALLOW_VARIABLES is switched on only for the column list and cleared after it. The clear runs
   * only when the earlier steps succeed. The column list itself is optional, so an empty list
   * still succeeds.
   */
  static boolean columns_and_variables(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "columns_and_variables")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.setOn(b, l + 1, "ALLOW_VARIABLES");
    r = r && columns_and_variables_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.clearIfOn(b, l + 1, "ALLOW_VARIABLES");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean columns_and_variables_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "columns_and_variables_1")) return false;
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * A single table followed by an optional comma-joined continuation.
   */
  static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = from_table(b, l + 1);
    r = r && comma_join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_join_expression_1")) return false;
    left_comma_join_expression(b, l + 1);
    return true;
  }

  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_COMMA)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_0(b, l + 1);
    r = r && comma_or_paren_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_or_paren_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    if (!r) r = comma_or_paren_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Lookahead section (modifier 8): the '(' is tested, then the position is restored. Because the
   * branch is pinned on that test, it returns true once a '(' is seen, even when the comma check
   * after it fails. The missing comma is then reported at the section end instead of making the
   * whole alternative fail.
   */
  private static boolean comma_or_paren_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = comma_or_paren_0_1_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean comma_or_paren_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_0_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * An empty section whose only job is to attach the recovery predicate. When an error occurs
   * after the comma or paren, tokens are skipped while the predicate holds, so parsing can resume
   * at the next '(', comma, paren or semicolon.
   */
  static boolean comma_or_paren_tail(PsiBuilder b, int l) {
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    SqlGeneratedParserUtil.exit_section_(b, l, m, true, false, comma_or_paren_tail_recover_parser_);
    return true;
  }

  /**
   * Recovery predicate: true only while the next token is neither '(' nor a comma, paren or
   * semicolon. Both checks are negative lookaheads (modifier 16), so nothing is consumed here.
   */
  static boolean comma_or_paren_tail_recover(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = comma_or_paren_tail_recover_0(b, l + 1);
    r = r && comma_or_paren_tail_recover_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean comma_or_paren_tail_recover_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !SqlGeneratedParserUtil.consumeTokenFast(b, MysqlTypes.MYSQL_LEFT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean comma_or_paren_tail_recover_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_or_paren_tail_recover_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !SqlGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Matches "CROSS JOIN", "INNER JOIN" or a bare "JOIN". All three are treated the same way here.
   */
  static boolean cross_join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CROSS, MysqlTypes.MYSQL_JOIN);
    if (!r) r = cross_join_op_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cross_join_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = cross_join_op_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean cross_join_op_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cross_join_op_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INNER);
    return true;
  }

  /**
   * Two ordered forms. The FROM-first form is tried first. The table-list form is tried only when
   * the input does not start with FROM, since the first alternative is pinned as soon as FROM is
   * consumed.
   */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DML_INSTRUCTION, "<delete dml instruction>");
    boolean r = delete_dml_instruction_0(b, l + 1);
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Pinned on the FROM clause. Once "FROM ..." is parsed, this alternative is kept and the USING,
   * WHERE and tail parts report their own errors, so the table-list-first alternative is never
   * tried.
   */
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = delete_from_clause(b, l + 1);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_0_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_dml_instruction_0_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_1")) return false;
    delete_using_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  private static boolean delete_dml_instruction_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_0_3")) return false;
    inner_table_op_tail(b, l + 1);
    return true;
  }

  /**
   * Table-list-first form: "DELETE t1, t2 FROM <table references> [WHERE]". It is pinned on the
   * table list, so a missing FROM is reported rather than failing the statement.
   */
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MysqlOtherParsing.table_ref_list(b, l + 1);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_from2_clause(b, l + 1));
    r = p && delete_dml_instruction_1_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_dml_instruction_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction_1_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /**
   * FROM for the table-list-first delete. Unlike delete_from_clause, it takes full table
   * references, including joins.
   */
  public static boolean delete_from2_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from2_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FROM)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_FROM_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FROM);
    boolean p = r; // pin = 1
    r = r && table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_FROM)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_FROM_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FROM);
    boolean p = r; // pin = 1
    r = r && delete_from_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_from_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = delete_from_clause_1_0(b, l + 1);
    if (!r) r = MysqlOtherParsing.table_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean delete_from_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = table_or_table_alias(b, l + 1);
    r = r && delete_from_clause_1_0_1(b, l + 1);
    r = r && delete_from_clause_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean delete_from_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /**
   * Negative lookahead on a comma. "FROM t1" matches this single-table form, but "FROM t1, t2"
   * fails here and falls through to table_ref_list.
   */
  private static boolean delete_from_clause_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause_1_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r = !SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * The pin counts DELETE and the always-successful LOW_PRIORITY step, so consuming DELETE commits
   * the rule. Later problems become reported errors instead of backtracking. The modifiers are
   * only accepted in the order LOW_PRIORITY, QUICK, IGNORE.
   */
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DELETE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DELETE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELETE);
    r = r && delete_statement_1(b, l + 1);
    boolean p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, delete_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, delete_statement_3(b, l + 1)) && r;
    r = p && delete_dml_instruction(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOW_PRIORITY);
    return true;
  }

  private static boolean delete_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_QUICK);
    return true;
  }

  private static boolean delete_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    return true;
  }

  public static boolean delete_using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_USING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DELETE_USING_CLAUSE, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_USING);
    boolean p = r; // pin = 1
    r = r && table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are tried in order and the first match wins. Most of them check their leading
   * keyword first, so a failed alternative consumes nothing.
   */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, MysqlTypes.MYSQL_DML_STATEMENT, "<dml statement>");
    boolean r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = replace_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = handler_statement(b, l + 1);
    if (!r) r = load_data_statement(b, l + 1);
    if (!r) r = load_xml_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * DO followed by one or more comma-separated value expressions.
   */
  public static boolean do_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "do_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DO)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DO);
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_DO_STATEMENT, r);
    return r;
  }
}
