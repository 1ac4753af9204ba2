package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Generated parser rules for Oracle DML statements: MERGE statements, the MODEL clause and related column clauses.
 */
public class OraDmlParsing {
  /**
   * These parsers are created in the static block below and passed to list and choice helpers.
   * Each one adds one to the level it is given, as a direct call would.
   */
  static final Parser model_partition_column_parser_;
  static final Parser merge_matched_dml_instruction_parser_;
  static final Parser merge_not_matched_dml_instruction_parser_;
  static final Parser merge_set_assignment_parser_;
  static final Parser model_clause_1_1_parser_;
  static final Parser model_column_parser_;

  private static boolean merge_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_dml_instruction_3")) return false;
    // Both WHEN branches are optional here and the method always returns true, so a MERGE with no
    // WHEN branch still gets past this step.
    OraGeneratedParser.opt_any(builder_, level_ + 1, merge_matched_dml_instruction_parser_, merge_not_matched_dml_instruction_parser_);
    return true;
  }

  private static boolean merge_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_dml_instruction_4")) return false;
    error_logging_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * INTO commits the clause. A bad table reference is reported, but the optional alias is still
   * tried so the parse can recover.
   */
  static boolean merge_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause")) return false;
    if (!nextTokenIs(builder_, ORA_INTO)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_INTO);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // This chain runs on pinned_, not result_, so the alias is parsed even after the reference
    // failed.
    result_ = pinned_ && merge_into_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_into_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /**
   * Both this rule and the not-matched rule start with WHEN. For "WHEN NOT", the update
   * instruction fails before its pin, this section rolls back, and the not-matched rule can run.
   */
  static boolean merge_matched_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_matched_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // The optional DELETE is only tried after a successful update instruction.
    result_ = merge_update_dml_instruction(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && merge_matched_dml_instruction_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_matched_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_matched_dml_instruction_1")) return false;
    merge_delete_dml_instruction(builder_, level_ + 1);
    return true;
  }

  public static boolean merge_not_matched_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // The pin is 2 because WHEN alone cannot tell the two branches apart. Once WHEN NOT has
    // matched, a missing MATCHED, THEN or INSERT is reported instead of failing the rule.
    result_ = consumeTokens(builder_, 2, ORA_WHEN, ORA_NOT, ORA_MATCHED, ORA_THEN, ORA_INSERT);
    pinned_ = result_; // pin = 2
    // The column list is optional, so this step never fails. report_error_ only matters if that
    // changes.
    result_ = result_ && report_error_(builder_, merge_not_matched_dml_instruction_5(builder_, level_ + 1));
    result_ = result_ && merge_not_matched_dml_instruction_6(builder_, level_ + 1);
    result_ = result_ && values_expression(builder_, level_ + 1);
    result_ = result_ && merge_not_matched_dml_instruction_8(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_5")) return false;
    OraGeneratedParser.column_list_as_long_ref_list(builder_, level_ + 1);
    return true;
  }

  /**
   * This is a lookahead (_AND_): it checks for "VALUES (" without consuming it, and
   * values_expression then parses those tokens.
   */
  private static boolean merge_not_matched_dml_instruction_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_6")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = merge_not_matched_dml_instruction_6_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean merge_not_matched_dml_instruction_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_6_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_VALUES, ORA_LEFT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_not_matched_dml_instruction_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_8")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  public static boolean merge_on_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_on_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MERGE_ON_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // ON alone commits the clause. A missing "(" is reported, not treated as a failed match.
    result_ = consumeTokens(builder_, 1, ORA_ON, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    // The closing parenthesis is still expected after a failed condition, so one broken expression
    // does not swallow the rest of the statement.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * The pin is on the column reference. After it, a missing "=" is reported, and the value
   * expression is still parsed.
   */
  public static boolean merge_set_assignment(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_set_assignment")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_ASSIGNMENT, "<merge set assignment>");
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && OraExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  public static boolean merge_set_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_set_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, merge_set_assignment_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * There is no pin: if the instruction part fails, the whole section rolls back and no MERGE
   * statement node is built, even though MERGE matched.
   */
  public static boolean merge_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_statement")) return false;
    if (!nextTokenIs(builder_, ORA_MERGE)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_MERGE);
    result_ = result_ && merge_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_MERGE_STATEMENT, result_);
    return result_;
  }

  public static boolean merge_update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_update_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // The pin is 2 for the same reason as in the not-matched rule: WHEN MATCHED identifies this
    // branch.
    result_ = consumeTokens(builder_, 2, ORA_WHEN, ORA_MATCHED, ORA_THEN, ORA_UPDATE);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, merge_set_clause(builder_, level_ + 1));
    // The optional WHERE clause is still tried when the SET clause failed after the pin.
    result_ = pinned_ && merge_update_dml_instruction_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_update_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_update_dml_instruction_5")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  public static boolean merge_using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause")) return false;
    if (!nextTokenIs(builder_, ORA_USING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_USING_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_USING);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, merge_using_clause_1(builder_, level_ + 1));
    result_ = pinned_ && merge_using_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * The parenthesized query is tried first. If it fails, the section rolls back any consumed
   * tokens before the table reference is tried.
   */
  private static boolean merge_using_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = parenthesized_any_query_expression(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_using_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  public static boolean model_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_alias_definition")) return false;
    // _LEFT_ makes this node wrap the element parsed just before it, so the alias node encloses
    // the preceding value expression.
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, ORA_MODEL_ALIAS_DEFINITION, "<model alias definition>");
    boolean result_ = false;
    result_ = model_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean model_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_alias_definition_0")) return false;
    // AS is optional: the result is ignored, and only the identifier decides the match.
    consumeToken(builder_, ORA_AS);
    return true;
  }

  public static boolean model_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause")) return false;
    if (!nextTokenIs(builder_, ORA_MODEL)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MODEL_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_MODEL);
    pinned_ = result_; // pin = 1
    result_ = result_ && withOn(builder_, level_ + 1, "MODEL", model_clause_1_1_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean model_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = model_clause_1_1_0(builder_, level_ + 1);
    result_ = result_ && model_clause_1_1_1(builder_, level_ + 1);
    result_ = result_ && model_clause_1_1_2(builder_, level_ + 1);
    result_ = result_ && main_model(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean model_clause_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_0")) return false;
    cell_reference_options(builder_, level_ + 1);
    return true;
  }

  private static boolean model_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_1")) return false;
    return_rows_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * Zero or more reference models.
   */
  private static boolean model_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_2")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!reference_model(builder_, level_ + 1)) break;
      // This stops the loop when reference_model succeeds without consuming anything. Without it,
      // the loop would never end.
      if (!empty_element_parsed_guard_(builder_, "model_clause_1_1_2", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  static boolean model_column(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && model_column_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean model_column_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_1")) return false;
    model_alias_definition(builder_, level_ + 1);
    return true;
  }

  /**
   * The alias is rejected up front when it is a reserved keyword or DIMENSION, so "DIMENSION BY"
   * after a partition column is not read as an alias.
   */
  public static boolean model_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition")) return false;
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, ORA_MODEL_COLUMN_ALIAS_DEFINITION, "<model column alias definition>");
    boolean result_ = false;
    result_ = model_column_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean model_column_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition_0")) return false;
    // This is a negative lookahead (_NOT_): it succeeds only if the inner rule fails, and it never
    // consumes tokens.
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_ = !model_column_alias_definition_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean model_column_alias_definition_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = reservedKeywordHereCondition(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_DIMENSION);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean model_column_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses")) return false;
    // PARTITION BY is optional, so the clauses may start with either keyword.
    if (!nextTokenIs(builder_, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = model_column_clauses_0(builder_, level_ + 1);
    // DIMENSION alone commits. A missing BY is reported, not a failed match.
    result_ = result_ && consumeTokens(builder_, 1, ORA_DIMENSION, ORA_BY);
    // This pin sits on DIMENSION BY, not the first element: an optional PARTITION BY alone does
    // not commit the clauses.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, model_column_plist(builder_, level_ + 1));
    // MEASURES and its column list are still parsed after a broken dimension list, so errors stay
    // local.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_MEASURES)) && result_;
    result_ = pinned_ && model_column_plist(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean model_column_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses_0")) return false;
    model_column_clauses_0_0(builder_, level_ + 1);
    return true;
  }

  private static boolean model_column_clauses_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses_0_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // PARTITION alone commits this optional part, and a missing BY is reported. Because the caller
    // ignores the result, a failed PARTITION BY does not stop the DIMENSION BY check.
    result_ = consumeTokens(builder_, 1, ORA_PARTITION, ORA_BY);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, model_partition_column_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean model_column_plist(PsiBuilder builder_, int level_) {
    return OraGeneratedParser.p_list(builder_, level_ + 1, model_column_parser_);
  }

  static {
    // Assignment order here does not matter, since each lambda looks up its method only when it is
    // called.
    model_partition_column_parser_ = (builder_, level_) -> model_partition_column(builder_, level_ + 1);
    merge_matched_dml_instruction_parser_ = (builder_, level_) -> merge_matched_dml_instruction(builder_, level_ + 1);
    merge_not_matched_dml_instruction_parser_ = (builder_, level_) -> merge_not_matched_dml_instruction(builder_, level_ + 1);
    merge_set_assignment_parser_ = (builder_, level_) -> merge_set_assignment(builder_, level_ + 1);
    model_clause_1_1_parser_ = (builder_, level_) -> model_clause_1_1(builder_, level_ + 1);
    model_column_parser_ = (builder_, level_) -> model_column(builder_, level_ + 1);
  }
}
