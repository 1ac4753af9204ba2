/*
 * Recursive-descent rules for procedural SQL-92: module procedures and the embedded statements
 * BEGIN/END DECLARE SECTION and WHENEVER. Each rule is a static method in the
 * GeneratedParserUtilBase style. It takes the shared PsiBuilder and a nesting level, returns
 * whether it matched, and frames its tokens with enter_section_/exit_section_, which keep a node,
 * roll back, or keep a partial node when pinned. general_pl_statement picks one of the three
 * embedded statements. procedure_definition chains a name, a parameter list built from
 * parameter_declaration_item, a semicolon and one statement from Sql92GeneratedParser. Calls share
 * only the builder's position and error state, and children get level + 1 so recursion_guard_ can
 * stop runaway nesting.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * The procedural parts of SQL-92: module procedures and the embedded-SQL statements (declare
 * sections and WHENEVER).
 */
public class Sql92PlParsing {

  /* ********************************************************** */
  // 'BEGIN' 'DECLARE' 'SECTION'
  public static boolean begin_declare_section_statement(PsiBuilder b, int l) {
    // The guard fails the rule once the nesting level passes the library's limit. The nextTokenIs
    // check is a cheap look-ahead: without BEGIN next, the rule fails before any marker is opened,
    // so there is nothing to roll back.
    if (!recursion_guard_(b, l, "begin_declare_section_statement")) return false;
    if (!nextTokenIs(b, SQL92_BEGIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_BEGIN_DECLARE_SECTION_STATEMENT, null);
    // Pin 2 inside consumeTokens: once BEGIN and DECLARE are matched, a missing SECTION is
    // reported and the call still returns true. With only BEGIN matched it returns false and the
    // section rolls back.
    r = consumeTokens(b, 2, SQL92_BEGIN, SQL92_DECLARE, SQL92_SECTION);
    // p copies r, so any match counts as pinned. exit_section_ then keeps the
    // BEGIN_DECLARE_SECTION_STATEMENT node, with its error if SECTION was missing, instead of
    // rolling back.
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as parsed, so
    // general_pl_statement does not go on to try the remaining alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // 'END' 'DECLARE' 'SECTION'
  public static boolean end_declare_section_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_declare_section_statement")) return false;
    if (!nextTokenIs(b, SQL92_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_END_DECLARE_SECTION_STATEMENT, null);
    // Same pin-2 scheme as the BEGIN form: END DECLARE followed by anything other than SECTION
    // still yields an END_DECLARE_SECTION_STATEMENT node, with one error.
    r = consumeTokens(b, 2, SQL92_END, SQL92_DECLARE, SQL92_SECTION);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // begin_declare_section_statement
  //   | end_declare_section_statement
  //   | whenever_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    boolean r;
    // _COLLAPSE_ lets this section fold into the child statement node rather than adding a
    // separate layer. The string names the rule in the message shown when none of the alternatives
    // matches.
    Marker m = enter_section_(b, l, _COLLAPSE_, SQL92_GENERAL_PL_STATEMENT, "<general pl statement>");
    // The alternatives are tried in order, and each one first checks its own leading keyword
    // (BEGIN, END, WHENEVER), so at most one of them can match at a given position.
    r = begin_declare_section_statement(b, l + 1);
    if (!r) r = end_declare_section_statement(b, l + 1);
    if (!r) r = whenever_statement(b, l + 1);
    // pinned is false here, so when no alternative matches, the section rolls back fully and the
    // builder stays where it started.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_VARIABLE_REFERENCE>> type_element
  public static boolean parameter_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARAMETER_DEFINITION, "<parameter declaration>");
    // The parameter name is parsed as an SQL_VARIABLE_REFERENCE and the rule pins on it. A name
    // followed by a bad or missing type therefore keeps the PARAMETER_DEFINITION node and reports
    // the type error, instead of failing the whole item.
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    p = r; // pin = 1
    // The type syntax comes from Sql92DdlParsing.type_element, so a change there changes what a
    // parameter may be declared as.
    r = r && Sql92DdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // parameter_declaration | status_parameter
  static boolean parameter_declaration_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // status_parameter goes first, so a leading SQLCODE or SQLSTATE is taken as a status parameter
    // before parseReference sees it. It opens no section, so it appears in the tree as the bare
    // keyword token.
    r = status_parameter(b, l + 1);
    if (!r) r = parameter_declaration(b, l + 1);
    // A null node type means this exit only commits or rolls back; the item adds no node of its
    // own around the parameter.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' parameter_declaration_item (',' parameter_declaration_item)* ')'
  //   | parameter_declaration_item+
  public static boolean parameter_declaration_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, SQL92_PARAMETER_LIST, "<parameter declaration list>");
    // The parenthesized form is tried first, and it only starts on '('. A list like SQLCODE p1
    // INTEGER falls through to the repeated-item form. A list that starts with '(' is pinned, so
    // the second form is never tried for it, even with errors.
    r = parameter_declaration_list_0(b, l + 1);
    if (!r) r = parameter_declaration_list_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' parameter_declaration_item (',' parameter_declaration_item)* ')'
  private static boolean parameter_declaration_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_list_0")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    p = r; // pin = 1
    // Once '(' is pinned, each later part is still tried after an earlier one fails: p &&
    // report_error_(...) is evaluated before && r. So a bad first item is reported and the rest of
    // the list and ')' are still read.
    r = r && report_error_(b, parameter_declaration_item(b, l + 1));
    r = p && report_error_(b, parameter_declaration_list_0_2(b, l + 1)) && r;
    // A missing ')' leaves r false, but the pinned section keeps the PARAMETER_LIST node with the
    // error, and r || p returns true.
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' parameter_declaration_item)*
  private static boolean parameter_declaration_list_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_list_0_2")) return false;
    while (true) {
      // c is the position before each ', item' pass. empty_element_parsed_guard_ ends the loop
      // when a pass consumed nothing, so an item that matches zero tokens cannot spin forever.
      int c = current_position_(b);
      if (!parameter_declaration_list_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parameter_declaration_list_0_2", c)) break;
    }
    // Zero repetitions are fine, so this loop reports success whatever it found; errors inside
    // pinned comma items have already been reported.
    return true;
  }

  // ',' parameter_declaration_item
  private static boolean parameter_declaration_list_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_list_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins the pass: in (a INTEGER, ) the comma is kept and the missing item is
    // reported. The next pass then stops at ')' because no comma follows.
    r = consumeToken(b, SQL92_COMMA);
    p = r; // pin = 1
    // The item is required after the comma, and its failure shows up in r while p keeps the comma
    // consumed.
    r = r && parameter_declaration_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parameter_declaration_item+
  private static boolean parameter_declaration_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_declaration_list_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one item is needed, then items repeat until one fails or consumes nothing. For
    // SQLCODE p1 INTEGER, the first pass takes SQLCODE and the second takes p1 INTEGER as a
    // parameter_declaration.
    r = parameter_declaration_item(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!parameter_declaration_item(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "parameter_declaration_list_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'PROCEDURE' <<parseReference SQL_PROCEDURE_REFERENCE>> parameter_declaration_list ';' statement
  public static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    if (!nextTokenIs(b, SQL92_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_PROCEDURE_DEFINITION, null);
    r = consumeToken(b, SQL92_PROCEDURE);
    // Pinned on PROCEDURE: from here the SQL_PROCEDURE_DEFINITION node is kept. Because each step
    // tests p before r, a missing name or semicolon is reported and the parameter list and body
    // are still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(b, parameter_declaration_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_SEMICOLON)) && r;
    // The body is exactly one statement from Sql92GeneratedParser.statement. If it fails, r is
    // false but the pinned node survives, and the error is reported when the section closes.
    r = p && Sql92GeneratedParser.statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'SQLCODE' | 'SQLSTATE'
  static boolean status_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "status_parameter")) return false;
    // The look-ahead names <status parameter> as the expected item when neither SQLCODE nor
    // SQLSTATE is next. The token is then consumed without any section, so no node wraps it.
    if (!nextTokenIs(b, "<status parameter>", SQL92_SQLCODE, SQL92_SQLSTATE)) return false;
    boolean r;
    r = consumeToken(b, SQL92_SQLCODE);
    if (!r) r = consumeToken(b, SQL92_SQLSTATE);
    return r;
  }

  /* ********************************************************** */
  // 'WHENEVER' ('SQLERROR' | 'NOT' 'FOUND') whenever_action
  public static boolean whenever_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement")) return false;
    if (!nextTokenIs(b, SQL92_WHENEVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_WHENEVER_STATEMENT, null);
    r = consumeToken(b, SQL92_WHENEVER);
    p = r; // pin = 1
    // After WHENEVER, the condition must be SQLERROR or NOT FOUND. Because WHENEVER is pinned,
    // WHENEVER CONTINUE reports the missing condition, still consumes CONTINUE as the action, and
    // keeps the node.
    r = r && report_error_(b, whenever_statement_1(b, l + 1));
    r = p && whenever_action(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SQLERROR' | 'NOT' 'FOUND'
  private static boolean whenever_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_SQLERROR);
    // Pin 0 makes NOT FOUND all or nothing. If NOT is consumed but FOUND does not follow, this
    // section's rollback returns the NOT.
    if (!r) r = consumeTokens(b, 0, SQL92_NOT, SQL92_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'CONTINUE' | ('GOTO' | 'GO' 'TO') <<parseReference SQL_LABEL_REFERENCE>>
  static boolean whenever_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_action")) return false;
    boolean r;
    // The section has no node type; <whenever action> is the name used in the error when neither
    // CONTINUE nor a GOTO form follows.
    Marker m = enter_section_(b, l, _NONE_, null, "<whenever action>");
    r = consumeToken(b, SQL92_CONTINUE);
    if (!r) r = whenever_action_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ('GOTO' | 'GO' 'TO') <<parseReference SQL_LABEL_REFERENCE>>
  private static boolean whenever_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "whenever_action_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_GOTO);
    // GOTO is one token and GO TO is two. A lone GO fails the pin-0 consumeTokens and is rolled
    // back with the section.
    if (!r) r = consumeTokens(b, 0, SQL92_GO, SQL92_TO);
    // Once either spelling is matched, the action is pinned: a missing label is reported and the
    // action still counts as parsed.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
