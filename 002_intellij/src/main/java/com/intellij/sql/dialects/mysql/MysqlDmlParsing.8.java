package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDmlParsing {
  // TABLE?
  private static boolean truncate_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_1")) return false;
    consumeToken(b, MYSQL_TABLE);
    return true;
  }

  // UNION all_distinct
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNION);
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // update_dml_instruction
  //   : table_references set_clause where_clause? inner_table_op_tail?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // The section is pinned on table_references: once any table reference parses, a missing SET
    // clause is reported as an error but WHERE and the tail are still parsed, so one typo does not
    // discard the rest of the statement.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_DML_INSTRUCTION, "<update dml instruction>");
    r = table_references(b, l + 1);
    p = r;
    r = r && report_error_(b, set_clause(b, l + 1));
    // The optional parts are gated on p, not r, so they still run after a failed SET clause; `&&
    // r` keeps the earlier failure in the result.
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && update_dml_instruction_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned partial match count as success, so the caller keeps the node
    // and its error markers instead of rolling back.
    return r || p;
  }

  // where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // inner_table_op_tail?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    inner_table_op_tail(b, l + 1);
    return true;
  }

  // UPDATE [LOW_PRIORITY] [IGNORE] update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, MYSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_UPDATE_STATEMENT, null);
    r = consumeToken(b, MYSQL_UPDATE);
    r = r && update_statement_1(b, l + 1);
    // The pin is set after the optional LOW_PRIORITY, which always succeeds, so in effect UPDATE
    // alone pins the statement. LOW_PRIORITY is only recognised before IGNORE.
    p = r;
    r = r && report_error_(b, update_statement_2(b, l + 1));
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOW_PRIORITY
  private static boolean update_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_1")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  // IGNORE
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_USING_CLAUSE, null);
    r = consumeToken(b, MYSQL_USING);
    p = r;
    r = r && MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // { VALUES | VALUE } row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    // The fast rejection passes a label so that, on failure, VALUE and VALUES are both listed as
    // expected tokens.
    if (!nextTokenIs(b, "<values expression>", MYSQL_VALUE, MYSQL_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, MYSQL_VALUES_EXPRESSION, "<values expression>");
    r = values_expression_0(b, l + 1);
    p = r;
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALUES | VALUE
  private static boolean values_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_VALUES);
    // VALUES is tried first; either keyword alone satisfies this choice.
    if (!r) r = consumeToken(b, MYSQL_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_WHERE_CLAUSE, null);
    r = consumeToken(b, MYSQL_WHERE);
    p = r;
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (atom_join_expression | parenthesized_aliased_join_expression)
  //   [ cross_join_op join_expression [ join_condition_clause | using_clause ]
  //   | straight_join_op join_expression join_condition_clause?
  //   | natural_join_op join_expression
  //   | join_op join_expression ( join_condition_clause | using_clause )
  //   ]*
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // Registers "<join>" as the expected item, so an error at this position reads as a missing
    // join rather than a list of raw tokens.
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    // The trailing join operators are parsed as a loop that extends the left operand already
    // built, not by recursion on the left, which the grammar could not handle.
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ cross_join_op join_expression [ join_condition_clause | using_clause ]
  //   | straight_join_op join_expression join_condition_clause?
  //   | natural_join_op join_expression
  //   | join_op join_expression ( join_condition_clause | using_clause )
  //   ]*
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Modifier 2 opens a left-extending section: on success the new MYSQL_JOIN_EXPRESSION wraps
      // the join already parsed to its left, so a JOIN b JOIN c nests as ((a JOIN b) JOIN c).
      Marker m = enter_section_(b, l, 2, null);
      // g < 0 lets only a top-level call take join operators. Right operands parsed with g = 0
      // stop after their first table, which keeps cross, straight and natural joins associating to
      // the left.
      if (g < 0 && cross_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        r = cross_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && straight_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, 0));
        r = straight_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && natural_join_op(b, l + 1)) {
        // Unlike the other branches, a failed right operand is not wrapped in report_error_; the
        // section still closes as a pinned join.
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && join_op(b, l + 1)) {
        // Passing -1 lets the right operand take further joins itself, so in a JOIN b JOIN c ON x
        // ON y the inner join binds first and each ON or USING closes the nearest open join.
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, MYSQL_JOIN_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched, so this empty section is dropped and r keeps the result of the last
        // join, or true if there was none.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // [ join_condition_clause | using_clause]
  private static boolean cross_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_expression_1")) return false;
    cross_join_expression_1_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean cross_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cross_join_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_condition_clause?
  private static boolean straight_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "straight_join_expression_1")) return false;
    join_condition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_clause? from_alias_definition? index_hint_option_list?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    // Without a pin, a failed table_reference rolls the whole atom back so the parenthesized
    // alternative can be tried. The optional suffixes always succeed.
    Marker m = enter_section_(b, l, 1, MYSQL_JOIN_EXPRESSION, "<join>");
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    r = r && atom_join_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition_clause?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // index_hint_option_list?
  private static boolean atom_join_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_3")) return false;
    index_hint_option_list(b, l + 1);
    return true;
  }

  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // (atom_query_expression | parenthesized_query_expression)
  //   [ union_op query_expression ]*
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    // Only '(' or SELECT can start a query expression; any other token fails before a marker is
    // opened.
    if (!nextTokenIs(b, "<query expression>", MYSQL_LEFT_PAREN, MYSQL_SELECT)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [ union_op query_expression ]*
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    Marker m;
    while (true) {
      m = enter_section_(b, l, 2, null);
      // Only a top-level call (g < 0) builds union chains; operands are parsed with g = 0 so they
      // do not start chains of their own.
      if (g < 0 && union_op(b, l + 1)) {
        // The inner loop collects every following UNION into the same node, so a UNION b UNION c
        // is one flat MYSQL_UNION_EXPRESSION with three operands. The outer loop then finds no
        // further union_op and stops.
        do {
          r = report_error_(b, query_expression(b, l, 0));
        } while (union_op(b, l + 1));
        // r is the result of the last operand only; failures in earlier operands have already been
        // reported through report_error_.
        exit_section_(b, l, m, MYSQL_UNION_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, MYSQL_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // After the pinned '(' a missing ')' is reported, but the node is still kept because the
    // method returns r || p.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These wrappers let grammar rules be passed as arguments to list and recovery helpers such as
   * p_item. Each one parses its rule one recursion level deeper than the caller.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  static final Parser comma_or_paren_tail_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren_tail_recover(b, l + 1);
    }
  };
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  static final Parser group_by_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l + 1);
    }
  };
  static final Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  static final Parser limit_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return limit_clause(b, l + 1);
    }
  };
  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  static final Parser order_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  static final Parser top_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlExpressionParsing.value_expression(b, l + 1);
    }
  };
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
}
