package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class AseOtherParsing {

  // The alternatives of the DBCC command tail, tried in order
  static boolean dbcc_tail(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed and the first one that returns true wins. A
    // pinned alternative returns true as soon as its keyword is taken, even if the rest is
    // malformed, so the alternatives after it are never tried. A new alternative that starts with
    // the same keyword as an earlier one must therefore go before it.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail")) return false;
    // With the plain section, exit_section_ drops whatever a failed alternative built, so each
    // alternative starts from the same token.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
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
    // Bare keywords with no arguments are matched inline instead of through a helper rule.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PRAVAILABLETEMPDBS);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SERVERLIMITS);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_STACKUSED);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_QUORUM);
    if (!r) r = dbcc_tail_26(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADDTEMPDB LEFT_PAREN (number | catalog reference) RIGHT_PAREN
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0")) return false;
    // This section is pinned: once p is set, exit_section_ keeps the node and reports errors
    // inside it instead of discarding it.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_ADDTEMPDB, AseTypes.ASE_LEFT_PAREN});
    // p holds whether the leading tokens were taken. From here on the rule is committed to this
    // alternative.
    boolean p = r;
    // If the argument is missing, report_error_ records an error and r becomes false, but the
    // following steps still run.
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_0_2(b, l + 1));
    // The order p && consume && r matters. The closing parenthesis is still consumed after an
    // earlier error, which keeps the parser aligned for the rest of the statement.
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when only p is set stops dbcc_tail from trying later alternatives once
    // ADDTEMPDB has been seen.
    return r || p;
  }

  // number | catalog reference
  private static boolean dbcc_tail_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_0_2")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // A number is tried before a catalog reference, so input that parses as a number never becomes
    // a reference.
    boolean r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKALLOC [LEFT_PAREN catalog reference [COMMA (FIX | NOFIX)] RIGHT_PAREN]
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKALLOC);
    boolean p = r;
    r = r && dbcc_tail_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional part: the result of the inner rule is ignored and this always returns true, so a bare
   * CHECKALLOC is complete.
   */
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // The optional tail always returns true, so report_error_ never fires here. Only the reference
    // and the closing parenthesis can fail inside the parentheses.
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_1_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // The comma pins this part. A comma followed by neither FIX nor NOFIX is kept and reported,
    // not rolled back.
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    r = r && dbcc_tail_1_1_0_2_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIX | NOFIX
  private static boolean dbcc_tail_1_1_0_2_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIX);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOFIX);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKCATALOG [LEFT_PAREN catalog reference [COMMA FIX] RIGHT_PAREN]
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKCATALOG);
    boolean p = r;
    r = r && dbcc_tail_2_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_2_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_2_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_2_1_0_2")) return false;
    // The result of parseTokens is discarded because the whole COMMA FIX pair is optional. With
    // pin 1, a comma without FIX is still consumed, and the error is recorded there.
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_FIX});
    return true;
  }

  // CHECKDB [LEFT_PAREN catalog reference [COMMA SKIP_NCINDEX] RIGHT_PAREN]
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKDB);
    boolean p = r;
    r = r && dbcc_tail_3_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1")) return false;
    dbcc_tail_3_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_3_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_3_1_0_2(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_3_1_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_3_1_0_2")) return false;
    // Same shape as the CHECKCATALOG tail, but the option here is SKIP_NCINDEX.
    AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_SKIP_NCINDEX});
    return true;
  }

  // CHECKINDEX [LEFT_PAREN table_or_number COMMA number [COMMA BOTTOM_UP [COMMA partition_or_number]] RIGHT_PAREN]
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKINDEX);
    boolean p = r;
    r = r && dbcc_tail_4_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_4_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1")) return false;
    dbcc_tail_4_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_4_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    // Inside the parentheses the table or number, the comma and the number are all required. Each
    // failure is reported, yet the remaining steps still run so the closing parenthesis can be
    // matched.
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    // The BOTTOM_UP part is optional and always returns true, so this report_error_ never fires.
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_4_1_0_4(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_4_1_0_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4")) return false;
    dbcc_tail_4_1_0_4_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_4_1_0_4_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // COMMA BOTTOM_UP pins as a unit. The partition or number after it is a further optional part,
    // so a trailing BOTTOM_UP alone is valid.
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_COMMA, AseTypes.ASE_BOTTOM_UP});
    boolean p = r;
    r = r && dbcc_tail_4_1_0_4_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_4_1_0_4_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2")) return false;
    dbcc_tail_4_1_0_4_0_2_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_4_1_0_4_0_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    // After the comma pins, a missing partition_or_number makes r false, but the result is still
    // true because p is set.
    r = r && partition_or_number(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKSTORAGE [LEFT_PAREN catalog reference RIGHT_PAREN]
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CHECKSTORAGE);
    boolean p = r;
    r = r && dbcc_tail_5_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_5_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5_1")) return false;
    dbcc_tail_5_1_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_5_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_5_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LEFT_PAREN);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b,
      AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    // CHECKSTORAGE takes only a catalog reference, with no option after it.
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKTABLE LEFT_PAREN table_or_number [COMMA option ...] RIGHT_PAREN
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    // Unlike the other check commands, CHECKTABLE requires its parentheses. CHECKTABLE with no
    // argument list fails this alternative.
    boolean r = AseGeneratedParserUtil.consumeTokens(b, 1,
      new IElementType[]{AseTypes.ASE_CHECKTABLE, AseTypes.ASE_LEFT_PAREN});
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, table_or_number(b, l + 1));
    r = p && AseGeneratedParserUtil.report_error_(b, dbcc_tail_6_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean dbcc_tail_6_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3")) return false;
    dbcc_tail_6_3_0(b, l + 1);
    return true;
  }

  private static boolean dbcc_tail_6_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    boolean p = r;
    r = r && AseGeneratedParserUtil.report_error_(b, dbcc_tail_6_3_0_1(b, l + 1));
    // No report_error_ here: the remaining option part is wrapped as optional and always returns
    // true.
    r = p && dbcc_tail_6_3_0_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SKIP_NCINDEX | FIX_SPACEBITS | CHECK SPACEBITS | BOTTOM_UP | NULL
  private static boolean dbcc_tail_6_3_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_SKIP_NCINDEX);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIX_SPACEBITS);
    // FIX_SPACEBITS is a single token, while CHECK SPACEBITS is two tokens matched in sequence
    // with pin 1. A CHECK without SPACEBITS is consumed and reported instead of falling through to
    // BOTTOM_UP or NULL.
    if (!r) r = AseGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{AseTypes.ASE_CHECK, AseTypes.ASE_SPACEBITS});
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BOTTOM_UP);
    // NULL is accepted as an option value in the same list as the keywords.
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NULL);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean dbcc_tail_6_3_0_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_6_3_0_2")) return false;
    dbcc_tail_6_3_0_2_0(b, l + 1);
    return true;
  }
}
