package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  /**
   * Wraps charset_option as a Parser object so it can be passed to type_suffix as its argument on
   * line 418; it adds one to the recursion level.
   */
  static final GeneratedParserUtilBase.Parser charset_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return charset_option(b, l+1);
    }
  };

  // (numeric | decimal | dec)
  private static boolean type_element_inner_other_14_0(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l exceeds its limit; every nested call passes l + 1,
    // so deep nesting ends in false instead of a stack overflow.
    if (!recursion_guard_(b, l, "type_element_inner_other_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_NUMERIC);
    if (!r) r = consumeToken(b, ORA_DECIMAL);
    if (!r) r = consumeToken(b, ORA_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_and_opt_precision?
  private static boolean type_element_inner_other_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14_1")) return false;
    // An optional part: the result is ignored and true is returned, so an absent length never
    // fails the enclosing sequence.
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // (integer | int | smallint) length_definition_strict?
  private static boolean type_element_inner_other_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_other_15_0(b, l + 1);
    p = r;
    // type_element_inner_other_15_1 always returns true, so r equals p here and the rule succeeds
    // as soon as one of the three keywords is consumed.
    r = r && type_element_inner_other_15_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // integer | int | smallint
  private static boolean type_element_inner_other_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_INT);
    if (!r) r = consumeToken(b, ORA_SMALLINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition_strict?
  private static boolean type_element_inner_other_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_15_1")) return false;
    length_definition_strict(b, l + 1);
    return true;
  }

  // ref type_reference
  private static boolean type_element_inner_other_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_REF);
    p = r;
    // After REF is consumed, a missing type reference is reported as an error, but REF stays
    // consumed and the rule still returns true.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // varchar2 char_length_definition
  //   | nvarchar2 length_definition
  //   | character varying? char_length_definition
  //   | (char | nchar) (char_length_definition | varying char_length_definition)?
  //   | national (character | char) varying? char_length_definition
  //   | varchar char_length_definition
  //   | raw length_definition
  static boolean type_element_inner_with_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length")) return false;
    boolean r;
    // "<type>" names this section in error messages, so a failure here reads as an expected type
    // rather than a list of every keyword. pinned is false, so if no alternative matches, the
    // section is rolled back and nothing is consumed.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    r = type_element_inner_with_length_0(b, l + 1);
    if (!r) r = type_element_inner_with_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_length_4(b, l + 1);
    if (!r) r = type_element_inner_with_length_5(b, l + 1);
    if (!r) r = type_element_inner_with_length_6(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // varchar2 char_length_definition
  private static boolean type_element_inner_with_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR2);
    // p pins this alternative once VARCHAR2 is consumed. A missing length then leaves the keyword
    // consumed and reports an error inside this rule, and r || p still returns true, so the later
    // alternatives are never tried for this input.
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // nvarchar2 length_definition
  private static boolean type_element_inner_with_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NVARCHAR2);
    boolean p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character varying? char_length_definition
  private static boolean type_element_inner_with_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_CHARACTER);
    boolean p = r;
    // type_element_inner_with_length_2_1 always returns true, so report_error_ never reports
    // anything for the optional VARYING.
    r = r && report_error_(b, type_element_inner_with_length_2_1(b, l + 1));
    // Once CHARACTER is consumed (p), char_length_definition is still attempted even if an earlier
    // step failed. Placing r last keeps the call from being skipped, so parsing carries on past an
    // error instead of stopping there.
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varying?
  private static boolean type_element_inner_with_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // (char | nchar) (char_length_definition | varying char_length_definition)?
  private static boolean type_element_inner_with_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_length_3_0(b, l + 1);
    p = r;
    r = r && type_element_inner_with_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char | nchar
  private static boolean type_element_inner_with_length_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (char_length_definition | varying char_length_definition)?
  private static boolean type_element_inner_with_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1")) return false;
    type_element_inner_with_length_3_1_0(b, l + 1);
    return true;
  }

  // char_length_definition | varying char_length_definition
  private static boolean type_element_inner_with_length_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A bare length is tried before VARYING. Since this section is not pinned, a failed branch is
    // rolled back before the next is tried.
    r = char_length_definition(b, l + 1);
    if (!r) r = type_element_inner_with_length_3_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying char_length_definition
  private static boolean type_element_inner_with_length_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_3_1_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARYING);
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // national (character | char) varying? char_length_definition
  private static boolean type_element_inner_with_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NATIONAL);
    boolean p = r;
    // Example: for NATIONAL VARYING ..., an error is reported where CHARACTER or CHAR is missing.
    // VARYING is still consumed on line 208, and char_length_definition is still tried on line
    // 209, because each step is gated on p rather than r.
    r = r && report_error_(b, type_element_inner_with_length_4_1(b, l + 1));
    r = p && report_error_(b, type_element_inner_with_length_4_2(b, l + 1)) && r;
    r = p && char_length_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char
  private static boolean type_element_inner_with_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_inner_with_length_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_4_2")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // varchar char_length_definition
  private static boolean type_element_inner_with_length_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR);
    boolean p = r;
    r = r && char_length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // raw length_definition
  private static boolean type_element_inner_with_length_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_length_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RAW);
    boolean p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // varchar_type
  //   | nvarchar2 length_definition?
  //   | (character | char | nchar | national (character | char)) varying? char_length_definition?
  //   | varchar char_length_definition?
  //   | raw length_definition?
  static boolean type_element_inner_with_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    // Alternatives are tried in order and the first success wins. The pinned alternatives below
    // return true once their keyword is consumed, so at most one keyword-led branch is taken.
    r = varchar_type(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_1(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_2(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_3(b, l + 1);
    if (!r) r = type_element_inner_with_opt_length_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // nvarchar2 length_definition?
  private static boolean type_element_inner_with_opt_length_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NVARCHAR2);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (character | char | nchar | national (character | char)) varying? char_length_definition?
  private static boolean type_element_inner_with_opt_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_opt_length_2_0(b, l + 1);
    p = r;
    r = r && report_error_(b, type_element_inner_with_opt_length_2_1(b, l + 1));
    // Both optional parts always return true, so after the leading keyword this rule cannot fail;
    // only the nested parsers' own errors remain.
    r = p && type_element_inner_with_opt_length_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char | nchar | national (character | char)
  private static boolean type_element_inner_with_opt_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    // NATIONAL is tried last. If it is consumed without CHARACTER or CHAR,
    // type_element_inner_with_opt_length_2_0_3 still returns true through its pin, so VARYING? and
    // the length are still parsed after the error.
    if (!r) r = type_element_inner_with_opt_length_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // national (character|char)
  private static boolean type_element_inner_with_opt_length_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_NATIONAL);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_2_0_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character|char
  private static boolean type_element_inner_with_opt_length_2_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_0_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CHARACTER);
    if (!r) r = consumeToken(b, ORA_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_inner_with_opt_length_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_1")) return false;
    consumeToken(b, ORA_VARYING);
    return true;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_2_2")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // varchar char_length_definition?
  private static boolean type_element_inner_with_opt_length_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_VARCHAR);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // char_length_definition?
  private static boolean type_element_inner_with_opt_length_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_3_1")) return false;
    char_length_definition(b, l + 1);
    return true;
  }

  // raw length_definition?
  private static boolean type_element_inner_with_opt_length_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ORA_RAW);
    boolean p = r;
    r = r && type_element_inner_with_opt_length_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_with_opt_length_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_with_opt_length_4_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_inner_with_opt_length type_suffix<<charset_option>>? | type_element_inner_other
  public static boolean type_element_opt_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length")) return false;
    boolean r;
    // This is the only rule here that gives its section an element type (ORA_TYPE_ELEMENT). The
    // inner rules open _NONE_ sections with a null type.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    r = type_element_opt_length_0(b, l + 1);
    // Reached only when type_element_opt_length_0 returns false, i.e. when no leading keyword of
    // type_element_inner_with_opt_length matched. Once a keyword is consumed, the pinned
    // alternatives report success and this fallback is skipped.
    if (!r) r = type_element_inner_other(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_inner_with_opt_length type_suffix<<charset_option>>?
  private static boolean type_element_opt_length_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = type_element_inner_with_opt_length(b, l + 1);
    p = r;
    r = r && type_element_opt_length_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix<<charset_option>>?
  private static boolean type_element_opt_length_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_opt_length_0_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // <<p_list type_element_opt_length>>
  static boolean type_element_plist(PsiBuilder b, int l) {
    // The element parser comes from OraDdl2Parsing, not from type_element_opt_length in this
    // class. There is no recursion guard here, but the level still grows by one.
    return OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.type_element_opt_length_parser_);
  }

  /* ********************************************************** */
  // <<p>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, GeneratedParserUtilBase.Parser p) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_SUFFIX, null);
    // l is passed unchanged; the Parser object is expected to add its own level, as
    // charset_option_parser_ does on line 16.
    r = p.parse(b, l);
    // non_empty is tried only after p succeeded. If either fails, the section is rolled back with
    // no ORA_TYPE_SUFFIX node, and the optional wrapper on line 418 still returns true.
    r = r && OraGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
