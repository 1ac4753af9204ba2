package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.decryption_by_password_clause;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.encryption_by_password_clause;
import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.from_file_clause;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlOtherParsing {

  /**
   * Parses "= <number>". The number is not checked against any range here.
   */
  private static boolean restore_monitoring_option_1_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_monitoring_option_1_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // Because MSSQL_OP_EQ is required, a bare option keyword without a value does not match this
    // branch.
    result = consumeToken(builder,MSSQL_OP_EQ);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  final static GeneratedParserUtilBase.Parser restore_operation_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_operation_option_0_0(builder_, level_ + 1);
    }
  };
  static boolean restore_operation_option(PsiBuilder builder, int level) {
    // Each item is MOVE 'logical' TO 'physical'. The separator handling and the empty-list
    // behavior come from comma_list.
    return comma_list(builder, level + 1, restore_operation_option_0_0_parser_);
  }

  private static boolean restore_operation_option_0_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_operation_option_0_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_MOVE);
    result = result && parseString(builder, level + 1);
    result = result && consumeToken(builder, MSSQL_TO);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Tries STOPATMARK first, then STOPAT, then STOPBEFOREMARK. Each keyword is followed by "=", so
   * none of them is a prefix match of another.
   */
  static boolean restore_point_in_time_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option")) return false;
    final PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = restore_point_in_time_option_0(builder, level + 1);
    if (!result) result = restore_point_in_time_option_1(builder, level + 1);
    if (!result) result = restore_point_in_time_option_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // STOPATMARK and STOPBEFOREMARK accept an optional AFTER datetime part, which STOPAT does not.
    result = consumeTokens(builder, 0, MSSQL_STOPATMARK, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    result = result && after_datetime_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_STOPAT, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_point_in_time_option_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_point_in_time_option_2")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_STOPBEFOREMARK, MSSQL_OP_EQ);
    result = result && parseString(builder, level + 1);
    result = result && after_datetime_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static boolean restore_recover_standby_option(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_recover_standby_option")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_RECOVERY);
    if (!result) result = consumeToken(builder, MSSQL_NORECOVERY);
    // STANDBY needs "=" and a file reference, unlike the bare RECOVERY and NORECOVERY keywords.
    if (!result) result = restore_recover_standby_option_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_recover_standby_option_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_recover_standby_option_2")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_STANDBY, MSSQL_OP_EQ);
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_rewindonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_REWINDONLY_STATEMENT, null);
    result = restore_rewindonly_statement_0(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, backup_device_list(builder, level + 1));
    // Runs even when the device list failed, as long as the RESTORE REWINDONLY prefix matched, so
    // the optional WITH clause still gets parsed and the statement node keeps its tail; "result"
    // stays last so the call is never skipped by short-circuit.
    result = pinned && restore_rewindonly_statement_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned, the statement counts as recognized even when later parts failed, so
    // alternatives are not retried and errors are reported inside this node instead.
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    // Pin index 1 means that once RESTORE and REWINDONLY are both consumed, the rest of the
    // section is committed even if parsing fails later.
    result = consumeTokens(builder, 1, MSSQL_RESTORE, MSSQL_REWINDONLY);
    final boolean pinned = result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2")) return false;
    restore_rewindonly_statement_2_0(builder,level+1);
    return true;
  }

  private static boolean restore_rewindonly_statement_2_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    final boolean pinned = result;
    result = result && restore_rewindonly_statement_2_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_rewindonly_statement_2_0_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_rewindonly_statement_2_0_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_UNLOAD);
    if (!result) result = consumeToken(builder, MSSQL_NOUNLOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_service_master_key_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_service_master_key_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_SERVICE_MASTER_KEY_STATEMENT, null);
    // Pin index 2 means the first two tokens must be matched before the section commits; RESTORE
    // alone is not enough to claim the statement, so a RESTORE of some other kind can still be
    // tried.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_SERVICE, MSSQL_MASTER, MSSQL_KEY);
    pinned = result;
    result = result && report_error_(builder, from_file_clause(builder, level + 1));
    // Every clause after the pinned prefix is attempted with "pinned &&" first and "result" last,
    // so one missing clause does not stop the parser from recovering the later ones.
    result = pinned && report_error_(builder, decryption_by_password_clause(builder, level + 1)) && result;
    // The trailing FORCE is optional; its helper always returns true, so it never makes the
    // statement fail.
    result = pinned && restore_service_master_key_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_service_master_key_statement_6(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_service_master_key_statement_6")) return false;
    consumeToken(builder, MSSQL_FORCE);
    return true;
  }

  public static boolean restore_statement_master_key_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_statement_master_key_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_STATEMENT_MASTER_KEY_STATEMENT, null);
    // Needs RESTORE MASTER (pin index 2) before committing, which separates this from RESTORE
    // SERVICE MASTER KEY, where the second token is SERVICE.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_MASTER, MSSQL_KEY);
    pinned = result;
    result = result && report_error_(builder, from_file_clause(builder, level + 1));
    result = pinned && report_error_(builder, decryption_by_password_clause(builder, level + 1)) && result;
    // Unlike the service master key form, this one also requires an encryption password clause
    // after the decryption one.
    result = pinned && report_error_(builder, encryption_by_password_clause(builder, level + 1)) && result;
    result = pinned && restore_statement_master_key_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_statement_master_key_statement_6(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_statement_master_key_statement_6")) return false;
    consumeToken(builder, MSSQL_FORCE);
    return true;
  }

  static boolean restore_tape_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option")) return false;
    final PsiBuilder.Marker marker = enter_section_(builder);
    // Rewind options are tried before unload options. The two sets share no tokens, so the order
    // only changes which branch is tried first.
    boolean result = restore_tape_option_0(builder, level + 1);
    if (!result) result = restore_tape_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_tape_option_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_REWIND);
    if (!result) result = consumeToken(builder, MSSQL_NOREWIND);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean restore_tape_option_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_tape_option_1")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_UNLOAD);
    if (!result) result = consumeToken(builder, MSSQL_NOUNLOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean restore_verifyonly_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_option")) return false;
    boolean result;
    // The alternatives are tried in order and the first match wins, so LOADHISTORY, a plain
    // keyword, is checked before the composite option lists. The pinned flag is always false, so a
    // failed attempt rolls back completely.
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_VERIFYONLY_OPTION, "<restore verifyonly option>");
    result = consumeToken(builder, MSSQL_LOADHISTORY);
    // restore_operation_option is itself a comma list of MOVE 'a' TO 'b' items, so it can consume
    // several MOVE entries before the outer comma list continues.
    if (!result) result = restore_operation_option(builder, level + 1);
    if (!result) result = restore_backupset_option(builder, level + 1);
    if (!result) result = restore_mediaset_option(builder, level + 1);
    if (!result) result = restore_error_management_option(builder, level + 1);
    if (!result) result = restore_monitoring_option(builder, level + 1);
    if (!result) result = restore_tape_option(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  public static boolean restore_verifyonly_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_RESTORE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_RESTORE_VERIFYONLY_STATEMENT, null);
    // Pin index 2 means RESTORE VERIFYONLY must match; after that, a missing FROM or device list
    // is reported as an error inside this statement node.
    result = consumeTokens(builder, 2, MSSQL_RESTORE, MSSQL_VERIFYONLY, MSSQL_FROM);
    pinned = result;
    result = result && report_error_(builder, backup_device_list(builder, level + 1));
    result = pinned && restore_verifyonly_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean restore_verifyonly_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_statement_4")) return false;
    // The WITH clause is optional: the result is ignored and true is returned, so a statement
    // without options still succeeds.
    restore_verifyonly_with_options_clause(builder,level+1);
    return true;
  }

  final static GeneratedParserUtilBase.Parser restore_verifyonly_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_verifyonly_option(builder_, level_ + 1);
    }
  };
  static boolean restore_verifyonly_with_options_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "restore_verifyonly_with_options_clause")) return false;
    // This fast check on the next token avoids opening a marker when there is no WITH.
    if (!nextTokenIs(builder, MSSQL_WITH)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MSSQL_WITH);
    // The clause is pinned on WITH, so "WITH" followed by an invalid option list still yields this
    // clause with an error, not a rollback.
    pinned = result;
    result = result && comma_list(builder, level + 1, restore_verifyonly_option_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean rollback_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollback_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_ROLLBACK)) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MSSQL_ROLLBACK);
    result = result && rollback_statement_1(builder, level + 1);
    // Here the element type is given at exit rather than at entry, and nothing is pinned: if
    // ROLLBACK matches, the tail is optional and the statement always succeeds.
    exit_section_(builder, marker, MSSQL_ROLLBACK_STATEMENT, result);
    return result;
  }

  private static boolean rollback_statement_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "rollback_statement_1")) return false;
    // The tail is optional; its result is ignored.
    commit_rollback_tail(builder,level+1);
    return true;
  }

  public static boolean save_transaction_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "save_transaction_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_SAVE)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_SAVE_TRANSACTION_STATEMENT, null);
    // The statement is pinned only after SAVE and the TRAN/TRANSACTION keyword both match, so a
    // bare SAVE falls through to other rules.
    result = consumeToken(builder, MSSQL_SAVE);
    result = result && tran_or_transaction(builder, level + 1);
    pinned = result;
    result = result && tx_def_or_variable(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean send_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "send_statement")) return false;
    if (!nextTokenIs(builder, MSSQL_SEND)) return false;
    boolean pinned;
    boolean result = false;
    final PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MSSQL_SEND_STATEMENT, null);
    // Commits after SEND ON (pin index 2); the conversation handle has to be a variable reference.
    result = consumeTokens(builder, 2, MSSQL_SEND, MSSQL_ON, MSSQL_CONVERSATION);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The MESSAGE TYPE part is optional, so send_statement_4 always returns true; report_error_
    // wraps it only to keep the pattern uniform with the other clauses.
    result = pinned && report_error_(builder, send_statement_4(builder, level + 1)) && result;
    result = pinned && send_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean send_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "send_statement_4")) return false;
    // The result is ignored: when MESSAGE TYPE is absent, the inner section rolls back and parsing
    // goes on to the message body.
    send_statement_4_0(builder,level+1);
    return true;
  }

  private static boolean send_statement_4_0(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "send_statement_4_0")) return false;
    boolean result;
    final PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeTokens(builder, 0, MSSQL_MESSAGE, MSSQL_TYPE);
    result = result && parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
