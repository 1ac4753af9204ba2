package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2DmlParsing {
  // Parser wrappers let p_list and opt_seq call the rule methods; they add one to the depth so
  // recursion_guard_ counts the indirect call.
  final static GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l + 1);
    }
  };
  final static GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l + 1);
    }
  };

  private static boolean grouping_set_item_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_set_item_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = grouping_set_item_1_0(b, l + 1);
    r = r && composite_group_by_item_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grouping_set_item_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_set_item_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLLUP);
    // ROLLUP and CUBE are alternatives; the following composite item list belongs to whichever
    // keyword matched.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CUBE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list(grouping_set_item)
  static boolean grouping_set_item_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, grouping_set_item_parser_);
  }

  // p_list(grouping_set)
  static boolean grouping_sets_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, grouping_set_parser_);
  }

  // GROUPING SETS grouping_sets_list
  static boolean grouping_sets_spec(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_spec")) return false;
    // The cheap token check rejects input before any marker is created, so a rule that cannot
    // start here costs no PSI work.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_GROUPING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both GROUPING and SETS must be present; GROUPING alone fails and rolls back, leaving the
    // token to other GROUP BY forms.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_GROUPING, Db2Types.DB2_SETS);
    r = r && grouping_sets_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_HAVING)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_HAVING_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HAVING);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    // HAVING pins the clause: a missing or broken expression gives an error inside a HAVING_CLAUSE
    // node instead of dropping the clause.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCLUDE p_list(column_short_reference type_element)
  static boolean include_columns_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "include_columns_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INCLUDE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INCLUDE);
    p = r;
    // Each INCLUDE item is a column name followed by its type; p_list parses the comma-separated
    // parenthesized list of these pairs.
    r = r && Db2GeneratedParser.p_list(b, l + 1, include_columns_clause_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  final static GeneratedParserUtilBase.Parser include_columns_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return include_columns_clause_1_0(b, l + 1);
    }
  };

  private static boolean include_columns_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "include_columns_clause_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // opt_seq(order_by_clause, inner_table_op_tail_0_1)
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Both parts are optional, but opt_seq keeps the order: ORDER BY, then the second tail part.
    return Db2GeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  // INTO (insert_into_target | '(' top_query_expression ')') include_columns_clause?
  //      (values_expression | any_query_expression) dml_options_clause
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INTO)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_DML_INSTRUCTION, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTO);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_1(b, l + 1));
    // Each later part of INSERT is still attempted once INTO is consumed (p), even if an earlier
    // part failed, so one missing piece doesn't hide errors in the rest; r stays false once any
    // part fails.
    r = p && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, insert_dml_instruction_3(b, l + 1)) && r;
    // dml_options_clause is not wrapped in report_error_, so a failure here lowers r without its
    // own error report, and the section still counts as pinned because p is true.
    r = p && dml_options_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once INTO is consumed the rule reports success to its caller even when the body is
    // incomplete, so the caller does not backtrack over a partly typed INSERT.
    return r || p;
  }

  // insert_into_target | '(' top_query_expression ')'
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_target(b, l + 1);
    // The plain table target is tried before the parenthesized subquery form; in "INTO (SELECT
    // ...)" the table reference fails, so the second branch gets the input.
    if (!r) r = insert_dml_instruction_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' top_query_expression ')'
  private static boolean insert_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && top_query_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // include_columns_clause?
  private static boolean insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_2")) return false;
    // The result is ignored on purpose: the INCLUDE clause is optional, so its absence still lets
    // the INSERT continue.
    include_columns_clause(b, l + 1);
    return true;
  }

  // values_expression | any_query_expression
  private static boolean insert_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // VALUES is tried before a general query; if both could match a row list, the values form wins
    // because it comes first.
    r = values_expression(b, l + 1);
    if (!r) r = any_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // otherBranchGuard('(' (SELECT | VALUES))
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // The guard is a negative lookahead: the optional column list is only tried when the next
    // tokens are not '(' followed by SELECT or VALUES, so "INTO t (SELECT ...)" is read as a
    // source query, not a column list.
    return SqlGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // '(' (SELECT|VALUES)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SELECT|VALUES
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VALUES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    // Pin index 1 here means the section is pinned after its first part, the table reference; the
    // frame name is what appears in "expected" error messages.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Db2Types.DB2_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r;
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    // pinned is passed as false, so a failed target is rolled back and insert_dml_instruction_1
    // can try the parenthesized query form instead.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT column_list_as_ref_list? values_expression
  static boolean insert_operation(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_operation")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INSERT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    r = r && insert_operation_1(b, l + 1);
    r = r && values_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean insert_operation_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_operation_1")) return false;
    // The column list is optional; values_expression follows directly when it is absent.
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INSERT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    // INSERT here is only the statement keyword; INTO and everything after it are parsed by
    // insert_dml_instruction, which also serves other callers that have their own leading keyword.
    r = r && insert_dml_instruction(b, l + 1);
    // The statement node is only created on full success; on failure the marker is dropped and
    // INSERT is left for other statement rules.
    SqlGeneratedParserUtil.exit_section_(b, m, Db2Types.DB2_INSERT_STATEMENT, r);
    return r;
  }

  // INTERSECT ALL?
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_op")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_INTERSECT)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "intersect_op_1")) return false;
    // ALL is optional, so INTERSECT alone is accepted and the result of this call is ignored.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    return true;
  }

  // WITH (RR lock_request_clause? | RS lock_request_clause? | CS | UR)
  static boolean isolation_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WITH)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    r = r && isolation_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RR lock_request_clause? | RS lock_request_clause? | CS | UR
  private static boolean isolation_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // RR and RS each pin on their keyword and then allow an optional lock request; CS and UR take
    // no lock request, so they are plain token matches.
    r = isolation_clause_1_0(b, l + 1);
    if (!r) r = isolation_clause_1_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RR lock_request_clause?
  private static boolean isolation_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RR);
    p = r;
    r = r && isolation_clause_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p keeps an RR match even when its optional tail fails, so the RS, CS and UR
    // alternatives are not tried after RR.
    return r || p;
  }

  // lock_request_clause?
  private static boolean isolation_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_0_1")) return false;
    lock_request_clause(b, l + 1);
    return true;
  }

  // RS lock_request_clause?
  private static boolean isolation_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RS);
    p = r;
    r = r && isolation_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lock_request_clause?
  private static boolean isolation_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "isolation_clause_1_1_1")) return false;
    lock_request_clause(b, l + 1);
    return true;
  }

  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ON)) return false;
    // ON is the pin, so "ON" with no condition still produces a JOIN_CONDITION_CLAUSE node with an
    // error inside it.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, Db2Types.DB2_JOIN_CONDITION_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ON);
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INNER JOIN | (LEFT | RIGHT | FULL) OUTER JOIN | LEFT JOIN | RIGHT JOIN | FULL JOIN | JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens is used for the two-token forms so a lone LEFT, RIGHT, FULL or INNER fails as a
    // whole and the next alternative starts from the same position.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_INNER, Db2Types.DB2_JOIN);
    // The OUTER form must be tried before plain LEFT/RIGHT/FULL JOIN; in the reverse order "LEFT
    // OUTER JOIN" would stop after LEFT, since JOIN does not follow it.
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_LEFT, Db2Types.DB2_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_RIGHT, Db2Types.DB2_JOIN);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_FULL, Db2Types.DB2_JOIN);
    // A bare JOIN comes last, so every qualified form gets the first chance at the leading
    // keyword.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT | FULL) OUTER JOIN
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = join_op_1_0(b, l + 1);
    // consumeTokens with pin 0 requires both OUTER and JOIN, so "LEFT OUTER" without JOIN rolls
    // back the whole branch.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_OUTER, Db2Types.DB2_JOIN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_op_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
