package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Each wrapper adds one to the depth so the recursion guard counts the nesting of calls made
   * through p_list and recovery.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = (b,l)->MssqlGeneratedParser.comma_paren_semicolon_recover(b,l+1);
  static final GeneratedParserUtilBase.Parser table_element_list_0_0_parser_ = (b,l)->table_element_list_0_0(b,l+1);
  static final GeneratedParserUtilBase.Parser table_stretch_option_parser_ = (b,l)->table_stretch_option(b,l+1);

  static boolean system_versioning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning")) return false;
    // Checks the next token first, so a clause that cannot start here returns false without
    // opening a section.
    if (!nextTokenIs(b, MSSQL_SYSTEM_VERSIONING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_SYSTEM_VERSIONING, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && system_versioning_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once pinned, this reports success even if the value after '=' failed, so the caller does not
    // try other alternatives. exit_section_ records the error instead of rolling back.
    return r || p;
  }

  // OFF | ON ['(' HISTORY_TABLE '=' table_reference [',' DATA_CONSISTENCY_CHECK '=' on_off] ')']
  private static boolean system_versioning_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_OFF);
    // OFF is tried before ON. The ON branch is pinned, so a bad tail after ON is reported as an
    // error rather than failing the whole choice.
    if (!r) r = system_versioning_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON ['(' HISTORY_TABLE '=' table_reference [',' DATA_CONSISTENCY_CHECK '=' on_off] ')']
  private static boolean system_versioning_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && system_versioning_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['(' HISTORY_TABLE '=' table_reference [',' DATA_CONSISTENCY_CHECK '=' on_off] ')']
  private static boolean system_versioning_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2_1_1")) return false;
    // The group is optional: whether it parses or not, this returns true.
    system_versioning_2_1_1_0(b, l + 1);
    return true;
  }

  // '(' HISTORY_TABLE '=' table_reference [',' DATA_CONSISTENCY_CHECK '=' on_off] ')'
  private static boolean system_versioning_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_LEFT_PAREN, MSSQL_HISTORY_TABLE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Written as p && X && r so the option and ')' are still parsed after a failed
    // table_reference. report_error_ keeps the failure without stopping later parts.
    r = p && report_error_(b, system_versioning_2_1_1_0_4(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [',' DATA_CONSISTENCY_CHECK '=' on_off]
  private static boolean system_versioning_2_1_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2_1_1_0_4")) return false;
    system_versioning_2_1_1_0_4_0(b, l + 1);
    return true;
  }

  // ',' DATA_CONSISTENCY_CHECK '=' on_off
  private static boolean system_versioning_2_1_1_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "system_versioning_2_1_1_0_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_COMMA, MSSQL_DATA_CONSISTENCY_CHECK,
        MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // check_constraint_definition | unique_constraint_definition | primary_key_definition |
  // foreign_key_definition | default_constraint_definition | index_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins. Each failed branch rolls back its
    // own tokens, so the next one starts from the same place.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = index_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // period_for_system_time_clause | table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The period clause and the constraints are tried before column_definition, so their keywords
    // are not taken as column names.
    r = period_for_system_time_clause(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // Recovery is attached here, so a malformed element is skipped according to
    // comma_paren_semicolon_recover and the list can go on with the next element.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // p_list(&')' | table_element)
  static boolean table_element_list(PsiBuilder b, int l) {
    // The &')' alternative lets an empty list such as "()" match without parsing a table_element.
    return MssqlGeneratedParser.p_list(b, l + 1, table_element_list_0_0_parser_);
  }

  // &')' | table_element
  private static boolean table_element_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_element_list_0_0_0(b, l + 1);
    if (!r) r = table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &')'
  private static boolean table_element_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_0_0_0")) return false;
    boolean r;
    // _AND_ makes this a lookahead: ')' is checked, then the marker is rolled back, so the paren
    // stays for the caller.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [CLUSTERED | NONCLUSTERED] index_column_list_as_ref_list [WITH FILLFACTOR '=' number | index_with_options_clause] [on_partition_scheme_clause]
  static boolean table_key_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_key_tail_0(b, l + 1);
    r = r && MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    // The pin is on the column list, not the optional keyword. table_key_tail_0 always returns
    // true, so "CLUSTERED" followed by no column list still rolls back and fails.
    p = r; // pin = 2
    r = r && report_error_(b, table_key_tail_2(b, l + 1));
    // Evaluated before r, so the partition clause is still parsed after a failed option clause.
    r = p && table_key_tail_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [CLUSTERED | NONCLUSTERED]
  private static boolean table_key_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_0")) return false;
    table_key_tail_0_0(b, l + 1);
    return true;
  }

  // CLUSTERED | NONCLUSTERED
  private static boolean table_key_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = consumeToken(b, MSSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH FILLFACTOR '=' number | index_with_options_clause]
  private static boolean table_key_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_2")) return false;
    table_key_tail_2_0(b, l + 1);
    return true;
  }

  // WITH FILLFACTOR '=' number | index_with_options_clause
  private static boolean table_key_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH FILLFACTOR is tried first. Its tokens use pin 0, so if FILLFACTOR is absent the WITH is
    // given back for index_with_options_clause.
    r = table_key_tail_2_0_0(b, l + 1);
    if (!r) r = index_with_options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH FILLFACTOR '=' number
  private static boolean table_key_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: all three tokens must match or none are consumed.
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [on_partition_scheme_clause]
  private static boolean table_key_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_key_tail_3")) return false;
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  // MIGRATION_STATE '=' (OUTBOUND | INBOUND | PAUSED)
  static boolean table_migration_state(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_migration_state")) return false;
    if (!nextTokenIs(b, MSSQL_MIGRATION_STATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // There is no pin, so MIGRATION_STATE '=' followed by an unknown state rolls back and returns
    // false.
    r = consumeTokens(b, 0, MSSQL_MIGRATION_STATE, MSSQL_OP_EQ);
    r = r && table_migration_state_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUTBOUND | INBOUND | PAUSED
  private static boolean table_migration_state_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_migration_state_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_OUTBOUND);
    if (!r) r = consumeToken(b, MSSQL_INBOUND);
    if (!r) r = consumeToken(b, MSSQL_PAUSED);
    exit_section_(b, m, null, r);
    return r;
  }

  // data_compression_option | FILTERTABLE_DIRECTORY '=' string | FILTERTABLE_COLLATE_FILENAME '=' string |
  // FILTERTABLE_PRIMARY_KEY_CONSTRAINT_NAME '=' string | FILTERTABLE_STREAMID_UNIQUE_CONSTRAINT_NAME '=' string |
  // FILTERTABLE_FULLPATH_UNIQUE_CONSTRAINT_NAME '=' string | system_versioning |
  // REMOTE_DATA_ARCHIVE '=' (ON [p_list(table_stretch_option)] | OFF '(' MIGRATION_STATE '=' PAUSED ')') |
  // MEMORY_OPTIMIZED '=' ON | DURABILITY '=' (SCHEMA_ONLY | SCHEMA_AND_DATA)
  static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each branch starts with a distinct keyword, and the pinned ones return true after their
    // keyword. Any branch whose keyword matched ends the chain, even if its value was bad.
    r = data_compression_option(b, l + 1);
    if (!r) r = table_option_1(b, l + 1);
    if (!r) r = table_option_2(b, l + 1);
    if (!r) r = table_option_3(b, l + 1);
    if (!r) r = table_option_4(b, l + 1);
    if (!r) r = table_option_5(b, l + 1);
    if (!r) r = system_versioning(b, l + 1);
    if (!r) r = table_option_7(b, l + 1);
    // Pin 1 inside parseTokens: after MEMORY_OPTIMIZED matches, a missing '=' or ON is reported
    // and the option still counts as matched.
    if (!r) r = parseTokens(b, 1, MSSQL_MEMORY_OPTIMIZED, MSSQL_OP_EQ, MSSQL_ON);
    if (!r) r = table_option_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILTERTABLE_DIRECTORY '=' string
  private static boolean table_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILTERTABLE_DIRECTORY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILTERTABLE_COLLATE_FILENAME '=' string
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILTERTABLE_COLLATE_FILENAME, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILTERTABLE_PRIMARY_KEY_CONSTRAINT_NAME '=' string
  private static boolean table_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILTERTABLE_PRIMARY_KEY_CONSTRAINT_NAME,
        MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILTERTABLE_STREAMID_UNIQUE_CONSTRAINT_NAME '=' string
  private static boolean table_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILTERTABLE_STREAMID_UNIQUE_CONSTRAINT_NAME, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILTERTABLE_FULLPATH_UNIQUE_CONSTRAINT_NAME '=' string
  private static boolean table_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FILTERTABLE_FULLPATH_UNIQUE_CONSTRAINT_NAME, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REMOTE_DATA_ARCHIVE '=' (ON [p_list(table_stretch_option)] | OFF '(' MIGRATION_STATE '=' PAUSED ')')
  private static boolean table_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_REMOTE_DATA_ARCHIVE, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && table_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON [p_list(table_stretch_option)] | OFF '(' MIGRATION_STATE '=' PAUSED ')'
  private static boolean table_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_option_7_2_0(b, l + 1);
    // Pin 1: once OFF is consumed, missing parts of "( MIGRATION_STATE = PAUSED )" are reported as
    // errors, not treated as a failed alternative.
    if (!r) r = parseTokens(b, 1, MSSQL_OFF, MSSQL_LEFT_PAREN,
        MSSQL_MIGRATION_STATE, MSSQL_OP_EQ, MSSQL_PAUSED, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON [p_list(table_stretch_option)]
  private static boolean table_option_7_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ON, and the list after it is optional. A bare "REMOTE_DATA_ARCHIVE = ON" is
    // therefore accepted.
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && table_option_7_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [p_list(table_stretch_option)]
  private static boolean table_option_7_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_7_2_0_1")) return false;
    // The result of p_list is ignored, so a missing or broken stretch option list never fails this
    // rule.
    MssqlGeneratedParser.p_list(b, l + 1, table_stretch_option_parser_);
    return true;
  }

  // DURABILITY '=' (SCHEMA_ONLY | SCHEMA_AND_DATA)
  private static boolean table_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_DURABILITY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && table_option_9_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA_ONLY | SCHEMA_AND_DATA
  private static boolean table_option_9_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_9_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SCHEMA_ONLY);
    if (!r) r = consumeToken(b, MSSQL_SCHEMA_AND_DATA);
    exit_section_(b, m, null, r);
    return r;
  }

}
