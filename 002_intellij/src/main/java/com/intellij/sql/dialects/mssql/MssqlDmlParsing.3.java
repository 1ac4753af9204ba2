package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

// Parser rules for SELECT-style clauses such as FETCH, FROM, GROUP BY, HAVING and
// grouping sets, and for the INSERT instruction.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDmlParsing {
  // These wrappers let rule methods be passed to comma_list, p_list and opt_seq. Each one adds one
  // nesting level for the recursion guard.
  static final GeneratedParserUtilBase.Parser composite_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return composite_group_by_item(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  static boolean fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause")) return false;
    // This cheap token check runs before a marker is opened, so a non-FETCH token costs no
    // section.
    if (!nextTokenIs(b, MSSQL_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FETCH);
    p = r;
    r = r && report_error_(b, fetch_clause_1(b, l + 1));
    // Each later part is called before "&& r", so once FETCH is consumed every remaining part is
    // still parsed and reported even after an earlier one has failed.
    r = p && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, fetch_clause_3(b, l + 1)) && r;
    // ONLY is not wrapped in report_error_, unlike the parts before it.
    r = p && consumeToken(b, MSSQL_ONLY) && r;
    exit_section_(b, l, m, r, p, null);
    // Once FETCH is consumed, this returns true even if the rest is broken, so the caller keeps
    // the clause and its errors instead of backtracking.
    return r || p;
  }

  private static boolean fetch_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_FIRST);
    if (!r) r = consumeToken(b, MSSQL_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_ROW);
    if (!r) r = consumeToken(b, MSSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_condition_0(b, l + 1);
    // Runs only after the lookahead has passed.
    r = r && MssqlGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    // 16: negative lookahead section
    Marker m = enter_section_(b, l, 16);
    // This consumes no input. It fails when the next token is a reserved keyword or any keyword
    // listed below, so none of them is ever taken here.
    boolean r = !from_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean from_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MSSQL_COMPUTE);
    if (!r) r = consumeTokenFast(b, MSSQL_CROSS);
    if (!r) r = consumeTokenFast(b, MSSQL_EXCEPT);
    if (!r) r = consumeTokenFast(b, MSSQL_FOR);
    if (!r) r = consumeTokenFast(b, MSSQL_FULL);
    if (!r) r = consumeTokenFast(b, MSSQL_GROUP);
    if (!r) r = consumeTokenFast(b, MSSQL_HAVING);
    if (!r) r = consumeTokenFast(b, MSSQL_INNER);
    if (!r) r = consumeTokenFast(b, MSSQL_INTERSECT);
    if (!r) r = consumeTokenFast(b, MSSQL_JOIN);
    if (!r) r = consumeTokenFast(b, MSSQL_LEFT);
    if (!r) r = consumeTokenFast(b, MSSQL_ON);
    if (!r) r = consumeTokenFast(b, MSSQL_OPTION);
    if (!r) r = consumeTokenFast(b, MSSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MSSQL_OUTER);
    if (!r) r = consumeTokenFast(b, MSSQL_PIVOT);
    if (!r) r = consumeTokenFast(b, MSSQL_RIGHT);
    if (!r) r = consumeTokenFast(b, MSSQL_UNION);
    if (!r) r = consumeTokenFast(b, MSSQL_UNPIVOT);
    if (!r) r = consumeTokenFast(b, MSSQL_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, MSSQL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_FROM_CLAUSE, null);
    r = consumeToken(b, MSSQL_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The join expression is tried first at priority -1. The oj form is only a fallback.
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grand_total(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grand_total")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parentheses must be present. With pin 0, a lone "(" fails and is rolled back.
    r = consumeTokens(b, 0, MSSQL_LEFT_PAREN, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, MSSQL_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_GROUP_BY_CLAUSE, null);
    // Pin 1 means that after GROUP alone, a missing BY is reported as an error but the clause
    // still counts as matched.
    r = consumeTokens(b, 1, MSSQL_GROUP, MSSQL_BY);
    p = r;
    r = r && report_error_(b, group_by_clause_2(b, l + 1));
    r = p && report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, group_by_item_parser_)) && r;
    r = p && group_by_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL is optional. The result of the token match is ignored.
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    consumeToken(b, MSSQL_ALL);
    return true;
  }

  // This is optional and always returns true, so a GROUP BY without a WITH suffix is still
  // complete.
  private static boolean group_by_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4")) return false;
    group_by_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean group_by_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // WITH CUBE is tried before WITH ROLLUP, and with_incomplete is tried last. Both alternatives
    // must match in full because pin 0 reports nothing.
    r = parseTokens(b, 0, MSSQL_WITH, MSSQL_CUBE);
    if (!r) r = parseTokens(b, 0, MSSQL_WITH, MSSQL_ROLLUP);
    if (!r) r = MssqlDdlParsing.with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean group_by_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // grouping_set_item refuses a leading GROUPING through its lookahead. That lets GROUPING SETS
    // fall through to grouping_sets_spec. "()" is tried last, as a grand total.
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
    // The empty "()" is tried before the parenthesized item list, so the two never compete for the
    // same parentheses.
    r = grand_total(b, l + 1);
    if (!r) r = grouping_set_item(b, l + 1);
    if (!r) r = MssqlGeneratedParser.p_list(b, l + 1, grouping_set_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_set_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // The negation makes this succeed only when GROUPING is not next, and the section keeps
    // nothing consumed.
    boolean r = !consumeToken(b, MSSQL_GROUPING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROLLUP or CUBE, then a parenthesized list of composite items. Both are required.
  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grouping_set_item_1_0(b, l + 1);
    r = r && MssqlGeneratedParser.p_list(b, l + 1, composite_group_by_item_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_ROLLUP);
    if (!r) r = consumeToken(b, MSSQL_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_sets_spec")) return false;
    if (!nextTokenIs(b, MSSQL_GROUPING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 means that GROUPING alone commits the rule, and a missing SETS is reported rather than
    // backtracked.
    r = consumeTokens(b, 1, MSSQL_GROUPING, MSSQL_SETS);
    p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, grouping_set_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, MSSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_HAVING_CLAUSE, null);
    r = consumeToken(b, MSSQL_HAVING);
    p = r;
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean injected_parse_separator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "injected_parse_separator")) return false;
    if (!nextTokenIs(b, MSSQL_SEMICOLON)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 4);
    r = consumeToken(b, MSSQL_SEMICOLON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Unlike the other rules, this one has no recursion guard of its own.
    return MssqlGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r, p;
    // The frame name is what error messages show when this instruction is expected.
    Marker m = enter_section_(b, l, 0, MSSQL_DML_INSTRUCTION, "<insert dml instruction>");
    // Everything after the INSERT INTO part is pinned to it. If that part fails, the whole rule
    // fails with nothing kept.
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, insert_dml_instruction_1(b, l + 1));
    r = p && insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    // OUTPUT is optional. This always returns true.
    output_clause(b, l + 1);
    return true;
  }

  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order of row sources: a VALUES expression, then DEFAULT VALUES, then EXECUTE, then the last
    // alternative.
    r = values_expression(b, l + 1);
    if (!r) r = parseTokens(b, 0, MSSQL_DEFAULT, MSSQL_VALUES);
    if (!r) r = MssqlDdlParsing.execute_statement(b, l + 1);
    if (!r) r = insert_dml_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
