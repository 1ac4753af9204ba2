package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Parsing functions for DML: selects, inserts, updates and deletes.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDmlParsing {

  // simple_table_alias_definition?
  private static boolean atom_join_expression_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // column_alias_list_left?
  private static boolean atom_join_expression_1_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_1_2")) return false;
    MssqlDdlParsing.column_alias_list_left(b, l + 1);
    return true;
  }

  // table_reference simple_table_alias_definition? tablesample_clause? table_hints_with_options_clause?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && atom_join_expression_2_1(b, l + 1);
    r = r && atom_join_expression_2_2(b, l + 1);
    r = r && atom_join_expression_2_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_alias_definition?
  private static boolean atom_join_expression_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_1")) return false;
    simple_table_alias_definition(b, l + 1);
    return true;
  }

  // tablesample_clause?
  private static boolean atom_join_expression_2_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_2")) return false;
    tablesample_clause(b, l + 1);
    return true;
  }

  // table_hints_with_options_clause?
  private static boolean atom_join_expression_2_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_join_expression_2_3")) return false;
    table_hints_with_options_clause(b, l + 1);
    return true;
  }

  // parenthesized_join_expression table_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    // Lookahead avoids creating a marker when no '(' is present.
    if (!MssqlGeneratedParserUtil.nextTokenIsSmart(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r;
    // Modifier 1 collapses the join expression node into its single child instead of adding an
    // extra level.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 1, MssqlTypes.MSSQL_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_alias_definition?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  // (atom_query_expression | parenthesized_query_expression) followed by union / intersect tails
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Once an atom or parenthesized operand has parsed, p pins the section, so the method returns
    // true even when a union or intersect tail fails. The error stays inside the node instead of
    // the whole expression rolling back.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // The variant is registered before the lookahead check, so "<query expression>" still appears
    // in the expected list when the check fails.
    MssqlGeneratedParserUtil.addVariant(b, "<query expression>");
    // A cheap token check before any marker is created. Only '(' or SELECT can start this rule.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<query expression>", MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_SELECT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Left-associative tails: union operators bind at priority 0, intersect operators at priority 1
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    // Precedence climbing: g is the lowest priority the caller still accepts. Union tails run only
    // when g < 0. Intersect tails run only when g < 1. For "A UNION B INTERSECT C", B is parsed at
    // priority 0, which takes "INTERSECT C" itself, so intersect binds tighter than union.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_0")) return false;
    // Starts true so that a bare operand with no tail reports success.
    boolean r = true;
    outer:
    while (true) {
      // Modifier 2 is the left marker. Each exit wraps the operand already parsed as the left
      // side, which nests repeated tails left-associatively.
      PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 2, null);
      if (g < 0 && union_op(b, l + 1)) {
        int c = MssqlGeneratedParserUtil.current_position_(b);
        while (true) {
          // report_error_ records a bad right operand but does not stop the loop, so later union
          // tails are still parsed.
          r = MssqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 0));
          // The guard ends the chain when nothing was consumed since c. Without it, a union_op
          // that matches while the operand consumes no input would loop forever.
          if (!union_op(b, l + 1) || !MssqlGeneratedParserUtil.empty_element_parsed_guard_(b, "union_expression", c)) {
            MssqlGeneratedParserUtil.exit_section_(b, l, m, MssqlTypes.MSSQL_UNION_EXPRESSION, r, true, null);
            // Goes back to the outer loop so an intersect tail can still follow a completed union
            // chain at this level.
            continue outer;
          }
          // c must be refreshed after each operand, or the guard compares against a stale
          // position.
          c = MssqlGeneratedParserUtil.current_position_(b);
        }
      }
      // No applicable tail: the marker is dropped with no node, and r keeps the last operand
      // result.
      if (g >= 1 || !intersect_op(b, l + 1)) {
        MssqlGeneratedParserUtil.exit_section_(b, l, m, null, false, false, null);
        return r;
      }
      do {
        // Operands are parsed at priority 1, so a nested call takes no intersect of its own. The
        // do-while collects the whole chain at this level.
        r = MssqlGeneratedParserUtil.report_error_(b, query_expression(b, l, 1));
      } while (intersect_op(b, l + 1));
      MssqlGeneratedParserUtil.exit_section_(b, l, m, MssqlTypes.MSSQL_UNION_EXPRESSION, r, true, null);
    }
  }

  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIsSmart(b, MssqlTypes.MSSQL_SELECT)) return false;
    boolean r;
    // The atom node is collapsed when it holds a single child, and its failures report as "<query
    // expression>".
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 1, MssqlTypes.MSSQL_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN top_query_expression RIGHT_PAREN
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIsSmart(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = MssqlGeneratedParserUtil.consumeTokenSmart(b, MssqlTypes.MSSQL_LEFT_PAREN);
    // After '(' the node is committed even if the inner query or ')' is missing.
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // p is checked first, but the right-paren match still runs when r is false. A closing ')' is
    // then consumed after an inner error instead of being left for the enclosing rule.
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes a pinned but broken parenthesized query count as parsed, so alternatives
    // are not retried.
    return r || p;
  }

  // Each Parser constant defers to its rule with l+1, so nested rules still pass through
  // recursion_guard_ at the right depth.
  static final GeneratedParserUtilBase.Parser row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser index_name_or_id_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlOtherParsing.index_name_or_id(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_by_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser bulk_insert_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return bulk_insert_option(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseString(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser query_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return query_hint(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParser.paren_semicolon_recover(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser simple_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_group_by_item(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser aggregate_call_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return aggregate_call(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser inner_table_op_tail_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // compute_clause must come before select_for_clause. Each part of the sequence is optional.
      return MssqlGeneratedParser.opt_seq(b, l+1, compute_clause_parser_, select_for_clause_parser_);
    }
  };
  static final GeneratedParserUtilBase.Parser update_set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return update_set_assignment(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser grouping_set_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_namespace_definition_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_definition_item(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser comma_or_paren_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_clause_content_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_clause_content_2_2_0(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_with_hint_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_with_hint(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser merge_with_options_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return merge_with_options_clause_1_0(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_clause_content_1_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_clause_content_1_1_0(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser compute_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return compute_clause(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_raw_directive_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_raw_directive(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser grouping_set_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grouping_set_item(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser optimize_for_variable_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return optimize_for_variable(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser with_dml_statement_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_dml_statement_1_1(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser column_definition_in_type_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition_in_type(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return group_by_item(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser composite_group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return composite_group_by_item(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser select_for_json_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_for_json_clause_2_0(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser select_for_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_for_clause(b, l+1);
    }
  };
  // The select_statement_inner_parser_ field is declared below. It is read only when parse runs,
  // so declaration order does not matter here.
  static final GeneratedParserUtilBase.Parser select_statement_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.withClearedAfter(b, l+1, "AFTER_FIRST_SELECT", select_statement_inner_parser_);
    }
  };
  // This is the same instance as the field above, not a copy. It must stay declared after
  // select_statement_0_1_parser_, or static initialization would store null here.
  static final GeneratedParserUtilBase.Parser with_select_statement_left_0_1_parser_ = select_statement_0_1_parser_;
  static final GeneratedParserUtilBase.Parser set_assignment_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser select_statement_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return select_statement_inner(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_hint_limited_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_limited(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser parenthesized_join_expression_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseParenContentQorJ(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_hint_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_0_1(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_hint_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Matches only the NOEXPAND token, so no depth increment is needed.
      return MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NOEXPAND);
    }
  };
}
