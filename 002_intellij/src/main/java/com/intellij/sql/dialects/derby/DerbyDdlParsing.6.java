package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

public class DerbyDdlParsing {
  /**
   * Adapter that lets comma_list call order_expression per item, raising the recursion depth by
   * one.
   */
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };

  /**
   * Adapter that lets comma_list parse each item as a role reference.
   */
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // DERBY_ON table_ref
  public static boolean on_table_clause(PsiBuilder b, int l) {
    // Fails the rule once the nesting depth l exceeds the parser's limit, preventing unbounded
    // recursion.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ON);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p makes a lone ON count as success. The ON_TARGET node is kept with an error, so
    // callers do not backtrack and retry another rule.
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ON);
    p = r;
    r = r && DerbyGeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ['(' number ["K" | "M" | "G"] ')']
  static boolean opt_size(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size")) return false;
    // The size suffix is optional. A partial "(" or "(10" is rolled back by the inner section, and
    // this rule still succeeds.
    opt_size_0(b, l + 1);
    return true;
  }

  // '(' number ["K" | "M" | "G"] ')'
  private static boolean opt_size_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && opt_size_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DERBY_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ "K" | "M" | "G" ]
  private static boolean opt_size_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0_2")) return false;
    opt_size_0_2_0(b, l + 1);
    return true;
  }

  // "K" | "M" | "G"
  private static boolean opt_size_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // K, M and G are matched by token text, not by a dedicated token type.
    r = SqlGeneratedParserUtil.consumeToken(b, "K");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "M");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "G");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_ORDER DERBY_BY comma_list<order_expression>
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ORDER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // Pin 1: once ORDER is consumed the pair counts as matched, and a missing BY is reported
    // rather than failing the clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DERBY_ORDER, DERBY_BY);
    p = r;
    r = r && DerbyGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression [DERBY_ASC | DERBY_DESC] [DERBY_NULLS (DERBY_FIRST | DERBY_LAST)]
  static boolean order_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Only the value expression is required; both trailing parts always succeed.
    r = DerbyExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DERBY_ASC | DERBY_DESC]
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // DERBY_ASC | DERBY_DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DERBY_NULLS (DERBY_FIRST | DERBY_LAST)]
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2")) return false;
    // NULLS without FIRST or LAST is rolled back on its own, leaving the order expression matched
    // up to the direction keyword.
    order_expression_2_0(b, l + 1);
    return true;
  }

  // DERBY_NULLS (DERBY_FIRST | DERBY_LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_FIRST | DERBY_LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name DERBY_PRIMARY DERBY_KEY column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    // Fast lookahead: the rule can start with CONSTRAINT or PRIMARY. "<constraint>" is what the
    // error message lists as expected when neither is present.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_PRIMARY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, DERBY_PRIMARY, DERBY_KEY);
    // Pinned after PRIMARY KEY; a missing column list then leaves an incomplete definition instead
    // of a failure.
    p = r;
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grant_table | grant_execute | grant_usage | role_list
  static boolean privilege_spec(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_spec")) return false;
    boolean r;
    // Alternatives are tried in order, and role_list, a bare comma list of role references, comes
    // last as the fallback. The section rolls back whatever a failed alternative consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = grant_table(b, l + 1);
    if (!r) r = grant_execute(b, l + 1);
    if (!r) r = grant_usage(b, l + 1);
    if (!r) r = role_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_REFERENCING trigger_alias_definition+
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referencing_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_REFERENCING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_REFERENCING_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_REFERENCING);
    p = r;
    r = r && referencing_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition+
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referencing_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = trigger_alias_definition(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!trigger_alias_definition(b, l + 1)) break;
      // Stops the loop if an iteration matched without moving the lexer, which would otherwise
      // repeat forever. c must be refreshed after each pass so the guard compares against the
      // latest position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_REVOKE privilege_spec DERBY_FROM grantees [DERBY_RESTRICT]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_REVOKE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_REVOKE_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_REVOKE);
    r = r && privilege_spec(b, l + 1);
    p = r;
    // From here on the statement is pinned, since privilege_spec matched. Failures are reported
    // through report_error_ but no longer abandon the statement.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DERBY_FROM));
    // p is tested before the call and r comes last, so grantees and the RESTRICT option are still
    // parsed after a missing FROM. The statement keeps its full shape and reports every error,
    // instead of stopping at the first gap.
    r = p && SqlGeneratedParserUtil.report_error_(b, grantees(b, l + 1)) && r;
    r = p && revoke_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DERBY_RESTRICT]
  private static boolean revoke_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // comma_list<role_ref>
  static boolean role_list(PsiBuilder b, int l) {
    // No recursion guard of its own; depth is passed on as l + 1.
    return DerbyGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
  }

  /* ********************************************************** */
  // DERBY_ROWS | DERBY_ROW
  static boolean row_rows(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_rows")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DERBY_ROW, DERBY_ROWS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ROWS is tried before ROW. The empty name in the lookahead adds no entry to the
    // expected-token list.
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ROW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // row_rows DERBY_ONLY
  static boolean rows_only(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rows_only")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DERBY_ROW, DERBY_ROWS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = row_rows(b, l + 1);
    // Unpinned: ROW without ONLY rolls back and the caller sees no match.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DERBY_ONLY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // not_reserved_keyword type_ref
  static boolean safe_type_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "safe_type_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both parts must match. If the type reference fails, the keyword is un-consumed by the
    // section.
    r = DerbyGeneratedParser.not_reserved_keyword(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [scale_and_precision_inner]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    // Always succeeds; the parenthesized part is optional.
    scale_and_precision_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number [',' number] ')'
  static boolean scale_and_precision_inner(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // Same pinned pattern as in revoke_statement. After '(' the number, the optional ", number"
    // and ')' are each still tried when an earlier one fails. "(10" therefore yields one error
    // about the missing ')' and keeps the node.
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_precision_inner_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [',' number]
  private static boolean scale_and_precision_inner_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner_2")) return false;
    scale_and_precision_inner_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean scale_and_precision_inner_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // authorization_clause | schema_ref [authorization_clause]
  static boolean schema_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A leading authorization_clause is tried first. Otherwise a schema reference is required,
    // with an optional authorization_clause after it.
    r = authorization_clause(b, l + 1);
    if (!r) r = schema_name_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // schema_ref [authorization_clause]
  private static boolean schema_name_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && schema_name_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [authorization_clause]
  private static boolean schema_name_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // sequence_option_0 | sequence_option_1 | sequence_option_2 | sequence_option_3 | DERBY_NO DERBY_MAXVALUE | sequence_option_5 | DERBY_NO DERBY_MINVALUE | DERBY_CYCLE | DERBY_NO DERBY_CYCLE
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_SEQUENCE_OPTION, "<sequence option>");
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // Pin 0: both words must match or nothing is consumed, so a NO not followed by MAXVALUE falls
    // through to the next alternatives. Keep the alternatives in this order; the first one that
    // matches wins.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_MAXVALUE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_CYCLE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_CYCLE);
    // Not pinned, so on failure the whole option rolls back. "<sequence option>" is the name shown
    // in the expected-token error.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }
}
