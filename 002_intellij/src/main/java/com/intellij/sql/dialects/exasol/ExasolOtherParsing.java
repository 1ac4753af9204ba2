/*
 * Parses a group of SQL utility statements: COMMIT and ROLLBACK, EXECUTE SCRIPT, KILL, OPEN and
 * CLOSE SCHEMA, DESCRIBE, RECOMPRESS, REORGANIZE, TRUNCATE AUDIT LOGS, FLUSH STATISTICS and
 * PRELOAD. It is built on the IntelliJ platform's GeneratedParserUtilBase helpers as wrapped by
 * SqlGeneratedParserUtil. other_statement is the entry point and tries each public statement
 * method in a fixed order; every one of those first checks the next token, so a mismatch is
 * rejected without consuming input. Each method takes the shared PsiBuilder b and a nesting level
 * l, and passes l + 1 to whatever it calls so recursion_guard_ can stop runaway depth. A statement
 * method opens a marker, consumes a leading keyword that pins the section, and then parses the
 * rest. Once that keyword is seen, the method reports success with error markers instead of
 * backtracking.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static methods and two static parser objects with no instance state, so all parsing
 * state lives in the PsiBuilder that callers pass in.
 */
public class ExasolOtherParsing {
  /**
   * Matches CLOSE SCHEMA with nothing after it, tagging it with EXA_USE_SCHEMA_STATEMENT, the same
   * node type that open_schema_statement produces.
   */
  public static boolean close_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "close_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_CLOSE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_USE_SCHEMA_STATEMENT, null);
    boolean r; boolean p;
    // Pin 1 makes the sequence count as matched once CLOSE is consumed. For input CLOSE alone, the
    // missing SCHEMA is reported as an error, consumeTokens still returns true, and p keeps the
    // node.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_CLOSE, EXA_SCHEMA);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p is the pin contract used by every statement method here. A statement whose
    // leading keyword matched is reported as parsed even if its tail failed, so other_statement
    // stops trying alternatives and the errors stay inside this node.
    return r || p;
  }

  /**
   * COMMIT with optional WORK. The helper for WORK always returns true, so after the keyword the
   * result depends only on COMMIT itself.
   */
  public static boolean commit_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_COMMIT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_COMMIT_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_COMMIT);
    p = r;
    r = r && commit_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WORK]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    // Optional keyword: the consume result is ignored and true is returned, so a missing WORK
    // never fails the caller.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, EXA_WORK);
    return true;
  }

  /**
   * Accepts DESC or DESCRIBE, an optional FULL, then a general SQL_REFERENCE. The frame name
   * passed to nextTokenIs and enter_section_ is what the builder uses to describe what was
   * expected when neither keyword is present.
   */
  public static boolean describe_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<describe statement>", EXA_DESC, EXA_DESCRIBE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, EXA_DESCRIBE_STATEMENT, "<describe statement>");
    boolean r; boolean p;
    r = describe_statement_0(b, l + 1);
    p = r;
    // FULL is optional, so this call is always true; wrapping it in report_error_ would only
    // record an error if it ever returned false.
    r = r && SqlGeneratedParserUtil.report_error_(b, describe_statement_1(b, l + 1));
    // The p && ... && r order makes the reference parse run after an earlier failure as long as
    // the keyword pinned the section, while r stays true only if every part matched. Example: DESC
    // FULL t gives p true, consumes FULL, parses t, and leaves r true. DESC alone gives p true and
    // r false, so the node is kept with an error for the missing reference.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DESC | DESCRIBE
  private static boolean describe_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement_0")) return false;
    // Plain section: if neither DESC nor DESCRIBE is present, exit_section_ with r false undoes
    // anything it marked.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_DESC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_DESCRIBE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [FULL]
  private static boolean describe_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, EXA_FULL);
    return true;
  }

  /**
   * EXECUTE SCRIPT, then a script name, optional parameters and an optional WITH OUTPUT. Example:
   * EXECUTE SCRIPT s WITH OUTPUT pins on EXECUTE, parses s as the reference, finds no parameters,
   * then consumes WITH OUTPUT.
   */
  public static boolean execute_script_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_script_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_EXECUTE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_EXECUTE_SCRIPT_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_EXECUTE, EXA_SCRIPT);
    p = r;
    // A missing script name is reported here, but the parameter and output steps still run because
    // they are chained on p rather than r.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_REFERENCE));
    r = p && SqlGeneratedParserUtil.report_error_(b, execute_script_statement_3(b, l + 1)) && r;
    // Both optional parts return true, so r can only be false here because of the keywords or the
    // name.
    r = p && execute_script_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional list of script_param
  private static boolean execute_script_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_script_statement_3")) return false;
    // The list helper's result is ignored: zero parameters is valid, so its outcome never fails
    // the statement.
    ExasolGeneratedParser.p_opt_list(b, l + 1, script_param_parser_);
    return true;
  }

  // [WITH OUTPUT]
  private static boolean execute_script_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_script_statement_4")) return false;
    // Pin 0 means no prefix of WITH OUTPUT pins, so WITH alone is not taken as a committed clause.
    // The result is discarded either way because the clause is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, EXA_WITH, EXA_OUTPUT);
    return true;
  }

  /**
   * FLUSH STATISTICS with no further parts. Pin 1 keeps the node after FLUSH even when STATISTICS
   * is missing.
   */
  public static boolean flush_statistics_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "flush_statistics_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_FLUSH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_FLUSH_STATISTICS_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_FLUSH, EXA_STATISTICS);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * KILL followed by a session or statement target. A KILL with an unrecognised target still
   * returns true through p, leaving an error inside EXA_KILL_STATEMENT.
   */
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_KILL)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_KILL_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_KILL);
    p = r;
    r = r && kill_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SESSION (SQL_NUMBER | CURRENT_SESSION)
  //   | STATEMENT [SQL_NUMBER] IN SESSION SQL_NUMBER
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    // Both branches run inside a plain section, so a failed first branch is undone before the
    // second is tried. They begin with different keywords, SESSION and STATEMENT, so at most one
    // can match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = kill_statement_1_0(b, l + 1);
    if (!r) r = kill_statement_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SESSION (SQL_NUMBER | CURRENT_SESSION)
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SESSION);
    // If SESSION is followed by neither a number nor CURRENT_SESSION, r is false and this plain
    // section rolls back, un-consuming SESSION as well.
    r = r && kill_statement_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_NUMBER | CURRENT_SESSION
  private static boolean kill_statement_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A numeric literal is tried before the CURRENT_SESSION keyword; for example, KILL SESSION 42
    // takes the number branch.
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_CURRENT_SESSION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT [SQL_NUMBER] IN SESSION SQL_NUMBER
  private static boolean kill_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Trace for KILL STATEMENT 5 IN SESSION 7: STATEMENT is consumed, 5 is taken by the optional
    // number, IN SESSION is consumed with pin 0 so both words are required, then 7 is parsed. KILL
    // STATEMENT IN SESSION 7 also works, because the optional number returns true without
    // consuming anything.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_STATEMENT_TOKEN);
    r = r && kill_statement_1_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, EXA_IN, EXA_SESSION);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [SQL_NUMBER]
  private static boolean kill_statement_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "kill_statement_1_1_1")) return false;
    // Optional statement number whose result is ignored, so the IN SESSION check that follows
    // decides whether the branch matches.
    SqlGeneratedParserUtil.parseNumber(b, l + 1);
    return true;
  }

  public static boolean open_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_OPEN)) return false;
    // OPEN SCHEMA followed by a SQL_SCHEMA_REFERENCE, sharing its node type with
    // close_schema_statement. A missing name still leaves a pinned node with an error.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_USE_SCHEMA_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_OPEN, EXA_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean other_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The alternatives are tried in this order and the first true result wins. Because each is
    // pinned by its leading keyword, ROLLBACK followed by unexpected tokens still returns true
    // from rollback_statement and no later alternative is tried. No pin is passed to
    // exit_section_, so when nothing matches the method returns false under the "<other
    // statement>" frame name.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, EXA_OTHER_STATEMENT, "<other statement>");
    r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = execute_script_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    if (!r) r = open_schema_statement(b, l + 1);
    if (!r) r = close_schema_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = recompress_statement(b, l + 1);
    if (!r) r = reorganize_statement(b, l + 1);
    if (!r) r = truncate_audit_logs_statement(b, l + 1);
    if (!r) r = flush_statistics_statement(b, l + 1);
    if (!r) r = preload_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * PRELOAD followed by exactly one target form, with the same pin contract as the other
   * statements.
   */
  public static boolean preload_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_PRELOAD)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_PRELOAD_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_PRELOAD);
    p = r;
    r = r && preload_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE table_opt_column_list
  //   | TABLES table_ref (',' table_ref)*
  //   | SCHEMA SQL_SCHEMA_REFERENCE
  //   | SCHEMAS schema_ref (',' schema_ref)*
  //   | DATABASE
  private static boolean preload_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each alternative starts with a distinct token (TABLE, TABLES, SCHEMA, SCHEMAS or DATABASE),
    // so the order does not change which one matches. DATABASE is a bare keyword with nothing
    // after it.
    r = preload_statement_1_0(b, l + 1);
    if (!r) r = preload_statement_1_1(b, l + 1);
    if (!r) r = preload_statement_1_2(b, l + 1);
    if (!r) r = preload_statement_1_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_DATABASE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list
  private static boolean preload_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement_1_0")) return false;
    // This pinned _NONE_ section lets TABLE followed by an unparseable list return true with an
    // error, which also stops preload_statement_1 from trying the other alternatives.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLE);
    p = r;
    r = r && ExasolGeneratedParser.table_opt_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLES table_ref (',' table_ref)*
  private static boolean preload_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLES);
    p = r;
    // The item parser comes from ExasolDdlParsing, while the SCHEMAS form uses this class's own
    // schema_ref_parser_.
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, ExasolDdlParsing.table_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA SQL_SCHEMA_REFERENCE
  private static boolean preload_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCHEMA);
    p = r;
    // A single schema is parsed directly as SQL_SCHEMA_REFERENCE rather than through
    // schema_ref_parser_.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMAS schema_ref (',' schema_ref)*
  private static boolean preload_statement_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preload_statement_1_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCHEMAS);
    p = r;
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * RECOMPRESS with a target and optional ENFORCE. Unlike preload and reorganize, it has no
   * SCHEMAS list form.
   */
  public static boolean recompress_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_RECOMPRESS)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_RECOMPRESS_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_RECOMPRESS);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, recompress_statement_1(b, l + 1));
    // ENFORCE is chained on p, not r, so it is still consumed after a bad target. Example: for
    // RECOMPRESS ENFORCE, no target alternative matches, report_error_ records the error and r is
    // false, then ENFORCE is consumed and the method returns true through p.
    r = p && recompress_statement_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE table_opt_column_list
  //   | TABLES table_ref (',' table_ref)*
  //   | SCHEMA SQL_SCHEMA_REFERENCE
  //   | DATABASE
  private static boolean recompress_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = recompress_statement_1_0(b, l + 1);
    if (!r) r = recompress_statement_1_1(b, l + 1);
    if (!r) r = recompress_statement_1_2(b, l + 1);
    // DATABASE is the only target without a following part; if none of the four match, the section
    // rolls back and returns false.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_DATABASE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list
  private static boolean recompress_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLE);
    p = r;
    r = r && ExasolGeneratedParser.table_opt_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLES table_ref (',' table_ref)*
  private static boolean recompress_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLES);
    p = r;
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, ExasolDdlParsing.table_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA SQL_SCHEMA_REFERENCE
  private static boolean recompress_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ENFORCE]
  private static boolean recompress_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "recompress_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, EXA_ENFORCE);
    return true;
  }

  /**
   * REORGANIZE with one target. It differs from preload in that its TABLE form takes a plain table
   * reference with no column list.
   */
  public static boolean reorganize_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_REORGANIZE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_REORGANIZE_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_REORGANIZE);
    p = r;
    r = r && reorganize_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // TABLE SQL_TABLE_REFERENCE
  //   | TABLES table_ref (',' table_ref)*
  //   | SCHEMA SQL_SCHEMA_REFERENCE
  //   | SCHEMAS schema_ref (',' schema_ref)*
  //   | DATABASE
  private static boolean reorganize_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = reorganize_statement_1_0(b, l + 1);
    if (!r) r = reorganize_statement_1_1(b, l + 1);
    if (!r) r = reorganize_statement_1_2(b, l + 1);
    if (!r) r = reorganize_statement_1_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_DATABASE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLE SQL_TABLE_REFERENCE
  private static boolean reorganize_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLE);
    p = r;
    // A plain SQL_TABLE_REFERENCE, not the table_opt_column_list used by the TABLE forms of
    // preload and recompress.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLES table_ref (',' table_ref)*
  private static boolean reorganize_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_TABLES);
    p = r;
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, ExasolDdlParsing.table_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA SQL_SCHEMA_REFERENCE
  private static boolean reorganize_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMAS schema_ref (',' schema_ref)*
  private static boolean reorganize_statement_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reorganize_statement_1_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCHEMAS);
    p = r;
    // Same shared schema list parser as the preload SCHEMAS form, so both accept the same item
    // syntax.
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, schema_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * ROLLBACK with optional WORK, built the same way as commit_statement but producing
   * EXA_ROLLBACK_STATEMENT.
   */
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_ROLLBACK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_ROLLBACK_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_ROLLBACK);
    p = r;
    r = r && rollback_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WORK]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, EXA_WORK);
    return true;
  }

  /* ********************************************************** */
  // (ARRAY value_expression list) | value_expression
  static boolean script_param(PsiBuilder b, int l) {
    // Tries the ARRAY form first. If ARRAY is absent or its list fails, that section rolls back
    // and the parameter is parsed as a single value_expression from the same position.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_param")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = script_param_0(b, l + 1);
    if (!r) r = ExasolExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ARRAY value_expression list
  private static boolean script_param_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_param_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_ARRAY);
    // The list items use the value_expression parser object from ExasolDmlParsing. This branch has
    // no pin, so a bad list after ARRAY makes it fail and roll back.
    r = r && ExasolGeneratedParser.p_list(b, l + 1, ExasolDmlParsing.value_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * TRUNCATE AUDIT LOGS with an optional KEEP clause. Example: TRUNCATE AUDIT LOGS KEEP LAST MONTH
   * consumes the three keywords, then KEEP, LAST and MONTH.
   */
  public static boolean truncate_audit_logs_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_TRUNCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_TRUNCATE_AUDIT_LOGS_STATEMENT, null);
    boolean r; boolean p;
    // The pin of 3 equals the token count, so consumeTokens never pins partway through and all
    // three keywords must match for p to be true. TRUNCATE AUDIT alone therefore makes the method
    // return false instead of producing a partial node.
    r = SqlGeneratedParserUtil.consumeTokens(b, 3, EXA_TRUNCATE, EXA_AUDIT, EXA_LOGS);
    p = r;
    r = r && truncate_audit_logs_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [KEEP (LAST (DAY | MONTH | YEAR) | FROM SQL_STRING)]
  private static boolean truncate_audit_logs_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3")) return false;
    // The KEEP clause result is discarded. Having no KEEP is fine, and a KEEP with a bad tail has
    // already pinned itself and reported its own error.
    truncate_audit_logs_statement_3_0(b, l + 1);
    return true;
  }

  // KEEP (LAST (DAY | MONTH | YEAR) | FROM SQL_STRING)
  private static boolean truncate_audit_logs_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3_0")) return false;
    // KEEP pins this inner section, so KEEP followed by neither LAST nor FROM returns true and
    // leaves an error instead of rolling back KEEP.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_KEEP);
    p = r;
    r = r && truncate_audit_logs_statement_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LAST (DAY | MONTH | YEAR) | FROM SQL_STRING
  private static boolean truncate_audit_logs_statement_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // LAST and FROM are different first tokens, so only one branch can begin; if neither does, the
    // plain section returns false.
    r = truncate_audit_logs_statement_3_0_1_0(b, l + 1);
    if (!r) r = truncate_audit_logs_statement_3_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LAST (DAY | MONTH | YEAR)
  private static boolean truncate_audit_logs_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    // LAST pins, so LAST followed by something other than DAY, MONTH or YEAR still returns true,
    // with the error reported inside this section.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_LAST);
    p = r;
    r = r && truncate_audit_logs_statement_3_0_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DAY | MONTH | YEAR
  private static boolean truncate_audit_logs_statement_3_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3_0_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_YEAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FROM SQL_STRING
  private static boolean truncate_audit_logs_statement_3_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_audit_logs_statement_3_0_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    // FROM pins, and the value after it must be a string literal accepted by parseString; a
    // missing string is reported while keeping FROM.
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_FROM);
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that lets comma_list call parseReference for SQL_SCHEMA_REFERENCE items. It is used by
   * the SCHEMAS forms of preload and reorganize, and raises the level by one before delegating.
   */
  static final GeneratedParserUtilBase.Parser schema_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    }
  };
  /**
   * Adapter that hands script_param to the list helper in execute_script_statement_3. It raises
   * the level by one, and script_param raises it again for its own callees.
   */
  static final GeneratedParserUtilBase.Parser script_param_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return script_param(b, l + 1);
    }
  };
}
