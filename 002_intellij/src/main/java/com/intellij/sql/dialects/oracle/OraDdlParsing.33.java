package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Error-recovery predicate for table_element. It passes l + 1 so the recovery rule's depth
   * counts toward the recursion guard.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = (b, l) -> OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  /**
   * Wraps table_element so p_list can call it once per list element.
   */
  static final GeneratedParserUtilBase.Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);

  // BASIC | FOR {OLTP | {ALL | DIRECT_LOAD} OPERATIONS | {QUERY | ARCHIVE} [LOW | HIGH]}
  private static boolean table_compression_1_1_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l gets too deep, so nested input yields a parse failure
    // instead of a stack overflow.
    if (!recursion_guard_(b, l, "table_compression_1_1_0")) return false;
    boolean r;
    // The marker rolls the builder back when r is false, so the caller can retry the same tokens
    // with its next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BASIC);
    // BASIC is tried first. Only if it is absent does the FOR form run, and that form requires
    // FOR.
    if (!r) r = table_compression_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR {OLTP | {ALL | DIRECT_LOAD} OPERATIONS | {QUERY | ARCHIVE} [LOW | HIGH]}
  private static boolean table_compression_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OLTP
  //| {ALL | DIRECT_LOAD} OPERATIONS
  //| {QUERY | ARCHIVE} [LOW | HIGH]
  private static boolean table_compression_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OLTP);
    // OLTP, then {ALL | DIRECT_LOAD} OPERATIONS, then {QUERY | ARCHIVE}. Each failed branch rolls
    // back before the next is tried.
    if (!r) r = table_compression_1_1_0_1_1_1(b, l + 1);
    if (!r) r = table_compression_1_1_0_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{ALL | DIRECT_LOAD} OPERATIONS
  private static boolean table_compression_1_1_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_1_1_0_1_1_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  //ALL | DIRECT_LOAD
  private static boolean table_compression_1_1_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_DIRECT_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  //{QUERY | ARCHIVE} [LOW | HIGH]
  private static boolean table_compression_1_1_0_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_1_1_0_1_1_2_0(b, l + 1);
    // The LOW/HIGH suffix is optional and always returns true, so success here depends only on
    // QUERY or ARCHIVE.
    r = r && table_compression_1_1_0_1_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{QUERY | ARCHIVE}
  private static boolean table_compression_1_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  //[ LOW | HIGH ]
  private static boolean table_compression_1_1_0_1_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1")) return false;
    // Optional: the inner result is ignored and the rule succeeds even when neither LOW nor HIGH
    // is present.
    table_compression_1_1_0_1_1_2_1_0(b, l + 1);
    return true;
  }

  //LOW | HIGH
  private static boolean table_compression_1_1_0_1_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_1_1_0_1_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LOW);
    if (!r) r = consumeToken(b, ORA_HIGH);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW STORE COMPRESS [BASIC | ADVANCED]
  private static boolean table_compression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three keywords must match in sequence. A lone ROW or ROW STORE fails and rolls back.
    r = consumeTokens(b, 0, ORA_ROW, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [BASIC | ADVANCED]
  private static boolean table_compression_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3")) return false;
    // Optional BASIC/ADVANCED; success does not depend on either keyword.
    table_compression_2_3_0(b, l + 1);
    return true;
  }

  // BASIC | ADVANCED
  private static boolean table_compression_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_2_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BASIC);
    if (!r) r = consumeToken(b, ORA_ADVANCED);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN STORE COMPRESS [FOR { QUERY | ARCHIVE } ...] [NO ROW LEVEL LOCKING]
  private static boolean table_compression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_COLUMN, ORA_STORE, ORA_COMPRESS);
    r = r && table_compression_3_3(b, l + 1);
    // Both trailing parts are optional, so the rule succeeds as soon as COLUMN STORE COMPRESS is
    // read.
    r = r && table_compression_3_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR { QUERY | ARCHIVE } ...]
  private static boolean table_compression_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3")) return false;
    table_compression_3_3_0(b, l + 1);
    return true;
  }

  /**
   * FOR, then QUERY or ARCHIVE, then the optional compression level. The section rolls back if FOR
   * is not followed by QUERY or ARCHIVE.
   */
  private static boolean table_compression_3_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && table_compression_3_3_0_1(b, l + 1);
    r = r && table_compression_3_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // { QUERY | ARCHIVE }
  private static boolean table_compression_3_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_QUERY);
    if (!r) r = consumeToken(b, ORA_ARCHIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_compression_3_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_3_0_2")) return false;
    parseTokens(b, 0, ORA_LOW, ORA_HIGH);
    return true;
  }

  // [NO ROW LEVEL LOCKING]
  private static boolean table_compression_3_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4")) return false;
    table_compression_3_4_0(b, l + 1);
    return true;
  }

  // [NO] ROW LEVEL LOCKING
  private static boolean table_compression_3_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_compression_3_4_0_0(b, l + 1);
    // ROW LEVEL LOCKING is required even when NO is absent. NO on its own fails and rolls back the
    // optional clause.
    r = r && consumeTokens(b, 0, ORA_ROW, ORA_LEVEL, ORA_LOCKING);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NO]
  private static boolean table_compression_3_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_compression_3_4_0_0")) return false;
    // Optional NO; the result is discarded and the rule always succeeds past the recursion guard.
    consumeToken(b, ORA_NO);
    return true;
  }

  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: CHECK, UNIQUE, PRIMARY KEY, FOREIGN KEY. The first sub-rule that matches
    // wins.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_ex")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Plain table constraints are tried before out_of_line_ref_constraint.
    r = table_constraint(b, l + 1);
    if (!r) r = out_of_line_ref_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    // Unlike the sibling rules, this section carries the recovery parser. When no alternative
    // matches, exit_section_ runs comma_paren_semicolon_recover, so one malformed element does not
    // abort the whole element list.
    Marker m = enter_section_(b, l, _NONE_);
    // Alternatives are tried in order and the first match wins. column_or_virtual_column comes
    // last, so moving it earlier could let it claim input meant for the other alternatives.
    r = period_definition(b, l + 1);
    if (!r) r = table_constraint_ex(b, l + 1);
    if (!r) r = OraDdl2Parsing.supplemental_logging_props(b, l + 1);
    if (!r) r = column_or_virtual_column(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  static boolean table_element_list(PsiBuilder b, int l) {
    // Element parsing, including its error recovery, comes from table_element via
    // table_element_parser_.
    return OraGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }


  static boolean table_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause")) return false;
    // Cheap lookahead: without a leading ON the rule fails before any marker is opened.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin point: once the ON column list parses, p keeps the clause counted as matched. The method
    // then returns true even if the rest fails, and exit_section_ reports the error instead of
    // rolling back.
    r = on_table_column_list_clause(b, l + 1);
    p = r;
    // The second alternative is optional and succeeds on empty input. So after a pinned ON list
    // this step only fails if the recursion guard trips.
    r = r && table_index_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // bitmap_index_table_expression | [index_properties]
  private static boolean table_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If bitmap_index_table_expression fails, the optional index_properties branch still succeeds,
    // so this choice cannot fail on its own.
    r = bitmap_index_table_expression(b, l + 1);
    if (!r) r = table_index_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //[index_properties]
  private static boolean table_index_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_clause_1_1")) return false;
    index_properties(b, l + 1);
    return true;
  }

  //range_partitions | hash_partitions | list_partitions | reference_partitioning
  //| composite_range_partitions | composite_hash_partitions | composite_list_partitions
  //| system_partitioning
  static boolean table_partitioning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitioning_clause")) return false;
    // Every partitioning alternative has to begin with PARTITION, so other input is rejected here
    // without trying eight sub-rules.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partitions(b, l + 1);
    if (!r) r = hash_partitions(b, l + 1);
    if (!r) r = list_partitions(b, l + 1);
    if (!r) r = reference_partitioning(b, l + 1);
    if (!r) r = composite_range_partitions(b, l + 1);
    if (!r) r = composite_hash_partitions(b, l + 1);
    if (!r) r = composite_list_partitions(b, l + 1);
    if (!r) r = system_partitioning(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //column_property | indexing_clause | table_partitioning_clause | attribute_clustering_clause
  //| CACHE | NOCACHE | {RESULT_CACHE ( MODE {DEFAULT | FORCE} ) } | parallel_clause
  //| ROWDEPENDENCIES | NOROWDEPENDENCIES | MONITORING | NOMONITORING
  //| enable_disable {ROW MOVEMENT | enable_disable_clause_tail}
  //| flashback_archive_clause
  //| view_query_clause

  static boolean table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the first matching property wins. Sub-rules come before bare keywords such
    // as CACHE and NOCACHE.
    r = column_property(b, l + 1);
    if (!r) r = indexing_clause(b, l + 1);
    if (!r) r = table_partitioning_clause(b, l + 1);
    if (!r) r = attribute_clustering_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    if (!r) r = table_property_6(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_NOROWDEPENDENCIES);
    if (!r) r = consumeToken(b, ORA_MONITORING);
    if (!r) r = consumeToken(b, ORA_NOMONITORING);
    if (!r) r = table_property_12(b, l + 1);
    if (!r) r = OraDdl2Parsing.flashback_archive_clause(b, l + 1);
    if (!r) r = view_query_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //{RESULT_CACHE ( MODE {DEFAULT | FORCE} ) }
  private static boolean table_property_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESULT_CACHE ( MODE must appear together, and the closing parenthesis after DEFAULT or FORCE
    // is required.
    r = consumeTokens(b, 0, ORA_RESULT_CACHE, ORA_LEFT_PAREN, ORA_MODE);
    r = r && table_property_6_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // {DEFAULT | FORCE}
  private static boolean table_property_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_6_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  //enable_disable {ROW MOVEMENT | enable_disable_clause_tail}
  private static boolean table_property_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT or the shared tail is required after ENABLE/DISABLE; enable_disable alone
    // fails.
    r = enable_disable(b, l + 1);
    r = r && table_property_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW MOVEMENT
  //| enable_disable_clause_tail
  private static boolean table_property_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_property_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROW MOVEMENT is tried before the shared enable/disable tail.
    r = parseTokens(b, 0, ORA_ROW, ORA_MOVEMENT);
    if (!r) r = OraDdl2Parsing.enable_disable_clause_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //EXTENT MANAGEMENT LOCAL
  //| datafile_spec_clause
  //| SYSAUX datafile_spec_clause
  //| default_tablespace
  //| default_temp_tablespace
  //| undo_tablespace
  static boolean tablespace_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTENT MANAGEMENT LOCAL is checked first as a fixed three-token sequence.
    r = parseTokens(b, 0, ORA_EXTENT, ORA_MANAGEMENT, ORA_LOCAL);
    if (!r) r = datafile_spec_clause(b, l + 1);
    if (!r) r = tablespace_clauses_2(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = default_temp_tablespace(b, l + 1);
    if (!r) r = undo_tablespace(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSAUX datafile_spec_clause
  private static boolean tablespace_clauses_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_clauses_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSAUX must be followed by a full datafile_spec_clause, or the section rolls back.
    r = consumeToken(b, ORA_SYSAUX);
    r = r && datafile_spec_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAFILES tablespace_datafile_clauses_1
  static boolean tablespace_datafile_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_datafile_clauses")) return false;
    // Lookahead on DATAFILES before opening a section; the same token is then consumed on the next
    // step.
    if (!nextTokenIs(b, ORA_DATAFILES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DATAFILES);
    r = r && tablespace_datafile_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
