package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /**
   * Adapters that let the list helpers call these rules as callbacks. Each one adds one to the
   * nesting level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser pragma_flag_parser_ = new GeneratedParserUtilBase.Parser(){@Override public boolean parse(PsiBuilder b, int l) { return pragma_flag(b, l+1); }};
  static final GeneratedParserUtilBase.Parser reference_partition_definition_parser_ = new GeneratedParserUtilBase.Parser(){@Override public boolean parse(PsiBuilder b, int l) { return reference_partition_definition(b, l+1); }};
  static final GeneratedParserUtilBase.Parser scope_for_clause_parser_ = new GeneratedParserUtilBase.Parser(){@Override public boolean parse(PsiBuilder b, int l) { return scope_for_clause(b, l+1); }};

  private static boolean reference_partitioning_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning_6")) return false;
    // The list is optional: its result is ignored and the method always succeeds.
    OraGeneratedParser.p_list(b, l + 1, reference_partition_definition_parser_);
    return true;
  }

  // REFERENCES table [(column, ...)] [ON DELETE { CASCADE | SET NULL }] [constraint_state]
  static boolean references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause")) return false;
    // Cheap lookahead: without REFERENCES next, fail before opening a section.
    if (!nextTokenIs(b, ORA_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.table_opt_column_list(b, l + 1));
    // Because p is tested before r, the ON DELETE part is still tried after the table reference
    // failed. Once REFERENCES is pinned, every later element gets its turn to parse and report its
    // own error.
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once REFERENCES is consumed, the rule counts as matched even if later parts failed. The
    // caller therefore does not backtrack, and the errors stay attached here.
    return r || p;
  }

  // [ON DELETE { CASCADE | SET NULL }]
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    references_clause_2_0(b, l + 1);
    return true;
  }

  // ON DELETE { CASCADE | SET NULL }
  private static boolean references_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If ON DELETE is not followed by CASCADE or SET NULL, this section rolls back. The optional
    // wrapper still returns true, leaving ON DELETE for the next element.
    r = consumeTokens(b, 0, ORA_ON, ORA_DELETE);
    r = r && references_clause_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL
  private static boolean references_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    // CASCADE is tried first; SET and NULL must then match as a pair.
    if (!r) r = parseTokens(b, 0, ORA_SET, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  // REFERENCING trigger_alias_definition*
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause")) return false;
    if (!nextTokenIs(b, ORA_REFERENCING)) return false;
    boolean r, p;
    // Unlike the _NONE_ sections elsewhere, this one wraps the match in an ORA_REFERENCING_CLAUSE
    // node.
    Marker m = enter_section_(b, l, _NONE_, ORA_REFERENCING_CLAUSE, null);
    r = consumeToken(b, ORA_REFERENCING);
    p = r; // pin = 1
    // referencing_clause_1 always returns true, so after the keyword r equals p and zero alias
    // definitions are accepted.
    r = r && referencing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition*
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referencing_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!trigger_alias_definition(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, which would otherwise repeat forever
      // at the same position.
      if (!empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // [table_element_list] [ON COMMIT {DELETE | PRESERVE} ROWS]
  static boolean relational_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = relational_table_0(b, l + 1);
    // Both parts are optional and always return true. This rule therefore always succeeds, even
    // when the input holds neither part.
    r = r && relational_table_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean relational_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_0")) return false;
    table_element_list(b, l + 1);
    return true;
  }

  private static boolean relational_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1")) return false;
    relational_table_1_0(b, l + 1);
    return true;
  }

  // ON COMMIT {DELETE | PRESERVE} ROWS
  private static boolean relational_table_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && relational_table_1_0_2(b, l + 1);
    // ROWS is required after DELETE or PRESERVE. If it is missing, the whole ON COMMIT part rolls
    // back and is treated as absent.
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean relational_table_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "relational_table_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean restrict_references_pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma")) return false;
    if (!nextTokenIs(b, ORA_PRAGMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PRAGMA, ORA_RESTRICT_REFERENCES, ORA_LEFT_PAREN);
    r = r && restrict_references_pragma_3(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && OraGeneratedParser.p_inner_list(b, l + 1, pragma_flag_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_METHOD_REFERENCE|ORA_DEFAULT
  private static boolean restrict_references_pragma_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "restrict_references_pragma_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The method reference is tried first; DEFAULT is consumed only when no reference parses.
    r = parseReference(b, l + 1, OracleElementTypes.Extra.ORA_METHOD_REFERENCE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLES role [, role]...
  static boolean role_audit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_audit_clause")) return false;
    if (!nextTokenIs(b, ORA_ROLES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_ROLES);
    p = r; // pin = 1
    // After ROLES is pinned, a failing role list is reported here while the rule still counts as
    // matched.
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCOPE FOR ( column ) IS table
  static boolean scope_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scope_for_clause")) return false;
    if (!nextTokenIs(b, ORA_SCOPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1 the call returns true as soon as SCOPE matches. FOR and the paren are still
    // consumed when present, so p is set even when they are missing.
    r = consumeTokens(b, 1, ORA_SCOPE, ORA_FOR, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    // A negative pin reports an error for each missing token instead of stopping at the first one.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_IS)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean scoped_table_ref_constraint(PsiBuilder b, int l) {
    // This rule has no recursion guard of its own. The nested scope_for_clause calls are guarded
    // through the adapter.
    return OraGeneratedParser.comma_list(b, l + 1, scope_for_clause_parser_);
  }

  // physical_attribute | TABLESPACE tablespace | logging_clause
  static boolean segment_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, so physical_attribute wins whenever it matches.
    r = physical_attribute(b, l + 1);
    if (!r) r = segment_attribute_clause_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace
  private static boolean segment_attribute_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_attribute_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SEGMENT SPACE MANAGEMENT { AUTO | MANUAL }
  static boolean segment_management_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause")) return false;
    if (!nextTokenIs(b, ORA_SEGMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_SEGMENT, ORA_SPACE, ORA_MANAGEMENT);
    p = r; // pin = 1
    r = r && segment_management_clause_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTO | MANUAL
  private static boolean segment_management_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "segment_management_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AUTO);
    if (!r) r = consumeToken(b, ORA_MANUAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // { INCREMENT BY | START WITH } integer | { MAXVALUE integer | NOMAXVALUE } | { MINVALUE integer | NOMINVALUE }
  // | { CYCLE | NOCYCLE } | { CACHE integer | NOCACHE } | { ORDER | NOORDER }
  static boolean sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the first alternative that matches wins. Each failed alternative has already
    // rolled back what it consumed, so the next one starts from the same position.
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    if (!r) r = sequence_option_4(b, l + 1);
    if (!r) r = sequence_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( INCREMENT BY | START WITH ) <number>
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY | START WITH
  private static boolean sequence_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_INCREMENT, ORA_BY);
    if (!r) r = parseTokens(b, 0, ORA_START, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE <number> | NOMAXVALUE
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE <number>
  private static boolean sequence_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If MAXVALUE is not followed by a number, this section rolls back the keyword and the option
    // fails without consuming input.
    r = consumeToken(b, ORA_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE <number> | NOMINVALUE
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_2_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOMINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE <number>
  private static boolean sequence_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CYCLE | NOCYCLE
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CYCLE);
    if (!r) r = consumeToken(b, ORA_NOCYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE <number> | NOCACHE
  private static boolean sequence_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_4_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CACHE <number>
  private static boolean sequence_option_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER | NOORDER
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ORDER);
    if (!r) r = consumeToken(b, ORA_NOORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET TIME_ZONE = '<string>'
  static boolean set_time_zone_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_time_zone_clause")) return false;
    if (!nextTokenIs(b, ORA_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_SET, ORA_TIME_ZONE, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SOURCE_FILE_NAME_CONVERT = ...
  static boolean source_file_name_convert(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "source_file_name_convert")) return false;
    if (!nextTokenIs(b, ORA_SOURCE_FILE_NAME_CONVERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_SOURCE_FILE_NAME_CONVERT, ORA_OP_EQ);
    r = r && source_file_name_convert_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
