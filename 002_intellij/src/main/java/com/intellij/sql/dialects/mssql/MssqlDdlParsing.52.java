package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parse rules for MSSQL DDL clauses. Each method takes the builder and a nesting level; the level
 * grows by one per call so recursion_guard_ can stop runaway nesting. Pinned rules return r || p,
 * so they count as matched once their pinned prefix is consumed, even if the rest fails.
 */
public class MssqlDdlParsing {

  // MSSQL_STATISTICS_INCREMENTAL MSSQL_OP_EQ on_off
  private static boolean relational_index_option_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin index 1 means the keyword alone is enough for this call to succeed. A missing "=" is
    // then reported as an error inside this option instead of failing it, and no sibling option is
    // tried.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_STATISTICS_INCREMENTAL, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True once the keyword matched, even if on_off failed, so the caller keeps an option that has
    // an error.
    return r || p;
  }

  // MSSQL_DROP_EXISTING MSSQL_OP_EQ on_off
  private static boolean relational_index_option_6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_DROP_EXISTING, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ONLINE MSSQL_OP_EQ (MSSQL_OFF | MSSQL_ON [LEFT_PAREN wait_at_low_priority_option RIGHT_PAREN])
  private static boolean relational_index_option_7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_ONLINE, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && relational_index_option_7_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_OFF | MSSQL_ON [LEFT_PAREN wait_at_low_priority_option RIGHT_PAREN]
  private static boolean relational_index_option_7_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_7_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // OFF is tried first; the ON branch carries its own pin and optional parenthesised list.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    if (!r) r = relational_index_option_7_2_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ON [LEFT_PAREN wait_at_low_priority_option RIGHT_PAREN]
  private static boolean relational_index_option_7_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_7_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ON);
    p = r; // pin = 1
    // The bracketed wait option is optional, so after ON this always succeeds unless the recursion
    // guard trips.
    r = r && relational_index_option_7_2_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [LEFT_PAREN wait_at_low_priority_option RIGHT_PAREN]
  private static boolean relational_index_option_7_2_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_7_2_1_1")) return false;
    // The result is ignored on purpose: an absent "(...)" is valid, and a broken one has already
    // reported its own error under its pin.
    relational_index_option_7_2_1_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN wait_at_low_priority_option RIGHT_PAREN
  private static boolean relational_index_option_7_2_1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_7_2_1_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ logs a failure of the inner option without stopping the section, so the
    // closing paren is still looked for.
    r = r && MssqlGeneratedParserUtil.report_error_(b, wait_at_low_priority_option(b, l + 1));
    // p is tested rather than r so ")" is consumed even when the inner option failed. This keeps
    // the paren from leaking into the enclosing rule.
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ALLOW_ROW_LOCKS MSSQL_OP_EQ on_off
  private static boolean relational_index_option_8(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_ALLOW_ROW_LOCKS, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ALLOW_PAGE_LOCKS MSSQL_OP_EQ on_off
  private static boolean relational_index_option_9(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_ALLOW_PAGE_LOCKS, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MAXDOP MSSQL_OP_EQ NUMBER
  private static boolean relational_index_option_10(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "relational_index_option_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_MAXDOP, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    // Only a number is accepted here, unlike the on_off values of the other options.
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list(relational_index_option)
  static boolean relational_index_option_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.p_list(b, l + 1, relational_index_option_parser_);
  }

  // MSSQL_RENAME MSSQL_TO identifier
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "rename_to_clause")) return false;
    // Cheap look-ahead: returns false before any marker is opened when the clause cannot start
    // here.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_RENAME)) return false;
    boolean r, p;
    // The marker is given MSSQL_RENAME_TO_CLAUSE, so a pinned but incomplete "RENAME TO" still
    // produces that node with an error inside.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_RENAME_TO_CLAUSE, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_RENAME, MssqlTypes.MSSQL_TO});
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_WITH p_list(pool_option)
  static boolean resource_pool_with_options_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "resource_pool_with_options_clause")) return false;
    // Returns without opening a section when there is no WITH, so an absent clause costs nothing.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.p_list(b, l + 1, pool_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_REVERT [ MSSQL_WITH MSSQL_COOKIE MSSQL_OP_EQ SQL_VARIABLE_REFERENCE ]
  public static boolean revert_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "revert_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_REVERT)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_REVERT);
    // revert_statement_1 only returns false when the recursion guard trips, so a bare REVERT is a
    // whole statement.
    r = r && revert_statement_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, MssqlTypes.MSSQL_REVERT_STATEMENT, r);
    return r;
  }

  // [ MSSQL_WITH MSSQL_COOKIE MSSQL_OP_EQ SQL_VARIABLE_REFERENCE ]
  private static boolean revert_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "revert_statement_1")) return false;
    revert_statement_1_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH MSSQL_COOKIE MSSQL_OP_EQ SQL_VARIABLE_REFERENCE
  private static boolean revert_statement_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "revert_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Pin 0: all three tokens must match. The plain section then rolls back a partial "WITH
    // COOKIE" and leaves it for the caller.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_COOKIE, MssqlTypes.MSSQL_OP_EQ});
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_REVOKE [ MSSQL_GRANT MSSQL_OPTION MSSQL_FOR ]
  //   revoke_tail
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_REVOKE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_REVOKE_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_REVOKE);
    p = r; // pin = 1
    // The optional GRANT OPTION FOR part cannot fail here, but it is wrapped in report_error_ so
    // revoke_tail still runs after any error.
    r = r && MssqlGeneratedParserUtil.report_error_(b, revoke_statement_1(b, l + 1));
    // revoke_tail is attempted whenever REVOKE was consumed, and the statement stays pinned even
    // if the tail fails.
    r = p && revoke_tail(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MSSQL_GRANT MSSQL_OPTION MSSQL_FOR ]
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1")) return false;
    // parseTokens rolls back on a partial match, so "GRANT" without "OPTION FOR" is left
    // unconsumed for revoke_tail.
    MssqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_GRANT, MssqlTypes.MSSQL_OPTION, MssqlTypes.MSSQL_FOR});
    return true;
  }

  /* ********************************************************** */
  // grant_revoke_tail(to_from)
  static boolean revoke_tail(PsiBuilder b, int l) {
    // The grantee part is parsed by the shared grant/revoke tail with to_from as the preposition
    // rule.
    return grant_revoke_tail(b, l+1, revoke_tail_0_0_parser_);
  }

  static boolean roll_back_incomplete(PsiBuilder b, int l) {
    // The ROLLBACK keyword parser is passed to report_incomplete from the main parser.
    return MssqlGeneratedParser.report_incomplete(b, l + 1, roll_back_incomplete_0_0_parser_);
  }

  private static boolean roll_back_incomplete_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "roll_back_incomplete_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The fast variant consumes ROLLBACK without the completion and expected-token bookkeeping of
    // consumeToken.
    r = MssqlGeneratedParserUtil.consumeTokenFast(b, MssqlTypes.MSSQL_ROLLBACK);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_SERVICE_NAME MSSQL_OP_EQ STRING
  // | MSSQL_BROKER_INSTANCE MSSQL_OP_EQ STRING
  // | MSSQL_LIFETIME MSSQL_OP_EQ NUMBER
  // | MSSQL_ADDRESS MSSQL_OP_EQ STRING
  // | MSSQL_MIRROR_ADDRESS MSSQL_OP_EQ STRING
  public static boolean route_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option")) return false;
    boolean r;
    // "<route option>" is the name used in the error when none of the alternatives match.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ROUTE_OPTION, "<route option>");
    // The alternatives are tried in order. Each is pinned on its keyword, so the first keyword
    // that matches decides the branch, even if its value is bad.
    r = route_option_0(b, l + 1);
    if (!r) r = route_option_1(b, l + 1);
    if (!r) r = route_option_2(b, l + 1);
    if (!r) r = route_option_3(b, l + 1);
    if (!r) r = route_option_4(b, l + 1);
    // The pin flag is false: this rule itself never pins, and success comes only from a branch
    // returning true.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_SERVICE_NAME MSSQL_OP_EQ STRING
  private static boolean route_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_SERVICE_NAME, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_BROKER_INSTANCE MSSQL_OP_EQ STRING
  private static boolean route_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_BROKER_INSTANCE, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_LIFETIME MSSQL_OP_EQ NUMBER
  private static boolean route_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_LIFETIME, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    // LIFETIME takes a number, while every other route option takes a string.
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ADDRESS MSSQL_OP_EQ STRING
  private static boolean route_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_ADDRESS, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MIRROR_ADDRESS MSSQL_OP_EQ STRING
  private static boolean route_option_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_option_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_MIRROR_ADDRESS, MssqlTypes.MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_WITH comma_list(route_option)
  static boolean route_with_options_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "route_with_options_clause")) return false;
    // Without a leading WITH the clause is absent and nothing is consumed.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    p = r; // pin = 1
    // The list is comma-separated, unlike the p_list used for pool and index options.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, route_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN (MSSQL_MAX | NUMBER [COMMA NUMBER]) RIGHT_PAREN
  static boolean scale_and_opt_precision(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision")) return false;
    // Look-ahead on "(" keeps the clause optional for the caller at no cost.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    // The inner failure is reported but not fatal, so ")" is still matched. For example, "(abc)"
    // yields one error and still consumes both parens.
    r = r && MssqlGeneratedParserUtil.report_error_(b, scale_and_opt_precision_1(b, l + 1));
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MAX | NUMBER [COMMA NUMBER]
  private static boolean scale_and_opt_precision_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // MAX is tried before the numeric form. Both "(MAX)" and "(10)" or "(10, 2)" are accepted.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MAX);
    if (!r) r = scale_and_opt_precision_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER [COMMA NUMBER]
  private static boolean scale_and_opt_precision_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    p = r; // pin = 1
    // After the first number this always succeeds, since the comma part is optional.
    r = r && scale_and_opt_precision_1_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [COMMA NUMBER]
  private static boolean scale_and_opt_precision_1_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_1_1_1")) return false;
    scale_and_opt_precision_1_1_1_0(b, l + 1);
    return true;
  }

  // COMMA NUMBER
  private static boolean scale_and_opt_precision_1_1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_1_1_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on the comma: "(10,)" keeps the comma and reports the missing second number here.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COMMA);
    p = r; // pin = 1
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Each shared parser instance adds one to the level, so the guard also counts depth through list
   * helpers.
   */
  static final GeneratedParserUtilBase.Parser pool_option_parser_ = (b, l) -> pool_option(b, l + 1);

  static final GeneratedParserUtilBase.Parser relational_index_option_parser_ = (b, l) -> relational_index_option(b, l + 1);

  static final GeneratedParserUtilBase.Parser revoke_tail_0_0_parser_ = (b, l) -> to_from(b, l + 1);

  static final GeneratedParserUtilBase.Parser roll_back_incomplete_0_0_parser_ = (b, l) -> roll_back_incomplete_0_0(b, l + 1);

  static final GeneratedParserUtilBase.Parser route_option_parser_ = (b, l) -> route_option(b, l + 1);

}
