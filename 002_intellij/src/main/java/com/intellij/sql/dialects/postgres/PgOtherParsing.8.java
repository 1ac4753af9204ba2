package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Generated PostgreSQL parser rules: the COPY statement tail, PREPARE helpers, PREPARE TRANSACTION,
 * REASSIGN OWNED, REFRESH MATERIALIZED VIEW and REINDEX.
 */
public class PgOtherParsing {

  /**
   * Both adapters add one to the nesting level before delegating, so recursion_guard_ in the FORCE
   * helpers counts them one level deeper than the copy_with_options call that invokes them.
   */
  static final GeneratedParserUtilBase.Parser force_part_from_parser_ = (builder, level) -> force_part_from(builder, level + 1);
  static final GeneratedParserUtilBase.Parser force_part_to_parser_ = (builder, level) -> force_part_to(builder, level + 1);

  /**
   * Two alternatives for what follows COPY: a table target with FROM or TO, or a parenthesized
   * query that may only be copied TO. The table form is tried first, and when it fails its markers
   * are rolled back before the query form is tried.
   */
  static boolean pg_copy_statement_tail(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = pg_copy_statement_tail_0(builder, level + 1);
    if (!result) result = pg_copy_statement_tail_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean pg_copy_statement_tail_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = table_copy_target(builder, level + 1);
    // Once a table target has parsed, this alternative is pinned, so a bad FROM/TO part is
    // reported as an error here instead of falling through to the parenthesized query form.
    pinned = result; // pin = 1
    result = result && pg_copy_statement_tail_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Returning true while pinned keeps the outer choice from trying the query form after a
    // partial match of this one.
    return result || pinned;
  }

  /**
   * FROM is tried before TO; each branch pins on its keyword, so a failed FROM branch consumes
   * nothing and TO is still tried.
   */
  private static boolean pg_copy_statement_tail_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = pg_copy_statement_tail_0_1_0(builder, level + 1);
    if (!result) result = pg_copy_statement_tail_0_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean pg_copy_statement_tail_0_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_FROM);
    pinned = result; // pin = 1
    // report_error_ records a missing source but lets parsing continue, so the options clause
    // after it is still parsed and highlighted.
    result = result && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_0_1_0_1(builder, level + 1));
    // pinned is tested rather than result so that the options are parsed even after the source
    // failed; result stays false in that case.
    result = pinned && pg_copy_statement_tail_0_1_0_2(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_0_1_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDIN);
    // Either STDIN or a file name string, optionally preceded by PROGRAM.
    if (!result) result = pg_copy_statement_tail_0_1_0_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean pg_copy_statement_tail_0_1_0_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    // The optional PROGRAM step always succeeds, so this section pins at once; with no PROGRAM and
    // no string token, the error is reported here rather than backtracking.
    result = pg_copy_statement_tail_0_1_0_1_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_0_1_0_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1_1_0")) return false;
    // PROGRAM is optional; the result of consumeToken is ignored on purpose.
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  private static boolean pg_copy_statement_tail_0_1_0_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_2")) return false;
    // FROM passes the FROM-flavoured FORCE clause parser into the shared option list; TO passes
    // the TO-flavoured one.
    copy_with_options(builder, level + 1, force_part_from_parser_);
    return true;
  }

  private static boolean pg_copy_statement_tail_0_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TO);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_0_1_1_1(builder, level + 1));
    result = pinned && pg_copy_statement_tail_0_1_1_2(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_0_1_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDOUT);
    // Either STDOUT or a file name string, optionally preceded by PROGRAM.
    if (!result) result = pg_copy_statement_tail_0_1_1_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean pg_copy_statement_tail_0_1_1_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    // Same shape as the FROM source: the always-succeeding PROGRAM step pins, so a missing target
    // string becomes a reported error.
    result = pg_copy_statement_tail_0_1_1_1_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_0_1_1_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  private static boolean pg_copy_statement_tail_0_1_1_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_2")) return false;
    copy_with_options(builder, level + 1, force_part_to_parser_);
    return true;
  }

  /**
   * Query form, as in COPY (query) TO target. Only TO is accepted here, never FROM.
   */
  private static boolean pg_copy_statement_tail_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    pinned = result; // pin = 1
    // Any returning expression is accepted inside the parentheses; a missing one is reported and
    // parsing still moves on to the closing parenthesis.
    result = result && PgGeneratedParserUtil.report_error_(builder, PgDmlParsing.returning_expression(builder, level + 1));
    // Closing parenthesis and TO are read as one token run; the -1 pin means that a partial match
    // there does not pin this sequence.
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeTokens(builder, -1, PgTypes.PG_RIGHT_PAREN, PgTypes.PG_TO))) && result;
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_1_4(builder, level + 1))) && result;
    // Each later step runs when pinned even if an earlier one failed, so the options are still
    // parsed after an error in the query or target.
    result = pinned && pg_copy_statement_tail_1_5(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_1_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDOUT);
    // Same target choice as the table form: STDOUT or an optionally PROGRAM-prefixed string.
    if (!result) result = pg_copy_statement_tail_1_4_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean pg_copy_statement_tail_1_4_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = pg_copy_statement_tail_1_4_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean pg_copy_statement_tail_1_4_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  private static boolean pg_copy_statement_tail_1_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_5")) return false;
    // Only the TO-flavoured FORCE parser applies, since the query form can only be written out.
    copy_with_options(builder, level + 1, force_part_to_parser_);
    return true;
  }

  /**
   * The statement after {@code PREPARE ... AS}: SELECT, INSERT, UPDATE, DELETE or, for Postgres, VALUES.
   */
  static boolean prepare_end_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_end_statement")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgDmlParsing.select_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.insert_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.update_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.delete_statement(builder, level + 1);
    // VALUES is accepted only when the dialect check passes; the DML forms are tried first and the
    // first match wins.
    if (!result) result = prepare_end_statement_4(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean prepare_end_statement_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_end_statement_4")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // isPostgres is a pure condition here. When it fails, the section rolls back and VALUES is not
    // consumed.
    boolean result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && PgDmlParsing.values_expression(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * {@code PREPARE TRANSACTION} {@code string or number}
   */
  public static boolean prepare_transaction_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_transaction_statement")) return false;
    // Quick token check so that no marker is created unless the statement starts with PREPARE.
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_PREPARE)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_PREPARE_TRANSACTION_STATEMENT, null);
    boolean result;
    boolean pinned;
    // The pin of 2 means that after both PREPARE and TRANSACTION have matched, a missing
    // identifier is reported as an error instead of rejecting the statement.
    result = PgGeneratedParserUtil.consumeTokens(builder, 2, PgTypes.PG_PREPARE, PgTypes.PG_TRANSACTION);
    pinned = result; // pin = 2
    result = result && string_or_number(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code AS} {@code prepare end statement}
   */
  public static boolean prepared_query_clause(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepared_query_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_AS)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_AS_QUERY_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_AS);
    pinned = result; // pin = 1
    // Pinned on AS, so a missing or unknown statement after it shows up as an error inside this
    // clause.
    result = result && prepare_end_statement(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code REASSIGN OWNED BY} {@code role reference list} {@code TO} {@code role reference}
   */
  public static boolean reassign_owned_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reassign_owned_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REASSIGN)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REASSIGN_OWNED_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Pins after REASSIGN OWNED. If BY is missing, the statement is still recognised and the
    // missing keyword is reported.
    result = PgGeneratedParserUtil.consumeTokens(builder, 2, PgTypes.PG_REASSIGN, PgTypes.PG_OWNED, PgTypes.PG_BY);
    pinned = result; // pin = 2
    result = result && PgGeneratedParserUtil.report_error_(builder, PgDdlParsing.role_ref_list(builder, level + 1));
    // Each later part runs only when pinned, and result carries earlier failures, so one missing
    // piece does not stop the rest from being parsed.
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TO))) && result;
    result = (pinned && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE)) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code REFRESH MATERIALIZED VIEW [CONCURRENTLY]} {@code materialized view reference} {@code [WITH [NO] DATA]}
   */
  public static boolean refresh_materialized_view_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REFRESH)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    boolean result;
    boolean pinned;
    // Pins right after REFRESH, so REFRESH followed by anything else still builds this statement
    // node with errors.
    result = PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_REFRESH, PgTypes.PG_MATERIALIZED, PgTypes.PG_VIEW);
    pinned = result; // pin = 1
    // CONCURRENTLY is optional; this step never fails.
    result = result && PgGeneratedParserUtil.report_error_(builder, refresh_materialized_view_statement_3(builder, level + 1));
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE))) && result;
    // The trailing WITH [NO] DATA is optional: it is parsed as a unit and rolled back if
    // incomplete, so a lone WITH is left unconsumed.
    result = pinned && refresh_materialized_view_statement_5(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean refresh_materialized_view_statement_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_3")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_CONCURRENTLY);
    return true;
  }

  private static boolean refresh_materialized_view_statement_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5")) return false;
    refresh_materialized_view_statement_5_0(builder, level + 1);
    return true;
  }

  private static boolean refresh_materialized_view_statement_5_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_WITH);
    result = result && refresh_materialized_view_statement_5_0_1(builder, level + 1);
    // DATA is required once WITH has matched. If it is missing, the WITH is rolled back and the
    // trailing clause is skipped.
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DATA);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean refresh_materialized_view_statement_5_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5_0_1")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NO);
    return true;
  }

  /**
   * {@code REINDEX (INDEX} {@code index reference} {@code | TABLE} {@code table reference}
   * {@code | DATABASE} {@code catalog reference} {@code | SYSTEM} {@code catalog reference}{@code ) [FORCE]}
   */
  public static boolean reindex_statement(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REINDEX)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REINDEX_STATEMENT, null);
    boolean result;
    boolean pinned;
    // The pin comes after the target alternative rather than after REINDEX, so REINDEX with no
    // valid target fails entirely and builds no node.
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_REINDEX);
    result = result && reindex_statement_1(builder, level + 1);
    pinned = result; // pin = 2
    result = result && reindex_statement_2(builder, level + 1);
    // Because pinned is only set once REINDEX and its target have matched, a failed REINDEX
    // consumes nothing and other statement rules can still try these tokens.
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * The four target kinds are tried in order; each rolls back fully on failure. DATABASE and
   * SYSTEM both take a catalog reference.
   */
  private static boolean reindex_statement_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = reindex_statement_1_0(builder, level + 1);
    if (!result) result = reindex_statement_1_1(builder, level + 1);
    if (!result) result = reindex_statement_1_2(builder, level + 1);
    if (!result) result = reindex_statement_1_3(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean reindex_statement_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INDEX);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean reindex_statement_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TABLE);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean reindex_statement_1_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_2")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DATABASE);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean reindex_statement_1_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_3")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_SYSTEM);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean reindex_statement_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_2")) return false;
    // FORCE is optional and never causes a failure.
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_FORCE);
    return true;
  }
}
