package com.intellij.sql.dialects.oracle.plus;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

/**
 * Parser for RECOVER, REPHEADER/REPFOOTER and the top-level statement choice. Every rule takes the
 * builder and a nesting depth l, passes l + 1 to sub-rules and returns false once recursion_guard_
 * refuses the depth, so deep input fails instead of overflowing the stack.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  // (FROM SESSION)?
  private static boolean recover_clause_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_0_1")) return false;
    // The result is ignored, so a missing FROM SESSION still lets the optional clause succeed
    // without consuming anything.
    parseTokens(b, 0, ORAP_FROM, ORAP_SESSION);
    return true;
  }

  // recover_clause_1_0_1_0 | NOTIMEOUT
  private static boolean recover_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If TIMEOUT is present but no number follows, this section fails and its marker is rolled
    // back, so NOTIMEOUT is then tried from the original position.
    r = recover_clause_1_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_NOTIMEOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT NUMBER
  private static boolean recover_clause_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TIMEOUT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NODELAY | DEFAULT DELAY | recover_clause_1_0_2_2
  private static boolean recover_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NODELAY);
    // Pin 0 means DEFAULT DELAY matches only as a pair. DEFAULT alone does not count here, and the
    // next branch is tried instead.
    if (!r) r = parseTokens(b, 0, ORAP_DEFAULT, ORAP_DELAY);
    if (!r) r = recover_clause_1_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELAY NUMBER
  private static boolean recover_clause_1_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_DELAY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NEXT NUMBER
  private static boolean recover_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NEXT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE NUMBER | NO EXPIRE
  private static boolean recover_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_4_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_NO, ORAP_EXPIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPIRE NUMBER
  private static boolean recover_clause_1_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_EXPIRE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNTIL CHANGE NUMBER
  private static boolean recover_clause_1_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_7")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // If UNTIL matches but CHANGE or the number does not, the enclosing section fails and rewinds
    // to before UNTIL.
    r = consumeTokens(b, 0, ORAP_UNTIL, ORAP_CHANGE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // THROUGH recover_clause_1_0_8_1
  private static boolean recover_clause_1_0_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_THROUGH);
    r = r && recover_clause_1_0_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_0 | ALL ARCHIVELOG | recover_clause_1_0_8_1_2
  private static boolean recover_clause_1_0_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_8_1_0(b, l + 1);
    // ALL ARCHIVELOG is tried before the third branch. "ALL SWITCHOVER" fails here and still
    // reaches the switchover rule, which also accepts ALL.
    if (!r) r = parseTokens(b, 0, ORAP_ALL, ORAP_ARCHIVELOG);
    if (!r) r = recover_clause_1_0_8_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_0_0 SEQUENCE NUMBER
  private static boolean recover_clause_1_0_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The THREAD part is optional, so both "THREAD 2 SEQUENCE 15" and "SEQUENCE 15" are accepted.
    // SEQUENCE and its number are always required.
    r = recover_clause_1_0_8_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SEQUENCE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THREAD NUMBER)?
  private static boolean recover_clause_1_0_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0_0")) return false;
    // The result is ignored. A THREAD without a number rolls back and leaves SEQUENCE to be
    // matched next.
    recover_clause_1_0_8_1_0_0_0(b, l + 1);
    return true;
  }

  // THREAD NUMBER
  private static boolean recover_clause_1_0_8_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_THREAD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // recover_clause_1_0_8_1_2_0 SWITCHOVER
  private static boolean recover_clause_1_0_8_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = recover_clause_1_0_8_1_2_0(b, l + 1);
    r = r && consumeToken(b, ORAP_SWITCHOVER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | LAST | NEXT
  private static boolean recover_clause_1_0_8_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_clause_1_0_8_1_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_ALL);
    if (!r) r = consumeToken(b, ORAP_LAST);
    if (!r) r = consumeToken(b, ORAP_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECOVER ( general | managed | BEGIN BACKUP | END BACKUP )
  public static boolean recover_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement")) return false;
    // This is a quick reject on the first token, so no marker is created for input that cannot
    // start this statement.
    if (!nextTokenIs(b, ORAP_RECOVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_RECOVER_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_RECOVER);
    // The rule is pinned after RECOVER. Once that keyword is consumed, the statement reports
    // success even if the tail fails. The error is recorded on the node, and root_statement tries
    // no other alternative.
    p = r; // pin = 1
    r = r && recover_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // general | managed | BEGIN BACKUP | END BACKUP
  private static boolean recover_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "recover_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // general and managed are tried before the BEGIN/END BACKUP keyword pairs. The first
    // alternative that succeeds wins.
    r = general(b, l + 1);
    if (!r) r = managed(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORAP_BEGIN, ORAP_BACKUP);
    if (!r) r = parseTokens(b, 0, ORAP_END, ORAP_BACKUP);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE? ( on_off | printspec_clause* )?
  static boolean rep_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rep_tail_0(b, l + 1);
    // rep_tail_0 and rep_tail_1 both always return true, so rep_tail never fails and never needs
    // to roll back.
    r = r && rep_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PAGE?
  private static boolean rep_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_0")) return false;
    consumeToken(b, ORAP_PAGE);
    return true;
  }

  // ( on_off | printspec_clause* )?
  private static boolean rep_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1")) return false;
    rep_tail_1_0(b, l + 1);
    return true;
  }

  // on_off | printspec_clause*
  private static boolean rep_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // on_off is tried first. When it matches, no printspec clauses are parsed after it in this
    // rule.
    r = on_off(b, l + 1);
    if (!r) r = rep_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // printspec_clause*
  private static boolean rep_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rep_tail_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // A clause that fails ends the repetition. Zero clauses is still a success.
      if (!printspec_clause(b, l + 1)) break;
      // This stops the loop when a clause succeeds without advancing the position, which would
      // otherwise repeat forever. c must be refreshed after every clause.
      if (!empty_element_parsed_guard_(b, "rep_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ( REPFOOTER | REPF ) rep_tail?
  public static boolean repfooter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement")) return false;
    // "<statement>" names what was expected in the error message when neither spelling is present.
    if (!nextTokenIs(b, "<statement>", ORAP_REPF, ORAP_REPFOOTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_REPFOOTER_STATEMENT, "<statement>");
    r = repfooter_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && repfooter_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPFOOTER | REPF
  private static boolean repfooter_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    exit_section_(b, m, null, r);
    return r;
  }

  // rep_tail?
  private static boolean repfooter_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repfooter_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  // ( REPHEADER | REPH ) rep_tail?
  public static boolean repheader_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_REPH, ORAP_REPHEADER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_REPHEADER_STATEMENT, "<statement>");
    r = repheader_statement_0(b, l + 1);
    p = r; // pin = 1
    // The tail is optional, so a bare REPH or REPHEADER is a complete statement.
    r = r && repheader_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPHEADER | REPH
  private static boolean repheader_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    exit_section_(b, m, null, r);
    return r;
  }

  // rep_tail?
  private static boolean repheader_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "repheader_statement_1")) return false;
    rep_tail(b, l + 1);
    return true;
  }

  // ROW | REPORT | column_ref_or_expr
  static boolean report_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "report_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW and REPORT are matched as keywords before any column reference or expression is tried.
    r = consumeToken(b, ORAP_ROW);
    if (!r) r = consumeToken(b, ORAP_REPORT);
    if (!r) r = column_ref_or_expr(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dot_statement | os_command_statement | at_statement | ... | xquery_statement
  static boolean root_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "root_statement")) return false;
    boolean r;
    // This section carries no element type of its own. It only supplies "<statement>" as the
    // expected-item name for errors when no alternative matches.
    Marker m = enter_section_(b, l, 0, null, "<statement>");
    // Alternatives are tried in this order and the first success wins. Pinned statements count as
    // successful once their leading keyword is consumed, so a statement placed earlier in the list
    // can claim input before a later one is ever tried.
    r = dot_statement(b, l + 1);
    if (!r) r = os_command_statement(b, l + 1);
    if (!r) r = at_statement(b, l + 1);
    if (!r) r = accept_statement(b, l + 1);
    if (!r) r = append_statement(b, l + 1);
    if (!r) r = archive_statement(b, l + 1);
    if (!r) r = attribute_statement(b, l + 1);
    if (!r) r = break_statement(b, l + 1);
    if (!r) r = btitle_statement(b, l + 1);
    if (!r) r = change_statement(b, l + 1);
    if (!r) r = clear_statement(b, l + 1);
    if (!r) r = column_statement(b, l + 1);
    if (!r) r = compute_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = del_statement(b, l + 1);
    if (!r) r = define_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = edit_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = get_statement(b, l + 1);
    if (!r) r = help_statement(b, l + 1);
    if (!r) r = host_statement(b, l + 1);
    if (!r) r = input_statement(b, l + 1);
    if (!r) r = list_statement(b, l + 1);
    if (!r) r = password_statement(b, l + 1);
    if (!r) r = pause_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = promt_statement(b, l + 1);
    if (!r) r = recover_statement(b, l + 1);
    if (!r) r = repfooter_statement(b, l + 1);
    if (!r) r = repheader_statement(b, l + 1);
    if (!r) r = run_statement(b, l + 1);
    if (!r) r = save_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = spool_statement(b, l + 1);
    if (!r) r = start_statement(b, l + 1);
    if (!r) r = startup_statement(b, l + 1);
    if (!r) r = store_statement(b, l + 1);
    if (!r) r = timing_statement(b, l + 1);
    if (!r) r = ttitle_statement(b, l + 1);
    if (!r) r = undefine_statement(b, l + 1);
    if (!r) r = variable_statement(b, l + 1);
    if (!r) r = whenever_oserror_statement(b, l + 1);
    if (!r) r = whenever_sqlerror_statement(b, l + 1);
    if (!r) r = xquery_statement(b, l + 1);
    // Not pinned. When every alternative fails, the section reports the error and returns false
    // without consuming input.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
