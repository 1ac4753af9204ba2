package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Tries each DROP form in order and keeps the first that succeeds. A shown alternative also
   * returns true once its pin is reached, even if the rest fails. So when one form's leading
   * keywords are a prefix of another's, the longer form must be tried first or the shorter one
   * claims the input.
   */
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    // _COLLAPSE_ drops this wrapper node when it only wraps the single statement node that
    // matched, so the tree shows the specific statement type.
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_DROP_STATEMENT, null);
    boolean r;
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_application_role_statement(b, l + 1);
    if (!r) r = drop_assembly_statement(b, l + 1);
    if (!r) r = drop_asymmetric_key_statement(b, l + 1);
    if (!r) r = drop_availability_group_statement(b, l + 1);
    if (!r) r = drop_broker_priority_statement(b, l + 1);
    if (!r) r = drop_certificate_statement(b, l + 1);
    if (!r) r = drop_column_encryption_key_statement(b, l + 1);
    if (!r) r = drop_column_master_key_statement(b, l + 1);
    if (!r) r = drop_contract_statement(b, l + 1);
    if (!r) r = drop_database_scoped_credential_statement(b, l + 1);
    if (!r) r = drop_credential_statement(b, l + 1);
    if (!r) r = drop_cryptographic_provider_statement(b, l + 1);
    if (!r) r = drop_database_encryption_key_statement(b, l + 1);
    if (!r) r = drop_database_audit_specification_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_default_statement(b, l + 1);
    if (!r) r = drop_endpoint_statement(b, l + 1);
    if (!r) r = drop_event_notification_statement(b, l + 1);
    if (!r) r = drop_event_session_statement(b, l + 1);
    if (!r) r = drop_external_data_source_statement(b, l + 1);
    if (!r) r = drop_external_file_format_statement(b, l + 1);
    if (!r) r = drop_external_table_statement(b, l + 1);
    if (!r) r = drop_fulltext_catalog_statement(b, l + 1);
    if (!r) r = drop_fulltext_index_statement(b, l + 1);
    if (!r) r = drop_stoplist_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_login_statement(b, l + 1);
    if (!r) r = drop_master_key_statement(b, l + 1);
    if (!r) r = drop_message_type_statement(b, l + 1);
    if (!r) r = drop_partition_function_statement(b, l + 1);
    if (!r) r = drop_partition_scheme_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_queue_statement(b, l + 1);
    if (!r) r = drop_remote_service_binding_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_server_role_statement(b, l + 1);
    if (!r) r = drop_external_resource_pool_statement(b, l + 1);
    if (!r) r = drop_resource_pool_statement(b, l + 1);
    if (!r) r = drop_route_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_audit_specification_statement(b, l + 1);
    if (!r) r = drop_server_audit_statement(b, l + 1);
    if (!r) r = drop_service_statement(b, l + 1);
    if (!r) r = drop_signature_statement(b, l + 1);
    if (!r) r = drop_statistics_statement(b, l + 1);
    if (!r) r = drop_symmetric_key_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_workload_group_statement(b, l + 1);
    if (!r) r = drop_xml_schema_collection_statement(b, l + 1);
    // The result is not pinned here, so when no alternative matches everything is rolled back and
    // false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  drop_statistics_statement ::= DROP STATISTICS (comma_list<MSSQL_STATISTICS_REFERENCE>)
  */
  public static boolean drop_statistics_statement(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its children so the recursion guard can bound the nesting depth.
    if (!recursion_guard_(b, l, "drop_statistics_statement")) return false;
    // Cheap check that fails before any marker is created when the statement does not start with
    // DROP.
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_STATISTICS_STATEMENT, null);
    boolean r, p;
    // Both keywords must match. DROP alone is not enough to commit, so other DROP forms can still
    // be tried.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_STATISTICS);
    p = r;
    r = r && comma_list(b, l + 1, statistics_ref_parser_);
    // When pinned, a missing or bad reference list is kept as an error inside this node and true
    // is returned. When not pinned, the section is rolled back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  drop_stoplist_statement ::= DROP (FULLTEXT STOPLIST) MSSQL_STOPLIST_REFERENCE
  */
  public static boolean drop_stoplist_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_stoplist_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_STOPLIST_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MSSQL_DROP);
    r = r && drop_stoplist_statement_1(b, l + 1);
    // Pins only after DROP FULLTEXT STOPLIST. A DROP FULLTEXT followed by anything else rolls back
    // and returns false.
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULLTEXT STOPLIST
  private static boolean drop_stoplist_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_stoplist_statement_1")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means no partial commit. The enclosing section rolls back a lone FULLTEXT.
    boolean r = consumeTokens(b, 0, MSSQL_FULLTEXT, MSSQL_STOPLIST);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_symmetric_key_statement ::= DROP SYMMETRIC KEY MSSQL_ENCRYPTION_KEY_REFERENCE [REMOVE PROVIDER KEY]
  */
  public static boolean drop_symmetric_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_symmetric_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SYMMETRIC_KEY_STATEMENT, null);
    boolean r, p;
    // Pin 2 commits after DROP SYMMETRIC. A missing KEY is then reported as an error but the rule
    // still succeeds.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_SYMMETRIC, MSSQL_KEY);
    p = r;
    // report_error_ records a missing reference and still yields true, so parsing continues with
    // the optional clause.
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    // p comes first and the clause is parsed before r is checked. The optional tail is therefore
    // still consumed after an earlier error, and r keeps the earlier failure.
    r = p && drop_symmetric_key_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [REMOVE PROVIDER KEY]
  private static boolean drop_symmetric_key_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_symmetric_key_statement_4")) return false;
    // parseTokens rolls back a partial REMOVE PROVIDER match, so the clause is all or nothing, and
    // its absence is not an error.
    parseTokens(b, 0, MSSQL_REMOVE, MSSQL_PROVIDER, MSSQL_KEY);
    return true;
  }

  /*
  drop_synonym_statement ::= DROP SYNONYM [IF EXISTS] synonym_reference
  */
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_SYNONYM_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_SYNONYM);
    p = r;
    r = r && report_error_(b, drop_synonym_statement_2(b, l + 1));
    // Same ordering as the other pinned rules: the reference is still parsed after an error in the
    // preceding part.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_synonym_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_synonym_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /*
  drop_table_statement ::= DROP TABLE [IF EXISTS] (comma_list<table_ref>)
  */
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_TABLE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_TABLE);
    p = r;
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // The table list is parsed even if the previous part failed, so references after a bad token
    // still get nodes.
    r = p && comma_list(b, l + 1, table_ref_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /*
  drop_trigger_statement ::= DROP TRIGGER [IF EXISTS] (comma_list<trigger_ref>) [ON (DATABASE | (ALL SERVER))]
  */
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_TRIGGER);
    p = r;
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    // report_error_ lets a missing trigger list be flagged while the ON clause below is still
    // parsed.
    r = p && report_error_(b, comma_list(b, l + 1, trigger_ref_parser_)) && r;
    r = p && drop_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  // [ON (DATABASE | (ALL SERVER))]
  private static boolean drop_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4")) return false;
    // The optional clause always succeeds. An unmatched ON is left for the caller rather than
    // being consumed.
    drop_trigger_statement_4_0(b, l + 1);
    return true;
  }

  // ON (DATABASE | (ALL SERVER))
  private static boolean drop_trigger_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4_0")) return false;
    // The section rolls back ON when neither DATABASE nor ALL SERVER follows, so no stray ON is
    // consumed.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_ON);
    r = r && drop_trigger_statement_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE | (ALL SERVER)
  private static boolean drop_trigger_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_4_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_DATABASE);
    // ALL without SERVER is rolled back, so the alternative fails cleanly.
    if (!r) r = parseTokens(b, 0, MSSQL_ALL, MSSQL_SERVER);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  drop_type_statement ::= DROP TYPE [IF EXISTS] SQL_TYPE_REFERENCE
  */
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_TYPE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_TYPE);
    p = r;
    r = r && report_error_(b, drop_type_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_type_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /*
  drop_user_statement ::= DROP USER [IF EXISTS] SQL_USER_REFERENCE
  */
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_USER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_USER);
    p = r;
    r = r && report_error_(b, drop_user_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /*
  drop_view_statement ::= DROP VIEW [IF EXISTS] (comma_list<view_ref>)
  */
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_VIEW_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_VIEW);
    p = r;
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && comma_list(b, l + 1, view_ref_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists(b, l + 1);
    return true;
  }

  /*
  drop_workload_group_statement ::= DROP WORKLOAD GROUP workload_group_reference
  */
  public static boolean drop_workload_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_workload_group_statement")) return false;
    if (!nextTokenIs(b, MSSQL_DROP)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DROP_WORKLOAD_GROUP_STATEMENT, null);
    boolean r, p;
    // Commits after DROP WORKLOAD. A missing GROUP is then reported as an error inside this
    // statement node.
    r = consumeTokens(b, 2, MSSQL_DROP, MSSQL_WORKLOAD, MSSQL_GROUP);
    p = r;
    // Not wrapped in report_error_. A missing reference makes r false, but the pinned section
    // still keeps the node and returns true.
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_WORKLOAD_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Element parsers for comma_list, called once per list item. Each passes l + 1 so list items
   * count toward the recursion depth.
   */
  static final Parser statistics_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STATISTICS_REFERENCE);
    }
  };
  static final Parser table_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };
  static final Parser trigger_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };
  static final Parser view_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };
}
