package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parser rules for the trailing option clauses of DBCC statements.
 */
public class AseOtherParsing {

  // ',' partition_or_number
  private static boolean dbcc_tail_6_3_0_2_0(PsiBuilder b, int l) {
    // l is the nesting depth and grows by one for each nested rule call. The rule gives up with
    // false when the guard refuses that depth.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a consumed comma counts as a match even when partition_or_number then
    // fails, so the caller does not try other alternatives for that comma. Both r and p go to
    // exit_section_, which receives a clean match and a pinned partial one differently.
    return r || p;
  }

  // CHECKVERIFY dbcc_tail_7_1
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKVERIFY);
    p = r; // pin = 1
    r = r && dbcc_tail_7_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This is the optional argument list after CHECKVERIFY. It returns true whether or not the list
   * is present, so CHECKVERIFY alone is accepted.
   */
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    dbcc_tail_7_1_0(b, l + 1);
    return true;
  }

  // '(' catalog_reference (',' table_reference (',' IGNORE_EXCLUSIONS)?)? ')'
  private static boolean dbcc_tail_7_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // This step tests p rather than r, so once '(' is consumed the optional table part and the
    // closing parenthesis are still tried after a bad catalog reference. The trailing "&& r" keeps
    // that earlier failure in the result.
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_7_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_7_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2")) return false;
    dbcc_tail_7_1_0_2_0(b, l + 1);
    return true;
  }

  // ',' table_reference (',' IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // No report_error_ wrapper is needed because the optional IGNORE_EXCLUSIONS part always
    // returns true. Only an earlier failure can leave r false.
    r = p && dbcc_tail_7_1_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2")) return false;
    // The result is ignored because the pair is optional. A ')' right after the table reference is
    // accepted, and this rule always succeeds.
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_IGNORE_EXCLUSIONS});
    return true;
  }

  // COMPLETE_XACT '(' dbcc_tail_8_2 dbcc_tail_8_3 ')'
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The keyword and '(' are matched in one call with pin argument 1. From here on p equals that
    // result, so the clause is committed to COMPLETE_XACT and everything after it is still
    // attempted.
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_COMPLETE_XACT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_8_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_8_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_8_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // A string is tried first, and the transaction reference only when no string is found. Input
    // that parses as a string therefore never becomes a transaction reference.
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' string (',' string)?)?
  private static boolean dbcc_tail_8_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3")) return false;
    dbcc_tail_8_3_0(b, l + 1);
    return true;
  }

  // ',' string (',' string)?
  private static boolean dbcc_tail_8_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1));
    // The second ", string" is optional and always returns true. One string or two both give a
    // match.
    r = p && dbcc_tail_8_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string)?
  private static boolean dbcc_tail_8_3_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0_2")) return false;
    dbcc_tail_8_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' string
  private static boolean dbcc_tail_8_3_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_8_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    // This rule is pinned on the comma. A comma without a following string still makes it return
    // true, with r false passed to exit_section_.
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORGET_XACT '(' dbcc_tail_9_2 ')'
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_FORGET_XACT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_9_2(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_9_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_9_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    // This uses the same order as the COMPLETE_XACT clause: a string wins over a transaction
    // reference.
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DBREPAIR '(' catalog_reference ',' DROPDB ')'
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_DBREPAIR, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The comma, DROPDB and the closing parenthesis are matched as one run, so this rule has no
    // separate RIGHT_PAREN step. The pin argument is -1 here rather than the 1 used for the
    // keyword pair above.
    r = p && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.consumeTokens(b, -1,
            new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_DROPDB, AseTypes.ASE_RIGHT_PAREN})) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENGINE '(' dbcc_tail_11_2 ')'
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_ENGINE, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_11_2(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_11_2_0 | string
  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Order matters here. Once OFFLINE is consumed, that branch is pinned and returns true, so the
    // string alternative is never tried after OFFLINE, even when the comma that should follow it
    // is missing.
    r = dbcc_tail_11_2_0(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE ',' NUMBER?
  private static boolean dbcc_tail_11_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_OFFLINE, AseTypes.ASE_COMMA});
    p = r; // pin = 1
    // dbcc_tail_11_2_0_2 always returns true, so after OFFLINE and a comma this rule succeeds with
    // or without a number.
    r = r && dbcc_tail_11_2_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER?
  private static boolean dbcc_tail_11_2_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_11_2_0_2")) return false;
    // The number is optional, so its result is ignored.
    AseGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  // FIX_TEXT '(' table_or_number ')'
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_FIX_TEXT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEXALLOC '(' table_or_number ',' NUMBER dbcc_tail_13_5 ')'
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_INDEXALLOC, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    // Each remaining step is guarded by p, not r. After INDEXALLOC every later part is still
    // attempted when an earlier one fails, and r ends true only if all of them matched.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_13_5(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' dbcc_alloc_tail)?
  private static boolean dbcc_tail_13_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_5")) return false;
    dbcc_tail_13_5_0(b, l + 1);
    return true;
  }

  // ',' dbcc_alloc_tail
  private static boolean dbcc_tail_13_5_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_13_5_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    // The rule is pinned on the comma. A comma followed by no valid dbcc_alloc_tail still returns
    // true from here.
    r = r && dbcc_alloc_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MONITOR '(' dbcc_tail_14_2 ',' string ')'
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_MONITOR, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_14_2(b, l + 1));
    // As in INDEXALLOC, the comma, string and ')' are each tried once MONITOR is matched, whether
    // or not the mode keyword was found.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCREMENT | DECREMENT | RESET
  private static boolean dbcc_tail_14_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_14_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Exactly one of the three keywords is taken, in this order. The unpinned section returns
    // false when none matches, and MONITOR's report_error_ then flags the gap.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_INCREMENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DECREMENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RESET);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REBUILD_TEXT '(' dbcc_tail_16_2 dbcc_tail_16_3 ')'
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeTokens(b, 1,
        new IElementType[]{AseTypes.ASE_REBUILD_TEXT, AseTypes.ASE_LEFT_PAREN});
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_16_2(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_16_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | table_or_number
  private static boolean dbcc_tail_16_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // A string is tried before table_or_number, so only non-string input reaches the
    // table-or-number parse.
    r = AseGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = table_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_16_3_0?
  private static boolean dbcc_tail_16_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3")) return false;
    // Everything after the first argument is optional, so REBUILD_TEXT with a single argument is
    // accepted.
    dbcc_tail_16_3_0(b, l + 1);
    return true;
  }

  // ',' column_short_reference dbcc_tail_16_3_0_2
  private static boolean dbcc_tail_16_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // The ", NUMBER ..." part is optional and always returns true. A column alone after the comma
    // is enough.
    r = p && dbcc_tail_16_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_16_3_0_2_0?
  private static boolean dbcc_tail_16_3_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2")) return false;
    dbcc_tail_16_3_0_2_0(b, l + 1);
    return true;
  }

  // ',' NUMBER dbcc_tail_16_3_0_2_0_2
  private static boolean dbcc_tail_16_3_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    // This trailing part is optional. It cannot turn r false on its own.
    r = p && dbcc_tail_16_3_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dbcc_tail_16_3_0_2_0_2_0?
  private static boolean dbcc_tail_16_3_0_2_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2")) return false;
    dbcc_tail_16_3_0_2_0_2_0(b, l + 1);
    return true;
  }

}
