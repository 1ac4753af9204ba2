package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * MSSQL DDL grammar rules: WAIT AT LOW PRIORITY, web methods, WITH options,
 * WITH PRIVATE KEY and workload group options.
 */
public class MssqlDdlParsing {
  // WAIT_AT_LOW_PRIORITY ( MAX_DURATION = <number> [ MINUTES ], ABORT_AFTER_WAIT = ( NONE | SELF | BLOCKERS ) )
  static boolean wait_at_low_priority_option(PsiBuilder b, int l) {
    // Every rule first checks nesting depth l and fails rather than recursing without bound;
    // callees always get l + 1.
    if (!recursion_guard_(b, l, "wait_at_low_priority_option")) return false;
    // A cheap look-ahead: without the leading keyword the rule fails without opening a section.
    if (!nextTokenIs(b, MSSQL_WAIT_AT_LOW_PRIORITY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits the rule once WAIT_AT_LOW_PRIORITY matches. Later misses in this token run are
    // reported as errors rather than failing the whole option.
    r = consumeTokens(b, 1, MSSQL_WAIT_AT_LOW_PRIORITY, MSSQL_LEFT_PAREN, MSSQL_MAX_DURATION, MSSQL_OP_EQ);
    p = r;
    // From here on p holds the pin. In the "p && X && r" steps below, X is evaluated whenever the
    // rule is pinned, even after an earlier miss. Parsing therefore carries on past one error and
    // can report the next.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, wait_at_low_priority_option_5(b, l + 1)) && r;
    // Pin -1 means nothing is pinned inside this run of tokens; report_error_ records a miss and
    // the outer pin keeps the rule going.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_COMMA, MSSQL_ABORT_AFTER_WAIT, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, wait_at_low_priority_option_9(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    // With p true the section is kept even if r is false. The rule returns true, so callers do not
    // try alternatives after a partial match.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MINUTES ]
  private static boolean wait_at_low_priority_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_at_low_priority_option_5")) return false;
    // The result is ignored because MINUTES is optional.
    consumeToken(b, MSSQL_MINUTES);
    return true;
  }

  // NONE | SELF | BLOCKERS
  private static boolean wait_at_low_priority_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "wait_at_low_priority_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NONE);
    if (!r) r = consumeToken(b, MSSQL_SELF);
    if (!r) r = consumeToken(b, MSSQL_BLOCKERS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ADD ] WEBMETHOD <string> (NAME = <string> {, <web_method_option> } )
  static boolean web_method(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method")) return false;
    // Either ADD or WEBMETHOD can start the clause, since ADD is optional.
    if (!nextTokenIs(b, "", MSSQL_ADD, MSSQL_WEBMETHOD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = web_method_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_WEBMETHOD);
    r = r && parseString(b, l + 1);
    // Pin 0 means this rule is never committed. A failure anywhere, even at the closing paren,
    // makes exit_section_ see r false for the whole clause.
    r = r && consumeTokens(b, 0, MSSQL_LEFT_PAREN, MSSQL_NAME, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    r = r && web_method_7(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ADD ]
  private static boolean web_method_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_0")) return false;
    consumeToken(b, MSSQL_ADD);
    return true;
  }

  // { , <web_method_option> }
  private static boolean web_method_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!web_method_7_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever.
      if (!empty_element_parsed_guard_(b, "web_method_7", c)) break;
      c = current_position_(b);
    }
    // Zero repetitions is valid, so this always succeeds.
    return true;
  }

  // , <web_method_option>
  private static boolean web_method_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && web_method_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA = ( NONE | STANDARD | DEFAULT ) | FORMAT = ( ALL_RESULTS | ROWSETS_ONLY | NONE )
  static boolean web_method_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_option")) return false;
    if (!nextTokenIs(b, "", MSSQL_FORMAT, MSSQL_SCHEMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = web_method_option_0(b, l + 1);
    if (!r) r = web_method_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA = ( NONE | STANDARD | DEFAULT)
  private static boolean web_method_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_SCHEMA, MSSQL_OP_EQ);
    // NONE is accepted under both SCHEMA and FORMAT; each value list is parsed separately after
    // its own keyword.
    r = r && web_method_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | STANDARD | DEFAULT
  private static boolean web_method_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NONE);
    if (!r) r = consumeToken(b, MSSQL_STANDARD);
    if (!r) r = consumeToken(b, MSSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT = ( ALL_RESULTS | ROWSETS_ONLY | NONE)
  private static boolean web_method_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_FORMAT, MSSQL_OP_EQ);
    r = r && web_method_option_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL_RESULTS | ROWSETS_ONLY | NONE
  private static boolean web_method_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "web_method_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ALL_RESULTS);
    if (!r) r = consumeToken(b, MSSQL_ROWSETS_ONLY);
    if (!r) r = consumeToken(b, MSSQL_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Built once and reused; passes the rule to report_incomplete as a Parser and raises the depth
   * by one.
   */
  static final Parser with_incomplete_0_0_parser_ = (b, l) -> with_incomplete_0_0(b, l + 1);

  // WITH, reported as incomplete
  static boolean with_incomplete(PsiBuilder b, int l) {
    return MssqlGeneratedParser.report_incomplete(b, l + 1, with_incomplete_0_0_parser_);
  }

  // WITH
  private static boolean with_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_incomplete_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain WITH token is consumed with consumeTokenFast, not the usual consumeToken.
    r = consumeTokenFast(b, MSSQL_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE_TRACKING [ = ] ( MANUAL | AUTO | OFF [,NO POPULATION] ) | STOPLIST [ = ] ( OFF | SYSTEM | <stoplist_reference> )
  static boolean with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option")) return false;
    if (!nextTokenIs(b, "", MSSQL_CHANGE_TRACKING, MSSQL_STOPLIST)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_option_0(b, l + 1);
    if (!r) r = with_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHANGE_TRACKING [ = ] ( MANUAL | AUTO | OFF [,NO POPULATION] )
  private static boolean with_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_CHANGE_TRACKING);
    p = r;
    // The optional '=' cannot fail, so report_error_ here never records anything.
    r = r && report_error_(b, with_option_0_1(b, l + 1));
    // The value list is pinned on CHANGE_TRACKING. A missing or unknown value is reported, and the
    // option still returns true.
    r = p && with_option_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = ]
  private static boolean with_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_0_1")) return false;
    consumeToken(b, MSSQL_OP_EQ);
    return true;
  }

  // MANUAL | AUTO | OFF [,NO POPULATION]
  private static boolean with_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_MANUAL);
    if (!r) r = consumeToken(b, MSSQL_AUTO);
    // OFF is tried last. Its sub-rule pins on OFF, so OFF followed by something other than a comma
    // still counts as a match.
    if (!r) r = with_option_0_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFF [,NO POPULATION]
  private static boolean with_option_0_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_0_2_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_OFF);
    p = r;
    r = r && with_option_0_2_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [,NO POPULATION]
  private static boolean with_option_0_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_0_2_2_1")) return false;
    // The result is ignored, so the tail is optional. With pin 1, once the comma is consumed a
    // missing NO POPULATION is reported rather than dropped.
    parseTokens(b, 1, MSSQL_COMMA, MSSQL_NO, MSSQL_POPULATION);
    return true;
  }

  // STOPLIST [ = ] ( OFF | SYSTEM | <stoplist_reference> )
  private static boolean with_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_STOPLIST);
    p = r;
    r = r && report_error_(b, with_option_1_1(b, l + 1));
    r = p && with_option_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ = ]
  private static boolean with_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1_1")) return false;
    consumeToken(b, MSSQL_OP_EQ);
    return true;
  }

  // OFF | SYSTEM | <stoplist_reference>
  private static boolean with_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_OFF);
    if (!r) r = consumeToken(b, MSSQL_SYSTEM);
    // The reference is tried after the OFF and SYSTEM keywords, so those keywords are never read
    // as a stoplist name.
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH' 'PRIVATE' 'KEY' '(' <private_key_options> ')'
  public static boolean with_private_key_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_private_key_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    // This is the only rule here that opens a section with its own element type. The others use
    // _NONE_.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_WITH_PRIVATE_KEY_CLAUSE, null);
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_PRIVATE, MSSQL_KEY, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, private_key_options(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'WITH' 'VALUES'
  static boolean with_values(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_values")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on WITH: once WITH is consumed this returns true even if VALUES does not follow.
    // Callers offering other WITH alternatives after this one never reach them.
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_VALUES);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'IMPORTANCE' '=' ( 'LOW' | 'MEDIUM' | 'HIGH' ) |
  // 'REQUEST_MAX_MEMORY_GRANT_PERCENT' '=' <number> |
  // 'REQUEST_MAX_CPU_TIME_SEC' '=' <number> |
  // 'REQUEST_MEMORY_GRANT_TIMEOUT_SEC' '=' <number> |
  // <workload_option_4> |
  // <workload_option_5>
  static boolean workload_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. The first four pin on their
    // leading keyword. A bad value after IMPORTANCE =, for example, is reported there and does not
    // fall through to later alternatives.
    r = workload_option_0(b, l + 1);
    if (!r) r = workload_option_1(b, l + 1);
    if (!r) r = workload_option_2(b, l + 1);
    if (!r) r = workload_option_3(b, l + 1);
    if (!r) r = workload_option_4(b, l + 1);
    if (!r) r = workload_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'IMPORTANCE' '=' ( 'LOW' | 'MEDIUM' | 'HIGH' )
  private static boolean workload_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_IMPORTANCE, MSSQL_OP_EQ);
    p = r;
    r = r && workload_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'LOW' | 'MEDIUM' | 'HIGH'
  private static boolean workload_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOW);
    if (!r) r = consumeToken(b, MSSQL_MEDIUM);
    if (!r) r = consumeToken(b, MSSQL_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'REQUEST_MAX_MEMORY_GRANT_PERCENT' '=' <number>
  private static boolean workload_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_REQUEST_MAX_MEMORY_GRANT_PERCENT, MSSQL_OP_EQ);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'REQUEST_MAX_CPU_TIME_SEC' '=' <number>
  private static boolean workload_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_REQUEST_MAX_CPU_TIME_SEC, MSSQL_OP_EQ);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'REQUEST_MEMORY_GRANT_TIMEOUT_SEC' '=' <number>
  private static boolean workload_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "workload_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_REQUEST_MEMORY_GRANT_TIMEOUT_SEC, MSSQL_OP_EQ);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
