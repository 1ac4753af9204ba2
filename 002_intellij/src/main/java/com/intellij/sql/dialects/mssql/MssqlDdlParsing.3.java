package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Item parser handed to p_list for each replica option; it adds one to the depth so
   * recursion_guard_ counts the nesting.
   */
  static final GeneratedParserUtilBase.Parser ag_replica_option_parser_ = (b, l) -> ag_replica_option(b, l + 1);

  /**
   * Item parser handed to p_list for each ag spec option, with the same depth step as the replica
   * option parser.
   */
  static final GeneratedParserUtilBase.Parser ag_spec_option_parser_ = (b, l) -> ag_spec_option(b, l + 1);

  // SESSION_TIMEOUT = number
  private static boolean ag_replica_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 this returns true as soon as SESSION_TIMEOUT is consumed, even if '=' is missing;
    // the missing token is reported as an error instead.
    boolean r = consumeTokens(b, 1, MSSQL_SESSION_TIMEOUT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    // Once pinned, the section is kept with its error even when the number is missing, rather than
    // rolled back.
    exit_section_(b, l, m, r, p, null);
    // True after the keyword alone, so a caller trying alternatives stops here and does not try
    // another option on the same keyword.
    return r || p;
  }

  // <ag replica spec> ::=
  //   string
  //   WITH
  //   (
  //     <ag replica option> [ ,...n ]
  //   )
  public static boolean ag_replica_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_replica_spec")) return false;
    boolean r;
    // The frame name is the text used in "expected" errors when no replica spec is found here.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GENERIC_OPTION, "<ag replica spec>");
    r = parseString(b, l + 1);
    r = r && consumeToken(b, MSSQL_WITH);
    r = r && MssqlGeneratedParser.p_list(b, l + 1, ag_replica_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <ag settable option spec> ::=
  //   AUTOMATED_BACKUP_PREFERENCE = { PRIMARY | SECONDARY_ONLY | SECONDARY | NONE }
  //   | FAILURE_CONDITION_LEVEL = number
  //   | HEALTH_CHECK_TIMEOUT = number
  //   | DB_FAILOVER = { ON | OFF }
  public static boolean ag_settable_option_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GENERIC_OPTION, "<ag settable option spec>");
    r = ag_settable_option_spec_0(b, l + 1);
    // Alternatives are tried in order and the first success wins. Each pinned branch succeeds once
    // its leading keyword matches, so a malformed value never falls through to the next branch.
    if (!r) r = ag_settable_option_spec_1(b, l + 1);
    if (!r) r = ag_settable_option_spec_2(b, l + 1);
    if (!r) r = ag_settable_option_spec_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean ag_settable_option_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_AUTOMATED_BACKUP_PREFERENCE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_settable_option_spec_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRIMARY | SECONDARY_ONLY | SECONDARY | NONE
  private static boolean ag_settable_option_spec_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PRIMARY);
    if (!r) r = consumeToken(b, MSSQL_SECONDARY_ONLY);
    if (!r) r = consumeToken(b, MSSQL_SECONDARY);
    if (!r) r = consumeToken(b, MSSQL_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean ag_settable_option_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_FAILURE_CONDITION_LEVEL, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean ag_settable_option_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_HEALTH_CHECK_TIMEOUT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean ag_settable_option_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_settable_option_spec_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_DB_FAILOVER, MSSQL_OP_EQ);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <ag spec> ::=
  //   <ag name>
  //   WITH
  //   (
  //     <ag spec option> [ , ...n ]
  //   )
  public static boolean ag_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GENERIC_OPTION, "<ag spec>");
    r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE);
    r = r && consumeToken(b, MSSQL_WITH);
    r = r && MssqlGeneratedParser.p_list(b, l + 1, ag_spec_option_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <ag spec option> ::=
  //   LISTENER = string
  //   | AVAILABILITY_MODE = { SYNCHRONOUS_COMMIT | ASYNCHRONOUS_COMMIT }
  //   | FAILOVER_MODE = MANUAL
  //   | SEEDING_MODE = { AUTOMATIC | MANUAL }
  public static boolean ag_spec_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_AG_SPEC_OPTION, "<ag spec option>");
    r = ag_spec_option_0(b, l + 1);
    if (!r) r = ag_spec_option_1(b, l + 1);
    // Pin 1 means FAILOVER_MODE alone commits this branch, and a value other than MANUAL becomes
    // an error, not a fallback to SEEDING_MODE.
    if (!r) r = parseTokens(b, 1, MSSQL_FAILOVER_MODE, MSSQL_OP_EQ, MSSQL_MANUAL);
    if (!r) r = ag_spec_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean ag_spec_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_LISTENER, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean ag_spec_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_AVAILABILITY_MODE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_spec_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SYNCHRONOUS_COMMIT | ASYNCHRONOUS_COMMIT
  private static boolean ag_spec_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SYNCHRONOUS_COMMIT);
    if (!r) r = consumeToken(b, MSSQL_ASYNCHRONOUS_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean ag_spec_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_SEEDING_MODE, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_spec_option_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTOMATIC | MANUAL
  private static boolean ag_spec_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_spec_option_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTOMATIC);
    // MANUAL is also the only FAILOVER_MODE value. The two branches are told apart by their
    // leading keyword, not by this token.
    if (!r) r = consumeToken(b, MSSQL_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // <ag with option spec> ::=
  //   <ag settable option spec>
  //   | DTC_SUPPORT = { PER_DB | NONE }
  //   | BASIC
  //   | DISTRIBUTED
  public static boolean ag_with_option_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_with_option_spec")) return false;
    boolean r;
    // _COLLAPSE_ lets a single nested node that spans the same range, such as the GENERIC_OPTION
    // from ag_settable_option_spec, stand without an extra wrapper of the same type.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_GENERIC_OPTION, "<ag with option spec>");
    r = ag_settable_option_spec(b, l + 1);
    if (!r) r = ag_with_option_spec_1(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_BASIC);
    if (!r) r = consumeToken(b, MSSQL_DISTRIBUTED);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean ag_with_option_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_with_option_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_DTC_SUPPORT, MSSQL_OP_EQ);
    boolean p = r;
    r = r && ag_with_option_spec_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PER_DB | NONE
  private static boolean ag_with_option_spec_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ag_with_option_spec_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PER_DB);
    if (!r) r = consumeToken(b, MSSQL_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RSA_512 | RSA_1024 | RSA_2048
  static boolean algorithm(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "algorithm")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_RSA_512);
    if (!r) r = consumeToken(b, MSSQL_RSA_1024);
    if (!r) r = consumeToken(b, MSSQL_RSA_2048);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER APPLICATION ROLE role_name <application_role_with_options_clause>
  public static boolean alter_application_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_application_role_statement")) return false;
    // Cheap check before a marker is opened, so non-ALTER input leaves without any section work.
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_APPLICATION_ROLE_STATEMENT, null);
    // Pin 2 commits only after ALTER APPLICATION. A bare ALTER still returns false, so other ALTER
    // statements can be tried.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_APPLICATION, MSSQL_ROLE);
    p = r;
    // report_error_ records a missing role name but lets parsing go on, so the WITH clause is
    // still parsed and highlighted.
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE));
    // Parsed whenever the prefix was pinned, even after an earlier failure. The trailing '&& r'
    // keeps any earlier failure in the result.
    r = p && application_role_with_options_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PERMISSION_SET = { SAFE | EXTERNAL_ACCESS | UNSAFE }
  // | VISIBILITY = { ON | OFF }
  // | UNCHECKED DATA
  public static boolean alter_assembly_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_ASSEMBLY_OPTION, "<alter assembly option>");
    r = alter_assembly_option_0(b, l + 1);
    if (!r) r = alter_assembly_option_1(b, l + 1);
    if (!r) r = parseTokens(b, 1, MSSQL_UNCHECKED, MSSQL_DATA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean alter_assembly_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_PERMISSION_SET, MSSQL_OP_EQ);
    boolean p = r;
    r = r && alter_assembly_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SAFE | EXTERNAL_ACCESS | UNSAFE
  private static boolean alter_assembly_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SAFE);
    if (!r) r = consumeToken(b, MSSQL_EXTERNAL_ACCESS);
    if (!r) r = consumeToken(b, MSSQL_UNSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VISIBILITY = { ON | OFF }
  private static boolean alter_assembly_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_VISIBILITY, MSSQL_OP_EQ);
    boolean p = r;
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER ASSEMBLY assembly_name followed by its optional clauses
  public static boolean alter_assembly_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_ASSEMBLY_STATEMENT, null);
    // Both tokens must match before p is set. ALTER followed by anything else returns false
    // without an error, so other ALTER forms can still be tried.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_ASSEMBLY);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE));
    // Each later part runs as long as the prefix was pinned, so one bad clause does not hide
    // errors in the clauses after it.
    r = p && report_error_(b, alter_assembly_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, alter_assembly_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_assembly_statement_5(b, l + 1)) && r;
    r = p && alter_assembly_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional part; always succeeds
  private static boolean alter_assembly_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_3")) return false;
    // The result is ignored on purpose. An absent clause is allowed, and the inner section rolls
    // back whatever it partly consumed.
    alter_assembly_statement_3_0(b, l + 1);
    return true;
  }

  // alter_assembly_statement_3_0_0 | value_expression
  private static boolean alter_assembly_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = alter_assembly_statement_3_0_0(b, l + 1);
    // Only tried when alter_assembly_statement_3_0_0 fails, so that form takes priority over a
    // general expression at the same position.
    if (!r) r = MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
