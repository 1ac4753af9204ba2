package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  // autoextend_clause?
  private static boolean datafile_tempfile_spec_3(PsiBuilder b, int l) {
    // Like every rule here, this returns false once the recursion depth limit is reached.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "datafile_tempfile_spec_3")) return false;
    OraDdl2Parsing.autoextend_clause(b, l + 1);
    return true;
  }

  public static boolean ddl_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_event_clause")) return false;
    // Both DDL and DML event clauses build the same ORA_TRIGGER_EVENT_CLAUSE node. Only the frame
    // name in error messages differs.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_TRIGGER_EVENT_CLAUSE, "<ddl event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_ALTER);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_ANALYZE);
    // Pin 0: ASSOCIATE is not consumed unless STATISTICS follows it too.
    r = r || OraGeneratedParserUtil.parseTokens(b, 0, ORA_ASSOCIATE, ORA_STATISTICS);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_AUDIT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_COMMENT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_CREATE);
    r = r || OraGeneratedParserUtil.parseTokens(b, 0, ORA_DISASSOCIATE, ORA_STATISTICS);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DROP);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_GRANT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_NOAUDIT);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_RENAME);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_REVOKE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_TRUNCATE);
    // Alternatives are tried in order and the first that consumes input wins. The section is not
    // pinned, so no match rolls back and returns false.
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DDL);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  static final GeneratedParserUtilBase.Parser ddl_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Created once and shared; the extra level keeps the recursion guard depth counting through
      // event_list.
      return ddl_event_clause(b, l + 1);
    }
  };
  static boolean ddl_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, ddl_event_list_0_0_parser_);
  }

  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, ORA_DDL_STATEMENT, "<ddl statement>");
    // The first matching kind of statement wins. Alternatives from OraDdl2Parsing are tried only
    // after create and drop fail.
    r = create_statement(b, l + 1);
    r = r || drop_statement(b, l + 1);
    r = r || OraDdl2Parsing.alter_statement(b, l + 1);
    r = r || OraDdl2Parsing.grant_statement(b, l + 1);
    r = r || OraDdl2Parsing.revoke_statement(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    // Cheap lookahead so that no marker is created when DEFAULT is absent.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DEFAULT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFAULT);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, default_constraint_definition_1(b, l + 1));
    // The expression is evaluated before "&& r", so it is still parsed when the optional ON NULL
    // part reported an error. Once DEFAULT is consumed, the pin makes the rule return true even
    // without an expression, leaving an error in the tree.
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning "r || p" means that after DEFAULT the caller treats the rule as matched and does
    // not backtrack into another alternative.
    return r || p;
  }

  // ON NULL?
  private static boolean default_constraint_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_1")) return false;
    // Pin 1: after ON, a missing NULL is reported as an error instead of rolling back ON. ON alone
    // is only a partial match, yet this wrapper still returns true.
    OraGeneratedParserUtil.parseTokens(b, 1, ORA_ON, ORA_NULL);
    return true;
  }

  /* ********************************************************** */
  // default_tablespace_clause
  //   ( DATAFILE datafile_tempfile_spec )?
  //   extent_management_clause?
  static boolean default_tablespace(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "default_tablespace")) return false;
    // The leading clause must begin with DEFAULT; this check skips it early for any other token.
    if (!OraGeneratedParserUtil.nextTokenIs(b_, ORA_DEFAULT)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = OraDdl2Parsing.default_tablespace_clause(b_, l_ + 1);
    r_ = r_ && default_tablespace_1(b_, l_ + 1);
    r_ = r_ && default_tablespace_2(b_, l_ + 1);
    // Unpinned: if the clause fails, every consumed token is rolled back.
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ( DATAFILE datafile_tempfile_spec )?
  private static boolean default_tablespace_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1")) return false;
    default_tablespace_1_0(b, l + 1);
    return true;
  }

  // DATAFILE datafile_tempfile_spec
  private static boolean default_tablespace_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAFILE);
    r = r && datafile_tempfile_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean default_tablespace_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_tablespace_2")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ ( BIGFILE | SMALLFILE ) ] DEFAULT TEMPORARY TABLESPACE tablespace_reference
  //   tempfile_spec_clause?
  //   extent_management_clause?
  static boolean default_temp_tablespace(PsiBuilder b_, int l_) {
    // No lookahead check here, because the optional BIGFILE or SMALLFILE may come before DEFAULT.
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "default_temp_tablespace")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = default_temp_tablespace_0(b_, l_ + 1);
    // Pin 0: all three keywords are required, or the rule rolls back including any BIGFILE or
    // SMALLFILE already read.
    r_ = r_ && OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_DEFAULT, ORA_TEMPORARY, ORA_TABLESPACE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(b_, l_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r_ = r_ && default_temp_tablespace_5(b_, l_ + 1);
    r_ = r_ && default_temp_tablespace_6(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // [ ( BIGFILE | SMALLFILE ) ]
  private static boolean default_temp_tablespace_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0")) return false;
    // Optional wrapper: it always succeeds, whether or not a size keyword was consumed.
    default_temp_tablespace_0_0(b, l + 1);
    return true;
  }

  // BIGFILE | SMALLFILE
  private static boolean default_temp_tablespace_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_BIGFILE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_SMALLFILE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean default_temp_tablespace_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_5")) return false;
    tempfile_spec_clause(b, l + 1);
    return true;
  }

  private static boolean default_temp_tablespace_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "default_temp_tablespace_6")) return false;
    extent_management_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SEGMENT CREATION (IMMEDIATE | DEFERRED)
  static boolean deferred_segment_creation(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "deferred_segment_creation")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b_, ORA_SEGMENT)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // SEGMENT CREATION must be followed by IMMEDIATE or DEFERRED. Otherwise the section rewinds to
    // before SEGMENT.
    r_ = OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_SEGMENT, ORA_CREATION);
    r_ = r_ && deferred_segment_creation_2(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  private static boolean deferred_segment_creation_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "deferred_segment_creation_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dimension_level_definition | dimension_hierarchy_definition | dimension_attribute_definition | extended_attribute_clause
  static boolean dimension_option(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dimension_option")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // First match wins, so a level definition takes precedence if two alternatives could accept
    // the same input.
    r_ = OraDdl2Parsing.dimension_level_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.dimension_hierarchy_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.dimension_attribute_definition(b_, l_ + 1);
    if (!r_) r_ = OraDdl2Parsing.extended_attribute_clause(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // ('QUORUM'|'REGULAR')? failgroup_definition? DISK qualified_disk_clause (',' qualified_disk_clause)*
  static boolean disk_clause_part(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "disk_clause_part")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // Both leading parts are optional, so the clause can start directly at DISK.
    r_ = disk_clause_part_0(b_, l_ + 1);
    r_ = r_ && disk_clause_part_1(b_, l_ + 1);
    r_ = r_ && OraGeneratedParserUtil.consumeToken(b_, ORA_DISK);
    // comma_list needs at least one qualified disk clause after DISK.
    r_ = r_ && OraGeneratedParser.comma_list(b_, l_ + 1, OraDdl2Parsing.qualified_disk_clause_parser_);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // ('QUORUM'|'REGULAR')?
  private static boolean disk_clause_part_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_0")) return false;
    disk_clause_part_0_0(b, l + 1);
    return true;
  }

  // 'QUORUM'|'REGULAR'
  private static boolean disk_clause_part_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_QUORUM);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_REGULAR);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean disk_clause_part_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "disk_clause_part_1")) return false;
    failgroup_definition(b, l + 1);
    return true;
  }

  public static boolean dml_event_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_TRIGGER_EVENT_CLAUSE, "<dml event clause>");
    boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_DELETE);
    r = r || OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    // UPDATE is tried last. Bare DELETE or INSERT never take a column list.
    r = r || dml_event_clause_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE (OF column_long_ref (',' column_long_ref)*)?
  private static boolean dml_event_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_UPDATE);
    // The OF list is optional, so a bare UPDATE matches.
    r = r && dml_event_clause_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_long_ref (',' column_long_ref)*)?
  private static boolean dml_event_clause_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1")) return false;
    dml_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF column_long_ref (',' column_long_ref)*
  private static boolean dml_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_event_clause_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Unpinned: OF without a column list rolls back and leaves OF unconsumed, while UPDATE still
    // matches.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_OF);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser dml_event_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dml_event_clause(b, l + 1);
    }
  };
  static boolean dml_event_list(PsiBuilder b, int l) {
    return event_list(b, l + 1, dml_event_list_0_0_parser_);
  }

  /* ********************************************************** */
  // dml_event_list trigger_on_clause
  static boolean dml_events_clause(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dml_events_clause")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = dml_event_list(b_, l_ + 1);
    // The event list must be followed by the ON clause. Otherwise the section rewinds and the
    // trigger tail fails.
    r_ = r_ && trigger_on_clause(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  /* ********************************************************** */
  // dml_events_clause referencing_clause?
  static boolean dml_trigger_tail(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "dml_trigger_tail")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    r_ = dml_events_clause(b_, l_ + 1);
    r_ = r_ && dml_trigger_tail_1(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // referencing_clause?
  private static boolean dml_trigger_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "dml_trigger_tail_1")) return false;
    // Optional: the result is ignored and the wrapper always returns true.
    referencing_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // indextype_reference local_partition_parameters? parallel_clause? parameters_with_string?
  static boolean domain_index_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause")) return false;
    boolean r;
    // This frame has no element type, so the pin handles error recovery without wrapping the
    // clause in a node of its own.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    r = OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    boolean p;
    p = r;
    // Everything after the indextype reference is optional and pinned on it. Each part is parsed
    // even when an earlier one reported an error, and the clause returns true once the reference
    // matched.
    r = r && OraGeneratedParserUtil.report_error_(b, domain_index_clause_1(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, domain_index_clause_2(b, l + 1)) && r;
    r = p && domain_index_clause_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // local_partition_parameters?
  private static boolean domain_index_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_1")) return false;
    local_partition_parameters(b, l + 1);
    return true;
  }

  // parallel_clause?
  private static boolean domain_index_clause_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_2")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  // parameters_with_string?
  private static boolean domain_index_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "domain_index_clause_3")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_AUDIT_POLICY_STATEMENT, null);
    // DROP and AUDIT must both match before the sequence commits. After that, a missing POLICY is
    // reported in place, so plain DROP keeps the other drop statements reachable.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_AUDIT, ORA_POLICY);
    p = r;
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean drop_cluster_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "drop_cluster_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_DROP_CLUSTER_STATEMENT, null);
    // With only two tokens the pin index is never reached, so both DROP and CLUSTER must match.
    // Otherwise the whole statement rolls back and other drop rules can be tried.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_DROP, ORA_CLUSTER);
    p = r;
    // report_error_ lets the optional INCLUDING TABLES tail still be parsed after a missing
    // cluster name.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    r = p && drop_cluster_statement_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING TABLES (CASCADE CONSTRAINTS)?)?
  private static boolean drop_cluster_statement_3(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3")) return false;
    drop_cluster_statement_3_0(b_, l_ + 1);
    return true;
  }

  // INCLUDING TABLES (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(b_);
    // Pin 0: INCLUDING must be followed by TABLES. Otherwise the optional tail rolls back and the
    // statement ends after the cluster name.
    r_ = OraGeneratedParserUtil.consumeTokens(b_, 0, ORA_INCLUDING, ORA_TABLES);
    r_ = r_ && drop_cluster_statement_3_0_2(b_, l_ + 1);
    OraGeneratedParserUtil.exit_section_(b_, m_, null, r_);
    return r_;
  }

  // (CASCADE CONSTRAINTS)?
  private static boolean drop_cluster_statement_3_0_2(PsiBuilder b_, int l_) {
    if (!OraGeneratedParserUtil.recursion_guard_(b_, l_, "drop_cluster_statement_3_0_2")) return false;
    // CASCADE CONSTRAINTS is all or nothing. CASCADE alone is left unconsumed.
    OraGeneratedParserUtil.parseTokens(b_, 0, ORA_CASCADE, ORA_CONSTRAINTS);
    return true;
  }
}
