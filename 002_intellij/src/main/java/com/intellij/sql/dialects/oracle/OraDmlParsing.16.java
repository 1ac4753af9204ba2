package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;

// Parser helper for Oracle DML rules: the row pattern rules and the static parser adapters
// that delegate to the rule methods.
public class OraDmlParsing {
  /* ********************************************************** */
  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // Cheap lookahead, so no section is opened when the input cannot start with '('.
    if (!nextTokenIsSmart(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, OraTypes.ORA_LEFT_PAREN);
    // Pin on '(': once it is consumed the rule returns true even if the query or ')' is missing.
    // Errors are reported in place instead of backtracking.
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // The ')' is guarded by p, not r, so it is still consumed after a broken query. r stays false
    // in that case.
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // row_pattern_atom_expr followed by alternations ('|'), concatenations or quantifiers
  public static boolean row_pattern_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "row_pattern_expression")) return false;
    // Registers this rule's name as an expected item for error messages if nothing matches here.
    addVariant(b, "<row pattern expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<row pattern expression>");
    r = row_pattern_atom_expr(b, l + 1);
    // Once an atom is parsed the expression is pinned, so a failure in the operator tail does not
    // undo the atom.
    p = r;
    r = r && row_pattern_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean row_pattern_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "row_pattern_expression_0")) return false;
    boolean r = true;
    while (true) {
      // A _LEFT_ section wraps the node already built to its left. Each pass makes the expression
      // so far the left operand, so nesting is left-associative.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // Precedence is set by g: '|' is accepted only while g < 0, concatenation while g < 1, and
      // quantifiers while g < 2. Quantifiers therefore bind tightest and '|' loosest.
      if (g < 0 && consumeTokenSmart(b, "|")) {
        do {
          // Operands after '|' are parsed with g = 0, so their own loop skips the '|' branch. The
          // do-while gathers every further '|' operand into this same node.
          r = report_error_(b, row_pattern_expression(b, l, 0));
        } while (consumeTokenSmart(b, "|"));
        // Pinned: once '|' is consumed the node is kept even if an operand failed. report_error_
        // records the failure, and r carries it out.
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && row_pattern_factors_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else if (g < 2 && row_pattern_quantifier(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else {
        // No operator matched, so the marker is dropped and the loop ends. r keeps the last
        // operator's outcome, or true if none matched.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // one or more row_pattern_expression
  private static boolean row_pattern_factors_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_factors_expr_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    // One or more: the first operand is required and later ones are optional.
    r = row_pattern_expression(b, l + 1, -1);
    int c = current_position_(b);
    while (true) {
      if (!r) break;
      if (!row_pattern_expression(b, l + 1, -1)) break;
      // Stops the loop when an operand succeeded without moving the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "row_pattern_factors_expr_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, p, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier | '$' | '^' | '(' row_pattern_expression? ')'
  //                         | '{-' row_pattern_expression '-}'
  //                         | PERMUTE row_pattern_expression list
  public static boolean row_pattern_atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_atom_expr")) return false;
    boolean r;
    // _COLLAPSE_: the wrapper is dropped when it would cover exactly one already-built child node,
    // so single atoms are not double-wrapped.
    Marker m = enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_ROW_PATTERN_EXPRESSION, "<row pattern atom expr>");
    // Alternatives are tried in order and the first match wins. With no pin, a failed atom leaves
    // the position unchanged.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeTokenSmart(b, OraTypes.ORA_OP_DOLLAR);
    // '^' arrives as the bitwise-xor token.
    if (!r) r = consumeTokenSmart(b, OraTypes.ORA_OP_BITWISE_XOR);
    if (!r) r = row_pattern_atom_expr_3(b, l + 1);
    if (!r) r = row_pattern_atom_expr_4(b, l + 1);
    if (!r) r = row_pattern_atom_expr_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean row_pattern_atom_expr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, OraTypes.ORA_LEFT_PAREN);
    r = r && row_pattern_atom_expr_3_1(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Always true, so "()" is accepted as an empty pattern.
   */
  private static boolean row_pattern_atom_expr_3_1(PsiBuilder b, int l) { // optional row_pattern_expression
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_3_1")) return false;
    row_pattern_expression(b, l + 1, -1);
    return true;
  }

  private static boolean row_pattern_atom_expr_4(PsiBuilder b, int l) { // '{-' row_pattern_expression '-}'
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '{-' and '-}' are two tokens each. With pin 0 a partial match fails, and the section rolls
    // back any token already consumed.
    r = consumeTokensSmart(b, 0, OraTypes.ORA_LEFT_BRACE, OraTypes.ORA_OP_MINUS);
    r = r && row_pattern_expression(b, l + 1, -1);
    r = r && consumeTokensSmart(b, 0, OraTypes.ORA_OP_MINUS, OraTypes.ORA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_atom_expr_5(PsiBuilder b, int l) { // PERMUTE row_pattern_expression list
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, OraTypes.ORA_PERMUTE);
    r = r && OraGeneratedParser.p_list(b, l + 1, row_pattern_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapters let rules be passed as Parser arguments. Each adds one nesting level so
   * recursion_guard_ sees the true depth.
   */
  final static Parser any_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return any_query_expression(b, l + 1);
    }
  };
  final static Parser atom_join_clauses_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return atom_join_clauses_0_0(b, l + 1);
    }
  };
  final static Parser cell_assignment_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return cell_assignment_item(b, l + 1);
    }
  };
  final static Parser expression_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  final static Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  final static Parser flashback_query_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return flashback_query_clause(b, l + 1);
    }
  };
  final static Parser for_loop_or_value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return for_loop_or_value_expression(b, l + 1);
    }
  };
  final static Parser from_alias_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return from_alias_guard_0_0(b, l + 1);
    }
  };
  final static Parser group_by_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };
  final static Parser hierarchical_query_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_0(b, l + 1);
    }
  };
  final static Parser hierarchical_query_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_1(b, l + 1);
    }
  };
  final static Parser inner_table_op_tail_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Both parsers are read when parse runs, not when this field is initialized, so referring to
      // fields declared further down does not see null.
      return OraGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, row_limiting_clause_parser_);
    }
  };
  final static Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  final static Parser json_table_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return json_table_column_definition(b, l + 1);
    }
  };
  final static Parser json_table_expression_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return json_table_expression_inner(b, l + 1);
    }
  };
  final static Parser merge_matched_dml_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return merge_matched_dml_instruction(b, l + 1);
    }
  };
  final static Parser merge_not_matched_dml_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return merge_not_matched_dml_instruction(b, l + 1);
    }
  };
  final static Parser merge_set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return merge_set_assignment(b, l + 1);
    }
  };
  final static Parser model_clause_1_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return model_clause_1_1(b, l + 1);
    }
  };
  final static Parser model_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return model_column(b, l + 1);
    }
  };
  final static Parser model_partition_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return model_partition_column(b, l + 1);
    }
  };
  final static Parser named_query_definition_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition_list_0_0(b, l + 1);
    }
  };
  final static Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  final static Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  final static Parser order_by_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_expression(b, l + 1);
    }
  };
  final static Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_phrase_incomplete_0_0(b, l + 1);
    }
  };
  final static Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser parenthesized_join_expression_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_join_expression_inner(b, l + 1);
    }
  };
  final static Parser pivot_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_element(b, l + 1);
    }
  };
  final static Parser pivot_elements_list_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_elements_list_recover(b, l + 1);
    }
  };
  final static Parser pivot_in_clause_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // A single token match, so no level is added.
      return consumeToken(b, OraTypes.ORA_ANY);
    }
  };
  final static Parser pivot_in_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pivot_in_expression(b, l + 1);
    }
  };
  final static Parser row_limiting_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_limiting_clause(b, l + 1);
    }
  };
  final static Parser row_pattern_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_alias_definition(b, l + 1);
    }
  };
  final static Parser row_pattern_clause_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_clause_inner(b, l + 1);
    }
  };
  final static Parser row_pattern_clause_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_clause_recover(b, l + 1);
    }
  };
  final static Parser row_pattern_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Starts at g = -1 so every operator, including '|', is accepted.
      return row_pattern_expression(b, l + 1, -1);
    }
  };
  final static Parser row_pattern_measures_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_measures_column(b, l + 1);
    }
  };
  final static Parser row_pattern_subset_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_subset_alias_definition(b, l + 1);
    }
  };
  final static Parser search_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return search_expression(b, l + 1);
    }
  };
  final static Parser simple_column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_column_alias_definition(b, l + 1);
    }
  };
  final static Parser top_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  final static Parser unpivot_in_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return unpivot_in_expression(b, l + 1);
    }
  };
  final static Parser updatability_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return updatability_clause(b, l + 1);
    }
  };
  final static Parser update_set_clause_1_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };
  final static Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Parses a reference and types the node as a variable reference.
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
  final static Parser xml_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_column_definition(b, l + 1);
    }
  };
  final static Parser xml_namespace_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_option(b, l + 1);
    }
  };
  final static Parser xml_passing_clause_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_passing_clause_2_0(b, l + 1);
    }
  };
  final static Parser xml_table_expression_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xml_table_expression_inner(b, l + 1);
    }
  };
}
