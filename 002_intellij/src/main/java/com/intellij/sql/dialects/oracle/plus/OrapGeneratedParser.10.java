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
   * Adapter so consumeAllTokensUpTo can call non_separator; it adds one to the depth like every
   * nested call in this file.
   */
  final static GeneratedParserUtilBase.Parser non_separator_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return non_separator(b, l + 1);
    }
  };

  /* ********************************************************** */
  // BOLD | CENTER | CE | COL | FORMAT | LEFT | LE | RIGHT | R |
  //                       SKIP | S | TAB | ON | OFF
  static boolean printspec_cond(PsiBuilder b, int l) {
    // Returns false once the nesting depth l is too deep. That is why every nested call passes l +
    // 1.
    if (!recursion_guard_(b, l, "printspec_cond")) return false;
    boolean r;
    // Every plain section here rolls back to this marker on failure. Each alternative therefore
    // starts from the same token, and a failed alternative consumes nothing.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BOLD);
    if (!r) r = consumeToken(b, ORAP_CENTER);
    if (!r) r = consumeToken(b, ORAP_CE);
    if (!r) r = consumeToken(b, ORAP_COL);
    if (!r) r = consumeToken(b, ORAP_FORMAT);
    if (!r) r = consumeToken(b, ORAP_LEFT);
    if (!r) r = consumeToken(b, ORAP_LE);
    if (!r) r = consumeToken(b, ORAP_RIGHT);
    if (!r) r = consumeToken(b, ORAP_R);
    if (!r) r = consumeToken(b, ORAP_SKIP);
    if (!r) r = consumeToken(b, ORAP_S);
    if (!r) r = consumeToken(b, ORAP_TAB);
    if (!r) r = consumeToken(b, ORAP_ON);
    if (!r) r = consumeToken(b, ORAP_OFF);
    // A null element type means this section only groups and rolls back; no node of its own is
    // built.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PROMPT | PRO) (STRING | tokens up to a separator)?
  public static boolean promt_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement")) return false;
    // Quick check of the next token so the section is not opened unless it is PRO or PROMPT.
    // "<statement>" is the name used in the expected-token error message.
    if (!nextTokenIs(b, "<statement>", ORAP_PRO, ORAP_PROMPT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_PROMT_STATEMENT, "<statement>");
    r = promt_statement_0(b, l + 1);
    // pin = 1: once PROMPT or PRO is consumed, the statement counts as matched even if the rest
    // fails. The method then returns true through "r || p", and the error is reported inside the
    // statement instead of rolling it back.
    p = r; // pin = 1
    r = r && promt_statement_1(b, l + 1);
    // With p set, the ORAP_PROMT_STATEMENT node is kept even when r is false.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROMPT | PRO
  private static boolean promt_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PROMPT);
    if (!r) r = consumeToken(b, ORAP_PRO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (STRING | tokens up to a separator)?
  private static boolean promt_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1")) return false;
    // The result is ignored because the text after PROMPT is optional; a bare PROMPT is complete.
    promt_statement_1_0(b, l + 1);
    return true;
  }

  // STRING | tokens up to a separator
  private static boolean promt_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "promt_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    // Used only when no string literal follows. It swallows every following token that
    // non_separator accepts, so free text after PROMPT stays in this statement.
    if (!r) r = consumeAllTokensUpTo(b, l + 1, non_separator_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_NUMBER ident_or_var ident_or_var? ("/" ident_or_var)? ("@" ident_or_var)?
  static boolean proxy_(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy_")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The number and the first ident_or_var are required. The three parts after them are optional
    // but fixed in order: a second ident_or_var, then "/" part, then "@" part. E.g. 5 a b / c @ d
    // parses, while 5 a @ d / c stops after "@ d".
    r = parseNumber(b, l + 1);
    r = r && ident_or_var(b, l + 1);
    r = r && proxy__2(b, l + 1);
    r = r && proxy__3(b, l + 1);
    r = r && proxy__4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ident_or_var?
  private static boolean proxy__2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__2")) return false;
    ident_or_var(b, l + 1);
    return true;
  }

  // ("/" ident_or_var)?
  private static boolean proxy__3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3")) return false;
    proxy__3_0(b, l + 1);
    return true;
  }

  // "/" ident_or_var
  private static boolean proxy__3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "/");
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("@" ident_or_var)?
  private static boolean proxy__4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4")) return false;
    proxy__4_0(b, l + 1);
    return true;
  }

  // "@" ident_or_var
  private static boolean proxy__4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proxy__4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "@");
    r = r && ident_or_var(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // one recovery option followed by any number of further options
  static boolean recover_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one option is required. Any number may follow, e.g. DISCONNECT FROM SESSION
    // NODELAY.
    r = recover_clause_0(b, l + 1);
    r = r && recover_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)? | TIMEOUT ORA_NUMBER | NOTIMEOUT | NODELAY | DEFAULT DELAY | DELAY ORA_NUMBER |
  //                       NEXT ORA_NUMBER | EXPIRE ORA_NUMBER | NO EXPIRE | parallel_clause | USING CURRENT LOGFILE |
  //                       UNTIL CHANGE ORA_NUMBER | THROUGH (...)
  private static boolean recover_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0(b, l + 1);
    if (!r) r = recover_clause_0_1(b, l + 1);
    if (!r) r = recover_clause_0_2(b, l + 1);
    if (!r) r = recover_clause_0_3(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    // Pin 0 makes the three-token sequence all-or-nothing. USING CURRENT without LOGFILE is rolled
    // back so the next alternative starts from USING.
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_CURRENT, ORAP_LOGFILE);
    if (!r) r = recover_clause_0_6(b, l + 1);
    if (!r) r = recover_clause_0_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)? | TIMEOUT ORA_NUMBER | NOTIMEOUT
  private static boolean recover_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0_0(b, l + 1);
    if (!r) r = recover_clause_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)?
  private static boolean recover_clause_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && recover_clause_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM SESSION)?
  private static boolean recover_clause_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_0_1")) return false;
    // Optional: DISCONNECT alone is accepted. DISCONNECT FROM without SESSION leaves FROM
    // unconsumed.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // TIMEOUT ORA_NUMBER | NOTIMEOUT
  private static boolean recover_clause_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NOTIMEOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT ORA_NUMBER
  private static boolean recover_clause_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODELAY | DEFAULT DELAY | DELAY ORA_NUMBER
  private static boolean recover_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_NODELAY);
    // DEFAULT without a following DELAY rolls back, leaving DEFAULT for the next alternative.
    if (!r) r = parseTokens(b, 0, ORAP_DEFAULT, ORAP_DELAY);
    if (!r) r = recover_clause_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELAY ORA_NUMBER
  private static boolean recover_clause_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DELAY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT ORA_NUMBER
  private static boolean recover_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_NEXT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE ORA_NUMBER | NO EXPIRE
  private static boolean recover_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_3_0(b, l + 1);
    // NO EXPIRE is all-or-nothing. A lone NO makes this alternative fail without consuming
    // anything.
    if (!r) r = parseTokens(b, 0, ORAP_NO, ORAP_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE ORA_NUMBER
  private static boolean recover_clause_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_EXPIRE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL CHANGE ORA_NUMBER
  private static boolean recover_clause_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must be present before the number is read. If the number is missing, the
    // section marker rolls back UNTIL CHANGE as well.
    r = consumeTokens(b, 0, ORAP_UNTIL, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THROUGH ((THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER | ALL ARCHIVELOG | (ALL | LAST | NEXT) SWITCHOVER)
  private static boolean recover_clause_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_THROUGH);
    r = r && recover_clause_0_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER | ALL ARCHIVELOG | (ALL | LAST | NEXT) SWITCHOVER
  private static boolean recover_clause_0_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If THREAD n is present but SEQUENCE does not follow, this alternative rolls back entirely,
    // THREAD included, before ALL ARCHIVELOG is tried.
    r = recover_clause_0_7_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_ALL, ORAP_ARCHIVELOG);
    if (!r) r = recover_clause_0_7_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)? SEQUENCE ORA_NUMBER
  private static boolean recover_clause_0_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_0_7_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD ORA_NUMBER)?
  private static boolean recover_clause_0_7_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0_0")) return false;
    recover_clause_0_7_1_0_0_0(b, l + 1);
    return true;
  }

  // THREAD ORA_NUMBER
  private static boolean recover_clause_0_7_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_THREAD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | LAST | NEXT) SWITCHOVER
  private static boolean recover_clause_0_7_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first token must be one of ALL, LAST or NEXT, then SWITCHOVER. ALL ARCHIVELOG was tried
    // first in the caller, so ALL SWITCHOVER only reaches here after that sequence rolled back.
    r = recover_clause_0_7_1_2_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LAST | NEXT
  private static boolean recover_clause_0_7_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_0_7_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    if (!r) r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // zero or more further recovery options
  private static boolean recover_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1")) return false;
    // Position before each iteration, compared by the guard below.
    int c = current_position_(b);
    while (true) {
      if (!recover_clause_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position. Without this, an
      // option that matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "recover_clause_1", c)) break;
      c = current_position_(b);
    }
    // Always true: zero further options is valid, so this part never makes recover_clause fail.
    return true;
  }

  // one further recovery option
  private static boolean recover_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = recover_clause_1_0_0(b, l + 1);
    if (!r) r = recover_clause_1_0_1(b, l + 1);
    if (!r) r = recover_clause_1_0_2(b, l + 1);
    if (!r) r = recover_clause_1_0_3(b, l + 1);
    if (!r) r = recover_clause_1_0_4(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_USING, ORAP_CURRENT, ORAP_LOGFILE);
    if (!r) r = recover_clause_1_0_7(b, l + 1);
    if (!r) r = recover_clause_1_0_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT (FROM SESSION)?
  private static boolean recover_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DISCONNECT);
    r = r && recover_clause_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
