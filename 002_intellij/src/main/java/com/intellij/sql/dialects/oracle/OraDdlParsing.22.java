package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {

  private static boolean length_and_opt_precision_2(PsiBuilder b, int l) {
    // The comma-and-precision part is optional, so this always returns true. It fails only when
    // the recursion guard trips.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_and_opt_precision_2")) return false;
    length_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // comma precision
  private static boolean length_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_and_opt_precision_2_0")) return false;
    boolean r;
    // Unpinned section: a comma not followed by a number or star is rolled back. The comma then
    // stays for the caller.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && number_or_star(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // left_paren number_or_star right_paren
  static boolean length_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_definition")) return false;
    // The quick check on the next token avoids opening a section when the input cannot start this
    // rule.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    // Pinning on '(' means any text starting with a left paren is claimed by this rule. Missing
    // parts become error markers, not a rollback.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, number_or_star(b, l + 1));
    // Consumes the closing paren even when the number failed, so a missing length still leaves ')'
    // inside this rule. The trailing "&& r" keeps the earlier failure in the result without
    // skipping the consume.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once '(' is consumed the rule is pinned and reports success even if the rest failed. Errors
    // are already recorded, and callers do not backtrack over a half-typed length such as "(".
    return r || p;
  }

  /* ********************************************************** */
  // left_paren Number_ right_paren
  static boolean length_definition_strict(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "length_definition_strict")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // A non-number inside the parens is reported, and ')' is still consumed below.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION [&(!VALUES) identifier] list_values_clause [table_partition_description]
  public static boolean list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    // The partition element type is set at entry with pinning. After PARTITION the node is kept
    // even when the values clause is broken.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, list_partition_definition_1(b, l + 1));
    // Runs even if the optional name part failed, because that part always returns true. A missing
    // values clause is reported as an error, but the optional description is still tried.
    r = p && OraGeneratedParserUtil.report_error_(b, OraDdl2Parsing.list_values_clause(b, l + 1)) && r;
    r = p && list_partition_definition_3(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [&(!VALUES) identifier]
  private static boolean list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1")) return false;
    list_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) identifier
  private static boolean list_partition_definition_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0")) return false;
    boolean r;
    // Stops VALUES from being taken as the partition name when no name is written. "PARTITION
    // VALUES (...)" then leaves VALUES for list_values_clause, while "PARTITION p1 VALUES (...)"
    // still reads p1 as the name.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = list_partition_definition_1_0_0(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean list_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0_0")) return false;
    boolean r;
    // The _AND_ section keeps the wrapped predicate from consuming input. It only gates whether
    // the identifier after it is tried.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _AND_);
    r = list_partition_definition_1_0_0_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean list_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_1_0_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // A negative predicate: true only when the next token is not VALUES. The _NOT_ section rolls
    // back the token it tried, so nothing is consumed either way.
    boolean r = !OraGeneratedParserUtil.consumeToken(b, ORA_VALUES);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [table_partition_description]
  private static boolean list_partition_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN column_reference right_paren
  // p_list(list_partition_definition)
  static boolean list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // With pin 3, once PARTITION BY LIST has matched the rule is committed. A missing LEFT_PAREN,
    // column or right paren is reported as an error and the rule still succeeds.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_LIST, ORA_LEFT_PAREN);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // The partition list is parsed even when the column part failed, so a bad partitioning column
    // does not hide errors in the partition definitions.
    r = p && OraGeneratedParser.p_list(b, l + 1, list_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // enable_disable storage in row
  //    | chunk number
  //    | pctversion number
  //    | freepools number
  //    | lob_retention_clause
  //    | lob_deduplicate_clause
  //    | lob_compression_clause
  //    | encrypt [encryption_spec] | decrypt
  //    | (CACHE READS | CACHE | NOCACHE) [logging_clause]
  static boolean lob_parameter(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins. Each alternative rolls back on
    // failure, so the next one starts at the same token.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_parameter_0(b, l + 1);
    if (!r) r = lob_parameter_1(b, l + 1);
    if (!r) r = lob_parameter_2(b, l + 1);
    if (!r) r = lob_parameter_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_retention_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_deduplicate_clause(b, l + 1);
    if (!r) r = OraDdl2Parsing.lob_compression_clause(b, l + 1);
    if (!r) r = lob_parameter_7(b, l + 1);
    if (!r) r = lob_parameter_8(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // enable_disable storage in row
  private static boolean lob_parameter_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = enable_disable(b, l + 1);
    // Pin 0 means all three tokens are required. A partial match such as "ENABLE STORAGE" fails
    // and is rolled back by the enclosing section.
    r = r && consumeTokens(b, 0, ORA_STORAGE, ORA_IN, ORA_ROW);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // chunk number
  private static boolean lob_parameter_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_CHUNK);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // pctversion number
  private static boolean lob_parameter_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_PCTVERSION);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // freepools number
  private static boolean lob_parameter_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_3")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_FREEPOOLS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // encrypt [encryption_spec]
  //    | decrypt
  private static boolean lob_parameter_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // ENCRYPT with its optional spec is tried before DECRYPT. The spec part never fails, so a bare
    // ENCRYPT is accepted.
    r = lob_parameter_7_0(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DECRYPT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // encrypt [encryption_spec]
  private static boolean lob_parameter_7_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_ENCRYPT);
    r = r && lob_parameter_7_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [encryption_spec]
  private static boolean lob_parameter_7_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_7_0_1")) return false;
    encryption_spec(b, l + 1);
    return true;
  }

  // (CACHE READS | CACHE | NOCACHE) [logging_clause]
  private static boolean lob_parameter_8(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_parameter_8_0(b, l + 1);
    r = r && lob_parameter_8_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CACHE READS
  //    | CACHE
  //    | NOCACHE
  private static boolean lob_parameter_8_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // CACHE READS must be tried before plain CACHE. Otherwise CACHE would match alone and leave
    // READS unconsumed for the caller.
    r = parseTokens(b, 0, ORA_CACHE, ORA_READS);
    if (!r) r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [logging_clause]
  private static boolean lob_parameter_8_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_parameter_8_1")) return false;
    logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION identifier (lob_storage_clause | varray_col_properties)*
  // [LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN]
  public static boolean lob_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    // This section has no pin, so parsing is all-or-nothing. Any failure rolls back to before
    // PARTITION, and ORA_PARTITION_DEFINITION is applied only on full success.
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && lob_partition_definition_2(b, l + 1);
    r = r && lob_partition_definition_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // (lob_storage_clause | varray_col_properties)*
  private static boolean lob_partition_definition_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_2_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without consuming input. An element that
      // matches empty would otherwise spin forever.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_2", c)) break;
      c = current_position_(b);
    }
    // Zero or more repetitions, so this always succeeds, including when no storage or varray
    // clause follows.
    return true;
  }

  // lob_storage_clause | varray_col_properties
  private static boolean lob_partition_definition_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_2_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_storage_clause(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN]
  private static boolean lob_partition_definition_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3")) return false;
    lob_partition_definition_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN SUBPARTITION subpartition_ref (lob_partitioning_storage | varray_col_properties)* RIGHT_PAREN
  private static boolean lob_partition_definition_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Both tokens are required together. A '(' not followed by SUBPARTITION makes the whole
    // optional group fail and roll back, leaving the '(' to the caller.
    r = consumeTokens(b, 0, ORA_LEFT_PAREN, ORA_SUBPARTITION);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && lob_partition_definition_3_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (lob_partitioning_storage | varray_col_properties)*
  private static boolean lob_partition_definition_3_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!lob_partition_definition_3_0_3_0(b, l + 1)) break;
      // Same empty-progress guard as the partition-level loop. c is refreshed after every
      // consuming iteration.
      if (!empty_element_parsed_guard_(b, "lob_partition_definition_3_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // lob_partitioning_storage | varray_col_properties
  private static boolean lob_partition_definition_3_0_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partition_definition_3_0_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = lob_partitioning_storage(b, l + 1);
    if (!r) r = varray_col_properties(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOB LEFT_PAREN column_short_reference RIGHT_PAREN STORE AS [BASICFILE | SECUREFILE]
  // [identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause]
  static boolean lob_partitioning_storage(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LOB)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // All-or-nothing, like the rest of this rule: a LOB without "(" fails and rolls back. Pin 0
    // gives no partial commit.
    r = consumeTokens(b, 0, ORA_LOB, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_RIGHT_PAREN, ORA_STORE, ORA_AS);
    r = r && lob_partitioning_storage_6(b, l + 1);
    r = r && lob_partitioning_storage_7(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [BASICFILE | SECUREFILE]
  private static boolean lob_partitioning_storage_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_6")) return false;
    lob_partitioning_storage_6_0(b, l + 1);
    return true;
  }

  // BASICFILE | SECUREFILE
  private static boolean lob_partitioning_storage_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_6_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_BASICFILE);
    if (!r) r = consumeToken(b, ORA_SECUREFILE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7")) return false;
    lob_partitioning_storage_7_0(b, l + 1);
    return true;
  }

  // identifier [lob_partitioning_storage_tablespace_clause] | lob_partitioning_storage_tablespace_clause
  private static boolean lob_partitioning_storage_7_0(PsiBuilder b, int l) {
    // Optional as a whole, so STORE AS followed by nothing, or only by BASICFILE or SECUREFILE, is
    // accepted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A leading identifier is tried first. If it fails, the rule falls back to a tablespace clause
    // with no name.
    r = lob_partitioning_storage_7_0_0(b, l + 1);
    if (!r) r = lob_partitioning_storage_tablespace_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier [lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = parseIdentifier(b, l + 1);
    r = r && lob_partitioning_storage_7_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [lob_partitioning_storage_tablespace_clause]
  private static boolean lob_partitioning_storage_7_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lob_partitioning_storage_7_0_0_1")) return false;
    lob_partitioning_storage_tablespace_clause(b, l + 1);
    return true;
  }

  // Adapter so p_list can call list_partition_definition through the Parser interface. It passes l
  // + 1 to keep the recursion depth counting.
  static final GeneratedParserUtilBase.Parser list_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };
}
