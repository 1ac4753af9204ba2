package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

public class OraDmlParsing {
  public static boolean any_expression(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once level_ passes the allowed nesting depth, so deeply
    // nested input fails the rule instead of overflowing the stack.
    if (!recursion_guard_(builder_, level_, "any_expression")) return false;
    // Cheap check on the next token before any marker is opened, so a mismatch costs no marker.
    if (!nextTokenIs(builder_, ORA_ANY)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_ANY);
    // ANY becomes an ORA_SPECIAL_LITERAL node, not a keyword node.
    exit_section_(builder_, m, ORA_SPECIAL_LITERAL, r);
    return r;
  }

  static boolean any_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "any_query_expression")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    // WITH form tried first; top_query_expression is used only when that fails.
    boolean r = with_query_expression(builder_, level_ + 1);
    if (!r) r = top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (CROSS | OUTER) APPLY
  static boolean apply_join_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "apply_join_op")) return false;
    // Early exit unless the next token is CROSS or OUTER, before any marker is opened.
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_OUTER)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = apply_join_op_0(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_APPLY);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // CROSS | OUTER
  private static boolean apply_join_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "apply_join_op_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_CROSS);
    if (!r) r = consumeToken(builder_, ORA_OUTER);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // AS? pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "as_alias_definition")) return false;
    // _LEFT_ makes the alias node start at the element completed just before it, so the alias
    // wraps that preceding element rather than standing beside it.
    PsiBuilder.Marker m = enter_section_(builder_, level_, _LEFT_, ORA_AS_ALIAS_DEFINITION, "<as alias definition>");
    boolean r = as_alias_definition_0(builder_, level_ + 1);
    r = r && pivot_alias_condition(builder_, level_ + 1);
    r = r && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean as_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "as_alias_definition_0")) return false;
    // AS is optional; its result is ignored and this always succeeds.
    consumeToken(builder_, ORA_AS);
    return true;
  }

/* ********************************************************** */
// (pivot_clause | unpivot_clause | row_pattern_clause), flashback_query_clause
static boolean atom_join_clauses(PsiBuilder builder_, int level_) {
  return opt_any(builder_, level_ + 1, atom_join_clauses_0_0_parser_, flashback_query_clause_parser_);
}

// pivot_clause | unpivot_clause | row_pattern_clause
private static boolean atom_join_clauses_0_0(PsiBuilder builder_, int level_) {
  if (!recursion_guard_(builder_, level_, "atom_join_clauses_0_0")) return false;
  PsiBuilder.Marker m = enter_section_(builder_);
  // Ordered choice: pivot, then unpivot, then row pattern; the first that matches wins.
  boolean r = pivot_clause(builder_, level_ + 1);
  if (!r) r = unpivot_clause(builder_, level_ + 1);
  if (!r) r = row_pattern_clause(builder_, level_ + 1);
  exit_section_(builder_, m, null, r);
  return r;
}

  // (database_function | column_short_reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_assignment")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_assignment_0(builder_, level_ + 1);
    r = r && cell_for_loop_list(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // database_function | column_short_reference
  private static boolean cell_assignment_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_assignment_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    // A function call is tried before a plain column reference; the reference is used only when
    // the function form fails.
    boolean r = parseDatabaseFunction(builder_, level_ + 1, true, true);
    if (!r) r = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // update_upsert? cell_assignment order_by_clause? '=' value_expression
  static boolean cell_assignment_item(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_assignment_item")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_assignment_item_0(builder_, level_ + 1);
    r = r && cell_assignment(builder_, level_ + 1);
    // The optional ORDER BY sits between the cell reference and '='.
    r = r && cell_assignment_item_2(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_OP_EQ);
    r = r && value_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // update_upsert?
  private static boolean cell_assignment_item_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_assignment_item_0")) return false;
    // Optional part: its result is ignored, so this always succeeds whether or not a keyword
    // follows.
    update_upsert(builder_, level_ + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_assignment_item_2")) return false;
    // Optional: a missing ORDER BY leaves nothing consumed and still succeeds.
    order_by_clause(builder_, level_ + 1);
    return true;
  }

  // parenthesized list of cell_assignment_item
  static boolean cell_assignment_list(PsiBuilder builder_, int level_) {
    return p_list(builder_, level_ + 1, cell_assignment_item_parser_);
  }

  // left_bracket (multi_column_for_loop | comma_list) right_bracket
  static boolean cell_for_loop_list(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_for_loop_list")) return false;
    // Without '[' nothing is pinned and the rule fails cleanly, so callers can try other
    // alternatives.
    if (!nextTokenIs(builder_, ORA_LEFT_BRACKET)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r = consumeToken(builder_, ORA_LEFT_BRACKET);
    boolean p = r; // pin = 1
    // report_error_ records a failed inner list as an error without stopping the closing-bracket
    // check below.
    r = r && report_error_(builder_, cell_for_loop_list_1(builder_, level_ + 1));
    // The closing bracket is still tried after a failed inner list, so a missing ']' is reported
    // too; keeping r last makes sure consumeToken runs either way.
    r = p && consumeToken(builder_, ORA_RIGHT_BRACKET) && r;
    exit_section_(builder_, level_, m, r, p, null);
    // Once '[' has been consumed the rule reports success even if the parse is partial, so callers
    // keep the consumed tokens and do not backtrack.
    return r || p;
  }

  // multi_column_for_loop | comma_list
  private static boolean cell_for_loop_list_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_for_loop_list_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    // The multi-column loop form is tried before the plain comma list of loops or values.
    boolean r = multi_column_for_loop(builder_, level_ + 1);
    if (!r) r = comma_list(builder_, level_ + 1, for_loop_or_value_expression_parser_);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (IGNORE NAV|KEEP NAV)? (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)?
  static boolean cell_reference_options(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_reference_options_0(builder_, level_ + 1);
    r = r && cell_reference_options_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (IGNORE NAV|KEEP NAV)?
  private static boolean cell_reference_options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_0")) return false;
    // The NAV option is optional; absence is not an error.
    cell_reference_options_0_0(builder_, level_ + 1);
    return true;
  }

  // (IGNORE NAV|KEEP NAV)
  private static boolean cell_reference_options_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseTokens(builder_, 1, ORA_IGNORE, ORA_NAV);
    if (!r) r = parseTokens(builder_, 1, ORA_KEEP, ORA_NAV);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)?
  private static boolean cell_reference_options_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_1")) return false;
    // The uniqueness option is optional; absence is not an error.
    cell_reference_options_1_0(builder_, level_ + 1);
    return true;
  }

  // (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)
  private static boolean cell_reference_options_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseTokens(builder_, 1, ORA_UNIQUE, ORA_DIMENSION);
    if (!r) r = parseTokens(builder_, 1, ORA_UNIQUE, ORA_SINGLE, ORA_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren top_query_expression | value_expression generalized_reference
  static boolean collection_expression(PsiBuilder builder_, int level_) {
    // Ordered choice with the first match kept: the unparenthesised query form is tried before the
    // general expression form.
    if (!recursion_guard_(builder_, level_, "collection_expression")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = collection_expression_0(builder_, level_ + 1);
    if (!r) r = collection_expression_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren top_query_expression
  private static boolean collection_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collection_expression_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = collection_expression_0_0(builder_, level_ + 1);
    r = r && top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren
  private static boolean collection_expression_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collection_expression_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NOT_);
    // Negative lookahead: the _NOT_ section rolls the left paren back, so nothing is consumed.
    // Input starting with '(' skips this branch and falls to value_expression with
    // generalizeReference.
    boolean r = !consumeToken(builder_, ORA_LEFT_PAREN);
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // value_expression generalized_reference
  private static boolean collection_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collection_expression_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = value_expression(builder_, level_ + 1);
    r = r && generalizeReference(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // parenthesized list of simple_column_alias_definition
  static boolean column_alias_list(PsiBuilder builder_, int level_) {
    return p_list(builder_, level_ + 1, simple_column_alias_definition_parser_);
  }

  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression")) return false;
    // _COLLAPSE_ drops the ORA_JOIN_EXPRESSION node when it ends up with a single child, so a lone
    // from_table without commas keeps no wrapper.
    PsiBuilder.Marker m = enter_section_(builder_, level_, _COLLAPSE_, ORA_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(builder_, level_ + 1);
    // Pinned on the first table, so a failure in the comma tail cannot undo the first table.
    boolean p = r; // pin = 1
    r = r && comma_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1")) return false;
    // Tracks the start of each iteration for the empty-match guard.
    int c = current_position_(builder_);
    while (true) {
      if (!comma_join_expression_1_0(builder_, level_ + 1)) break;
      // Stops the loop when an iteration consumed no tokens, so a zero-width match cannot spin
      // forever.
      if (!empty_element_parsed_guard_(builder_, "comma_join_expression_1", c)) break;
      c = current_position_(builder_);
    }
    // Zero repetitions is valid, so this always succeeds.
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r = consumeToken(builder_, ORA_COMMA);
    boolean p = r; // pin = 1
    // Wrapped in report_error_ so that a failure here is reported without stopping from_table from
    // being tried after the comma.
    r = r && report_error_(builder_, clearVariants(builder_, level_ + 1));
    // After a comma from_table is required; a missing table is reported but the comma stays
    // consumed.
    r = p && from_table(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // CROSS JOIN | NATURAL INNER JOIN
  static boolean cross_join_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cross_join_op")) return false;
    // Early exit unless the next token is CROSS or NATURAL.
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_NATURAL)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseTokens(builder_, 1, ORA_CROSS, ORA_JOIN);
    if (!r) r = cross_join_op_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // NATURAL INNER JOIN
  private static boolean cross_join_op_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cross_join_op_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_NATURAL);
    r = r && cross_join_op_1_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // INNER JOIN
  private static boolean cross_join_op_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cross_join_op_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    // Pinned after INNER: with NATURAL INNER present but JOIN missing, the error is reported and
    // the rule still counts as matched.
    boolean r = consumeTokens(builder_, 1, ORA_INNER, ORA_JOIN);
    boolean p = r; // pin = 1
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CYCLE column_list SET column_short_reference TO value_expression DEFAULT value_expression
  public static boolean cycle_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cycle_clause")) return false;
    if (!nextTokenIs(builder_, ORA_CYCLE)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_CYCLE_CLAUSE, null);
    // After CYCLE is pinned, every later part is still attempted in order and each missing part is
    // reported on its own, so one gap does not hide the rest.
    boolean r = consumeToken(builder_, ORA_CYCLE);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, column_list(builder_, level_ + 1));
    r = p && report_error_(builder_, consumeToken(builder_, ORA_SET)) && r;
    r = p && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_TO)) && r;
    r = p && report_error_(builder_, value_expression(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_DEFAULT)) && r;
    // The last element is not wrapped in report_error_; its failure reaches the caller through r
    // only.
    r = p && value_expression(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // dml_instruction_target dml_where_clause? returning_clause? error_logging_clause?
  public static boolean delete_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, "<delete dml instruction>");
    // The target pins the instruction; the where, returning and error-logging clauses after it are
    // optional and never fail it.
    boolean r = dml_instruction_target(builder_, level_ + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, delete_dml_instruction_1(builder_, level_ + 1));
    r = p && report_error_(builder_, delete_dml_instruction_2(builder_, level_ + 1)) && r;
    r = p && delete_dml_instruction_3(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_1")) return false;
    // Each optional clause here ignores its own result and always succeeds.
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_2")) return false;
    returning_clause(builder_, level_ + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_3")) return false;
    error_logging_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // DELETE delete_statement_1 delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_statement")) return false;
    if (!nextTokenIs(builder_, ORA_DELETE)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_DELETE_STATEMENT, null);
    boolean r = consumeToken(builder_, ORA_DELETE);
    r = r && delete_statement_1(builder_, level_ + 1);
    // Pinning waits for the second element, so DELETE alone commits nothing; if delete_statement_1
    // fails the whole statement fails and is rolled back.
    boolean p = r; // pin = 2
    // Once pinned, a failure here is still returned as success through r || p below, with the
    // error left in the tree.
    r = r && delete_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /**
   * Stateless Parser wrappers let list helpers such as opt_any, p_list and comma_list call rule
   * methods; each one adds one nesting level.
   */
  static final Parser atom_join_clauses_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return atom_join_clauses_0_0(builder_, level_ + 1);
    }
  };
  static final Parser cell_assignment_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return cell_assignment_item(builder_, level_ + 1);
    }
  };
  static final Parser flashback_query_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return flashback_query_clause(builder_, level_ + 1);
    }
  };
  static final Parser for_loop_or_value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return for_loop_or_value_expression(builder_, level_ + 1);
    }
  };
  static final Parser simple_column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return simple_column_alias_definition(builder_, level_ + 1);
    }
  };
}
