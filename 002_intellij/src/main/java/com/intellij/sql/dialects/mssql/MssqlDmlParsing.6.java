package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_item;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Every rule takes the builder b and nesting level l, and passes l + 1 to sub-rules so that
 * recursion_guard_ can stop runaway nesting by returning false.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDmlParsing {

  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    // Checking the token before enter_section_ lets a non-matching input fail without creating a
    // marker.
    if (!nextTokenIs(b, MSSQL_LEFT_CBRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_JOIN_EXPRESSION, null);
    r = consumeToken(b, MSSQL_LEFT_CBRACKET);
    p = r;
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    // The closing brace is still attempted after a failed inner part, so one missing piece does
    // not leave the brace unmatched. r stays false if any step failed.
    r = p && consumeToken(b, MSSQL_RIGHT_CBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Once '{' is consumed the rule reports success to its caller, so the caller does not
    // backtrack. Errors stay inside this node.
    return r || p;
  }

  // OJ oj_join_inner2, recovering at ';' or '}'
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // oj_join_inner_0 always returns true, so p is always true. The section pins at entry,
    // oj_join_recover always runs, and the rule always returns true, even when OJ is absent.
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // On error, tokens are skipped up to ';' or '}', so the enclosing oj_join_expression can still
    // match its closing brace.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  // from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // _COLLAPSE_ allows the query-expression node to be dropped when it would only wrap a single
    // child. The quoted name is what error messages show for this rule.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r; // pin = 1
    // Because the pinned leading element is empty, a failing from_table still yields true, with
    // the error reported here.
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  // !(';'|'}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    // A _NOT_ section is a lookahead: it consumes nothing and is true while the next token is
    // neither ';' nor '}'.
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';'|'}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fast variant fits a predicate, where no expected-token list has to be built.
    r = consumeTokenFast(b, MSSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, MSSQL_RIGHT_CBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' String ')' ]
  static boolean opt_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string")) return false;
    // The result is ignored because the group is optional. A partial match like "( x" is rolled
    // back by its section.
    opt_string_0(b, l + 1);
    return true;
  }

  // '(' String ')'
  private static boolean opt_string_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_string_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SqlVariableReference ( UNKNOWN | '=' value_expression )
  static boolean optimize_for_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // After a variable reference matches, a missing UNKNOWN or '=' becomes a reported error, not a
    // backtrack.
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
    // UNKNOWN is tried before the '=' form, and the two do not overlap.
    r = consumeToken(b, MSSQL_UNKNOWN);
    if (!r) r = optimize_for_variable_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' value_expression
  private static boolean optimize_for_variable_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "optimize_for_variable_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_OP_EQ);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY order_expression_list offset_fetch_clause?
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ORDER_BY_CLAUSE, null);
    // Pin index 1 means that once ORDER is consumed, a missing BY is reported and r stays true.
    r = consumeTokens(b, 1, MSSQL_ORDER, MSSQL_BY);
    p = r; // pin = 1
    r = r && report_error_(b, order_expression_list(b, l + 1));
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
    return comma_list(b, l + 1, order_expression_parser_);
  }

  // OUTPUT select_target_list [ INTO !table_reference! [ column_list_as_ref_list ] ]
  public static boolean output_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "output_clause")) return false;
    if (!nextTokenIs(b, MSSQL_OUTPUT)) return false;
    boolean r, p;
    // The OUTPUT clause is built as a returning-clause node.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_RETURNING_CLAUSE, null);
    r = consumeToken(b, MSSQL_OUTPUT);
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
    r = consumeToken(b, MSSQL_INTO);
    p = r;
    // The table reference after INTO is required. Its absence is reported but does not undo INTO.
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
    // A fresh wrapper is built per call, because it must capture the caller's _param.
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
    r = _param.parse(b, l);
    p = r;
    r = r && p_inner_opt_comma_list_0_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <param> | <param>)*
  private static boolean p_inner_opt_comma_list_0_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!p_inner_opt_comma_list_0_0_1_0(b, l + 1, _param)) break;
      // Stops the loop if an iteration consumed no tokens, which would otherwise repeat forever on
      // a parameter that matches empty input.
      if (!empty_element_parsed_guard_(b, "p_inner_opt_comma_list_0_0_1", c)) break;
    }
    return true;
  }

  // ',' <param> | <param>
  private static boolean p_inner_opt_comma_list_0_0_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_inner_opt_comma_list_0_0_1_0_0(b, l + 1, _param);
    // Without a comma, a bare parameter is accepted too, so both "a, b" and "a b" parse.
    if (!r) r = _param.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' <param>
  private static boolean p_inner_opt_comma_list_0_0_1_0_0(PsiBuilder b, int l, final Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_opt_comma_list_0_0_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_COMMA);
    p = r;
    // A trailing comma with no parameter after it is pinned, so it is reported as an error and the
    // list still succeeds.
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' p_item(parseParenContentQorJ) ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l+1);
    }
  };

  // values_expression | any_query_expression | returning_expression
  static boolean parenthesized_query_join_expression_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_join_expression_inner")) return false;
    boolean r;
    // Alternatives are tried in order: values first, then a general query, then a returning
    // expression. The quoted name appears in the error when none match.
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
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r;
    // After '(' the remaining parts are each attempted even if an earlier one failed, so ')' can
    // still be matched.
    r = r && report_error_(b, wrap(b, l + 1, aggregate_call_parser_));
    r = p && report_error_(b, pivoted_for_clause(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PIVOT pivot_clause [AS] ID
  static boolean pivot_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_tail")) return false;
    if (!nextTokenIs(b, MSSQL_PIVOT)) return false;
    boolean r;
    // This section has no pin. If pivot_clause returns false or the identifier is not parsed,
    // everything rolls back, including PIVOT.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PIVOT);
    r = r && pivot_clause(b, l + 1);
    r = r && pivot_tail_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean pivot_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_tail_2")) return false;
    consumeToken(b, MSSQL_AS);
    return true;
  }

  // FOR !column_reference! IN p_list(column_definition_in_type)
  static boolean pivoted_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivoted_for_clause")) return false;
    if (!nextTokenIs(b, MSSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_FOR);
    p = r;
    // The column reference and IN are required after FOR. Each absence is reported while parsing
    // continues with the list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_IN)) && r;
    r = p && p_list(b, l + 1, column_definition_in_type_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Shared parser instances avoid allocating a new wrapper each time a rule passes one to a
  // combinator.
  final static Parser aggregate_call_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return aggregate_call(b, l + 1);
    }
  };

  final static Parser column_definition_in_type_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition_in_type(b, l + 1);
    }
  };

  final static Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };

  final static Parser order_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
}
