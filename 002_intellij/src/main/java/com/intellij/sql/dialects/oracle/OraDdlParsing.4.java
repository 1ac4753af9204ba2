package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /* ********************************************************** */
  // DV comma_list[component_actions_3_0_1_0_parser_]
  private static boolean component_actions_3_0(PsiBuilder b, int l) {
    // This returns false once the nesting level l is too deep. Every nested call passes l + 1, so
    // deep input fails instead of overflowing the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DV);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_actions_3_0_1_0_parser_);
    // A null type here produces no node of its own. When r is false the marker is rolled back, so
    // the builder returns to where DV was expected.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // component_action ON /* reference */
  private static boolean component_actions_3_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_0_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = component_action(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ((DATAPUMP | DIRECT_LOAD | OLS | XS) (comma_list[component_action_parser_]))
  private static boolean component_actions_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Exactly one of DATAPUMP, DIRECT_LOAD, OLS or XS must come before the comma list of actions.
    r = component_actions_3_1_0(b, l + 1);
    r = r && OraGeneratedParser.comma_list(b, l + 1, component_action_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATAPUMP | DIRECT_LOAD | OLS | XS
  private static boolean component_actions_3_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "component_actions_3_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DATAPUMP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_DIRECT_LOAD);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OLS);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_XS);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION BY HASH column_list_as_ref_list subpartition_desc (individual_hash_partitions | hash_partitions_by_quantity)
  static boolean composite_hash_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions")) return false;
    // This is a quick reject on the first keyword, with no marker and nothing consumed. The same
    // check guards the other PARTITION rules.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Pin 0 means PARTITION BY HASH must match as a whole. A partial match fails and the section
    // rewinds.
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_HASH);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && composite_hash_partitions_5(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // individual_hash_partitions | hash_partitions_by_quantity
  private static boolean composite_hash_partitions_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_hash_partitions_5")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Individual partitions are tried before partitions by quantity, so the first alternative that
    // matches wins.
    r = individual_hash_partitions(b, l + 1);
    if (!r) r = hash_partitions_by_quantity(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name_identifier? list_partition_desc
  public static boolean composite_list_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && composite_list_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.list_partition_desc(b, l + 1);
    // A successful partition definition is wrapped in a PARTITION_DEFINITION node. On failure
    // nothing is kept.
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_name_identifier?
  private static boolean composite_list_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partition_definition_1")) return false;
    // The partition name is optional, so the identifier result is ignored and the rule always
    // succeeds.
    OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY LIST LEFT_PAREN /* column_reference */ RIGHT_PAREN (subpartition_by_range | subpartition_by_hash | subpartition_by_list) p_list[composite_list_partition_definition_parser_]
  static boolean composite_list_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_LIST, ORA_LEFT_PAREN);
    // The parentheses hold exactly one column reference, not a list.
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    r = r && composite_list_partitions_6(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_list_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_by_range | subpartition_by_hash | subpartition_by_list
  private static boolean composite_list_partitions_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_list_partitions_6")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // The three subpartition forms are tried in this order, and the first match is kept.
    r = subpartition_by_range(b, l + 1);
    if (!r) r = subpartition_by_hash(b, l + 1);
    if (!r) r = subpartition_by_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name_identifier? range_partition_desc
  public static boolean composite_range_partition_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PARTITION);
    r = r && composite_range_partition_definition_1(b, l + 1);
    r = r && OraDdl2Parsing.range_partition_desc(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_name_identifier?
  private static boolean composite_range_partition_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partition_definition_1")) return false;
    OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?)? subpartition_desc p_list[composite_range_partition_definition_parser_]
  static boolean composite_range_partitions(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_RANGE);
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && composite_range_partitions_4(b, l + 1);
    r = r && subpartition_desc(b, l + 1);
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.composite_range_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?)?
  private static boolean composite_range_partitions_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4")) return false;
    // The INTERVAL clause is optional. If it is present but malformed, its section rewinds, this
    // still returns true, and parsing resumes at INTERVAL with subpartition_desc.
    composite_range_partitions_4_0(b, l + 1);
    return true;
  }

  // INTERVAL LEFT_PAREN value_expression RIGHT_PAREN store_in_clause?
  private static boolean composite_range_partitions_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INTERVAL, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_RIGHT_PAREN);
    r = r && composite_range_partitions_4_0_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean composite_range_partitions_4_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "composite_range_partitions_4_0_4")) return false;
    // The STORE IN clause is optional, so its result is ignored.
    store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COMPOUND TRIGGER trigger_declare_section? compound_trigger_item_list END label_back_reference?
  static boolean compound_trigger_block(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_COMPOUND)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_COMPOUND, ORA_TRIGGER);
    // Once COMPOUND TRIGGER is consumed the rule is pinned. Later failures are reported as errors,
    // but the block still returns true and keeps its partial node, so the caller does not
    // backtrack over the trigger.
    p = r; // pin = 1
    r = r && OraGeneratedParserUtil.report_error_(b, compound_trigger_block_2(b, l + 1));
    // Each later element is guarded by p, not by r. After an earlier element fails, the remaining
    // ones are still attempted, so an error in the declare section does not hide the item list or
    // END.
    r = p && OraGeneratedParserUtil.report_error_(b, compound_trigger_item_list(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_END)) && r;
    r = p && compound_trigger_block_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // This is true whenever the rule was pinned, even if a later part failed. Callers only see
    // false when COMPOUND TRIGGER itself was absent.
    return r || p;
  }

  // trigger_declare_section?
  private static boolean compound_trigger_block_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_2")) return false;
    trigger_declare_section(b, l + 1);
    return true;
  }

  // label_back_reference?
  private static boolean compound_trigger_block_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_block_5")) return false;
    // The trailing label after END is optional, so its result is ignored.
    OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // timing_point_block+
  static boolean compound_trigger_item_list(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "compound_trigger_item_list")) return false;
    // This is a quick reject. Only AFTER or BEFORE can start a timing point block, so any other
    // token fails before a marker is created.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_AFTER, ORA_BEFORE)) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = timing_point_block(b, l + 1);
    // This records the position so the guard below can tell whether the next iteration advanced.
    int c = OraGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!timing_point_block(b, l + 1)) break;
      // This stops the loop when an iteration succeeds without advancing. Without it, a block that
      // matched nothing would repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "compound_trigger_item_list", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_characteristic_clause | RELY | NORELY | using_index_clause | enable_disable | VALIDATE | NOVALIDATE | exceptions_clause
  static boolean constraint_attribute(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_attribute")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first success wins. The characteristic clause is
    // tried before the single keywords RELY through NOVALIDATE.
    r = constraint_characteristic_clause(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_RELY);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NORELY);
    if (!r) r = OraDdl2Parsing.using_index_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_VALIDATE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NOVALIDATE);
    if (!r) r = OraDdl2Parsing.exceptions_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_check_time? [NOT? DEFERRABLE]
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    boolean r;
    // This section builds a CONSTRAINT_CHARACTERISTIC_CLAUSE node. The quoted frame name is what
    // error messages show for this rule.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    // This takes the check time and the DEFERRABLE part in either order, as opt_any allows.
    r = OraGeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, constraint_characteristic_clause_0_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [NOT? DEFERRABLE]
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = constraint_characteristic_clause_0_1_0(b, l + 1);
    // DEFERRABLE is required here, and a NOT in front of it is optional.
    r = r && OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRABLE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    // NOT is optional, so a missing NOT is not a failure.
    OraGeneratedParserUtil.consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY (DEFERRED | IMMEDIATE)
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time")) return false;
    // The quick reject means constraint_check_time fails without consuming unless the next token
    // is INITIALLY.
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INITIALLY)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INITIALLY);
    // After INITIALLY the rule is pinned. A missing DEFERRED or IMMEDIATE becomes an error inside
    // this node instead of a failure for the caller.
    p = r; // pin = 1
    r = r && constraint_check_time_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_DEFERRED);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_IMMEDIATE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (CONSTRAINT !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE) /* constraint_reference */)?
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The whole CONSTRAINT name prefix is optional, so this always returns true, even when the
    // pinned inner rule reported an error.
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE) /* constraint_reference */
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CONSTRAINT);
    // After CONSTRAINT the rule is pinned. For example, "CONSTRAINT PRIMARY KEY" gets an error at
    // PRIMARY instead of rolling back, and PRIMARY is never taken as the name.
    p = r; // pin = 1
    // This lookahead keeps constraint keywords from being parsed as the constraint name reference.
    r = r && constraint_name_condition(b, l + 1);
    r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    // This is a _NOT_ section. It inverts the inner result and rewinds anything the inner check
    // consumed, so the caller's position does not move.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !constraint_name_condition_0(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK | FOREIGN | NOT | NULL | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // This only looks ahead under the _NOT_ section, so the fast token check is enough here.
    r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_CHECK);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_FOREIGN);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_NOT);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_NULL);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_PRIMARY);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_REFERENCES);
    if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, ORA_UNIQUE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_attribute+
  static boolean constraint_state(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "constraint_state")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = constraint_attribute(b, l + 1);
    int c = OraGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!constraint_attribute(b, l + 1)) break;
      // This stops the loop when an attribute succeeds without moving past any token. Without it,
      // an attribute that matches empty input would spin forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "constraint_state", c)) break;
      c = OraGeneratedParserUtil.current_position_(b);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This adapter lets comma_list call component_action. It passes l + 1 like a direct nested call
   * would.
   */
  static final Parser component_action_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return component_action(b, l + 1);
    }
  };
  /**
   * This adapter lets comma_list parse "component_action ON reference" items after DV.
   */
  static final Parser component_actions_3_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return component_actions_3_0_1_0(b, l + 1);
    }
  };
  /**
   * This adapter is the DEFERRABLE branch passed to opt_any in constraint_characteristic_clause.
   */
  static final Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  /**
   * This adapter is the INITIALLY branch passed to opt_any in constraint_characteristic_clause.
   */
  static final Parser constraint_check_time_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
}
