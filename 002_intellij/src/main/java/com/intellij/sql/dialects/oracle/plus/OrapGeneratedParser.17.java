package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * Wraps non_separator as a Parser object so it can be handed to consumeAllTokensUpTo, which
   * takes a parser rather than a method.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one to the depth so that calls made through this wrapper still count toward
      // recursion_guard_.
      return non_separator(b, l + 1);
    }
  };

  // SQLPROMPT | SQLP
  private static boolean set_variable_56_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting depth l is too deep, so a runaway grammar
    // fails the rule instead of overflowing the stack. Every rule below starts the same way, and
    // every nested call passes l + 1.
    if (!recursion_guard_(b, l, "set_variable_56_0")) return false;
    // This is a plain section: when r is false, exit_section_ rolls the builder back to this
    // marker, so a failed alternative leaves no tokens consumed.
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLPROMPT);
    if (!r) r = consumeToken(b, ORAP_SQLP);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SQLTERMINATOR | SQLT) (SEMICOLON | on_off | non_separator*)
  private static boolean set_variable_57(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_57_0(b, l + 1);
    // This is the pin. Once the keyword is matched, p stays true even if the rest fails, so
    // exit_section_ keeps the consumed tokens and records an error rather than rolling back. Every
    // rule with a p works this way.
    boolean p = r;
    r = r && set_variable_57_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the keyword matched, even if its argument did not. A caller trying
    // alternatives therefore stops at a keyword with a malformed tail instead of trying other
    // rules on it.
    return r || p;
  }

  // SQLTERMINATOR | SQLT
  private static boolean set_variable_57_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQLTERMINATOR);
    if (!r) r = consumeToken(b, ORAP_SQLT);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEMICOLON | on_off | non_separator*
  private static boolean set_variable_57_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_57_1")) return false;
    Marker m = enter_section_(b);
    // The alternatives are tried in order. A bare semicolon is checked before on_off, and the
    // open-ended non_separator* comes last, so it only takes input that neither of the earlier
    // forms matched.
    boolean r = consumeToken(b, ORAP_SEMICOLON);
    if (!r) r = on_off(b, l + 1);
    // non_separator* may match nothing, so this branch is also what lets the setting be followed
    // by no argument at all.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUFFIX | SUF) (SQL | value)
  private static boolean set_variable_58(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_58_0(b, l + 1);
    boolean p = r;
    r = r && set_variable_58_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SUFFIX | SUF
  private static boolean set_variable_58_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SUFFIX);
    if (!r) r = consumeToken(b, ORAP_SUF);
    exit_section_(b, m, null, r);
    return r;
  }

  // SQL | value
  private static boolean set_variable_58_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_58_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_SQL);
    // SQL is tried as a keyword before falling back to the general value rule.
    if (!r) r = value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TAB on_off
  private static boolean set_variable_59(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_59")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // This rule has a single keyword with no abbreviation, so it pins directly on the token
    // instead of calling a _0 helper.
    boolean r = consumeToken(b, ORAP_TAB);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TERMOUT | TERM) on_off
  private static boolean set_variable_60(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_60_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TERMOUT | TERM
  private static boolean set_variable_60_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_60_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TERMOUT);
    if (!r) r = consumeToken(b, ORAP_TERM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIME | TI) on_off
  private static boolean set_variable_61(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_61_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME | TI
  private static boolean set_variable_61_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_61_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TIME);
    if (!r) r = consumeToken(b, ORAP_TI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TIMING | TIMI) on_off
  private static boolean set_variable_62(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_62_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMING | TIMI
  private static boolean set_variable_62_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_62_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRIMOUT | TRIM) on_off
  private static boolean set_variable_63(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_63_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMOUT | TRIM
  private static boolean set_variable_63_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_63_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRIMOUT);
    if (!r) r = consumeToken(b, ORAP_TRIM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TRIMSPOOL | TRIMS) on_off
  private static boolean set_variable_64(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_64_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIMSPOOL | TRIMS
  private static boolean set_variable_64_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_64_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_TRIMSPOOL);
    if (!r) r = consumeToken(b, ORAP_TRIMS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNDERLINE | UND) ('-' | on_off | non_separator*)
  private static boolean set_variable_65(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_65_0(b, l + 1);
    boolean p = r;
    r = r && set_variable_65_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNDERLINE | UND
  private static boolean set_variable_65_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UNDERLINE);
    if (!r) r = consumeToken(b, ORAP_UND);
    exit_section_(b, m, null, r);
    return r;
  }

  // '-' | on_off | non_separator*
  private static boolean set_variable_65_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_65_1")) return false;
    Marker m = enter_section_(b);
    // Matches by token text rather than by element type, because the dash has no ORAP_ constant of
    // its own here.
    boolean r = consumeToken(b, "-");
    if (!r) r = on_off(b, l + 1);
    // This is the same fallback as in set_variable_57_1: the dash and on_off are tried first, and
    // anything else runs up to the next separator.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VERIFY | VER) on_off
  private static boolean set_variable_66(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_66_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VERIFY | VER
  private static boolean set_variable_66_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_66_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_VERIFY);
    if (!r) r = consumeToken(b, ORAP_VER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WRAP | WRA) on_off
  private static boolean set_variable_67(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = set_variable_67_0(b, l + 1);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WRAP | WRA
  private static boolean set_variable_67_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_67_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_WRAP);
    if (!r) r = consumeToken(b, ORAP_WRA);
    exit_section_(b, m, null, r);
    return r;
  }

  // XQUERY (BASEURI value | ORDERING ... | NODE ... | CONTEXT value)
  private static boolean set_variable_68(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Everything after XQUERY is reported under this rule even when no sub-option parses, because
    // of the pin on XQUERY.
    boolean r = consumeToken(b, ORAP_XQUERY);
    boolean p = r;
    r = r && set_variable_68_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BASEURI value | ORDERING (UNORDERED | ORDERED | DEFAULT) | NODE (BYVALUE | BYREFERENCE | DEFAULT) | CONTEXT value
  private static boolean set_variable_68_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1")) return false;
    Marker m = enter_section_(b);
    // The first alternative that returns true wins. Each alternative pins on its leading keyword,
    // so BASEURI followed by a bad value still ends the choice here, and ORDERING, NODE and
    // CONTEXT are not tried.
    boolean r = set_variable_68_1_0(b, l + 1);
    if (!r) r = set_variable_68_1_1(b, l + 1);
    if (!r) r = set_variable_68_1_2(b, l + 1);
    if (!r) r = set_variable_68_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BASEURI value
  private static boolean set_variable_68_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_BASEURI);
    boolean p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDERING (UNORDERED | ORDERED | DEFAULT)
  private static boolean set_variable_68_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_ORDERING);
    boolean p = r;
    r = r && set_variable_68_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNORDERED | ORDERED | DEFAULT
  private static boolean set_variable_68_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_UNORDERED);
    if (!r) r = consumeToken(b, ORAP_ORDERED);
    // DEFAULT is accepted after both ORDERING and NODE. Each occurrence is parsed only in the
    // branch that its leading keyword selected.
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODE (BYVALUE | BYREFERENCE | DEFAULT)
  private static boolean set_variable_68_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_NODE);
    boolean p = r;
    r = r && set_variable_68_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BYVALUE | BYREFERENCE | DEFAULT
  private static boolean set_variable_68_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORAP_BYVALUE);
    if (!r) r = consumeToken(b, ORAP_BYREFERENCE);
    if (!r) r = consumeToken(b, ORAP_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTEXT value
  private static boolean set_variable_68_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_variable_68_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORAP_CONTEXT);
    boolean p = r;
    r = r && value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
