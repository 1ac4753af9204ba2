package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parser rules for Oracle tablespace options and clauses, tempfiles, tiering, time units and
 * compound-trigger timing point sections. Each rule returns true when it matched, and level_ is
 * the nesting depth passed to recursion_guard_, which fails the rule when nesting runs too deep.
 */
public class OraDdlParsing {
  // (SIZE size_with_measure | autoextend_clause)*, stopping when nothing is consumed
  private static boolean tablespace_datafile_clauses_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1")) return false;
    while (true) {
      int pos_ = current_position_(builder_);
      // The repetition may match zero times, so this rule always succeeds unless the guard fails.
      if (!tablespace_datafile_clauses_1_0(builder_, level_ + 1)) break;
      // Stops the loop when an iteration succeeded without consuming input. Without it, a match
      // that consumes nothing would loop forever.
      if (!empty_element_parsed_guard_(builder_, "tablespace_datafile_clauses_1", pos_)) break;
    }
    return true;
  }

  // size | autoextend_clause
  private static boolean tablespace_datafile_clauses_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = tablespace_datafile_clauses_1_0_0(builder_, level_ + 1);
    // SIZE is tried first and autoextend_clause only if it fails. The section around both undoes a
    // partial SIZE match before the second alternative runs.
    if (!result_) result_ = OraDdl2Parsing.autoextend_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // size
  private static boolean tablespace_datafile_clauses_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_datafile_clauses_1_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_SIZE);
    // SIZE alone is not enough; a size with measure must follow or the whole sequence fails.
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  tablespace group clause
  */
  static boolean tablespace_group_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_group_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TABLESPACE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_TABLESPACE, ORA_GROUP);
    // Once TABLESPACE GROUP has matched, the rule is committed: it returns true on line 56 even if
    // no group name follows, so callers will not try another alternative here.
    pinned_ = result_;
    result_ = result_ && tablespace_group_clause_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // tablespace_group_name | String
  private static boolean tablespace_group_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_group_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    // An identifier is tried before a string literal, so either form of group name is accepted.
    boolean result_ = tablespace_group_name(builder_, level_ + 1);
    if (!result_) result_ = parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  Identifier
  */
  static boolean tablespace_group_name(PsiBuilder builder_, int level_) {
    // This rule has no recursion guard of its own; the depth is still raised for parseIdentifier.
    return parseIdentifier(builder_, level_ + 1);
  }

  /*
  tablespace option
  */
  static boolean tablespace_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option")) return false;
    Marker marker_ = enter_section_(builder_);
    // Ordered alternatives where the first match wins. Each alternative opens its own section, so
    // a partial match such as MINIMUM EXTENT without a size does not block the next alternative.
    boolean result_ = tablespace_option_0(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_1(builder_, level_ + 1);
    if (!result_) result_ = logging_clause(builder_, level_ + 1);
    // FORCE LOGGING needs both tokens. It is listed after logging_clause as a separate
    // alternative.
    if (!result_) result_ = parseTokens(builder_, 0, ORA_FORCE, ORA_LOGGING);
    if (!result_) result_ = tablespace_option_4(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_5(builder_, level_ + 1);
    if (!result_) result_ = tablespace_option_6(builder_, level_ + 1);
    if (!result_) result_ = extent_management_clause(builder_, level_ + 1);
    if (!result_) result_ = segment_management_clause(builder_, level_ + 1);
    if (!result_) result_ = flashback_mode_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // minimum extent size
  private static boolean tablespace_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_MINIMUM, ORA_EXTENT);
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // blocksize
  private static boolean tablespace_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_BLOCKSIZE);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    // The K suffix is optional, so both "BLOCKSIZE 8192" and "BLOCKSIZE 8K" parse.
    result_ = result_ && tablespace_option_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // K?
  private static boolean tablespace_option_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_1_2")) return false;
    // Matched by token text rather than by a token type. Its result is ignored because the suffix
    // is optional.
    consumeToken(builder_, "K");
    return true;
  }

  // encryption encryption_spec?
  private static boolean tablespace_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_4")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ENCRYPTION);
    // ENCRYPTION may stand alone because the spec after it is optional.
    result_ = result_ && tablespace_option_4_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean tablespace_option_4_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_4_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  // default
  private static boolean tablespace_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_DEFAULT);
    // DEFAULT followed by compression, inmemory and storage, each optional and only in this order.
    // A bare DEFAULT therefore matches on its own.
    result_ = result_ && tablespace_option_5_1(builder_, level_ + 1);
    result_ = result_ && tablespace_option_5_2(builder_, level_ + 1);
    result_ = result_ && tablespace_option_5_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_compression?
  private static boolean tablespace_option_5_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_1")) return false;
    table_compression(builder_, level_ + 1);
    return true;
  }

  // inmemory_clause?
  private static boolean tablespace_option_5_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_2")) return false;
    inmemory_clause(builder_, level_ + 1);
    return true;
  }

  // storage_clause?
  private static boolean tablespace_option_5_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_5_3")) return false;
    storage_clause(builder_, level_ + 1);
    return true;
  }

  /*
  online | offline
  */
  private static boolean tablespace_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_option_6")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ONLINE);
    if (!result_) result_ = consumeToken(builder_, ORA_OFFLINE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  retention
  */
  static boolean tablespace_retention_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_retention_clause")) return false;
    if (!nextTokenIs(builder_, ORA_RETENTION)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_RETENTION);
    pinned_ = result_;
    // After RETENTION the rule is committed. A missing GUARANTEE or NOGUARANTEE still returns
    // true.
    result_ = result_ && tablespace_retention_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // guarantee | noguarantee
  private static boolean tablespace_retention_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tablespace_retention_clause_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_GUARANTEE);
    if (!result_) result_ = consumeToken(builder_, ORA_NOGUARANTEE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  tempfile reuse
   */  
  static boolean tempfile_reuse_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tempfile_reuse_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TEMPFILE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Nothing follows the token pair, so result_ || pinned_ equals result_ here. This rule and
    // tempfile_spec_clause both begin with TEMPFILE.
    result_ = consumeTokens(builder_, 1, ORA_TEMPFILE, ORA_REUSE);
    pinned_ = result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  tempfile datafile_spec_list
  */
  static boolean tempfile_spec_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tempfile_spec_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TEMPFILE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_TEMPFILE);
    // Committed once TEMPFILE is consumed. A bad or missing datafile_spec_list still returns true.
    pinned_ = result_;
    result_ = result_ && datafile_spec_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
  temporary tablespace
  */
  static boolean temporary_tablespace_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail")) return false;
    Marker marker_ = enter_section_(builder_);
    // All three parts are optional, so this rule succeeds even when it consumes nothing.
    boolean result_ = temporary_tablespace_tail_0(builder_, level_ + 1);
    result_ = result_ && temporary_tablespace_tail_1(builder_, level_ + 1);
    result_ = result_ && temporary_tablespace_tail_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // tempfile_spec_clause?
  private static boolean temporary_tablespace_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_0")) return false;
    tempfile_spec_clause(builder_, level_ + 1);
    return true;
  }

  // tablespace_group_clause?
  private static boolean temporary_tablespace_tail_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_1")) return false;
    tablespace_group_clause(builder_, level_ + 1);
    return true;
  }

  // extent_management_clause?
  private static boolean temporary_tablespace_tail_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "temporary_tablespace_tail_2")) return false;
    extent_management_clause(builder_, level_ + 1);
    return true;
  }

  /*
  "TIER" "TO" tablespace_reference
    ["READ" "ONLY"]
  */
  static boolean tiering_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tiering_clause")) return false;
    if (!nextTokenIs(builder_, ORA_TIER)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Committed once TIER TO has matched; a missing tablespace reference is reported but the rule
    // still returns true.
    result_ = consumeTokens(builder_, 1, ORA_TIER, ORA_TO);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // pinned_ is tested before result_ so that the optional READ ONLY is still tried after a
    // failed reference. This lets parsing continue past the error.
    result_ = pinned_ && tiering_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ["READ" "ONLY"]
  private static boolean tiering_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tiering_clause_3")) return false;
    parseTokens(builder_, 0, ORA_READ, ORA_ONLY);
    return true;
  }

  /**
   * Accepts singular and plural forms of day, month and year.
   */
  static boolean time_unit(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "time_unit")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DAY);
    if (!result_) result_ = consumeToken(builder_, ORA_DAYS);
    if (!result_) result_ = consumeToken(builder_, ORA_MONTH);
    if (!result_) result_ = consumeToken(builder_, ORA_MONTHS);
    if (!result_) result_ = consumeToken(builder_, ORA_YEAR);
    if (!result_) result_ = consumeToken(builder_, ORA_YEARS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
  timing_point_section ';'
  */
  public static boolean timing_point_block(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_block")) return false;
    // The quick check on the first token avoids opening a section for input that cannot start a
    // timing point. The label names the expected element in error messages.
    if (!nextTokenIs(builder_, "<timing point block>", ORA_AFTER, ORA_BEFORE)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // The parsed section becomes an ORA_BLOCK_STATEMENT node.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_BLOCK_STATEMENT, "<timing point block>");
    result_ = timing_point_section(builder_, level_ + 1);
    pinned_ = result_;
    // Committed once a timing point section has parsed. A missing semicolon is reported but the
    // rule still returns true.
    result_ = result_ && consumeToken(builder_, ORA_SEMICOLON);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean timing_point_section(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section")) return false;
    // Only BEFORE or AFTER can start any of the four alternatives below.
    if (!nextTokenIs(builder_, "", ORA_AFTER, ORA_BEFORE)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Tried in the order BEFORE STATEMENT, BEFORE EACH ROW, AFTER STATEMENT, AFTER EACH ROW. The
    // opening keywords decide which one commits.
    result_ = timing_point_section_0(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_1(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_2(builder_, level_ + 1);
    if (!result_) result_ = timing_point_section_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // BEFORE STATEMENT_TOKEN tps_is_begin_end BEFORE STATEMENT_TOKEN
  private static boolean timing_point_section_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Committed only after both opening tokens match. BEFORE followed by EACH therefore fails here
    // and falls through to the EACH ROW form.
    result_ = consumeTokens(builder_, 2, ORA_BEFORE, ORA_STATEMENT_TOKEN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    // The closing keywords must repeat the opening ones, as in "BEFORE STATEMENT IS BEGIN ... END
    // BEFORE STATEMENT". pinned_ is tested first so the closing tokens are still looked for after
    // a failed body.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_BEFORE, ORA_STATEMENT_TOKEN)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BEFORE EACH ROW tps_is_begin_end BEFORE EACH ROW
  private static boolean timing_point_section_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_BEFORE, ORA_EACH, ORA_ROW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_BEFORE, ORA_EACH, ORA_ROW)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AFTER STATEMENT_TOKEN tps_is_begin_end AFTER STATEMENT_TOKEN
  private static boolean timing_point_section_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_2")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_AFTER, ORA_STATEMENT_TOKEN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_AFTER, ORA_STATEMENT_TOKEN)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AFTER EACH ROW tps_is_begin_end AFTER EACH ROW
  private static boolean timing_point_section_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "timing_point_section_3")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 2, ORA_AFTER, ORA_EACH, ORA_ROW);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, tps_is_begin_end(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_AFTER, ORA_EACH, ORA_ROW)) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
    pl_statement_and_pragma_list exception_clause?
  */
  static boolean tps_body(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tps_body")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = OraPlParsing.pl_statement_and_pragma_list(builder_, level_ + 1);
    result_ = result_ && tps_body_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // exception_clause?
  private static boolean tps_body_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "tps_body_1")) return false;
    OraPlParsing.exception_clause(builder_, level_ + 1);
    return true;
  }
}
