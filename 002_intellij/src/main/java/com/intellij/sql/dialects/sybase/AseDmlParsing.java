/*
 * Parses the ASE SQL dialect's data-manipulation statements into PSI nodes through the IntelliJ
 * PsiBuilder. It covers SELECT query expressions with their FROM, join, WHERE, GROUP BY, HAVING,
 * ORDER BY, COMPUTE and FOR clauses, and the INSERT, BULK INSERT, UPDATE, DELETE and MERGE
 * statements. Most rules are static methods that take the builder and a nesting level, check
 * recursion_guard_, open a marker with enter_section_ and close it with exit_section_. A failed
 * alternative is rolled back, while a pinned rule keeps its node and reports what is missing.
 * dml_statement is the entry point that tries each statement form, and joins and set operations
 * are built by priority-driven loops in join_expression_0 and query_expression_0. The static
 * Parser fields adapt rules into callbacks for list helpers such as comma_list, p_list and
 * opt_seq; the class holds no other state, since all parse state lives in the builder.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.dialects.sybase.AseExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.p_item;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.p_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.sybase.AseExpressionParsing.parenthesized_values_expr;

/**
 * Sybase ASE (T-SQL) DML parsing rules: DELETE, WHERE, COMPUTE and related DML constructs.
 */
// Parser rules for SELECT-style clauses such as FETCH, FROM, GROUP BY, HAVING and
// grouping sets, and for the INSERT instruction.
/**
 * Parser rules for Sybase ASE (T-SQL) DML statements.
 */
/**
 * Parsing rules for pieces of Sybase ASE (T-SQL) DML statements. Each method takes the builder and a nesting
 * level that grows by one per call, and returns true when its rule matched. Each one first checks
 * recursion_guard_ and returns false if that check fails.
 */
/**
 * Parsing functions for DML: selects, inserts, updates and deletes.
 */
/**
 * Sybase ASE (T-SQL) DML grammar parser: rule methods for aggregate calls, analytic clauses,
 * bulk insert statements and related rules.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseDmlParsing {
  // Adapter that hands bulk_insert_option to the p_list call in bulk_insert_with_options. Like
  // every adapter in this class, it adds one to the level so that recursion_guard_ counts the
  // nested call.
  static final GeneratedParserUtilBase.Parser bulk_insert_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return bulk_insert_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  static boolean aggregate_call(PsiBuilder b, int l) {
    // The keyword test runs first and parseDatabaseFunction is called only if it succeeds, with
    // both flags true. A failure at either step makes exit_section_ roll back the whole section,
    // so COMPUTE lists and pivot clauses never see a half-parsed aggregate.
    if (!recursion_guard_(b, l, "aggregate_call")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = aggregate_call_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_AVG | ASE_COUNT | ASE_MAX | ASE_MIN | ASE_SUM
  private static boolean aggregate_call_0(PsiBuilder b, int l) {
    // Wraps the keyword choice in a section opened with the flag value 8 rather than the plain
    // section used by most alternatives, and closes it through the level-aware exit_section_. The
    // result is whatever aggregate_call_0_0 returned.
    if (!recursion_guard_(b, l, "aggregate_call_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8, null);
    r = aggregate_call_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ASE_AVG
  //                         | ASE_COUNT
  //                         | ASE_MAX
  //                         | ASE_MIN
  //                         | ASE_SUM
  private static boolean aggregate_call_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_call_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each consumeToken either takes the one expected keyword or leaves the builder untouched. The
    // five keywords can therefore be tried one after another in the same section, with no rollback
    // between attempts.
    r = consumeToken(b, ASE_AVG);
    if (!r) r = consumeToken(b, ASE_COUNT);
    if (!r) r = consumeToken(b, ASE_MAX);
    if (!r) r = consumeToken(b, ASE_MIN);
    if (!r) r = consumeToken(b, ASE_SUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_OVER ASE_LEFT_PAREN (ASE_PARTITION ASE_BY value_exp_list)? order_by_clause? row_or_range_clause? ASE_RIGHT_PAREN
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // nextTokenIs fails fast on anything but OVER, so a plain function call without a window costs
    // no marker. On a mismatch the expected token is recorded for error messages.
    if (!nextTokenIs(b, ASE_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_ANALYTIC_CLAUSE, null);
    // The pair is consumed with pin index 1: once OVER is taken, the clause counts as started even
    // if '(' is missing, and p is set from that result.
    r = consumeTokens(b, 1, ASE_OVER, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // Each optional part goes through report_error_, and the chained r keeps the first failure,
    // but because p is true every later part is still attempted. Input such as OVER (ORDER BY x
    // with no closing parenthesis still builds ASE_ANALYTIC_CLAUSE, with the error placed at the
    // missing ')'.
    r = r && report_error_(b, analytic_clause_2(b, l + 1));
    r = p && report_error_(b, analytic_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, analytic_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken clause count as matched, so callers do not
    // backtrack over OVER and re-read it as something else.
    return r || p;
  }

  // (ASE_PARTITION ASE_BY value_exp_list)?
  private static boolean analytic_clause_2(PsiBuilder b, int l) {
    // Optional wrapper: the result of analytic_clause_2_0 is ignored and true is returned, so a
    // window with only ORDER BY, or with nothing at all, is accepted.
    if (!recursion_guard_(b, l, "analytic_clause_2")) return false;
    analytic_clause_2_0(b, l + 1);
    return true;
  }

  // ASE_PARTITION ASE_BY value_exp_list
  private static boolean analytic_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY is matched with pin 0. PARTITION without BY fails the group, and exit_section_
    // then rolls back the consumed PARTITION, leaving it for the ORDER BY or frame parts that
    // follow.
    r = consumeTokens(b, 0, ASE_PARTITION, ASE_BY);
    r = r && value_exp_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean analytic_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // row_or_range_clause?
  private static boolean analytic_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_4")) return false;
    row_or_range_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // with_query_expression | top_query_expression
  static boolean any_query_expression(PsiBuilder b, int l) {
    // WITH-prefixed queries are tried before plain ones. with_query_expression fails fast unless
    // WITH is next, so the ordering costs a single token check for ordinary SELECT or '(' input.
    if (!recursion_guard_(b, l, "any_query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_query_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ASC | ASE_DESC
  static boolean asc_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "asc_desc")) return false;
    if (!nextTokenIs(b, "", ASE_ASC, ASE_DESC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ASC is tried before DESC; both are single tokens, so the order does not change which input
    // is accepted.
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_BATCHSIZE ASE_OP_EQ number)
  //                         | ASE_CHECK_CONSTRAINTS
  //                         | (ASE_CODEPAGE ASE_OP_EQ string)
  //                         | (ASE_DATAFILETYPE ASE_OP_EQ string)
  //                         | (ASE_FIELDTERMINATOR ASE_OP_EQ string)
  //                         | (ASE_FIRSTROW ASE_OP_EQ number)
  //                         | ASE_FIRE_TRIGGERS
  //                         | (ASE_FORMATFILE ASE_OP_EQ string)
  //                         | ASE_KEEPIDENTITY
  //                         | ASE_KEEPNULLS
  //                         | (ASE_KILOBYTES_PER_BATCH ASE_OP_EQ number)
  //                         | (ASE_LASTROW ASE_OP_EQ number)
  //                         | (ASE_MAXERRORS ASE_OP_EQ number)
  //                         | (ASE_ORDER index_column_list_as_ref_list)
  //                         | (ASE_ROWS_PER_BATCH ASE_OP_EQ number)
  //                         | (ASE_ROWTERMINATOR ASE_OP_EQ string)
  //                         | (ASE_TABLOCK)
  //                         | (ASE_ERRORFILE ASE_OP_EQ string)
  static boolean bulk_insert_option(PsiBuilder b, int l) {
    // Tries the eighteen option forms in the written order. Each multi-token alternative has its
    // own section, so a failed attempt consumes nothing and the next alternative sees the same
    // tokens. The keyword-only options (CHECK_CONSTRAINTS, FIRE_TRIGGERS, KEEPIDENTITY, KEEPNULLS,
    // TABLOCK) are plain consumeToken calls between them.
    if (!recursion_guard_(b, l, "bulk_insert_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = bulk_insert_option_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_CHECK_CONSTRAINTS);
    if (!r) r = bulk_insert_option_2(b, l + 1);
    if (!r) r = bulk_insert_option_3(b, l + 1);
    if (!r) r = bulk_insert_option_4(b, l + 1);
    if (!r) r = bulk_insert_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_FIRE_TRIGGERS);
    if (!r) r = bulk_insert_option_7(b, l + 1);
    if (!r) r = consumeToken(b, ASE_KEEPIDENTITY);
    if (!r) r = consumeToken(b, ASE_KEEPNULLS);
    if (!r) r = bulk_insert_option_10(b, l + 1);
    if (!r) r = bulk_insert_option_11(b, l + 1);
    if (!r) r = bulk_insert_option_12(b, l + 1);
    if (!r) r = bulk_insert_option_13(b, l + 1);
    if (!r) r = bulk_insert_option_14(b, l + 1);
    if (!r) r = bulk_insert_option_15(b, l + 1);
    if (!r) r = consumeToken(b, ASE_TABLOCK);
    if (!r) r = bulk_insert_option_17(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_BATCHSIZE ASE_OP_EQ number
  private static boolean bulk_insert_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword and '=' are consumed with pin 0. BATCHSIZE without '=' makes consumeTokens return
    // false, and the section rolls BATCHSIZE back so the remaining alternatives can look at it.
    r = consumeTokens(b, 0, ASE_BATCHSIZE, ASE_OP_EQ);
    // The value must be a number as read by parseNumber; for example BATCHSIZE = 1000 consumes
    // three tokens and returns true, while BATCHSIZE = 'x' fails the whole alternative.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CODEPAGE ASE_OP_EQ string
  private static boolean bulk_insert_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_CODEPAGE, ASE_OP_EQ);
    // Unlike the count options, CODEPAGE takes its value through parseString, so a quoted literal
    // is expected after '='.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DATAFILETYPE ASE_OP_EQ string
  private static boolean bulk_insert_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_DATAFILETYPE, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FIELDTERMINATOR ASE_OP_EQ string
  private static boolean bulk_insert_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FIELDTERMINATOR follows the same KEYWORD '=' string shape; the string is not checked further
    // here.
    r = consumeTokens(b, 0, ASE_FIELDTERMINATOR, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FIRSTROW ASE_OP_EQ number
  private static boolean bulk_insert_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_FIRSTROW, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FORMATFILE ASE_OP_EQ string
  private static boolean bulk_insert_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_FORMATFILE, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KILOBYTES_PER_BATCH ASE_OP_EQ number
  private static boolean bulk_insert_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // KILOBYTES_PER_BATCH takes a number like BATCHSIZE, FIRSTROW, LASTROW, MAXERRORS and
    // ROWS_PER_BATCH.
    r = consumeTokens(b, 0, ASE_KILOBYTES_PER_BATCH, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_LASTROW ASE_OP_EQ number
  private static boolean bulk_insert_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_LASTROW, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MAXERRORS ASE_OP_EQ number
  private static boolean bulk_insert_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_MAXERRORS, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ORDER index_column_list_as_ref_list
  private static boolean bulk_insert_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ORDER is the only option without '='; it is followed by a column list parsed by
    // AseGeneratedParser.index_column_list_as_ref_list.
    r = consumeToken(b, ASE_ORDER);
    r = r && AseGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ROWS_PER_BATCH ASE_OP_EQ number
  private static boolean bulk_insert_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_ROWS_PER_BATCH, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ROWTERMINATOR ASE_OP_EQ string
  private static boolean bulk_insert_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_ROWTERMINATOR, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ERRORFILE ASE_OP_EQ string
  private static boolean bulk_insert_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_option_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ERRORFILE is last in the choice. It is distinct from every earlier keyword, so its position
    // only affects how many alternatives are tried before it.
    r = consumeTokens(b, 0, ASE_ERRORFILE, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_BULK ASE_INSERT table_reference ASE_FROM string bulk_insert_with_options
  public static boolean bulk_insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_statement")) return false;
    // BULK must be the next token, otherwise the rule returns false without opening a section, and
    // dml_statement moves on to the next statement form.
    if (!nextTokenIs(b, ASE_BULK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_BULK_INSERT_STATEMENT, null);
    // Pin index 2 equals the number of tokens, and p is taken from the full result. Both BULK and
    // INSERT must therefore match before the statement is pinned, and a lone BULK is rolled back.
    r = consumeTokens(b, 2, ASE_BULK, ASE_INSERT);
    p = r; // pin = 2
    // After the pin, the table reference, FROM and the file string are each reported if missing,
    // but parsing continues. BULK INSERT t WITH (...) still yields ASE_BULK_INSERT_STATEMENT, with
    // an error where FROM was expected.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The WITH options are required, not optional, in this rule. For BULK INSERT t FROM 'f' with
    // nothing after it, r ends false, and since p is true exit_section_ keeps the node and marks
    // the missing part.
    r = p && bulk_insert_with_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_WITH p_list[bulk_insert_option]
  static boolean bulk_insert_with_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_insert_with_options")) return false;
    // Not pinned: WITH followed by an unparseable option list is rolled back together with WITH.
    // The failure then surfaces in the pinned bulk_insert_statement that called this rule.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && AseGeneratedParser.p_list(b, l + 1, bulk_insert_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_definition_in_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_in_type")) return false;
    boolean r;
    // The frame name '<column definition in type>' is what error messages show when the identifier
    // is missing. The node type is ASE_COLUMN_DEFINITION_IN_TYPE, used by pivot and unpivot column
    // lists.
    Marker m = enter_section_(b, l, 0, ASE_COLUMN_DEFINITION_IN_TYPE, "<column definition in type>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // from_table comma_join_expression_1?
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, ASE_JOIN_EXPRESSION, "<comma join expression>");
    // The first from_table pins the rule.
    r = from_table(b, l + 1);
    p = r; // pin = 1
    // comma_join_expression_1 returns true once past its recursion guard, so in practice r equals
    // the pin, and the ASE_JOIN_EXPRESSION node is built whenever one table parsed.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Lambda adapter for aggregate_call, used by the comma_list in compute_clause and by the wrap
  // call in pivot_clause.
  final static Parser aggregate_call_parser_ = (b, l) -> aggregate_call(b, l + 1);
  // Adapter for the one-or-more repetition; extra_value_expressions passes it to
  // parseAndMarkError.
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l+1);
    }
  };
  // Item adapter for the p_list alternative of composite_group_by_item, so a parenthesised group
  // inside ROLLUP or CUBE holds plain expressions.
  static final GeneratedParserUtilBase.Parser simple_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_group_by_item(b, l+1);
    }
  };
  // (ASE_COMMA from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // Zero or more ', table' repetitions. c records the position before each attempt, and
    // empty_element_parsed_guard_ ends the loop if an iteration succeeded without moving, which
    // would otherwise repeat forever.
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    // Returning true whatever the loop did is what makes the repetition optional for
    // comma_join_expression.
    return true;
  }

  // ASE_COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma. FROM a, followed by nothing valid still keeps the comma in the tree and
    // reports the missing table, instead of leaving the comma for the enclosing statement.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    // from_table is not wrapped in report_error_ because it is the last element; exit_section_
    // reports its failure when p is true.
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_COMMA | &ASE_LEFT_PAREN ASE_COMMA
  static boolean comma_or_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // Fails fast unless a comma is next; row_constructor_list uses this rule through
    // comma_or_paren_parser_ as the separator between rows.
    if (!nextTokenIs(b, ASE_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &ASE_LEFT_PAREN ASE_COMMA
  private static boolean comma_or_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &ASE_LEFT_PAREN
  private static boolean comma_or_paren_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // simple_group_by_item | <<p_list simple_group_by_item>>
  static boolean composite_group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "composite_group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single expression is tried first, and the parenthesised p_list form only when that fails.
    // composite_group_by_item serves as the element of the list after ROLLUP or CUBE.
    r = simple_group_by_item(b, l + 1);
    if (!r) r = AseGeneratedParser.p_list(b, l + 1, simple_group_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_OP_EQ | compound_op
  static boolean compound_op_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compound_op_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain '=' is tried before AseExpressionParsing.compound_op. set_assignment and
    // update_set_assignment both place this between the target and the value, so SET x = 1 and
    // forms with a compound operator share one path.
    r = consumeToken(b, ASE_OP_EQ);
    if (!r) r = AseExpressionParsing.compound_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_BY <<comma_list value_expression>>
  public static boolean compute_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_by_clause")) return false;
    // BY must be next; COMPUTE without BY never opens this section, which is why compute_clause
    // can call it as an optional tail.
    if (!nextTokenIs(b, ASE_BY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_COMPUTE_BY_CLAUSE, null);
    // Pinned on BY. COMPUTE SUM(x) BY followed by nothing keeps an ASE_COMPUTE_BY_CLAUSE node with
    // an error, rather than dropping BY.
    r = consumeToken(b, ASE_BY);
    p = r;
    // The grouping list reuses AseDdlParsing.value_expression_parser_, so each item is a full
    // value expression, not only a column name.
    r = r && AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.value_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_COMPUTE <<comma_list aggregate_call>> compute_by_clause?
  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause")) return false;
    // COMPUTE must be next; this rule is reached through the opt_seq in
    // inner_table_op_tail_0_1_parser_.
    if (!nextTokenIs(b, ASE_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_COMPUTE_CLAUSE, null);
    r = consumeToken(b, ASE_COMPUTE);
    p = r;
    // The aggregate list is required after COMPUTE. For COMPUTE SUM(a), AVG(b) BY c, two
    // aggregate_call items are parsed here and compute_by_clause then takes BY c.
    r = r && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, aggregate_call_parser_));
    // compute_clause_2 returns true once past its guard, so the final r reflects the aggregate
    // list.
    r = p && compute_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compute_by_clause?
  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2")) return false;
    compute_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_FROM? (rowset_function_limited | table_reference table_hints_limited_with_options_clause?) output_clause? from_clause? dml_where_clause? query_hints_options_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // FROM is optional and the target is required, and the pin is set only after both. Text that
    // is not a DELETE target fails without a node, while anything after the target is reported in
    // place.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DML_INSTRUCTION, "<delete dml instruction>");
    // delete_dml_instruction_0 always returns true after its guard, so r at this point depends
    // only on the guard.
    r = delete_dml_instruction_0(b, l + 1);
    r = r && delete_dml_instruction_1(b, l + 1);
    p = r;
    // The four trailing clauses are optional wrappers that return true, so after the pin r stays
    // true unless a recursion guard trips. An error inside a clause that is present, such as a bad
    // WHERE condition, is reported by that clause itself.
    r = r && report_error_(b, delete_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && delete_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_FROM?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    // DELETE FROM t and DELETE t both reach the target rule because FROM is consumed only when
    // present and the result is ignored.
    consumeToken(b, ASE_FROM);
    return true;
  }

  // rowset_function_limited | table_reference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rowset_function_limited is tried first. It needs OPENQUERY or OPENROWSET ahead, so an
    // ordinary table name falls through to delete_dml_instruction_1_1.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target is a SQL_TABLE_REFERENCE. Table hints may follow only this form, not the
    // rowset-function form.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && delete_dml_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_hints_limited_with_options_clause?
  private static boolean delete_dml_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1_1")) return false;
    // The WITH hint list after the table is optional; its result is ignored.
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // output_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // query_hints_options_clause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ASE_DELETE top_clause? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // DELETE must be the next token. The statement node is added here rather than in
    // delete_statement_inner, so that rule can be reused by returning_expression and
    // delete_statement_left without a node of its own.
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // delete_statement_inner is pinned on DELETE, so once DELETE is consumed this call returns
    // true and the node below is always made.
    r = delete_statement_inner(b, l + 1);
    // The ASE_DELETE_STATEMENT node is made only on success. A failed inner parse leaves no node
    // and rolls back.
    exit_section_(b, m, ASE_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_DELETE top_clause? delete_dml_instruction
  static boolean delete_statement_inner(PsiBuilder b, int l) {
    // Shared body of DELETE. It is called by delete_statement, delete_statement_left and
    // returning_expression, each of which supplies its own node.
    if (!recursion_guard_(b, l, "delete_statement_inner")) return false;
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on DELETE. Once consumed, this rule returns true even when the instruction is broken,
    // so DELETE alone reports the missing target instead of being read as something else.
    r = consumeToken(b, ASE_DELETE);
    p = r;
    // TOP may come between DELETE and the instruction, as in DELETE TOP (10) FROM t.
    r = r && report_error_(b, delete_statement_inner_1(b, l + 1));
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean delete_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // delete_statement_inner
  public static boolean delete_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_left")) return false;
    // Fails fast unless DELETE is next, so no _LEFT_ wrapping is attempted for other statements.
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r;
    // The _LEFT_ section makes the node parsed just before DELETE the first child of
    // ASE_DELETE_STATEMENT. From with_dml_statement_1_1 that node is the WITH clause.
    Marker m = enter_section_(b, l, _LEFT_, ASE_DELETE_STATEMENT, null);
    r = delete_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement | select_statement | insert_statement | bulk_insert_statement | merge_statement injected_parse_separator | update_statement | delete_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_DML_STATEMENT, "<dml statement>");
    // with_dml_statement comes first and is pinned on its WITH clause. Any statement starting with
    // WITH is therefore handled there and never reaches select_statement, even though
    // select_statement could also accept WITH through any_query_expression.
    r = with_dml_statement(b, l + 1);
    // The remaining forms are tried in order, and the first match ends the chain. _COLLAPSE_ on
    // the enclosing section removes ASE_DML_STATEMENT when it would only repeat its single child.
    if (!r) r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = bulk_insert_statement(b, l + 1);
    // MERGE is the one form that also needs a following separator; see dml_statement_4.
    if (!r) r = dml_statement_4(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // merge_statement injected_parse_separator
  private static boolean dml_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = merge_statement(b, l + 1);
    p = r;
    // Pinned on merge_statement. A MERGE without the following ';' is kept and the missing
    // separator is reported, instead of rolling back the whole MERGE and trying UPDATE and DELETE.
    r = r && injected_parse_separator(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_WHERE
  //     (ASE_CURRENT ASE_OF
  //          (ASE_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  //      |
  //      value_expression
  //     )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    // WHERE must be next. DELETE and UPDATE use this form because, unlike where_clause, it also
    // accepts WHERE CURRENT OF; both build the same ASE_WHERE_CLAUSE node type.
    if (!nextTokenIs(b, ASE_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_WHERE_CLAUSE, null);
    // Pinned on WHERE, so WHERE with no valid condition keeps the clause and reports the error.
    r = consumeToken(b, ASE_WHERE);
    p = r;
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_CURRENT ASE_OF
  //          (ASE_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  //      |
  //      value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried first. Because dml_where_clause_1_0 rolls back on failure, a condition
    // whose first tokens are not CURRENT followed by OF reaches value_expression with nothing
    // consumed.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CURRENT ASE_OF
  //          (ASE_GLOBAL? cursor_reference
  //          | variable_reference
  //          )
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT and OF are consumed with pin 0, so CURRENT alone fails the pair and the section
    // restores it.
    r = consumeTokens(b, 0, ASE_CURRENT, ASE_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_GLOBAL? cursor_reference
  //          | variable_reference
  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional GLOBAL plus cursor form is tried as a whole; only when it fails is the same
    // text read as a SQL_VARIABLE_REFERENCE.
    r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_GLOBAL? cursor_reference
  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_where_clause_1_0_2_0_0(b, l + 1);
    // The cursor name is parsed by parseReference as a SQL_CURSOR_REFERENCE, after the optional
    // GLOBAL has been taken or skipped.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_GLOBAL?
  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    consumeToken(b, ASE_GLOBAL);
    return true;
  }

  /* ********************************************************** */
  // <<parseAndMarkError "value" (ASE_AS? select_alias_condition value_expression)+>>
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Delegates to parseAndMarkError with the label "value" and the repetition adapter.
    // select_target_1 calls this as an optional part and ignores the result.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /* ********************************************************** */
  // (ASE_AS? select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more loop: the first item must match. If it fails, r is false and the while loop
    // breaks at once, so the section rolls everything back.
    r = extra_value_expressions_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (true) {
      if (!r) break;
      // Further items are taken until one fails or empty_element_parsed_guard_ sees no progress
      // since position c.
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each extra item is an optional AS, then the select_alias_condition gate, then a value
    // expression. The gate consumes nothing on its negated check, so an item cannot start with a
    // reserved word, FROM, INTO, ORDER or '@'.
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_AS?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }
  // Item adapter for the p_list in grouping_set_item_1, the parenthesised list after ROLLUP or
  // CUBE.
  static final GeneratedParserUtilBase.Parser composite_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return composite_group_by_item(b, l + 1);
    }
  };
  // Item adapter for the comma_list in group_by_clause; each element goes through group_by_item.
  static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l + 1);
    }
  };
  // Item adapter for the p_list alternative of grouping_set.
  static final GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l + 1);
    }
  };
  // Item adapter for the p_list after GROUPING SETS; each element is a grouping_set.
  static final GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l + 1);
    }
  };
  // First element of the opt_seq in inner_table_op_tail, so ORDER BY is offered before COMPUTE and
  // FOR.
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  static boolean fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause")) return false;
    // FETCH must be next; offset_fetch_clause calls this as its optional tail.
    if (!nextTokenIs(b, ASE_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on FETCH. FIRST or NEXT, the count, ROW or ROWS and ONLY follow, as in FETCH NEXT 10
    // ROWS ONLY. Because of the pin, FETCH 10 ROWS ONLY still yields the clause, with an error
    // where FIRST or NEXT was expected, and the later parts are still parsed.
    r = consumeToken(b, ASE_FETCH);
    p = r;
    r = r && report_error_(b, fetch_clause_1(b, l + 1));
    r = p && report_error_(b, AseExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, fetch_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_ONLY) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // FIRST and NEXT are both accepted and neither gets a node of its own, so the tree does not
    // tell them apart beyond the token.
    r = consumeToken(b, ASE_FIRST);
    if (!r) r = consumeToken(b, ASE_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ROW and ROWS are likewise interchangeable here.
    r = consumeToken(b, ASE_ROW);
    if (!r) r = consumeToken(b, ASE_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Gate for table aliases: the negated keyword check runs first, and
    // AseGeneratedParser.statement_recover runs only when it passes. table_alias_definition and
    // simple_from_alias_condition call this before reading the alias identifier.
    r = from_alias_condition_0(b, l + 1);
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    // 16: negative lookahead section
    Marker m = enter_section_(b, l, 16);
    // The inner check runs inside its own section and is negated, so nothing is consumed whatever
    // the outcome. For FROM t WHERE x = 1 the inner rule matches WHERE, the negation fails, and
    // WHERE is not taken as an alias of t.
    boolean r = !from_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean from_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // reservedKeywordCondition is tried first. The consumeTokenFast calls that follow list clause
    // and join keywords, such as LEFT, ON, PIVOT or UNION, so that these end a table reference
    // instead of being read as its alias.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_COMPUTE);
    if (!r) r = consumeTokenFast(b, ASE_CROSS);
    if (!r) r = consumeTokenFast(b, ASE_EXCEPT);
    if (!r) r = consumeTokenFast(b, ASE_FOR);
    if (!r) r = consumeTokenFast(b, ASE_FULL);
    if (!r) r = consumeTokenFast(b, ASE_GROUP);
    if (!r) r = consumeTokenFast(b, ASE_HAVING);
    if (!r) r = consumeTokenFast(b, ASE_INNER);
    if (!r) r = consumeTokenFast(b, ASE_INTERSECT);
    if (!r) r = consumeTokenFast(b, ASE_JOIN);
    if (!r) r = consumeTokenFast(b, ASE_LEFT);
    if (!r) r = consumeTokenFast(b, ASE_ON);
    if (!r) r = consumeTokenFast(b, ASE_OPTION);
    if (!r) r = consumeTokenFast(b, ASE_ORDER);
    if (!r) r = consumeTokenFast(b, ASE_OUTER);
    if (!r) r = consumeTokenFast(b, ASE_PIVOT);
    if (!r) r = consumeTokenFast(b, ASE_RIGHT);
    if (!r) r = consumeTokenFast(b, ASE_UNION);
    if (!r) r = consumeTokenFast(b, ASE_UNPIVOT);
    if (!r) r = consumeTokenFast(b, ASE_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // FROM must be next; table_expression, DELETE and UPDATE call this as an optional clause.
    if (!nextTokenIs(b, ASE_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_FROM_CLAUSE, null);
    // Pinned on FROM. FROM with nothing valid after it keeps ASE_FROM_CLAUSE and an error, rather
    // than letting FROM be read by another rule.
    r = consumeToken(b, ASE_FROM);
    p = r;
    // The body is a single comma_join_expression, so FROM a, b JOIN c ON x is a comma list whose
    // elements are join trees.
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // join_expression starts at priority -1, the lowest, so every join, pivot and unpivot tail may
    // attach. The {OJ ...} brace form is tried only when the ordinary form fails.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grand_total(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grand_total")) return false;
    // '(' must be next, which keeps other items from paying for a marker.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Matches only the empty pair '()' with pin 0. '(' followed by anything else fails, and the
    // section rolls the '(' back for the other group-by alternatives.
    r = consumeTokens(b, 0, ASE_LEFT_PAREN, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    // GROUP must be next; table_expression calls this optionally after WHERE.
    if (!nextTokenIs(b, ASE_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_GROUP_BY_CLAUSE, null);
    // GROUP and BY are consumed with pin 1. GROUP pins the clause, so GROUP without BY still
    // builds ASE_GROUP_BY_CLAUSE and reports BY as missing.
    r = consumeTokens(b, 1, ASE_GROUP, ASE_BY);
    p = r;
    // ALL, then the item list, then an optional WITH CUBE or WITH ROLLUP tail, as in GROUP BY ALL
    // a, b WITH ROLLUP. The ALL wrapper always succeeds, and a missing item list is reported
    // through report_error_.
    r = r && report_error_(b, group_by_clause_2(b, l + 1));
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, group_by_item_parser_)) && r;
    // group_by_clause_4 returns true once past its guard, so the tail never makes the clause fail.
    r = p && group_by_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    // The result is ignored; GROUP BY ALL a and GROUP BY a reach the list the same way.
    consumeToken(b, ASE_ALL);
    return true;
  }

  private static boolean group_by_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4")) return false;
    group_by_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean group_by_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // parseTokens undoes a partial match, so WITH followed by neither CUBE nor ROLLUP reaches
    // AseDdlParsing.with_incomplete with WITH still unconsumed.
    r = parseTokens(b, 0, ASE_WITH, ASE_CUBE);
    if (!r) r = parseTokens(b, 0, ASE_WITH, ASE_ROLLUP);
    if (!r) r = AseDdlParsing.with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // grouping_set_item comes first; it handles plain expressions and ROLLUP or CUBE. It rejects a
    // leading GROUPING, so GROUPING SETS reaches grouping_sets_spec instead of being read as an
    // expression, and grand_total is tried last for '()'.
    r = grouping_set_item(b, l + 1);
    if (!r) r = grouping_sets_spec(b, l + 1);
    if (!r) r = grand_total(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Inside GROUPING SETS (...): '()' first, then a single item, then a parenthesised list of
    // items through p_list.
    r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item(b, l + 1);
    if (!r) r = AseGeneratedParser.p_list(b, l + 1, grouping_set_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two alternatives: an expression not starting with GROUPING, or ROLLUP or CUBE followed by a
    // parenthesised list of composite items.
    r = grouping_set_item_0(b, l + 1);
    if (!r) r = grouping_set_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_0_0(b, l + 1);
    r = r && simple_group_by_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_0_0")) return false;
    // 16: negative lookahead section
    Marker m = enter_section_(b, l, 16);
    // The GROUPING check consumes nothing and is negated, so it only stops GROUPING SETS from
    // being parsed as a plain expression; other expressions pass through untouched.
    boolean r = !consumeToken(b, ASE_GROUPING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_1_0(b, l + 1);
    // Each element is a composite_group_by_item, so ROLLUP(a, (b, c)) may hold a nested
    // parenthesised group as well as single expressions.
    r = r && AseGeneratedParser.p_list(b, l + 1, composite_group_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ROLLUP and CUBE share the same list shape after them.
    r = consumeToken(b, ASE_ROLLUP);
    if (!r) r = consumeToken(b, ASE_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_spec")) return false;
    // GROUPING must be next, which avoids opening a section for ordinary items.
    if (!nextTokenIs(b, ASE_GROUPING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned after GROUPING with pin 1, and the set list is then required. GROUPING SETS without a
    // list keeps the tokens and reports the missing list.
    r = consumeTokens(b, 1, ASE_GROUPING, ASE_SETS);
    p = r;
    r = r && AseGeneratedParser.p_list(b, l + 1, grouping_set_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    // HAVING must be next; table_expression calls this last.
    if (!nextTokenIs(b, ASE_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_HAVING_CLAUSE, null);
    r = consumeToken(b, ASE_HAVING);
    p = r;
    // Pinned on HAVING; the condition is a single value_expression and is reported if missing.
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean injected_parse_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "injected_parse_separator")) return false;
    // Only a ';' can match; dml_statement_4 requires it after MERGE.
    if (!nextTokenIs(b, ASE_SEMICOLON)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 4);
    // Consumes exactly one ';' inside a section opened with the flag value 4.
    r = consumeToken(b, ASE_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Hands an ORDER BY parser and a parser for COMPUTE then FOR to AseGeneratedParser.opt_seq.
    // left_inner_table_op_tail is the only caller.
    return AseGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_DML_INSTRUCTION, "<insert dml instruction>");
    // insert_into_clause is pinned on its optional INTO, which always matches, so it returns true
    // even when the target fails. This rule is therefore pinned as soon as it starts, and errors
    // about the target or the data source are reported in place.
    r = insert_into_clause(b, l + 1);
    p = r;
    // OUTPUT between the target and the data source is optional.
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    output_clause(b, l + 1);
    return true;
  }

  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Source alternatives in order: VALUES rows, DEFAULT VALUES, an EXECUTE statement from
    // AseDdlParsing, then a query with optional OPTION hints, as in INSERT INTO t SELECT * FROM s
    // OPTION (RECOMPILE).
    r = values_expression(b, l + 1);
    // parseTokens restores DEFAULT when VALUES does not follow, so the later alternatives still
    // see it.
    if (!r) r = parseTokens(b, 0, ASE_DEFAULT, ASE_VALUES);
    if (!r) r = AseDdlParsing.execute_statement(b, l + 1);
    if (!r) r = insert_dml_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean insert_dml_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // any_query_expression accepts a WITH-prefixed query as well as a plain or parenthesised one.
    r = any_query_expression(b, l + 1);
    r = r && insert_dml_instruction_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean insert_dml_instruction_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2_3_1")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /**
   * T-SQL: [ INTO ] <insert into target>
   */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // insert_into_clause_0 returns true after its guard, so p is true on entry, and this rule
    // returns true even if insert_into_target fails. The failure is reported, not backtracked.
    r = insert_into_clause_0(b, l + 1);
    p = r;
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ INTO ]
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, ASE_INTO);
    return true;
  }

  /**
   * { <table alias> | <origin> [ WITH ( <initial table hint> [,...n] ) ] } [ ( column_list ) ]
   * <initial table hint> = { FASTFIRSTROW | <table_hint_limited_with_params> }
   */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Not pinned: the target, hints and column list are chained with &&, and the last two are
    // optional wrappers, so the result is whether the target parsed. _COLLAPSE_ drops
    // ASE_TABLE_COLUMN_LIST when it would only repeat a bare table reference.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<insert into target>");
    r = insert_into_target_0(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /// <table alias> | <origin>
  private static boolean insert_into_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OPENQUERY or OPENROWSET targets are tried first, then a plain SQL_TABLE_REFERENCE.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ( <initial table hint> [,...n] ) ]
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // [ ( column_list ) ]
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_2")) return false;
    // The parenthesised column list is optional and its result is ignored.
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /**
   * T-SQL: <insert statement> ::=
   * INSERT
   * [ TOP ( expression ) [ PERCENT ] ]
   * <insert dml instruction>
   */
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // INSERT must be the next token. The ASE_INSERT_STATEMENT node is added only when the inner
    // rule succeeds, which, since that rule is pinned on INSERT, is whenever INSERT was consumed.
    if (!nextTokenIs(b, ASE_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, m, ASE_INSERT_STATEMENT, r);
    return r;
  }

  static boolean insert_statement_inner(PsiBuilder b, int l) {
    // Shared body used by insert_statement, insert_statement_left and returning_expression.
    if (!recursion_guard_(b, l, "insert_statement_inner")) return false;
    if (!nextTokenIs(b, ASE_INSERT)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on INSERT, so INSERT alone still produces a node, with an error for the missing
    // instruction.
    r = consumeToken(b, ASE_INSERT);
    p = r; // pin = 1
    // TOP is optional and comes before the instruction, as in INSERT TOP (5) INTO t SELECT ...
    r = r && report_error_(b, insert_statement_inner_1(b, l + 1));
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /// [ TOP ( expression ) [ PERCENT ] ]
  private static boolean insert_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /**
   * T-SQL: INSERT statement wrapping the preceding element
   */
  public static boolean insert_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_left")) return false;
    // INSERT must be next, so the _LEFT_ wrapping below is never applied in front of other
    // statements.
    if (!nextTokenIs(b, ASE_INSERT)) return false;
    boolean r;
    // The _LEFT_ marker wraps the element already parsed before INSERT into the same
    // ASE_INSERT_STATEMENT node that insert_statement produces.
    Marker m = enter_section_(b, l, _LEFT_, ASE_INSERT_STATEMENT, null);
    r = insert_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * INTERSECT
   */
  static boolean intersect_op(PsiBuilder b, int l) {
    // Consumes INTERSECT with no recursion guard or section. query_expression_0 uses the same call
    // both to test for the operator and to take it.
    return consumeToken(b, ASE_INTERSECT);
  }

  /**
   * CROSS JOIN | CROSS APPLY | OUTER APPLY
   */
  static boolean join2_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op")) return false;
    // CROSS or OUTER must be next. Each two-token alternative goes through parseTokens, which
    // undoes a partial match, so CROSS APPLY is reached after CROSS JOIN fails on its second
    // token.
    if (!nextTokenIs(b, "", ASE_CROSS, ASE_OUTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ASE_CROSS, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_CROSS, ASE_APPLY);
    if (!r) r = parseTokens(b, 0, ASE_OUTER, ASE_APPLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * T-SQL: ON <join condition>
   */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // ON must be next; join_expression_0 calls this after a join_op and its right operand.
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_JOIN_CONDITION_CLAUSE, null);
    // Pinned on ON; the condition is a single value_expression and is reported if missing.
    r = consumeToken(b, ASE_ON);
    p = r;
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean join_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One of four join hint keywords. It is reached only through join_op_8, between the join type
    // and JOIN.
    r = consumeToken(b, ASE_LOOP);
    if (!r) r = consumeToken(b, ASE_HASH);
    if (!r) r = consumeToken(b, ASE_MERGE);
    if (!r) r = consumeToken(b, ASE_REMOTE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three-token forms are tried before their two-token prefixes. Since parseTokens undoes a
    // partial match, LEFT JOIN still matches after LEFT OUTER JOIN fails at JOIN.
    r = parseTokens(b, 0, ASE_INNER, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_LEFT, ASE_OUTER, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_LEFT, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_RIGHT, ASE_OUTER, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_RIGHT, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_FULL, ASE_OUTER, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_FULL, ASE_JOIN);
    if (!r) r = consumeToken(b, ASE_JOIN);
    // The hinted form comes last because its head also starts with INNER, LEFT, RIGHT or FULL. For
    // INNER HASH JOIN, the earlier forms fail and roll back at HASH, plain JOIN fails, and
    // join_op_8 then takes INNER, HASH and JOIN.
    if (!r) r = join_op_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_op_head join_hint ASE_JOIN
  private static boolean join_op_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three parts are required; a missing hint or JOIN rolls back the head through the
    // section.
    r = join_op_head(b, l + 1);
    r = r && join_hint(b, l + 1);
    r = r && consumeToken(b, ASE_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * T-SQL: INNER | (LEFT | RIGHT | FULL) [OUTER]
   */
  static boolean join_op_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INNER stands alone; LEFT, RIGHT and FULL may take an optional OUTER.
    r = consumeToken(b, ASE_INNER);
    if (!r) r = join_op_head_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_LEFT | ASE_RIGHT | ASE_FULL) ASE_OUTER?
  private static boolean join_op_head_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_head_1_0(b, l + 1);
    r = r && join_op_head_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_LEFT | ASE_RIGHT | ASE_FULL
  private static boolean join_op_head_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three side keywords are distinct single tokens, so their order does not matter.
    r = consumeToken(b, ASE_LEFT);
    if (!r) r = consumeToken(b, ASE_RIGHT);
    if (!r) r = consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OUTER?
  private static boolean join_op_head_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_head_1_1")) return false;
    consumeToken(b, ASE_OUTER);
    return true;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    // Only wrapper around inner_table_op_tail; top_query_expression calls it as an optional tail
    // after a query expression.
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * T-SQL: MERGE alias condition is the same as common alias condition except USING keyword
   * <merge_alias_condition> ::= !(<reserved_keyword_for_table_alias> | USING)
   */
  static boolean merge_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negated check inside its own section: it succeeds, consuming nothing, when the next token is
    // neither a reserved word nor USING. This stops MERGE INTO t USING s from reading USING as an
    // alias of t.
    r = !merge_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <reserved_keyword_for_table_alias> | USING
  private static boolean merge_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_USING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * T-SQL: <merge_alias_definition> ::= [AS] identifier
   */
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ASE_MERGE_ALIAS_DEFINITION, "<merge alias definition>");
    // AS is consumed before the condition check. MERGE INTO t AS USING therefore fails here, and
    // the section restores the AS for the caller.
    r = merge_alias_definition_0(b, l + 1);
    r = r && merge_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean merge_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  /**
   * T-SQL: <merge_dml_instruction> ::=
   *    <merge_into_clause>
   *    <merge_using_clause>
   *    <merge_on_clause>
   *    [<merge_matched_dml_instruction> | <merge_not_matched_dml_instruction> ...n]
   *    [output_clause]
   *    [OPTION (<query_hint>)]
   */
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DML_INSTRUCTION, "<merge dml instruction>");
    // merge_into_clause is pinned on its optional INTO and so succeeds at once. After MERGE the
    // instruction always yields an ASE_DML_INSTRUCTION node, with errors for a missing USING or
    // ON.
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    // USING and ON are required and are reported if absent; the WHEN branches, OUTPUT and OPTION
    // are optional wrappers.
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_4(b, l + 1)) && r;
    r = p && merge_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /// (<merge_matched_dml_instruction> | <merge_not_matched_dml_instruction>)*
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    // WHEN branches repeat in any mix of matched and not-matched forms. The loop stops at the
    // first token that starts neither, or when no progress is made since position c.
    int c = current_position_(b);
    while (true) {
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <merge_matched_dml_instruction> | <merge_not_matched_dml_instruction>
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both alternatives start with WHEN, and the matched form is pinned only after its head. WHEN
    // NOT MATCHED THEN INSERT fails merge_when_matched_head, which needs NOT MATCHED BY SOURCE, so
    // the WHEN is rolled back and the not-matched rule gets it.
    r = merge_matched_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OUTPUT clause]
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // [OPTION (query_hint)]
  private static boolean merge_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /**
   * T-SQL: <merge_filter_clause> ::= AND <search_condition>
   */
  public static boolean merge_filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_filter_clause")) return false;
    if (!nextTokenIs(b, ASE_AND)) return false;
    boolean r, p;
    // The AND search condition is built as a ASE_WHERE_CLAUSE node. It is pinned after AND, so a
    // missing condition is reported and the clause is kept.
    Marker m = enter_section_(b, l, _NONE_, ASE_WHERE_CLAUSE, null);
    r = consumeToken(b, ASE_AND);
    p = r;
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * T-SQL: <merge_into_clause> ::= [INTO] <merge_table_reference> ...
   */
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // merge_into_clause_0 returns true after its guard, so this rule is pinned immediately, and a
    // bad table is reported by report_error_ instead of being rolled back.
    r = merge_into_clause_0(b, l + 1);
    p = r;
    r = r && report_error_(b, merge_table_reference(b, l + 1));
    r = p && merge_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTO?
  private static boolean merge_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_0")) return false;
    consumeToken(b, ASE_INTO);
    return true;
  }
  /* ********************************************************** */
  // index_name_or_id
  static final GeneratedParserUtilBase.Parser index_name_or_id_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_name_or_id(b, l + 1);
    }
  };

  // merge_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_2")) return false;
    // The alias after the MERGE target is optional; its result is ignored.
    merge_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHEN merge_when_matched_head merge_filter_clause? THEN (UPDATE update_set_clause | DELETE)
  static boolean merge_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction")) return false;
    // WHEN must be next; merge_dml_instruction_3_0 tries this before the not-matched form.
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_WHEN);
    r = r && merge_when_matched_head(b, l + 1);
    // Pin index 2 covers WHEN and the head, so a matched branch that lacks THEN or an action is
    // kept with errors.
    p = r; // pin = 2
    r = r && report_error_(b, merge_matched_dml_instruction_2(b, l + 1));
    // THEN is reported if missing, but the action after it is still attempted.
    r = p && report_error_(b, consumeToken(b, ASE_THEN)) && r;
    r = p && merge_matched_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // UPDATE update_set_clause | DELETE
  private static boolean merge_matched_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // UPDATE must be followed by a SET clause, while DELETE stands alone; for WHEN MATCHED THEN
    // DELETE the first alternative fails on DELETE and rolls back nothing.
    r = merge_matched_dml_instruction_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE update_set_clause
  private static boolean merge_matched_dml_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_UPDATE);
    r = r && update_set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN merge_when_not_matched_head merge_filter_clause? THEN INSERT column_list_as_ref_list?
  //   (values_expression | DEFAULT VALUES)
  static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    // WHEN must be next. A typical branch is WHEN NOT MATCHED BY TARGET THEN INSERT (a, b) VALUES
    // (1, 2).
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WHEN);
    r = r && merge_when_not_matched_head(b, l + 1);
    // Pinned after WHEN and the head, like the matched form.
    p = r; // pin = 2
    r = r && report_error_(b, merge_not_matched_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ASE_THEN, ASE_INSERT)) && r;
    r = p && report_error_(b, merge_not_matched_dml_instruction_5(b, l + 1)) && r;
    // The source is required: VALUES rows or DEFAULT VALUES. Unlike INSERT, no query or EXECUTE
    // source is offered here.
    r = p && merge_not_matched_dml_instruction_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_not_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // values_expression | DEFAULT VALUES
  private static boolean merge_not_matched_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_6")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = values_expression(b, l + 1);
    // parseTokens restores DEFAULT when VALUES does not follow.
    if (!r) r = parseTokens(b, 0, ASE_DEFAULT, ASE_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    // ON must be next. The node is ASE_MERGE_ON_CLAUSE, distinct from the
    // ASE_JOIN_CONDITION_CLAUSE that join_condition_clause builds for the same keyword.
    if (!nextTokenIs(b, ASE_ON)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, ASE_MERGE_ON_CLAUSE, null);
    // Pinned on ON; the condition is reported if missing.
    r = consumeToken(b, ASE_ON);
    p = r; // pin = 1
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // merge_statement_inner
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    // MERGE must be next; the ASE_MERGE_STATEMENT node is added only when the inner rule succeeds.
    if (!nextTokenIs(b, ASE_MERGE)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = merge_statement_inner(b, l + 1);
    exit_section_(b, m, ASE_MERGE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // MERGE top_clause? merge_dml_instruction
  static boolean merge_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner")) return false;
    // Shared body for merge_statement, merge_statement_left and returning_expression, pinned on
    // MERGE.
    if (!nextTokenIs(b, ASE_MERGE)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_MERGE);
    p = r; // pin = 1
    // TOP may come between MERGE and the instruction.
    r = r && report_error_(b, merge_statement_inner_1(b, l + 1));
    r = p && merge_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean merge_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // merge_statement_inner, as a left-extending merge statement
  public static boolean merge_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_left")) return false;
    // Same body as merge_statement, but the _LEFT_ section makes the preceding node, the WITH
    // clause from with_dml_statement_1_1, the first child of ASE_MERGE_STATEMENT.
    if (!nextTokenIs(b, ASE_MERGE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, ASE_MERGE_STATEMENT, null);
    r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table reference merge_with_options_clause?
  public static boolean merge_table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference")) return false;
    PsiBuilder.Marker m;
    boolean r;
    // Table name plus optional WITH hints. _COLLAPSE_ drops ASE_TABLE_REFERENCE when no hints
    // follow, leaving only the reference child.
    m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_REFERENCE, "<merge table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && merge_table_reference_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // merge_with_options_clause?
  private static boolean merge_table_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference_1")) return false;
    merge_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    // USING must be next; merge_dml_instruction requires this clause.
    if (!nextTokenIs(b, ASE_USING)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, ASE_USING_CLAUSE, null);
    r = consumeToken(b, ASE_USING);
    p = r; // pin = 1
    // Pinned on USING. The source is a full from_table, so it may be a table, a join, or a
    // parenthesised query with an alias.
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MATCHED | NOT MATCHED BY SOURCE
  static boolean merge_when_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_head")) return false;
    // MATCHED or NOT must be next, so other tokens fail before any marker is opened.
    if (!nextTokenIs(b, "", ASE_MATCHED, ASE_NOT)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_MATCHED);
    // The four-token form goes through parseTokens, so NOT MATCHED without BY SOURCE is fully
    // undone and the not-matched rule can take it.
    if (!r) r = parseTokens(b, 0, ASE_NOT, ASE_MATCHED, ASE_BY, ASE_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT MATCHED (BY TARGET)?
  static boolean merge_when_not_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head")) return false;
    // NOT must be next; NOT and MATCHED are then required with pin 0.
    if (!nextTokenIs(b, ASE_NOT)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_NOT, ASE_MATCHED);
    r = r && merge_when_not_matched_head_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY TARGET)?
  private static boolean merge_when_not_matched_head_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head_2")) return false;
    // BY TARGET is optional, and parseTokens restores BY if TARGET does not follow.
    parseTokens(b, 0, ASE_BY, ASE_TARGET);
    return true;
  }

  /* ********************************************************** */
  // WITH p_list<(table_hint_limited | INDEX p_list<index_name_or_id>)>
  static boolean merge_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause")) return false;
    // WITH must be next, and the rule is pinned on it, so WITH followed by a bad list keeps WITH
    // and reports the list.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && AseGeneratedParser.p_list(b, l + 1, merge_with_options_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_hint_limited | INDEX p_list<index_name_or_id>
  static final GeneratedParserUtilBase.Parser merge_with_options_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    // Adapter that lets p_list call the hint-or-INDEX choice for each list element.
    public boolean parse(PsiBuilder b, int l) {
      return merge_with_options_clause_1_0(b, l + 1);
    }
  };

  // table_hint_limited | INDEX p_list<index_name_or_id>
  private static boolean merge_with_options_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause_1_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // Keyword hints are tried first, and INDEX(...) only when no table_hint_limited keyword
    // matches.
    r = table_hint_limited(b, l + 1);
    if (!r) r = merge_with_options_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX p_list<index_name_or_id>
  private static boolean merge_with_options_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause_1_0_1")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_INDEX);
    // The index list is parsed by p_list with index_name_or_id_parser_, so each entry may be a
    // name or a number.
    r = r && AseGeneratedParser.p_list(b, l + 1, index_name_or_id_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_expression, recovering until a parenthesis or semicolon
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _COLLAPSE_, ASE_QUERY_EXPRESSION, "<named query body>");
    // named_query_body_0 returns true, so the rule is pinned before the body is parsed. A
    // malformed body is reported, and exit_section_ receives paren_semicolon_recover_parser_ as
    // the recovery rule.
    r = named_query_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && returning_expression(b, l + 1);
    // _COLLAPSE_ drops the ASE_QUERY_EXPRESSION wrapper when it would only repeat the
    // returning_expression child.
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty leading element; always matches
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    // Empty leading element with no guard or section; it exists so that p can be set before
    // returning_expression runs.
    return true;
  }

  /* ********************************************************** */
  // id column_alias_list? AS '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _COLLAPSE_, ASE_NAMED_QUERY_DEFINITION, "<named query definition>");
    // The query name pins the definition, as in cte (a, b) AS (SELECT ...). The alias list is
    // optional, AS '(' and the body are reported if missing, and ')' is required last.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, ASE_AS, AseTypes.ASE_LEFT_PAREN)) && r;
    r = p && report_error_(b, named_query_body(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    AseDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comma_list<named_query_definition>
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // Comma-separated named queries, the second choice of with_clause_1 after XMLNAMESPACES.
    return AseGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  /* ********************************************************** */
  // named_query_definition
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    // Item adapter for named_query_definition_list.
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };

  // paren_semicolon_recover
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    // Recovery adapter passed to exit_section_ by named_query_body; it calls
    // AseGeneratedParser.paren_semicolon_recover.
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  /* ********************************************************** */
  // OFFSET value_expression (ROW | ROWS) fetch_clause?
  public static boolean offset_fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause")) return false;
    // OFFSET must be next; order_by_clause calls this as its optional tail.
    if (!nextTokenIs(b, ASE_OFFSET)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, ASE_OFFSET_FETCH_CLAUSE, null);
    r = consumeToken(b, ASE_OFFSET);
    p = r; // pin = 1
    // A typical clause is ORDER BY a OFFSET 10 ROWS FETCH NEXT 5 ROWS ONLY. OFFSET pins, the count
    // and ROW or ROWS are reported if missing, and FETCH is optional.
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, offset_fetch_clause_2(b, l + 1)) && r;
    r = p && offset_fetch_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | ROWS
  private static boolean offset_fetch_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause_2")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_ROW);
    if (!r) r = consumeToken(b, ASE_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_clause?
  private static boolean offset_fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause_3")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    // '{' must be next; from_table tries this only when join_expression fails.
    if (!nextTokenIs(b, ASE_LEFT_CBRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_JOIN_EXPRESSION, null);
    // Pinned on '{', so the brace form keeps its node even when the inside is broken; the closing
    // '}' is still required.
    r = consumeToken(b, ASE_LEFT_CBRACKET);
    p = r;
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, ASE_RIGHT_CBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OJ oj_join_inner2, recovering at ';' or '}'
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // oj_join_inner_0 returns true, so the rule is pinned before OJ is read. A missing OJ is
    // reported, and oj_join_recover_parser_ is given to exit_section_ as the recovery rule.
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ASE_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    // Empty leading element with no guard or section, used only to set p before OJ.
    return true;
  }

  // from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_QUERY_EXPRESSION, "<oj join inner 2>");
    // Same pin-first shape: the inner from_table sits in an ASE_QUERY_EXPRESSION node that
    // _COLLAPSE_ may drop.
    r = oj_join_inner2_0(b, l + 1);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    // Empty leading element, present only so p is set before from_table runs.
    return true;
  }

  // !(';'|'}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds, consuming nothing, while the next token is neither ';' nor '}'. This is the
    // predicate used to recover after a broken {OJ ...} body.
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';'|'}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast is used because this is a predicate; the outer negation restores the
    // builder either way.
    r = consumeTokenFast(b, ASE_SEMICOLON);
    if (!r) r = consumeTokenFast(b, ASE_RIGHT_CBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' String ')' ]
  static boolean opt_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string")) return false;
    // Returns true once past the guard; the parenthesised string is kept only if '(', a string and
    // ')' all match, as in ROOT('r'). It is shared by FOR JSON ROOT and the FOR XML RAW, PATH,
    // ROOT and XMLSCHEMA forms.
    opt_string_0(b, l + 1);
    return true;
  }

  // '(' String ')'
  private static boolean opt_string_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: '(' without a string and ')' is rolled back, leaving '(' unconsumed for whatever
    // follows.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SqlVariableReference ( UNKNOWN | '=' value_expression )
  static boolean optimize_for_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the variable reference, so @p followed by neither UNKNOWN nor '=' is kept with an
    // error. Accepted forms are @p = 5 and @p UNKNOWN.
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    p = r; // pin = 1
    r = r && optimize_for_variable_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNKNOWN | '=' value_expression
  private static boolean optimize_for_variable_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNKNOWN);
    if (!r) r = optimize_for_variable_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' value_expression
  private static boolean optimize_for_variable_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    // value_expression here is the statically imported AseExpressionParsing rule.
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY order_expression_list offset_fetch_clause?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    // ORDER must be next; several rules use this as an optional part, including analytic_clause,
    // within_group_clause and inner_table_op_tail.
    if (!nextTokenIs(b, ASE_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ORDER_BY_CLAUSE, null);
    // ORDER and BY are consumed with pin 1. ORDER alone pins the clause, the expression list is
    // reported if missing, and OFFSET or FETCH may follow.
    r = consumeTokens(b, 1, ASE_ORDER, ASE_BY);
    p = r; // pin = 1
    r = r && report_error_(b, order_expression_list(b, l + 1));
    // order_by_clause_3 returns true once past its guard, so the OFFSET tail never fails the
    // clause.
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // offset_fetch_clause?
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    offset_fetch_clause(b, l + 1);
    return true;
  }

  // value_expression asc_desc?
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each item is a value expression with optional ASC or DESC; the direction is not stored in a
    // node of its own.
    r = value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // order_expression (',' order_expression)*
  static boolean order_expression_list(PsiBuilder b, int l) {
    // Delegates to comma_list with order_expression_parser_, which is declared further down the
    // class. The adapter is only read when this runs, after class initialisation, so that order is
    // harmless.
    return comma_list(b, l + 1, order_expression_parser_);
  }

  // OUTPUT select_target_list [ INTO !table_reference! [ column_list_as_ref_list ] ]
  public static boolean output_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause")) return false;
    // OUTPUT must be next; DELETE, INSERT, UPDATE and MERGE call this optionally.
    if (!nextTokenIs(b, ASE_OUTPUT)) return false;
    boolean r, p;
    // The node type is ASE_RETURNING_CLAUSE. OUTPUT pins, the target list is reported if missing,
    // and INTO target is optional, as in OUTPUT inserted.id INTO @t (id).
    Marker m = enter_section_(b, l, _NONE_, ASE_RETURNING_CLAUSE, null);
    r = consumeToken(b, ASE_OUTPUT);
    p = r;
    r = r && report_error_(b, select_target_list(b, l + 1));
    r = p && output_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ INTO !table_reference! [ column_list_as_ref_list ] ]
  private static boolean output_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2")) return false;
    output_clause_2_0(b, l + 1);
    return true;
  }

  // INTO !table_reference! [ column_list_as_ref_list ]
  private static boolean output_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on INTO, so INTO without a table keeps INTO and reports the missing reference; the
    // column list after it is optional.
    r = consumeToken(b, ASE_INTO);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && output_clause_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ column_list_as_ref_list ]
  private static boolean output_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause_2_0_2")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  // p_item(<param> (',' <param> | <param>)*)
  static boolean p_inner_opt_comma_list(PsiBuilder b, int l, final Parser _param) {
    // Creates a new Parser object on every call to bind _param, then lets p_item handle the
    // surrounding item. Elements may be separated by commas or only by whitespace, as in (NOLOCK,
    // INDEX(i)) or (NOLOCK INDEX(i)).
    return p_item(b, l + 1, new Parser() {
                  public boolean parse(PsiBuilder b, int l) {
                    return p_inner_opt_comma_list_0_0(b, l + 1, _param);
                  }
                });
  }

  // <param> (',' <param> | <param>)*
  private static boolean p_inner_opt_comma_list_0_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // _param is invoked with level l, not l + 1; each adapter passed in adds one itself.
    r = _param.parse(b, l);
    p = r;
    r = r && p_inner_opt_comma_list_0_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <param> | <param>)*
  private static boolean p_inner_opt_comma_list_0_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1")) return false;
    // c is re-read at the start of each round, so the guard compares against the position just
    // before that round's attempt.
    while (true) {
      int c = current_position_(b);
      if (!p_inner_opt_comma_list_0_0_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_opt_comma_list_0_0_1", c)) break;
    }
    return true;
  }

  // ',' <param> | <param>
  private static boolean p_inner_opt_comma_list_0_0_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The comma form is tried first; with no comma, a bare item is tried in its place.
    r = p_inner_opt_comma_list_0_0_1_0_0(b, l + 1, _param);
    if (!r) r = _param.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' <param>
  private static boolean p_inner_opt_comma_list_0_0_1_0_0(PsiBuilder b, int l, final Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a trailing comma keeps the comma and reports the missing item.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' p_item(parseParenContentQorJ) ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    // '(' must be next; parenthesized_aliased_join_expression is the caller.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_PARENTHESIZED_JOIN_EXPRESSION, null);
    // Pinned on '('. The content goes through p_item to
    // AseGeneratedParserUtil.parseParenContentQorJ, and ')' is then required.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Adapter that lets p_item call parseParenContentQorJ for the inside of a parenthesised join.
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseParenContentQorJ(b, l+1);
    }
  };

  // values_expression | any_query_expression | returning_expression
  static boolean parenthesized_query_join_expression_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_join_expression_inner")) return false;
    boolean r;
    // VALUES rows are tried first, then a query expression, then any DML body through
    // returning_expression. The '<query expression>' label names the expectation in errors, and no
    // node type is set for the section.
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    r = values_expression(b, l + 1);
    if (!r) r = any_query_expression(b, l + 1);
    if (!r) r = returning_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' aggregate_call pivoted_for_clause ')'
  static boolean pivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    // '(' must be next; pivot_tail calls this after PIVOT.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    // Pinned on '('. The aggregate goes through wrap with aggregate_call_parser_, as in PIVOT
    // (SUM(x) FOR c IN (a, b)) AS p; the FOR clause and ')' are reported if missing.
    r = r && report_error_(b, wrap(b, l + 1, aggregate_call_parser_));
    r = p && report_error_(b, pivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PIVOT pivot_clause [AS] ID
  static boolean pivot_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_tail")) return false;
    // PIVOT must be next; join_expression_0 reaches this through pivot_join_expression_0.
    if (!nextTokenIs(b, ASE_PIVOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: if any part fails, including the alias identifier, the whole tail rolls back so
    // PIVOT is left unconsumed.
    r = consumeToken(b, ASE_PIVOT);
    r = r && pivot_clause(b, l + 1);
    r = r && pivot_tail_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean pivot_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_tail_2")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // FOR !column_reference! IN p_list(column_definition_in_type)
  static boolean pivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_for_clause")) return false;
    // FOR must be next, which is the second required part of pivot_clause.
    if (!nextTokenIs(b, ASE_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on FOR. The pivoted column and IN are reported if missing, and the value list follows
    // through p_list with column_definition_in_type_parser_.
    r = consumeToken(b, ASE_FOR);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
    r = p && p_list(b, l + 1, column_definition_in_type_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Item adapter for the IN list of pivoted_for_clause.
  static final GeneratedParserUtilBase.Parser column_definition_in_type_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition_in_type(b, l+1);
    }
  };
  // Recovery adapter handed to exit_section_ by oj_join_inner.
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l+1);
    }
  };
  // Item adapter for order_expression_list.
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l+1);
    }
  };
  // Separator adapter for the parseListAsTree call in row_constructor_list.
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l+1);
    }
  };
  // Item adapter for the variable list after OPTIMIZE FOR.
  static final GeneratedParserUtilBase.Parser optimize_for_variable_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return optimize_for_variable(b, l+1);
    }
  };
  // Item adapter for the hint list after OPTION.
  static final GeneratedParserUtilBase.Parser query_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return query_hint(b, l+1);
    }
  };

  // Item adapter for the rows handled by parseListAsTree in row_constructor_list.
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l+1);
    }
  };
  // Item adapter for the string list of USE HINT, calling AseGeneratedParserUtil.parseString.
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseString(b, l+1);
    }
  };
  // Item adapter for the list after TABLE HINT.
  static final GeneratedParserUtilBase.Parser table_with_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_with_hint(b, l+1);
    }
  };

  public static boolean prefix_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prefix_alias_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_PREFIX_ALIAS_DEFINITION, "<prefix alias definition>");
    // The name = expression form of a select target, as in SELECT total = a + b, built as
    // ASE_PREFIX_ALIAS_DEFINITION. It is not pinned, so when '=' is not next the identifier is
    // given back and select_target_0 tries the plain expression form.
    boolean r = select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // '=' here is what separates this form from an ordinary expression that starts with an
    // identifier.
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
 ('hash' 'group') |
 ('order' 'group') |
 ('concat' 'union') |
 ('merge' 'union') |
 ('hash' 'union') |
 ('loop' 'join') |
 ('merge' 'join') |
 ('hash' 'join') |
 (FAST number) |
 ('force' order) |
 ('force' externalpush) |
 ('disable' externalpush) |
 IGNORE_NONCLUSTERED_COLUMNSTORE_INDEX |
 (MAX_GRANT_PERCENT '=' number) |
 (MIN_GRANT_PERCENT '=' number) |
 (MAXDOP number) |
 no_performance_spool |
 ('optimize' for (p_list[optimize_for_variable] | unknown)) |
 ('parameterization' ('simple' | 'forced')) |
 recompile |
 ('robust' plan) |
 ('keepfixed' plan) |
 ('keep' plan) |
 ('expand' views) |
 ('maxrecursion' number) |
 ('use' plan string) |
 ('use' hint p_list[string]) |
 ('table' hint p_list[table_with_hint])
   */
  static boolean query_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint")) return false;
    Marker m = enter_section_(b);
    // Twenty-eight alternatives in grammar order. The keyword pairs go through parseTokens, which
    // restores the builder when a pair fails, so HASH UNION is still reached after HASH GROUP
    // fails on its second token.
    boolean r = parseTokens(b, 2, ASE_HASH, ASE_GROUP);
    if (!r) r = parseTokens(b, 2, ASE_ORDER, ASE_GROUP);
    if (!r) r = parseTokens(b, 2, ASE_CONCAT, ASE_UNION);
    if (!r) r = parseTokens(b, 2, ASE_MERGE, ASE_UNION);
    if (!r) r = parseTokens(b, 2, ASE_HASH, ASE_UNION);
    if (!r) r = parseTokens(b, 2, ASE_LOOP, ASE_JOIN);
    if (!r) r = parseTokens(b, 2, ASE_MERGE, ASE_JOIN);
    if (!r) r = parseTokens(b, 2, ASE_HASH, ASE_JOIN);
    // FAST n is its own rule because a number follows the keyword.
    if (!r) r = query_hint_8(b, l + 1);
    if (!r) r = parseTokens(b, 2, ASE_FORCE, ASE_ORDER);
    if (!r) r = parseTokens(b, 2, ASE_FORCE, ASE_EXTERNALPUSH);
    if (!r) r = parseTokens(b, 2, ASE_DISABLE, ASE_EXTERNALPUSH);
    if (!r) r = consumeToken(b, ASE_IGNORE_NONCLUSTERED_COLUMNSTORE_INDEX);
    if (!r) r = query_hint_13(b, l + 1);
    if (!r) r = query_hint_14(b, l + 1);
    if (!r) r = query_hint_15(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NO_PERFORMANCE_SPOOL);
    if (!r) r = query_hint_17(b, l + 1);
    if (!r) r = query_hint_18(b, l + 1);
    if (!r) r = consumeToken(b, ASE_RECOMPILE);
    if (!r) r = parseTokens(b, 2, ASE_ROBUST, ASE_PLAN);
    if (!r) r = parseTokens(b, 2, ASE_KEEPFIXED, ASE_PLAN);
    if (!r) r = parseTokens(b, 2, ASE_KEEP, ASE_PLAN);
    if (!r) r = parseTokens(b, 2, ASE_EXPAND, ASE_VIEWS);
    if (!r) r = query_hint_24(b, l + 1);
    if (!r) r = query_hint_25(b, l + 1);
    if (!r) r = query_hint_26(b, l + 1);
    if (!r) r = query_hint_27(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FAST number
  private static boolean query_hint_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on FAST, so FAST without a number stays a hint with an error. MAX_GRANT_PERCENT,
    // MIN_GRANT_PERCENT, MAXDOP and MAXRECURSION follow the same pattern.
    boolean r = consumeToken(b, ASE_FAST);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_GRANT_PERCENT '=' number
  private static boolean query_hint_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // The keyword and '=' are consumed as a pair with pin 2, and p is set from the pair's result.
    boolean r = consumeTokens(b, 2, ASE_MAX_GRANT_PERCENT, ASE_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MIN_GRANT_PERCENT '=' number
  private static boolean query_hint_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, ASE_MIN_GRANT_PERCENT, ASE_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXDOP number
  private static boolean query_hint_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_MAXDOP);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'optimize' for (p_list[optimize_for_variable] | unknown)
  private static boolean query_hint_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // OPTIMIZE FOR is consumed as a pair, and p is set from its result; the variable list or
    // UNKNOWN is then required.
    boolean r = consumeTokens(b, 2, ASE_OPTIMIZE, ASE_FOR);
    boolean p = r;
    r = r && query_hint_17_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list[optimize_for_variable]
  // |unknown
  private static boolean query_hint_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_17_2")) return false;
    Marker m = enter_section_(b);
    // A variable list is tried before UNKNOWN, so both OPTIMIZE FOR (@a = 1, @b UNKNOWN) and
    // OPTIMIZE FOR UNKNOWN parse.
    boolean r = p_list(b, l + 1, optimize_for_variable_parser_);
    if (!r) r = consumeToken(b, ASE_UNKNOWN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('parameterization' ('simple' | 'forced'))
  private static boolean query_hint_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, ASE_PARAMETERIZATION);
    boolean p = r;
    r = r && query_hint_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'simple'|'forced'
  private static boolean query_hint_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_18_1")) return false;
    Marker m = enter_section_(b);
    // SIMPLE and FORCED are the only values accepted after PARAMETERIZATION.
    boolean r = consumeToken(b, ASE_SIMPLE);
    if (!r) r = consumeToken(b, ASE_FORCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('maxrecursion' number)
  private static boolean query_hint_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_24")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // MAXRECURSION takes a number with the same pin-on-keyword shape as FAST.
    boolean r = consumeToken(b, ASE_MAXRECURSION);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('use' plan string)
  private static boolean query_hint_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_25")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // USE PLAN and USE HINT share their first token. For USE HINT, this pair consumes USE, fails
    // on PLAN, leaves p false, and its section rolls USE back so query_hint_26 can start from USE
    // again.
    boolean r = consumeTokens(b, 2, ASE_USE, ASE_PLAN);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('use' hint p_list[string])
  private static boolean query_hint_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_26")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // USE HINT is followed by a parenthesised list of strings through string_parser_.
    boolean r = consumeTokens(b, 2, ASE_USE, ASE_HINT);
    boolean p = r;
    r = r && p_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('table' hint p_list[table_with_hint])
  private static boolean query_hint_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_27")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // TABLE HINT is followed by a list of table_with_hint entries, each a table with an optional
    // hint after a comma.
    boolean r = consumeTokens(b, 2, ASE_TABLE, ASE_HINT);
    boolean p = r;
    r = r && p_list(b, l + 1, table_with_hint_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // option p_list[query_hint]
  public static boolean query_hints_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hints_options_clause")) return false;
    // OPTION must be next; DELETE, UPDATE, INSERT, MERGE and select_statement_tail call this
    // optionally.
    if (!nextTokenIs(b, ASE_OPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_QUERY_HINTS_OPTIONS_CLAUSE, null);
    // Pinned on OPTION, as in OPTION (MAXDOP 2, RECOMPILE); the hint list is reported if missing.
    r = consumeToken(b, ASE_OPTION);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, query_hint_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_statement_inner | insert_statement_inner | update_statement_inner | delete_statement_inner | merge_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_expression")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_RETURNING_EXPRESSION, "<returning expression>");
    // Any of five DML bodies without its statement node, used by named_query_body and
    // parenthesized_query_join_expression_inner. Each inner rule is pinned on its leading part, so
    // once one starts the later alternatives are not tried.
    boolean r = select_statement_inner(b, l + 1);
    if (!r) r = insert_statement_inner(b, l + 1);
    if (!r) r = update_statement_inner(b, l + 1);
    if (!r) r = delete_statement_inner(b, l + 1);
    if (!r) r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (parenthesized_values_expr|value_expression)
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // row_constructor_0 returns true and pins the rule first, so a row that fails to parse is
    // reported in place rather than ending the list.
    boolean r = row_constructor_0(b, l + 1);
    boolean p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches; pins the row constructor
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    // Empty leading element with no guard, used only to set p.
    return true;
  }

  // parenthesized_values_expr|value_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    Marker m = enter_section_(b);
    // A parenthesised value list is tried first, then a single value expression, so VALUES (1, 2),
    // (3, 4) has two parenthesised rows.
    boolean r = parenthesized_values_expr(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // list of row_constructor separated by comma_or_paren
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned before the list, so whenever row_constructor_list is reached past its guard it
    // returns true, and a broken VALUES body is reported where it fails.
    boolean r = row_constructor_list_0(b, l + 1);
    boolean p = r;
    // parseListAsTree gets row_constructor_parser_ for the items and comma_or_paren_parser_ for
    // the separators.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches; pins the list
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    // Empty leading element with no guard, used only to set p.
    return true;
  }

  // ('rows' | 'range') window_frame_extent
  static boolean row_or_range_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_or_range_clause")) return false;
    // ROWS or RANGE must be next; analytic_clause calls this as its optional frame part.
    if (!nextTokenIs(b, "", ASE_RANGE, ASE_ROWS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The keyword pins the clause, and the frame extent is then required, as in ROWS BETWEEN
    // UNBOUNDED PRECEDING AND CURRENT ROW.
    r = row_or_range_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && window_frame_extent(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'rows' | 'range'
  private static boolean row_or_range_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_or_range_clause_0")) return false;
    Marker m = enter_section_(b);
    // ROWS and RANGE take the same extent grammar.
    boolean r = consumeToken(b, ASE_ROWS);
    if (!r) r = consumeToken(b, ASE_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rowset_function_limited_0 database_function
  static boolean rowset_function_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited")) return false;
    Marker m = enter_section_(b);
    // The OPENQUERY or OPENROWSET check runs in a lookahead section, so parseDatabaseFunction then
    // parses the call from its name, with both flags true.
    boolean r = rowset_function_limited_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, m, null, r);
    return r;
  }
  // Adapter for the option list after FOR JSON AUTO or PATH, used by comma_list_opt_tail.
  static final GeneratedParserUtilBase.Parser select_for_json_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDmlParsing.select_for_json_clause_2_0(b, l + 1);
    }
  };

  // &(OPENQUERY | OPENROWSET)
  private static boolean rowset_function_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = rowset_function_limited_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // OPENQUERY | OPENROWSET
  private static boolean rowset_function_limited_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPENQUERY);
    if (!r) r = consumeToken(b, ASE_OPENROWSET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********** select_alias_condition ********** */
  // !(reserved_keyword | FROM | INTO | ORDER | '@') statement_recover
  //
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Gate used before a select alias and before each extra value: the negated check consumes
    // nothing. In SELECT a FROM t, the check matches FROM after a, the negation fails, and no
    // alias is read.
    r = select_alias_condition_0(b, l + 1);
    // AseGeneratedParser.statement_recover runs only after the keyword gate has passed.
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | FROM | INTO | ORDER | '@')
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !select_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword | FROM | INTO | ORDER | '@'
  private static boolean select_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_FROM);
    if (!r) r = consumeTokenFast(b, ASE_INTO);
    if (!r) r = consumeTokenFast(b, ASE_ORDER);
    // isText compares the token's text with '@' rather than a token type; the other alternatives
    // compare token types.
    if (!r) r = isText(b, l + 1, "@");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********** select_alias_definition ********** */
  // AS? select_alias_condition identifier
  //
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // The _LEFT_ section makes the value expression just parsed the first child of
    // ASE_SELECT_ALIAS_DEFINITION. In SELECT price * 2 AS doubled, the node covers price * 2, AS
    // and the alias.
    Marker m = enter_section_(b, l, _LEFT_, ASE_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    // AS is consumed before the gate, so AS FROM fails the gate and the section restores AS.
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // select_clause
  //   : 'SELECT' select_option? top_with_ties_select_option? select_target_list
  //
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    // SELECT must be next; simple_query_expression calls this first and is pinned on it.
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SELECT_CLAUSE, null);
    // Pinned on SELECT, as in SELECT DISTINCT TOP 10 a, b. ALL or DISTINCT and TOP are optional
    // wrappers, and the target list is required and reported if missing.
    r = consumeToken(b, ASE_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
    // select_target_list is itself pinned on its first target, so a failure after that is reported
    // inside it.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // top_with_ties_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    top_with_ties_select_option(b, l + 1);
    return true;
  }

  /* ********** select_for_clause ********** */
  // !ON[CURSOR_DEF] FOR (BROWSE | select_for_xml_clause | select_for_json_clause)
  //
  public static boolean select_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SELECT_FOR_CLAUSE, "<select for clause>");
    // The clause is not started when isOn reports CURSOR_DEF, so in that context FOR is left for
    // the caller.
    r = select_for_clause_0(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    // The pin comes after the negated check and FOR, so FOR with an unknown mode is kept with an
    // error.
    p = r; // pin = 2
    r = r && select_for_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !ON[CURSOR_DEF]
  private static boolean select_for_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !isOn(b, l + 1, "CURSOR_DEF");
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BROWSE | select_for_xml_clause | select_for_json_clause
  private static boolean select_for_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BROWSE, then XML, then JSON; each of the last two fails fast on its own keyword.
    r = consumeToken(b, ASE_BROWSE);
    if (!r) r = select_for_xml_clause(b, l + 1);
    if (!r) r = select_for_json_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********** select_for_json_clause ********** */
  // 'JSON' ('AUTO' | 'PATH') comma_list_opt_tail[select_for_json_clause_2_0]
  //
  public static boolean select_for_json_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause")) return false;
    if (!nextTokenIs(b, ASE_JSON)) return false;
    boolean r, p;
    // _UPPER_ puts this ASE_QUERY_FLATTEN_CLAUSE node in place of the enclosing node rather than
    // nesting it. The XML rule does the same, so both forms yield one node type.
    Marker m = enter_section_(b, l, _UPPER_, ASE_QUERY_FLATTEN_CLAUSE, null);
    r = consumeToken(b, ASE_JSON);
    p = r; // pin = 1
    r = r && report_error_(b, select_for_json_clause_1(b, l + 1));
    // For FOR JSON PATH, ROOT('r'), INCLUDE_NULL_VALUES, the mode is read first and
    // comma_list_opt_tail then takes each ', option' pair.
    r = p && comma_list_opt_tail(b, l + 1, select_for_json_clause_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'AUTO' | 'PATH'
  private static boolean select_for_json_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AUTO);
    if (!r) r = consumeToken(b, ASE_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT STRING? | INCLUDE_NULL_VALUES | WITHOUT_ARRAY_WRAPPER
  private static boolean select_for_json_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROOT is tried first, followed by the two flag keywords.
    r = select_for_json_clause_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_INCLUDE_NULL_VALUES);
    if (!r) r = consumeToken(b, ASE_WITHOUT_ARRAY_WRAPPER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT STRING?
  private static boolean select_for_json_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROOT);
    p = r; // pin = 1
    // ROOT takes an optional ('name') through opt_string, which does not fail once past its guard.
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_for_xml_clause ********** */
  // ASE_XML xml_clause_content
  //
  public static boolean select_for_xml_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_xml_clause")) return false;
    // XML must be next; select_for_clause_2 tries this after BROWSE.
    if (!nextTokenIs(b, ASE_XML)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _UPPER_, ASE_QUERY_FLATTEN_CLAUSE, null);
    r = consumeToken(b, ASE_XML);
    p = r; // pin = 1
    // Pinned on XML; xml_clause_content then chooses RAW or AUTO, EXPLICIT, or PATH, and a missing
    // mode is reported.
    r = r && xml_clause_content(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_into_clause ********** */
  // 'INTO' table_reference
  //
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    // INTO must be next; simple_query_expression calls this optionally after the SELECT clause.
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SELECT_INTO_NEW_TABLE_CLAUSE, null);
    // The SELECT ... INTO new_table form; the node is ASE_SELECT_INTO_NEW_TABLE_CLAUSE, pinned on
    // INTO, and the table name is reported if missing.
    r = consumeToken(b, ASE_INTO);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_option ********** */
  // ALL | DISTINCT
  //
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", ASE_ALL, ASE_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    if (!r) r = consumeToken(b, ASE_DISTINCT);
    // The ASE_SELECT_OPTION node is built only on success. A failed section is rolled back.
    exit_section_(b, m, ASE_SELECT_OPTION, r);
    return r;
  }

  /* ********** select_statement ********** */
  // WITH_ON[SELECT_STATEMENT_BODY](select_statement_0_1)
  //
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops the ASE_SELECT_STATEMENT node when it would only repeat a single child
    // covering the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_SELECT_STATEMENT, "<select statement>");
    // withOn is given the key SELECT_STATEMENT_BODY and select_statement_0_1_parser_, which in
    // turn runs select_statement_inner through withClearedAfter with AFTER_FIRST_SELECT.
    r = withOn(b, l + 1, "SELECT_STATEMENT_BODY", select_statement_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********** select_statement_inner ********** */
  // any_query_expression query_hints_options_clause?
  //
  static boolean select_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the query expression; the hint, isolation and plan tail is then optional.
    r = any_query_expression(b, l + 1);
    p = r; // pin = 1
    // select_statement_tail returns true once past its guard, so the result is whether a query was
    // parsed.
    r = r && select_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_statement_left ********** */
  // with_select_statement_left
  //
  public static boolean select_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_left")) return false;
    boolean r;
    // _LEFT_ makes the statement already parsed on the left the first child of a new
    // ASE_SELECT_STATEMENT node.
    Marker m = enter_section_(b, l, _LEFT_, ASE_SELECT_STATEMENT, "<select statement left>");
    r = with_select_statement_left(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // query_hints_options_clause? isolation_clause? plan_clause?
  static boolean select_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    // Each result is ignored, so any of OPTION (...), AT ISOLATION ... and PLAN '...' may appear,
    // but only in this order; for example SELECT ... OPTION (RECOMPILE) AT ISOLATION READ
    // COMMITTED.
    query_hints_options_clause(b, l + 1);
    isolation_clause(b, l + 1);
    plan_clause(b, l + 1);
    return true;
  }

  /* ********** select_target ********** */
  // (prefix_alias_definition | value_expression select_alias_definition?) extra_value_expressions?
  //
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target itself is required; the extra values after it are optional.
    r = select_target_0(b, l + 1);
    r = r && select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // prefix_alias_definition | select_target_0_1
  private static boolean select_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_0")) return false;
    Marker m = enter_section_(b);
    // The name = expression form is tried first. It rolls back on failure, so SELECT a + b reaches
    // select_target_0_1 with a untouched.
    boolean r = prefix_alias_definition(b, l + 1);
    if (!r) r = select_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition?
  private static boolean select_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_0_1")) return false;
    Marker m = enter_section_(b);
    // A value expression with an optional alias after it.
    boolean r = AseExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_0_1_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    // The result is ignored, so extra values never make a target fail.
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********** select_target_list ********** */
  // select_target (COMMA select_target)*
  //
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the first target; further targets are taken by select_target_list_1.
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      // c is taken before each attempt; a round that matched without moving ends the loop through
      // empty_element_parsed_guard_.
      int c = current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma, so a trailing comma keeps the comma and reports the missing target.
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** set_assignment ********** */
  // simple_expression compound_op_ext value_expression
  //
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SET_ASSIGNMENT, "<set assignment>");
    // The assignment target is parsed by parseSimpleExpression with argument 1, as in SET @total
    // += 5.
    r = parseSimpleExpression(b, l + 1, 1);
    // Pinned on the left-hand side, so a missing operator or value is reported while the
    // ASE_SET_ASSIGNMENT node is still built.
    p = r; // pin = 1
    r = r && report_error_(b, compound_op_ext(b, l + 1));
    r = p && AseExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** set_clause ********** */
  // 'SET' comma_list[set_assignment]
  //
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    // SET must be next. Items use set_assignment_parser_; update statements use update_set_clause
    // instead, whose items may omit the operator.
    if (!nextTokenIs(b, ASE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SET_CLAUSE, null);
    r = consumeToken(b, ASE_SET);
    p = r; // pin = 1
    // The pin keeps the ASE_SET_CLAUSE node even when the assignment list fails.
    r = r && AseGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Item adapter for the comma_list in set_clause.
  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseDmlParsing.set_assignment(b, l + 1);
    }
  };
  // from_alias_condition !TABLESAMPLE
  static boolean simple_from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same gate as from_alias_condition, plus a negated TABLESAMPLE check.
    r = from_alias_condition(b, l + 1);
    r = r && simple_from_alias_condition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !TABLESAMPLE
  private static boolean simple_from_alias_condition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // In FROM t TABLESAMPLE (10 PERCENT), this check fails on TABLESAMPLE, so the keyword is not
    // read as an alias of t.
    r = !consumeTokenFast(b, ASE_TABLESAMPLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <value expression>
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    // A group-by item is a single value expression; there is no recursion guard or section of its
    // own.
    return AseExpressionParsing.value_expression(b, l + 1);
  }

  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // SELECT must be next; atom_query_expression wraps this rule.
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ASE_SIMPLE_QUERY_EXPRESSION, null);
    // The SELECT clause pins; INTO and the FROM, WHERE, GROUP BY and HAVING part are optional, and
    // ASE_SIMPLE_QUERY_EXPRESSION is the node built.
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && simple_query_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // AS? simple_from_alias_condition Identifier
  public static boolean simple_table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, ASE_SIMPLE_TABLE_ALIAS_DEFINITION, "<simple table alias definition>");
    // AS is consumed before the gate, so FROM t AS WHERE fails here and AS is restored. This form
    // differs from table_alias_definition by its TABLESAMPLE check and by having no column alias
    // list.
    r = simple_table_alias_definition_0(b, l + 1);
    r = r && simple_from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean simple_table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // AS? from_alias_condition Identifier column_alias_list?
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, ASE_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    // Used after parenthesised joins. It allows a column alias list, as in (SELECT ...) AS d (x,
    // y), and uses the plain from_alias_condition gate.
    r = table_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // The column alias list is optional and parsed by AseDdlParsing.column_alias_list.
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // column_alias_list?
  private static boolean table_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    AseDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, ASE_TABLE_EXPRESSION, "<table expression>");
    // The four parts are optional wrappers, so r is true unless a recursion guard trips. Clauses
    // are taken only in the order FROM, WHERE, GROUP BY, HAVING; a clause that appears out of that
    // order is not read here.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // (NOEXPAND)?
  //                           (INDEX (p_list(index_name_or_id) | '=' '(' index_name_or_id ')')
  //                                  | FASTFIRSTROW
  //                                  | FORCESEEK ('(' index_name_or_id column_list_as_ref_list ')')?
  //                                  | FORCESCAN
  //                                  | HOLDLOCK
  //                                  | NOLOCK
  //                                  | NOWAIT
  //                                  | PAGLOCK
  //                                  | READCOMMITTEDLOCK
  //                                  | READCOMMITTED
  //                                  | READPAST
  //                                  | READUNCOMMITTED
  //                                  | REPEATABLEREAD
  //                                  | ROWLOCK
  //                                  | SERIALIZABLE
  //                                  | SNAPSHOT
  //                                  | SPATIAL_WINDOW_MAX_CELLS '=' Number
  //                                  | TABLOCKX | TABLOCK | UPDLOCK | XLOCK)
  static boolean table_hint(PsiBuilder b, int l) {
    // Hands opt_seq the NOEXPAND adapter and the hint-choice adapter, so NOEXPAND may precede a
    // hint keyword.
    return AseGeneratedParser.opt_seq(b, l + 1, table_hint_0_0_parser_, table_hint_0_1_parser_);
  }
  // Consumes NOEXPAND directly, with no recursion guard or section.
  static final GeneratedParserUtilBase.Parser table_hint_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NOEXPAND);
    }
  };

  private static boolean table_hint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NOEXPAND);
    exit_section_(b, m, null, r);
    return r;
  }
  static final GeneratedParserUtilBase.Parser table_hint_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_0_1(b, l+1);
    }
  };

  private static boolean table_hint_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INDEX comes first among the hint alternatives because it is the only form with two shapes
    // after the keyword.
    r = table_hint_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_FASTFIRSTROW);
    if (!r) r = table_hint_0_1_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_FORCESCAN);
    if (!r) r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_NOLOCK);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    if (!r) r = consumeToken(b, ASE_PAGLOCK);
    if (!r) r = consumeToken(b, ASE_READCOMMITTEDLOCK);
    // READCOMMITTEDLOCK and READCOMMITTED are distinct tokens, so the order between them does not
    // change what matches; the same holds for TABLOCKX and TABLOCK.
    if (!r) r = consumeToken(b, ASE_READCOMMITTED);
    if (!r) r = consumeToken(b, ASE_READPAST);
    if (!r) r = consumeToken(b, ASE_READUNCOMMITTED);
    if (!r) r = consumeToken(b, ASE_REPEATABLEREAD);
    if (!r) r = consumeToken(b, ASE_ROWLOCK);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    if (!r) r = consumeToken(b, ASE_SNAPSHOT);
    if (!r) r = table_hint_0_1_16(b, l + 1);
    if (!r) r = consumeToken(b, ASE_TABLOCKX);
    if (!r) r = consumeToken(b, ASE_TABLOCK);
    if (!r) r = consumeToken(b, ASE_UPDLOCK);
    if (!r) r = consumeToken(b, ASE_XLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX (p_list(index_name_or_id) | '=' '(' index_name_or_id ')')
  private static boolean table_hint_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INDEX);
    r = r && table_hint_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(index_name_or_id) | '=' '(' index_name_or_id ')'
  private static boolean table_hint_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INDEX (i1, i2) goes through p_list; the INDEX = (i) form is tried only when that fails.
    r = AseGeneratedParser.p_list(b, l + 1, index_name_or_id_parser_);
    if (!r) r = table_hint_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' '(' index_name_or_id ')'
  private static boolean table_hint_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_OP_EQ, ASE_LEFT_PAREN);
    r = r && index_name_or_id(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORCESEEK ('(' index_name_or_id column_list_as_ref_list ')')?
  private static boolean table_hint_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FORCESEEK);
    // FORCESEEK alone, or FORCESEEK (idx (col, ...)). The parenthesised part is optional and is
    // rolled back whole if incomplete.
    r = r && table_hint_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' index_name_or_id column_list_as_ref_list ')')?
  private static boolean table_hint_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2_1")) return false;
    table_hint_0_1_2_1_0(b, l + 1);
    return true;
  }

  // '(' index_name_or_id column_list_as_ref_list ')'
  private static boolean table_hint_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && index_name_or_id(b, l + 1);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPATIAL_WINDOW_MAX_CELLS '=' Number
  private static boolean table_hint_0_1_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPATIAL_WINDOW_MAX_CELLS = n with pin 0: both tokens and the number are needed, or the
    // alternative rolls back.
    r = consumeTokens(b, 0, ASE_SPATIAL_WINDOW_MAX_CELLS, ASE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEPIDENTITY
  //              |KEEPDEFAULTS
  //              |FASTFIRSTROW
  //              |HOLDLOCK
  //              |IGNORE_CONSTRAINTS
  //              |IGNORE_TRIGGERS
  //              |NOWAIT
  //              |PAGLOCK
  //              |READCOMMITTEDLOCK
  //              |READCOMMITTED
  //              |READPAST
  //              |REPEATABLEREAD
  //              |ROWLOCK
  //              |SERIALIZABLE
  //              |TABLOCKX
  //              |TABLOCK
  //              |UPDLOCK
  //              |XLOCK
  static boolean table_hint_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_limited")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword-only hints allowed after WITH on DML targets and in MERGE options. Unlike table_hint
    // there is no INDEX, NOLOCK or FORCESEEK form, while KEEPDEFAULTS, IGNORE_CONSTRAINTS and
    // IGNORE_TRIGGERS appear only here.
    r = consumeToken(b, ASE_KEEPIDENTITY);
    if (!r) r = consumeToken(b, ASE_KEEPDEFAULTS);
    if (!r) r = consumeToken(b, ASE_FASTFIRSTROW);
    if (!r) r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_IGNORE_CONSTRAINTS);
    if (!r) r = consumeToken(b, ASE_IGNORE_TRIGGERS);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    if (!r) r = consumeToken(b, ASE_PAGLOCK);
    if (!r) r = consumeToken(b, ASE_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, ASE_READCOMMITTED);
    if (!r) r = consumeToken(b, ASE_READPAST);
    if (!r) r = consumeToken(b, ASE_REPEATABLEREAD);
    if (!r) r = consumeToken(b, ASE_ROWLOCK);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    if (!r) r = consumeToken(b, ASE_TABLOCKX);
    if (!r) r = consumeToken(b, ASE_TABLOCK);
    if (!r) r = consumeToken(b, ASE_UPDLOCK);
    if (!r) r = consumeToken(b, ASE_XLOCK);
    exit_section_(b, m, null, r);
    return r;
  }
  // Item adapter for the p_list in table_hints_limited_with_options_clause.
  static final GeneratedParserUtilBase.Parser table_hint_limited_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_limited(b, l+1);
    }
  };

  // '(' p_inner_opt_comma_list(table_hint) ')'
  static boolean table_hints(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints")) return false;
    // '(' must be next, as in (NOLOCK, INDEX(i)).
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && p_inner_opt_comma_list(b, l + 1, table_hint_parser_);
    // Not pinned, so a bad hint list or missing ')' rolls back the '(' as well.
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }
  // Item adapter passed to p_inner_opt_comma_list by table_hints.
  static final GeneratedParserUtilBase.Parser table_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint(b, l+1);
    }
  };

  // WITH p_list(table_hint_limited)
  static boolean table_hints_limited_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_limited_with_options_clause")) return false;
    // WITH must be next; DELETE, INSERT and UPDATE targets call this optionally.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on WITH, so WITH followed by a bad list keeps WITH and reports the list.
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && AseGeneratedParser.p_list(b, l + 1, table_hint_limited_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (WITH | &(LEFT_PAREN table_hint)) table_hints
  static boolean table_hints_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause")) return false;
    // WITH or '(' must be next, otherwise the rule returns before any marker.
    if (!nextTokenIs(b, "", ASE_LEFT_PAREN, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4);
    // Starts on WITH, or on a '(' that the lookahead below confirms is followed by a valid
    // table_hint. A '(' that does not begin a hint is left alone.
    r = table_hints_with_options_clause_0(b, l + 1);
    p = r; // pin = 1
    // After the start is pinned, the parenthesised hint list is required and reported if missing.
    r = r && table_hints(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH | &(LEFT_PAREN table_hint)
  private static boolean table_hints_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    if (!r) r = table_hints_with_options_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(LEFT_PAREN table_hint)
  private static boolean table_hints_with_options_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1")) return false;
    // The '(' plus hint test runs in a section opened with the flag value 8, and the grammar
    // comment above marks it as a lookahead.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = table_hints_with_options_clause_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN table_hint
  private static boolean table_hints_with_options_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_with_options_clause_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_hint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<doNotCollapse>> DOUBLE_COLON? <<parseDatabaseFunction>>
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_TABLE_PROCEDURE_CALL_EXPRESSION, "<table procedure call expression>");
    // doNotCollapse runs first in its own section, then an optional '::' is read.
    r = table_procedure_call_expression_0(b, l + 1);
    r = r && table_procedure_call_expression_1(b, l + 1);
    // parseDatabaseFunction is called with both flags false here, while aggregate_call and
    // rowset_function_limited pass true.
    r = r && parseDatabaseFunction(b, l + 1, false, false);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &<<doNotCollapse>>
  private static boolean table_procedure_call_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression_0")) return false;
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = doNotCollapse(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DOUBLE_COLON?
  private static boolean table_procedure_call_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression_1")) return false;
    consumeToken(b, ASE_DOUBLE_COLON);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ASE_TABLE_REFERENCE, "<table reference>");
    // Wraps the SQL_TABLE_REFERENCE parsed by parseReference in an ASE_TABLE_REFERENCE node.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> (COMMA table_hint)?
  static boolean table_with_hint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Used inside OPTION (TABLE HINT (...)); the hint after a comma is optional, and the comma is
    // rolled back if no hint follows it.
    r = r && table_with_hint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_hint)?
  private static boolean table_with_hint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint_1")) return false;
    table_with_hint_1_0(b, l + 1);
    return true;
  }

  // COMMA table_hint
  private static boolean table_with_hint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_with_hint_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && table_hint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESAMPLE SYSTEM? LEFT_PAREN number (PERCENT | ROWS)? RIGHT_PAREN (REPEATABLE LEFT_PAREN number RIGHT_PAREN)?
  public static boolean tablesample_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause")) return false;
    // TABLESAMPLE must be next; atom_join_expression_2 calls this optionally after the alias.
    if (!nextTokenIs(b, ASE_TABLESAMPLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, ASE_TABLESAMPLE_CLAUSE, null);
    r = consumeToken(b, ASE_TABLESAMPLE);
    p = r; // pin = 1
    // Pinned on TABLESAMPLE, as in TABLESAMPLE SYSTEM (10 PERCENT) REPEATABLE (42). A missing '('
    // or number is reported while the clause node is kept.
    r = r && report_error_(b, tablesample_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, tablesample_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    // The REPEATABLE part is optional, but once REPEATABLE is seen, its '(' number ')' must all
    // match or it is rolled back.
    r = p && tablesample_clause_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM?
  private static boolean tablesample_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_1")) return false;
    consumeToken(b, ASE_SYSTEM);
    return true;
  }

  // (PERCENT | ROWS)?
  private static boolean tablesample_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4")) return false;
    tablesample_clause_4_0(b, l + 1);
    return true;
  }

  // PERCENT | ROWS
  private static boolean tablesample_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PERCENT);
    if (!r) r = consumeToken(b, ASE_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (REPEATABLE LEFT_PAREN number RIGHT_PAREN)?
  private static boolean tablesample_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6")) return false;
    tablesample_clause_6_0(b, l + 1);
    return true;
  }

  // REPEATABLE LEFT_PAREN number RIGHT_PAREN
  private static boolean tablesample_clause_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablesample_clause_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_REPEATABLE, ASE_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TOP value_expression PERCENT?
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    // TOP must be next; DELETE, INSERT, UPDATE and MERGE call this optionally.
    if (!nextTokenIs(b, ASE_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_TOP_CLAUSE, null);
    r = consumeToken(b, ASE_TOP);
    p = r; // pin = 1
    // Pinned on TOP, as in TOP (10) PERCENT. The count is any value_expression, unlike
    // top_with_ties_clause, and PERCENT is optional.
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    r = p && top_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PERCENT?
  private static boolean top_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause_2")) return false;
    consumeToken(b, ASE_PERCENT);
    return true;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    // '(' or SELECT must be next; the label names the expectation in errors.
    if (!nextTokenIs(b, "<query expression>", ASE_LEFT_PAREN, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    // query_expression starts at priority -1, so UNION, EXCEPT and INTERSECT chains are all
    // allowed.
    r = query_expression(b, l + 1, -1);
    // The ORDER BY, COMPUTE and FOR tail is optional after the query expression.
    r = r && top_query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_query_expression_1")) return false;
    left_inner_table_op_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TOP (parenthesized_values_expr | simple expression) PERCENT? (WITH TIES)?
  public static boolean top_with_ties_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause")) return false;
    if (!nextTokenIs(b, ASE_TOP)) return false;
    boolean r, p;
    // This builds the same ASE_TOP_CLAUSE node as top_clause. Only the wrapper in
    // top_with_ties_select_option marks the WITH TIES form.
    Marker m = enter_section_(b, l, _NONE_, ASE_TOP_CLAUSE, null);
    r = consumeToken(b, ASE_TOP);
    p = r; // pin = 1
    // The count is a parenthesised value list or a simple expression, so both TOP 10 WITH TIES and
    // TOP (@n) PERCENT parse; a missing count is reported.
    r = r && report_error_(b, top_with_ties_clause_1(b, l + 1));
    r = p && report_error_(b, top_with_ties_clause_2(b, l + 1)) && r;
    r = p && top_with_ties_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parenthesized_values_expr | simple expression of priority 7
  private static boolean top_with_ties_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AseExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 7);
    exit_section_(b, m, null, r);
    return r;
  }

  // PERCENT?
  private static boolean top_with_ties_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_2")) return false;
    consumeToken(b, ASE_PERCENT);
    return true;
  }

  // (WITH TIES)?
  private static boolean top_with_ties_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_clause_3")) return false;
    // parseTokens restores WITH if TIES does not follow, leaving WITH for later rules.
    parseTokens(b, 0, ASE_WITH, ASE_TIES);
    return true;
  }

  /* ********************************************************** */
  // top_with_ties_clause
  public static boolean top_with_ties_select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_with_ties_select_option")) return false;
    if (!nextTokenIs(b, ASE_TOP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = top_with_ties_clause(b, l + 1);
    // The TOP clause node is wrapped in ASE_TOP_WITH_TIES_SELECT_OPTION only when the clause
    // matched.
    exit_section_(b, m, ASE_TOP_WITH_TIES_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // (UNION ALL?) | EXCEPT
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    // UNION or EXCEPT must be next. query_expression_0 uses this both as a test and to consume the
    // operator.
    if (!nextTokenIs(b, "", ASE_EXCEPT, ASE_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNION ALL?
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNION with an optional ALL; EXCEPT is a single token.
    r = consumeToken(b, ASE_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, ASE_ALL);
    return true;
  }

  /* ********************************************************** */
  // LEFT_PAREN column_definition_in_type unpivoted_for_clause RIGHT_PAREN
  static boolean unpivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    // '(' must be next; unpivot_join_expression_0 calls this after UNPIVOT.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(', as in UNPIVOT (v FOR c IN (a, b)) AS u; the value column, FOR clause and ')'
    // are reported if missing.
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, unpivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR column_definition_in_type IN column_list_as_ref_list
  static boolean unpivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivoted_for_clause")) return false;
    // FOR must be next; the pin is on FOR.
    if (!nextTokenIs(b, ASE_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_FOR);
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_in_type(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
    // The IN list is a column list parsed by column_list_as_ref_list, unlike the pivot side, which
    // uses column definitions.
    r = p && AseGeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // update_dml_instruction_0 update_set_clause, then the remaining parts, pinned on the first
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DML_INSTRUCTION, "<update dml instruction>");
    // The statement is pinned on its target. Once update_dml_instruction_0 matches, a missing SET
    // clause or later part is reported inside an ASE_DML_INSTRUCTION node instead of failing the
    // whole update.
    r = update_dml_instruction_0(b, l + 1);
    p = r; // pin = 1
    // SET is required next and reported if missing. OUTPUT, FROM, WHERE (including CURRENT OF) and
    // OPTION follow, each optional.
    r = r && report_error_(b, update_set_clause(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && update_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rowset_function_limited | update_dml_instruction_0_1
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The OPENQUERY or OPENROWSET target is tried first, then a table with optional WITH hints.
    r = rowset_function_limited(b, l + 1);
    if (!r) r = update_dml_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // Adapter passed to withOn by with_dml_statement.
  static final GeneratedParserUtilBase.Parser with_dml_statement_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_dml_statement_1_1(b, l + 1);
    }
  };

  // Item adapter for the comma_list in update_set_clause.
  static final GeneratedParserUtilBase.Parser update_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_set_assignment(b, l + 1);
    }
  };

  // <table reference> [<table hints limited with options clause>]
  private static boolean update_dml_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table is a SQL_TABLE_REFERENCE, and only this form may carry table hints.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && update_dml_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<table hints limited with options clause>]
  private static boolean update_dml_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1_1")) return false;
    table_hints_limited_with_options_clause(b, l + 1);
    return true;
  }

  // [<output clause>]
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    output_clause(b, l + 1);
    return true;
  }

  // [<from clause>]
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // [<dml where clause>]
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // [<query hints options clause>]
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <simple expression> [<compound op ext> <value expression>]
  public static boolean update_set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_set_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_SET_ASSIGNMENT, "<update set assignment>");
    boolean r;
    boolean p;
    // Unlike set_assignment, the operator and value are optional, so a bare target is accepted.
    // The rule is pinned on the target.
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && update_set_assignment_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<compound op ext> <value expression>]
  private static boolean update_set_assignment_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_set_assignment_1")) return false;
    update_set_assignment_1_0(b, l + 1);
    return true;
  }

  // <compound op ext> <value expression>
  private static boolean update_set_assignment_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_set_assignment_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the operator, so c = with no value keeps the assignment and reports the value.
    r = compound_op_ext(b, l + 1);
    p = r; // pin = 1
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_SET <update set assignment list>
  public static boolean update_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_set_clause")) return false;
    // SET must be next; update_dml_instruction and merge_matched_dml_instruction_4_0 call this.
    if (!nextTokenIs(b, ASE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_SET_CLAUSE, null);
    r = consumeToken(b, ASE_SET);
    p = r; // pin = 1
    // Pinned on SET; UPDATE t SET a = 1, b += 2 parses two update_set_assignment items.
    r = r && AseGeneratedParser.comma_list(b, l + 1, update_set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <update statement inner>
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    // UPDATE [ALL | INDEX | TABLE] STATISTICS is left to the other statement update_statistics_statement.
    if (b.lookAhead(1) == ASE_STATISTICS || b.lookAhead(2) == ASE_STATISTICS) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement_inner(b, l + 1);
    // ASE_UPDATE_STATEMENT is added only on success. The inner rule is pinned on UPDATE, so after
    // the STATISTICS check that is every case where UPDATE was consumed.
    exit_section_(b, m, ASE_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_UPDATE [<top clause>] <update dml instruction>
  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    // Shared body for update_statement, update_statement_left and returning_expression, pinned on
    // UPDATE.
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_UPDATE);
    p = r; // pin = 1
    // TOP may come between UPDATE and the target.
    r = r && report_error_(b, update_statement_inner_1(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<top clause>]
  private static boolean update_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <update statement inner>
  public static boolean update_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_left")) return false;
    // This path has no STATISTICS check; the _LEFT_ section makes the preceding WITH clause the
    // first child of ASE_UPDATE_STATEMENT.
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ASE_UPDATE_STATEMENT, null);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <value expression list>
  static boolean value_exp_list(PsiBuilder b, int l) {
    // Comma list of value expressions, used by PARTITION BY in analytic_clause.
    return AseGeneratedParser.comma_list(b, l + 1, AseDdlParsing.value_expression_parser_);
  }

  /* ********************************************************** */
  // ASE_VALUES <row constructor list>
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    // VALUES must be next.
    if (!nextTokenIs(b, ASE_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VALUES);
    // row_constructor_list is pinned before its first item, so it returns true whenever reached
    // past its guard. VALUES therefore yields an ASE_VALUES_EXPRESSION node, with bad rows
    // reported inside it.
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, ASE_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // empty element, consumes no tokens
  public static boolean variable_reference(PsiBuilder b, int l) {
    // Consumes no tokens and, with no recursion guard, always returns true, marking an empty
    // ASE_VARIABLE_REFERENCE at the current position.
    Marker m = enter_section_(b);
    exit_section_(b, m, ASE_VARIABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  // ASE_WHERE <value expression>
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    // WHERE must be next. Queries use this plain form, while DML statements use dml_where_clause,
    // which adds CURRENT OF.
    if (!nextTokenIs(b, ASE_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_WHERE_CLAUSE, null);
    // Pinned on WHERE; the condition is reported if missing.
    r = consumeToken(b, ASE_WHERE);
    p = r; // pin = 1
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ASE_BETWEEN <window frame bound> ASE_AND <window frame bound>
  static boolean window_frame_between(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_between")) return false;
    // BETWEEN must be next; window_frame_extent tries this after the single-bound form.
    if (!nextTokenIs(b, ASE_BETWEEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_BETWEEN);
    p = r; // pin = 1
    // Pinned on BETWEEN. Each bound is a PRECEDING or FOLLOWING form or CURRENT ROW, and AND is
    // reported if missing.
    r = r && report_error_(b, window_frame_bound(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_AND)) && r;
    r = p && window_frame_bound(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <window frame preceding> | <window frame following>
  static boolean window_frame_bound(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_bound")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Preceding forms come first, and CURRENT ROW appears in both rules, so it is matched by
    // window_frame_preceding. For 5 FOLLOWING, the preceding rule consumes 5, fails on FOLLOWING,
    // and its section restores 5 before window_frame_following retries.
    r = window_frame_preceding(b, l + 1);
    if (!r) r = window_frame_following(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <window frame preceding> | <window frame between>
  static boolean window_frame_extent(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_extent")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single bound may only be a PRECEDING form or CURRENT ROW; FOLLOWING is reachable only
    // inside BETWEEN.
    r = window_frame_preceding(b, l + 1);
    if (!r) r = window_frame_between(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_UNBOUNDED | <number>) ASE_FOLLOWING | ASE_CURRENT ASE_ROW
  static boolean window_frame_following(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_following_0(b, l + 1);
    // parseTokens restores CURRENT when ROW does not follow it.
    if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_CURRENT, ASE_ROW});
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_UNBOUNDED | <number>) ASE_FOLLOWING
  private static boolean window_frame_following_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_following_0_0(b, l + 1);
    // FOLLOWING is required after UNBOUNDED or the number, or the whole form rolls back.
    r = r && consumeToken(b, ASE_FOLLOWING);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_UNBOUNDED | <number>
  private static boolean window_frame_following_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNBOUNDED);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_UNBOUNDED | <number>) ASE_PRECEDING | ASE_CURRENT ASE_ROW
  static boolean window_frame_preceding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_preceding_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_CURRENT, ASE_ROW});
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_UNBOUNDED | <number>) ASE_PRECEDING
  private static boolean window_frame_preceding_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_preceding_0_0(b, l + 1);
    // PRECEDING plays the same role here as FOLLOWING in the following-side rule.
    r = r && consumeToken(b, ASE_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_UNBOUNDED | <number>
  private static boolean window_frame_preceding_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNBOUNDED);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WITH (ASE_XMLNAMESPACES <xml namespace definition item list> | <named query definition list>)
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    // WITH must be next; with_dml_statement and with_query_expression both start with this rule.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_WITH_CLAUSE, null);
    // Pinned on WITH, so WITH followed by neither form keeps WITH and reports the error.
    r = consumeToken(b, ASE_WITH);
    p = r; // pin = 1
    r = r && with_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ASE_XMLNAMESPACES <xml namespace definition item list> | <named query definition list>
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // XMLNAMESPACES comes first. It is pinned on its keyword, so once seen the named-query list is
    // not tried.
    r = with_clause_1_0(b, l + 1);
    if (!r) r = named_query_definition_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_XMLNAMESPACES <xml namespace definition item list>
  private static boolean with_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_XMLNAMESPACES);
    p = r; // pin = 1
    // The namespace items are read through p_list with xml_namespace_definition_item_parser_.
    r = r && AseGeneratedParser.p_list(b, l + 1, xml_namespace_definition_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Item adapter for the XMLNAMESPACES list.
  static final GeneratedParserUtilBase.Parser xml_namespace_definition_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_definition_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <with clause> (<select statement left> | <insert statement left> | <merge statement left> | <update statement left> | <delete statement left>)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement")) return false;
    // WITH must be next, which dml_statement relies on when it tries this form first.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the WITH clause. withOn, keyed by WITH, then runs with_dml_statement_1_1 to pick
    // the statement that the clause prefixes.
    r = with_clause(b, l + 1);
    p = r; // pin = 1
    r = r && withOn(b, l + 1, "WITH", with_dml_statement_1_1_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <select statement left> | <insert statement left> | <merge statement left> | <update statement left> | <delete statement left>
  private static boolean with_dml_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each *_left rule opens a _LEFT_ section, so the WITH clause just parsed becomes the first
    // child of the select, insert, merge, update or delete node.
    r = select_statement_left(b, l + 1);
    if (!r) r = insert_statement_left(b, l + 1);
    if (!r) r = merge_statement_left(b, l + 1);
    if (!r) r = update_statement_left(b, l + 1);
    if (!r) r = delete_statement_left(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <with clause> <top query expression>
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_query_expression")) return false;
    // WITH must be next; any_query_expression tries this before top_query_expression.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_WITH_QUERY_EXPRESSION, null);
    // Pinned on the WITH clause. The query after it is a top_query_expression, so it may carry set
    // operations and an ORDER BY, COMPUTE or FOR tail; the node is ASE_WITH_QUERY_EXPRESSION.
    r = with_clause(b, l + 1);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <select statement body>
  public static boolean with_select_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_select_statement_left")) return false;
    boolean r;
    // Same _LEFT_ wrapping as update_statement_left. The preceding node is folded into an
    // ASE_WITH_QUERY_EXPRESSION around the select body.
    Marker m = enter_section_(b, l, _LEFT_, ASE_WITH_QUERY_EXPRESSION, "<with select statement left>");
    // Uses with_select_statement_left_0_1_parser_, the same parser instance that select_statement
    // passes to withOn.
    r = withOn(b, l + 1, "SELECT_STATEMENT_BODY", with_select_statement_left_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // WITHIN GROUP "(" order_by_clause ")"
  public static boolean within_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    // WITHIN must be next.
    if (!nextTokenIs(b, ASE_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_WITHIN_GROUP_CLAUSE, null);
    // WITHIN, GROUP and '(' are consumed with pin 1. WITHIN pins the clause, and a missing GROUP
    // or '(' is reported; the ORDER BY and ')' follow.
    r = consumeTokens(b, 1, ASE_WITHIN, ASE_GROUP, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, order_by_clause(b, l + 1));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ( (RAW opt_string) | AUTO ) comma_list_opt_tail<xml_raw_directive>
  // | EXPLICIT comma_list_opt_tail<xml_clause_content_1_1_0>
  // | PATH opt_string comma_list_opt_tail<xml_clause_content_2_2_0>
  static boolean xml_clause_content(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three mode forms are tried in order, for example RAW('row'), ELEMENTS XSINIL, or PATH('p'),
    // ROOT('r').
    r = xml_clause_content_0(b, l + 1);
    if (!r) r = xml_clause_content_1(b, l + 1);
    if (!r) r = xml_clause_content_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( (RAW opt_string) | AUTO ) comma_list_opt_tail<xml_raw_directive>
  private static boolean xml_clause_content_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // RAW or AUTO pins, then any number of ', directive' pairs follow through comma_list_opt_tail.
    r = xml_clause_content_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && comma_list_opt_tail(b, l + 1, xml_raw_directive_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (RAW opt_string) | AUTO
  private static boolean xml_clause_content_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_clause_content_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_AUTO);
    exit_section_(b, m, null, r);
    return r;
  }

  // RAW opt_string
  private static boolean xml_clause_content_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_0_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on RAW; the optional ('name') after it does not fail once past its guard.
    r = consumeToken(b, ASE_RAW);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPLICIT comma_list_opt_tail< xml_clause_content_1_1_0>
  private static boolean xml_clause_content_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on EXPLICIT; its directives come from xml_clause_content_1_1_0.
    r = consumeToken(b, ASE_EXPLICIT);
    p = r; // pin = 1
    r = r && comma_list_opt_tail(b, l + 1, xml_clause_content_1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Adapter for the directive list after EXPLICIT.
  static final Parser xml_clause_content_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) { return xml_clause_content_1_1_0(b, l + 1); }
  };

  // xml_common_directive | XMLDATA
  private static boolean xml_clause_content_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXPLICIT allows the common directives and XMLDATA, but not ELEMENTS.
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, ASE_XMLDATA);
    exit_section_(b, m, null, r);
    return r;
  }

  // PATH opt_string comma_list_opt_tail< xml_clause_content_2_2_0>
  private static boolean xml_clause_content_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on PATH; the optional ('name') is followed by PATH-specific directives.
    r = consumeToken(b, ASE_PATH);
    p = r; // pin = 1
    r = r && report_error_(b, opt_string(b, l + 1));
    r = p && comma_list_opt_tail(b, l + 1, xml_clause_content_2_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Adapter for the directive list after PATH.
  static final GeneratedParserUtilBase.Parser xml_clause_content_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_clause_content_2_2_0(b, l+1);
    }
  };

  // xml_common_directive | (ELEMENTS (XSINIL | ABSENT)?)
  private static boolean xml_clause_content_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PATH allows the common directives and ELEMENTS with XSINIL or ABSENT, but not XMLDATA.
    r = xml_common_directive(b, l + 1);
    if (!r) r = xml_clause_content_2_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ELEMENTS (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on ELEMENTS; XSINIL or ABSENT is optional.
    r = consumeToken(b, ASE_ELEMENTS);
    p = r; // pin = 1
    r = r && xml_clause_content_2_2_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (XSINIL | ABSENT)?
  private static boolean xml_clause_content_2_2_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_1")) return false;
    xml_clause_content_2_2_0_1_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_clause_content_2_2_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_clause_content_2_2_0_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_XSINIL);
    if (!r) r = consumeToken(b, ASE_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BINARY BASE64) | TYPE | (ROOT opt_string)
  static boolean xml_common_directive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_common_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BINARY BASE64 goes through parseTokens with pin 1, then TYPE, then ROOT with an optional
    // name. These directives are shared by RAW or AUTO, EXPLICIT and PATH.
    r = parseTokens(b, 1, ASE_BINARY, ASE_BASE64);
    if (!r) r = consumeToken(b, ASE_TYPE);
    if (!r) r = xml_common_directive_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT opt_string
  private static boolean xml_common_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_common_directive_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ROOT);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string AS identifier
  public static boolean xml_namespace_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition")) return false;
    boolean r;
    // Not pinned, so a string with no AS after it is fully rolled back. The node type is
    // ASE_NAMED_QUERY_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, ASE_NAMED_QUERY_DEFINITION, "<xml namespace definition>");
    r = parseString(b, l + 1);
    r = r && consumeToken(b, ASE_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (DEFAULT string) | xml_namespace_definition
  static boolean xml_namespace_definition_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT 'uri' is tried first. It is pinned on DEFAULT, so DEFAULT without a string is
    // reported and the named form is not tried.
    r = xml_namespace_definition_item_0(b, l + 1);
    if (!r) r = xml_namespace_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT string
  private static boolean xml_namespace_definition_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_namespace_definition_item_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // DEFAULT pins, then the string is required.
    r = consumeToken(b, ASE_DEFAULT);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // xml_common_directive | XMLDATA | ( XMLSCHEMA opt_string ) | ELEMENTS ( XSINIL | ABSENT ) ?
  static boolean xml_raw_directive(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_common_directive(b, l + 1);
    if (!r) r = consumeToken(b, ASE_XMLDATA);
    // RAW and AUTO accept every directive form: the common ones, XMLDATA, XMLSCHEMA with an
    // optional name, and ELEMENTS with XSINIL or ABSENT.
    if (!r) r = xml_raw_directive_2(b, l + 1);
    if (!r) r = xml_raw_directive_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // Adapter for the directive list after RAW or AUTO.
  static final GeneratedParserUtilBase.Parser xml_raw_directive_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_raw_directive(b, l+1);
    }
  };

  // XMLSCHEMA opt_string
  private static boolean xml_raw_directive_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_XMLSCHEMA);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ELEMENTS ( XSINIL | ABSENT ) ?
  private static boolean xml_raw_directive_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ASE_ELEMENTS);
    p = r; // pin = 1
    r = r && xml_raw_directive_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( XSINIL | ABSENT ) ?
  private static boolean xml_raw_directive_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1")) return false;
    xml_raw_directive_3_1_0(b, l + 1);
    return true;
  }

  // XSINIL | ABSENT
  private static boolean xml_raw_directive_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_raw_directive_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_XSINIL);
    if (!r) r = consumeToken(b, ASE_ABSENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ( atom_join_expression | parenthesized_aliased_join_expression ) followed by join, pivot and unpivot tails
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // addVariant registers '<join>' as an expected item before anything is consumed.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    // The operand is a table-like atom or a parenthesised join with an optional alias. It pins the
    // rule, and join_expression_0 then applies the tails allowed by g.
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r; // pin = 1
    // The priority g is passed unchanged to the tail loop; from_table uses -1, which allows every
    // tail.
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // left-associative tails: join2_op join_expression | join_op join_expression join_condition_clause | pivot | unpivot
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Each round opens a _LEFT_ section, so the tree built so far becomes the left child of the
      // next ASE_JOIN_EXPRESSION, ASE_PIVOTED_TABLE_DEFINITION or ASE_UNPIVOTED_TABLE_DEFINITION.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // g < 0 allows joins, g < 1 pivots and g < 2 unpivots. A right operand parsed at priority 0
      // can therefore take PIVOT and UNPIVOT tails, but no join of its own.
      if (g < 0 && join2_op(b, l + 1)) {
        // The right side of CROSS JOIN or APPLY is parsed at priority 0. In a CROSS JOIN b CROSS
        // JOIN c, the second CROSS JOIN is left for the next round of this loop, giving (a CROSS
        // JOIN b) CROSS JOIN c.
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && join_op(b, l + 1)) {
        // The right side of an inner or outer join is parsed at -1, so it may contain joins
        // itself. For a JOIN b JOIN c ON x ON y, the inner call takes b JOIN c ON x and this round
        // then takes ON y; for a JOIN b ON x JOIN c ON y, the inner call stops at ON and the
        // second join is the next round.
        r = report_error_(b, join_expression(b, l, -1));
        // The ON clause is required. A missing one leaves r false, but the section is closed as
        // pinned, so the join node is still made.
        r = join_condition_clause(b, l + 1) && r;
        exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, true, null);
      } else if (g < 1 && pivot_join_expression_0(b, l + 1)) {
        // PIVOT either matches as a whole or consumes nothing, because pivot_tail is unpinned, so
        // r is simply set to true.
        r = true;
        exit_section_(b, l, m, ASE_PIVOTED_TABLE_DEFINITION, r, true, null);
      } else if (g < 2 && unpivot_join_expression_0(b, l + 1)) {
        // UNPIVOT is handled the same way as PIVOT.
        r = true;
        exit_section_(b, l, m, ASE_UNPIVOTED_TABLE_DEFINITION, r, true, null);
      } else {
        // No tail matched: the empty section is closed with no type and a false result, and the
        // loop ends.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    // r is the result of the last tail, or true if none was taken.
    return r;
  }

  // pivot_tail
  private static boolean pivot_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // pivot_tail supplies PIVOT (...) [AS] alias as one unit.
    r = pivot_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNPIVOT unpivot_clause AS? identifier
  private static boolean unpivot_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Like pivot_tail, this is unpinned: a failure anywhere, including the alias, rolls back
    // UNPIVOT.
    r = consumeTokenSmart(b, ASE_UNPIVOT);
    r = r && unpivot_clause(b, l + 1);
    r = r && unpivot_join_expression_0_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean unpivot_join_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_join_expression_0_2")) return false;
    consumeTokenSmart(b, ASE_AS);
    return true;
  }

  /* ********************************************************** */
  // table_reference table_hints_with_options_clause simple_table_alias_definition? | table_procedure_call_expression ... | ...
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_JOIN_EXPRESSION, "<join>");
    // Three forms in order: a table whose hint clause is required; a table-valued function call
    // with an optional alias and column aliases; and a table with optional alias, TABLESAMPLE,
    // hints and table_options. _COLLAPSE_ drops the ASE_JOIN_EXPRESSION wrapper when it would only
    // repeat one child.
    r = atom_join_expression_0(b, l + 1);
    if (!r) r = atom_join_expression_1(b, l + 1);
    if (!r) r = atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_reference table_hints_with_options_clause simple_table_alias_definition?
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    // table_hints_with_options_clause is required in this form. A table without WITH or a hint '('
    // fails here, is rolled back, and reaches the later forms.
    r = r && table_hints_with_options_clause(b, l + 1);
    r = r && atom_join_expression_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean atom_join_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0_2")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // table_procedure_call_expression followed by its two optional parts
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The function-call form; its alias and column alias list are both optional wrappers.
    r = table_procedure_call_expression(b, l + 1);
    r = r && atom_join_expression_1_1(b, l + 1);
    r = r && atom_join_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean atom_join_expression_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // column_alias_list_left?
  private static boolean atom_join_expression_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_2")) return false;
    AseDdlParsing.column_alias_list_left(b, l + 1);
    return true;
  }

  // table_reference simple_table_alias_definition? tablesample_clause? table_hints_with_options_clause? table_options?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The alias comes before TABLESAMPLE and hints, as in FROM t x TABLESAMPLE (5 PERCENT).
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_2_1(b, l + 1);
    r = r && atom_join_expression_2_2(b, l + 1);
    r = r && atom_join_expression_2_3(b, l + 1);
    // table_options returns true once past its guard, so it does not make this form fail.
    r = r && table_options(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean atom_join_expression_2_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // tablesample_clause?
  private static boolean atom_join_expression_2_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_2")) return false;
    tablesample_clause(b, l + 1);
    return true;
  }

  // table_hints_with_options_clause?
  private static boolean atom_join_expression_2_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_3")) return false;
    table_hints_with_options_clause(b, l + 1);
    return true;
  }

  // parenthesized_join_expression table_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // '(' must be next, checked with nextTokenIsSmart.
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, AseTypes.ASE_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_JOIN_EXPRESSION, null);
    // The parenthesised join is followed by an optional alias with column aliases, as in (SELECT
    // ...) AS d (c1, c2).
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // (atom_query_expression | parenthesized_query_expression) followed by union / intersect tails
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // addVariant runs before the fast check, so '<query expression>' appears among the expected
    // items even when the check fails.
    AseGeneratedParserUtil.addVariant(b, "<query expression>");
    if (!AseGeneratedParserUtil.nextTokenIs(b, "<query expression>", AseTypes.ASE_LEFT_PAREN, AseTypes.ASE_SELECT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, "<query expression>");
    // A SELECT atom or a parenthesised query pins the rule; the loop in query_expression_0 then
    // adds the set-operation tails allowed by g.
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Left-associative tails: union operators bind at priority 0, intersect operators at priority 1
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    outer:
    while (true) {
      // Each outer round opens a section before the operator. Closing it with ASE_UNION_EXPRESSION
      // keeps the node, while closing it untyped and false drops it.
      PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 2, null);
      // UNION and EXCEPT chains are taken only at priority -1, the top level.
      if (g < 0 && union_op(b, l + 1)) {
        int c = AseGeneratedParserUtil.current_position_(b);
        while (true) {
          // Right operands are parsed at priority 0, which skips union tails but still allows
          // INTERSECT. A UNION B INTERSECT C therefore groups B INTERSECT C first, and only then
          // closes the union node.
          r = AseGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          // Another UNION or EXCEPT after an operand keeps the same section growing, so A UNION B
          // UNION C is collected as one ASE_UNION_EXPRESSION for the whole run rather than one
          // node per operator. The loop also stops if empty_element_parsed_guard_ sees no progress
          // since c.
          if (!union_op(b, l + 1) || !AseGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) {
            AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_UNION_EXPRESSION, r, true, null);
            continue outer;
          }
          c = AseGeneratedParserUtil.current_position_(b);
        }
      }
      // At priority 1, or when no INTERSECT follows, the empty section is dropped and the current
      // r is returned. This is the only exit from the outer loop.
      if (g >= 1 || !intersect_op(b, l + 1)) {
        AseGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        return r;
      }
      do {
        // Intersect operands are parsed at priority 1, so no set operator nests inside them, and a
        // run of INTERSECTs is collected into one node.
        r = AseGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
      } while (intersect_op(b, l + 1));
      // INTERSECT also produces ASE_UNION_EXPRESSION; there is no separate node type for it.
      AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_UNION_EXPRESSION, r, true, null);
    }
  }

  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    // SELECT must be next; ASE_ATOM_QUERY_EXPRESSION wraps a single simple_query_expression.
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, AseTypes.ASE_SELECT)) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 1, AseTypes.ASE_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN top_query_expression RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // '(' must be next, checked with nextTokenIsSmart.
    if (!AseGeneratedParserUtil.nextTokenIsSmart(b, AseTypes.ASE_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, AseTypes.ASE_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = AseGeneratedParserUtil.consumeTokenSmart(b, AseTypes.ASE_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '('. The inner query goes through p_item with top_query_expression_parser_, so it
    // may have its own ORDER BY, COMPUTE or FOR tail; ')' is then required.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RIGHT_PAREN) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // Second part of inner_table_op_tail: opt_seq over COMPUTE and then FOR.
  static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.opt_seq(b, l+1, compute_clause_parser_, select_for_clause_parser_);
    }
  };
  // Adapter for the COMPUTE part of that opt_seq.
  static final GeneratedParserUtilBase.Parser compute_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return compute_clause(b, l+1);
    }
  };
  // Adapter for the FOR part of that opt_seq.
  static final GeneratedParserUtilBase.Parser select_for_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_for_clause(b, l+1);
    }
  };
  // Runs select_statement_inner through withClearedAfter keyed AFTER_FIRST_SELECT. Both
  // select_statement and with_select_statement_left use this instance.
  static final GeneratedParserUtilBase.Parser select_statement_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.withClearedAfter(b, l+1, "AFTER_FIRST_SELECT", select_statement_inner_parser_);
    }
  };
  // Aliases the field above. Static fields are initialised in textual order, so this line must
  // stay below select_statement_0_1_parser_, or it would copy null.
  static final GeneratedParserUtilBase.Parser with_select_statement_left_0_1_parser_ = select_statement_0_1_parser_;
  // Adapter that withClearedAfter calls to run select_statement_inner.
  static final GeneratedParserUtilBase.Parser select_statement_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_statement_inner(b, l+1);
    }
  };
  // Item adapter that p_item calls inside parenthesized_query_expression.
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l+1);
    }
  };

  // Optional comma-separated tail of a list, as in the generated parser of the SQL Server grammar.
  static boolean comma_list_opt_tail(PsiBuilder b, int l, Parser _p) {
    // Zero or more ', item' pairs after a head that is already parsed; it returns true once past
    // the guard. Used for FOR JSON options and FOR XML directives.
    if (!recursion_guard_(b, l, "comma_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_opt_tail_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean comma_list_opt_tail_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_opt_tail_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on the comma, so a trailing comma with no valid item keeps the comma and reports the
    // item.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Rules of the Sybase ASE grammar that T-SQL of SQL Server does not have.

  // AT ISOLATION ^ isolation_value
  public static boolean isolation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // AT is consumed before the pin, so AT without ISOLATION fails, is rolled back, and
    // select_statement_tail ignores the result. Accepted forms include AT ISOLATION READ COMMITTED
    // and AT ISOLATION 1.
    r = consumeToken(b, ASE_AT);
    r = r && consumeToken(b, ASE_ISOLATION);
    p = r; // pin = 2
    // Once pinned, a missing or unknown level is reported, but the clause still counts as matched.
    r = p && report_error_(b, isolation_value(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ UNCOMMITTED | READ COMMITTED | REPEATABLE READ | SERIALIZABLE | <<number>>
  public static boolean isolation_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READ UNCOMMITTED is tried before READ COMMITTED. Each pair has its own section, so for READ
    // COMMITTED, READ is restored after UNCOMMITTED fails and the next alternative matches.
    r = isolation_value_0(b, l + 1);
    if (!r) r = isolation_value_1(b, l + 1);
    if (!r) r = isolation_value_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    // A bare number is also accepted as the level.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean isolation_value_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_READ);
    r = r && consumeToken(b, ASE_UNCOMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean isolation_value_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_READ);
    r = r && consumeToken(b, ASE_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean isolation_value_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_REPEATABLE);
    r = r && consumeToken(b, ASE_READ);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' INDEX index_name_or_id (PREFETCH <<number>>)? ("LRU" | "MRU")? ')')? (HOLDLOCK | NOHOLDLOCK)? READPAST? SHARED?
  static boolean table_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_options")) return false;
    Marker m = enter_section_(b);
    // The parenthesised INDEX part is all-or-nothing in its own section, as in t (INDEX i PREFETCH
    // 16 LRU) HOLDLOCK.
    boolean r = consumeToken(b, ASE_LEFT_PAREN) && consumeToken(b, ASE_INDEX) && index_name_or_id(b, l + 1);
    // When PREFETCH is absent the test is true; when present it must be followed by a number.
    r = r && (!consumeToken(b, ASE_PREFETCH) || parseNumber(b, l + 1));
    // LRU and MRU are matched by token text, and the trailing || true makes them optional before
    // the required ')'.
    r = r && (consumeToken(b, "LRU") || consumeToken(b, "MRU") || true) && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    // HOLDLOCK and NOHOLDLOCK exclude each other: NOHOLDLOCK is tried only when HOLDLOCK is
    // absent. These lock keywords are read even if the INDEX part failed and was rolled back.
    if (!consumeToken(b, ASE_HOLDLOCK)) consumeToken(b, ASE_NOHOLDLOCK);
    consumeToken(b, ASE_READPAST);
    consumeToken(b, ASE_SHARED);
    // The rule returns true once past its guard, so atom_join_expression_2 does not fail on it.
    return true;
  }

  // PLAN ^ <<string>>
  public static boolean plan_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plan_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on PLAN; the plan string is reported if missing.
    r = consumeToken(b, ASE_PLAN);
    p = r; // pin = 1
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_INDEX_REFERENCE>> | <<number>>
  public static boolean index_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A SQL_INDEX_REFERENCE name is tried first, then an index number.
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
