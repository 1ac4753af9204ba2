package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDmlParsing {
  static final Parser any_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return any_query_expression(b, l + 1);
    }
  };
  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_by_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_expression(b, l + 1);
    }
  };
  static final Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_phrase_incomplete_0_0(b, l + 1);
    }
  };
  static final Parser parenthesized_join_expression_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_join_expression_inner(b, l + 1);
    }
  };

  // plsql_declaration ';'
  private static boolean named_query_definition_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_list_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = plsql_declaration(b, l + 1);
    // Once the declaration matches, the section is pinned, so a missing ';' is reported but the
    // rule still succeeds.
    p = r;
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATURAL join_op
  static boolean natural_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_op")) return false;
    // This cheap token check returns before any marker is created when NATURAL cannot start here.
    if (!nextTokenIs(b, ORA_NATURAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATURAL);
    // NATURAL pins the rule; a following token that is not a join operator is reported as an error
    // here.
    p = r;
    r = r && join_op(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OFFSET value_expression [ ROW | ROWS ]
  public static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, ORA_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_OFFSET_CLAUSE, null);
    r = consumeToken(b, ORA_OFFSET);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    // Written as p && ... && r so that ROW or ROWS is still tried after a bad value expression
    // once OFFSET has pinned. The earlier failure is kept in r and reported, but not repeated.
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned section counts as parsed even when later parts failed. Those failures are already
    // reported as errors, so callers do not backtrack over a partial OFFSET clause.
    return r || p;
  }

  // ROW | ROWS
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ROW);
    if (!r) r = consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_JOIN_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_BRACE);
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    // The right brace is still required after a failed inner part, and the earlier error stays in
    // r.
    r = p && consumeToken(b, ORA_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <empty> OJ oj_join_inner2, recovering until ';' or '}'
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // The recover predicate skips tokens up to ';' or '}' without consuming either, so the closing
    // brace is still there for oj_join_expression to match.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // empty part: always matches
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <empty> from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // This frame name is what error messages show when the inner join part is expected but not
    // found.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty part: always matches
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, ORA_SEMICOLON);
    if (!r) r = consumeTokenFast(b, ORA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ONLY '(' (query_table_expression | parenthesized_join_expression) ')'
  public static boolean only_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_expression")) return false;
    if (!nextTokenIs(b, ORA_ONLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_TABLE_REFERENCING_EXPRESSION, null);
    r = consumeTokens(b, 1, ORA_ONLY, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, only_table_expression_2(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_table_expression | parenthesized_join_expression
  private static boolean only_table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = query_table_expression(b, l + 1);
    if (!r) r = parenthesized_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_phrase order_by_expression_list
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ORDER_BY_CLAUSE, null);
    // Since order_by_phrase also accepts a bare ORDER, this clause pins even when BY is missing.
    r = order_by_phrase(b, l + 1);
    p = r; // pin = 1
    r = r && order_by_expression_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression [ASC | DESC] [NULLS FIRST | NULLS LAST]
  static boolean order_by_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && order_by_expression_1(b, l + 1);
    r = r && order_by_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ASC | DESC]
  private static boolean order_by_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_1")) return false;
    order_by_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NULLS FIRST | NULLS LAST]
  private static boolean order_by_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_2")) return false;
    order_by_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS FIRST | NULLS LAST
  private static boolean order_by_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_NULLS, ORA_FIRST);
    if (!r) r = parseTokens(b, 0, ORA_NULLS, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma-separated list of order_by_expression
  static boolean order_by_expression_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, order_by_expression_parser_);
  }

  /* ********************************************************** */
  // ORDER SIBLINGS BY | ORDER BY | order_by_phrase_incomplete
  static boolean order_by_phrase(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_phrase")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The longer SIBLINGS form is tried first; plain ORDER BY is the fallback.
    r = parseTokens(b, 0, ORA_ORDER, ORA_SIBLINGS, ORA_BY);
    if (!r) r = parseTokens(b, 0, ORA_ORDER, ORA_BY);
    // The bare-ORDER form is tried last, so it is reported only when neither full phrase matched.
    if (!r) r = order_by_phrase_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER alone, reported as incomplete
  static boolean order_by_phrase_incomplete(PsiBuilder b, int l) {
    return OraGeneratedParser.report_incomplete(b, l + 1, order_by_phrase_incomplete_0_0_parser_);
  }

  // ORDER
  private static boolean order_by_phrase_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_phrase_incomplete_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' any_query_expression ')'
  public static boolean parenthesized_any_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_any_query_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, any_query_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' parenthesized_join_expression_inner ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // The closing parenthesis is still checked when the inner content failed, so the error points
    // at the inner part.
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_inner_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseParenContentQorJ>> subquery_constraint_definition?
  static boolean parenthesized_join_expression_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseParenContentQorJ(b, l + 1);
    r = r && parenthesized_join_expression_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_constraint_definition?
  private static boolean parenthesized_join_expression_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner_1")) return false;
    parenthesized_join_expression_inner_1_0(b, l + 1);
    return true;
  }

  // subquery_constraint_definition, then the current frame becomes a parenthesized join expression
  private static boolean parenthesized_join_expression_inner_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subquery_constraint_definition(b, l + 1);
    // The && means the current frame is retyped only after a subquery constraint definition has
    // matched; without one the frame keeps its type.
    r = r && remapCurrentFrame(b, l + 1, SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_extension_clause_0 | partition_extension_clause_1
  public static boolean partition_extension_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause")) return false;
    // Either keyword may start the clause, and the frame name is what the error message shows when
    // neither is present.
    if (!nextTokenIs(b, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
    boolean r;
    // _LEFT_ wraps the node parsed just before this one, so a table reference followed by
    // PARTITION or SUBPARTITION becomes a child of one ORA_TABLE_REFERENCING_EXPRESSION.
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, "<partition extension clause>");
    r = partition_extension_clause_0(b, l + 1);
    if (!r) r = partition_extension_clause_1(b, l + 1);
    // Passing false as the pin means nothing here is pinned, so a failed alternative rolls back
    // and leaves the input for the caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PARTITION (partition_extension_clause_0_1)
  private static boolean partition_extension_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_extension_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (value_paren_expression) | '(' partition_ref ')'
  private static boolean partition_extension_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partition_extension_clause_0_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (value_paren_expression)
  private static boolean partition_extension_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' partition_ref ')'
  private static boolean partition_extension_clause_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    // The name inside the parentheses is built as a partition reference node, not as a plain
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION (partition_extension_clause_1_1)
  private static boolean partition_extension_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && partition_extension_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
