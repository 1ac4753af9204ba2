package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsers for the DB2 SET statement variants. Each method returns true on a full match, or when
 * the pin flag p was set, after which a partial match is kept and reported as an error.
 */
public class Db2OtherParsing {
  // maintained_table_types_value as a comma_list item
  static final GeneratedParserUtilBase.Parser maintained_table_types_value_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.maintained_table_types_value(b, l + 1);
    }
  };

  // set_package_path_item as a comma_list item
  static final GeneratedParserUtilBase.Parser set_package_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.set_package_path_item(b, l + 1);
    }
  };

  // set_path_item as a comma_list item
  static final GeneratedParserUtilBase.Parser set_path_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2OtherParsing.set_path_item(b, l + 1);
    }
  };

  // LOCALE (LC_MESSAGES | LC_TIME) eq_opt string
  private static boolean standard_set_2_1_5(PsiBuilder b, int l) {
    // The recursion guard returns false once the depth l passes the utility's limit, so every rule
    // gives up instead of overflowing the stack on deeply nested input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LOCALE);
    r = r && standard_set_2_1_5_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // Pin point: once LOCALE, the category and the optional equals sign are matched, the rule
    // commits. A missing string is then reported as an error instead of rolling back to try other
    // SET forms.
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete clause still counts as consumed. The caller
    // must not try another alternative over the same tokens.
    return r || p;
  }

  // LC_MESSAGES | LC_TIME
  private static boolean standard_set_2_1_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_5_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Order matters only for speed here. Each branch is a single distinct token, so at most one
    // can match.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_MESSAGES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LC_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAINTAINED [TABLE] TYPES [FOR OPTIMIZATION] eq_opt (ALL | NONE | maintained types list | variable)
  private static boolean standard_set_2_1_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MAINTAINED);
    r = r && standard_set_2_1_6_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPES);
    r = r && standard_set_2_1_6_3(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // The pin comes after eq_opt, so "MAINTAINED TYPES" with no value is kept as an erroneous
    // MAINTAINED clause.
    p = r;
    r = r && standard_set_2_1_6_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [TABLE]
  private static boolean standard_set_2_1_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_1")) return false;
    // The result is ignored on purpose: the optional TABLE keyword always succeeds, with or
    // without a match.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TABLE);
    return true;
  }

  // [FOR OPTIMIZATION]
  private static boolean standard_set_2_1_6_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_3")) return false;
    // The pin value 1 lets FOR be consumed even when OPTIMIZATION is missing. The error is
    // reported, but the optional part still returns true.
    SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_FOR, Db2Types.DB2_OPTIMIZATION);
    return true;
  }

  // ALL | NONE | comma_list(maintained_table_types_value) | variable reference
  private static boolean standard_set_2_1_6_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_6_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL and NONE are tried before comma_list, so those keywords are never read as list items or
    // as a variable name.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, maintained_table_types_value_parser_);
    // A variable reference is the last fallback, reached only when no keyword or list item
    // matched.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MDC ROLLOUT MODE (NONE | immediate_deferred | variable reference)
  private static boolean standard_set_2_1_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin value 0 means all three keywords must match, otherwise nothing is consumed. This rule
    // has no pin, so a failure rolls back completely.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_MDC, Db2Types.DB2_ROLLOUT, Db2Types.DB2_MODE);
    r = r && standard_set_2_1_7_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NONE | immediate_deferred | variable reference
  private static boolean standard_set_2_1_7_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_7_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // NONE is checked before immediate_deferred and the variable reference, so it never falls
    // through to those branches.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NONE);
    if (!r) r = Db2DdlParsing.immediate_deferred(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZATION PROFILE eq_opt (string | optimization_profile_name)
  private static boolean standard_set_2_1_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_OPTIMIZATION, Db2Types.DB2_PROFILE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && standard_set_2_1_8_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string | optimization_profile_name
  private static boolean standard_set_2_1_8_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_8_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A quoted string is preferred. Only non-string input is parsed as a profile name.
    r = SqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = Db2Ddl2Parsing.optimization_profile_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE PATH eq_opt comma_list(set_package_path_item)
  private static boolean standard_set_2_1_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_9")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_PACKAGE, Db2Types.DB2_PATH);
    r = r && eq_opt(b, l + 1);
    p = r;
    // At least one set_package_path_item is needed for a full match. An empty list is still kept
    // as an error because the rule is pinned.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_package_path_item_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PACKAGESET eq_opt string
  private static boolean standard_set_2_1_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PACKAGESET);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // QUERY OPTIMIZATION eq_opt number
  private static boolean standard_set_2_1_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_11")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // OPTIMIZATION also starts "OPTIMIZATION PROFILE". These rules are told apart by the first
    // keyword QUERY, so this sequence must stay ordered.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REFRESH AGE eq_opt (ANY | number)
  private static boolean standard_set_2_1_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_12")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_REFRESH, Db2Types.DB2_AGE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && standard_set_2_1_12_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ANY | number
  private static boolean standard_set_2_1_12_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_12_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ANY is tried before the number, so the keyword is never handed to parseNumber.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ANY);
    if (!r) r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL_CCFLAGS eq_opt string
  private static boolean standard_set_2_1_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_13")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL_CCFLAGS);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TEMPORAL (SYSTEM_TIME | BUSINESS_TIME) eq_opt value_expression
  private static boolean standard_set_2_1_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_14")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TEMPORAL);
    r = r && standard_set_2_1_14_1(b, l + 1);
    r = r && eq_opt(b, l + 1);
    p = r;
    // Unlike most of the sibling rules, the value here is a full value_expression, not just a
    // literal.
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYSTEM_TIME | BUSINESS_TIME
  private static boolean standard_set_2_1_14_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_2_1_14_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_TIME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_BUSINESS_TIME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPTION PASSWORD eq_opt string_id
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_4")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_ENCRYPTION, Db2Types.DB2_PASSWORD);
    r = r && eq_opt(b, l + 1);
    p = r;
    // string_id is a grammar rule, not a raw string, so it may accept more than a quoted literal.
    r = r && string_id(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT MONITOR event_monitor_ref STATE eq_opt number
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EVENT, Db2Types.DB2_MONITOR);
    // The event monitor name lies between MONITOR and STATE and is not pinned. If it is missing,
    // the whole rule rolls back.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_EVENT_MONITOR_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_STATE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTEGRITY FOR set_integrity_tail
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin value 2 pins right after FOR: once "INTEGRITY FOR" is read, the tokens are kept even if
    // set_integrity_tail fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_INTEGRITY, Db2Types.DB2_FOR);
    p = r;
    r = r && set_integrity_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSTHRU (RESET | server reference)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PASSTHRU);
    // This rule has no pin, so "PASSTHRU" followed by neither RESET nor a server name rolls back
    // fully.
    r = r && standard_set_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESET | server reference
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_7_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESET);
    // RESET wins over a server reference, so a server literally named RESET cannot be expressed
    // here.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_PATH eq_opt comma_list(set_path_item)
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT_PATH);
    r = r && eq_opt(b, l + 1);
    p = r;
    // CURRENT_PATH is one lexer token. It is distinct from the PACKAGE PATH sequence parsed above.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, set_path_item_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE eq_opt role reference
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLE);
    r = r && eq_opt(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER OPTION server_option_name TO string FOR SERVER server reference
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SERVER, Db2Types.DB2_OPTION);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TO);
    // The pin comes after TO. The remaining parts are each parsed even if an earlier one failed,
    // so errors are reported for every missing piece.
    p = r;
    // report_error_ records an error at the current position when the string is missing, but
    // parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1));
    // Evaluated as p && ... && r, so FOR SERVER is still tried after a failed string. Pin -1 lets
    // the sequence match partially with errors.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Db2Types.DB2_FOR, Db2Types.DB2_SERVER)) && r;
    // The server reference is attempted whenever the rule is pinned, whatever happened before. The
    // old r is only combined at the end.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SESSION AUTHORIZATION | SESSION_USER) eq_opt (USER | CURRENT_USER | SYSTEM_USER | user reference | string) [ALLOW ADMINISTRATION]
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = standard_set_11_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    // The pin comes after the session keyword and eq_opt, so a missing user value is reported
    // without losing the SET SESSION AUTHORIZATION node.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, standard_set_11_2(b, l + 1));
    // The optional ALLOW ADMINISTRATION suffix is still parsed after a bad user value. This lets a
    // trailing clause be recognized during error recovery.
    r = p && standard_set_11_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SESSION AUTHORIZATION | SESSION_USER
  private static boolean standard_set_11_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Pin value 0: SESSION alone does not match, and the parser falls back to the single
    // SESSION_USER token.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SESSION, Db2Types.DB2_AUTHORIZATION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SESSION_USER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USER | CURRENT_USER | SYSTEM_USER | user reference | string
  private static boolean standard_set_11_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The keywords USER, CURRENT_USER and SYSTEM_USER are tried before the user reference, so they
    // are never bound as user names. The string comes last.
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CURRENT_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SYSTEM_USER);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ALLOW ADMINISTRATION]
  private static boolean standard_set_11_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "standard_set_11_3")) return false;
    // Both tokens are needed (pin 0), but the result is ignored, so a lone ALLOW is left
    // unconsumed rather than failing the rule.
    SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_ALLOW, Db2Types.DB2_ADMINISTRATION);
    return true;
  }
}
