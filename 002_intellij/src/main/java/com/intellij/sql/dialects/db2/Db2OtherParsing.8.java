package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2OtherParsing {
  /**
   * Shared instance passed to comma_list, which calls it once for each item in the list.
   */
  static final Parser set_variable_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_variable(b, l + 1);
    }
  };

  // standard_set | set_variable (COMMA set_variable)*
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = standard_set(b, l + 1);
    // The standard SET form is tried first; if it does not match, this falls back to one or more
    // comma-separated variable assignments.
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, set_variable_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   *  set_assignment
   */
  static boolean set_variable(PsiBuilder b, int l) {
    return Db2DmlParsing.set_assignment(b, l + 1);
  }

  static boolean signal_information(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information")) return false;
    // Cheap pre-check: both alternatives start with SET or LEFT_PAREN, so any other token fails
    // here before a section is opened.
    if (!nextTokenIs(b, "", DB2_LEFT_PAREN, DB2_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = signal_information_0(b, l + 1);
    if (!r) r = signal_information_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET MESSAGE_TEXT eq value_expression
  private static boolean signal_information_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means no pinning; SET must be followed by MESSAGE_TEXT, or the whole alternative fails
    // and the paren form is tried instead.
    boolean r = consumeTokens(b, 0, DB2_SET, DB2_MESSAGE_TEXT);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean signal_information_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_information_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * SIGNAL sqlstate_or_condition signal_information?
   */
  public static boolean signal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement")) return false;
    // Fast exit before opening a section when the statement keyword is absent.
    if (!nextTokenIs(b, DB2_SIGNAL)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_, DB2_SIGNAL_STATEMENT, null);
    r = consumeToken(b, DB2_SIGNAL);
    r = r && Db2PlParsing.sqlstate_or_condition(b, l + 1);
    boolean p = r;
    r = r && signal_statement_2(b, l + 1);
    // Pinned after sqlstate_or_condition: once SIGNAL and the state or condition are parsed, the
    // statement counts as matched (r || p) even if a later step fails, so the error is reported
    // inside this node instead of backtracking out of it.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // signal_information?
  private static boolean signal_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signal_statement_2")) return false;
    // The result is ignored on purpose: signal_information is optional, so a failed attempt just
    // rolls back its own section and this helper still reports success.
    signal_information(b, l + 1);
    return true;
  }

  /**
   * Special registers
   *
   */
  static boolean special_register(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner(b, l + 1);
    // The not-DOT check must run after the register name; if it ran first it would test the token
    // before the register.
    r = r && special_register_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not(dot)
  private static boolean special_register_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_1")) return false;
    boolean r;
    // A _NOT_ section only looks ahead and consumes nothing; it fails when a DOT follows, so a
    // register name is not taken as the first part of a qualified name such as CURRENT.X.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, DB2_DOT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NAN | INFINITY | SNAN | CLIENT (...) | CURRENT_DATE | CURRENT_LC_CTYPE | CURRENT_PATH
  // | CURRENT_SCHEMA | CURRENT_SERVER | CURRENT_TIME | CURRENT_TIMESTAMP current_timestamp_tail
  // | CURRENT_TIMEZONE | CURRENT_USER | SESSION_USER | USER | SYSTEM_USER
  // | SESSION TIME ZONE | ENCRYPTION PASSWORD | CURRENT (...)
  static boolean special_register_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NAN);
    if (!r) r = consumeToken(b, DB2_INFINITY);
    if (!r) r = consumeToken(b, DB2_SNAN);
    if (!r) r = special_register_inner_3(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_DATE);
    if (!r) r = consumeToken(b, DB2_CURRENT_LC_CTYPE);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_CURRENT_SERVER);
    // CURRENT_TIME and CURRENT_TIMESTAMP are separate token types, so trying CURRENT_TIME first
    // does not shadow CURRENT_TIMESTAMP.
    if (!r) r = consumeToken(b, DB2_CURRENT_TIME);
    // CURRENT_TIMESTAMP is handled separately because it takes a current_timestamp_tail; it is
    // pinned on its first token, so a bad tail is an error, not a fallback to later alternatives.
    if (!r) r = special_register_inner_10(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_TIMEZONE);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    // parseTokens with pin 1 commits after the first token: SESSION with no TIME ZONE after it is
    // reported as an error, not treated as a non-match.
    if (!r) r = parseTokens(b, 1, DB2_SESSION, DB2_TIME, DB2_ZONE);
    if (!r) r = parseTokens(b, 1, DB2_ENCRYPTION, DB2_PASSWORD);
    // Bare CURRENT is tried last, after all the single-token CURRENT_ forms; once CURRENT matches
    // it is pinned, so an unknown name after it is reported as an error.
    if (!r) r = special_register_inner_18(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT (ACCTNG | APPLNAME | USERID | WRKSTNNAME)
  private static boolean special_register_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CLIENT);
    boolean p = r;
    r = r && special_register_inner_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on CLIENT: CLIENT followed by an unknown register name is reported as an error, not a
    // silent non-match.
    return r || p;
  }

  // ACCTNG | APPLNAME | USERID | WRKSTNNAME
  private static boolean special_register_inner_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACCTNG);
    if (!r) r = consumeToken(b, DB2_APPLNAME);
    if (!r) r = consumeToken(b, DB2_USERID);
    if (!r) r = consumeToken(b, DB2_WRKSTNNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_10")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT_TIMESTAMP);
    boolean p = r;
    r = r && Db2PlParsing.current_timestamp_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT (...)
  private static boolean special_register_inner_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CURRENT);
    boolean p = r;
    r = r && special_register_inner_18_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Register names that may follow CURRENT
  private static boolean special_register_inner_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = special_register_inner_18_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CLIENT_ACCTNG);
    if (!r) r = consumeToken(b, DB2_CLIENT_APPLNAME);
    if (!r) r = consumeToken(b, DB2_CLIENT_CORR_TOKEN);
    if (!r) r = consumeToken(b, DB2_CLIENT_USERID);
    if (!r) r = consumeToken(b, DB2_CLIENT_WRKSTNNAME);
    if (!r) r = consumeToken(b, DB2_DATE);
    if (!r) r = parseTokens(b, 1, DB2_DEBUG, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    if (!r) r = parseTokens(b, 1, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    if (!r) r = parseTokens(b, 1, DB2_DEFAULT, DB2_TRANSFORM, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_DEGREE);
    if (!r) r = special_register_inner_18_1_12(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_FEDERATED, DB2_ASYNCHRONY);
    if (!r) r = consumeToken(b, DB2_GET_ACCEL_ARCHIVE);
    if (!r) r = parseTokens(b, 1, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    if (!r) r = consumeToken(b, DB2_ISOLATION);
    if (!r) r = special_register_inner_18_1_17(b, l + 1);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    if (!r) r = parseTokens(b, 1, DB2_LOCK, DB2_TIMEOUT);
    if (!r) r = special_register_inner_18_1_20(b, l + 1);
    if (!r) r = consumeToken(b, DB2_MEMBER);
    if (!r) r = parseTokens(b, 1, DB2_MDC, DB2_ROLLOUT, DB2_MODE);
    if (!r) r = special_register_inner_18_1_23(b, l + 1);
    // PACKAGE PATH must come before the bare PATH alternative; order matters only among
    // alternatives that start with the same token.
    if (!r) r = parseTokens(b, 1, DB2_PACKAGE, DB2_PATH);
    // Reached only when the token is PATH itself, because PACKAGE and PACKAGESET are different
    // tokens.
    if (!r) r = consumeToken(b, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_PACKAGESET);
    if (!r) r = consumeToken(b, DB2_PRECISION);
    if (!r) r = special_register_inner_18_1_28(b, l + 1);
    if (!r) r = parseTokens(b, 1, DB2_REFRESH, DB2_AGE);
    if (!r) r = parseTokens(b, 1, DB2_ROUTINE, DB2_VERSION);
    if (!r) r = consumeToken(b, DB2_RULES);
    if (!r) r = consumeToken(b, DB2_SCHEMA);
    if (!r) r = consumeToken(b, DB2_SERVER);
    if (!r) r = consumeToken(b, DB2_SQL_CCFLAGS);
    if (!r) r = consumeToken(b, DB2_SQLID);
    if (!r) r = special_register_inner_18_1_36(b, l + 1);
    if (!r) r = special_register_inner_18_1_37(b, l + 1);
    if (!r) r = consumeToken(b, DB2_TIMEZONE);
    if (!r) r = special_register_inner_18_1_39(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // APPLICATION (COMPATIBILITY | ENCODING SCHEME)
  private static boolean special_register_inner_18_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_APPLICATION);
    boolean p = r;
    r = r && special_register_inner_18_1_0_1(b, l + 1);
    // Same pin pattern: after APPLICATION, a missing COMPATIBILITY or ENCODING SCHEME is an error,
    // not a backtrack.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPATIBILITY | ENCODING SCHEME
  private static boolean special_register_inner_18_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COMPATIBILITY);
    if (!r) r = parseTokens(b, 1, DB2_ENCODING, DB2_SCHEME);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXPLAIN (MODE | SNAPSHOT)
  private static boolean special_register_inner_18_1_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_EXPLAIN);
    boolean p = r;
    r = r && special_register_inner_18_1_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MODE | SNAPSHOT
  private static boolean special_register_inner_18_1_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MODE);
    if (!r) r = consumeToken(b, DB2_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCALE (LC_MESSAGES | LC_TIME | LC_CTYPE)
  private static boolean special_register_inner_18_1_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LOCALE);
    boolean p = r;
    r = r && special_register_inner_18_1_17_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LC_MESSAGES | LC_TIME | LC_CTYPE
  private static boolean special_register_inner_18_1_17_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_17_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LC_MESSAGES);
    if (!r) r = consumeToken(b, DB2_LC_TIME);
    if (!r) r = consumeToken(b, DB2_LC_CTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAINTAINED TABLE? TYPES (...)
  private static boolean special_register_inner_18_1_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_MAINTAINED);
    boolean p = r;
    // TABLE is optional, so the helper below always succeeds; report_error_ only matters if that
    // helper changes to return false.
    r = r && report_error_(b, special_register_inner_18_1_20_1(b, l + 1));
    // The "&& r" at the end keeps this step from hiding an earlier failure; report_error_ records
    // the missing TYPES but still returns the overall result.
    r = p && report_error_(b, consumeToken(b, DB2_TYPES)) && r;
    // Once MAINTAINED is consumed (p is true), TYPES and the tail are still attempted even if an
    // earlier step failed, so every missing piece gets its own error instead of the whole
    // alternative being dropped.
    r = p && special_register_inner_18_1_20_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE?
  private static boolean special_register_inner_18_1_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "special_register_inner_18_1_20_1")) return false;
    // The result is ignored because TABLE is optional; the helper always returns true.
    consumeToken(b, DB2_TABLE);
    return true;
  }
}
