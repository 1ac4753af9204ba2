package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {

  private static boolean dbcc_tail_16_3_0_2_0_2_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1, and the guard returns false once the nesting level grows too
    // deep, which bounds recursion on malformed input.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the comma has matched, this returns true even if partition_or_number fails. The caller
    // treats the clause as present and the failure stays as a reported error.
    return r || p;
  }

  private static boolean dbcc_tail_17(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_17")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1, matching REINDEX alone commits this branch, and a missing "(" is reported as an
    // error, not treated as a different statement.
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_REINDEX, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    // The "p &&" test runs before "&& r", so once REINDEX has matched, the closing parenthesis is
    // still consumed even when the table or number failed. Error recovery then resumes after ")"
    // and not inside it.
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_20(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TABLEALLOC, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    // The allocation tail is optional. Each later step runs whenever the keyword pinned, so one
    // bad argument does not stop parsing of ")".
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_20_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_20_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_3")) return false;
    // The result is ignored on purpose, so an absent ", ..." clause is not an error. A comma
    // followed by a bad tail still reports inside the nested section.
    dbcc_tail_20_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_20_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_20_3_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && dbcc_alloc_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_21(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = dbcc_tail_21_0(b, l + 1);
    boolean p = r; // pin = 1
    // Only the trace keyword is pinned. A missing parenthesised value is reported, but the branch
    // still counts as matched.
    r = r && AseExpressionParsing.value_paren_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRACEON | TRACEOFF
  private static boolean dbcc_tail_21_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_21_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_TRACEON);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_TRACEOFF);
    // On failure this section rolls back to where it started, so the caller's next alternative
    // sees the same tokens.
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_22(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_22")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TUNE, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tune_option(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_23(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_23")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = dbcc_tail_23_0(b, l + 1);
    boolean p = r; // pin = 1
    // A missing "(" is only reported. The number and ")" are still tried, so input like
    // NODETRACEON 3) keeps the number and the closing parenthesis.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_LEFT_PAREN));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NODETRACEON | NODETRACEOFF
  private static boolean dbcc_tail_23_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_23_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_NODETRACEON);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_NODETRACEOFF);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_24(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_24")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_SET_SCOPE_IN_CLUSTER, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    // The scope argument must be a string literal. An identifier here gives an error but keeps the
    // branch.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseString(b, l + 1));
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_UPGRADE_OBJECT);
    boolean p = r; // pin = 1
    // UPGRADE_OBJECT with no parenthesised list is complete. The list is only checked when "(" is
    // present.
    r = r && dbcc_tail_26_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1")) return false;
    dbcc_tail_26_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_LEFT_PAREN);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_26_1_0_1(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_26_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | catalog_reference
  private static boolean dbcc_tail_26_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    // A number is tried before a catalog reference, so a token that parses as a number never
    // becomes a reference.
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_26_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2")) return false;
    dbcc_tail_26_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.string_id(b, l + 1));
    // The second string_id is optional. It only needs its own leading comma, and it runs even when
    // the first string_id failed.
    r = p && dbcc_tail_26_1_0_2_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_26_1_0_2_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0_2")) return false;
    dbcc_tail_26_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_26_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_26_1_0_2_0_2_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParser.string_id(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternatives are tried in order, and each one pins on its first keyword. Once a keyword
   * matches, that branch returns true even with broken arguments, so later options are never tried
   * on the same input.
   */
  static boolean dbcc_tune_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = dbcc_tune_option_0(b, l + 1);
    if (!r) r = dbcc_tune_option_1(b, l + 1);
    if (!r) r = dbcc_tune_option_2(b, l + 1);
    if (!r) r = dbcc_tune_option_3(b, l + 1);
    if (!r) r = dbcc_tune_option_4(b, l + 1);
    if (!r) r = dbcc_tune_option_5(b, l + 1);
    if (!r) r = dbcc_tune_option_6(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // Form: ASCINSERTS, 0|1, table. The keyword and the first comma are one token run pinned at
    // its first token.
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_ASCINSERTS, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tune_option_0_2(b, l + 1));
    // Both the comma and the table reference are attempted whenever the keyword pinned, whether or
    // not the flag parsed.
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_0_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // These match by token text, so only the exact literals 0 and 1 are accepted. Other numbers
    // such as 2 fail and are reported by the pinned parent.
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_CLEANUP, ASE_COMMA);
    boolean p = r; // pin = 1
    // With nothing after "CLEANUP," the section still returns true because the keyword pinned, and
    // the missing flag becomes an error.
    r = r && dbcc_tune_option_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_1_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_2")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_CPUAFFINITY, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    // The ", on|off" suffix is optional. If it is absent, CPUAFFINITY, n is complete.
    r = p && dbcc_tune_option_2_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_2_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_2_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_3")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_DES_GREEDYALLOC, ASE_COMMA);
    boolean p = r; // pin = 1
    // Form: DES_GREEDYALLOC, number, identifier, on|off. Every part after the keyword is attempted
    // in sequence, so each missing piece is reported on its own.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeIdentifier(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, ASE_COMMA)) && r;
    r = p && on_off(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_4")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // DEVIOCHAR must be followed by VDEVNO and a comma. Only DEVIOCHAR is needed to commit.
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_DEVIOCHAR, ASE_VDEVNO, ASE_COMMA);
    boolean p = r; // pin = 1
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tune_option_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_5")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // DONEINPROC takes its 0|1 flag directly, with no comma, unlike the other flag options here.
    boolean r = AseGeneratedParserUtil.consumeToken(b, ASE_DONEINPROC);
    boolean p = r; // pin = 1
    r = r && dbcc_tune_option_5_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 0 | 1
  private static boolean dbcc_tune_option_5_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_5_1")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, "0");
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, "1");
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tune_option_6(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tune_option_6")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_MAXWRITEDES, ASE_COMMA);
    boolean p = r; // pin = 1
    // The value must be a number. A failure is reported, but the pinned keyword keeps this branch.
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
