package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Recursive-descent parser. Each method parses the grammar fragment in the comment above it,
 * reading tokens from b at nesting depth l, and returns whether it matched.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // [LINENUM on_off]
  private static boolean set_variable_19_2(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth l passes its limit. Every nested call
    // passes l + 1 so the depth stays counted.
    if (!recursion_guard_(b, l, "set_variable_19_2")) return false;
    // The result is ignored because the bracketed part is optional. This rule always succeeds and
    // consumes nothing when LINENUM is absent.
    set_variable_19_2_0(b, l + 1);
    return true;
  }

  // LINENUM on_off
  private static boolean set_variable_19_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_LINENUM);
    // Pin on the first token. Once LINENUM is consumed, the section counts as matched, so a
    // missing or bad on_off is reported as an error here instead of rolling LINENUM back.
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This is true whenever the keyword was consumed, even if on_off failed. It is false only when
    // LINENUM is absent, and then nothing has been consumed.
    return r || p;
  }

  // [INDENT on_off]
  private static boolean set_variable_19_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3")) return false;
    set_variable_19_3_0(b, l + 1);
    return true;
  }

  // INDENT on_off
  private static boolean set_variable_19_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_19_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_INDENT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ECHO on_off
  private static boolean set_variable_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ECHO);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (EDITFILE|EDITF) file_name_ext
  private static boolean set_variable_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The keyword spellings are grouped in one sub-rule, so the pin applies whichever spelling was
    // consumed.
    r = set_variable_21_0(b, l + 1);
    p = r; // pin = 1
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EDITFILE|EDITF
  private static boolean set_variable_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_21_0")) return false;
    boolean r;
    // A plain section. When no alternative matched, exit_section_ rolls back to m, so a failed
    // choice consumes no tokens.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EDITFILE);
    if (!r) r = consumeToken(b, ORAP_EDITF);
    exit_section_(b, m, null, r);
    return r;
  }

  // (EMBEDDED|EMB) on_off
  private static boolean set_variable_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_22_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EMBEDDED|EMB
  private static boolean set_variable_22_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_22_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EMBEDDED);
    if (!r) r = consumeToken(b, ORAP_EMB);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ESCAPE|ESC) (\|on_off|non_separator_seq)
  private static boolean set_variable_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_23_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_23_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ESCAPE|ESC
  private static boolean set_variable_23_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ESCAPE);
    if (!r) r = consumeToken(b, ORAP_ESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // \|on_off|non_separator_seq
  private static boolean set_variable_23_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_23_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This matches the backslash by its token text, not by element type. The backslash and on_off
    // are tried first, and the token sequence is only the fallback, so those two forms are
    // recognized as themselves.
    r = consumeToken(b, "\\");
    if (!r) r = on_off(b, l + 1);
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FEEDBACK|FEED) (NUMBER|on_off)
  private static boolean set_variable_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_24_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_24_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FEEDBACK|FEED
  private static boolean set_variable_24_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FEEDBACK);
    if (!r) r = consumeToken(b, ORAP_FEED);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER|on_off
  private static boolean set_variable_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_24_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before on_off, and the first alternative that matches wins.
    r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FLAGGER (OFF|ENTRY|INTERMEDIATE|INTERMED|FULL)
  private static boolean set_variable_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_FLAGGER);
    p = r; // pin = 1
    r = r && set_variable_25_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // off|entry|intermediate|INTERMED|full
  private static boolean set_variable_25_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_OFF);
    if (!r) r = consumeToken(b, ORAP_ENTRY);
    if (!r) r = set_variable_25_1_2(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // intermediate|INTERMED
  private static boolean set_variable_25_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_25_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The full keyword INTERMEDIATE is tried before INTERMED.
    r = consumeToken(b, ORAP_INTERMEDIATE);
    if (!r) r = consumeToken(b, ORAP_INTERMED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FLUSH|FLU) on_off
  private static boolean set_variable_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_26_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // flush|FLU
  private static boolean set_variable_26_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_26_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FLUSH);
    if (!r) r = consumeToken(b, ORAP_FLU);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HEADING|HEA) on_off
  private static boolean set_variable_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_27_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // heading|hea
  private static boolean set_variable_27_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_27_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HEADING);
    if (!r) r = consumeToken(b, ORAP_HEA);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HEADSEP|HEADS) (on_off|non_separator_seq)
  private static boolean set_variable_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_28_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_28_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HEADSEP|HEADS
  private static boolean set_variable_28_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_HEADSEP);
    if (!r) r = consumeToken(b, ORAP_HEADS);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off|non_separator_seq
  private static boolean set_variable_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_28_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    // on_off is tried first. The token sequence is reached only when neither ON nor OFF matched
    // here.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE [identifier|LOCAL]
  private static boolean set_variable_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_INSTANCE);
    p = r; // pin = 1
    // set_variable_29_1 always returns true, so INSTANCE alone is a complete match and a following
    // identifier or LOCAL is optional.
    r = r && set_variable_29_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [identifier|LOCAL]
  private static boolean set_variable_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1")) return false;
    set_variable_29_1_0(b, l + 1);
    return true;
  }

  // identifier|LOCAL
  private static boolean set_variable_29_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_29_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LINESIZE|LIN) NUMBER
  private static boolean set_variable_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_30_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // linesize|LIN
  private static boolean set_variable_30_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_30_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LINESIZE);
    if (!r) r = consumeToken(b, ORAP_LIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOBOFFSET|LOBOF) NUMBER
  private static boolean set_variable_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_31_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOBOFFSET|LOBOF
  private static boolean set_variable_31_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_31_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LOBOFFSET);
    if (!r) r = consumeToken(b, ORAP_LOBOF);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGSOURCE file_name_ext
  private static boolean set_variable_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_32")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LOGSOURCE);
    p = r; // pin = 1
    r = r && file_name_ext(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONG NUMBER
  private static boolean set_variable_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_33")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_LONG);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LONGCHUNKSIZE|LONGC) NUMBER
  private static boolean set_variable_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_34_0(b, l + 1);
    p = r; // pin = 1
    r = r && OrapGeneratedParserUtil.parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LONGCHUNKSIZE|LONGC
  private static boolean set_variable_34_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_34_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LONGCHUNKSIZE);
    if (!r) r = consumeToken(b, ORAP_LONGC);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_variable_35_0 HTML set_variable_35_2 set_variable_35_3
  private static boolean set_variable_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_0(b, l + 1);
    p = r; // pin = 1
    // A missing HTML is reported through report_error_, but the rule still continues because p is
    // already true.
    r = r && report_error_(b, consumeToken(b, ORAP_HTML));
    // After the pin, each later part is still parsed even if an earlier one failed, because r is
    // checked last. Every missing part gets its own error, and parsing goes on to the end of the
    // rule.
    r = p && report_error_(b, set_variable_35_2(b, l + 1)) && r;
    r = p && set_variable_35_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This wraps the non_separator rule as a Parser object so it can be handed to
   * consumeAllTokensUpTo. The instance holds no state and is shared by every caller.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one nesting level, the same as the l + 1 passed on direct rule calls.
      return non_separator(b, l + 1);
    }
  };

}
