package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  // ORA_CONNECT ORA_BY ORA_NOCYCLE? value_expression (ORA_AND value_expression)*
  private static boolean hierarchical_query_clause_0_0(PsiBuilder b, int l) {
    // Every nested call passes l + 1, so this guard sees the call depth and stops the parse once
    // it runs too deep instead of letting the stack overflow.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // With pin index 1, a CONNECT without BY is reported as an error rather than silently rolled
    // back.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_CONNECT, ORA_BY);
    // CONNECT BY is the pin: once both tokens have matched, the rule returns true through r || p
    // even if the rest is broken, so callers do not backtrack and try other branches.
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, hierarchical_query_clause_0_0_2(b, l + 1));
    // Guarded by p rather than r, so the expression is still parsed and given a tree node after
    // NOCYCLE or an earlier part failed. r comes last so that a failure there cannot short-circuit
    // this call.
    r = p && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    // The repetition always returns true, so here r only carries over failures from earlier parts.
    r = p && hierarchical_query_clause_0_0_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NOCYCLE?
  private static boolean hierarchical_query_clause_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_NOCYCLE);
    return true;
  }

  // (( ORA_AND value_expression ))*
  private static boolean hierarchical_query_clause_0_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_4")) return false;
    // Start position of the current iteration, used as the progress check below.
    int angle = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_0_0_4_0(b, l + 1)) break;
      String sentinel = "hierarchical_query_clause_0_0_4";
      // Stops the loop when an iteration succeeded without moving past angle. Without this check,
      // a match that consumes nothing would spin forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, sentinel, angle)) break;
      angle = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORA_AND value_expression
  private static boolean hierarchical_query_clause_0_0_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_4_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_AND);
    // Pinned on AND, so a dangling AND still counts as a loop iteration and the missing expression
    // shows up as an error.
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_START ORA_WITH value_expression
  private static boolean hierarchical_query_clause_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_INNER ORA_JOIN
  static boolean inner_join_op(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_join_op")) return false;
    // Cheap lookahead that rejects before any marker is created when the statement cannot start
    // here.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INNER)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin 0 means no pinning: INNER without JOIN is a plain failure, and the section marker rolls
    // it back.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INNER, ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // any of updatability_clause and the other table op tail parser
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Both tails are handed to opt_any as Parser objects, not called directly.
    return OraGeneratedParser.opt_any(b, l + 1, updatability_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  // ORA_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INTO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    p = r;
    r = r && insert_into_target(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' (ORA_SELECT | ORA_WITH)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Gates the optional column list. The pattern it tests is '(' followed by SELECT or WITH,
    // which starts a subquery rather than a column list.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // '(' (ORA_SELECT | ORA_WITH)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SELECT | ORA_WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SELECT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_WITH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause index_from_alias_definition? (insert_into_column_list_guard column_list_as_long_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    // The frame name "<insert into target>" is what error messages show when nothing here matches.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r;
    r = dml_table_expression_clause(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    // Passes false for pinned, so on failure the whole target, ORA_TABLE_COLUMN_LIST node
    // included, is rolled back and the caller sees false.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index_from_alias_definition?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    // Optional: the result is ignored and the rule always succeeds.
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // (insert_into_column_list_guard column_list_as_long_ref_list)?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_long_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // If the guard fails, the enclosing optional still succeeds, so the parenthesis is left for
    // the caller.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INSERT (single_table_insert_dml_instruction | multi_table_insert)
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INSERT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    r = r && insert_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_INSERT_STATEMENT, r);
    return r;
  }

  // single_table_insert_dml_instruction | multi_table_insert
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The single-table form is tried first. Its failed attempt is rolled back before the
    // multi-table form starts at the same position.
    r = single_table_insert_dml_instruction(b, l + 1);
    if (!r) r = multi_table_insert(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INTERSECT
  static boolean intersect_op(PsiBuilder b, int l) {
    // A single token, so no recursion guard or marker is needed. A failed consumeToken leaves the
    // builder where it was.
    return OraGeneratedParserUtil.consumeToken(b, ORA_INTERSECT);
  }

  // ORA_INTO (p_list(variable_ref) | comma_list(variable_ref))
  static boolean into_clause_returning(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "into_clause_returning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INTO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    r = r && into_clause_returning_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list(variable_ref) | comma_list(variable_ref)
  private static boolean into_clause_returning_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "into_clause_returning_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The parenthesized list is tried before the bare comma list, so "INTO (a, b)" is not read as
    // a one-element comma list of a parenthesized item.
    r = OraGeneratedParser.p_list(b, l + 1, variable_ref_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ON)) return false;
    // The node type is given at entry, so a pinned ON with a bad expression still yields an
    // ORA_JOIN_CONDITION_CLAUSE node.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JOIN_CONDITION_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((ORA_FULL | ORA_LEFT | ORA_RIGHT) ORA_OUTER?)? ORA_JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_op")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The optional OUTER is spelled out as separate token sequences. Each parseTokens attempt
    // needs its full sequence, so LEFT JOIN and LEFT OUTER JOIN both match. A bare JOIN is tried
    // last.
    r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FULL, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_LEFT, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RIGHT, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FULL, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_LEFT, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RIGHT, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression
  static boolean json_basic_path_expr(PsiBuilder b, int l) {
    return OraExpressionParsing.value_expression(b, l + 1);
  }

  // (ORA_ERROR | ORA_TRUE | ORA_FALSE) ORA_ON ORA_ERROR
  public static boolean json_exists_on_error_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_exists_on_error_clause")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_EXISTS_ON_ERROR_CLAUSE, "<json exists on error clause>");
    boolean r, p;
    r = json_exists_on_error_clause_0(b, l + 1);
    p = r;
    // Pin -1: ON ERROR must appear complete. report_error_ turns a missing part into an error node
    // while the leading keyword keeps the clause pinned.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ERROR | ORA_TRUE | ORA_FALSE
  private static boolean json_exists_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_exists_on_error_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ERROR);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_TRUE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_FALSE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ERROR | ORA_NULL | (ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?)) ORA_ON ORA_ERROR
  public static boolean json_query_on_error_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_QUERY_ON_ERROR_CLAUSE, "<json query on error clause>");
    boolean r, p;
    r = json_query_on_error_clause_0(b, l + 1);
    p = r;
    // Same as the exists variant. Only the leading choice differs: EMPTY may be followed by ARRAY
    // or OBJECT.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ERROR | ORA_NULL | (ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?)
  private static boolean json_query_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ERROR);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NULL);
    if (!r) r = json_query_on_error_clause_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?
  private static boolean json_query_on_error_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_EMPTY);
    // The ARRAY/OBJECT suffix is optional, so a lone EMPTY is accepted.
    r = r && json_query_on_error_clause_0_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ORA_ARRAY | ORA_OBJECT))?
  private static boolean json_query_on_error_clause_0_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2_1")) return false;
    json_query_on_error_clause_0_2_1_0(b, l + 1);
    return true;
  }

  // ORA_ARRAY | ORA_OBJECT
  private static boolean json_query_on_error_clause_0_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ARRAY);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OBJECT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // varchar_type
  public static boolean json_query_return_type(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_return_type")) return false;
    // Only a VARCHAR2 start is accepted. The parsed type is wrapped as ORA_TYPE_ELEMENT.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_VARCHAR2)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.varchar_type(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_TYPE_ELEMENT, r);
    return r;
  }

  // (ORA_WITHOUT | (ORA_WITH json_query_wrapper_clause_0_1_1_0?)) json_query_wrapper_clause_1 ORA_WRAPPER
  public static boolean json_query_wrapper_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause")) return false;
    // Both WITH and WITHOUT are listed here so the frame name can show up in "expected" messages
    // when neither is present.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<json query wrapper clause>", ORA_WITH, ORA_WITHOUT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_QUERY_WRAPPER_CLAUSE, "<json query wrapper clause>");
    boolean r, p;
    r = json_query_wrapper_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, json_query_wrapper_clause_1(b, l + 1));
    // Still attempted when the part after WITH/WITHOUT failed, so WRAPPER is matched and error
    // recovery resumes after it.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_WRAPPER) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_WITHOUT | (ORA_WITH json_query_wrapper_clause_0_1_1_0?)
  private static boolean json_query_wrapper_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WITHOUT);
    if (!r) r = json_query_wrapper_clause_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WITH json_query_wrapper_clause_0_1_1_0?
  private static boolean json_query_wrapper_clause_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WITH);
    r = r && json_query_wrapper_clause_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_query_wrapper_clause_0_1_1_0?
  private static boolean json_query_wrapper_clause_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1_1")) return false;
    // Optional: the result is ignored.
    json_query_wrapper_clause_0_1_1_0(b, l + 1);
    return true;
  }

  /**
   * These Parser wrappers let the rule methods be passed to the combinators (otherBranchGuard,
   * opt_any, p_list, comma_list). Each wrapper adds one depth level.
   */
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return updatability_clause(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Each INTO target is parsed as a reference node of type SQL_VARIABLE_REFERENCE, so it can
      // be resolved later.
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
}
