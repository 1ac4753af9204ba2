package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar-Kit-style recursive-descent rules for miscellaneous DB2 statements; every rule takes the
 * builder and a nesting level, returns whether it matched, and on failure rolls back through its
 * section marker so callers can try the next alternative.
 */
public class Db2OtherParsing {
  static final GeneratedParserUtilBase.Parser rs_locator_variable_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rs_locator_variable(b, l + 1);
    }
  };
  /**
   * The access mode part is optional, so this rule always returns true, even at end of input.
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
    r = consumeToken(b, DB2_NO);
    // NO is tried before READ; both are single tokens so order does not change what matches.
    if (!r) r = consumeToken(b, DB2_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALLOCATE cursor DB2_CURSOR DB2_FOR DB2_RESULT DB2_SET rs_locator_variable
  public static boolean allocate_cursor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "allocate_cursor_statement")) return false;
    if (!nextTokenIs(b, DB2_ALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALLOCATE_CURSOR_STATEMENT, null);
    r = consumeToken(b, DB2_ALLOCATE);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    // The pin is taken only after the cursor reference: "ALLOCATE" alone followed by something
    // else fails cleanly and rolls back instead of producing an error node.
    p = r; // pin = 2
    // Passing -1 as the pin to consumeTokens means no partial match counts; report_error_ records
    // a missing keyword but the parse continues to the locator.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_CURSOR, DB2_FOR, DB2_RESULT, DB2_SET));
    // Evaluation order matters: rs_locator_variable runs before "&& r", so once pinned it is still
    // attempted even if the CURSOR FOR RESULT SET keywords were missing, letting the tree keep the
    // locator after an error.
    r = p && rs_locator_variable(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned tells the caller the statement was recognized even with errors,
    // so no other statement rule is tried and the partial DB2_ALLOCATE_CURSOR_STATEMENT node is
    // kept.
    return r || p;
  }

  /* ********************************************************** */
  // SQL_VARIABLE_REFERENCE
  static boolean assignment_target(PsiBuilder b, int l) {
    // No recursion guard here; the depth is passed on to parseReference as l + 1.
    return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  }

  /* ********************************************************** */
  // DB2_ASSOCIATE (RESULT DB2_SET)? (LOCATOR | LOCATORS) <<p_list rs_locator_variable>> DB2_WITH DB2_PROCEDURE SQL_PROCEDURE_REFERENCE
  public static boolean associate_locators_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "associate_locators_statement")) return false;
    if (!nextTokenIs(b, DB2_ASSOCIATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ASSOCIATE_LOCATORS_STATEMENT, null);
    r = consumeToken(b, DB2_ASSOCIATE);
    r = r && associate_locators_statement_1(b, l + 1);
    // Pinned after the optional RESULT SET part, which always succeeds, so in practice the rule
    // commits as soon as DB2_ASSOCIATE is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, associate_locators_statement_2(b, l + 1));
    // Each later step is guarded by p, not r, so every remaining part is still tried after an
    // earlier error; report_error_ flags the gap without stopping the chain.
    r = p && report_error_(b, Db2GeneratedParser.p_list(b, l + 1, rs_locator_variable_parser_)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, DB2_WITH, DB2_PROCEDURE)) && r;
    r = p && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RESULT DB2_SET)?
  private static boolean associate_locators_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "associate_locators_statement_1")) return false;
    // Pin 0 lets RESULT alone be consumed even if SET does not follow; the result is ignored
    // because the whole group is optional.
    parseTokens(b, 0, DB2_RESULT, DB2_SET);
    return true;
  }

  // LOCATOR | LOCATORS
  private static boolean associate_locators_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "associate_locators_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    if (!nextTokenIs(b, DB2_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_AUDIT_STATEMENT, null);
    r = consumeToken(b, DB2_AUDIT);
    r = r && audit_statement_1(b, l + 1);
    // Pin after the first audited object: AUDIT followed by no recognized object type fails
    // without an error node, while AUDIT DATABASE with a bad tail is kept as an audit statement.
    p = r; // pin = 2
    r = r && report_error_(b, audit_statement_2(b, l + 1));
    // The policy clause is mandatory; without USING, REPLACE or REMOVE POLICY the statement is
    // still returned as pinned but with r false, so an error is reported.
    r = p && audit_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  // | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM)
  private static boolean audit_statement_1(PsiBuilder b, int l) {
    // Alternatives are tried in order and each failed one restores the position through its own
    // marker, so a partly matched TABLE or TRUSTED CONTEXT prefix does not leak into the next
    // alternative.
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
    // Pin 0 allows TRUSTED to be consumed without CONTEXT; the enclosing section then rolls back
    // because r is false.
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
    if (!recursion_guard_(b, l, "audit_statement_2")) return false;
    // c remembers the position before each iteration so the empty-element guard can stop the loop
    // if an element matched without consuming input, which would otherwise loop forever.
    int c = current_position_(b);
    while (true) {
      if (!audit_statement_2_0(b, l + 1)) break;
      // The guard reports an error and breaks when the position did not move since c.
      if (!empty_element_parsed_guard_(b, "audit_statement_2", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions are valid, so this always returns true; a dangling comma without an object
    // rolls back in audit_statement_2_0 and is left for the policy clause to reject.
    return true;
  }

  // DB2_COMMA ( (DB2_DATABASE | (DB2_TABLE SQL_TABLE_REFERENCE) | (DB2_TRUSTED DB2_CONTEXT DB2_CONTEXT_REFERENCE)
  // | ((DB2_USER | DB2_GROUP | DB2_ROLE) SQL_USER_REFERENCE) | (DB2_ACCESSCTRL | DB2_DATAACCESS | DB2_DBADM | DB2_SECADM
  // | DB2_SQLADM | DB2_SYSADM | DB2_SYSCTRL | DB2_SYSMAINT | DB2_SYSMON | DB2_WLMADM)) )
  private static boolean audit_statement_2_0(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "audit_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_3_0(b, l + 1);
    // REMOVE POLICY takes no policy name; pin 0 lets REMOVE alone count as consumed, but a missing
    // POLICY still fails this alternative.
    if (!r) r = parseTokens(b, 0, DB2_REMOVE, DB2_POLICY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_USING | DB2_REPLACE) DB2_POLICY DB2_POLICY_REFERENCE
  private static boolean audit_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_POLICY);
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
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, DB2_USER)) return false;
    boolean r, p;
    // This clause creates no node of its own (_NONE_ with no element type); its tokens become
    // children of the caller's node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_USER);
    // Pinned on USER alone, so any clause starting with USER is committed to and errors in the
    // rest are reported rather than backtracked.
    p = r; // pin = 1
    r = r && report_error_(b, authorization_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_USING)) && r;
    r = p && report_error_(b, string_id(b, l + 1)) && r;
    r = p && authorization_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL_USER_REFERENCE | SQL_VARIABLE_REFERENCE
  private static boolean authorization_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A user reference is tried first; the variable reference is only a fallback when that fails,
    // so input that parses as both becomes a user reference.
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause_4_0?
  private static boolean authorization_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause_4")) return false;
    // The optional tail's result is ignored, making authorization_clause_4 always succeed.
    authorization_clause_4_0(b, l + 1);
    return true;
  }

}
