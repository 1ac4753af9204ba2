package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

public class ExasolDmlParsing {
  static final Parser named_query_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };
  static final Parser oj_join_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  static final Parser parenthesized_join_expression_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseParenContentQorJ(b, l + 1);
    }
  };
  static final Parser preference_term_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return preference_term(b, l + 1);
    }
  };
  static final Parser top_query_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return top_query_expression(b, l + 1);
    }
  };
  static final Parser value_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return ExasolExpressionParsing.value_expression(b, l + 1);
    }
  };
  
  // WHEN NOT MATCHED THEN INSERT column_list_as_ref_list? values_expression where_clause?
  public static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    // The 2 marks the pin: once WHEN NOT has matched, the rule counts as recognized and later
    // failures are reported as errors instead of backtracking to another alternative.
    r = consumeTokens(b, 2, EXA_WHEN, EXA_NOT, EXA_MATCHED, EXA_THEN, EXA_INSERT);
    p = r;
    // Each later step runs only when pinned (p), and report_error_ records a missing part without
    // stopping, so values_expression and where_clause are still attempted after an earlier error.
    r = r && report_error_(b, merge_not_matched_dml_instruction_5(b, l + 1));
    r = p && report_error_(b, values_expression(b, l + 1)) && r;
    r = p && merge_not_matched_dml_instruction_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken instruction count as consumed, so
    // merge_operation_clause does not retry it as another alternative.
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    ExasolGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean merge_not_matched_dml_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_7")) return false;
    where_clause(b, l + 1);
    return true;
  }


  // ON '(' value_expression ')'
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, EXA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_MERGE_ON_CLAUSE, null);
    // Pinned after ON '(' so an unbalanced or empty condition still produces an
    // EXA_MERGE_ON_CLAUSE node with an error rather than dropping the clause.
    r = consumeTokens(b, 1, EXA_ON, EXA_LEFT_PAREN);
    p = r;
    // p_item wraps value_expression_parser_; when the expression fails, the closing ')' is still
    // checked because p stays true.
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // matched_merge_dml_instruction | merge_not_matched_dml_instruction
  static boolean merge_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_operation_clause")) return false;
    if (!nextTokenIs(b, EXA_WHEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The matched form is tried first; the enter/exit section rolls the builder back when neither
    // alternative matches, leaving no partial tokens consumed.
    r = matched_merge_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, EXA_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_USING_CLAUSE, null);
    r = consumeToken(b, EXA_USING);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // parenthesized_top_query_expression
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r, p;
    // _COLLAPSE_ means the EXA_PARENTHESIZED_QUERY_EXPRESSION node is not kept as a separate
    // wrapper when it would hold just one child node.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_PARENTHESIZED_QUERY_EXPRESSION, "<named query body>");
    // The always-true step sets the pin at position zero, so this rule is pinned before any token
    // is read and always reports errors rather than failing silently.
    r = named_query_body_0(b, l + 1);
    p = r;
    r = r && parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Empty placeholder that lets the rule pin before its first real element.
   */
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    return true;
  }

  // identifier column_alias_list? AS named_query_body
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_NAMED_QUERY_DEFINITION, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    // AS is reported but not required to continue: named_query_body is still parsed after a
    // missing AS so the body gets its own tree.
    r = p && report_error_(b, consumeToken(b, EXA_AS)) && r;
    r = p && named_query_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    ExasolDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // named_query_definition (',' named_query_definition)*
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    return ExasolGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, EXA_LEFT_BRACE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, EXA_LEFT_BRACE);
    r = r && oj_join_inner(b, l + 1);
    r = r && consumeToken(b, EXA_RIGHT_BRACE);
    exit_section_(b, m, EXA_JOIN_EXPRESSION, r);
    return r;
  }

  // OJ oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    // Pinned through the always-true first step, so a missing OJ keyword is reported yet
    // from_table is still parsed.
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, EXA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // oj_join_recover_parser_ is the recovery predicate: after an error, tokens are skipped until
    // ';' or '}' so the closing brace remains for oj_join_expression.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  // from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // _COLLAPSE_ keeps the EXA_QUERY_EXPRESSION node only when from_table yields more than a
    // single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    // _NOT_ section: the lookahead is rolled back, so this predicate consumes nothing and only
    // answers whether the next token is neither ';' nor '}'.
    Marker m = enter_section_(b, l, _NOT_);
    // True while parsing may keep skipping; false at ';' or '}'.
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokenFast(b, EXA_SEMICOLON);
    if (!r) r = consumeTokenFast(b, EXA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER BY comma_list<order_expression>
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, EXA_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_ORDER_BY_CLAUSE, null);
    // Pinned after BY: ORDER BY with no valid expression list still forms an EXA_ORDER_BY_CLAUSE
    // node with an error.
    r = consumeTokens(b, 1, EXA_ORDER, EXA_BY);
    p = r;
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression order_options
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ExasolExpressionParsing.value_expression(b, l + 1);
    r = r && order_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)? (NULLS (FIRST | LAST))?
  static boolean order_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional and always return true, so this rule never fails and may consume
    // nothing.
    r = order_options_0(b, l + 1);
    r = r && order_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_0")) return false;
    order_options_0_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_ASC);
    if (!r) r = consumeToken(b, EXA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1")) return false;
    order_options_1_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1_0")) return false;
    Marker m = enter_section_(b);
    // NULLS must be followed by FIRST or LAST; otherwise the section rolls back and NULLS is left
    // unconsumed.
    boolean r = consumeToken(b, EXA_NULLS);
    r = r && order_options_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_options_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_options_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_FIRST);
    if (!r) r = consumeToken(b, EXA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' <<parseParenContentQorJ>> ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, EXA_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    // parseParenContentQorJ decides what the parentheses contain; a failure there is reported
    // while ')' is still checked.
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_1_0_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' top_query_expression ')'
  static boolean parenthesized_top_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_top_query_expression")) return false;
    if (!nextTokenIs(b, EXA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_clause
  static boolean partition_by_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_left")) return false;
    if (!nextTokenIs(b, EXA_PARTITION)) return false;
    boolean r;
    // _LEFT_INNER_ makes the partition clause node take the already built preceding node as its
    // left child, instead of starting a new node at the current token.
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = ExasolGeneratedParser.partition_by_clause(b, l + 1);
    // Not pinned: a failed partition_by_clause leaves no partial result.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // INVERSE? '(' preference_term ')' | (HIGH | LOW)? value_expression
  static boolean preference_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = preference_item_0(b, l + 1);
    if (!r) r = preference_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INVERSE? '(' preference_term ')'
  private static boolean preference_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = preference_item_0_0(b, l + 1);
    // The pin sits after '(' , so once INVERSE? '(' is read the second alternative is no longer
    // tried for this item.
    r = r && consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, preference_term_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INVERSE?
  private static boolean preference_item_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_0_0")) return false;
    // INVERSE is optional; its consume result is ignored, so the rule succeeds either way.
    consumeToken(b, EXA_INVERSE);
    return true;
  }

  // (HIGH | LOW)? value_expression
  private static boolean preference_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // HIGH or LOW is optional and the prefix always succeeds; the item's result depends only on
    // value_expression.
    r = preference_item_1_0(b, l + 1);
    r = r && ExasolExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (HIGH | LOW)?
  private static boolean preference_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1_0")) return false;
    preference_item_1_0_0(b, l + 1);
    return true;
  }

  // HIGH | LOW
  private static boolean preference_item_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "preference_item_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, EXA_HIGH);
    if (!r) r = consumeToken(b, EXA_LOW);
    exit_section_(b, m, null, r);
    return r;
  }

}
