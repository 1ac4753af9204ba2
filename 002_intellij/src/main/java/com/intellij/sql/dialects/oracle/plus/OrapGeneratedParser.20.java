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
 * Each rule method returns whether its rule matched, and each takes the builder plus a nesting
 * level that callees receive as l + 1. The methods share one pattern: r tracks the match and p
 * tracks whether the rule has been pinned.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // <create> | <cre> | <replace> | <rep> | <append> | <app>
  private static boolean store_statement_3_0(PsiBuilder b, int l) {
    // The recursion guard fails the rule once the nesting level grows too deep, which keeps a
    // runaway descent from overflowing the stack.
    if (!recursion_guard_(b, l, "store_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = store_statement_3_0_0(b, l + 1);
    if (!r) r = store_statement_3_0_1(b, l + 1);
    if (!r) r = store_statement_3_0_2(b, l + 1);
    // On failure, exit_section_ rewinds the builder to where the section began, so a caller's next
    // alternative starts from the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // <create> | <cre>
  private static boolean store_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CREATE);
    if (!r) r = consumeToken(b, ORAP_CRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <replace> | <rep>
  private static boolean store_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPLACE);
    if (!r) r = consumeToken(b, ORAP_REP);
    exit_section_(b, m, null, r);
    return r;
  }

  // <append> | <app>
  private static boolean store_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "store_statement_3_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_APPEND);
    if (!r) r = consumeToken(b, ORAP_APP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  static boolean system_variable(PsiBuilder b, int l) {
    // This has no recursion guard of its own. It matches a single identifier.
    return consumeIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // tablespace_reference (',' tablespace_reference)*
  static boolean tablespace_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // Once the first reference matches, the rule is pinned. From then on it returns true even if
    // the rest fails, so callers keep the node instead of backtracking.
    p = r; // pin = 1
    r = r && tablespace_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' tablespace_reference)*
  private static boolean tablespace_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tablespace_list_1_0(b, l + 1)) break;
      // This ends the loop when an iteration consumed no tokens. Without it, an element that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "tablespace_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' tablespace_reference
  private static boolean tablespace_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma is matched by its text, not by a token type.
    r = consumeToken(b, ",");
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<timing> | <timi>) (<start> non_separator* | <show> | <stop>)?
  public static boolean timing_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement")) return false;
    // A cheap look-ahead: if the next token is neither keyword, the rule fails before any marker
    // is opened.
    if (!nextTokenIs(b, "<statement>", ORAP_TIMI, ORAP_TIMING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_TIMING_STATEMENT, "<statement>");
    r = timing_statement_0(b, l + 1);
    // After TIMING or TIMI the statement is pinned, so a bad argument is reported inside
    // ORAP_TIMING_STATEMENT rather than ending the statement.
    p = r; // pin = 1
    r = r && timing_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <timing> | <timi>
  private static boolean timing_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIMING);
    if (!r) r = consumeToken(b, ORAP_TIMI);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<start> non_separator* | <show> | <stop>)?
  private static boolean timing_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1")) return false;
    // The argument group is optional, so its result is ignored. A bare "TIMING" is a complete
    // statement.
    timing_statement_1_0(b, l + 1);
    return true;
  }

  // <start> non_separator* | <show> | <stop>
  private static boolean timing_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = timing_statement_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SHOW);
    if (!r) r = consumeToken(b, ORAP_STOP);
    exit_section_(b, m, null, r);
    return r;
  }

  // <start> non_separator*
  private static boolean timing_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "timing_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_START);
    // The words after START are taken through non_separator_parser_, so START can be followed by
    // any number of them.
    r = r && consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // This wraps non_separator as a callback object so it can be passed to consumeAllTokensUpTo.
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return non_separator(b, l + 1); }
  };

  /* ********************************************************** */
  // (<ttitle> | <tti>) (string | printspec_clause* on_off?)
  public static boolean ttitle_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_TTI, ORAP_TTITLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_TTITLE_STATEMENT, "<statement>");
    r = ttitle_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && ttitle_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <ttitle> | <tti>
  private static boolean ttitle_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TTITLE);
    if (!r) r = consumeToken(b, ORAP_TTI);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | printspec_clause* on_off?
  private static boolean ttitle_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string is tried first. If it matches, no printspec clauses or ON/OFF follow it.
    r = parseString(b, l + 1);
    // This branch always succeeds because both of its parts are optional, so "TTITLE" with nothing
    // after it is accepted.
    if (!r) r = ttitle_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause* on_off?
  private static boolean ttitle_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ttitle_statement_1_1_0(b, l + 1);
    r = r && ttitle_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean ttitle_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1_0")) return false;
    int c = current_position_(b);
    while (true) {
      if (!printspec_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "ttitle_statement_1_1_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // on_off?
  private static boolean ttitle_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ttitle_statement_1_1_1")) return false;
    on_off(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <CHAR> char_length
  //        | <NCHAR> length
  //        | <VARCHAR2> char_length
  //        | <NVARCHAR2> length
  //        | <NUMBER>
  //        | <NCHAR>
  //        | <CLOB>
  //        | <CHAR>
  //        | <NCLOB>
  //        | <REFCURSOR>
  //        | <BINARY_FLOAT>
  //        | <BINARY_DOUBLE>
  static boolean type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_0(b, l + 1);
    // The forms that carry a length are tried before bare NCHAR and CHAR, so a length after the
    // keyword is kept within the type.
    if (!r) r = type_1(b, l + 1);
    if (!r) r = type_2(b, l + 1);
    if (!r) r = type_3(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NUMBER);
    if (!r) r = consumeToken(b, ORAP_NCHAR);
    if (!r) r = consumeToken(b, ORAP_CLOB);
    if (!r) r = consumeToken(b, ORAP_CHAR);
    if (!r) r = consumeToken(b, ORAP_NCLOB);
    if (!r) r = consumeToken(b, ORAP_REFCURSOR);
    if (!r) r = consumeToken(b, ORAP_BINARY_FLOAT);
    if (!r) r = consumeToken(b, ORAP_BINARY_DOUBLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <CHAR> char_length
  private static boolean type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_CHAR);
    // After CHAR is consumed, this alternative is pinned and returns true whatever char_length
    // returns.
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <NCHAR> length
  private static boolean type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NCHAR);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <VARCHAR2> char_length
  private static boolean type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_VARCHAR2);
    p = r; // pin = 1
    r = r && char_length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <NVARCHAR2> length
  private static boolean type_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_NVARCHAR2);
    p = r; // pin = 1
    r = r && length(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variable_reference type?
  public static boolean typed_variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_variable_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORAP_VARIABLE_DEFINITION, "<typed variable definition>");
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && typed_variable_definition_1(b, l + 1);
    // The rule is not pinned, so a missing variable reference rolls the section back and returns
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type?
  private static boolean typed_variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_variable_definition_1")) return false;
    // The type is optional. A variable reference alone, such as "x", still forms
    // ORAP_VARIABLE_DEFINITION.
    type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (<undefine> | <undef>) variable_reference*
  public static boolean undefine_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_UNDEF, ORAP_UNDEFINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_UNDEFINE_STATEMENT, "<statement>");
    r = undefine_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && undefine_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <undefine> | <undef>
  private static boolean undefine_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UNDEFINE);
    if (!r) r = consumeToken(b, ORAP_UNDEF);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_reference*
  private static boolean undefine_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_1")) return false;
    // Zero references are accepted, so "UNDEF" on its own is a complete statement.
    int c = current_position_(b);
    while (true) {
      if (!undefine_statement_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "undefine_statement_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // variable_reference
  private static boolean undefine_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "undefine_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PFILE '=' identifier] (<upgrade> | <downgrade>) QUIET?
  static boolean upgrade_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = upgrade_options_0(b, l + 1);
    // UPGRADE or DOWNGRADE is required, while QUIET after it may be left out.
    r = r && upgrade_options_1(b, l + 1);
    r = r && upgrade_options_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PFILE '=' identifier]
  private static boolean upgrade_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_0")) return false;
    // This clause is optional. If PFILE is not followed by '=' and an identifier, its section
    // rolls back and nothing is consumed.
    upgrade_options_0_0(b, l + 1);
    return true;
  }

  // PFILE '=' identifier
  private static boolean upgrade_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passing 0 here means no pin, so PFILE and '=' must both match.
    r = consumeTokens(b, 0, ORAP_PFILE, OrapTypes.ORAP_OP_EQ);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <upgrade>|<downgrade>
  private static boolean upgrade_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_UPGRADE);
    if (!r) r = consumeToken(b, ORAP_DOWNGRADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // QUIET?
  private static boolean upgrade_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_options_2")) return false;
    consumeToken(b, ORAP_QUIET);
    return true;
  }

  /* ********************************************************** */
  // 'http://' identifier followed by the remaining url parts
  public static boolean url(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "url")) return false;
    boolean r, p;
    // The url becomes one ORAP_SPECIAL_LITERAL node, and "<url>" is the name shown in
    // expected-token errors.
    Marker m = enter_section_(b, l, _NONE_, ORAP_SPECIAL_LITERAL, "<url>");
    r = consumeToken(b, "http://");
    p = r; // pin = 1
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // Each url part is parsed before r is checked, so every part runs even after an earlier one
    // failed. report_error_ records a failed part without stopping the rule.
    r = p && report_error_(b, url_2(b, l + 1)) && r;
    r = p && report_error_(b, url_3(b, l + 1)) && r;
    // url_4 has no report_error_ wrapper, so a failure in the last part is left to exit_section_.
    r = p && url_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
