package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class ExasolDmlParsing {

  /**
   * Shared Parser wrapper so list helpers can call typed_column_alias_definition repeatedly
   * without a new instance per call.
   */
  static final GeneratedParserUtilBase.Parser typed_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return typed_column_alias_definition(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // explain_virtual_expression
  //   | with_query_expression
  //   | top_query_expression_simple
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = explain_virtual_expression(builder_, level_ + 1);
    if (!result_) result_ = with_query_expression(builder_, level_ + 1);
    if (!result_) result_ = top_query_expression_simple(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // query_expression left_inner_table_op_tail?
  static boolean top_query_expression_simple(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_simple")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_simple_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // left_inner_table_op_tail?
  private static boolean top_query_expression_simple_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_simple_1")) return false;
    // The table-operator tail is optional and its result is ignored; this helper always succeeds
    // unless the recursion guard trips.
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_TRUNCATE EXA_TABLE <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_TRUNCATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_TRUNCATE_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, ExasolTypes.EXA_TRUNCATE, ExasolTypes.EXA_TABLE);
    // Pinned only after both TRUNCATE and TABLE, so TRUNCATE alone fails without a node and lets
    // other alternatives try.
    pinned_ = result_; // pin = 2
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean typed_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "typed_column_alias_definition")) return false;
    boolean result_, pinned_;
    // _COLLAPSE_ removes this node when it would wrap only a single child, e.g. when type_element
    // fails after the identifier.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ExasolTypes.EXA_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    result_ = parseIdentifier(builder_, level_ + 1);
    // The identifier alone commits the definition, so a missing type is reported as an error
    // instead of ending the list.
    pinned_ = result_; // pin = 1
    result_ = result_ && ExasolDdlParsing.type_element(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // typed_column_alias_definition (COMMA typed_column_alias_definition) *
  static boolean typed_column_alias_list(PsiBuilder builder_, int level_) {
    // Comma-separated list of one or more typed column aliases, parsed through the shared list
    // helper with the static parser instance.
    return ExasolGeneratedParser.p_list(builder_, level_ + 1, typed_column_alias_definition_parser_);
  }

  /* ********************************************************** */
  // EXA_UNION EXA_ALL? | EXA_EXCEPT | EXA_MINUS
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = union_op_0(builder_, level_ + 1);
    // UNION is tried first; EXCEPT and MINUS take no ALL modifier.
    if (!result_) result_ = consumeToken(builder_, ExasolTypes.EXA_EXCEPT);
    if (!result_) result_ = consumeToken(builder_, ExasolTypes.EXA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_UNION EXA_ALL?
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ExasolTypes.EXA_UNION);
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_ALL?
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    consumeToken(builder_, ExasolTypes.EXA_ALL);
    return true;
  }

  /* ********************************************************** */
  // table_or_table_alias set_clause from_clause? where_clause? preferring_clause?
  public static boolean update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_DML_INSTRUCTION, "<update dml instruction>");
    result_ = table_or_table_alias(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // report_error_ lets parsing of the optional clauses continue after a missing SET clause,
    // keeping error recovery inside the pinned section.
    result_ = result_ && report_error_(builder_, set_clause(builder_, level_ + 1));
    // pinned_ comes first so the optional clauses are still tried after an earlier failure, while
    // the trailing result_ carries that failure forward.
    result_ = pinned_ && report_error_(builder_, update_dml_instruction_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, update_dml_instruction_3(builder_, level_ + 1)) && result_;
    // The final optional clause is not wrapped in report_error_, so the section's own error
    // handling reports anything left unmatched.
    result_ = pinned_ && update_dml_instruction_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // from_clause?
  private static boolean update_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_2")) return false;
    from_clause(builder_, level_ + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_3")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // preferring_clause?
  private static boolean update_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_dml_instruction_4")) return false;
    preferring_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "update_statement")) return false;
    // Fast token check avoids opening a section when the statement cannot start here.
    if (!nextTokenIs(builder_, ExasolTypes.EXA_UPDATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ExasolTypes.EXA_UPDATE);
    result_ = result_ && update_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_UPDATE_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // EXA_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "using_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_USING)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_USING_CLAUSE, null);
    result_ = consumeToken(builder_, ExasolTypes.EXA_USING);
    // USING commits the clause, so a missing column list is an error within it.
    pinned_ = result_; // pin = 1
    result_ = result_ && ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "values_expression")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_VALUES)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ExasolTypes.EXA_VALUES);
    result_ = result_ && row_constructor_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_VALUES_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  // 	| EXA_UNIQUE column_list_as_ref_list verify_from_clause
  // 	| EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  static boolean verification_types(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = verification_types_0(builder_, level_ + 1);
    if (!result_) result_ = verification_types_1(builder_, level_ + 1);
    if (!result_) result_ = verification_types_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // EXA_PRIMARY EXA_KEY column_list_as_ref_list verify_from_clause
  private static boolean verification_types_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 means PRIMARY alone commits this alternative; a missing KEY is reported here instead
    // of falling through to UNIQUE or FOREIGN.
    result_ = consumeTokens(builder_, 1, ExasolTypes.EXA_PRIMARY, ExasolTypes.EXA_KEY);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // A missing verify_from_clause makes the result false, but the pinned section is still kept
    // and returned as a success.
    result_ = pinned_ && verify_from_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_UNIQUE column_list_as_ref_list verify_from_clause
  private static boolean verification_types_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ExasolTypes.EXA_UNIQUE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    result_ = pinned_ && verify_from_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_FOREIGN EXA_KEY column_list_as_ref_list verify_from_clause EXA_REFERENCING table_opt_column_list
  private static boolean verification_types_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verification_types_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // As above, FOREIGN alone commits the branch, so a later error does not make
    // verification_types try another alternative.
    result_ = consumeTokens(builder_, 1, ExasolTypes.EXA_FOREIGN, ExasolTypes.EXA_KEY);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // Each later element is still attempted after an earlier failure so REFERENCING and its table
    // can be recovered.
    result_ = pinned_ && report_error_(builder_, verify_from_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ExasolTypes.EXA_REFERENCING)) && result_;
    result_ = pinned_ && ExasolGeneratedParser.table_opt_column_list(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_FROM table_reference
  public static boolean verify_from_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_from_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_FROM)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_FROM_CLAUSE, null);
    result_ = consumeToken(builder_, ExasolTypes.EXA_FROM);
    pinned_ = result_; // pin = 1
    // FROM commits the clause, so a missing table reference is an error within the FROM clause.
    result_ = result_ && table_reference(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_SELECT select_option? &EXA_INVALID
  public static boolean verify_select_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_SELECT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ExasolTypes.EXA_SELECT);
    result_ = result_ && verify_select_clause_1(builder_, level_ + 1);
    result_ = result_ && verify_select_clause_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, ExasolTypes.EXA_SELECT_CLAUSE, result_);
    return result_;
  }

  // select_option?
  private static boolean verify_select_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause_1")) return false;
    select_option(builder_, level_ + 1);
    return true;
  }

  // &EXA_INVALID
  private static boolean verify_select_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_select_clause_2")) return false;
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    // A lookahead: the _AND_ section restores the builder position, so EXA_INVALID must follow but
    // stays unconsumed for the caller.
    boolean result_ = consumeToken(builder_, ExasolTypes.EXA_INVALID);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // verification_types where_clause? group_by_clause? having_clause?
  public static boolean verify_table_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression")) return false;
    boolean result_;
    // Not pinned: any failing part discards the whole verify table expression.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_TABLE_EXPRESSION, "<verify table expression>");
    result_ = verification_types(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_1(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_2(builder_, level_ + 1);
    result_ = result_ && verify_table_expression_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // where_clause?
  private static boolean verify_table_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // group_by_clause?
  private static boolean verify_table_expression_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_2")) return false;
    group_by_clause(builder_, level_ + 1);
    return true;
  }

  // having_clause?
  private static boolean verify_table_expression_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "verify_table_expression_3")) return false;
    having_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // EXA_WHERE value_expression
  public static boolean where_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "where_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WHERE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WHERE_CLAUSE, null);
    result_ = consumeToken(builder_, ExasolTypes.EXA_WHERE);
    pinned_ = result_; // pin = 1
    // WHERE commits the clause, so a missing condition is reported rather than backtracking.
    result_ = result_ && ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // EXA_WITH EXA_RECURSIVE? named_query_definition_list
  public static boolean with_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_clause")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WITH_CLAUSE, null);
    result_ = consumeToken(builder_, ExasolTypes.EXA_WITH);
    pinned_ = result_; // pin = 1
    // RECURSIVE is optional and always returns true, so report_error_ here only guards the
    // recursion check.
    result_ = result_ && report_error_(builder_, with_clause_1(builder_, level_ + 1));
    result_ = pinned_ && named_query_definition_list(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXA_RECURSIVE?
  private static boolean with_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_clause_1")) return false;
    consumeToken(builder_, ExasolTypes.EXA_RECURSIVE);
    return true;
  }

  /* ********************************************************** */
  // with_clause top_query_expression_simple
  public static boolean with_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "with_query_expression")) return false;
    if (!nextTokenIs(builder_, ExasolTypes.EXA_WITH)) return false;
    boolean result_, pinned_;
    // WITH commits the node once with_clause succeeds, so a missing query body is reported in the
    // WITH expression.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ExasolTypes.EXA_WITH_QUERY_EXPRESSION, null);
    result_ = with_clause(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && top_query_expression_simple(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // atom_join_expression_0 atom_join_expression_1
  public static boolean atom_join_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "atom_join_expression")) return false;
    // _COLLAPSE_ drops the join node when it would wrap only one child.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ExasolTypes.EXA_JOIN_EXPRESSION, "<join>");
    boolean result_ = atom_join_expression_0(builder_, level_ + 1);
    result_ = result_ && atom_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // (atom_join_expression | parenthesized_aliased_join_expression) join_expression_0
  public static boolean join_expression(PsiBuilder builder_, int level_, int g_) {
    if (!recursion_guard_(builder_, level_, "join_expression")) return false;
    // Records "<join>" as an expected variant so an unmatched position reports a join in the error
    // message.
    addVariant(builder_, "<join>");
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<join>");
    result_ = atom_join_expression(builder_, level_ + 1);
    if (!result_) result_ = parenthesized_aliased_join_expression(builder_, level_ + 1);
    // Once either primary form matches, the section is pinned, so errors inside the join tail
    // still leave the consumed operand in the tree.
    pinned_ = result_;
    result_ = result_ && join_expression_0(builder_, level_ + 1, g_);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ( cross_join_op join_expression | join_op join_expression simple_join_expression_1 ) *
  public static boolean join_expression_0(PsiBuilder builder_, int level_, int g_) {
    if (!recursion_guard_(builder_, level_, "join_expression_0")) return false;
    boolean result_ = true;
    while (true) {
      // Each iteration opens a _LEFT_ marker so a matched operator wraps the already built left
      // operand into a new join node; when neither operator matches, the empty marker is dropped
      // and the loop ends.
      Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
      // Only the outermost call, with g_ below zero, extends the join chain; calls made with g_ of
      // 0 return after their primary operand.
      if (g_ < 0 && cross_join_op(builder_, level_ + 1)) {
        result_ = join_expression(builder_, level_, 0);
        // A cross join's right operand is parsed with priority 0, so the g_ < 0 tests stop it from
        // absorbing further joins; the loop here then attaches them left to right. Example: for a
        // CROSS JOIN b CROSS JOIN c, b is parsed alone and the outer loop wraps (a x b) before
        // taking c.
        exit_section_(builder_, level_, marker_, ExasolTypes.EXA_JOIN_EXPRESSION, result_, true, null);
      }
      else if (g_ < 0 && join_op(builder_, level_ + 1)) {
        // A qualified join's right side is parsed with priority -1, so it may itself contain joins
        // before the ON or USING clause is required; the missing condition is reported but the
        // left-extended node is still closed.
        result_ = report_error_(builder_, join_expression(builder_, level_, -1));
        result_ = simple_join_expression_1(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, ExasolTypes.EXA_JOIN_EXPRESSION, result_, true, null);
      }
      else {
        exit_section_(builder_, level_, marker_, null, false, false, null);
        break;
      }
    }
    // Stays true when no join operator follows, so a lone operand is a valid join expression.
    return result_;
  }

  // join_condition_clause | using_clause
  private static boolean simple_join_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "simple_join_expression_1")) return false;
    Marker marker_ = enter_section_(builder_);
    // ON-style condition is tried before USING.
    boolean result_ = join_condition_clause(builder_, level_ + 1);
    if (!result_) result_ = using_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
