package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Every rule method takes the builder and the current nesting depth, and each nested call passes l
 * + 1 so that recursion_guard_ can stop runaway depth. Each method returns whether its part of the
 * grammar matched.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // A single shared instance is passed to consumeAllTokensUpTo for every "non_separator*" tail. It
  // adds one to the depth before calling non_separator.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  // (EXPLAIN | EXP)?
  private static boolean set_variable_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_2")) return false;
    // The inner group's result is ignored because this part is optional. It succeeds whether or
    // not EXPLAIN or EXP is present, and consumes nothing when both are absent.
    set_variable_5_2_0(b, l + 1);
    return true;
  }

  // EXPLAIN | EXP
  private static boolean set_variable_5_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_EXPLAIN);
    if (!r) r = consumeToken(b, ORAP_EXP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STATISTICS | STAT)?
  private static boolean set_variable_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_3")) return false;
    set_variable_5_3_0(b, l + 1);
    return true;
  }

  // STATISTICS | STAT
  private static boolean set_variable_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_5_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_STATISTICS);
    if (!r) r = consumeToken(b, ORAP_STAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKTERMINATOR | BLO) (DOT | on_off | non_separator*)
  private static boolean set_variable_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_6_0(b, l + 1);
    // Pinned on the first element. Once BLOCKTERMINATOR or BLO is consumed, the rule reports
    // success even if the value after it fails, so the failure is reported as an error inside this
    // rule.
    boolean p = r; // pin = 1
    r = r && set_variable_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p is what makes the pin effective. Returning r alone would report failure to
    // the caller even though the keyword was already consumed.
    return r || p;
  }

  // BLOCKTERMINATOR | BLO
  private static boolean set_variable_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BLOCKTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_BLO);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT | on_off | non_separator*
  private static boolean set_variable_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    // This branch is tried last. DOT and on_off get the first chance, and only when neither
    // matches are the following non-separator tokens taken as the value.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BUFFER | BUF) (SQL | non_separator*)
  private static boolean set_variable_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_7_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BUFFER | BUF
  private static boolean set_variable_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BUFFER);
    if (!r) r = consumeToken(b, ORAP_BUF);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | non_separator*
  private static boolean set_variable_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SQL);
    // SQL is tried first, so that word is matched as its own token before the generic
    // non-separator run gets a chance.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CMDSEP | CMDS) (SEMICOLON | on_off | non_separator*)
  private static boolean set_variable_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_8_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CMDSEP | CMDS
  private static boolean set_variable_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CMDSEP);
    if (!r) r = consumeToken(b, ORAP_CMDS);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMICOLON | on_off | non_separator*
  private static boolean set_variable_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLSEP value?
  private static boolean set_variable_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COLSEP);
    p = r; // pin = 1
    // Since value is optional, set_variable_9_1 fails only when the recursion guard trips. COLSEP
    // on its own is therefore a complete setting.
    r = r && set_variable_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value?
  private static boolean set_variable_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_9_1")) return false;
    value(b, l + 1);
    return true;
  }

  // (CLOSECURSOR | CLOSECUR) on_off
  private static boolean set_variable_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_10_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLOSECURSOR | CLOSECUR
  private static boolean set_variable_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_10_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CLOSECURSOR);
    if (!r) r = consumeToken(b, ORAP_CLOSECUR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DOCUMENT | DOC) on_off
  private static boolean set_variable_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_11_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOCUMENT | DOC
  private static boolean set_variable_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_11_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_DOCUMENT);
    if (!r) r = consumeToken(b, ORAP_DOC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MAXDATA | MAXD) NUMBER
  private static boolean set_variable_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_12_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXDATA | MAXD
  private static boolean set_variable_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MAXDATA);
    if (!r) r = consumeToken(b, ORAP_MAXD);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPATIBILITY (V7 | V8 | NATIVE)
  private static boolean set_variable_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COMPATIBILITY);
    p = r; // pin = 1
    r = r && set_variable_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // V7 | V8 | NATIVE
  private static boolean set_variable_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_13_1")) return false;
    Marker m = enter_section_(b);
    // Exactly one of the three compatibility tokens must follow COMPATIBILITY. Since the caller is
    // pinned on COMPATIBILITY, a missing or different token becomes an error rather than a
    // non-match.
    boolean r = consumeToken(b, ORAP_V7);
    if (!r) r = consumeToken(b, ORAP_V8);
    if (!r) r = consumeToken(b, ORAP_NATIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEWPAGE NUMBER?
  private static boolean set_variable_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NEWPAGE);
    p = r; // pin = 1
    r = r && set_variable_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NUMBER?
  private static boolean set_variable_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_14_1")) return false;
    // The result is ignored because the number is optional, so NEWPAGE on its own is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // (CONCAT | CON) (DOT | on_off | non_separator*)
  private static boolean set_variable_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_15_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONCAT | CON
  private static boolean set_variable_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_CONCAT);
    if (!r) r = consumeToken(b, ORAP_CON);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOT | on_off | non_separator*
  private static boolean set_variable_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DOT);
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COPYCOMMIT | COPYC) NUMBER
  private static boolean set_variable_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_16_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COPYCOMMIT | COPYC
  private static boolean set_variable_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_16_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_COPYCOMMIT);
    if (!r) r = consumeToken(b, ORAP_COPYC);
    exit_section_(b, m, null, r);
    return r;
  }

  // COPYTYPECHECK on_off
  private static boolean set_variable_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_COPYTYPECHECK);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DEFINE | DEF) ("&" | on_off |non_separator*)
  private static boolean set_variable_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_18_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFINE | DEF
  private static boolean set_variable_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_DEFINE);
    if (!r) r = consumeToken(b, ORAP_DEF);
    exit_section_(b, m, null, r);
    return r;
  }

  // "&" | on_off |non_separator*
  private static boolean set_variable_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This alternative is matched by token text rather than by a token type constant like the
    // others.
    r = consumeToken(b, "&");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIBE (DEPTH (ALL | NUMBER))? followed by set_variable_19_2 and set_variable_19_3
  private static boolean set_variable_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_DESCRIBE);
    boolean p = r; // pin = 1
    // After the pin, each remaining part is still parsed even if an earlier one failed.
    // report_error_ records the failure, and the parse continues.
    r = r && report_error_(b, set_variable_19_1(b, l + 1));
    // Because r sits on the right of the &&, set_variable_19_2 runs whenever DESCRIBE was
    // consumed, whether or not the depth clause parsed. Moving r to the left would skip this part
    // after an earlier error.
    r = p && report_error_(b, set_variable_19_2(b, l + 1)) && r;
    // Unlike the two parts before it, this last part is not wrapped in report_error_. Its result
    // still feeds r through the same right-hand placement.
    r = p && set_variable_19_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DEPTH (ALL | NUMBER))?
  private static boolean set_variable_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1")) return false;
    // The result is ignored, so a DESCRIBE setting without a DEPTH clause is accepted.
    set_variable_19_1_0(b, l + 1);
    return true;
  }

  // DEPTH (ALL | NUMBER)
  private static boolean set_variable_19_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_DEPTH);
    // Pinned on DEPTH. DEPTH followed by neither ALL nor a number still counts as matched, so the
    // error is reported here instead of the optional clause being treated as absent and DEPTH left
    // for later parts.
    boolean p = r; // pin = 1
    r = r && set_variable_19_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | NUMBER
  private static boolean set_variable_19_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_ALL);
    // ALL is tried as a token first, and a number is parsed only when ALL is not present.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
