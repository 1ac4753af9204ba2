package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
  /**
   * Shared callback handed to p_inner_list so that each list element is parsed as a contract
   * reference. Being a static instance, it carries no state between parses.
   */
  static final GeneratedParserUtilBase.Parser contract_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    }
  };

  private static boolean create_service_statement_tail_3_0(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once the nesting level gets too deep. This stops deeply
    // nested or pathological input from overflowing the stack; every rule below opens the same
    // way.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_service_statement_tail_3_0")) return false;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_LEFT_PAREN);
    // Once '(' is consumed the rule is pinned. From then on it reports errors instead of failing,
    // so the caller never backtracks past the parenthesis.
    boolean pinned_ = result_; // pin = 1
    // report_error_ records a missing or broken list but lets parsing go on to the closing
    // parenthesis.
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, create_service_statement_tail_3_0_1(builder_, level_ + 1));
    // pinned_ is tested first, so ')' is still consumed even when the list failed. That keeps the
    // parser in step with the text after a bad list.
    result_ = pinned_ && MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_RIGHT_PAREN) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever '(' was seen, even if the rest was incomplete. A false result means
    // nothing was consumed.
    return result_ || pinned_;
  }

  private static boolean create_service_statement_tail_3_0_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_service_statement_tail_3_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_DEFAULT);
    // DEFAULT is tried before the reference list, so the keyword is never read as a contract name.
    if (!result_) result_ = MssqlGeneratedParser.p_inner_list(builder_, level_ + 1, contract_ref_parser_);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // CREATE SPATIAL INDEX reference<index> create_spatial_index_statement_tail
  public static boolean create_spatial_index_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement")) return false;
    // Cheap look-ahead. When the next token is not CREATE, the rule fails at once without opening
    // a marker.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_CREATE)) return false;
    boolean result_;
    // The node gets MSSQL_CREATE_INDEX_STATEMENT, so a spatial index yields the same node type as
    // other index statements.
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_CREATE_INDEX_STATEMENT, null);
    // The pin argument 2 means that once CREATE SPATIAL are matched, a missing INDEX is reported
    // rather than failing. So pinned_ is true from the second keyword on.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SPATIAL, MssqlTypes.MSSQL_INDEX);
    boolean pinned_ = result_; // pin = 2
    // A missing index name is reported, but the tail is still parsed so that the ON clause and
    // options get their own nodes.
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // pinned_ guards the tail call. The tail therefore runs after a bad name, and the whole rule
    // still returns true.
    result_ = pinned_ && create_spatial_index_statement_tail(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // on_table_with_columns create_spatial_index_statement_tail_1 create_spatial_index_statement_tail_2
  static boolean create_spatial_index_statement_tail(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail")) return false;
    // The tail must start with ON. Without it the tail fails, but the pinned statement above still
    // returns true with an error.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ON)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // on_table_with_columns consumes the first ON. The optional filegroup ON further down is a
    // second, separate ON.
    result_ = on_table_with_columns(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, create_spatial_index_statement_tail_1(builder_, level_ + 1));
    result_ = pinned_ && create_spatial_index_statement_tail_2(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // create_spatial_index_statement_tail_1_0 | create_spatial_index_statement_tail_1_1 | create_spatial_index_statement_tail_1_2
  private static boolean create_spatial_index_statement_tail_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // Alternatives are tried in order, and the first true one wins. A branch that pins after its
    // USING clause returns true even when its options are broken, so later branches are not tried.
    result_ = create_spatial_index_statement_tail_1_0(builder_, level_ + 1);
    if (!result_) result_ = create_spatial_index_statement_tail_1_1(builder_, level_ + 1);
    // tail_1_2 is optional and always returns true, so it must stay last; placed earlier, it would
    // hide tail_1_0 and tail_1_1. As a result, create_spatial_index_statement_tail_1 never fails.
    if (!result_) result_ = create_spatial_index_statement_tail_1_2(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // spatial_using_geometry_clause spatial_index_with_option_geometry_clause
  private static boolean create_spatial_index_statement_tail_1_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = spatial_using_geometry_clause(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    // A missing option clause here has no report_error_ wrapper. The error comes from
    // exit_section_ because the section is pinned with a false result.
    result_ = result_ && spatial_index_with_option_geometry_clause(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // spatial_using_geography_clause spatial_index_with_option_clause
  private static boolean create_spatial_index_statement_tail_1_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_1_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    result_ = spatial_using_geography_clause(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && spatial_index_with_option_clause(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // spatial_index_with_option_opt_geometry_clause?
  private static boolean create_spatial_index_statement_tail_1_2(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_1_2")) return false;
    // The result is ignored on purpose: the clause is optional, and the rule succeeds whether or
    // not it matched.
    spatial_index_with_option_opt_geometry_clause(builder_, level_ + 1);
    return true;
  }

  // (ON (DEFAULT | reference<filegroup>))?
  private static boolean create_spatial_index_statement_tail_2(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_2")) return false;
    // The result is ignored on purpose. Absence of the filegroup clause is not an error, so the
    // rule always returns true.
    create_spatial_index_statement_tail_2_0(builder_, level_ + 1);
    return true;
  }

  // ON (DEFAULT | reference<filegroup>)
  private static boolean create_spatial_index_statement_tail_2_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_2_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // After ON, the rule is pinned. "ON" with nothing valid after it is reported instead of being
    // rolled back.
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_ON);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && create_spatial_index_statement_tail_2_0_1(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DEFAULT | reference<filegroup>
  private static boolean create_spatial_index_statement_tail_2_0_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_spatial_index_statement_tail_2_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_DEFAULT);
    // DEFAULT is checked first, so the keyword is never taken as a filegroup name.
    if (!result_) result_ = MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // create_aggregate_statement | create_application_role_statement | create_assembly_statement | create_asymmetric_key_statement | create_availability_group
  //                              | create_broker_priority_statement | create_certificate_statement | create_column_encryption_key_statement | create_column_master_key_statement
  //                              | create_contract_statement | create_credential_statement | create_cryptographic_provider_statement | create_database_scoped_credential_statement
  //                    | create_database_audit_specification_statement | nodef_create_database_encryption_key_statement | create_database_statement | create_default_statement
  //                    | create_endpoint_statement | create_event_notification_statement | create_event_session_statement | create_external_data_source_statement
  //                              | create_external_file_format_statement | create_fulltext_catalog_statement | create_fulltext_index_statement | create_stoplist_statement |
  // create_function_statement
  //                              | create_index_statement | create_columnstore_index_statement | create_login_statement | nodef_create_master_key_statement
  //                              | create_message_type_statement | create_partition_function_statement | create_partition_scheme_statement
  // | create_procedure_statement
  //                              | create_queue_statement | create_remote_service_binding_statement | create_role_statement | create_server_role_statement
  //                              | create_external_resource_pool_statement | create_resource_pool_statement | create_route_statement | create_rule_statement | create_schema_statement
  //                              | create_sequence_statement | create_server_audit_specification_statement | create_server_audit_statement | create_service_statement | create_spatial_index_statement
  //                              | create_statistics_statement | create_symmetric_key_statement | create_synonym_statement | create_external_table_statement | create_table_statement
  // | create_trigger_statement
  //                              | create_type_statement | create_user_statement | create_view_statement | create_workload_group_statement
  // | create_xml_index_statement | create_xml_schema_collection_statement
  public static boolean create_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_CREATE)) return false;
    boolean result_;
    // Modifier 1 lets this wrapper node collapse when the single child statement spans the same
    // text. Failure rolls everything back, since nothing is pinned at this level.
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 1, MssqlTypes.MSSQL_CREATE_STATEMENT, null);
    // The order matters. Any alternative that pins returns true even on incomplete input, which
    // stops the chain. An alternative can therefore hide a later one that starts with the same
    // keywords once it pins on them. Add new statements with that in mind.
    result_ = create_aggregate_statement(builder_, level_ + 1);
    if (!result_) result_ = create_application_role_statement(builder_, level_ + 1);
    if (!result_) result_ = create_assembly_statement(builder_, level_ + 1);
    if (!result_) result_ = create_asymmetric_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_availability_group(builder_, level_ + 1);
    if (!result_) result_ = create_broker_priority_statement(builder_, level_ + 1);
    if (!result_) result_ = create_certificate_statement(builder_, level_ + 1);
    if (!result_) result_ = create_column_encryption_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_column_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_contract_statement(builder_, level_ + 1);
    if (!result_) result_ = create_credential_statement(builder_, level_ + 1);
    if (!result_) result_ = create_cryptographic_provider_statement(builder_, level_ + 1);
    if (!result_) result_ = create_database_scoped_credential_statement(builder_, level_ + 1);
    if (!result_) result_ = create_database_audit_specification_statement(builder_, level_ + 1);
    if (!result_) result_ = nodef_create_database_encryption_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_database_statement(builder_, level_ + 1);
    if (!result_) result_ = create_default_statement(builder_, level_ + 1);
    if (!result_) result_ = create_endpoint_statement(builder_, level_ + 1);
    if (!result_) result_ = create_event_notification_statement(builder_, level_ + 1);
    if (!result_) result_ = create_event_session_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_data_source_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_file_format_statement(builder_, level_ + 1);
    if (!result_) result_ = create_fulltext_catalog_statement(builder_, level_ + 1);
    if (!result_) result_ = create_fulltext_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_stoplist_statement(builder_, level_ + 1);
    // Function and procedure statements come from MssqlPlParsing. They sit in the same first-match
    // chain.
    if (!result_) result_ = MssqlPlParsing.create_function_statement(builder_, level_ + 1);
    if (!result_) result_ = create_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_columnstore_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_login_statement(builder_, level_ + 1);
    if (!result_) result_ = nodef_create_master_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_message_type_statement(builder_, level_ + 1);
    if (!result_) result_ = create_partition_function_statement(builder_, level_ + 1);
    if (!result_) result_ = create_partition_scheme_statement(builder_, level_ + 1);
    if (!result_) result_ = MssqlPlParsing.create_procedure_statement(builder_, level_ + 1);
    if (!result_) result_ = create_queue_statement(builder_, level_ + 1);
    if (!result_) result_ = create_remote_service_binding_statement(builder_, level_ + 1);
    if (!result_) result_ = create_role_statement(builder_, level_ + 1);
    if (!result_) result_ = create_server_role_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_resource_pool_statement(builder_, level_ + 1);
    if (!result_) result_ = create_resource_pool_statement(builder_, level_ + 1);
    if (!result_) result_ = create_route_statement(builder_, level_ + 1);
    if (!result_) result_ = create_rule_statement(builder_, level_ + 1);
    if (!result_) result_ = create_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = create_sequence_statement(builder_, level_ + 1);
    if (!result_) result_ = create_server_audit_specification_statement(builder_, level_ + 1);
    if (!result_) result_ = create_server_audit_statement(builder_, level_ + 1);
    if (!result_) result_ = create_service_statement(builder_, level_ + 1);
    if (!result_) result_ = create_spatial_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_statistics_statement(builder_, level_ + 1);
    if (!result_) result_ = create_symmetric_key_statement(builder_, level_ + 1);
    if (!result_) result_ = create_synonym_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_trigger_statement(builder_, level_ + 1);
    if (!result_) result_ = create_type_statement(builder_, level_ + 1);
    if (!result_) result_ = create_user_statement(builder_, level_ + 1);
    if (!result_) result_ = create_view_statement(builder_, level_ + 1);
    if (!result_) result_ = create_workload_group_statement(builder_, level_ + 1);
    if (!result_) result_ = create_xml_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_xml_schema_collection_statement(builder_, level_ + 1);
    // pinned_ is false, so a failed chain rolls the builder back to CREATE for the caller.
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // CREATE STATISTICS reference<statistics> on_table_with_columns where_clause? statistics_with_clause?
  public static boolean create_statistics_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_statistics_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_CREATE)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_CREATE_STATISTICS_STATEMENT, null);
    // Pin 0 means CREATE STATISTICS must match in full, or the rule fails with nothing consumed.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_STATISTICS);
    result_ = result_ && MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_STATISTICS_REFERENCE);
    // The rule pins only after the statistics name. "CREATE STATISTICS" with no name rolls back,
    // so later alternatives in create_statement can still try.
    boolean pinned_ = result_; // pin = 3
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, on_table_with_columns(builder_, level_ + 1));
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, create_statistics_statement_4(builder_, level_ + 1)) && result_;
    // Each optional part is tried even when an earlier one failed. That way, every problem after
    // the name is reported in one pass.
    result_ = pinned_ && create_statistics_statement_5(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // where_clause?
  private static boolean create_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_statistics_statement_4")) return false;
    MssqlDmlParsing.where_clause(builder_, level_ + 1);
    return true;
  }

  // statistics_with_clause?
  private static boolean create_statistics_statement_5(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_statistics_statement_5")) return false;
    statistics_with_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE FULLTEXT STOPLIST reference<stoplist> create_stoplist_statement_tail
  public static boolean create_stoplist_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_CREATE)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_CREATE_STOPLIST_STATEMENT, null);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_CREATE);
    result_ = result_ && create_stoplist_statement_1(builder_, level_ + 1);
    // Nothing is pinned before the stoplist name is parsed. A failure up to there undoes every
    // consumed token and lets create_statement move on.
    result_ = result_ && MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE);
    boolean pinned_ = result_; // pin = 3
    // The tail never returns false, so once the name is parsed, this statement always returns
    // true.
    result_ = result_ && create_stoplist_statement_tail(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FULLTEXT STOPLIST
  private static boolean create_stoplist_statement_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // FULLTEXT and STOPLIST are matched as a unit, each one required.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MssqlTypes.MSSQL_FULLTEXT, MssqlTypes.MSSQL_STOPLIST);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // (FROM (SYSTEM STOPLIST | reference<stoplist>))? authorization_clause?
  static boolean create_stoplist_statement_tail(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_tail")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // tail_0 is optional and always true, so pinned_ is always true here.
    // create_stoplist_statement_tail therefore never fails, even on empty input.
    result_ = create_stoplist_statement_tail_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && create_stoplist_statement_tail_1(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (FROM (SYSTEM STOPLIST | reference<stoplist>))?
  private static boolean create_stoplist_statement_tail_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_tail_0")) return false;
    create_stoplist_statement_tail_0_0(builder_, level_ + 1);
    return true;
  }

  // FROM (SYSTEM STOPLIST|reference<stoplist>)
  private static boolean create_stoplist_statement_tail_0_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_tail_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // After FROM, the rule is pinned. A FROM with no source is reported rather than undone.
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_FROM);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && create_stoplist_statement_tail_0_0_1(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SYSTEM STOPLIST|reference<stoplist>
  private static boolean create_stoplist_statement_tail_0_0_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_tail_0_0_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // Pin 1: once SYSTEM is matched, a missing STOPLIST is reported and the call returns true. The
    // reference alternative is then not tried.
    result_ = MssqlGeneratedParserUtil.parseTokens(builder_, 1, MssqlTypes.MSSQL_SYSTEM, MssqlTypes.MSSQL_STOPLIST);
    if (!result_) result_ = MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // authorization_clause?
  private static boolean create_stoplist_statement_tail_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_stoplist_statement_tail_1")) return false;
    authorization_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE SYMMETRIC KEY reference<encryption_key> create_symmetric_key_statement_tail
  public static boolean create_symmetric_key_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_symmetric_key_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_CREATE)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_CREATE_SYMMETRIC_KEY_STATEMENT, null);
    // Pin 0: all three keywords must match, or the rule fails cleanly. Pinning happens only after
    // the key name is parsed.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MssqlTypes.MSSQL_CREATE, MssqlTypes.MSSQL_SYMMETRIC, MssqlTypes.MSSQL_KEY);
    result_ = result_ && MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    // From here the statement always returns true, since the tail never fails.
    boolean pinned_ = result_; // pin = 4
    result_ = result_ && create_symmetric_key_statement_tail(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // authorization_clause? create_symmetric_key_statement_tail_1_0? create_symmetric_key_statement_tail_2
  //                                                                                                                create_symmetric_key_statement_tail_3
  static boolean create_symmetric_key_statement_tail(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_symmetric_key_statement_tail")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, 0);
    // The authorization clause is optional, so pinned_ is always true. The rest of the tail is
    // attempted even when no authorization clause is present.
    result_ = create_symmetric_key_statement_tail_0(builder_, level_ + 1);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, create_symmetric_key_statement_tail_1(builder_, level_ + 1));
    // Each later part is attempted even after an earlier part failed. With report_error_, each
    // failure records its own error instead of aborting the tail.
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, create_symmetric_key_statement_tail_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && create_symmetric_key_statement_tail_3(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // authorization_clause?
  private static boolean create_symmetric_key_statement_tail_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_symmetric_key_statement_tail_0")) return false;
    authorization_clause(builder_, level_ + 1);
    return true;
  }

  // create_symmetric_key_statement_tail_1_0?
  private static boolean create_symmetric_key_statement_tail_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_symmetric_key_statement_tail_1")) return false;
    // The result is ignored: the clause is optional and this rule always returns true.
    create_symmetric_key_statement_tail_1_0(builder_, level_ + 1);
    return true;
  }
}
