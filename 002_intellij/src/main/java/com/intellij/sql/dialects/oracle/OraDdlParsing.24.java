package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {

  // new_values_clause?
  private static boolean materialized_view_log_with_options_clause_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "materialized_view_log_with_options_clause_3")) return false;
    // The result is ignored, so the clause is optional and this method always succeeds.
    new_values_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // column_property | table_partitioning_clause | CACHE | NOCACHE | parallel_clause | build_clause
  static boolean materialized_view_property(PsiBuilder b_, int l_) {
    // Ordered choice: the first alternative that matches wins. The plain CACHE and NOCACHE
    // keywords are checked only after column_property and table_partitioning_clause fail.
    if (!recursion_guard_(b_, l_, "materialized_view_property")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = column_property(b_, l_ + 1);
    if (!r_) r_ = table_partitioning_clause(b_, l_ + 1);
    if (!r_) r_ = consumeToken(b_, ORA_CACHE);
    if (!r_) r_ = consumeToken(b_, ORA_NOCACHE);
    if (!r_) r_ = parallel_clause(b_, l_ + 1);
    if (!r_) r_ = build_clause(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // (MEMBER | STATIC)? (proc_decl_in_type | func_decl_in_type | constructor_definition)
  public static boolean member_function_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition")) return false;
    boolean r_;
    // The node is marked _COLLAPSE_, so the wrapper may be dropped in favour of its only child.
    // The name is what is shown when neither part matches.
    Marker m_ = enter_section_(b_, l_, _COLLAPSE_, ORA_MEMBER_FUNCTION_DEFINITION, "<member function definition>");
    r_ = member_function_definition_0(b_, l_ + 1);
    r_ = r_ && member_function_definition_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, false, null);
    return r_;
  }

  // (MEMBER | STATIC)?
  private static boolean member_function_definition_0(PsiBuilder b_, int l_) {
    // Always true; whether MEMBER or STATIC was present is not reported.
    if (!recursion_guard_(b_, l_, "member_function_definition_0")) return false;
    member_function_definition_0_0(b_, l_ + 1);
    return true;
  }

  // MEMBER | STATIC
  private static boolean member_function_definition_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_MEMBER);
    if (!r_) r_ = consumeToken(b_, ORA_STATIC);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // proc_decl_in_type | func_decl_in_type | constructor_definition
  private static boolean member_function_definition_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "member_function_definition_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = proc_decl_in_type(b_, l_ + 1);
    if (!r_) r_ = func_decl_in_type(b_, l_ + 1);
    if (!r_) r_ = constructor_definition(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // comma-separated list of: materialized_view_log_with_option column_list_as_ref_list?
  static boolean mv_log_option_list(PsiBuilder b_, int l_) {
    return OraGeneratedParser.comma_list(b_, l_ + 1, mv_log_option_list_0_0_parser_);
  }

  /**
   * A single shared instance is passed to comma_list, which calls it once per list item.
   */
  static final Parser mv_log_option_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return mv_log_option_list_0_0(b_, l_ + 1);
    }
  };

  // materialized_view_log_with_option column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_option_list_0_0")) return false;
    boolean r_, p_;
    // The section pins after the first option matches. Because the column list is optional, an
    // item then always succeeds.
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = materialized_view_log_with_option(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && mv_log_option_list_0_0_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // column_list_as_ref_list?
  private static boolean mv_log_option_list_0_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_option_list_0_0_1")) return false;
    OraGeneratedParser.column_list_as_ref_list(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // PURGE
  //   (IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? |
  //   mv_log_purge_part1 mv_log_purge_part2? |
  //   mv_log_purge_part2)
  static boolean mv_log_purge_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause")) return false;
    // Rejects before opening a marker unless the next token is PURGE.
    if (!nextTokenIs(b_, ORA_PURGE)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, ORA_PURGE);
    // After PURGE the clause is pinned. If none of the three alternatives matches, the error stays
    // inside this clause and the method still returns true.
    p_ = r_;
    r_ = r_ && mv_log_purge_clause_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)? |
  // mv_log_purge_part1 mv_log_purge_part2? |
  // mv_log_purge_part2
  private static boolean mv_log_purge_clause_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_clause_1_0(b_, l_ + 1);
    if (!r_) r_ = mv_log_purge_clause_1_1(b_, l_ + 1);
    // START begins part1 and NEXT or REPEAT begins part2, so the alternatives cannot both match.
    // Part2 alone is the last fallback.
    if (!r_) r_ = mv_log_purge_part2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // IMMEDIATE (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_IMMEDIATE);
    r_ = r_ && mv_log_purge_clause_1_0_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (SYNCHRONOUS | ASYNCHRONOUS)?
  private static boolean mv_log_purge_clause_1_0_1(PsiBuilder b_, int l_) {
    // Always true, so IMMEDIATE by itself is a complete alternative.
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0_1")) return false;
    mv_log_purge_clause_1_0_1_0(b_, l_ + 1);
    return true;
  }

  // SYNCHRONOUS | ASYNCHRONOUS
  private static boolean mv_log_purge_clause_1_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_SYNCHRONOUS);
    if (!r_) r_ = consumeToken(b_, ORA_ASYNCHRONOUS);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // mv_log_purge_part1 mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_part1(b_, l_ + 1);
    r_ = r_ && mv_log_purge_clause_1_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // mv_log_purge_part2?
  private static boolean mv_log_purge_clause_1_1_1(PsiBuilder b_, int l_) {
    // Always true, so START WITH alone is accepted; NEXT or REPEAT may follow.
    if (!recursion_guard_(b_, l_, "mv_log_purge_clause_1_1_1")) return false;
    mv_log_purge_part2(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // START WITH value_expression
  static boolean mv_log_purge_part1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part1")) return false;
    if (!nextTokenIs(b_, ORA_START)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Pin 0 means no pinning. If START is followed by anything other than WITH, the call fails and
    // the section rolls back.
    r_ = consumeTokens(b_, 0, ORA_START, ORA_WITH);
    r_ = r_ && OraExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // NEXT value_expression |
  // REPEAT interval_literal_expr
  static boolean mv_log_purge_part2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2")) return false;
    // Either NEXT or REPEAT must be the next token; anything else fails without opening a marker.
    if (!nextTokenIs(b_, "", ORA_NEXT, ORA_REPEAT)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = mv_log_purge_part2_0(b_, l_ + 1);
    if (!r_) r_ = mv_log_purge_part2_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // NEXT value_expression
  private static boolean mv_log_purge_part2_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_NEXT);
    r_ = r_ && OraExpressionParsing.value_expression(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // REPEAT interval_literal_expr
  private static boolean mv_log_purge_part2_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "mv_log_purge_part2_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_REPEAT);
    r_ = r_ && OraExpressionParsing.interval_literal_expr(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // NESTED TABLE column_short_reference OF
  public static boolean nested_table_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_clause")) return false;
    if (!nextTokenIs(b_, ORA_NESTED)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_NESTED_TABLE_CLAUSE, null);
    // Pin index 1 makes the section pinned once NESTED matches. After that, a missing TABLE,
    // reference or OF gives an error inside this node rather than a rollback.
    r_ = consumeTokens(b_, 1, ORA_NESTED, ORA_TABLE);
    p_ = r_;
    // report_error_ records a missing column reference and returns false without rolling back the
    // tokens already consumed.
    r_ = r_ && report_error_(b_, parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE));
    // OF is tried whenever the section is pinned, even if the reference failed, because r_ comes
    // last in the expression. A missing column name therefore still lets OF be consumed instead of
    // leaving it for the caller.
    r_ = p_ && consumeToken(b_, ORA_OF) && r_;
    exit_section_(b_, l_, m_, r_, p_, null);
    // A pinned section reports success even when a later part failed, so the caller does not try
    // another alternative over NESTED.
    return r_ || p_;
  }

  /* ********************************************************** */
  // NESTED TABLE
  //   nested_table_target_clause
  //   (LOCAL | GLOBAL)?
  //   STORE AS table_reference
  //   ('(' ('(' object_properties ')' | physical_property | column_property)* ')')?
  //   (RETURN AS (LOCATOR | VALUE))?
  public static boolean nested_table_definition(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition")) return false;
    // Cheap lookahead that rejects before a marker is opened. Only input starting with NESTED can
    // reach the rest.
    if (!nextTokenIs(b_, ORA_NESTED)) return false;
    boolean r_;
    // This section is not pinned. Any failure below rolls back the whole definition, including the
    // already consumed NESTED TABLE, so a caller can try a different rule on the same input.
    Marker m_ = enter_section_(b_);
    r_ = consumeTokens(b_, 0, ORA_NESTED, ORA_TABLE);
    r_ = r_ && nested_table_target_clause(b_, l_ + 1);
    r_ = r_ && nested_table_definition_3(b_, l_ + 1);
    r_ = r_ && consumeTokens(b_, 0, ORA_STORE, ORA_AS);
    r_ = r_ && parseReference(b_, l_ + 1, SQL_TABLE_REFERENCE);
    r_ = r_ && nested_table_definition_7(b_, l_ + 1);
    r_ = r_ && nested_table_definition_8(b_, l_ + 1);
    // The node type is set on exit, so the element is only created when every required part
    // matched.
    exit_section_(b_, m_, ORA_NESTED_TABLE_DEFINITION, r_);
    return r_;
  }

  // (LOCAL | GLOBAL)?
  private static boolean nested_table_definition_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_3")) return false;
    nested_table_definition_3_0(b_, l_ + 1);
    return true;
  }

  // LOCAL | GLOBAL
  private static boolean nested_table_definition_3_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_3_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LOCAL);
    if (!r_) r_ = consumeToken(b_, ORA_GLOBAL);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('(' ('(' object_properties ')' | physical_property | column_property)* ')')?
  private static boolean nested_table_definition_7(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7")) return false;
    nested_table_definition_7_0(b_, l_ + 1);
    return true;
  }

  // '(' ('(' object_properties ')' | physical_property | column_property)* ')'
  private static boolean nested_table_definition_7_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LEFT_PAREN);
    r_ = r_ && nested_table_definition_7_0_1(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_RIGHT_PAREN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('(' object_properties ')' | physical_property | column_property)*
  private static boolean nested_table_definition_7_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1")) return false;
    // Zero iterations is valid, so an empty "( )" body is accepted.
    while (true) {
      int c_ = current_position_(b_);
      if (!nested_table_definition_7_0_1_0(b_, l_ + 1)) break;
      // Stops the loop when an iteration succeeded without advancing. A property rule that matched
      // empty input would otherwise spin forever at the same offset.
      if (!empty_element_parsed_guard_(b_, "nested_table_definition_7_0_1", c_)) break;
    }
    return true;
  }

  // '(' object_properties ')' | physical_property | column_property
  private static boolean nested_table_definition_7_0_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Alternatives are tried in order and the first match wins. The parenthesised
    // object_properties form is checked before physical_property and column_property.
    r_ = nested_table_definition_7_0_1_0_0(b_, l_ + 1);
    if (!r_) r_ = physical_property(b_, l_ + 1);
    if (!r_) r_ = column_property(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // '(' object_properties ')'
  private static boolean nested_table_definition_7_0_1_0_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_7_0_1_0_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LEFT_PAREN);
    r_ = r_ && OraDdl2Parsing.object_properties(b_, l_ + 1);
    r_ = r_ && consumeToken(b_, ORA_RIGHT_PAREN);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (RETURN AS (LOCATOR | VALUE))?
  private static boolean nested_table_definition_8(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8")) return false;
    nested_table_definition_8_0(b_, l_ + 1);
    return true;
  }

  // RETURN AS (LOCATOR | VALUE)
  private static boolean nested_table_definition_8_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeTokens(b_, 0, ORA_RETURN, ORA_AS);
    r_ = r_ && nested_table_definition_8_0_2(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // LOCATOR | VALUE
  private static boolean nested_table_definition_8_0_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_definition_8_0_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_LOCATOR);
    if (!r_) r_ = consumeToken(b_, ORA_VALUE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // (COLUMN_VALUE | column_short_reference) substitutable_column_clause?
  public static boolean nested_table_target_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause")) return false;
    boolean r_, p_;
    // Pinned after the target column: the optional substitutable clause cannot make this fail once
    // COLUMN_VALUE or a column reference is read.
    Marker m_ = enter_section_(b_, l_, _NONE_, ORA_NESTED_TABLE_TARGET_CLAUSE, "<nested table target clause>");
    r_ = nested_table_target_clause_0(b_, l_ + 1);
    p_ = r_;
    r_ = r_ && nested_table_target_clause_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // COLUMN_VALUE | column_short_reference
  private static boolean nested_table_target_clause_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // COLUMN_VALUE is tried as a keyword first. A plain column reference is only attempted when
    // that token is absent.
    r_ = consumeToken(b_, ORA_COLUMN_VALUE);
    if (!r_) r_ = parseReference(b_, l_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // substitutable_column_clause?
  private static boolean nested_table_target_clause_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "nested_table_target_clause_1")) return false;
    substitutable_column_clause(b_, l_ + 1);
    return true;
  }

  /* ********************************************************** */
  // (INCLUDING | EXCLUDING) NEW VALUES
  static boolean new_values_clause(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "new_values_clause")) return false;
    // Only INCLUDING or EXCLUDING can start this clause, so other input returns false untouched.
    if (!nextTokenIs(b_, "", ORA_EXCLUDING, ORA_INCLUDING)) return false;
    boolean r_, p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = new_values_clause_0(b_, l_ + 1);
    // Once INCLUDING or EXCLUDING is read the clause is pinned. A missing NEW VALUES is then
    // reported as an error, but the clause still returns true.
    p_ = r_;
    r_ = r_ && report_error_(b_, consumeTokens(b_, -1, ORA_NEW, ORA_VALUES));
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // INCLUDING | EXCLUDING
  private static boolean new_values_clause_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "new_values_clause_0")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, ORA_INCLUDING);
    if (!r_) r_ = consumeToken(b_, ORA_EXCLUDING);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

}
