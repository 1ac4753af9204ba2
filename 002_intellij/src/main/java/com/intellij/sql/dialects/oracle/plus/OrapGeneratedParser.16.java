package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Parses the SQL*Plus SET variable forms shown below. Every rule takes the builder and a nesting
 * depth, and returns whether the input matched.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Adapter so consumeAllTokensUpTo can take non_separator as a callback. It is shared and
   * stateless, so one static instance serves every call.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one to the depth, as every nested call here does, so recursion_guard_ counts this
      // call as one level deeper.
      return non_separator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // 'size' (number | 'unl' | 'unlimited')
  private static boolean set_variable_47_2_0(PsiBuilder b, int l) {
    // Stops the descent and returns false once the depth passes the library's nesting limit, so
    // malformed input cannot overflow the stack.
    if (!recursion_guard_(b, l, "set_variable_47_2_0")) return false;
    // This frame form takes the depth so exit_section_ can handle pinning and error reporting. The
    // plain enter_section_(b) form below only rolls back.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_SIZE);
    // After 'size' the rule is pinned: a missing or bad value becomes an error inside this rule
    // instead of a failed match.
    boolean p = r; // pin = 1
    r = r && set_variable_47_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when only the keyword matched, so callers stop trying other SET variables. For
    // example, "size abc" stays here with an error at "abc".
    return r || p;
  }

  // number | 'unl' | 'unlimited'
  private static boolean set_variable_47_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_2_0_1")) return false;
    Marker m = enter_section_(b);
    // A number is tried before the two keywords. A numeric token cannot be one of those keyword
    // tokens, so the order does not change what matches.
    boolean r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_UNL);
    if (!r) r = consumeToken(b, ORAP_UNLIMITED);
    // With a null element type, success leaves the tokens consumed and adds no node. Failure rolls
    // the builder back to where this section began.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [('format' | 'for') (('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru'))]
  private static boolean set_variable_47_3(PsiBuilder b, int l) {
    // This whole clause is optional.
    if (!recursion_guard_(b, l, "set_variable_47_3")) return false;
    // The result is ignored on purpose. If 'format'/'for' is absent, nothing is consumed. If it is
    // present, the pin below reports any error about the next word.
    set_variable_47_3_0(b, l + 1);
    // Always true, so an absent FORMAT clause never fails the enclosing rule.
    return true;
  }

  // ('format' | 'for') (('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru'))
  private static boolean set_variable_47_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_47_3_0_0(b, l + 1);
    // Once 'format' or 'for' matches, a missing or unknown wrap mode is reported here instead of
    // silently dropping the clause.
    boolean p = r; // pin = 1
    r = r && set_variable_47_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'format' | 'for'
  private static boolean set_variable_47_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('wrapped' | 'wra') | ('word_wrapped' | 'wor') | ('truncated' | 'tru')
  private static boolean set_variable_47_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1")) return false;
    Marker m = enter_section_(b);
    // Each mode is tried as a full word and then its short form. The first pair that matches wins,
    // and the later groups are not tried.
    boolean r = set_variable_47_3_0_1_0(b, l + 1);
    if (!r) r = set_variable_47_3_0_1_1(b, l + 1);
    if (!r) r = set_variable_47_3_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'wrapped' | 'wra'
  private static boolean set_variable_47_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRA);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'word_wrapped' | 'wor'
  private static boolean set_variable_47_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'truncated' | 'tru'
  private static boolean set_variable_47_3_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_47_3_0_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('shiftinout' | 'shift') (('visible' | 'vis') | ('invisible' | 'inv'))
  private static boolean set_variable_48(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_48_0(b, l + 1);
    // As with the other pins here, 'shiftinout' or 'shift' alone commits to this rule, even if no
    // visibility word follows.
    boolean p = r; // pin = 1
    r = r && set_variable_48_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'shiftinout' | 'shift'
  private static boolean set_variable_48_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SHIFTINOUT);
    if (!r) r = consumeToken(b, ORAP_SHIFT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('visible' | 'vis') | ('invisible' | 'inv')
  private static boolean set_variable_48_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_48_1_0(b, l + 1);
    if (!r) r = set_variable_48_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'visible' | 'vis'
  private static boolean set_variable_48_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_VISIBLE);
    if (!r) r = consumeToken(b, ORAP_VIS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'invisible' | 'inv'
  private static boolean set_variable_48_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_48_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_INVISIBLE);
    if (!r) r = consumeToken(b, ORAP_INV);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('showmode' | 'show') on_off
  private static boolean set_variable_49(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_49_0(b, l + 1);
    boolean p = r; // pin = 1
    // on_off supplies the value. Without it, the pin still keeps the match and reports an error.
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'showmode' | 'show'
  private static boolean set_variable_49_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_49_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SHOWMODE);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlblanklines' | 'sqlbl') on_off
  private static boolean set_variable_50(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_50_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlblanklines' | 'sqlbl'
  private static boolean set_variable_50_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_50_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLBLANKLINES);
    if (!r) r = consumeToken(b, ORAP_SQLBL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlcase' | 'sqlc') (('mixed' | 'mix') | ('lower' | 'lo') | ('upper' | 'up'))
  private static boolean set_variable_51(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_51_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_51_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlcase' | 'sqlc'
  private static boolean set_variable_51_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLCASE);
    if (!r) r = consumeToken(b, ORAP_SQLC);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('mixed' | 'mix') | ('lower' | 'lo') | ('upper' | 'up')
  private static boolean set_variable_51_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1")) return false;
    Marker m = enter_section_(b);
    boolean r = set_variable_51_1_0(b, l + 1);
    if (!r) r = set_variable_51_1_1(b, l + 1);
    if (!r) r = set_variable_51_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'mixed' | 'mix'
  private static boolean set_variable_51_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_MIXED);
    if (!r) r = consumeToken(b, ORAP_MIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'lower' | 'lo'
  private static boolean set_variable_51_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_LOWER);
    if (!r) r = consumeToken(b, ORAP_LO);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'upper' | 'up'
  private static boolean set_variable_51_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_51_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UPPER);
    if (!r) r = consumeToken(b, ORAP_UP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlcontinue' | 'sqlco') ('>' | value)
  private static boolean set_variable_52(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_52_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_52_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlcontinue' | 'sqlco'
  private static boolean set_variable_52_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLCONTINUE);
    if (!r) r = consumeToken(b, ORAP_SQLCO);
    exit_section_(b, m, null, r);
    return r;
  }

  // '>' | value
  private static boolean set_variable_52_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_52_1")) return false;
    Marker m = enter_section_(b);
    // The literal ">" is matched by token text, not by element type. It is tried first so a bare
    // ">" is taken as the literal before value gets a chance.
    boolean r = consumeToken(b, ">");
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlnumber' | 'sqln') on_off
  private static boolean set_variable_53(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_53_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlnumber' | 'sqln'
  private static boolean set_variable_53_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_53_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLNUMBER);
    if (!r) r = consumeToken(b, ORAP_SQLN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlpluscompatibility' | 'sqlpluscompat') (version | variable reference)
  private static boolean set_variable_54(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_54_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_54_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlpluscompatibility' | 'sqlpluscompat'
  private static boolean set_variable_54_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPLUSCOMPATIBILITY);
    if (!r) r = consumeToken(b, ORAP_SQLPLUSCOMPAT);
    exit_section_(b, m, null, r);
    return r;
  }

  // version | variable reference
  private static boolean set_variable_54_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_54_1")) return false;
    Marker m = enter_section_(b);
    // A version is tried before a variable reference, so anything consumeVersion accepts is never
    // parsed as a reference.
    boolean r = consumeVersion(b, l + 1);
    // The fallback builds a SQL_VARIABLE_REFERENCE node, so a variable given here takes part in
    // reference resolution.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('sqlprefix' | 'sqlpre') ('#' | non_separator)
  private static boolean set_variable_55(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_55_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && set_variable_55_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'sqlprefix' | 'sqlpre'
  private static boolean set_variable_55_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPREFIX);
    if (!r) r = consumeToken(b, ORAP_SQLPRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '#' | non_separator
  private static boolean set_variable_55_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_55_1")) return false;
    Marker m = enter_section_(b);
    // "#" is matched by its text. Any other value falls through to the sequence of non-separator
    // tokens.
    boolean r = consumeToken(b, "#");
    // Takes tokens for as long as non_separator_parser_ accepts them. This lets a prefix made of
    // several tokens stay inside this rule.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_variable_56_0 non_separator
  private static boolean set_variable_56(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_56")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Only the keyword group is pinned. If set_variable_56_0 fails, nothing is consumed and the
    // caller may try other variables.
    boolean r = set_variable_56_0(b, l + 1);
    boolean p = r; // pin = 1
    // The value is the run of non-separator tokens after the keyword. If that run is rejected, the
    // pin keeps the rule matched with an error.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, l, m, r, p, null);
    // Same contract as the other pinned rules: a false result means the keyword did not match, and
    // the builder has been rolled back.
    return r || p;
  }

}
