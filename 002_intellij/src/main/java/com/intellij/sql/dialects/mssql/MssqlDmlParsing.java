package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * MSSQL DML grammar parser: rule methods for aggregate calls, analytic clauses,
 * bulk insert statements and related rules.
 */
public class MssqlDmlParsing {
  /**
   * Wraps bulk_insert_option so p_list can call it once per list item. The depth grows by one for
   * each item call.
   */
  static final GeneratedParserUtilBase.Parser bulk_insert_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return bulk_insert_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  static boolean aggregate_call(PsiBuilder b, int l) {
    // Every rule checks nesting depth first and passes l + 1 on, so deep or runaway recursion
    // stops with a failure.
    if (!recursion_guard_(b, l, "aggregate_call")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = aggregate_call_0(b, l + 1);
    // If the function part fails, the whole section rolls back, including the aggregate keyword
    // consumed just before.
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_AVG | MSSQL_COUNT | MSSQL_MAX | MSSQL_MIN | MSSQL_SUM
  private static boolean aggregate_call_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8, null);
    r = aggregate_call_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_AVG
  //                         | MSSQL_COUNT
  //                         | MSSQL_MAX
  //                         | MSSQL_MIN
  //                         | MSSQL_SUM
  private static boolean aggregate_call_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AVG);
    if (!r) r = consumeToken(b, MSSQL_COUNT);
    if (!r) r = consumeToken(b, MSSQL_MAX);
    if (!r) r = consumeToken(b, MSSQL_MIN);
    if (!r) r = consumeToken(b, MSSQL_SUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_OVER MSSQL_LEFT_PAREN (MSSQL_PARTITION MSSQL_BY value_exp_list)? order_by_clause? row_or_range_clause? MSSQL_RIGHT_PAREN
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // Cheap lookahead fails fast before any marker is opened. Without OVER, nothing is consumed or
    // reported.
    if (!nextTokenIs(b, MSSQL_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_ANALYTIC_CLAUSE, null);
    r = consumeTokens(b, 1, MSSQL_OVER, MSSQL_LEFT_PAREN);
    // Pin is 1, so once OVER is consumed the clause counts as matched. Later failures are reported
    // as errors instead of making the rule fail and backtrack.
    p = r; // pin = 1
    // This first part is chained on r, not p, because r equals p at this point.
    r = r && report_error_(b, analytic_clause_2(b, l + 1));
    // p is tested before the previous result, so each later part is still parsed after an earlier
    // one failed. This lets error recovery reach the closing parenthesis.
    r = p && report_error_(b, analytic_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, analytic_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true when pinned keeps the caller from trying another alternative over an OVER
    // clause that is only partly written.
    return r || p;
  }

  // (MSSQL_PARTITION MSSQL_BY value_exp_list)?
  private static boolean analytic_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_2")) return false;
    analytic_clause_2_0(b, l + 1);
    // Optional part: its own result is ignored and it always succeeds. A partial PARTITION without
    // BY rolls back inside the nested section.
    return true;
  }

  // MSSQL_PARTITION MSSQL_BY value_exp_list
  private static boolean analytic_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_PARTITION, MSSQL_BY);
    r = r && value_exp_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean analytic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3")) return false;
    order_by_clause(b, l + 1);
    // Optional, so a missing ORDER BY never fails the analytic clause.
    return true;
  }

  // row_or_range_clause?
  private static boolean analytic_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_4")) return false;
    row_or_range_clause(b, l + 1);
    // Optional, so a missing frame clause never fails the analytic clause.
    return true;
  }

  /* ********************************************************** */
  // with_query_expression | top_query_expression
  static boolean any_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "any_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The WITH form is tried first, and the top form only if the WITH form fails. Reordering them
    // changes which rule claims input that both could start.
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_ASC | MSSQL_DESC
  static boolean asc_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "asc_desc")) return false;
    // Either keyword must be next, or the rule fails without opening a section.
    if (!nextTokenIs(b, "", MSSQL_ASC, MSSQL_DESC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ASC);
    if (!r) r = consumeToken(b, MSSQL_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MSSQL_BATCHSIZE MSSQL_OP_EQ number)
  //                         | MSSQL_CHECK_CONSTRAINTS
  //                         | (MSSQL_CODEPAGE MSSQL_OP_EQ string)
  //                         | (MSSQL_DATAFILETYPE MSSQL_OP_EQ string)
  //                         | (MSSQL_FIELDTERMINATOR MSSQL_OP_EQ string)
  //                         | (MSSQL_FIRSTROW MSSQL_OP_EQ number)
  //                         | MSSQL_FIRE_TRIGGERS
  //                         | (MSSQL_FORMATFILE MSSQL_OP_EQ string)
  //                         | MSSQL_KEEPIDENTITY
  //                         | MSSQL_KEEPNULLS
  //                         | (MSSQL_KILOBYTES_PER_BATCH MSSQL_OP_EQ number)
  //                         | (MSSQL_LASTROW MSSQL_OP_EQ number)
  //                         | (MSSQL_MAXERRORS MSSQL_OP_EQ number)
  //                         | (MSSQL_ORDER index_column_list_as_ref_list)
  //                         | (MSSQL_ROWS_PER_BATCH MSSQL_OP_EQ number)
  //                         | (MSSQL_ROWTERMINATOR MSSQL_OP_EQ string)
  //                         | (MSSQL_TABLOCK)
  //                         | (MSSQL_ERRORFILE MSSQL_OP_EQ string)
  static boolean bulk_insert_option(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first match wins. Each keyword-plus-value option has
    // its own section, so a keyword matched without its value rolls back before the next
    // alternative is tried.
    if (!recursion_guard_(b, l, "bulk_insert_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = bulk_insert_option_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_CHECK_CONSTRAINTS);
    if (!r) r = bulk_insert_option_2(b, l + 1);
    if (!r) r = bulk_insert_option_3(b, l + 1);
    if (!r) r = bulk_insert_option_4(b, l + 1);
    if (!r) r = bulk_insert_option_5(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_FIRE_TRIGGERS);
    if (!r) r = bulk_insert_option_7(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_KEEPIDENTITY);
    if (!r) r = consumeToken(b, MSSQL_KEEPNULLS);
    if (!r) r = bulk_insert_option_10(b, l + 1);
    if (!r) r = bulk_insert_option_11(b, l + 1);
    if (!r) r = bulk_insert_option_12(b, l + 1);
    if (!r) r = bulk_insert_option_13(b, l + 1);
    if (!r) r = bulk_insert_option_14(b, l + 1);
    if (!r) r = bulk_insert_option_15(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_TABLOCK);
    if (!r) r = bulk_insert_option_17(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_BATCHSIZE MSSQL_OP_EQ number
  private static boolean bulk_insert_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 in consumeTokens means no partial commit: BATCHSIZE without = fails this alternative.
    r = consumeTokens(b, 0, MSSQL_BATCHSIZE, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_CODEPAGE MSSQL_OP_EQ string
  private static boolean bulk_insert_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_CODEPAGE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_DATAFILETYPE MSSQL_OP_EQ string
  private static boolean bulk_insert_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_DATAFILETYPE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FIELDTERMINATOR MSSQL_OP_EQ string
  private static boolean bulk_insert_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_FIELDTERMINATOR, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FIRSTROW MSSQL_OP_EQ number
  private static boolean bulk_insert_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_FIRSTROW, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FORMATFILE MSSQL_OP_EQ string
  private static boolean bulk_insert_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_FORMATFILE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_KILOBYTES_PER_BATCH MSSQL_OP_EQ number
  private static boolean bulk_insert_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_KILOBYTES_PER_BATCH, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LASTROW MSSQL_OP_EQ number
  private static boolean bulk_insert_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_LASTROW, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_MAXERRORS MSSQL_OP_EQ number
  private static boolean bulk_insert_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_MAXERRORS, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ORDER index_column_list_as_ref_list
  private static boolean bulk_insert_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ORDER);
    // ORDER takes a column list instead of "= value", unlike the other valued options.
    r = r && MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ROWS_PER_BATCH MSSQL_OP_EQ number
  private static boolean bulk_insert_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ROWS_PER_BATCH, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ROWTERMINATOR MSSQL_OP_EQ string
  private static boolean bulk_insert_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ROWTERMINATOR, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ERRORFILE MSSQL_OP_EQ string
  private static boolean bulk_insert_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ERRORFILE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_BULK MSSQL_INSERT table_reference MSSQL_FROM string bulk_insert_with_options
  public static boolean bulk_insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_statement")) return false;
    if (!nextTokenIs(b, MSSQL_BULK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_BULK_INSERT_STATEMENT, null);
    // Pin is 2, so the statement is committed only after both BULK and INSERT are consumed. BULK
    // alone still fails and rolls back.
    r = consumeTokens(b, 2, MSSQL_BULK, MSSQL_INSERT);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // Unlike the parts above, this is not wrapped in report_error_. A missing WITH clause only
    // lowers r, and the pinned section still returns true.
    r = p && bulk_insert_with_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete statement still returns true, so the error stays inside this
    // statement node.
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_WITH p_list[bulk_insert_option]
  static boolean bulk_insert_with_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_with_options")) return false;
    // WITH is required here. Without it the rule fails, and the statement above still returns
    // through its pin.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_WITH);
    // The options list is parsed by the shared p_list rule, with one option parsed per item.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, bulk_insert_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    boolean r;
    // The frame name is the text shown in "expected" errors when no identifier is found here.
    Marker m = enter_section_(b, l, 0, MSSQL_COLUMN_DEFINITION_IN_TYPE, "<column definition in type>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // from_table comma_join_expression_1?
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    // The node is typed as a join expression even when only a single table is present.
    Marker m = enter_section_(b, l, 1, MSSQL_JOIN_EXPRESSION, "<comma join expression>");
    r = from_table(b, l + 1);
    p = r; // pin = 1
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Any from_table makes the rule succeed through the pin, whatever the optional tail does.
    return r || p;
  }

}
