package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.sql.dialects.oracle.OracleElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * The depth l grows by one for every sub-rule call, so recursion_guard_ can stop a runaway
   * descent by returning false.
   */
  static boolean show_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ALL);
    // Alternatives are tried in order and the first that succeeds wins. system_variable is last,
    // so it is reached only when none of the listed keywords or forms matches.
    if (!r) r = show_option_1(b, l + 1);
    if (!r) r = show_option_2(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_LNO);
    if (!r) r = show_option_4(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_PNO);
    if (!r) r = show_option_6(b, l + 1);
    if (!r) r = show_option_7(b, l + 1);
    if (!r) r = show_option_8(b, l + 1);
    if (!r) r = show_option_9(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SGA);
    if (!r) r = show_option_11(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_SQLCODE);
    if (!r) r = show_option_13(b, l + 1);
    if (!r) r = consumeToken(b, ORAP_USER);
    if (!r) r = consumeToken(b, ORAP_XQUERY);
    if (!r) r = system_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BTITLE | BTI
  private static boolean show_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_BTITLE);
    if (!r) r = consumeToken(b, ORAP_BTI);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_option_2_0 show_option_2_1
  private static boolean show_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ERRORS or ERR must come first; the object part after it is optional, so a bare SHOW ERRORS
    // is complete.
    r = show_option_2_0(b, l + 1);
    r = r && show_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERRORS | ERR
  private static boolean show_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ERRORS);
    if (!r) r = consumeToken(b, ORAP_ERR);
    exit_section_(b, m, null, r);
    return r;
  }

  // show_option_2_1_0?
  private static boolean show_option_2_1(PsiBuilder b, int l) {
    // Always returns true; a missing object kind after ERRORS is accepted.
    if (!recursion_guard_(b, l, "show_option_2_1")) return false;
    show_option_2_1_0(b, l + 1);
    return true;
  }

  // ORAP_FUNCTION func_ref |
  // ORAP_PROCEDURE proc_ref |
  // ORAP_PACKAGE ORAP_BODY? package_ref |
  // ORAP_TRIGGER trigger_ref |
  // ORAP_VIEW view_ref |
  // ORAP_TYPE ORAP_BODY? type_ref |
  // ORAP_DIMENSION dimension_ref |
  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0(PsiBuilder b, int l) {
    // Each branch starts with its own keyword, and the first branch that matches ends the choice.
    if (!recursion_guard_(b, l, "show_option_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = show_option_2_1_0_0(b, l + 1);
    if (!r) r = show_option_2_1_0_1(b, l + 1);
    if (!r) r = show_option_2_1_0_2(b, l + 1);
    if (!r) r = show_option_2_1_0_3(b, l + 1);
    if (!r) r = show_option_2_1_0_4(b, l + 1);
    if (!r) r = show_option_2_1_0_5(b, l + 1);
    if (!r) r = show_option_2_1_0_6(b, l + 1);
    if (!r) r = show_option_2_1_0_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_FUNCTION func_ref
  private static boolean show_option_2_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PROCEDURE proc_ref
  private static boolean show_option_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_PACKAGE ORAP_BODY? package_ref
  private static boolean show_option_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PACKAGE);
    // BODY is optional, so both PACKAGE name and PACKAGE BODY name reach the package reference.
    r = r && show_option_2_1_0_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_2_1")) return false;
    consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_TRIGGER trigger_ref
  private static boolean show_option_2_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TRIGGER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_VIEW view_ref
  private static boolean show_option_2_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_TYPE ORAP_BODY? type_ref
  private static boolean show_option_2_1_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TYPE);
    // Same optional BODY as for packages: TYPE name and TYPE BODY name are both accepted.
    r = r && show_option_2_1_0_5_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_BODY?
  private static boolean show_option_2_1_0_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_5_1")) return false;
    consumeToken(b, ORAP_BODY);
    return true;
  }

  // ORAP_DIMENSION dimension_ref
  private static boolean show_option_2_1_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_DIMENSION);
    // Dimensions use the Oracle-specific reference type rather than one from
    // SqlCompositeElementTypes.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORAP_JAVA ORAP_CLASS reference
  private static boolean show_option_2_1_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_2_1_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // JAVA and CLASS must appear together as a pair; the class name that follows is parsed as a
    // plain SQL_REFERENCE, with no narrower object kind.
    r = consumeTokens(b, 0, ORAP_JAVA, ORAP_CLASS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARAMETERS show_option_4_1
  private static boolean show_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_PARAMETERS);
    // The identifier after PARAMETERS is optional, so SHOW PARAMETERS alone matches all
    // parameters.
    r = r && show_option_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_4_1(PsiBuilder b, int l) {
    // Result ignored: an absent identifier still counts as success.
    if (!recursion_guard_(b, l, "show_option_4_1")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // show_option_6_0 show_option_6_1
  private static boolean show_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RECYCLEBIN or RECYC, followed by an optional identifier.
    r = show_option_6_0(b, l + 1);
    r = r && show_option_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECYCLEBIN | RECYC
  private static boolean show_option_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RECYCLEBIN);
    if (!r) r = consumeToken(b, ORAP_RECYC);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier?
  private static boolean show_option_6_1(PsiBuilder b, int l) {
    // Result ignored, so SHOW RECYCLEBIN without a name is complete.
    if (!recursion_guard_(b, l, "show_option_6_1")) return false;
    consumeIdentifier(b, l + 1);
    return true;
  }

  // RELEASE | REL
  private static boolean show_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_RELEASE);
    if (!r) r = consumeToken(b, ORAP_REL);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPFOOTER | REPF
  private static boolean show_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPFOOTER);
    if (!r) r = consumeToken(b, ORAP_REPF);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPHEADER | REPH
  private static boolean show_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_REPHEADER);
    if (!r) r = consumeToken(b, ORAP_REPH);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPOOL | SPOO
  private static boolean show_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SPOOL);
    if (!r) r = consumeToken(b, ORAP_SPOO);
    exit_section_(b, m, null, r);
    return r;
  }

  // TTITLE | TTI
  private static boolean show_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TTITLE);
    if (!r) r = consumeToken(b, ORAP_TTI);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  show_statement
    : (SHOW | SHO) show_option
  ;
  */
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "show_statement")) return false;
    // Cheap look-ahead before any marker is opened; a statement that does not start with SHOW or
    // SHO is rejected without consuming anything. The label names what was expected in the error
    // message.
    if (!nextTokenIs(b, "<statement>", ORAP_SHO, ORAP_SHOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SHOW_STATEMENT, "<statement>");
    r = show_statement_0(b, l + 1);
    // Pin on the first element: once SHOW or SHO is consumed, p stays true, so the method returns
    // true and keeps the statement node even when no option follows.
    p = r; // pin = 1
    r = r && show_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*SHOW | SHO*/
  private static boolean show_statement_0(PsiBuilder b, int l) {
    // Both the full and the short spelling of the command word are accepted.
    if (!recursion_guard_(b, l, "show_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_SHOW);
    if (!r) r = consumeToken(b, ORAP_SHO);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  shutdown_statement
    : SHUTDOWN shutdown_statement_options?
  ;
  */
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    // A single start token, so no expected-label is passed here.
    if (!nextTokenIs(b, ORAP_SHUTDOWN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SHUTDOWN_STATEMENT, "<statement>");
    r = consumeToken(b, ORAP_SHUTDOWN);
    // Pin = 1, as in show_statement: a lone SHUTDOWN already yields a statement node, because the
    // options part below always succeeds.
    p = r; // pin = 1
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*shutdown_statement_options?*/
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    // Optional part: its result is ignored and true is returned, so an absent or unrecognised
    // option never fails the statement.
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  /*ABORT | IMMEDIATE | NORMAL | transactional*/
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_ABORT);
    if (!r) r = consumeToken(b, ORAP_IMMEDIATE);
    if (!r) r = consumeToken(b, ORAP_NORMAL);
    if (!r) r = shutdown_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*TRANSACTIONAL local?*/
  private static boolean shutdown_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORAP_TRANSACTIONAL);
    r = r && shutdown_statement_1_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*LOCAL?*/
  private static boolean shutdown_statement_1_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_3_1")) return false;
    consumeToken(b, ORAP_LOCAL);
    return true;
  }

  /*
  spool_statement
    : spool_statement_0 spool_statement_1
    ;
  */
  public static boolean spool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "spool_statement")) return false;
    // Either spelling, SPO or SPOOL, starts the statement; anything else returns false before a
    // marker is opened.
    if (!nextTokenIs(b, "<statement>", ORAP_SPO, ORAP_SPOOL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORAP_SPOOL_STATEMENT, "<statement>");
    r = spool_statement_0(b, l + 1);
    // Pin = 1: after the first part matches, the statement node is kept even if the remainder
    // fails.
    p = r; // pin = 1
    r = r && spool_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
