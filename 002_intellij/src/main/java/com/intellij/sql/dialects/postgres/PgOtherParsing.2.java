package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Postgres parser rules for the COPY statement and its options.
 */
public class PgOtherParsing {

  // FORMAT format_name
  private static boolean copy_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_0")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // Each copy_option_N follows the same pattern: the leading keyword pins the section. After
    // that the method returns true even when the argument is missing, and the error is recorded
    // instead of the option being rejected. For example, "FORMAT" followed by a comma still counts
    // as consumed.
    result_ = consumeToken(builder, PG_FORMAT);
    pinned_ = result_;
    result_ = result_ && format_name(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // OIDS boolean_literal_ext?
  private static boolean copy_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_1")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_OIDS);
    pinned_ = result_;
    // The boolean argument is optional, so a bare OIDS is complete; the same applies to FREEZE and
    // HEADER.
    result_ = result_ && copy_option_1_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_1_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // FREEZE boolean_literal_ext?
  private static boolean copy_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_2")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FREEZE);
    pinned_ = result_;
    result_ = result_ && copy_option_2_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_2_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // DELIMITER string
  private static boolean copy_option_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_3")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_DELIMITER);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NULL string
  private static boolean copy_option_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_4")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_NULL);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HEADER boolean_literal_ext?
  private static boolean copy_option_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_5")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_HEADER);
    pinned_ = result_;
    result_ = result_ && copy_option_5_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_5_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // QUOTE string
  private static boolean copy_option_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_6")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_QUOTE);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ESCAPE string
  private static boolean copy_option_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_7")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ESCAPE);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FORCE_QUOTE (column_list_as_ref_list|'*')
  private static boolean copy_option_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_8")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FORCE_QUOTE);
    pinned_ = result_;
    result_ = result_ && copy_option_8_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column_list_as_ref_list|'*'
  private static boolean copy_option_8_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_8_1")) return false;
    // The column list is tried before '*', so a parenthesized list takes precedence. If neither
    // matches, nothing is consumed and FORCE_QUOTE's pin reports the error.
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_OP_MUL);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // FORCE_NOT_NULL column_list_as_ref_list
  private static boolean copy_option_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_9")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FORCE_NOT_NULL);
    pinned_ = result_;
    // Unlike FORCE_QUOTE, FORCE_NOT_NULL has no '*' alternative, so an explicit column list is
    // required.
    result_ = result_ && PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ENCODING string
  private static boolean copy_option_10(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_option_10")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ENCODING);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BINARY | OIDS | FREEZE | DELIMITER AS? string HEADER? | NULL AS? string | CSV HEADER?
  // | QUOTE AS? string | ESCAPE AS? string | ENCODING string | <force part>
  static boolean copy_options_prev(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser _force_part) {
    if (!recursion_guard_(builder, level, "copy_options_prev")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // BINARY, OIDS and FREEZE are bare keywords here. Unlike copy_option_1 and copy_option_2, they
    // take no boolean argument.
    result_ = consumeToken(builder, PG_BINARY);
    if (!result_) result_ = consumeToken(builder, PG_OIDS);
    if (!result_) result_ = consumeToken(builder, PG_FREEZE);
    if (!result_) result_ = copy_options_prev_3(builder, level + 1);
    if (!result_) result_ = copy_options_prev_4(builder, level + 1);
    if (!result_) result_ = copy_options_prev_5(builder, level + 1);
    if (!result_) result_ = copy_options_prev_6(builder, level + 1);
    if (!result_) result_ = copy_options_prev_7(builder, level + 1);
    if (!result_) result_ = copy_options_prev_8(builder, level + 1);
    if (!result_) result_ = _force_part.parse(builder, level);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DELIMITER AS? string HEADER?
  private static boolean copy_options_prev_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_3")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_DELIMITER);
    pinned_ = result_;
    // The three steps after the pinned DELIMITER keyword are wrapped in report_error_. A missing
    // string is reported but parsing continues to the optional HEADER, so "DELIMITER HEADER" still
    // consumes HEADER.
    result_ = result_ && report_error_(builder, copy_options_prev_3_1(builder, level + 1));
    // Uses pinned_ rather than result_ so the string is attempted even when an earlier step
    // failed; the earlier failure is kept by the trailing && result_.
    result_ = pinned_ && report_error_(builder, parseString(builder, level + 1)) && result_;
    result_ = pinned_ && copy_options_prev_3_3(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_3_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // HEADER?
  private static boolean copy_options_prev_3_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_3_3")) return false;
    consumeToken(builder, PG_HEADER);
    return true;
  }

  // NULL AS? string
  private static boolean copy_options_prev_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_4")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_NULL);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_4_1(builder, level + 1));
    // Here the string is not wrapped in report_error_, so a missing string is reported through
    // exit_section_ of the pinned section rather than inline.
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_4_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // CSV HEADER?
  private static boolean copy_options_prev_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_5")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_CSV);
    pinned_ = result_;
    result_ = result_ && copy_options_prev_5_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HEADER?
  private static boolean copy_options_prev_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_5_1")) return false;
    consumeToken(builder, PG_HEADER);
    return true;
  }

  // QUOTE AS? string
  private static boolean copy_options_prev_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_6")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_QUOTE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_6_1(builder, level + 1));
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_6_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // ESCAPE AS? string
  private static boolean copy_options_prev_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_7")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ESCAPE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_7_1(builder, level + 1));
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_7_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // ENCODING string
  private static boolean copy_options_prev_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_8")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ENCODING);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // COPY ({isPostgres} pg_copy_statement_tail | {isRedshift} rs_copy_statement_tail)
  public static boolean copy_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_statement")) return false;
    // Cheap lookahead before any marker is opened; a statement that does not start with COPY
    // returns false without touching the builder.
    if (!nextTokenIs(builder, PG_COPY)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_COPY_STATEMENT, null);
    result_ = consumeToken(builder, PG_COPY);
    // Pinning on the first token means the method returns true even when the tail fails, so
    // callers cannot use a false result to detect a malformed COPY.
    pinned_ = result_; // pin = 1
    result_ = result_ && copy_statement_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // {isPostgres} pg_copy_statement_tail | {isRedshift} rs_copy_statement_tail
  private static boolean copy_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_statement_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // The Postgres branch is tried first. Because its dialect check pins, a Postgres session never
    // falls through to the Redshift tail, even when the Postgres tail fails.
    result_ = copy_statement_1_0(builder, level + 1);
    if (!result_) result_ = copy_statement_1_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // {isPostgres} pg_copy_statement_tail
  private static boolean copy_statement_1_0(PsiBuilder builder, int level) {
    // When isPostgres fails nothing is consumed and the section rolls back, so control passes to
    // the Redshift alternative.
    if (!recursion_guard_(builder, level, "copy_statement_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    result_ = PgGeneratedParser.isPostgres(builder, level + 1);
    pinned_ = result_;
    result_ = result_ && pg_copy_statement_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // {isRedshift} rs_copy_statement_tail
  private static boolean copy_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_statement_1_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Reached only when the Postgres check failed; if this check also fails, copy_statement_1
    // returns false and the COPY statement reports an error at the tail.
    result_ = PgGeneratedParser.isRedshift(builder, level + 1);
    pinned_ = result_;
    result_ = result_ && rs_copy_statement_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // old-style options | copy_with_options_1
  static boolean copy_with_options(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser _force_part) {
    if (!recursion_guard_(builder, level, "copy_with_options")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = copy_with_options_0(builder, level + 1);
    if (!result_) result_ = copy_with_options_1(builder, level + 1, _force_part);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (<<clearIfOn "OLD">> | &(USING | DELIMITERS)) (USING? DELIMITERS string)? (WITH NULL AS string)?
  private static boolean copy_with_options_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = copy_with_options_0_0(builder, level + 1);
    result_ = result_ && copy_with_options_0_1(builder, level + 1);
    result_ = result_ && copy_with_options_0_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <<clearIfOn "OLD">> | &(USING | DELIMITERS)
  private static boolean copy_with_options_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = clearIfOn(builder, level + 1, "OLD");
    if (!result_) result_ = copy_with_options_0_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // &(USING | DELIMITERS)
  private static boolean copy_with_options_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0_1")) return false;
    // _AND_ makes this a positive lookahead: exit_section_ rewinds the tokens matched by the inner
    // rule, so USING or DELIMITERS is left for copy_with_options_0_1 to consume.
    Marker marker_ = enter_section_(builder, level, _AND_);
    boolean result_ = false;
    result_ = copy_with_options_0_0_1_0(builder, level + 1);
    // The section is not pinned, so a failed lookahead simply reports false to the gate's
    // alternative.
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // USING | DELIMITERS
  private static boolean copy_with_options_0_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = consumeToken(builder, PG_USING);
    if (!result_) result_ = consumeToken(builder, PG_DELIMITERS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (USING? DELIMITERS string)?
  private static boolean copy_with_options_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_1")) return false;
    copy_with_options_0_1_0(builder, level + 1);
    return true;
  }

  // USING? DELIMITERS string
  private static boolean copy_with_options_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // USING is optional and always succeeds, so the real requirement is DELIMITERS followed by a
    // string. On failure the unpinned section rolls back any USING already consumed.
    result_ = copy_with_options_0_1_0_0(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_DELIMITERS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // USING?
  private static boolean copy_with_options_0_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_1_0_0")) return false;
    consumeToken(builder, PG_USING);
    return true;
  }

  // (WITH NULL AS string)?
  private static boolean copy_with_options_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_2")) return false;
    copy_with_options_0_2_0(builder, level + 1);
    return true;
  }

  // WITH NULL AS string
  private static boolean copy_with_options_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_2_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // All three keywords must appear in this order; consumeTokens with pin 0 makes a partial match
    // such as WITH NULL fail and roll back.
    result_ = consumeTokens(builder, 0, PG_WITH, PG_NULL, PG_AS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

}
