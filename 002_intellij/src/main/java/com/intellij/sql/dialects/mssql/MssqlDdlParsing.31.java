package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
  /**
   * Reusable parser instances for the list helpers. Each one adds one nesting level before
   * entering its rule.
   */
  static final GeneratedParserUtilBase.Parser db_query_store_option_parser_ = (b, l) -> db_query_store_option(b, l + 1);
  static final GeneratedParserUtilBase.Parser db_remote_data_archive_option_2_0_2_0_parser_ = (b, l) -> db_remote_data_archive_option_2_0_2_0(b, l + 1);
  static final GeneratedParserUtilBase.Parser db_remote_data_archive_option_2_0_4_0_parser_ = (b, l) -> db_remote_data_archive_option_2_0_4_0(b, l + 1);

  // MSSQL_STALE_QUERY_THRESHOLD_DAYS MSSQL_OP_EQ number
  private static boolean db_query_store_option_1_3_0(PsiBuilder b, int l) {
    // The guard fails the rule once the depth l grows too deep, so runaway nesting stops rather
    // than overflowing the stack. Every rule here passes l + 1 to its children for that reason.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_1_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1 the call succeeds as soon as the first keyword matches. A missing = is reported
    // as an error rather than failing the rule, so p records whether the option was committed to.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_STALE_QUERY_THRESHOLD_DAYS, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A committed option reports success even when its number is missing. The enclosing list then
    // keeps going and the error stays local instead of rolling the option back.
    return r || p;
  }

  // MSSQL_DATA_FLUSH_INTERVAL_SECONDS MSSQL_OP_EQ number
  private static boolean db_query_store_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DATA_FLUSH_INTERVAL_SECONDS, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_MAX_STORAGE_SIZE_MB MSSQL_OP_EQ number
  private static boolean db_query_store_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_STORAGE_SIZE_MB, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_INTERVAL_LENGTH_MINUTES MSSQL_OP_EQ number
  private static boolean db_query_store_option_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_4")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_INTERVAL_LENGTH_MINUTES, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_SIZE_BASED_CLEANUP_MODE MSSQL_OP_EQ (MSSQL_AUTO | MSSQL_OFF)
  private static boolean db_query_store_option_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_5")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_SIZE_BASED_CLEANUP_MODE, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && db_query_store_option_5_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_AUTO | MSSQL_OFF
  private static boolean db_query_store_option_5_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_5_2")) return false;
    // A plain section: on failure exit_section_ rolls back to this marker, and on success a marker
    // with no type is dropped.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AUTO);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_QUERY_CAPTURE_MODE MSSQL_OP_EQ (MSSQL_ALL | MSSQL_AUTO | MSSQL_NONE)
  private static boolean db_query_store_option_6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_6")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_QUERY_CAPTURE_MODE, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && db_query_store_option_6_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ALL | MSSQL_AUTO | MSSQL_NONE
  private static boolean db_query_store_option_6_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_6_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AUTO);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NONE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_MAX_PLANS_PER_QUERY MSSQL_OP_EQ number
  private static boolean db_query_store_option_7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_7")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_PLANS_PER_QUERY, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_QUERY_STORE
  //   (MSSQL_OP_EQ (MSSQL_OFF | MSSQL_ON <<p_list db_query_store_option>>?)
  //   | <<p_list db_query_store_option>>
  //   | MSSQL_CLEAR MSSQL_ALL?)
  public static boolean db_query_store_options(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options")) return false;
    // A cheap look-ahead that rejects the rule before any marker is created when the next token is
    // not QUERY_STORE.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_QUERY_STORE)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_QUERY_STORE);
    // The tail is required and this section is not pinned, so QUERY_STORE on its own rolls back
    // completely and the rule fails.
    r = r && db_query_store_options_1(b, l + 1);
    // The whole clause, keyword and tail, becomes one DB_QUERY_STORE_OPTION node.
    MssqlGeneratedParserUtil.exit_section_(b, m, MssqlTypes.MSSQL_DB_QUERY_STORE_OPTION, r);
    return r;
  }

  // MSSQL_OP_EQ (MSSQL_OFF | MSSQL_ON <<p_list db_query_store_option>>?)
  // | <<p_list db_query_store_option>>
  // | MSSQL_CLEAR MSSQL_ALL?
  private static boolean db_query_store_options_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first that succeeds wins. The = form is tried first,
    // and each failed alternative is rolled back before the next one starts.
    boolean r = db_query_store_options_1_0(b, l + 1);
    if (!r) r = MssqlGeneratedParser.p_list(b, l + 1, db_query_store_option_parser_);
    if (!r) r = db_query_store_options_1_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_OP_EQ (MSSQL_OFF | MSSQL_ON <<p_list db_query_store_option>>?)
  private static boolean db_query_store_options_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_EQ);
    r = r && db_query_store_options_1_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_OFF | MSSQL_ON <<p_list db_query_store_option>>?
  private static boolean db_query_store_options_1_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_0_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    // OFF is checked before ON. Only ON can be followed by an option list.
    if (!r) r = db_query_store_options_1_0_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ON <<p_list db_query_store_option>>?
  private static boolean db_query_store_options_1_0_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_0_1_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ON);
    r = r && db_query_store_options_1_0_1_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<p_list db_query_store_option>>?
  private static boolean db_query_store_options_1_0_1_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_0_1_1_1")) return false;
    // The list is optional, so its result is ignored and "= ON" with no list still matches.
    MssqlGeneratedParser.p_list(b, l + 1, db_query_store_option_parser_);
    return true;
  }

  // MSSQL_CLEAR MSSQL_ALL?
  private static boolean db_query_store_options_1_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CLEAR);
    r = r && db_query_store_options_1_2_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ALL?
  private static boolean db_query_store_options_1_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_options_1_2_1")) return false;
    // ALL is optional, so a bare CLEAR is accepted.
    MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_RECOVERY (MSSQL_FULL | MSSQL_BULK_LOGGED | MSSQL_SIMPLE)
  //                | MSSQL_TORN_PAGE_DETECTION on_off
  //                | MSSQL_PAGE_VERIFY (MSSQL_CHECKSUM | MSSQL_TORN_PAGE_DETECTION | MSSQL_NONE)
  public static boolean db_recovery_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option")) return false;
    // The frame name "<db recovery option>" is the text shown in "expected" errors when none of
    // the three forms matches.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_RECOVERY_OPTION, "<db recovery option>");
    // Each branch is pinned on its leading keyword. Once RECOVERY, TORN_PAGE_DETECTION or
    // PAGE_VERIFY matches, a bad value is reported inside that branch and the later branches are
    // not tried.
    boolean r = db_recovery_option_0(b, l + 1);
    if (!r) r = db_recovery_option_1(b, l + 1);
    if (!r) r = db_recovery_option_2(b, l + 1);
    // Not pinned, so a total miss rolls back and leaves the choice to the caller.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RECOVERY (MSSQL_FULL | MSSQL_BULK_LOGGED | MSSQL_SIMPLE)
  private static boolean db_recovery_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RECOVERY);
    boolean p = r;
    r = r && db_recovery_option_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_FULL | MSSQL_BULK_LOGGED | MSSQL_SIMPLE
  private static boolean db_recovery_option_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option_0_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FULL);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_BULK_LOGGED);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SIMPLE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_TORN_PAGE_DETECTION on_off
  private static boolean db_recovery_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TORN_PAGE_DETECTION);
    boolean p = r;
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_PAGE_VERIFY (MSSQL_CHECKSUM | MSSQL_TORN_PAGE_DETECTION | MSSQL_NONE)
  private static boolean db_recovery_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PAGE_VERIFY);
    boolean p = r;
    r = r && db_recovery_option_2_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CHECKSUM | MSSQL_TORN_PAGE_DETECTION | MSSQL_NONE
  private static boolean db_recovery_option_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_recovery_option_2_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CHECKSUM);
    // TORN_PAGE_DETECTION is also the head of the second branch above. There is no clash, because
    // here it can only follow PAGE_VERIFY.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TORN_PAGE_DETECTION);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NONE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_REMOTE_DATA_ARCHIVE MSSQL_OP_EQ (
  //     MSSQL_ON MSSQL_LEFT_PAREN (MSSQL_SERVER MSSQL_OP_EQ server_reference) MSSQL_COMMA
  //       (MSSQL_CREDENTIAL MSSQL_OP_EQ sql_reference | MSSQL_FEDERATED_SERVICE_ACCOUNT MSSQL_OP_EQ on_off) MSSQL_RIGHT_PAREN
  //   | MSSQL_OFF)
  public static boolean db_remote_data_archive_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_REMOTE_DATA_ARCHIVE)) return false;
    // The node type is set on entry, so even a pinned partial parse produces a
    // DB_REMOTE_DATA_ARCHIVE_OPTION node.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_REMOTE_DATA_ARCHIVE_OPTION, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_REMOTE_DATA_ARCHIVE, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    r = r && db_remote_data_archive_option_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ON MSSQL_LEFT_PAREN ... MSSQL_RIGHT_PAREN | MSSQL_OFF
  private static boolean db_remote_data_archive_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = db_remote_data_archive_option_2_0(b, l + 1);
    // OFF is reached only when the ON branch fails without pinning. Once ON has matched, that
    // branch returns true and OFF is never tried.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ON MSSQL_LEFT_PAREN (MSSQL_SERVER MSSQL_OP_EQ server_reference) MSSQL_COMMA
  //   (MSSQL_CREDENTIAL MSSQL_OP_EQ sql_reference | MSSQL_FEDERATED_SERVICE_ACCOUNT MSSQL_OP_EQ on_off) MSSQL_RIGHT_PAREN
  private static boolean db_remote_data_archive_option_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pinned on ON alone: "ON" without "(" still commits, and the missing parenthesis becomes an
    // error.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_ON, MssqlTypes.MSSQL_LEFT_PAREN);
    boolean p = r;
    // Each later step runs as long as p holds, even if an earlier step failed. That way SERVER,
    // the comma, the second item and ")" are all checked and reported in one pass.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.p_list_item(b, l + 1, db_remote_data_archive_option_2_0_2_0_parser_));
    // The call comes before "&& r" so the comma is still consumed after a failed SERVER item.
    // Swapping the operands would skip it.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COMMA)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.p_list_item(b, l + 1, db_remote_data_archive_option_2_0_4_0_parser_)) && r;
    // There is no report_error_ here. A missing ")" is reported when the pinned section is closed.
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_SERVER MSSQL_OP_EQ server_reference
  private static boolean db_remote_data_archive_option_2_0_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2_0_2_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    // Parsed as a server reference rather than a generic SQL reference, so it resolves against
    // servers.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVER_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_CREDENTIAL MSSQL_OP_EQ sql_reference | MSSQL_FEDERATED_SERVICE_ACCOUNT MSSQL_OP_EQ on_off
  private static boolean db_remote_data_archive_option_2_0_4_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2_0_4_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // CREDENTIAL is tried before FEDERATED_SERVICE_ACCOUNT. Both are pinned on their keyword, so
    // whichever matches decides the branch.
    boolean r = db_remote_data_archive_option_2_0_4_0_0(b, l + 1);
    if (!r) r = db_remote_data_archive_option_2_0_4_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_CREDENTIAL MSSQL_OP_EQ sql_reference
  private static boolean db_remote_data_archive_option_2_0_4_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2_0_4_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CREDENTIAL, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    // The credential name uses the generic SQL_REFERENCE type.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_FEDERATED_SERVICE_ACCOUNT MSSQL_OP_EQ on_off
  private static boolean db_remote_data_archive_option_2_0_4_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_remote_data_archive_option_2_0_4_0_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_FEDERATED_SERVICE_ACCOUNT, MssqlTypes.MSSQL_OP_EQ);
    boolean p = r;
    // Accepts the same on_off value as TORN_PAGE_DETECTION.
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
