package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

/**
 * Recursive-descent rules for Oracle DDL fragments. Each rule checks recursion depth, opens a
 * marker, and on failure without a pin rewinds to where it started.
 */
public class OraDdlParsing {
  /**
   * Holds a rule as a Parser object so list helpers can call it once per element. It passes level
   * + 1 like a direct call would.
   */
  static final Parser pdb_storage_clause_1_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return pdb_storage_clause_1_1_0(builder, level + 1);
    }
  };

  static final Parser system_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return OraOtherParsing.system_privilege(builder, level + 1);
    }
  };

  /* ********************************************************** */
  // source_file_name_convert
  //                |NOCOPY
  //                |pdb_from_xml_option_2
  //                |pdb_storage_clause
  //                |path_prefix_clause
  //                |tempfile_reuse_clause
  //                |user_tablespaces_clause
  //                |standbys_clause
  //                |logging_clause
  //                |create_file_dest_clause
  public static boolean pdb_from_xml_option(PsiBuilder builder, int level) {
    // Returns false when nesting gets too deep. Every nested call passes level + 1 so the depth
    // keeps growing.
    if (!recursion_guard_(builder, level, "pdb_from_xml_option")) return false;
    Marker m = enter_section_(builder, level, _NONE_, ORA_CLAUSE, "<pdb from xml option>");
    boolean r;
    // Alternatives are tried in this order and the first success wins. Reordering changes which
    // clause claims input that more than one of them accepts. The whole match is wrapped as
    // ORA_CLAUSE.
    r = source_file_name_convert(builder, level + 1);
    if (!r) r = consumeToken(builder, ORA_NOCOPY);
    if (!r) r = pdb_from_xml_option_2(builder, level + 1);
    if (!r) r = pdb_storage_clause(builder, level + 1);
    if (!r) r = path_prefix_clause(builder, level + 1);
    if (!r) r = tempfile_reuse_clause(builder, level + 1);
    if (!r) r = user_tablespaces_clause(builder, level + 1);
    if (!r) r = standbys_clause(builder, level + 1);
    if (!r) r = logging_clause(builder, level + 1);
    if (!r) r = create_file_dest_clause(builder, level + 1);
    exit_section_(builder, level, m, r, false, null);
    return r;
  }

  // (COPY|MOVE) file_name_convert
  private static boolean pdb_from_xml_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_from_xml_option_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = pdb_from_xml_option_2_0(builder, level + 1);
    r = r && file_name_convert(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // COPY|MOVE
  private static boolean pdb_from_xml_option_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_from_xml_option_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_COPY);
    if (!r) r = consumeToken(builder, ORA_MOVE);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STORAGE pdb_storage_clause_1
  static boolean pdb_storage_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause")) return false;
    // A cheap look-ahead: without STORAGE the rule fails before any marker is created.
    if (!nextTokenIs(builder, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_STORAGE);
    // pin = 1: once STORAGE is consumed the rule returns true even if the tail fails. The error is
    // reported in place, so the caller's remaining alternatives are not tried.
    p = r; // pin = 1
    r = r && pdb_storage_clause_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // UNLIMITED
  //              |p_list<pdb_storage_clause_1_1_0>
  private static boolean pdb_storage_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    // Tried only when UNLIMITED is absent. Each list element is parsed through
    // pdb_storage_clause_1_1_0_parser_.
    if (!r) r = OraGeneratedParser.p_list(builder, level + 1, pdb_storage_clause_1_1_0_parser_);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MAXSIZE | MAX_SHARED_TEMP_SIZE) (UNLIMITED | size_with_measure)
  private static boolean pdb_storage_clause_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = pdb_storage_clause_1_1_0_0(builder, level + 1);
    // Pinned on MAXSIZE or MAX_SHARED_TEMP_SIZE. A missing value after either keyword is reported,
    // and this list element still counts as parsed.
    p = r; // pin = 1
    r = r && pdb_storage_clause_1_1_0_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // MAXSIZE | MAX_SHARED_TEMP_SIZE
  private static boolean pdb_storage_clause_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_MAXSIZE);
    if (!r) r = consumeToken(builder, ORA_MAX_SHARED_TEMP_SIZE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // UNLIMITED
  //                |size_with_measure
  private static boolean pdb_storage_clause_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pdb_storage_clause_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_UNLIMITED);
    if (!r) r = OraDdl2Parsing.size_with_measure(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PERIOD FOR reference period_definition_3?
  static boolean period_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition")) return false;
    // Bails out before opening a section unless the next token is PERIOD.
    if (!nextTokenIs(builder, ORA_PERIOD)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // PERIOD and FOR are consumed as one step. The 1 passed here is the pin count inside that
    // token run.
    r = consumeTokens(builder, 1, ORA_PERIOD, ORA_FOR);
    p = r; // pin = 1
    // report_error_ records a missing reference but lets parsing go on. Later steps are gated on
    // p, not on r.
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // The optional bounds list is parsed whenever PERIOD FOR matched, even if the reference
    // failed. r comes last so a failed reference cannot short-circuit that call, and the earlier
    // failure still shows in the result.
    r = p && period_definition_3(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // period_definition_3_0?
  private static boolean period_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition_3")) return false;
    // The result is ignored and true is always returned, which makes the bounds optional. This
    // never fails the caller.
    period_definition_3_0(builder, level + 1);
    return true;
  }

  // '(' reference ',' reference ')'
  private static boolean period_definition_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "period_definition_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Pinned on "(": once it is seen, the rest of the bounds list is committed and its errors are
    // reported rather than rewound.
    r = consumeToken(builder, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // Each remaining step runs as long as the opening paren was consumed. Failures only accumulate
    // into r, so "(a b)" still reaches the second reference and the closing paren.
    r = p && report_error_(builder, consumeToken(builder, ORA_COMMA)) && r;
    r = p && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    // The closing paren is the last element. A missing one makes r false, but the section still
    // returns true because p is set.
    r = p && consumeToken(builder, ORA_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // datafile_spec_clause? tablespace_option*
  static boolean permanent_tablespace_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = permanent_tablespace_tail_0(builder, level + 1);
    r = r && permanent_tablespace_tail_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean permanent_tablespace_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail_0")) return false;
    // Optional: the result is discarded, so a tablespace tail with no datafile spec still
    // succeeds.
    datafile_spec_clause(builder, level + 1);
    return true;
  }

  // tablespace_option*
  private static boolean permanent_tablespace_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "permanent_tablespace_tail_1")) return false;
    // c marks the position before each iteration so the guard can detect a match that consumed
    // nothing.
    int c = current_position_(builder);
    while (true) {
      if (!tablespace_option(builder, level + 1)) break;
      // This stops the loop when tablespace_option reported success without moving past position
      // c. Without it, an empty match would repeat forever.
      if (!empty_element_parsed_guard_(builder, "permanent_tablespace_tail_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // PCTFREE number | PCTUSED number | INITRANS number | MAXTRANS number | storage_clause
  static boolean physical_attribute(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = physical_attribute_0(builder, level + 1);
    if (!r) r = physical_attribute_1(builder, level + 1);
    if (!r) r = physical_attribute_2(builder, level + 1);
    if (!r) r = physical_attribute_3(builder, level + 1);
    if (!r) r = storage_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PCTFREE number
  private static boolean physical_attribute_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PCTFREE);
    // Pinned on PCTFREE: "PCTFREE" with no number still counts as a physical_attribute. The other
    // attributes in physical_attribute are then skipped, and the missing number is reported.
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // PCTUSED number
  private static boolean physical_attribute_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PCTUSED);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // INITRANS number
  private static boolean physical_attribute_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_INITRANS);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // MAXTRANS number
  private static boolean physical_attribute_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_attribute_3")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_MAXTRANS);
    p = r; // pin = 1
    r = r && parseNumber(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // deferred_segment_creation
  //                |
  //                segment_attribute_clause
  //                |
  //                table_compression
  //                |
  //                inmemory_table_clause
  //                |
  //                ilm_clause
  //                |
  //                physical_property_5
  //                |
  //                physical_property_6
  static boolean physical_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The first matching alternative wins, so the order decides the result when two clauses accept
    // the same leading tokens.
    r = deferred_segment_creation(builder, level + 1);
    if (!r) r = segment_attribute_clause(builder, level + 1);
    if (!r) r = table_compression(builder, level + 1);
    if (!r) r = inmemory_table_clause(builder, level + 1);
    if (!r) r = ilm_clause(builder, level + 1);
    if (!r) r = physical_property_5(builder, level + 1);
    if (!r) r = physical_property_6(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ORGANIZATION physical_property_5_1
  private static boolean physical_property_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Not pinned, so ORGANIZATION followed by something other than HEAP, INDEX or EXTERNAL
    // rewinds. physical_property can then go on to try the CLUSTER alternative.
    r = consumeToken(builder, ORA_ORGANIZATION);
    r = r && physical_property_5_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // physical_property_5_1_0
  //                    |
  //                    physical_property_5_1_1
  //                    |
  //                    physical_property_5_1_2
  private static boolean physical_property_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = physical_property_5_1_0(builder, level + 1);
    if (!r) r = physical_property_5_1_1(builder, level + 1);
    if (!r) r = physical_property_5_1_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // HEAP physical_property_5_1_0_1 physical_property_5_1_0_2
  private static boolean physical_property_5_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_HEAP);
    r = r && physical_property_5_1_0_1(builder, level + 1);
    r = r && physical_property_5_1_0_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!segment_attribute_clause(builder, level + 1)) break;
      // This loop guard, like the one at 375, ends the repetition if segment_attribute_clause
      // succeeds without advancing.
      if (!empty_element_parsed_guard_(builder, "physical_property_5_1_0_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // table_compression?
  private static boolean physical_property_5_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_0_2")) return false;
    table_compression(builder, level + 1);
    return true;
  }

  // INDEX physical_property_5_1_1_1 physical_property_5_1_1_2
  private static boolean physical_property_5_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // After INDEX, zero or more segment attributes, then an optional index-organized part. Only
    // the INDEX token itself is required.
    r = consumeToken(builder, ORA_INDEX);
    r = r && physical_property_5_1_1_1(builder, level + 1);
    r = r && physical_property_5_1_1_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean physical_property_5_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1_1")) return false;
    int c = current_position_(builder);
    while (true) {
      if (!segment_attribute_clause(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "physical_property_5_1_1_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  // index_org_table_clause_part?
  private static boolean physical_property_5_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_1_2")) return false;
    index_org_table_clause_part(builder, level + 1);
    return true;
  }

  // EXTERNAL external_table_clause
  private static boolean physical_property_5_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_5_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_EXTERNAL);
    r = r && external_table_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // CLUSTER cluster_ref column_list
  private static boolean physical_property_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "physical_property_6")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, ORA_CLUSTER);
    // The cluster name is parsed as an ORA_CLUSTER_REFERENCE and the columns as a reference list.
    // If either fails, the whole CLUSTER alternative rewinds.
    r = r && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    r = r && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  /*RNDS|WNDS|RNPS|WNPS|TRUST*/
  static boolean pragma_flag(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pragma_flag")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Exactly one flag is consumed per call. Callers that accept several flags must loop
    // themselves.
    r = consumeToken(builder, ORA_RNDS);
    if (!r) r = consumeToken(builder, ORA_WNDS);
    if (!r) r = consumeToken(builder, ORA_RNPS);
    if (!r) r = consumeToken(builder, ORA_WNPS);
    if (!r) r = consumeToken(builder, ORA_TRUST);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY column_list primary_key_definition_4?
  public static boolean primary_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "primary_key_definition")) return false;
    // A quick look-ahead lets input that starts with neither CONSTRAINT nor PRIMARY return false
    // without opening a section. "<constraint>" is the name shown when this is expected.
    if (!nextTokenIs(builder, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, ORA_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(builder, level + 1);
    // PRIMARY and KEY are consumed as one step, after the constraint name.
    r = r && consumeTokens(builder, 1, ORA_PRIMARY, ORA_KEY);
    // p is set only after the constraint name and PRIMARY KEY have both matched. Before that,
    // failure rewinds and returns false. After it, a missing column list is reported, and the rule
    // still returns true.
    p = r; // pin = 1
    r = r && report_error_(builder, OraGeneratedParser.column_list_as_ref_list(builder, level + 1));
    // constraint_state is optional and always succeeds. It is still attempted after a bad column
    // list because it is gated on p.
    r = p && primary_key_definition_4(builder, level + 1) && r;
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean primary_key_definition_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "primary_key_definition_4")) return false;
    constraint_state(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // PRIVILEGES comma_list<system_privilege>
  static boolean privilege_audit_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "privilege_audit_clause")) return false;
    if (!nextTokenIs(builder, ORA_PRIVILEGES)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, ORA_PRIVILEGES);
    // Pinned on PRIVILEGES: an empty or malformed privilege list is reported here instead of
    // letting callers try other audit clauses.
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(builder, level + 1, system_privilege_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

}
