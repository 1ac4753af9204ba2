package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parser rules for MSSQL DML statements.
 */
public class MssqlDmlParsing {
  /* ********************************************************** */
  // index_name_or_id
  static final GeneratedParserUtilBase.Parser index_name_or_id_parser_ = new GeneratedParserUtilBase.Parser() {
    // Adapts the rule to the Parser interface so p_list can call it once per list item.
    public boolean parse(PsiBuilder b, int l) {
      return MssqlOtherParsing.index_name_or_id(b, l + 1);
    }
  };

  // merge_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b, int l) {
    // The guard returns false once the nesting depth passes its limit, which stops runaway
    // recursion on deeply nested input. Every call passes l + 1 to keep the depth count.
    if (!recursion_guard_(b, l, "merge_into_clause_2")) return false;
    merge_alias_definition(b, l + 1);
    // Optional element: always succeeds, whether or not a merge alias was consumed.
    return true;
  }

  /* ********************************************************** */
  // WHEN merge_when_matched_head merge_filter_clause? THEN (UPDATE update_set_clause | DELETE)
  static boolean merge_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, MSSQL_WHEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, MSSQL_WHEN);
    r = r && merge_when_matched_head(b, l + 1);
    // The pin sits after the head rather than after WHEN, so a lone WHEN does not commit this
    // rule. Input like WHEN NOT MATCHED THEN INSERT fails here and rolls back, and the caller can
    // still try merge_not_matched_dml_instruction.
    p = r; // pin = 2
    // Once pinned, each later element is still evaluated even if an earlier one failed, because
    // "&& r" comes last. The parser keeps consuming THEN and the action for recovery instead of
    // stopping at the first gap.
    r = r && report_error_(b, merge_matched_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_THEN)) && r;
    // The last element is not wrapped in report_error_; exit_section_ reports its failure with the
    // pinned flag.
    r = p && merge_matched_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the head matched, even with errors inside, so the enclosing rule does
    // not backtrack past a partly written WHEN clause.
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // UPDATE update_set_clause | DELETE
  private static boolean merge_matched_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = merge_matched_dml_instruction_4_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE update_set_clause
  private static boolean merge_matched_dml_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, MSSQL_UPDATE);
    r = r && update_set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN merge_when_not_matched_head merge_filter_clause? THEN INSERT column_list_as_ref_list?
  //   (values_expression | DEFAULT VALUES)
  static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, MSSQL_WHEN)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WHEN);
    r = r && merge_when_not_matched_head(b, l + 1);
    // Same pin rule as the matched variant. Both start with WHEN NOT, so committing only after the
    // full head keeps the two alternatives distinguishable.
    p = r; // pin = 2
    r = r && report_error_(b, merge_not_matched_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_THEN, MSSQL_INSERT)) && r;
    r = p && report_error_(b, merge_not_matched_dml_instruction_5(b, l + 1)) && r;
    r = p && merge_not_matched_dml_instruction_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_not_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // values_expression | DEFAULT VALUES
  private static boolean merge_not_matched_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_6")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // values_expression is tried first; DEFAULT VALUES is only reached when it fails. With pin 0 a
    // lone DEFAULT is not consumed.
    r = values_expression(b, l + 1);
    if (!r) r = parseTokens(b, 0, MSSQL_DEFAULT, MSSQL_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, MSSQL_MERGE_ON_CLAUSE, null);
    r = consumeToken(b, MSSQL_ON);
    p = r; // pin = 1
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // merge_statement_inner
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, MSSQL_MERGE)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // merge_statement_inner returns true as soon as MERGE is consumed, so the MERGE_STATEMENT node
    // is kept for any input starting with MERGE.
    r = merge_statement_inner(b, l + 1);
    exit_section_(b, m, MSSQL_MERGE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // MERGE top_clause? merge_dml_instruction
  static boolean merge_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner")) return false;
    if (!nextTokenIs(b, MSSQL_MERGE)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_MERGE);
    p = r; // pin = 1
    // MERGE pins, so once it is consumed this rule returns true even if TOP or the instruction is
    // broken.
    r = r && report_error_(b, merge_statement_inner_1(b, l + 1));
    r = p && merge_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // top_clause?
  private static boolean merge_statement_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_inner_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // merge_statement_inner, as a left-extending merge statement
  public static boolean merge_statement_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement_left")) return false;
    if (!nextTokenIs(b, MSSQL_MERGE)) return false;
    boolean r;
    // _LEFT_ makes the node start before the element already completed just ahead of MERGE, so
    // that element becomes the first child of the MERGE_STATEMENT. With pin false, a failed inner
    // parse leaves no merge node.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, MSSQL_MERGE_STATEMENT, null);
    r = merge_statement_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table reference merge_with_options_clause?
  public static boolean merge_table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference")) return false;
    PsiBuilder.Marker m;
    boolean r;
    // No first-token check, because a table reference can start with many tokens. The frame name
    // is what error messages show when nothing here matches.
    m = enter_section_(b, l, _COLLAPSE_, MSSQL_TABLE_REFERENCE, "<merge table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && merge_table_reference_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // merge_with_options_clause?
  private static boolean merge_table_reference_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_table_reference_1")) return false;
    merge_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, MSSQL_USING)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, MSSQL_USING_CLAUSE, null);
    r = consumeToken(b, MSSQL_USING);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MATCHED | NOT MATCHED BY SOURCE
  static boolean merge_when_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_head")) return false;
    // Lookahead on either possible first token; it consumes nothing.
    if (!nextTokenIs(b, "", MSSQL_MATCHED, MSSQL_NOT)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, MSSQL_MATCHED);
    // With pin 0 the four-token sequence is all or nothing. NOT MATCHED without BY SOURCE is not
    // kept, which leaves that input to the not-matched rule.
    if (!r) r = parseTokens(b, 0, MSSQL_NOT, MSSQL_MATCHED, MSSQL_BY, MSSQL_SOURCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT MATCHED (BY TARGET)?
  static boolean merge_when_not_matched_head(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head")) return false;
    if (!nextTokenIs(b, MSSQL_NOT)) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_NOT, MSSQL_MATCHED);
    r = r && merge_when_not_matched_head_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY TARGET)?
  private static boolean merge_when_not_matched_head_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_head_2")) return false;
    // Optional, and also all or nothing, so a stray BY without TARGET stays unconsumed.
    parseTokens(b, 0, MSSQL_BY, MSSQL_TARGET);
    return true;
  }

  /* ********************************************************** */
  // WITH p_list<(table_hint_limited | INDEX p_list<index_name_or_id>)>
  static boolean merge_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    // After WITH the parenthesized list is required. A missing or broken list is reported because
    // WITH already pinned the clause.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, merge_with_options_clause_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_hint_limited | INDEX p_list<index_name_or_id>
  static final GeneratedParserUtilBase.Parser merge_with_options_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return merge_with_options_clause_1_0(b, l + 1);
    }
  };

  // table_hint_limited | INDEX p_list<index_name_or_id>
  private static boolean merge_with_options_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause_1_0")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // Hints are tried before INDEX (...); the INDEX form is the fallback.
    r = table_hint_limited(b, l + 1);
    if (!r) r = merge_with_options_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX p_list<index_name_or_id>
  private static boolean merge_with_options_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_with_options_clause_1_0_1")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    // INDEX must be followed by a parenthesized list; otherwise this section rolls back.
    r = consumeToken(b, MSSQL_INDEX);
    r = r && MssqlGeneratedParser.p_list(b, l + 1, index_name_or_id_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_expression, recovering until a parenthesis or semicolon
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _COLLAPSE_, MSSQL_QUERY_EXPRESSION, "<named query body>");
    // The leading element always succeeds, so the pin is met before any token is read. The body is
    // always pinned and the recovery parser always runs.
    r = named_query_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && returning_expression(b, l + 1);
    // After a failed or partial returning_expression, tokens are skipped until a parenthesis or
    // semicolon. The closing ')' in named_query_definition can then still match.
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty leading element; always matches
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // id column_alias_list? AS '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _COLLAPSE_, MSSQL_NAMED_QUERY_DEFINITION, "<named query definition>");
    r = parseIdentifier(b, l + 1);
    // Pinned on the identifier: a name alone already yields a definition node, with errors for
    // what follows.
    p = r; // pin = 1
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_AS, MssqlTypes.MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, named_query_body(b, l + 1)) && r;
    // The closing parenthesis is the last element, so exit_section_ rather than report_error_
    // reports it.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    MssqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comma_list<named_query_definition>
  static boolean named_query_definition_list(PsiBuilder b, int l) {
    // Each item is parsed by named_query_definition, which is pinned on its name. A malformed item
    // still counts as parsed, and the list continues after it.
    return MssqlGeneratedParser.comma_list(b, l + 1, named_query_definition_parser_);
  }

  /* ********************************************************** */
  // named_query_definition
  static final GeneratedParserUtilBase.Parser named_query_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return named_query_definition(b, l + 1);
    }
  };

  // paren_semicolon_recover
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  /* ********************************************************** */
  // OFFSET value_expression (ROW | ROWS) fetch_clause?
  public static boolean offset_fetch_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause")) return false;
    if (!nextTokenIs(b, MSSQL_OFFSET)) return false;
    PsiBuilder.Marker m;
    boolean r;
    boolean p;
    m = enter_section_(b, l, _NONE_, MSSQL_OFFSET_FETCH_CLAUSE, null);
    r = consumeToken(b, MSSQL_OFFSET);
    p = r; // pin = 1
    // OFFSET pins the clause, so a missing count or missing ROW/ROWS is reported, not backtracked.
    // FETCH stays optional.
    r = r && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, offset_fetch_clause_2(b, l + 1)) && r;
    r = p && offset_fetch_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | ROWS
  private static boolean offset_fetch_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause_2")) return false;
    PsiBuilder.Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, MSSQL_ROW);
    if (!r) r = consumeToken(b, MSSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // fetch_clause?
  private static boolean offset_fetch_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_fetch_clause_3")) return false;
    fetch_clause(b, l + 1);
    return true;
  }

}
