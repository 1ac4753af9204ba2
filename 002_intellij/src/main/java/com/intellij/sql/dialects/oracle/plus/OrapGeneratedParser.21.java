package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // ('.' identifier)*
  private static boolean url_2(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_2")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!url_2_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed nothing since position c, so a zero-width match
      // cannot spin forever.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "url_2", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '.' identifier
  private static boolean url_2_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_2_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_DOT);
    r = r && OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (':' number)?
  private static boolean url_3(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3")) return false;
    // The result is ignored because the group is optional. A failed ':' or number is rolled back
    // by its own section, and url_3 still succeeds.
    url_3_0(b, l + 1);
    return true;
  }

  // ':' number
  private static boolean url_3_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // The colon is matched by its text, while the dot in url_2_0 is matched by its token type.
    boolean r = OrapGeneratedParserUtil.consumeToken(b, ":");
    r = r && url_3_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number
  private static boolean url_3_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_3_0_1")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('/' | '.' | identifier)*
  private static boolean url_4(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_4")) return false;
    int c = OrapGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!url_4_0(b, l + 1)) break;
      // Same guard as in url_2: a pass that leaves the position at c ends the repetition instead
      // of looping.
      if (!OrapGeneratedParserUtil.empty_element_parsed_guard_(b, "url_4", c)) break;
      c = OrapGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '/' | '.' | identifier
  private static boolean url_4_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "url_4_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order '/', '.', identifier. Each match adds one path piece, so
    // "a/b.c" takes five passes.
    boolean r = OrapGeneratedParserUtil.consumeToken(b, "/");
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_DOT);
    if (!r) r = OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier | number | string
  static boolean value(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "value")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // The order matters: identifier is tried first, then number, then string, and the first
    // success wins.
    boolean r = OrapGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseString(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // variable_reference ('=' (number | string | variable_reference))?
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 1, OrapTypes.ORAP_VARIABLE_DEFINITION, "<variable definition>");
    boolean r = OrapGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // Pin 1: once the reference is parsed, the definition counts as matched even if the '=' tail
    // fails.
    boolean p = r; // pin = 1
    r = r && variable_definition_1(b, l + 1);
    // Because of the pin, a failed tail keeps the ORAP_VARIABLE_DEFINITION marker and reports an
    // error instead of rolling back.
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' (number | string | variable_reference))?
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1")) return false;
    variable_definition_1_0(b, l + 1);
    return true;
  }

  // '=' (number | string | variable_reference)
  private static boolean variable_definition_1_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_OP_EQ);
    // Pin 1: after '=' the value is mandatory, so a missing value is an error inside this section
    // rather than a silent skip of the optional group.
    boolean p = r; // pin = 1
    r = r && variable_definition_1_0_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | string | variable_reference
  private static boolean variable_definition_1_0_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_definition_1_0_1")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    // Number and string are tried before a variable reference, so a token one of them accepts
    // never becomes a reference.
    boolean r = OrapGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = OrapGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (variable | var) typed_variable_definition?
  public static boolean variable_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement")) return false;
    // Both keywords are checked cheaply before a marker is opened. "<statement>" names what was
    // expected in the error message.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, "<statement>", OrapTypes.ORAP_VAR, OrapTypes.ORAP_VARIABLE)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_DEFINE_STATEMENT, "<statement>");
    boolean r = variable_statement_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && variable_statement_1(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // variable | var
  private static boolean variable_statement_0(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_0")) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b);
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_VARIABLE);
    if (!r) r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_VAR);
    OrapGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // typed_variable_definition?
  private static boolean variable_statement_1(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "variable_statement_1")) return false;
    typed_variable_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'whenever' 'oserror' error_tail
  public static boolean whenever_oserror_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "whenever_oserror_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_WHENEVER)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_WHENEVER_OSERROR_STATEMENT, "<statement>");
    // Pin 2 means both 'whenever' and the next keyword must match before the statement is pinned.
    // With 'whenever sqlerror', this rule rolls back and the sqlerror rule can still match.
    boolean r = OrapGeneratedParserUtil.consumeTokens(b, 2, OrapTypes.ORAP_WHENEVER, OrapTypes.ORAP_OSERROR);
    boolean p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'whenever' 'sqlerror' error_tail
  public static boolean whenever_sqlerror_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "whenever_sqlerror_statement")) return false;
    // Only 'whenever' is peeked here, the same as in the oserror rule. The second keyword decides
    // which of the two rules matches.
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_WHENEVER)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_WHENEVER_SQLERROR_STATEMENT, "<statement>");
    boolean r = OrapGeneratedParserUtil.consumeTokens(b, 2, OrapTypes.ORAP_WHENEVER, OrapTypes.ORAP_SQLERROR);
    boolean p = r; // pin = 2
    r = r && error_tail(b, l + 1);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'xquery' followed by all tokens up to a separator
  public static boolean xquery_statement(PsiBuilder b, int l) {
    if (!OrapGeneratedParserUtil.recursion_guard_(b, l, "xquery_statement")) return false;
    if (!OrapGeneratedParserUtil.nextTokenIs(b, OrapTypes.ORAP_XQUERY)) return false;
    PsiBuilder.Marker m = OrapGeneratedParserUtil.enter_section_(b, l, 0, OrapTypes.ORAP_XQUERY_STATEMENT, "<statement>");
    boolean r = OrapGeneratedParserUtil.consumeToken(b, OrapTypes.ORAP_XQUERY);
    boolean p = r; // pin = 1
    // Everything after 'xquery' is swallowed into this statement until non_separator fails, so the
    // body is not parsed further.
    r = r && OrapGeneratedParserUtil.consumeAllTokensUpTo(b, l+1, non_separator_parser_);
    OrapGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The rule is wrapped as a Parser object so it can be passed to helper methods, and it adds one
   * level of depth when called.
   */
  final static GeneratedParserUtilBase.Parser format_value_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return format_value_1_0_0(b, l + 1);
    }
  };

  /**
   * Shared instance used by xquery_statement to decide where its token run ends.
   */
  final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return non_separator(b, l + 1);
    }
  };
}
