package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  static boolean roots(PsiBuilder b, int l) {
    // Returns false once the nesting depth l passes the util's limit. Every call passes l + 1
    // down, so deep nesting fails instead of overflowing the stack.
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "roots")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!root_statement(b, l + 1)) break;
      // Stops the loop once root_statement succeeds without consuming a token; otherwise a rule
      // that can match empty input would repeat forever at the same position.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "roots", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    // Returns true even when no statement parsed, so empty input and leftover unparsed tokens
    // never fail this rule.
    return true;
  }

  // RUN|R
  public static boolean run_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "run_statement")) return false;
    // Cheap lookahead: when the next token cannot start the rule, return false without creating a
    // marker.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_R, OrapTypes.ORAP_RUN)) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_RUN_STATEMENT, "<statement>");
    // The long and short keyword forms are separate tokens; either one alone makes a complete RUN
    // statement.
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_RUN);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_R);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (SAVE|SAV) [FILE] file_name_ext [(CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)]
  public static boolean save_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_SAV, OrapTypes.ORAP_SAVE)) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SAVE_STATEMENT, "<statement>");
    r = save_statement_0(b, l + 1);
    // Pins the rule once SAVE or SAV is consumed: later failures are reported as errors in place,
    // and the statement still counts as parsed, so callers do not go on to try other statements.
    p = r;
    r = r && OrapGeneratedParserUtil.report_error_(b, save_statement_1(b, l + 1));
    // Putting r last keeps file_name_ext running after an earlier part has failed, so the file
    // name still gets parsed for error recovery; swapping the operands would skip it.
    r = p && OrapGeneratedParserUtil.report_error_(b, file_name_ext(b, l + 1)) && r;
    // The trailing mode option is optional, so a SAVE with no mode parses with r still true.
    r = p && save_statement_3(b, l + 1) && r;
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true for a pinned but broken statement; false only when the leading keyword was
    // absent.
    return r || p;
  }

  // SAVE|SAV
  private static boolean save_statement_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SAVE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SAV);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [FILE]
  private static boolean save_statement_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_1")) return false;
    // Optional keyword: the result of consumeToken is ignored and the rule always succeeds.
    OrapGeneratedParserUtil.consumeToken(b, ORAP_FILE);
    return true;
  }

  // [(CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)]
  private static boolean save_statement_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3")) return false;
    // Always returns true, so a failed mode option never fails the SAVE statement. The inner
    // section rolls back whatever it consumed.
    save_statement_3_0(b, l + 1);
    return true;
  }

  // (CREATE|CRE) | (REPLACE|REP) | (APPEND|APP)
  private static boolean save_statement_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = save_statement_3_0_0(b, l + 1);
    if (!r) r = save_statement_3_0_1(b, l + 1);
    if (!r) r = save_statement_3_0_2(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE|CRE
  private static boolean save_statement_3_0_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_CREATE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_CRE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE|REP
  private static boolean save_statement_3_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_REPLACE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_REP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // APPEND|APP
  private static boolean save_statement_3_0_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "save_statement_3_0_2")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPEND);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET set_variable
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, ORAP_SET)) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, ORAP_SET_STATEMENT, "<statement>");
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_SET);
    // SET is not pinned, so if set_variable fails the whole section rolls back, including the SET
    // token, and the rule returns false.
    r = r && set_variable(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // one alternative per SET option, tried in order
  static boolean set_variable(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable")) return false;
    boolean r;
    // A plain section is rolled back when r is false, so a failed alternative leaves the builder
    // at the token where it started.
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = set_variable_0(b, l + 1);
    if (!r) r = set_variable_1(b, l + 1);
    if (!r) r = set_variable_2(b, l + 1);
    if (!r) r = set_variable_3(b, l + 1);
    if (!r) r = set_variable_4(b, l + 1);
    if (!r) r = set_variable_5(b, l + 1);
    if (!r) r = set_variable_6(b, l + 1);
    if (!r) r = set_variable_7(b, l + 1);
    if (!r) r = set_variable_8(b, l + 1);
    if (!r) r = set_variable_9(b, l + 1);
    if (!r) r = set_variable_10(b, l + 1);
    if (!r) r = set_variable_11(b, l + 1);
    if (!r) r = set_variable_12(b, l + 1);
    if (!r) r = set_variable_13(b, l + 1);
    if (!r) r = set_variable_14(b, l + 1);
    if (!r) r = set_variable_15(b, l + 1);
    if (!r) r = set_variable_16(b, l + 1);
    if (!r) r = set_variable_17(b, l + 1);
    if (!r) r = set_variable_18(b, l + 1);
    if (!r) r = set_variable_19(b, l + 1);
    if (!r) r = set_variable_20(b, l + 1);
    if (!r) r = set_variable_21(b, l + 1);
    if (!r) r = set_variable_22(b, l + 1);
    if (!r) r = set_variable_23(b, l + 1);
    if (!r) r = set_variable_24(b, l + 1);
    if (!r) r = set_variable_25(b, l + 1);
    if (!r) r = set_variable_26(b, l + 1);
    if (!r) r = set_variable_27(b, l + 1);
    if (!r) r = set_variable_28(b, l + 1);
    if (!r) r = set_variable_29(b, l + 1);
    if (!r) r = set_variable_30(b, l + 1);
    if (!r) r = set_variable_31(b, l + 1);
    if (!r) r = set_variable_32(b, l + 1);
    if (!r) r = set_variable_33(b, l + 1);
    if (!r) r = set_variable_34(b, l + 1);
    if (!r) r = set_variable_35(b, l + 1);
    if (!r) r = set_variable_36(b, l + 1);
    if (!r) r = set_variable_37(b, l + 1);
    if (!r) r = set_variable_38(b, l + 1);
    if (!r) r = set_variable_39(b, l + 1);
    if (!r) r = set_variable_40(b, l + 1);
    if (!r) r = set_variable_41(b, l + 1);
    if (!r) r = set_variable_42(b, l + 1);
    if (!r) r = set_variable_43(b, l + 1);
    if (!r) r = set_variable_44(b, l + 1);
    if (!r) r = set_variable_45(b, l + 1);
    if (!r) r = set_variable_46(b, l + 1);
    if (!r) r = set_variable_47(b, l + 1);
    if (!r) r = set_variable_48(b, l + 1);
    if (!r) r = set_variable_49(b, l + 1);
    if (!r) r = set_variable_50(b, l + 1);
    if (!r) r = set_variable_51(b, l + 1);
    if (!r) r = set_variable_52(b, l + 1);
    if (!r) r = set_variable_53(b, l + 1);
    if (!r) r = set_variable_54(b, l + 1);
    if (!r) r = set_variable_55(b, l + 1);
    if (!r) r = set_variable_56(b, l + 1);
    if (!r) r = set_variable_57(b, l + 1);
    if (!r) r = set_variable_58(b, l + 1);
    if (!r) r = set_variable_59(b, l + 1);
    if (!r) r = set_variable_60(b, l + 1);
    if (!r) r = set_variable_61(b, l + 1);
    if (!r) r = set_variable_62(b, l + 1);
    if (!r) r = set_variable_63(b, l + 1);
    if (!r) r = set_variable_64(b, l + 1);
    if (!r) r = set_variable_65(b, l + 1);
    if (!r) r = set_variable_66(b, l + 1);
    if (!r) r = set_variable_67(b, l + 1);
    if (!r) r = set_variable_68(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (APPINFO|APPI) (on_off|value)
  private static boolean set_variable_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0")) return false;
    // Each SET option pins after its keyword, so a bad or missing value is reported inside that
    // option. Because it still returns true, set_variable does not fall through to later
    // alternatives.
    boolean r, p;
    // Passes no element type, so this option creates no node of its own; its tokens belong to the
    // enclosing set_statement.
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_0_0(b, l + 1);
    p = r;
    r = r && set_variable_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // APPINFO|APPI
  private static boolean set_variable_0_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPINFO);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_APPI);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off|value
  private static boolean set_variable_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_0_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // on_off is tried first; value is only attempted when on_off fails at this token.
    r = on_off(b, l + 1);
    if (!r) r = value(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ARRAYSIZE|ARRAY) number
  private static boolean set_variable_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_1")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_1_0(b, l + 1);
    p = r;
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ARRAYSIZE|ARRAY
  private static boolean set_variable_1_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_1_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_ARRAYSIZE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_ARRAY);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (AUTOCOMMIT|AUTO) (on_off | (IMMEDIATE|IMM) | number)
  private static boolean set_variable_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_2_0(b, l + 1);
    p = r;
    r = r && set_variable_2_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOCOMMIT|AUTO
  private static boolean set_variable_2_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOCOMMIT);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTO);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off | (IMMEDIATE|IMM) | number
  private static boolean set_variable_2_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Tried in order: on_off, then IMMEDIATE or IMM, then a number. Each failed attempt is rolled
    // back before the next one starts.
    r = on_off(b, l + 1);
    if (!r) r = set_variable_2_1_1(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMMEDIATE|IMM
  private static boolean set_variable_2_1_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_2_1_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_IMM);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (AUTOPRINT|AUTOP) on_off
  private static boolean set_variable_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_3")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_3_0(b, l + 1);
    p = r;
    r = r && on_off(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOPRINT|AUTOP
  private static boolean set_variable_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_3_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOPRINT);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOP);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AUTORECOVERY on_off?
  private static boolean set_variable_4(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_4")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTORECOVERY);
    p = r;
    r = r && set_variable_4_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // on_off?
  private static boolean set_variable_4_1(PsiBuilder b, int l) {
    // Always succeeds, so AUTORECOVERY alone is a complete option and on_off is only taken when
    // present.
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_4_1")) return false;
    on_off(b, l + 1);
    return true;
  }

  // (AUTOTRACE|AUTOT) (on_off | TRACEONLY|TRACE) followed by two further parts
  private static boolean set_variable_5(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5")) return false;
    boolean r, p;
    Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    r = set_variable_5_0(b, l + 1);
    p = r;
    // Same pinned sequence as save_statement: after AUTOTRACE or AUTOT, every later part still
    // runs, and each part that fails is reported as an error.
    r = r && OrapGeneratedParserUtil.report_error_(b, set_variable_5_1(b, l + 1));
    r = p && OrapGeneratedParserUtil.report_error_(b, set_variable_5_2(b, l + 1)) && r;
    r = p && set_variable_5_3(b, l + 1) && r;
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOTRACE|AUTOT
  private static boolean set_variable_5_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_0")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOTRACE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_AUTOT);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // on_off | (TRACEONLY|TRACE)
  private static boolean set_variable_5_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = set_variable_5_1_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRACEONLY|TRACE
  private static boolean set_variable_5_1_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "set_variable_5_1_1")) return false;
    boolean r;
    Marker m = OrapGeneratedParserUtil.enter_section_(b);
    r = OrapGeneratedParserUtil.consumeToken(b, ORAP_TRACEONLY);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, ORAP_TRACE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
