package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * DB2 parsing rules for data manipulation statements.
 */
public class Db2DmlParsing {
  /**
   * Adapts comma_or_paren to the Parser callback so parseListAsTree can use it as the separator; l
   * + 1 keeps recursion depth counting consistent with direct calls.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  /**
   * Callback form of parseNumber, passed to comma_list for the SQLCODE number list.
   */
  static final Parser number_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return parseNumber(b, l + 1);
    }
  };

  /**
   * Callback form of row_constructor, used as the element parser in row_constructor_list.
   */
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_constructor(b, l + 1);
    }
  };
  /**
   * Callback form of set_assignment, so comma_list can parse each assignment in a SET clause.
   */
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return set_assignment(b, l + 1);
    }
  };

  /**
   * Callback form of simple_group_by_item, handed to p_list.
   */
  static final Parser simple_group_by_item_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return simple_group_by_item(b, l + 1);
    }
  };

  /**
   * Empty alternative that always succeeds without consuming input; nothing in this class calls
   * it.
   */
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <row constructor> list
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // A leading rule that always matches means the pin below is always set, so this rule never
    // fails as a whole. Errors inside the list are reported while parsing continues.
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = row_constructor_list_0(b, l + 1);
    // Pinned on the first element. Because row_constructor_list_0 always returns true, p is always
    // true and the return value is always true.
    p = r; // pin = 1
    // Elements are parsed by row_constructor_parser_ and separated by comma_or_paren_parser_, so
    // the separator may be a comma or a parenthesis, not only a comma.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Placeholder prefix that always succeeds and consumes nothing. It exists only to give the pin a
   * true value.
   */
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !('FROM'|'INTO')
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    // _NOT_ section: the lookahead is rolled back, so this predicate never consumes tokens. It
    // only succeeds when the next token is neither FROM nor INTO.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'FROM'|'INTO'
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The fast variant is enough here because the result is only used as a negative lookahead and
    // is undone by the _NOT_ section.
    r = consumeTokenFast(b, DB2_FROM);
    if (!r) r = consumeTokenFast(b, DB2_INTO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('AS' !',' | <select alias condition>) <identifier>
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    // _LEFT_ makes the alias node wrap the preceding value expression's node rather than start a
    // fresh one. This is why select_target parses the expression first.
    Marker m = enter_section_(b, l, _LEFT_, DB2_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    boolean r;
    r = select_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'AS' !',' | <select alias condition>
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Either an explicit AS or a bare identifier is accepted. Without the FROM/INTO guard, "SELECT
    // a FROM t" would read FROM as the alias of a.
    r = select_alias_definition_0_0(b, l + 1);
    if (!r) r = select_alias_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS' !','
  private static boolean select_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && select_alias_definition_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !','
  private static boolean select_alias_definition_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0_0_1")) return false;
    // Rejects "AS ," so a trailing AS followed by a comma is not treated as an alias prefix. The
    // _NOT_ section rolls back the comma.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !consumeToken(b, DB2_COMMA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'SELECT' [<select option>] <select target list>
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    // Cheap first-token check that fails before a marker is created when the input cannot be a
    // SELECT.
    if (!nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_CLAUSE, null);
    r = consumeToken(b, DB2_SELECT);
    p = r; // pin = 1
    // Because SELECT is pinned, a missing target list still yields a SELECT_CLAUSE node, and the
    // error is reported inside it. The optional ALL/DISTINCT always succeeds.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    // Evaluated even when r is false, as long as p is set, so recovery still tries the target list
    // after an earlier error.
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<select option>]
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'ALL'|'DISTINCT'
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // The empty string is the expected-token label for completion; ALL and DISTINCT are the only
    // accepted starts.
    if (!nextTokenIs(b, "", DB2_ALL, DB2_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_DISTINCT);
    exit_section_(b, m, DB2_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // <<any query expression>> <<select statement tail>>
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_STATEMENT, "<select statement>");
    boolean r;
    r = any_query_expression(b, l + 1);
    // Every tail clause is optional, so the tail never fails. The statement succeeds exactly when
    // the query expression does.
    r = r && select_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<select into clause>> <<updatability clause>> <<optimize for clause>> <<isolation clause>> <<concurrent access resolution clause>>
  static boolean select_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The order is fixed: INTO, then updatability, optimize-for, isolation, and concurrent access
    // resolution. A clause written out of this order is not consumed here.
    r = select_statement_tail_0(b, l + 1);
    r = r && select_statement_tail_1(b, l + 1);
    r = r && select_statement_tail_2(b, l + 1);
    r = r && select_statement_tail_3(b, l + 1);
    r = r && select_statement_tail_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<select into clause>>
  private static boolean select_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_0")) return false;
    Db2OtherParsing.select_into_clause(b, l + 1);
    return true;
  }

  // <<updatability clause>>
  private static boolean select_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_1")) return false;
    updatability_clause(b, l + 1);
    return true;
  }

  // <<optimize for clause>>
  private static boolean select_statement_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_2")) return false;
    optimize_for_clause(b, l + 1);
    return true;
  }

  // <<isolation clause>>
  private static boolean select_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_3")) return false;
    isolation_clause(b, l + 1);
    return true;
  }

  // <<concurrent access resolution clause>>
  private static boolean select_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_tail_4")) return false;
    concurrent_access_resolution_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <value expression> [<select alias definition>] <<extra value expressions>>
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The value expression must come before the alias, because the _LEFT_ alias marker attaches to
    // the node just completed.
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<select alias definition>]
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // <<extra value expressions>>
  private static boolean select_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <select target> (',' <select target>)*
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

  // (',' <select target>)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which prevents an infinite loop on input
      // that parses as an empty element.
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <select target>
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    p = r; // pin = 1
    // After a comma, clearVariants resets the expected-token list, so the error after a dangling
    // comma lists only what can follow the comma.
    r = r && report_error_(b, clearVariants(b, l + 1));
    // Because the comma is pinned, "a, " still succeeds with an error rather than rolling back the
    // comma.
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (<column list as long ref list> | <simple expression>) <eq op> <value expression>
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_ASSIGNMENT, "<set assignment>");
    boolean r, p;
    r = set_assignment_0(b, l + 1);
    p = r; // pin = 1
    // Once the left side parses, the assignment node is kept even if the '=' or the right-hand
    // value is missing. For example, "SET x" yields a SET_ASSIGNMENT node with an error.
    r = r && report_error_(b, eq_op(b, l + 1));
    r = p && Db2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <column list as long ref list> | <simple expression>
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The column list form, such as (a, b) = ..., is tried before a simple expression, so a
    // parenthesized column list is not read as an expression.
    r = Db2GeneratedParser.column_list_as_long_ref_list(b, l + 1);
    // The trailing argument 1 is passed through to parseSimpleExpression unchanged.
    if (!r) r = parseSimpleExpression(b, l + 1, 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // {set_assignment (',' set_assignment)*}
  static boolean set_assignment_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // 'SET' <set assignment list>
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_CLAUSE, null);
    // Pinned on SET, so the SET_CLAUSE node is created even when no assignment follows.
    r = consumeToken(b, DB2_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <value expression>
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    return Db2ExpressionParsing.value_expression(b, l + 1);
  }

  /* ********************************************************** */
  // <<p_list <simple group by item>>>
  static boolean simple_group_by_item_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, simple_group_by_item_parser_);
  }

  /* ********************************************************** */
  // <select clause> [<<select into clause>>] <table expression>
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, DB2_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SIMPLE_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    // An INTO clause may also appear between SELECT and FROM. select_statement_tail tries
    // select_into_clause again after the whole query.
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    // The table expression requires FROM. A SELECT with no FROM still gets a node, because of the
    // pin, but r is false and an error is reported.
    r = p && table_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<select into clause>>]
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    Db2OtherParsing.select_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FEDERATED SQLSTATE VALUE? <string> [SQLCODE <number> (',' <number>)*]
  static boolean specific_condition_select_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value")) return false;
    if (!nextTokenIs(b, DB2_FEDERATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FEDERATED and SQLSTATE must appear consecutively. The 0 passed to consumeTokens means
    // neither token is pinned, so a partial match rolls back.
    r = consumeTokens(b, 0, DB2_FEDERATED, DB2_SQLSTATE);
    r = r && specific_condition_select_value_2(b, l + 1);
    r = r && parseString(b, l + 1);
    r = r && specific_condition_select_value_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUE?
  private static boolean specific_condition_select_value_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_2")) return false;
    consumeToken(b, DB2_VALUE);
    return true;
  }

  // [SQLCODE <number> (',' <number>)*]
  private static boolean specific_condition_select_value_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_4")) return false;
    specific_condition_select_value_4_0(b, l + 1);
    return true;
  }

  // SQLCODE <number> (',' <number>)*
  private static boolean specific_condition_select_value_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "specific_condition_select_value_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SQLCODE);
    // At least one number is required after SQLCODE. If it is missing, the optional group fails
    // and is rolled back, including the SQLCODE keyword.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, number_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <from clause> <<where clause>> <<group by clause>> <<having clause>>
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // from_clause is the mandatory first part, so a FROM token is checked up front.
    if (!nextTokenIs(b, DB2_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    // The node type is assigned only on success; on failure the marker is discarded.
    exit_section_(b, m, DB2_TABLE_EXPRESSION, r);
    return r;
  }

  // <<where clause>>
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // <<group by clause>>
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // <<having clause>>
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <database routine call expression>
  public static boolean table_procedure_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_procedure_call_expression")) return false;
    boolean r;
    // _COLLAPSE_ drops the wrapper node when it would contain just a single child. Note that the
    // element type here is DB2_TABLE_EXPRESSION.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_EXPRESSION, "<table procedure call expression>");
    // The two false flags are passed through to parseDatabaseFunction unchanged.
    r = SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, false);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parse reference>>
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    // _COLLAPSE_ avoids a redundant DB2_TABLE_REFERENCE wrapper around a single reference node.
    // The reference itself is created with the generic SQL_TABLE_REFERENCE type.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_REFERENCE, "<table reference>");
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
