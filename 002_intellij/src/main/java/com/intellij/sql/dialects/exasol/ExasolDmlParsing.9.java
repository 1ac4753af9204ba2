package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class ExasolDmlParsing {
  /**
   * Wrappers passing the grammar rules as Parser objects to meta rules (guards and comma_list);
   * each adds one nesting level.
   */
  final static Parser select_statement_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_statement_guard_0_0(b, l + 1);
    }
  };
  final static Parser set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  final static Parser table_alias_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_alias_guard_0_0(b, l + 1);
    }
  };

  // select_alias_definition ::= ['AS'] select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    // _LEFT_ wraps the preceding value expression into the alias node, as for table aliases.
    Marker m = enter_section_(b, l, _LEFT_, EXA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r;
    r = select_alias_definition_0(b, l + 1);
    // The condition runs after the optional 'AS', so it judges the token that would become the
    // alias.
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['AS']
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // 'SELECT' select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_CLAUSE, null);
    r = consumeToken(b, EXA_SELECT);
    // Pin on 'SELECT': once the keyword is consumed the clause is kept and reported as an error
    // even if the target list fails, so alternatives after it are not tried.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // select_target_list runs whenever the keyword matched, even after an error in the option, so
    // a bad option still yields a parsed target list.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned partial clause counts as a match for the caller.
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // &<<hasFrameUpward select_statement>> 'INTO' 'TABLE' table_reference
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_INTO_NEW_TABLE_CLAUSE, "<select into clause>");
    boolean r, p;
    r = select_into_clause_0(b, l + 1);
    r = r && consumeTokens(b, 1, EXA_INTO, EXA_TABLE);
    // Pinned after 'INTO' 'TABLE', so a missing table reference is reported here rather than
    // dropping the clause.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lookahead: an enclosing select statement frame must exist
  private static boolean select_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0")) return false;
    boolean r;
    // An _AND_ section is a lookahead: it tests the condition and consumes nothing, whatever the
    // result.
    Marker m = enter_section_(b, l, _AND_);
    // Succeeds only if a SQL_SELECT_STATEMENT frame exists among the enclosing frames, searched at
    // most 6 levels up; SELECT ... INTO TABLE is accepted only inside a select statement.
    r = hasFrameUpward(b, l + 1, 6, SQL_SELECT_STATEMENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'ALL' | 'DISTINCT'
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", EXA_ALL, EXA_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_ALL);
    if (!r) r = consumeToken(b, EXA_DISTINCT);
    exit_section_(b, m, EXA_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement_guard top_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SELECT_STATEMENT, "<select statement>");
    boolean r;
    r = select_statement_guard(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<otherBranchGuard select_statement_guard_0_0>>
  static boolean select_statement_guard(PsiBuilder b, int l) {
    // Guard: select_statement is tried only if the 'IMPORT' 'INTO' reference branch does not
    // apply, so text starting that way is left to the other branch.
    return otherBranchGuard(b, l + 1, select_statement_guard_0_0_parser_);
  }

  // 'IMPORT' 'INTO' sql_reference
  private static boolean select_statement_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keywords must appear in order; a lone 'IMPORT' does not trigger the guard.
    r = consumeTokens(b, 0, EXA_IMPORT, EXA_INTO);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target select_target_list_1*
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

  // select_target_list_1*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise loop forever on the
      // same position.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_COMMA);
    // Pin on the comma: a trailing comma with no target is reported as an error inside the list
    // instead of ending the list silently.
    p = r; // pin = 1
    // Drops the completion variants gathered so far, so only the choices for the next target are
    // offered after the comma.
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'INVALID' verify_table_expression
  static boolean select_verify_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_verify_tail")) return false;
    if (!nextTokenIs(b, EXA_INVALID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_INVALID);
    // Once 'INVALID' is consumed, the verify table expression is required and errors are reported
    // here.
    p = r; // pin = 1
    r = r && verify_table_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression '=' value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_ASSIGNMENT, "<set assignment>");
    boolean r;
    // Precedence level 1 limits the left-hand side to a simple expression, so '=' is not taken as
    // part of the target.
    r = parseSimpleExpression(b, l + 1, 1);
    r = r && consumeToken(b, EXA_OP_EQ);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'SET' comma_list<set_assignment>
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, EXA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_SET_CLAUSE, null);
    r = consumeToken(b, EXA_SET);
    // Pinned on 'SET': an empty or broken assignment list is still a SET clause, with an error.
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression_0 | simple_query_expression_1
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // Both alternatives start with a SELECT form, so any other token fails at once without opening
    // a section.
    if (!nextTokenIs(b, EXA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The verify form is tried first; the plain select_clause form is the fallback.
    r = simple_query_expression_0(b, l + 1);
    if (!r) r = simple_query_expression_1(b, l + 1);
    exit_section_(b, m, EXA_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // verify_select_clause select_verify_tail
  private static boolean simple_query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = verify_select_clause(b, l + 1);
    // Pinned on verify_select_clause, so once that matches the second alternative is no longer
    // tried.
    p = r; // pin = verify_select_clause
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_clause simple_query_expression_1_1
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_clause(b, l + 1);
    // Pinned on select_clause, so a broken tail is reported as an error within this expression.
    p = r; // pin = select_clause
    r = r && simple_query_expression_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_query_expression_1_1_0 | simple_select_tail
  private static boolean simple_query_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'WITH' followed by the verify tail is tried before the ordinary tail; without 'WITH' the
    // parse falls back to simple_select_tail.
    r = simple_query_expression_1_1_0(b, l + 1);
    if (!r) r = simple_select_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH' select_verify_tail
  private static boolean simple_query_expression_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_WITH);
    // Once 'WITH' is consumed the verify tail is required and reported if missing.
    p = r; // pin = 1
    r = r && select_verify_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_into_clause? table_expression
  static boolean simple_select_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_select_tail_0(b, l + 1);
    // Every clause in table_expression is optional, so this always succeeds, also on empty input,
    // and a select with only a target list is valid.
    r = r && table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_select_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_select_tail_0")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ['AS'] table_alias_guard identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    // _LEFT_ wraps the already built node to its left (the table reference) into the alias
    // definition node.
    Marker m = enter_section_(b, l, _LEFT_, EXA_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    boolean r;
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['AS']
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, EXA_AS);
    return true;
  }

  /* ********************************************************** */
  // <<otherBranchGuard table_alias_guard_0_0>>
  static boolean table_alias_guard(PsiBuilder b, int l) {
    // Guard: an alias is accepted only if the next text is not a reserved keyword or one of the
    // listed clause keywords, so e.g. "UPDATE t SET ..." does not read SET as an alias of t.
    return otherBranchGuard(b, l + 1, table_alias_guard_0_0_parser_);
  }

  // reservedKeywordCondition | 'SET' | 'USING' | 'WHERE' | 'VALUES' | 'DEFAULT' | 'SELECT'
  private static boolean table_alias_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, EXA_SET);
    if (!r) r = consumeToken(b, EXA_USING);
    if (!r) r = consumeToken(b, EXA_WHERE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_DEFAULT);
    if (!r) r = consumeToken(b, EXA_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause? where_clause? connect_by_clause? query_preferring_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_EXPRESSION, "<table expression>");
    boolean r;
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    r = r && table_expression_5(b, l + 1);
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

  // connect_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    connect_by_clause(b, l + 1);
    return true;
  }

  // query_preferring_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    query_preferring_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_5")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // sql_table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alias is optional; a table reference alone already succeeds.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // sql_table_reference
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    // _COLLAPSE_ drops this node when it would cover only a single child node of the same range.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_TABLE_REFERENCE, "<table reference>");
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
