package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  /**
   * Shared parser handed to comma_list so each item of a constraint list is built as an
   * SQL_CONSTRAINT_REFERENCE; level_ + 1 keeps recursion depth counting consistent with inline
   * calls.
   */
  static final GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(final PsiBuilder builder_, final int level_) {
        return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
      }
    };


  /* ********************************************************** */
  // ORA_TABLE table_ref | ORA_INDEX index_ref | ORA_RECYCLEBIN | ORA_DBA_RECYCLEBIN | ORA_TABLESPACE tablespace_ref [ORA_USER user_ref]
  static boolean purge_target_clause(final PsiBuilder builder_, final int level_) {
    // The recursion guard returns false once nesting passes the builder's limit, which fails this
    // rule rather than overflowing the stack on deeply nested input.
    if (!recursion_guard_(builder_, level_, "purge_target_clause")) return false;
    boolean result_;
    // The unpinned section rolls back every token consumed by a failed alternative, so each later
    // alternative starts from the same position.
    Marker marker_ = enter_section_(builder_);
    result_ = purge_target_clause_0(builder_, level_ + 1);
    if (!result_) result_ = purge_target_clause_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_RECYCLEBIN);
    if (!result_) result_ = consumeToken(builder_, ORA_DBA_RECYCLEBIN);
    // Only the tablespace form has a trailing optional part; the plain keywords in front of it
    // cannot clash with it because each alternative starts with a different token.
    if (!result_) result_ = purge_target_clause_4(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLE table_ref
  private static boolean purge_target_clause_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLE);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_INDEX index_ref
  private static boolean purge_target_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEX);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TABLESPACE tablespace_ref [ORA_USER user_ref]
  private static boolean purge_target_clause_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    result_ = result_ && purge_target_clause_4_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_USER user_ref]
  private static boolean purge_target_clause_4_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4_2")) return false;
    // The result is ignored because the user clause is optional; a partial ORA_USER without a
    // reference is rolled back by its own section and the tablespace form still succeeds.
    purge_target_clause_4_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_USER user_ref
  private static boolean purge_target_clause_4_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "purge_target_clause_4_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_USER);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_RESTORE ORA_POINT restore_point_ref
  static boolean restore_point_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "restore_point_clause")) return false;
    // The quick token check skips marker creation when the statement cannot start here, which is
    // common since many statement rules are tried at each position.
    if (!nextTokenIs(builder_, ORA_RESTORE)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // consumeTokens with pin index 1 pins once ORA_RESTORE matches, so a missing ORA_POINT or
    // reference still returns true and reports an error inside this clause instead of letting a
    // caller try another alternative.
    result_ = consumeTokens(builder_, 1, ORA_RESTORE, ORA_POINT);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_RESTORE_POINT_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning result_ || pinned_ means a pinned partial match counts as success for the caller;
    // only input that does not start with ORA_RESTORE yields false here.
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ORA_ROLLBACK [ORA_WORK] [ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string]
  public static boolean rollback_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement")) return false;
    if (!nextTokenIs(builder_, ORA_ROLLBACK)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_ROLLBACK_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_ROLLBACK);
    pinned_ = result_; // pin = 1
    // report_error_ keeps the error inside this statement rather than aborting, since ORA_ROLLBACK
    // alone has already committed the parse to a rollback statement.
    result_ = result_ && report_error_(builder_, rollback_statement_1(builder_, level_ + 1));
    // pinned_ is tested first so the optional tail is still parsed after a failed [ORA_WORK] step;
    // report_error_ has already flagged that failure, and result_ is combined last so the tail
    // runs regardless of it.
    result_ = pinned_ && rollback_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ORA_WORK]
  private static boolean rollback_statement_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
    // Optional token; the result is ignored and true is returned whether or not ORA_WORK is
    // present.
    consumeToken(builder_, ORA_WORK);
    return true;
  }

  // [ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string]
  private static boolean rollback_statement_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2")) return false;
    rollback_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_TO [ORA_SAVEPOINT] savepoint_ref | ORA_FORCE string
  private static boolean rollback_statement_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = rollback_statement_2_0_0(builder_, level_ + 1);
    // The ORA_TO form is tried first; both alternatives start with distinct keywords, so order
    // only affects speed.
    if (!result_) result_ = rollback_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_TO [ORA_SAVEPOINT] savepoint_ref
  private static boolean rollback_statement_2_0_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TO);
    result_ = result_ && rollback_statement_2_0_0_1(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ORA_SAVEPOINT]
  private static boolean rollback_statement_2_0_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_0_1")) return false;
    consumeToken(builder_, ORA_SAVEPOINT);
    return true;
  }

  // ORA_FORCE string
  private static boolean rollback_statement_2_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "rollback_statement_2_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FORCE);
    // The FORCE form needs a string literal; an identifier there fails this alternative and, since
    // the tail is optional, leaves the token for the caller to report.
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SAVEPOINT savepoint_ref
  public static boolean savepoint_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "savepoint_statement")) return false;
    if (!nextTokenIs(builder_, ORA_SAVEPOINT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SAVEPOINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    // This rule has no pin, so ORA_SAVEPOINT without a reference fails the whole statement and the
    // tokens are rolled back; the element type is set only on exit.
    exit_section_(builder_, marker_, ORA_SAVEPOINT_STATEMENT, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SCN | ORA_TIMESTAMP
  static boolean scn_timestamp(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "scn_timestamp")) return false;
    // The empty string passed as the description means no expected-token text is added to error
    // messages from this check.
    if (!nextTokenIs(builder_, "", ORA_SCN, ORA_TIMESTAMP)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_SCN);
    if (!result_) result_ = consumeToken(builder_, ORA_TIMESTAMP);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // add_update_secret | delete_secret
  static boolean secret_management_clauses(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "secret_management_clauses")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = add_update_secret(builder_, level_ + 1);
    if (!result_) result_ = delete_secret(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_SET encryption_key using_tag_clause? identified_by_clause
  //   (ORA_REVERSE ORA_MIGRATE ORA_USING password_value
  //   | ORA_MIGRATE ORA_USING password_value with_backup_clause?
  //   | with_backup_clause? container_clause?)
  static boolean set_key_migrate_or_reverse_migrate_key(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key")) return false;
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_SET);
    result_ = result_ && encryption_key(builder_, level_ + 1);
    // The pin sits after encryption_key, not after ORA_SET, because set_key_tag and set_statement
    // also start with ORA_SET; pinning on ORA_SET alone would stop those alternatives from being
    // tried.
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, set_key_migrate_or_reverse_migrate_key_2(builder_, level_ + 1));
    // Each later step is guarded by pinned_ rather than result_, so parsing continues past a
    // failed earlier step and reports every error, with result_ ANDed at the end to keep the
    // overall outcome false.
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    // The alternatives inside this group are tried in a fixed order; the last one is made only of
    // optional parts and always matches, so it must stay last or the migrate forms would never be
    // reached.
    result_ = pinned_ && set_key_migrate_or_reverse_migrate_key_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // using_tag_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_2")) return false;
    using_tag_clause(builder_, level_ + 1);
    return true;
  }

  // ORA_REVERSE ORA_MIGRATE ORA_USING password_value | ORA_MIGRATE ORA_USING password_value with_backup_clause? | with_backup_clause? container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = set_key_migrate_or_reverse_migrate_key_4_0(builder_, level_ + 1);
    if (!result_) result_ = set_key_migrate_or_reverse_migrate_key_4_1(builder_, level_ + 1);
    if (!result_) result_ = set_key_migrate_or_reverse_migrate_key_4_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_REVERSE ORA_MIGRATE ORA_USING password_value
  private static boolean set_key_migrate_or_reverse_migrate_key_4_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_0")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin index 2 commits only after ORA_REVERSE ORA_MIGRATE both match; input with ORA_REVERSE
    // but no ORA_MIGRATE rolls back so the next alternative can be tried.
    result_ = consumeTokens(builder_, 2, ORA_REVERSE, ORA_MIGRATE, ORA_USING);
    pinned_ = result_;
    result_ = result_ && password_value(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_MIGRATE ORA_USING password_value with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_1")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin index 1 commits after ORA_MIGRATE; from then on a missing ORA_USING or password is
    // reported here rather than falling through to the optional-only alternative.
    result_ = consumeTokens(builder_, 1, ORA_MIGRATE, ORA_USING);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, password_value(builder_, level_ + 1));
    result_ = pinned_ && set_key_migrate_or_reverse_migrate_key_4_1_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_1_3(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_1_3")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // with_backup_clause? container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = set_key_migrate_or_reverse_migrate_key_4_2_0(builder_, level_ + 1);
    // Both parts are optional wrappers that return true, so this sequence always succeeds, even on
    // empty input, consuming nothing.
    result_ = result_ && set_key_migrate_or_reverse_migrate_key_4_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // with_backup_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2_0")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // container_clause?
  private static boolean set_key_migrate_or_reverse_migrate_key_4_2_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_migrate_or_reverse_migrate_key_4_2_1")) return false;
    OraDdl2Parsing.container_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_SET ORA_TAG string ORA_FOR string identified_by_clause with_backup_clause?
  static boolean set_key_tag(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_tag")) return false;
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin index 2 means ORA_SET ORA_TAG must both match before committing; ORA_SET followed by
    // anything else returns false and leaves the other ORA_SET rules free to match.
    result_ = consumeTokens(builder_, 2, ORA_SET, ORA_TAG);
    pinned_ = result_;
    // After the pin every missing piece, such as a string, ORA_FOR or the identified-by clause, is
    // reported where it occurs while the remaining steps still run.
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_FOR)) && result_;
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && set_key_tag_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean set_key_tag_6(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_key_tag_6")) return false;
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_SET set_statement_tail
  public static boolean set_statement(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement")) return false;
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_STATEMENT, null);
    result_ = consumeToken(builder_, ORA_SET);
    // ORA_SET alone commits to a set statement, so an unrecognized tail produces an error inside
    // ORA_SET_STATEMENT rather than a failed parse.
    pinned_ = result_; // pin = 1
    result_ = result_ && set_statement_tail(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // (ORA_CONSTRAINTS | ORA_CONSTRAINT) (ORA_ALL | comma_list[constraint_ref]) (ORA_IMMEDIATE | ORA_DEFERRED)
  //   | other SET forms
  static boolean set_statement_tail(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = set_statement_tail_0(builder_, level_ + 1);
    if (!result_) result_ = set_statement_tail_1(builder_, level_ + 1);
    if (!result_) result_ = set_statement_tail_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (ORA_CONSTRAINTS | ORA_CONSTRAINT) (ORA_ALL | comma_list[constraint_ref]) (ORA_IMMEDIATE | ORA_DEFERRED)
  private static boolean set_statement_tail_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0")) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = set_statement_tail_0_0(builder_, level_ + 1);
    // Pinning on the CONSTRAINT keyword lets the other set_statement_tail alternatives run only
    // when neither ORA_CONSTRAINTS nor ORA_CONSTRAINT is present.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, set_statement_tail_0_1(builder_, level_ + 1));
    result_ = pinned_ && set_statement_tail_0_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_CONSTRAINTS | ORA_CONSTRAINT
  private static boolean set_statement_tail_0_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_CONSTRAINTS);
    if (!result_) result_ = consumeToken(builder_, ORA_CONSTRAINT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_ALL | comma_list[constraint_ref]
  private static boolean set_statement_tail_0_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // ORA_ALL is tried before the list, so a constraint reference cannot be parsed from that
    // keyword.
    result_ = consumeToken(builder_, ORA_ALL);
    if (!result_) result_ = OraGeneratedParser.comma_list(builder_, level_ + 1, constraint_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_IMMEDIATE | ORA_DEFERRED
  private static boolean set_statement_tail_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "set_statement_tail_0_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_IMMEDIATE);
    if (!result_) result_ = consumeToken(builder_, ORA_DEFERRED);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
}
