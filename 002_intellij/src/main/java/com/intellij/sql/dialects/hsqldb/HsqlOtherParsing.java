/*
 * Parses the HSQL dialect's administrative and session statements (SET options, COMMIT, ROLLBACK,
 * CONNECT, SHUTDOWN, BACKUP, COMMENT ON, CALL and similar) into PSI nodes by driving a PsiBuilder.
 * other_statement is the entry point: it tries each statement parser in a fixed order, and
 * set_statement descends through set_rule and nested set_rule_N helpers that select one option.
 * Every method takes the builder and a depth l, returns false at once if recursion_guard_ rejects
 * that depth, and passes l + 1 to the methods it calls. The builder's token position is the only
 * shared state; most helpers bracket their work with enter_section_ and exit_section_, which keep
 * consumed tokens on success and roll them back on failure. Pinned rules return r || p, so they
 * report success once their leading keywords match even if later parts are missing.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.hsqldb.HsqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static parse methods and no fields, so nothing is kept between calls; the PsiBuilder
 * passed in carries the token position and the open markers.
 */
public class HsqlOtherParsing {
  /**
   * Builds an HSQL_BACKUP_DATABASE_STATEMENT node; the nextTokenIs test turns away any input not
   * starting with BACKUP before a marker is opened, so the attempt made from other_statement stays
   * cheap.
   */
  public static boolean backup_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement")) return false;
    if (!nextTokenIs(b, HSQL_BACKUP)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_BACKUP_DATABASE_STATEMENT, null);
    boolean r, p;
    // Both BACKUP and DATABASE must be read for r to be true, and p then copies r, so the
    // statement counts as recognised from this point even if the rest fails.
    r = consumeTokens(b, 2, HSQL_BACKUP, HSQL_DATABASE);
    p = r; // pin = 2
    // At this point r equals p, so the format clause runs only after both keywords matched; its
    // result goes through report_error_ before being folded into r.
    r = r && report_error_(b, backup_database_statement_2(b, l + 1));
    // From here each element is gated by p rather than r, so every later part is still attempted
    // after an earlier failure while r stays false. Example: BACKUP DATABASE TO 'bk/' BLOCKING
    // lacks SCRIPT or COMPRESSED, so r turns false on the line above, yet TO, the string and
    // BLOCKING are still consumed here and below.
    r = p && report_error_(b, consumeToken(b, HSQL_TO)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // BLOCKING is the final element and is not wrapped in report_error_; a miss here only clears
    // r, and exit_section_ gets both r and p to close the node.
    r = p && consumeToken(b, HSQL_BLOCKING) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete statement count as a match, so
    // other_statement stops trying later alternatives.
    return r || p;
  }

  // SCRIPT | (NOT? COMPRESSED)
  private static boolean backup_database_statement_2(PsiBuilder b, int l) {
    // SCRIPT is tried first and the NOT? COMPRESSED branch only when it is absent; when neither
    // matches, exit_section_ rolls the plain marker back so no token stays consumed.
    if (!recursion_guard_(b, l, "backup_database_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_SCRIPT);
    if (!r) r = backup_database_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT? COMPRESSED
  private static boolean backup_database_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_2_1")) return false;
    // If NOT is consumed but COMPRESSED does not follow, r is false and the marker is rolled back.
    // Example: NOT SCRIPT leaves the builder where it was, and this whole format clause then
    // fails.
    Marker m = enter_section_(b);
    boolean r;
    r = backup_database_statement_2_1_0(b, l + 1);
    r = r && consumeToken(b, HSQL_COMPRESSED);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean backup_database_statement_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_database_statement_2_1_0")) return false;
    // The match result is ignored and true is returned, so an absent NOT never fails the enclosing
    // sequence.
    consumeToken(b, HSQL_NOT);
    return true;
  }

  /**
   * call_statement:
   * CALL? value_expression
   */
  public static boolean call_statement(PsiBuilder b, int l) {
    // There is no nextTokenIs test here because CALL is optional; a statement may begin directly
    // with a value expression.
    if (!recursion_guard_(b, l, "call_statement")) return false;
    Marker m = enter_section_(b, l, 1, HSQL_CALL_STATEMENT, "<call statement>");
    boolean r;
    // call_statement_0 returns true whether or not CALL is present, so the outcome of this rule
    // depends on HsqlExpressionParsing.value_expression alone.
    r = call_statement_0(b, l + 1);
    r = r && HsqlExpressionParsing.value_expression(b, l + 1);
    // Closed without a pin: if the expression fails, the marker is rolled back, including any CALL
    // already consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CALL?
  private static boolean call_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_0")) return false;
    // Consumes CALL if it is next and discards the outcome.
    consumeToken(b, HSQL_CALL);
    return true;
  }

  /**
   * checkpoint_statement:
   * CHECKPOINT DEFRAG?
   */
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement")) return false;
    // Quick rejection unless CHECKPOINT is next, before any marker is created.
    if (!nextTokenIs(b, HSQL_CHECKPOINT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_CHECKPOINT);
    r = r && checkpoint_statement_1(b, l + 1);
    // The node type is given only at exit, so an HSQL_CHECKPOINT_STATEMENT node appears only on
    // success and a failed attempt is simply rolled back.
    exit_section_(b, m, HSQL_CHECKPOINT_STATEMENT, r);
    return r;
  }

  // DEFRAG?
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    // DEFRAG is optional, so CHECKPOINT alone is a complete statement.
    consumeToken(b, HSQL_DEFRAG);
    return true;
  }

  /**
   * comment_statement:
   * COMMENT ON (
   * TABLE [schema.]table_name |
   * COLUMN [[schema.]table_name].column_name |
   * ROUTINE [schema.]function_name
   * ) IS '&lt;comment&gt;'
   */
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    // Only input starting with COMMENT gets past this test, so the other alternatives in
    // other_statement are unaffected.
    if (!nextTokenIs(b, HSQL_COMMENT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_COMMENT_STATEMENT, null);
    boolean r, p;
    // COMMENT ON sets the pin; the target clause, IS and the comment string are then each
    // attempted in turn. Example: COMMENT ON TABLE s.t IS 'text' runs comment_statement_2_0 for
    // TABLE s.t, then IS, then parseString for the literal.
    r = consumeTokens(b, 2, HSQL_COMMENT, HSQL_ON);
    p = r; // pin = 2
    r = r && report_error_(b, comment_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_IS)) && r;
    // The comment string is the last element, so its failure only clears r and is handled when the
    // section exits with p set.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE [schema.]table_name | COLUMN [[schema.]table_name].column_name | ROUTINE [schema.]function_name
  private static boolean comment_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement_2")) return false;
    // The three target kinds begin with different keywords (TABLE, COLUMN, ROUTINE), so at most
    // one branch gets past its first token and the order of tries does not change what is
    // accepted.
    Marker m = enter_section_(b);
    boolean r;
    r = comment_statement_2_0(b, l + 1);
    if (!r) r = comment_statement_2_1(b, l + 1);
    if (!r) r = comment_statement_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE [schema.]table_name
  private static boolean comment_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TABLE);
    // The name is handed to parseReference with SQL_TABLE_REFERENCE as its element kind; no
    // separate step here reads a schema prefix.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN [[schema.]table_name].column_name
  private static boolean comment_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_COLUMN);
    // Column names use SQL_COLUMN_REFERENCE; no separate step here reads a table or schema
    // qualifier, so any such prefix is left to parseReference.
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINE [schema.]function_name
  private static boolean comment_statement_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ROUTINE);
    // Routines are parsed as SQL_ANY_CALLABLE_REFERENCE rather than a function-only kind.
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * commit_statement:
   * COMMIT WORK?
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement")) return false;
    // Quick rejection unless COMMIT is next.
    if (!nextTokenIs(b, HSQL_COMMIT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_COMMIT);
    // commit_statement_1 always succeeds, so both COMMIT and COMMIT WORK produce an
    // HSQL_COMMIT_STATEMENT.
    r = r && commit_statement_1(b, l + 1);
    exit_section_(b, m, HSQL_COMMIT_STATEMENT, r);
    return r;
  }

  // WORK?
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "commit_statement_1")) return false;
    // WORK is optional; its result is discarded.
    consumeToken(b, HSQL_WORK);
    return true;
  }

  /**
   * connect_statement:
   * CONNECT USER &lt;user&gt; PASSWORD &lt;password&gt;
   */
  public static boolean connect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement")) return false;
    // Quick rejection unless CONNECT is next.
    if (!nextTokenIs(b, HSQL_CONNECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_CONNECT_STATEMENT, null);
    boolean r, p;
    // CONNECT USER sets the pin; the user name is then parsed as an SQL_USER_REFERENCE, followed
    // by PASSWORD and a string literal.
    r = consumeTokens(b, 2, HSQL_CONNECT, HSQL_USER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    // Gated by p, so PASSWORD is still looked for when the user name was missing. Example: CONNECT
    // USER bob PASSWORD with no string after it still returns true through p, while r ends false.
    r = p && report_error_(b, consumeToken(b, HSQL_PASSWORD)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * disconnect_statement:
   * DISCONNECT
   */
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    // A single-keyword statement, so there is nothing after DISCONNECT to pin or recover.
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, HSQL_DISCONNECT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_DISCONNECT);
    // Type given at exit: the HSQL_DISCONNECT_STATEMENT node exists only if DISCONNECT was
    // consumed.
    exit_section_(b, m, HSQL_DISCONNECT_STATEMENT, r);
    return r;
  }

  /**
   * explain_plan_statement:
   * EXPLAIN PLAN FOR &lt;dml statement&gt;
   */
  public static boolean explain_plan_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_plan_statement")) return false;
    // Quick rejection unless EXPLAIN is next.
    if (!nextTokenIs(b, HSQL_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_EXPLAIN_PLAN_STATEMENT, null);
    boolean r, p;
    // EXPLAIN, PLAN and FOR are consumed as one sequence, and only its outcome decides p.
    r = consumeTokens(b, 2, HSQL_EXPLAIN, HSQL_PLAN, HSQL_FOR);
    p = r; // pin = 2
    // Everything after FOR goes to HsqlDmlParsing.dml_statement; because r equals p here, using r
    // rather than p gives the same result.
    r = r && HsqlDmlParsing.dml_statement(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * get_diagnostics_statement:
   * GET DIAGNOSTICS &lt;identifier&gt; = ROW_COUNT
   */
  public static boolean get_diagnostics_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_diagnostics_statement")) return false;
    // Quick rejection unless GET is next.
    if (!nextTokenIs(b, HSQL_GET)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_GET_DIAGNOSTICS_STATEMENT, null);
    boolean r, p;
    // GET DIAGNOSTICS sets the pin for the rest of the statement.
    r = consumeTokens(b, 2, HSQL_GET, HSQL_DIAGNOSTICS);
    p = r; // pin = 2
    // The target is a plain identifier from parseIdentifier, not a reference node.
    r = r && report_error_(b, parseIdentifier(b, l + 1));
    // The = sign and ROW_COUNT must both follow as one two-token sequence. Example: GET
    // DIAGNOSTICS n = ROW_COUNT leaves r true; with ROW_COUNT missing, r is false but the method
    // still returns true through p.
    r = p && report_error_(b, consumeTokens(b, -1, HSQL_OP_EQ, HSQL_ROW_COUNT)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON | OFF
  static boolean on_off(PsiBuilder b, int l) {
    // Accepts exactly one of ON or OFF and is used by the SOURCE table option.
    if (!recursion_guard_(b, l, "on_off")) return false;
    // The pre-check lists both keywords, so on any other token the method returns false without
    // opening a marker or consuming anything.
    if (!nextTokenIs(b, "", HSQL_OFF, HSQL_ON)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ON and OFF are distinct tokens, so trying ON first does not shadow OFF.
    r = consumeToken(b, HSQL_ON);
    if (!r) r = consumeToken(b, HSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * other_statement:
   * checkpoint_statement |
   * commit_statement |
   * connect_statement |
   * disconnect_statement |
   * explain_plan_statement |
   * rollback_statement |
   * savepoint_statement |
   * script_statement |
   * set_statement |
   * shutdown_statement |
   * get_diagnostics_statement |
   * backup_database_statement |
   * comment_statement |
   * call_statement
   */
  public static boolean other_statement(PsiBuilder b, int l) {
    // Tries each statement kind in order and stops at the first that returns true; a pinned
    // alternative returns true even when incomplete, so no later alternative is tried after it.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    // The HSQL_OTHER_STATEMENT node is opened up front and wraps whichever inner statement node
    // succeeds.
    Marker m = enter_section_(b, l, 1, HSQL_OTHER_STATEMENT, "<other statement>");
    boolean r;
    // Each alternative from checkpoint_statement to comment_statement rejects at once through its
    // own nextTokenIs test unless its leading keyword is next, so their relative order does not
    // change the result.
    r = checkpoint_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = explain_plan_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = script_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = backup_database_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    // call_statement comes last because it has no leading-keyword test and is therefore the
    // broadest alternative.
    if (!r) r = call_statement(b, l + 1);
    // Closed unpinned, so when nothing matched the marker is rolled back and false is returned to
    // the caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * rollback_statement:
   * ROLLBACK (TO SAVEPOINT &lt;name&gt; | WORK)
   */
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    // Quick rejection unless ROLLBACK is next.
    if (!nextTokenIs(b, HSQL_ROLLBACK)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ROLLBACK);
    // rollback_statement_1 has no empty branch, so ROLLBACK alone fails and is rolled back; either
    // TO SAVEPOINT with a name or WORK must follow.
    r = r && rollback_statement_1(b, l + 1);
    exit_section_(b, m, HSQL_ROLLBACK_STATEMENT, r);
    return r;
  }

  // TO SAVEPOINT &lt;name&gt; | WORK
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // TO SAVEPOINT is tried before WORK; the two start with different tokens, so the order does
    // not affect which input is accepted.
    r = rollback_statement_1_0(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO SAVEPOINT &lt;name&gt;
  private static boolean rollback_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // With pin 0 the two keywords form a plain sequence; if SAVEPOINT is missing after TO,
    // exit_section_ rolls back to before TO.
    r = consumeTokens(b, 0, HSQL_TO, HSQL_SAVEPOINT);
    // The name becomes an SQL_SAVEPOINT_REFERENCE, the same element kind savepoint_statement uses
    // for the name it declares.
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * savepoint_statement:
   * SAVEPOINT &lt;name&gt;
   */
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    // Quick rejection unless SAVEPOINT is next.
    if (!nextTokenIs(b, HSQL_SAVEPOINT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_SAVEPOINT);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    // Not pinned: SAVEPOINT without a name fails as a whole and the marker is rolled back, unlike
    // the pinned statements in this parser.
    exit_section_(b, m, HSQL_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /**
   * script_statement:
   * SCRIPT &lt;file&gt;?
   */
  public static boolean script_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_statement")) return false;
    // Quick rejection unless SCRIPT is next.
    if (!nextTokenIs(b, HSQL_SCRIPT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_SCRIPT);
    // script_statement_1 always succeeds, so SCRIPT alone and SCRIPT 'file' both produce an
    // HSQL_SCRIPT_STATEMENT.
    r = r && script_statement_1(b, l + 1);
    exit_section_(b, m, HSQL_SCRIPT_STATEMENT, r);
    return r;
  }

  // &lt;file&gt;?
  private static boolean script_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "script_statement_1")) return false;
    // A file name is accepted only through parseString, and its result is discarded.
    parseString(b, l + 1);
    return true;
  }

  // AUTOCOMMIT ... | DATABASE ... | FILES ... | CHECKPOINT DEFRAG ... | IGNORE CASE ... | INITIAL SCHEMA ... |
  // MAX ROWS ... | PROPERTY ... | READONLY ... | REFERENTIAL_INTEGRITY ... | SCHEMA ... | SCRIPTFORMAT ... |
  // TABLE ... | TIME ZONE ... | WRITE_DELAY ...
  static boolean set_rule(PsiBuilder b, int l) {
    // Fifteen alternatives are tried in order, each keyed by its own leading keyword or keyword
    // pair; each of them is pinned after its leading keywords, so once one matches its lead,
    // set_rule returns true and the rest are skipped even if that option's tail is wrong.
    if (!recursion_guard_(b, l, "set_rule")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_rule_0(b, l + 1);
    if (!r) r = set_rule_1(b, l + 1);
    if (!r) r = set_rule_2(b, l + 1);
    if (!r) r = set_rule_3(b, l + 1);
    if (!r) r = set_rule_4(b, l + 1);
    if (!r) r = set_rule_5(b, l + 1);
    if (!r) r = set_rule_6(b, l + 1);
    if (!r) r = set_rule_7(b, l + 1);
    if (!r) r = set_rule_8(b, l + 1);
    if (!r) r = set_rule_9(b, l + 1);
    if (!r) r = set_rule_10(b, l + 1);
    if (!r) r = set_rule_11(b, l + 1);
    if (!r) r = set_rule_12(b, l + 1);
    if (!r) r = set_rule_13(b, l + 1);
    if (!r) r = set_rule_14(b, l + 1);
    // With no node type the marker is only kept or rolled back; the option's tokens end up
    // directly inside the HSQL_SET_STATEMENT node.
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOCOMMIT true_false
  private static boolean set_rule_0(PsiBuilder b, int l) {
    // Example: SET AUTOCOMMIT TRUE consumes AUTOCOMMIT, sets p, then true_false takes TRUE; SET
    // AUTOCOMMIT 1 still returns true through p while r is false.
    if (!recursion_guard_(b, l, "set_rule_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_AUTOCOMMIT);
    p = r; // pin = 1
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE (COLLATION | DEFAULT TABLE TYPE | DEFAULT RESULT MEMORY ROWS | EVENT LOG | GC | UNIQUE NAME |
  //           TRANSACTION CONTROL | TEXT TABLE DEFAULTS | SQL | PASSWORD | AUTHENTICATION FUNCTION) ...
  private static boolean set_rule_1(PsiBuilder b, int l) {
    // DATABASE sets the pin, and set_rule_1_1 chooses which database property follows.
    if (!recursion_guard_(b, l, "set_rule_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_DATABASE);
    p = r; // pin = 1
    r = r && set_rule_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATION | DEFAULT TABLE TYPE | DEFAULT RESULT MEMORY ROWS | EVENT LOG | GC | UNIQUE NAME |
  // TRANSACTION CONTROL | TEXT TABLE DEFAULTS | SQL | PASSWORD | AUTHENTICATION FUNCTION
  private static boolean set_rule_1_1(PsiBuilder b, int l) {
    // Eleven sub-options are tried in order and the first that returns true ends the search.
    if (!recursion_guard_(b, l, "set_rule_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_rule_1_1_0(b, l + 1);
    if (!r) r = set_rule_1_1_1(b, l + 1);
    if (!r) r = set_rule_1_1_2(b, l + 1);
    if (!r) r = set_rule_1_1_3(b, l + 1);
    if (!r) r = set_rule_1_1_4(b, l + 1);
    if (!r) r = set_rule_1_1_5(b, l + 1);
    if (!r) r = set_rule_1_1_6(b, l + 1);
    if (!r) r = set_rule_1_1_7(b, l + 1);
    if (!r) r = set_rule_1_1_8(b, l + 1);
    if (!r) r = set_rule_1_1_9(b, l + 1);
    if (!r) r = set_rule_1_1_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLLATION &lt;collation&gt;
  private static boolean set_rule_1_1_0(PsiBuilder b, int l) {
    // The collation name is read with parseString.
    if (!recursion_guard_(b, l, "set_rule_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_COLLATION);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT TABLE TYPE (CACHED | MEMORY)
  private static boolean set_rule_1_1_1(PsiBuilder b, int l) {
    // Example: SET DATABASE DEFAULT TABLE TYPE CACHED consumes the three keywords, then
    // set_rule_1_1_1_3 takes CACHED.
    if (!recursion_guard_(b, l, "set_rule_1_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_DEFAULT, HSQL_TABLE, HSQL_TYPE);
    p = r; // pin = 1
    r = r && set_rule_1_1_1_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CACHED | MEMORY
  private static boolean set_rule_1_1_1_3(PsiBuilder b, int l) {
    // CACHED and MEMORY are distinct tokens, so the order of tries does not matter.
    if (!recursion_guard_(b, l, "set_rule_1_1_1_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_CACHED);
    if (!r) r = consumeToken(b, HSQL_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT RESULT MEMORY ROWS &lt;integer&gt;
  private static boolean set_rule_1_1_2(PsiBuilder b, int l) {
    // Only the row count follows the four keywords, and it is read by parseNumber.
    if (!recursion_guard_(b, l, "set_rule_1_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_DEFAULT, HSQL_RESULT, HSQL_MEMORY, HSQL_ROWS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT LOG SQL? LEVEL ('0' | '1' | '2' | '3')
  private static boolean set_rule_1_1_3(PsiBuilder b, int l) {
    // After EVENT LOG, the optional SQL, LEVEL and the level value are each attempted even when an
    // earlier one failed. Example: SET DATABASE EVENT LOG SQL LEVEL 2 passes all three; leaving
    // out SQL is fine because set_rule_1_1_3_2 always returns true.
    if (!recursion_guard_(b, l, "set_rule_1_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_EVENT, HSQL_LOG);
    p = r; // pin = 1
    r = r && report_error_(b, set_rule_1_1_3_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, HSQL_LEVEL)) && r;
    r = p && set_rule_1_1_3_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL?
  private static boolean set_rule_1_1_3_2(PsiBuilder b, int l) {
    // SQL is optional here; its result is discarded.
    if (!recursion_guard_(b, l, "set_rule_1_1_3_2")) return false;
    consumeToken(b, HSQL_SQL);
    return true;
  }

  // '0' | '1' | '2' | '3'
  private static boolean set_rule_1_1_3_4(PsiBuilder b, int l) {
    // The levels are matched by token text with the String form of consumeToken; any other value,
    // such as 4, makes this rule fail.
    if (!recursion_guard_(b, l, "set_rule_1_1_3_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, "3");
    exit_section_(b, m, null, r);
    return r;
  }

  // GC &lt;integer&gt;
  private static boolean set_rule_1_1_4(PsiBuilder b, int l) {
    // GC takes one integer, read by parseNumber.
    if (!recursion_guard_(b, l, "set_rule_1_1_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_GC);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNIQUE NAME &lt;name&gt;
  private static boolean set_rule_1_1_5(PsiBuilder b, int l) {
    // The name is a plain identifier from parseIdentifier, not a reference node.
    if (!recursion_guard_(b, l, "set_rule_1_1_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_UNIQUE, HSQL_NAME);
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSACTION CONTROL (LOCKS | MVLOCKS | MVCC)
  private static boolean set_rule_1_1_6(PsiBuilder b, int l) {
    // Example: SET DATABASE TRANSACTION CONTROL MVCC reaches set_rule_1_1_6_2 after the two
    // keywords and matches its third branch.
    if (!recursion_guard_(b, l, "set_rule_1_1_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_TRANSACTION, HSQL_CONTROL);
    p = r; // pin = 1
    r = r && set_rule_1_1_6_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCKS | MVLOCKS | MVCC
  private static boolean set_rule_1_1_6_2(PsiBuilder b, int l) {
    // LOCKS, MVLOCKS and MVCC are separate tokens, so trying them in this order shadows none of
    // them.
    if (!recursion_guard_(b, l, "set_rule_1_1_6_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_LOCKS);
    if (!r) r = consumeToken(b, HSQL_MVLOCKS);
    if (!r) r = consumeToken(b, HSQL_MVCC);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEXT TABLE DEFAULTS &lt;defaults string&gt;
  private static boolean set_rule_1_1_7(PsiBuilder b, int l) {
    // The defaults value after the three keywords is read with parseString.
    if (!recursion_guard_(b, l, "set_rule_1_1_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_TEXT, HSQL_TABLE, HSQL_DEFAULTS);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SQL (SIZE | NAMES | REFERENCES | TYPES | TDC DELETE | TRANSLATE TTY TYPES | CONCAT NULLS | UNIQUE NULLS | CONVERT TRUNCATE | SYNTAX (MYS | ORA | DB2 | MSS | PGS) | REFERENTIAL INTEGRITY) true_false
  private static boolean set_rule_1_1_8(PsiBuilder b, int l) {
    // SQL sets the pin; set_rule_1_1_8_1 reads the property keywords and a TRUE or FALSE must
    // follow. Example: SET DATABASE SQL SYNTAX ORA TRUE goes through set_rule_1_1_8_1_9 for SYNTAX
    // ORA, then true_false takes TRUE.
    if (!recursion_guard_(b, l, "set_rule_1_1_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_SQL);
    p = r; // pin = 1
    r = r && report_error_(b, set_rule_1_1_8_1(b, l + 1));
    // Gated by p, so true_false is still tried when the property keywords were not recognised.
    r = p && true_false(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SIZE | NAMES | REFERENCES | TYPES | TDC DELETE | TRANSLATE TTY TYPES | CONCAT NULLS | UNIQUE NULLS | CONVERT TRUNCATE | SYNTAX (MYS | ORA | DB2 | MSS | PGS) | REFERENTIAL INTEGRITY
  private static boolean set_rule_1_1_8_1(PsiBuilder b, int l) {
    // Single-keyword properties use consumeToken and multi-keyword ones use parseTokens; TYPES and
    // TRANSLATE TTY TYPES start with different tokens, so the earlier TYPES branch does not shadow
    // the longer one.
    if (!recursion_guard_(b, l, "set_rule_1_1_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_SIZE);
    if (!r) r = consumeToken(b, HSQL_NAMES);
    if (!r) r = consumeToken(b, HSQL_REFERENCES);
    if (!r) r = consumeToken(b, HSQL_TYPES);
    if (!r) r = parseTokens(b, 1, HSQL_TDC, HSQL_DELETE);
    if (!r) r = parseTokens(b, 1, HSQL_TRANSLATE, HSQL_TTY, HSQL_TYPES);
    if (!r) r = parseTokens(b, 1, HSQL_CONCAT, HSQL_NULLS);
    if (!r) r = parseTokens(b, 1, HSQL_UNIQUE, HSQL_NULLS);
    if (!r) r = parseTokens(b, 1, HSQL_CONVERT, HSQL_TRUNCATE);
    if (!r) r = set_rule_1_1_8_1_9(b, l + 1);
    if (!r) r = parseTokens(b, 1, HSQL_REFERENTIAL, HSQL_INTEGRITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYNTAX (MYS | ORA | DB2 | MSS | PGS)
  private static boolean set_rule_1_1_8_1_9(PsiBuilder b, int l) {
    // SYNTAX sets the pin, so after it one of the five dialect keywords is required.
    if (!recursion_guard_(b, l, "set_rule_1_1_8_1_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_SYNTAX);
    p = r; // pin = 1
    r = r && set_rule_1_1_8_1_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYS | ORA | DB2 | MSS | PGS
  private static boolean set_rule_1_1_8_1_9_1(PsiBuilder b, int l) {
    // The five dialect keywords are distinct tokens, so their order does not affect matching.
    // Example: SYNTAX PGS matches on the last try.
    if (!recursion_guard_(b, l, "set_rule_1_1_8_1_9_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_MYS);
    if (!r) r = consumeToken(b, HSQL_ORA);
    if (!r) r = consumeToken(b, HSQL_DB2);
    if (!r) r = consumeToken(b, HSQL_MSS);
    if (!r) r = consumeToken(b, HSQL_PGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD (&lt;password&gt; | CHECK FUNCTION (NONE | &lt;routine body&gt;))
  private static boolean set_rule_1_1_9(PsiBuilder b, int l) {
    // PASSWORD sets the pin; either a string or a CHECK FUNCTION clause must follow.
    if (!recursion_guard_(b, l, "set_rule_1_1_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_PASSWORD);
    p = r; // pin = 1
    r = r && set_rule_1_1_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &lt;password&gt; | CHECK FUNCTION (NONE | &lt;routine body&gt;)
  private static boolean set_rule_1_1_9_1(PsiBuilder b, int l) {
    // A string literal is tried first, and CHECK FUNCTION only when no string is present. Example:
    // SET DATABASE PASSWORD CHECK FUNCTION NONE fails parseString, then set_rule_1_1_9_1_1
    // matches.
    if (!recursion_guard_(b, l, "set_rule_1_1_9_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    if (!r) r = set_rule_1_1_9_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK FUNCTION (NONE | &lt;routine body&gt;)
  private static boolean set_rule_1_1_9_1_1(PsiBuilder b, int l) {
    // CHECK FUNCTION sets the pin, so NONE or a routine body is then required.
    if (!recursion_guard_(b, l, "set_rule_1_1_9_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_CHECK, HSQL_FUNCTION);
    p = r; // pin = 1
    r = r && set_rule_1_1_9_1_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | &lt;routine body&gt;
  private static boolean set_rule_1_1_9_1_1_2(PsiBuilder b, int l) {
    // NONE is taken first; any other input after CHECK FUNCTION is handed to
    // HsqlPlParsing.routine_body.
    if (!recursion_guard_(b, l, "set_rule_1_1_9_1_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_NONE);
    if (!r) r = HsqlPlParsing.routine_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTHENTICATION FUNCTION (NONE | &lt;external body reference clause&gt;)
  private static boolean set_rule_1_1_10(PsiBuilder b, int l) {
    // AUTHENTICATION FUNCTION sets the pin, so NONE or an external body reference must follow.
    if (!recursion_guard_(b, l, "set_rule_1_1_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_AUTHENTICATION, HSQL_FUNCTION);
    p = r; // pin = 1
    r = r && set_rule_1_1_10_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | &lt;external body reference clause&gt;
  private static boolean set_rule_1_1_10_2(PsiBuilder b, int l) {
    // NONE is taken first; otherwise HsqlPlParsing.external_body_reference_clause parses the rest.
    if (!recursion_guard_(b, l, "set_rule_1_1_10_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_NONE);
    if (!r) r = HsqlPlParsing.external_body_reference_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FILES (LOG | BACKUP INCREMENT | NIO) true_false |
  // FILES (CACHE (ROWS | SIZE) | DEFRAG | LOG SIZE | LOB SCALE) &lt;integer&gt; |
  // FILES WRITE DELAY (true_false | &lt;integer&gt; MILLIS?) |
  // FILES SCRIPT FORMAT (TEXT | COMPRESSED)
  private static boolean set_rule_2(PsiBuilder b, int l) {
    // FILES sets the pin, and set_rule_2_1 chooses among four option groups.
    if (!recursion_guard_(b, l, "set_rule_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_FILES);
    p = r; // pin = 1
    r = r && set_rule_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LOG | BACKUP INCREMENT | NIO) true_false |
  // (CACHE (ROWS | SIZE) | DEFRAG | LOG SIZE | LOB SCALE) &lt;integer&gt; |
  // WRITE DELAY (true_false | &lt;integer&gt; MILLIS?) |
  // SCRIPT FORMAT (TEXT | COMPRESSED)
  private static boolean set_rule_2_1(PsiBuilder b, int l) {
    // The groups are tried in order: boolean options, integer options, WRITE DELAY, then SCRIPT
    // FORMAT; the first that returns true ends the search.
    if (!recursion_guard_(b, l, "set_rule_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_rule_2_1_0(b, l + 1);
    if (!r) r = set_rule_2_1_1(b, l + 1);
    if (!r) r = set_rule_2_1_2(b, l + 1);
    if (!r) r = set_rule_2_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOG | BACKUP INCREMENT | NIO) true_false
  private static boolean set_rule_2_1_0(PsiBuilder b, int l) {
    // The whole keyword group is the pin, so once LOG, BACKUP INCREMENT or NIO is read, a TRUE or
    // FALSE is expected. Example: FILES NIO TRUE.
    if (!recursion_guard_(b, l, "set_rule_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_rule_2_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOG | BACKUP INCREMENT | NIO
  private static boolean set_rule_2_1_0_0(PsiBuilder b, int l) {
    // LOG and NIO are single tokens; BACKUP INCREMENT is matched as a two-keyword sequence through
    // parseTokens.
    if (!recursion_guard_(b, l, "set_rule_2_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_LOG);
    if (!r) r = parseTokens(b, 1, HSQL_BACKUP, HSQL_INCREMENT);
    if (!r) r = consumeToken(b, HSQL_NIO);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CACHE (ROWS | SIZE) | DEFRAG | LOG SIZE | LOB SCALE) &lt;integer&gt;
  private static boolean set_rule_2_1_1(PsiBuilder b, int l) {
    // Each keyword group here takes an integer read by parseNumber. Example: FILES CACHE ROWS
    // 50000 goes through set_rule_2_1_1_0_0 for CACHE ROWS, then parseNumber reads 50000.
    if (!recursion_guard_(b, l, "set_rule_2_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = set_rule_2_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CACHE (ROWS | SIZE) | DEFRAG | LOG SIZE | LOB SCALE
  private static boolean set_rule_2_1_1_0(PsiBuilder b, int l) {
    // CACHE is handled by its own pinned rule; the other groups are single tokens or two-token
    // sequences.
    if (!recursion_guard_(b, l, "set_rule_2_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_rule_2_1_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, HSQL_DEFRAG);
    if (!r) r = parseTokens(b, 1, HSQL_LOG, HSQL_SIZE);
    if (!r) r = parseTokens(b, 1, HSQL_LOB, HSQL_SCALE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE (ROWS | SIZE)
  private static boolean set_rule_2_1_1_0_0(PsiBuilder b, int l) {
    // CACHE sets the pin, so ROWS or SIZE must follow.
    if (!recursion_guard_(b, l, "set_rule_2_1_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_CACHE);
    p = r; // pin = 1
    r = r && set_rule_2_1_1_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWS | SIZE
  private static boolean set_rule_2_1_1_0_0_1(PsiBuilder b, int l) {
    // ROWS and SIZE are distinct tokens, so their order does not matter.
    if (!recursion_guard_(b, l, "set_rule_2_1_1_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ROWS);
    if (!r) r = consumeToken(b, HSQL_SIZE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITE DELAY (true_false | &lt;integer&gt; MILLIS?)
  private static boolean set_rule_2_1_2(PsiBuilder b, int l) {
    // Example: FILES WRITE DELAY 500 MILLIS consumes WRITE DELAY, then set_rule_2_1_2_2 reads 500
    // and the optional MILLIS.
    if (!recursion_guard_(b, l, "set_rule_2_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_WRITE, HSQL_DELAY);
    p = r; // pin = 1
    r = r && set_rule_2_1_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // true_false | &lt;integer&gt; MILLIS?
  private static boolean set_rule_2_1_2_2(PsiBuilder b, int l) {
    // true_false is tried first; it rejects a number at its nextTokenIs test without consuming
    // anything, so the integer branch then runs.
    if (!recursion_guard_(b, l, "set_rule_2_1_2_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = true_false(b, l + 1);
    if (!r) r = set_rule_2_1_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &lt;integer&gt; MILLIS?
  private static boolean set_rule_2_1_2_2_1(PsiBuilder b, int l) {
    // Once a number is read this branch is pinned, and the MILLIS suffix is optional.
    if (!recursion_guard_(b, l, "set_rule_2_1_2_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseNumber(b, l + 1);
    p = r; // pin = 1
    r = r && set_rule_2_1_2_2_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MILLIS?
  private static boolean set_rule_2_1_2_2_1_1(PsiBuilder b, int l) {
    // MILLIS is optional; its result is discarded.
    if (!recursion_guard_(b, l, "set_rule_2_1_2_2_1_1")) return false;
    consumeToken(b, HSQL_MILLIS);
    return true;
  }

  // SCRIPT FORMAT (TEXT | COMPRESSED)
  private static boolean set_rule_2_1_3(PsiBuilder b, int l) {
    // SCRIPT FORMAT sets the pin, so TEXT or COMPRESSED must follow.
    if (!recursion_guard_(b, l, "set_rule_2_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_SCRIPT, HSQL_FORMAT);
    p = r; // pin = 1
    r = r && set_rule_2_1_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT | COMPRESSED
  private static boolean set_rule_2_1_3_2(PsiBuilder b, int l) {
    // TEXT and COMPRESSED are distinct tokens, so the order of tries does not matter.
    if (!recursion_guard_(b, l, "set_rule_2_1_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TEXT);
    if (!r) r = consumeToken(b, HSQL_COMPRESSED);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECKPOINT DEFRAG &lt;integer&gt;
  private static boolean set_rule_3(PsiBuilder b, int l) {
    // Unlike checkpoint_statement, this form appears only after SET and requires an integer after
    // the two keywords, as in SET CHECKPOINT DEFRAG 50.
    if (!recursion_guard_(b, l, "set_rule_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_CHECKPOINT, HSQL_DEFRAG);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE CASE true_false
  private static boolean set_rule_4(PsiBuilder b, int l) {
    // IGNORE CASE sets the pin and takes TRUE or FALSE.
    if (!recursion_guard_(b, l, "set_rule_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_IGNORE, HSQL_CASE);
    p = r; // pin = 1
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INITIAL SCHEMA &lt;name&gt;
  private static boolean set_rule_5(PsiBuilder b, int l) {
    // The schema name becomes an SQL_SCHEMA_REFERENCE.
    if (!recursion_guard_(b, l, "set_rule_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_INITIAL, HSQL_SCHEMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX ROWS &lt;integer&gt;
  private static boolean set_rule_6(PsiBuilder b, int l) {
    // MAX ROWS takes one integer, read by parseNumber.
    if (!recursion_guard_(b, l, "set_rule_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_MAX, HSQL_ROWS);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROPERTY &lt;name&gt; &lt;value&gt;
  private static boolean set_rule_7(PsiBuilder b, int l) {
    // Both the property name and its value are read with parseString; the value is tried even when
    // the name failed, because p rather than r gates it. Example: SET PROPERTY 'a' 'b' reads two
    // strings.
    if (!recursion_guard_(b, l, "set_rule_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_PROPERTY);
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READONLY true_false
  private static boolean set_rule_8(PsiBuilder b, int l) {
    // READONLY sets the pin and takes TRUE or FALSE.
    if (!recursion_guard_(b, l, "set_rule_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_READONLY);
    p = r; // pin = 1
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REFERENTIAL_INTEGRITY true_false
  private static boolean set_rule_9(PsiBuilder b, int l) {
    // A single REFERENTIAL_INTEGRITY token, unlike the two-keyword REFERENTIAL INTEGRITY form
    // under SET DATABASE SQL.
    if (!recursion_guard_(b, l, "set_rule_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_REFERENTIAL_INTEGRITY);
    p = r; // pin = 1
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA &lt;name&gt; &lt;&lt;convertToUseStatement&gt;&gt;
  private static boolean set_rule_10(PsiBuilder b, int l) {
    // SCHEMA sets the pin and the name becomes an SQL_SCHEMA_REFERENCE.
    if (!recursion_guard_(b, l, "set_rule_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_SCHEMA);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // Gated by r rather than p, so convertToUseStatement runs only when the schema reference was
    // parsed.
    r = r && set_rule_10_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<convertToUseStatement>>
  private static boolean set_rule_10_2(PsiBuilder b, int l) {
    // Whatever convertToUseStatement returns becomes this rule's result, and the section is closed
    // without a pin.
    if (!recursion_guard_(b, l, "set_rule_10_2")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = convertToUseStatement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SCRIPTFORMAT (TEXT | BINARY | COMPRESSED)
  private static boolean set_rule_11(PsiBuilder b, int l) {
    // Example: SET SCRIPTFORMAT BINARY consumes SCRIPTFORMAT, then set_rule_11_1 matches BINARY on
    // its second try.
    if (!recursion_guard_(b, l, "set_rule_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_SCRIPTFORMAT);
    p = r; // pin = 1
    r = r && set_rule_11_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXT | BINARY | COMPRESSED
  private static boolean set_rule_11_1(PsiBuilder b, int l) {
    // TEXT, BINARY and COMPRESSED are distinct tokens, so the order of tries does not matter.
    if (!recursion_guard_(b, l, "set_rule_11_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TEXT);
    if (!r) r = consumeToken(b, HSQL_BINARY);
    if (!r) r = consumeToken(b, HSQL_COMPRESSED);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE &lt;name&gt; set_table_option
  private static boolean set_rule_12(PsiBuilder b, int l) {
    // TABLE sets the pin; the name becomes an SQL_TABLE_REFERENCE and set_table_option supplies
    // the option. Example: SET TABLE t READ ONLY ends in set_table_option_2.
    if (!recursion_guard_(b, l, "set_rule_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_TABLE);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Gated by p, so the option is still parsed when the table name was missing.
    r = p && set_rule_12_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_table_option
  private static boolean set_rule_12_2(PsiBuilder b, int l) {
    // This plain section adds no node of its own; set_table_option creates the
    // HSQL_SET_TABLE_OPTION node, and this marker is only kept or rolled back.
    if (!recursion_guard_(b, l, "set_rule_12_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME ZONE (LOCAL | &lt;integer&gt;)
  private static boolean set_rule_13(PsiBuilder b, int l) {
    // TIME ZONE sets the pin, so LOCAL or an integer must follow.
    if (!recursion_guard_(b, l, "set_rule_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, HSQL_TIME, HSQL_ZONE);
    p = r; // pin = 1
    r = r && set_rule_13_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL | &lt;integer&gt;
  private static boolean set_rule_13_2(PsiBuilder b, int l) {
    // LOCAL is tried first, then an integer. Example: SET TIME ZONE LOCAL matches on the first
    // try.
    if (!recursion_guard_(b, l, "set_rule_13_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_LOCAL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITE_DELAY (true_false | &lt;integer&gt; MILLIS | &lt;integer&gt;)
  private static boolean set_rule_14(PsiBuilder b, int l) {
    // WRITE_DELAY is a single token, unlike the WRITE DELAY pair under FILES.
    if (!recursion_guard_(b, l, "set_rule_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, HSQL_WRITE_DELAY);
    p = r; // pin = 1
    r = r && set_rule_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // true_false | &lt;integer&gt; MILLIS | &lt;integer&gt;
  private static boolean set_rule_14_1(PsiBuilder b, int l) {
    // The integer-with-MILLIS branch comes before the bare integer; with the bare integer first,
    // it would match 500 and leave a following MILLIS unread.
    if (!recursion_guard_(b, l, "set_rule_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = true_false(b, l + 1);
    if (!r) r = set_rule_14_1_1(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &lt;integer&gt; MILLIS
  private static boolean set_rule_14_1_1(PsiBuilder b, int l) {
    // A number sets the pin, and MILLIS is then required.
    if (!recursion_guard_(b, l, "set_rule_14_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = parseNumber(b, l + 1);
    p = r; // pin = 1
    r = r && consumeToken(b, HSQL_MILLIS);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * set_statement:
   * SET set_rule
   */
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    // Quick rejection unless SET is next.
    if (!nextTokenIs(b, HSQL_SET)) return false;
    // The HSQL_SET_STATEMENT node is opened up front and closed unpinned, so it is kept only if
    // set_rule returns true.
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_STATEMENT, "<set_statement>");
    boolean r;
    r = consumeToken(b, HSQL_SET);
    // Example: SET FOO 1 matches no leading keyword in set_rule, so r is false and the consumed
    // SET is rolled back.
    r = r && set_rule(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * set_table_option:
   * INDEX &lt;arg&gt; |
   * READONLY true_false |
   * READ (ONLY | WRITE) |
   * SOURCE (on_off | HEADER &lt;header&gt; | &lt;file&gt; DESC?) |
   * TYPE (CACHED | MEMORY) |
   * CLUSTERED ON column_list_as_ref_list
   */
  public static boolean set_table_option(PsiBuilder b, int l) {
    // Six options are tried in order, and none of them is pinned, so a partly matched option is
    // rolled back and the next one is tried.
    if (!recursion_guard_(b, l, "set_table_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SET_TABLE_OPTION, "<set table option>");
    boolean r;
    // READONLY and READ are separate tokens, so trying READONLY first does not capture READ ONLY
    // or READ WRITE.
    r = set_table_option_0(b, l + 1);
    if (!r) r = set_table_option_1(b, l + 1);
    if (!r) r = set_table_option_2(b, l + 1);
    if (!r) r = set_table_option_3(b, l + 1);
    if (!r) r = set_table_option_4(b, l + 1);
    if (!r) r = set_table_option_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INDEX &lt;arg&gt;
  private static boolean set_table_option_0(PsiBuilder b, int l) {
    // INDEX is followed by a value read with parseString.
    if (!recursion_guard_(b, l, "set_table_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_INDEX);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READONLY true_false
  private static boolean set_table_option_1(PsiBuilder b, int l) {
    // READONLY takes TRUE or FALSE.
    if (!recursion_guard_(b, l, "set_table_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_READONLY);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (ONLY | WRITE)
  private static boolean set_table_option_2(PsiBuilder b, int l) {
    // READ must be followed by ONLY or WRITE.
    if (!recursion_guard_(b, l, "set_table_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_READ);
    r = r && set_table_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY | WRITE
  private static boolean set_table_option_2_1(PsiBuilder b, int l) {
    // ONLY and WRITE are distinct tokens, so their order does not matter.
    if (!recursion_guard_(b, l, "set_table_option_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_ONLY);
    if (!r) r = consumeToken(b, HSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SOURCE (on_off | HEADER &lt;header&gt; | &lt;file&gt; DESC?)
  private static boolean set_table_option_3(PsiBuilder b, int l) {
    // SOURCE must be followed by one of the three forms in set_table_option_3_1.
    if (!recursion_guard_(b, l, "set_table_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_SOURCE);
    r = r && set_table_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | HEADER &lt;header&gt; | &lt;file&gt; DESC?
  private static boolean set_table_option_3_1(PsiBuilder b, int l) {
    // on_off is tried first, then HEADER with a string, then a bare string naming the file.
    // Example: SET TABLE t SOURCE 'data.csv' DESC fails the first two and ends in
    // set_table_option_3_1_2.
    if (!recursion_guard_(b, l, "set_table_option_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = on_off(b, l + 1);
    if (!r) r = set_table_option_3_1_1(b, l + 1);
    if (!r) r = set_table_option_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HEADER &lt;header&gt;
  private static boolean set_table_option_3_1_1(PsiBuilder b, int l) {
    // HEADER is followed by the header text, read with parseString.
    if (!recursion_guard_(b, l, "set_table_option_3_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_HEADER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &lt;file&gt; DESC?
  private static boolean set_table_option_3_1_2(PsiBuilder b, int l) {
    // set_table_option_3_1_2_1 always returns true, so this branch succeeds exactly when
    // parseString does.
    if (!recursion_guard_(b, l, "set_table_option_3_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    r = r && set_table_option_3_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DESC?
  private static boolean set_table_option_3_1_2_1(PsiBuilder b, int l) {
    // DESC is optional; its result is discarded.
    if (!recursion_guard_(b, l, "set_table_option_3_1_2_1")) return false;
    consumeToken(b, HSQL_DESC);
    return true;
  }

  // TYPE (CACHED | MEMORY)
  private static boolean set_table_option_4(PsiBuilder b, int l) {
    // TYPE must be followed by CACHED or MEMORY.
    if (!recursion_guard_(b, l, "set_table_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TYPE);
    r = r && set_table_option_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHED | MEMORY
  private static boolean set_table_option_4_1(PsiBuilder b, int l) {
    // CACHED and MEMORY are distinct tokens, so their order does not matter.
    if (!recursion_guard_(b, l, "set_table_option_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_CACHED);
    if (!r) r = consumeToken(b, HSQL_MEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLUSTERED ON column_list_as_ref_list
  private static boolean set_table_option_5(PsiBuilder b, int l) {
    // With pin 0 CLUSTERED ON is a plain sequence; the column list then comes from
    // HsqlGeneratedParser.column_list_as_ref_list.
    if (!recursion_guard_(b, l, "set_table_option_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, HSQL_CLUSTERED, HSQL_ON);
    r = r && HsqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * shutdown_statement:
   * SHUTDOWN (IMMEDIATELY | COMPACT | SCRIPT)?
   */
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    // Quick rejection unless SHUTDOWN is next.
    if (!nextTokenIs(b, HSQL_SHUTDOWN)) return false;
    Marker m = enter_section_(b, l, _NONE_, HSQL_SHUTDOWN_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, HSQL_SHUTDOWN);
    p = r; // pin = 1
    // shutdown_statement_1 returns true unless its depth guard trips, so any input starting with
    // SHUTDOWN gives an HSQL_SHUTDOWN_STATEMENT.
    r = r && shutdown_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IMMEDIATELY | COMPACT | SCRIPT)?
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // The mode keyword is optional; its result is ignored.
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // IMMEDIATELY | COMPACT | SCRIPT
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    // IMMEDIATELY, COMPACT and SCRIPT are distinct tokens, so the order of tries does not matter.
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_IMMEDIATELY);
    if (!r) r = consumeToken(b, HSQL_COMPACT);
    if (!r) r = consumeToken(b, HSQL_SCRIPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUE | FALSE
  static boolean true_false(PsiBuilder b, int l) {
    // Used by many SET options to read TRUE or FALSE.
    if (!recursion_guard_(b, l, "true_false")) return false;
    // The pre-check returns false without opening a marker when the next token is neither keyword;
    // that false result lets set_rule_2_1_2_2 and set_rule_14_1 move on to their integer branches.
    if (!nextTokenIs(b, "", HSQL_FALSE, HSQL_TRUE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, HSQL_TRUE);
    if (!r) r = consumeToken(b, HSQL_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

}
