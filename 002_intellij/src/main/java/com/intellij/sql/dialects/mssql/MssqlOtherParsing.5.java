package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.parseTokens;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class MssqlOtherParsing {
  // COMMA number
  private static boolean dbcc_tail_17_5_0_2_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l is too deep. This makes the rule
    // fail instead of overflowing the stack. Each nested call passes l + 1.
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    // A false result rolls the builder back to marker m, so a comma with no number after it is not
    // consumed. The caller's optional wrapper then still succeeds.
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_17_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_7")) return false;
    // Optional wrappers like this one always return true. A partial match inside the call has
    // already rolled itself back, so an absent clause leaves the builder where it was.
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // DBREINDEX LEFT_PAREN table_reference (COMMA index_reference (COMMA number)?)? RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section is committed only if every step through the closing parenthesis succeeds. The
    // trailing optional WITH part cannot make it fail.
    r = consumeTokens(b, 0, MSSQL_DBREINDEX, MSSQL_LEFT_PAREN);
    // The first argument is built as a table reference and the second as an index reference, so
    // both can be resolved against the schema. dbcc_tail_23, by contrast, uses the name_or_id
    // rules.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && dbcc_tail_18_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_18_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_reference (COMMA number)?)?
  private static boolean dbcc_tail_18_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3")) return false;
    dbcc_tail_18_3_0(b, l + 1);
    return true;
  }

  // COMMA index_reference (COMMA number)?
  private static boolean dbcc_tail_18_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // An index may follow only after a table. The fill factor number may follow only after an
    // index, because the groups nest.
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && dbcc_tail_18_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_18_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0_2")) return false;
    dbcc_tail_18_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_18_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_18_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_18_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHRINKDATABASE LEFT_PAREN database_name_or_id (COMMA number)? (COMMA shrink_type)? RIGHT_PAREN
  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The database argument is required. The number and the shrink type are each optional but must
    // appear in this order, so "db, TRUNCATEONLY, 10" does not parse.
    r = consumeTokens(b, 0, MSSQL_SHRINKDATABASE, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && dbcc_tail_19_3(b, l + 1);
    r = r && dbcc_tail_19_4(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_19_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_3")) return false;
    dbcc_tail_19_3_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA shrink_type)?
  private static boolean dbcc_tail_19_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4")) return false;
    dbcc_tail_19_4_0(b, l + 1);
    return true;
  }

  // COMMA shrink_type
  private static boolean dbcc_tail_19_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // A comma followed by something other than NOTRUNCATE or TRUNCATEONLY is rolled back, and
    // RIGHT_PAREN is then expected at that comma.
    r = r && dbcc_tail_19_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTRUNCATE | TRUNCATEONLY
  private static boolean dbcc_tail_19_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOTRUNCATE);
    // This is ordered choice: TRUNCATEONLY is tried only when NOTRUNCATE did not match.
    if (!r) r = consumeToken(b, MSSQL_TRUNCATEONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_19_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_19_6")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // DROPCLEANBUFFERS dbcc_with_no_infomsg?
  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DROPCLEANBUFFERS);
    r = r && dbcc_tail_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_20_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // SHRINKFILE LEFT_PAREN value_expression (COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?)?
  // RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 nothing is pinned, so SHRINKFILE and LEFT_PAREN must both match. Otherwise the
    // whole section is rolled back and the caller can try another DBCC tail.
    r = consumeTokens(b, 0, MSSQL_SHRINKFILE, MSSQL_LEFT_PAREN);
    // The file is accepted as any value expression, not as a reference, so names, numbers and
    // variables all parse here.
    r = r && value_expression(b, l + 1);
    r = r && dbcc_tail_21_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_21_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?)?
  private static boolean dbcc_tail_21_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3")) return false;
    dbcc_tail_21_3_0(b, l + 1);
    return true;
  }

  // COMMA EMPTYFILE | (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMMA EMPTYFILE has to be tried first: the second alternative is made only of optional
    // parts, so it always succeeds, even on empty input, and any alternative placed after it would
    // never be reached. That also means this method never returns false unless the recursion guard
    // stops it.
    r = parseTokens(b, 0, MSSQL_COMMA, MSSQL_EMPTYFILE);
    // Reached only when COMMA EMPTYFILE did not match as a whole. exit_section_ with a false
    // result has already rewound any comma that parseTokens took.
    if (!r) r = dbcc_tail_21_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)? (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For "f, TRUNCATEONLY", the COMMA NUMBER step takes the comma, fails on TRUNCATEONLY and
    // rolls the comma back. The next step then takes the same comma followed by TRUNCATEONLY. If
    // the optional NUMBER step did not rewind, the keyword form could not parse.
    r = dbcc_tail_21_3_0_1_0(b, l + 1);
    r = r && dbcc_tail_21_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number)?
  private static boolean dbcc_tail_21_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0")) return false;
    dbcc_tail_21_3_0_1_0_0(b, l + 1);
    return true;
  }

  // COMMA number
  private static boolean dbcc_tail_21_3_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA (NOTRUNCATE | TRUNCATEONLY))?
  private static boolean dbcc_tail_21_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1")) return false;
    dbcc_tail_21_3_0_1_1_0(b, l + 1);
    return true;
  }

  // COMMA (NOTRUNCATE | TRUNCATEONLY)
  private static boolean dbcc_tail_21_3_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_21_3_0_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTRUNCATE | TRUNCATEONLY
  private static boolean dbcc_tail_21_3_0_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_3_0_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOTRUNCATE);
    if (!r) r = consumeToken(b, MSSQL_TRUNCATEONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_21_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_21_5")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // FREEPROCCACHE (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FREEPROCCACHE);
    // The parenthesised argument is optional. A bare FREEPROCCACHE succeeds, and "FREEPROCCACHE ("
    // with no closing parenthesis is rolled back to just after the keyword.
    r = r && dbcc_tail_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean dbcc_tail_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22_1")) return false;
    dbcc_tail_22_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean dbcc_tail_22_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_22_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATEUSAGE LEFT_PAREN database_name_or_id (COMMA table_name_or_id (COMMA index_name_or_id)?)? RIGHT_PAREN
  // dbcc_with_options9?
  private static boolean dbcc_tail_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATEUSAGE ends with dbcc_with_options9 rather than dbcc_with_no_infomsg, unlike the other
    // tails here.
    r = consumeTokens(b, 0, MSSQL_UPDATEUSAGE, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && dbcc_tail_23_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_23_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_name_or_id (COMMA index_name_or_id)?)?
  private static boolean dbcc_tail_23_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3")) return false;
    dbcc_tail_23_3_0(b, l + 1);
    return true;
  }

  // COMMA table_name_or_id (COMMA index_name_or_id)?
  private static boolean dbcc_tail_23_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // The index may appear only after the table. Without a table, a second comma is left
    // unconsumed and the closing parenthesis check fails.
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_23_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA index_name_or_id)?
  private static boolean dbcc_tail_23_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0_2")) return false;
    dbcc_tail_23_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA index_name_or_id
  private static boolean dbcc_tail_23_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options9?
  private static boolean dbcc_tail_23_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_23_5")) return false;
    dbcc_with_options9(b, l + 1);
    return true;
  }

  // HELP LEFT_PAREN value_expression RIGHT_PAREN dbcc_with_no_infomsg?
  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The help argument is a general value expression, and the parentheses are required.
    r = consumeTokens(b, 0, MSSQL_HELP, MSSQL_LEFT_PAREN);
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_24_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_24_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_24_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // FREESESSIONCACHE dbcc_with_no_infomsg?
  private static boolean dbcc_tail_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_25")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FREESESSIONCACHE);
    r = r && dbcc_tail_25_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_25_1")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // TRACEOFF dbcc_trace_tail
  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_26")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_TRACEOFF);
    // The whole argument list after TRACEOFF is left to dbcc_trace_tail. This rule fails if
    // dbcc_trace_tail fails.
    r = r && dbcc_trace_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FREESYSTEMCACHE LEFT_PAREN ALL dbcc_tail_27_3 RIGHT_PAREN dbcc_tail_27_5
  private static boolean dbcc_tail_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_27")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match in this order. Only the ALL argument is accepted inside the
    // parentheses before the optional part.
    r = consumeTokens(b, 0, MSSQL_FREESYSTEMCACHE, MSSQL_LEFT_PAREN, MSSQL_ALL);
    // dbcc_tail_27_3 is an optional wrapper that always succeeds, so only the parentheses and ALL
    // decide whether this rule matches.
    r = r && dbcc_tail_27_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_27_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_27_3_0?
  private static boolean dbcc_tail_27_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_27_3")) return false;
    dbcc_tail_27_3_0(b, l + 1);
    return true;
  }

}
