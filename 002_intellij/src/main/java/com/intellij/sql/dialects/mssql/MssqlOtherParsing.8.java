package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlDdlParsing.setuser_statement;
import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.select_target_list;
import static com.intellij.sql.dialects.mssql.MssqlDmlParsing.where_clause;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

public class MssqlOtherParsing {
  /**
   * These Parser objects wrap rules as callbacks for comma_list. They add one nesting level per
   * item so recursion_guard_ depth stays consistent with direct calls.
   */
  static final Parser file_or_filegroup_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return file_or_filegroup(builder_, level_ + 1);
    }
  };

  static final Parser restore_database_with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return restore_database_with_option(builder_, level_ + 1);
    }
  };

  private static boolean kill_statement_1_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "kill_statement_1_2_1")) return false;
    // Optional WITH STATUSONLY: parseTokens with pin 0 consumes the pair only when both match, and
    // the rule always reports success.
    parseTokens(builder_, 0, MSSQL_WITH, MSSQL_STATUSONLY);
    return true;
  }

  // MIRROR TO clause
  public static boolean mirror_to_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "mirror_to_clause")) return false;
    if (!nextTokenIs(builder_, MSSQL_MIRROR)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_MIRROR_TO_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Once MIRROR TO is consumed the clause is pinned. A missing backup device list still yields a
    // MSSQL_MIRROR_TO_CLAUSE node and true, with the error left inside it.
    result_ = consumeTokens(builder_, 1, MSSQL_MIRROR, MSSQL_TO);
    pinned_ = result_;
    result_ = result_ && backup_device_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // move_conversation_statement
  //     : MOVE CONVERSATION conversation_handle_variable TO group_handle_variable
  public static boolean move_conversation_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "move_conversation_statement")) return false;
    if (!nextTokenIs(builder_, MSSQL_MOVE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_MOVE_CONVERSATION_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // The 2 passed to consumeTokens is the pin position within the token run. It lets recovery
    // keep MOVE CONVERSATION as one unit before pinned_ takes over for the rest.
    result_ = consumeTokens(builder_, 2, MSSQL_MOVE, MSSQL_CONVERSATION);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE));
    // Pin on MOVE CONVERSATION means every later element runs even when an earlier one failed, so
    // errors for a missing handle, TO or group variable are all reported while the statement node
    // is still built. The result is ANDed last so the parse still runs after a failure.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_TO)) && result_;
    result_ = pinned_ && parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean other_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "other_statement")) return false;
    // _COLLAPSE_ lets the child statement node stand in place of a wrapper MSSQL_OTHER_STATEMENT
    // node. The "<other statement>" label is what error messages show when no alternative matches.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, MSSQL_OTHER_STATEMENT, "<other statement>");
    boolean result_ = false;
    // Alternatives are tried in order and the first success wins. Pinned alternatives return true
    // once their leading keywords match, so their order matters. The RESTORE forms share the
    // RESTORE prefix; restore_database_statement only commits after RESTORE DATABASE, so the LOG
    // and *ONLY variants that follow are still reachable when the second keyword differs.
    result_ = checkpoint_statement(builder_, level_ + 1);
    if (!result_) result_ = dbcc_statement(builder_, level_ + 1);
    if (!result_) result_ = kill_statement(builder_, level_ + 1);
    if (!result_) result_ = reconfigure_statement(builder_, level_ + 1);
    if (!result_) result_ = shutdown_statement(builder_, level_ + 1);
    if (!result_) result_ = print_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_database_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_log_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_certificate_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_masterkey_statement(builder_, level_ + 1);
    if (!result_) result_ = backup_service_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_statement_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_service_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_database_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_log_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_filelistonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_headeronly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_labelonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_rewindonly_statement(builder_, level_ + 1);
    if (!result_) result_ = restore_verifyonly_statement(builder_, level_ + 1);
    if (!result_) result_ = use_catalog_statement(builder_, level_ + 1);
    if (!result_) result_ = set_statement(builder_, level_ + 1);
    if (!result_) result_ = start_transaction_statement(builder_, level_ + 1);
    if (!result_) result_ = commit_statement(builder_, level_ + 1);
    if (!result_) result_ = rollback_statement(builder_, level_ + 1);
    if (!result_) result_ = save_transaction_statement(builder_, level_ + 1);
    if (!result_) result_ = begin_conversation_timer_statement(builder_, level_ + 1);
    if (!result_) result_ = begin_dialog_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = end_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = get_transmission_status_statement(builder_, level_ + 1);
    if (!result_) result_ = get_conversation_group_statement(builder_, level_ + 1);
    if (!result_) result_ = move_conversation_statement(builder_, level_ + 1);
    if (!result_) result_ = receive_statement(builder_, level_ + 1);
    if (!result_) result_ = send_statement(builder_, level_ + 1);
    if (!result_) result_ = setuser_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // 'PRINT' value_expression
  public static boolean print_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "print_statement")) return false;
    // This statement is not pinned. A PRINT without a valid expression rolls back entirely, so
    // other_statement goes on to try later alternatives.
    if (!nextTokenIs(builder_, MSSQL_PRINT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_PRINT);
    result_ = result_ && value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, MSSQL_PRINT_STATEMENT, result_);
    return result_;
  }

  // receive_statement
  //     : RECEIVE (TOP value_expression)? select_target_list FROM queue_reference (INTO variable_reference)? where_clause?
  public static boolean receive_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement")) return false;
    if (!nextTokenIs(builder_, MSSQL_RECEIVE)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_RECEIVE_STATEMENT, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, MSSQL_RECEIVE);
    result_ = result_ && receive_statement_1(builder_, level_ + 1);
    // The pin is placed after the optional TOP part, not after RECEIVE alone. Since
    // receive_statement_1 always returns true, a consumed RECEIVE is enough to pin the statement.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, select_target_list(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MSSQL_FROM)) && result_;
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, MSSQL_QUEUE_REFERENCE)) && result_;
    // The optional INTO part always succeeds, so report_error_ here never adds a message. It is
    // still wrapped so the chain keeps the same pinned-sequence shape as the required elements.
    result_ = pinned_ && report_error_(builder_, receive_statement_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && receive_statement_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (TOP value_expression)?
  private static boolean receive_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_1")) return false;
    // The result is ignored on purpose. A RECEIVE without TOP is valid, and a partially matched
    // TOP rolls back inside receive_statement_1_0.
    receive_statement_1_0(builder_, level_ + 1);
    return true;
  }

  // TOP value_expression
  private static boolean receive_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, MSSQL_TOP);
    result_ = result_ && value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (INTO variable_reference)?
  private static boolean receive_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_5")) return false;
    receive_statement_5_0(builder_, level_ + 1);
    return true;
  }

  // INTO variable_reference
  private static boolean receive_statement_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_5_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, MSSQL_INTO);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // where_clause?
  private static boolean receive_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "receive_statement_6")) return false;
    // The WHERE clause is optional, and its absence never fails the RECEIVE statement.
    where_clause(builder_, level_ + 1);
    return true;
  }

  // RECONFIGURE (WITH OVERRIDE)?
  public static boolean reconfigure_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "reconfigure_statement")) return false;
    if (!nextTokenIs(builder_, MSSQL_RECONFIGURE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_RECONFIGURE);
    result_ = result_ && reconfigure_statement_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, MSSQL_RECONFIGURE_STATEMENT, result_);
    return result_;
  }

  // (WITH OVERRIDE)?
  private static boolean reconfigure_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "reconfigure_statement_1")) return false;
    // Optional WITH OVERRIDE. It always returns true, so RECONFIGURE alone is a complete
    // statement.
    parseTokens(builder_, 0, MSSQL_WITH, MSSQL_OVERRIDE);
    return true;
  }

  // FILE EQ NUMBER | PASSWORD EQ STRING
  static boolean restore_backupset_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option")) return false;
    // A quick lookahead on FILE or PASSWORD rejects other tokens before any marker is created.
    // This keeps failed attempts inside option lists cheap.
    if (!nextTokenIs(builder_, "", MSSQL_FILE, MSSQL_PASSWORD)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = restore_backupset_option_0(builder_, level_ + 1);
    if (!result_) result_ = restore_backupset_option_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FILE EQ NUMBER
  private static boolean restore_backupset_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Pin 0 means no partial pin: if FILE is present but EQ or the number is missing, the section
    // rolls back and the PASSWORD branch is tried.
    result_ = consumeTokens(builder_, 0, MSSQL_FILE, MSSQL_OP_EQ);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PASSWORD EQ STRING
  private static boolean restore_backupset_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_backupset_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, MSSQL_PASSWORD, MSSQL_OP_EQ);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // RESTORE DATABASE catalog_reference
  //     (FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup))?
  //     (FROM backup_device_list)?
  //     restore_database_with_options_clause?
  public static boolean restore_database_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement")) return false;
    if (!nextTokenIs(builder_, MSSQL_RESTORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_RESTORE_DATABASE_STATEMENT, null);
    // The statement pins after RESTORE DATABASE. Every optional part after the catalog reference
    // is tried even if the reference is missing, so an incomplete statement is still one
    // MSSQL_RESTORE_DATABASE_STATEMENT node.
    result_ = consumeTokens(builder_, 2, MSSQL_RESTORE, MSSQL_DATABASE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_CATALOG_REFERENCE));
    result_ = pinned_ && report_error_(builder_, restore_database_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, restore_database_statement_4(builder_, level_ + 1)) && result_;
    result_ = pinned_ && restore_database_statement_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup))?
  private static boolean restore_database_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3")) return false;
    restore_database_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // FROM DATABASE_SNAPSHOT EQ catalog_reference | comma_list(file_or_filegroup)
  private static boolean restore_database_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // The snapshot form is tried first because it also starts with FROM. If it fails, its section
    // rolls back so FROM can still be read by the backup device part
    // (restore_database_statement_4).
    result_ = restore_database_statement_3_0_0(builder_, level_ + 1);
    // Both alternatives of the optional group may fail. Then nothing is consumed, and
    // restore_database_statement_3 still returns true.
    if (!result_) result_ = comma_list(builder_, level_ + 1, file_or_filegroup_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FROM DATABASE_SNAPSHOT EQ catalog_reference
  private static boolean restore_database_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_3_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, MSSQL_FROM, MSSQL_DATABASE_SNAPSHOT, MSSQL_OP_EQ);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CATALOG_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (FROM backup_device_list)?
  private static boolean restore_database_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_4")) return false;
    restore_database_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // FROM backup_device_list
  private static boolean restore_database_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, MSSQL_FROM);
    result_ = result_ && backup_device_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // restore_database_with_options_clause?
  private static boolean restore_database_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_statement_5")) return false;
    // The WITH options clause is optional. It is pinned internally, so a WITH with a broken option
    // list is still consumed and reported there rather than failing here.
    restore_database_with_options_clause(builder_, level_ + 1);
    return true;
  }

  // restore_recover_standby_option
  //     | restore_general_option
  //     | KEEP_REPLICATION
  //     | KEEP_CDC
  //     | ENABLE_BROKER
  //     | ERROR_BROKER_CONVERSATIONS
  //     | NEW_BROKER
  //     | PARTIAL
  //     | RECOVERY
  //     | NORECOVERY
  //     | restore_point_in_time_option
  static boolean restore_database_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_with_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Alternatives are ordered. The option subparsers come before the plain keywords, so a keyword
    // they also accept, such as RECOVERY, is taken by them first if they start with it.
    result_ = restore_recover_standby_option(builder_, level_ + 1);
    if (!result_) result_ = restore_general_option(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, MSSQL_KEEP_REPLICATION);
    if (!result_) result_ = consumeToken(builder_, MSSQL_KEEP_CDC);
    if (!result_) result_ = consumeToken(builder_, MSSQL_ENABLE_BROKER);
    if (!result_) result_ = consumeToken(builder_, MSSQL_ERROR_BROKER_CONVERSATIONS);
    if (!result_) result_ = consumeToken(builder_, MSSQL_NEW_BROKER);
    if (!result_) result_ = consumeToken(builder_, MSSQL_PARTIAL);
    if (!result_) result_ = consumeToken(builder_, MSSQL_RECOVERY);
    if (!result_) result_ = consumeToken(builder_, MSSQL_NORECOVERY);
    if (!result_) result_ = restore_point_in_time_option(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WITH restore_database_with_option (COMMA restore_database_with_option)*
  static boolean restore_database_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_database_with_options_clause")) return false;
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_WITH);
    // Pinned on WITH, so a WITH with no valid option still counts as the clause, with an error.
    // That keeps a trailing WITH from failing the enclosing RESTORE statement.
    pinned_ = result_; // pin = 1
    // comma_list calls restore_database_with_option_parser_, which passes level_ + 1 again so each
    // list item stays under the recursion guard depth.
    result_ = result_ && comma_list(builder_, level_ + 1, restore_database_with_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BUFFERCOUNT EQ NUMBER
  //     | MAXTRANSFERSIZE EQ NUMBER
  static boolean restore_datatransfer_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_datatransfer_option")) return false;
    // Lookahead restricted to the two keywords that start the options. Input such as BLOCKSIZE
    // fails immediately without consuming anything.
    if (!nextTokenIs(builder_, "", MSSQL_BUFFERCOUNT, MSSQL_MAXTRANSFERSIZE)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = restore_datatransfer_option_0(builder_, level_ + 1);
    if (!result_) result_ = restore_datatransfer_option_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BUFFERCOUNT EQ NUMBER
  private static boolean restore_datatransfer_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "restore_datatransfer_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, MSSQL_BUFFERCOUNT, MSSQL_OP_EQ);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
