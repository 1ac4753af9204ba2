package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra;

import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_item;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;

public class MssqlDdlParsing {

  /**
   * These shared Parser instances let p_item and p_list call a rule back. Each adds one to the
   * depth so recursion_guard_ still sees the nesting.
   */
  static final Parser db_auto_option_1_1_0_1_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return db_auto_option_1_1_0_1_0_1_0(b, l + 1);
    }
  };
  static final Parser number_or_range_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return number_or_range(b, l + 1);
    }
  };

  /* ********************************************************** */
  // [ (column [,...n] ) ]
  //     [ WITH view_attribute [ ,...n ] ]
  //     AS select_statement
  //     [ WITH CHECK OPTION ]
  static boolean create_view_tail(PsiBuilder b, int l) {
    // Pin on an always-empty first element means the tail is committed from the start. Every later
    // part is still attempted and reported, and the method returns true even when AS and the query
    // are missing.
    if (!recursion_guard_(b, l, "create_view_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = create_view_tail_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, create_view_tail_1(b, l + 1));
    // "p && ... && r" keeps parsing the later parts after an earlier one failed, so one bad clause
    // does not hide errors in the clauses after it.
    r = p && report_error_(b, create_view_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && create_view_tail_4(b, l + 1) && r;
    // Because p is true, exit_section_ keeps the partial tree and its error marks instead of
    // rolling back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always matches
  private static boolean create_view_tail_0(PsiBuilder b, int l) {
    return true;
  }

  // [ (column [,...n] ) ]
  private static boolean create_view_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_tail_1")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // [ WITH view_attribute [ ,...n ] ]
  private static boolean create_view_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_tail_2")) return false;
    view_with_options_clause(b, l + 1);
    return true;
  }

  // [ WITH CHECK OPTION ]
  private static boolean create_view_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_tail_4")) return false;
    parseTokens(b, 1, MSSQL_WITH, MSSQL_CHECK, MSSQL_OPTION);
    return true;
  }

  /* ********************************************************** */
  // CREATE WORKLOAD GROUP group_name
  //     [ WITH ( [ IMPORTANCE = { LOW | BELOW_NORMAL | NORMAL | ABOVE_NORMAL | HIGH } ]
  //         [ [ , ] REQUEST_MAX_MEMORY_GRANT_PERCENT = value ]
  //         [ [ , ] REQUEST_MAX_CPU_TIME_SEC = value ]
  //         [ [ , ] REQUEST_MEMORY_GRANT_TIMEOUT_SEC = value ]
  //         [ [ , ] MAX_DOP = value ]
  //         [ [ , ] GROUP_MAX_REQUESTS = value ] ) ]
  // [ USING { pool_name | "default" } ] [ ; ]
  public static boolean create_workload_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_workload_group_statement")) return false;
    // Cheap token check before any marker is created, so other statements starting with a
    // different keyword fail fast.
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_WORKLOAD_GROUP_STATEMENT, null);
    // Pin 0 makes CREATE WORKLOAD GROUP all-or-nothing, so a plain CREATE of another kind fails
    // here and rolls back cleanly.
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_WORKLOAD, MSSQL_GROUP);
    r = r && parseReference(b, l + 1, Extra.MSSQL_WORKLOAD_GROUP_REFERENCE);
    // Committed only once the group name is parsed. From then on, a bad WITH or USING clause is
    // reported as an error inside this statement and does not cause a failure.
    p = r; // pin = 4
    r = r && report_error_(b, create_workload_group_statement_4(b, l + 1));
    r = p && create_workload_group_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH ( [ IMPORTANCE = { LOW | BELOW_NORMAL | NORMAL | ABOVE_NORMAL | HIGH } ]
  //         [ [ , ] REQUEST_MAX_MEMORY_GRANT_PERCENT = value ]
  //         [ [ , ] REQUEST_MAX_CPU_TIME_SEC = value ]
  //         [ [ , ] REQUEST_MEMORY_GRANT_TIMEOUT_SEC = value ]
  //         [ [ , ] MAX_DOP = value ]
  //         [ [ , ] GROUP_MAX_REQUESTS = value ] ) ]
  private static boolean create_workload_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_workload_group_statement_4")) return false;
    workload_with_options_clause(b, l + 1);
    return true;
  }

  // [ USING { pool_name | "default" } ]
  private static boolean create_workload_group_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_workload_group_statement_5")) return false;
    using_resource_pool_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE [PRIMARY] XML INDEX index_name  
  // ON <object> ( xml_column_name )  
  // [ USING XML INDEX index_name [ FOR { VALUE | PATH | PROPERTY  } ] ]  
  // [ WITH (<xml_index_option>[,...n]) ]
  public static boolean create_xml_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_xml_index_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    // The XML variant produces the same element type, MSSQL_CREATE_INDEX_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_INDEX_STATEMENT, null);
    r = consumeToken(b, MSSQL_CREATE);
    // Optional PRIMARY sits between CREATE and XML, so "CREATE PRIMARY XML INDEX" and "CREATE XML
    // INDEX" both match.
    r = r && create_xml_index_statement_1(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_XML, MSSQL_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // Committed after the index name. A missing ON clause is then an error in this statement, not
    // a reason to try other CREATE rules.
    p = r; // pin = 5
    r = r && report_error_(b, on_table_with_columns(b, l + 1));
    r = p && report_error_(b, create_xml_index_statement_6(b, l + 1)) && r;
    r = p && create_xml_index_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PRIMARY]
  private static boolean create_xml_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_xml_index_statement_1")) return false;
    consumeToken(b, MSSQL_PRIMARY);
    return true;
  }

  // [ USING XML INDEX index_name] [ FOR { VALUE | PATH | PROPERTY } ] ]
  private static boolean create_xml_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_xml_index_statement_6")) return false;
    using_xml_index_clause(b, l + 1);
    return true;
  }

  // [ WITH<xml_index_option>[,...n ] ]
  private static boolean create_xml_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_xml_index_statement_7")) return false;
    xml_index_with_option_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE XML SCHEMA COLLECTION <xml_schema_collection_name>  
  // AS <expression> 
  public static boolean create_xml_schema_collection_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_xml_schema_collection_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_XML_SCHEMA_COLLECTION_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_XML, MSSQL_SCHEMA, MSSQL_COLLECTION);
    r = r && parseReference(b, l + 1, Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    p = r; // pin = 5
    r = r && report_error_(b, consumeToken(b, MSSQL_AS));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // Runs whenever the statement is pinned, even if AS or the string literal failed.
    r = p && injectXml(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DATA_COMPRESSION = { NONE | ROW | PAGE }
  //   [ ON PARTITIONS ( { <partition_number_expression> | <range> }   
  //         [ , ...n ] ) ]
  static boolean data_compression_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_compression_option")) return false;
    if (!nextTokenIs(b, MSSQL_DATA_COMPRESSION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 in consumeTokens, a missing "=" after DATA_COMPRESSION is reported, not silently
    // rejected.
    r = consumeTokens(b, 1, MSSQL_DATA_COMPRESSION, MSSQL_OP_EQ);
    p = r; // pin = 2
    // A missing or unknown compression level is reported, but the option is still accepted because
    // it is pinned.
    r = r && report_error_(b, data_compression_option_2(b, l + 1));
    r = p && data_compression_option_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | ROW | PAGE
  private static boolean data_compression_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_compression_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative is a single keyword, so order does not matter and the first match wins.
    r = consumeToken(b, MSSQL_NONE);
    if (!r) r = consumeToken(b, MSSQL_ROW);
    if (!r) r = consumeToken(b, MSSQL_PAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ ON PARTITIONS ( { <partition_number_expression> | <range> }   
  //         [ , ...n ] ) ]
  private static boolean data_compression_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_compression_option_3")) return false;
    data_compression_option_3_0(b, l + 1);
    return true;
  }

  // ON PARTITIONS ( { <partition_number_expression> | <range> }   
  //         [ , ...n ] )
  private static boolean data_compression_option_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_compression_option_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after ON PARTITIONS: a bad partition list becomes an error inside this clause, and
    // the enclosing option still succeeds.
    r = consumeTokens(b, 1, MSSQL_ON, MSSQL_PARTITIONS);
    p = r; // pin = 2
    // Each list item is parsed by number_or_range through number_or_range_parser_.
    r = r && p_list(b, l + 1, number_or_range_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'SCHEMA_OBJECT_ACCESS_GROUP'
  // | 'DATABASE_OBJECT_ACCESS_GROUP'
  // | 'SCHEMA_OBJECT_PERMISSION_CHANGE_GROUP'
  // | 'DATABASE_OBJECT_PERMISSION_CHANGE_GROUP'
  // | 'DATABASE_PERMISSION_CHANGE_GROUP'
  // | 'DATABASE_OBJECT_OWNERSHIP_CHANGE_GROUP'
  // | 'DATABASE_OWNERSHIP_CHANGE_GROUP'
  // | 'DATABASE_PRINCIPAL_IMPERSONATION_GROUP'
  // | 'SCHEMA_OBJECT_CHANGE_GROUP'
  // | 'DATABASE_PRINCIPAL_CHANGE_GROUP'
  // | 'DATABASE_OBJECT_CHANGE_GROUP'
  // | 'DATABASE_CHANGE_GROUP'
  // | 'DATABASE_OPERATION_GROUP'
  // | 'DATABASE_ROLE_MEMBER_CHANGE_GROUP'
  static boolean database_level_audit_action_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_level_audit_action_group")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are single keyword tokens tried in order. The first one that matches ends the
    // search, and no match leaves the builder where it started.
    r = consumeToken(b, MSSQL_SCHEMA_OBJECT_ACCESS_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OBJECT_ACCESS_GROUP);
    if (!r) r = consumeToken(b, MSSQL_SCHEMA_OBJECT_PERMISSION_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OBJECT_PERMISSION_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_PERMISSION_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OBJECT_OWNERSHIP_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OWNERSHIP_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_PRINCIPAL_IMPERSONATION_GROUP);
    if (!r) r = consumeToken(b, MSSQL_SCHEMA_OBJECT_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_PRINCIPAL_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OBJECT_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_CHANGE_GROUP);
    if (!r) r = consumeToken(b, MSSQL_DATABASE_OPERATION_GROUP);
    if (!r) r = consumeToken(b, MSSQL_ATABASE_ROLE_MEMBER_CHANGE_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AUTHORIZATION owner_login_name |
  // ENCRYPTION |
  // mirroring_role_option
  static boolean database_mirroring_lang_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_mirroring_lang_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order, and a failed one is rolled back by its own section before
    // the next is tried.
    r = language_specific_auth_clause(b, l + 1);
    if (!r) r = language_specific_encryption_clause(b, l + 1);
    if (!r) r = mirroring_role_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXPIRY_DATE = expiry_date
  // |START_DATE = start_date
  static boolean date_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_options")) return false;
    // Quick exit before creating a marker when the next token is neither EXPIRY_DATE nor
    // START_DATE.
    if (!nextTokenIs(b, "", MSSQL_EXPIRY_DATE, MSSQL_START_DATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each branch is pinned after "keyword =", so once the keyword matches, a bad value is
    // reported and the second branch is not tried.
    r = date_options_0(b, l + 1);
    if (!r) r = date_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START_DATE = start_date
  private static boolean date_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_options_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_START_DATE, MSSQL_OP_EQ);
    p = r; // pin = 2
    // The value is parsed as a general expression, so any value expression is accepted here, not
    // just a date literal.
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXPIRY_DATE = expiry_date
  private static boolean date_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_options_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_EXPIRY_DATE, MSSQL_OP_EQ);
    p = r; // pin = 2
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AUTO_CLOSE on_off
  // |AUTO_CREATE_STATISTICS { ON[(INCREMENTAL = { ON | OFF })] | OFF }
  // | AUTO_SHRINK { ON | OFF }
  // | AUTO_UPDATE_STATISTICS { ON | OFF }
  // | AUTO_UPDATE_STATISTICS_ASYNC { ON | OFF }
  public static boolean db_auto_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option")) return false;
    boolean r;
    // The frame name is what error messages show as expected when none of the alternatives match.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DB_AUTO_OPTION, "<db auto option>");
    r = db_auto_option_0(b, l + 1);
    if (!r) r = db_auto_option_1(b, l + 1);
    if (!r) r = db_auto_option_2(b, l + 1);
    if (!r) r = db_auto_option_3(b, l + 1);
    if (!r) r = db_auto_option_4(b, l + 1);
    // Not pinned, so if no alternative matches, the whole option is rolled back and this returns
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AUTO_CLOSE on_off
  private static boolean db_auto_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTO_CLOSE);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTO_CREATE_STATISTICS { ON[(INCREMENTAL = { ON | OFF })] | OFF }
  private static boolean db_auto_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTO_CREATE_STATISTICS);
    r = r && db_auto_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON[(INCREMENTAL = { ON | OFF })] | OFF
  private static boolean db_auto_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ON branch is tried first. OFF is only consumed when the next token is not ON.
    r = db_auto_option_1_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON[(INCREMENTAL = { ON | OFF })]
  private static boolean db_auto_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ON);
    r = r && db_auto_option_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(INCREMENTAL = { ON | OFF })]
  private static boolean db_auto_option_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1_1_0_1")) return false;
    // The result is ignored. If "(INCREMENTAL = ...)" does not match, its section is rolled back
    // and plain "ON" is still accepted.
    db_auto_option_1_1_0_1_0(b, l + 1);
    return true;
  }

  // (INCREMENTAL = { ON | OFF })
  private static boolean db_auto_option_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // The inner item goes through p_item with a shared parser object, not a direct call.
    r = r && p_item(b, l + 1, db_auto_option_1_1_0_1_0_1_0_parser_);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    // No pin: a missing ")" or INCREMENTAL rolls back the whole parenthesised part.
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENTAL = { ON | OFF }
  private static boolean db_auto_option_1_1_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_1_1_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: INCREMENTAL and "=" must both be present or nothing is consumed.
    r = consumeTokens(b, 0, MSSQL_INCREMENTAL, MSSQL_OP_EQ);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTO_SHRINK { ON | OFF }
  private static boolean db_auto_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_auto_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AUTO_SHRINK);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
