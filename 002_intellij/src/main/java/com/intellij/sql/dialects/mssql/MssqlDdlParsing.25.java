package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parses SQL Server CREATE statements for roles, routes, rules, schemas, sequences, services,
 * resource pools and server audits. Every rule takes the builder and a nesting level, and passes l
 * + 1 to each sub-rule so the recursion guard can stop runaway nesting. Once a rule is pinned (p
 * is true) it reports true even when later parts failed, so the caller keeps this partial node
 * instead of trying another alternative.
 */
public class MssqlDdlParsing {
  /**
   * Adapter that lets comma_list call audit_action_group_option once per list item, one level
   * deeper.
   */
  static final GeneratedParserUtilBase.Parser audit_action_group_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return audit_action_group_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // authorization_clause? MSSQL_TO MSSQL_SERVICE string MSSQL_WITH MSSQL_USER MSSQL_OP_EQ user_reference (MSSQL_COMMA MSSQL_ANONYMOUS MSSQL_OP_EQ on_off)?
  static boolean create_remote_service_binding_statement_tail(PsiBuilder b, int l) {
    // The recursion guard returns false once the level passes the library's depth limit, so deep
    // input fails here instead of overflowing the stack.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_remote_service_binding_statement_tail")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // The leading clause is optional and its wrapper returns true, so p is true from the start.
    // Every later element is then tried and reported, and this tail returns true whenever the
    // guard passes, so a caller cannot use it to reject input.
    r = create_remote_service_binding_statement_tail_0(b, l + 1);
    p = r;
    // A pin of -1 reports each missing keyword, because this section is already pinned.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeTokens(b, -1, MssqlTypes.MSSQL_TO, MssqlTypes.MSSQL_SERVICE));
    // The p && ... && r form keeps parsing after an earlier element failed so the later parts
    // still get nodes, while r stays false once any part is missing.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeTokens(b, -1, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_USER, MssqlTypes.MSSQL_OP_EQ)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE)) && r;
    // The optional part is not wrapped in report_error_ because its wrapper always succeeds.
    r = p && create_remote_service_binding_statement_tail_8(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_remote_service_binding_statement_tail_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_remote_service_binding_statement_tail_0")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // (MSSQL_COMMA MSSQL_ANONYMOUS MSSQL_OP_EQ on_off)?
  private static boolean create_remote_service_binding_statement_tail_8(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_remote_service_binding_statement_tail_8")) return false;
    create_remote_service_binding_statement_tail_8_0(b, l + 1);
    return true;
  }

  // MSSQL_COMMA MSSQL_ANONYMOUS MSSQL_OP_EQ on_off
  private static boolean create_remote_service_binding_statement_tail_8_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_remote_service_binding_statement_tail_8_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // A pin of 1 commits once the comma matches. A comma followed by anything but ANONYMOUS = is
    // then reported as an error, not quietly left unparsed.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_ANONYMOUS, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_RESOURCE MSSQL_POOL resource_pool_reference resource_pool_with_options_clause?
  public static boolean create_resource_pool_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_resource_pool_statement")) return false;
    // This cheap check on the first token fails before any marker is opened, so other CREATE
    // alternatives are tried quickly.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_RESOURCE_POOL_STATEMENT, null);
    // A pin of 2 commits after CREATE RESOURCE. A missing POOL is reported as an error and the
    // call still returns true.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_RESOURCE, MssqlTypes.MSSQL_POOL);
    p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE));
    r = p && create_resource_pool_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // resource_pool_with_options_clause?
  private static boolean create_resource_pool_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_resource_pool_statement_4")) return false;
    resource_pool_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_ROLE role_reference authorization_clause?
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_ROLE_STATEMENT, null);
    // A pin of 0 adds no pinning, and p is set only after the role name. So a bare CREATE ROLE
    // fails as a whole and the caller can still try another rule.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_ROLE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
    p = r;
    r = r && create_role_statement_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_role_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_ROUTE route_reference authorization_clause? route_with_options_clause
  public static boolean create_route_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_route_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_ROUTE_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_ROUTE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROUTE_REFERENCE);
    p = r;
    // authorization_clause is optional, so this report_error_ never fires. It only keeps the chain
    // in step for the required clause that follows.
    r = r && MssqlGeneratedParserUtil.report_error_(b, create_route_statement_3(b, l + 1));
    // route_with_options_clause is required, so its failure leaves r false and exit_section_
    // reports the error inside the pinned node.
    r = p && route_with_options_clause(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_route_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_route_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_RULE rule_reference MSSQL_AS value_expression
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_RULE_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_RULE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RULE_REFERENCE);
    p = r;
    // A missing AS is reported, and value_expression is still tried so an expression after the
    // error still parses.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AS));
    r = p && MssqlExpressionParsing.value_expression(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SCHEMA schema_name schema_element_list?
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_SCHEMA_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SCHEMA);
    r = r && schema_name(b, l + 1);
    p = r;
    r = r && create_schema_statement_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schema_element_list?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3")) return false;
    schema_element_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SEQUENCE sequence_reference (MSSQL_AS type_element?)? (MSSQL_START MSSQL_WITH number)? sequence_opts_tail
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_SEQUENCE_STATEMENT, null);
    // The pin equals the token count here, so both CREATE and SEQUENCE must match before the
    // statement commits.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SEQUENCE);
    p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    // Both optional groups are wrapped in report_error_ but always succeed. Only a group that has
    // committed (AS, or START WITH) reports its own missing parts.
    r = p && MssqlGeneratedParserUtil.report_error_(b, create_sequence_statement_3(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, create_sequence_statement_4(b, l + 1)) && r;
    r = p && sequence_opts_tail(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_sequence_statement_3_0?
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    create_sequence_statement_3_0(b, l + 1);
    return true;
  }

  // MSSQL_AS create_sequence_statement_3_0_1
  private static boolean create_sequence_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // AS alone commits this group. The type after it is optional, so AS with no type is accepted
    // without an error.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AS);
    p = r;
    r = r && create_sequence_statement_3_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean create_sequence_statement_3_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_3_0_1")) return false;
    type_element(b, l + 1);
    return true;
  }

  // create_sequence_statement_4_0?
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    create_sequence_statement_4_0(b, l + 1);
    return true;
  }

  // MSSQL_START MSSQL_WITH number
  private static boolean create_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_sequence_statement_4_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // START WITH must both match before the group commits. After that a missing number is reported
    // and the group still succeeds.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_START, MssqlTypes.MSSQL_WITH);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SERVER MSSQL_AUDIT MSSQL_SPECIFICATION audit_spec_reference MSSQL_FOR MSSQL_SERVER MSSQL_AUDIT audit_reference comma_list<audit_action_group_option> (MSSQL_WITH MSSQL_LEFT_PAREN MSSQL_STATE MSSQL_OP_EQ on_off MSSQL_RIGHT_PAREN)?
  public static boolean create_server_audit_specification_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_audit_specification_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_SERVER_AUDIT_SPECIFICATION_STATEMENT, null);
    // With four tokens and a pin of 4, no partial pin happens inside the call. All of CREATE
    // SERVER AUDIT SPECIFICATION must match before p is set, so shorter CREATE SERVER forms can be
    // tried by other rules.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 4, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_AUDIT, MssqlTypes.MSSQL_SPECIFICATION);
    p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_SPEC_REFERENCE));
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeTokens(b, -1, MssqlTypes.MSSQL_FOR, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_AUDIT)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE)) && r;
    // comma_list is called with the adapter above. Each item is parsed by
    // audit_action_group_option.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, audit_action_group_option_parser_)) && r;
    r = p && create_server_audit_specification_statement_10(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_server_audit_specification_statement_10_0?
  private static boolean create_server_audit_specification_statement_10(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_audit_specification_statement_10")) return false;
    create_server_audit_specification_statement_10_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH MSSQL_LEFT_PAREN MSSQL_STATE MSSQL_OP_EQ on_off MSSQL_RIGHT_PAREN
  private static boolean create_server_audit_specification_statement_10_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_audit_specification_statement_10_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // A pin of 1 commits after WITH. A missing parenthesis, STATE or = is then reported, and the
    // group still counts as matched.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_STATE, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    // on_off is wrapped in report_error_ so a missing value is reported before the closing
    // parenthesis is checked.
    r = r && MssqlGeneratedParserUtil.report_error_(b, on_off(b, l + 1));
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SERVER MSSQL_AUDIT audit_reference audit_target_clause audit_with_options_clause?
  public static boolean create_server_audit_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_audit_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_SERVER_AUDIT_STATEMENT, null);
    // p is set only after the audit name, so a non-matching statement can fall through to another
    // rule.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_AUDIT);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE);
    p = r;
    // The target clause is required. Its failure is reported, and the optional options clause is
    // still tried after it.
    r = r && MssqlGeneratedParserUtil.report_error_(b, audit_target_clause(b, l + 1));
    r = p && create_server_audit_statement_5(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // audit_with_options_clause?
  private static boolean create_server_audit_statement_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_audit_statement_5")) return false;
    audit_with_options_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SERVER MSSQL_ROLE role_reference authorization_clause?
  public static boolean create_server_role_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_role_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    // This builds the same MSSQL_CREATE_ROLE_STATEMENT node as create_role_statement; only the
    // SERVER keyword differs.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_ROLE_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_ROLE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
    p = r;
    r = r && create_server_role_statement_4(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_server_role_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_role_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SERVICE service_reference authorization_clause? create_service_statement_tail
  public static boolean create_service_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_service_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_CREATE_SERVICE_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SERVICE);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE);
    p = r;
    // authorization_clause is optional, so this check always passes. The tail that follows must
    // start with ON.
    r = r && MssqlGeneratedParserUtil.report_error_(b, create_service_statement_3(b, l + 1));
    r = p && create_service_statement_tail(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_service_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_service_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // MSSQL_ON MSSQL_QUEUE queue_reference create_service_statement_tail_3
  static boolean create_service_statement_tail(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_service_statement_tail")) return false;
    // The tail requires ON as its first token. Without it the tail fails and
    // create_service_statement is left unmatched but pinned.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // A pin of 1 commits after ON, so a missing QUEUE or queue name is reported here.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_ON, MssqlTypes.MSSQL_QUEUE);
    p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE));
    r = p && create_service_statement_tail_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_service_statement_tail_3_0?
  private static boolean create_service_statement_tail_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "create_service_statement_tail_3")) return false;
    // The result is ignored, so a missing trailing group never fails the tail.
    create_service_statement_tail_3_0(b, l + 1);
    return true;
  }
}
