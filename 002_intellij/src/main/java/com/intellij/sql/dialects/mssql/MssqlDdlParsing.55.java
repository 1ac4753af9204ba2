package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Hand-edits here must keep each method's contract: return false with the builder rolled back, or
 * true once input is consumed or pinned.
 */
public class MssqlDdlParsing {

  // SUCCESSFUL_LOGIN_GROUP | LOGOUT_GROUP | ... | DATABASE_MIRRORING_LOGIN_GROUP | TRACE_CHANGE_GROUP
  static boolean server_level_audit_action_group(PsiBuilder b, int l) {
    // Each nested call passes l + 1, so the guard gives up on this rule once the nesting depth
    // limit is reached.
    if (!recursion_guard_(b, l, "server_level_audit_action_group")) return false;
    // A plain section: if no alternative matches, exit_section_ with a false result rolls the
    // builder back so the next caller sees untouched input.
    Marker m = enter_section_(b);
    boolean result = consumeToken(b, MSSQL_SUCCESSFUL_LOGIN_GROUP);
    if (!result) result = consumeToken(b, MSSQL_LOGOUT_GROUP);
    if (!result) result = consumeToken(b, MSSQL_FAILED_LOGIN_GROUP);
    if (!result) result = consumeToken(b, MSSQL_LOGIN_CHANGE_PASSWORD_GROUP);
    if (!result) result = consumeToken(b, MSSQL_APPLICATION_ROLE_CHANGE_PASSWORD_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_ROLE_MEMBER_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_ROLE_MEMBER_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_BACKUP_RESTORE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DBCC_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_OPERATION_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OPERATION_GROUP);
    if (!result) result = consumeToken(b, MSSQL_AUDIT_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_STATE_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_OBJECT_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_PRINCIPAL_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OBJECT_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_PRINCIPAL_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SCHEMA_OBJECT_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_PRINCIPAL_IMPERSONATION_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_PRINCIPAL_IMPERSONATION_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_OBJECT_OWNERSHIP_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OWNERSHIP_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OBJECT_OWNERSHIP_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SCHEMA_OBJECT_OWNERSHIP_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_PERMISSION_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SERVER_OBJECT_PERMISSION_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_PERMISSION_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OBJECT_PERMISSION_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SCHEMA_OBJECT_PERMISSION_CHANGE_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_OBJECT_ACCESS_GROUP);
    if (!result) result = consumeToken(b, MSSQL_SCHEMA_OBJECT_ACCESS_GROUP);
    if (!result) result = consumeToken(b, MSSQL_BROKER_LOGIN_GROUP);
    if (!result) result = consumeToken(b, MSSQL_DATABASE_MIRRORING_LOGIN_GROUP);
    if (!result) result = consumeToken(b, MSSQL_TRACE_CHANGE_GROUP);
    exit_section_(b, m, null, result);
    return result;
  }

  // language_specific_auth_clause | language_specific_encryption_clause | message_forwarding_option
  static boolean service_broker_lang_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_broker_lang_option")) return false;
    Marker m = enter_section_(b);
    boolean result = language_specific_auth_clause(b, l + 1);
    if (!result) result = language_specific_encryption_clause(b, l + 1);
    if (!result) result = message_forwarding_option(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  // ENABLE_BROKER | NEW_BROKER | ERROR_BROKER_CONVERSATIONS
  static boolean service_broker_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_broker_option")) return false;
    Marker m = enter_section_(b);
    boolean result = consumeToken(b, MSSQL_ENABLE_BROKER);
    if (!result) result = consumeToken(b, MSSQL_NEW_BROKER);
    if (!result) result = consumeToken(b, MSSQL_ERROR_BROKER_CONVERSATIONS);
    exit_section_(b, m, null, result);
    return result;
  }

  // [FORCE] REGENERATE | WITH (OLD_ACCOUNT | NEW_ACCOUNT) '=' STR COMMA OLD_PASSWORD '=' STR
  static boolean service_master_key_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_master_key_instruction")) return false;
    Marker m = enter_section_(b);
    boolean result = service_master_key_instruction_0(b, l + 1);
    if (!result) result = service_master_key_instruction_1(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  // [FORCE] REGENERATE
  private static boolean service_master_key_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_master_key_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean result = service_master_key_instruction_0_0(b, l + 1);
    result = result && consumeToken(b, MSSQL_REGENERATE);
    exit_section_(b, m, null, result);
    return result;
  }

  // [FORCE]
  private static boolean service_master_key_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_master_key_instruction_0_0")) return false;
    // Optional FORCE, so this always returns true. With WITH next, the REGENERATE check in the
    // caller fails and its section rolls back, letting the WITH branch run.
    consumeToken(b, MSSQL_FORCE);
    return true;
  }

  // WITH (OLD_ACCOUNT | NEW_ACCOUNT) '=' STR COMMA OLD_PASSWORD '=' STR
  private static boolean service_master_key_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_master_key_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean result = consumeToken(b, MSSQL_WITH);
    result = result && service_master_key_instruction_1_1(b, l + 1);
    result = result && consumeToken(b, MSSQL_OP_EQ);
    result = result && parseString(b, l + 1);
    // Pin 0 means the comma, OLD_PASSWORD and '=' must all match in order. A partial match fails
    // the whole WITH branch rather than being kept.
    result = result && consumeTokens(b, 0, MSSQL_COMMA, MSSQL_OLD_PASSWORD, MSSQL_OP_EQ);
    result = result && parseString(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  // OLD_ACCOUNT | NEW_ACCOUNT
  private static boolean service_master_key_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "service_master_key_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean result = consumeToken(b, MSSQL_OLD_ACCOUNT);
    if (!result) result = consumeToken(b, MSSQL_NEW_ACCOUNT);
    exit_section_(b, m, null, result);
    return result;
  }

  // ALLOW_ROW_LOCKS '=' on_off | ALLOW_PAGE_LOCKS '=' on_off | IGNORE_DUP_KEY '=' on_off | STATISTICS_NORECOMPUTE '=' on_off
  public static boolean set_index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_index_option")) return false;
    // The frame name is what error messages show as expected when none of the four options starts
    // here. There is no nextTokenIs shortcut because the rule has four different first tokens.
    Marker m = enter_section_(b, l, 0, MSSQL_SET_INDEX_OPTION, "<set index option>");
    boolean result = set_index_option_0(b, l + 1);
    if (!result) result = set_index_option_1(b, l + 1);
    if (!result) result = set_index_option_2(b, l + 1);
    if (!result) result = set_index_option_3(b, l + 1);
    // No pin at this level: a miss on all four alternatives yields false and consumes nothing.
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  // ALLOW_ROW_LOCKS '=' on_off
  private static boolean set_index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_index_option_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // Pin 1: once ALLOW_ROW_LOCKS matches, the call reports success even if '=' is missing. The
    // error is then reported inside this option instead of falling through to the other options.
    boolean result = consumeTokens(b, 1, MSSQL_ALLOW_ROW_LOCKS, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && on_off(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    // Returning true when pinned stops set_index_option from trying the other options after a
    // partial match. For example, "ALLOW_ROW_LOCKS = 5" still counts as this option, with an error
    // at 5.
    return result || pinned;
  }

  // ALLOW_PAGE_LOCKS '=' on_off
  private static boolean set_index_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_index_option_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_ALLOW_PAGE_LOCKS, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && on_off(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // IGNORE_DUP_KEY '=' on_off
  private static boolean set_index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_index_option_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_IGNORE_DUP_KEY, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && on_off(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // STATISTICS_NORECOMPUTE '=' on_off
  private static boolean set_index_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_index_option_3")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_STATISTICS_NORECOMPUTE, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && on_off(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // NAME '=' identifier
  public static boolean set_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_name_clause")) return false;
    // This cheap first-token check skips building a marker when the statement can't start here.
    if (!nextTokenIs(b, MSSQL_NAME)) return false;
    // The node built is MSSQL_RENAME_TO_CLAUSE, not a type named after this rule.
    Marker m = enter_section_(b, l, 0, MSSQL_RENAME_TO_CLAUSE, null);
    // Pinned on NAME, so "NAME = " without an identifier still produces the clause node with an
    // error.
    boolean result = consumeTokens(b, 1, MSSQL_NAME, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // SETUSER [STR [ WITH NORESET]]
  public static boolean setuser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement")) return false;
    // Same fast rejection as set_name_clause, keyed on SETUSER.
    if (!nextTokenIs(b, MSSQL_SETUSER)) return false;
    Marker m = enter_section_(b, l, 0, MSSQL_SETUSER_STATEMENT, null);
    boolean result = consumeToken(b, MSSQL_SETUSER);
    // After SETUSER the rest is optional, so a bare SETUSER is a complete statement.
    boolean pinned = result;
    result = result && setuser_statement_1(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // [STR [ WITH NORESET]]
  private static boolean setuser_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement_1")) return false;
    // The result is ignored because the whole tail is optional. Any partial match is rolled back
    // by the inner section.
    setuser_statement_1_0(b, l + 1);
    return true;
  }

  // STR [ WITH NORESET]
  private static boolean setuser_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // WITH NORESET is only reachable after a string, so "SETUSER WITH NORESET" stops after
    // SETUSER.
    boolean result = parseString(b, l + 1);
    result = result && setuser_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, result);
    return result;
  }

  // [ WITH NORESET]
  private static boolean setuser_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement_1_0_1")) return false;
    // Pinned at 1: WITH followed by anything other than NORESET is reported as an error, yet this
    // still returns true.
    parseTokens(b, 1, MSSQL_WITH, MSSQL_NORESET);
    return true;
  }

  // SORT_IN_TEMPDB '=' on_off | MAXDOP '=' NUMBER | DATA_COMPRESSION '=' (NONE | ROW | PAGE | COLUMNSTORE | COLUMNSTORE_ARCHIVE)
  public static boolean single_partition_rebuild_index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_partition_rebuild_index_option")) return false;
    // Three alternatives, each pinned on its keyword and '=', so the first keyword that matches
    // decides the option.
    Marker m = enter_section_(b, l, 0, MSSQL_SINGLE_PARTITION_REBUILD_INDEX_OPTION, "<single partition rebuild index option>");
    boolean result = single_partition_rebuild_index_option_0(b, l + 1);
    if (!result) result = single_partition_rebuild_index_option_1(b, l + 1);
    if (!result) result = single_partition_rebuild_index_option_2(b, l + 1);
    exit_section_(b, l, m, result, false, null);
    return result;
  }

  // SORT_IN_TEMPDB '=' on_off
  private static boolean single_partition_rebuild_index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_partition_rebuild_index_option_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_SORT_IN_TEMPDB, MSSQL_OP_EQ);
    boolean pinned = result;
    result = result && on_off(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // MAXDOP '=' NUMBER
  private static boolean single_partition_rebuild_index_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_partition_rebuild_index_option_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_MAXDOP, MSSQL_OP_EQ);
    boolean pinned = result;
    // MAXDOP takes only a numeric literal here, not an identifier or expression.
    result = result && parseNumber(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // DATA_COMPRESSION '=' (NONE | ROW | PAGE | COLUMNSTORE | COLUMNSTORE_ARCHIVE)
  private static boolean single_partition_rebuild_index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_partition_rebuild_index_option_2")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean result = consumeTokens(b, 1, MSSQL_DATA_COMPRESSION, MSSQL_OP_EQ);
    boolean pinned = result;
    // An unlisted compression name after "DATA_COMPRESSION =" is an error inside this option,
    // because the pin already holds.
    result = result && single_partition_rebuild_index_option_2_2(b, l + 1);
    exit_section_(b, l, m, result, pinned, null);
    return result || pinned;
  }

  // NONE | ROW | PAGE | COLUMNSTORE | COLUMNSTORE_ARCHIVE
  private static boolean single_partition_rebuild_index_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_partition_rebuild_index_option_2_2")) return false;
    Marker m = enter_section_(b);
    // All five choices are distinct single tokens, so their order does not change which input is
    // accepted.
    boolean result = consumeToken(b, MSSQL_NONE);
    if (!result) result = consumeToken(b, MSSQL_ROW);
    if (!result) result = consumeToken(b, MSSQL_PAGE);
    if (!result) result = consumeToken(b, MSSQL_COLUMNSTORE);
    if (!result) result = consumeToken(b, MSSQL_COLUMNSTORE_ARCHIVE);
    exit_section_(b, m, null, result);
    return result;
  }

}
