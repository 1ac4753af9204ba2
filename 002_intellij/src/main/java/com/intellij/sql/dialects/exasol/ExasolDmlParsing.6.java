package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Exasol DML parser rules for INSERT and MERGE statements and their clauses, plus the LIMIT and join helpers.
 */
public class ExasolDmlParsing {
  // inner_table_op_tail ::= order_by_clause? limit_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Both clauses are optional, so this also succeeds when it consumes nothing; callers that need
    // at least one token check for LIMIT or ORDER first.
    return ExasolGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, limit_clause_parser_);
  }

  static final Parser limit_clause_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return limit_clause(b, l + 1);
    }
  };

  static final Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return order_by_clause(b, l + 1);
    }
  };

  /* ********************************************************** */
  // insert_into_clause (default_values_clause | values_expression | top_query_expression)
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    // Once INTO is consumed the instruction is committed: a bad value source gets an error here
    // instead of backtracking into other statement kinds.
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default_values_clause | values_expression | top_query_expression
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order matters only where two sources could begin the same way; DEFAULT VALUES is tried
    // first, then a VALUES list, then a general query.
    r = default_values_clause(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "INTO" insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // guard against "(" followed by "SELECT" | "TABLE" | "VALUES" | "WITH"
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // This succeeds only if "(" is followed by SELECT, TABLE, VALUES or WITH, as the caller needs;
    // in that case the parenthesis starts the source query, not a column list.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  // "(" ("SELECT" | "TABLE" | "VALUES" | "WITH")
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXA_SELECT | EXA_TABLE | EXA_VALUES | EXA_WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_SELECT);
    if (!r) r = consumeToken(b, EXA_TABLE);
    if (!r) r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_or_table_alias (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // The node type and the "<insert into target>" text are what show in the tree and in error
    // messages when the target table cannot be parsed.
    Marker m = enter_section_(b, l, _NONE_, EXA_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_or_table_alias(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // The result is ignored because the column list is optional; a failed attempt leaves the
    // builder where it was.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the guard fails the whole optional part is rolled back, and the "(" stays for
    // insert_dml_instruction_1 to parse as a query.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && ExasolGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "INSERT" insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, EXA_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, EXA_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // "INTERSECT"
  static boolean intersect_op(PsiBuilder b, int l) {
    return consumeToken(b, EXA_INTERSECT);
  }

  /* ********************************************************** */
  // "ON" value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, EXA_ON);
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "INNER" "JOIN" | ("LEFT" | "RIGHT" | "FULL") "OUTER" "JOIN" | "LEFT" "JOIN" | "RIGHT" "JOIN" | "JOIN"
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two-token forms come before the bare JOIN so that LEFT, RIGHT or INNER are never left
    // unconsumed ahead of JOIN.
    r = parseTokens(b, 0, EXA_INNER, EXA_JOIN);
    // The OUTER forms are tried before "LEFT JOIN" and "RIGHT JOIN"; on failure the section
    // rollback in join_op_1 returns LEFT or RIGHT to the stream for the following alternatives.
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, EXA_LEFT, EXA_JOIN);
    if (!r) r = parseTokens(b, 0, EXA_RIGHT, EXA_JOIN);
    if (!r) r = consumeToken(b, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("LEFT" | "RIGHT" | "FULL") "OUTER" "JOIN"
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_1_0(b, l + 1);
    // After LEFT, RIGHT or FULL, OUTER and then JOIN must both follow; FULL without OUTER is not
    // accepted by any alternative.
    r = r && consumeTokens(b, 0, EXA_OUTER, EXA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LEFT" | "RIGHT" | "FULL"
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT);
    if (!r) r = consumeToken(b, EXA_RIGHT);
    if (!r) r = consumeToken(b, EXA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // inner_table_op_tail, starting with "LIMIT" or "ORDER"
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    // Peeking for LIMIT or ORDER first keeps this rule from opening a left-wrapping section when
    // neither clause can follow.
    if (!nextTokenIs(b, "", EXA_LIMIT, EXA_ORDER)) return false;
    boolean r;
    // _LEFT_INNER_ makes this section wrap the node already built before it, so ORDER BY and LIMIT
    // attach to the preceding table expression rather than starting a new node.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "LIMIT" <<parseNumber>> (("," | "OFFSET") <<parseNumber>>)?
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, EXA_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_LIMIT_CLAUSE, null);
    r = consumeToken(b, EXA_LIMIT);
    p = r; // pin = 1
    // report_error_ logs a missing number at this point but gives back its argument, so r goes
    // false while the pinned LIMIT still keeps the clause.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // Both pieces run on the result kept in r: limit_clause_2 runs whenever LIMIT was consumed
    // (p), even if the number failed, so a following ", n" or "OFFSET n" is still parsed and the
    // clause keeps its tree shape while reporting the error.
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once LIMIT is consumed, callers treat the clause as matched even
    // when the number is missing, so no outer alternative retries from this point.
    return r || p;
  }

  // (("," | "OFFSET") <<parseNumber>>)?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    // The OFFSET part is optional, so this always succeeds; an OFFSET or comma without a number is
    // reported inside limit_clause_2_0.
    limit_clause_2_0(b, l + 1);
    return true;
  }

  // ("," | "OFFSET") <<parseNumber>>
  private static boolean limit_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = limit_clause_2_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "," | "OFFSET"
  private static boolean limit_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_COMMA);
    if (!r) r = consumeToken(b, EXA_OFFSET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "WHEN" "MATCHED" "THEN" (("UPDATE" set_clause where_clause?)|("DELETE" where_clause?))+
  public static boolean matched_merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // All three tokens WHEN MATCHED THEN have to be present before the pin (3) takes effect; if
    // only WHEN matched, the rule fails without an error so another alternative at the caller can
    // try.
    r = consumeTokens(b, 3, EXA_WHEN, EXA_MATCHED, EXA_THEN);
    p = r; // pin = 3
    r = r && matched_merge_dml_instruction_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (("UPDATE" set_clause where_clause?)|("DELETE" where_clause?))+
  private static boolean matched_merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_merge_dml_instruction_3_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!matched_merge_dml_instruction_3_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens, so an element that matched while
      // consuming nothing cannot spin forever; c holds the position after the last real element.
      if (!empty_element_parsed_guard_(b, "matched_merge_dml_instruction_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ("UPDATE" set_clause where_clause?)|("DELETE" where_clause?)
  private static boolean matched_merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = matched_merge_dml_instruction_3_0_0(b, l + 1);
    if (!r) r = matched_merge_dml_instruction_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "UPDATE" set_clause where_clause?
  private static boolean matched_merge_dml_instruction_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_UPDATE);
    p = r; // pin = 1
    // A missing SET clause after UPDATE is reported here but the optional WHERE is still
    // attempted, because the pinned UPDATE keeps this branch.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && matched_merge_dml_instruction_3_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean matched_merge_dml_instruction_3_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_0_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // "DELETE" where_clause?
  private static boolean matched_merge_dml_instruction_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_DELETE);
    p = r; // pin = 1
    r = r && matched_merge_dml_instruction_3_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean matched_merge_dml_instruction_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_merge_dml_instruction_3_0_1_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "INTO" merge_into_clause merge_using_clause merge_on_clause merge_operation_clause+
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    r = consumeToken(b, EXA_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, merge_into_clause(b, l + 1));
    // Each step runs once INTO is pinned (p), whatever the previous step gave back, so a broken
    // target still lets USING, ON and the operation clauses be parsed and marked.
    r = p && report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_operation_clause+
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first merge_operation_clause is required (the "+" in the rule); the loop then takes as
    // many more as match.
    r = merge_operation_clause(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!merge_operation_clause(b, l + 1)) break;
      // Same no-progress check as in the matched-branch loop; without it an operation clause that
      // matched while consuming nothing would loop forever.
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_4", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // table_or_table_alias
  static boolean merge_into_clause(PsiBuilder b, int l) {
    return table_or_table_alias(b, l + 1);
  }

  /* ********************************************************** */
  // "MERGE" merge_dml_instruction
  public static boolean merge_into_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_statement")) return false;
    if (!nextTokenIs(b, EXA_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, EXA_MERGE_INTO_STATEMENT, r);
    return r;
  }

}
