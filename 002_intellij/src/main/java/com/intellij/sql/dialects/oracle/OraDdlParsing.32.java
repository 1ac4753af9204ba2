package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

// Grammar rules for Oracle DDL clauses.
public class OraDdlParsing {

  /**
   * This wraps the rule as a Parser object so it can be handed to the list helpers. The extra
   * depth level keeps the recursion guard counting.
   */
  static final GeneratedParserUtilBase.Parser individual_hash_subpartition_desc_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.individual_hash_subpartition_desc(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser reference_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.reference_partition_definition(b, l + 1);
    }
  };

  // WITH (SYSTEM | USER) MANAGED STORAGE TABLES
  public static boolean storage_table_clause(PsiBuilder b, int l) {
    // If the recursion guard trips, the rule fails without consuming anything. Every rule here
    // starts with this guard and passes l + 1 to its subrules.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause")) return false;
    // This cheap look-ahead rejects input that does not start with WITH before any marker is
    // opened.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    // This is the only rule in this section that opens a marker with its own element type, so a
    // match produces an ORA_STORAGE_TABLE_CLAUSE node. The sections opened with a bare marker add
    // no node of their own and are rewound when they fail.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, OraTypes.ORA_STORAGE_TABLE_CLAUSE, null);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    // Once WITH is consumed, the rule is committed. Later mismatches are reported as errors
    // instead of backtracking, and the method still returns true through r || p.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, storage_table_clause_1(b, l + 1));
    // p comes first so that MANAGED STORAGE TABLES is still attempted after a bad SYSTEM/USER.
    // Only the last r carries the earlier failure into the result.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, OraTypes.ORA_MANAGED, OraTypes.ORA_STORAGE, OraTypes.ORA_TABLES)) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause returns true, so the caller does not try another alternative
    // over these tokens.
    return r || p;
  }

  // SYSTEM | USER
  private static boolean storage_table_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "storage_table_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SYSTEM);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USER);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // STORE IN (tablespace_ref, ...)
  static boolean store_in_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "store_in_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_STORE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    // With pin 1, STORE followed by a missing IN still commits the rule, as the note on the next
    // line records.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, OraTypes.ORA_STORE, OraTypes.ORA_IN);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.tablespace_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SUBPARTITION BY HASH column_list [SUBPARTITIONS number [store_in_clause] | subpartition_template]
  static boolean subpartition_by_hash(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_hash_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [SUBPARTITIONS number [store_in_clause] | subpartition_template]
  private static boolean subpartition_by_hash_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4")) return false;
    // An optional part whose result is ignored always reports success. When it fails, its own
    // section has already rewound, so nothing is consumed.
    subpartition_by_hash_4_0(b, l + 1);
    return true;
  }

  // SUBPARTITIONS number [store_in_clause] | subpartition_template
  private static boolean subpartition_by_hash_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subpartition_by_hash_4_0_0(b, l + 1);
    // SUBPARTITIONS and SUBPARTITION TEMPLATE start with different tokens, so at most one of these
    // branches can match.
    if (!r) r = subpartition_template(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITIONS number [store_in_clause]
  private static boolean subpartition_by_hash_4_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SUBPARTITIONS);
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && subpartition_by_hash_4_0_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [store_in_clause]
  private static boolean subpartition_by_hash_4_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_hash_4_0_0_2")) return false;
    // A missing STORE IN after SUBPARTITIONS n is allowed. If STORE is present, the pin in
    // store_in_clause commits it.
    store_in_clause(b, l + 1);
    return true;
  }

  // SUBPARTITION BY LIST '(' column ')' [subpartition_template]
  static boolean subpartition_by_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_LIST, OraTypes.ORA_LEFT_PAREN);
    // The column name is parsed as a short column reference, not a qualified one.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && subpartition_by_list_6(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_template]
  private static boolean subpartition_by_list_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_list_6")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  // SUBPARTITION BY RANGE column_list [subpartition_template]
  static boolean subpartition_by_range(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    // The shared column_list_as_ref_list helper parses the column list that follows the keywords.
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_by_range_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [subpartition_template]
  private static boolean subpartition_by_range_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_by_range_4")) return false;
    subpartition_template(b, l + 1);
    return true;
  }

  // subpartition_by_list | subpartition_by_range | subpartition_by_hash
  static boolean subpartition_desc(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_desc")) return false;
    // All three alternatives begin with SUBPARTITION, so checking that token once here is enough
    // to fail fast.
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order, and each one rewinds its own marker on failure, so the
    // next one sees SUBPARTITION again. Because each needs a different keyword after BY, the order
    // does not change which one matches.
    r = subpartition_by_list(b, l + 1);
    if (!r) r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION TEMPLATE subpart_temp_or_by_quant
  static boolean subpartition_template(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SUBPARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBPARTITION, OraTypes.ORA_TEMPLATE);
    r = r && OraDdl2Parsing.subpart_temp_or_by_quant(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' subpartition descriptions ')'
  static boolean subpartition_template_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    // After '(' is consumed the tail is committed, so a bad description list or a missing ')'
    // produces errors rather than a rewind.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, subpartition_template_tail_1(b, l + 1));
    // ')' is still consumed after a failed list as long as the tail is pinned, which keeps the
    // closing parenthesis inside this tail.
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma list of list, range or individual hash subpartition descriptions
  private static boolean subpartition_template_tail_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subpartition_template_tail_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Each attempt passes a single item parser: list descriptions first, then range, then
    // individual hash. A later kind is tried only if the earlier list attempt fails.
    r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.list_subpartition_desc_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.range_subpartition_desc_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, individual_hash_subpartition_desc_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MEMBER | STATIC) (procedure_spec | function_spec)
  static boolean subprogram_spec(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec")) return false;
    // This passes if the next token is either MEMBER or STATIC, so no marker is opened for other
    // input.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_MEMBER, OraTypes.ORA_STATIC)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = subprogram_spec_0(b, l + 1);
    r = r && subprogram_spec_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MEMBER | STATIC
  private static boolean subprogram_spec_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEMBER);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_STATIC);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // procedure_spec | function_spec
  private static boolean subprogram_spec_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subprogram_spec_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = procedure_spec(b, l + 1);
    if (!r) r = function_spec(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // substitutable_column_clause_0 | substitutable_column_clause_1
  static boolean substitutable_column_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The first alternative rewinds as a whole when IS OF or the parenthesized type fails, so NOT
    // SUBSTITUTABLE AT ALL LEVELS is then tried from the same position.
    r = substitutable_column_clause_0(b, l + 1);
    if (!r) r = substitutable_column_clause_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[ELEMENT] IS OF [TYPE] ( [ONLY] type_element )'
  private static boolean substitutable_column_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_0_0(b, l + 1);
    // A pin value of 0 means a missing OF does not commit the alternative.
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_IS, OraTypes.ORA_OF);
    r = r && substitutable_column_clause_0_3(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && substitutable_column_clause_0_5(b, l + 1);
    r = r && type_element(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[ELEMENT]'
  private static boolean substitutable_column_clause_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ELEMENT);
    return true;
  }

  // '[TYPE]'
  private static boolean substitutable_column_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_3")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TYPE);
    return true;
  }

  // '[ONLY]'
  private static boolean substitutable_column_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_0_5")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ONLY);
    return true;
  }

  // '[NOT] SUBSTITUTABLE AT ALL LEVELS'
  private static boolean substitutable_column_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = substitutable_column_clause_1_0(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_SUBSTITUTABLE, OraTypes.ORA_AT, OraTypes.ORA_ALL, OraTypes.ORA_LEVELS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '[NOT]'
  private static boolean substitutable_column_clause_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "substitutable_column_clause_1_0")) return false;
    OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  // one or more identifiers that don't start an action condition
  static boolean system_action(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0(b, l + 1);
    while (true) {
      int c = OraGeneratedParserUtil.current_position_(b);
      // This loop implements one-or-more. It stops on the first failed item, or when an item
      // succeeds without moving the position, which prevents endless looping on empty matches.
      if (!r || !system_action_0(b, l + 1) || !OraGeneratedParserUtil.empty_element_parsed_guard_(b, "system_action", c)) break;
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean system_action_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_action_0_0(b, l + 1);
    // An identifier is taken only when the tokens here do not start an action_condition, so
    // system_action never swallows the condition that follows it.
    r = r && OraGeneratedParserUtil.consumeIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean system_action_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_action_0_0")) return false;
    boolean r;
    // A _NOT_ section is a negative look-ahead. The action_condition attempt is rolled back and
    // consumes no tokens, and only its inverted result is kept.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NOT_);
    r = !action_condition(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PARTITION BY SYSTEM [PARTITIONS number | reference_partition_definition, ...]
  static boolean system_partitioning(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_PARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_SYSTEM);
    r = r && system_partitioning_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [PARTITIONS number | reference_partition_definition, ...]
  private static boolean system_partitioning_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3")) return false;
    system_partitioning_3_0(b, l + 1);
    return true;
  }

  // PARTITIONS number | reference_partition_definition, ...
  private static boolean system_partitioning_3_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = system_partitioning_3_0_0(b, l + 1);
    // The comma list is tried only when PARTITIONS n does not match here. Because the whole group
    // is optional, PARTITION BY SYSTEM on its own is also accepted.
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, reference_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PARTITIONS number
  private static boolean system_partitioning_3_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "system_partitioning_3_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITIONS);
    // PARTITIONS must be followed by a number, otherwise the group rewinds and the comma list is
    // tried instead.
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOCOMPRESS | table_compression_1 | table_compression_2 | table_compression_3
  static boolean table_compression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    // A single NOCOMPRESS token is checked before the multi-token COMPRESS forms.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    if (!r) r = table_compression_1(b, l + 1);
    if (!r) r = table_compression_2(b, l + 1);
    if (!r) r = table_compression_3(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS [table_compression_1_1_0]
  private static boolean table_compression_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1")) return false;
    boolean r;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    // COMPRESS alone is valid because table_compression_1_1 always succeeds.
    r = r && table_compression_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [table_compression_1_1_0]
  private static boolean table_compression_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "table_compression_1_1")) return false;
    table_compression_1_1_0(b, l + 1);
    return true;
  }

}
