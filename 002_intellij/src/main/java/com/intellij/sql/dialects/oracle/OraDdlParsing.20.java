package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDdlParsing {
  // Reusable callback that lets otherBranchGuard run the keyword alternatives one nesting level
  // deeper.
  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.index_from_alias_guard_0_0(b, l + 1);
    }
  };
  public static boolean index_from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_definition")) return false;
    // _LEFT_ makes this node wrap the element completed just before it, so the alias attaches to
    // what precedes it rather than starting a fresh node.
    Marker m = enter_section_(b, l, _LEFT_, ORA_INDEX_FROM_ALIAS_DEFINITION, "<index from alias definition>");
    boolean r;
    // The identifier is parsed only after the guard succeeds; the guard decides from the keyword
    // list in index_from_alias_guard_0_0.
    r = index_from_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  static boolean index_from_alias_guard(PsiBuilder b, int l) {
    return otherBranchGuard(b, l + 1, index_from_alias_guard_0_0_parser_);
  }

  // reservedKeywordHere | %else | %log | %on | %return | %returning | %save | %select | %set | %using | %values | %where
  private static boolean index_from_alias_guard_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_from_alias_guard_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins; on failure the section is rolled
    // back, so no token stays consumed.
    r = reservedKeywordHereCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_ELSE);
    if (!r) r = consumeToken(b, ORA_LOG);
    if (!r) r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_RETURN);
    if (!r) r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_SAVE);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_SET);
    if (!r) r = consumeToken(b, ORA_USING);
    if (!r) r = consumeToken(b, ORA_VALUES);
    if (!r) r = consumeToken(b, ORA_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('including' column_reference)? 'overflow' segment_attribute_clause*
  static boolean index_org_overflow_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part")) return false;
    // Fails at once, without opening a section, unless the next token is INCLUDING or OVERFLOW,
    // the only tokens this rule can start with.
    if (!nextTokenIs(b, "", ORA_INCLUDING, ORA_OVERFLOW)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The optional INCLUDING part always succeeds, so the rule fails only when OVERFLOW itself is
    // missing.
    r = index_org_overflow_part_0(b, l + 1);
    r = r && consumeToken(b, ORA_OVERFLOW);
    r = r && index_org_overflow_part_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('including' column_reference)?
  private static boolean index_org_overflow_part_0(PsiBuilder b, int l) {
    // Optional part: the inner result is ignored, so this always returns true and consumes nothing
    // when INCLUDING is absent.
    if (!recursion_guard_(b, l, "index_org_overflow_part_0")) return false;
    index_org_overflow_part_0_0(b, l + 1);
    return true;
  }

  // 'including' column_reference
  private static boolean index_org_overflow_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCLUDING);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // segment_attribute_clause*
  private static boolean index_org_overflow_part_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_overflow_part_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      // Stops the repetition when an iteration succeeded but consumed no tokens, since such an
      // element would otherwise loop forever; c holds the position from before each iteration.
      if (!empty_element_parsed_guard_(b, "index_org_overflow_part_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
  index_org_table_clause_part ::= index_org_overflow_part | index_org_table_property+ index_org_overflow_part?
   */
  static boolean index_org_table_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The overflow form is tried first. The property form needs at least one property and may end
    // with its own overflow part.
    r = index_org_overflow_part(b, l + 1);
    if (!r) r = index_org_table_clause_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+ index_org_overflow_part?
  private static boolean index_org_table_clause_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_org_table_clause_part_1_0(b, l + 1);
    r = r && index_org_table_clause_part_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_table_property+
  private static boolean index_org_table_clause_part_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_org_table_property(b, l + 1);
    // The position is taken only after the first, mandatory element, so the empty-consumption
    // check compares each extra repetition with the end of the previous one.
    int c = current_position_(b);
    while (r) {
      if (!index_org_table_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_org_table_clause_part_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // index_org_overflow_part?
  private static boolean index_org_table_clause_part_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_clause_part_1_1")) return false;
    index_org_overflow_part(b, l + 1);
    return true;
  }

  /*
  index_org_table_property ::= ('mapping' 'table') | %nomapping | 'pctthreshold' NUMBER | key_compression
   */
  static boolean index_org_table_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_property")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both MAPPING and TABLE must follow in sequence; with pin 0 a lone MAPPING does not match
    // this alternative.
    r = parseTokens(b, 0, ORA_MAPPING, ORA_TABLE);
    if (!r) r = consumeToken(b, ORA_NOMAPPING);
    if (!r) r = index_org_table_property_2(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'pctthreshold' NUMBER
  private static boolean index_org_table_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_org_table_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PCTTHRESHOLD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  index_partition_definition ::= 'partition' identifier? 'values' 'less' 'than' value_paren_expression segment_attribute_clause*
   */
  public static boolean index_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_partition_definition_1(b, l + 1);
    // VALUES, LESS and THAN must all appear, in this order; a partial match fails the whole
    // definition and rolls it back.
    r = r && consumeTokens(b, 0, ORA_VALUES, ORA_LESS, ORA_THAN);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    r = r && index_partition_definition_6(b, l + 1);
    // On success the section is closed as a partition definition node; on failure it is rolled
    // back.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // identifier?
  private static boolean index_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition_1")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  // segment_attribute_clause*
  private static boolean index_partition_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_definition_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!segment_attribute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_partition_definition_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
  index_properties ::= 'indextype' 'is' (domain_index_clause | xmlindex_clause_part)
                       | (global_partitioned_index | local_partitioned_index | index_attribute)+
   */
  static boolean index_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_properties_0(b, l + 1);
    if (!r) r = index_properties_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'indextype' 'is' (domain_index_clause | xmlindex_clause_part)
  private static boolean index_properties_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // INDEXTYPE IS must be followed by a domain index clause or, failing that, an XML index part;
    // otherwise the branch rolls back and index_properties tries the repeated property list.
    r = consumeTokens(b, 0, ORA_INDEXTYPE, ORA_IS);
    r = r && index_properties_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // domain_index_clause | xmlindex_clause_part
  private static boolean index_properties_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = domain_index_clause(b, l + 1);
    if (!r) r = xmlindex_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global_partitioned_index | local_partitioned_index | index_attribute)+
  private static boolean index_properties_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = index_properties_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!index_properties_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_properties_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // global_partitioned_index | local_partitioned_index | index_attribute
  private static boolean index_properties_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_properties_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Global is tried before local, and local before a plain index attribute; the first that
    // matches ends this iteration.
    r = global_partitioned_index(b, l + 1);
    if (!r) r = local_partitioned_index(b, l + 1);
    if (!r) r = index_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  index_subpartition_clause ::= store_in_clause
                                | <<p_list ('subpartition' subpartition_ref? ('tablespace' tablespace_reference)? key_compression? 'unusable'?)>>
   */
  public static boolean index_subpartition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause")) return false;
    // Only '(' or STORE can start this clause. store_in_clause is tried before the parenthesised
    // subpartition list.
    if (!nextTokenIs(b, "<index subpartition clause>", ORA_LEFT_PAREN, ORA_STORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_INDEX_SUBPARTITION_CLAUSE, "<index subpartition clause>");
    boolean r;
    r = store_in_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, index_subpartition_clause_1_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Callback handed to p_list for each subpartition item. It is read only while parsing, so
  // declaring it after its first use is harmless.
  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.index_subpartition_clause_1_0(b, l + 1);
    }
  };

  // 'subpartition' subpartition_ref? ('tablespace' tablespace_reference)? key_compression? 'unusable'?
  private static boolean index_subpartition_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Every later part is optional, so an item needs only the SUBPARTITION keyword to match.
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && index_subpartition_clause_1_0_1(b, l + 1);
    r = r && index_subpartition_clause_1_0_2(b, l + 1);
    r = r && index_subpartition_clause_1_0_3(b, l + 1);
    r = r && index_subpartition_clause_1_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_ref?
  private static boolean index_subpartition_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_1")) return false;
    OraGeneratedParser.subpartition_ref(b, l + 1);
    return true;
  }

  // ('tablespace' tablespace_reference)?
  private static boolean index_subpartition_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2")) return false;
    index_subpartition_clause_1_0_2_0(b, l + 1);
    return true;
  }

  // 'tablespace' tablespace_reference
  private static boolean index_subpartition_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // key_compression?
  private static boolean index_subpartition_clause_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_3")) return false;
    key_compression(b, l + 1);
    return true;
  }

  // 'unusable'?
  private static boolean index_subpartition_clause_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_subpartition_clause_1_0_4")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /*
  indexing_clause ::= 'indexing' (%on | %off)
   */
  static boolean indexing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // Pin: once 'indexing' is consumed the rule counts as matched. A missing ON or OFF is reported
    // as an error inside the section instead of letting a sibling alternative retry from
    // 'indexing'.
    p = r; // pin = 1
    r = r && indexing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // %on | %off
  private static boolean indexing_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "indexing_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ON);
    if (!r) r = consumeToken(b, ORA_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  individual_hash_partition_definition ::= 'partition' (!reservedKeywordHere identifier)? partitioning_storage_clause?
   */
  public static boolean individual_hash_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    r = r && report_error_(b, individual_hash_partition_definition_1(b, l + 1));
    // The storage clause is still tried after a bad partition name, because 'partition' has pinned
    // the rule; the name's failure is reported as an error and then folded back into r. The whole
    // rule still returns true through p.
    r = p && individual_hash_partition_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!reservedKeywordHere identifier)?
  private static boolean individual_hash_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1")) return false;
    individual_hash_partition_definition_1_0(b, l + 1);
    return true;
  }

  // !reservedKeywordHere identifier
  private static boolean individual_hash_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = individual_hash_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reservedKeywordHere
  private static boolean individual_hash_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead: it succeeds only when no reserved keyword is here, and the _NOT_ section
    // consumes nothing either way. This keeps a keyword from being read as the optional partition
    // name.
    r = !reservedKeywordHereCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partitioning_storage_clause?
  private static boolean individual_hash_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_partition_definition_2")) return false;
    partitioning_storage_clause(b, l + 1);
    return true;
  }

  // Callback handed to p_list so each list item is parsed as one hash partition definition.
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraDdlParsing.individual_hash_partition_definition(b, l + 1);
    }
  };
  /*
  individual_hash_partitions ::= <<p_list individual_hash_partition_definition>>
   */
  static boolean individual_hash_partitions(PsiBuilder b, int l) {
    // No recursion guard here; the depth check happens in p_list's callees, one level deeper.
    return OraGeneratedParser.p_list(b, l + 1, individual_hash_partitions_0_0_parser_);
  }

  static boolean inheritance_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inheritance_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = inheritance_option_0(b, l + 1);
    // Both parts must succeed in order; otherwise the section is rolled back and nothing is
    // consumed.
    r = r && inheritance_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
