package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;

/**
 * Recursive-descent rules over a PsiBuilder. Each rule takes the nesting depth l and passes l + 1
 * to the rules it calls, so recursion_guard_ can stop runaway nesting. A rule returns true when it
 * matched; statement rules also return true once their pinned keyword is consumed.
 */
public class OrapGeneratedParser implements PsiParser, LightPsiParser {

  /* ********************************************************** */
  // COPY ('from' database 'to' database | 'from' database | 'to' database) ('append'|'create'|'insert'|'replace') tableOptColumnList 'using' queryExpression
  public static boolean copy_statement(PsiBuilder b, int l) {
    // A false guard makes the rule fail without consuming anything.
    if (!recursion_guard_(b, l, "copy_statement")) return false;
    // Cheap lookahead rejects the input before a marker is opened, so a non-COPY token costs no
    // section work.
    if (!nextTokenIs(b, OrapTypes.ORAP_COPY)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_COPY_STATEMENT, "<statement>");
    boolean r, p;
    r = consumeToken(b, OrapTypes.ORAP_COPY);
    // Pin = 1: once COPY is consumed, p stays true and the rest of the statement is still
    // attempted, so one bad part does not drop the whole statement.
    p = r; // pin = 1
    r = r && report_error_(b, copy_statement_1(b, l + 1));
    // Each part runs only on p, not on r, so later parts are still parsed after an earlier one
    // failed. "&& r" keeps the first failure in the result, and report_error_ records it.
    r = p && report_error_(b, copy_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, tableOptColumnList(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, OrapTypes.ORAP_USING)) && r;
    // The last part has no report_error_ wrapper; exit_section_ receives r and p and deals with
    // its failure.
    r = p && queryExpression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even with errors, so the caller does not try another
    // statement rule at the same COPY token.
    return r || p;
  }

  // 'from' database 'to' database | 'from' database | 'to' database
  private static boolean copy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first success wins. The longer 'from' database
    // 'to' database must come before 'from' database; otherwise "from x to y" would stop after x
    // and leave 'to' for copy_statement_2, which would fail.
    r = copy_statement_1_0(b, l + 1);
    if (!r) r = copy_statement_1_1(b, l + 1);
    if (!r) r = copy_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'from' database 'to' database
  private static boolean copy_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_FROM);
    r = r && database(b, l + 1);
    r = r && consumeToken(b, OrapTypes.ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'from' database
  private static boolean copy_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_FROM);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'to' database
  private static boolean copy_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_TO);
    r = r && database(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'append'|'create'|'insert'|'replace'
  private static boolean copy_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "copy_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_APPEND);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_CREATE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_INSERT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // logon
  static boolean database(PsiBuilder b, int l) {
    // This rule has no guard or marker of its own; the depth still grows by one before logon.
    return logon(b, l + 1);
  }

  /* ********************************************************** */
  // number '-' (identifier | number) '-' number ':' number ':' number ':' number | string
  static boolean date(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The structured form is tried before a plain string literal. For example, 12-x-2000:10:20:30
    // would match date_0.
    r = date_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number '-' (identifier | number) '-' number ':' number ':' number ':' number
  private static boolean date_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    // These separators are matched by token text, not by an OrapTypes element type.
    r = r && consumeToken(b, "-");
    // The middle field accepts an identifier or a number; identifier is tried first.
    r = r && date_0_2(b, l + 1);
    r = r && consumeToken(b, "-");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ":");
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | number
  private static boolean date_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('def'|'define') variable_definition
  public static boolean define_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement")) return false;
    // The "<statement>" label names what was expected if neither keyword is present.
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DEF, OrapTypes.ORAP_DEFINE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DEFINE_STATEMENT, "<statement>");
    boolean r, p;
    r = define_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && variable_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'def'|'define'
  private static boolean define_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "define_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_DEFINE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DEF);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEL list_del_tail?
  public static boolean del_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement")) return false;
    if (!nextTokenIs(b, OrapTypes.ORAP_DEL)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DEL_STATEMENT, "<statement>");
    boolean r, p;
    r = consumeToken(b, OrapTypes.ORAP_DEL);
    p = r; // pin = 1
    r = r && del_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_del_tail?
  private static boolean del_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "del_statement_1")) return false;
    // This part is optional: its result is ignored, and the rule succeeds with or without a tail.
    list_del_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ('desc'|'describe') reference
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DESC, OrapTypes.ORAP_DESCRIBE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DESCRIBE_STATEMENT, "<statement>");
    boolean r, p;
    r = describe_statement_0(b, l + 1);
    p = r; // pin = 1
    // Only the reference after the keyword is parsed; a missing reference is reported while the
    // statement stays pinned.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'desc'|'describe'
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "describe_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_DESCRIBE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('disc'|'disconnect')
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_DISC, OrapTypes.ORAP_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DISCONNECT_STATEMENT, "<statement>");
    // There is no pin here because the statement is just the keyword. The lookahead already
    // checked for DISC or DISCONNECT, so r is true whenever this point is reached.
    r = consumeToken(b, OrapTypes.ORAP_DISCONNECT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_DISC);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DOT
  public static boolean dot_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dot_statement")) return false;
    // This is a single-token rule, so it uses the fast check and consume and has no pin.
    if (!nextTokenIsFast(b, OrapTypes.ORAP_DOT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_DOT_STATEMENT, "<statement>");
    r = consumeTokenFast(b, OrapTypes.ORAP_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ('ed'|'edit') file_name_ext?
  public static boolean edit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_ED, OrapTypes.ORAP_EDIT)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EDIT_STATEMENT, "<statement>");
    boolean r, p;
    r = edit_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && edit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ed'|'edit'
  private static boolean edit_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EDIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ED);
    exit_section_(b, m, null, r);
    return r;
  }

  // file_name_ext?
  private static boolean edit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "edit_statement_1")) return false;
    file_name_ext(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (EXIT (SUCCESS|FAILURE|number|variable_reference|bind_variable)? (COMMIT|ROLLBACK)?) | (CONTINUE (COMMIT|ROLLBACK|NONE)?)
  static boolean error_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail")) return false;
    // The empty label gives this inner rule no name in expected-token messages. It also opens an
    // untyped section, so it adds no node of its own to the tree.
    if (!nextTokenIs(b, "", OrapTypes.ORAP_CONTINUE, OrapTypes.ORAP_EXIT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = error_tail_0(b, l + 1);
    // The two branches start with different keywords, EXIT and CONTINUE, so at most one of them
    // can match.
    if (!r) r = error_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXIT (SUCCESS|FAILURE|number|variable_reference|bind_variable)? (COMMIT|ROLLBACK)?
  private static boolean error_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EXIT);
    r = r && error_tail_0_1(b, l + 1);
    r = r && error_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SUCCESS|FAILURE|number|variable_reference|bind_variable)?
  private static boolean error_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1")) return false;
    error_tail_0_1_0(b, l + 1);
    return true;
  }

  // SUCCESS|FAILURE|number|variable_reference|bind_variable
  private static boolean error_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first success wins. The keywords SUCCESS and FAILURE are checked before a number, a
    // variable reference or a bind variable.
    r = consumeToken(b, OrapTypes.ORAP_SUCCESS);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_FAILURE);
    if (!r) r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = bind_variable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT|ROLLBACK)?
  private static boolean error_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2")) return false;
    error_tail_0_2_0(b, l + 1);
    return true;
  }

  // COMMIT|ROLLBACK
  private static boolean error_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_COMMIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ROLLBACK);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTINUE (COMMIT|ROLLBACK|NONE)?
  private static boolean error_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_CONTINUE);
    r = r && error_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMIT|ROLLBACK|NONE)?
  private static boolean error_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1")) return false;
    error_tail_1_1_0(b, l + 1);
    return true;
  }

  // COMMIT|ROLLBACK|NONE
  private static boolean error_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_COMMIT);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_ROLLBACK);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('exec'|'execute') plStatement
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_EXEC, OrapTypes.ORAP_EXECUTE)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EXECUTE_STATEMENT, "<statement>");
    boolean r, p;
    r = execute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && plStatement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'exec'|'execute'
  private static boolean execute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OrapTypes.ORAP_EXECUTE);
    if (!r) r = consumeToken(b, OrapTypes.ORAP_EXEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('exit'|'quit') exit_statement_1 exit_statement_2
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    if (!nextTokenIs(b, "<statement>", OrapTypes.ORAP_EXIT, OrapTypes.ORAP_QUIT)) return false;
    Marker m = enter_section_(b, l, 0, OrapTypes.ORAP_EXIT_STATEMENT, "<statement>");
    boolean r, p;
    r = exit_statement_0(b, l + 1);
    p = r; // pin = 1
    // Pin = 1 as in copy_statement. After EXIT or QUIT, a failure in either tail part is reported,
    // but the statement still returns true.
    r = r && report_error_(b, exit_statement_1(b, l + 1));
    r = p && exit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
