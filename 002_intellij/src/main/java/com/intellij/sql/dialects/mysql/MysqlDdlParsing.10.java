package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MysqlDdlParsing {
  /* ********************************************************** */
  // column_name _id type_element column_definition_tail
  static boolean meta_column_definition(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _id) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Guard on the column name; if it fails nothing is consumed and the section rolls back.
    r = column_name_condition(b, l + 1);
    // _id is supplied by the caller and parsed at the same level l, not l + 1; it sits between the
    // name and the type, e.g. a keyword the caller expects there.
    r = r && _id.parse(b, l);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // The tail is still attempted when the type is missing, so a pinned column keeps its
    // constraints in the tree; the type failure is already reported and carried in r.
    r = p && column_definition_tail(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the name and _id matched, the rule counts as consumed even if later parts failed, so
    // callers do not backtrack past a pinned column definition.
    return r || p;
  }

  /* ********************************************************** */
  // column_name ( "," column_name )*
  static boolean no_parens_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 1
    // The first column name pins the list; the rest is a repetition that never fails.
    r = r && no_parens_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( "," column_name )*
  private static boolean no_parens_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!no_parens_column_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "no_parens_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions is valid, so this always succeeds: a single column name is a complete list.
    return true;
  }

  // "," column_name
  private static boolean no_parens_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Each comma-separated item must also pass this condition, or the iteration rolls back and the
    // list ends before the comma.
    r = r && ref_list_without_parens_condition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMPLETION "NOT"? "PRESERVE"
  public static boolean on_completion_preserve_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_COMPLETION_PRESERVE_CLAUSE, null);
    // Pin 1 here means that after ON alone matches, a missing COMPLETION is reported as an error
    // instead of giving up on the clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_ON, MysqlTypes.MYSQL_COMPLETION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, on_completion_preserve_clause_2(b, l + 1));
    // PRESERVE is still tried after a bad optional NOT, so "ON COMPLETION PRESERVE" and "ON
    // COMPLETION NOT PRESERVE" both build the clause, and a missing PRESERVE is reported inside
    // it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PRESERVE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "NOT"?
  private static boolean on_completion_preserve_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // ON SCHEDULE schedule_clause
  public static boolean on_schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_schedule_clause")) return false;
    // Cheap lookahead on ON before opening a marker, so the rule fails fast without a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_SCHEDULE_CLAUSE, null);
    // Pin 2: ON by itself does not commit, so another ON clause (e.g. ON table) can still be
    // tried; only ON SCHEDULE commits.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MysqlTypes.MYSQL_ON, MysqlTypes.MYSQL_SCHEDULE);
    p = r; // pin = 2
    r = r && schedule_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON target_table
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_TARGET_CLAUSE, null);
    // Pin 1: any ON reaching this rule commits to a table reference, so callers must try more
    // specific ON forms first.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ON);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_TARGET_CLAUSE, null);
    // Same ON pin as on_table_clause, and the same MYSQL_ON_TARGET_CLAUSE element type, so both
    // shapes give one node type.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ON);
    p = r; // pin = 1
    r = r && MysqlGeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_replace_clause")) return false;
    // Both words or neither; pin 0 lets OR alone fail without an error, and the rule always
    // succeeds because the clause is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_OR, MysqlTypes.MYSQL_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // one of the table option alternatives below, the first match wins
  public static boolean other_table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. Each one pins on its leading
    // keyword, so once a keyword matches, later alternatives are never tried even if its value is
    // malformed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_OTHER_TABLE_OPTION, "<other table option>");
    r = other_table_option_0(b, l + 1);
    if (!r) r = other_table_option_1(b, l + 1);
    if (!r) r = other_table_option_2(b, l + 1);
    if (!r) r = other_table_option_3(b, l + 1);
    if (!r) r = other_table_option_4(b, l + 1);
    if (!r) r = other_table_option_5(b, l + 1);
    if (!r) r = other_table_option_6(b, l + 1);
    if (!r) r = other_table_option_7(b, l + 1);
    if (!r) r = other_table_option_8(b, l + 1);
    if (!r) r = other_table_option_9(b, l + 1);
    if (!r) r = other_table_option_10(b, l + 1);
    if (!r) r = other_table_option_11(b, l + 1);
    if (!r) r = other_table_option_12(b, l + 1);
    if (!r) r = other_table_option_13(b, l + 1);
    if (!r) r = other_table_option_14(b, l + 1);
    if (!r) r = other_table_option_15(b, l + 1);
    if (!r) r = other_table_option_16(b, l + 1);
    if (!r) r = other_table_option_17(b, l + 1);
    if (!r) r = other_table_option_18(b, l + 1);
    if (!r) r = other_table_option_19(b, l + 1);
    if (!r) r = other_table_option_20(b, l + 1);
    // No pin at this level: if no keyword matches, the section rolls back and reports "<other
    // table option>" as the expected item.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AUTO_INCREMENT "="? numeric_literal
  private static boolean other_table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AUTO_INCREMENT);
    p = r; // pin = 1
    // The "=" is optional; report_error_ keeps a failure here from stopping the value parse that
    // follows, and the failure still ends up in r.
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // The value is parsed even after an error so that "AUTO_INCREMENT 5" and "AUTO_INCREMENT = 5"
    // both match; a missing number leaves r false while p keeps the option.
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AVG_ROW_LENGTH "="? numeric_literal
  private static boolean other_table_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AVG_ROW_LENGTH);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKSUM "="? zero_one
  private static boolean other_table_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CHECKSUM);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Value restricted to the zero_one rule instead of any number.
    r = p && MysqlOtherParsing.zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPRESSION "="? string_literal
  private static boolean other_table_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMPRESSION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECTION "="? string_literal
  private static boolean other_table_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CONNECTION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA DIRECTORY "="? string_literal
  private static boolean other_table_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 commits after DATA alone, so DATA without DIRECTORY is reported here instead of
    // falling through to later options.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_DIRECTORY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELAY_KEY_WRITE "="? zero_one
  private static boolean other_table_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELAY_KEY_WRITE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlOtherParsing.zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENCRYPTION "="? string_literal
  private static boolean other_table_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ENCRYPTION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX DIRECTORY "="? string_literal
  private static boolean other_table_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 commits on INDEX alone, so INDEX must not start any later alternative in this list.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_INDEX, MysqlTypes.MYSQL_DIRECTORY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INSERT_METHOD "="? (NO | FIRST | LAST)
  private static boolean other_table_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INSERT_METHOD);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // NO, FIRST or LAST must follow, with the same pinned error recovery as the other options.
    r = p && other_table_option_9_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO | FIRST | LAST
  private static boolean other_table_option_9_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one keyword; the section rolls back if none matches, so nothing is consumed on
    // failure.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE "="? numeric_literal
  private static boolean other_table_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_KEY_BLOCK_SIZE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_ROWS "="? numeric_literal
  private static boolean other_table_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MAX_ROWS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MIN_ROWS "="? numeric_literal
  private static boolean other_table_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MIN_ROWS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PACK_KEYS "="? default_zero_one
  private static boolean other_table_option_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_13")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PACK_KEYS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // default_zero_one also admits DEFAULT, unlike the plain zero_one used by CHECKSUM and
    // DELAY_KEY_WRITE.
    r = p && MysqlDdlParsing.default_zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD "="? string_literal
  private static boolean other_table_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PASSWORD);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW_FORMAT "="? followed by a row format
  private static boolean other_table_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ROW_FORMAT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // The row format keyword itself is parsed by other_table_option_15_2.
    r = p && other_table_option_15_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
