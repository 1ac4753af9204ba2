package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Rules for SELECT, SELECT INTO, FOR BROWSE/XML/JSON and SET. Each method takes the nesting depth
 * l, passes l + 1 to sub-rules, and fails without consuming when recursion_guard_ rejects the
 * depth.
 */
public class MssqlDmlParsing {
  /**
   * Callback form of the JSON option rule, so comma_list_opt_tail can call it once per option. One
   * static instance serves every parse.
   */
  static final GeneratedParserUtilBase.Parser select_for_json_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDmlParsing.select_for_json_clause_2_0(b, l + 1);
    }
  };

  // &(OPENQUERY | OPENROWSET)
  private static boolean rowset_function_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rowset_function_limited_0")) return false;
    boolean r;
    // _AND_ makes this a pure lookahead: the token is tested but the builder is rolled back, so
    // OPENQUERY or OPENROWSET is still there for the following rule.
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
    r = consumeToken(b, MSSQL_OPENQUERY);
    if (!r) r = consumeToken(b, MSSQL_OPENROWSET);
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
    // Keeps FROM, INTO, ORDER, reserved keywords and '@' from being read as an implicit alias, so
    // in "SELECT a FROM t" FROM ends the target instead of naming it.
    r = select_alias_condition_0(b, l + 1);
    r = r && MssqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | FROM | INTO | ORDER | '@')
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    // _NOT_ is a negative lookahead: it succeeds, consuming nothing, only when none of the listed
    // tokens starts here.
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
    if (!r) r = consumeTokenFast(b, MSSQL_FROM);
    if (!r) r = consumeTokenFast(b, MSSQL_INTO);
    if (!r) r = consumeTokenFast(b, MSSQL_ORDER);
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
    // _LEFT_ wraps the node just completed on the left, the value expression, into the alias
    // definition, so the expression becomes its first child.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // AS is optional. Its result is ignored and this rule always succeeds.
    consumeToken(b, MSSQL_AS);
    return true;
  }

  // select_clause
  //   : 'SELECT' select_option? top_with_ties_select_option? select_target_list
  //
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, MSSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_CLAUSE, null);
    r = consumeToken(b, MSSQL_SELECT);
    // pin = 1: once SELECT is consumed the clause counts as matched. Later failures are reported
    // as errors, and r || p still returns true, so callers never backtrack past SELECT.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // Writing p && ... && r evaluates each remaining part even after an earlier one failed, so
    // parsing carries on through the clause instead of stopping at the first error.
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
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
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_FOR_CLAUSE, "<select for clause>");
    // When the CURSOR_DEF flag is on, this fails without consuming, so FOR is left to the
    // enclosing cursor definition.
    r = select_for_clause_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_FOR);
    // pin = 2: the rule commits only after FOR, so a failed flag check still lets the whole rule
    // back off cleanly.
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
    r = consumeToken(b, MSSQL_BROWSE);
    if (!r) r = select_for_xml_clause(b, l + 1);
    // Alternatives are tried in order. The XML and JSON rules return false at once unless their
    // keyword is next.
    if (!r) r = select_for_json_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********** select_for_json_clause ********** */
  // 'JSON' ('AUTO' | 'PATH') comma_list_opt_tail[select_for_json_clause_2_0]
  //
  public static boolean select_for_json_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause")) return false;
    if (!nextTokenIs(b, MSSQL_JSON)) return false;
    boolean r, p;
    // _UPPER_ puts this MSSQL_QUERY_FLATTEN_CLAUSE node in place of the enclosing node rather than
    // nesting it. The XML rule does the same, so both forms yield one node type.
    Marker m = enter_section_(b, l, _UPPER_, MSSQL_QUERY_FLATTEN_CLAUSE, null);
    r = consumeToken(b, MSSQL_JSON);
    p = r; // pin = 1
    r = r && report_error_(b, select_for_json_clause_1(b, l + 1));
    // Parses trailing options, as in "FOR JSON PATH, ROOT('r'), WITHOUT_ARRAY_WRAPPER". It still
    // runs after a missing AUTO or PATH because the clause is pinned on JSON.
    r = p && MssqlGeneratedParser.comma_list_opt_tail(b, l + 1, select_for_json_clause_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'AUTO' | 'PATH'
  private static boolean select_for_json_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTO);
    if (!r) r = consumeToken(b, MSSQL_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT STRING? | INCLUDE_NULL_VALUES | WITHOUT_ARRAY_WRAPPER
  private static boolean select_for_json_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROOT is tried first. Because it is pinned, ROOT followed by a bad token is an error inside
    // this branch rather than a reason to try the other options.
    r = select_for_json_clause_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_INCLUDE_NULL_VALUES);
    if (!r) r = consumeToken(b, MSSQL_WITHOUT_ARRAY_WRAPPER);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROOT STRING?
  private static boolean select_for_json_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_json_clause_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_ROOT);
    p = r; // pin = 1
    r = r && opt_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_for_xml_clause ********** */
  // MSSQL_XML xml_clause_content
  //
  public static boolean select_for_xml_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_for_xml_clause")) return false;
    if (!nextTokenIs(b, MSSQL_XML)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _UPPER_, MSSQL_QUERY_FLATTEN_CLAUSE, null);
    r = consumeToken(b, MSSQL_XML);
    p = r; // pin = 1
    r = r && xml_clause_content(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_into_clause ********** */
  // 'INTO' table_reference
  //
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, MSSQL_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SELECT_INTO_NEW_TABLE_CLAUSE, null);
    r = consumeToken(b, MSSQL_INTO);
    p = r; // pin = 1
    // Pinned on INTO, so "SELECT a INTO" with no name is an error inside this clause rather than a
    // backtrack.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** select_option ********** */
  // ALL | DISTINCT
  //
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Exits before any marker is made when the next token is neither ALL nor DISTINCT.
    if (!nextTokenIs(b, "", MSSQL_ALL, MSSQL_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = consumeToken(b, MSSQL_DISTINCT);
    // The MSSQL_SELECT_OPTION node is built only on success. A failed section is rolled back.
    exit_section_(b, m, MSSQL_SELECT_OPTION, r);
    return r;
  }

  /* ********** select_statement ********** */
  // WITH_ON[SELECT_STATEMENT_BODY](select_statement_0_1)
  //
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    // _COLLAPSE_ drops the MSSQL_SELECT_STATEMENT node when it would only repeat a single child
    // covering the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_SELECT_STATEMENT, "<select statement>");
    // withOn sets SELECT_STATEMENT_BODY while the body is parsed, so rules checked with isOn can
    // see it.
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
    r = any_query_expression(b, l + 1);
    p = r; // pin = 1
    // The tail is optional and always succeeds, so the statement stands on the query expression
    // alone.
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
    // MSSQL_SELECT_STATEMENT node.
    Marker m = enter_section_(b, l, _LEFT_, MSSQL_SELECT_STATEMENT, "<select statement left>");
    r = with_select_statement_left(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // query_hints_options_clause?
  static boolean select_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    query_hints_options_clause(b, l + 1);
    return true;
  }

  /* ********** select_target ********** */
  // (prefix_alias_definition | value_expression select_alias_definition?) extra_value_expressions?
  //
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_target_0(b, l + 1);
    r = r && select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // prefix_alias_definition | select_target_0_1
  private static boolean select_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_0")) return false;
    Marker m = enter_section_(b);
    boolean r = prefix_alias_definition(b, l + 1);
    // prefix_alias_definition is tried first. Only if it fails is the target read as an expression
    // with an optional alias.
    if (!r) r = select_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition?
  private static boolean select_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = MssqlExpressionParsing.value_expression(b, l + 1);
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
      // The position taken before each round lets the guard below stop the loop when an iteration
      // consumed nothing, which would otherwise repeat forever.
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
    r = consumeToken(b, MSSQL_COMMA);
    p = r; // pin = 1
    // After a comma the rule is committed, so "SELECT a, FROM t" reports a missing target at FROM
    // instead of giving the comma back.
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
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SET_ASSIGNMENT, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    // Pinned on the left-hand side, so a missing operator or value is reported while the
    // MSSQL_SET_ASSIGNMENT node is still built.
    p = r; // pin = 1
    r = r && report_error_(b, compound_op_ext(b, l + 1));
    r = p && MssqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********** set_clause ********** */
  // 'SET' comma_list[set_assignment]
  //
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_SET_CLAUSE, null);
    r = consumeToken(b, MSSQL_SET);
    p = r; // pin = 1
    // The pin keeps the MSSQL_SET_CLAUSE node even when the assignment list fails.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Callback handed to comma_list so each list element is parsed by set_assignment.
   */
  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDmlParsing.set_assignment(b, l + 1);
    }
  };

}
