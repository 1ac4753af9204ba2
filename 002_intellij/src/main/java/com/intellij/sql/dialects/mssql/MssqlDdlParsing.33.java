package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * MSSQL DDL rules. Each rule takes the builder and a nesting depth, and returns true when it
 * matched or committed. A false result leaves the builder where it was, so the caller can try
 * another rule.
 */
public class MssqlDdlParsing {
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // Each nested call passes l + 1; this guard stops with false once the depth goes past the
    // library's limit, so runaway recursion cannot overflow the stack.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    // The frame name is what error messages show as expected, instead of listing every
    // alternative's first token.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 1, MssqlTypes.MSSQL_DDL_STATEMENT, "<ddl statement>");
    // Alternatives are tried in this order and the first that returns true wins. A committed
    // alternative returns true even with errors inside, so later alternatives are not tried for
    // that input.
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = security_statement(b, l + 1);
    if (!r) r = enable_disable_trigger_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    // With r false and pinned false, the section is rolled back, so a failed attempt consumes no
    // tokens.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'DECRYPTION' 'BY' 'PASSWORD' '=' STRING
  static boolean decryption_by_password_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "decryption_by_password_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DECRYPTION)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 means the clause commits once DECRYPTION is matched. A missing BY, PASSWORD or '=' is
    // reported as an error, but the clause still counts as matched.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_DECRYPTION, MssqlTypes.MSSQL_BY, MssqlTypes.MSSQL_PASSWORD, MssqlTypes.MSSQL_OP_EQ});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a committed but broken clause look successful to the caller; its
    // errors are already recorded in the tree.
    return r || p;
  }

  // DEFAULT expression WithValues
  static boolean default_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DEFAULT)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DEFAULT);
    boolean p = r;
    // report_error_ records an error when the expression is missing and passes the result through
    // unchanged.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1));
    // Writing p && ... && r runs the optional tail even after an earlier failure, so parsing goes
    // on past one bad piece instead of stopping there.
    r = p && default_clause_2(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WithValues
  private static boolean default_clause_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause_2")) return false;
    // The result is ignored, so an absent WITH VALUES never fails the clause.
    with_values(b, l + 1);
    return true;
  }

  // constraint_name default_clause FOR column_reference WithValues?
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // This quick check rejects the rule unless the next token is CONSTRAINT or DEFAULT. Otherwise
    // "<constraint>" is reported as expected.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", new IElementType[]{MssqlTypes.MSSQL_CONSTRAINT, MssqlTypes.MSSQL_DEFAULT})) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r = constraint_name(b, l + 1);
    r = r && default_clause(b, l + 1);
    // The pin falls only after both the constraint name and the DEFAULT clause succeed. A failure
    // before this point rolls the whole definition back.
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FOR));
    // The column reference is still parsed when FOR is missing, so "DEFAULT 0 x" reports one error
    // and keeps x as a reference.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && default_constraint_definition_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WithValues?
  private static boolean default_constraint_definition_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_4")) return false;
    with_values(b, l + 1);
    return true;
  }

  // 'LOW' | 'MEDIUM' | 'HIGH'
  static boolean density(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "density")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_LOW);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MEDIUM);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HIGH);
    // The unpinned section rolls back if none of the three keywords is next.
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DENY grant_tail
  public static boolean deny_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "deny_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DENY)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DENY_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DENY);
    boolean p = r;
    // Everything after DENY is parsed by grant_tail. DENY alone pins the statement, and a bad tail
    // is reported inside it.
    r = r && grant_tail(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON table
  // [ WITH <dml_trigger_option> [ ,...n ] ]
  // ( FOR | AFTER | INSTEAD OF ) { [ INSERT ] [ , ] [ UPDATE ] [ , ] [DELETE ] }
  //  [ WITH APPEND ]
  //  [ NOT FOR REPLICATION ]
  //  AS { sql_statement | EXTERNAL NAME <method specifier> [ ; ] }
  static boolean dml_trigger_tail(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail")) return false;
    // Only ON can start a DML trigger tail, so any other token fails here before a marker is
    // created.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ON)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = on_table_clause(b, l + 1);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, dml_trigger_tail_1(b, l + 1));
    r = p && MssqlGeneratedParserUtil.report_error_(b, trigger_time_clause(b, l + 1)) && r;
    // The trigger actions are a comma-separated list of trigger_dml_action_clause items parsed
    // through the adapter below.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.trigger_dml_action_clause_parser_)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, dml_trigger_tail_4(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, dml_trigger_tail_5(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AS)) && r;
    // The body is the last element, so it is not wrapped in report_error_; exit_section_ reports
    // the failure for the pinned section.
    r = p && dml_trigger_tail_7(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <dml_trigger_option> [ ,...n ] ]
  private static boolean dml_trigger_tail_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_1")) return false;
    trigger_with_options_clause(b, l + 1);
    return true;
  }

  // [ WITH APPEND ]
  private static boolean dml_trigger_tail_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_4")) return false;
    // Pin 0 makes this all or nothing. A WITH not followed by APPEND is rolled back and left
    // unconsumed.
    MssqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_APPEND});
    return true;
  }

  // [ NOT FOR REPLICATION ]
  private static boolean dml_trigger_tail_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_5")) return false;
    not_for_replication_clause(b, l + 1);
    return true;
  }

  // EXTERNAL NAME | sql_statement
  private static boolean dml_trigger_tail_7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_7")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // EXTERNAL NAME is tried first; a statement body is parsed only when it does not match.
    r = MssqlPlParsing.external_method_clause(b, l + 1);
    if (!r) r = MssqlPlParsing.pl_statement(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapter lets comma_list call the action rule. It adds one level of depth for each item.
   */
  static final GeneratedParserUtilBase.Parser trigger_dml_action_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.trigger_dml_action_clause(b, l + 1);
    }
  };

  /**
   * This adapter lets comma_list parse each assembly name as an assembly reference.
   */
  static final GeneratedParserUtilBase.Parser assembly_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE);
    }
  };

  //
  // DROP AGGREGATE [ IF EXISTS ] [ schema_name . ] aggregate_name
  //
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_AGGREGATE_STATEMENT, null);
    // Pin 2 commits only after DROP AGGREGATE. For "DROP CERTIFICATE ...", the rule fails at the
    // second token and rolls back DROP, so the next drop rule can try.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_AGGREGATE});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, drop_aggregate_statement_2(b, l + 1));
    r = p && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  //
  // DROP APPLICATION ROLE role_name
  //
  public static boolean drop_application_role_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_application_role_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_APPLICATION_ROLE_STATEMENT, null);
    // The pin is still 2 with three tokens. "DROP APPLICATION x" commits and reports the missing
    // ROLE rather than falling through to other drop rules.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_APPLICATION, MssqlTypes.MSSQL_ROLE});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //
  // DROP ASSEMBLY [ IF EXISTS ] { assembly_name } [ ,...n ] [ WITH NO DEPENDENTS ]
  //
  public static boolean drop_assembly_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_assembly_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_ASSEMBLY_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_ASSEMBLY});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, drop_assembly_statement_2(b, l + 1));
    // Assembly names are a comma list, so "a, b" yields two references in one statement.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, assembly_ref_parser_)) && r;
    r = p && drop_assembly_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF EXISTS?
  private static boolean drop_assembly_statement_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_assembly_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // [ WITH NO DEPENDENTS ]
  private static boolean drop_assembly_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_assembly_statement_4")) return false;
    // A partial "WITH NO" without DEPENDENTS is rolled back, not consumed.
    MssqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_DEPENDENTS});
    return true;
  }

  //
  // DROP ASYMMETRIC KEY key_name [REMOVE PROVIDER KEY ]
  //
  public static boolean drop_asymmetric_key_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_asymmetric_key_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_ASYMMETRIC_KEY_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_ASYMMETRIC, MssqlTypes.MSSQL_KEY});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    r = p && drop_asymmetric_key_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [REMOVE PROVIDER KEY ]
  private static boolean drop_asymmetric_key_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_asymmetric_key_statement_4")) return false;
    // Rolled back unless all three of REMOVE PROVIDER KEY follow.
    MssqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{MssqlTypes.MSSQL_REMOVE, MssqlTypes.MSSQL_PROVIDER, MssqlTypes.MSSQL_KEY});
    return true;
  }

  //
  // DROP AVAILABILITY GROUP group_name
  //
  public static boolean drop_availability_group_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_availability_group_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_AVAILABILITY_GROUP_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_AVAILABILITY, MssqlTypes.MSSQL_GROUP});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //
  // DROP BROKER PRIORITY conversation_priority_name
  //
  public static boolean drop_broker_priority_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_broker_priority_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_BROKER_PRIORITY_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_BROKER, MssqlTypes.MSSQL_PRIORITY});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONVERSATION_PRIORITY_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //
  // DROP CERTIFICATE certificate_name
  //
  public static boolean drop_certificate_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_certificate_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_DROP)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_CERTIFICATE_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{MssqlTypes.MSSQL_DROP, MssqlTypes.MSSQL_CERTIFICATE});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAXDOP '=' NUMBER_LITERAL
  // | ONLINE '=' ON | OFF
  // | MOVE TO partition_scheme_or_filegroup ...
  public static boolean drop_clustered_index_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_clustered_index_option")) return false;
    // The first matching option wins. An option committed by its leading keyword stops the others
    // from being tried.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_DROP_CLUSTERED_INDEX_OPTION, "<drop clustered index option>");
    boolean r = drop_clustered_index_option_0(b, l + 1);
    if (!r) r = drop_clustered_index_option_1(b, l + 1);
    if (!r) r = drop_clustered_index_option_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MAXDOP '=' NUMBER_LITERAL
  private static boolean drop_clustered_index_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_clustered_index_option_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // MAXDOP alone commits this option. A missing '=' or number is reported here instead of trying
    // ONLINE or MOVE.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_MAXDOP, MssqlTypes.MSSQL_OP_EQ});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ONLINE '=' on_off
  private static boolean drop_clustered_index_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_clustered_index_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_ONLINE, MssqlTypes.MSSQL_OP_EQ});
    boolean p = r;
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MOVE TO partition_scheme_or_filegroup ...
  private static boolean drop_clustered_index_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "drop_clustered_index_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{MssqlTypes.MSSQL_MOVE, MssqlTypes.MSSQL_TO});
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, partition_scheme_or_filegroup(b, l + 1));
    // The trailing part runs even when the partition scheme or filegroup failed, so errors after
    // it are still found.
    r = p && drop_clustered_index_option_2_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
