package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class Db2DmlParsing {
  /**
   * Reusable callbacks for helpers that take a parser argument. The l + 1 keeps recursion depth
   * counting consistent with direct calls.
   */
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ =
    (b, l) -> extra_value_expressions_0_1(b, l + 1);
  static final GeneratedParserUtilBase.Parser group_by_item_parser_ =
    (b, l) -> group_by_item(b, l + 1);

  // RR | RS | CS | UR
  private static boolean dml_options_clause_0_1(PsiBuilder b, int l) {
    // Every rule first checks the depth guard so that deeply nested input fails instead of
    // overflowing the stack.
    if (!recursion_guard_(b, l, "dml_options_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_RR);
    if (!r) r = consumeToken(b, Db2Types.DB2_RS);
    if (!r) r = consumeToken(b, Db2Types.DB2_CS);
    if (!r) r = consumeToken(b, Db2Types.DB2_UR);
    exit_section_(b, m, null, r);
    return r;
  }

  //  dml_statement::=select_statement
  //  dml_statement::=insert_statement
  //  dml_statement::=update_statement
  //  dml_statement::=delete_statement
  //  dml_statement::=merge_statement
  //  dml_statement::=truncate_statement
  //  dml_statement::=rename_statement
  static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = truncate_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    // Fast exit without opening a marker when the clause cannot start here.
    if (!nextTokenIs(b, Db2Types.DB2_WHERE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_WHERE_CLAUSE, null);
    r = consumeToken(b, Db2Types.DB2_WHERE);
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once WHERE is consumed (pin = 1), the clause counts as present even if the condition fails.
    // The error stays inside DB2_WHERE_CLAUSE and the enclosing statement goes on parsing.
    return r || p;
  }

  // CURRENT OF cursor_reference | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF must be tried before the general expression, because value_expression could
    // otherwise claim CURRENT on its own and leave OF unparsed.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF cursor_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, Db2Types.DB2_CURRENT, Db2Types.DB2_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean eq_op(PsiBuilder b, int l) {
    return consumeToken(b, Db2Types.DB2_OP_EQ);
  }

  static boolean extra_value_expressions(PsiBuilder b, int l) {
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  // (select_alias_condition value_expression)+
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = extra_value_expressions_0_1_0(b, l + 1);
    // Position after the mandatory first element; it is updated after each extra element for the
    // empty-progress check.
    int c = current_position_(b);
    while (r) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing. Otherwise an element that can
      // match empty input would loop forever.
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_alias_condition(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static public boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_FETCH)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_FETCH_FIRST_CLAUSE, null);
    // The 1 passed here lets an error be reported right after FETCH if FIRST is missing. The
    // clause is still pinned on FETCH alone.
    r = consumeTokens(b, 1, Db2Types.DB2_FETCH, Db2Types.DB2_FIRST);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_first_clause_2(b, l + 1));
    // After the pin, ONLY is still tried even if the row count part failed. The parser then
    // resyncs on ONLY, and report_error_ has already recorded the failure. ONLY is evaluated
    // before "&& r" so it is consumed regardless of the earlier result.
    r = p && consumeToken(b, Db2Types.DB2_ONLY) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROW);
    // A bare ROW is tried before "number ROW(S)", which allows FETCH FIRST ROW ONLY with no count.
    if (!r) r = fetch_first_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number (ROWS | ROW)
  private static boolean fetch_first_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && fetch_first_clause_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS | ROW
  private static boolean fetch_first_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROWS);
    if (!r) r = consumeToken(b, Db2Types.DB2_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean fetch_limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_limit_clause")) return false;
    // Fast exit on the first token: only FETCH or LIMIT can start either alternative, so nothing
    // else is attempted otherwise.
    if (!nextTokenIs(b, "", Db2Types.DB2_FETCH, Db2Types.DB2_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_first_clause(b, l + 1);
    if (!r) r = limit_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = from_alias_condition_0(b, l + 1);
    // Negative lookahead: the _NOT_ section always rolls back, so no tokens are consumed. It
    // succeeds only when the next token is not a reserved keyword or one of the clause keywords
    // listed in from_alias_condition_0. This keeps "FROM t WHERE x" from reading WHERE as the
    // alias of t.
    r = !r;
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Every keyword that can follow a table reference must be in this list, or it will be taken as
   * an alias name. Adding a clause keyword to the grammar without listing it here breaks that
   * clause after an unaliased table.
   */
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_COMMENT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_CREATE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_CROSS);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_DO);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_EXCEPT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FETCH);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FOR);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_FULL);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_GRANT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_GROUP);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_HAVING);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INNER);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INTERSECT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_INTO);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_JOIN);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_LEFT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_LIMIT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_ON);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_OPTIMIZE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_ORDER);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_RIGHT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_TABLESAMPLE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_UNION);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WAIT);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WHERE);
    if (!r) r = consumeTokenFast(b, Db2Types.DB2_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the alias node wrap the element parsed just before it, such as the table
    // reference, rather than start a fresh node.
    Marker m = enter_section_(b, l, _LEFT_, Db2Types.DB2_FROM_ALIAS_DEFINITION, "<from alias definition>");
    // AS is optional, so this step always succeeds and never ends the sequence.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // Result ignored: a missing AS is not an error.
    consumeToken(b, Db2Types.DB2_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // Result ignored: a missing column alias list leaves the definition valid.
    column_alias_list(b, l + 1);
    return true;
  }

  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_FROM)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_FROM_CLAUSE, null);
    r = consumeToken(b, Db2Types.DB2_FROM);
    p = r; // pin = 1
    // With the pin on FROM, a failed join list still returns true here and leaves an error inside
    // DB2_FROM_CLAUSE.
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The escaped outer-join form is tried first, and the general join expression is the fallback.
    // The -1 priority lets it bind any join operator.
    r = oj_join_expression(b, l + 1);
    if (!r) r = join_expression(b, l + 1, -1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN RIGHT_PAREN
  static boolean grand_total(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grand_total")) return false;
    // Cheap check before opening a section; "()" is the only form accepted.
    if (!nextTokenIs(b, Db2Types.DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, Db2Types.DB2_LEFT_PAREN, Db2Types.DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_GROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_GROUP_BY_CLAUSE, null);
    r = consumeTokens(b, 1, Db2Types.DB2_GROUP, Db2Types.DB2_BY);
    p = r; // pin = 1
    r = r && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, group_by_item_parser_));
    // Same pattern as in fetch_first_clause. The optional WITH ROLLUP/CUBE suffix is still parsed
    // after a broken item list, so the clause keeps its structure while the list error stays
    // reported.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WITH (ROLLUP | CUBE)]
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    // Result ignored, so GROUP BY without WITH ROLLUP or CUBE still succeeds.
    group_by_clause_3_0(b, l + 1);
    return true;
  }

  // WITH (ROLLUP | CUBE)
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_WITH);
    r = r && group_by_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLLUP | CUBE
  private static boolean group_by_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, Db2Types.DB2_ROLLUP);
    if (!r) r = consumeToken(b, Db2Types.DB2_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and the first success wins. A plain "()" falls through to
    // grand_total only after the item forms fail.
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
    r = grouping_set_item(b, l + 1);
    // grand_total is attempted before grouping_set_item_list, so an empty "()" is taken as the
    // grand total.
    if (!r) r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_group_by_item(b, l + 1);
    if (!r) r = grouping_set_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
