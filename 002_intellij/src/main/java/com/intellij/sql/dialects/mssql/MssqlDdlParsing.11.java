package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  public static boolean alter_server_audit_specification_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement")) return false;
    // This is a cheap lookahead before any marker is opened. Every ALTER rule passes it, so the
    // real choice between them is made by the keywords before the pin.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVER_AUDIT_SPECIFICATION_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    r = r && alter_server_audit_specification_statement_1(b, l + 1);
    // Pinning after SERVER AUDIT SPECIFICATION lets "ALTER SERVER AUDIT a" fail here before the
    // pin, so alter_server_audit_statement can still match it. "ALTER SERVER AUDIT SPECIFICATION
    // s" commits to this rule.
    boolean p = r; // pin = 2
    r = r && MssqlGeneratedParserUtil
      .report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_SPEC_REFERENCE));
    // p is tested first and r last, so this part is still parsed after an earlier error. Recovery
    // then continues through the rest of the statement.
    r = p && MssqlGeneratedParserUtil.report_error_(b, alter_server_audit_specification_statement_3(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, alter_server_audit_specification_statement_4(b, l + 1)) && r;
    r = p && alter_server_audit_specification_statement_5(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, the caller sees success even if a later part failed. The errors stay inside
    // this node and no other ALTER rule is tried.
    return r || p;
  }

  // SERVER AUDIT SPECIFICATION
  private static boolean alter_server_audit_specification_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // All three keywords must match or the section rolls back, so "ALTER SERVER AUDIT x" leaves
    // the input unchanged for the next rule.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_SERVER, MSSQL_AUDIT, MSSQL_SPECIFICATION);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (FOR SERVER AUDIT audit_reference)?
  private static boolean alter_server_audit_specification_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_3")) return false;
    // The result is ignored, so the clause is optional. A partial match such as FOR SERVER without
    // AUDIT is rolled back by the inner section.
    alter_server_audit_specification_statement_3_0(b, l + 1);
    return true;
  }

  // FOR SERVER AUDIT audit_reference
  private static boolean alter_server_audit_specification_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_FOR, MSSQL_SERVER, MSSQL_AUDIT);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional comma separated list of alter_server_audit_instruction
  private static boolean alter_server_audit_specification_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_4")) return false;
    // An empty list is accepted, because the result is dropped and true is always returned.
    MssqlGeneratedParser.comma_list(b, l + 1, alter_server_audit_instruction_parser_);
    return true;
  }

  /**
   * This wraps alter_server_audit_instruction so comma_list can call it once per element. Each
   * call goes one level deeper for the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser alter_server_audit_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return alter_server_audit_instruction(b, l + 1);
    }
  };

  // (WITH ( STATE = on_off ))?
  private static boolean alter_server_audit_specification_statement_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_5")) return false;
    alter_server_audit_specification_statement_5_0(b, l + 1);
    return true;
  }

  // WITH ( STATE = on_off )
  private static boolean alter_server_audit_specification_statement_5_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_specification_statement_5_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // All four tokens are taken with no pin, so "WITH (" followed by anything but STATE = fails
    // the whole optional clause and is rolled back.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_STATE, MSSQL_OP_EQ);
    r = r && on_off(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MSSQL_RIGHT_PAREN);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_server_audit_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVER_AUDIT_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    r = r && alter_server_audit_statement_1(b, l + 1);
    boolean p = r; // pin = 2
    r = r && MssqlGeneratedParserUtil
      .report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE));
    // alter_server_audit_statement_3 always returns true through its empty branch. A statement
    // ending right after the audit reference is therefore accepted.
    r = p && alter_server_audit_statement_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER AUDIT
  private static boolean alter_server_audit_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // This fails on SERVER ROLE or SERVER CONFIGURATION and rolls back, so those statements are
    // left for their own rules.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_SERVER, MSSQL_AUDIT);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // modify_name_clause | (audit_target_clause? audit_with_options_clause?)
  private static boolean alter_server_audit_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = modify_name_clause(b, l + 1);
    // This is an ordered choice. The second branch is made only of optional parts and always
    // succeeds, so it must come last or modify_name_clause would never be tried.
    if (!r) r = alter_server_audit_statement_3_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // audit_target_clause? audit_with_options_clause?
  private static boolean alter_server_audit_statement_3_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement_3_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_server_audit_statement_3_1_0(b, l + 1);
    r = r && alter_server_audit_statement_3_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // audit_target_clause?
  private static boolean alter_server_audit_statement_3_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement_3_1_0")) return false;
    audit_target_clause(b, l + 1);
    return true;
  }

  // audit_with_options_clause?
  private static boolean alter_server_audit_statement_3_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_audit_statement_3_1_1")) return false;
    audit_with_options_clause(b, l + 1);
    return true;
  }

  // (CPU = (AUTO | number_or_range_list)) | (NUMANODE = number_or_range_list)
  static boolean alter_server_configuration_instruction(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_instruction")) return false;
    // This fails fast without consuming anything unless the next token is CPU or NUMANODE.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "",
                                              MSSQL_CPU, MSSQL_NUMANODE
    )) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // CPU is tried before NUMANODE. Each branch fails on its first token when it doesn't apply, so
    // the order doesn't change the result.
    boolean r = alter_server_configuration_instruction_0(b, l + 1);
    if (!r) r = alter_server_configuration_instruction_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CPU = (AUTO | number_or_range_list)
  private static boolean alter_server_configuration_instruction_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_instruction_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_CPU, MSSQL_OP_EQ);
    // Once CPU = is consumed, a missing value is reported here instead of falling through to the
    // NUMANODE branch.
    boolean p = r; // pin = 1
    r = r && alter_server_configuration_instruction_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned branch returns true even without a value, so the NUMANODE branch is never tried
    // afterwards.
    return r || p;
  }

  // AUTO | number_or_range_list
  private static boolean alter_server_configuration_instruction_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_instruction_0_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // AUTO is checked as a single token before the list, so CPU = AUTO never reaches
    // number_or_range_list.
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_AUTO);
    if (!r) r = number_or_range_list(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMANODE = number_or_range_list
  private static boolean alter_server_configuration_instruction_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_instruction_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_NUMANODE, MSSQL_OP_EQ);
    boolean p = r; // pin = 1
    r = r && number_or_range_list(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_server_configuration_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVER_CONFIGURATION_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    r = r && alter_server_configuration_statement_1(b, l + 1);
    boolean p = r; // pin = 2
    // SET PROCESS AFFINITY is consumed after the pin. A gap here is reported, and the instruction
    // is still attempted.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeTokens(b, -1, MSSQL_SET, MSSQL_PROCESS, MSSQL_AFFINITY));
    // The instruction is required. A missing one sets r to false but still returns the pinned
    // node.
    r = p && alter_server_configuration_instruction(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER CONFIGURATION
  private static boolean alter_server_configuration_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_configuration_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_SERVER, MSSQL_CONFIGURATION);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_server_role_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVER_ROLE_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    r = r && alter_server_role_statement_1(b, l + 1);
    boolean p = r; // pin = 2
    r = r && MssqlGeneratedParserUtil
      .report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE));
    // Either WITH set_name_clause or ADD/DROP MEMBER must follow the role reference. Failure is
    // reported inside the pinned node.
    r = p && alter_server_role_statement_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVER ROLE
  private static boolean alter_server_role_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_SERVER, MSSQL_ROLE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_WITH set_name_clause) | ((MSSQL_ADD | MSSQL_DROP) MSSQL_MEMBER sql_user_reference)
  private static boolean alter_server_role_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // WITH is tried first. Both branches begin with different tokens, so at most one can match.
    boolean r = alter_server_role_statement_3_0(b, l + 1);
    if (!r) r = alter_server_role_statement_3_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_WITH set_name_clause
  private static boolean alter_server_role_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_WITH);
    r = r && set_name_clause(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_ADD | MSSQL_DROP) MSSQL_MEMBER sql_user_reference
  private static boolean alter_server_role_statement_3_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement_3_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // ADD and DROP share the MEMBER user-reference tail. Only the leading keyword differs.
    boolean r = alter_server_role_statement_3_1_0(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MSSQL_MEMBER);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ADD | MSSQL_DROP
  private static boolean alter_server_role_statement_3_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_role_statement_3_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ADD);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_DROP);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_master_key_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_master_key_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVICE_MASTER_KEY_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MSSQL_ALTER);
    r = r && alter_service_master_key_statement_1(b, l + 1);
    boolean p = r; // pin = 2
    // KEY is consumed after SERVICE MASTER is pinned, and a missing KEY is reported.
    // service_master_key_instruction is still attempted.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MSSQL_KEY));
    r = p && service_master_key_instruction(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SERVICE MASTER
  private static boolean alter_service_master_key_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_master_key_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_SERVICE, MSSQL_MASTER);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  alter_service_option ::= add_drop MSSQL_CONTRACT contract_reference
  */
  static boolean alter_service_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_option")) return false;
    // This fails fast without consuming anything unless the next token is ADD or DROP.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "",
                                              MSSQL_ADD, MSSQL_DROP
    )) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = add_drop(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MSSQL_CONTRACT);
    // Either ADD or DROP must be followed by CONTRACT and a contract reference. There is no pin,
    // so a partial match fails the whole option.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ALTER_SERVICE_STATEMENT, null);
    // ALTER SERVICE is taken in one call with pin 2. "ALTER SERVICE MASTER" also passes this
    // point, so alter_service_master_key_statement has to be tried before this rule.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MSSQL_ALTER, MSSQL_SERVICE);
    boolean p = r; // pin = 2
    r = r && MssqlGeneratedParserUtil
      .report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE));
    // The ON QUEUE clause is optional and its wrapper always returns true.
    r = p && MssqlGeneratedParserUtil.report_error_(b, alter_service_statement_3(b, l + 1)) && r;
    r = p && alter_service_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_ON MSSQL_QUEUE queue_reference)?
  private static boolean alter_service_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_statement_3")) return false;
    alter_service_statement_3_0(b, l + 1);
    return true;
  }

  // MSSQL_ON MSSQL_QUEUE queue_reference
  private static boolean alter_service_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Both ON and QUEUE must be present before the queue reference is parsed. Otherwise the
    // optional clause is dropped.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_ON, MSSQL_QUEUE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
