package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDmlParsing {
  static final GeneratedParserUtilBase.Parser with_dml_statement_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_dml_statement_1_1(b, l + 1);
    }
  };

  // This reuses the existing select-body parser, so both rules accept exactly the same body.
  static final GeneratedParserUtilBase.Parser with_select_statement_left_0_1_parser_ = select_statement_0_1_parser_;

  static final GeneratedParserUtilBase.Parser update_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_set_assignment(b, l + 1);
    }
  };

  // <table reference> [<table hints limited with options clause>]
  private static boolean update_dml_instruction_0_1(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting depth l passes the parser's limit. This
    // stops runaway recursion on deeply nested input.
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The table reference is required and the hints are optional. If the reference fails,
    // exit_section_ rolls back, leaving no partial node.
    r = r && update_dml_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<table hints limited with options clause>]
  private static boolean update_dml_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_1_1")) return false;
    // The result is ignored because the clause is optional. This wrapper returns false only when
    // its recursion guard trips.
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
    // The quoted name is what error messages show as the expected item when this rule fails.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SET_ASSIGNMENT, "<update set assignment>");
    boolean r;
    boolean p;
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && update_set_assignment_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // After the simple expression matches, the rule counts as matched even if the optional tail
    // fails. Errors are then reported inside the section instead of rolling the assignment back.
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
    // After a compound operator matches, a missing value expression is reported as an error rather
    // than dropping the operator.
    r = compound_op_ext(b, l + 1);
    p = r; // pin = 1
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_SET <update set assignment list>
  public static boolean update_set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_set_clause")) return false;
    // Checking the next token before enter_section_ lets the rule fail without opening a section.
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SET_CLAUSE, null);
    r = consumeToken(b, MSSQL_SET);
    p = r; // pin = 1
    // Once SET is consumed, the clause node is kept even if the assignment list is incomplete.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, update_set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <update statement inner>
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    // The token check sits here as well as in update_statement_inner, so a non-UPDATE token fails
    // before this rule's marker is created.
    if (!nextTokenIs(b, MSSQL_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, m, MSSQL_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_UPDATE [<top clause>] <update dml instruction>
  static boolean update_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_inner")) return false;
    if (!nextTokenIs(b, MSSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_UPDATE);
    p = r; // pin = 1
    // The top clause wrapper returns true unless its recursion guard trips. report_error_ then
    // records the failure without ending the pinned rule.
    r = r && report_error_(b, update_statement_inner_1(b, l + 1));
    // update_dml_instruction is evaluated before "&& r", so it still runs when the top clause part
    // failed. Any error is then reported, but the rest of the UPDATE is still parsed into the
    // tree.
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
    if (!nextTokenIs(b, MSSQL_UPDATE)) return false;
    boolean r;
    // _LEFT_ starts the node before the previously completed one, so a preceding WITH clause
    // becomes a child of the UPDATE statement node. Passing false for pinned lets a failed match
    // roll back completely.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_UPDATE_STATEMENT, null);
    r = update_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <value expression list>
  static boolean value_exp_list(PsiBuilder b, int l) {
    // This has no recursion guard and no marker of its own. The depth is passed on as l + 1.
    return MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.value_expression_parser_);
  }

  /* ********************************************************** */
  // MSSQL_VALUES <row constructor list>
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, MSSQL_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, MSSQL_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // empty element, consumes no tokens
  public static boolean variable_reference(PsiBuilder b, int l) {
    // This always succeeds with an empty node and consumes no input. Callers get true whatever the
    // next token is.
    Marker m = enter_section_(b);
    exit_section_(b, m, MSSQL_VARIABLE_REFERENCE, true);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_WHERE <value expression>
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, MSSQL_WHERE);
    p = r; // pin = 1
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_BETWEEN <window frame bound> MSSQL_AND <window frame bound>
  static boolean window_frame_between(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_between")) return false;
    if (!nextTokenIs(b, MSSQL_BETWEEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_BETWEEN);
    p = r; // pin = 1
    r = r && report_error_(b, window_frame_bound(b, l + 1));
    // A missing AND is reported, but the second bound is still attempted so the frame keeps its
    // structure.
    r = p && report_error_(b, consumeToken(b, MSSQL_AND)) && r;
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
    // CURRENT ROW is accepted by both preceding and following. Because preceding is tried first,
    // CURRENT ROW always comes through the preceding branch here.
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
    // Preceding starts with UNBOUNDED, a number or CURRENT, and between starts with BETWEEN.
    // Trying preceding first therefore never hides the BETWEEN form.
    r = window_frame_preceding(b, l + 1);
    if (!r) r = window_frame_between(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MSSQL_UNBOUNDED | <number>) MSSQL_FOLLOWING | MSSQL_CURRENT MSSQL_ROW
  static boolean window_frame_following(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_following_0(b, l + 1);
    // With pin 0 both tokens must match. A lone CURRENT is consumed, then rolled back by the
    // enclosing marker when the section exits with false.
    if (!r) r = parseTokens(b, 0, new IElementType[]{MSSQL_CURRENT, MSSQL_ROW});
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_UNBOUNDED | <number>) MSSQL_FOLLOWING
  private static boolean window_frame_following_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_following_0_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_FOLLOWING);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_UNBOUNDED | <number>
  private static boolean window_frame_following_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_following_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_UNBOUNDED);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MSSQL_UNBOUNDED | <number>) MSSQL_PRECEDING | MSSQL_CURRENT MSSQL_ROW
  static boolean window_frame_preceding(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_preceding_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, new IElementType[]{MSSQL_CURRENT, MSSQL_ROW});
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_UNBOUNDED | <number>) MSSQL_PRECEDING
  private static boolean window_frame_preceding_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = window_frame_preceding_0_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_UNBOUNDED | <number>
  private static boolean window_frame_preceding_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_frame_preceding_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_UNBOUNDED);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_WITH (MSSQL_XMLNAMESPACES <xml namespace definition item list> | <named query definition list>)
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WITH_CLAUSE, null);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && with_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_XMLNAMESPACES <xml namespace definition item list> | <named query definition list>
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A pinned XMLNAMESPACES branch returns true even when its list fails, so
    // named_query_definition_list is only tried when XMLNAMESPACES is absent.
    r = with_clause_1_0(b, l + 1);
    if (!r) r = named_query_definition_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_XMLNAMESPACES <xml namespace definition item list>
  private static boolean with_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_XMLNAMESPACES);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.p_list(b, l + 1, xml_namespace_definition_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The field is declared after with_clause_1_0, which uses it. That works because it is only read
  // when the method runs, after class initialisation.
  static final GeneratedParserUtilBase.Parser xml_namespace_definition_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_definition_item(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <with clause> (<select statement left> | <insert statement left> | <merge statement left> | <update statement left> | <delete statement left>)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = with_clause(b, l + 1);
    p = r; // pin = 1
    // The WITH clause pins the rule. If no statement follows, the WITH node stays and an error is
    // reported rather than backtracking.
    r = r && withOn(b, l + 1, "WITH", with_dml_statement_1_1_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <select statement left> | <insert statement left> | <merge statement left> | <update statement left> | <delete statement left>
  private static boolean with_dml_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. The shared marker rolls back
    // tokens consumed by a failed alternative before the next one starts.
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
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WITH_QUERY_EXPRESSION, null);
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
    // MSSQL_WITH_QUERY_EXPRESSION around the select body.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_WITH_QUERY_EXPRESSION, "<with select statement left>");
    r = withOn(b, l + 1, "SELECT_STATEMENT_BODY", with_select_statement_left_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
