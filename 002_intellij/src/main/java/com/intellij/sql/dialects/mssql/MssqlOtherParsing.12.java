package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlOtherParsing {
  /**
   * An SQL statement that starts a user-defined transaction.
   */
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_BEGIN)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_START_TRANSACTION_STATEMENT, null);
    boolean r = false, p = false;
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_BEGIN);
    // DISTRIBUTED is optional; this helper always returns true whether or not the token was
    // present.
    r = r && start_transaction_statement_1(b, l + 1);
    r = r && tran_or_transaction(b, l + 1);
    p = r; // pin = 3
    r = r && start_transaction_statement_3(b, l + 1);
    // Pin is set after the TRAN/TRANSACTION keyword, so once BEGIN [DISTRIBUTED] TRAN has matched,
    // a failure in the optional tail still yields a statement node with an error rather than
    // rolling back.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p lets a pinned but incomplete statement count as consumed, so callers do not
    // retry other alternatives from the same position.
    return r || p;
  }

  private static boolean start_transaction_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_1")) return false;
    MssqlGeneratedParserUtil.consumeToken(b, MSSQL_DISTRIBUTED);
    return true;
  }

  private static boolean start_transaction_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3")) return false;
    // The result is ignored, so the name and WITH MARK part are entirely optional and never fail
    // the statement.
    start_transaction_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean start_transaction_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = start_transaction_statement_3_0_0(b, l + 1);
    r = r && start_transaction_statement_3_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean start_transaction_statement_3_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The transaction name is tried only after statement recovery succeeds at this point; if it
    // fails, the section rolls back and nothing after TRAN is consumed.
    r = tx_ref_condition(b, l + 1);
    r = r && tx_def_or_variable(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean start_transaction_statement_3_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1")) return false;
    start_transaction_statement_3_0_1_0(b, l + 1);
    return true;
  }

  private static boolean start_transaction_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1_0")) return false;
    boolean r = false, p = false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1 means only WITH must match for this section to be kept; a missing MARK is reported as
    // an error instead of undoing WITH.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_WITH, MSSQL_MARK);
    p = r; // pin = 1
    r = r && start_transaction_statement_3_0_1_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean start_transaction_statement_3_0_1_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_3_0_1_0_2")) return false;
    // The mark description string is optional; its parse result is discarded.
    MssqlGeneratedParserUtil.parseString(b, l + 1);
    return true;
  }

  static boolean statistics_setting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_setting")) return false;
    if (!nextTokenIs(b, MSSQL_STATISTICS)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Each STATISTICS alternative is tried from the same start, since parseTokens with pin 0
    // consumes nothing on failure.
    boolean r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_IO);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_PROFILE);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_TIME);
    if (!r) r = parseTokens(b, 0, MSSQL_STATISTICS, MSSQL_XML);
    // The fallback runs last so that STATISTICS followed by an unknown word is still accepted as
    // an incomplete setting instead of failing.
    if (!r) r = statistics_setting_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean statistics_setting_incomplete(PsiBuilder b, int l) {
    return MssqlGeneratedParser.report_incomplete(b, l + 1, statistics_setting_incomplete_0_0_parser_);
  }

  /**
   * Matches only the STATISTICS keyword, used by the incomplete-setting path to report what
   * follows as missing.
   */
  private static boolean statistics_setting_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_setting_incomplete_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokenFast(b, MSSQL_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint_or_id(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_or_id")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // A table reference is preferred; a bare number is accepted only when no reference parses.
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_name_or_id(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "table_name_or_id")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Same shape as table_constraint_or_id: reference first, then a number.
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean to_file_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "to_file_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_TO)) return false;
    boolean r = false, p = false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // TO must match for the clause to pin; FILE, = and the string are then required but reported
    // as errors when missing.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_TO, MSSQL_FILE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tran_or_transaction(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tran_or_transaction")) return false;
    // The quick check accepts either keyword before any marker is created, so a non-matching token
    // costs no section.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MSSQL_TRAN, MSSQL_TRANSACTION)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // TRANSACTION is tried before TRAN; the two tokens are distinct, so the order only affects
    // which is checked first.
    r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TRANSACTION);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_TRAN);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * A reference to a user-defined transaction name.
   */
  public static boolean transaction_definition(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_definition")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_TRANSACTION_DEFINITION, "<transaction definition>");
    boolean r = MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    // Not pinned, so a failed reference leaves no MSSQL_TRANSACTION_DEFINITION node behind.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean tx_def_or_variable(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // The @variable form is tried first; a plain name falls back to transaction_definition.
    r = tx_def_or_variable_0(b, l + 1);
    if (!r) r = transaction_definition(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tx_def_or_variable_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    r = tx_def_or_variable_0_0(b, l + 1);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tx_def_or_variable_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "tx_def_or_variable_0_0")) return false;
    // The section modifier 8 is passed as a raw flag; the @ token is parsed inside that section.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_AT);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean tx_ref_condition(PsiBuilder b, int l) {
    // Delegates to the shared statement recovery predicate rather than consuming tokens of its
    // own.
    return MssqlGeneratedParser.statement_recover(b, l + 1);
  }

  /**
   * The SQL statement used to set the default database context.
   *
   * [grammar]
   * <use_catalog>
   *   : USE catalog_reference
   *
   * [examples]
   * use AdventureWorks;
   */
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "use_catalog_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_USE)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_USE);
    // Both USE and a catalog reference are required; on failure the section rolls back and no
    // MSSQL_USE_CATALOG_STATEMENT node is made.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /**
   * [grammar]
   * <variable assignment>
   *   : simple_expression compound_op_ext (cursor_value | value_expression)
   */
  public static boolean variable_assignment(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "variable_assignment")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MSSQL_SET_ASSIGNMENT, "<variable assignment>");
    boolean r = false, p = false;
    r = MssqlGeneratedParserUtil.parseSimpleExpression(b, l + 1, 1);
    // Pinning on the left-hand expression keeps the assignment node even when the operator or
    // value is missing.
    p = r; // pin = 1
    // report_error_ records a missing compound operator as an error but lets parsing go on.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlDmlParsing.compound_op_ext(b, l + 1));
    // The value is still parsed when the operator failed, because p is true; its result is ANDed
    // with the earlier r so any failure marks the whole assignment as failed.
    r = p && variable_assignment_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean variable_assignment_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "variable_assignment_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = false;
    // A cursor value is tried before a general expression so the cursor form wins when both could
    // start here.
    r = MssqlPlParsing.cursor_value(b, l + 1);
    if (!r) r = MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean variable_assignment_list(PsiBuilder b, int l) {
    // Comma-separated list of assignments, each parsed through variable_assignment_parser_.
    return MssqlGeneratedParser.comma_list(b, l + 1, variable_assignment_parser_);
  }

  /**
   * Shared lambda wrappers let list and report helpers call rule methods; each adds one to the
   * nesting level as a direct call would.
   */
  static final Parser backup_device_parser_ = (b, l) -> backup_device(b, l + 1);

  static final Parser backup_with_options1_clause_1_0_parser_ = (b, l) -> backup_with_options1_clause_1_0(b, l + 1);
  static final Parser backup_with_options2_clause_1_0_parser_ = (b, l) -> backup_with_options2_clause_1_0(b, l + 1);
  static final Parser dbcc_with_options1_1_0_parser_ = (b, l) -> dbcc_with_options1_1_0(b, l + 1);
  static final Parser dbcc_with_options2_1_0_parser_ = (b, l) -> dbcc_with_options2_1_0(b, l + 1);
  static final Parser dbcc_with_options3_1_0_parser_ = (b, l) -> dbcc_with_options3_1_0(b, l + 1);
  static final Parser dbcc_with_options4_1_0_parser_ = (b, l) -> dbcc_with_options4_1_0(b, l + 1);
  static final Parser dbcc_with_options5_1_0_parser_ = (b, l) -> dbcc_with_options5_1_0(b, l + 1);
  static final Parser dbcc_with_options6_1_0_parser_ = (b, l) -> dbcc_with_options6_1_0(b, l + 1);
  static final Parser dbcc_with_options7_1_0_parser_ = (b, l) -> dbcc_with_options7_1_0(b, l + 1);
  static final Parser dbcc_with_options8_1_0_parser_ = (b, l) -> dbcc_with_options8_1_0(b, l + 1);
  static final Parser dbcc_with_options9_1_0_parser_ = (b, l) -> dbcc_with_options9_1_0(b, l + 1);
  static final Parser dialog_option_parser_ = (b, l) -> dialog_option(b, l + 1);
  static final Parser file_group_or_all_clause_parser_ = (b, l) -> file_group_or_all_clause(b, l + 1);
  static final Parser file_or_filegroup_or_page_parser_ = (b, l) -> file_or_filegroup_or_page(b, l + 1);
  static final Parser file_or_filegroup_parser_ = (b, l) -> file_or_filegroup(b, l + 1);
  static final Parser number_parser_ = (b, l) -> MssqlGeneratedParserUtil.parseNumber(b, l + 1);
  static final Parser restore_database_with_option_parser_ = (b, l) -> restore_database_with_option(b, l + 1);
  static final Parser restore_filelistonly_option_parser_ = (b, l) -> restore_filelistonly_option(b, l + 1);
  static final Parser restore_headeronly_option_parser_ = (b, l) -> restore_headeronly_option(b, l + 1);
  static final Parser restore_labelonly_option_parser_ = (b, l) -> restore_labelonly_option(b, l + 1);
  static final Parser restore_log_with_option_parser_ = (b, l) -> restore_log_with_option(b, l + 1);
  static final Parser restore_operation_option_0_0_parser_ = (b, l) -> restore_operation_option_0_0(b, l + 1);
  static final Parser restore_verifyonly_option_parser_ = (b, l) -> restore_verifyonly_option(b, l + 1);
  static final Parser standard_onoff_setting_parser_ = (b, l) -> standard_onoff_setting(b, l + 1);
  static final Parser statistics_setting_incomplete_0_0_parser_ = (b, l) -> statistics_setting_incomplete_0_0(b, l + 1);
  static final Parser variable_assignment_parser_ = (b, l) -> variable_assignment(b, l + 1);
}
