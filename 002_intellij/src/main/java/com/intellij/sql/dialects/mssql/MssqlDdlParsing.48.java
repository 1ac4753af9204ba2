package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parser rules for MSSQL DDL statements.
 */
public class MssqlDdlParsing {
  /**
   * Adapter so comma_list can call number_or_range once per item; each item is parsed one nesting
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser number_or_range_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return number_or_range(b, l + 1);
    }
  };
  /**
   * Same adapter for old_relational_index_option items in old_relational_index_option_list.
   */
  static final GeneratedParserUtilBase.Parser old_relational_index_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return old_relational_index_option(b, l + 1);
    }
  };
  public static boolean nodef_create_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_NODEF_CREATE_MASTER_KEY_STATEMENT, null);
    // With pin 2, the statement is committed once CREATE MASTER is consumed: a missing KEY is
    // reported as an error instead of letting another CREATE rule try the input.
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_MASTER, MSSQL_KEY);
    p = r; // pin = 2
    // Runs only when the keywords fully matched; the trailing clause is optional, so it never
    // fails the statement.
    r = r && nodef_create_master_key_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p keeps a pinned but incomplete statement as a node with errors instead of
    // rolling it back.
    return r || p;
  }

  // encryption_by_password_clause?
  private static boolean nodef_create_master_key_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_master_key_statement_3")) return false;
    // The result is ignored on purpose; an absent clause still counts as a match.
    encryption_by_password_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NOT FOR REPLICATION
  public static boolean not_for_replication_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_for_replication_clause")) return false;
    if (!nextTokenIs(b, MSSQL_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_NOT_FOR_REPLICATION_CLAUSE, null);
    // Pin 1 means a lone NOT already commits to this clause; missing FOR or REPLICATION is
    // reported rather than backtracked.
    r = consumeTokens(b, 1, MSSQL_NOT, MSSQL_FOR, MSSQL_REPLICATION);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // range | number
  static boolean number_or_range(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_or_range")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Range is tried first; if number came first, any range beginning with a number would stop
    // after that number.
    r = range(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_or_range (',' number_or_range)*
  static boolean number_or_range_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.comma_list(b, l + 1, number_or_range_parser_);
  }

  /* ********************************************************** */
  // PAD_INDEX | (FILLFACTOR '=' number) | SORT_IN_TEMPDB | IGNORE_DUP_KEY | STATISTICS_NORECOMPUTE | DROP_EXISTING
  public static boolean old_relational_index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "old_relational_index_option")) return false;
    boolean r;
    // The frame name is the text shown in the error when none of the alternatives match.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_OLD_RELATIONAL_INDEX_OPTION, "<old relational index option>");
    r = consumeToken(b, MSSQL_PAD_INDEX);
    if (!r) r = old_relational_index_option_1(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_SORT_IN_TEMPDB);
    if (!r) r = consumeToken(b, MSSQL_IGNORE_DUP_KEY);
    if (!r) r = consumeToken(b, MSSQL_STATISTICS_NORECOMPUTE);
    if (!r) r = consumeToken(b, MSSQL_DROP_EXISTING);
    // No pin: a failed option rolls back completely, so the list stops cleanly at the last good
    // item.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FILLFACTOR '=' number
  private static boolean old_relational_index_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "old_relational_index_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no partial commit: FILLFACTOR and '=' must both match, and a missing number
    // undoes the whole option.
    r = consumeTokens(b, 0, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // old_relational_index_option (',' old_relational_index_option)*
  static boolean old_relational_index_option_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.comma_list(b, l + 1, old_relational_index_option_parser_);
  }

  /* ********************************************************** */
  // ON | OFF
  static boolean on_off(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_off")) return false;
    // Quick look-ahead so the section is opened only when ON or OFF is next.
    if (!nextTokenIs(b, "", MSSQL_OFF, MSSQL_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ON);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON partition_scheme_or_filegroup
  public static boolean on_partition_scheme_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_partition_scheme_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ON_PARTITION_SCHEME_CLAUSE, null);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && partition_scheme_or_filegroup(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON securable_ref
  static boolean on_securable_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_securable_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    // No element type is given, so the ON keyword and the securable reference attach directly to
    // the caller's node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && securable_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    // on_table_clause, on_table_column_list_clause, on_table_opt_column_list_clause and
    // on_table_with_columns all build MSSQL_ON_TARGET_CLAUSE and differ only in what follows ON.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table_opt_column_list
  public static boolean on_table_opt_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_opt_column_list_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.table_opt_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table_column_list
  public static boolean on_table_with_columns(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_with_columns")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r;
    // Unlike its sibling rules this has no pin: ON followed by something other than a column list
    // rolls back entirely, so the caller can try another alternative at the same ON.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ON);
    r = r && MssqlGeneratedParser.table_column_list(b, l + 1);
    exit_section_(b, m, MSSQL_ON_TARGET_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // OPEN MASTER KEY decryption_by_password_clause
  public static boolean open_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_OPEN_MASTER_KEY_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_OPEN, MSSQL_MASTER, MSSQL_KEY);
    p = r; // pin = 2
    r = r && decryption_by_password_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OPEN SYMMETRIC KEY encryption_key_reference DECRYPTION BY symmetric_key_decryption_mechanism
  public static boolean open_symmetric_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_symmetric_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_OPEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_OPEN_SYMMETRIC_KEY_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_OPEN, MSSQL_SYMMETRIC, MSSQL_KEY);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    // p is checked first and r last, so after the pin every later part is still parsed even when
    // an earlier one failed; report_error_ records each failure without stopping.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_DECRYPTION, MSSQL_BY)) && r;
    r = p && symmetric_key_decryption_mechanism(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON (ALL SERVER | DATABASE) [trigger_with_options_clause] (FOR | AFTER) (LOGON | event_type_or_group_list)
  //   AS (external_method_clause | pl_statement)
  static boolean other_trigger_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ON);
    r = r && other_trigger_tail_1(b, l + 1);
    // The pin sits after the scope, so ON must be followed by ALL SERVER or DATABASE before the
    // rule commits; any other ON backs out for other trigger forms.
    p = r; // pin = 2
    r = r && report_error_(b, other_trigger_tail_2(b, l + 1));
    r = p && report_error_(b, other_trigger_tail_3(b, l + 1)) && r;
    r = p && report_error_(b, other_trigger_tail_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_AS)) && r;
    r = p && other_trigger_tail_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL SERVER | DATABASE
  private static boolean other_trigger_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL and SERVER must both match; ALL alone falls through to the DATABASE check and fails.
    r = parseTokens(b, 0, MSSQL_ALL, MSSQL_SERVER);
    if (!r) r = consumeToken(b, MSSQL_DATABASE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [trigger_with_options_clause]
  private static boolean other_trigger_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail_2")) return false;
    // Optional clause: its result is ignored and this step always succeeds.
    trigger_with_options_clause(b, l + 1);
    return true;
  }

  // FOR | AFTER
  private static boolean other_trigger_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FOR);
    if (!r) r = consumeToken(b, MSSQL_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGON | event_type_or_group_list
  private static boolean other_trigger_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOGON);
    if (!r) r = event_type_or_group_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // external_method_clause | pl_statement
  private static boolean other_trigger_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_trigger_tail_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The external method clause is tried before an arbitrary statement body.
    r = MssqlPlParsing.external_method_clause(b, l + 1);
    if (!r) r = MssqlPlParsing.pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT | partition_scheme_ref '(' column_name ')' | filegroup_ref
  static boolean partition_scheme_or_filegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_scheme_or_filegroup")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DEFAULT);
    // The partition scheme form is tried before a plain filegroup reference. A name without '('
    // rolls back here and is parsed again as a filegroup.
    if (!r) r = partition_scheme_or_filegroup_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_scheme_ref '(' column_name ')'
  private static boolean partition_scheme_or_filegroup_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_scheme_or_filegroup_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    r = r && consumeToken(b, MSSQL_LEFT_PAREN);
    // Pinned on '(', so a name followed by '(' is committed to the partition scheme form, and a
    // missing column or ')' is reported as an error.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PERIOD FOR SYSTEM_TIME '(' start_column_name ',' end_column_name ')'
  public static boolean period_for_system_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "period_for_system_time_clause")) return false;
    if (!nextTokenIs(b, MSSQL_PERIOD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PERIOD_FOR_SYSTEM_TIME_CLAUSE, null);
    // Pin 1: after PERIOD, any missing FOR, SYSTEM_TIME or '(' is an error, not a backtrack.
    r = consumeTokens(b, 1, MSSQL_PERIOD, MSSQL_FOR, MSSQL_SYSTEM_TIME, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // Start and end columns are both short column references. Only the count of two and the comma
    // between them are enforced here.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_COMMA)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
