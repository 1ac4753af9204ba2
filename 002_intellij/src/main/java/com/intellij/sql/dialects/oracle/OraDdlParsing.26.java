package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  // UNDER type_reference
  private static boolean object_type_def_1_1(PsiBuilder b, int l) {
    // recursion_guard_ fails once the depth l passes the library limit; every nested call passes l
    // + 1 so the depth grows by one per level.
    if (!recursion_guard_(b, l, "object_type_def_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // sqlj_object_type?
  private static boolean object_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_2")) return false;
    // The result is ignored, so the optional part may be absent and this step always succeeds.
    sqlj_object_type(b, l + 1);
    return true;
  }

  // object_type_element_def_plist?
  private static boolean object_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_3")) return false;
    object_type_element_def_plist(b, l + 1);
    return true;
  }

  // (NOT? (FINAL|INSTANTIABLE))*
  private static boolean object_type_def_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!object_type_def_4_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no tokens. Without it, a pass that matches nothing
      // would repeat forever.
      if (!empty_element_parsed_guard_(b, "object_type_def_4", c)) break;
    }
    return true;
  }

  // NOT? (FINAL|INSTANTIABLE)
  private static boolean object_type_def_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT is optional but FINAL or INSTANTIABLE is required. "NOT" followed by anything else
    // fails, and the section rolls back the consumed NOT.
    r = object_type_def_4_0_0(b, l + 1);
    r = r && object_type_def_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // not?
  private static boolean object_type_def_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_0")) return false;
    consumeToken(b, ORA_NOT);
    return true;
  }

  // final|instantiable
  private static boolean object_type_def_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_INSTANTIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional list of object_type_element_definition
  static boolean object_type_element_def_plist(PsiBuilder b, int l) {
    return OraGeneratedParser.p_opt_list(b, l + 1, object_type_element_definition_parser_);
  }

  // element_spec | attribute_definition
  static boolean object_type_element_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_element_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins, so input that element_spec accepts is never parsed
    // as an attribute_definition.
    r = element_spec(b, l + 1);
    if (!r) r = attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // of_type_clause (WITH OBJECT ... | UNDER view_reference) object_view_element list
  public static boolean object_view_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause")) return false;
    // Cheap check on the next token before opening a section, so input not starting with OF fails
    // at once with no marker work.
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_OBJECT_VIEW_CLAUSE, null);
    r = of_type_clause(b, l + 1);
    // Once OF and the type reference match, the clause is pinned. From then on it returns true
    // even if the rest fails; later errors are reported here instead of backtracking to the
    // caller.
    p = r; // pin = 1
    // report_error_ records an error for a missing WITH OBJECT / UNDER part but lets parsing go
    // on, since the clause is already pinned.
    r = r && report_error_(b, object_view_clause_1(b, l + 1));
    // This tests p rather than r, so the element list is still parsed after a bad WITH OBJECT /
    // UNDER part. Keeping r last makes the overall result fail without skipping this call.
    r = p && object_view_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH OBJECT (ID|IDENTIFIER) (DEFAULT|column_list_as_ref_list) | UNDER view_reference
  private static boolean object_view_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_view_clause_1_0(b, l + 1);
    if (!r) r = object_view_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH OBJECT (ID|IDENTIFIER) (DEFAULT|column_list_as_ref_list)
  private static boolean object_view_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ORA_WITH, ORA_OBJECT);
    // Pinned after WITH OBJECT: from here a bad identifier or column list is reported inside this
    // branch. The branch still counts as matched, so the UNDER alternative is not tried.
    p = r; // pin = 1
    r = r && report_error_(b, object_view_clause_1_0_2(b, l + 1));
    r = p && object_view_clause_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier|id
  private static boolean object_view_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ID);
    if (!r) r = consumeToken(b, ORA_IDENTIFIER);
    exit_section_(b, m, null, r);
    return r;
  }

  // default|column_list_as_ref_list
  private static boolean object_view_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // under view_reference
  private static boolean object_view_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_UNDER);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional list of object_view_element
  private static boolean object_view_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_clause_2")) return false;
    // The list result is discarded, which makes the element list optional: an empty list still
    // lets object_view_clause succeed.
    OraGeneratedParser.p_list(b, l + 1, object_view_element_parser_);
    return true;
  }

  // identifier column_constraint*
  static boolean object_view_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && object_view_column_alias_definition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_constraint*
  private static boolean object_view_column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_column_alias_definition_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "object_view_column_alias_definition_1", c)) break;
    }
    return true;
  }

  // table_constraint | object_view_column_alias_definition
  static boolean object_view_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_view_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_constraint is tried before the alias form. Anything it accepts never becomes a column
    // alias.
    r = table_constraint(b, l + 1);
    if (!r) r = object_view_column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference
  public static boolean of_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "of_type_clause")) return false;
    if (!nextTokenIs(b, ORA_OF)) return false;
    boolean r, p;
    // Marks the node as ORA_ON_TARGET_CLAUSE, the same element type used by on_cluster_clause and
    // on_table_column_list_clause.
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OBJECT IDENTIFIER IS (SYSTEM GENERATED|PRIMARY KEY)
  static boolean oid_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause")) return false;
    // Pin is 1: after OBJECT the clause is committed, so a missing IDENTIFIER IS or an unknown
    // identity kind becomes an error here rather than a rollback.
    if (!nextTokenIs(b, ORA_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, ORA_OBJECT, ORA_IDENTIFIER, ORA_IS);
    p = r; // pin = 1
    r = r && oid_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // system generated|primary KEY
  private static boolean oid_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: SYSTEM without GENERATED rolls back both tokens so PRIMARY KEY can be tried from the
    // same position.
    r = parseTokens(b, 0, ORA_SYSTEM, ORA_GENERATED);
    if (!r) r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDINDEX index_reference? '(' (physical_attribute|tablespace tablespace_reference)* ')'
  static boolean oid_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause")) return false;
    if (!nextTokenIs(b, ORA_OIDINDEX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, ORA_OIDINDEX);
    p = r; // pin = 1
    r = r && report_error_(b, oid_index_clause_1(b, l + 1));
    // After OIDINDEX every piece is tried in turn even if an earlier one failed. For example, a
    // missing '(' still lets the attribute loop and ')' run, so one error does not hide the rest.
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, oid_index_clause_3(b, l + 1)) && r;
    // The closing ')' is the last step. If it is missing, the pinned section reports it on exit
    // and still returns true.
    r = p && (consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_reference?
  private static boolean oid_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_1")) return false;
    // An absent index name is allowed; the result is dropped and the '(' check follows directly.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    return true;
  }

  // (physical_attribute|tablespace tablespace_reference)*
  private static boolean oid_index_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!oid_index_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "oid_index_clause_3", c)) break;
    }
    return true;
  }

  // physical_attribute|tablespace tablespace_reference
  private static boolean oid_index_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = physical_attribute(b, l + 1);
    if (!r) r = oid_index_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // tablespace tablespace_reference
  private static boolean oid_index_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oid_index_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // on CLUSTER cluster_reference
  public static boolean on_cluster_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_cluster_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    // Pin is 2, so the clause commits only after both ON and CLUSTER match. A lone ON followed by
    // anything else fails without an error, leaving ON for other ON-led clauses such as
    // on_table_column_list_clause or on_object_action.
    r = consumeTokens(b, 2, ORA_ON, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // store_in_clause? list of (partitioned_table_element index_subpartition_clause?)
  static boolean on_comp_partitioned_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_comp_partitioned_table_0(b, l + 1);
    r = r && on_comp_partitioned_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean on_comp_partitioned_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_0")) return false;
    // Optional: a missing STORE IN clause does not stop the partition list from being parsed.
    store_in_clause(b, l + 1);
    return true;
  }

  // optional list of (partitioned_table_element index_subpartition_clause?)
  private static boolean on_comp_partitioned_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1")) return false;
    OraGeneratedParser.p_list(b, l + 1, on_comp_partitioned_table_1_0_0_parser_);
    return true;
  }

  // partitioned_table_element index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioned_table_element(b, l + 1);
    r = r && on_comp_partitioned_table_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_subpartition_clause?
  private static boolean on_comp_partitioned_table_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_comp_partitioned_table_1_0_0_1")) return false;
    index_subpartition_clause(b, l + 1);
    return true;
  }

  // ON (DIRECTORY directory_reference|MINING MODEL java_reference|reference)
  static boolean on_object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    // No pin: if none of the targets follows, ON is rolled back and the whole action fails,
    // leaving ON for other clauses.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && on_object_action_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference|MINING MODEL java_reference|reference
  private static boolean on_object_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_object_action_1_0(b, l + 1);
    if (!r) r = on_object_action_1_1(b, l + 1);
    // The plain reference is tried last so that the DIRECTORY and MINING MODEL forms get the first
    // chance at their leading keywords.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTORY directory_reference
  private static boolean on_object_action_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL java_reference
  private static boolean on_object_action_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_object_action_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // on table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, ORA_ON_TARGET_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && OraGeneratedParser.table_index_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Wraps the rule as a Parser object so the list helpers can call it once per element; it adds
   * one level of depth like a direct call.
   */
  static final GeneratedParserUtilBase.Parser object_type_element_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_type_element_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser object_view_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_view_element(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser on_comp_partitioned_table_1_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return on_comp_partitioned_table_1_0_0(b, l + 1);
    }
  };
}
