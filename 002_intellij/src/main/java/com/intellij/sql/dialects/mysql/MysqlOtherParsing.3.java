package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

@SuppressWarnings({ "SimplifiableIfStatement", "UnusedAssignment" })
public class MysqlOtherParsing {
  // Wrappers for comma_list, which takes a Parser. Each call goes one level deeper for the
  // recursion guard.
  static final GeneratedParserUtilBase.Parser flush_option_parser_ = (b, l) -> flush_option(b, l + 1);
  static final GeneratedParserUtilBase.Parser load_tbl_index_list_parser_ = (b, l) -> load_tbl_index_list(b, l + 1);

  // FLUSH flush_option [, flush_option] ...
  public static boolean flush_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    if (nextTokenIs(b, MYSQL_FLUSH)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_FLUSH_STATEMENT, null);
      r = consumeToken(b, MYSQL_FLUSH);
      r = r && flush_statement_1(b, l + 1);
      // The optional modifier always returns true, so this pin takes effect as soon as FLUSH is
      // consumed. A missing option list then becomes a reported error inside a FLUSH_STATEMENT
      // rather than a rejected statement.
      var p = r; // pin = 2
      r = r && MysqlGeneratedParser.comma_list(b, l + 1, flush_option_parser_);
      exit_section_(b, l, m, r, p, null);
      // A pinned statement reports success even when later parts failed, so callers do not
      // backtrack and try another statement rule on the same tokens.
      return r || p;
    }
    return false;
  }

  // (NO_WRITE_TO_BINLOG | LOCAL)?
  private static boolean flush_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_1")) return false;
    // The result is ignored: an absent modifier is valid, so this rule always succeeds.
    flush_statement_1_0(b, l + 1);
    return true;
  }

  // NO_WRITE_TO_BINLOG | LOCAL
  private static boolean flush_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_NO_WRITE_TO_BINLOG);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference [, table_reference] ...
  static boolean flush_table_ref_list(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list")) return false;
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    // Pinned on the first table reference. Once it matches, errors in the rest of the list are
    // reported instead of failing the rule.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    var p = r; // pin = 1
    r = r && flush_table_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, table_reference]*
  private static boolean flush_table_ref_list_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!flush_table_ref_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming tokens; otherwise a pinned
      // comma branch that matched nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "flush_table_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , table_reference
  private static boolean flush_table_ref_list_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0")) return false;
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    r = consumeToken(b, MYSQL_COMMA);
    var p = r; // pin = 1
    // Negative lookahead: a comma followed by a flush option is not read as another table
    // reference, so the option can be parsed as the next item of the outer FLUSH option list.
    r = r && flush_table_ref_list_1_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !flush_option
  private static boolean flush_table_ref_list_1_0_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0_1")) return false;
    var m = enter_section_(b, l, _NOT_);
    // Lookahead only: the _NOT_ section rolls back whatever flush_option consumed, so this never
    // advances the builder.
    var r = !flush_table_ref_list_1_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // flush_option
  private static boolean flush_table_ref_list_1_0_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_table_ref_list_1_0_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = flush_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT = (TRADITIONAL | JSON)
  public static boolean format_option(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option")) return false;
    if (nextTokenIs(b, MYSQL_FORMAT)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_FORMAT_OPTION, null);
      // Pin index 1 makes consumeTokens return true once FORMAT is matched. A missing "=" is
      // reported as an error, and the TRADITIONAL/JSON choice is still attempted.
      r = consumeTokens(b, 1, MYSQL_FORMAT, MYSQL_OP_EQ);
      var p = r; // pin = 1
      r = r && format_option_2(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // TRADITIONAL | JSON
  private static boolean format_option_2(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "format_option_2")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_TRADITIONAL);
    if (!r) r = consumeToken(b, MYSQL_JSON);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM | IN
  static boolean from_in(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_in")) return false;
    // Quick check of the next token before any section is opened, so other tokens fail without
    // creating a marker.
    if (!nextTokenIs(b, "", MYSQL_FROM, MYSQL_IN)) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_FROM);
    if (!r) r = consumeToken(b, MYSQL_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // GET [CURRENT | STACKED] DIAGNOSTICS
  // (statement_information_item_list | CONDITION value_expression condition_information_item_list)
  public static boolean get_diagnostics_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    if (nextTokenIs(b, MYSQL_GET)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_GET_DIAGNOSTICS_STATEMENT, null);
      r = consumeToken(b, MYSQL_GET);
      var p = r; // pin = 1
      // After the pin, each later part runs even if an earlier one failed (p && ... && r). For
      // example, "GET FOO DIAGNOSTICS" still consumes DIAGNOSTICS and the item list, with errors
      // reported along the way.
      r = r && report_error_(b, get_diagnostics_statement_1(b, l + 1));
      r = p && report_error_(b, consumeToken(b, MYSQL_DIAGNOSTICS)) && r;
      r = p && get_diagnostics_statement_3(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [CURRENT | STACKED]
  private static boolean get_diagnostics_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_1")) return false;
    get_diagnostics_statement_1_0(b, l + 1);
    return true;
  }

  // CURRENT | STACKED
  private static boolean get_diagnostics_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CURRENT);
    if (!r) r = consumeToken(b, MYSQL_STACKED);
    exit_section_(b, m, null, r);
    return r;
  }

  // statement_information_item_list | CONDITION value_expression condition_information_item_list
  private static boolean get_diagnostics_statement_3(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_3")) return false;
    var m = enter_section_(b);
    var r = false;
    r = statement_information_item_list(b, l + 1);
    // The statement item list is tried first. If it fails, the plain section rolls back before the
    // CONDITION branch is tried from the same position.
    if (!r) r = get_diagnostics_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONDITION value_expression condition_information_item_list
  private static boolean get_diagnostics_statement_3_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_3_1")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CONDITION);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && condition_information_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL | SESSION | LOCAL
  static boolean global_session(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_session")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_GLOBAL);
    if (!r) r = consumeToken(b, MYSQL_SESSION);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@@global' | '@@session' | '@@local'
  static boolean global_session_qualifier(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_session_qualifier")) return false;
    var m = enter_section_(b);
    var r = false;
    // Matched by token text, not element type, so only these exact spellings are accepted.
    r = consumeToken(b, "@@global");
    if (!r) r = consumeToken(b, "@@session");
    if (!r) r = consumeToken(b, "@@local");
    exit_section_(b, m, null, r);
    return r;
  }

  // HELP 'search_string'
  public static boolean help_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "help_statement")) return false;
    if (nextTokenIs(b, MYSQL_HELP)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_HELP_STATEMENT, null);
      r = consumeToken(b, MYSQL_HELP);
      var p = r; // pin = 1
      r = r && parseString(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // INSTALL PLUGIN plugin_name SONAME 'shared_library_name'
  public static boolean install_plugin_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "install_plugin_statement")) return false;
    if (nextTokenIs(b, MYSQL_INSTALL)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_INSTALL_PLUGIN_STATEMENT, null);
      // Pin index 2: the rule is committed only after both INSTALL and PLUGIN are matched. With
      // INSTALL alone it returns false, so another INSTALL rule may still match.
      r = consumeTokens(b, 2, MYSQL_INSTALL, MYSQL_PLUGIN);
      var p = r; // pin = 2
      r = r && report_error_(b, consumeIdentifier(b, l + 1));
      r = p && report_error_(b, consumeToken(b, MYSQL_SONAME)) && r;
      r = p && parseString(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // KILL ([CONNECTION | QUERY]) thread_id
  public static boolean kill_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    if (nextTokenIs(b, MYSQL_KILL)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_KILL_STATEMENT, null);
      r = consumeToken(b, MYSQL_KILL);
      r = r && kill_statement_1(b, l + 1);
      // kill_statement_1 is optional and always true, so this pin applies right after KILL. A
      // missing thread id is reported as an error.
      var p = r; // pin = 2
      r = r && parseNumber(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [CONNECTION | QUERY]?
  private static boolean kill_statement_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    kill_statement_1_0(b, l + 1);
    return true;
  }

  // CONNECTION | QUERY
  private static boolean kill_statement_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_CONNECTION);
    if (!r) r = consumeToken(b, MYSQL_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE 'pattern'
  public static boolean like_clause(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_clause")) return false;
    if (nextTokenIs(b, MYSQL_LIKE)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_LIKE_CLAUSE, null);
      r = consumeToken(b, MYSQL_LIKE);
      var p = r; // pin = 1
      r = r && parseString(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // [like_clause | where_clause]
  static boolean like_or_where(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_or_where")) return false;
    // Optional. LIKE is tried first and WHERE second, and neither being present is accepted.
    like_or_where_0(b, l + 1);
    return true;
  }

  // like_clause | where_clause
  private static boolean like_or_where_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_or_where_0")) return false;
    var m = enter_section_(b);
    var r = false;
    r = like_clause(b, l + 1);
    if (!r) r = MysqlDmlParsing.where_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOAD INDEX INTO CACHE load_tbl_index_list [, load_tbl_index_list] ...
  public static boolean load_index_statement(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_index_statement")) return false;
    if (nextTokenIs(b, MYSQL_LOAD)) {
      var r = false;
      var m = enter_section_(b, l, 0, MYSQL_LOAD_INDEX_STATEMENT, null);
      // Pin index 2: LOAD INDEX commits the rule, and a missing INTO or CACHE is reported rather
      // than causing backtracking.
      r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_INDEX, MYSQL_INTO, MYSQL_CACHE);
      var p = r; // pin = 2
      r = r && MysqlGeneratedParser.comma_list(b, l + 1, load_tbl_index_list_parser_);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }
    return false;
  }

  // table_reference [PARTITION (ALL | partition_ref, ...)] tbl_index_index_clause ...
  public static boolean load_tbl_index_list(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list")) return false;
    // The frame name is what error messages show as the expected element when this rule fails.
    var m = enter_section_(b, l, 1, MYSQL_TABLE_COLUMN_LIST, "<load tbl index list>");
    var r = false;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    var p = r; // pin = 1
    r = r && report_error_(b, load_tbl_index_list_1(b, l + 1));
    r = p && report_error_(b, tbl_index_index_clause(b, l + 1)) && r;
    r = p && load_tbl_index_list_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PARTITION (ALL | partition_ref, ...)]
  private static boolean load_tbl_index_list_1(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1")) return false;
    load_tbl_index_list_1_0(b, l + 1);
    return true;
  }

  // PARTITION (ALL | partition_ref, ...)
  private static boolean load_tbl_index_list_1_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1_0")) return false;
    var m = enter_section_(b, l, _NONE_);
    var r = false;
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_LEFT_PAREN);
    var p = r; // pin = 1
    r = r && report_error_(b, load_tbl_index_list_1_0_2(b, l + 1));
    // The closing parenthesis has no report_error_ because it is the last part. exit_section_
    // reports the failure for a pinned section.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | partition_ref, ...
  private static boolean load_tbl_index_list_1_0_2(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_tbl_index_list_1_0_2")) return false;
    var m = enter_section_(b);
    var r = false;
    r = consumeToken(b, MYSQL_ALL);
    // ALL is tried before the partition list, so the keyword is never taken as a partition
    // reference.
    if (!r) r = MysqlGeneratedParser.p_inner_list(b, l + 1, MysqlDdlParsing.partition_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
}
