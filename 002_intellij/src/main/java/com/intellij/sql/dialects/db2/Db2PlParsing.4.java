package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil._COLLAPSE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_FIELD_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;

public class Db2PlParsing {
  // external_and_sql_procedure_option_16_2
  //   : 'DB2GENERAL'
  //   | 'DB2SQL'
  //   | 'GENERAL'
  //   | 'GENERAL WITH NULLS'
  //   | 'JAVA'
  //   | 'SQL'
  //   ;
  private static boolean external_and_sql_procedure_option_16_2(PsiBuilder builder, int level) {
    // Every rule starts with recursion_guard_, and its depth grows through level + 1 on each
    // nested call. When the guard fails, the rule returns false without consuming anything.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_16_2")) return false;
    boolean result_;
    // The alternatives are tried top to bottom, and the first token sequence that matches ends the
    // choice. When several alternatives begin with the same keyword, their order decides which one
    // is taken.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DB2GENERAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DB2SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_GENERAL);
    // This alternative is tried only after the single-token 'GENERAL' above has failed.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_GENERAL, DB2_WITH, DB2_NULLS);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17
  //   : 'EXTERNAL' external_and_sql_procedure_option_17_1
  //   ;
  private static boolean external_and_sql_procedure_option_17(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_EXTERNAL);
    result_ = result_ && external_and_sql_procedure_option_17_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17_1
  //   : external_and_sql_procedure_option_17_1_0?
  //   ;
  private static boolean external_and_sql_procedure_option_17_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1")) return false;
    // The 'NAME' clause is optional. Its result is ignored, so 'EXTERNAL' on its own is enough for
    // option 17.
    external_and_sql_procedure_option_17_1_0(builder, level + 1);
    return true;
  }

  // external_and_sql_procedure_option_17_1_0
  //   : ( 'NAME' external_and_sql_procedure_option_17_1_0_1 )
  //   ;
  private static boolean external_and_sql_procedure_option_17_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_NAME);
    result_ = result_ && external_and_sql_procedure_option_17_1_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_17_1_0_1
  //   : string | identifier
  //   ;
  private static boolean external_and_sql_procedure_option_17_1_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_17_1_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // A string literal is tried before an identifier. The name can therefore be either quoted text
    // or a bare identifier.
    result_ = SqlGeneratedParserUtil.parseString(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_18
  //   : 'FENCED' external_and_sql_procedure_option_18_1
  //   ;
  private static boolean external_and_sql_procedure_option_18(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FENCED);
    result_ = result_ && external_and_sql_procedure_option_18_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_18_1
  //   : external_and_sql_procedure_option_18_1_0?
  //   ;
  private static boolean external_and_sql_procedure_option_18_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18_1")) return false;
    // The thread-safety clause is optional, so 'FENCED' alone is a complete option.
    external_and_sql_procedure_option_18_1_0(builder, level + 1);
    return true;
  }

  // external_and_sql_procedure_option_18_1_0
  //   : 'THREADSAFE'
  //   | 'NOT' 'THREADSAFE'
  //   ;
  private static boolean external_and_sql_procedure_option_18_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_18_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_THREADSAFE);
    // 'NOT' 'THREADSAFE' is matched as one sequence. A lone 'NOT' fails this choice and the marker
    // rolls it back.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_NOT, DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_19
  //   : 'PROGRAM' 'TYPE' external_and_sql_procedure_option_19_2
  //   ;
  private static boolean external_and_sql_procedure_option_19(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_19")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // 'PROGRAM' and 'TYPE' must appear together. If either one is missing, the section fails and
    // the consumed tokens are rolled back.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_PROGRAM, DB2_TYPE);
    result_ = result_ && external_and_sql_procedure_option_19_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // external_and_sql_procedure_option_19_2
  //   : 'SUB'
  //   | 'MAIN'
  //   ;
  private static boolean external_and_sql_procedure_option_19_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "external_and_sql_procedure_option_19_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SUB);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_MAIN);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // field_definition
  //   : field_reference type_element
  //   ;
  public static boolean field_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "field_definition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_FIELD_DEFINITION, "<field definition>");
    // The field name is parsed as a DB2_FIELD_REFERENCE, not as a plain identifier. The type is
    // only parsed once the reference has matched.
    result_ = SqlGeneratedParserUtil.parseReference(builder, level + 1, DB2_FIELD_REFERENCE);
    result_ = result_ && Db2DdlParsing.type_element(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // for_loop_body
  //   : 'DO' block_statement_list
  //   ;
  static boolean for_loop_body(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_body")) return false;
    // The check for 'DO' rejects a wrong first token before any marker is opened. The pin below
    // only applies once 'DO' has really been consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_DO)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DO);
    // Because 'DO' pins the body, this method returns true after 'DO' even when
    // block_statement_list fails. The caller then goes on to look for 'END' 'FOR'.
    pinned_ = result_; // pin = 1
    result_ = result_ && block_statement_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // for_loop_statement
  //   : 'FOR' for_loop_variable_definition for_loop_body 'END' 'FOR' label_reference?
  //   ;
  public static boolean for_loop_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_statement")) return false;
    // Once 'FOR' is consumed the statement is pinned, so this method returns true and keeps its
    // DB2_FOR_LOOP_STATEMENT node even when later parts are missing. Each later step is chained as
    // "pinned_ && step && result_", so every remaining part is still attempted and reported after
    // an earlier part fails, rather than the whole statement being rolled back.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_FOR)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_, DB2_FOR_LOOP_STATEMENT, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FOR);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder, for_loop_variable_definition(builder, level + 1));
    // The loop body is parsed even when the variable definition failed, because pinned_ and not
    // result_ guards this step. That way the parser moves on past a broken header and still builds
    // the body.
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder, for_loop_body(builder, level + 1)) && result_;
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeTokens(builder, -1, DB2_END, DB2_FOR)) && result_;
    // The trailing label is optional and for_loop_statement_5 always returns true. A missing label
    // therefore never fails the statement, and it adds no error report.
    result_ = pinned_ && for_loop_statement_5(builder, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // label_reference?
  private static boolean for_loop_statement_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_statement_5")) return false;
    SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // for_loop_target
  //   : for_loop_target_0 top_query_expression
  //   ;
  static boolean for_loop_target(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // for_loop_target_0 always succeeds because the cursor prefix is optional. A bare query
    // therefore works as the loop target.
    result_ = for_loop_target_0(builder, level + 1);
    result_ = result_ && Db2DmlParsing.top_query_expression(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // for_loop_target_0_0?
  private static boolean for_loop_target_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0")) return false;
    for_loop_target_0_0(builder, level + 1);
    return true;
  }

  // for_loop_target_0_0
  //   : cursor_reference asensitive_insensitive? 'CURSOR' for_loop_target_0_0_3 'FOR'
  //   ;
  private static boolean for_loop_target_0_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // The whole cursor prefix must match, up to and including the final 'FOR'. Otherwise this
    // section rolls back and the tokens are left for top_query_expression.
    result_ = SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_CURSOR_REFERENCE);
    result_ = result_ && for_loop_target_0_0_1(builder, level + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder, DB2_CURSOR);
    result_ = result_ && for_loop_target_0_0_3(builder, level + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder, DB2_FOR);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // asensitive_insensitive?
  private static boolean for_loop_target_0_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_1")) return false;
    // The sensitivity keyword is optional, and its result is ignored.
    Db2DdlParsing.asensitive_insensitive(builder, level + 1);
    return true;
  }

  // for_loop_target_0_0_3_0?
  private static boolean for_loop_target_0_0_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_3")) return false;
    for_loop_target_0_0_3_0(builder, level + 1);
    return true;
  }

  // 'WITHOUT' 'HOLD' | 'WITH' 'HOLD'
  private static boolean for_loop_target_0_0_3_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_target_0_0_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    // 'WITHOUT' 'HOLD' and 'WITH' 'HOLD' start with different tokens, so the order of these two
    // alternatives does not matter.
    result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_WITHOUT, DB2_HOLD);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_WITH, DB2_HOLD);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * DB2 "for loop variable definition"
   * <pre>
   * for_loop_variable_definition
   *   : identifier 'AS' for_loop_target
   * </pre>
   */
  // for_loop_variable_definition
  //   : identifier 'AS' for_loop_target
  //   ;
  public static boolean for_loop_variable_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "for_loop_variable_definition")) return false;
    boolean result_, pinned_;
    // _COLLAPSE_ is passed here, while field_definition passes _NONE_. The two rules build their
    // DB2_VARIABLE_DEFINITION and DB2_FIELD_DEFINITION nodes under different section modes.
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder, level, _COLLAPSE_, DB2_VARIABLE_DEFINITION, "<for loop variable definition>");
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    pinned_ = result_; // pin = 1
    // The identifier pins the definition. A missing 'AS' is reported through report_error_, but
    // for_loop_target is still attempted, so the query after it is parsed.
    result_ = result_ && report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, DB2_AS));
    // for_loop_target runs whenever the identifier matched, even if 'AS' was absent. The method
    // then returns true through pinned_, so the enclosing FOR statement carries on with its body.
    result_ = pinned_ && for_loop_target(builder, level + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // from_to
  //   : ( 'FROM' | 'TO' )
  //   ;
  static boolean from_to(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "from_to")) return false;
    // 'FROM' and 'TO' are checked before a marker is opened, so any other token fails without
    // creating a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "", DB2_FROM, DB2_TO)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_FROM);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_TO);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_definition_tail
  //   : function_parameter_list returns_ex_clause function_definition_tail_2 function_definition_tail_3
  //   ;
  static boolean function_definition_tail(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail")) return false;
    // This is a cheap early exit: the tail can only start with '(', so no marker is opened when
    // the next token is anything else.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DB2_LEFT_PAREN)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = function_parameter_list(builder, level + 1);
    result_ = result_ && returns_ex_clause(builder, level + 1);
    result_ = result_ && function_definition_tail_2(builder, level + 1);
    result_ = result_ && function_definition_tail_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_definition_tail_2
  //   : function_option*
  //   ;
  private static boolean function_definition_tail_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail_2")) return false;
    // position_ is taken before each option is tried. empty_element_parsed_guard_ can then stop
    // the loop when an option succeeds without moving the builder, which would otherwise repeat
    // forever.
    int position_ = SqlGeneratedParserUtil.current_position_(builder);
    while (function_option(builder, level + 1)) {
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "function_definition_tail_2", position_)) break;
      // The start position is refreshed after each successful option, so the guard on the next
      // pass compares against the most recent option only.
      position_ = SqlGeneratedParserUtil.current_position_(builder);
    }
    // Zero options is valid. This loop returns true even when it matches nothing, so the
    // definition tail goes on to the optional body.
    return true;
  }

  // function_definition_tail_3
  //   : SQL_function_body?
  //   ;
  private static boolean function_definition_tail_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_definition_tail_3")) return false;
    // The function body is optional, so a definition made only of a parameter list, a RETURNS
    // clause and options is complete.
    SQL_function_body(builder, level + 1);
    return true;
  }

  // function_option
  //   : function_option_0
  //   | specific_synonym_definition
  //   | function_option_2
  //   | 'DETERMINISTIC'
  //   | ( 'STATIC' 'DISPATCH' )
  //   | ( 'RETURNS' 'NULL' 'ON' 'NULL' 'INPUT' )
  //   | ( 'NULL' 'CALL' )
  //   | ( 'CALLED' 'ON' 'NULL' 'INPUT' )
  //   | function_option_8
  //   | function_option_9
  //   | function_option_10
  //   | function_option_11
  //   | function_option_12
  //   | 'SQL'
  //   | ( 'CONTAINS' 'SQL' )
  //   | function_option_15
  //   | function_option_16
  //   | ( 'FINAL' 'CALL' )
  //   | ( 'DISALLOW' 'PARALLEL' )
  //   | function_option_19
  //   | 'DBINFO'
  //   | function_option_21
  //   | function_option_22
  //   | function_option_23
  //   | function_option_24
  //   | ( 'AS' 'TEMPLATE' )
  //   ;
  static boolean function_option(PsiBuilder builder, int level) {
    // The alternatives are tried in the written order and the first one that succeeds wins.
    // Reordering them changes which option a shared leading keyword is parsed as, for example
    // 'SQL' against 'CONTAINS' 'SQL', or the two forms that use 'NULL'.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = function_option_0(builder, level + 1);
    if (!result_) result_ = specific_synonym_definition(builder, level + 1);
    if (!result_) result_ = function_option_2(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_STATIC, DB2_DISPATCH);
    // parseTokens matches the whole five-token sequence at once, so a partial match such as
    // 'RETURNS' 'NULL' alone is not accepted as this option.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_RETURNS, DB2_NULL, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_NULL, DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_CALLED, DB2_ON, DB2_NULL, DB2_INPUT);
    if (!result_) result_ = function_option_8(builder, level + 1);
    if (!result_) result_ = function_option_9(builder, level + 1);
    if (!result_) result_ = function_option_10(builder, level + 1);
    if (!result_) result_ = function_option_11(builder, level + 1);
    if (!result_) result_ = function_option_12(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_CONTAINS, DB2_SQL);
    if (!result_) result_ = function_option_15(builder, level + 1);
    if (!result_) result_ = function_option_16(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_FINAL, DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_DISALLOW, DB2_PARALLEL);
    if (!result_) result_ = function_option_19(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_DBINFO);
    if (!result_) result_ = function_option_21(builder, level + 1);
    if (!result_) result_ = function_option_22(builder, level + 1);
    if (!result_) result_ = function_option_23(builder, level + 1);
    if (!result_) result_ = function_option_24(builder, level + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder, 0, DB2_AS, DB2_TEMPLATE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_0
  //   : 'LANGUAGE' function_option_0_1
  //   ;
  private static boolean function_option_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_LANGUAGE);
    result_ = result_ && function_option_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_0_1
  //   : 'SQL'
  //   | 'C'
  //   | 'JAVA'
  //   | 'CLR'
  //   | 'OLEDB'
  //   | 'OLE'
  //   ;
  private static boolean function_option_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_C);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_CLR);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_OLEDB);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_OLE);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_2
  //   : 'EXTERNAL' function_option_2_1
  //   ;
  private static boolean function_option_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder);
    result_ = SqlGeneratedParserUtil.consumeToken(builder, DB2_EXTERNAL);
    result_ = result_ && function_option_2_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // function_option_2_1
  //   : function_option_2_1_0?
  //   ;
  private static boolean function_option_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "function_option_2_1")) return false;
    // The clause after 'EXTERNAL' is optional, so 'EXTERNAL' alone is accepted as this function
    // option.
    function_option_2_1_0(builder, level + 1);
    return true;
  }

}
