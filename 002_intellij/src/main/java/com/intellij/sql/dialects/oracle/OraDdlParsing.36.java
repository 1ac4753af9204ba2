package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  // ';' | ','
  private static boolean type_body_element_list_1_0_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once nesting gets too deep. This keeps malformed input from
    // recursing without bound.
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEMICOLON);
    if (!r) r = consumeToken(b, ORA_COMMA);
    // With no pin, a false r rolls the builder back to the marker, so a failed ';' or ',' consumes
    // nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // &END | type_body_element
  private static boolean type_body_element_list_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The END check comes before type_body_element so that the closing END stops the list instead
    // of being tried as another element.
    r = type_body_element_list_1_0_1_0(b, l + 1);
    if (!r) r = type_body_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &END
  private static boolean type_body_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0_1_0")) return false;
    boolean r;
    // The _AND_ section is a lookahead. It checks for END and then rewinds, so END is left for the
    // enclosing rule to consume.
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ORA_END);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ;?
  private static boolean type_body_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_2")) return false;
    // The result is ignored, so a missing semicolon never fails the list.
    consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  // type_element_inner_with_length | type_element_inner_other
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<type>" is the expected-item text shown in parse errors. _COLLAPSE_ marks this node to be
    // folded into its child when the child covers the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TYPE_ELEMENT, "<type>");
    // The first alternative that succeeds wins, so types written with a length are tried before
    // the long fallback list.
    r = type_element_inner_with_length(b, l + 1);
    if (!r) r = type_element_inner_other(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // built-in, spatial and multimedia data types, then any_data_type or user_type, tried in order
  static boolean type_element_inner_other(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other")) return false;
    boolean r;
    // The order is significant. Pinned alternatives return true as soon as their leading keyword
    // matches, so no later alternative is tried for that keyword.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    r = type_element_inner_other_0(b, l + 1);
    if (!r) r = type_element_inner_other_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BINARY_FLOAT);
    if (!r) r = consumeToken(b, ORA_BINARY_DOUBLE);
    if (!r) r = type_element_inner_other_4(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DATE);
    if (!r) r = type_element_inner_other_6(b, l + 1);
    if (!r) r = type_element_inner_other_7(b, l + 1);
    if (!r) r = consumeToken(b, ORA_BLOB);
    if (!r) r = type_element_inner_other_9(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NCLOB);
    if (!r) r = consumeToken(b, ORA_BFILE);
    if (!r) r = consumeToken(b, ORA_ROWID);
    if (!r) r = type_element_inner_other_13(b, l + 1);
    if (!r) r = type_element_inner_other_14(b, l + 1);
    if (!r) r = type_element_inner_other_15(b, l + 1);
    // DOUBLE and PRECISION are matched as a pair with pin 1. DOUBLE alone is expected to commit
    // this alternative, with a missing PRECISION reported rather than falling through to REAL or
    // the later types.
    if (!r) r = parseTokens(b, 1, ORA_DOUBLE, ORA_PRECISION);
    if (!r) r = consumeToken(b, ORA_REAL);
    if (!r) r = type_element_inner_other_18(b, l + 1);
    if (!r) r = consumeToken(b, ORA_XMLTYPE);
    if (!r) r = consumeToken(b, ORA_URITYPE);
    if (!r) r = consumeToken(b, ORA_HTTPURITYPE);
    if (!r) r = consumeToken(b, ORA_XDBURITYPE);
    if (!r) r = consumeToken(b, ORA_DBURITYPE);
    if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
    if (!r) r = consumeToken(b, ORA_SDO_TOPO_GEOMETRY);
    if (!r) r = consumeToken(b, ORA_SDO_GEORASTER);
    if (!r) r = consumeToken(b, ORA_ORDAUDIO);
    if (!r) r = consumeToken(b, ORA_ORDIMAGE);
    if (!r) r = consumeToken(b, ORA_ORDVIDEO);
    if (!r) r = consumeToken(b, ORA_ORDDOC);
    if (!r) r = consumeToken(b, ORA_ORDDICOM);
    if (!r) r = consumeToken(b, ORA_SI_STILLIMAGE);
    if (!r) r = consumeToken(b, ORA_SI_AVERAGECOLOR);
    if (!r) r = consumeToken(b, ORA_SI_POSITIONALCOLOR);
    if (!r) r = consumeToken(b, ORA_SI_COLORHISTOGRAM);
    if (!r) r = consumeToken(b, ORA_SI_TEXTURE);
    if (!r) r = consumeToken(b, ORA_SI_FEATURELIST);
    if (!r) r = consumeToken(b, ORA_SI_COLOR);
    if (!r) r = consumeToken(b, ORA_EXPRESSION_TOKEN);
    if (!r) r = consumeToken(b, ORA_MLSLABEL);
    // any_data_type and user_type are reached only after every keyword type above has failed.
    if (!r) r = any_data_type(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NUMBER length_and_opt_precision?
  private static boolean type_element_inner_other_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NUMBER);
    p = r; // pin = 1
    r = r && type_element_inner_other_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once NUMBER is consumed (pin), this returns true even if the rest fails. The caller then
    // stops trying other type alternatives and keeps the error inside this node.
    return r || p;
  }

  // length_and_opt_precision?
  private static boolean type_element_inner_other_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_0_1")) return false;
    length_and_opt_precision(b, l + 1);
    return true;
  }

  // FLOAT length_definition?
  private static boolean type_element_inner_other_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FLOAT);
    p = r; // pin = 1
    r = r && type_element_inner_other_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // LONG (RAW | VARCHAR type_suffix[charset_option]?)?
  private static boolean type_element_inner_other_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LONG);
    p = r; // pin = 1
    // LONG on its own is a complete type. RAW or VARCHAR after it is optional.
    r = r && type_element_inner_other_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RAW | VARCHAR type_suffix[charset_option]?)?
  private static boolean type_element_inner_other_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1")) return false;
    type_element_inner_other_4_1_0(b, l + 1);
    return true;
  }

  // RAW | VARCHAR type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_RAW);
    if (!r) r = type_element_inner_other_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARCHAR type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_VARCHAR);
    p = r; // pin = 1
    r = r && type_element_inner_other_4_1_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix[charset_option]?
  private static boolean type_element_inner_other_4_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_4_1_0_1_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  /**
   * This single parser instance is shared by the LONG VARCHAR and CLOB suffixes. It passes l + 1
   * so that recursion depth keeps counting.
   */
  static final Parser charset_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return charset_option(b, l + 1);
    }
  };

  // TIMESTAMP length_definition? type_suffix[WITH LOCAL? TIME ZONE]?
  private static boolean type_element_inner_other_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TIMESTAMP);
    p = r; // pin = 1
    // report_error_ records a missing or invalid length at this point but lets parsing go on to
    // the suffix.
    r = r && report_error_(b, type_element_inner_other_6_1(b, l + 1));
    // The optional suffix runs whenever TIMESTAMP was consumed, even if the length part failed. r
    // is kept last so a failure further left never skips it, and the parser keeps consuming for
    // error recovery.
    r = p && type_element_inner_other_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_suffix[WITH LOCAL? TIME ZONE]?
  private static boolean type_element_inner_other_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2")) return false;
    type_suffix(b, l + 1, type_element_inner_other_6_2_0_0_parser_);
    return true;
  }

  static final Parser type_element_inner_other_6_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_6_2_0_0(b, l + 1);
    }
  };

  // WITH LOCAL? TIME ZONE
  private static boolean type_element_inner_other_6_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WITH);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_6_2_0_0_1(b, l + 1));
    // A pin of -1 means neither token commits on its own: TIME and ZONE must both be present. A
    // failure is still only reported, since WITH has already pinned the clause.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TIME, ORA_ZONE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL?
  private static boolean type_element_inner_other_6_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_6_2_0_0_1")) return false;
    consumeToken(b, ORA_LOCAL);
    return true;
  }

  // INTERVAL type_suffix[DAY ... TO SECOND ... | YEAR ... TO MONTH]
  private static boolean type_element_inner_other_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INTERVAL);
    p = r; // pin = 1
    // Here the suffix is not optional. INTERVAL must be followed by a DAY…SECOND or YEAR…MONTH
    // qualifier, or the node carries an error.
    r = r && type_suffix(b, l + 1, type_element_inner_other_7_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser type_element_inner_other_7_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_7_1_0(b, l + 1);
    }
  };

  // DAY length_definition? TO SECOND length_definition? |
  // YEAR length_definition? TO MONTH
  private static boolean type_element_inner_other_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_inner_other_7_1_0_0(b, l + 1);
    if (!r) r = type_element_inner_other_7_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DAY length_definition? TO SECOND length_definition?
  private static boolean type_element_inner_other_7_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DAY);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_7_1_0_0_1(b, l + 1));
    // DAY has already pinned this branch. A missing TO SECOND is reported, but the branch still
    // returns true, so the YEAR branch is not tried.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_SECOND)) && r;
    // The trailing precision is optional and always succeeds, so r here only carries the result of
    // the earlier steps.
    r = p && type_element_inner_other_7_1_0_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_0_4")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR length_definition? TO MONTH
  private static boolean type_element_inner_other_7_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_YEAR);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_inner_other_7_1_0_1_1(b, l + 1));
    // The same rule as the DAY branch applies: after YEAR, a missing TO MONTH is reported without
    // falling back.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_TO, ORA_MONTH)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_7_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_7_1_0_1_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // CLOB type_suffix[charset_option]?
  private static boolean type_element_inner_other_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOB);
    p = r; // pin = 1
    r = r && type_element_inner_other_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix[charset_option]?
  private static boolean type_element_inner_other_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_9_1")) return false;
    type_suffix(b, l + 1, charset_option_parser_);
    return true;
  }

  // UROWID length_definition?
  private static boolean type_element_inner_other_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_UROWID);
    p = r; // pin = 1
    r = r && type_element_inner_other_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_inner_other_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type_element_inner_other_14_0 type_element_inner_other_14_1, pinned on the first
  private static boolean type_element_inner_other_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner_other_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_inner_other_14_0(b, l + 1);
    // Success of the first part pins the sequence. A failing second part is then reported, but
    // this still returns true.
    p = r;
    r = r && type_element_inner_other_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
