/*
 * Parses Db2 cursor, connection, transaction, diagnostics, EXPLAIN, COMMENT ON, ownership-transfer
 * and SET statements into a PsiBuilder tree using the GeneratedParserUtilBase helpers. Every rule
 * takes the builder and a nesting level, passes level + 1 downward for recursion_guard_, and
 * returns whether it matched. A failed section that is not pinned rolls back, so the caller can
 * try its next alternative. other_statement tries the public statement rules in a fixed order.
 * Expressions, shared clauses and list helpers come from the sibling Db2 parsing classes, and the
 * static Parser fields let those list helpers call back into rules defined here.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.db2.Db2ElementTypes.Extra;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE;

// Generated parser rules that match DB2 object keywords followed by references to the named
// objects they denote.
/**
 * Parser rules for miscellaneous DB2 statements.
 */
public class Db2OtherParsing {
  /**
   * Wraps rs_locator_variable as a GeneratedParserUtilBase.Parser so Db2GeneratedParser.p_list can
   * call it once per list item. The wrapper adds one to the level it is given, which matches what
   * a direct call would pass.
   */
  static final GeneratedParserUtilBase.Parser rs_locator_variable_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rs_locator_variable(b, l + 1);
    }
  };
  /**
   * Optional (NO | READ) ACCESS after OFF in SET INTEGRITY. The inner result is discarded and true
   * is returned, so absence is accepted, and because the inner section rolls back, nothing is
   * consumed on a partial match. Example: OFF READ ACCESS CASCADE DEFERRED consumes READ ACCESS
   * here and leaves CASCADE DEFERRED for cascade_clause.
   */
  static boolean access_mode_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "access_mode_clause")) return false;
    access_mode_clause_0(b, l + 1);
    return true;
  }

  // (NO | READ) DB2_ACCESS
  private static boolean access_mode_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "access_mode_clause_0")) return false;
    boolean r;
    // One section spans the mode word and ACCESS. Input such as NO followed by something other
    // than ACCESS is therefore rolled back to before NO, instead of leaving NO consumed.
    Marker m = enter_section_(b);
    r = access_mode_clause_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO | READ
  private static boolean access_mode_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "access_mode_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only NO and READ are accepted here; WRITE, which online_options also allows, is not part of
    // this choice.
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALLOCATE cursor DB2_CURSOR DB2_FOR DB2_RESULT DB2_SET rs_locator_variable
  public static boolean allocate_cursor_statement(PsiBuilder b, int l) {
    // The recursion guard runs first, then a cheap check of the current token, so input not
    // starting with ALLOCATE fails before any marker is created.
    if (!recursion_guard_(b, l, "allocate_cursor_statement")) return false;
    if (!nextTokenIs(b, DB2_ALLOCATE)) return false;
    boolean r, p;
    // Frame-style section typed DB2_ALLOCATE_CURSOR_STATEMENT. Unlike the plain enter_section_(b)
    // form, it takes the pinned flag at exit, so a pinned partial statement is kept as a node with
    // errors instead of being rolled back.
    Marker m = enter_section_(b, l, _NONE_, DB2_ALLOCATE_CURSOR_STATEMENT, null);
    r = consumeToken(b, DB2_ALLOCATE);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    // Pinned after the second item, the cursor name. When ALLOCATE is followed by something that
    // is not a cursor reference, p stays false, the section rolls back, and other_statement goes
    // on to its next alternative.
    p = r; // pin = 2
    // CURSOR FOR RESULT SET is matched as one run with pin -1, and report_error_ records an error
    // when the run fails; the outcome lands in r.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_CURSOR, DB2_FOR, DB2_RESULT, DB2_SET));
    // Because r is on the right of &&, the locator variable is still parsed whenever the statement
    // is pinned, even after the keyword run failed. A later locator therefore still becomes a
    // reference node.
    r = p && rs_locator_variable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as matched. ALLOCATE c
    // followed by junk returns true with an error recorded, so callers stop trying alternatives
    // and the error stays inside this node.
    return r || p;
  }

  /* ********************************************************** */
  // SQL_VARIABLE_REFERENCE
  static boolean assignment_target(PsiBuilder b, int l) {
    // Has no section or guard of its own: it returns parseReference's result for a
    // SQL_VARIABLE_REFERENCE directly. It serves as the item rule of INTO lists through
    // assignment_target_parser_.
    return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  }

  /* ********************************************************** */
  // DB2_ASSOCIATE (RESULT DB2_SET)? (LOCATOR | LOCATORS) <<p_list rs_locator_variable>> DB2_WITH DB2_PROCEDURE SQL_PROCEDURE_REFERENCE
  public static boolean associate_locators_statement(PsiBuilder b, int l) {
    // nextTokenIs guards on ASSOCIATE before any marker exists. associate_locators_statement_1
    // always returns true, so the pin at the second item takes effect as soon as ASSOCIATE is
    // consumed; every later part is then reported when missing rather than rolled back.
    if (!recursion_guard_(b, l, "associate_locators_statement")) return false;
    if (!nextTokenIs(b, DB2_ASSOCIATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ASSOCIATE_LOCATORS_STATEMENT, null);
    r = consumeToken(b, DB2_ASSOCIATE);
    r = r && associate_locators_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, associate_locators_statement_2(b, l + 1));
    // The locator list is parsed by p_list with rs_locator_variable_parser_ as its item rule. A
    // failure is reported, and parsing continues to WITH PROCEDURE because p is still true.
    r = p && report_error_(b, Db2GeneratedParser.p_list(b, l + 1, rs_locator_variable_parser_)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_WITH, DB2_PROCEDURE)) && r;
    // The procedure name comes last. Since the statement is already pinned, a missing name gives
    // an ASSOCIATE node with an error and a true result.
    r = p && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RESULT DB2_SET)?
  private static boolean associate_locators_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "associate_locators_statement_1")) return false;
    // The RESULT SET prefix is optional: parseTokens either takes both words or leaves the input
    // as it was, and its result is ignored. Example: ASSOCIATE LOCATORS (:l1) WITH PROCEDURE p
    // skips straight to LOCATORS.
    parseTokens(b, 0, DB2_RESULT, DB2_SET);
    return true;
  }

  // LOCATOR | LOCATORS
  private static boolean associate_locators_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "associate_locators_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either spelling is accepted. LOCATOR is tried first, but the two are separate tokens, so the
    // order does not change which input matches.
    r = consumeToken(b, DB2_LOCATOR);
    if (!r) r = consumeToken(b, DB2_LOCATORS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_AUDIT
  //         (DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  //         | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  //         | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM))
  //         (DB2_COMMA ...)*
  //         ((DB2_USING | DB2_REPLACE) DB2_POLICY DB2_POLICY_REFERENCE | DB2_REMOVE DB2_POLICY)
  public static boolean audit_statement(PsiBuilder b, int l) {
    // AUDIT needs at least one object before it pins. AUDIT followed by a word that is not an
    // auditable object returns false with the input restored, while AUDIT DATABASE followed by
    // junk yields an audit node with errors.
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    if (!nextTokenIs(b, DB2_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_AUDIT_STATEMENT, null);
    r = consumeToken(b, DB2_AUDIT);
    r = r && audit_statement_1(b, l + 1);
    p = r; // pin = 2
    // audit_statement_2 returns true for zero repetitions, so a single object followed by the
    // policy action is a complete statement. Example: AUDIT DATABASE USING POLICY p.
    r = r && report_error_(b, audit_statement_2(b, l + 1));
    // The policy action is required. Because the statement is already pinned, its absence makes r
    // false, but the method still returns true through p.
    r = p && audit_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  // | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM)
  private static boolean audit_statement_1(PsiBuilder b, int l) {
    // Alternatives in order: DATABASE, TABLE name, TRUSTED CONTEXT name, USER/GROUP/ROLE name,
    // then the bare authority keywords. Each multi-token alternative has its own section, so a
    // partial match is undone before the next one is tried.
    if (!recursion_guard_(b, l, "audit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    if (!r) r = audit_statement_1_1(b, l + 1);
    if (!r) r = audit_statement_1_2(b, l + 1);
    if (!r) r = audit_statement_1_3(b, l + 1);
    if (!r) r = audit_statement_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLE SQL_TABLE_REFERENCE
  private static boolean audit_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The TABLE keyword and the table name share this section, so TABLE without a following table
    // reference is rolled back.
    r = consumeToken(b, DB2_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE
  private static boolean audit_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 needs both TRUSTED and CONTEXT. If either one or the following
    // context name is missing, exit_section_ undoes everything back to TRUSTED.
    r = consumeTokens(b, 0, DB2_TRUSTED, DB2_CONTEXT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE
  private static boolean audit_statement_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword choice comes first and the name second. A SQL_USER_REFERENCE is produced whether
    // the keyword was USER, GROUP or ROLE.
    r = audit_statement_1_3_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_USER | DB2_GROUP | DB2_ROLE
  private static boolean audit_statement_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three distinct single tokens are tried in turn; the first one present is consumed and the
    // rest are not attempted.
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM
  private static boolean audit_statement_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Authority keywords stand alone with no name after them. Each is a separate token, so the
    // order only decides how many checks run before a match.
    r = consumeToken(b, DB2_ACCESSCTRL);
    if (!r) r = consumeToken(b, DB2_DATAACCESS);
    if (!r) r = consumeToken(b, DB2_DBADM);
    if (!r) r = consumeToken(b, DB2_SECADM);
    if (!r) r = consumeToken(b, DB2_SQLADM);
    if (!r) r = consumeToken(b, DB2_SYSADM);
    if (!r) r = consumeToken(b, DB2_SYSCTRL);
    if (!r) r = consumeToken(b, DB2_SYSMAINT);
    if (!r) r = consumeToken(b, DB2_SYSMON);
    if (!r) r = consumeToken(b, DB2_WLMADM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_COMMA ...)*
  private static boolean audit_statement_2(PsiBuilder b, int l) {
    // Zero or more ", object" items. c holds the position before each attempt so
    // empty_element_parsed_guard_ can break out if an item succeeded without consuming anything;
    // without that check the loop could run forever.
    if (!recursion_guard_(b, l, "audit_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!audit_statement_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "audit_statement_2", c)) break;
      // The saved position is refreshed after every successful item, so the next guard check
      // compares against the new start.
      c = current_position_(b);
    }
    return true;
  }

  // DB2_COMMA ( (DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  // | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM)) )
  private static boolean audit_statement_2_0(PsiBuilder b, int l) {
    // Comma and object share one section. A trailing comma with no valid object after it is rolled
    // back, which ends the loop with the comma still unconsumed.
    if (!recursion_guard_(b, l, "audit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMMA);
    r = r && audit_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  // | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM)
  private static boolean audit_statement_2_0_1(PsiBuilder b, int l) {
    // Same alternatives as audit_statement_1, in the same order, held in a separate copy. Adding
    // or removing an auditable object type means changing both methods and their helpers.
    if (!recursion_guard_(b, l, "audit_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATABASE);
    if (!r) r = audit_statement_2_0_1_1(b, l + 1);
    if (!r) r = audit_statement_2_0_1_2(b, l + 1);
    if (!r) r = audit_statement_2_0_1_3(b, l + 1);
    if (!r) r = audit_statement_2_0_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLE SQL_TABLE_REFERENCE
  private static boolean audit_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_2_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Mirrors audit_statement_1_1 for items that follow a comma.
    r = consumeToken(b, DB2_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE
  private static boolean audit_statement_2_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_2_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Mirrors audit_statement_1_2: TRUSTED, CONTEXT and the name must all be present, or the item
    // rolls back.
    r = consumeTokens(b, 0, DB2_TRUSTED, DB2_CONTEXT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE
  private static boolean audit_statement_2_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_2_0_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Mirrors audit_statement_1_3 for repeated items. Example: AUDIT USER u1, GROUP g1 USING
    // POLICY p parses GROUP g1 here.
    r = audit_statement_2_0_1_3_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_USER | DB2_GROUP | DB2_ROLE
  private static boolean audit_statement_2_0_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_2_0_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same three keywords as audit_statement_1_3_0.
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM
  private static boolean audit_statement_2_0_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_2_0_1_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same ten authority keywords as audit_statement_1_4, in the same order.
    r = consumeToken(b, DB2_ACCESSCTRL);
    if (!r) r = consumeToken(b, DB2_DATAACCESS);
    if (!r) r = consumeToken(b, DB2_DBADM);
    if (!r) r = consumeToken(b, DB2_SECADM);
    if (!r) r = consumeToken(b, DB2_SQLADM);
    if (!r) r = consumeToken(b, DB2_SYSADM);
    if (!r) r = consumeToken(b, DB2_SYSCTRL);
    if (!r) r = consumeToken(b, DB2_SYSMAINT);
    if (!r) r = consumeToken(b, DB2_SYSMON);
    if (!r) r = consumeToken(b, DB2_WLMADM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_USING | DB2_REPLACE) DB2_POLICY DB2_POLICY_REFERENCE | DB2_REMOVE DB2_POLICY
  private static boolean audit_statement_3(PsiBuilder b, int l) {
    // USING or REPLACE with POLICY and a name is tried first. If that fails, parseTokens requires
    // REMOVE POLICY as a pair and leaves the input untouched when only REMOVE is present.
    if (!recursion_guard_(b, l, "audit_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_3_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_REMOVE, DB2_POLICY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_USING | DB2_REPLACE) DB2_POLICY DB2_POLICY_REFERENCE
  private static boolean audit_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both USING POLICY p and REPLACE POLICY p land here. The keyword itself produces no node;
    // only the policy reference does.
    r = audit_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_POLICY);
    // The policy name becomes a DB2_POLICY_REFERENCE element from Db2ElementTypes.Extra.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING | REPLACE
  private static boolean audit_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USING);
    if (!r) r = consumeToken(b, DB2_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_USER (SQL_USER_REFERENCE | SQL_VARIABLE_REFERENCE) DB2_USING string_id authorization_clause_4
  static boolean authorization_clause(PsiBuilder b, int l) {
    // USER name USING password, with an optional NEW/CONFIRM part, pinned at USER. Once USER is
    // consumed, missing parts are reported and the clause still returns true. It is called
    // optionally after CONNECT TO server, and as one of connect_statement's own alternatives.
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, DB2_USER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_USER);
    p = r; // pin = 1
    // The user is read as a user reference first and as a host variable second. Example: USER :uid
    // USING :pwd takes the variable branch when the user-reference parse fails.
    r = r && report_error_(b, authorization_clause_1(b, l + 1));
    // r stays on the right of &&, so USING is still looked for when the user name failed, which
    // keeps later tokens inside the clause.
    r = p && report_error_(b, consumeToken(b, DB2_USING)) && r;
    // string_id accepts either a string literal or a bare identifier for the password.
    r = p && report_error_(b, string_id(b, l + 1)) && r;
    // The optional NEW ... CONFIRM ... part comes last. authorization_clause_4 always returns
    // true, so it never makes r false.
    r = p && authorization_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL_USER_REFERENCE | SQL_VARIABLE_REFERENCE
  private static boolean authorization_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause_4_0?
  private static boolean authorization_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause_4")) return false;
    // The result is ignored, which makes the NEW/CONFIRM part optional.
    authorization_clause_4_0(b, l + 1);
    return true;
  }
  /**
   * NEW string CONFIRM string, pinned on NEW. Without NEW, pinned is false, nothing else is
   * attempted and the section rolls back. With NEW, both strings and CONFIRM are required and each
   * missing piece is reported. Example: NEW 'pw2' CONFIRM 'pw2'.
   */
  private static boolean authorization_clause_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "authorization_clause_4_0")) return false;
    // No element type is passed, so this frame only groups the tokens for pinning and error
    // reporting and leaves no node of its own.
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean pinned = consumeToken(builder, Db2Types.DB2_NEW);
    // Reached only when NEW was consumed. report_error_ records a missing first string while
    // parsing carries on to CONFIRM.
    boolean result_ = pinned && report_error_(builder,parseString(builder, level + 1));
    result_ = pinned && report_error_(builder,consumeToken(builder, Db2Types.DB2_CONFIRM)) && result_;
    // pinned is evaluated first, so the confirming string is still parsed when CONFIRM itself was
    // missing; result_ keeps the overall success.
    result_ = pinned && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker, result_, pinned, null);
    // As in the statement rules, a pinned NEW makes the clause report success to
    // authorization_clause even when its tail failed.
    return result_ || pinned;
  }

  /**
   * Optional cascade part of SET INTEGRITY ... OFF. It always returns true, and consumes nothing
   * unless a complete CASCADE IMMEDIATE [TO ...] or CASCADE DEFERRED is present.
   */
  static boolean cascade_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause")) return false;
    cascade_clause_0(builder,level + 1);
    return true;
  }

  private static boolean cascade_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0")) return false;
    // CASCADE and its mode share a section, so CASCADE alone is rolled back rather than accepted
    // without a mode.
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CASCADE);
    result_ = result_ && cascade_clause_0_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean cascade_clause_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0_1")) return false;
    Marker marker = enter_section_(builder);
    // IMMEDIATE with its optional TO target is tried before DEFERRED.
    boolean result_ = cascade_clause_0_1_0(builder,level + 1);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_DEFERRED);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean cascade_clause_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cascade_clause_0_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_IMMEDIATE);
    // to_descendent_types always returns true, so CASCADE IMMEDIATE is complete on its own, and TO
    // ALL TABLES or a table-type list may follow. Example: CASCADE IMMEDIATE TO MATERIALIZED QUERY
    // TABLES, STAGING TABLES.
    result_ = result_ && to_descendent_types(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * One option after IMMEDIATE CHECKED, tried in order: INCREMENTAL, NOT INCREMENTAL, FORCE
   * GENERATED, PRUNE, FULL ACCESS, FOR EXCEPTION. Two-word options go through parseTokens, so a
   * first word without its partner is left unconsumed. set_integrity_tail_1_3 loops over this
   * rule, so options may follow one another.
   */
  static boolean check_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "check_option")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_INCREMENTAL);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_NOT, Db2Types.DB2_INCREMENTAL);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FORCE, Db2Types.DB2_GENERATED);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_PRUNE);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FULL, Db2Types.DB2_ACCESS);
    // exception_clause is last and guarded by nextTokenIs on FOR, so it costs nothing when the
    // next token is not FOR.
    if (!result_) result_ = exception_clause(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * CLOSE cursor [WITH RELEASE]. nextTokenIs returns false early on anything but CLOSE.
   */
  public static boolean close_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_CLOSE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_CLOSE_STATEMENT, null);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CLOSE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    // Pinned after the cursor name. The optional part that follows always succeeds, so with a
    // valid name the statement always returns true; without one it rolls back and returns false.
    boolean pinned = result_;
    result_ = result_ && close_statement_2(builder,level + 1);
    exit_section_(builder, level, marker, result_, pinned, null); // pin=2
    return result_ || pinned;
  }

  private static boolean close_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "close_statement_2")) return false;
    // WITH RELEASE must appear as a pair; a lone WITH is left for the caller.
    parseTokens(builder,0, Db2Types.DB2_WITH, Db2Types.DB2_RELEASE);
    return true;
  }

  public static boolean comment_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement")) return false;

    // Returns early when the current token is not COMMENT, before any marker is made.
    if (!nextTokenIs(builder, Db2Types.DB2_COMMENT)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_COMMENT_STATEMENT, null);
    // COMMENT ON is matched by consumeTokens with pin 2, and pinned takes its result. The
    // statement therefore commits once both words are present and reports any failure in the rest.
    boolean result_ = consumeTokens(builder,2, Db2Types.DB2_COMMENT, Db2Types.DB2_ON);
    boolean pinned = result_;
    result_ = result_ && comment_statement_2(builder,level + 1);
    exit_section_(builder, level, marker, result_, pinned, null); // pin=1
    return result_ || pinned;
  }

  private static boolean comment_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2")) return false;
    Marker marker = enter_section_(builder);
    // The designator form is tried first. On failure its section rolls back, and the same tokens
    // are read again as a table with column comments. Example: COMMENT ON TABLE t IS 'x' can match
    // objects_20 in the first branch.
    boolean result_ = comment_statement_2_0(builder,level + 1);
    if (!result_) result_ = comment_statement_2_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean comment_statement_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_0")) return false;
    Marker marker = enter_section_(builder);
    // objects chooses the object kind, and IS plus a string literal must follow. Without IS the
    // branch rolls back, so comment_statement_2_1 gets the input.
    boolean result_ = objects(builder,level + 1);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_IS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean comment_statement_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The table reference is followed by a list handled by p_list, whose items are parsed by
    // comment_statement_2_1_1_0 through its Parser field.
    result_ = result_ && Db2GeneratedParser.p_list(builder,level + 1, comment_statement_2_1_1_0_parser_);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * Parser field that lets p_list call comment_statement_2_1_1_0 for each column comment item,
   * adding one to the level like the other wrappers.
   */
  static final Parser comment_statement_2_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return comment_statement_2_1_1_0(builder_,level_+1);
    }
  };
  private static boolean comment_statement_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comment_statement_2_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    // One column comment item: a short column reference, IS, then a string literal. A missing part
    // rolls back just this item.
    boolean result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_IS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * Returns early on anything but COMMIT.
   */
  public static boolean commit_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement")) return false;

    if (!nextTokenIs(builder, Db2Types.DB2_COMMIT)) return false;
    // Plain section: the element type DB2_COMMIT_STATEMENT is applied at exit_section_ on success
    // instead of in the frame, and nothing is pinned.
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_COMMIT);
    // commit_statement_1 always returns true, so COMMIT alone and COMMIT WORK both form the node.
    // The method returns false only when COMMIT is absent.
    result_ = result_ && commit_statement_1(builder,level + 1);
    exit_section_(builder, marker, Db2Types.DB2_COMMIT_STATEMENT, result_);
    return result_;
  }

  private static boolean commit_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "commit_statement_1")) return false;
    // WORK is optional; its result is ignored.
    consumeToken(builder, Db2Types.DB2_WORK);
    return true;
  }

  static boolean condition_information(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_information")) return false;

    // nextTokenIs on EXCEPTION returns false without creating a marker. This lets
    // get_diagnostics_statement move on to statement_information for input that does not begin
    // with EXCEPTION.
    if (!nextTokenIs(builder, Db2Types.DB2_EXCEPTION)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_EXCEPTION);
    // If the item list fails, the plain section rolls EXCEPTION back and condition_information
    // returns false.
    result_ = result_ && Db2GeneratedParser.comma_list(builder,level + 1, condition_item_parser_);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  /**
   * Parser field adapting condition_item for comma_list.
   */
  static final Parser condition_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return condition_item(builder_,level_+1);
    }
  };
  /**
   * A target = source pair: consumeIdentifier reads the target name and Db2DmlParsing.eq_op the
   * equals sign. Example: v = MESSAGE_TEXT.
   */
  static boolean condition_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_item")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeIdentifier(builder, level + 1);
    result_ = result_ && Db2DmlParsing.eq_op(builder,level + 1);
    result_ = result_ && condition_item_2(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean condition_item_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "condition_item_2")) return false;
    Marker marker = enter_section_(builder);
    // The source must be one of two specific tokens; any other token fails the item, and its
    // section rolls back.
    boolean result_ = consumeToken(builder, Db2Types.DB2_DB2_TOKEN_STRING);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_MESSAGE_TEXT);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean connect_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement")) return false;

    // Returns early on anything but CONNECT.
    if (!nextTokenIs(builder, Db2Types.DB2_CONNECT)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_CONNECT);
    // connect_statement_1 always returns true, so CONNECT alone is a complete statement. No pin is
    // involved, and the method returns false only when CONNECT is missing.
    result_ = result_ && connect_statement_1(builder,level + 1);
    exit_section_(builder, marker, Db2Types.DB2_CONNECT_STATEMENT, result_);
    return result_;
  }

  private static boolean connect_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1")) return false;
    // The target part is optional; the result of the choice is ignored.
    connect_statement_1_0(builder,level + 1);
    return true;
  }

  private static boolean connect_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives in order: TO server ..., then RESET, then a bare USER clause. Example: CONNECT
    // RESET takes the second; CONNECT USER u USING 'p' takes the third.
    boolean result_ = connect_statement_1_0_0(builder,level + 1);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_RESET);
    // authorization_clause pins at USER, so once USER is seen this branch reports its own errors
    // and returns true.
    if (!result_) result_ = authorization_clause(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean connect_statement_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_TO);
    // After TO a server name is required. Without it the TO branch rolls back, and RESET and USER
    // are tried on the original input.
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    // The lock mode and the USER clause come in that fixed order, and both are optional. Example:
    // CONNECT TO s IN SHARE MODE USER u USING 'p'.
    result_ = result_ && connect_statement_1_0_0_2(builder,level + 1);
    result_ = result_ && connect_statement_1_0_0_3(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean connect_statement_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0_2")) return false;
    // The result is ignored, which makes the lock mode optional.
    lock_block(builder,level + 1);
    return true;
  }

  private static boolean connect_statement_1_0_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "connect_statement_1_0_0_3")) return false;
    // The result is ignored, which makes the user clause optional here.
    authorization_clause(builder,level + 1);
    return true;
  }

  /**
   * Item of the TO list in to_descendent_types: a table-type keyword followed by TABLES, reached
   * through descendent_table_type_parser_.
   */
  static boolean descendent_table_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "descendent_table_type")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = descendent_table_type_0(builder,level + 1);
    result_ = result_ && consumeToken(builder, Db2Types.DB2_TABLES);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean descendent_table_type_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "descendent_table_type_0")) return false;
    Marker marker = enter_section_(builder);
    // Two-word kinds use parseTokens, so MATERIALIZED without QUERY, or FOREIGN without KEY, is
    // not consumed before the next kind is tried.
    boolean result_ = parseTokens(builder,0, Db2Types.DB2_MATERIALIZED, Db2Types.DB2_QUERY);
    if (!result_) result_ = parseTokens(builder,0, Db2Types.DB2_FOREIGN, Db2Types.DB2_KEY);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_STAGING);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean describe_io_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement")) return false;

    // Returns early on anything but DESCRIBE.
    if (!nextTokenIs(builder, Db2Types.DB2_DESCRIBE)) return false;
    Marker marker = enter_section_(builder, level, _NONE_, Db2Types.DB2_DESCRIBE_IO_STATEMENT, null);
    boolean result_ = consumeToken(builder, Db2Types.DB2_DESCRIBE);
    result_ = result_ && describe_io_statement_1(builder,level + 1);
    // describe_io_statement_1 always returns true, so the pin takes effect right after DESCRIBE.
    // From there the statement name, INTO and the descriptor are each attempted and reported when
    // missing.
    boolean pinned = result_;
    // pinned is on the left of each &&, so every remaining part is attempted even after an earlier
    // one failed; result_ collects whether all succeeded.
    result_ = pinned && report_error_(builder,parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE)) && result_;
    result_ = pinned && report_error_(builder,consumeToken(builder, Db2Types.DB2_INTO)) && result_;
    // The descriptor name comes last. A missing one still yields a describe node because the
    // method returns result_ || pinned. Example: DESCRIBE OUTPUT s INTO d.
    result_ = pinned && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE) && result_;
    exit_section_(builder, level, marker, result_, pinned, null); // pin=2
    return result_ || pinned;
  }

  private static boolean describe_io_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement_1")) return false;
    // INPUT or OUTPUT is optional; the choice is undone if neither is present.
    describe_io_statement_1_0(builder,level + 1);
    return true;
  }

  private static boolean describe_io_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "describe_io_statement_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_INPUT);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_OUTPUT);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  public static boolean disconnect_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement")) return false;

    // Returns early on anything but DISCONNECT.
    if (!nextTokenIs(builder, Db2Types.DB2_DISCONNECT)) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_DISCONNECT);
    // Unlike CONNECT, a target is required here. With no match, the plain section rolls DISCONNECT
    // back and false is returned.
    result_ = result_ && disconnect_statement_1(builder,level + 1);
    exit_section_(builder, marker, Db2Types.DB2_DISCONNECT_STATEMENT, result_);
    return result_;
  }

  private static boolean disconnect_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1")) return false;
    Marker marker = enter_section_(builder);
    // Tried in order: server name, host variable, CURRENT, then ALL [SQL]; the first parse that
    // succeeds decides. Example: DISCONNECT ALL SQL reaches the fourth branch.
    boolean result_ = parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    if (!result_) result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!result_) result_ = consumeToken(builder, Db2Types.DB2_CURRENT);
    if (!result_) result_ = disconnect_statement_1_3(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean disconnect_statement_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result_ = consumeToken(builder, Db2Types.DB2_ALL);
    // ALL alone is accepted; SQL is optional after it.
    result_ = result_ && disconnect_statement_1_3_1(builder,level + 1);
    exit_section_(builder, marker, null, result_);
    return result_;
  }

  private static boolean disconnect_statement_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "disconnect_statement_1_3_1")) return false;
    consumeToken(builder, Db2Types.DB2_SQL);
    return true;
  }

  /**
   * Optional equals sign: eq_op's result is discarded and true returned, so SET CURRENT DEGREE =
   * 'ANY' and SET CURRENT DEGREE 'ANY' both parse. Many standard_set rules pin right after this
   * call, which therefore pins them right after their keywords.
   */
  static boolean eq_opt(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "eq_opt")) return false;
    Db2DmlParsing.eq_op(builder,level + 1);
    return true;
  }

  /**
   * Parser field for INTO target lists, used by execute_statement_tail and select_into_clause
   * through comma_list.
   */
  static final Parser assignment_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return assignment_target(b, l + 1);
    }
  };
  /**
   * Parser field for the IN t USE t2 items of exception_clause.
   */
  final static Parser in_table_use_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return in_table_use_clause(b, l + 1);
    }
  };
  /* ********************************************************** */
  // DB2_FOR DB2_EXCEPTION comma_list<in_table_use_clause>
  static boolean exception_clause(PsiBuilder b, int l) {
    // Within this class it is reached from check_option; nextTokenIs on FOR returns early
    // otherwise.
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // FOR EXCEPTION is matched by consumeTokens with pin 1, and p takes that result. After
    // pinning, a malformed list is reported instead of rolled back. Example: FOR EXCEPTION IN t1
    // USE e1, IN t2 USE e2.
    r = consumeTokens(b, 1, DB2_FOR, DB2_EXCEPTION);
    p = r; // pin = 1
    r = r && Db2GeneratedParser.comma_list(b, l + 1, in_table_use_clause_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_EXECUTE execute_statement_tail
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    // Returns early on anything but EXECUTE.
    if (!nextTokenIs(b, DB2_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_EXECUTE_STATEMENT, null);
    r = consumeToken(b, DB2_EXECUTE);
    // Pinned at EXECUTE: whatever follows, an execute node is kept and true returned, with errors
    // recorded for a tail that does not parse.
    p = r; // pin = 1
    r = r && execute_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_IMMEDIATE value_expression injectSql
  //               | parseReference<<DB2_STATEMENT_REFERENCE>> (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))? execute_using_clause?
  static boolean execute_statement_tail(PsiBuilder b, int l) {
    // Two forms: IMMEDIATE with an expression, or a prepared statement name with optional INTO and
    // USING. Example: EXECUTE IMMEDIATE :text takes the first; EXECUTE s INTO :a, :b USING :c
    // takes the second.
    if (!recursion_guard_(b, l, "execute_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_statement_tail_0(b, l + 1);
    if (!r) r = execute_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_IMMEDIATE value_expression injectSql
  private static boolean execute_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // After IMMEDIATE the expression comes from Db2ExpressionParsing. This branch succeeds only if
    // injectSql also returns true; otherwise its section rolls back before the statement-name
    // branch runs.
    r = consumeToken(b, DB2_IMMEDIATE);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && injectSql(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parseReference<<DB2_STATEMENT_REFERENCE>> (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))? execute_using_clause?
  private static boolean execute_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The statement name becomes a DB2_STATEMENT_REFERENCE. If it fails, this branch and the whole
    // tail fail, leaving the pinned EXECUTE to report.
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    r = r && execute_statement_tail_1_1(b, l + 1);
    r = r && execute_statement_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))?
  private static boolean execute_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1")) return false;
    // The result is ignored, which makes the INTO part optional.
    execute_statement_tail_1_1_0(b, l + 1);
    return true;
  }

  // DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>)
  private static boolean execute_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTO and its target share a section, so INTO followed by neither a variable list nor
    // DESCRIPTOR name is rolled back.
    r = consumeToken(b, DB2_INTO);
    r = r && execute_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The variable list is tried first; DESCRIPTOR followed by a name is the fallback.
    r = Db2GeneratedParser.comma_list(b, l + 1, assignment_target_parser_);
    if (!r) r = execute_statement_tail_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_statement_tail_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // execute_using_clause?
  private static boolean execute_statement_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_2")) return false;
    // The result is ignored, which makes the USING part optional.
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DB2_USING (DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>> | comma_list<value_expression>)
  static boolean execute_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause")) return false;
    // Returns early on anything but USING. Shared by execute_statement_tail and open_statement,
    // which both treat it as optional.
    if (!nextTokenIs(b, DB2_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_USING);
    // Pinned at USING, so USING with no valid tail returns true with an error rather than being
    // undone.
    p = r; // pin = 1
    r = r && execute_using_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>> | comma_list<value_expression>
  private static boolean execute_using_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DESCRIPTOR name is tried before an expression list. Example: USING DESCRIPTOR d versus USING
    // :a, :b + 1.
    r = execute_using_clause_1_0(b, l + 1);
    // Each list item is a full value expression, parsed through
    // Db2DdlParsing.value_expression_parser_.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_using_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_EXPLAIN (DB2_PLAN DB2_SELECTION? | DB2_ALL) ((DB2_FOR | DB2_WITH) DB2_SNAPSHOT)? (DB2_WITH DB2_REOPT DB2_ONCE)? (DB2_SET DB2_QUERYNO eq_op parseNumber)? (DB2_SET DB2_QUERYTAG eq_op parseString)? DB2_FOR (explainable_sql_statement | DB2_XQUERY parseString)
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    // Returns early on anything but EXPLAIN.
    if (!nextTokenIs(b, DB2_EXPLAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, DB2_EXPLAIN);
    r = r && explain_statement_1(b, l + 1);
    // Pinned after the PLAN [SELECTION] or ALL choice, so EXPLAIN followed by neither rolls back.
    // The optional clauses that follow always succeed, so once pinned only FOR and the explained
    // statement can fail.
    p = r; // pin = 2
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, explain_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, explain_statement_5(b, l + 1)) && r;
    // FOR is required before the explained statement. Example: EXPLAIN PLAN SET QUERYNO = 13 SET
    // QUERYTAG = 'q' FOR SELECT ... reads QUERYNO in explain_statement_4, QUERYTAG in
    // explain_statement_5, then FOR here.
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && explain_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_PLAN DB2_SELECTION? | DB2_ALL
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PLAN with optional SELECTION is tried before ALL.
    r = explain_statement_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PLAN DB2_SELECTION?
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PLAN);
    r = r && explain_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SELECTION?
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    // The result is ignored, which makes SELECTION optional after PLAN.
    consumeToken(b, DB2_SELECTION);
    return true;
  }

  // ((DB2_FOR | DB2_WITH) DB2_SNAPSHOT)?
  private static boolean explain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2")) return false;
    // The result is ignored, which makes the snapshot clause optional.
    explain_statement_2_0(b, l + 1);
    return true;
  }

  // (DB2_FOR | DB2_WITH) DB2_SNAPSHOT
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0")) return false;
    boolean r;
    // One section spans the FOR/WITH choice and SNAPSHOT. This matters for EXPLAIN PLAN FOR SELECT
    // ...: FOR is consumed, SNAPSHOT is not found, and the section rolls FOR back so the
    // statement's own FOR can match it.
    Marker m = enter_section_(b);
    r = explain_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FOR | DB2_WITH
  private static boolean explain_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    if (!r) r = consumeToken(b, DB2_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_WITH DB2_REOPT DB2_ONCE)?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3")) return false;
    // WITH REOPT ONCE must match as a whole or is left alone; the result is ignored.
    parseTokens(b, 0, DB2_WITH, DB2_REOPT, DB2_ONCE);
    return true;
  }

  // (DB2_SET DB2_QUERYNO eq_op parseNumber)?
  private static boolean explain_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_4")) return false;
    explain_statement_4_0(b, l + 1);
    return true;
  }

  // DB2_SET DB2_QUERYNO eq_op parseNumber
  private static boolean explain_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SET and QUERYNO must both be present. eq_op then requires a real equals sign here, unlike
    // eq_opt, and parseNumber reads the value.
    r = consumeTokens(b, 0, DB2_SET, DB2_QUERYNO);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_SET DB2_QUERYTAG eq_op parseString)?
  private static boolean explain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_5")) return false;
    explain_statement_5_0(b, l + 1);
    return true;
  }

  // DB2_SET DB2_QUERYTAG eq_op parseString
  private static boolean explain_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as the QUERYNO clause, but with a string value. A SET not followed by QUERYTAG is
    // rolled back.
    r = consumeTokens(b, 0, DB2_SET, DB2_QUERYTAG);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // explainable_sql_statement | DB2_XQUERY parseString
  private static boolean explain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Regular SQL is tried before XQUERY followed by a string literal.
    r = explainable_sql_statement(b, l + 1);
    if (!r) r = explain_statement_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_XQUERY parseString
  private static boolean explain_statement_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_XQUERY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_statement | common_sql_statement | return_statement | delete_statement | insert_statement | merge_statement | refresh_table_statement | select_statement | &(DB2_SET DB2_INTEGRITY) set_statement | update_statement | values_into_statement
  static boolean explainable_sql_statement(PsiBuilder b, int l) {
    // The statements EXPLAIN accepts, tried in order; each failing alternative is rolled back by
    // its own rule before the next runs. Only refresh_table_statement, set_statement and
    // values_into_statement come from this class.
    if (!recursion_guard_(b, l, "explainable_sql_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2PlParsing.call_statement(b, l + 1);
    if (!r) r = Db2DdlParsing.common_sql_statement(b, l + 1);
    if (!r) r = Db2PlParsing.return_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.delete_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.insert_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.merge_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.select_statement(b, l + 1);
    // SET statements are explainable only in the SET INTEGRITY form. The lookahead checks SET
    // INTEGRITY without consuming it, and set_statement then parses from SET.
    if (!r) r = explainable_sql_statement_8(b, l + 1);
    if (!r) r = Db2DmlParsing.update_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(DB2_SET DB2_INTEGRITY) set_statement
  private static boolean explainable_sql_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the lookahead fails, set_statement is never called, so SET CURRENT SCHEMA ... is not
    // accepted after EXPLAIN ... FOR.
    r = explainable_sql_statement_8_0(b, l + 1);
    r = r && set_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(DB2_SET DB2_INTEGRITY): lookahead only, consumes nothing
  private static boolean explainable_sql_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    r = explainable_sql_statement_8_0_0(b, l + 1);
    // pinned is false, so a failed check leaves no partial node behind, only a false result for
    // explainable_sql_statement_8.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_SET DB2_INTEGRITY
  private static boolean explainable_sql_statement_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0 over SET INTEGRITY; both words must be present for the lookahead to
    // succeed.
    r = consumeTokens(b, 0, DB2_SET, DB2_INTEGRITY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FETCH (DB2_FROM)? parseReference<<SQL_CURSOR_REFERENCE>> (select_into_clause | DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>)
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    // Returns early on anything but FETCH.
    if (!nextTokenIs(b, DB2_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FETCH_STATEMENT, null);
    r = consumeToken(b, DB2_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // fetch_statement_1 always returns true, so the pin is effective right after FETCH. A missing
    // cursor name is reported, and parsing continues with the target clause.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // The target is required, but with it missing the method still returns true through p.
    // Example: FETCH FROM c INTO :a, :b.
    r = p && fetch_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_FROM)?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    // FROM is optional; its result is ignored.
    consumeToken(b, DB2_FROM);
    return true;
  }

  // select_into_clause | DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean fetch_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // select_into_clause is pinned at INTO, so whenever INTO follows it claims the input and
    // produces its own DB2_SELECT_INTO_CLAUSE node. USING DESCRIPTOR is tried only when INTO is
    // absent.
    r = select_into_clause(b, l + 1);
    if (!r) r = fetch_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean fetch_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING and DESCRIPTOR must both be present, and the descriptor name follows them.
    r = consumeTokens(b, 0, DB2_USING, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FLUSH flush_statement_tail
  public static boolean flush_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    // Returns early on anything but FLUSH.
    if (!nextTokenIs(b, DB2_FLUSH)) return false;
    boolean r;
    // Plain section typed at exit. FLUSH with no recognised target rolls back and returns false,
    // even though each target below pins after its leading keywords.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FLUSH);
    r = r && flush_statement_tail(b, l + 1);
    exit_section_(b, m, DB2_FLUSH_STATEMENT, r);
    return r;
  }
  /**
   * Assigned once in the static initializer below. As a static final, it is set during class
   * initialisation, before any rule of this class can run.
   */
  static final GeneratedParserUtilBase.Parser integrity_type_parser_;

  static {
    integrity_type_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return integrity_type(b, l + 1);
      }
    };
  }

  /**
   * Wraps a plain SQL_VARIABLE_REFERENCE parse as a list item; used by free_locator_statement.
   */
  final static GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

  static boolean flush_statement_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Targets in order: EVENT MONITOR, OPTIMIZATION PROFILE CACHE, PACKAGE CACHE DYNAMIC.
    r = flush_statement_tail_0(b, l + 1);
    if (!r) r = flush_statement_tail_1(b, l + 1);
    // PACKAGE CACHE DYNAMIC goes through parseTokens with pin 1.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, DB2_PACKAGE, DB2_CACHE, DB2_DYNAMIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // EVENT MONITOR name [BUFFER]
  private static boolean flush_statement_tail_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // p takes the consumeTokens result for EVENT MONITOR under pin 1. Once it is true, a missing
    // monitor name is reported instead of rolled back. Example: FLUSH EVENT MONITOR m BUFFER.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_EVENT, DB2_MONITOR);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Extra.DB2_EVENT_MONITOR_REFERENCE));
    // The BUFFER suffix is optional and always succeeds, so it never changes r.
    r = p && flush_statement_tail_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [BUFFER]
  private static boolean flush_statement_tail_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_0_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_BUFFER);
    return true;
  }

  // OPTIMIZATION PROFILE CACHE [ALL | name]
  private static boolean flush_statement_tail_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Once the three keywords pass, the optional target cannot fail, so this branch returns true.
    // Example: FLUSH OPTIMIZATION PROFILE CACHE ALL.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DB2_OPTIMIZATION, DB2_PROFILE, DB2_CACHE);
    p = r;
    r = r && flush_statement_tail_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ALL | name]
  private static boolean flush_statement_tail_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1_3")) return false;
    // The result is ignored, which makes the target optional.
    flush_statement_tail_1_3_0(b, l + 1);
    return true;
  }

  // all|name
  private static boolean flush_statement_tail_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statement_tail_1_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    // ALL is tried before a profile name parsed by Db2Ddl2Parsing.optimization_profile_name.
    if (!r) r = Db2Ddl2Parsing.optimization_profile_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * FREE LOCATOR statement
   * Example:
   * FREE LOCATOR :var;
   */
  public static boolean free_locator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "free_locator_statement")) return false;
    // Returns early on anything but FREE.
    if (!nextTokenIs(b, DB2_FREE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FREE_LOCATOR_STATEMENT, null);
    // FREE LOCATOR is matched by consumeTokens with pin 2, and p takes the result; a comma list of
    // host variables follows. Example: FREE LOCATOR :a, :b.
    r = consumeTokens(b, 2, DB2_FREE, DB2_LOCATOR);
    p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * GET DIAGNOSTICS {condition-information | statement-information}
   */
  public static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    // Returns early on anything but GET.
    if (!nextTokenIs(b, DB2_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_GET_DIAGNOSTICS_STATEMENT, null);
    // GET DIAGNOSTICS is matched by consumeTokens with pin 2. After that, a missing or malformed
    // item list is reported within a diagnostics node.
    r = consumeTokens(b, 2, DB2_GET, DB2_DIAGNOSTICS);
    p = r;
    r = r && get_diagnostics_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // condition-information-item-list | statement-information-item-list
  private static boolean get_diagnostics_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // condition_information applies only when EXCEPTION follows; otherwise statement_information
    // reads an identifier, an equals sign and one of its three item tokens. Example: GET
    // DIAGNOSTICS v = ROW_COUNT.
    r = condition_information(b, l + 1);
    if (!r) r = statement_information(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN table USE table
  static boolean in_table_use_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_table_use_clause")) return false;
    // Returns early on anything but IN.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_IN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_IN);
    // Pinned at IN: IN followed by anything forms the item, with both table references and USE
    // reported when missing. Example: IN t1 USE t1_exc.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_USE)) && r;
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * INCLUDE {SQLCA | SQLDA | string}
   */
  public static boolean include_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "include_statement")) return false;
    // Returns early on anything but INCLUDE.
    if (!nextTokenIs(b, DB2_INCLUDE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCLUDE);
    // Plain section: INCLUDE without SQLCA, SQLDA or a string returns false with INCLUDE restored.
    r = r && include_statement_1(b, l + 1);
    exit_section_(b, m, DB2_INCLUDE_STATEMENT, r);
    return r;
  }

  // SQLCA | SQLDA | string
  private static boolean include_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "include_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SQLCA and SQLDA are single tokens tried before a string literal. Example: INCLUDE 'hdr'.
    r = consumeToken(b, DB2_SQLCA);
    if (!r) r = consumeToken(b, DB2_SQLDA);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean integrity_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "integrity_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked first; otherwise a weak comma list of integrity types is read, e.g. FOREIGN
    // KEY, CHECK.
    r = consumeToken(b, DB2_ALL);
    if (!r) r = Db2GeneratedParser.comma_list_weak(b, l + 1, integrity_type_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean integrity_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "integrity_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two-word kinds go through parseTokens, so a first word alone is left for the next
    // alternative; CHECK and STAGING are single tokens.
    r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
    if (!r) r = consumeToken(b, DB2_CHECK);
    if (!r) r = parseTokens(b, 0, DB2_MATERIALIZED, DB2_QUERY);
    if (!r) r = parseTokens(b, 0, DB2_GENERATED, DB2_COLUMN);
    if (!r) r = consumeToken(b, DB2_STAGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN SHARE MODE | IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ] ]
  static boolean lock_block(PsiBuilder b, int l) {
    // Optional lock mode after CONNECT TO server; always returns true.
    if (!recursion_guard_(b, l, "lock_block")) return false;
    lock_block_0(b, l + 1);
    return true;
  }

  // IN SHARE MODE | IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // IN SHARE MODE goes through parseTokens with pin 3. For IN EXCLUSIVE MODE the sequence fails
    // at EXCLUSIVE and leaves IN unconsumed, so lock_block_0_1 starts from the same IN.
    r = parseTokens(b, 3, DB2_IN, DB2_SHARE, DB2_MODE);
    if (!r) r = lock_block_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN EXCLUSIVE MODE [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // consumeTokens with pin 3 over IN EXCLUSIVE MODE, and p takes its result. The ON SINGLE
    // DBPARTITIONNUM suffix that follows is optional.
    r = consumeTokens(b, 3, DB2_IN, DB2_EXCLUSIVE, DB2_MODE);
    p = r;
    r = r && lock_block_0_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ON SINGLE DBPARTITIONNUM ]
  private static boolean lock_block_0_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_block_0_1_3")) return false;
    // All three words must be present; the result is ignored.
    parseTokens(b, 3, DB2_ON, DB2_SINGLE, DB2_DBPARTITIONNUM);
    return true;
  }

  /**
   * LOCK TABLE name IN {SHARE|EXCLUSIVE} MODE
   */
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    // Returns early on anything but LOCK.
    if (!nextTokenIs(b, DB2_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LOCK_TABLE_STATEMENT, null);
    // LOCK TABLE is matched by consumeTokens with pin 2. Once p is true, the table, IN, SHARE or
    // EXCLUSIVE, and MODE are each attempted even after an earlier failure. Example: LOCK TABLE t
    // IN EXCLUSIVE MODE.
    r = consumeTokens(b, 2, DB2_LOCK, DB2_TABLE);
    p = r;
    r = r && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, DB2_IN)) && r;
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    // MODE closes the statement. With it missing, r is false, but the method still returns true
    // through p.
    r = p && consumeToken(b, DB2_MODE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Single-token choice; the mode word is required between IN and MODE.
    r = consumeToken(b, DB2_SHARE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean maintained_table_types_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Single-token values are tried before the CURRENT MAINTAINED ... form. Example: SYSTEM or
    // USER as one list entry.
    r = consumeToken(b, DB2_FEDERATED_TOOL);
    if (!r) r = consumeToken(b, DB2_SYSTEM);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = maintained_table_types_value_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT MAINTAINED [ TABLE ] TYPES [ FOR OPTIMIZATION ]
  private static boolean maintained_table_types_value_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT and MAINTAINED are both required, then [TABLE] TYPES [FOR OPTIMIZATION]. A miss
    // anywhere rolls back to before CURRENT.
    r = consumeTokens(b, 0, DB2_CURRENT, DB2_MAINTAINED);
    r = r && maintained_table_types_value_3_2(b, l + 1);
    r = r && consumeToken(b, DB2_TYPES);
    r = r && maintained_table_types_value_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TABLE ]
  private static boolean maintained_table_types_value_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3_2")) return false;
    // The result is ignored, which makes TABLE optional.
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // [ FOR OPTIMIZATION ]
  private static boolean maintained_table_types_value_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maintained_table_types_value_3_4")) return false;
    // The result is ignored: FOR OPTIMIZATION is optional but must come as a pair.
    parseTokens(b, 0, DB2_FOR, DB2_OPTIMIZATION);
    return true;
  }

  static boolean new_owner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_owner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USER with a name is tried first, then the SESSION_USER and SYSTEM_USER tokens. Example: TO
    // USER u PRESERVE PRIVILEGES.
    r = new_owner_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER name
  private static boolean new_owner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_owner_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USER without a name rolls back, and SESSION_USER or SYSTEM_USER are then tried on the
    // original token.
    r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean objects(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Object designator for COMMENT ON and TRANSFER OWNERSHIP OF. Alternatives are called in
    // numeric order, four of them from Db2Ddl2Parsing. Each failing one is undone by its own
    // section, and the first success wins.
    r = Db2Ddl2Parsing.alias_designator(b, l + 1);
    if (!r) r = objects_1(b, l + 1);
    if (!r) r = objects_2(b, l + 1);
    if (!r) r = objects_3(b, l + 1);
    if (!r) r = objects_4(b, l + 1);
    if (!r) r = objects_5(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.function_designator(b, l + 1);
    if (!r) r = objects_7(b, l + 1);
    if (!r) r = objects_8(b, l + 1);
    if (!r) r = objects_9(b, l + 1);
    if (!r) r = objects_10(b, l + 1);
    if (!r) r = objects_11(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.procedure_designator(b, l + 1);
    if (!r) r = objects_13(b, l + 1);
    if (!r) r = objects_14(b, l + 1);
    if (!r) r = objects_15(b, l + 1);
    if (!r) r = objects_16(b, l + 1);
    if (!r) r = objects_17(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.service_class_designator(b, l + 1);
    if (!r) r = objects_19(b, l + 1);
    if (!r) r = objects_20(b, l + 1);
    if (!r) r = objects_21(b, l + 1);
    if (!r) r = objects_22(b, l + 1);
    if (!r) r = objects_23(b, l + 1);
    if (!r) r = objects_24(b, l + 1);
    if (!r) r = objects_25(b, l + 1);
    if (!r) r = objects_26(b, l + 1);
    if (!r) r = objects_27(b, l + 1);
    if (!r) r = objects_28(b, l + 1);
    if (!r) r = objects_29(b, l + 1);
    if (!r) r = objects_30(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUDIT POLICY policy_name
  private static boolean objects_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AUDIT POLICY as a pair, then the policy name. Example: COMMENT ON AUDIT POLICY p IS 'x'.
    r = consumeTokens(b, 0, DB2_AUDIT, DB2_POLICY);
    r = r && parseReference(b, l + 1, Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN column_name
  private static boolean objects_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COLUMN takes a full SQL_COLUMN_REFERENCE, whereas the column comments in
    // comment_statement_2_1_1_0 use the short column reference.
    r = consumeToken(b, DB2_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  // DB2_DATABASE DB2_PARTITION DB2_GROUP db2_db_partition_group_reference
  private static boolean objects_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DATABASE PARTITION GROUP must all be present before the group name.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DATABASE, Db2Types.DB2_PARTITION, Db2Types.DB2_GROUP);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CONSTRAINT sql_constraint_reference
  private static boolean objects_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CONSTRAINT followed by a SQL_CONSTRAINT_REFERENCE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FUNCTION DB2_MAPPING db2_function_mapping_reference
  private static boolean objects_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_5")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // FUNCTION MAPPING is matched as a pair; FUNCTION alone is not matched here.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_HISTOGRAM DB2_TEMPLATE db2_template_reference
  private static boolean objects_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_7")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // HISTOGRAM TEMPLATE followed by the template name.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_HISTOGRAM, DB2_TEMPLATE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_INDEX sql_index_reference
  private static boolean objects_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_8")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INDEX followed by a SQL_INDEX_REFERENCE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MODULE db2_module_reference
  private static boolean objects_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_9")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MODULE followed by the module name.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MODULE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NICKNAME db2_nickname_reference
  private static boolean objects_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_10")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NICKNAME followed by the nickname.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NICKNAME);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PACKAGE db2_package_reference objects_11_2?
  private static boolean objects_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_PACKAGE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    // The version part is optional and always succeeds. Example: PACKAGE p VERSION 'v1', or
    // PACKAGE p 'v1'.
    r = r && objects_11_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_11_2_0
  private static boolean objects_11_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2")) return false;
    // The result is ignored, which makes the version string optional.
    objects_11_2_0(b, l + 1);
    return true;
  }

  // DB2_VERSION? sql_string
  private static boolean objects_11_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // VERSION is optional, but a string must follow. VERSION with no string rolls back the whole
    // optional part.
    boolean r = objects_11_2_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VERSION?
  private static boolean objects_11_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2_0_0")) return false;
    // The result is ignored.
    SqlGeneratedParserUtil.consumeToken(b, DB2_VERSION);
    return true;
  }

  // DB2_ROLE sql_role_reference
  private static boolean objects_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_13")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROLE);
    // ROLE followed by a SQL_ROLE_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SCHEMA sql_schema_reference
  private static boolean objects_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_14")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCHEMA);
    // SCHEMA followed by a SQL_SCHEMA_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SECURITY objects_15_1
  private static boolean objects_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SECURITY);
    // After SECURITY, either POLICY or LABEL must follow; otherwise SECURITY is rolled back.
    r = r && objects_15_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_15_1_0 | objects_15_1_1
  private static boolean objects_15_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The POLICY form is tried first, then the LABEL forms.
    boolean r = objects_15_1_0(b, l + 1);
    if (!r) r = objects_15_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_POLICY db2_security_policy_reference
  private static boolean objects_15_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_POLICY);
    // Security policy name.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LABEL objects_15_1_1_1
  private static boolean objects_15_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_LABEL);
    // LABEL is followed by either COMPONENT and a name, or a label name.
    r = r && objects_15_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_15_1_1_1_0 | db2_security_label_reference
  private static boolean objects_15_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The COMPONENT form is tried before a plain label name. Example: SECURITY LABEL COMPONENT c
    // versus SECURITY LABEL l.
    boolean r = objects_15_1_1_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_COMPONENT db2_security_label_component_reference
  private static boolean objects_15_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMPONENT);
    // COMPONENT followed by its component name.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SEQUENCE sql_sequence_reference
  private static boolean objects_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_16")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SEQUENCE);
    // SEQUENCE followed by a SQL_SEQUENCE_REFERENCE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SERVER objects_17_1
  private static boolean objects_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SERVER);
    // SERVER must be followed by OPTION ... FOR ... or by a server name.
    r = r && objects_17_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_17_1_0 | db2_server_reference
  private static boolean objects_17_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The OPTION form is tried first, then a plain server name.
    boolean r = objects_17_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OPTION server_option_name DB2_FOR remote_server
  private static boolean objects_17_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_OPTION);
    // The option name comes from Db2DdlParsing, and the remote server after FOR from Db2PlParsing;
    // any missing piece rolls back the whole OPTION form.
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    r = r && Db2PlParsing.remote_server(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLESPACE sql_tablespace_reference
  private static boolean objects_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_19")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TABLESPACE and TABLE are separate tokens, so objects_19 and objects_20 do not compete.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TABLESPACE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLE sql_table_reference
  private static boolean objects_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_20")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TABLE followed by a SQL_TABLE_REFERENCE; VIEW in objects_26 produces the same reference
    // type.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_THRESHOLD db2_threshold_reference
  private static boolean objects_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_21")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // THRESHOLD followed by its name.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_THRESHOLD);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRIGGER sql_trigger_reference
  private static boolean objects_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_22")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TRIGGER followed by a SQL_TRIGGER_REFERENCE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRUSTED DB2_CONTEXT db2_context_reference
  private static boolean objects_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_23")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TRUSTED and CONTEXT must both be present before the context name.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TRUSTED, DB2_CONTEXT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TYPE objects_24_1
  private static boolean objects_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TYPE followed by either MAPPING and a name, or a type name.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TYPE);
    r = r && objects_24_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_24_1_0 | sql_type_reference
  private static boolean objects_24_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The MAPPING form is tried first, then a plain SQL_TYPE_REFERENCE.
    boolean r = objects_24_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MAPPING db2_type_mapping_reference
  private static boolean objects_24_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Type mapping name.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MAPPING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VARIABLE sql_variable_reference
  private static boolean objects_25(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_25")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // VARIABLE followed by a SQL_VARIABLE_REFERENCE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_VARIABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VIEW sql_table_reference
  private static boolean objects_26(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_26")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // VIEW produces a SQL_TABLE_REFERENCE, the same element as TABLE.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WORK objects_27_1
  private static boolean objects_27(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WORK must be followed by ACTION SET or CLASS SET.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_WORK);
    r = r && objects_27_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_27_1_0 | objects_27_1_1
  private static boolean objects_27_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ACTION SET is tried first, then CLASS SET.
    boolean r = objects_27_1_0(b, l + 1);
    if (!r) r = objects_27_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACTION DB2_SET db2_work_action_set_reference
  private static boolean objects_27_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Work action set name.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ACTION, DB2_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CLASS DB2_SET db2_work_class_set_reference
  private static boolean objects_27_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Work class set name.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CLASS, DB2_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Parser field that hands open_statement_2_0_1_0 to p_item for OPEN's parenthesised arguments.
   */
  final static GeneratedParserUtilBase.Parser open_statement_2_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_statement_2_0_1_0(b, l+1);
    }
  };
  /**
   * Parser field for the items of REFRESH TABLE's comma list.
   */
  final static GeneratedParserUtilBase.Parser refresh_table_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return refresh_table_item(b, l+1);
    }
  };

  // DB2_WORKLOAD workload_reference
  private static boolean objects_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_28")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // WORKLOAD followed by its name.
    r = consumeToken(b, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WRAPPER wrapper_reference
  private static boolean objects_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_29")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // WRAPPER followed by its name.
    r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_XSROBJECT xsrobject_reference
  private static boolean objects_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_30")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // XSROBJECT followed by its name.
    r = consumeToken(b, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALLOW (DB2_NO | DB2_READ | DB2_WRITE) DB2_ACCESS
  static boolean online_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options")) return false;
    // Returns early on anything but ALLOW. Used by refresh_table_item and table_checked_option.
    // Example: ALLOW READ ACCESS.
    if (!nextTokenIs(b, DB2_ALLOW)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALLOW);
    // ALLOW, the access word and ACCESS must all match; otherwise the whole clause is rolled back.
    r = r && online_options_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NO | DB2_READ | DB2_WRITE
  private static boolean online_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_OPEN cursor_reference (DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN)? execute_using_clause?
  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    // Returns early on anything but OPEN.
    if (!nextTokenIs(b, DB2_OPEN)) return false;
    boolean r, p;
    // Frame form typed DB2_OPEN_STATEMENT; exit_section_ receives p, so a pinned partial match is
    // kept.
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_OPEN_STATEMENT, null);
    r = consumeToken(b, DB2_OPEN);
    // Pinned right after OPEN: any input beginning with OPEN forms an open-statement node. The
    // cursor name, argument list and USING clause are each attempted and reported when wrong.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // The parenthesised arguments are optional, and open_statement_2 always succeeds. Example:
    // OPEN c USING :y.
    r = p && report_error_(b, open_statement_2(b, l + 1)) && r;
    r = p && open_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN)?
  private static boolean open_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2")) return false;
    open_statement_2_0(b, l + 1);
    return true;
  }

  // DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN
  private static boolean open_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2_0")) return false;
    boolean r, p;
    // Pinned at the left parenthesis. Once it is consumed, the items and the closing parenthesis
    // are required and reported when missing.
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, Db2GeneratedParser.p_item(b, l + 1, open_statement_2_0_1_0_parser_));
    // pinned is on the left, so the closing parenthesis is looked for even when the items failed.
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression*
  private static boolean open_statement_2_0_1_0(PsiBuilder b, int l) {
    // Zero or more expressions. c is read at the top of each pass, and the guard ends the loop if
    // an expression succeeded without consuming input, so empty parentheses are accepted.
    if (!recursion_guard_(b, l, "open_statement_2_0_1_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!Db2ExpressionParsing.value_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "open_statement_2_0_1_0", c)) break;
    }
    return true;
  }

  // execute_using_clause?
  private static boolean open_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3")) return false;
    // The result is ignored, which makes USING optional.
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // allocate_cursor_statement |
  //         associate_locators_statement |
  //         audit_statement |
  //         close_statement |
  //         comment_statement |
  //         commit_statement |
  //         connect_statement |
  //         declare_statement |
  //         describe_io_statement |
  //         disconnect_statement |
  //         execute_statement |
  //         explain_statement |
  //         fetch_statement |
  //         flush_statement |
  //         free_locator_statement |
  //         get_diagnostics_statement |
  //         include_statement |
  //         lock_table_statement |
  //         open_statement |
  //         prepare_statement |
  //         refresh_table_statement |
  //         release_savepoint_statement |
  //         release_statement |
  //         resignal_statement |
  //         rollback_statement |
  //         savepoint_statement |
  //         set_statement |
  //         signal_statement |
  //         transfer_ownership_statement |
  //         values_into_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Dispatcher for the statements of this class. It tries each rule in turn and stops at the
    // first that returns true. Pinned rules return true once their leading keywords match, so a
    // malformed statement that starts with a known keyword stops here with errors instead of
    // falling through.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Frame typed DB2_OTHER_STATEMENT; the string is the frame name the library uses in its error
    // messages about the expected element.
    PsiBuilder.Marker m = enter_section_(b, l, 1, DB2_OTHER_STATEMENT, "<other statement>");
    r = allocate_cursor_statement(b, l + 1);
    if (!r) r = associate_locators_statement(b, l + 1);
    if (!r) r = audit_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = Db2PlParsing.declare_statement(b, l + 1);
    if (!r) r = describe_io_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    if (!r) r = free_locator_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = include_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    // Two rules begin with RELEASE. release_savepoint_statement pins only after [TO] SAVEPOINT, so
    // for RELEASE CURRENT it fails and restores RELEASE, and release_statement then matches.
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = release_statement(b, l + 1);
    if (!r) r = resignal_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    // set_statement pins at SET, so once reached it claims any input starting with SET;
    // signal_statement and later rules are not tried for it.
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = transfer_ownership_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    // pinned is false: if no alternative matched, no node is kept and the input is left for the
    // caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DB2_PREPARE statement_reference (DB2_OUTPUT? DB2_INTO descriptor_reference)? (DB2_INPUT DB2_INTO descriptor_reference)? DB2_FROM value_expression injectSql
  public static boolean prepare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement")) return false;
    // Returns early on anything but PREPARE.
    if (!nextTokenIs(b, DB2_PREPARE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_PREPARE_STATEMENT, null);
    r = consumeToken(b, DB2_PREPARE);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    // Pinned after the statement name, so PREPARE followed by something that is not a statement
    // reference rolls back.
    p = r;
    r = r && report_error_(b, prepare_statement_2(b, l + 1));
    r = p && report_error_(b, prepare_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_FROM)) && r;
    r = p && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1)) && r;
    // The source expression is followed by injectSql, and every part after the pin is attempted
    // even when one fails. Example: PREPARE s OUTPUT INTO d1 INPUT INTO d2 FROM :text.
    r = p && injectSql(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_OUTPUT? DB2_INTO descriptor_reference)?
  private static boolean prepare_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2")) return false;
    // The result is ignored, which makes the output descriptor part optional.
    prepare_statement_2_0(b, l + 1);
    return true;
  }

  // DB2_OUTPUT? DB2_INTO descriptor_reference
  private static boolean prepare_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // OUTPUT is optional, but INTO and a descriptor must follow; otherwise the part rolls back,
    // including OUTPUT.
    r = prepare_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_INTO);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OUTPUT?
  private static boolean prepare_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2_0_0")) return false;
    // The result is ignored.
    consumeToken(b, DB2_OUTPUT);
    return true;
  }

  // (DB2_INPUT DB2_INTO descriptor_reference)?
  private static boolean prepare_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_3")) return false;
    // The result is ignored, which makes the input descriptor part optional.
    prepare_statement_3_0(b, l + 1);
    return true;
  }

  // DB2_INPUT DB2_INTO descriptor_reference
  private static boolean prepare_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // INPUT and INTO must both be present, followed by the descriptor name.
    r = consumeTokens(b, 0, DB2_INPUT, DB2_INTO);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_ALLOW DB2_QUERY DB2_OPTIMIZATION)? DB2_USING DB2_REFRESH DB2_DEFERRED DB2_TABLES (DB2_WITH DB2_REFRESH DB2_AGE DB2_ANY)?
  static boolean query_optimization_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option")) return false;
    // Accepts either ALLOW or USING as the first token, because the ALLOW QUERY OPTIMIZATION
    // prefix is optional.
    if (!nextTokenIs(b, "", DB2_ALLOW, DB2_USING)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = query_optimization_option_0(b, l + 1);
    // USING REFRESH DEFERRED TABLES is mandatory. If it is missing, the whole option, including
    // any ALLOW prefix, is rolled back. Example: ALLOW QUERY OPTIMIZATION USING REFRESH DEFERRED
    // TABLES WITH REFRESH AGE ANY.
    r = r && consumeTokens(b, 0, DB2_USING, DB2_REFRESH, DB2_DEFERRED, DB2_TABLES);
    r = r && query_optimization_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_ALLOW DB2_QUERY DB2_OPTIMIZATION)?
  private static boolean query_optimization_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_0")) return false;
    // ALLOW QUERY OPTIMIZATION must match as three words or is left alone, so an ALLOW ... ACCESS
    // clause falls through here. Both callers try online_options before this rule.
    parseTokens(b, 0, DB2_ALLOW, DB2_QUERY, DB2_OPTIMIZATION);
    return true;
  }

  // (DB2_WITH DB2_REFRESH DB2_AGE DB2_ANY)?
  private static boolean query_optimization_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_5")) return false;
    // The result is ignored, which makes the refresh age suffix optional.
    parseTokens(b, 0, DB2_WITH, DB2_REFRESH, DB2_AGE, DB2_ANY);
    return true;
  }

  /* ********************************************************** */
  // table_reference (online_options | query_optimization_option)*
  static boolean refresh_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The table name comes first; options follow in any order and number.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && refresh_table_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (online_options | query_optimization_option)*
  private static boolean refresh_table_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1")) return false;
    // Loops while an option matches. The position check ends the loop if an option succeeded
    // without consuming input.
    while (true) {
      int c = current_position_(b);
      if (!refresh_table_item_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "refresh_table_item_1", c)) break;
    }
    return true;
  }

  // online_options | query_optimization_option
  private static boolean refresh_table_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // online_options is tried before query_optimization_option, since both can begin with ALLOW.
    // Example: t ALLOW READ ACCESS USING REFRESH DEFERRED TABLES runs the loop twice.
    r = online_options(b, l + 1);
    if (!r) r = query_optimization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_REFRESH DB2_TABLE comma_list<<refresh_table_item>> (DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL)?
  public static boolean refresh_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement")) return false;
    // Returns early on anything but REFRESH.
    if (!nextTokenIs(b, DB2_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_REFRESH_TABLE_STATEMENT, null);
    // REFRESH TABLE is matched by consumeTokens with pin 1, and p takes its result; the table list
    // and the incremental option follow. Example: REFRESH TABLE t1, t2 NOT INCREMENTAL.
    r = consumeTokens(b, 1, DB2_REFRESH, DB2_TABLE);
    p = r;
    r = r && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, refresh_table_item_parser_));
    // The incremental option is optional and always succeeds.
    r = p && refresh_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL)?
  private static boolean refresh_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement_3")) return false;
    // The result is ignored.
    refresh_table_statement_3_0(b, l + 1);
    return true;
  }

  // DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL
  private static boolean refresh_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCREMENTAL);
    // NOT INCREMENTAL goes through parseTokens with pin 1.
    if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_INCREMENTAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_RELEASE DB2_TO? DB2_SAVEPOINT savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    // Returns early on anything but RELEASE.
    if (!nextTokenIs(b, DB2_RELEASE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // Pinned only after [TO] SAVEPOINT, not after RELEASE. This is what lets release_statement
    // handle RELEASE forms without SAVEPOINT. Example: RELEASE TO SAVEPOINT sp1.
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_TO? DB2_SAVEPOINT
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // TO is optional, but SAVEPOINT must follow; otherwise TO is rolled back as well.
    r = release_savepoint_statement_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_SAVEPOINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TO?
  private static boolean release_savepoint_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1_0")) return false;
    // The result is ignored.
    consumeToken(b, DB2_TO);
    return true;
  }

  /* ********************************************************** */
  // DB2_RELEASE (DB2_CURRENT | release_statement_1_1 | server_reference)
  public static boolean release_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement")) return false;
    // Returns early on anything but RELEASE. other_statement reaches this only after
    // release_savepoint_statement has failed.
    if (!nextTokenIs(b, DB2_RELEASE)) return false;
    boolean r;
    // Plain section typed at exit. With no target after RELEASE, false is returned and RELEASE is
    // restored.
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RELEASE);
    r = r && release_statement_1(b, l + 1);
    exit_section_(b, m, DB2_RELEASE_STATEMENT, r);
    return r;
  }

  // DB2_CURRENT | release_statement_1_1 | server_reference
  private static boolean release_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // CURRENT is tried first, then ALL [SQL], then a server name. Example: RELEASE ALL SQL.
    r = consumeToken(b, DB2_CURRENT);
    if (!r) r = release_statement_1_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [SQL]
  private static boolean release_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALL);
    // SQL is optional after ALL.
    r = r && release_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SQL]
  private static boolean release_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1_1_1")) return false;
    // The result is ignored.
    consumeToken(b, DB2_SQL);
    return true;
  }

  /* ********************************************************** */
  // RESIGNAL [sqlstate_or_condition [signal_information]]
  public static boolean resignal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement")) return false;
    // Returns early on anything but RESIGNAL.
    if (!nextTokenIs(b, DB2_RESIGNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_RESIGNAL_STATEMENT, null);
    r = consumeToken(b, DB2_RESIGNAL);
    // Pinned at RESIGNAL. The rest is optional, so bare RESIGNAL is complete and returns true.
    p = r;
    r = r && resignal_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [sqlstate_or_condition [signal_information]]
  private static boolean resignal_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1")) return false;
    // The result is ignored: the condition and its information are optional together.
    resignal_statement_1_0(b, l + 1);
    return true;
  }

  // sqlstate_or_condition [signal_information]
  private static boolean resignal_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The condition comes from Db2PlParsing.sqlstate_or_condition; signal information may follow
    // only after it.
    r = Db2PlParsing.sqlstate_or_condition(b, l + 1);
    r = r && resignal_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [signal_information]
  private static boolean resignal_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1_0_1")) return false;
    // The result is ignored.
    signal_information(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROLLBACK [WORK] [TO SAVEPOINT ID]
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    // Returns early on anything but ROLLBACK.
    if (!nextTokenIs(b, DB2_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, DB2_ROLLBACK);
    // Pinned at ROLLBACK. Both later parts are optional, so ROLLBACK, ROLLBACK WORK and ROLLBACK
    // WORK TO SAVEPOINT sp all parse.
    p = r;
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WORK]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    // The result is ignored, which makes WORK optional.
    consumeToken(b, DB2_WORK);
    return true;
  }

  // [TO SAVEPOINT ID]
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    // The result is ignored, which makes the savepoint part optional.
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT ID
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TO and SAVEPOINT must both be present; TO alone is rolled back.
    r = consumeTokens(b, 0, DB2_TO, DB2_SAVEPOINT);
    r = r && rollback_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ID
  private static boolean rollback_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_2")) return false;
    parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // variable
  static boolean rs_locator_variable(PsiBuilder b, int l) {
    // Variable reference used for result set locators. Called directly by
    // allocate_cursor_statement, and through rs_locator_variable_parser_ by
    // associate_locators_statement.
    return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  }

  /* ********************************************************** */
  // SAVEPOINT id [UNIQUE] ON ROLLBACK RETAIN CURSORS [ON ROLLBACK RETAIN LOCKS]
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    // Returns early on anything but SAVEPOINT.
    if (!nextTokenIs(b, DB2_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_SAVEPOINT);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    // Pinned after the savepoint name, so SAVEPOINT with no valid name rolls back.
    p = r;
    r = r && report_error_(b, savepoint_statement_2(b, l + 1));
    // ON ROLLBACK RETAIN CURSORS is required and matched as one run with pin -1. A miss is
    // reported, and parsing still goes on to the optional LOCKS clause. Example: SAVEPOINT s1
    // UNIQUE ON ROLLBACK RETAIN CURSORS ON ROLLBACK RETAIN LOCKS.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_CURSORS)) && r;
    r = p && savepoint_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean savepoint_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement_2")) return false;
    // The result is ignored, which makes UNIQUE optional.
    consumeToken(b, DB2_UNIQUE);
    return true;
  }

  // [ON ROLLBACK RETAIN LOCKS]
  private static boolean savepoint_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement_7")) return false;
    // All four words must be present; the result is ignored.
    parseTokens(b, 0, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_LOCKS);
    return true;
  }

  /* ********************************************************** */
  // INTO comma_list(assignment_target)
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    // Returns early on anything but INTO.
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, DB2_INTO);
    // Pinned at INTO. Being public and typed DB2_SELECT_INTO_CLAUSE, it is reused by
    // fetch_statement and values_into_statement. Example: INTO :a, :b.
    p = r;
    // comma_list here is Db2GeneratedParser.comma_list, reached through the static import.
    r = r && comma_list(b, l + 1, assignment_target_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_integrity_tail_0|set_integrity_tail_1|set_integrity_tail_2
  static boolean set_integrity_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three forms, told apart by what follows the table list; each alternative re-parses the list
    // after the previous one rolled back. Example: FOR t OFF matches the first form, FOR t
    // IMMEDIATE CHECKED the second, and FOR t ALL IMMEDIATE UNCHECKED the third.
    r = set_integrity_tail_0(b, l + 1);
    if (!r) r = set_integrity_tail_1(b, l + 1);
    if (!r) r = set_integrity_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(table_ref) set_integrity_tail_0_1
  private static boolean set_integrity_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Tables use table_ref_parser_. The list and the action share a section, so a miss restores
    // the table list.
    r = comma_list(b, l + 1, table_ref_parser_);
    r = r && set_integrity_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0_1_0|FULL ACCESS|PRUNE
  private static boolean set_integrity_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The OFF form is tried first, then FULL ACCESS, then PRUNE.
    r = set_integrity_tail_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    if (!r) r = consumeToken(b, DB2_PRUNE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFF access_mode_clause cascade_clause
  private static boolean set_integrity_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // After OFF, both the access mode and the cascade clause are optional, so OFF alone matches.
    r = consumeToken(b, DB2_OFF);
    r = r && access_mode_clause(b, l + 1);
    r = r && cascade_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(set_integrity_tail_1_0_0) IMMEDIATE CHECKED set_integrity_tail_1_3
  private static boolean set_integrity_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each list item is a table with optional checked options; then IMMEDIATE CHECKED and any
    // number of check options follow.
    r = comma_list(b, l + 1, set_integrity_tail_1_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_CHECKED);
    r = r && set_integrity_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref set_integrity_tail_1_0_0_1
  private static boolean set_integrity_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Checked options are optional, and set_integrity_tail_1_0_0_1 always returns true.
    r = r && set_integrity_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [table_checked_options]
  private static boolean set_integrity_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0_1")) return false;
    // The result is ignored.
    table_checked_options(b, l + 1);
    return true;
  }

  // check_option*
  private static boolean set_integrity_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_3")) return false;
    // The position is saved before the first option and refreshed after each one, so the
    // empty-element guard stops the loop if an option consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!check_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_integrity_tail_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma_list(set_integrity_tail_2_0_0) IMMEDIATE UNCHECKED
  private static boolean set_integrity_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each item needs a table and unchecked options, and IMMEDIATE UNCHECKED closes the form.
    r = comma_list(b, l + 1, set_integrity_tail_2_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_UNCHECKED);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref table_unchecked_options
  private static boolean set_integrity_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Unlike the checked form, the options result is required here: the item fails when
    // table_unchecked_options returns false.
    r = r && table_unchecked_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT ([PACKAGE] PATH|USER)|CURRENT_PATH|CURRENT_USER|SESSION_USER|SYSTEM_USER|USER|schema_ref|string
  static boolean set_package_path_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT [PACKAGE] PATH or CURRENT USER is tried first, then single tokens, then a schema
    // name, then a string. Example: SET CURRENT PACKAGE PATH = CURRENT PATH, 'S1'.
    r = set_package_path_item_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT set_package_path_item_0_1
  private static boolean set_package_path_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    // CURRENT must be followed by a path or user form; otherwise it is rolled back and the
    // single-token alternatives are tried.
    r = r && set_package_path_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0|USER
  private static boolean set_package_path_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // [PACKAGE] PATH is tried first, then USER.
    r = set_package_path_item_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0_0 PATH
  private static boolean set_package_path_item_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0_1_0_0(b, l + 1);
    // PATH is required after the optional PACKAGE.
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PACKAGE]
  private static boolean set_package_path_item_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0_0")) return false;
    // The result is ignored.
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  /* ********************************************************** */
  // SYSTEM PATH|USER|CURRENT [PACKAGE] PATH|CURRENT_PATH|schema_ref|string
  static boolean set_path_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SYSTEM PATH as a pair is tried first, then USER, CURRENT [PACKAGE] PATH, CURRENT_PATH, a
    // schema name and a string. Example: SET CURRENT PATH = SYSTEM PATH, USER, 'S1'.
    r = parseTokens(b, 0, DB2_SYSTEM, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = set_path_item_2(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT [PACKAGE] PATH
  private static boolean set_path_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT, optional PACKAGE, then required PATH. CURRENT USER is not an item here, unlike in
    // set_package_path_item.
    r = consumeToken(b, DB2_CURRENT);
    r = r && set_path_item_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PACKAGE]
  private static boolean set_path_item_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2_1")) return false;
    // The result is ignored.
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  /* ********************************************************** */
  // SET set_statement_1
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    // Returns early on anything but SET.
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_STATEMENT, null);
    r = consumeToken(b, DB2_SET);
    // Pinned at SET: from here the node is kept and true returned even when no form matches. This
    // is why other_statement stops at this rule for any SET input.
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser field for the table items of the IMMEDIATE CHECKED form.
   */
  static final Parser set_integrity_tail_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_1_0_0(b, l + 1);
    }
  };

  /**
   * Parser field for the table items of the IMMEDIATE UNCHECKED form.
   */
  static final Parser set_integrity_tail_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_2_0_0(b, l + 1);
    }
  };
  /**
   * Lambda form of a Parser: parses one table reference, one level deeper. Used for the table list
   * of the OFF/FULL ACCESS/PRUNE form.
   */
  static final Parser table_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  /**
   * Parser field for the assignment list of set_statement_1.
   */
  static final Parser set_variable_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_variable(b, l + 1);
    }
  };

  // standard_set | set_variable (COMMA set_variable)*
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    Marker m = enter_section_(b);
    // Keyword forms are tried first; only when none matches is the input read as a comma list of
    // assignments. Example: SET v1 = 1, v2 = 2 reaches comma_list.
    boolean r = standard_set(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, set_variable_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   *  set_assignment
   */
  static boolean set_variable(PsiBuilder b, int l) {
    // No guard or section of its own; returns Db2DmlParsing.set_assignment's result.
    return Db2DmlParsing.set_assignment(b, l + 1);
  }

  static boolean signal_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information")) return false;
    // Returns early unless the next token is SET or a left parenthesis.
    if (!nextTokenIs(b, "", DB2_LEFT_PAREN, DB2_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SET MESSAGE_TEXT = expression is tried first, then a parenthesised expression. Example: SET
    // MESSAGE_TEXT = 'bad', or ('bad').
    r = signal_information_0(b, l + 1);
    if (!r) r = signal_information_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET MESSAGE_TEXT eq value_expression
  private static boolean signal_information_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_0")) return false;
    Marker m = enter_section_(b);
    // eq_op here requires the equals sign.
    boolean r = consumeTokens(b, 0, DB2_SET, DB2_MESSAGE_TEXT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean signal_information_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * SIGNAL sqlstate_or_condition signal_information?
   */
  public static boolean signal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement")) return false;
    // Returns early on anything but SIGNAL.
    if (!nextTokenIs(b, DB2_SIGNAL)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SIGNAL_STATEMENT, null);
    r = consumeToken(b, DB2_SIGNAL);
    r = r && Db2PlParsing.sqlstate_or_condition(b, l + 1);
    // Pinned only after SIGNAL and the condition, so SIGNAL without a valid condition rolls back
    // and returns false.
    boolean p = r;
    // signal_statement_2 always succeeds, so once pinned the statement always returns true.
    r = r && signal_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // signal_information?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2")) return false;
    signal_information(b, l + 1);
    return true;
  }

  /**
   * Special registers
   *
   */
  static boolean special_register(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A register name not followed by a dot. special_register_1 fails when the next token is
    // DB2_DOT, and the section then rolls back the register too, leaving input such as USER.x for
    // the caller to parse another way.
    r = special_register_inner(b, l + 1);
    r = r && special_register_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not(dot)
  private static boolean special_register_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section rolls back whatever consumeToken took, so this check never consumes the
    // dot; it only inverts the match.
    r = !consumeToken(b, DB2_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NAN | INFINITY | SNAN | CLIENT (...) | CURRENT_DATE | CURRENT_LC_CTYPE | CURRENT_PATH
  // | CURRENT_SCHEMA | CURRENT_SERVER | CURRENT_TIME | CURRENT_TIMESTAMP current_timestamp_tail
  // | CURRENT_TIMEZONE | CURRENT_USER | SESSION_USER | USER | SYSTEM_USER
  // | SESSION TIME ZONE | ENCRYPTION PASSWORD | CURRENT (...)
  static boolean special_register_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives in order. The single-token CURRENT_* forms are separate tokens and come before
    // the multi-word CURRENT form at the end.
    r = consumeToken(b, DB2_NAN);
    if (!r) r = consumeToken(b, DB2_INFINITY);
    if (!r) r = consumeToken(b, DB2_SNAN);
    // CLIENT followed by its sub-name, pinned at CLIENT.
    if (!r) r = special_register_inner_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_DATE);
    if (!r) r = consumeToken(b, DB2_CURRENT_LC_CTYPE);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_CURRENT_SERVER);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIME);
    if (!r) r = special_register_inner_10(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIMEZONE);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    // SESSION TIME ZONE and ENCRYPTION PASSWORD go through parseTokens with pin 1.
    if (!r) r = parseTokens(b, 1, DB2_SESSION, DB2_TIME, DB2_ZONE);
    if (!r) r = parseTokens(b, 1, DB2_ENCRYPTION, DB2_PASSWORD);
    // Last alternative: CURRENT followed by a register name.
    if (!r) r = special_register_inner_18(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ACCTNG | APPLNAME | USERID | WRKSTNNAME)
  private static boolean special_register_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CLIENT);
    // Pinned at CLIENT, so CLIENT followed by a word other than ACCTNG, APPLNAME, USERID or
    // WRKSTNNAME still returns true, with an error reported.
    boolean p = r;
    r = r && special_register_inner_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ACCTNG | APPLNAME | USERID | WRKSTNNAME
  private static boolean special_register_inner_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACCTNG);
    if (!r) r = consumeToken(b, DB2_APPLNAME);
    if (!r) r = consumeToken(b, DB2_USERID);
    if (!r) r = consumeToken(b, DB2_WRKSTNNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_10")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_TIMESTAMP);
    boolean p = r;
    // CURRENT_TIMESTAMP is pinned, and its tail comes from Db2PlParsing.current_timestamp_tail. A
    // failing tail is reported rather than undoing the keyword.
    r = r && Db2PlParsing.current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT (...)
  private static boolean special_register_inner_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT);
    // Pinned at CURRENT: once CURRENT is consumed, this returns true even if the next word is not
    // a known register, so special_register_inner does not look for another match.
    boolean p = r;
    r = r && special_register_inner_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Register names that may follow CURRENT
  private static boolean special_register_inner_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered register names after CURRENT. Multi-word names use parseTokens with pin 1, and
    // groups with their own sub-choice are pinned helper methods. Example: CURRENT LOCK TIMEOUT,
    // CURRENT EXPLAIN MODE.
    r = special_register_inner_18_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CLIENT_ACCTNG);
    if (!r) r = consumeToken(b, DB2_CLIENT_APPLNAME);
    if (!r) r = consumeToken(b, DB2_CLIENT_CORR_TOKEN);
    if (!r) r = consumeToken(b, DB2_CLIENT_USERID);
    if (!r) r = consumeToken(b, DB2_CLIENT_WRKSTNNAME);
    if (!r) r = consumeToken(b, DB2_DATE);
    if (!r) r = parseTokens(b, 1, DB2_DEBUG, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    if (!r) r = parseTokens(b, 1, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    if (!r) r = parseTokens(b, 1, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_DEGREE);
    if (!r) r = special_register_inner_18_1_12(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_FEDERATED, DB2_ASYNCHRONY);
    if (!r) r = consumeToken(b, DB2_GET_ACCEL_ARCHIVE);
    if (!r) r = parseTokens(b, 1, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    if (!r) r = consumeToken(b, DB2_ISOLATION);
    if (!r) r = special_register_inner_18_1_17(b, l + 1);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    if (!r) r = parseTokens(b, 1, DB2_LOCK, DB2_TIMEOUT);
    if (!r) r = special_register_inner_18_1_20(b, l + 1);
    if (!r) r = consumeToken(b, DB2_MEMBER);
    if (!r) r = parseTokens(b, 1, DB2_MDC, DB2_ROLLOUT, DB2_MODE);
    if (!r) r = special_register_inner_18_1_23(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_PACKAGE, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PACKAGESET);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = special_register_inner_18_1_28(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_REFRESH, DB2_AGE);
    if (!r) r = parseTokens(b, 1, DB2_ROUTINE, DB2_VERSION);
    if (!r) r = consumeToken(b, DB2_RULES);
    if (!r) r = consumeToken(b, DB2_SCHEMA);
    if (!r) r = consumeToken(b, DB2_SERVER);
    if (!r) r = consumeToken(b, DB2_SQL_CCFLAGS);
    if (!r) r = consumeToken(b, DB2_SQLID);
    if (!r) r = special_register_inner_18_1_36(b, l + 1);
    if (!r) r = special_register_inner_18_1_37(b, l + 1);
    if (!r) r = consumeToken(b, DB2_TIMEZONE);
    if (!r) r = special_register_inner_18_1_39(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPLICATION (COMPATIBILITY | ENCODING SCHEME)
  private static boolean special_register_inner_18_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_APPLICATION);
    boolean p = r;
    // Pinned at APPLICATION, then COMPATIBILITY or ENCODING SCHEME; a bad word after APPLICATION
    // is reported, not retried.
    r = r && special_register_inner_18_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPATIBILITY | ENCODING SCHEME
  private static boolean special_register_inner_18_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPATIBILITY);
    // ENCODING SCHEME goes through parseTokens with pin 1.
    if (!r) r = parseTokens(b, 1, DB2_ENCODING, DB2_SCHEME);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPLAIN (MODE | SNAPSHOT)
  private static boolean special_register_inner_18_1_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at EXPLAIN, then MODE or SNAPSHOT.
    r = consumeToken(b, DB2_EXPLAIN);
    boolean p = r;
    r = r && special_register_inner_18_1_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MODE | SNAPSHOT
  private static boolean special_register_inner_18_1_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCALE (LC_MESSAGES | LC_TIME | LC_CTYPE)
  private static boolean special_register_inner_18_1_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned at LOCALE. All three locale categories are accepted here, LC_CTYPE included.
    r = consumeToken(b, DB2_LOCALE);
    boolean p = r;
    r = r && special_register_inner_18_1_17_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LC_MESSAGES | LC_TIME | LC_CTYPE
  private static boolean special_register_inner_18_1_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LC_MESSAGES);
    if (!r) r = consumeToken(b, DB2_LC_TIME);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAINTAINED TABLE? TYPES (...)
  private static boolean special_register_inner_18_1_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_MAINTAINED);
    boolean p = r;
    // TABLE is optional. Since this rule is pinned at MAINTAINED, a missing TYPES is reported and
    // the FOR OPTIMIZATION suffix is still attempted.
    r = r && report_error_(b, special_register_inner_18_1_20_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_TYPES)) && r;
    r = p && special_register_inner_18_1_20_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean special_register_inner_18_1_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_1")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  // [DB2_FOR DB2_OPTIMIZATION]
  private static boolean special_register_inner_18_1_20_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_20_3")) return false;
    // FOR OPTIMIZATION goes through parseTokens with pin 1; the result is ignored.
    SqlGeneratedParserUtil.parseTokens(builder,1, DB2_FOR ,DB2_OPTIMIZATION);
    return true;
  }

  // DB2_OPTIMIZATION special_register_inner_18_1_23_1
  private static boolean special_register_inner_18_1_23(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_23")) return false;
    // Frame section pinned at OPTIMIZATION, then PROFILE or HINT. Example: CURRENT OPTIMIZATION
    // PROFILE.
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_OPTIMIZATION);
    boolean pinned = result;
    result = result && special_register_inner_18_1_23_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_PROFILE | DB2_HINT
  private static boolean special_register_inner_18_1_23_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_23_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_PROFILE);
    if (!result) result = consumeToken(builder, DB2_HINT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_QUERY special_register_inner_18_1_28_1
  private static boolean special_register_inner_18_1_28(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_28")) return false;
    // Pinned at QUERY, then OPTIMIZATION or ACCELERATION.
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_QUERY);
    boolean pinned = result;
    result = result && special_register_inner_18_1_28_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_OPTIMIZATION | DB2_ACCELERATION
  private static boolean special_register_inner_18_1_28_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_28_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_OPTIMIZATION);
    if (!result) result = consumeToken(builder, DB2_ACCELERATION);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_TEMPORAL special_register_inner_18_1_36_1
  private static boolean special_register_inner_18_1_36(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_36")) return false;
    // Pinned at TEMPORAL, then SYSTEM_TIME or BUSINESS_TIME.
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TEMPORAL);
    boolean pinned = result;
    result = result && special_register_inner_18_1_36_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_SYSTEM_TIME | DB2_BUSINESS_TIME
  private static boolean special_register_inner_18_1_36_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_36_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_SYSTEM_TIME);
    if (!result) result = consumeToken(builder, DB2_BUSINESS_TIME);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_18_1_37(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_37")) return false;
    // Pinned at TIMESTAMP; what may follow is decided by Db2PlParsing.current_timestamp_tail, and
    // its failure is reported rather than undoing TIMESTAMP.
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TIMESTAMP);
    boolean pinned = result;
    result = result && Db2PlParsing.current_timestamp_tail(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_TIME [DB2_ZONE]
  private static boolean special_register_inner_18_1_39(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_39")) return false;
    // Pinned at TIME. ZONE is optional, so CURRENT TIME and CURRENT TIME ZONE both match.
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TIME);
    boolean pinned = result;
    result = result && special_register_inner_18_1_39_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [DB2_ZONE]
  private static boolean special_register_inner_18_1_39_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_39_1")) return false;
    // The result is ignored.
    consumeToken(builder, DB2_ZONE);
    return true;
  }

  // standard_set_0 | standard_set_1 | standard_set_2 | standard_set_current_tail
  // | standard_set_4 .. standard_set_11
  static boolean standard_set(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives without CURRENT come first. standard_set_current_tail appears here and again
    // after CURRENT in standard_set_2_1, so SET ISOLATION = UR and SET CURRENT ISOLATION = UR both
    // parse. If no keyword form matches, set_statement_1 tries assignments.
    boolean result = standard_set_0(builder, level+1);
    if (!result) result = standard_set_1(builder, level+1);
    if (!result) result = standard_set_2(builder, level+1);
    if (!result) result = standard_set_current_tail(builder, level+1);
    if (!result) result = standard_set_4(builder, level+1);
    if (!result) result = standard_set_5(builder, level+1);
    if (!result) result = standard_set_6(builder, level+1);
    if (!result) result = standard_set_7(builder, level+1);
    if (!result) result = standard_set_8(builder, level+1);
    if (!result) result = standard_set_9(builder, level+1);
    if (!result) result = standard_set_10(builder, level+1);
    if (!result) result = standard_set_11(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_COMPILATION DB2_ENVIRONMENT eq_opt SQL_VARIABLE_REFERENCE
  private static boolean standard_set_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    // COMPILATION ENVIRONMENT is matched by consumeTokens with pin 0, followed by an optional
    // equals sign.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_COMPILATION, DB2_ENVIRONMENT);
    result = result && eq_opt(builder, level + 1);
    // Pinned after eq_opt. Since eq_opt always succeeds, the pin takes effect once the two
    // keywords match, and a missing variable is reported. Example: SET COMPILATION ENVIRONMENT =
    // :env.
    boolean pinned = result;
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_CONNECTION DB2_SERVER_REFERENCE
  private static boolean standard_set_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_CONNECTION);
    // CONNECTION followed by a server name; plain section, nothing pinned. Example: SET CONNECTION
    // s.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level+1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_CURRENT standard_set_2_1
  private static boolean standard_set_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2")) return false;
    Marker marker = enter_section_(builder);
    // CURRENT followed by a register-specific form. This is a plain section, so when no form
    // follows, CURRENT is restored and standard_set tries its later alternatives.
    boolean result = consumeToken(builder, DB2_CURRENT);
    result = result && standard_set_2_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_0 .. standard_set_2_1_14 | standard_set_current_tail
  private static boolean standard_set_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1")) return false;
    Marker marker = enter_section_(builder);
    // Specific CURRENT registers in order, with the shared standard_set_current_tail last.
    boolean result = standard_set_2_1_0(builder, level+1);
    if (!result) result = standard_set_2_1_1(builder, level+1);
    if (!result) result = standard_set_2_1_2(builder, level+1);
    if (!result) result = standard_set_2_1_3(builder, level+1);
    if (!result) result = standard_set_2_1_4(builder, level+1);
    if (!result) result = standard_set_2_1_5(builder, level+1);
    if (!result) result = standard_set_2_1_6(builder, level+1);
    if (!result) result = standard_set_2_1_7(builder, level+1);
    if (!result) result = standard_set_2_1_8(builder, level+1);
    if (!result) result = standard_set_2_1_9(builder, level+1);
    if (!result) result = standard_set_2_1_10(builder, level+1);
    if (!result) result = standard_set_2_1_11(builder, level+1);
    if (!result) result = standard_set_2_1_12(builder, level+1);
    if (!result) result = standard_set_2_1_13(builder, level+1);
    if (!result) result = standard_set_2_1_14(builder, level+1);
    if (!result) result = standard_set_current_tail(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_DECFLOAT DB2_ROUNDING DB2_MODE eq_opt standard_set_2_1_0_4
  private static boolean standard_set_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    // DECFLOAT ROUNDING MODE with an optional equals sign, then pinned before the value.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    // Example: SET CURRENT DECFLOAT ROUNDING MODE = ROUND_HALF_UP.
    result = result && standard_set_2_1_0_4(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_ROUND_CEILING | DB2_ROUND_DOWN | DB2_ROUND_FLOOR | DB2_ROUND_HALF_EVEN
  // | DB2_ROUND_HALF_UP | STRING
  private static boolean standard_set_2_1_0_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_0_4")) return false;
    Marker marker = enter_section_(builder);
    // Named rounding modes are tried first, a string literal last.
    boolean result = consumeToken(builder, DB2_ROUND_CEILING);
    if (!result) result = consumeToken(builder, DB2_ROUND_DOWN);
    if (!result) result = consumeToken(builder, DB2_ROUND_FLOOR);
    if (!result) result = consumeToken(builder, DB2_ROUND_HALF_EVEN);
    if (!result) result = consumeToken(builder, DB2_ROUND_HALF_UP);
    if (!result) result = SqlGeneratedParserUtil.parseString(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_DEGREE eq_opt STRING
  private static boolean standard_set_2_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_DEGREE);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    // Pinned before the string, so DEGREE with a non-string value returns true with an error.
    // Example: SET CURRENT DEGREE = 'ANY'.
    result = result && SqlGeneratedParserUtil.parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_EXPLAIN standard_set_2_1_2_1
  private static boolean standard_set_2_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_EXPLAIN);
    // EXPLAIN must be followed by MODE or SNAPSHOT; otherwise EXPLAIN is restored.
    result = result && standard_set_2_1_2_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_2_1_0 | standard_set_2_1_2_1_1
  private static boolean standard_set_2_1_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1")) return false;
    Marker marker = enter_section_(builder);
    // The MODE form is tried first, then SNAPSHOT.
    boolean result = standard_set_2_1_2_1_0(builder, level+1);
    if (!result) result = standard_set_2_1_2_1_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_MODE eq_opt standard_set_2_1_2_1_0_2
  private static boolean standard_set_2_1_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_MODE);
    result = result && eq_opt(builder, level + 1);
    // Pinned after MODE and the optional equals sign.
    boolean pinned = result;
    result = result && standard_set_2_1_2_1_0_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | standard_set_2_1_2_1_0_2_4
  // | SQL_VARIABLE_REFERENCE
  private static boolean standard_set_2_1_2_1_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2")) return false;
    Marker marker = enter_section_(builder);
    // Fixed values are tried first, then the RECOMMEND/EVALUATE pairs, then a host variable.
    // Example: SET CURRENT EXPLAIN MODE = EVALUATE INDEXES.
    boolean result = consumeToken(builder, DB2_NO);
    if (!result) result = consumeToken(builder, DB2_YES);
    if (!result) result = consumeToken(builder, DB2_EXPLAIN);
    if (!result) result = consumeToken(builder, DB2_REOPT);
    if (!result) result = standard_set_2_1_2_1_0_2_4(builder, level+1);
    if (!result) result = SqlGeneratedParserUtil.parseReference(builder, level+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_2_1_0_2_4_0 standard_set_2_1_2_1_0_2_4_1
  private static boolean standard_set_2_1_2_1_0_2_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4")) return false;
    Marker marker = enter_section_(builder);
    // Two-word value: RECOMMEND or EVALUATE followed by INDEXES or PARTITIONINGS, four
    // combinations in all. A first word without a second rolls back.
    boolean result = standard_set_2_1_2_1_0_2_4_0(builder, level+1);
    result = result && standard_set_2_1_2_1_0_2_4_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_RECOMMEND | DB2_EVALUATE
  private static boolean standard_set_2_1_2_1_0_2_4_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_RECOMMEND);
    if (!result) result = consumeToken(builder, DB2_EVALUATE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_INDEXES | DB2_PARTITIONINGS
  private static boolean standard_set_2_1_2_1_0_2_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_INDEXES);
    if (!result) result = consumeToken(builder, DB2_PARTITIONINGS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_SNAPSHOT eq_opt standard_set_2_1_2_1_1_2
  private static boolean standard_set_2_1_2_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_SNAPSHOT);
    result = result && eq_opt(builder, level + 1);
    // Pinned after SNAPSHOT and the optional equals sign. The values exclude the
    // RECOMMEND/EVALUATE forms that MODE allows.
    boolean pinned = result;
    result = result && standard_set_2_1_2_1_1_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | SQL_VARIABLE_REFERENCE
  private static boolean standard_set_2_1_2_1_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_1_2")) return false;
    Marker marker = enter_section_(builder);
    // Same fixed values and host variable as the MODE form, without the two-word values.
    boolean result = consumeToken(builder, DB2_NO);
    if (!result) result = consumeToken(builder, DB2_YES);
    if (!result) result = consumeToken(builder, DB2_EXPLAIN);
    if (!result) result = consumeToken(builder, DB2_REOPT);
    if (!result) result = SqlGeneratedParserUtil.parseReference(builder, level+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_FEDERATED DB2_ASYNCHRONY eq_opt standard_set_2_1_3_3
  private static boolean standard_set_2_1_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_3")) return false;
    Marker marker = enter_section_(builder, level, 0);
    // FEDERATED ASYNCHRONY with an optional equals sign, pinned before the value.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_FEDERATED, DB2_ASYNCHRONY);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    result = result && standard_set_2_1_3_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_ANY | NUMBER
  private static boolean standard_set_2_1_3_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_3_3")) return false;
    Marker marker = enter_section_(builder);
    // ANY is tried before a number. Example: SET CURRENT FEDERATED ASYNCHRONY = 4.
    boolean result = consumeToken(builder, DB2_ANY);
    if (!result) result = SqlGeneratedParserUtil.parseNumber(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt STRING
  private static boolean standard_set_2_1_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_4")) return false;
    Marker marker = enter_section_(builder, level, 0);
    // Three keywords and an optional equals sign, then pinned before the string.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    result = result && SqlGeneratedParserUtil.parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }
  // maintained_table_types_value as a comma_list item
  static final GeneratedParserUtilBase.Parser maintained_table_types_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.maintained_table_types_value(b, l + 1);
    }
  };

  // set_package_path_item as a comma_list item
  static final GeneratedParserUtilBase.Parser set_package_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.set_package_path_item(b, l + 1);
    }
  };

  // set_path_item as a comma_list item
  static final GeneratedParserUtilBase.Parser set_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.set_path_item(b, l + 1);
    }
  };

  // LOCALE (LC_MESSAGES | LC_TIME) eq_opt string
  private static boolean standard_set_2_1_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // LOCALE and the category, an optional equals sign, then pinned before the string. LC_CTYPE is
    // not settable here, although the special-register rule accepts it after LOCALE.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCALE);
    r = r && standard_set_2_1_5_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LC_MESSAGES | LC_TIME
  private static boolean standard_set_2_1_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_5_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Only LC_MESSAGES or LC_TIME is accepted.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_MESSAGES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAINTAINED [TABLE] TYPES [FOR OPTIMIZATION] eq_opt (ALL | NONE | maintained types list | variable)
  private static boolean standard_set_2_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned after the whole header, including optional TABLE, FOR OPTIMIZATION and the equals
    // sign. Example: SET CURRENT MAINTAINED TABLE TYPES FOR OPTIMIZATION = SYSTEM, USER.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAINTAINED);
    r = r && standard_set_2_1_6_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPES);
    r = r && standard_set_2_1_6_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && standard_set_2_1_6_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TABLE]
  private static boolean standard_set_2_1_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_1")) return false;
    // The result is ignored, which makes TABLE optional.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return true;
  }

  // [FOR OPTIMIZATION]
  private static boolean standard_set_2_1_6_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_3")) return false;
    SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_FOR, Db2Types.DB2_OPTIMIZATION);
    return true;
  }

  // ALL | NONE | comma_list(maintained_table_types_value) | variable reference
  private static boolean standard_set_2_1_6_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL and NONE are tried before the list, then a host variable.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    // Each list item is parsed by maintained_table_types_value_parser_.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, maintained_table_types_value_parser_);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MDC ROLLOUT MODE (NONE | immediate_deferred | variable reference)
  private static boolean standard_set_2_1_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MDC ROLLOUT MODE takes no equals sign and no pin: the value follows MODE directly, and a
    // missing value rolls back the whole alternative. Example: SET CURRENT MDC ROLLOUT MODE NONE.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_MDC, Db2Types.DB2_ROLLOUT, Db2Types.DB2_MODE);
    r = r && standard_set_2_1_7_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NONE | immediate_deferred | variable reference
  private static boolean standard_set_2_1_7_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_7_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    // NONE is tried first, then immediate_deferred from Db2DdlParsing, then a host variable.
    if (!r) r = Db2DdlParsing.immediate_deferred(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZATION PROFILE eq_opt (string | optimization_profile_name)
  private static boolean standard_set_2_1_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_OPTIMIZATION, Db2Types.DB2_PROFILE);
    r = r && eq_opt(b, l + 1);
    // Pinned after OPTIMIZATION PROFILE and the optional equals sign.
    p = r;
    r = r && standard_set_2_1_8_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | optimization_profile_name
  private static boolean standard_set_2_1_8_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_8_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A string literal is tried first, then a profile name from Db2Ddl2Parsing.
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.optimization_profile_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE PATH eq_opt comma_list(set_package_path_item)
  private static boolean standard_set_2_1_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_9")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_PACKAGE, Db2Types.DB2_PATH);
    r = r && eq_opt(b, l + 1);
    // Pinned after PACKAGE PATH and the optional equals sign; the items are parsed by
    // set_package_path_item_parser_.
    p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_package_path_item_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PACKAGESET eq_opt string
  private static boolean standard_set_2_1_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PACKAGESET);
    r = r && eq_opt(b, l + 1);
    // Pinned after PACKAGESET and the optional equals sign. Example: SET CURRENT PACKAGESET =
    // 'coll1'.
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY OPTIMIZATION eq_opt number
  private static boolean standard_set_2_1_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_11")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    r = r && eq_opt(b, l + 1);
    // Example: SET CURRENT QUERY OPTIMIZATION = 5.
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REFRESH AGE eq_opt (ANY | number)
  private static boolean standard_set_2_1_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_12")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_REFRESH, Db2Types.DB2_AGE);
    r = r && eq_opt(b, l + 1);
    p = r;
    // Example: SET CURRENT REFRESH AGE ANY, written without an equals sign.
    r = r && standard_set_2_1_12_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY | number
  private static boolean standard_set_2_1_12_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_12_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ANY);
    // ANY is tried before a number.
    if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_CCFLAGS eq_opt string
  private static boolean standard_set_2_1_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_13")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL_CCFLAGS);
    r = r && eq_opt(b, l + 1);
    p = r;
    // Pinned after SQL_CCFLAGS and the optional equals sign.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEMPORAL (SYSTEM_TIME | BUSINESS_TIME) eq_opt value_expression
  private static boolean standard_set_2_1_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_14")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TEMPORAL);
    // TEMPORAL and the period kind, an optional equals sign, then pinned before a value
    // expression. Example: SET CURRENT TEMPORAL SYSTEM_TIME = :ts.
    r = r && standard_set_2_1_14_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM_TIME | BUSINESS_TIME
  private static boolean standard_set_2_1_14_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_14_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // SYSTEM_TIME or BUSINESS_TIME.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUSINESS_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPTION PASSWORD eq_opt string_id
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Used without CURRENT: ENCRYPTION PASSWORD, an optional equals sign, then pinned before a
    // string or identifier. Example: SET ENCRYPTION PASSWORD = :pw.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_ENCRYPTION, Db2Types.DB2_PASSWORD);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && string_id(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT MONITOR event_monitor_ref STATE eq_opt number
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EVENT, Db2Types.DB2_MONITOR);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_STATE);
    r = r && eq_opt(b, l + 1);
    // The pin comes late, after the monitor name, STATE and the optional equals sign, so an error
    // before that point restores the input. Example: SET EVENT MONITOR m STATE = 1.
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGRITY FOR set_integrity_tail
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // INTEGRITY FOR is matched by consumeTokens with pin 2, and p takes its result. Example: SET
    // INTEGRITY FOR t IMMEDIATE CHECKED.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_INTEGRITY, Db2Types.DB2_FOR);
    p = r;
    r = r && set_integrity_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSTHRU (RESET | server reference)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // PASSTHRU followed by RESET or a server name; plain section.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PASSTHRU);
    r = r && standard_set_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESET | server reference
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_7_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESET);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_PATH eq_opt comma_list(set_path_item)
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // CURRENT_PATH as one token, an optional equals sign, then pinned before the list of path
    // items. Example: SET CURRENT_PATH = SYSTEM PATH, 'S1'.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT_PATH);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_path_item_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE eq_opt role reference
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned after ROLE and the optional equals sign. Example: SET ROLE = r.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER OPTION server_option_name TO string FOR SERVER server reference
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // SERVER OPTION, the option name, then TO. Pinned after TO, so the string, FOR SERVER and the
    // server name are each reported when missing. Example: SET SERVER OPTION opt TO 'v' FOR SERVER
    // s.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SERVER, Db2Types.DB2_OPTION);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TO);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1));
    // FOR SERVER is matched as a run with pin -1.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_FOR, Db2Types.DB2_SERVER)) && r;
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SESSION AUTHORIZATION | SESSION_USER) eq_opt (USER | CURRENT_USER | SYSTEM_USER | user reference | string) [ALLOW ADMINISTRATION]
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // SESSION AUTHORIZATION or SESSION_USER, an optional equals sign, then pinned before the
    // value.
    r = standard_set_11_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, standard_set_11_2(b, l + 1));
    // ALLOW ADMINISTRATION is optional and always succeeds. Example: SET SESSION AUTHORIZATION = u
    // ALLOW ADMINISTRATION.
    r = p && standard_set_11_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SESSION AUTHORIZATION | SESSION_USER
  private static boolean standard_set_11_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The two-word form is checked with parseTokens before the single SESSION_USER token.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SESSION, Db2Types.DB2_AUTHORIZATION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SESSION_USER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USER | CURRENT_USER | SYSTEM_USER | user reference | string
  private static boolean standard_set_11_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Keyword values are tried first, then a user reference, then a string literal.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_USER);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ALLOW ADMINISTRATION]
  private static boolean standard_set_11_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_3")) return false;
    // The result is ignored.
    SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_ALLOW, Db2Types.DB2_ADMINISTRATION);
    return true;
  }
  /*
   * standard_set_current_tail ::=
   *                          DEFAULT TRANSFORM GROUP eq_opt transform_reference
   *                        | ISOLATION eq_opt (UR | CS | RR | RS | RESET)
   *                        | LOCK TIMEOUT eq_opt (WAIT [NUMBER] | NOT WAIT | NULL | NUMBER)
   *                        | SCHEMA eq_opt (USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string)
   *                        | PATH eq_opt comma_list<set_path_item>
   */
  static boolean standard_set_current_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reached both directly from standard_set and after CURRENT from standard_set_2_1. Each form
    // pins after its keywords and the optional equals sign.
    r = standard_set_current_tail_0(b, l + 1);
    if (!r) r = standard_set_current_tail_1(b, l + 1);
    if (!r) r = standard_set_current_tail_2(b, l + 1);
    if (!r) r = standard_set_current_tail_3(b, l + 1);
    if (!r) r = standard_set_current_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT TRANSFORM GROUP eq_opt transform_reference
  private static boolean standard_set_current_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    r = r && eq_opt(b, l + 1);
    // Example: SET CURRENT DEFAULT TRANSFORM GROUP = g.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, DB2_TRANSFORM_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ISOLATION eq_opt isolation_level
  private static boolean standard_set_current_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_ISOLATION);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    // Example: SET CURRENT ISOLATION = CS, or SET ISOLATION RESET.
    r = r && standard_set_current_tail_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UR | CS | RR | RS | RESET
  private static boolean standard_set_current_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Five single-token levels.
    r = consumeToken(b, DB2_UR);
    if (!r) r = consumeToken(b, DB2_CS);
    if (!r) r = consumeToken(b, DB2_RR);
    if (!r) r = consumeToken(b, DB2_RS);
    if (!r) r = consumeToken(b, DB2_RESET);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK TIMEOUT eq_opt (WAIT NUMBER? | NOT WAIT | NULL | NUMBER)
  private static boolean standard_set_current_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 0, DB2_LOCK, DB2_TIMEOUT);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    // Example: SET CURRENT LOCK TIMEOUT = WAIT 30, or SET CURRENT LOCK TIMEOUT NOT WAIT.
    r = r && standard_set_current_tail_2_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WAIT NUMBER? | NOT WAIT | NULL | NUMBER
  private static boolean standard_set_current_tail_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WAIT with an optional number is tried first, then NOT WAIT, NULL, and a bare number.
    r = standard_set_current_tail_2_3_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_WAIT);
    if (!r) r = consumeToken(b, DB2_NULL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WAIT NUMBER?
  private static boolean standard_set_current_tail_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WAIT);
    // The number is optional, so WAIT alone matches.
    r = r && standard_set_current_tail_2_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER?
  private static boolean standard_set_current_tail_2_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_2_3_0_1")) return false;
    // The result is ignored.
    parseNumber(b, l + 1);
    return true;
  }

  // SCHEMA eq_opt (USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string), converted to a USE statement
  private static boolean standard_set_current_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_SCHEMA);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    // Values are tried in order: USER, SESSION_USER, SYSTEM_USER, CURRENT_USER, a schema name,
    // then a string. Example: SET SCHEMA = s1.
    r = r && report_error_(b, standard_set_current_tail_3_2(b, l + 1));
    // pinned is on the left, so convertToUseStatement runs after the value whether or not the
    // value parsed.
    r = p && convertToUseStatement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER | SESSION_USER | SYSTEM_USER | CURRENT_USER | schema_reference | string
  private static boolean standard_set_current_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PATH eq_opt comma_list<set_path_item>
  private static boolean standard_set_current_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_current_tail_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_PATH);
    r = r && eq_opt(b, l + 1);
    p = r; // pin = 2
    // Items are parsed by set_path_item_parser_. Example: SET CURRENT PATH = SYSTEM PATH, USER.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_path_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * statement_information ::=
   *                          identifier EQ (DB2_RETURN_STATUS | DB2_SQL_NESTING_LEVEL | ROW_COUNT)
   */
  static boolean statement_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier, an equals sign and one of three tokens; every part is required, and the item
    // rolls back otherwise. Example: v = ROW_COUNT.
    r = consumeIdentifier(b, l + 1);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && statement_information_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_RETURN_STATUS | DB2_SQL_NESTING_LEVEL | ROW_COUNT
  private static boolean statement_information_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_information_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three distinct tokens tried in turn.
    r = consumeToken(b, DB2_DB2_RETURN_STATUS);
    if (!r) r = consumeToken(b, DB2_DB2_SQL_NESTING_LEVEL);
    if (!r) r = consumeToken(b, DB2_ROW_COUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * string_id ::=
   *                          string
   *                        | identifier
   */
  static boolean string_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "string_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before a bare identifier. Used for passwords in
    // authorization_clause and standard_set_4.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * table_checked_option ::=
   *                          online_options
   *                        | GENERATE IDENTITY
   *                        | query_optimization_option
   */
  static boolean table_checked_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_checked_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // online_options is tried first, then GENERATE IDENTITY, then query_optimization_option; the
    // two-word form goes through parseTokens.
    r = online_options(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_GENERATE, DB2_IDENTITY);
    if (!r) r = query_optimization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * table_checked_options ::=
   *                          comma_list_weak<table_checked_option>
   */
  static boolean table_checked_options(PsiBuilder b, int l) {
    // No guard of its own; delegates to comma_list_weak with table_checked_option_parser_.
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_checked_option_parser_);
  }

  /*
   * table_unchecked_options ::=
   *                          comma_list_weak<table_unchecked_options_0_0>
   */
  static boolean table_unchecked_options(PsiBuilder b, int l) {
    // No guard of its own; delegates to comma_list_weak with table_unchecked_options_0_0_parser_.
    return Db2GeneratedParser.comma_list_weak(b, l + 1, table_unchecked_options_0_0_parser_);
  }

  // integrity_options (FULL ACCESS)?
  private static boolean table_unchecked_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // integrity_options is required and FULL ACCESS is optional. Example: ALL FULL ACCESS.
    r = integrity_options(b, l + 1);
    r = r && table_unchecked_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FULL ACCESS)?
  private static boolean table_unchecked_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_unchecked_options_0_0_1")) return false;
    // The result is ignored.
    parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    return true;
  }

  /*
   * to_descendent_types ::=
   *                          [TO (ALL TABLES | comma_list<descendent_table_type>)]
   */
  static boolean to_descendent_types(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types")) return false;
    // The result is ignored, which makes the TO part optional.
    to_descendent_types_0(b, l + 1);
    return true;
  }

  private static boolean to_descendent_types_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO and its target share a section, so TO without a target is rolled back.
    r = consumeToken(b, DB2_TO);
    r = r && to_descendent_types_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL TABLES | comma_list<descendent_table_type>
  private static boolean to_descendent_types_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "to_descendent_types_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL TABLES is tried before the table-type list. Example: TO MATERIALIZED QUERY TABLES,
    // STAGING TABLES.
    r = parseTokens(b, 0, DB2_ALL, DB2_TABLES);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, descendent_table_type_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * transfer_ownership_statement ::=
   *                          TRANSFER OWNERSHIP OF objects TO new_owner PRESERVE PRIVILEGES
   */
  public static boolean transfer_ownership_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_ownership_statement")) return false;
    // Returns early on anything but TRANSFER.
    if (!nextTokenIs(b, DB2_TRANSFER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_TRANSFER_OWNERSHIP_STATEMENT, null);
    // TRANSFER OWNERSHIP OF is matched by consumeTokens with pin 2, and p takes the result. The
    // objects, TO, the new owner and PRESERVE PRIVILEGES are then each attempted and reported when
    // missing. Example: TRANSFER OWNERSHIP OF TABLE t TO USER u PRESERVE PRIVILEGES.
    r = consumeTokens(b, 2, DB2_TRANSFER, DB2_OWNERSHIP, DB2_OF);
    p = r; // pin = 2
    r = r && report_error_(b, objects(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_TO)) && r;
    r = p && report_error_(b, new_owner(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_PRESERVE, DB2_PRIVILEGES)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * values_into_statement ::=
   *                          VALUES list_of<value_expression> select_into_clause
   *                        | VALUES value_expression select_into_clause
   */
  public static boolean values_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement")) return false;
    // Returns early on anything but VALUES.
    if (!nextTokenIs(b, DB2_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_VALUES_INTO_STATEMENT, null);
    r = consumeToken(b, DB2_VALUES);
    r = r && values_into_statement_1(b, l + 1);
    // Pinned after the value part. VALUES followed by no value rolls back, while VALUES 1 without
    // INTO gives a node with an error.
    p = r; // pin = 2
    r = r && select_into_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // list_of<value_expression> | value_expression
  private static boolean values_into_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_into_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // p_list is tried first, then a single expression.
    r = Db2GeneratedParser.p_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Declared after the rules that use them. As static finals they are assigned during class
   * initialisation, before any rule of this class can run, so their position in the file has no
   * effect.
   */
  static final Parser descendent_table_type_parser_ = (b, l) -> descendent_table_type(b, l + 1);
  /**
   * Parser field for the items of table_checked_options.
   */
  static final Parser table_checked_option_parser_ = (b, l) -> table_checked_option(b, l + 1);
  static final Parser table_unchecked_options_0_0_parser_ = (b, l) -> table_unchecked_options_0_0(b, l + 1);

}
