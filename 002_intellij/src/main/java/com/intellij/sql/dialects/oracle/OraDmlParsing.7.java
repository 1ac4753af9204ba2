package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {

  /**
   * Shared parser instance handed to comma_list; each call parses one list element one nesting
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser named_query_definition_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
          return named_query_definition_list_0_0(b, l + 1);
      }
  };

  /**
   * Recovery parser for named_query_body. After a failure it skips input in the way
   * paren_semicolon_recover defines.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
          return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
      }
  };

  /**
   * ITERATE length_definition (UNTIL '(' value_expression ')')?. Pinned on ITERATE: once that
   * keyword is consumed the rule reports success and keeps its node even when the rest is missing.
   * Later parts are flagged as errors rather than undoing the match.
   */
  static boolean model_iterate_clause(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
      if (!nextTokenIs(b, ORA_ITERATE)) return false;
      Marker m = enter_section_(b, l, _NONE_);
      boolean r = consumeToken(b, ORA_ITERATE);
      boolean p = r; // pin = 1
      // report_error_ records a failed length_definition but lets the chain continue, so a
      // following UNTIL part is still parsed.
      r = r && report_error_(b, OraDdlParsing.length_definition(b, l + 1));
      // The p && ... && r order runs the optional UNTIL part even if r is already false. That way
      // the optional part is never skipped after an earlier error.
      r = p && model_iterate_clause_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  /**
   * Optional part: always succeeds, whether or not UNTIL follows.
   */
  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
      model_iterate_clause_2_0(b, l + 1);
      return true;
  }

  // 	( UNTIL '(' value_expression ')' )
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeTokens(b, 0, ORA_UNTIL, ORA_LEFT_PAREN);
      r = r && OraExpressionParsing.value_expression(b, l + 1);
      r = r && consumeToken(b, ORA_RIGHT_PAREN);
      exit_section_(b, m, null, r);
      return r;
  }

  /**
   * A partition column is an expression with an optional alias, so a bare expression is accepted.
   */
  static boolean model_partition_column(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_partition_column")) return false;
      Marker m = enter_section_(b);
      boolean r = OraExpressionParsing.value_expression(b, l + 1);
      r = r && model_partition_column_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_partition_column_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
      model_column_alias_definition(b, l + 1);
      return true;
  }

  /**
   * The first token must be '(' or RULES. Anything else fails at once without creating a marker.
   * Because the RULES header is optional, the assignment list alone is also accepted.
   */
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
      if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
      Marker m = enter_section_(b);
      boolean r = model_rules_clause_part_0(b, l + 1);
      r = r && cell_assignment_list(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
      model_rules_clause_part_0_0(b, l + 1);
      return true;
  }

  // 	RULES update_upsert? (AUTOMATIC ORDER | SEQUENTIAL ORDER)? model_iterate_clause?
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_RULES);
      r = r && model_rules_clause_part_0_0_1(b, l + 1);
      r = r && model_rules_clause_part_0_0_2(b, l + 1);
      r = r && model_rules_clause_part_0_0_3(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
      update_upsert(b, l + 1);
      return true;
  }

  // 	(AUTOMATIC ORDER | SEQUENTIAL ORDER)?
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
      model_rules_clause_part_0_0_2_0(b, l + 1);
      return true;
  }

  // 	AUTOMATIC ORDER | SEQUENTIAL ORDER
  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
      Marker m = enter_section_(b);
      // If AUTOMATIC is not followed by ORDER this alternative fails, and SEQUENTIAL ORDER is
      // tried from the same position.
      boolean r = parseTokens(b, 0, ORA_AUTOMATIC, ORA_ORDER);
      if (!r) r = parseTokens(b, 0, ORA_SEQUENTIAL, ORA_ORDER);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
      model_iterate_clause(b, l + 1);
      return true;
  }

  /**
   * FOR column_p_list IN '(' (value lists | query) ')'. Pin = 2: a FOR without a parsable column
   * list fails and rolls back. Once the column list is consumed, the rule commits, and any missing
   * IN, parentheses or body are reported as errors.
   */
  static boolean multi_column_for_loop(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
      if (!nextTokenIs(b, ORA_FOR)) return false;
      Marker m = enter_section_(b, l, _NONE_);
      boolean r = consumeToken(b, ORA_FOR);
      r = r && OraGeneratedParser.column_p_list(b, l + 1);
      boolean p = r; // pin = 2
      r = r && report_error_(b, consumeTokens(b, -1, ORA_IN, ORA_LEFT_PAREN));
      r = p && report_error_(b, multi_column_for_loop_4(b, l + 1)) && r;
      r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean multi_column_for_loop_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_column_for_loop_4")) return false;
      Marker m = enter_section_(b);
      // Parenthesized value lists are tried first. A query is attempted only when not even one
      // value_paren_expression parses.
      boolean r = multi_column_for_loop_4_0(b, l + 1);
      if (!r) r = any_query_expression(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	value_paren_expression+
  private static boolean multi_column_for_loop_4_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_column_for_loop_4_0")) return false;
      Marker m = enter_section_(b);
      boolean r = OraExpressionParsing.value_paren_expression(b, l + 1);
      // The position is recorded after each element, so the guard can tell if an iteration
      // consumed nothing. The guard then stops the loop instead of repeating forever.
      int c = current_position_(b);
      while (r) {
          if (!OraExpressionParsing.value_paren_expression(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_column_for_loop_4_0", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  /**
   * One or more WHEN ... THEN groups, then an optional ELSE group. Fails fast unless the next
   * token is WHEN.
   */
  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
      if (!nextTokenIs(b, ORA_WHEN)) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail_0(b, l + 1);
      r = r && multi_table_conditional_tail_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_conditional_tail_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail_0_0(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_conditional_tail_0_0(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  // 	when_clause THEN multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_0_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0")) return false;
      Marker m = enter_section_(b);
      boolean r = OraPlParsing.when_clause(b, l + 1);
      r = r && consumeToken(b, ORA_THEN);
      r = r && multi_table_conditional_tail_0_0_2(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_0_0_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0_2")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0_0_2", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
      multi_table_conditional_tail_1_0(b, l + 1);
      return true;
  }

  // 	ELSE multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_ELSE);
      r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_1_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_1_0_1", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  /**
   * Insert target (ALL / FIRST / WHEN forms) followed by the source query. Both parts are
   * required.
   */
  static boolean multi_table_insert(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target(b, l + 1);
      r = r && any_query_expression(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  /**
   * Pinned on the INTO clause: once INTO parses, the node is kept even if the VALUES or
   * error-logging parts report errors. Both of those parts are optional.
   */
  public static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
      if (!nextTokenIs(b, ORA_INTO)) return false;
      Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
      boolean r = insert_into_clause(b, l + 1);
      boolean p = r; // pin = 1
      r = r && report_error_(b, multi_table_insert_dml_instruction_1(b, l + 1));
      r = p && multi_table_insert_dml_instruction_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean multi_table_insert_dml_instruction_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_1")) return false;
      values_expression(b, l + 1);
      return true;
  }

  private static boolean multi_table_insert_dml_instruction_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_2")) return false;
      error_logging_clause(b, l + 1);
      return true;
  }

  /**
   * The ALL branch is tried first. If it fails, the FIRST/WHEN branch is tried from the same
   * position.
   */
  static boolean multi_table_insert_target(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target_0(b, l + 1);
      if (!r) r = multi_table_insert_target_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_insert_target_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_ALL);
      r = r && multi_table_insert_target_0_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_conditional_tail | multi_table_insert_dml_instruction+
  private static boolean multi_table_insert_target_0_1(PsiBuilder b, int l) {
      // The conditional tail fails at once unless WHEN is next. Only then is the unconditional
      // INTO list tried, so ALL WHEN ... and ALL INTO ... are both covered.
      if (!recursion_guard_(b, l, "multi_table_insert_target_0_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail(b, l + 1);
      if (!r) r = multi_table_insert_target_0_1_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_insert_target_0_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_0_1_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_insert_target_0_1_1", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  /**
   * FIRST is optional here, so a target starting directly with WHEN also matches this branch.
   */
  private static boolean multi_table_insert_target_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target_1_0(b, l + 1);
      r = r && multi_table_conditional_tail(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
      consumeToken(b, ORA_FIRST);
      return true;
  }

  public static boolean named_query_body(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_body")) return false;
      // named_query_body_0 always succeeds, so p is always true. This rule therefore always
      // reports success to its caller. A failed query is handled by the recovery parser passed to
      // exit_section_.
      Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<named query body>");
      boolean r = named_query_body_0(b, l + 1);
      boolean p = r;
      r = r && top_query_expression(b, l + 1);
      exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
      return r || p;
  }

  private static boolean named_query_body_0(PsiBuilder b, int l) {
      return true;
  }

  public static boolean named_query_definition(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition")) return false;
      Marker m = enter_section_(b, l, _NONE_, ORA_NAMED_QUERY_DEFINITION, "<named query definition>");
      // Pin = 1: once the name parses, the definition is kept. Every later part is only flagged as
      // an error when absent, and parsing continues with the next part.
      boolean r = parseIdentifier(b, l + 1);
      boolean p = r; // pin = 1
      r = r && report_error_(b, named_query_definition_1(b, l + 1));
      r = p && report_error_(b, consumeTokens(b, -1, ORA_AS, ORA_LEFT_PAREN)) && r;
      // Never fails as seen from here (see named_query_body), so the closing ')' and the optional
      // SEARCH/CYCLE clauses are always attempted.
      r = p && report_error_(b, named_query_body(b, l + 1)) && r;
      r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
      r = p && report_error_(b, named_query_definition_6(b, l + 1)) && r;
      r = p && named_query_definition_7(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean named_query_definition_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
      column_alias_list(b, l + 1);
      return true;
  }

  private static boolean named_query_definition_6(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_6")) return false;
      search_clause(b, l + 1);
      return true;
  }

  private static boolean named_query_definition_7(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_7")) return false;
      cycle_clause(b, l + 1);
      return true;
  }

  // comma-separated list of named query definitions
  static boolean named_query_definition_list(PsiBuilder b, int l) {
      // Delegates separators and repetition to comma_list. Each element is parsed by
      // named_query_definition_list_0_0.
      return OraGeneratedParser.comma_list(b, l + 1, named_query_definition_list_0_0_parser_);
  }

  // named_query_definition_list_0_0_0 | named_query_definition
  private static boolean named_query_definition_list_0_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_list_0_0")) return false;
      Marker m = enter_section_(b);
      // Order matters: the first alternative that succeeds wins, so
      // named_query_definition_list_0_0_0 takes precedence over a plain named_query_definition.
      boolean r = named_query_definition_list_0_0_0(b, l + 1);
      if (!r) r = named_query_definition(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }
}
