package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Each method matches one piece of a DBCC statement tail and returns true only when that piece
 * matched. Pieces that failed are rewound through their section markers, so a caller can try the
 * next alternative from the same token.
 */
public class MssqlOtherParsing {

  // (',' NOINDEX ',' (REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD))?
  private static boolean dbcc_tail_9_1_0_2(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth, and children are called with l + 1. Very deep
    // input then ends in a failed match instead of unbounded recursion.
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2")) return false;
    // This piece is optional. Its result is ignored and true is returned, so a missing or partial
    // ", NOINDEX, REPAIR_..." lets the enclosing rule go on.
    dbcc_tail_9_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' NOINDEX ',' (REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD)
  private static boolean dbcc_tail_9_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0, all three tokens must match in order. A lone comma, or ", NOINDEX" without the
    // second comma, fails the whole group.
    r = consumeTokens(b, 0, MSSQL_COMMA, MSSQL_NOINDEX, MSSQL_COMMA);
    // The repair keyword is required once ", NOINDEX," has been read. If it is absent, the section
    // below rewinds all three tokens.
    r = r && dbcc_tail_9_1_0_2_0_3(b, l + 1);
    // When r is false, the section is rolled back to where it was entered. No half-consumed ",
    // NOINDEX," is left behind for the optional wrapper.
    exit_section_(b, m, null, r);
    return r;
  }

  // REPAIR_ALLOW_DATA_LOSS | REPAIR_FAST | REPAIR_REBUILD
  private static boolean dbcc_tail_9_1_0_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_2_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three repair options are separate tokens, so the order they are tried in does not change
    // which one matches.
    r = consumeToken(b, MSSQL_REPAIR_ALLOW_DATA_LOSS);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_FAST);
    if (!r) r = consumeToken(b, MSSQL_REPAIR_REBUILD);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options1?
  private static boolean dbcc_tail_9_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_1_0_4")) return false;
    dbcc_with_options1(b, l + 1);
    return true;
  }

  // CHECKFILEGROUP ('(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?)?
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword alone is enough. The parenthesised part after it is optional, so
    // "CHECKFILEGROUP" by itself is accepted.
    r = consumeToken(b, MSSQL_CHECKFILEGROUP);
    r = r && dbcc_tail_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?)?
  private static boolean dbcc_tail_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1")) return false;
    dbcc_tail_10_1_0(b, l + 1);
    return true;
  }

  // '(' filegroup_name_or_id (',' NOINDEX)? ')' dbcc_with_options2?
  private static boolean dbcc_tail_10_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Inside the parentheses the filegroup is required. "CHECKFILEGROUP ()" fails this group, and
    // that failure falls back to the bare keyword form.
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && filegroup_name_or_id(b, l + 1);
    r = r && dbcc_tail_10_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // The WITH options are only tried after a closing parenthesis. They are never read directly
    // after the bare keyword.
    r = r && dbcc_tail_10_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' NOINDEX)?
  private static boolean dbcc_tail_10_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0_2")) return false;
    // The result of the ", NOINDEX" attempt is dropped. The group stays optional, and the closing
    // parenthesis is checked next either way.
    parseTokens(b, 0, MSSQL_COMMA, MSSQL_NOINDEX);
    return true;
  }

  // dbcc_with_options2?
  private static boolean dbcc_tail_10_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10_1_0_4")) return false;
    dbcc_with_options2(b, l + 1);
    return true;
  }

  // CHECKCATALOG ('(' database_name_or_id ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As with CHECKFILEGROUP, the argument list and the trailing WITH NO_INFOMSGS are both
    // optional. The trailing part is only reachable inside the parenthesised form.
    r = consumeToken(b, MSSQL_CHECKCATALOG);
    r = r && dbcc_tail_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' database_name_or_id ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1")) return false;
    dbcc_tail_11_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_11_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_11_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_11_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_1_0_3")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // CHECKIDENT ('(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CHECKIDENT);
    r = r && dbcc_tail_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?)?
  private static boolean dbcc_tail_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1")) return false;
    dbcc_tail_12_1_0(b, l + 1);
    return true;
  }

  // '(' table_reference (',' (NORESEED | RESEED (',' value_expression)?))? ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // The table is parsed as a table reference element rather than a plain name, so it can resolve
    // to a table.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dbcc_tail_12_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_12_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (NORESEED | RESEED (',' value_expression)?))?
  private static boolean dbcc_tail_12_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2")) return false;
    dbcc_tail_12_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' (NORESEED | RESEED (',' value_expression)?)
  private static boolean dbcc_tail_12_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && dbcc_tail_12_1_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NORESEED | RESEED (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NORESEED is tried first, then RESEED. The keywords are distinct tokens, so swapping them
    // would not change the outcome.
    r = consumeToken(b, MSSQL_NORESEED);
    if (!r) r = dbcc_tail_12_1_0_2_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESEED (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_RESEED);
    // The new seed value is optional. "RESEED" without ", value" still matches, and a comma with
    // no valid expression after it is rewound.
    r = r && dbcc_tail_12_1_0_2_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)?
  private static boolean dbcc_tail_12_1_0_2_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1_1")) return false;
    dbcc_tail_12_1_0_2_0_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' value_expression
  private static boolean dbcc_tail_12_1_0_2_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_2_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // The seed is a full value expression, not just a number literal. Compare CLEANTABLE's batch
    // size, which accepts only a number.
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_12_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12_1_0_4")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // CHECKCONSTRAINTS ('(' table_constraint_or_id ')' dbcc_with_options3?)?
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target inside the parentheses may be a table or constraint name or an id. Both the
    // target and the options are optional.
    r = consumeToken(b, MSSQL_CHECKCONSTRAINTS);
    r = r && dbcc_tail_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' table_constraint_or_id ')' dbcc_with_options3?)?
  private static boolean dbcc_tail_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1")) return false;
    dbcc_tail_13_1_0(b, l + 1);
    return true;
  }

  // '(' table_constraint_or_id ')' dbcc_with_options3?
  private static boolean dbcc_tail_13_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && table_constraint_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_13_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options3?
  private static boolean dbcc_tail_13_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_1_0_3")) return false;
    dbcc_with_options3(b, l + 1);
    return true;
  }

  // CHECKTABLE '(' table_reference check_table_tail? ')' dbcc_with_options4?
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike CHECKDB, CHECKTABLE requires the parentheses and a table reference. "CHECKTABLE"
    // alone fails.
    r = consumeTokens(b, 0, MSSQL_CHECKTABLE, MSSQL_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The check_table_tail options sit inside the parentheses, before ')'. The WITH options sit
    // after it.
    r = r && dbcc_tail_14_3(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_14_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // check_table_tail?
  private static boolean dbcc_tail_14_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_3")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  // dbcc_with_options4?
  private static boolean dbcc_tail_14_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_5")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  // CHECKDB ('(' database_name_or_id check_table_tail? ')' dbcc_with_options4?)?
  private static boolean dbcc_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The same tail and WITH option rules as CHECKTABLE apply here. The parenthesised group may be
    // left out entirely.
    r = consumeToken(b, MSSQL_CHECKDB);
    r = r && dbcc_tail_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' database_name_or_id check_table_tail? ')' dbcc_with_options4?)?
  private static boolean dbcc_tail_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1")) return false;
    dbcc_tail_15_1_0(b, l + 1);
    return true;
  }

  // '(' database_name_or_id check_table_tail? ')' dbcc_with_options4?
  private static boolean dbcc_tail_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && dbcc_tail_15_1_0_2(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_15_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // check_table_tail?
  private static boolean dbcc_tail_15_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0_2")) return false;
    check_table_tail(b, l + 1);
    return true;
  }

  // dbcc_with_options4?
  private static boolean dbcc_tail_15_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_15_1_0_4")) return false;
    dbcc_with_options4(b, l + 1);
    return true;
  }

  // CLEANTABLE '(' database_name_or_id ',' table_name_or_id (',' NUM)? ')' dbcc_with_no_infomsg?
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The database and table are both required and separated by a comma. Only the trailing batch
    // size is optional.
    r = consumeTokens(b, 0, MSSQL_CLEANTABLE, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_16_5(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    r = r && dbcc_tail_16_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' NUM)?
  private static boolean dbcc_tail_16_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_5")) return false;
    dbcc_tail_16_5_0(b, l + 1);
    return true;
  }

  // ',' NUM
  private static boolean dbcc_tail_16_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    // The batch size must be a number. An expression here fails the ", NUM" group, and ')' is then
    // expected in place of the comma.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_16_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_7")) return false;
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  // INDEXDEFRAG '(' database_name_or_id ',' table_name_or_id (',' index_name_or_id dbcc_tail_17_5_0_2)? ')' dbcc_tail_17_7
  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The database and table are required. The index, together with what follows it, is an
    // all-or-nothing optional group.
    r = consumeTokens(b, 0, MSSQL_INDEXDEFRAG, MSSQL_LEFT_PAREN);
    r = r && database_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && table_name_or_id(b, l + 1);
    r = r && dbcc_tail_17_5(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // This trailing part is always called after ')' and its result is and-ed in, so whether
    // INDEXDEFRAG matches depends on what dbcc_tail_17_7 accepts.
    r = r && dbcc_tail_17_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' index_name_or_id dbcc_tail_17_5_0_2)?
  private static boolean dbcc_tail_17_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5")) return false;
    dbcc_tail_17_5_0(b, l + 1);
    return true;
  }

  // ',' index_name_or_id dbcc_tail_17_5_0_2
  private static boolean dbcc_tail_17_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && index_name_or_id(b, l + 1);
    // The index name must be followed by what this rule accepts. That rule is itself optional, so
    // it always succeeds.
    r = r && dbcc_tail_17_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_17_5_0_2_0?
  private static boolean dbcc_tail_17_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_17_5_0_2")) return false;
    // The result is ignored, which makes this extra argument after the index name optional.
    dbcc_tail_17_5_0_2_0(b, l + 1);
    return true;
  }
}
