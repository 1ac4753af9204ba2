package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE;

@SuppressWarnings({ "UnusedAssignment", "SimplifiableIfStatement" })
public class Db2Ddl2Parsing {

  static boolean add_partition(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l is too deep. In that case the rule
    // fails without consuming input.
    if (!recursion_guard_(b, l, "add_partition")) return false;
    Marker m = enter_section_(b);
    boolean r = false;
    // The partition reference and the boundary spec are required. The two trailing parts always
    // return true because they are optional.
    r = alter_partition_ref(b, l + 1);
    r = r && Db2DdlParsing.boundary_spec(b, l + 1);
    r = r && add_partition_2(b, l + 1);
    r = r && add_partition_3(b, l + 1);
    // A false r rolls the builder back to the marker, so a partial partition clause consumes
    // nothing.
    exit_section_(b, m, null, r);
    return r;
  }

  // in_tablespace_clause?
  private static boolean add_partition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_2")) return false;
    // The result is ignored because the clause is optional. Whatever it consumed on success stays
    // consumed.
    Db2DdlParsing.in_tablespace_clause(b, l + 1);
    return true;
  }

  // (DB2_INDEX in_tablespace_clause (DB2_LONG in_tablespace_clause)?)?
  private static boolean add_partition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_3")) return false;
    add_partition_3_0(b, l + 1);
    return true;
  }

  // DB2_INDEX in_tablespace_clause (DB2_LONG in_tablespace_clause)?
  private static boolean add_partition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_3_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // The LONG tablespace part is reachable only after an INDEX tablespace part.
    r = consumeToken(b, DB2_INDEX);
    r = r && Db2DdlParsing.in_tablespace_clause(b, l + 1);
    r = r && add_partition_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_LONG in_tablespace_clause)?
  private static boolean add_partition_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_3_0_2")) return false;
    add_partition_3_0_2_0(b, l + 1);
    return true;
  }

  // DB2_LONG in_tablespace_clause
  private static boolean add_partition_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_partition_3_0_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_LONG);
    r = r && Db2DdlParsing.in_tablespace_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_PUBLIC alias_or_synonym | alias_or_synonym) synonymRef (DB2_FOR (DB2_TABLE|DB2_MODULE|DB2_SEQUENCE))?
  static boolean alias_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r;
    r = alias_designator_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SYNONYM_REFERENCE));
    // Keeping r last means the optional FOR clause is still parsed after a missing synonym
    // reference, as long as the leading keyword matched.
    r = p && alias_designator_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once alias_or_synonym has matched (p is true), the rule reports success even if the
    // reference or the FOR clause failed. The errors stay in the tree instead of the input being
    // rolled back and reparsed by another rule.
    return r || p;
  }

  // DB2_PUBLIC alias_or_synonym | alias_or_synonym
  private static boolean alias_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The PUBLIC branch is pinned on DB2_PUBLIC, so "PUBLIC" followed by anything else still
    // returns true with an error. The plain alias_or_synonym branch is then never tried for that
    // input.
    r = alias_designator_0_0(b, l + 1);
    if (!r) r = alias_or_synonym(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PUBLIC alias_or_synonym
  private static boolean alias_designator_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_PUBLIC);
    boolean p = r;
    r = r && alias_or_synonym(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_FOR (DB2_TABLE|DB2_MODULE|DB2_SEQUENCE))?
  private static boolean alias_designator_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator_2")) return false;
    alias_designator_2_0(b, l + 1);
    return true;
  }

  // DB2_FOR (DB2_TABLE|DB2_MODULE|DB2_SEQUENCE)
  private static boolean alias_designator_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator_2_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_FOR);
    boolean p = r;
    // FOR is pinned, so FOR without TABLE, MODULE or SEQUENCE is kept as an error and is not
    // rolled back.
    r = r && alias_designator_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_TABLE|DB2_MODULE|DB2_SEQUENCE
  private static boolean alias_designator_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_designator_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_MODULE);
    if (!r) r = consumeToken(b, DB2_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALIAS|DB2_SYNONYM
  static boolean alias_or_synonym(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alias_or_synonym")) return false;
    // Quick exit before a marker is created when the next token cannot start this rule.
    if (!nextTokenIs(b, "", DB2_ALIAS, DB2_SYNONYM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALIAS);
    if (!r) r = consumeToken(b, DB2_SYNONYM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_LEFT_PAREN DB2_ALL DB2_CONTAINERS? number measure? DB2_RIGHT_PAREN
  static boolean all_containers_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_containers_clause")) return false;
    // Checks that the clause starts with a left parenthesis before any marker work is done.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 0);
    // With pin 1, a matched DB2_LEFT_PAREN commits the clause. A missing DB2_ALL is reported as an
    // error, not treated as a non-match.
    r = consumeTokens(b, 1, DB2_LEFT_PAREN, DB2_ALL);
    boolean p = r;
    r = r && report_error_(b, all_containers_clause_2(b, l + 1));
    // After the pin, every remaining part is attempted even if an earlier one failed. For "(ALL
    // )", the number error is reported and the right parenthesis is still consumed.
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, all_containers_clause_4(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_CONTAINERS?
  private static boolean all_containers_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_containers_clause_2")) return false;
    // An optional keyword, so the outcome does not affect the result.
    consumeToken(b, DB2_CONTAINERS);
    return true;
  }

  // measure?
  private static boolean all_containers_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_containers_clause_4")) return false;
    // An optional unit after the number, and its result is ignored.
    Db2DdlParsing.measure(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (DB2_MAP DB2_ACTIVITY (with_without DB2_NESTED)? DB2_TO serviceClassRef)|
	//		 		 	(DB2_WHEN (threshold_predicate_clause (DB2_PERFORM DB2_ACTION|threshold_exceeded_action+)|
	//				DB2_EXCEEDED threshold_exceeded_action+))|
	//				(DB2_PREVENT DB2_EXECUTION)|
	//				(DB2_COUNT DB2_ACTIVITY)|
	//				(DB2_COLLECT (DB2_ACTIVITY DB2_DATA collect_activity_data_clause|DB2_AGGREGATE DB2_ACTIVITY DB2_DATA base_extended_opt)?)
  public static boolean alter_action_types_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause")) return false;
    boolean r;
    // The frame name appears in the error message when no alternative matches. Because pinned is
    // false, a failure rolls the whole clause back.
    Marker m = enter_section_(b, l, 0, DB2_ALTER_ACTION_TYPES_CLAUSE, "<alter action types clause>");
    r = alter_action_types_clause_0(b, l + 1);
    // Alternatives are tried in order, and each failed one is rolled back by its own section
    // before the next starts.
    if (!r) r = alter_action_types_clause_1(b, l + 1);
    // Both keywords must be present. With pin 0, a lone DB2_PREVENT or DB2_COUNT does not match.
    if (!r) r = parseTokens(b, 0, DB2_PREVENT, DB2_EXECUTION);
    if (!r) r = parseTokens(b, 0, DB2_COUNT, DB2_ACTIVITY);
    if (!r) r = alter_action_types_clause_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_MAP DB2_ACTIVITY (with_without DB2_NESTED)? DB2_TO serviceClassRef
  private static boolean alter_action_types_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    // Pin 0 makes MAP ACTIVITY all-or-nothing. If any later part fails, the section rolls back to
    // before DB2_MAP.
    r = consumeTokens(b, 0, DB2_MAP, DB2_ACTIVITY);
    r = r && alter_action_types_clause_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with_without DB2_NESTED)?
  private static boolean alter_action_types_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_0_2")) return false;
    alter_action_types_clause_0_2_0(b, l + 1);
    return true;
  }

  // with_without DB2_NESTED
  private static boolean alter_action_types_clause_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_0_2_0")) return false;
    boolean r = false;
    // DB2_NESTED is accepted only after with_without, and together they are optional.
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeToken(b, DB2_NESTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WHEN (threshold_predicate_clause (DB2_PERFORM DB2_ACTION|threshold_exceeded_action+)|
	//				DB2_EXCEEDED threshold_exceeded_action+)
  private static boolean alter_action_types_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && alter_action_types_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_predicate_clause (DB2_PERFORM DB2_ACTION|threshold_exceeded_action+)|
  // 				DB2_EXCEEDED threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_action_types_clause_1_1_0(b, l + 1);
    if (!r) r = alter_action_types_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_predicate_clause (DB2_PERFORM DB2_ACTION|threshold_exceeded_action+)
  private static boolean alter_action_types_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = threshold_predicate_clause(b, l + 1);
    r = r && alter_action_types_clause_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PERFORM DB2_ACTION|threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERFORM ACTION is tried before the list of exceeded actions, and the first success wins.
    r = parseTokens(b, 0, DB2_PERFORM, DB2_ACTION);
    if (!r) r = alter_action_types_clause_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1_0_1_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    // The first action is mandatory and further actions are optional. The loop stops at the first
    // failure, or when an iteration consumed no tokens, which would otherwise repeat forever.
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      // Compares against the position saved before this iteration to detect a zero-width match.
      if (!empty_element_parsed_guard_(b, "alter_action_types_clause_1_1_0_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_EXCEEDED threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXCEEDED);
    r = r && alter_action_types_clause_1_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_action_types_clause_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_1_1_1_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_action_types_clause_1_1_1_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_COLLECT (DB2_ACTIVITY DB2_DATA collect_activity_data_clause|DB2_AGGREGATE DB2_ACTIVITY DB2_DATA base_extended_opt)?
  private static boolean alter_action_types_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_4")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_COLLECT);
    r = r && alter_action_types_clause_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_ACTIVITY DB2_DATA collect_activity_data_clause|DB2_AGGREGATE DB2_ACTIVITY DB2_DATA base_extended_opt)?
  private static boolean alter_action_types_clause_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_4_1")) return false;
    // The tail is optional, so a bare COLLECT is accepted.
    alter_action_types_clause_4_1_0(b, l + 1);
    return true;
  }

  // DB2_ACTIVITY DB2_DATA collect_activity_data_clause|DB2_AGGREGATE DB2_ACTIVITY DB2_DATA base_extended_opt
  private static boolean alter_action_types_clause_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_action_types_clause_4_1_0_0(b, l + 1);
    if (!r) r = alter_action_types_clause_4_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACTIVITY DB2_DATA collect_activity_data_clause
  private static boolean alter_action_types_clause_4_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_4_1_0_0")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.collect_activity_data_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_AGGREGATE DB2_ACTIVITY DB2_DATA base_extended_opt
  private static boolean alter_action_types_clause_4_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_action_types_clause_4_1_0_1")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_AGGREGATE, DB2_ACTIVITY, DB2_DATA);
    r = r && Db2DdlParsing.base_extended_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALTER DB2_AUDIT DB2_POLICY policyRef audit_policy_item_list+
  public static boolean alter_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_statement")) return false;
    // Only input starting with DB2_ALTER can be this statement, so other tokens leave without
    // creating a node.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r = false;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_AUDIT_POLICY_STATEMENT, null);
    // With pin 2, the statement is committed once DB2_ALTER and DB2_AUDIT are both present. Input
    // starting with only DB2_ALTER can still fall through to other ALTER statements.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_AUDIT, DB2_POLICY);
    boolean p = r;
    // report_error_ records a missing policy reference but lets the item list still be parsed.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE));
    r = p && alter_audit_policy_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // audit_policy_item_list+
  private static boolean alter_audit_policy_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_audit_policy_statement_4")) return false;
    boolean r = false;
    Marker m = enter_section_(b);
    r = audit_policy_item_list(b, l + 1);
    // Same one-or-more loop as above; the empty-match guard keeps a non-consuming item from
    // looping.
    while (r) {
      int c = current_position_(b);
      if (!audit_policy_item_list(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_audit_policy_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean alter_bufferpool_instruction(PsiBuilder b, int l) {
    // The four alternatives are tried in order and the first success wins. An alternative that is
    // a prefix of a later one has to stay after it.
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_bufferpool_instruction_0(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_1(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_2(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
