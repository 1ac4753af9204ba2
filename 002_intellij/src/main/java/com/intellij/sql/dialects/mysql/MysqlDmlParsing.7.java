package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class MysqlDmlParsing {
  private static boolean select_into_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_0_3")) return false;
    // The charset clause is optional, so this always succeeds once past the guard.
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTO and DUMPFILE must both be present before the file string is parsed.
    r = consumeTokens(b, 0, MYSQL_INTO, MYSQL_DUMPFILE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_option_0 | select_extra_option
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fixed keywords ALL, DISTINCTROW and DISTINCT are tried before select_extra_option.
    r = select_option_0(b, l + 1);
    if (!r) r = select_extra_option(b, l + 1);
    exit_section_(b, m, MYSQL_SELECT_OPTION, r);
    return r;
  }

  // ALL | DISTINCTROW | DISTINCT
  private static boolean select_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = consumeToken(b, MYSQL_DISTINCTROW);
    if (!r) r = consumeToken(b, MYSQL_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  // top_query_expression select_statement_tail
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // Cheap lookahead: only '(' or SELECT can start a select statement, so other tokens fail
    // before any marker is made. The label is the expected-item name in error messages.
    if (!nextTokenIs(b, "<select statement>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SELECT_STATEMENT, "<select statement>");
    r = top_query_expression(b, l + 1);
    // The tail's parts are all optional, so it fails only at the recursion guard.
    r = r && select_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (procedure_clause)? (select_into_clause)? (FOR UPDATE | LOCK IN SHARE MODE)?
  static boolean select_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement_tail_0(b, l + 1);
    r = r && select_statement_tail_1(b, l + 1);
    r = r && select_statement_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (procedure_clause)?
  private static boolean select_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_0")) return false;
    procedure_clause(b, l + 1);
    return true;
  }

  // (select_into_clause)?
  private static boolean select_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // (FOR UPDATE | LOCK IN SHARE MODE)?
  private static boolean select_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2")) return false;
    select_statement_tail_2_0(b, l + 1);
    return true;
  }

  // FOR UPDATE | LOCK IN SHARE MODE
  private static boolean select_statement_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either alternative must match as a whole. FOR UPDATE is tried before LOCK IN SHARE MODE.
    r = parseTokens(b, 0, MYSQL_FOR, MYSQL_UPDATE);
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_IN, MYSQL_SHARE, MYSQL_MODE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  // select target (',' select target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once the first target is pinned, this reports success even if a later part failed, so
    // callers do not backtrack over the targets already read.
    return r || p;
  }

  // (',' select target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, so an element that matches empty
      // input cannot loop forever.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_COMMA);
    // Pinned on the comma, so "a," with no target after it still counts as consumed, with an error
    // reported, instead of rolling back to before the comma.
    p = r; // pin = 1
    // Runs only when the comma matched. A false result here is recorded as an error, not a
    // backtrack.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Order matters: the pinned target is still parsed after a failed check, and the earlier
    // failure is kept in r.
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_expression assign_op value_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_ASSIGNMENT, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    // Pinned after the left-hand side: for "x value" the missing assign_op becomes an error, and
    // value_expression is still attempted.
    p = r; // pin = 1
    r = r && report_error_(b, MysqlOtherParsing.assign_op(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned assignment returns true even when the operator or value is missing.
    return r || p;
  }

  // set assignment (',' set assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = set_assignment(b, l + 1);
    p = r;// pin = 1
    r = r && set_assignment_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' set assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Same order as the target list: the assignment is tried even when the comma check failed, as
    // long as the comma was pinned.
    r = p && set_assignment(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET set assignment (',' set assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_CLAUSE, null);
    r = consumeToken(b, MYSQL_SET);
    p = r; // pin = 1
    // SET is pinned, so "SET" with no assignments yields a set clause holding an error rather than
    // no clause.
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_query_expression ::= select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // Only SELECT can start this rule, so other tokens fail before any marker is made.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    exit_section_(b, m, MYSQL_SIMPLE_QUERY_EXPRESSION, r);
    return r;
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

  // STRAIGHT_JOIN
  static boolean straight_join_op(PsiBuilder b, int l) {
    // A single token, with no recursion guard and no marker.
    return consumeToken(b, MYSQL_STRAIGHT_JOIN);
  }

  // !(reserved_keyword_condition | LIMIT | LOW_PRIORITY | ORDER | PARTITION | READ | USING | WHERE | WRITE)
  static boolean table_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    // A negative lookahead. The section is rolled back, so nothing is consumed whether the check
    // passes or fails.
    Marker m = enter_section_(b, l, _NOT_);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword_condition | LIMIT | LOW_PRIORITY | ORDER | PARTITION | READ | USING | WHERE | WRITE
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reserved keywords are checked first. The listed words are then rejected as well, so "t LIMIT
    // 1" never takes LIMIT as the alias.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PARTITION);
    if (!r) r = consumeTokenFast(b, MYSQL_READ);
    if (!r) r = consumeTokenFast(b, MYSQL_USING);
    if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition ::= AS? table_alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section wraps the node completed just before it. After a table reference, the alias
    // element therefore encloses that reference.
    Marker m = enter_section_(b, l, _LEFT_, MYSQL_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    // AS is optional and always succeeds, so the alias check and the identifier decide the match.
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  // table_expression ::= from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // A table expression needs FROM. WHERE, GROUP BY and HAVING without it do not start one.
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, MYSQL_TABLE_EXPRESSION, r);
    return r;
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

  // table_reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alias is optional, so a plain reference is enough to match.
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

  // table_reference partition_clause?
  static boolean table_ref_with_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_ref_with_partition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean table_ref_with_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // table_reference ::= table reference
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // With _COLLAPSE_, the wrapper node can be replaced by its single child node.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // comma_join_expression
  static boolean table_references(PsiBuilder b, int l) {
    // Delegates directly, with no guard or node of its own.
    return comma_join_expression(b, l + 1);
  }

  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression(PsiBuilder b, int l) {
    // Same lookahead as select_statement: only '(' or SELECT can begin a query expression.
    if (!recursion_guard_(b, l, "top_query_expression")) return false;
    if (!nextTokenIs(b, "<query expression>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<query expression>");
    r = query_expression(b, l + 1, -1);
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

  // TRUNCATE truncate_table_statement_1 table reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRUNCATE_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_TRUNCATE);
    r = r && truncate_table_statement_1(b, l + 1);
    // Pinned only after TRUNCATE and truncate_table_statement_1 both succeed. A missing table
    // reference then gives an error inside the statement node.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
