package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.mysql.MysqlElementTypes.Extra;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlDdlParsing.char_or_charset;
import static com.intellij.sql.dialects.mysql.MysqlDdlParsing.collate_clause;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.charset_ref;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Parsing rules for miscellaneous MySQL statements: settings, administration,
 * profiling, purging binary logs and table maintenance.
 */
public class MysqlOtherParsing {
  /**
   * Wraps profile_type as a Parser so the generic list helpers can call it one level deeper.
   */
  final static Parser profile_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return profile_type(b, l + 1);
    }
  };

  final static Parser server_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Server names are parsed as references of the MYSQL_SERVER_REFERENCE kind, not as plain
      // identifiers.
      return parseReference(b, l + 1, Extra.MYSQL_SERVER_REFERENCE);
    }
  };

  // MASTER_SSL '=' zero_one
  private static boolean master_option_clause_19(PsiBuilder b, int l) {
    // Each rule first checks the nesting depth l and fails once it is too deep, which stops
    // unbounded recursion on malformed input.
    if (!recursion_guard_(b, l, "master_option_clause_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MYSQL_MASTER_SSL, MYSQL_OP_EQ);
    // After MASTER_SSL and '=' are consumed, a missing or bad zero_one is reported here rather
    // than rolling the option back.
    p = r; // pin = 1
    r = r && zero_one(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE_SERVER_IDS '=' [server_ref (',' server_ref)*]
  private static boolean master_option_clause_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "master_option_clause_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MYSQL_IGNORE_SERVER_IDS, MYSQL_OP_EQ);
    p = r; // pin = 1
    // The server list is optional, so "IGNORE_SERVER_IDS =" with nothing after it is still a
    // complete option.
    r = r && p_opt_list(b, l + 1, server_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean non_default_names(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = non_default_names_0(b, l + 1);
    r = r && non_default_names_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean non_default_names_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A quoted string is tried before a bare identifier, and either one is accepted as the name.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [collate_clause]
  private static boolean non_default_names_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_default_names_1")) return false;
    // The result is ignored because COLLATE is optional. This always succeeds.
    collate_clause(b, l + 1);
    return true;
  }

  //   char_or_charset ( DEFAULT | charset_ref )
  // | NAMES ( DEFAULT | non_default_names )
  // | TRANSACTION ISOLATION LEVEL transaction_isolation_levels
  static boolean non_standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = non_standard_set_0(b, l + 1);
    if (!r) r = non_standard_set_1(b, l + 1);
    if (!r) r = non_standard_set_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // char_or_charset ( DEFAULT | charset_ref )
  private static boolean non_standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = char_or_charset(b, l + 1);
    p = r; // pin = 1
    r = r && non_standard_set_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A CHARACTER SET or CHARSET keyword commits this alternative, so NAMES and TRANSACTION are
    // not tried after it.
    return r || p;
  }

  // DEFAULT | charset_ref
  private static boolean non_standard_set_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = charset_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NAMES ( DEFAULT | non_default_names )
  private static boolean non_standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_NAMES);
    p = r; // pin = 1
    r = r && non_standard_set_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | non_default_names
  private static boolean non_standard_set_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = non_default_names(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSACTION ISOLATION LEVEL transaction_isolation_levels
  private static boolean non_standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = non_standard_set_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && transaction_isolation_levels(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean non_standard_set_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_standard_set_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // All three words must be present for this prefix to match. Only then is the isolation level
    // required.
    r = consumeTokens(b, 1, MYSQL_TRANSACTION, MYSQL_ISOLATION, MYSQL_LEVEL);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean optimize_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement")) return false;
    // Cheap lookahead check that avoids opening a marker when the first token cannot start this
    // statement.
    if (!nextTokenIs(b, MYSQL_OPTIMIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_OPTIMIZE_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_OPTIMIZE);
    p = r; // pin = 1
    // report_error_ records a missing part as an error without stopping the parse of the parts
    // that follow.
    r = r && report_error_(b, optimize_table_statement_1(b, l + 1));
    // Each step runs whenever the keyword was pinned, even if an earlier step failed. With "&& r"
    // last, the remaining parts are still parsed for recovery, while the overall result stays
    // false after the first miss.
    r = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r;
    r = p && table_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, this returns true even on a partial statement, so a line starting with OPTIMIZE
    // is never handed to another alternative in other_statement.
    return r || p;
  }

  // [NO_WRITE_TO_BINLOG | LOCAL]
  private static boolean optimize_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement_1")) return false;
    // The optional word is consumed if present. Its absence is never an error.
    optimize_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean optimize_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_table_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean other_administration_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_administration_statement")) return false;
    boolean r;
    // The description string is shown in "expected" messages when no alternative matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_OTHER_ADMINISTRATION_STATEMENT, "<other administration statement>");
    r = binlog_statement(b, l + 1);
    if (!r) r = cache_index_statement(b, l + 1);
    if (!r) r = load_index_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. A pinned statement rule also
    // counts as success, so a rule placed earlier takes any input that starts with its keyword.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_OTHER_STATEMENT, "<other statement>");
    r = describe_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = use_schema_statement(b, l + 1);
    if (!r) r = analyze_table_statement(b, l + 1);
    if (!r) r = checksum_table_statement(b, l + 1);
    if (!r) r = check_table_statement(b, l + 1);
    if (!r) r = optimize_table_statement(b, l + 1);
    if (!r) r = repair_table_statement(b, l + 1);
    if (!r) r = install_plugin_statement(b, l + 1);
    if (!r) r = uninstall_plugin_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = prepared_statement_statement(b, l + 1);
    if (!r) r = replication_statement(b, l + 1);
    if (!r) r = transaction_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = other_administration_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean prepared_statement_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepared_statement_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_PREPARED_STATEMENT_STATEMENT, "<prepared statement statement>");
    r = create_prepared_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  //   ALL
  // | BLOCK IO
  // | CONTEXT SWITCHES
  // | CPU
  // | IPC
  // | MEMORY
  // | PAGE FAULTS
  // | SOURCE
  // | SWAPS
  static boolean profile_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    // For the two-word types, both words are needed. BLOCK without IO does not count as BLOCK IO.
    if (!r) r = parseTokens(b, 0, MYSQL_BLOCK, MYSQL_IO);
    if (!r) r = parseTokens(b, 0, MYSQL_CONTEXT, MYSQL_SWITCHES);
    if (!r) r = consumeToken(b, MYSQL_CPU);
    if (!r) r = consumeToken(b, MYSQL_IPC);
    if (!r) r = consumeToken(b, MYSQL_MEMORY);
    if (!r) r = parseTokens(b, 0, MYSQL_PAGE, MYSQL_FAULTS);
    if (!r) r = consumeToken(b, MYSQL_SOURCE);
    if (!r) r = consumeToken(b, MYSQL_SWAPS);
    exit_section_(b, m, null, r);
    return r;
  }

  // profile_type (',' profile_type)*
  static boolean profile_type_list(PsiBuilder b, int l) {
    // An empty list is rejected, because at least one profile_type is required before any comma.
    return comma_list(b, l + 1, profile_type_parser_);
  }

  public static boolean purge_binary_logs_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement")) return false;
    if (!nextTokenIs(b, MYSQL_PURGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PURGE_BINARY_LOGS_STATEMENT, null);
    r = consumeToken(b, MYSQL_PURGE);
    r = r && purge_binary_logs_statement_1(b, l + 1);
    // The pin is 2 here, not 1: a bare PURGE not followed by BINARY or MASTER fails and is rolled
    // back, so other rules may still claim PURGE. Once both words match, the statement is
    // committed and later gaps become errors inside this node.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, MYSQL_LOGS));
    r = p && purge_binary_logs_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BINARY | MASTER
  private static boolean purge_binary_logs_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BINARY);
    if (!r) r = consumeToken(b, MYSQL_MASTER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO string) | (BEFORE value_expression)
  private static boolean purge_binary_logs_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = purge_binary_logs_statement_3_0(b, l + 1);
    if (!r) r = purge_binary_logs_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO string
  private static boolean purge_binary_logs_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    // TO accepts only a string literal, while BEFORE accepts any value expression.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE value_expression
  private static boolean purge_binary_logs_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_binary_logs_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BEFORE);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean repair_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REPAIR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_REPAIR_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_REPAIR);
    p = r; // pin = 1
    r = r && report_error_(b, repair_table_statement_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MYSQL_TABLE)) && r;
    // Unlike OPTIMIZE, a bad table list here does not end error reporting. QUICK, EXTENDED and the
    // last clause are still parsed.
    r = p && report_error_(b, table_ref_list(b, l + 1)) && r;
    r = p && report_error_(b, repair_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, repair_table_statement_5(b, l + 1)) && r;
    r = p && repair_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [NO_WRITE_TO_BINLOG | LOCAL]
  private static boolean repair_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1")) return false;
    repair_table_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean repair_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [QUICK]
  private static boolean repair_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_4")) return false;
    // QUICK and EXTENDED are each optional and independent. Either, both, or neither may appear,
    // in this order only.
    consumeToken(b, MYSQL_QUICK);
    return true;
  }

  // [EXTENDED]
  private static boolean repair_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repair_table_statement_5")) return false;
    consumeToken(b, MYSQL_EXTENDED);
    return true;
  }

}
