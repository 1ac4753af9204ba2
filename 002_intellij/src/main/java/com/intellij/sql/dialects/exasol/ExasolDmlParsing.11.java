package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

public class ExasolDmlParsing {

  static final Parser value_expression_parser_ = (b, l) -> ExasolExpressionParsing.value_expression(b, l + 1);
  static final Parser typed_column_alias_definition_parser_ = (b, l) -> typed_column_alias_definition(b, l + 1);
  static final Parser row_constructor_parser_ = (b, l) -> row_constructor(b, l + 1);
  static final Parser extra_value_expressions_0_1_parser_ = (b, l) -> extra_value_expressions_0_1(b, l + 1);
  static final Parser set_assignment_parser_ = (b, l) -> set_assignment(b, l + 1);
  static final Parser comma_or_paren_parser_ = (b, l) -> comma_or_paren(b, l + 1);
  static final Parser named_query_definition_parser_ = (b, l) -> named_query_definition(b, l + 1);
  static final Parser top_query_expression_parser_ = (b, l) -> top_query_expression(b, l + 1);
  static final Parser connect_by_1_parser_ = (b, l) -> connect_by_1(b, l + 1);
  static final Parser connect_by_2_parser_ = (b, l) -> connect_by_2(b, l + 1);
  static final Parser expression_list_parser_ = (b, l) -> expression_list(b, l + 1);
  static final Parser group_by_expression_parser_ = (b, l) -> group_by_expression(b, l + 1);
  static final Parser oj_join_recover_parser_ = (b, l) -> oj_join_recover(b, l + 1);
  static final Parser order_expression_parser_ = (b, l) -> order_expression(b, l + 1);
  static final Parser order_by_clause_parser_ = (b, l) -> order_by_clause(b, l + 1);
  static final Parser limit_clause_parser_ = (b, l) -> limit_clause(b, l + 1);
  static final Parser preference_term_parser_ = (b, l) -> preference_term(b, l + 1);
  static final Parser statement_parser_ = (b, l) -> ExasolGeneratedParser.statement(b, l + 1);
  static final Parser parenthesized_join_expression_1_0_parser_ = (b, l) -> parseParenContentQorJ(b, l + 1);
  static final Parser table_alias_guard_0_0_parser_ = (b, l) -> table_alias_guard_0_0(b, l + 1);
  static final Parser script_import_src_3_0_1_0_parser_ = (b, l) -> script_import_src_3_0_1_0(b, l + 1);
  static final Parser file_export_dst_0_0_0_0_parser_ = (b, l) -> consumeToken(b, EXA_CSV);
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;
  static final Parser file_export_dst_0_0_1_0_0_parser_ = (b, l) -> file_export_dst_0_0_1_0_0(b, l + 1);
  static final Parser file_import_src_0_0_1_0_0_parser_ = (b, l) -> file_import_src_0_0_1_0_0(b, l + 1);
  static final Parser file_export_dst_0_1_0_0_parser_ = (b, l) -> consumeToken(b, EXA_FBV);
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;
  static final Parser insert_into_column_list_guard_0_0_parser_ = (b, l) -> insert_into_column_list_guard_0_0(b, l + 1);
  static final Parser file_export_dst_0_1_1_0_0_parser_ = (b, l) -> file_export_dst_0_1_1_0_0(b, l + 1);
  static final Parser file_import_src_0_1_1_0_0_parser_ = (b, l) -> file_import_src_0_1_1_0_0(b, l + 1);
  static final Parser select_statement_guard_0_0_parser_ = (b, l) -> select_statement_guard_0_0(b, l + 1);

  // atom_join_expression_0 ::= explicit_table_expression | table_reference
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explicit_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    // The alias is optional, so its result is ignored and this step always succeeds.
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    boolean r;
    // _COLLAPSE_ with EXA_JOIN_EXPRESSION avoids an extra join node when the parenthesized join
    // has no alias after it.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_JOIN_EXPRESSION, null);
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

  /* ********************************************************** */
  // (atom_query_expression | parenthesized_query_expression) followed by set operations
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Entry for queries at binding priority g: the caller passes a negative g to allow both UNION
    // and INTERSECT chains, 0 to allow only INTERSECT, and 1 to allow neither.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    // Once an operand is matched, p pins the section, so a fault in a later set operation is
    // reported as an error inside this node rather than making the whole query fail and backtrack.
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (union_op corresponding_spec_clause? | intersect_op)*, binding by priority g
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      // Each pass opens a _LEFT_ marker, so a matched operator chain wraps the operand already
      // built to its left; repeated passes build a left-nested tree of EXA_UNION_EXPRESSION nodes.
      Marker m = enter_section_(b, l, _LEFT_, null);
      // UNION binds loosest: its right operands are parsed at priority 0, so an INTERSECT that
      // follows binds inside them, while a UNION that follows is absorbed by the do-while loop and
      // not by recursion.
      if (g < 0 && union_expression_0(b, l + 1)) {
        do {
          // report_error_ marks a missing right operand as an error but parsing continues, so the
          // section is still closed with the union node type.
          r = report_error_(b, query_expression(b, l, 0));
        } while (union_expression_0(b, l + 1));
        exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          r = report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        exit_section_(b, l, m, EXA_UNION_EXPRESSION, r, true, null);
      }
      else {
        // When no operator follows, the empty _LEFT_ marker is dropped and the loop ends; r keeps
        // the result of the last operand, or true when there was no operator at all.
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // union_op corresponding_spec_clause?
  private static boolean union_expression_0(PsiBuilder b, int l) {
    // Once union_op matches, p pins the section, so the optional corresponding clause cannot cause
    // the operator to be rolled back.
    if (!recursion_guard_(b, l, "union_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = union_op(b, l + 1);
    p = r;
    r = r && union_expression_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // corresponding_spec_clause?
  private static boolean union_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0_1")) return false;
    corresponding_spec_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // values_expression | import_expression | simple_query_expression | explicit_table_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    boolean r;
    // _COLLAPSE_ keeps the wrapper node only when it covers more than one child, so a single
    // alternative is not wrapped again in EXA_ATOM_QUERY_EXPRESSION.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = values_expression(b, l + 1);
    if (!r) r = import_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    // This cheap look-ahead on '(' rejects other input before a marker is created.
    if (!nextTokenIsSmart(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, EXA_LEFT_PAREN);
    p = r;
    // p_item parses the inner query with its own error recovery; the result is run through
    // report_error_ so a faulty body still lets the closing paren be tried.
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    // The paren is tried only after '(' matched, and it comes before && r so that it is consumed
    // even when the body failed.
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
