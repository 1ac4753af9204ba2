package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Parser rules for PostgreSQL statements such as SET, SHOW, START TRANSACTION and
 * security label targets.
 */
public class PgOtherParsing {
  private static boolean security_label_target_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_14")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SEQUENCE);
    p = r;
    // Pin on SEQUENCE: once the keyword is read, a missing or bad name is an error inside this
    // branch and no other target form is tried. The same holds for the TABLESPACE, TYPE and VIEW
    // targets below.
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean security_label_target_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_15")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean security_label_target_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_16")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean security_label_target_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_17")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SESSION AUTHORIZATION (DEFAULT | user_reference | {redshift} STRING)
  static boolean session_authorization_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction")) return false;
    // The quick check on SESSION avoids opening a section when the next token cannot start this
    // rule.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SESSION)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The 2 pins on AUTHORIZATION: after SESSION AUTHORIZATION the rule is committed, so a bad
    // target yields an error inside this node instead of falling back to SET SESSION ... in
    // set_statement_1_1_1.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PG_SESSION, PG_AUTHORIZATION});
    p = r;
    r = r && session_authorization_instruction_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | user_reference | {redshift} STRING
  private static boolean session_authorization_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    if (!r) r = session_authorization_instruction_2_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {redshift} STRING
  private static boolean session_authorization_instruction_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction_2_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The string form is accepted only when the dialect check passes; elsewhere a quoted user name
    // fails this branch.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SESSION | LOCAL
  static boolean session_or_local(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_or_local")) return false;
    // Fast rejection: neither keyword ahead means the optional prefix is simply absent.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{PG_LOCAL, PG_SESSION})) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SESSION);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LOCAL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TO | EQ) (schema_path | parameter_value_list)
  public static boolean set_assignment_left(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_left")) return false;
    boolean r, p;
    // The 2 is the pin position: once to_or_eq (the second element) is reached the rule is
    // committed, and a missing value after it is reported as an error while the SET_ASSIGNMENT
    // node is still built.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 2, PG_SET_ASSIGNMENT, "<set assignment left>");
    r = set_assignment_left_0(b, l + 1);
    p = r;
    // report_error_ records a missing TO or = without stopping, so the value list is still tried
    // and recovery continues past the gap.
    r = r && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.to_or_eq(b, l + 1));
    // p comes first so the value part is only attempted when the empty left part matched; r is
    // checked last so an earlier error does not skip parsing the value.
    r = p && set_assignment_left_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty left part
  private static boolean set_assignment_left_0(PsiBuilder b, int l) {
    // The left side is always empty here; the parameter name is parsed before this rule by
    // configuration_parameter in set_instruction_4.
    return true;
  }

  // schema_path | parameter_value_list
  private static boolean set_assignment_left_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_left_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The schema path is tried first, with false rather than the true used after SET SCHEMA; only
    // when it fails does the generic value list get a chance.
    r = PgGeneratedParserUtil.parseSchemaPath(b, l + 1, false);
    if (!r) r = PgDdlParsing.parameter_value_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SCHEMA schema_path | TIME ZONE (timezone | LOCAL | DEFAULT) | role_set_instruction | session_authorization_instruction | configuration_parameter set_assignment_left
  static boolean set_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Order matters: SCHEMA and TIME ZONE are keyword-led and tried before the general
    // configuration_parameter branch, which could otherwise claim those words as a parameter name.
    r = set_instruction_0(b, l + 1);
    if (!r) r = set_instruction_1(b, l + 1);
    if (!r) r = role_set_instruction(b, l + 1);
    if (!r) r = session_authorization_instruction(b, l + 1);
    if (!r) r = set_instruction_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA schema_path
  private static boolean set_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && PgGeneratedParserUtil.parseSchemaPath(b, l + 1, true);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME ZONE (timezone | LOCAL | DEFAULT)
  private static boolean set_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 commits after TIME, so TIME without ZONE is an error here rather than a parameter
    // named TIME.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PG_TIME, PG_ZONE});
    p = r;
    r = r && set_instruction_1_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // timezone | LOCAL | DEFAULT
  private static boolean set_instruction_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_1_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // timezone is tried before LOCAL and DEFAULT; if value_or_token accepts those keywords they
    // never reach the later branches.
    r = timezone(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LOCAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // configuration_parameter set_assignment_left
  private static boolean set_instruction_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_4")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // Once a parameter name is read the branch is pinned, so a missing TO, = or value is reported
    // instead of trying other forms.
    r = configuration_parameter(b, l + 1);
    p = r;
    r = r && set_assignment_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET ({postgres} global_set | session_authorization_instruction | (SESSION | LOCAL)? set_instruction)
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement")) return false;
    // SET must be the next token; otherwise no SET_STATEMENT node is opened.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_STATEMENT, null);
    // The statement pins on SET itself, so any trailing text still produces a SET_STATEMENT node
    // with an error.
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {postgres} global_set | session_authorization_instruction | (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // global_set is attempted only for the plain PostgreSQL dialect and before all other forms.
    r = set_statement_1_0(b, l + 1);
    if (!r) r = set_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {postgres} global_set
  private static boolean set_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && global_set(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // session_authorization_instruction | (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // session_authorization_instruction is also reachable through set_instruction; trying it here
    // first lets SET SESSION AUTHORIZATION win before SESSION is taken as the optional prefix.
    r = session_authorization_instruction(b, l + 1);
    if (!r) r = set_statement_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = set_statement_1_1_1_0(b, l + 1);
    r = r && set_instruction(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SESSION | LOCAL)?
  private static boolean set_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1_1_0")) return false;
    // The result is ignored because the prefix is optional; on failure nothing is consumed.
    session_or_local(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SERVER_VERSION | SERVER_ENCODING | LC_COLLATE | LC_CTYPE | IS_SUPERUSER | configuration_parameter
  static boolean show_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_parameter")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The fixed keywords come before configuration_parameter so that, when they match, they are
    // taken as these tokens rather than as a generic name.
    r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER_VERSION);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER_ENCODING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LC_COLLATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LC_CTYPE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_IS_SUPERUSER);
    if (!r) r = configuration_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHOW (ALL | show_parameter)
  public static boolean show_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SHOW)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SHOW_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SHOW);
    p = r;
    r = r && show_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | show_parameter
  private static boolean show_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_statement_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = show_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START TRANSACTION tx_mode_list?
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_START)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_START_TRANSACTION_STATEMENT, null);
    // Pin 2 commits after START TRANSACTION; the mode list that follows is optional.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PG_START, PG_TRANSACTION});
    p = r;
    r = r && start_transaction_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tx_mode_list?
  private static boolean start_transaction_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_2")) return false;
    // Always returns true; an absent or unparsable mode list is not an error at this level.
    tx_mode_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // STRING | NUMBER
  static boolean string_or_number(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "string_or_number")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A string is tried before a number; the first match wins.
    r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BINARY <<setOn 'OLD'>>)? table_opt_column_list (WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>))?
  static boolean table_copy_target(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The optional BINARY part always succeeds, so this chain can only fail in
    // table_opt_column_list or, never, in the optional trailing part.
    r = table_copy_target_0(b, l + 1);
    r = r && PgGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && table_copy_target_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (BINARY <<setOn 'OLD'>>)?
  private static boolean table_copy_target_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_0")) return false;
    table_copy_target_0_0(b, l + 1);
    return true;
  }

  // BINARY <<setOn 'OLD'>>
  private static boolean table_copy_target_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_BINARY);
    // setOn flags the statement with 'OLD' when BINARY precedes the table, recording that the
    // older COPY syntax is in use.
    r = r && PgGeneratedParserUtil.setOn(b, l + 1, "OLD");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>))?
  private static boolean table_copy_target_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2")) return false;
    table_copy_target_2_0(b, l + 1);
    return true;
  }

  // WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>)
  private static boolean table_copy_target_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Pin 0 means WITH OIDS is not committed; if OIDS is missing the section rolls back and the
    // optional part counts as absent.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PG_WITH, PG_OIDS});
    r = r && table_copy_target_2_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isOn 'OLD'>> | <<setOn 'OLD'>>
  private static boolean table_copy_target_2_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2_0_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // If 'OLD' was already set by BINARY the check passes; otherwise setOn sets it, so WITH OIDS
    // always leaves the flag on.
    r = PgGeneratedParserUtil.isOn(b, l + 1, "OLD");
    if (!r) r = PgGeneratedParserUtil.setOn(b, l + 1, "OLD");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INTERVAL STRING (HOUR (TO MINUTE)?)?) | value_or_token
  static boolean timezone(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The INTERVAL form is tried first; once INTERVAL is consumed the branch is pinned and
    // value_or_token is not tried.
    r = timezone_0(b, l + 1);
    if (!r) r = PgDdlParsing.value_or_token(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL STRING (HOUR (TO MINUTE)?)?
  private static boolean timezone_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_INTERVAL);
    p = r;
    // A missing string after INTERVAL is reported but parsing goes on to the optional HOUR part.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseString(b, l + 1));
    // p gates the HOUR part so it is tried only after INTERVAL; r last keeps that attempt from
    // being skipped by an earlier error.
    r = p && timezone_0_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HOUR (TO MINUTE)?)?
  private static boolean timezone_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2")) return false;
    timezone_0_2_0(b, l + 1);
    return true;
  }

  // HOUR (TO MINUTE)?
  private static boolean timezone_0_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_HOUR);
    p = r;
    r = r && timezone_0_2_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO MINUTE)?
  private static boolean timezone_0_2_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2_0_1")) return false;
    // Pin 1 means TO alone inside this optional part is reported as missing MINUTE; the result is
    // ignored because the part is optional.
    PgGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{PG_TO, PG_MINUTE});
    return true;
  }

}
