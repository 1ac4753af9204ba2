package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.parenthesized_values_expr;
import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Each parser lambda adds one to the depth so that recursion_guard_ still counts nesting when a
 * rule is reached through p_list or parseListAsTree.
 */
public class MssqlDmlParsing {
  static final Parser comma_or_paren_parser_ = (b, l) -> comma_or_paren(b, l + 1);
  static final Parser optimize_for_variable_parser_ = (b, l) -> optimize_for_variable(b, l + 1);
  static final Parser query_hint_parser_ = (b, l) -> query_hint(b, l + 1);
  static final Parser row_constructor_parser_ = (b, l) -> row_constructor(b, l + 1);
  static final Parser string_parser_ = (b, l) -> parseString(b, l + 1);
  static final Parser table_with_hint_parser_ = (b, l) -> table_with_hint(b, l + 1);

  public static boolean prefix_alias_definition(PsiBuilder b, int l) {
    // No pin: if the alias condition, name, '=' or expression fails, the whole prefix alias is
    // rolled back.
    if (!recursion_guard_(b, l, "prefix_alias_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PREFIX_ALIAS_DEFINITION, "<prefix alias definition>");
    // select_alias_condition gates the rule before any identifier is consumed.
    boolean r = select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeToken(b, MSSQL_OP_EQ);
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
    // Alternatives are tried in order and the first match wins. A two-keyword hint only matches
    // when both keywords are present, and a partial match is rolled back. So 'hash' followed by
    // 'union' still reaches the 'hash' 'union' branch after 'hash' 'group' fails.
    if (!recursion_guard_(b, l, "query_hint")) return false;
    Marker m = enter_section_(b);
    boolean r = parseTokens(b, 2, MSSQL_HASH, MSSQL_GROUP);
    if (!r) r = parseTokens(b, 2, MSSQL_ORDER, MSSQL_GROUP);
    if (!r) r = parseTokens(b, 2, MSSQL_CONCAT, MSSQL_UNION);
    if (!r) r = parseTokens(b, 2, MSSQL_MERGE, MSSQL_UNION);
    if (!r) r = parseTokens(b, 2, MSSQL_HASH, MSSQL_UNION);
    if (!r) r = parseTokens(b, 2, MSSQL_LOOP, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 2, MSSQL_MERGE, MSSQL_JOIN);
    if (!r) r = parseTokens(b, 2, MSSQL_HASH, MSSQL_JOIN);
    if (!r) r = query_hint_8(b, l + 1);
    if (!r) r = parseTokens(b, 2, MSSQL_FORCE, MSSQL_ORDER);
    if (!r) r = parseTokens(b, 2, MSSQL_FORCE, MSSQL_EXTERNALPUSH);
    if (!r) r = parseTokens(b, 2, MSSQL_DISABLE, MSSQL_EXTERNALPUSH);
    if (!r) r = consumeToken(b, MSSQL_IGNORE_NONCLUSTERED_COLUMNSTORE_INDEX);
    if (!r) r = query_hint_13(b, l + 1);
    if (!r) r = query_hint_14(b, l + 1);
    if (!r) r = query_hint_15(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NO_PERFORMANCE_SPOOL);
    if (!r) r = query_hint_17(b, l + 1);
    if (!r) r = query_hint_18(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_RECOMPILE);
    if (!r) r = parseTokens(b, 2, MSSQL_ROBUST, MSSQL_PLAN);
    if (!r) r = parseTokens(b, 2, MSSQL_KEEPFIXED, MSSQL_PLAN);
    if (!r) r = parseTokens(b, 2, MSSQL_KEEP, MSSQL_PLAN);
    if (!r) r = parseTokens(b, 2, MSSQL_EXPAND, MSSQL_VIEWS);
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
    // Once FAST is consumed the hint is pinned, so "FAST" without a number still counts as this
    // hint. The error is reported here, and later alternatives are not tried.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_FAST);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_GRANT_PERCENT '=' number
  private static boolean query_hint_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_MAX_GRANT_PERCENT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MIN_GRANT_PERCENT '=' number
  private static boolean query_hint_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_MIN_GRANT_PERCENT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXDOP number
  private static boolean query_hint_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_MAXDOP);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'optimize' for (p_list[optimize_for_variable] | unknown)
  private static boolean query_hint_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_17")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after both keywords: "OPTIMIZE FOR" followed by neither a list nor UNKNOWN stays this
    // hint and reports an error.
    boolean r = consumeTokens(b, 2, MSSQL_OPTIMIZE, MSSQL_FOR);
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
    // The parenthesized variable list is tried first; UNKNOWN is only checked when no list
    // follows.
    boolean r = p_list(b, l + 1, optimize_for_variable_parser_);
    if (!r) r = consumeToken(b, MSSQL_UNKNOWN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('parameterization' ('simple' | 'forced'))
  private static boolean query_hint_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_18")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_PARAMETERIZATION);
    boolean p = r;
    r = r && query_hint_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'simple'|'forced'
  private static boolean query_hint_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_18_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_SIMPLE);
    if (!r) r = consumeToken(b, MSSQL_FORCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('maxrecursion' number)
  private static boolean query_hint_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_24")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_MAXRECURSION);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('use' plan string)
  private static boolean query_hint_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_25")) return false;
    // Both 'use' hints share the first keyword. This branch only pins once 'plan' also matches;
    // otherwise it rolls back, so "USE HINT" falls through to the next branch.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_USE, MSSQL_PLAN);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('use' hint p_list[string])
  private static boolean query_hint_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_26")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_USE, MSSQL_HINT);
    boolean p = r;
    r = r && p_list(b, l + 1, string_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('table' hint p_list[table_with_hint])
  private static boolean query_hint_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hint_27")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 2, MSSQL_TABLE, MSSQL_HINT);
    boolean p = r;
    r = r && p_list(b, l + 1, table_with_hint_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // option p_list[query_hint]
  public static boolean query_hints_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_hints_options_clause")) return false;
    // A quick lookahead for OPTION returns before any section or node is opened.
    if (!nextTokenIs(b, MSSQL_OPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_QUERY_HINTS_OPTIONS_CLAUSE, null);
    r = consumeToken(b, MSSQL_OPTION);
    // After OPTION every hint is parsed inside this clause node. A malformed hint list reports
    // errors here instead of failing the enclosing statement.
    p = r; // pin = 1
    r = r && p_list(b, l + 1, query_hint_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_statement_inner | insert_statement_inner | update_statement_inner | delete_statement_inner | merge_statement_inner
  public static boolean returning_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_expression")) return false;
    // The inner statement kinds are tried in this order, and the first that matches wins.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_RETURNING_EXPRESSION, "<returning expression>");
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
    // row_constructor_0 always succeeds, so the pin is always set and this rule never returns
    // false. A missing value becomes an error inside the row, not a failed list element.
    Marker m = enter_section_(b, l, _NONE_);
    // The empty leading step is what sets the pin before any value is parsed.
    boolean r = row_constructor_0(b, l + 1);
    boolean p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches; pins the row constructor
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  // parenthesized_values_expr|value_expression
  private static boolean row_constructor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    Marker m = enter_section_(b);
    // A parenthesized value list is tried before a plain expression, so "(1, 2)" is read as one
    // row of values.
    boolean r = parenthesized_values_expr(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // list of row_constructor separated by comma_or_paren
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Always succeeds, so the list is pinned before its first element and never fails as a whole.
    boolean r = row_constructor_list_0(b, l + 1);
    boolean p = r;
    // Rows are separated by comma_or_paren, so elements may be split by more than a plain comma.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches; pins the list
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  // ('rows' | 'range') window_frame_extent
  static boolean row_or_range_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_or_range_clause")) return false;
    // A quick lookahead for ROWS or RANGE returns before any section is opened.
    if (!nextTokenIs(b, "", MSSQL_RANGE, MSSQL_ROWS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = row_or_range_clause_0(b, l + 1);
    // Once ROWS or RANGE is consumed, a missing or broken frame extent is reported as an error in
    // this clause rather than rejecting it.
    p = r; // pin = 1
    r = r && window_frame_extent(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'rows' | 'range'
  private static boolean row_or_range_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_or_range_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_ROWS);
    if (!r) r = consumeToken(b, MSSQL_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rowset_function_limited_0 database_function
  static boolean rowset_function_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited")) return false;
    // Not pinned: both parts must match, or the section is rolled back.
    Marker m = enter_section_(b);
    boolean r = rowset_function_limited_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true, true);
    exit_section_(b, m, null, r);
    return r;
  }

}
