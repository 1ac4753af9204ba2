package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list_as_ref_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;

public class OraDdlParsing {
  static final Parser index_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_definition(b, l + 1);
    }
  };

  // ("range" column_list_as_ref_list p_list<index_partition_definition>)
  //   | ("hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity))
  private static boolean global_partitioned_index_3(PsiBuilder b, int l) {
    // Alternatives are tried in order. A pinned branch reports success once its keyword is seen,
    // so "range" followed by a bad column list never falls through to the "hash" branch.
    if (!recursion_guard_(b, l, "global_partitioned_index_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = global_partitioned_index_3_0(b, l + 1);
    if (!r) r = global_partitioned_index_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "range" column_list_as_ref_list p_list<index_partition_definition>   { pin = 1 }
  private static boolean global_partitioned_index_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_RANGE);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    // p is tested before r, so the partition list is still parsed after the column list fails.
    // That keeps the tree usable while the error stays recorded.
    r = p && p_list(b, l + 1, index_partition_definition_parser_) && r;
    // exit_section_ gets p so a pinned but incomplete match keeps its consumed tokens and reports
    // the error instead of rolling back.
    exit_section_(b, l, m, r, p, null);
    // Returns true once "range" is consumed, even if later parts failed, so callers treat the
    // input as this rule with errors.
    return r || p;
  }

  // "hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)   { pin = 1 }
  private static boolean global_partitioned_index_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_HASH);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    // Same ordering as the range branch: the partition alternatives are parsed even after a
    // column-list error.
    r = p && global_partitioned_index_3_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (individual_hash_partitions | hash_partitions_by_quantity)
  private static boolean global_partitioned_index_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_partitioned_index_3_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Individual partitions are tried first, and the quantity form only when they fail.
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "partition" "by" "hash" column_list_as_ref_list (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean hash_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions")) return false;
    // This check lets the rule fail fast, without opening a section, unless the next token is
    // "partition".
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // With pin 3 of three keywords, all of "partition by hash" must match before the rule counts
    // as matched. "partition" alone fails and is rolled back.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_HASH);
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && hash_partitions_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean hash_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "partitions" Numeric_Literal store_in_clause? (key_compression | table_compression)?
  //                                        ("overflow" store_in_clause)?
  static boolean hash_partitions_by_quantity(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity")) return false;
    if (!nextTokenIs(b, ORA_PARTITIONS)) return false;
    // There is no pin, so any failure after "partitions" (e.g. a missing number) rolls back the
    // whole rule and lets the caller try something else.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITIONS);
    r = r && parseNumber(b, l + 1);
    r = r && hash_partitions_by_quantity_2(b, l + 1);
    r = r && hash_partitions_by_quantity_3(b, l + 1);
    r = r && hash_partitions_by_quantity_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean hash_partitions_by_quantity_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_2")) return false;
    // The result is ignored because the part is optional. A partial match inside is rolled back by
    // its own section.
    store_in_clause(b, l + 1);
    return true;
  }

  // (key_compression | table_compression)?
  private static boolean hash_partitions_by_quantity_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3")) return false;
    hash_partitions_by_quantity_3_0(b, l + 1);
    return true;
  }

  // key_compression | table_compression
  private static boolean hash_partitions_by_quantity_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = key_compression(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("overflow" store_in_clause)?
  private static boolean hash_partitions_by_quantity_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4")) return false;
    hash_partitions_by_quantity_4_0(b, l + 1);
    return true;
  }

  // "overflow" store_in_clause
  private static boolean hash_partitions_by_quantity_4_0(PsiBuilder b, int l) {
    // If "overflow" is not followed by a store_in_clause, this section fails and rolls "overflow"
    // back, and the optional wrapper still returns true.
    if (!recursion_guard_(b, l, "hash_partitions_by_quantity_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && store_in_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "ilm" ("add" "policy" ilm_policy_clause
  //        | ("delete" | "enable" | "disable") "policy" identifier
  //        | "delete_all" | "enable_all" | "disable_all")
  static boolean ilm_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause")) return false;
    // A cheap lookahead; "ilm" is the only token that can start this rule.
    if (!nextTokenIs(b, ORA_ILM)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_ILM);
    p = r;
    r = r && ilm_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on "ilm": a bad sub-clause becomes an error inside this rule rather than a failed
    // match.
    return r || p;
  }

  // "add" "policy" ilm_policy_clause
  //   | ("delete" | "enable" | "disable") "policy" identifier
  //   | "delete_all" | "enable_all" | "disable_all"
  private static boolean ilm_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters only for recovery. Once a branch pins on its first keyword, later branches are
    // not tried.
    r = ilm_clause_1_0(b, l + 1);
    if (!r) r = ilm_clause_1_1(b, l + 1);
    if (!r) r = ilm_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "add" "policy" ilm_policy_clause
  private static boolean ilm_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pin 1 pins after "add", so a missing "policy" is reported as an error instead of making this
    // branch fail.
    r = consumeTokens(b, 1, ORA_ADD, ORA_POLICY);
    p = r;
    r = r && ilm_policy_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("delete" | "enable" | "disable") "policy" identifier
  private static boolean ilm_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = ilm_clause_1_1_0(b, l + 1);
    p = r; // pin = 1
    // report_error_ records the missing "policy" but passes its result through, so r becomes false
    // while the identifier is still attempted on the next line.
    r = r && report_error_(b, consumeToken(b, ORA_POLICY));
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "delete" | "enable" | "disable"
  private static boolean ilm_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_ENABLE);
    if (!r) r = consumeToken(b, ORA_DISABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "delete_all" | "enable_all" | "disable_all"
  private static boolean ilm_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_clause_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE_ALL);
    if (!r) r = consumeToken(b, ORA_ENABLE_ALL);
    if (!r) r = consumeToken(b, ORA_DISABLE_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "no" "access" | "no" "modification" | "creation"
  static boolean ilm_interval_specifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_interval_specifier")) return false;
    // Fast precheck: only "creation" or "no" can start one of these alternatives.
    if (!nextTokenIs(b, "", ORA_CREATION, ORA_NO)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // parseTokens rolls back on failure, so a "no" consumed here is restored for the "no
    // modification" attempt.
    r = parseTokens(b, 0, ORA_NO, ORA_ACCESS);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_MODIFICATION);
    if (!r) r = consumeToken(b, ORA_CREATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (table_compression | tiering_clause) ("segment" | "group" | "row") ("on" SQL_Function_Reference | "after" Numeric_Literal time_unit "of" ilm_interval_specifier)
  static boolean ilm_policy_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause")) return false;
    // This rule has no lookahead check because it starts with sub-rules rather than a keyword.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = ilm_policy_clause_0(b, l + 1);
    p = r; // pin = 1
    // The object keyword is checked even though it may be missing. The trailing condition is then
    // still parsed because p is true.
    r = r && report_error_(b, ilm_policy_clause_1(b, l + 1));
    r = p && ilm_policy_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_compression | tiering_clause
  private static boolean ilm_policy_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_compression(b, l + 1);
    if (!r) r = tiering_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "segment" | "group" | "row"
  private static boolean ilm_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SEGMENT);
    if (!r) r = consumeToken(b, ORA_GROUP);
    if (!r) r = consumeToken(b, ORA_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // "on" SQL_Function_Reference | "after" Numeric_Literal time_unit "of" ilm_interval_specifier
  private static boolean ilm_policy_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ilm_policy_clause_2_0(b, l + 1);
    if (!r) r = ilm_policy_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "on" SQL_Function_Reference
  private static boolean ilm_policy_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_ON);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "after" Numeric_Literal time_unit "of" ilm_interval_specifier
  private static boolean ilm_policy_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ilm_policy_clause_2_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_AFTER);
    p = r; // pin = 1
    // Each step after "after" records its own error but does not stop the following steps. For
    // example, "after 30 of no access" reports the missing time unit and still parses "of no
    // access".
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, time_unit(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OF)) && r;
    r = p && ilm_interval_specifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "ancillary" "to" comma_list<SQL_Operator_Reference type_element_plist> | context_clause?
  public static boolean implementation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause")) return false;
    // This section builds an ORA_IMPLEMENTATION_CLAUSE node. The quoted name is what error
    // messages show for this rule.
    Marker m = enter_section_(b, l, _NONE_, ORA_IMPLEMENTATION_CLAUSE, "<implementation clause>");
    boolean r;
    r = implementation_clause_0(b, l + 1);
    // The second alternative is optional and always succeeds, so this rule never fails. With no
    // matching input it yields an empty clause node.
    if (!r) r = implementation_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "ancillary" "to" comma_list<SQL_Operator_Reference type_element_plist>
  private static boolean implementation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no pinning, so "ancillary" without "to" fails the branch and is rolled back.
    r = consumeTokens(b, 0, ORA_ANCILLARY, ORA_TO);
    r = r && comma_list(b, l + 1, implementation_clause_0_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapter lets comma_list call the element rule once per item with the depth increased.
   */
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return implementation_clause_0_2_0(b, l + 1);
    }
  };

  // SQL_Operator_Reference type_element_plist
  private static boolean implementation_clause_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_OPERATOR_REFERENCE);
    r = r && type_element_plist(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // context_clause?
  private static boolean implementation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "implementation_clause_1")) return false;
    context_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // physical_attribute |
  //   logging_clause |
  //   "online" |
  //   ("compute" "statistics") |
  //   ("tablespace" ("default" | SQL_Tablespace_Reference)) |
  //   key_compression |
  //   ("sort" | "nosort") |
  //   "reverse" |
  //   visible_invisible |
  //   parallel_clause |
  //   partial_index_clause
  static boolean index_attribute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute")) return false;
    // The first alternative that matches wins, so put more specific forms before looser ones when
    // reordering.
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    // Pin 1: after "compute", a missing "statistics" is reported as an error rather than trying
    // the remaining attributes.
    if (!r) r = parseTokens(b, 1, ORA_COMPUTE, ORA_STATISTICS);
    if (!r) r = index_attribute_4(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = index_attribute_6(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REVERSE);
    if (!r) r = visible_invisible(b, l + 1);
    if (!r) r = parallel_clause(b, l + 1);
    if (!r) r = partial_index_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "tablespace" ("default" | SQL_Tablespace_Reference)
  private static boolean index_attribute_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_TABLESPACE);
    p = r;
    r = r && index_attribute_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Pinned on "tablespace", so an invalid tablespace name stays an error here and stops
    // index_attribute from trying later alternatives.
    return r || p;
  }

  // "default" | SQL_Tablespace_Reference
  private static boolean index_attribute_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_4_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "sort" | "nosort"
  private static boolean index_attribute_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_attribute_6")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SORT);
    if (!r) r = consumeToken(b, ORA_NOSORT);
    exit_section_(b, m, null, r);
    return r;
  }

}
