package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  // SHARE | EXCLUSIVE
  private static boolean lockmode_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    if (!r) r = consumeToken(b, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHARE (UPDATE | ROW EXCLUSIVE)?
  private static boolean lockmode_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SHARE);
    r = r && lockmode_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lockmode_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1")) return false;
    lockmode_1_1_0(b, l + 1);
    return true;
  }

  // UPDATE | ROW EXCLUSIVE
  private static boolean lockmode_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lockmode_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATE);
    if (!r) r = parseTokens(b, 0, ORA_ROW, ORA_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INTO EXISTING KEYSTORE string identified_by_clause with_backup_clause?
  static boolean merge_into_exist_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1: once INTO has been consumed, the tail is committed, and EXISTING or KEYSTORE
    // missing after it is reported as an error rather than a mismatch.
    r = consumeTokens(b, 1, ORA_INTO, ORA_EXISTING, ORA_KEYSTORE);
    // After the pin, every later step still runs even when an earlier one failed, so each missing
    // piece gets its own error marker while the whole rule still returns true.
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    // The "&& r" at the end makes the call run before r is checked, so identified_by_clause is
    // attempted even after the string failed.
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && merge_into_exist_keystore_tail_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true once pinned makes the caller's alternative stop here;
    // merge_into_new_or_exist_keystore_4 will not fall back to another branch for input starting
    // with INTO.
    return r || p;
  }

  // with_backup_clause?
  private static boolean merge_into_exist_keystore_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_exist_keystore_tail_5")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AND KEYSTORE string (identified_by_clause)? INTO NEW KEYSTORE string identified_by_clause
  static boolean merge_into_new_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_AND)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ORA_AND, ORA_KEYSTORE);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, merge_into_new_keystore_tail_3(b, l + 1)) && r;
    // Pin -1 means these tokens do not move the pin; a partial INTO NEW KEYSTORE only raises
    // errors because p is already true from AND KEYSTORE.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_INTO, ORA_NEW, ORA_KEYSTORE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The mandatory identified_by_clause here is not wrapped in report_error_, so a missing one
    // makes r false, and the enclosing section reports the error when it exits.
    r = p && identified_by_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (identified_by_clause)?
  private static boolean merge_into_new_keystore_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_keystore_tail_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MERGE KEYSTORE string (identified_by_clause)? (merge_into_new_keystore_tail | merge_into_exist_keystore_tail)
  static boolean merge_into_new_or_exist_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore")) return false;
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    // This is a plain section with no pin, so if the string or the tail fails, the whole MERGE
    // KEYSTORE rule rolls back and returns false.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_MERGE, ORA_KEYSTORE);
    r = r && parseString(b, l + 1);
    r = r && merge_into_new_or_exist_keystore_3(b, l + 1);
    r = r && merge_into_new_or_exist_keystore_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (identified_by_clause)?
  private static boolean merge_into_new_or_exist_keystore_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_3")) return false;
    identified_by_clause(b, l + 1);
    return true;
  }

  // merge_into_new_keystore_tail | merge_into_exist_keystore_tail
  private static boolean merge_into_new_or_exist_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_new_or_exist_keystore_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The new-keystore tail is tried first, but the two tails start with different tokens (AND and
    // INTO), so only one can ever match; each checks its first token before it consumes anything.
    r = merge_into_new_keystore_tail(b, l + 1);
    if (!r) r = merge_into_exist_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (POLICY reference | audit_context_clause) (BY comma_list[user_ref])?
  public static boolean noaudit_by_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause")) return false;
    // A quick look-ahead on CONTEXT or POLICY, the possible first tokens of either branch, lets
    // the rule return false before it opens a marker on unrelated input.
    if (!nextTokenIs(b, "<noaudit by policy clause>", ORA_CONTEXT, ORA_POLICY)) return false;
    // The marker is done with ORA_NOAUDIT_BY_POLICY_CLAUSE, and the frame name is shown in
    // "expected" messages when the rule does not match.
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_BY_POLICY_CLAUSE, "<noaudit by policy clause>");
    boolean r, p;
    r = noaudit_by_policy_clause_0(b, l + 1);
    // Pinned once the first group matches, so a broken BY list is reported inside this clause and
    // noaudit_statement_1 does not go on to audit_operation_clause.
    p = r; // pin = 1
    r = r && noaudit_by_policy_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // POLICY reference | audit_context_clause
  private static boolean noaudit_by_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // POLICY reference is tried before audit_context_clause; once POLICY is consumed, that
    // sub-rule is pinned and always succeeds, even with a missing reference.
    r = noaudit_by_policy_clause_0_0(b, l + 1);
    if (!r) r = audit_context_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // POLICY reference
  private static boolean noaudit_by_policy_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_POLICY);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BY comma_list[user_ref])?
  private static boolean noaudit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1")) return false;
    noaudit_by_policy_clause_1_0(b, l + 1);
    return true;
  }

  // BY comma_list[user_ref]
  private static boolean noaudit_by_policy_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_by_policy_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_BY);
    p = r; // pin = 1
    // The user list is parsed by the shared comma_list rule with user_ref_parser_, so separators
    // and empty-element handling come from there.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NOAUDIT noaudit_statement_1 noaudit_statement_2?
  public static boolean noaudit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement")) return false;
    if (!nextTokenIs(b, ORA_NOAUDIT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NOAUDIT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_NOAUDIT);
    p = r; // pin = 1
    // report_error_ keeps going after a bad NOAUDIT target, so the optional WHENEVER clause is
    // still parsed and recovery continues within the statement.
    r = r && report_error_(b, noaudit_statement_1(b, l + 1));
    r = p && noaudit_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // noaudit_by_policy_clause | audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean noaudit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the policy clause is pinned on POLICY or CONTEXT, so any input starting with
    // those never reaches the operation or object alternatives.
    r = noaudit_by_policy_clause(b, l + 1);
    if (!r) r = audit_operation_clause(b, l + 1);
    if (!r) r = audit_schema_object_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean noaudit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2")) return false;
    noaudit_statement_2_0(b, l + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean noaudit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_WHENEVER);
    r = r && noaudit_statement_2_0_1(b, l + 1);
    // Without the enclosing section, "WHENEVER NOT" with no SUCCESSFUL would leave tokens
    // consumed; here it rolls back and the optional wrapper still returns true.
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean noaudit_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "noaudit_statement_2_0_1")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // READ
  //     | WRITE
  //     | EXECUTE
  //     | USE
  //     | FLASHBACK ARCHIVE
  //     | ON COMMIT REFRESH
  //     | QUERY REWRITE
  //     | UNDER
  //     | INSERT
  //     | ALTER
  //     | DELETE
  //     | SELECT
  //     | UPDATE
  //     | DEBUG
  //     | INDEX
  //     | REFERENCES
  //     | MERGE VIEW
  //     | MERGE
  //     | KEEP SEQUENCE
  //     | INHERIT PRIVILEGES
  //     | TRANSLATE SQL
  static boolean object_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_privilege")) return false;
    // The "<privilege>" frame name gives a single "expected privilege" message instead of listing
    // all twenty-one alternatives.
    Marker m = enter_section_(b, l, _NONE_, null, "<privilege>");
    boolean r;
    r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_WRITE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_USE);
    // parseTokens with pin 0 consumes a multi-token privilege only when the whole sequence
    // matches, so a lone FLASHBACK or ON is not partly taken.
    if (!r) r = parseTokens(b, 0, ORA_FLASHBACK, ORA_ARCHIVE);
    if (!r) r = parseTokens(b, 0, ORA_ON, ORA_COMMIT, ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, ORA_QUERY, ORA_REWRITE);
    if (!r) r = consumeToken(b, ORA_UNDER);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    if (!r) r = consumeToken(b, ORA_DEBUG);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_REFERENCES);
    // MERGE VIEW must come before bare MERGE; otherwise MERGE would match first and VIEW would be
    // left over as an unexpected token.
    if (!r) r = parseTokens(b, 0, ORA_MERGE, ORA_VIEW);
    if (!r) r = consumeToken(b, ORA_MERGE);
    if (!r) r = parseTokens(b, 0, ORA_KEEP, ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, ORA_INHERIT, ORA_PRIVILEGES);
    if (!r) r = parseTokens(b, 0, ORA_TRANSLATE, ORA_SQL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OPEN identified_by_clause container_clause?
  static boolean open_keystore_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail")) return false;
    if (!nextTokenIs(b, ORA_OPEN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, ORA_OPEN);
    p = r; // pin = 1
    // The container clause is optional, but identified_by_clause is required; its failure is
    // reported while the pinned rule still succeeds.
    r = r && report_error_(b, identified_by_clause(b, l + 1));
    r = p && open_keystore_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // container_clause?
  private static boolean open_keystore_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_keystore_tail_2")) return false;
    OraDdl2Parsing.container_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET KEYSTORE (open_keystore_tail | close_keystore_tail)
  static boolean open_or_close_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 2 commits only after both SET and KEYSTORE; a bare SET fails without error so other
    // SET-statement rules can still try it.
    r = consumeTokens(b, 2, ORA_SET, ORA_KEYSTORE);
    p = r; // pin = 2
    r = r && open_or_close_keystore_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // open_keystore_tail | close_keystore_tail
  private static boolean open_or_close_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_or_close_keystore_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = open_keystore_tail(b, l + 1);
    if (!r) r = close_keystore_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_statement
  //   | associate_statistics_statement
  //   | audit_statement
  //   | noaudit_statement
  //   | comment_statement
  //   | commit_statement
  //   | disassociate_statistics_statement
  //   | administer_key_management_statement
  //   | explain_statement
  //   | flashback_statement
  //   | lock_table_statement
  //   | purge_statement
  //   | rollback_statement
  //   | savepoint_statement
  //   | set_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // _COLLAPSE_ drops the ORA_OTHER_STATEMENT wrapper when it would only hold a single child node
    // of its own, so the tree shows the specific statement node directly.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_OTHER_STATEMENT, "<other statement>");
    boolean r;
    // Alternatives are tried in this order and the first success wins; since many of them are
    // pinned on their leading keyword, one that starts to match returns true even with errors and
    // ends the search.
    r = analyze_statement(b, l + 1);
    if (!r) r = associate_statistics_statement(b, l + 1);
    if (!r) r = audit_statement(b, l + 1);
    if (!r) r = noaudit_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = disassociate_statistics_statement(b, l + 1);
    if (!r) r = administer_key_management_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = flashback_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = purge_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // This section is never pinned, so when no statement matches, the marker is rolled back and
    // the "<other statement>" name is used for the error message.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // string | identifier
  static boolean password_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "password_value")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A quoted string is preferred over an identifier; the two are separate token kinds, so the
    // order only matters for which error is reported when neither matches.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PURGE purge_target_clause
  public static boolean purge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "purge_statement")) return false;
    if (!nextTokenIs(b, ORA_PURGE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_PURGE_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_PURGE);
    p = r; // pin = 1
    r = r && purge_target_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
