package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

// Parser rules for PostgreSQL DDL statements.
public class PgDdlParsing {

  /**
   * Item parser for the PARTITIONED BY list, passed to p_list, which calls it once per element and
   * passes one level deeper.
   */
  static final Parser create_external_table_statement_tail_0_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_external_table_statement_tail_0_0_2_0(b, l + 1);
    }
  };
  static final Parser external_table_column_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return external_table_column_definition(b, l + 1);
    }
  };

  /**
   * Optional part: the token match result is dropped and this always returns true. With pin 1,
   * once CREATE matches, each later missing token is reported rather than failing silently.
   */
  private static boolean create_external_schema_statement_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_8")) return false;
    parseTokens(b, 1, PG_CREATE, PG_EXTERNAL, PG_DATABASE, PG_IF, PG_NOT, PG_EXISTS);
    return true;
  }

  /**
   * create_external_table_statement : 'CREATE' 'EXTERNAL' 'TABLE' > table_reference
   * p_list&lt;external_table_column_definition&gt; create_external_table_statement_tail
   */
  public static boolean create_external_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement")) return false;
    // Cheap look-ahead so a statement not starting with CREATE fails before a marker is opened.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // External tables produce the same PG_CREATE_TABLE_STATEMENT element as other table-creating
    // statements.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    // The pin of 3 equals the token count, so no partial pin applies. All three keywords must
    // match, or the rule fails and the marker is rolled back.
    r = consumeTokens(b, 3, PG_CREATE, PG_EXTERNAL, PG_TABLE);
    // p marks the pin point. From here the statement is committed: each later part is still
    // attempted and its error recorded, and the method returns true even when r is false.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p is tested before r, so the column list is parsed even when the table reference failed.
    // Only its error is recorded.
    r = p && report_error_(b, PgGeneratedParser.p_list(b, l + 1, external_table_column_definition_parser_)) && r;
    r = p && create_external_table_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( 'PARTITIONED' 'BY' p_list<column_reference type_element> )?
  // ( 'ROW' 'FORMAT' 'DELIMITED' ( 'FIELDS' | 'LINES' ) 'TERMINATED' 'BY' string )?
  // 'STORED' 'AS' rs_file_format 'LOCATION' string
  static boolean create_external_table_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // This optional part always returns true, so p is always true. The tail therefore always
    // succeeds and reports missing STORED, AS, LOCATION or string as errors.
    r = create_external_table_statement_tail_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_external_table_statement_tail_1(b, l + 1));
    // A pin of -1 reports an error for each missing token.
    r = p && report_error_(b, consumeTokens(b, -1, PG_STORED, PG_AS)) && r;
    r = p && report_error_(b, rs_file_format(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_external_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0")) return false;
    create_external_table_statement_tail_0_0(b, l + 1);
    return true;
  }

  private static boolean create_external_table_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after PARTITIONED alone, so a missing BY or column list is reported instead of the
    // clause being skipped.
    r = consumeTokens(b, 1, PG_PARTITIONED, PG_BY);
    p = r;
    r = r && PgGeneratedParser.p_list(b, l + 1, create_external_table_statement_tail_0_0_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference type_element
  private static boolean create_external_table_statement_tail_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_external_table_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1")) return false;
    create_external_table_statement_tail_1_0(b, l + 1);
    return true;
  }

  private static boolean create_external_table_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after ROW. FORMAT DELIMITED and everything after are reported if absent.
    r = consumeTokens(b, 1, PG_ROW, PG_FORMAT, PG_DELIMITED);
    p = r;
    r = r && report_error_(b, create_external_table_statement_tail_1_0_3(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, PG_TERMINATED, PG_BY)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'FIELDS' | 'LINES'
  private static boolean create_external_table_statement_tail_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FIELDS);
    // FIELDS is tried first. The section rolls back if neither keyword matches.
    if (!r) r = consumeToken(b, PG_LINES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * create_foreign_data_wrapper_statement : 'CREATE' 'FOREIGN' 'DATA' 'WRAPPER' >
   * foreign_data_wrapper_reference handler_no_handler? validator_no_validator? simple_options_clause?
   */
  public static boolean create_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // Pinned after CREATE FOREIGN DATA. A missing WRAPPER is reported, and the statement still
    // counts as matched.
    r = consumeTokens(b, 3, PG_CREATE, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    r = p && report_error_(b, create_foreign_data_wrapper_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_data_wrapper_statement_6(b, l + 1)) && r;
    r = p && create_foreign_data_wrapper_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // handler_no_handler?
  private static boolean create_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_5")) return false;
    handler_no_handler(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_6")) return false;
    validator_no_validator(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_7")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /**
   * create_foreign_table_statement : 'CREATE' 'FOREIGN' 'TABLE' > if_not_exists? table_reference
   * foreign_table_element_list inherits_table_clause? 'SERVER' server_reference options_clause?
   */
  public static boolean create_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // Foreign tables also yield PG_CREATE_TABLE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = consumeTokens(b, 3, PG_CREATE, PG_FOREIGN, PG_TABLE);
    p = r;
    r = r && report_error_(b, create_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, foreign_table_element_list(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_table_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && create_foreign_table_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists?
  private static boolean create_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // inherits_table_clause?
  private static boolean create_foreign_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_6")) return false;
    inherits_table_clause(b, l + 1);
    return true;
  }

  // options_clause?
  private static boolean create_foreign_table_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_9")) return false;
    options_clause(b, l + 1);
    return true;
  }

  /**
   * create_group_statement : 'CREATE' 'GROUP' group_reference ( 'WITH'? group_option* )?
   */
  public static boolean create_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_GROUP_STATEMENT, null);
    // Pin 0 disables token pinning. Both keywords must match.
    r = consumeTokens(b, 0, PG_CREATE, PG_GROUP);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    // The pin is set only after the group reference, so CREATE GROUP without a name fails as a
    // whole.
    p = r;
    // The option part is optional and always true, so r only fails from the earlier steps.
    r = r && create_group_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( 'WITH'? group_option* )?
  private static boolean create_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3")) return false;
    create_group_statement_3_0(b, l + 1);
    return true;
  }

  // 'WITH'? group_option*
  private static boolean create_group_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_group_statement_3_0_0(b, l + 1);
    r = r && create_group_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH'?
  private static boolean create_group_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // group_option*
  private static boolean create_group_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops as soon as an option fails to match. Zero options is valid.
      if (!group_option(b, l + 1)) break;
      // Breaks the loop if group_option succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "create_group_statement_3_0_1", c)) break;
    }
    return true;
  }

  /**
   * create_index_statement : create_index_statement_0 create_index_statement_1 create_index_statement_2 create_index_statement_3 on_table_column_list_clause create_index_statement_5 create_index_statement_6 create_index_statement_7;
   */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_INDEX_STATEMENT, null);
    // Either CREATE UNIQUE INDEX or CREATE INDEX must match before the rule commits.
    r = create_index_statement_0(b, l + 1);
    r = r && create_index_statement_1(b, l + 1);
    // create_index_statement_1 always returns true, so the pin point is right after the INDEX
    // keyword.
    p = r;
    r = r && report_error_(b, create_index_statement_2(b, l + 1));
    r = p && report_error_(b, create_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && create_index_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CREATE' 'UNIQUE' 'INDEX' | 'CREATE' 'INDEX'
  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The longer UNIQUE form is tried first. On failure the section rewinds so the plain form
    // starts again at CREATE.
    r = parseTokens(b, 3, PG_CREATE, PG_UNIQUE, PG_INDEX);
    if (!r) r = parseTokens(b, 2, PG_CREATE, PG_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // empty rule, always matches
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    return true;
  }

  // 'CONCURRENTLY'?
  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) return false;
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  // create_index_statement_3_0?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    create_index_statement_3_0(b, l + 1);
    return true;
  }

  // !'ON' if_not_exists? index_reference
  private static boolean create_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Negative look-ahead: the optional index name is not attempted when the next token is ON, so
    // ON stays for on_table_column_list_clause.
    r = create_index_statement_3_0_0(b, l + 1);
    r = r && create_index_statement_3_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'ON'
  private static boolean create_index_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0_0")) return false;
    boolean r;
    // In a _NOT_ section the consumed token is rolled back on exit. Only the test result is kept.
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds exactly when ON does not follow.
    r = !consumeToken(b, PG_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // if_not_exists?
  private static boolean create_index_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // index_with_options_clause?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    index_with_options_clause(b, l + 1);
    return true;
  }

  // create_index_statement_6_0?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) return false;
    create_index_statement_6_0(b, l + 1);
    return true;
  }

  // 'TABLESPACE' tablespace_reference
  private static boolean create_index_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TABLESPACE);
    // Once TABLESPACE matched, a missing reference fails this optional group. The section is
    // rolled back and the outer rule still continues.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    // A trailing WHERE makes this a partial index. Parsing is delegated to the DML rules.
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /**
   * create_language_statement : 'CREATE' or_replace? 'TRUSTED'? create_language_statement_3 'LANGUAGE' >
   * language_reference create_language_statement_6
   */
  public static boolean create_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_LANGUAGE_STATEMENT, null);
    // CREATE, OR REPLACE, TRUSTED, create_language_statement_3 and LANGUAGE all come before the
    // pin. Any failure there rolls back the whole statement so other CREATE rules can try.
    r = consumeToken(b, PG_CREATE);
    r = r && create_language_statement_1(b, l + 1);
    r = r && create_language_statement_2(b, l + 1);
    r = r && create_language_statement_3(b, l + 1);
    r = r && consumeToken(b, PG_LANGUAGE);
    // Committed only after LANGUAGE, so a missing language name is reported as an error.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    r = p && create_language_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace?
  private static boolean create_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_1")) return false;
    // or_replace is defined in the PL rules and shared here.
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // 'TRUSTED'?
  private static boolean create_language_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_2")) return false;
    consumeToken(b, PG_TRUSTED);
    return true;
  }

}
