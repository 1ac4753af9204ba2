package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class Db2PlParsing {
  /**
   * Ordered choice: the first alternative that succeeds wins, and the rest are not tried. Each
   * alternative starts with a distinct leading token or token pair, so the order matters mainly
   * through pinning. Once a pinned sub-rule such as LANGUAGE or NO has matched its keyword, it
   * returns true even if its tail is bad. Later alternatives are then never tried for that input.
   */
  static boolean method_option(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = specific_synonym_definition(builder_, level_ + 1);
    // parseTokens with pin 1 commits after the first token. SELF followed by anything other than
    // AS RESULT is reported as an error at that point, rather than falling through to the next
    // alternative.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_SELF, Db2Types.DB2_AS, Db2Types.DB2_RESULT);
    if (!result_) result_ = method_option_2(builder_, level_ + 1);
    if (!result_) result_ = method_option_3(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIANT);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!result_) result_ = method_option_7(builder_, level_ + 1);
    if (!result_) result_ = method_option_8(builder_, level_ + 1);
    // A bare SQL matches here. CONTAINS SQL needs its own entry because it starts with a different
    // token.
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_CONTAINS, Db2Types.DB2_SQL);
    if (!result_) result_ = method_option_11(builder_, level_ + 1);
    if (!result_) result_ = method_option_12(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NULL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_INHERIT, Db2Types.DB2_SPECIAL, Db2Types.DB2_REGISTERS);
    if (!result_) result_ = method_option_15(builder_, level_ + 1);
    if (!result_) result_ = method_option_16(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_FINAL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_ALLOW, Db2Types.DB2_PARALLEL);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_DISALLOW, Db2Types.DB2_PARALLEL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DBINFO);
    // On failure the section is rolled back, so a method_option that matched nothing consumes no
    // tokens.
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LANGUAGE (C | JAVA | OLE | SQL)
  private static boolean method_option_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_LANGUAGE);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // C | JAVA | OLE | SQL
  private static boolean method_option_2_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_2_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_C);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_JAVA);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OLE);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PARAMETER (STYLE (DB2GENERAL | SQL | DB2SQL) | ccsid_table_option)
  private static boolean method_option_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_PARAMETER);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_3_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // STYLE (DB2GENERAL | SQL | DB2SQL) | ccsid_table_option
  private static boolean method_option_3_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = method_option_3_1_0(builder_, level_ + 1);
    if (!result_) result_ = Db2DdlParsing.ccsid_table_option(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // STYLE (DB2GENERAL | SQL | DB2SQL)
  private static boolean method_option_3_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_STYLE);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_3_1_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DB2GENERAL | SQL | DB2SQL
  private static boolean method_option_3_1_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_3_1_0_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DB2GENERAL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DB2SQL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NO (EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO)
  private static boolean method_option_7(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_7")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NO);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_7_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EXTERNAL ACTION | SQL | SCRATCHPAD | FINAL CALL | DBINFO
  private static boolean method_option_7_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_7_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SQL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SCRATCHPAD);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_FINAL, Db2Types.DB2_CALL);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOT (DETERMINISTIC | VARIANT | FENCED THREADSAFE? | NULL CALL)
  private static boolean method_option_8(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_NOT);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_8_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DETERMINISTIC | VARIANT | FENCED THREADSAFE? | NULL CALL
  private static boolean method_option_8_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_DETERMINISTIC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_VARIANT);
    if (!result_) result_ = method_option_8_1_2(builder_, level_ + 1);
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NULL, Db2Types.DB2_CALL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FENCED THREADSAFE?
  private static boolean method_option_8_1_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FENCED);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_8_1_2_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // THREADSAFE?
  private static boolean method_option_8_1_2_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_8_1_2_1")) return false;
    SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_THREADSAFE);
    return true;
  }

  // (MODIFIES | READS) SQL DATA
  private static boolean method_option_11(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_11")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = method_option_11_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,
        SqlGeneratedParserUtil.consumeTokens(builder_, -1, Db2Types.DB2_SQL, Db2Types.DB2_DATA));
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MODIFIES | READS
  private static boolean method_option_11_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_11_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_MODIFIES);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_READS);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (CALLED | RETURNS NULL) ON NULL INPUT
  private static boolean method_option_12(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_12")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = method_option_12_0(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,
      SqlGeneratedParserUtil.consumeTokens(builder_, -1, Db2Types.DB2_ON, Db2Types.DB2_NULL, Db2Types.DB2_INPUT));
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CALLED | RETURNS NULL
  private static boolean method_option_12_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_12_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_CALLED);
    // RETURNS NULL is pinned on RETURNS, so RETURNS followed by another token reports an error
    // instead of failing quietly.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_RETURNS, Db2Types.DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FENCED (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_FENCED);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_15_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (THREADSAFE | NOT THREADSAFE)?
  private static boolean method_option_15_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15_1")) return false;
    method_option_15_1_0(builder_, level_ + 1);
    return true;
  }

  // THREADSAFE | NOT THREADSAFE
  private static boolean method_option_15_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_15_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_THREADSAFE);
    // NOT THREADSAFE pins on NOT. A NOT that is followed by something other than THREADSAFE is
    // reported here.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 1, Db2Types.DB2_NOT, Db2Types.DB2_THREADSAFE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SCRATCHPAD INT_NUMBER?
  private static boolean method_option_16(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_16")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SCRATCHPAD);
    pinned_ = result_; // pin = 1
    result_ = result_ && method_option_16_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // INT_NUMBER?
  private static boolean method_option_16_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "method_option_16_1")) return false;
    SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    return true;
  }

  // CREATE TYPE MAPPING type_mapping_definition_tail
  public static boolean nodef_create_type_mapping_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "nodef_create_type_mapping_statement")) return false;
    // Cheap first-token check: anything not starting with CREATE is rejected before a section or
    // marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_CREATE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, Db2Types.DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, null);
    // Pin 3 means the rule commits only once all of CREATE TYPE MAPPING have matched. A CREATE for
    // some other object rolls back here and leaves the tokens for other statement rules.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 3, Db2Types.DB2_CREATE, Db2Types.DB2_TYPE, Db2Types.DB2_MAPPING);
    pinned_ = result_; // pin = 3
    result_ = result_ && type_mapping_definition_tail(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // After the pin, the node is kept even when type_mapping_definition_tail fails. The caller
    // sees success, and the error sits inside this statement.
    return result_ || pinned_;
  }

  // block_statement_item ";"
  static boolean pl_statement_with_separator(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "pl_statement_with_separator")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = block_statement_item(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // identifier
  public static boolean predicate_rvalue_variable_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_rvalue_variable_definition")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, Db2Types.DB2_VARIABLE_DEFINITION, "<predicate rvalue variable definition>");
    result_ = SqlGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // WHEN (eq_op | "<" ">" | "<" | ">" | "<" eq_op | ">" eq_op) (predicate_specification_2_0 | value_expression) predicate_specification_3
  static boolean predicate_specification(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification")) return false;
    // Fast rejection before the section is opened, when the next token is not WHEN.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, Db2Types.DB2_WHEN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_WHEN);
    result_ = result_ && predicate_specification_1(builder_, level_ + 1);
    result_ = result_ && predicate_specification_2(builder_, level_ + 1);
    result_ = result_ && predicate_specification_3(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // eq_op | "<" ">" | "<" | ">" | "<" eq_op | ">" eq_op
  private static boolean predicate_specification_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = Db2DmlParsing.eq_op(builder_, level_ + 1);
    // Pin 0 lets "<" without a following ">" roll back here, so the single "<" alternative below
    // can still match it.
    if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, Db2Types.DB2_OP_LT, Db2Types.DB2_OP_GT);
    // A lone "<" or ">" succeeds whenever that token is next. The alternatives after it are tried
    // only when the next token is neither "<" nor ">".
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_LT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_GT);
    if (!result_) result_ = predicate_specification_1_4(builder_, level_ + 1);
    if (!result_) result_ = predicate_specification_1_5(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * "<" eq_op: both parts are required, and there is no pin, so a partial match rolls back.
   */
  private static boolean predicate_specification_1_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1_4")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_LT);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * ">" eq_op: both parts are required, and there is no pin, so a partial match rolls back.
   */
  private static boolean predicate_specification_1_5(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_1_5")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, Db2Types.DB2_OP_GT);
    result_ = result_ && Db2DmlParsing.eq_op(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // predicate_specification_2_0 | value_expression
  private static boolean predicate_specification_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "predicate_specification_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = predicate_specification_2_0(builder_, level_ + 1);
    if (!result_) result_ = Db2ExpressionParsing.value_expression(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
