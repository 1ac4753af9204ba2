package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDdlParsing
{
  /* ******************************************************* */
  // db_filestream_option
  static final com.intellij.lang.parser.GeneratedParserUtilBase.Parser db_filestream_option_parser_ = new com.intellij.lang.parser.GeneratedParserUtilBase.Parser() {
    // Adapter that lets this rule be passed to p_list. The depth grows by one for the nested call
    // so recursion_guard_ keeps counting across it.
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.db_filestream_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // db_option_spec
  static final com.intellij.lang.parser.GeneratedParserUtilBase.Parser db_option_spec_parser_ = new com.intellij.lang.parser.GeneratedParserUtilBase.Parser() {
    // Same adapter shape, used so comma_list can parse each option item.
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.db_option_spec(b, l + 1);
    }
  };

  /* ********************************************************** */
  // db_query_store_option_1_3_0
  static final com.intellij.lang.parser.GeneratedParserUtilBase.Parser db_query_store_option_1_3_0_parser_ = new com.intellij.lang.parser.GeneratedParserUtilBase.Parser() {
    // Adapter for the item parsed inside CLEANUP_POLICY's parentheses.
    public boolean parse(PsiBuilder b, int l) {
      return db_query_store_option_1_3_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // TWO_DIGIT_YEAR_CUTOFF '=' NUMBER
  private static boolean db_external_access_option_6(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l passes its limit, so very deep nesting fails
    // this rule rather than exhausting the stack.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_external_access_option_6")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1 this call counts as matched as soon as TWO_DIGIT_YEAR_CUTOFF is consumed. A
    // missing '=' is then reported as an error rather than failing the rule.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_TWO_DIGIT_YEAR_CUTOFF, MssqlTypes.MSSQL_OP_EQ);
    // p records that the pin was reached, so exit_section_ keeps the partial node and reports the
    // error instead of rolling the tokens back.
    p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once the pinned keyword was consumed, this rule claims the input
    // even when NUMBER is missing. The error stays inside this section, and the caller does not go
    // on to its other alternatives.
    return r || p;
  }

  /* ********************************************************** */
  // NON_TRANSACTED_ACCESS '=' (OFF | READ_ONLY | FULL)
  //        | DIRECTORY_NAME '=' <string>
  public static boolean db_filestream_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_filestream_option")) return false;
    // Cheap look-ahead that returns false without opening a section unless the next token is one
    // of the two keywords. The frame name is what error messages show for this rule.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<db filestream option>", MssqlTypes.MSSQL_DIRECTORY_NAME, MssqlTypes.MSSQL_NON_TRANSACTED_ACCESS)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_FILESTREAM_OPTION, "<db filestream option>");
    r = db_filestream_option_0(b, l + 1);
    if (!r) r = db_filestream_option_1(b, l + 1);
    // The pin is false here, so when neither alternative matches, the marker is dropped and
    // nothing is consumed.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NON_TRANSACTED_ACCESS '=' (OFF | READ_ONLY | FULL)
  private static boolean db_filestream_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_filestream_option_0")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_NON_TRANSACTED_ACCESS, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && db_filestream_option_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OFF | READ_ONLY | FULL
  private static boolean db_filestream_option_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_filestream_option_0_2")) return false;
    // A plain section without depth or pin. Each branch is a single token, so a failed choice
    // leaves nothing partly consumed.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_READ_ONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FULL);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY_NAME '=' <string>
  private static boolean db_filestream_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_filestream_option_1")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DIRECTORY_NAME, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FILESTREAM p_list(db_filestream_option)
  public static boolean db_filestream_options(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_filestream_options")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_FILESTREAM)) return false;
    boolean r, p;
    // The outer node takes the same element type as each list item. A FILESTREAM clause therefore
    // yields a MSSQL_DB_FILESTREAM_OPTION node whose children are nodes of that same type.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_FILESTREAM_OPTION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FILESTREAM);
    p = r;
    // The parenthesised list is parsed only after FILESTREAM. Because of the pin, a missing or
    // malformed list still leaves this rule returning true.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, db_filestream_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // HADR ( (AVAILABILITY GROUP '=' id) | OFF | SUSPEND | RESUME )
  public static boolean db_hadr_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_hadr_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_HADR)) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_HADR_OPTION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HADR);
    p = r;
    r = r && db_hadr_option_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AVAILABILITY GROUP '=' id) | OFF | SUSPEND | RESUME
  private static boolean db_hadr_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_hadr_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The AVAILABILITY GROUP branch is tried first and pins on AVAILABILITY. Text starting with
    // AVAILABILITY therefore never falls through to the single-keyword branches, even when GROUP
    // or '=' is missing.
    r = db_hadr_option_1_0(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SUSPEND);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RESUME);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AVAILABILITY GROUP '=' id
  private static boolean db_hadr_option_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_hadr_option_1_0")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_AVAILABILITY, MssqlTypes.MSSQL_GROUP, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    // The group name is parsed as a reference to an availability group, not as a plain identifier.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET (mirroring_partner_option | mirroring_witness_option)
  public static boolean db_mirroring_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_mirroring_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_SET)) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_MIRRORING_OPTION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SET);
    p = r;
    r = r && db_mirroring_option_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // mirroring_partner_option | mirroring_witness_option
  private static boolean db_mirroring_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_mirroring_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The partner form is tried before the witness form, and the first one that returns true wins.
    r = MssqlDdlParsing.mirroring_partner_option(b, l + 1);
    if (!r) r = MssqlDdlParsing.mirroring_witness_option(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MIXED_PAGE_ALLOCATION on_off
  public static boolean db_mixed_page_allocation_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_mixed_page_allocation_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_MIXED_PAGE_ALLOCATION)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MIXED_PAGE_ALLOCATION);
    // Unlike its pinned siblings, this rule has no pin. If on_off fails, the whole section,
    // MIXED_PAGE_ALLOCATION included, is rolled back and db_option_spec moves on to its next
    // alternative.
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, MssqlTypes.MSSQL_DB_MIXED_PAGE_ALLOCATION_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // db_auto_option
  //   | db_change_tracking_option
  //   | db_containment_option
  //   | db_cursor_option
  //   | db_mirroring_option
  //   | db_date_correlation_optimization_option
  //   | db_encryption_option
  //   | db_state_option
  //   | db_update_option
  //   | db_user_access_option
  //   | db_delayed_durability_option
  //   | db_external_access_option
  //   | db_filestream_options
  //   | db_hadr_option
  //   | db_mixed_page_allocation_option
  //   | db_parameterization_option
  //   | db_query_store_options
  //   | db_recovery_option
  //   | db_remote_data_archive_option
  //   | db_broker_option
  //   | db_snapshot_option
  //   | db_sql_option
  //   | db_target_recovery_time_option
  //   | db_termination_option
  //   | db_partner_option | db_witness_option
  static boolean db_option_spec(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_option_spec")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in this order and the first true result wins. Most of them pin on
    // their leading keyword, so one whose keyword matched but whose tail is broken still returns
    // true and later alternatives never see that input. For example, any SET is owned by
    // db_mirroring_option even if neither mirroring form follows it. Reordering changes which rule
    // claims such text.
    r = db_auto_option(b, l + 1);
    if (!r) r = db_change_tracking_option(b, l + 1);
    if (!r) r = db_containment_option(b, l + 1);
    if (!r) r = db_cursor_option(b, l + 1);
    if (!r) r = db_mirroring_option(b, l + 1);
    if (!r) r = db_date_correlation_optimization_option(b, l + 1);
    if (!r) r = db_encryption_option(b, l + 1);
    if (!r) r = db_state_option(b, l + 1);
    if (!r) r = db_update_option(b, l + 1);
    if (!r) r = db_user_access_option(b, l + 1);
    if (!r) r = db_delayed_durability_option(b, l + 1);
    if (!r) r = db_external_access_option(b, l + 1);
    if (!r) r = db_filestream_options(b, l + 1);
    if (!r) r = db_hadr_option(b, l + 1);
    if (!r) r = db_mixed_page_allocation_option(b, l + 1);
    if (!r) r = db_parameterization_option(b, l + 1);
    if (!r) r = db_query_store_options(b, l + 1);
    if (!r) r = db_recovery_option(b, l + 1);
    if (!r) r = db_remote_data_archive_option(b, l + 1);
    if (!r) r = db_broker_option(b, l + 1);
    if (!r) r = db_snapshot_option(b, l + 1);
    if (!r) r = db_sql_option(b, l + 1);
    if (!r) r = db_target_recovery_time_option(b, l + 1);
    if (!r) r = db_termination_option(b, l + 1);
    if (!r) r = db_partner_option(b, l + 1);
    if (!r) r = db_witness_option(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(db_option_spec)
  static boolean db_option_spec_list(PsiBuilder b, int l) {
    // There is no recursion guard or section of its own here. comma_list handles the separators
    // and runs each item through db_option_spec_parser_.
    return MssqlGeneratedParser.comma_list(b, l + 1, db_option_spec_parser_);
  }

  /* ********************************************************** */
  // PARAMETERIZATION (SIMPLE | FORCED)
  public static boolean db_parameterization_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_parameterization_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_PARAMETERIZATION)) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_PARAMETERIZATION_OPTION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PARAMETERIZATION);
    p = r;
    r = r && db_parameterization_option_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SIMPLE | FORCED
  private static boolean db_parameterization_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_parameterization_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SIMPLE);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FORCED);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTNER ( ('=' <string>)
  //        | FAILOVER
  //        | FORCE_SERVICE_ALLOW_DATA_LOSS
  //        | OFF
  //        | RESUME
  //        | SAFETY (FULL | OFF)
  //        | SUSPEND
  //        | TIMEOUT NUMBER
  //        )
  public static boolean db_partner_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_PARTNER)) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_PARTNER_OPTION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PARTNER);
    p = r;
    r = r && db_partner_option_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('=' <string>)
  //        | FAILOVER
  //        | FORCE_SERVICE_ALLOW_DATA_LOSS
  //        | OFF
  //        | RESUME
  //        | SAFETY (FULL | OFF)
  //        | SUSPEND
  //        | TIMEOUT NUMBER
  private static boolean db_partner_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // This branch pins on '=', so "PARTNER =" with no string is still taken as this branch and
    // reported as an error.
    r = db_partner_option_1_0(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FAILOVER);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FORCE_SERVICE_ALLOW_DATA_LOSS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RESUME);
    if (!r) r = db_partner_option_1_5(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SUSPEND);
    if (!r) r = db_partner_option_1_7(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '=' <string>
  private static boolean db_partner_option_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option_1_0")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SAFETY (FULL | OFF)
  private static boolean db_partner_option_1_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option_1_5")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SAFETY);
    p = r;
    r = r && db_partner_option_1_5_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | OFF
  private static boolean db_partner_option_1_5_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option_1_5_1")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OFF is also a direct PARTNER alternative. It is read as a safety level only when it follows
    // SAFETY.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FULL);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OFF);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT NUMBER
  private static boolean db_partner_option_1_7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_partner_option_1_7")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TIMEOUT);
    p = r;
    // Pins on TIMEOUT, so "PARTNER TIMEOUT" without a number is claimed here with an error rather
    // than failing the whole PARTNER choice.
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OPERATION_MODE '=' (READ_WRITE | READ_ONLY)
  //        | CLEANUP_POLICY '=' '(' p_item(db_query_store_option_1_3_0) ')'
  //        | db_query_store_option_2 .. db_query_store_option_7
  public static boolean db_query_store_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option")) return false;
    boolean r;
    // A single MSSQL_DB_QUERY_STORE_OPTION node wraps whichever alternative succeeds. The frame
    // name labels the error when none does.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DB_QUERY_STORE_OPTION, "<db query store option>");
    r = db_query_store_option_0(b, l + 1);
    if (!r) r = db_query_store_option_1(b, l + 1);
    if (!r) r = db_query_store_option_2(b, l + 1);
    if (!r) r = db_query_store_option_3(b, l + 1);
    if (!r) r = db_query_store_option_4(b, l + 1);
    if (!r) r = db_query_store_option_5(b, l + 1);
    if (!r) r = db_query_store_option_6(b, l + 1);
    if (!r) r = db_query_store_option_7(b, l + 1);
    // With pin false, a complete miss rolls back. A pinned alternative that matched only its
    // leading keywords still makes r true here.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // OPERATION_MODE '=' (READ_WRITE | READ_ONLY)
  private static boolean db_query_store_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_0")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pins on OPERATION_MODE, so a missing '=' or mode is reported inside this branch and the
    // later alternatives are not tried.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_OPERATION_MODE, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && db_query_store_option_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ_WRITE | READ_ONLY
  private static boolean db_query_store_option_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_0_2")) return false;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_READ_WRITE);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_READ_ONLY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CLEANUP_POLICY '=' '(' p_item(db_query_store_option_1_3_0) ')'
  private static boolean db_query_store_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "db_query_store_option_1")) return false;
    boolean r, p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pins on CLEANUP_POLICY. Even if '=' or '(' is missing, the item and ')' steps below are
    // still attempted under error reporting.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CLEANUP_POLICY, MssqlTypes.MSSQL_OP_EQ, MssqlTypes.MSSQL_LEFT_PAREN);
    p = r;
    // report_error_ records a missing or malformed item but still passes its result through. r can
    // turn false here without stopping the ')' check on the next line.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.p_item(b, l + 1, db_query_store_option_1_3_0_parser_));
    // The closing parenthesis is tried whenever the leading tokens were consumed, even if the item
    // inside failed. r is tested last so this call still runs, and a ')' after a bad item is
    // consumed inside this section instead of being left for the caller.
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
