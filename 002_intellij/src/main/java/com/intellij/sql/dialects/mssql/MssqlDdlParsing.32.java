package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parsing rules for database option clauses. Each public method builds one option node from the
 * token stream and returns false when the input does not start that option. The l argument is the
 * nesting depth checked by recursion_guard_, and each nested rule is called with l + 1.
 */
public class MssqlDdlParsing {
  /**
   * Only the leading keyword picks the branch. Once a branch has consumed its keyword, it returns
   * true even if on_off is missing, so the later branches are not tried.
   */
  public static boolean db_snapshot_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_snapshot_option")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_SNAPSHOT_OPTION, "<db snapshot option>");
    boolean r = db_snapshot_option_0(b, l + 1);
    if (!r) r = db_snapshot_option_1(b, l + 1);
    if (!r) r = db_snapshot_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_ALLOW_SNAPSHOT_ISOLATION on_off
  private static boolean db_snapshot_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_snapshot_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ALLOW_SNAPSHOT_ISOLATION);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_READ_COMMITTED_SNAPSHOT on_off
  private static boolean db_snapshot_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_snapshot_option_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_READ_COMMITTED_SNAPSHOT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MEMORY_OPTIMIZED_ELEVATE_TO_SNAPSHOT MSSQL_OP_EQ on_off
  private static boolean db_snapshot_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_snapshot_option_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, MSSQL_MEMORY_OPTIMIZED_ELEVATE_TO_SNAPSHOT, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // db_sql_option_0 | db_sql_option_1 | db_sql_option_2 | db_sql_option_3 |
  //     db_sql_option_4 | db_sql_option_5 | db_sql_option_6 | db_sql_option_7 |
  //     db_sql_option_8 | db_sql_option_9
  public static boolean db_sql_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_SQL_OPTION, "<db sql option>");
    boolean r = db_sql_option_0(b, l + 1);
    if (!r) r = db_sql_option_1(b, l + 1);
    if (!r) r = db_sql_option_2(b, l + 1);
    if (!r) r = db_sql_option_3(b, l + 1);
    if (!r) r = db_sql_option_4(b, l + 1);
    if (!r) r = db_sql_option_5(b, l + 1);
    if (!r) r = db_sql_option_6(b, l + 1);
    if (!r) r = db_sql_option_7(b, l + 1);
    if (!r) r = db_sql_option_8(b, l + 1);
    if (!r) r = db_sql_option_9(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_ANSI_NULL_DEFAULT on_off
  private static boolean db_sql_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ANSI_NULL_DEFAULT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ANSI_NULLS on_off
  private static boolean db_sql_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ANSI_NULLS);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ANSI_PADDING on_off
  private static boolean db_sql_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ANSI_PADDING);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ANSI_WARNINGS on_off
  private static boolean db_sql_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_3")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ANSI_WARNINGS);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ARITHABORT on_off
  private static boolean db_sql_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_4")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_ARITHABORT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_COMPATIBILITY_LEVEL MSSQL_OP_EQ MSSQL_NUMBER
  private static boolean db_sql_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_5")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, MSSQL_COMPATIBILITY_LEVEL, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CONCAT_NULL_YIELDS_NULL on_off
  private static boolean db_sql_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_6")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_CONCAT_NULL_YIELDS_NULL);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NUMERIC_ROUNDABORT on_off
  private static boolean db_sql_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_NUMERIC_ROUNDABORT);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_QUOTED_IDENTIFIER on_off
  private static boolean db_sql_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_8")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_QUOTED_IDENTIFIER);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_RECURSIVE_TRIGGERS on_off
  private static boolean db_sql_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_sql_option_9")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_RECURSIVE_TRIGGERS);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_ONLINE | MSSQL_OFFLINE | MSSQL_EMERGENCY
  public static boolean db_state_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_state_option")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_STATE_OPTION, "<db state option>");
    boolean r = consumeToken(b, MSSQL_ONLINE);
    if (!r) r = consumeToken(b, MSSQL_OFFLINE);
    if (!r) r = consumeToken(b, MSSQL_EMERGENCY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_TARGET_RECOVERY_TIME MSSQL_OP_EQ MSSQL_NUMBER (MSSQL_SECONDS | MSSQL_MINUTES)
  public static boolean db_target_recovery_time_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_target_recovery_time_option")) return false;
    // This fast exit means no section is opened unless the next token is TARGET_RECOVERY_TIME.
    if (!nextTokenIs(b, MSSQL_TARGET_RECOVERY_TIME)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_TARGET_RECOVERY_TIME, MSSQL_OP_EQ);
    r = r && (parseNumber(b, l + 1) && db_target_recovery_time_option_3(b, l + 1));
    exit_section_(b, m, MSSQL_DB_TARGET_RECOVERY_TIME_OPTION, r);
    return r;
  }

  // MSSQL_SECONDS | MSSQL_MINUTES
  private static boolean db_target_recovery_time_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_target_recovery_time_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SECONDS);
    if (!r) r = consumeToken(b, MSSQL_MINUTES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // db_termination_option_0 | MSSQL_ROLLBACK MSSQL_IMMEDIATE | roll_back_incomplete | MSSQL_NO_WAIT
  public static boolean db_termination_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_termination_option")) return false;
    // Returns false at once unless the next token is NO_WAIT or ROLLBACK.
    if (!nextTokenIs(b, "<db termination option>", MSSQL_NO_WAIT, MSSQL_ROLLBACK)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_TERMINATION_OPTION, "<db termination option>");
    boolean r = db_termination_option_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, MSSQL_ROLLBACK, MSSQL_IMMEDIATE);
    if (!r) r = roll_back_incomplete(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NO_WAIT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_ROLLBACK MSSQL_AFTER report_error MSSQL_NUMBER db_termination_option_0_3
  private static boolean db_termination_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_termination_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 2, MSSQL_ROLLBACK, MSSQL_AFTER);
    boolean p = r; // pin = 2
    // A missing number is reported, but parsing goes on, so ROLLBACK AFTER SECONDS still yields a
    // node.
    r = r && report_error_(b, parseNumber(b, l + 1));
    // p comes first so that the optional SECONDS is read even when the number failed. The trailing
    // r then keeps that failure in the result. Both ROLLBACK AFTER 10 and ROLLBACK AFTER 10
    // SECONDS are accepted.
    r = p && db_termination_option_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_SECONDS?
  private static boolean db_termination_option_0_3(PsiBuilder b, int l) {
    // The suffix is optional, so this always returns true.
    if (!recursion_guard_(b, l, "db_termination_option_0_3")) return false;
    consumeToken(b, MSSQL_SECONDS);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_AUTO_CLEANUP MSSQL_OP_EQ on_off | MSSQL_CHANGE_RETENTION MSSQL_OP_EQ MSSQL_NUMBER (MSSQL_DAYS | MSSQL_HOURS | MSSQL_MINUTES)
  public static boolean db_tracking_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_tracking_option")) return false;
    if (!nextTokenIs(b, "<db tracking option>", MSSQL_AUTO_CLEANUP, MSSQL_CHANGE_RETENTION)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_TRACKING_OPTION, "<db tracking option>");
    boolean r = db_tracking_option_0(b, l + 1);
    if (!r) r = db_tracking_option_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_AUTO_CLEANUP MSSQL_OP_EQ on_off
  private static boolean db_tracking_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_tracking_option_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, MSSQL_AUTO_CLEANUP, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CHANGE_RETENTION MSSQL_OP_EQ report_error MSSQL_NUMBER db_tracking_option_1_3
  private static boolean db_tracking_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_tracking_option_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 1, MSSQL_CHANGE_RETENTION, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    // A missing number is reported, and the unit is still tried, so later tokens are consumed
    // instead of left behind.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && db_tracking_option_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_DAYS | MSSQL_HOURS | MSSQL_MINUTES
  private static boolean db_tracking_option_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_tracking_option_1_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DAYS);
    if (!r) r = consumeToken(b, MSSQL_HOURS);
    if (!r) r = consumeToken(b, MSSQL_MINUTES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_READ_ONLY | MSSQL_READ_WRITE
  public static boolean db_update_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_update_option")) return false;
    if (!nextTokenIs(b, "<db update option>", MSSQL_READ_ONLY, MSSQL_READ_WRITE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_UPDATE_OPTION, "<db update option>");
    boolean r = consumeToken(b, MSSQL_READ_ONLY);
    if (!r) r = consumeToken(b, MSSQL_READ_WRITE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_SINGLE_USER | MSSQL_RESTRICTED_USER | MSSQL_MULTI_USER
  public static boolean db_user_access_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_user_access_option")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_USER_ACCESS_OPTION, "<db user access option>");
    boolean r = consumeToken(b, MSSQL_SINGLE_USER);
    if (!r) r = consumeToken(b, MSSQL_RESTRICTED_USER);
    if (!r) r = consumeToken(b, MSSQL_MULTI_USER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_WITNESS (MSSQL_OP_EQ MSSQL_STRING | MSSQL_OFF)
  public static boolean db_witness_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_witness_option")) return false;
    if (!nextTokenIs(b, MSSQL_WITNESS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_DB_WITNESS_OPTION, null);
    r = consumeToken(b, MSSQL_WITNESS);
    p = r; // pin = 1
    r = r && db_witness_option_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_OP_EQ MSSQL_STRING | MSSQL_OFF
  private static boolean db_witness_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_witness_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The "=" form is tried first. Because it pins on "=", an "=" with no string after it still
    // returns true, and OFF is not tried.
    r = db_witness_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_OP_EQ MSSQL_STRING
  private static boolean db_witness_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_witness_option_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
