package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {
  // (ORA_TABLESPACE tablespace_reference) | storage_clause
  private static boolean create_rollback_segment_statement_5_0_0(PsiBuilder builder, int level) {
    // recursion_guard_ rejects calls past its nesting limit. Each nested call passes level + 1, so
    // depth grows by one per rule entered.
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_rollback_segment_statement_5_0_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = create_rollback_segment_statement_5_0_0_0(builder, level + 1);
    // storage_clause is tried only when the TABLESPACE form does not match.
    if (!result) result = storage_clause(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_TABLESPACE tablespace_reference
  private static boolean create_rollback_segment_statement_5_0_0_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_rollback_segment_statement_5_0_0_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_TABLESPACE);
    // The reference is parsed only after TABLESPACE was consumed. Without that keyword this branch
    // fails and the section is closed with a false result.
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_schema_statement ::= ORA_CREATE ORA_SCHEMA ORA_AUTHORIZATION item_name
   *         (create_table_statement | create_view_statement | grant_statement)*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SCHEMA_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SCHEMA, OraTypes.ORA_AUTHORIZATION);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // The statement commits once CREATE SCHEMA AUTHORIZATION and the schema name are parsed.
    pinned = result;
    // The repeated part never fails, so result stays true. The statement ends at the first token
    // that does not start a table, view or grant statement.
    result = result && create_schema_statement_4(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean create_schema_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4")) return false;
    while (true) {
      // The position is taken before each iteration so the guard can tell whether that iteration
      // consumed any tokens.
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!create_schema_statement_4_0(builder, level + 1)) break;
      // Stops when an iteration succeeded without consuming input, which would otherwise repeat
      // forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_schema_statement_4", position)) break;
    }
    // Zero or more: returns true even when no element matched.
    return true;
  }

  // create_table_statement | create_view_statement | grant_statement
  private static boolean create_schema_statement_4_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_4_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = create_table_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = OraDdl2Parsing.grant_statement(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_sequence ::= ORA_CREATE ORA_SEQUENCE item_name sequence_option*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_sequence_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SEQUENCE_STATEMENT, null);
    // Both keywords must follow in sequence. A CREATE followed by anything other than SEQUENCE
    // fails before the pin is reached.
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SEQUENCE);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    // Commits after CREATE SEQUENCE and the sequence name. The options that follow are zero or
    // more and cannot make the statement fail.
    pinned = result;
    result = result && create_sequence_statement_3(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean create_sequence_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement_3")) return false;
    while (true) {
      // Same guard pattern as in the schema loop, so a sequence_option that matches empty input
      // ends the loop.
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!sequence_option(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_sequence_statement_3", position)) break;
    }
    return true;
  }

  /**
   * <pre>
   * create_spfile_statement ::= ORA_CREATE ORA_SPFILE ('=' STRING)?
   *         ORA_FROM ((ORA_PFILE ('=' STRING)?) | ORA_MEMORY)
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_spfile_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    // No pin here, so any failure undoes the whole statement and create_statement goes on with the
    // remaining alternatives.
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SPFILE);
    result = result && create_spfile_statement_2(builder, level + 1);
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FROM);
    result = result && create_spfile_statement_4(builder, level + 1);
    // The element type is attached only when every part has matched.
    OraGeneratedParserUtil.exit_section_(builder, marker, OraTypes.ORA_CREATE_SPFILE_STATEMENT, result);
    return result;
  }

  // ('=' STRING)?
  private static boolean create_spfile_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_2")) return false;
    // The result is ignored because '=' STRING is optional. In CREATE SPFILE FROM MEMORY this part
    // matches nothing and the rule still succeeds.
    create_spfile_statement_2_0(builder, level + 1);
    return true;
  }

  // '=' STRING
  private static boolean create_spfile_statement_2_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_2_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_EQ);
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ORA_PFILE ('=' STRING)?) | ORA_MEMORY
  private static boolean create_spfile_statement_4(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // The PFILE form is tried first. MEMORY is consumed only if that form does not match.
    result = create_spfile_statement_4_0(builder, level + 1);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_MEMORY);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ORA_PFILE ('=' STRING)?
  private static boolean create_spfile_statement_4_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_PFILE);
    result = result && create_spfile_statement_4_0_1(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ('=' STRING)?
  private static boolean create_spfile_statement_4_0_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0_1")) return false;
    // Optional as well, so ORA_PFILE alone is enough for this branch to succeed.
    create_spfile_statement_4_0_1_0(builder, level + 1);
    return true;
  }

  // '=' STRING
  private static boolean create_spfile_statement_4_0_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_spfile_statement_4_0_1_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_EQ);
    result = result && OraGeneratedParserUtil.parseString(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   *
   * create_statement ::= create_cluster_statement | create_context_statement | create_controlfile_statement
   * | create_database_link_statement | create_database_statement | nodef_create_database_statement
   * | create_dimension_statement | create_directory_statement | create_diskgroup_statement
   * | create_edition_statement | create_flashback_archive_statement | create_function_statement
   * | create_index_statement | create_indextype_statement | create_java_statement
   * | create_library_statement | nodef_create_materialized_view_log_statement
   * | create_materialized_view_statement | create_operator_statement | create_outline_statement
   * | create_package_body_statement | create_package_statement | create_pfile_statement
   * | create_procedure_statement | create_profile_statement | create_restore_point_statement
   * | create_role_statement | create_rollback_segment_statement | create_schema_statement
   * | create_sequence_statement | create_spfile_statement | create_synonym_statement
   * | create_table_statement | create_tablespace_statement | create_trigger_statement
   * | create_type_body_statement | create_type_statement | create_user_statement | create_view_statement
   * | create_zonemap_statement | create_pdb_statement | create_audit_policy_statement
   * </pre>
   */
  public static boolean create_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_statement")) return false;
    // Every alternative below begins with CREATE, so this check skips all of them on other input.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 1, OraTypes.ORA_CREATE_STATEMENT, null);
    // The order decides which rule claims the input, because the first alternative returning true
    // wins. Alternatives that pin (schema, sequence, synonym, table) return true once their pin
    // point is reached, even with later errors, so nothing after them is tried.
    result = create_cluster_statement(builder, level + 1);
    if (!result) result = create_context_statement(builder, level + 1);
    if (!result) result = create_controlfile_statement(builder, level + 1);
    if (!result) result = create_database_link_statement(builder, level + 1);
    if (!result) result = create_database_statement(builder, level + 1);
    if (!result) result = nodef_create_database_statement(builder, level + 1);
    if (!result) result = create_dimension_statement(builder, level + 1);
    if (!result) result = create_directory_statement(builder, level + 1);
    if (!result) result = create_diskgroup_statement(builder, level + 1);
    if (!result) result = create_edition_statement(builder, level + 1);
    if (!result) result = create_flashback_archive_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_function_statement(builder, level + 1);
    if (!result) result = create_index_statement(builder, level + 1);
    if (!result) result = create_indextype_statement(builder, level + 1);
    if (!result) result = create_java_statement(builder, level + 1);
    if (!result) result = create_library_statement(builder, level + 1);
    if (!result) result = nodef_create_materialized_view_log_statement(builder, level + 1);
    if (!result) result = create_materialized_view_statement(builder, level + 1);
    if (!result) result = create_operator_statement(builder, level + 1);
    if (!result) result = create_outline_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_package_body_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_package_statement(builder, level + 1);
    if (!result) result = create_pfile_statement(builder, level + 1);
    if (!result) result = OraPlParsing.create_procedure_statement(builder, level + 1);
    if (!result) result = create_profile_statement(builder, level + 1);
    if (!result) result = create_restore_point_statement(builder, level + 1);
    if (!result) result = create_role_statement(builder, level + 1);
    if (!result) result = create_rollback_segment_statement(builder, level + 1);
    if (!result) result = create_schema_statement(builder, level + 1);
    if (!result) result = create_sequence_statement(builder, level + 1);
    if (!result) result = create_spfile_statement(builder, level + 1);
    if (!result) result = create_synonym_statement(builder, level + 1);
    if (!result) result = create_table_statement(builder, level + 1);
    if (!result) result = create_tablespace_statement(builder, level + 1);
    if (!result) result = create_trigger_statement(builder, level + 1);
    if (!result) result = create_type_body_statement(builder, level + 1);
    if (!result) result = create_type_statement(builder, level + 1);
    if (!result) result = create_user_statement(builder, level + 1);
    if (!result) result = create_view_statement(builder, level + 1);
    if (!result) result = create_zonemap_statement(builder, level + 1);
    if (!result) result = create_pdb_statement(builder, level + 1);
    if (!result) result = create_audit_policy_statement(builder, level + 1);
    // Not pinned: if no alternative matched, the section closes as failed and false is returned.
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * <pre>
   * create_synonym_statement ::= ORA_CREATE or_replace editionable_or_not? ORA_PUBLIC? ORA_SYNONYM synonym_reference
   *         ORA_FOR reference local_db_link?
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_synonym_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_SYNONYM_STATEMENT, null);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    result = result && or_replace(builder, level + 1);
    result = result && create_synonym_statement_2(builder, level + 1);
    result = result && create_synonym_statement_3(builder, level + 1);
    result = result && OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SYNONYM);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    // pin = 6 counts the grammar elements up to and including the synonym name: CREATE,
    // or_replace, editionable_or_not?, PUBLIC?, SYNONYM, synonym_reference. From here on the
    // statement is committed and is kept even if later parts fail.
    pinned = result; // pin = 6
    // A missing FOR is reported as an error through report_error_ instead of failing the whole
    // statement, and the remaining parts are still attempted.
    result = result && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_FOR));
    // The parse call comes before "&& result", so the target reference is still parsed when FOR
    // was missing.
    result = pinned && OraGeneratedParserUtil.report_error_(builder, OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_REFERENCE)) && result;
    result = pinned && create_synonym_statement_8(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once pinned this returns true even after errors, so create_statement tries no further
    // alternatives for this input.
    return result || pinned;
  }

  // editionable_or_not
  private static boolean create_synonym_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_2")) return false;
    // The result is ignored because editionable_or_not is optional here.
    editionable_or_not(builder, level + 1);
    return true;
  }

  // ORA_PUBLIC?
  private static boolean create_synonym_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_3")) return false;
    // PUBLIC is optional, so whether it was consumed does not affect the result.
    OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_PUBLIC);
    return true;
  }

  // local_db_link?
  private static boolean create_synonym_statement_8(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_8")) return false;
    // The database link suffix is optional, so the synonym statement succeeds with or without it.
    create_synonym_statement_8_0(builder, level + 1);
    return true;
  }

  // '@' database_link_reference
  private static boolean create_synonym_statement_8_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement_8_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_OP_AT);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_table_as_subquery ::= column_alias_list? as_query_clause
   * </pre>
   *
   * @see #create_table_statement
   */
  static boolean create_table_as_subquery(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_as_subquery")) return false;
    // Fast exit: this rule can only start with the '(' of the optional column alias list or with
    // AS.
    if (!OraGeneratedParserUtil.nextTokenIs(builder, "", OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_AS)) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Always true because the alias list is optional, so only as_query_clause can fail this rule.
    result = create_table_as_subquery_0(builder, level + 1);
    result = result && as_query_clause(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // column_alias_list?
  private static boolean create_table_as_subquery_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_as_subquery_0")) return false;
    OraDmlParsing.column_alias_list(builder, level + 1);
    return true;
  }

  /**
   * <pre>
   * create_table_statement ::= (ORA_CREATE ORA_TABLE | ORA_CREATE ORA_GLOBAL ORA_TEMPORARY ORA_TABLE) item_name
   *         (xmltype_table | object_table | create_table_as_subquery | relational_table)
   *         (physical_property | table_property)*
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_table_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result, pinned;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder, level, 0, OraTypes.ORA_CREATE_TABLE_STATEMENT, null);
    result = create_table_statement_0(builder, level + 1);
    result = result && OraGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // pin = 2 counts the CREATE ... TABLE keyword group and the table name. After both parse, a
    // bad table body is reported as an error while the statement node is kept.
    pinned = result; // pin = 2
    result = result && OraGeneratedParserUtil.report_error_(builder, create_table_statement_2(builder, level + 1));
    // Properties are still parsed when the body failed, because pinned is tested before result.
    result = pinned && create_table_statement_3(builder, level + 1) && result;
    OraGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ORA_CREATE ORA_TABLE | ORA_CREATE ORA_GLOBAL ORA_TEMPORARY ORA_TABLE
  private static boolean create_table_statement_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLE);
    // Tried only when CREATE TABLE does not match, as for CREATE GLOBAL TEMPORARY TABLE, where the
    // second token is GLOBAL.
    if (!result) result = OraGeneratedParserUtil.parseTokens(builder, 0, OraTypes.ORA_CREATE, OraTypes.ORA_GLOBAL, OraTypes.ORA_TEMPORARY, OraTypes.ORA_TABLE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // xmltype_table | object_table | create_table_as_subquery | relational_table
  private static boolean create_table_statement_2(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_2")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // Alternatives are tried in order and the first success wins, so relational_table only sees
    // input that the three earlier forms rejected.
    result = xmltype_table(builder, level + 1);
    if (!result) result = object_table(builder, level + 1);
    if (!result) result = create_table_as_subquery(builder, level + 1);
    if (!result) result = relational_table(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (physical_property | table_property)*
  private static boolean create_table_statement_3(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_3")) return false;
    while (true) {
      int position = OraGeneratedParserUtil.current_position_(builder);
      if (!create_table_statement_3_0(builder, level + 1)) break;
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_table_statement_3", position)) break;
    }
    return true;
  }

  // physical_property | table_property
  private static boolean create_table_statement_3_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement_3_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = physical_property(builder, level + 1);
    if (!result) result = table_property(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * <pre>
   * create_tablespace_statement ::= ORA_CREATE (ORA_BIGFILE | ORA_SMALLFILE)?
   *         create_tablespace_tail
   * </pre>
   *
   * @see #create_statement
   */
  public static boolean create_tablespace_statement(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder, OraTypes.ORA_CREATE)) return false;
    boolean result;
    // No pin: the element type is attached on exit only if the tail also parsed.
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_CREATE);
    // Always true because BIGFILE or SMALLFILE is optional. Only CREATE and the tail can fail this
    // rule.
    result = result && create_tablespace_statement_1(builder, level + 1);
    result = result && create_tablespace_tail(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, OraTypes.ORA_CREATE_TABLESPACE_STATEMENT, result);
    return result;
  }

  // (ORA_BIGFILE | ORA_SMALLFILE)?
  private static boolean create_tablespace_statement_1(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement_1")) return false;
    create_tablespace_statement_1_0(builder, level + 1);
    return true;
  }

  // ORA_BIGFILE | ORA_SMALLFILE
  private static boolean create_tablespace_statement_1_0(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_statement_1_0")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_BIGFILE);
    if (!result) result = OraGeneratedParserUtil.consumeToken(builder, OraTypes.ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Tries the three tablespace tail alternatives in order.
   *
   * @see #create_tablespace_statement
   */
  static boolean create_tablespace_tail(PsiBuilder builder, int level) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder, level, "create_tablespace_tail")) return false;
    boolean result;
    Marker marker = OraGeneratedParserUtil.enter_section_(builder);
    // The first tail alternative that succeeds wins, so the later ones see only input the earlier
    // ones rejected.
    result = create_tablespace_tail_0(builder, level + 1);
    if (!result) result = create_tablespace_tail_1(builder, level + 1);
    if (!result) result = create_tablespace_tail_2(builder, level + 1);
    OraGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }
}
