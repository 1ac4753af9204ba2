package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * The warnings come from this shape: chained "r = r && ..." assignments and optional parts whose
 * result is discarded.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // non_separator is wrapped as a Parser object so it can be passed to consumeAllTokensUpTo. The
  // depth is raised by one, the same as a direct call.
  static final Parser non_separator_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return non_separator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // (&!(ON|OF|LABEL) function_reference compute_label*)+
  static boolean function_ref_label(final PsiBuilder b, final int l) {
    // recursion_guard_ fails the rule once the nesting depth l grows too deep, so bad input cannot
    // recurse without limit. Every rule here starts with this check.
    if (!recursion_guard_(b, l, "function_ref_label")) return false;
    // If r is false, exit_section_ rewinds the builder to this marker. A failed attempt then
    // consumes nothing, and the caller's next alternative starts from the same token.
    Marker m = enter_section_(b);
    boolean r;
    r = function_ref_label_0(b, l + 1);
    int c = current_position_(b);
    // One match is required (the +), and any further matches are taken in the loop.
    while (r) {
      if (!function_ref_label_0(b, l + 1)) break;
      // The loop stops when an iteration succeeds without advancing. An element that matches empty
      // would otherwise loop forever. c holds the position before the iteration.
      if (!empty_element_parsed_guard_(b, "function_ref_label", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &!(ON|OF|LABEL) function_reference compute_label*
  private static boolean function_ref_label_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = function_ref_label_0_0(b, l + 1);
    // This is reached only when the next token is not ON, OF or LABEL. Those keywords therefore
    // end the label list and are never read as function names.
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    r = r && function_ref_label_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &!(ON|OF|LABEL)
  private static boolean function_ref_label_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0")) return false;
    // An _AND_ section is a lookahead: exit_section_ restores the position, so this check consumes
    // no tokens whatever it returns.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = function_ref_label_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // !(ON|OF|LABEL)
  private static boolean function_ref_label_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0")) return false;
    // A _NOT_ section inverts the inner result and also consumes nothing.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !function_ref_label_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ON|OF|LABEL
  private static boolean function_ref_label_0_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OF);
    if (!r) r = consumeToken(b, ORAP_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // compute_label*
  private static boolean function_ref_label_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "function_ref_label_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_label(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_ref_label_0_2", c)) break;
      c = current_position_(b);
    }
    // Zero compute_label matches is valid, so this always succeeds.
    return true;
  }

  /* ********************************************************** */
  // AUTOMATIC? (FROM LOCATION)? (general_2_0 | CONTINUE DEFAULT? | CANCEL)
  static boolean general(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // general_0 and general_1 always return true, so only general_2 can fail this rule.
    r = general_0(b, l + 1);
    r = r && general_1(b, l + 1);
    r = r && general_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AUTOMATIC?
  private static boolean general_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_0")) return false;
    consumeToken(b, ORAP_AUTOMATIC);
    return true;
  }

  /* ********************************************************** */
  // (FROM LOCATION)?
  private static boolean general_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_1")) return false;
    // With pin 0 the pair is all or nothing. A FROM not followed by LOCATION is rolled back
    // instead of being left half consumed.
    parseTokens(b, 0, ORAP_FROM, ORAP_LOCATION);
    return true;
  }

  /* ********************************************************** */
  // general_2_0 | CONTINUE DEFAULT? | CANCEL
  private static boolean general_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and the first one that succeeds wins.
    r = general_2_0(b, l + 1);
    if (!r) r = general_2_1(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (full_database_recovery | partial_database_recovery | LOGFILE identifier)
  //   (TEST | ALLOW number CORRUPTION | parallel_clause)*
  private static boolean general_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_2_0_0(b, l + 1);
    r = r && general_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // full_database_recovery | partial_database_recovery | LOGFILE identifier
  private static boolean general_2_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = full_database_recovery(b, l + 1);
    if (!r) r = partial_database_recovery(b, l + 1);
    if (!r) r = general_2_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOGFILE identifier
  private static boolean general_2_0_0_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LOGFILE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((TEST | ALLOW number CORRUPTION | parallel_clause)+)?
  private static boolean general_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1")) return false;
    // The result is ignored because the whole group is optional.
    general_2_0_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (TEST | ALLOW number CORRUPTION | parallel_clause)+
  private static boolean general_2_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The + is written as one required match followed by the * loop in general_2_0_1_0_1. The
    // alternative lists are duplicated, so a grammar edit must change both copies.
    r = general_2_0_1_0_0(b, l + 1);
    r = r && general_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TEST | ALLOW number CORRUPTION | parallel_clause
  private static boolean general_2_0_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALLOW number CORRUPTION
  private static boolean general_2_0_1_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TEST | ALLOW number CORRUPTION | parallel_clause)*
  private static boolean general_2_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!general_2_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "general_2_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // TEST | ALLOW number CORRUPTION | parallel_clause
  private static boolean general_2_0_1_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TEST);
    if (!r) r = general_2_0_1_0_1_0_1(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALLOW number CORRUPTION
  private static boolean general_2_0_1_0_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_0_1_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALLOW);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_CORRUPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONTINUE DEFAULT?
  private static boolean general_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CONTINUE);
    r = r && general_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT?
  private static boolean general_2_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "general_2_1_1")) return false;
    consumeToken(b, ORAP_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // GET FILE? file_name_ext (LIST|NOLIST)?
  public static boolean get_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement")) return false;
    // This cheap token-type check returns false before any marker is created or any error is
    // recorded.
    if (!nextTokenIs(b, ORAP_GET)) return false;
    boolean r, p;
    // The section is typed ORAP_GET_STATEMENT. "<statement>" is the name used in expected-token
    // error messages.
    Marker m = enter_section_(b, l, _NONE_, ORAP_GET_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_GET);
    // GET pins the rule. Once GET is consumed, p stays true and the statement counts as matched
    // even if later parts are missing. Those gaps get error marks instead of a rollback.
    p = r;
    // report_error_ records an error when its argument is false but lets parsing go on.
    r = r && report_error_(b, get_statement_1(b, l + 1));
    // The sub-parse comes before "&& r", so it still runs after an earlier failure. This lets the
    // parser recover past a bad part.
    r = p && report_error_(b, file_name_ext(b, l + 1)) && r;
    // The optional LIST/NOLIST part is still tried after an earlier error, as long as GET was
    // consumed.
    r = p && get_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement is reported as parsed even when r is false.
    return r || p;
  }

  /* ********************************************************** */
  // FILE?
  private static boolean get_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_1")) return false;
    consumeToken(b, ORAP_FILE);
    return true;
  }

  /* ********************************************************** */
  // (LIST|NOLIST)?
  private static boolean get_statement_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_3")) return false;
    get_statement_3_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LIST|NOLIST
  private static boolean get_statement_3_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "get_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LIST);
    if (!r) r = consumeToken(b, ORAP_NOLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (HELP|'?') identifier?
  public static boolean help_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement")) return false;
    // There is no token-type entry check here. The '?' alternative is matched by text in
    // help_statement_0.
    Marker m = enter_section_(b, l, _NONE_, ORAP_HELP_STATEMENT, "<statement>");
    boolean r, p;
    r = help_statement_0(b, l + 1);
    // HELP or '?' pins the statement, so a bad identifier after it does not undo the match.
    p = r;
    r = r && help_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HELP|'?'
  private static boolean help_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_HELP);
    // This matches the token text "?", not a token type.
    if (!r) r = consumeToken(b, "?");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier?
  private static boolean help_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "help_statement_1")) return false;
    // The result is ignored, so HELP alone is a complete statement.
    consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (HOST|HO) non_separator*
  public static boolean host_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement")) return false;
    // The statement must start with HOST or HO. Otherwise it fails here without creating a marker.
    if (!nextTokenIs(b, "<statement>", ORAP_HO, ORAP_HOST)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_HOST_STATEMENT, "<statement>");
    r = host_statement_0(b, l + 1);
    p = r;
    r = r && host_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HOST|HO
  private static boolean host_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_HOST);
    if (!r) r = consumeToken(b, ORAP_HO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // non_separator*
  private static boolean host_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "host_statement_1")) return false;
    // Everything after the command word is handed to consumeAllTokensUpTo, with non_separator as
    // the test. This step never fails the statement.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // identifier | variable_reference
  static boolean ident_or_var(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "ident_or_var")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An identifier is tried first. A variable reference is parsed only when no identifier
    // matches.
    r = consumeIdentifier(b, l + 1);
    // A successful match builds an SQL_VARIABLE_REFERENCE element.
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INPUT|I) non_separator*
  public static boolean input_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_I, ORAP_INPUT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_INPUT_STATEMENT, "<statement>");
    r = input_statement_0(b, l + 1);
    p = r;
    r = r && input_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INPUT|I
  private static boolean input_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_INPUT);
    if (!r) r = consumeToken(b, ORAP_I);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // non_separator*
  private static boolean input_statement_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "input_statement_1")) return false;
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN number RIGHT_PAREN
  static boolean length(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length")) return false;
    // The rule must start with a left parenthesis. Without one it returns false and allocates no
    // marker.
    if (!nextTokenIs(b, ORAP_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT_PAREN);
    // "(10)" parses fully. "(" followed by a non-number fails, and the marker rewinds past the
    // parenthesis too.
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ORAP_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LAST | list_del_tail_1
  static boolean list_del_tail(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "list_del_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // LAST is checked before list_del_tail_1, so when it matches it is taken and list_del_tail_1
    // is never tried.
    r = consumeToken(b, ORAP_LAST);
    if (!r) r = list_del_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // list_del_tail_1_0 list_del_tail_1_1
  private static boolean list_del_tail_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "list_del_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = list_del_tail_1_0(b, l + 1);
    // Both parts are required. If the second fails, the first is rolled back as well.
    r = r && list_del_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
