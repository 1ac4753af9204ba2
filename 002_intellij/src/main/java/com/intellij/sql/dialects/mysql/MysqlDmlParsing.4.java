package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.long_column_list_as_ref_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.opt_seq;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_inner_list;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Parser rules for MySQL DML statements.
public class MysqlDmlParsing {

  /**
   * Parser wrappers let combinators such as p_inner_list and opt_seq call a rule. Each adds one to
   * the recursion level it receives.
   */
  final static GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    }
  };

  final static GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.limit_clause(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.order_by_clause(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // p_inner_list[index_ref]
  public static boolean index_ref_list(PsiBuilder b, int l) {
    // Fails once the recursion level passes the guard's limit, so deep nesting cannot overflow the
    // stack.
    if (!recursion_guard_(b, l, "index_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_REFERENCE_LIST, "<index ref list>");
    r = p_inner_list(b, l + 1, index_ref_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // order_by_clause?, limit_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Both parts are optional, in this order. ORDER BY is only recognised before LIMIT.
    return opt_seq(b, l + 1, order_by_clause_parser_, limit_clause_parser_);
  }

  /* ********************************************************** */
  // insert_dml_instruction_base on_duplicate_keys_action_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_DML_INSTRUCTION, "<insert dml instruction>");
    r = insert_dml_instruction_base(b, l + 1);
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // on_duplicate_keys_action_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    // The optional clause's result is ignored. Its absence never fails the instruction.
    on_duplicate_keys_action_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (set_clause | top_query_expression | values_expression)
  static boolean insert_dml_instruction_base(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_base")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = insert_into_clause(b, l + 1);
    // Pinned on the INTO clause, which always pins. A missing SET, query or VALUES body becomes a
    // reported error, not a backtrack out of the INSERT.
    p = r; // pin = 1
    r = r && insert_dml_instruction_base_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_clause | top_query_expression | values_expression
  private static boolean insert_dml_instruction_base_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_base_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_clause(b, l + 1);
    // Tried in this order. SET and a query are attempted before VALUES.
    if (!r) r = top_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // INTO is optional, so this always succeeds and the pin always fires. The clause therefore
    // commits even when the target is missing, and the error is reported in place.
    r = insert_into_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_INTO?
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, MYSQL_INTO);
    return true;
  }

  /* ********************************************************** */
  // other branch guard on (MYSQL_LEFT_PAREN MYSQL_SELECT)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // MYSQL_LEFT_PAREN MYSQL_SELECT
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_LEFT_PAREN, MYSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_ref_with_partition (insert_into_column_list_guard long_column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Modifier 1 collapses the MYSQL_TABLE_COLUMN_LIST node when it ends up with a single
    // composite child, as with a bare table reference.
    Marker m = enter_section_(b, l, 1, MYSQL_TABLE_COLUMN_LIST, "<insert into target>");
    r = table_ref_with_partition(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_column_list_guard long_column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard long_column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // When this guard fails, this sequence rolls back and insert_into_target_1 still succeeds. A
    // "(" that opens a SELECT is then left for top_query_expression.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && long_column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_INSERT (MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY)? MYSQL_IGNORE?
  //                                            insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, MYSQL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_INSERT_STATEMENT, null);
    r = consumeToken(b, MYSQL_INSERT);
    r = r && insert_statement_1(b, l + 1);
    // Pin 2 falls on the optional priority group, which always succeeds. The statement therefore
    // commits as soon as INSERT is consumed.
    p = r; // pin = 2
    // The priority keyword must come before IGNORE. "INSERT IGNORE LOW_PRIORITY" leaves
    // LOW_PRIORITY unmatched.
    r = r && report_error_(b, insert_statement_2(b, l + 1));
    // p is tested before r, so the instruction is still parsed after an error elsewhere. The
    // statement then keeps its children and reports the error.
    r = p && insert_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY)?
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1")) return false;
    insert_statement_1_0(b, l + 1);
    return true;
  }

  // MYSQL_LOW_PRIORITY | MYSQL_DELAYED | MYSQL_HIGH_PRIORITY
  private static boolean insert_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_DELAYED);
    if (!r) r = consumeToken(b, MYSQL_HIGH_PRIORITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_IGNORE?
  private static boolean insert_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_INTO comma_list[variable_ref]
  static boolean into_variable_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_variable_inner")) return false;
    if (!nextTokenIs(b, MYSQL_INTO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INTO);
    // No pin here. If the variable list fails after INTO, the whole section rolls back, INTO
    // included.
    r = r && comma_list(b, l + 1, variable_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, MYSQL_ON);
    // Pinned on ON. A missing or broken condition is reported inside MYSQL_JOIN_CONDITION_CLAUSE,
    // not dropped.
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_LEFT MYSQL_JOIN | MYSQL_RIGHT MYSQL_JOIN | ((MYSQL_LEFT|MYSQL_RIGHT) MYSQL_OUTER MYSQL_JOIN)
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    // Quick exit unless the next token is LEFT or RIGHT, so none of the alternatives below is
    // tried at all.
    if (!nextTokenIs(b, "", MYSQL_LEFT, MYSQL_RIGHT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two-token forms go first. On "LEFT OUTER JOIN" they fail at OUTER and roll back, and
    // join_op_2 then parses all three tokens.
    r = parseTokens(b, 0, MYSQL_LEFT, MYSQL_JOIN);
    if (!r) r = parseTokens(b, 0, MYSQL_RIGHT, MYSQL_JOIN);
    if (!r) r = join_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_LEFT|MYSQL_RIGHT) MYSQL_OUTER MYSQL_JOIN
  private static boolean join_op_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_op_2_0(b, l + 1);
    r = r && consumeTokens(b, 0, MYSQL_OUTER, MYSQL_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT|MYSQL_RIGHT
  private static boolean join_op_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LEFT);
    if (!r) r = consumeToken(b, MYSQL_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_COMMA from_table)+
  public static boolean left_comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_comma_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_COMMA)) return false;
    boolean r;
    // Modifier 2 makes this a left rule: the marker opens before the from_table already parsed, so
    // that table and each ", table" join under one MYSQL_JOIN_EXPRESSION.
    Marker m = enter_section_(b, l, 2, MYSQL_JOIN_EXPRESSION, null);
    r = left_comma_join_expression_0(b, l + 1);
    int pos = current_position_(b);
    while (r && left_comma_join_expression_0(b, l + 1) && empty_element_parsed_guard_(b, "left_comma_join_expression", pos)) pos = current_position_(b);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_COMMA from_table
  private static boolean left_comma_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_comma_join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && from_table(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(MYSQL_LIMIT|MYSQL_ORDER) inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    if (!nextTokenIs(b, "", MYSQL_LIMIT, MYSQL_ORDER)) return false;
    boolean r;
    // Modifier 4 makes this a left-inner rule, so ORDER BY and LIMIT attach to the element parsed
    // just before. The lookahead above means the rule only starts at LIMIT or ORDER.
    Marker m = enter_section_(b, l, 4);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_LIMIT limit_term (MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term)?
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, MYSQL_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_LIMIT_CLAUSE, null);
    r = consumeToken(b, MYSQL_LIMIT);
    // Pinned on LIMIT. A bare "LIMIT" still yields a MYSQL_LIMIT_CLAUSE node, with the missing
    // term reported as an error.
    p = r; // pin = 1
    r = r && report_error_(b, limit_term(b, l + 1));
    // Accepts "LIMIT 10, 5" (offset 10, count 5 in MySQL) and "LIMIT 5 OFFSET 10". Only one of the
    // two suffix forms is allowed.
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term)?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    limit_clause_2_0(b, l + 1);
    return true;
  }

  // MYSQL_COMMA limit_term | MYSQL_OFFSET limit_term
  private static boolean limit_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = limit_clause_2_0_0(b, l + 1);
    if (!r) r = limit_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COMMA limit_term
  private static boolean limit_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && limit_term(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_OFFSET limit_term
  private static boolean limit_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OFFSET);
    r = r && limit_term(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_NUMBER_LITERAL | variable_ref)
  static boolean limit_term(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_term")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number literal is tried before a variable reference.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_LOAD MYSQL_DATA load_data_statement_2 load_data_statement_3 MYSQL_INFILE string
  //    load_data_statement_6 MYSQL_INTO MYSQL_TABLE table_ref_with_partition
  //    load_data_statement_10 import_export_options
  //    load_data_statement_12 columns_and_variables
  //    load_data_statement_14
  public static boolean load_data_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_LOAD_DATA_STATEMENT, null);
    // Pin 2 commits the statement once both LOAD and DATA are consumed. With only LOAD, the whole
    // section backtracks.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_DATA);
    p = r; // pin = 2
    // Each element below is wrapped in report_error_, so a missing one is reported and parsing
    // carries on with the next. This keeps later parts such as the target table in the tree.
    r = r && report_error_(b, load_data_statement_2(b, l + 1));
    r = p && report_error_(b, load_data_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, import_export_options(b, l + 1)) && r;
    r = p && report_error_(b, load_data_statement_12(b, l + 1)) && r;
    r = p && report_error_(b, columns_and_variables(b, l + 1)) && r;
    // The last element is not wrapped. Its failure only clears r, and the pin still makes the
    // statement return true.
    r = p && load_data_statement_14(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
