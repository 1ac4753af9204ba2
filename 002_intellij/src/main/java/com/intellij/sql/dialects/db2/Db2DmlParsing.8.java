package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.db2.Db2Types.*;

@SuppressWarnings({"SimplifiableIfStatement", "ConstantValue", "ConstantConditions", "UnusedAssignment"})
public class Db2DmlParsing {

  /**
   * <pre>where_clause ::= WHERE value_expression</pre>
   */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WHERE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WHERE_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WHERE);
    // Once WHERE is consumed the clause is pinned: a missing or bad expression still returns true,
    // so the caller does not roll back the keyword.
    p = r;
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>with_clause ::= WITH named_query_definition_list</pre>
   */
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WITH_CLAUSE, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WITH);
    // Pinned after WITH, so a WITH with a broken query list still counts as a with clause.
    p = r;
    r = r && named_query_definition_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   * with_query_expression ::=
   *     with_clause top_query_expression
   * </pre>
   */
  public static boolean with_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_WITH_QUERY_EXPRESSION, null);
    boolean r;
    boolean p;
    r = with_clause(b, l + 1);
    // Pinned after the with clause: if the query that follows fails, the WITH part stays parsed
    // and an error is reported in its place.
    p = r;
    r = r && top_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * <pre>
   * join_expression ::=
   *     | atom_join_expression
   *     | parenthesized_aliased_join_expression
   *     | join_expression cross_join_op join_expression
   *     | join_expression join_op join_expression join_condition_clause
   * internal atom_join_expression ::=
   *     | unnest_procedure_call_expression from_alias_definition
   *     | (lateral_query_expression | data_change_query_expression | only_table_query_expression
   *        | !VALUES table_procedure_call_expression) from_alias_definition?
   *     | table_reference from_alias_definition? from_temporal_table_clause? tablesample_clause?
   * </pre>
   */
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    SqlGeneratedParserUtil.addVariant(b, "<join>");
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<join>");
    // Atom forms are tried before the parenthesized form; a leading parenthesis is left for the
    // parenthesized branch to claim.
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, null);
      // The g < 0 test keeps the right operand of a join from taking further joins itself.
      // Repeated joins therefore nest to the left through this loop, with each pass wrapping the
      // tree built so far.
      if (g < 0 && cross_join_op(b, l + 1)) {
        // The right side of a cross join is parsed at precedence 0, which blocks any further join
        // inside it, and no join condition is read.
        r = join_expression(b, l, 0);
        // The section is closed as pinned (true), so a join with a broken right side still yields
        // a join node rather than being rolled back.
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_EXPRESSION, r, true, null);
      } else if (g < 0 && join_op(b, l + 1)) {
        // The right operand is parsed at -1, so it may hold its own joins before the join
        // condition is read. report_error_ keeps a failed operand from stopping the attempt to
        // read the condition.
        r = SqlGeneratedParserUtil.report_error_(b, join_expression(b, l, -1));
        // The condition is parsed even when the right operand failed. The operand's result is
        // joined last so the condition call is never skipped.
        r = join_condition_clause(b, l + 1) && r;
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_JOIN_EXPRESSION, r, true, null);
      } else {
        // When no join operator follows, the empty section is dropped and the loop ends; r still
        // holds the result of the last join, or true if there was none.
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /**
   * See: {@link #join_expression}.
   */
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    if (!r) r = atom_join_expression_1(b, l + 1);
    if (!r) r = atom_join_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Unlike the other forms, an UNNEST call requires an alias; without one this branch fails.
    r = unnest_procedure_call_expression(b, l + 1);
    r = r && from_alias_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = atom_join_expression_1_0(b, l + 1);
    r = r && atom_join_expression_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lateral_query_expression | data_change_query_expression | only_table_query_expression | !VALUES table_procedure_call_expression
  private static boolean atom_join_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The order matters: the keyword-led forms are tried before the bare procedure call, which
    // would otherwise claim their tokens.
    r = lateral_query_expression(b, l + 1);
    if (!r) r = data_change_query_expression(b, l + 1);
    if (!r) r = only_table_query_expression(b, l + 1);
    if (!r) r = atom_join_expression_1_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES table_procedure_call_expression
  private static boolean atom_join_expression_1_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = atom_join_expression_1_0_3_0(b, l + 1);
    // The VALUES guard keeps a VALUES list from being read here as a table procedure call.
    r = r && table_procedure_call_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !VALUES
  private static boolean atom_join_expression_1_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    boolean r;
    // Negative lookahead: it succeeds only when the next token is not VALUES. The section rolls
    // the token back, so nothing is consumed either way.
    r = !SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_VALUES);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean atom_join_expression_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_1")) return false;
    // The alias is optional, so the result is ignored and this step always succeeds.
    from_alias_definition(b, l + 1);
    return true;
  }

  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A plain table reference is tried last, because a name would also match the start of the
    // forms above.
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_2_1(b, l + 1);
    r = r && atom_join_expression_2_2(b, l + 1);
    r = r && atom_join_expression_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean atom_join_expression_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_1")) return false;
    // Each optional suffix always succeeds. They are read in this fixed order: alias, temporal
    // clause, then sample clause.
    from_alias_definition(b, l + 1);
    return true;
  }

  private static boolean atom_join_expression_2_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_2")) return false;
    Db2DdlParsing.from_temporal_table_clause(b, l + 1);
    return true;
  }

  private static boolean atom_join_expression_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_3")) return false;
    tablesample_clause(b, l + 1);
    return true;
  }

  /**
   * See: {@link #join_expression}.
   */
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // The cheap token check returns early, before a section marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_JOIN_EXPRESSION, null);
    boolean r;
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * query_expression ::=
   *     | atom_query_expression
   *     | parenthesized_query_expression
   *     | query_expression (union_op query_expression)+
   *     | query_expression (intersect_op query_expression)+  // binds tighter than union_op
   * internal atom_query_expression ::=
   *     | simple_query_expression
   *     | values_expression
   * internal parenthesized_query_expression ::=
   *     LEFT_PAREN top_query_expression RIGHT_PAREN
   * </pre>
   */
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    SqlGeneratedParserUtil.addVariant(b, "<query expression>");
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<query expression>");
    r = atom_query_expression(b, l + 1);
    // A parenthesized query is tried only after the atom forms fail.
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 2, null);
      // Only a top-level call (g < 0) may start a UNION; nested operands pass g of 0 or 1 and so
      // return before the next UNION for the outer loop to take.
      if (g < 0 && union_op(b, l + 1)) {
        int c = SqlGeneratedParserUtil.current_position_(b);
        while (true) {
          // Each UNION operand is parsed with precedence 0, so it may absorb INTERSECT chains
          // (which need g < 1) but not further UNIONs. This makes INTERSECT bind tighter, and the
          // inner loop gathers every following UNION into one flat node.
          r = SqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          // Stops the UNION loop when an operand consumed no tokens since the last operator, so an
          // unparsable operand cannot make the loop spin forever at one position.
          if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = SqlGeneratedParserUtil.current_position_(b);
        }
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          // INTERSECT operands are parsed with precedence 1, which rules out both UNION and
          // INTERSECT inside them; the do-while gathers a run such as A INTERSECT B INTERSECT C
          // into one node.
          r = SqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        // INTERSECT chains get the same node type as UNION chains, so consumers cannot tell the
        // operator apart by node type.
        SqlGeneratedParserUtil.exit_section_(b, l, m, DB2_UNION_EXPRESSION, r, true, null);
      }
      else {
        SqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // simple_query_expression  | values_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    // Both atom forms start with SELECT or VALUES, so any other token fails at once.
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_SELECT, DB2_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DB2_ATOM_QUERY_EXPRESSION, "<query expression>");
    // SELECT is tried first; VALUES falls through to the values form.
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * <pre>parenthesized_query_expression ::= LEFT_PAREN top_query_expression RIGHT_PAREN</pre>
   */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIsSmart(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_PARENTHESIZED_QUERY_EXPRESSION, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokenSmart(b, DB2_LEFT_PAREN);
    // Pinned on the opening parenthesis: after it, the node is kept even if the inner query or the
    // closing parenthesis is missing.
    p = r;
    // p_item parses the inner query with the recovery used by this parser; report_error_ lets the
    // closing parenthesis still be tried after a failed query.
    r = r && SqlGeneratedParserUtil.report_error_(b, Db2GeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // The closing parenthesis is consumed whenever the opening one was, even if the inner query
    // failed, so the pair stays matched.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DB2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser objects that wrap grammar rules so they can be passed to list, optional and recovery
  // helpers; each one adds one level of depth.
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser composite_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return composite_group_by_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser fetch_limit_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return fetch_limit_clause(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser from_table_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return from_table(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser include_columns_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return include_columns_clause_1_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Both the fetch limit and the isolation clause are optional, in that order.
      return Db2GeneratedParser.opt_seq(b, l + 1, fetch_limit_clause_parser_, isolation_clause_parser_);
    }
  };

  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser isolation_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return isolation_clause(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser order_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_by_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2GeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Parenthesized content is handed to a helper that decides between a query and a join.
      return SqlGeneratedParserUtil.parseParenContentQorJ(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser simple_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return simple_group_by_item(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser specific_condition_select_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return specific_condition_select_value(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
}
