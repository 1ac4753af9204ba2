package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Parser for SQL*Plus commands. Each rule returns true on a match. A false result on an unpinned
 * rule rolls the builder back, so the caller can try another alternative.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  /**
   * Shared instance handed to consumeAllTokensUpTo. It adds one to the depth so recursion_guard_
   * still counts the nesting.
   */
  static final GeneratedParserUtilBase.Parser non_separator_parser_ = (b, l) -> non_separator(b, l + 1);

  // DATAFILE file_name_or_number (',' file_name_or_number)*
  private static boolean partial_database_recovery_0_1(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its children, so this guard sees the real nesting depth and fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DATAFILE);
    r = r && partial_database_recovery_0_1_1(b, l + 1);
    r = r && partial_database_recovery_0_1_2(b, l + 1);
    // With a false result and no element type, the section rolls back to the marker. A partial
    // "DATAFILE x," therefore consumes nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // (file_name | file_number)
  private static boolean partial_database_recovery_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (file_name | file_number))*
  private static boolean partial_database_recovery_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partial_database_recovery_0_1_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position. Without this check, a
      // child that matches empty input would spin forever.
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_0_1_2", c)) break;
    }
    // Zero repetitions is a match, so a single file entry is enough.
    return true;
  }

  // ',' (file_name | file_number)
  private static boolean partial_database_recovery_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_0_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ",");
    r = r && file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STANDBY ((TABLESPACE tablespace_list) | (DATAFILE file list)) UNTIL [CONSISTENT WITH] CONTROLFILE
  private static boolean partial_database_recovery_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_STANDBY);
    r = r && partial_database_recovery_1_1(b, l + 1);
    r = r && consumeToken(b, ORAP_UNTIL);
    r = r && partial_database_recovery_1_3(b, l + 1);
    r = r && consumeToken(b, ORAP_CONTROLFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((tablespace list) | (datafile (file_name | file_number) list))
  private static boolean partial_database_recovery_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partial_database_recovery_1_1_0(b, l + 1);
    // Alternatives are tried in order. The first one is rolled back on failure, so the second
    // starts from the same token.
    if (!r) r = partial_database_recovery_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace list
  private static boolean partial_database_recovery_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TABLESPACE);
    r = r && tablespace_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile (file_name | file_number) (',' (file_name | file_number))*
  private static boolean partial_database_recovery_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DATAFILE);
    r = r && partial_database_recovery_1_1_1_1(b, l + 1);
    r = r && partial_database_recovery_1_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name | file_number
  private static boolean partial_database_recovery_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' (file_name | file_number))*
  private static boolean partial_database_recovery_1_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!partial_database_recovery_1_1_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partial_database_recovery_1_1_1_2", c)) break;
    }
    return true;
  }

  // ',' (file_name | file_number)
  private static boolean partial_database_recovery_1_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ",");
    r = r && file_name_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSISTENT WITH]
  private static boolean partial_database_recovery_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_database_recovery_1_3")) return false;
    // The result is ignored, which makes CONSISTENT WITH optional. UNTIL can be followed directly
    // by CONTROLFILE.
    parseTokens(b, 0, ORAP_CONSISTENT, ORAP_WITH);
    return true;
  }

  /* ********************************************************** */
  // (PASSWORD | PASSW) [identifier]
  public static boolean password_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement")) return false;
    // Cheap check of the first token before any marker is created. It also records "<statement>"
    // as the expected item for error messages.
    if (!nextTokenIs(b, "<statement>", ORAP_PASSW, ORAP_PASSWORD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PASSWORD_STATEMENT, "<statement>");
    r = password_statement_0(b, l + 1);
    // Pinned at the first item: once the keyword is consumed, the statement counts as parsed even
    // if the rest fails.
    p = r; // pin = 1
    r = r && password_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned, so a bare or malformed PASSWORD still produces an
    // ORAP_PASSWORD_STATEMENT node instead of being retried elsewhere.
    return r || p;
  }

  // PASSW [ORD]
  private static boolean password_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PASSWORD);
    if (!r) r = consumeToken(b, ORAP_PASSW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [identifier]
  private static boolean password_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_statement_1")) return false;
    // The result is ignored. The user name is optional, and PASSWORD alone is accepted.
    consumeIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (PAUSE | PAU) <<consumeAllTokensUpTo non_separator>>
  public static boolean pause_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_PAU, ORAP_PAUSE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PAUSE_STATEMENT, "<statement>");
    r = pause_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && pause_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PAU [SE]
  private static boolean pause_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PAUSE);
    if (!r) r = consumeToken(b, ORAP_PAU);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<consumeAllTokensUpTo non_separator>>
  private static boolean pause_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pause_statement_1")) return false;
    // The result is discarded, so the arguments after PAUSE never make the statement fail.
    // Whatever consumeAllTokensUpTo takes is left under the pause node.
    consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    return true;
  }

  /* ********************************************************** */
  // (PRINT | PRI) variable_reference*
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_PRI, ORAP_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PRINT_STATEMENT, "<statement>");
    r = print_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && print_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRI[NT]
  private static boolean print_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PRINT);
    if (!r) r = consumeToken(b, ORAP_PRI);
    exit_section_(b, m, null, r);
    return r;
  }

  // variable_reference*
  private static boolean print_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops at the first token that is not a variable reference. PRINT with no references is
      // valid.
      if (!parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) break;
      if (!empty_element_parsed_guard_(b, "print_statement_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // BOLD | (CENTER | CE) | (COL number) | (FORMAT format_value) | (LEFT | LE) | (RIGHT | R) | ((SKIP | S) [number]) | (TAB number)
  static boolean printspec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first matching alternative wins. Each failed one rolls back, so the next alternative
    // sees the same token.
    r = consumeToken(b, ORAP_BOLD);
    if (!r) r = printspec_1(b, l + 1);
    if (!r) r = printspec_2(b, l + 1);
    if (!r) r = printspec_3(b, l + 1);
    if (!r) r = printspec_4(b, l + 1);
    if (!r) r = printspec_5(b, l + 1);
    if (!r) r = printspec_6(b, l + 1);
    if (!r) r = printspec_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CENTER | CE
  private static boolean printspec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_CENTER);
    if (!r) r = consumeToken(b, ORAP_CE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COL number
  private static boolean printspec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_COL);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT format_value
  private static boolean printspec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FORMAT);
    r = r && format_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | LE
  private static boolean printspec_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_LEFT);
    if (!r) r = consumeToken(b, ORAP_LE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RIGHT | R
  private static boolean printspec_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RIGHT);
    if (!r) r = consumeToken(b, ORAP_R);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SKIP | S) [number]
  private static boolean printspec_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_6_0(b, l + 1);
    r = r && printspec_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SKIP | S
  private static boolean printspec_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SKIP);
    if (!r) r = consumeToken(b, ORAP_S);
    exit_section_(b, m, null, r);
    return r;
  }

  // [number]
  private static boolean printspec_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_6_1")) return false;
    // The number is optional. SKIP and S are accepted on their own, and the call always succeeds
    // once the keyword matched.
    parseNumber(b, l + 1);
    return true;
  }

  // TAB number
  private static boolean printspec_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TAB);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !printspec_cond (string+ | variable_reference)
  static boolean printspec_arg(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_0(b, l + 1);
    r = r && printspec_arg_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !printspec_cond
  private static boolean printspec_arg_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: the argument is rejected when printspec_cond matches at this position.
    r = !printspec_cond(b, l + 1);
    // The _NOT_ section restores the position whatever the outcome, so the lookahead never
    // consumes tokens.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (string+ | variable_reference)
  private static boolean printspec_arg_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec_arg_1_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // string+
  private static boolean printspec_arg_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_arg_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // One string is required. Further adjacent strings are taken greedily until a non-string or a
    // zero-width match.
    while (r) {
      int c = current_position_(b);
      if (!parseString(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "printspec_arg_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // printspec [printspec_arg]
  static boolean printspec_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = printspec(b, l + 1);
    r = r && printspec_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [printspec_arg]
  private static boolean printspec_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "printspec_clause_1")) return false;
    // The argument is optional. Its failure is ignored, and a printspec keyword alone forms a
    // complete clause.
    printspec_arg(b, l + 1);
    return true;
  }

}
