package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  // Wraps non_separator as a Parser object so it can be handed to consumeAllTokensUpTo. It adds
  // one to the depth, as a direct call would.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ORAP_MARKUP|ORAP_MARK
  private static boolean set_variable_35_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the depth l gets too large. That is why every nested
    // call passes l + 1.
    if (!recursion_guard_(b, l, "set_variable_35_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MARKUP);
    // The long and short spellings are separate token types, and either one satisfies the rule.
    if (!r) r = consumeToken(b, ORAP_MARK);
    // When r is false, exit_section_ rolls the builder back to m, so a failed choice leaves no
    // consumed tokens behind for the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_off?
  private static boolean set_variable_35_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_2")) return false;
    // The result is ignored because the element is optional. The method succeeds whether or not
    // on_off matched.
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set_variable_35_3_0*
  private static boolean set_variable_35_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_variable_35_3_0(b, l + 1)) break;
      // Ends the loop when an iteration succeeded without moving past position c. Otherwise such
      // an iteration would repeat forever.
      if (!empty_element_parsed_guard_(b, "set_variable_35_3", c)) break;
      c = current_position_(b);
    }
    // Zero matches is valid, so this repetition never fails the enclosing rule.
    return true;
  }

  /* ********************************************************** */
  // ORAP_HEAD value
  // | ORAP_BODY value
  // | ORAP_TABLE value
  // | ORAP_ENTMAP on_off
  // | ORAP_SPOOL on_off
  // | set_variable_35_3_0_5
  private static boolean set_variable_35_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0")) return false;
    Marker m = enter_section_(b);
    // The first success wins. The first five choices are pinned on their keyword, so a keyword
    // followed by a bad value still counts as a success, and the later choices are not tried.
    boolean r = set_variable_35_3_0_0(b, l + 1);
    if (!r) r = set_variable_35_3_0_1(b, l + 1);
    if (!r) r = set_variable_35_3_0_2(b, l + 1);
    if (!r) r = set_variable_35_3_0_3(b, l + 1);
    if (!r) r = set_variable_35_3_0_4(b, l + 1);
    if (!r) r = set_variable_35_3_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_HEAD value
  private static boolean set_variable_35_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_HEAD);
    // Pin on the first element. Once ORAP_HEAD is consumed, the rule is committed: a failing value
    // is reported here instead of backtracking into other choices.
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // For example, ORAP_HEAD followed by a token that value rejects returns true with only
    // ORAP_HEAD consumed, and the error stays inside this section.
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_BODY value
  private static boolean set_variable_35_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_BODY);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_TABLE value
  private static boolean set_variable_35_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_TABLE);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_ENTMAP on_off
  private static boolean set_variable_35_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ENTMAP);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPOOL on_off
  private static boolean set_variable_35_3_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPOOL);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_35_3_0_5_0 on_off
  private static boolean set_variable_35_3_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_35_3_0_5_0(b, l + 1);
    // The pin sits on a sub-rule, so either spelling, ORAP_PREFORMAT or ORAP_PRE, commits the rule
    // before on_off is parsed.
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PREFORMAT|ORAP_PRE
  private static boolean set_variable_35_3_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_35_3_0_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PREFORMAT);
    if (!r) r = consumeToken(b, ORAP_PRE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_36_0 set_variable_36_1
  private static boolean set_variable_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_36_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_36_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NEWPAGE|ORAP_NEWP
  private static boolean set_variable_36_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NEWPAGE);
    if (!r) r = consumeToken(b, ORAP_NEWP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_NONE|set_variable_36_1_1
  private static boolean set_variable_36_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1")) return false;
    Marker m = enter_section_(b);
    // ORAP_NONE must be tried first. set_variable_36_1_1 always succeeds, so any choice placed
    // after it would never be reached. This method therefore never fails, and a bare NEWPAGE
    // keyword parses.
    boolean r = consumeToken(b, ORAP_NONE);
    if (!r) r = set_variable_36_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // Number?
  private static boolean set_variable_36_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_36_1_1")) return false;
    // The result is ignored: a missing number is allowed and is not an error.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORAP_NULL value
  private static boolean set_variable_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_37")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NULL);
    p = r; // pin = 1
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_38_0 format_value
  private static boolean set_variable_38(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_38_0(b, l + 1);
    p = r; // pin = 1
    r = r && format_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NUMFORMAT|ORAP_NUMF
  private static boolean set_variable_38_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_38_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NUMFORMAT);
    if (!r) r = consumeToken(b, ORAP_NUMF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_39_0 Number
  private static boolean set_variable_39(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_39_0(b, l + 1);
    p = r; // pin = 1
    // Unlike the optional number in set_variable_36_1_1, this number is required. A missing number
    // leaves r false, but the pin still makes the rule return true.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_NUMWIDTH|ORAP_NUM
  private static boolean set_variable_39_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_39_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_NUMWIDTH);
    if (!r) r = consumeToken(b, ORAP_NUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_40_0 Number
  private static boolean set_variable_40(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_40_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PAGESIZE|ORAP_PAGES
  private static boolean set_variable_40_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_40_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PAGESIZE);
    if (!r) r = consumeToken(b, ORAP_PAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_41_0 set_variable_41_1
  private static boolean set_variable_41(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_41_0(b, l + 1);
    p = r; // pin = 1
    r = r && set_variable_41_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_PAUSE|ORAP_PAU
  private static boolean set_variable_41_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // on_off|value
  private static boolean set_variable_41_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_41_1")) return false;
    Marker m = enter_section_(b);
    boolean r = on_off(b, l + 1);
    // value is only attempted when on_off fails. Input accepted by both is kept as on_off.
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEP set_variable_42_1
  private static boolean set_variable_42(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEP);
    p = r; // pin = 1
    r = r && set_variable_42_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_42_1_0|set_variable_42_1_1|ORAP_OFF
  private static boolean set_variable_42_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_42_1_0(b, l + 1);
    if (!r) r = set_variable_42_1_1(b, l + 1);
    // Each choice is tried in turn. The first success ends the search, and the section rolls back
    // only if all three fail.
    if (!r) r = consumeToken(b, ORAP_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_WRAPPED|ORAP_WR
  private static boolean set_variable_42_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_EACH|ORAP_EA
  private static boolean set_variable_42_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_42_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_EACH);
    if (!r) r = consumeToken(b, ORAP_EA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORAP_RECSEPCHAR set_variable_43_1
  private static boolean set_variable_43(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_RECSEPCHAR);
    p = r; // pin = 1
    r = r && set_variable_43_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // tokens up to non_separator, optional
  private static boolean set_variable_43_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_43_1")) return false;
    // Always returns true, so ORAP_RECSEPCHAR followed by nothing still parses. The tokens taken
    // are bounded by whatever non_separator accepts.
    consumeAllTokensUpTo(b, l+1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // ORAP_SCAN on_off
  private static boolean set_variable_44(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_44")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SCAN);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SPACE Number
  private static boolean set_variable_45(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_45")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_SPACE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_variable_46_0 on_off
  private static boolean set_variable_46(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_46_0(b, l + 1);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_TRUNCATE|ORAP_TRU
  private static boolean set_variable_46_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_46_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRUNCATE);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_47_0 on_off set_variable_47_2 set_variable_47_3
  private static boolean set_variable_47(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_variable_47_0(b, l + 1);
    p = r; // pin = 1
    // After the pin, report_error_ records a failed element without stopping the sequence.
    r = r && report_error_(b, on_off(b, l + 1));
    // In the p && ... && r form, the call runs whenever the rule is pinned, even if an earlier
    // element failed. For example, if on_off fails, set_variable_47_2 and set_variable_47_3 are
    // still parsed, r stays false, and the rule returns true through p.
    r = p && report_error_(b, set_variable_47_2(b, l + 1)) && r;
    // Keep r as the last operand. If the order were reversed, an earlier failure would skip this
    // call and leave its tokens unparsed.
    r = p && set_variable_47_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ORAP_SERVEROUTPUT|ORAP_SERVEROUT
  private static boolean set_variable_47_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SERVEROUTPUT);
    if (!r) r = consumeToken(b, ORAP_SERVEROUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_47_2_0?
  private static boolean set_variable_47_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2")) return false;
    // The result is ignored because the element is optional.
    set_variable_47_2_0(b, l + 1);
    return true;
  }

}
