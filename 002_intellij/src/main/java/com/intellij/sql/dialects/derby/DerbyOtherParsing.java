/*
 * Parses Derby's LOCK TABLE, SET (role, SQLID, isolation level, schema), CALL and RENAME
 * statements, along with the isolation-level and schema-or-string pieces they share. Each method
 * follows the grammar rule in the comment above it and returns whether it matched. other_statement
 * is the entry point that tries the four statement rules in turn. Every method first passes
 * recursion_guard_ with its depth l and hands l + 1 to the rules it calls. Each one brackets its
 * work with enter_section_ and exit_section_, which drop what was consumed when the rule fails
 * unless it is pinned.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class DerbyOtherParsing {

  /* ********************************************************** */
  // UR | DIRTY READ | READ UNCOMMITTED | CS | READ COMMITTED | CURSOR STABILITY
  //   | RS | RR | REPEATABLE READ | SERIALIZABLE | RESET
  static boolean isolation_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_type")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and the two-word forms use parseTokens with pin 0, which
    // matches only the full pair. For READ COMMITTED, UR, DIRTY READ, READ UNCOMMITTED and CS all
    // fail before the fifth alternative matches.
    boolean r = consumeToken(b, DERBY_UR);
    if (!r) r = parseTokens(b, 0, DERBY_DIRTY, DERBY_READ);
    if (!r) r = parseTokens(b, 0, DERBY_READ, DERBY_UNCOMMITTED);
    if (!r) r = consumeToken(b, DERBY_CS);
    if (!r) r = parseTokens(b, 0, DERBY_READ, DERBY_COMMITTED);
    if (!r) r = parseTokens(b, 0, DERBY_CURSOR, DERBY_STABILITY);
    if (!r) r = consumeToken(b, DERBY_RS);
    if (!r) r = consumeToken(b, DERBY_RR);
    if (!r) r = parseTokens(b, 0, DERBY_REPEATABLE, DERBY_READ);
    if (!r) r = consumeToken(b, DERBY_SERIALIZABLE);
    if (!r) r = consumeToken(b, DERBY_RESET);
    // One section spans all alternatives, so when none matches the position is restored and false
    // is returned.
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK TABLE <<parse tablename>> IN (SHARE|EXCLUSIVE) MODE
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    // Cheap look-ahead: without LOCK the rule returns false before opening a section or creating a
    // node.
    if (!nextTokenIs(b, DERBY_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_LOCK_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, DERBY_LOCK, DERBY_TABLE);
    // The rule is pinned once LOCK TABLE is consumed, so from here the method returns true and
    // keeps the node even when later parts are missing.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // p comes first and r last in each conjunction, so after the pin every remaining part is still
    // attempted and report_error_ records what is missing. For LOCK TABLE t SHARE MODE, IN is
    // reported missing, yet SHARE and MODE are still consumed.
    r = p && report_error_(b, consumeToken(b, DERBY_IN)) && r;
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_MODE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SHARE is tried before EXCLUSIVE; if neither is present the section restores the position.
    r = consumeToken(b, DERBY_SHARE);
    if (!r) r = consumeToken(b, DERBY_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // lock_table_statement | set_statement | call_statement | rename_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // The label is what the error shows when none of LOCK, SET, CALL or RENAME comes next.
    if (!nextTokenIs(b, "<other statement>", DERBY_LOCK, DERBY_SET, DERBY_CALL, DERBY_RENAME)) return false;
    boolean r;
    // _COLLAPSE_ lets the matched statement's own node stand without a separate
    // DERBY_OTHER_STATEMENT wrapper when both cover the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_OTHER_STATEMENT, "<other statement>");
    // Each sub-rule checks its own leading keyword. A pinned LOCK, CALL or RENAME returns true
    // even when incomplete, so no later alternative runs. set_statement has no pin, so a SET with
    // an unparsable body makes this whole rule return false.
    r = lock_table_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CALL value_expression
  static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    if (!nextTokenIs(b, DERBY_CALL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_CALL_STATEMENT, null);
    r = consumeToken(b, DERBY_CALL);
    p = r; // pin = 1
    // The expression is parsed only after CALL was consumed; if it fails r becomes false, but the
    // pin still makes the method return true with the SQL_CALL_STATEMENT node.
    r = r && DerbyExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME (TABLE table_reference | COLUMN column_reference | INDEX index_reference) TO identifier
  static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, DERBY_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DerbyElementTypes.DERBY_RENAME_STATEMENT, null);
    r = consumeToken(b, DERBY_RENAME);
    p = r; // pin = 1
    // One of TABLE, COLUMN or INDEX must be followed by its own reference kind. For RENAME COLUMN
    // t.c TO d, the TABLE test fails, COLUMN is consumed and a SQL_COLUMN_REFERENCE is parsed.
    r = r && (consumeToken(b, DERBY_TABLE) && parseReference(b, l + 1, SQL_TABLE_REFERENCE)
              || consumeToken(b, DERBY_COLUMN) && parseReference(b, l + 1, SQL_COLUMN_REFERENCE)
              || consumeToken(b, DERBY_INDEX) && parseReference(b, l + 1, SQL_INDEX_REFERENCE));
    // Because r is evaluated last, TO and the new identifier are still read after a bad target,
    // and a missing TO is reported.
    r = p && report_error_(b, consumeToken(b, DERBY_TO)) && r;
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USER | String | schema_reference
  static boolean schema_or_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_or_string")) return false;
    Marker m = enter_section_(b);
    // USER is tested as a keyword before the string and reference forms, so SET SCHEMA USER never
    // treats USER as a schema name.
    boolean r = consumeToken(b, DERBY_USER);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET set_statement_body
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    // No pin: a SET whose body fails returns false, and the section gives back the SET token too.
    if (!nextTokenIs(b, DERBY_SET)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_SET_STATEMENT, "<set_statement>");
    r = consumeToken(b, DERBY_SET);
    r = r && set_statement_body(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLE (NONE | String | role_reference)
  //                           | CURRENT SQLID [=] schema_or_string <<convertToUseStatement>>
  //                           | [CURRENT] (ISOLATION [=] isolation_type
  //                                       | SCHEMA [=] schema_or_string <<convertToUseStatement>>)
  static boolean set_statement_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body")) return false;
    Marker m = enter_section_(b);
    // Tried in order ROLE, CURRENT SQLID, then optional CURRENT with ISOLATION or SCHEMA. For SET
    // CURRENT SCHEMA = app, the first fails at ROLE and the second fails at SQLID and rolls back.
    // The third takes CURRENT, fails ISOLATION, then matches SCHEMA, the optional = and app as a
    // schema reference.
    boolean r = set_statement_body_0(b, l + 1);
    if (!r) r = set_statement_body_1(b, l + 1);
    if (!r) r = set_statement_body_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE (NONE | String | role_reference)
  private static boolean set_statement_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ROLE);
    r = r && set_statement_body_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | String | role_reference
  private static boolean set_statement_body_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried as a keyword before a string literal or a role reference.
    r = consumeToken(b, DERBY_NONE);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT SQLID [=] schema_or_string <<convertToUseStatement>>
  private static boolean set_statement_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both CURRENT and SQLID are required; on failure this rule's section restores the position,
    // so the next alternative can read CURRENT again.
    r = consumeTokens(b, 0, DERBY_CURRENT, DERBY_SQLID);
    r = r && set_statement_body_1_2(b, l + 1);
    r = r && schema_or_string(b, l + 1);
    // convertToUseStatement runs only after the schema value parsed, and its result decides
    // whether the rule matches.
    r = r && convertToUseStatement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [=]
  private static boolean set_statement_body_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_1_2")) return false;
    // The equals sign is optional: it is consumed if present and the rule always succeeds, so SET
    // CURRENT SQLID app and SET CURRENT SQLID = app both match.
    consumeToken(b, DERBY_OP_EQ);
    return true;
  }

  // [CURRENT] (ISOLATION [=] isolation_type
  //           | SCHEMA [=] schema_or_string <<convertToUseStatement>>)
  private static boolean set_statement_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional CURRENT always succeeds, so the outcome rests on what follows; SET ISOLATION RR
    // and SET CURRENT ISOLATION RR both match.
    r = set_statement_body_2_0(b, l + 1);
    r = r && set_statement_body_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT?
  private static boolean set_statement_body_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_0")) return false;
    consumeToken(b, DERBY_CURRENT);
    return true;
  }

  // ISOLATION [=] isolation_type
  //                           | SCHEMA [=] schema_or_string <<convertToUseStatement>>
  private static boolean set_statement_body_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ISOLATION is tried before SCHEMA; each begins with its own keyword, so at most one of them
    // can match.
    r = set_statement_body_2_1_0(b, l + 1);
    if (!r) r = set_statement_body_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION [=] isolation_type
  private static boolean set_statement_body_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ISOLATION);
    r = r && set_statement_body_2_1_0_1(b, l + 1);
    // isolation_type decides the match: SET ISOLATION = CS matches, while SET ISOLATION FOO fails
    // and the section takes back the keyword.
    r = r && isolation_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [=]
  private static boolean set_statement_body_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_1_0_1")) return false;
    consumeToken(b, DERBY_OP_EQ);
    return true;
  }

  // SCHEMA [=] schema_or_string <<convertToUseStatement>>
  private static boolean set_statement_body_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_SCHEMA);
    r = r && set_statement_body_2_1_1_1(b, l + 1);
    r = r && schema_or_string(b, l + 1);
    // As with CURRENT SQLID, the schema value is followed by convertToUseStatement, so every
    // schema-setting form passes through it.
    r = r && convertToUseStatement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [=]
  private static boolean set_statement_body_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_body_2_1_1_1")) return false;
    consumeToken(b, DERBY_OP_EQ);
    return true;
  }

}
