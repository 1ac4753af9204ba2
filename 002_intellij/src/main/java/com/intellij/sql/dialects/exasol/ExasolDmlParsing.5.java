package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Grammar-Kit style parser rules for Exasol DML pieces; each rule takes the builder and a nesting
 * level l, passes l + 1 to sub-rules, and returns false at once when the recursion guard refuses
 * the level.
 */
public class ExasolDmlParsing {
  /**
   * Shared Parser instances let comma_list and p_inner_list call these rules as callbacks; each
   * adds one to the level the same way a direct call would.
   */
  static final GeneratedParserUtilBase.Parser expression_list_parser_ = (b, l) -> expression_list(b, l + 1);
  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = (b, l) -> group_by_expression(b, l + 1);

  /**
   * Matches the reserved-keyword condition or any one of the listed keyword tokens, consuming at
   * most one token; the section is rolled back when nothing matches, so a false result leaves the
   * builder where it was.
   */
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_condition_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The keyword condition is tried before any token, so when it succeeds no keyword here is
    // consumed.
    boolean r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CROSS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DESC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INNER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULLS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_OR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REJECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_START);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_YEAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [AS] from_alias_condition identifier [column_alias_list]
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // The frame is opened with modifier 2 and the name "<from alias definition>", which is the
    // label error reporting uses for this rule; there is no pin, so any failure drops the whole
    // section.
    PsiBuilder.Marker p = SqlGeneratedParserUtil.enter_section_(b, l, 2, EXA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    // Runs after the optional AS, so the condition check applies to the token that follows AS when
    // AS is present.
    r = r && from_alias_condition(b, l + 1);
    // The identifier is required: "AS" alone, or an alias condition with nothing after it, makes
    // the whole definition fail.
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, p, r, false, null);
    return r;
  }

  // [AS]
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // The result is ignored, so a missing AS never fails the rule.
    SqlGeneratedParserUtil.consumeToken(b, EXA_AS);
    return true;
  }

  // [column_alias_list]
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // Always returns true; an absent or partly matched column alias list does not fail the alias
    // definition.
    ExasolDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    // The cheap lookahead on FROM returns false before any marker is opened, so callers can probe
    // without leaving a section behind.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_FROM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_FROM_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_FROM);
    // Pinned on FROM: once FROM is consumed the rule reports success even when the join expression
    // fails, and the error is recorded inside the FROM_CLAUSE node.
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join_expression | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A priority of -1 lets join_expression accept every operator level; oj_join_expression is
    // tried only if that fails.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUP BY group_by_expression [, ...]
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_GROUP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_GROUP_BY_CLAUSE, null);
    // The pin index 1 means GROUP alone is enough to commit; a missing BY is reported as an error
    // rather than a rollback.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_GROUP, EXA_BY);
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grouping_sets_clause | rollup_cube_clause | () | value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    // Matches an empty "()" grouping set. It comes before value_expression, so "()" is taken here
    // and never tried as a parenthesized expression.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, EXA_LEFT_PAREN, EXA_RIGHT_PAREN);
    if (!r) r = ExasolExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // GROUPING SETS (rollup_cube_clause | p_inner_list)
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) return false;
    // Only the GROUPING token is checked before entering; the rest of "GROUPING SETS (" is
    // consumed as a single sequence.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_GROUPING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_GROUPING, EXA_SETS, EXA_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a failure of the inner alternative but keeps going, so the closing
    // parenthesis is still looked for and the pinned section can recover.
    r = r && SqlGeneratedParserUtil.report_error_(b, grouping_sets_clause_3(b, l + 1));
    // p is checked first so that ")" is consumed whenever the prefix was pinned, even when the
    // inner part has already failed; r is placed last so that failure does not skip the consume.
    r = p && SqlGeneratedParserUtil.consumeToken(b, EXA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup_cube_clause | p_inner_list
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // rollup_cube_clause is tried before the parenthesized expression list, so the rollup/cube
    // form wins wherever both could match.
    r = rollup_cube_clause(b, l + 1);
    if (!r) r = ExasolGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_HAVING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_HAVING_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_HAVING);
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IMPORT import_expression_1 FROM import_src import_expression_4
  public static boolean import_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    // An import used as an expression produces an EXA_QUERY_EXPRESSION node, not
    // EXA_IMPORT_STATEMENT, which lets it stand wherever a query is expected.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_QUERY_EXPRESSION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_IMPORT);
    p = r; // pin = 1
    // After the IMPORT pin each later step runs whenever p holds, and a failing step is reported
    // without stopping the rest, so a broken INTO list still lets FROM and the source be parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, import_expression_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, import_src(b, l + 1)) && r;
    // The error clause is optional, so this step always succeeds and only forwards the earlier
    // result r.
    r = p && import_expression_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [import_expression_1_0]
  private static boolean import_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_1")) return false;
    import_expression_1_0(b, l + 1);
    return true;
  }

  // INTO typed_column_alias_list
  private static boolean import_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_INTO);
    // INTO on its own, without a column list, fails this sequence; because the caller treats it as
    // optional, the section is rolled back and INTO is left unconsumed.
    r = r && typed_column_alias_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [error_clause]
  private static boolean import_expression_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_expression_4")) return false;
    error_clause(b, l + 1);
    return true;
  }

  // dbms_import_src | file_import_src | script_import_src
  static boolean import_src(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_src")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The source kinds are tried in this order and the first match wins; reordering them changes
    // which one claims input that more than one could accept.
    r = dbms_import_src(b, l + 1);
    if (!r) r = file_import_src(b, l + 1);
    if (!r) r = script_import_src(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // IMPORT INTO table_opt_column_list FROM import_src [ import_statement_5 ]
  public static boolean import_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_statement")) return false;
    // Both this rule and import_expression start with IMPORT; this one needs IMPORT INTO and a
    // table_opt_column_list, while the expression form has an optional INTO with a typed column
    // list.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_IMPORT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, EXA_IMPORT_STATEMENT, null);
    // Pins on IMPORT alone (index 1), so a missing INTO still commits to an import statement and
    // an error is reported.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, EXA_IMPORT, EXA_INTO);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, ExasolGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, import_src(b, l + 1)) && r;
    r = p && import_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [error_clause]
  private static boolean import_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "import_statement_5")) return false;
    error_clause(b, l + 1);
    return true;
  }

}
