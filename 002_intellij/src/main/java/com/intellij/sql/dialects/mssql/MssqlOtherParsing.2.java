package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlOtherParsing {
  /**
   * Shared parser instance passed to comma_list so each list element is parsed by
   * backup_with_options1_clause_1_0 one level deeper.
   */
  static final GeneratedParserUtilBase.Parser backup_with_options1_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return backup_with_options1_clause_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser backup_with_options2_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return backup_with_options2_clause_1_0(b, l + 1);
    }
  };

  /**
   * backup_log_statement ::= MSSQL_BACKUP backup_log_tail
   */
  public static boolean backup_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_statement")) return false;
    // Cheap lookahead that rejects non-BACKUP input before a marker is opened.
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_BACKUP);
    r = r && backup_log_tail(b, l + 1);
    exit_section_(b, m, MSSQL_BACKUP_LOG_STATEMENT, r);
    return r;
  }

  /**
   * MSSQL_LOG sql_catalog_reference MSSQL_TO backup_device_list backup_log_tail_4 backup_log_tail_5
   */
  static boolean backup_log_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail")) return false;
    if (!nextTokenIs(b, MSSQL_LOG)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOG);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, MSSQL_TO);
    r = r && backup_device_list(b, l + 1);
    r = r && backup_log_tail_4(b, l + 1);
    r = r && backup_log_tail_5(b, l + 1);
    // A null type leaves no node of its own; the tokens belong to the enclosing
    // backup_log_statement node.
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * backup_log_tail_4 ::= mirror_to_clause*
   */
  private static boolean backup_log_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail_4")) return false;
    // c records the offset before each iteration so the guard below can tell whether any input was
    // consumed.
    int c = current_position_(b);
    while (true) {
      if (!mirror_to_clause(b, l + 1)) break;
      // Stops the loop if mirror_to_clause succeeded without consuming tokens, which would
      // otherwise spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "backup_log_tail_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * backup_log_tail_5 ::= backup_with_options2_clause?
   */
  private static boolean backup_log_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_log_tail_5")) return false;
    // Result ignored: the options clause is optional, so absence still leaves the tail valid.
    backup_with_options2_clause(b, l + 1);
    return true;
  }

  /**
   * backup_masterkey_statement ::= MSSQL_BACKUP MSSQL_MASTER MSSQL_KEY to_file_clause encryption_by_password_clause
   */
  public static boolean backup_masterkey_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_masterkey_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_MASTERKEY_STATEMENT, null);
    // The 2 is the pin index: once BACKUP MASTER match, p is true, so the statement node is kept
    // and later parts only report errors instead of failing the whole rule.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_MASTER, MSSQL_KEY);
    p = r;
    r = r && report_error_(b, to_file_clause(b, l + 1));
    // p is checked rather than r so the password clause is still tried after a bad to_file_clause;
    // "&& r" keeps any earlier failure in the result.
    r = p && MssqlDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p reports success once the pinned prefix matched, letting the caller stop
    // trying other BACKUP alternatives even when the tail is broken.
    return r || p;
  }

  /**
   * backup_service_master_key_statement ::= MSSQL_BACKUP MSSQL_SERVICE MSSQL_MASTER MSSQL_KEY to_file_clause encryption_by_password_clause
   */
  public static boolean backup_service_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_service_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BACKUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BACKUP_SERVICE_MASTER_KEY_STATEMENT, null);
    // Pinned at index 2, so BACKUP SERVICE MASTER must match before this rule commits; a plain
    // BACKUP MASTER input fails here and falls to backup_masterkey_statement.
    r = consumeTokens(b, 2, MSSQL_BACKUP, MSSQL_SERVICE, MSSQL_MASTER, MSSQL_KEY);
    p = r;
    r = r && report_error_(b, to_file_clause(b, l + 1));
    r = p && MssqlDdlParsing.encryption_by_password_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * backup_with_options1_clause ::= MSSQL_WITH comma_list<backup_with_options1_clause_1_0>
   */
  static boolean backup_with_options1_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options1_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    // After WITH is consumed p pins the clause, so an empty or malformed option list is reported
    // as an error rather than dropping the WITH.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, backup_with_options1_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * MSSQL_DIFFERENTIAL | backup_general_option
   */
  private static boolean backup_with_options1_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options1_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // DIFFERENTIAL is tried first; if it does not match, the general backup options are tried at
    // the same position.
    r = consumeToken(b, MSSQL_DIFFERENTIAL);
    if (!r) r = backup_general_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * backup_with_options2_clause ::= MSSQL_WITH comma_list<backup_with_options2_clause_1_0>
   */
  static boolean backup_with_options2_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options2_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, backup_with_options2_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * backup_log_specific_option | backup_general_option
   */
  private static boolean backup_with_options2_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_with_options2_clause_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Log-specific options are tried before general ones, so a token accepted by both is parsed as
    // a log-specific option.
    r = backup_log_specific_option(b, l + 1);
    if (!r) r = backup_general_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * begin_conversation_timer_statement ::= MSSQL_BEGIN MSSQL_CONVERSATION MSSQL_TIMER MSSQL_LEFT_PAREN sql_variable_reference MSSQL_RIGHT_PAREN
   * MSSQL_TIMEOUT MSSQL_OP_EQ number
   */
  public static boolean begin_conversation_timer_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_conversation_timer_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BEGIN_CONVERSATION_TIMER_STATEMENT, null);
    // Pinned after BEGIN CONVERSATION, so the shared BEGIN prefix with
    // begin_dialog_conversation_statement does not commit to this rule until the second keyword
    // matches.
    r = consumeTokens(b, 2, MSSQL_BEGIN, MSSQL_CONVERSATION, MSSQL_TIMER, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // Pin -1 means no pin inside this token run; the outer pin from BEGIN CONVERSATION already
    // decides error recovery.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_RIGHT_PAREN, MSSQL_TIMEOUT, MSSQL_OP_EQ)) && r;
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * begin_dialog_conversation_statement ::= MSSQL_BEGIN MSSQL_DIALOG MSSQL_CONVERSATION? sql_variable_reference
   * MSSQL_FROM MSSQL_SERVICE mssql_service_reference MSSQL_TO MSSQL_SERVICE ssq_string (MSSQL_COMMA ssq_string)? (MSSQL_ON MSSQL_CONTRACT mssql_contract_reference)?
   * dialog_with_options_clause?
   */
  public static boolean begin_dialog_conversation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_BEGIN_DIALOG_CONVERSATION_STATEMENT, null);
    // Pinned after BEGIN DIALOG; before that the rule can still fail so the caller may try
    // begin_conversation_timer_statement.
    r = consumeTokens(b, 2, MSSQL_BEGIN, MSSQL_DIALOG);
    p = r;
    // Optional parts return true, so report_error_ here never fires for a missing CONVERSATION
    // keyword.
    r = r && report_error_(b, begin_dialog_conversation_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_FROM, MSSQL_SERVICE)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_TO, MSSQL_SERVICE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, begin_dialog_conversation_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, begin_dialog_conversation_statement_11(b, l + 1)) && r;
    // The last item is not wrapped in report_error_; exit_section_ handles the error for the final
    // element of a pinned sequence.
    r = p && begin_dialog_conversation_statement_12(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * MSSQL_CONVERSATION?
   */
  private static boolean begin_dialog_conversation_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_2")) return false;
    consumeToken(b, MSSQL_CONVERSATION);
    return true;
  }

  /**
   * (MSSQL_COMMA ssq_string)?
   */
  private static boolean begin_dialog_conversation_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_10")) return false;
    begin_dialog_conversation_statement_10_0(b, l + 1);
    return true;
  }

  /**
   * MSSQL_COMMA ssq_string
   */
  private static boolean begin_dialog_conversation_statement_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_10_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // If the comma matches but no string follows, the group fails and the marker rolls the comma
    // back.
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (MSSQL_ON MSSQL_CONTRACT mssql_contract_reference)?
   */
  private static boolean begin_dialog_conversation_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_11")) return false;
    begin_dialog_conversation_statement_11_0(b, l + 1);
    return true;
  }

  /**
   * MSSQL_ON MSSQL_CONTRACT mssql_contract_reference
   */
  private static boolean begin_dialog_conversation_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_11_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means no pin: if CONTRACT is missing after ON the whole optional group rolls back.
    r = consumeTokens(b, 0, MSSQL_ON, MSSQL_CONTRACT);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * dialog_with_options_clause?
   */
  private static boolean begin_dialog_conversation_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "begin_dialog_conversation_statement_12")) return false;
    dialog_with_options_clause(b, l + 1);
    return true;
  }

  /**
   * check_table_tail ::= MSSQL_COMMA check_table_tail_1 MSSQL_COMMA check_table_tail_3
   */
  static boolean check_table_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_tail")) return false;
    // Requires a leading comma, so this tail only applies after the table argument in a
    // parenthesised list.
    if (!nextTokenIs(b, MSSQL_COMMA)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && check_table_tail_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && check_table_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_NOINDEX | number
   */
  private static boolean check_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // NOINDEX is checked before a number; either fills the same slot between the two commas.
    r = consumeToken(b, MSSQL_NOINDEX);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * MSSQL_REPAIR_ALLOW_DATA_LOSS | MSSQL_REPAIR_FAST | MSSQL_REPAIR_REBUILD
   */
  private static boolean check_table_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_table_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_FAST);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_REBUILD);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * checkpoint_statement ::= MSSQL_CHECKPOINT checkpoint_statement_1
   */
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CHECKPOINT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_CHECKPOINT_STATEMENT, null);
    r = consumeToken(b, MSSQL_CHECKPOINT);
    p = r;
    // The number is optional, so after CHECKPOINT this always succeeds.
    r = r && checkpoint_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * number?
   */
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  /**
   * column_or_index_name ::= sql_column_short_reference | sql_index_reference
   */
  static boolean column_or_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_index_name")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The short column reference is tried first; an index reference is only tried if it fails, so
    // a name matching both is taken as a column.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * commit_statement ::= MSSQL_COMMIT commit_statement_1
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    if (!nextTokenIs(b, MSSQL_COMMIT)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_COMMIT_STATEMENT, r);
    return r;
  }

  /**
   * commit_rollback_tail?
   */
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_rollback_tail(b, l + 1);
    return true;
  }

  /**
   * commit_rollback_tail_0 | MSSQL_WORK
   */
  static boolean commit_rollback_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The TRAN/TRANSACTION form is tried before WORK; both are optional for COMMIT via
    // commit_statement_1.
    r = commit_rollback_tail_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * tran_or_transaction (tx_ref_condition mssql_transaction_reference)?
   */
  private static boolean commit_rollback_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = tran_or_transaction(b, l + 1);
    r = r && commit_rollback_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (tx_ref_condition mssql_transaction_reference)?
   */
  private static boolean commit_rollback_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0_1")) return false;
    commit_rollback_tail_0_1_0(b, l + 1);
    return true;
  }

  /**
   * tx_ref_condition mssql_transaction_reference
   */
  private static boolean commit_rollback_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_rollback_tail_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The transaction reference is only parsed after tx_ref_condition matches; otherwise the
    // optional group rolls back and the bare TRAN form stands.
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
