package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  final static GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return expression_list(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_alias_definition(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_clause_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_clause_inner(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_clause_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_clause_recover(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_expression(b, l + 1, -1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_measures_column_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_measures_column(b, l + 1);
    }
  };

  // RETURN (UPDATED ROWS | ALL ROWS)
  static boolean return_rows_clause(PsiBuilder b, int l) {
    // Checking the next token first lets the rule fail fast without opening a section when RETURN
    // is absent.
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RETURN);
    // Pinned on RETURN: once it is consumed the rule reports success even if UPDATED ROWS or ALL
    // ROWS is missing, so callers do not backtrack and the error stays inside this clause.
    p = r; // pin = 1
    r = r && return_rows_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATED ROWS | ALL ROWS
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means both keywords must match, or the section rolls back and the ALL ROWS alternative
    // is tried from the same position.
    r = parseTokens(b, 0, ORA_UPDATED, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_ALL, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (RETURNING | RETURN) value_expression (',' value_expression)* (into_clause_returning | bulk_collect_into_clause)
  public static boolean returning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    // Either RETURN or RETURNING can open the clause; any other token fails before a section is
    // opened.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<returning clause>", ORA_RETURN, ORA_RETURNING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNING_CLAUSE, "<returning clause>");
    r = returning_clause_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ keeps parsing after a broken expression list, so the INTO or BULK COLLECT part
    // is still attempted.
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_));
    // The tail is evaluated before "&& r" so it is parsed even when the expression list failed;
    // the pin still makes the whole clause return true.
    r = p && returning_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURNING | RETURN
  private static boolean returning_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_RETURN);
    exit_section_(b, m, null, r);
    return r;
  }

  // into_clause_returning | bulk_collect_into_clause
  private static boolean returning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INTO is tried before BULK COLLECT; a failed attempt rolls back so the second alternative
    // starts from the same token.
    r = into_clause_returning(b, l + 1);
    if (!r) r = OraPlParsing.bulk_collect_into_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROLLUP | CUBE) p_list(expression_list)
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_CUBE, ORA_ROLLUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    p = r; // pin = 1
    // After ROLLUP or CUBE is consumed, a bad parenthesized list is still reported as this clause
    // thanks to the pin.
    r = r && OraGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROLLUP);
    if (!r) r = consumeToken(b, ORA_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesized form is tried first; only if it fails is a plain value expression parsed
    // from the same position.
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ offset_clause ] [ fetch_n_clause ]
  static boolean row_limiting_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_limiting_clause_0(b, l + 1);
    r = r && row_limiting_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ offset_clause ]
  private static boolean row_limiting_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_0")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // [ fetch_n_clause ]
  private static boolean row_limiting_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_1")) return false;
    fetch_n_clause(b, l + 1);
    return true;
  }

  // identifier AS value_expression
  public static boolean row_pattern_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_alias_definition")) return false;
    boolean r;
    // Not pinned: a missing AS or expression rolls back the whole definition, identifier included.
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_ALIAS_DEFINITION, "<row pattern alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MATCH_RECOGNIZE '(' row_pattern_clause_inner ')'
  public static boolean row_pattern_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_MATCH_RECOGNIZE)) return false;
    boolean r, p;
    // Pinned on MATCH_RECOGNIZE: a missing '(' is reported, but the clause still counts as
    // matched.
    Marker m = enter_section_(b, l, 4, ORA_ROW_PATTERN_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_MATCH_RECOGNIZE, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // The inner clause runs through withOn under the "ROW_PATTERN" flag.
    r = r && report_error_(b, withOn(b, l + 1, "ROW_PATTERN", row_pattern_clause_inner_parser_));
    // ')' is consumed even when the inner clause failed, so the parser resyncs on the closing
    // paren.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Sub-clauses must appear in this fixed order; only PATTERN and DEFINE are required, the rest
   * are optional wrappers that always succeed.
   */
  static boolean row_pattern_clause_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_pattern_clause_inner_0(b, l + 1);
    r = r && row_pattern_clause_inner_1(b, l + 1);
    r = r && row_pattern_clause_inner_2(b, l + 1);
    r = r && row_pattern_clause_inner_3(b, l + 1);
    r = r && row_pattern_clause_inner_4(b, l + 1);
    r = r && row_pattern_pattern_clause(b, l + 1);
    r = r && row_pattern_clause_inner_6(b, l + 1);
    r = r && row_pattern_define_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional: returns true whether or not the sub-clause matched.
   */
  private static boolean row_pattern_clause_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_0")) return false;
    row_pattern_partition_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_1")) return false;
    row_pattern_order_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_2")) return false;
    row_pattern_measures_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_3")) return false;
    row_pattern_rpm_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_4")) return false;
    row_pattern_skip_to_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_6")) return false;
    row_pattern_subset_clause(b, l + 1);
    return true;
  }

  // !(')' | AFTER | ALL | MEASURES | ONE | ORDER | PARTITION | PATTERN | DEFINE | SUBSET)
  static boolean row_pattern_clause_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negated check: succeeds only when none of the stop tokens is next.
    r = !row_pattern_clause_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | AFTER | ALL | MEASURES | ONE | ORDER | PARTITION | PATTERN | DEFINE | SUBSET
  private static boolean row_pattern_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_RIGHT_PAREN);
    if (!r) r = consumeTokenFast(b, ORA_AFTER);
    if (!r) r = consumeTokenFast(b, ORA_ALL);
    if (!r) r = consumeTokenFast(b, ORA_MEASURES);
    if (!r) r = consumeTokenFast(b, ORA_ONE);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = consumeTokenFast(b, ORA_PARTITION);
    if (!r) r = consumeTokenFast(b, ORA_PATTERN);
    if (!r) r = consumeTokenFast(b, ORA_DEFINE);
    if (!r) r = consumeTokenFast(b, ORA_SUBSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFINE row_pattern_alias_definition_list
  public static boolean row_pattern_define_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_define_clause")) return false;
    boolean r, p;
    // No next-token check here; a section is opened even when DEFINE is absent and the rule then
    // fails.
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_DEFINE_CLAUSE, "<row pattern define clause>");
    r = consumeToken(b, ORA_DEFINE);
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_alias_definition_parser_);
    // On error, tokens are skipped until row_pattern_clause_recover stops the skip.
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // RUNNING|FINAL
  public static boolean row_pattern_function_modifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_function_modifier")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<row pattern function modifier>", ORA_FINAL, ORA_RUNNING)) return false;
    boolean r;
    // No element type is given, so the modifier keyword gets no node of its own.
    Marker m = enter_section_(b, l, _NONE_, null, "<row pattern function modifier>");
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_RUNNING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MEASURES row_pattern_measures_column_list
  public static boolean row_pattern_measures_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_measures_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_MEASURES_CLAUSE, "<row pattern measures clause>");
    r = consumeToken(b, ORA_MEASURES);
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_measures_column_parser_);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // value_expression AS identifier
  public static boolean row_pattern_measures_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_measures_column")) return false;
    boolean r, p;
    // Each measure is built as a column alias definition node.
    Marker m = enter_section_(b, l, 1, ORA_COLUMN_ALIAS_DEFINITION, "<row pattern measures column>");
    r = OraExpressionParsing.value_expression(b, l + 1);
    // Pinned on the expression: a missing AS or alias is reported but the column is kept.
    p = r; // pin = 1
    // report_error_ lets the alias identifier still be parsed when AS is missing.
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDER BY column_list
  public static boolean row_pattern_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_order_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_ORDER_CLAUSE, "<row pattern order clause>");
    // Pin 1 commits after ORDER alone; a missing BY is reported rather than failing the clause.
    r = consumeTokens(b, 1, ORA_ORDER, ORA_BY);
    p = r; // pin = 1
    r = r && OraGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // PARTITION BY column_list
  public static boolean row_pattern_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_partition_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_PARTITION_CLAUSE, "<row pattern partition clause>");
    // Pin 1 commits after PARTITION alone; a missing BY is reported rather than failing the
    // clause.
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r; // pin = 1
    r = r && OraGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // PATTERN '(' row_pattern_expression ')'
  public static boolean row_pattern_pattern_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_pattern_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_PATTERN_CLAUSE, "<row pattern pattern clause>");
    r = consumeTokens(b, 1, ORA_PATTERN, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // The pattern expression is parsed through p_item and reported on failure, so the closing ')'
    // is still looked for.
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, row_pattern_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  static boolean row_pattern_quantifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_quantifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative is tried; if it fails the section rolls back and the second starts
    // from the same token.
    r = row_pattern_quantifier_0(b, l + 1);
    if (!r) r = row_pattern_quantifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_quantifier_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_quantifier_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts must match in order, otherwise this alternative rolls back.
    r = row_pattern_quantifier_0_0(b, l + 1);
    r = r && row_pattern_quantifier_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
