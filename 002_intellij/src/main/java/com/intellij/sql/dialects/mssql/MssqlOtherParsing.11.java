package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Hand-kept parsing for SET and SHUTDOWN in generated-parser style; every method takes the builder
 * and a nesting level l, passes l + 1 to callees and returns false once recursion_guard_ stops
 * deep nesting.
 */
public class MssqlOtherParsing {
  // SET (standard_set | variable_assignment_list)
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SET)) return false;
    boolean r, p;
    // The element type is passed at entry with the pin mode, unlike shutdown_statement, so the SET
    // node is built even when the rest fails to parse.
    Marker m = enter_section_(b, l, 0, MSSQL_SET_STATEMENT, null);
    r = consumeToken(b, MSSQL_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    // Once SET is consumed (p true), the section is pinned: a broken tail is reported as an error
    // inside MSSQL_SET_STATEMENT and the method still returns true, so callers stop trying other
    // statement kinds.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_set | variable_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = standard_set(b, l + 1);
    // standard_set is tried first; variable assignments are the fallback only when no known option
    // keyword matched, so an option name never parses as a variable.
    if (!r) r = variable_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SHUTDOWN [WITH NOWAIT]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, MSSQL_SHUTDOWN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    // Without pinning, a SHUTDOWN whose optional tail fails rolls back completely and returns
    // false, leaving the token for other rules.
    exit_section_(b, m, MSSQL_SHUTDOWN_STATEMENT, r);
    return r;
  }

  // [WITH NOWAIT]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    // parseTokens with pin 0 matches WITH NOWAIT as a unit; the result is ignored because the
    // clause is optional, so a lone SHUTDOWN still succeeds.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_NOWAIT);
    return true;
  }

  /* ********************************************************** */
  // ANSI_DEFAULTS | ANSI_NULL_DFLT_OFF | ANSI_NULL_DFLT_ON | ANSI_NULLS | ANSI_PADDING | ANSI_WARNINGS | ARITHABORT | ARITHIGNORE |
  // CONCAT_NULL_YIELDS_NULL | CURSOR_CLOSE_ON_COMMIT | FMTONLY | FORCEPLAN | IMPLICIT_TRANSACTIONS |
  // identity_insert | NOCOUNT | NOEXEC | NUMERIC_ROUNDABORT | PARSEONLY |
  // offsets_list | QUOTED_IDENTIFIER | REMOTE_PROC_TRANSACTIONS | SHOWPLAN_ALL |
  // SHOWPLAN_TEXT | SHOWPLAN_XML | statistics_setting | XACT_ABORT
  static boolean standard_onoff_setting(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_ANSI_DEFAULTS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_OFF);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULL_DFLT_ON);
    if (!r) r = consumeToken(b, MSSQL_ANSI_NULLS);
    if (!r) r = consumeToken(b, MSSQL_ANSI_PADDING);
    if (!r) r = consumeToken(b, MSSQL_ANSI_WARNINGS);
    if (!r) r = consumeToken(b, MSSQL_ARITHABORT);
    if (!r) r = consumeToken(b, MSSQL_ARITHIGNORE);
    if (!r) r = consumeToken(b, MSSQL_CONCAT_NULL_YIELDS_NULL);
    if (!r) r = consumeToken(b, MSSQL_CURSOR_CLOSE_ON_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_FMTONLY);
    if (!r) r = consumeToken(b, MSSQL_FORCEPLAN);
    if (!r) r = consumeToken(b, MSSQL_IMPLICIT_TRANSACTIONS);
    // Alternatives are tried in order and the first match wins; IDENTITY_INSERT and OFFSETS take
    // arguments, so they go through helper rules rather than a plain token match.
    if (!r) r = standard_onoff_setting_13(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_NOCOUNT);
    if (!r) r = consumeToken(b, MSSQL_NOEXEC);
    if (!r) r = consumeToken(b, MSSQL_NUMERIC_ROUNDABORT);
    if (!r) r = consumeToken(b, MSSQL_PARSEONLY);
    if (!r) r = standard_onoff_setting_18(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_QUOTED_IDENTIFIER);
    if (!r) r = consumeToken(b, MSSQL_REMOTE_PROC_TRANSACTIONS);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_ALL);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_TEXT);
    if (!r) r = consumeToken(b, MSSQL_SHOWPLAN_XML);
    // statistics_setting is resolved by name through the static imports, like the other rules
    // without a class prefix.
    if (!r) r = statistics_setting(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_XACT_ABORT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY_INSERT table_reference
  private static boolean standard_onoff_setting_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_IDENTITY_INSERT);
    p = r;
    // Pinned on IDENTITY_INSERT: a missing table reference becomes an error, yet the alternative
    // counts as matched, so later options are not tried.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFFSETS comma_list
  private static boolean standard_onoff_setting_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_onoff_setting_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_OFFSETS);
    p = r;
    // OFFSETS takes a comma-separated list of identifiers, e.g. OFFSETS SELECT, FROM.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.identifier_token_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // standard_onoff_setting comma_list on_off |
  // CONTEXT_INFO String |
  // DATEFIRST number |
  // DATEFORMAT Id |
  // DEADLOCK_PRIORITY (LOW|NORMAL|HIGH|number) |
  // DISABLE_DEF_CNST_CHK |
  // FIPS_FLAGGER String |
  // LANGUAGE String|Id|
  // LOCK_TIMEOUT number |
  // QUERY_GOVERNOR_COST_LIMIT number |
  // ROWCOUNT number |
  // TEXTSIZE number |
  // TRANSACTION ISOLATION LEVEL (READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE)
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    // Each alternative below pins on its leading keyword, so after the keyword matches, a bad
    // argument is an error instead of a fallback to variable_assignment_list.
    boolean r = standard_set_0(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_3(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    // DISABLE_DEF_CNST_CHK is a bare keyword with no argument.
    if (!r) r = consumeToken(b, MSSQL_DISABLE_DEF_CNST_CHK);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    if (!r) r = standard_set_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list on_off
  private static boolean standard_set_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Several options share one ON or OFF, e.g. SET NOCOUNT, XACT_ABORT ON. The list is the pin,
    // so a missing on_off is reported rather than backtracked.
    r = MssqlGeneratedParser.comma_list(b, l + 1, standard_onoff_setting_parser_);
    p = r;
    r = r && MssqlDdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONTEXT_INFO String
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_CONTEXT_INFO);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATEFIRST number
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFIRST);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATEFORMAT Id
  private static boolean standard_set_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DATEFORMAT);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEADLOCK_PRIORITY (LOW|NORMAL|HIGH|number)
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_DEADLOCK_PRIORITY);
    p = r;
    r = r && standard_set_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOW|NORMAL|HIGH|number
  private static boolean standard_set_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_LOW);
    if (!r) r = consumeToken(b, MSSQL_NORMAL);
    if (!r) r = consumeToken(b, MSSQL_HIGH);
    // Named levels are checked before parseNumber, so LOW, NORMAL and HIGH parse as keywords and
    // never as numbers.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIPS_FLAGGER String
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_FIPS_FLAGGER);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LANGUAGE String|Id
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LANGUAGE);
    p = r;
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // String|Id
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    Marker m = enter_section_(b);
    // A quoted string is tried before an identifier; either form is accepted.
    boolean r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCK_TIMEOUT number
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_LOCK_TIMEOUT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY_GOVERNOR_COST_LIMIT number
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_QUERY_GOVERNOR_COST_LIMIT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWCOUNT number
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_ROWCOUNT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEXTSIZE number
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TEXTSIZE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSACTION ISOLATION LEVEL (READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE)
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 means that once TRANSACTION matches, missing ISOLATION or LEVEL are reported as errors
    // and the rule still counts as matched.
    r = consumeTokens(b, 1, MSSQL_TRANSACTION, MSSQL_ISOLATION, MSSQL_LEVEL);
    p = r;
    r = r && standard_set_12_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SNAPSHOT | SERIALIZABLE
  private static boolean standard_set_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3")) return false;
    Marker m = enter_section_(b);
    boolean r = standard_set_12_3_0(b, l + 1);
    // REPEATABLE READ is pinned on REPEATABLE so a missing READ is an error. This alternative
    // comes after READ (UNCOMMITTED | COMMITTED) because the two start with different keywords, so
    // the order does not change what they match.
    if (!r) r = parseTokens(b, 1, MSSQL_REPEATABLE, MSSQL_READ);
    if (!r) r = consumeToken(b, MSSQL_SNAPSHOT);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (UNCOMMITTED | COMMITTED)
  private static boolean standard_set_12_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_READ);
    p = r;
    // A bare READ with no UNCOMMITTED or COMMITTED is still pinned and flagged as an error here.
    r = r && standard_set_12_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean standard_set_12_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_UNCOMMITTED);
    if (!r) r = consumeToken(b, MSSQL_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps standard_onoff_setting as a Parser object so comma_list can call it once per list
   * element.
   */
  static final GeneratedParserUtilBase.Parser standard_onoff_setting_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return standard_onoff_setting(b, l + 1);
    }
  };

  /**
   * The parenthesized value is optional: the result of the inner rule is dropped and true is
   * always returned, apart from the recursion guard.
   */
  private static boolean send_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5")) return false;
    send_statement_5_0(b, l + 1);
    return true;
  }

  /**
   * Matches ( value_expression ). Not pinned, so a partial match rolls back to before the left
   * parenthesis.
   */
  private static boolean send_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "send_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }
}
