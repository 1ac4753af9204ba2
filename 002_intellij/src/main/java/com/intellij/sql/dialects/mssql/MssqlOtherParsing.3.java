package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;

/**
 * Parsing rules for DBCC statements in the MSSQL dialect; each method parses the grammar fragment
 * shown in the comment above it and returns false without consuming input when the fragment does
 * not match.
 */
public class MssqlOtherParsing {

  // catalog_reference | number
  static boolean database_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_name_or_id")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // The catalog reference is tried first; a number is the fallback only when no reference
    // parses, so a token that could be either becomes a reference.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBCC dbcc_tail
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!nextTokenIs(b, MssqlTypes.MSSQL_DBCC)) return false;
    // The statement node is built only after the DBCC token check above, so input that does not
    // start with DBCC never opens a section here.
    PsiBuilder.Marker m = enter_section_(b, l, 0, MssqlTypes.MSSQL_DBCC_STATEMENT, null);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_DBCC);
    // The pin is taken from the DBCC match alone, so a bad or missing tail is reported as an error
    // inside this statement rather than rolling back the whole statement.
    boolean p = r; // pinned after DBCC
    r = r && dbcc_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once DBCC is consumed the statement counts as parsed even when the tail fails, so the caller
    // keeps the DBCC_STATEMENT node and does not try other statement rules on the same tokens.
    return r || p;
  }

  static boolean dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins; a failed alternative is rewound by
    // its own section, so each next branch starts from the same token.
    boolean r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    if (!r) r = dbcc_tail_15(b, l + 1);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = dbcc_tail_18(b, l + 1);
    if (!r) r = dbcc_tail_19(b, l + 1);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = dbcc_tail_25(b, l + 1);
    if (!r) r = dbcc_tail_26(b, l + 1);
    if (!r) r = dbcc_tail_27(b, l + 1);
    if (!r) r = dbcc_tail_28(b, l + 1);
    if (!r) r = dbcc_tail_29(b, l + 1);
    // If no branch matches, the section is rolled back and nothing after DBCC is consumed; the pin
    // in dbcc_statement still keeps the statement.
    exit_section_(b, m, null, r);
    return r;
  }

  // INPUTBUFFER LEFT_PAREN number (COMMA number)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Both tokens must match in sequence; if either is missing the section below rewinds to the
    // start of the branch.
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_INPUTBUFFER, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_0_3(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_3")) return false;
    // The result is ignored because the group is optional; on no match this method still returns
    // true with nothing consumed.
    dbcc_tail_0_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHOWCONTIG (LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN)?
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_SHOWCONTIG);
    r = r && dbcc_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN)?
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    // When the parenthesised group does not match, SHOWCONTIG alone is still a complete match.
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN table_name_or_id (COMMA index_name_or_id)? RIGHT_PAREN
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_1_1_0_2(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_name_or_id)?
  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // COMMA index_name_or_id
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPENTRAN (LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?)? dbcc_with_options8?
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_OPENTRAN);
    r = r && dbcc_tail_2_1(b, l + 1);
    // The trailing options are tried even when the parenthesised part is absent, so OPENTRAN may
    // be followed directly by options8.
    r = r && dbcc_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?)?
  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN database_name_or_id? RIGHT_PAREN dbcc_with_options6?
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    // The database argument is optional, so an empty pair of parentheses is accepted.
    r = r && dbcc_tail_2_1_0_1(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_2_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_name_or_id?
  private static boolean dbcc_tail_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_1")) return false;
    database_name_or_id(b, l + 1);
    return true;
  }

  // dbcc_with_options6?
  private static boolean dbcc_tail_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_3")) return false;
    dbcc_with_options6(b, l + 1);
    return true;
  }

  // dbcc_with_options8?
  private static boolean dbcc_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_2")) return false;
    dbcc_with_options8(b, l + 1);
    return true;
  }

  // SQLPERF LEFT_PAREN (...)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // SQLPERF must be followed directly by a left parenthesis; the argument inside may be empty,
    // since dbcc_tail_3_2 always succeeds.
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_SQLPERF, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && dbcc_tail_3_2(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOGSPACE | 'sys.dm_os_latch_stats' COMMA CLEAR | 'sys.dm_os_wait_stats' COMMA CLEAR)?
  private static boolean dbcc_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2")) return false;
    dbcc_tail_3_2_0(b, l + 1);
    return true;
  }

  // LOGSPACE | 'sys.dm_os_latch_stats' COMMA CLEAR | 'sys.dm_os_wait_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // LOGSPACE is a single keyword token, while the two alternatives after it match literal token
    // text followed by COMMA CLEAR.
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LOGSPACE);
    if (!r) r = dbcc_tail_3_2_0_1(b, l + 1);
    if (!r) r = dbcc_tail_3_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sys.dm_os_latch_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Matched by token text rather than by element type, so the whole name must arrive as one
    // token for this branch to succeed.
    boolean r = consumeToken(b, "sys.dm_os_latch_stats");
    r = r && consumeTokens(b, 0, MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'sys.dm_os_wait_stats' COMMA CLEAR
  private static boolean dbcc_tail_3_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_2_0_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, "sys.dm_os_wait_stats");
    r = r && consumeTokens(b, 0, MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // OUTPUTBUFFER LEFT_PAREN number (COMMA number)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_OUTPUTBUFFER, MssqlTypes.MSSQL_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_4_3(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_4_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_3")) return false;
    dbcc_tail_4_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_4_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_4_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // TRACESTATUS dbcc_trace_tail
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_TRACESTATUS);
    // All argument parsing after TRACESTATUS is left to dbcc_trace_tail, and the branch fails if
    // that rule fails.
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCCACHE dbcc_with_no_infomsg?
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_PROCCACHE);
    r = r && dbcc_tail_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // USEROPTIONS dbcc_with_no_infomsg?
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_USEROPTIONS);
    r = r && dbcc_tail_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHOW_STATISTICS LEFT_PAREN table_reference COMMA column_or_index_name RIGHT_PAREN dbcc_with_options7?
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MssqlTypes.MSSQL_SHOW_STATISTICS, MssqlTypes.MSSQL_LEFT_PAREN);
    // The first argument is kept as a table reference element, so it produces a reference node and
    // not a plain name.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, MssqlTypes.MSSQL_COMMA);
    r = r && column_or_index_name(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_8_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options7?
  private static boolean dbcc_tail_8_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_6")) return false;
    dbcc_with_options7(b, l + 1);
    return true;
  }

  // CHECKALLOC (LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...)?
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_CHECKALLOC);
    r = r && dbcc_tail_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...)?
  private static boolean dbcc_tail_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1")) return false;
    dbcc_tail_9_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN database_name_or_id ... RIGHT_PAREN ...
  private static boolean dbcc_tail_9_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    // Unlike OPENTRAN, CHECKALLOC requires a database argument once a left parenthesis is present;
    // empty parentheses fail this group and leave the parenthesis unconsumed.
    r = r && database_name_or_id(b, l + 1);
    r = r && dbcc_tail_9_1_0_2(b, l + 1);
    r = r && consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_9_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
