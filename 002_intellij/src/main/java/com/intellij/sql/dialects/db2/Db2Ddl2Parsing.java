package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.db2.Db2ElementTypes.Extra;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2OtherParsing.objects;

/**
 * Generated parser rules of the DB2 DDL grammar: ALTER BUFFERPOOL, ALTER DATABASE,
 * ALTER DATABASE PARTITION GROUP and ALTER FUNCTION instructions with their helper sub-rules.
 */
// Parsing rules for DB2 ALTER statements (function, histogram template, index, method, module and nickname).
/**
 * Recursive-descent rules for the DB2 ALTER NICKNAME, PACKAGE, PROCEDURE and SECURITY LABEL
 * COMPONENT statements. Every rule passes l + 1 down, so recursion_guard_ can stop runaway nesting
 * by returning false.
 */
/**
 * Parsing rules for DB2 ALTER SECURITY POLICY, ALTER SEQUENCE, ALTER SERVER and ALTER SERVICE
 * CLASS statements. Every method takes the builder and the current nesting depth l, passes l + 1
 * to its sub-rules, and returns whether its part matched.
 */
/**
 * Rule fragments for DB2 ALTER TABLE instructions. Each method parses the grammar shown in its doc
 * comment and passes level + 1 to sub-rules so recursion_guard_ can stop runaway nesting.
 */
/**
 * Grammar rules for DB2 DROP statements and their small helper rules.
 */
/**
 * DROP-statement rules for the DB2 dialect. Each public method returns false without consuming
 * anything unless the next token is DROP.
 */
/**
 * Hand-written counterpart to the generated DB2 parser for GRANT statements. Every rule follows
 * the same pattern: a recursion guard, a marker opened by enter_section_, and exit_section_
 * rolling back to the marker when the result is false. That rollback is what lets a failed
 * alternative leave the builder untouched for the next one.
 */
/**
 * Grammar rules for the tails of DB2 GRANT statements and related DDL fragments. Each method
 * returns true when its rule matched, and l is the nesting depth that the recursion guard checks.
 */
/**
 * Parsing rules for part of the DB2 DDL grammar. Each rule returns true only when its input
 * matched. A failed section rewinds the builder, so the next alternative starts at the same token.
 * Rules that are pinned are the exception: they keep partial input and report errors instead.
 */
/**
 * Parser rules for DB2 DDL statements. Each rule takes the builder and a nesting level l and
 * passes l + 1 to nested rules, so recursion_guard_ can stop runaway depth by returning false.
 */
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
  // (IMMEDIATE | DEFERRED)? (DBPARTITIONNUM <<number>>)? SIZE (<<number>> | (<<number>>)? AUTOMATIC)
  private static boolean alter_bufferpool_instruction_0(PsiBuilder b, int l) {
    // Each nested call passes l + 1; the guard stops parsing once nesting grows too deep.
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0")) return false;
    boolean r;
    // On failure exit_section_ rolls the marker back, so a partly matched sequence leaves the
    // builder where it started.
    Marker m = enter_section_(b);
    r = alter_bufferpool_instruction_0_0(b, l + 1);
    r = r && alter_bufferpool_instruction_0_1(b, l + 1);
    r = r && consumeToken(b, DB2_SIZE);
    r = r && alter_bufferpool_instruction_0_3(b, l + 1);
    // r false drops the marker and restores the position; r true keeps the consumed tokens without
    // adding a node.
    exit_section_(b, m, null, r);
    return r;
  }

  // ((IMMEDIATE | DEFERRED))?
  private static boolean alter_bufferpool_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_0")) return false;
    // Optional element: the result is ignored and the rule always succeeds.
    Db2DdlParsing.immediate_deferred(b, l + 1);
    return true;
  }

  // (DBPARTITIONNUM <<number>>)?
  private static boolean alter_bufferpool_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_1")) return false;
    alter_bufferpool_instruction_0_1_0(b, l + 1);
    return true;
  }

  // DBPARTITIONNUM <<number>>
  private static boolean alter_bufferpool_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUM);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<number>> | (<<number>>)? AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = alter_bufferpool_instruction_0_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<number>>)? AUTOMATIC
  private static boolean alter_bufferpool_instruction_0_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_bufferpool_instruction_0_3_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_AUTOMATIC);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<number>>)?
  private static boolean alter_bufferpool_instruction_0_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_0_3_1_0")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // (ADD DATABASE PARTITION GROUP <reference>)
  private static boolean alter_bufferpool_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 all four keywords must match in order or the whole sequence fails.
    r = consumeTokens(b, 0, DB2_ADD, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBLOCKPAGES <<number>> (BLOCKSIZE <<number>>)?
  private static boolean alter_bufferpool_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NUMBLOCKPAGES);
    r = r && parseNumber(b, l + 1);
    r = r && alter_bufferpool_instruction_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKSIZE <<number>>)?
  private static boolean alter_bufferpool_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2_2")) return false;
    alter_bufferpool_instruction_2_2_0(b, l + 1);
    return true;
  }

  // BLOCKSIZE <<number>>
  private static boolean alter_bufferpool_instruction_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BLOCKSIZE <<number>>
  private static boolean alter_bufferpool_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BLOCKSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * ALTER BUFFERPOOL bufferpool_reference alter_bufferpool_instruction
   * </pre>
   */
  public static boolean alter_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_bufferpool_statement")) return false;
    // Fast rejection before opening the typed marker, which is needed only when the next token is
    // ALTER.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    // The marker becomes a DB2_ALTER_BUFFERPOOL_STATEMENT node on exit if the rule matched or was
    // pinned.
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_BUFFERPOOL_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_BUFFERPOOL);
    p = r;
    // p already holds whether the keywords matched; a failed reference is reported but does not
    // clear p.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_BUFFERPOOL_REFERENCE));
    // Once pinned, the instruction is still attempted after a failed reference because r is tested
    // last; the statement node then keeps both the error and whatever instruction text did parse.
    r = p && alter_bufferpool_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever the leading keywords matched, even if later parts failed, so the
    // caller treats the text as this statement rather than trying another alternative.
    return r || p;
  }

  /**
   * ((ADD|DROP) STORAGE ON database_file_path_list)
   */
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    // Cheap check on the next token before any marker is opened; every instruction starts with ADD
    // or DROP.
    if (!nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_instruction_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_STORAGE, DB2_ON);
    // The storage paths are parsed as a list of strings.
    r = r && string_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  private static boolean alter_database_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause db_partition_options
  //  | DROP (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause
  static boolean alter_database_partition_group_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction")) return false;
    // Both alternatives start with ADD or DROP, so anything else fails without opening a section.
    if (!nextTokenIs(b, "", DB2_ADD, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_partition_group_instruction_0(b, l + 1);
    // The ADD branch rolls back on failure, so the DROP branch starts from the same token.
    if (!r) r = alter_database_partition_group_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause db_partition_options
  private static boolean alter_database_partition_group_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && alter_database_partition_group_instruction_0_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    r = r && alter_database_partition_group_instruction_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBPARTITIONNUMS | DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    exit_section_(b, m, null, r);
    return r;
  }

  // db_partition_options?
  private static boolean alter_database_partition_group_instruction_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_0_3")) return false;
    db_partition_options(b, l + 1);
    return true;
  }

  // DROP (DBPARTITIONNUM | DBPARTITIONNUMS) db_partitions_clause
  private static boolean alter_database_partition_group_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_database_partition_group_instruction_1_1(b, l + 1);
    r = r && db_partitions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBPARTITIONNUMS | DBPARTITIONNUM
  private static boolean alter_database_partition_group_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBPARTITIONNUMS);
    if (!r) r = consumeToken(b, DB2_DBPARTITIONNUM);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * ALTER DATABASE PARTITION GROUP db_partition_group_reference alter_database_partition_group_instruction*
   * </pre>
   */
  public static boolean alter_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_database_partition_group_statement_1(b, l + 1);
    // The pin sits after ALTER DATABASE PARTITION: from here a missing GROUP, reference or
    // instruction is reported inside this node instead of failing the statement.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DB2_GROUP));
    // Runs even when GROUP was missing, because p, not r, gates the call and r is combined last.
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE)) && r;
    r = p && alter_database_partition_group_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE PARTITION
  private static boolean alter_database_partition_group_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_DATABASE, DB2_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_partition_group_instruction*
  private static boolean alter_database_partition_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_partition_group_statement_4")) return false;
    while (true) {
      int p = current_position_(b);
      // Zero instructions are accepted: the loop simply ends and the method still returns true.
      if (!alter_database_partition_group_instruction(b, l + 1)) break;
      // Guards against an instruction that succeeds on empty input looping forever.
      if (!empty_element_parsed_guard_(b, "alter_database_partition_group_statement_4", p)) break;
    }
    return true;
  }

  /**
   * <pre>
   * ALTER DATABASE database_reference? alter_database_instruction+
   * </pre>
   */
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_DATABASE);
    p = r;
    // The optional database name can never fail, so report_error_ here only matters if that
    // sub-rule changes.
    r = r && report_error_(b, alter_database_statement_2(b, l + 1));
    r = p && alter_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (!(ADD | DROP) database_reference)?
  private static boolean alter_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2")) return false;
    alter_database_statement_2_0(b, l + 1);
    return true;
  }

  // !(ADD | DROP) database_reference
  private static boolean alter_database_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative lookahead keeps the optional database name from swallowing the ADD or DROP that
    // starts the first instruction, as in "ALTER DATABASE ADD STORAGE ON ...".
    r = alter_database_statement_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DATABASE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ADD | DROP)
  private static boolean alter_database_statement_2_0_0(final PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0")) return false;
    // A _NOT_ section succeeds only when the inner match fails and rolls back whatever the inner
    // match consumed, so the lookahead never advances the builder.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !alter_database_statement_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD | DROP
  private static boolean alter_database_statement_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_2_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_instruction+
  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first instruction is mandatory; if it fails, the loop is skipped and the section rolls
    // back with false.
    r = alter_database_instruction(b, l + 1);
    // Tracks the position after each successful instruction so the guard can detect an iteration
    // that consumed nothing.
    int p = current_position_(b);
    while (r) {
      if (!alter_database_instruction(b, l + 1)) break;
      // Stops the loop when an instruction matched without advancing, which would otherwise repeat
      // forever at the same token.
      if (!empty_element_parsed_guard_(b, "alter_database_statement_3", p)) break;
      p = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (EXTERNAL NAME (string | identifier))
   * | ((NOT)? (FENCED | THREADSAFE))
   */
  static boolean alter_function_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_function_instruction_0(b, l + 1);
    // The two alternatives start with different tokens, EXTERNAL versus NOT, FENCED or THREADSAFE.
    if (!r) r = alter_function_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_function_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_function_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_function_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier; the first that matches wins.
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)? (FENCED | THREADSAFE)
  private static boolean alter_function_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If NOT is present but no FENCED or THREADSAFE follows, this section fails and rolls back the
    // NOT.
    r = alter_function_instruction_1_0(b, l + 1);
    r = r && alter_function_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)?
  private static boolean alter_function_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_0")) return false;
    // Optional NOT: the result is ignored, so the following keyword decides success.
    consumeToken(b, DB2_NOT);
    return true;
  }

  // FENCED | THREADSAFE
  private static boolean alter_function_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapters that let list helpers such as comma_list call these rules. Each one passes l + 1 so
   * depth keeps counting.
   */
  static final Parser alter_nickname_alter_column_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_nickname_alter_column_instruction(b, l + 1);
    }
  };
    /**
     * This wraps the WITH OPTIONS payload so with_options_clause can call it as its inner parser.
     */
    static final Parser alter_nickname_instruction_4_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_nickname_instruction_4_0(b, l + 1);
        }
    };
    /* ********************************************************** */
    // DB2_LOCAL DB2_NAME <<reference SQL_COLUMN_SHORT_REFERENCE>> |
    //    DB2_LOCAL DB2_TYPE <<type_element>> |
    //    <<federated_column_options>>
    static boolean alter_nickname_alter_column_instruction(PsiBuilder b, int l) {
        // The guard returns false once nesting gets too deep, so pathological input fails the rule
        // instead of overflowing the stack.
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction")) return false;
        // This quick check admits only LOCAL or OPTIONS as the next token, so
        // federated_column_options is reached only when OPTIONS is next.
        if (!nextTokenIs(b, "", DB2_LOCAL, DB2_OPTIONS)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_alter_column_instruction_0(b, l + 1);
        // Both of the first two branches start with LOCAL. Because the unpinned section of the
        // first branch rolls back on failure, "LOCAL TYPE ..." is retried here from LOCAL.
        if (!r) r = alter_nickname_alter_column_instruction_1(b, l + 1);
        if (!r) r = federated_column_options(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_LOCAL DB2_NAME <<reference SQL_COLUMN_SHORT_REFERENCE>>
    private static boolean alter_nickname_alter_column_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_LOCAL, DB2_NAME);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_LOCAL DB2_TYPE <<type_element>>
    private static boolean alter_nickname_alter_column_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_LOCAL, DB2_TYPE);
        r = r && Db2DdlParsing.type_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER <<function_designator>> <<alter_function_instruction>>+
    public static boolean alter_function_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_function_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_FUNCTION_STATEMENT, null);
        r = consumeToken(b, DB2_ALTER);
        r = r && function_designator(b, l + 1);
        // This pins only after the designator, so ALTER followed by something that is not a
        // function designator rolls back. Other ALTER statements can then try it.
        p = r; // pin = 2
        r = r && alter_function_statement_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // After the pin, a missing or bad instruction list still returns true with the error
        // attached to this statement, because the repetition is not wrapped in report_error_.
        return r || p;
    }
    /* ********************************************************** */
    // <<alter_function_instruction>>+
    private static boolean alter_function_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_function_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The first instruction is required, which gives the + in the rule. The loop then takes as
        // many more as match.
        r = alter_function_instruction(b, l + 1);
        int c = current_position_(b);
        while (r) {
            if (!alter_function_instruction(b, l + 1)) break;
            // c is the position before the last iteration. If an instruction succeeds without
            // consuming anything, the guard ends the loop instead of spinning forever.
            if (!empty_element_parsed_guard_(b, "alter_function_statement_2", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_HISTOGRAM DB2_TEMPLATE <<reference DB2_TEMPLATE_REFERENCE>> DB2_HIGH DB2_BIN DB2_VALUE <<number>>
    public static boolean alter_histogram_template_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_histogram_template_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, null);
        // The pin of 2 inside consumeTokens commits after ALTER HISTOGRAM. "ALTER INDEX" fails
        // before the pin and rolls back, so other ALTER rules can still match.
        r = consumeTokens(b, 2, DB2_ALTER, DB2_HISTOGRAM, DB2_TEMPLATE);
        p = r; // pin = 2
        // report_error_ marks a missing reference but returns its result unchanged, so r turns
        // false while p keeps the statement alive.
        r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE));
        // Once the statement is pinned, p rather than r guards each later part, so HIGH BIN VALUE
        // and the number are still parsed after a bad template reference and each gap gets its own
        // error. A pin of -1 reports every missing token in the run, not just the first.
        r = p && report_error_(b, consumeTokens(b, -1, DB2_HIGH, DB2_BIN, DB2_VALUE)) && r;
        r = p && parseNumber(b, l + 1) && r;
        // With p true the marker is kept as DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT even if later
        // parts failed, and r || p returns true, so callers stop trying other ALTER statements.
        // For example, "ALTER HISTOGRAM x" is committed here and reports the missing TEMPLATE.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_INDEX <<reference SQL_INDEX_REFERENCE>> DB2_COMPRESS <<yes_no>>
    public static boolean alter_index_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_index_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_INDEX_STATEMENT, null);
        r = consumeTokens(b, 2, DB2_ALTER, DB2_INDEX);
        p = r; // pin = 2
        r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
        // COMPRESS and the yes/no value are each checked against p, not r, so an unresolved index
        // reference still lets them be parsed and reported.
        r = p && report_error_(b, consumeToken(b, DB2_COMPRESS)) && r;
        r = p && Db2DdlParsing.yes_no(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ALTER <<method_designator>> DB2_EXTERNAL DB2_NAME (<<string>> | <<identifier>>)
    public static boolean alter_method_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_method_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_METHOD_STATEMENT, null);
        r = consumeToken(b, DB2_ALTER);
        r = r && method_designator(b, l + 1);
        p = r; // pin = 2
        // The pin of -1 reports EXTERNAL and NAME separately when either is missing. The name
        // alternative after them is still parsed while p holds.
        r = r && report_error_(b, consumeTokens(b, -1, DB2_EXTERNAL, DB2_NAME));
        r = p && alter_method_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // <<string>> | <<identifier>>
    private static boolean alter_method_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_method_statement_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A string literal is tried first, and a bare identifier is accepted only when no string
        // is present.
        r = parseString(b, l + 1);
        if (!r) r = parseIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_MODULE <<reference DB2_MODULE_REFERENCE>> <<alter_module_instruction>>
    public static boolean alter_module_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MODULE_STATEMENT, null);
        r = consumeTokens(b, 2, DB2_ALTER, DB2_MODULE);
        p = r; // pin = 2
        // A bad module reference is reported, but alter_module_instruction still runs because p is
        // set.
        r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE));
        r = p && alter_module_instruction(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ADD <<module_element>> |
    //    DB2_DROP (DB2_BODY | <<module_object_identification>>) |
    //    DB2_PUBLISH <<module_element>>
    static boolean alter_module_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // There is no lookahead check, so each alternative is attempted in turn. A failed ADD,
        // DROP or PUBLISH branch rolls back before the next one starts.
        r = alter_module_instruction_0(b, l + 1);
        if (!r) r = alter_module_instruction_1(b, l + 1);
        if (!r) r = alter_module_instruction_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ADD <<module_element>>
    private static boolean alter_module_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ADD);
        r = r && module_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_DROP (DB2_BODY | <<module_object_identification>>)
    private static boolean alter_module_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_DROP);
        r = r && alter_module_instruction_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_BODY | <<module_object_identification>>
    private static boolean alter_module_instruction_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // BODY is tried before the object identification, so DROP BODY never reaches
        // module_object_identification.
        r = consumeToken(b, DB2_BODY);
        if (!r) r = module_object_identification(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_PUBLISH <<module_element>>
    private static boolean alter_module_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_PUBLISH);
        r = r && module_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_0>> | <<alter_nickname_instruction_1>> | <<alter_nickname_instruction_2>> |
    //      <<alter_nickname_instruction_3>> | <<with_options_clause <<alter_nickname_instruction_4_0>>>>
    static boolean alter_nickname_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_1(b, l + 1);
        if (!r) r = alter_nickname_instruction_2(b, l + 1);
        if (!r) r = alter_nickname_instruction_3(b, l + 1);
        // The options clause is the last resort. All earlier alternatives must fail and roll back
        // before it is tried.
        if (!r) r = Db2GeneratedParser.with_options_clause(b, l + 1, alter_nickname_instruction_4_0_parser_);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER <<alter_nickname_instruction_0_1>>
    private static boolean alter_nickname_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ALTER);
        r = r && alter_nickname_instruction_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_0_1_0>> | <<alter_nickname_instruction_0_1_1>>
    private static boolean alter_nickname_instruction_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The column form is tried before the constraint form. On failure, its section rolls back
        // to the token after ALTER, so FOREIGN KEY or CHECK can still match.
        r = alter_nickname_instruction_0_1_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // [DB2_COLUMN] <<reference SQL_COLUMN_SHORT_REFERENCE>> <<comma_list <<alter_nickname_alter_column_instruction>>>>
    private static boolean alter_nickname_instruction_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0_1_0_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        // At least one column change is expected, and the changes are separated by commas.
        r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_nickname_alter_column_instruction_parser_);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // [DB2_COLUMN]
    private static boolean alter_nickname_instruction_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0_0")) return false;
        // The result of the optional COLUMN keyword is ignored, so "ALTER c LOCAL NAME d" parses
        // the same as "ALTER COLUMN c LOCAL NAME d".
        consumeToken(b, DB2_COLUMN);
        return true;
    }
    /* ********************************************************** */
    // ((DB2_FOREIGN DB2_KEY) | DB2_CHECK) <<reference SQL_CONSTRAINT_REFERENCE>> <<constraint_alteration>>
    private static boolean alter_nickname_instruction_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
        r = r && constraint_alteration(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_FOREIGN DB2_KEY) | DB2_CHECK
    private static boolean alter_nickname_instruction_0_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // FOREIGN must be followed by KEY. CHECK alone is the only one-token alternative here.
        r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
        if (!r) r = consumeToken(b, DB2_CHECK);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ADD <<table_constraint>>
    private static boolean alter_nickname_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ADD);
        r = r && Db2DdlParsing.table_constraint(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_DROP <<alter_nickname_instruction_2_1>>
    private static boolean alter_nickname_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_DROP);
        r = r && alter_nickname_instruction_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_PRIMARY DB2_KEY) | <<alter_nickname_instruction_2_1_1>>
    private static boolean alter_nickname_instruction_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // PRIMARY KEY takes no constraint name. Every other constraint kind needs a name after it.
        r = parseTokens(b, 0, DB2_PRIMARY, DB2_KEY);
        if (!r) r = alter_nickname_instruction_2_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_2_1_1_0>> <<reference SQL_CONSTRAINT_REFERENCE>>
    private static boolean alter_nickname_instruction_2_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_2_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_FOREIGN DB2_KEY) | DB2_UNIQUE | DB2_CHECK | DB2_CONSTRAINT
    private static boolean alter_nickname_instruction_2_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // FOREIGN KEY is tried first as a two-token unit. The single keywords follow, and any one
        // of them must then be followed by a constraint reference.
        r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
        if (!r) r = consumeToken(b, DB2_UNIQUE);
        if (!r) r = consumeToken(b, DB2_CHECK);
        if (!r) r = consumeToken(b, DB2_CONSTRAINT);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<allow_disallow>> DB2_CACHING
    private static boolean alter_nickname_instruction_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The ALLOW or DISALLOW keyword must come before CACHING, and both are required.
        r = Db2DdlParsing.allow_disallow(b, l + 1);
        r = r && consumeToken(b, DB2_CACHING);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_4_0_0>> | <<alter_nickname_instruction_4_0_1>>
    private static boolean alter_nickname_instruction_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Either inner option form is accepted, and the first to match wins.
        r = alter_nickname_instruction_4_0_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_4_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  // [ADD | SET] <nickname-option-name> <string>
  private static boolean alter_nickname_instruction_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_4_0_0_0(b, l + 1);
    // Runs only if the optional ADD or SET step returned true, which it always does. An option
    // name with no ADD or SET before it is therefore accepted.
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean alter_nickname_instruction_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0")) return false;
    // The clause is optional, so its result is ignored and the rule always succeeds.
    alter_nickname_instruction_4_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean alter_nickname_instruction_4_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    // Either keyword alone is enough; on no match the section fails and nothing is consumed.
    if (!r) r = consumeToken(b, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP <nickname-option-name>
  private static boolean alter_nickname_instruction_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_nickname_statement
       ::= ALTER NICKNAME nickname_reference alter_nickname_instruction+
  */
  public static boolean alter_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement")) return false;
    // Fails fast without creating a marker unless the next token is ALTER.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_NICKNAME_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_NICKNAME);
    // From here on the statement is committed: p makes the method return true and keeps the node
    // even when later parts fail, with report_error_ recording those failures instead of backing
    // out.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE));
    // The instructions are still parsed when the reference failed, so one bad name does not leave
    // the rest of the statement as unparsed tokens; r stays false and the error is kept.
    r = p && alter_nickname_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_nickname_instruction+
  private static boolean alter_nickname_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_nickname_instruction(b, l + 1)) break;
      // Stops the loop if an instruction succeeded without moving past position c; otherwise a
      // match that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_nickname_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_package_instruction
       ::= ACCESS PLAN REUSE yes_no
         | OPTIMIZATION PROFILE (NONE | optimization_profile_name)
   */
  static boolean alter_package_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction")) return false;
    // Cheap check of the first token before any marker is created; both alternatives start with
    // ACCESS or OPTIMIZATION.
    if (!nextTokenIs(b, "", DB2_ACCESS, DB2_OPTIMIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_instruction_0(b, l + 1);
    if (!r) r = alter_package_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESS PLAN REUSE yes_no
  private static boolean alter_package_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ACCESS, DB2_PLAN, DB2_REUSE);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZATION PROFILE (NONE | optimization_profile_name)
  private static boolean alter_package_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    r = r && alter_package_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | optimization_profile_name
  private static boolean alter_package_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first so the keyword is not read as a profile name.
    r = consumeToken(b, DB2_NONE);
    if (!r) r = optimization_profile_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_package_statement
      ::= ALTER PACKAGE package_reference [[VERSION] string] alter_package_instruction+
  */
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    r = p && report_error_(b, alter_package_statement_3(b, l + 1)) && r;
    r = p && alter_package_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [[VERSION] string]
  private static boolean alter_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3")) return false;
    // If VERSION appears without a string, the inner section fails and VERSION is rolled back too.
    // The following instruction list then meets VERSION and reports the error there.
    alter_package_statement_3_0(b, l + 1);
    return true;
  }

  // [VERSION] string
  private static boolean alter_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION]
  private static boolean alter_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_0")) return false;
    consumeToken(b, DB2_VERSION);
    return true;
  }

  // alter_package_instruction+
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_package_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_package_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [!(ENDING | STARTING) partition_reference]
  static boolean alter_partition_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref")) return false;
    alter_partition_ref_0(b, l + 1);
    return true;
  }

  // !(ENDING | STARTING) partition_reference
  private static boolean alter_partition_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_partition_ref_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ENDING | STARTING)
  private static boolean alter_partition_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0")) return false;
    // Negative lookahead: succeeds only when neither ENDING nor STARTING follows, and consumes
    // nothing, so those keywords are never taken as a partition name.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !alter_partition_ref_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ENDING | STARTING
  private static boolean alter_partition_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ENDING);
    if (!r) r = consumeToken(b, DB2_STARTING);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_procedure_instruction
      ::= EXTERNAL NAME (string | identifier)
        | FENCED | EXTERNAL ACTION | NO EXTERNAL ACTION | THREADSAFE
        | NOT (FENCED | THREADSAFE)
        | NEW SAVEPOINT LEVEL
        | ALTER PARAMETER identifier SET DATA TYPE type_element
  */
  static boolean alter_procedure_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL NAME is tried before EXTERNAL ACTION. Both start with EXTERNAL, and a failed
    // alternative rolls back its tokens so the next one starts from the same place.
    r = alter_procedure_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_FENCED);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = alter_procedure_instruction_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NEW, DB2_SAVEPOINT, DB2_LEVEL);
    // A leading ALTER is only kept when PARAMETER follows. Otherwise the section rolls back, so a
    // following ALTER statement is not swallowed by the instruction loop.
    if (!r) r = alter_procedure_instruction_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_procedure_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_procedure_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_procedure_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT (FENCED | THREADSAFE)
  private static boolean alter_procedure_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && alter_procedure_instruction_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED | THREADSAFE
  private static boolean alter_procedure_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER PARAMETER identifier SET DATA TYPE type_element
  private static boolean alter_procedure_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ALTER, DB2_PARAMETER);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SET, DB2_DATA, DB2_TYPE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_procedure_statement
    ::= ALTER procedure_designator alter_procedure_instruction+
  */
  public static boolean alter_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && procedure_designator(b, l + 1);
    // The pin comes after procedure_designator, not after ALTER, because many statements start
    // with ALTER; this rule only claims the input once a procedure designator follows.
    p = r;
    r = r && alter_procedure_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_procedure_instruction+
  private static boolean alter_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_procedure_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_procedure_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_procedure_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_security_label_component_instruction
       ::= ADD ELEMENT string [array_element_clause | tree_element_clause]
  */
  static boolean alter_security_label_component_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction")) return false;
    if (!nextTokenIs(b, DB2_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ADD, DB2_ELEMENT);
    r = r && parseString(b, l + 1);
    r = r && alter_security_label_component_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [array_element_clause | tree_element_clause]
  private static boolean alter_security_label_component_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction_3")) return false;
    // Optional element clause; array_element_clause is tried before tree_element_clause, and a
    // miss on both still lets the instruction succeed.
    alter_security_label_component_instruction_3_0(b, l + 1);
    return true;
  }

  // array_element_clause | tree_element_clause
  private static boolean alter_security_label_component_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_element_clause(b, l + 1);
    if (!r) r = tree_element_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_security_label_component_statement
     ::= ALTER SECURITY LABEL COMPONENT security_label_component_reference alter_security_label_component_instruction
   */
  public static boolean alter_security_label_component_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_security_label_component_statement_1(b, l + 1);
    // Committed after ALTER SECURITY LABEL, so a missing COMPONENT is reported as an error rather
    // than rejecting the whole statement.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_COMPONENT));
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE)) && r;
    // Exactly one instruction is accepted here, unlike the repeated instruction lists of the other
    // ALTER statements.
    r = p && alter_security_label_component_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL
  private static boolean alter_security_label_component_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }
    public static boolean alter_security_policy_statement(PsiBuilder b, int l) {
    // The recursion guard returns false once the depth passes the builder's limit, so deeply
    // nested input fails the rule instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement")) return false;
    // Cheap check before any marker is opened: input that does not start with ALTER leaves this
    // rule at once, with nothing to roll back.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    // The marker is typed, so on success or after the pin it is closed as an alter-security-policy
    // statement node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SECURITY_POLICY_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_security_policy_statement_1(b, l + 1);
    // The pin is set once ALTER SECURITY POLICY has matched. From here on the statement is kept
    // even if the rest is broken, and the errors are placed inside the node instead of the input
    // being handed to another ALTER rule.
    p = r; // pin = 2
    // report_error_ records a missing policy name but lets parsing go on, so the instructions
    // after it are still read.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    // The order p && instructions && r still runs the instruction list when the name failed, and
    // the overall result still carries that failure.
    r = p && alter_security_policy_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true once pinned stops callers from trying other alternatives over the same ALTER.
    return r || p;
  }

  // SECURITY POLICY
  private static boolean alter_security_policy_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SECURITY, Db2Types.DB2_POLICY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*instruction+*/
  private static boolean alter_security_policy_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    // The guard ends the loop if an iteration consumed no tokens, so an instruction that matches
    // empty input cannot loop forever. c is moved forward after every pass to measure the next
    // one.
    while (r && alter_security_policy_instruction(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_security_policy_statement_3", c)) {
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    ADD (SECURITY LABEL)? COMPONENT securityLabelComponentName
  | (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  | (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
    */
  static boolean alter_security_policy_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_0(b, l + 1);
    if (!r) r = alter_security_policy_instruction_1(b, l + 1);
    if (!r) r = alter_security_policy_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD (SECURITY LABEL)? COMPONENT securityLabelComponentName
  private static boolean alter_security_policy_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_security_policy_instruction_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPONENT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SECURITY LABEL)?
  private static boolean alter_security_policy_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_0_1")) return false;
    // The SECURITY LABEL words are optional. Their result is ignored, so this part never fails,
    // and a bare ADD COMPONENT name is accepted.
    SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SECURITY, Db2Types.DB2_LABEL);
    return true;
  }

  // (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  private static boolean alter_security_policy_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_AUTHORIZED, Db2Types.DB2_WRITE, Db2Types.DB2_SECURITY, Db2Types.DB2_LABEL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OVERRIDE | RESTRICT
  private static boolean alter_security_policy_instruction_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OVERRIDE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
  private static boolean alter_security_policy_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_2_0(b, l + 1);
    r = r && alter_security_policy_instruction_2_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUTHORIZATIONS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*("USE"|"IGNORE")*/
  private static boolean alter_security_policy_instruction_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_IGNORE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("GROUP"|"ROLE")
  private static boolean alter_security_policy_instruction_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
       consume(RESTART) ((consume(WITH) number))?
  |    sequence_basic_option
    */
  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_sequence_instruction_0(b, l + 1);
    // RESTART is tried before the shared sequence options. Either one is enough for one
    // instruction.
    if (!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // consume(RESTART) ((consume(WITH) number))?
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTART);
    r = r && alter_sequence_instruction_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((consume(WITH) number))?
  private static boolean alter_sequence_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0_1")) return false;
    // WITH number is optional, so a bare RESTART counts as a full instruction.
    alter_sequence_instruction_0_1_0(b, l + 1);
    return true;
  }

  // consume(WITH) number
  private static boolean alter_sequence_instruction_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SEQUENCE_STATEMENT, null);
    boolean r, p;
    // The statement is pinned only when both ALTER and SEQUENCE match. A plain ALTER without
    // SEQUENCE returns false and leaves the input to other ALTER rules.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SEQUENCE);
    p = r; // pin = 2
    // A missing sequence name is reported, but the instruction list is still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    // At least one instruction is required. An empty list makes the result false, but the pinned
    // node is still kept.
    r = p && alter_sequence_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_sequence_instruction+
  private static boolean alter_sequence_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_sequence_instruction(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Same empty-iteration guard as the policy instruction loop. c is the position after the last
    // successful instruction.
    while (r && alter_sequence_instruction(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_statement_3", c)) {
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One shared parser object passed to the options-clause helper so that it can parse each option
   * entry. It adds one level of depth on each call.
   */
  static final GeneratedParserUtilBase.Parser alter_server_statement_3_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_server_statement_3_0_0(b, l + 1);
    }
  };

  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SERVER_STATEMENT, null);
    boolean r, p;
    // The pin is set after ALTER SERVER.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SERVER);
    p = r; // pin = 2
    // The server target is wrapped in report_error_, so a bad target is flagged and the options
    // clause is still tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_server_statement_2(b, l + 1));
    r = p && alter_server_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE type (VERSION server_version (WRAPPER wrapperName)?)? | serverName (VERSION server_version)?
  private static boolean alter_server_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The TYPE form is tried first. If it fails, its section is rolled back and the input is read
    // again as a server name.
    boolean r = alter_server_statement_2_0(b, l + 1);
    if (!r) r = alter_server_statement_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE type (VERSION server_version (WRAPPER wrapperName)?)?
  private static boolean alter_server_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    r = r && Db2PlParsing.server_type(b, l + 1);
    // The VERSION part always succeeds, so TYPE type alone is a complete target.
    r = r && alter_server_statement_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION server_version (WRAPPER wrapperName)?)?
  private static boolean alter_server_statement_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2")) return false;
    // Optional group. Its result is ignored and any partial match is rolled back by its own
    // section.
    alter_server_statement_2_0_2_0(b, l + 1);
    return true;
  }

  // VERSION server_version (WRAPPER wrapperName)?
  private static boolean alter_server_statement_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSION);
    r = r && Db2PlParsing.server_version(b, l + 1);
    // WRAPPER is only reachable after a VERSION part. It is never taken directly after TYPE type.
    r = r && alter_server_statement_2_0_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (WRAPPER wrapperName)?
  private static boolean alter_server_statement_2_0_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2")) return false;
    alter_server_statement_2_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER wrapperName
  private static boolean alter_server_statement_2_0_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WRAPPER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // serverName (VERSION server_version)?
  private static boolean alter_server_statement_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The server name is parsed as a reference, so it can resolve to a declared server.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && alter_server_statement_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION server_version)?
  private static boolean alter_server_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1_1")) return false;
    alter_server_statement_2_1_1_0(b, l + 1);
    return true;
  }

  // VERSION server_version
  private static boolean alter_server_statement_2_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSION);
    r = r && Db2PlParsing.server_version(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional options clause whose entries are ((ADD|SET)? option value | DROP option)
  private static boolean alter_server_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3")) return false;
    // The whole options clause is optional. Its result is ignored, so ALTER SERVER with no options
    // is accepted.
    Db2GeneratedParser.with_options_clause(b, l + 1, alter_server_statement_3_0_0_parser_);
    return true;
  }

  // (ADD|SET)? option value | DROP option
  private static boolean alter_server_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The add or set form is tried first. A DROP entry is only tried after that form has failed
    // and been rolled back.
    r = alter_server_statement_3_0_0_0(b, l + 1);
    if (!r) r = alter_server_statement_3_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)? option value
  private static boolean alter_server_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD and SET are optional here, so a bare option name followed by its value is also an add or
    // set entry.
    r = alter_server_statement_3_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    // The option value must be a string literal. A number or an identifier does not match this
    // entry.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)?
  private static boolean alter_server_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0")) return false;
    alter_server_statement_3_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_server_statement_3_0_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP option
  private static boolean alter_server_statement_3_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    // A DROP entry takes only the option name, with no value.
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_class_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SERVICE_CLASS_STATEMENT, null);
    boolean r, p;
    // The pin is set once ALTER and SERVICE match. CLASS follows under that pin.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SERVICE, Db2Types.DB2_CLASS);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE));
    // alter_service_class_statement_4 always returns true, so this report_error_ never adds an
    // error and the chain goes on to part 5.
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_service_class_statement_4(b, l + 1)) && r;
    // The trailing part is still run after a failed name, and the result keeps the earlier failure
    // through r.
    r = p && alter_service_class_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional part. The inner result is ignored, so this always succeeds.
   */
  private static boolean alter_service_class_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_4")) return false;
    alter_service_class_statement_4_0(b, l + 1);
    return true;
  }


	/**
	 * UNDER and the service class reference succeed or fail together; if the reference is missing,
	 * the section rolls back the consumed UNDER, so the caller sees no input taken.
	 */
	private static boolean alter_service_class_statement_4_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_4_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}
	/**
	 * One or more service_option entries. The first is required, and the loop collects the rest.
	 */
	private static boolean alter_service_class_statement_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_5")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = Db2DdlParsing.service_option(b, l + 1);
		// The loop stops on the first option that fails. It also stops when an option succeeds
		// without moving the position past c, which prevents an endless loop on a match that
		// consumes nothing.
		for (int c = SqlGeneratedParserUtil.current_position_(b); r && Db2DdlParsing.service_option(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_service_class_statement_5", c); c = SqlGeneratedParserUtil.current_position_(b)) {}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}
	// One of the ALTER statements, tried in order
	public static boolean alter_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) {
			return false;
		}
		// This cheap check rejects anything not starting with ALTER before a section is opened or
		// any of the many alternatives is tried.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Db2Types.DB2_ALTER_STATEMENT, null);
		// Each alternative is passed l + 1 so the recursion guard sees the real nesting depth.
		boolean r = alter_audit_policy_statement(b, l + 1);
		if (!r) {
			r = alter_bufferpool_statement(b, l + 1);
		}
		if (!r) {
			r = alter_database_partition_group_statement(b, l + 1);
		}
		if (!r) {
			r = alter_database_statement(b, l + 1);
		}
		if (!r) {
			r = alter_function_statement(b, l + 1);
		}
		if (!r) {
			r = alter_histogram_template_statement(b, l + 1);
		}
		if (!r) {
			r = alter_index_statement(b, l + 1);
		}
		if (!r) {
			r = alter_method_statement(b, l + 1);
		}
		if (!r) {
			r = alter_module_statement(b, l + 1);
		}
		if (!r) {
			r = alter_nickname_statement(b, l + 1);
		}
		if (!r) {
			r = alter_package_statement(b, l + 1);
		}
		if (!r) {
			r = alter_procedure_statement(b, l + 1);
		}
		if (!r) {
			r = alter_security_label_component_statement(b, l + 1);
		}
		if (!r) {
			r = alter_security_policy_statement(b, l + 1);
		}
		if (!r) {
			r = alter_sequence_statement(b, l + 1);
		}
		if (!r) {
			r = alter_server_statement(b, l + 1);
		}
		if (!r) {
			r = alter_service_class_statement(b, l + 1);
		}
		if (!r) {
			r = alter_table_statement(b, l + 1);
		}
		if (!r) {
			r = alter_tablespace_statement(b, l + 1);
		}
		if (!r) {
			r = alter_threshold_statement(b, l + 1);
		}
		if (!r) {
			r = alter_trusted_context_statement(b, l + 1);
		}
		if (!r) {
			r = alter_type_statement(b, l + 1);
		}
		if (!r) {
			r = alter_user_mapping_statement(b, l + 1);
		}
		if (!r) {
			r = alter_view_statement(b, l + 1);
		}
		if (!r) {
			r = alter_work_action_set_statement(b, l + 1);
		}
		if (!r) {
			r = alter_work_class_set_statement(b, l + 1);
		}
		if (!r) {
			r = alter_workload_statement(b, l + 1);
		}
		if (!r) {
			r = alter_wrapper_statement(b, l + 1);
		}
		if (!r) {
			r = alter_xsrobject_statement(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// SET ( ... )
	//   | DROP ( IDENTITY | EXPRESSION | GENERATED | DEFAULT | NOT NULL | COLUMN SECURITY)
	//   | ADD SCOPE reference
	//   | COMPRESS (SYSTEM DEFAULT | OFF)
	//   | SECURED WITH reference
	static boolean alter_table_column_instruction(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_column_instruction_0(b, l + 1);
		if(!r) r = alter_table_column_instruction_1(b, l + 1);
		if(!r) r = alter_table_column_instruction_2(b, l + 1);
		if(!r) r = alter_table_column_instruction_3(b, l + 1);
		if(!r) r = alter_table_column_instruction_4(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// SET ( DATA TYPE altered_data_type | default_clause | column_generated_clause | EXPRESSION AS '(' value_expression ')'
	//     | INLINE LENGTH number | nullable | NOT NULL | IMPLICITLY HIDDEN | NOT HIDDEN | sequence_basic_option )
	private static boolean alter_table_column_instruction_0(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
		// SET alone is not enough. If no option follows, the whole SET alternative fails and the
		// tokens are rolled back.
		r = r && alter_table_column_instruction_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_column_instruction_0_1_0(b, l + 1);
		// Ordered alternatives. DATA TYPE is tried first. NOT NULL and NOT HIDDEN share the NOT
		// prefix, so NOT HIDDEN is reached only after the not-null definition has failed and
		// rolled back.
		if(!r) r = Db2DdlParsing.default_clause(b, l + 1);
		if(!r) r = Db2DdlParsing.column_generated_clause(b, l + 1);
		if(!r) r = alter_table_column_instruction_0_1_3(b, l + 1);
		if(!r) r = alter_table_column_instruction_0_1_4(b, l + 1);
		if(!r) r = Db2DdlParsing.column_nullable_constraint_definition(b, l + 1);
		if(!r) r = Db2DdlParsing.column_not_null_constraint_definition(b, l + 1);
		// Both keywords are required in sequence; a lone HIDDEN does not match here.
		if(!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_IMPLICITLY, Db2Types.DB2_HIDDEN);
		if(!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_HIDDEN);
		if(!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_0(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DATA, Db2Types.DB2_TYPE);
		r = r && altered_data_type(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_3(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The opening parenthesis is consumed with EXPRESSION AS. The closing one is required
		// below, and a missing ')' fails and rolls back the whole alternative.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EXPRESSION_TOKEN, Db2Types.DB2_AS, Db2Types.DB2_LEFT_PAREN);
		r = r && Db2ExpressionParsing.value_expression(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_4(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_INLINE, Db2Types.DB2_LENGTH);
		// INLINE LENGTH must be followed by a number. Without one, the alternative fails as a
		// unit.
		r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DROP ( IDENTITY | EXPRESSION | GENERATED | DEFAULT | NOT NULL | COLUMN SECURITY)
	private static boolean alter_table_column_instruction_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
		r = r && alter_table_column_instruction_1_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_1_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1_1")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// A single keyword is enough for each of the first four choices. NOT NULL and COLUMN
		// SECURITY must appear as pairs.
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_IDENTITY);
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPRESSION_TOKEN);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_GENERATED);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_NULL);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_COLUMN, Db2Types.DB2_SECURITY);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// ADD SCOPE reference
	private static boolean alter_table_column_instruction_2(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_2")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// COMPRESS (SYSTEM DEFAULT | OFF)
	private static boolean alter_table_column_instruction_3(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPRESS);
		r = r && alter_table_column_instruction_3_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_3_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3_1")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// SYSTEM must be followed by DEFAULT. OFF stands alone.
		r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SYSTEM, Db2Types.DB2_DEFAULT);
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OFF);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// SECURED WITH reference
	private static boolean alter_table_column_instruction_4(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_4")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SECURED, Db2Types.DB2_WITH);
		// The reference is parsed as a security label reference, not a plain identifier.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// enable_disable QUERY OPTIMIZATION | NOT? ENFORCED
	static boolean alter_table_constraint_instruction(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_constraint_instruction_0(b, l + 1);
		if(!r) r = alter_table_constraint_instruction_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// enable_disable QUERY OPTIMIZATION
	private static boolean alter_table_constraint_instruction_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_0")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = Db2DdlParsing.enable_disable(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// NOT? ENFORCED
	private static boolean alter_table_constraint_instruction_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_constraint_instruction_1_0(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ENFORCED);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// NOT?
	private static boolean alter_table_constraint_instruction_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1_0")) {
			return false;
		}
		// The result is ignored, so this optional rule never fails and never consumes more than
		// one token.
		SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NOT);
		return true;
	}

	// One of the ALTER TABLE instructions, tried in order
	public static boolean alter_table_instruction(PsiBuilder b, int l)
	{

		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
		// The first success wins. A pinned alternative returns true once its leading keyword is
		// consumed, even if the rest is malformed. The alternatives after it are then never tried,
		// so order matters.
		r = alter_table_instruction_0(b, l + 1);
		if(!r) r = alter_table_instruction_1(b, l + 1);
		if(!r) r = alter_table_instruction_2(b, l + 1);
		if(!r) r = alter_table_instruction_3(b, l + 1);
		if(!r) r = alter_table_instruction_4(b, l + 1);
		if(!r) r = alter_table_instruction_5(b, l + 1);
		if(!r) r = alter_table_instruction_6(b, l + 1);
		if(!r) r = alter_table_instruction_7(b, l + 1);
		if(!r) r = alter_table_instruction_8(b, l + 1);
		if(!r) r = alter_table_instruction_9(b, l + 1);
		if(!r) r = alter_table_instruction_10(b, l + 1);
		if(!r) r = alter_table_instruction_11(b, l + 1);
		if(!r) r = alter_table_instruction_12(b, l + 1);
		if(!r) r = alter_table_instruction_13(b, l + 1);
		if(!r) r = alter_table_instruction_14(b, l + 1);
		if(!r) r = alter_table_instruction_15(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// ADD ( table_constraint | distribution_clause | RESTRICT ON DROP | ... ), pinned after ADD
	private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
		// The rule is pinned on ADD. After ADD is consumed, a failed body still returns true and
		// leaves an error in the tree rather than rolling back, so no later alternative gets a
		// chance at input starting with ADD.
		boolean p = r;
		r = r && alter_table_instruction_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// r || p is true whenever ADD was consumed, even if the body failed.
		return r || p;
	}

	private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = Db2DdlParsing.table_constraint(b, l + 1);
		if (!r) {
			r = Db2DdlParsing.distribution_clause(b, l + 1);
		}
		if (!r) {
			// The pin argument of 1 commits to this alternative once RESTRICT is consumed. A
			// missing ON DROP is then reported here instead of falling through to the later
			// choices.
			r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_RESTRICT, Db2Types.DB2_ON, Db2Types.DB2_DROP);
		}
		if (!r) {
			r = alter_table_instruction_0_1_3(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_4(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_5(b, l + 1);
		}
		if (!r) {
			r = Db2DdlParsing.table_period_definition(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_7(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_8(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// The rule is pinned on a materialized query or an opening parenthesis. After either one
		// matches, a malformed select tail is reported as an error, but the rule still returns
		// true.
		boolean r = alter_table_instruction_0_1_3_0(b, l + 1);
		boolean p = r;
		r = r && Db2DdlParsing.create_table_as_select_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean alter_table_instruction_0_1_3_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The materialized query form is tried before the bare parenthesis lookahead.
		boolean r = materialized_query(b, l + 1);
		if (!r) {
			r = alter_table_instruction_0_1_3_0_1(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// lookahead for '(' without consuming it
	private static boolean alter_table_instruction_0_1_3_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0_1")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean alter_table_instruction_0_1_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_4")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// The rule is pinned on the partition keyword. A bad add_partition body keeps the keyword
		// consumed and still returns true.
		boolean r = partition_kw(b, l + 1);
		boolean p = r;
		r = r && add_partition(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

  /**<pre>
   * K_SECURITY K_POLICY DB2_POLICY_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_0_1_5(PsiBuilder builder, int level) {
    // The guard runs before any marker is opened, so returning false here leaves nothing to close.
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1: once SECURITY matches, the rest is required, and a missing POLICY is reported as an
    // error instead of letting the caller try another alternative.
    boolean result = consumeTokens(builder, 1, DB2_SECURITY, DB2_POLICY);
    // A pinned section keeps its consumed tokens on exit and returns true even when the reference
    // fails.
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_VERSIONING K_USE K_HISTORY K_TABLE SQL_TABLE_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_0_1_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, DB2_VERSIONING, DB2_USE, DB2_HISTORY, DB2_TABLE);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN? column_definition
   * </pre>*/
  private static boolean alter_table_instruction_0_1_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_8")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // K_COLUMN? always succeeds, so pinned is always true. This rule never returns false past the
    // guard, and a missing column definition is reported inside it.
    boolean result = alter_table_instruction_0_1_8_0(builder, level + 1);
    boolean pinned = result;
    result = result && Db2DdlParsing.column_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_0_1_8_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_8_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * K_PRIMARY K_KEY
   *      | (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   *      | K_DISTRIBUTION
   *      | K_PARTITIONING K_KEY
   *      | materialized_query
   *      | K_RESTRICT K_ON K_DROP
   *      | K_SECURITY K_POLICY
   *      | K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   *      | K_VERSIONING
   *      | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1")) return false;
    Marker marker = enter_section_(builder);
    // Ordered choice where the first success wins. The column form at the end always returns true,
    // because its leading K_COLUMN is optional and pins. It must stay last, or every alternative
    // after it becomes unreachable.
    boolean result = parseTokens(builder, 1, DB2_PRIMARY, DB2_KEY);
    // FOREIGN KEY, UNIQUE, CHECK or CONSTRAINT pins this alternative, so a missing constraint name
    // is reported rather than falling through to the column form.
    if (!result) result = alter_table_instruction_4_1_1(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_DISTRIBUTION);
    if (!result) result = parseTokens(builder, 1, DB2_PARTITIONING, DB2_KEY);
    if (!result) result = materialized_query(builder, level + 1);
    if (!result) result = parseTokens(builder, 1, DB2_RESTRICT, DB2_ON, DB2_DROP);
    if (!result) result = parseTokens(builder, 1, DB2_SECURITY, DB2_POLICY);
    if (!result) result = alter_table_instruction_4_1_7(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_VERSIONING);
    // Catch-all. Input after DROP that matches no earlier keyword form is parsed here as a column
    // reference and reported if that fails.
    if (!result) result = alter_table_instruction_4_1_9(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_4_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_4_1_1_0(builder, level + 1);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT
   * </pre>*/
  private static boolean alter_table_instruction_4_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = parseTokens(builder, 1, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_UNIQUE);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    if (!result) result = consumeToken(builder, DB2_CONSTRAINT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   * </pre>*/
  private static boolean alter_table_instruction_4_1_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_PERIOD);
    boolean pinned = result;
    result = result && alter_table_instruction_4_1_7_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_BUSINESS_TIME | K_SYSTEM_TIME
   * </pre>*/
  private static boolean alter_table_instruction_4_1_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_7_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_BUSINESS_TIME);
    if (!result) result = consumeToken(builder, DB2_SYSTEM_TIME);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Always pinned, as in alter_table_instruction_0_1_8, because the optional COLUMN always
    // succeeds.
    boolean result = alter_table_instruction_4_1_9_0(builder, level + 1);
    boolean pinned = result;
    // report_error_ records a missing reference and lets parsing go on to the optional tail.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // result comes last in the chain, so CASCADE or RESTRICT is still consumed after a missing
    // reference. result stays false.
    result = pinned && alter_table_instruction_4_1_9_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_2")) return false;
    // The outcome is ignored because both keywords are optional. The inner section rolls back on a
    // miss.
    alter_table_instruction_4_1_9_2_0(builder, level + 1);
    return true;
  }

  /**<pre>
   * K_CASCADE | K_RESTRICT
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_CASCADE);
    if (!result) result = consumeToken(builder, DB2_RESTRICT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_SET (materialized_query | K_SUMMARY) K_AS (K_DEFINITION K_ONLY
   *                        | create_table_as_select_tail))
   * </pre>*/
  private static boolean alter_table_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_SET);
    boolean pinned = result;
    // After SET pins, each later step runs even if an earlier one failed. A bad target is
    // reported, and AS and the tail are still matched.
    result = result && report_error_(builder, alter_table_instruction_1_1(builder, level + 1));
    // The missing-AS error is recorded, but the tail is still attempted.
    result = pinned && report_error_(builder, consumeToken(builder, DB2_AS)) && result;
    result = pinned && alter_table_instruction_1_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * materialized_query | K_SUMMARY
   * </pre>*/
  private static boolean alter_table_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = materialized_query(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_SUMMARY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_DEFINITION K_ONLY
   *                        | create_table_as_select_tail
   * </pre>*/
  private static boolean alter_table_instruction_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1_3")) return false;
    Marker marker = enter_section_(builder);
    // DEFINITION ONLY is tried first, and create_table_as_select_tail is only the fallback.
    boolean result = parseTokens(builder, 1, DB2_DEFINITION, DB2_ONLY);
    if (!result) result = Db2DdlParsing.create_table_as_select_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_ALTER ((K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   *              | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   *              )
   *                  )
   * </pre>*/
  private static boolean alter_table_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_ALTER);
    boolean pinned = result;
    result = result && alter_table_instruction_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   *              | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   * </pre>*/
  private static boolean alter_table_instruction_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = alter_table_instruction_2_1_0(builder, level + 1);
    // The column form is always pinned by its optional COLUMN and always returns true. It must
    // follow the constraint form, which needs FOREIGN KEY or CHECK to start.
    if (!result) result = alter_table_instruction_2_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_2_1_0_0(builder, level + 1);
    boolean pinned = result;
    // A missing constraint name is reported, and the instruction list is still parsed.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE));
    // At least one constraint instruction is required. A failure here makes result false, but the
    // pinned section still returns true.
    result = pinned && alter_table_instruction_2_1_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_FOREIGN K_KEY | K_CHECK
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = parseTokens(builder, 1, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * alter_table_constraint_instruction+
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0_2")) return false;
    Marker marker = enter_section_(builder);
    // The first repetition is mandatory: zero instructions make this rule fail.
    boolean result = alter_table_constraint_instruction(builder, level + 1);
    // pos marks where the last repetition ended, so the guard can spot an iteration that succeeded
    // without consuming input.
    int pos = current_position_(builder);
    while (result && alter_table_constraint_instruction(builder, level + 1) && empty_element_parsed_guard_(builder, "alter_table_instruction_2_1_0_2", pos)) pos = current_position_(builder);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   * </pre>*/
  private static boolean alter_table_instruction_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_2_1_1_0(builder, level + 1);
    boolean pinned = result;
    // A missing column name is reported, and the column instruction is still attempted after it.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    result = pinned && alter_table_column_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_1_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * (K_RENAME K_COLUMN? rename_to_clause)
   * </pre>*/
  private static boolean alter_table_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_RENAME);
    boolean pinned = result;
    // alter_table_instruction_3_1 always returns true, so this report_error_ never fires. It only
    // consumes an optional COLUMN.
    result = result && report_error_(builder, alter_table_instruction_3_1(builder, level + 1));
    // A missing rename_to_clause leaves result false, but RENAME already pinned, so the method
    // returns true.
    result = pinned && rename_to_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_3_1")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * (K_DROP (K_PRIMARY K_KEY
   *             | (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   *             | K_DISTRIBUTION
   *             | K_PARTITIONING K_KEY
   *             | materialized_query
   *             | K_RESTRICT K_ON K_DROP
   *             | K_SECURITY K_POLICY
   *             | K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   *             | K_VERSIONING
   *             | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   *             )
   *         )
   * </pre>*/
  private static boolean alter_table_instruction_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_DROP);
    boolean pinned = result;
    // DROP pins, so a body matching no alternative still returns true. The error is reported, not
    // passed back to the caller.
    result = result && alter_table_instruction_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_ATTACH partition_kw attach_partition
   * </pre>*/
  private static boolean alter_table_instruction_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_ATTACH);
    boolean pinned = result;
    // A missing partition keyword is reported, and attach_partition is still tried so the rest of
    // the clause is parsed.
    result = result && report_error_(builder, partition_kw(builder, level + 1));
    result = pinned && attach_partition(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_DETACH partition_kw SQL_PARTITION_REFERENCE K_INTO SQL_TABLE_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_6")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_DETACH);
    boolean pinned = result;
    result = result && report_error_(builder, partition_kw(builder, level + 1));
    // Each DETACH part runs as long as DETACH pinned. Every missing piece is reported in turn
    // rather than stopping at the first.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_PARTITION_REFERENCE)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, DB2_INTO)) && result;
    // The target table is last, so result is false if any earlier part failed.
    result = pinned && parseReference(builder, level + 1, SQL_TABLE_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_DATA K_CAPTURE (K_NONE | K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?))
   * </pre>*/
  private static boolean alter_table_instruction_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1: DATA alone commits the section, and a missing CAPTURE is reported.
    boolean result = consumeTokens(builder, 1, DB2_DATA, DB2_CAPTURE);
    boolean pinned = result;
    result = result && alter_table_instruction_7_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_NONE | K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_NONE);
    // NONE is tried first. CHANGES pins its own section once matched.
    if (!result) result = alter_table_instruction_7_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_CHANGES);
    boolean pinned = result;
    // The optional INCLUDE group always returns true, so after CHANGES this rule succeeds.
    result = result && alter_table_instruction_7_2_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2_1_1")) return false;
    // Pin 1: INCLUDE alone commits the group, and a missing LONGVAR or COLUMNS is reported. The
    // outcome is ignored because the group is optional.
    parseTokens(builder, 1, DB2_INCLUDE, DB2_LONGVAR, DB2_COLUMNS);
    return true;
  }
  /**
   * The same pin pattern runs through these instruction rules. After the leading keyword p is
   * true, exit_section_ keeps the partial node with an error, and r || p stops the enclosing
   * choice from retrying other alternatives.
   */
  private static boolean alter_table_instruction_8(final PsiBuilder b, final int l) { // DB2_ACTIVATE DB2_NOT DB2_LOGGED DB2_INITIALLY alter_table_instruction_8_4
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1 commits after DB2_ACTIVATE alone. NOT LOGGED INITIALLY then become mandatory,
    // and each missing one is reported rather than backtracked.
    r = consumeTokens(b, 1, DB2_ACTIVATE, DB2_NOT, DB2_LOGGED, DB2_INITIALLY);
    p = r;
    r = r && alter_table_instruction_8_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional tail, so it returns true whether or not WITH was seen.
   */
  private static boolean alter_table_instruction_8_4(final PsiBuilder b, final int l) { // (DB2_WITH DB2_EMPTY DB2_TABLE)?
    if (!recursion_guard_(b, l, "alter_table_instruction_8_4")) return false;
    // With no WITH, parseTokens rolls back and consumes nothing. Once WITH matches, EMPTY TABLE
    // are required and a gap is reported as an error.
    parseTokens(b, 1, DB2_WITH, DB2_EMPTY, DB2_TABLE);
    return true;
  }

  private static boolean alter_table_instruction_9(final PsiBuilder b, final int l) { // DB2_PCTFREE Number
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_PCTFREE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_10(final PsiBuilder b, final int l) { // DB2_LOCKSIZE (DB2_ROW | DB2_BLOCKINSERT | DB2_TABLE)
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_LOCKSIZE);
    p = r;
    r = r && alter_table_instruction_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_10_1(final PsiBuilder b, final int l) { // DB2_ROW | DB2_BLOCKINSERT | DB2_TABLE
    if (!recursion_guard_(b, l, "alter_table_instruction_10_1")) return false;
    // Unpinned section: on failure exit_section_ rolls back, so the caller sees no consumed input.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_BLOCKINSERT);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_11(final PsiBuilder b, final int l) { // DB2_APPEND on_off
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_APPEND);
    p = r;
    r = r && Db2DdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_12(final PsiBuilder b, final int l) { // (DB2_NOT DB2_VOLATILE | DB2_VOLATILE) DB2_CARDINALITY?
    if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_12_0(b, l + 1);
    p = r;
    r = r && alter_table_instruction_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_12_0(final PsiBuilder b, final int l) { // DB2_NOT DB2_VOLATILE | DB2_VOLATILE
    if (!recursion_guard_(b, l, "alter_table_instruction_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pinned on NOT, so "NOT" without VOLATILE reports an error here and the bare VOLATILE branch
    // is skipped. Without NOT the tokens are rolled back and the next branch is tried at the same
    // position.
    r = parseTokens(b, 1, DB2_NOT, DB2_VOLATILE);
    if (!r) r = consumeToken(b, DB2_VOLATILE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_12_1(final PsiBuilder b, final int l) { // DB2_CARDINALITY?
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    consumeToken(b, DB2_CARDINALITY);
    return true;
  }

  private static boolean alter_table_instruction_13(final PsiBuilder b, final int l) { // DB2_COMPRESS (DB2_YES | DB2_NO)
    if (!recursion_guard_(b, l, "alter_table_instruction_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_COMPRESS);
    p = r;
    r = r && alter_table_instruction_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_13_1(final PsiBuilder b, final int l) { // DB2_YES | DB2_NO
    if (!recursion_guard_(b, l, "alter_table_instruction_13_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_YES);
    if (!r) r = consumeToken(b, DB2_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14(final PsiBuilder b, final int l) { // (DB2_ACTIVATE | DB2_DEACTIVATE) (DB2_VALUE DB2_COMPRESSION | (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL)
    if (!recursion_guard_(b, l, "alter_table_instruction_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_14_0(b, l + 1);
    p = r;
    r = r && alter_table_instruction_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_0(final PsiBuilder b, final int l) { // DB2_ACTIVATE | DB2_DEACTIVATE
    if (!recursion_guard_(b, l, "alter_table_instruction_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ACTIVATE);
    if (!r) r = consumeToken(b, DB2_DEACTIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14_1(final PsiBuilder b, final int l) { // DB2_VALUE DB2_COMPRESSION | (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, DB2_VALUE, DB2_COMPRESSION);
    if (!r) r = alter_table_instruction_14_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14_1_1(final PsiBuilder b, final int l) { // (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_14_1_1_0(b, l + 1);
    p = r;
    // A negative pin reports every missing token among ACCESS CONTROL. report_error_ returns the
    // match result unchanged.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_ACCESS, DB2_CONTROL));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_1_1_0(final PsiBuilder b, final int l) { // DB2_ROW | DB2_COLUMN
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_COLUMN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_15(final PsiBuilder b, final int l) { // DB2_LOG DB2_INDEX DB2_BUILD alter_table_instruction_15_3
    if (!recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, DB2_LOG, DB2_INDEX, DB2_BUILD);
    p = r;
    r = r && alter_table_instruction_15_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_15_3(final PsiBuilder b, final int l) { // DB2_NULL | DB2_OFF | DB2_ON
    if (!recursion_guard_(b, l, "alter_table_instruction_15_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_NULL);
    if (!r) r = consumeToken(b, DB2_OFF);
    if (!r) r = consumeToken(b, DB2_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Entry point for ALTER TABLE. It builds a DB2_ALTER_TABLE_STATEMENT node and needs at least one
   * instruction after the table reference.
   */
  public static boolean alter_table_statement(final PsiBuilder b, final int l) { // DB2_ALTER DB2_TABLE table_reference alter_table_statement_3
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Cheap look-ahead, so input that doesn't start with ALTER fails before any marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLE_STATEMENT, null);
    boolean r, p;
    // Once ALTER TABLE is consumed the statement is pinned (p). Later failures are reported as
    // errors instead of rolling back, so an incomplete statement still yields this node.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is tried whenever the rule is pinned, even if the table reference
    // failed, so the rest of the text still gets structure. Keeping r last makes a missing
    // reference still fail r.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning p as well as r makes a pinned but broken statement count as matched, so the caller
    // won't try another statement rule on the same tokens.
    return r || p;
  }

  /**
   * One or more instructions. The first is mandatory and the loop collects the rest.
   */
  private static boolean alter_table_statement_3(final PsiBuilder b, final int l) { // alter_table_instruction+
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction(b, l + 1);
    // Position before each further attempt, used to detect an instruction that succeeds without
    // consuming input.
    int c = current_position_(b);
    while (r) {
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an iteration made no progress, which would otherwise loop forever on
      // an instruction that can match empty.
      if (!empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Ordered choice: the first alternative that returns true wins. Every branch is unpinned or
   * rolls back on failure, so each starts from the same token.
   */
  static boolean alter_tablespace_instruction(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0 | tablespace_basic_option | alter_tablespace_instruction_2 | alter_tablespace_instruction_3 | alter_tablespace_instruction_4 | alter_tablespace_instruction_5 | DB2_REBALANCE | DB2_SWITCH DB2_ONLINE | size_basic_option | DB2_CONVERT DB2_TO DB2_LARGE | alter_tablespace_instruction_10 | DB2_MANAGED DB2_BY DB2_AUTOMATIC DB2_STORAGE
    if (!recursion_guard_(b, l, "alter_tablespace_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.tablespace_basic_option(b, l + 1);
    if (!r) r = alter_tablespace_instruction_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_4(b, l + 1);
    if (!r) r = alter_tablespace_instruction_5(b, l + 1);
    if (!r) r = consumeToken(b, DB2_REBALANCE);
    // Pin 0 means all or nothing. For example "SWITCH" not followed by ONLINE is rolled back and
    // the next alternative is tried.
    if (!r) r = parseTokens(b, 0, DB2_SWITCH, DB2_ONLINE);
    if (!r) r = Db2DdlParsing.size_basic_option(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_CONVERT, DB2_TO, DB2_LARGE);
    if (!r) r = alter_tablespace_instruction_10(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_MANAGED, DB2_BY, DB2_AUTOMATIC, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_0(final PsiBuilder b, final int l) { // DB2_ADD alter_tablespace_instruction_0_1
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && alter_tablespace_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * If the database-container form fails, its section rolls back and the system-container form is
   * tried from the ADD position.
   */
  private static boolean alter_tablespace_instruction_0_1(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0 | alter_tablespace_instruction_0_1_1
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_tablespace_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The stripe-set prefix is optional, so this form can start directly with the container list.
   */
  private static boolean alter_tablespace_instruction_0_1_0(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0_0 database_container_list alter_tablespace_instruction_0_1_0_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0_1_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Always true. The optional TO STRIPE SET prefix is tried and dropped if only partly present,
   * because its own section rolls back.
   */
  private static boolean alter_tablespace_instruction_0_1_0_0(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0_0_0?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_0")) return false;
    alter_tablespace_instruction_0_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_0_1_0_0_0(final PsiBuilder b, final int l) { // DB2_TO DB2_STRIPE DB2_SET Identifier
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_TO, DB2_STRIPE, DB2_SET);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_0_1_0_2(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * Unlike the other ADD form, the partitions clause is required here.
   */
  private static boolean alter_tablespace_instruction_0_1_1(final PsiBuilder b, final int l) { // system_container_clause on_db_partitions_clause
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_container_clause(b, l + 1);
    r = r && Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_2(final PsiBuilder b, final int l) { // DB2_BEGIN DB2_NEW DB2_STRIPE DB2_SET database_container_list alter_tablespace_instruction_2_5
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_NEW, DB2_STRIPE, DB2_SET);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_2_5(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2_5")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_3(final PsiBuilder b, final int l) { // DB2_DROP tablespace_container_short_list alter_tablespace_instruction_3_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && tablespace_container_short_list(b, l + 1);
    r = r && alter_tablespace_instruction_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_3_2(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * All parts are unpinned, so a REDUCE whose tail fails to match is rolled back entirely.
   */
  private static boolean alter_tablespace_instruction_4(final PsiBuilder b, final int l) { // DB2_REDUCE alter_tablespace_instruction_4_1 alter_tablespace_instruction_4_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_REDUCE);
    r = r && alter_tablespace_instruction_4_1(b, l + 1);
    r = r && alter_tablespace_instruction_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional part of REDUCE. It always succeeds, so REDUCE can stand with nothing after it.
   */
  private static boolean alter_tablespace_instruction_4_1(final PsiBuilder b, final int l) { // alter_tablespace_instruction_4_1_0?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1")) return false;
    alter_tablespace_instruction_4_1_0(b, l + 1);
    return true;
  }
  // MAX | STOP | number (PERCENT | measure)? | database_or_all_containers
  private static boolean alter_tablespace_instruction_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0")) return false;
    boolean r;
    // On failure the section is rolled back, so a rejected alternative leaves no consumed tokens
    // behind.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MAX);
    if (!r) r = consumeToken(b, DB2_STOP);
    if (!r) r = alter_tablespace_instruction_4_1_0_2(b, l + 1);
    if (!r) r = database_or_all_containers(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * number followed by an optional unit: "10 PERCENT" and a bare "10" both match.
   */
  private static boolean alter_tablespace_instruction_4_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    r = r && alter_tablespace_instruction_4_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The unit is optional, so this always succeeds even when no PERCENT or measure follows.
   */
  private static boolean alter_tablespace_instruction_4_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2_1")) return false;
    alter_tablespace_instruction_4_1_0_2_1_0(b, l + 1);
    return true;
  }

  // PERCENT | measure
  private static boolean alter_tablespace_instruction_4_1_0_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1_0_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PERCENT);
    if (!r) r = Db2DdlParsing.measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional partitions clause. It always returns true, whether or not anything was consumed.
   */
  private static boolean alter_tablespace_instruction_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  // (EXTEND|RESIZE) database_or_all_containers on_db_partitions_clause?
  private static boolean alter_tablespace_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction_5_0(b, l + 1);
    // Containers are only tried after EXTEND or RESIZE matched. The trailing partitions clause may
    // be absent.
    r = r && database_or_all_containers(b, l + 1);
    r = r && alter_tablespace_instruction_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXTEND);
    if (!r) r = consumeToken(b, DB2_RESIZE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_5_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: all four words LOWER HIGH WATER MARK must be present, or the whole instruction rolls
    // back.
    r = consumeTokens(b, 0, DB2_LOWER, DB2_HIGH, DB2_WATER, DB2_MARK);
    r = r && alter_tablespace_instruction_10_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional trailing STOP. It always returns true.
   */
  private static boolean alter_tablespace_instruction_10_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_10_4")) return false;
    consumeToken(b, DB2_STOP);
    return true;
  }

  // ALTER TABLESPACE tablespace_reference alter_tablespace_instruction+
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    // Cheap look-ahead that rejects other statements before a marker is created.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLESPACE);
    // Once both ALTER and TABLESPACE are consumed the statement is pinned, so it is kept and
    // reported even if the rest fails. With only ALTER matched, it rolls back and the caller can
    // try other ALTER statements.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // The instruction list is parsed before the reference result is checked, so parsing continues
    // past a bad or missing tablespace name. This statement's result is still false whenever the
    // reference failed.
    r = p && alter_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement returns true even when incomplete, so the caller does not try other
    // alternatives for text already claimed here.
    return r || p;
  }

  // alter_tablespace_instruction+
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_tablespace_instruction(b, l + 1);
    // Position after the first, mandatory instruction. Each later iteration must move past it.
    int c = current_position_(b);
    while (r) {
      if (!alter_tablespace_instruction(b, l + 1)) break;
      // Stops the loop when an instruction succeeds without consuming input. Otherwise the parser
      // would spin forever at one position.
      if (!empty_element_parsed_guard_(b, "alter_tablespace_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHEN ...) | enable_disable
  static boolean alter_threshold_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The WHEN form is tried first. enable_disable is only tried if that form fails.
    r = alter_threshold_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN (threshold_predicate (PERFORM ACTION | threshold_exceeded_action+) | EXCEEDED threshold_exceeded_action+)
  private static boolean alter_threshold_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WHEN);
    r = r && alter_threshold_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A threshold predicate is tried before EXCEEDED. Both branches follow WHEN.
    r = alter_threshold_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_threshold_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_predicate(b, l + 1);
    r = r && alter_threshold_instruction_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_threshold_instruction_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PERFORM ACTION is tried first. A list of exceeded actions is parsed only when that pair does
    // not match.
    r = parseTokens(b, 0, DB2_PERFORM, DB2_ACTION);
    if (!r) r = alter_threshold_instruction_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    // The first action is mandatory. The loop then takes further actions until one fails or
    // consumes nothing.
    int c = current_position_(b);
    while (r) {
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_0_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // EXCEEDED threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXCEEDED);
    r = r && alter_threshold_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // threshold_exceeded_action+
  private static boolean alter_threshold_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_instruction_0_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.threshold_exceeded_action(b, l + 1);
    // Same one-or-more loop as after PERFORM ACTION, guarded against empty matches.
    int c = current_position_(b);
    while (r) {
      if (!Db2DdlParsing.threshold_exceeded_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_instruction_0_1_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER THRESHOLD threshold_reference alter_threshold_instruction+
  public static boolean alter_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_THRESHOLD);
    // Same pin rule as ALTER TABLESPACE: only ALTER followed by THRESHOLD commits the parser to
    // this statement.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE));
    // The instruction list is parsed even when the threshold reference failed. The reference
    // result is folded in last so its error is not skipped.
    r = p && alter_threshold_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_threshold_instruction+
  private static boolean alter_threshold_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_threshold_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_threshold_instruction(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_threshold_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_threshold_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // (SYSTEM AUTHID user) | trusted_context_attributes_clause | trusted_context_basic_option
  static boolean alter_trusted_context_alter_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM AUTHID is tried before the attribute and basic-option forms.
    r = alter_trusted_context_alter_tail_0(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.trusted_context_basic_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSTEM AUTHID user
  private static boolean alter_trusted_context_alter_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_alter_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both SYSTEM and AUTHID must be present before a user reference is parsed.
    r = consumeTokens(b, 0, DB2_SYSTEM, DB2_AUTHID);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_trusted_context_alter_tail+ |
  //                            ADD (trusted_context_attributes_clause|use_for_clause) |
  //                            DROP (ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1) |
  //                            alter_trusted_context_instruction_3 |
  //                            enable_disable
  static boolean alter_trusted_context_instruction(PsiBuilder b, int l) {
    // Each alternative opens with its own keyword (ALTER, ADD, DROP). enable_disable is the last
    // fallback.
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_1(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_3(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER alter_trusted_context_alter_tail+
  private static boolean alter_trusted_context_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_trusted_context_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_trusted_context_alter_tail+
  private static boolean alter_trusted_context_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_alter_tail(b, l + 1);
    // At least one tail is required after ALTER, then as many as follow.
    int c = current_position_(b);
    while (r) {
      if (!alter_trusted_context_alter_tail(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_trusted_context_instruction_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD (trusted_context_attributes_clause|use_for_clause)
  private static boolean alter_trusted_context_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && alter_trusted_context_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // trusted_context_attributes_clause|use_for_clause
  private static boolean alter_trusted_context_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.trusted_context_attributes_clause(b, l + 1);
    if (!r) r = use_for_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1)
  private static boolean alter_trusted_context_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_trusted_context_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTES p_list[ADDRESS string] | alter_trusted_context_instruction_2_1_1
  private static boolean alter_trusted_context_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_trusted_context_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_trusted_context_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ATTRIBUTES p_list[ADDRESS string]
  private static boolean alter_trusted_context_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ATTRIBUTES);
    // The list items are parsed through the adapter below, one ADDRESS string per element.
    r = r && Db2GeneratedParser.p_list(b, l + 1, alter_trusted_context_instruction_2_1_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADDRESS string
  private static boolean alter_trusted_context_instruction_2_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ADDRESS must be followed by a string. Otherwise this item rolls back.
    r = consumeToken(b, DB2_ADDRESS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter that lets p_list call the ADDRESS item parser. It adds one to the level, so recursion
   * depth keeps growing inside the list.
   */
  static final GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_0_1_0(b, l + 1);
    }
  };
  /**
   * Wraps the element parser in a Parser object so comma_list can call it once per list item. The
   * wrapper adds one to the nesting level.
   */
  final static GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_1_2_0(b, l + 1);
    }
  };
  private static boolean alter_trusted_context_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeTokens(b, 0, Db2Types.DB2_USE, Db2Types.DB2_FOR);
    // Expects USE FOR followed by a comma-separated list of PUBLIC or user names.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_trusted_context_instruction_2_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_trusted_context_instruction_2_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // The PUBLIC keyword is checked before falling back to a user reference.
    r = consumeToken(b, Db2Types.DB2_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_trusted_context_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_REPLACE);
    r = r && use_for_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_trusted_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_statement")) return false;
    // Rejects input not starting with ALTER before any marker is opened.
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, null);

    boolean r = false;

    // With pin 2, matching ALTER TRUSTED is enough to commit. A missing CONTEXT is reported as an
    // error, not treated as a mismatch.
    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TRUSTED, Db2Types.DB2_CONTEXT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE));
    // Once the keywords are pinned, p stays true, so the instruction list is still parsed after a
    // bad or missing context name. Errors are reported, but the rest of the statement is still
    // built.
    r = p && alter_trusted_context_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true whenever the keywords were pinned keeps callers from trying other ALTER
    // alternatives on partly malformed input.
    return r || p;
  }
  private static boolean alter_trusted_context_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_trusted_context_instruction(b, l + 1);
    // Parses one or more instructions. The first is required by r, and the rest repeat until one
    // fails.
    for (int c = current_position_(b); r && alter_trusted_context_instruction(b, l + 1); c = current_position_(b)) {
      // The guard stops the loop if an instruction reports success without consuming input, which
      // would otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "alter_trusted_context_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_0(b, l + 1);
    // A failed alternative is rolled back by exit_section_, so the next one starts at the same
    // token.
    if (!r) r = alter_type_instruction_1(b, l + 1);
    if (!r) r = alter_type_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_type_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_0_1_0(b, l + 1);
    // The ATTRIBUTE form is tried first, and any other ADD is parsed as a method definition.
    if (!r) r = Db2PlParsing.method_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ATTRIBUTE);
    r = r && Db2PlParsing.attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_DROP);
    r = r && alter_type_instruction_1_1(b, l + 1);
    r = r && alter_type_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_1_1_0(b, l + 1);
    // DROP ATTRIBUTE name is tried first, and otherwise a method identifier is expected.
    if (!r) r = method_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ATTRIBUTE);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_2")) return false;
    // RESTRICT is optional, so this always returns true.
    consumeToken(b, Db2Types.DB2_RESTRICT);
    return true;
  }
  private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && method_identifier(b, l + 1);
    // At least one method option is required after the method identifier.
    r = r && method_options(b, l + 1);
    r = r && alter_type_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_3")) return false;
    // Zero or more further method options. This always succeeds, so the ALTER method form needs
    // only the single option before it.
    for (int c = current_position_(b); alter_type_instruction_2_3_0(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_type_instruction_2_3", c)) break;
    }
    return true;
  }
  private static boolean alter_type_instruction_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = method_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_TYPE_STATEMENT, null);

    boolean r = false;

    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TYPE);
    p = r;
    // A bad type name is reported, and parsing continues into the instruction list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && alter_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean alter_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction(b, l + 1);
    // One or more instructions, in the same way as the trusted-context list.
    for (int c = current_position_(b); r && alter_type_instruction(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_type_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_USER_MAPPING_STATEMENT, null);

    boolean r = false;

    // With pin 2, input starting ALTER USER commits to this statement even if MAPPING FOR is
    // absent. Other ALTER USER forms tried after this one will not be reached.
    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USER, Db2Types.DB2_MAPPING, Db2Types.DB2_FOR);
    p = r;
    r = r && report_error_(b, alter_user_mapping_statement_4(b, l + 1));
    // Each later step keeps running while p holds, so one missing part reports its own error and
    // does not hide the following ones.
    r = p && report_error_(b, consumeToken(b, Db2Types.DB2_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE)) && r;
    // Each entry inside the options clause is parsed by the add, set or drop alternatives below.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_user_mapping_statement_7_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean alter_user_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // Accepts USER, PUBLIC or a named user reference, in that order.
    r = consumeToken(b, Db2Types.DB2_USER);
    if (!r) r = consumeToken(b, Db2Types.DB2_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  final static GeneratedParserUtilBase.Parser alter_user_mapping_statement_7_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_user_mapping_statement_7_0(b, l + 1);
    }
  };
  private static boolean alter_user_mapping_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // The add, set or bare form is tried first, and the DROP form only if that fails.
    r = alter_user_mapping_statement_7_0_0(b, l + 1);
    if (!r) r = alter_user_mapping_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_user_mapping_statement_7_0_0_0(b, l + 1);
    r = r && user_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0")) return false;
    // The ADD or SET prefix is optional, and the result is ignored. A bare option name followed by
    // a string is accepted as well.
    alter_user_mapping_statement_7_0_0_0_0(b, l + 1);
    return true;
  }
  private static boolean alter_user_mapping_statement_7_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = consumeToken(b, Db2Types.DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_DROP);
    r = r && user_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_view_instruction_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && alter_view_instruction_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_1")) return false;
    // The COLUMN keyword is optional.
    consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }
  private static boolean alter_view_instruction_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6")) return false;
    // Repeats the ALTER COLUMN ... ADD SCOPE clause any number of times. The repeated element has
    // no loop of its own, so the repetition stays flat.
    for (int c = current_position_(b); alter_view_instruction_0_6_0(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_view_instruction_0_6", c)) break;
    }
    return true;
  }
  private static boolean alter_view_instruction_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_view_instruction_0_6_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0_1")) return false;
    consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // Covers ENABLE or DISABLE QUERY OPTIMIZATION.
    r = Db2DdlParsing.enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

public static boolean alter_view_statement(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    // This is a cheap check on the first token before a section is opened. Every statement here
    // begins with ALTER, so any other token rejects it with nothing consumed.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_VIEW_STATEMENT, null);
    // Pin 2: once both ALTER and VIEW match, the statement is committed. Later failures are
    // reported as errors inside this node instead of rolling it back.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // The instruction is parsed whenever the header was pinned, even if the view reference failed.
    // Calling it before "&& r" keeps it from being skipped, so parsing goes past the error instead
    // of stopping.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even when its tail failed, so callers do not try other
    // ALTER statements over the same tokens.
    return r || p;
}

// [WORK ACTION] work_action_reference alter_work_action_set_alter_item+
static boolean alter_work_action_set_alter_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_alter_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    r = r && alter_work_action_set_alter_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK ACTION]
private static boolean alter_work_action_set_alter_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_0")) return false;
    // The result is ignored and true is always returned, which makes WORK ACTION optional before
    // the reference.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
}

// alter_work_action_set_alter_item+
private static boolean alter_work_action_set_alter_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required, which gives "one or more". The loop only adds further items and
    // never turns a success into a failure.
    r = alter_work_action_set_alter_item(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_action_set_alter_item(b, l + 1)) break;
        // The guard stops the loop if an item succeeded without moving the position. Without it,
        // an item that can match empty input would repeat forever.
        if (!empty_element_parsed_guard_(b, "alter_work_action_set_alter_instruction_2", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_action_set_alter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. Each one runs in its own section, so a partial match rolls
    // back to this position before the next is tried.
    r = alter_work_action_set_alter_item_0(b, l + 1);
    if (!r) r = alter_action_types_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.histogram_template_activity_option(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// SET WORK CLASS work_class_reference
private static boolean alter_work_action_set_alter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SET, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_action_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_instruction_0(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_1(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_2(b, l + 1);
    // enable_disable is tried last, after the ADD, ALTER and DROP forms have been ruled out.
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD work_action_definition
private static boolean alter_work_action_set_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If ADD matches but the definition fails, exit_section_ rolls ADD back too, so the ALTER and
    // DROP alternatives start from the same token.
    r = consumeToken(b, DB2_ADD);
    r = r && work_action_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER alter_work_action_set_alter_instruction
private static boolean alter_work_action_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_alter_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// DROP [WORK ACTION] work_action_reference
private static boolean alter_work_action_set_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_action_set_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK ACTION]
private static boolean alter_work_action_set_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2_1")) return false;
    // The keywords are optional, so DROP followed directly by a work action reference is accepted.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
}

// ALTER WORK ACTION SET work_action_set_reference alter_work_action_set_statement_4
public static boolean alter_work_action_set_statement(PsiBuilder b, int l)
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    // The node type is given to the section, so a node is built on success or on pin, and nothing
    // is built on an unpinned failure.
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_ACTION_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_statement_1(b, l + 1);
    // Here the pin falls after WORK ACTION, not after ALTER. Input such as ALTER VIEW therefore
    // fails cleanly and leaves the tokens for the other ALTER statements.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // The reference is still attempted after a missing SET because p is true. One missing keyword
    // then yields one error, not a lost statement.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_ACTION_SET_REFERENCE)) && r;
    r = p && alter_work_action_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// WORK ACTION
private static boolean alter_work_action_set_statement_1(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
}

// alter_work_action_set_instruction+
private static boolean alter_work_action_set_statement_4(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_instruction(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_action_set_instruction(b, l + 1)) break;
        if (!empty_element_parsed_guard_(b, "alter_work_action_set_statement_4", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_class_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_class_instruction_0(b, l + 1);
    if (!r) r = alter_work_class_instruction_1(b, l + 1);
    if (!r) r = alter_work_class_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD work_class_definition
private static boolean alter_work_class_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && Db2DdlParsing.work_class_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER work_class_alteration
private static boolean alter_work_class_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && work_class_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// DROP [WORK CLASS] work_class_reference
private static boolean alter_work_class_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_class_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK CLASS]
private static boolean alter_work_class_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2_1")) return false;
    // WORK CLASS is optional after DROP, and the rule always succeeds.
    parseTokens(b, 0, DB2_WORK, DB2_CLASS);
    return true;
}

// ALTER WORK CLASS SET work_class_set_reference alter_work_class_set_statement_4
public static boolean alter_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_class_set_statement_1(b, l + 1);
    // The pin falls after ALTER WORK CLASS, for the same reason as the work action set statement:
    // a bare ALTER must stay unclaimed.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_CLASS_SET_REFERENCE)) && r;
    r = p && alter_work_class_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// WORK CLASS
private static boolean alter_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS);
    exit_section_(b, m, null, r);
    return r;
}

// alter_work_class_instruction+
private static boolean alter_work_class_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_class_instruction(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_class_instruction(b, l + 1)) break;
        if (!empty_element_parsed_guard_(b, "alter_work_class_set_statement_4", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_workload_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_workload_instruction_0(b, l + 1);
    // workload_option is reached only when the input does not begin a valid ADD or DROP connection
    // attribute.
    if (!r) r = Db2DdlParsing.workload_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// (ADD | DROP) connection_attribute
private static boolean alter_workload_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_workload_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.connection_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD | DROP
private static boolean alter_workload_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    // Either keyword is accepted. A connection attribute must follow, or the whole ADD/DROP branch
    // rolls back and workload_option is tried instead.
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER WORKLOAD WorkloadName alter_workload_statement_3
public static boolean alter_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORKLOAD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_WORKLOAD);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE));
    r = p && alter_workload_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// alter_workload_instruction*
private static boolean alter_workload_statement_3(PsiBuilder b, int l) {
    // "Zero or more" always succeeds, so ALTER WORKLOAD with a name and no instructions is
    // accepted.
    if (!recursion_guard_(b, l, "alter_workload_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
        if (!alter_workload_instruction(b, l + 1)) break;
        // This guard ends the loop on an iteration that consumed nothing, which keeps a zero-width
        // match from spinning.
        if (!empty_element_parsed_guard_(b, "alter_workload_statement_3", c)) break;
        c = current_position_(b);
    }
    return true;
}

public static boolean alter_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WRAPPER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_WRAPPER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, DB2_WRAPPER_REFERENCE));
    // The options clause is parsed once the statement is pinned, even if the wrapper reference
    // failed, as in the other ALTER statements.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_wrapper_statement_3_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

/**
 * This is a shared, stateless callback passed to with_options_clause for each option. It adds one
 * level of depth so the recursion guard counts the nesting.
 */
static final GeneratedParserUtilBase.Parser alter_wrapper_statement_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
        return alter_wrapper_statement_3_0(b, l + 1);
    }
};

// alter_wrapper_statement_3_0_0 | alter_wrapper_statement_3_0_1
private static boolean alter_wrapper_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The prefixed name-and-string form is tried first. The other form is tried only after this
    // one has rolled back.
    r = alter_wrapper_statement_3_0_0(b, l + 1);
    if (!r) r = alter_wrapper_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// [prefix] wrapper_option_name string
private static boolean alter_wrapper_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_wrapper_statement_3_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    // The option value must be a string literal. Any other token fails this branch and rolls back
    // its prefix and name.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// optional prefix of a wrapper option
private static boolean alter_wrapper_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0")) return false;
    // The prefix result is discarded, so an option without a prefix still parses.
    alter_wrapper_statement_3_0_0_0_0(b, l + 1);
    return true;
}
  /**
   * Adapter so the list helpers can call audit_category with the depth raised by one.
   */
  static final Parser audit_category_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.audit_category(b, l + 1);
    }
  };
  /**
   * Adapter that passes a single container to p_list.
   */
  static final Parser database_container_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_container_list_0_0(b, l + 1);
    }
  };
  /**
   * Adapter for the optional-type elements used by argument_type_list.
   */
  static final Parser name_type_element_opt_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.name_type_element_opt(b, l + 1);
    }
  };
  /**
   * Adapter for number_range, used by db_partitions_clause.
   */
  static final Parser number_range_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.number_range(b, l + 1);
    }
  };
  private static boolean alter_wrapper_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0_0")) return false;
    boolean r;
    Marker em = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    exit_section_(b, em, null, r);
    return r;
  }

  private static boolean alter_wrapper_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_1")) return false;
    boolean r;
    Marker em = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    exit_section_(b, em, null, r);
    return r;
  }

  public static boolean alter_xsrobject_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xsrobject_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_XSROBJECT_STATEMENT, null);
    // The 2 is the pin position within the token sequence, so the rule commits only after both
    // ALTER and XSROBJECT match.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_XSROBJECT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE));
    // Written as p && X && r so enable_disable still runs after a failed reference once ALTER
    // XSROBJECT has pinned the rule; errors are reported and parsing carries on to DECOMPOSITION.
    r = p && report_error_(b, Db2DdlParsing.enable_disable(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_DECOMPOSITION) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when later parts failed, so callers do not backtrack past
    // an ALTER XSROBJECT prefix.
    return r || p;
  }

  /* ********************************************************** */
  // type_element_built_in | type_reference
  public static boolean altered_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "altered_data_type")) return false;
    boolean r;
    // The label is used in the error message when neither alternative matches.
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<altered data type>");
    // Built-in types are tried before a type reference, so a name that also parses as a built-in
    // type never becomes a reference.
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // name_type_element_opt (COMMA name_type_element_opt)*
  static boolean argument_type_list(PsiBuilder b, int l) {
    // The elements are optional-typed names; the list shape comes from p_opt_list.
    return Db2GeneratedParser.p_opt_list(b, l + 1, name_type_element_opt_parser_);
  }

  /* ********************************************************** */
  // (BEFORE | AFTER) string
  static boolean array_element_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_element_clause")) return false;
    // Fails before creating a marker unless the next token is AFTER or BEFORE.
    if (!nextTokenIs(b, "", DB2_AFTER, DB2_BEFORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = array_element_clause_0(b, l + 1);
    p = r;
    // Once BEFORE or AFTER pins the clause, a missing string is an error, not a failed match.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  private static boolean array_element_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_element_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_partition_ref boundary_spec FROM table_sql_reference attach_image_option?
  static boolean attach_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_partition_ref(b, l + 1);
    r = r && Db2DdlParsing.boundary_spec(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Always succeeds, so a partition without BUILD/REQUIRE MISSING INDEXES still parses.
    r = r && attach_partition_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // attach_image_option?
  private static boolean attach_partition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4")) return false;
    // The result is ignored on purpose: the image option is optional, so this always succeeds.
    attach_partition_4_0(b, l + 1);
    return true;
  }

  // (BUILD | REQUIRE) MISSING INDEXES
  private static boolean attach_partition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = attach_partition_4_0_0(b, l + 1);
    // Pin 0 means every token must match; partial input rolls back the whole option.
    r = r && consumeTokens(b, 0, DB2_MISSING, DB2_INDEXES);
    exit_section_(b, m, null, r);
    return r;
  }

  // BUILD | REQUIRE
  private static boolean attach_partition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BUILD);
    if (!r) r = consumeToken(b, DB2_REQUIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CATEGORIES audit_category (COMMA audit_category)* | ERROR TYPE (NORMAL | AUDIT)
  static boolean audit_policy_item_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list")) return false;
    if (!nextTokenIs(b, "", DB2_CATEGORIES, DB2_ERROR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_policy_item_list_0(b, l + 1);
    if (!r) r = audit_policy_item_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CATEGORIES audit_category (COMMA audit_category)*
  private static boolean audit_policy_item_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CATEGORIES);
    p = r;
    // The categories must form a comma-separated list of at least the first audit_category.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, audit_category_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ERROR TYPE (NORMAL | AUDIT)
  private static boolean audit_policy_item_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 1 pins after ERROR, so the branch commits on that keyword alone.
    r = consumeTokens(b, 1, DB2_ERROR, DB2_TYPE);
    p = r;
    r = r && audit_policy_item_list_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NORMAL | AUDIT
  private static boolean audit_policy_item_list_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NORMAL);
    if (!r) r = consumeToken(b, DB2_AUDIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ACCESSCTRL | BINDADD | CONNECT | CREATETAB | CREATE_EXTERNAL_ROUTINE | CREATE_NOT_FENCED_ROUTINE |
  // DATAACCESS | DBADM dbadm_option* | EXPLAIN | IMPLICIT_SCHEMA | LOAD |
  // QUIESCE_CONNECT | SECADM | SQLADM | WLMADM
  static boolean authorities_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACCESSCTRL);
    if (!r) r = consumeToken(b, DB2_BINDADD);
    if (!r) r = consumeToken(b, DB2_CONNECT);
    if (!r) r = consumeToken(b, DB2_CREATETAB);
    if (!r) r = consumeToken(b, DB2_CREATE_EXTERNAL_ROUTINE);
    if (!r) r = consumeToken(b, DB2_CREATE_NOT_FENCED_ROUTINE);
    if (!r) r = consumeToken(b, DB2_DATAACCESS);
    // DBADM is the only privilege that may carry trailing options; its position among the
    // alternatives keeps the listed order.
    if (!r) r = authorities_privilege_7(b, l + 1);
    if (!r) r = consumeToken(b, DB2_EXPLAIN);
    if (!r) r = consumeToken(b, DB2_IMPLICIT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_LOAD);
    if (!r) r = consumeToken(b, DB2_QUIESCE_CONNECT);
    if (!r) r = consumeToken(b, DB2_SECADM);
    if (!r) r = consumeToken(b, DB2_SQLADM);
    if (!r) r = consumeToken(b, DB2_WLMADM);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBADM dbadm_option*
  private static boolean authorities_privilege_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBADM);
    r = r && authorities_privilege_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbadm_option*
  private static boolean authorities_privilege_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege_7_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!dbadm_option(b, l + 1)) break;
      // Stops the loop when dbadm_option succeeded without advancing. Without this, an empty match
      // would repeat forever.
      if (!empty_element_parsed_guard_(b, "authorities_privilege_7_1", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this always succeeds, even when no option matched.
    return true;
  }

  /* ********************************************************** */
  // [BY ALL]
  static boolean by_all(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "by_all")) return false;
    // The result is discarded, which makes BY ALL optional; the rule always succeeds.
    parseTokens(b, 0, DB2_BY, DB2_ALL);
    return true;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  static boolean constraint_alteration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_alteration")) return false;
    if (!nextTokenIs(b, "", DB2_DISABLE, DB2_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.enable_disable(b, l + 1);
    // Pin 0: QUERY OPTIMIZATION must both follow, or the whole alteration rolls back.
    r = r && consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // container (COMMA container)*
  static boolean database_container_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, database_container_list_0_0_parser_);
  }

  /* ********************************************************** */
  // (FILE | DEVICE) string number measure?
  private static boolean database_container_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = database_container_list_0_0_0(b, l + 1);
    p = r;
    // After FILE or DEVICE pins the container, a missing string is reported as an error rather
    // than failing the rule.
    r = r && report_error_(b, parseString(b, l + 1));
    // The number part is still attempted after a bad string, as long as the container is pinned.
    r = p && database_container_list_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILE | DEVICE
  private static boolean database_container_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FILE);
    if (!r) r = consumeToken(b, DB2_DEVICE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number measure?
  private static boolean database_container_list_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseNumber(b, l + 1);
    // Once the number matches, the container size is committed; measure is optional and cannot
    // fail it.
    p = r;
    r = r && database_container_list_0_0_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // measure?
  private static boolean database_container_list_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2_1")) return false;
    // The measure is optional; its result is not checked.
    Db2DdlParsing.measure(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(LEFT_PAREN ALL) database_container_list | all_containers_clause
  static boolean database_or_all_containers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers")) return false;
    // Both alternatives must begin with a left parenthesis. This cheap check fails before any
    // marker is created.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_or_all_containers_0(b, l + 1);
    if (!r) r = all_containers_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN ALL) database_container_list
  private static boolean database_or_all_containers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead stops a list that opens with "( ALL" from being taken as a container list.
    // That input falls through to all_containers_clause instead.
    r = database_or_all_containers_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN ALL)
  private static boolean database_or_all_containers_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0")) return false;
    boolean r;
    // A _NOT_ section is a pure lookahead: whatever the inner sequence consumes is rolled back,
    // and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_);
    r = !database_or_all_containers_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN ALL
  private static boolean database_or_all_containers_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LEFT_PAREN, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE DBPARTITIONNUM number | WITHOUT TABLESPACES
  static boolean db_partition_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options")) return false;
    if (!nextTokenIs(b, "", DB2_LIKE, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_partition_options_0(b, l + 1);
    // The second alternative is tried only when the LIKE branch fails and has rolled back.
    if (!r) r = parseTokens(b, 0, DB2_WITHOUT, DB2_TABLESPACES);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE DBPARTITIONNUM number
  private static boolean db_partition_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LIKE, DB2_DBPARTITIONNUM);
    // DBPARTITIONNUM must be followed by a number, or the LIKE branch fails as a whole.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // number_range (COMMA number_range)*
  static boolean db_partitions_clause(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, number_range_parser_);
  }

  /* ********************************************************** */
  // with_without dbadm_option_1
  static boolean dbadm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option")) return false;
    // Lets the dbadm_option* loop stop cheaply on any token other than WITH or WITHOUT.
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && dbadm_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAACCESS | ACCESSCTRL
  private static boolean dbadm_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATAACCESS);
    if (!r) r = consumeToken(b, DB2_ACCESSCTRL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP ALIAS_DESIGNATOR
   */
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    // Cheap look-ahead so no marker is created unless the statement can start here.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    // Unpinned: if ALIAS_DESIGNATOR fails, the DROP is rolled back and the method returns false,
    // so another DROP rule can still be tried at this position.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alias_designator(b, l + 1);
    exit_section_(b, m, DB2_DROP_ALIAS_STATEMENT, r);
    return r;
  }

  /**
   * DROP AUDIT POLICY AUDIT_POLICY_REFERENCE
   */
  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_AUDIT_POLICY_STATEMENT, null);
    // Pin index 2: once DROP AUDIT has matched, a missing POLICY is reported as an error instead
    // of undoing the match.
    r = consumeTokens(b, 2, DB2_DROP, DB2_AUDIT, DB2_POLICY);
    // From here the rule is committed; a bad or missing reference leaves an error inside a
    // DB2_DROP_AUDIT_POLICY_STATEMENT node, and the method still returns true.
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP BUFFERPOOL BUFFERPOOL_REFERENCE
   */
  public static boolean drop_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_bufferpool_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_BUFFERPOOL_STATEMENT, null);
    // With only two tokens the pin index is never reached inside the call; the rule pins through p
    // = r once both have matched.
    r = consumeTokens(b, 2, DB2_DROP, DB2_BUFFERPOOL);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_BUFFERPOOL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP DATABASE PARTITION GROUP GROUP_REFERENCE
   */
  public static boolean drop_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_partition_group_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_DATABASE_PARTITION_GROUP_STATEMENT, null);
    // Pinned after DROP DATABASE, so PARTITION or GROUP missing after those two yields an error,
    // not a rollback.
    r = consumeTokens(b, 2, DB2_DROP, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP EVENT MONITOR EVENT_MONITOR_REFERENCE
   */
  public static boolean drop_event_monitor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_monitor_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_EVENT_MONITOR_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_EVENT, DB2_MONITOR);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_EVENT_MONITOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP FUNCTION MAPPING FUNCTION_MAPPING_REFERENCE
   */
  public static boolean drop_function_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_FUNCTION_MAPPING_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // FUNCTION MAPPING is matched as one atomic group before pinning, so "DROP FUNCTION name"
    // fails here without committing and stays open to drop_function_statement.
    r = r && drop_function_mapping_statement_1(b, l + 1);
    // Pinned only after DROP FUNCTION MAPPING is complete.
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION MAPPING
  private static boolean drop_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP FUNCTION_DESIGNATOR RESTRICT?
   */
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && function_designator(b, l + 1);
    // Pinned after the designator; the optional RESTRICT can never fail the rule.
    p = r;
    r = r && drop_function_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    // Always returns true; RESTRICT is consumed only when it is the next token.
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP HISTOGRAM TEMPLATE TEMPLATE_REFERENCE
   */
  public static boolean drop_histogram_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_histogram_template_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_HISTOGRAM_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_HISTOGRAM, DB2_TEMPLATE);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_TEMPLATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP INDEX EXTENSION INDEX_EXTENSION_REFERENCE RESTRICT
   */
  public static boolean drop_index_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_extension_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_INDEX_EXTENSION_STATEMENT, null);
    // Pinned after DROP INDEX: if EXTENSION does not follow, this rule still commits, reports the
    // error and returns true.
    r = consumeTokens(b, 2, DB2_DROP, DB2_INDEX, DB2_EXTENSION);
    p = r;
    // report_error_ records a missing reference but passes the result through, so parsing
    // continues to RESTRICT.
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_INDEX_EXTENSION_REFERENCE));
    // Uses p rather than r so RESTRICT is still tried after a failed reference; r stays false if
    // either part failed.
    r = p && consumeToken(b, DB2_RESTRICT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP INDEX SQL_INDEX_REFERENCE
   */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_INDEX);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP METHOD_DESIGNATOR RESTRICT?
   */
  public static boolean drop_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_METHOD_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && method_designator(b, l + 1);
    p = r;
    r = r && drop_method_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_method_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP MODULE MODULE_REFERENCE
   */
  public static boolean drop_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_module_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_MODULE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_MODULE);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_MODULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP NICKNAME NICKNAME_REFERENCE
   */
  public static boolean drop_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_nickname_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_NICKNAME_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_NICKNAME);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_NICKNAME_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP PACKAGE PACKAGE_REFERENCE ( VERSION? STRING )?
   */
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_PACKAGE_REFERENCE));
    // The version part is attempted even when the reference failed, so its tokens still land
    // inside this statement node.
    r = p && drop_package_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( VERSION? STRING )?
  private static boolean drop_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3")) return false;
    // Result ignored: the whole version clause is optional.
    drop_package_statement_3_0(b, l + 1);
    return true;
  }

  // VERSION? STRING
  private static boolean drop_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3_0")) return false;
    // Section so that a VERSION with no STRING after it is rolled back, leaving the optional
    // clause empty and the VERSION token unconsumed.
    Marker m = enter_section_(b);
    boolean r;
    r = drop_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERSION?
  private static boolean drop_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3_0_0")) return false;
    // Optional keyword; absence is not a failure.
    consumeToken(b, DB2_VERSION);
    return true;
  }

  /**
   * DROP PROCEDURE_DESIGNATOR RESTRICT?
   */
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && procedure_designator(b, l + 1);
    p = r;
    r = r && drop_procedure_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP ROLE ROLE_REFERENCE
   */
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP SCHEMA SCHEMA_REFERENCE RESTRICT
   */
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_SCHEMA);
    p = r;
    // Missing schema reference is reported here, and RESTRICT is still required and checked next.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // RESTRICT is mandatory here: if absent, r becomes false, but the pinned node is kept and the
    // method returns true.
    r = p && consumeToken(b, DB2_RESTRICT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP SECURITY LABEL COMPONENT SECURITY_LABEL_COMPONENT_REFERENCE RESTRICT?
   */
  public static boolean drop_security_label_component_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // SECURITY LABEL COMPONENT is an atomic group; the rule pins only after all three keywords
    // follow DROP.
    r = r && drop_security_label_component_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE));
    // Optional RESTRICT, tried even after a failed reference because it is gated on p.
    r = p && drop_security_label_component_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL COMPONENT
  private static boolean drop_security_label_component_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL, DB2_COMPONENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_component_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }
  // parses a single tablespace reference
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };

  // DROP SECURITY LABEL label_name [RESTRICT]
  public static boolean drop_security_label_statement(PsiBuilder b, int l) {
    // Returns false once nesting gets too deep, so runaway recursion ends in a failed parse rather
    // than a stack overflow.
    if (!recursion_guard_(b, l, "drop_security_label_statement")) return false;
    // Cheap look-ahead so no section is opened when the statement cannot start here.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    // The marker becomes a DB2_DROP_SECURITY_LABEL_STATEMENT node if the rule succeeds or gets
    // pinned. Otherwise it is rolled back.
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SECURITY_LABEL_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_security_label_statement_1(b, l + 1);
    p = r; // pin = 2
    // report_error_ records an error when the reference fails and turns r false. Parsing still
    // continues because the later steps test p rather than r.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE));
    // The optional tail is called before "&& r", so RESTRICT is still consumed after a missing or
    // bad label name, as long as the statement is pinned.
    r = p && drop_security_label_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when the label name is missing. The error stays inside
    // this node and drop_statement stops looking.
    return r || p;
  }

  // SECURITY LABEL
  private static boolean drop_security_label_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no pin: both keywords must match or the section is rolled back, leaving DROP for
    // another alternative.
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [restrict]
  private static boolean drop_security_label_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_statement_3")) return false;
    // The result is ignored because the keyword is optional; this step never fails.
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SECURITY POLICY policy_name [RESTRICT]
  public static boolean drop_security_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SECURITY_POLICY_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_security_policy_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    r = p && drop_security_policy_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // security policy
  private static boolean drop_security_policy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_POLICY);
    exit_section_(b, m, null, r);
    return r;
  }

  // [restrict]
  private static boolean drop_security_policy_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SEQUENCE sequence_name [restrict]
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SEQUENCE_STATEMENT, null);
    // Pin index 2 means DROP SEQUENCE must both match before the statement commits; a DROP
    // followed by anything else fails silently and lets drop_statement try the next alternative.
    r = consumeTokens(b, 2, DB2_DROP, DB2_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && drop_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restrict]
  private static boolean drop_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SERVER server_name
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_SERVER);
    p = r; // pin = 2
    // No report_error_ wrapper here: the reference is the last element, so the pin alone keeps the
    // node when the name is missing.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP service_class_designator [restrict]
  public static boolean drop_service_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_service_class_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SERVICE_CLASS_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // The pin comes after the designator, so a DROP not followed by a service class designator
    // fails without error.
    r = r && service_class_designator(b, l + 1);
    p = r; // pin = 2
    r = r && drop_service_class_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restrict]
  private static boolean drop_service_class_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_service_class_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // tries each kind of DROP statement in turn, the first match wins
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_DROP_STATEMENT, null);
    // Order matters here: once an alternative gets past its pin it returns true even if the rest
    // fails, so no later alternative is tried. Reordering can change which statement type a
    // partially typed DROP is parsed as.
    r = drop_alias_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    if (!r) r = drop_bufferpool_statement(b, l + 1);
    if (!r) r = drop_database_partition_group_statement(b, l + 1);
    if (!r) r = drop_event_monitor_statement(b, l + 1);
    if (!r) r = drop_function_mapping_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_histogram_template_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_index_extension_statement(b, l + 1);
    if (!r) r = drop_method_statement(b, l + 1);
    if (!r) r = drop_module_statement(b, l + 1);
    if (!r) r = drop_nickname_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_security_label_component_statement(b, l + 1);
    if (!r) r = drop_security_label_statement(b, l + 1);
    if (!r) r = drop_security_policy_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_service_class_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_transform_statement(b, l + 1);
    if (!r) r = drop_threshold_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_trusted_context_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_mapping_statement(b, l + 1);
    if (!r) r = drop_user_mapping_statement(b, l + 1);
    if (!r) r = drop_variable_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_work_action_set_statement(b, l + 1);
    if (!r) r = drop_work_class_set_statement(b, l + 1);
    if (!r) r = drop_workload_statement(b, l + 1);
    if (!r) r = drop_wrapper_statement(b, l + 1);
    if (!r) r = drop_xsrobject_statement(b, l + 1);
    // No pin here, so if every alternative fails the section is rolled back and nothing is
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE [HIERARCHY] table_name
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TABLE);
    p = r; // pin = 2
    // HIERARCHY is optional and always succeeds, so report_error_ never fires here. It only keeps
    // the chained form.
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // The table name is still parsed after the optional keyword even if an earlier step reported
    // an error.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [HIERARCHY]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    consumeToken(b, DB2_HIERARCHY);
    return true;
  }

  // DROP TABLESPACE s1 [, s2...]
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TABLESPACE_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_tablespace_statement_1(b, l + 1);
    p = r; // pin = 2
    // Each tablespace in the list is parsed one level deeper than this rule, through
    // tablespace_ref_parser_.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE(S)
  private static boolean drop_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Singular and plural keywords are both accepted. They are distinct tokens, so the order of
    // the two tries does not matter.
    r = consumeToken(b, DB2_TABLESPACE);
    if (!r) r = consumeToken(b, DB2_TABLESPACES);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP THRESHOLD threshold_name
  public static boolean drop_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_threshold_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_THRESHOLD);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRANSFORM { ALL | transform_name } FOR type_name
  public static boolean drop_transform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRANSFORM_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_transform_statement_1(b, l + 1);
    p = r; // pin = 2
    // Either ALL or a transform name must follow; a missing one is reported, but FOR and the type
    // are still parsed.
    r = r && report_error_(b, drop_transform_statement_2(b, l + 1));
    // A missing FOR is reported and the type reference is still attempted, so DROP TRANSFORM ALL
    // int keeps a type node.
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSFORM(S)
  private static boolean drop_transform_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_TRANSFORM);
    if (!r) r = consumeToken(b, DB2_TRANSFORMS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | transform_name
  private static boolean drop_transform_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALL);
    // ALL is tried first as a keyword, so it is never read as a transform name.
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP TRIGGER trigger_name
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TRIGGER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRUSTED CONTEXT context_name
  public static boolean drop_trusted_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trusted_context_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRUSTED_CONTEXT_STATEMENT, null);
    // The pin index counts tokens, so DROP TRUSTED alone commits to this statement, and a missing
    // CONTEXT is reported as an error rather than failing.
    r = consumeTokens(b, 2, DB2_DROP, DB2_TRUSTED, DB2_CONTEXT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE MAPPING type_mapping_name
  public static boolean drop_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TYPE, DB2_MAPPING);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE type_name
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TYPE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // RESTRICT
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3")) return false;
    // RESTRICT is optional, so the match result is ignored and the rule always succeeds unless the
    // recursion guard stops it.
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP USER MAPPING FOR (USER|PUBLIC|reference_expr<user_reference>) SERVER reference_expr<server_reference>
  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    // The DROP check runs before any marker is made, so any other leading token rejects this rule
    // cheaply and leaves the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_USER_MAPPING_STATEMENT, null);
    boolean r, p;
    // The 2 is the pin position inside this keyword list. Once DROP USER matches, a missing
    // MAPPING or FOR is reported as an error instead of failing the statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_USER, DB2_MAPPING, DB2_FOR);
    // p records that the keywords committed the parse to this statement. From here exit_section_
    // keeps the node and reports errors instead of rolling back, and the caller gets true through
    // r || p.
    p = r;
    // report_error_ marks a missing user target at this point but passes its result through, so r
    // can turn false while parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_user_mapping_statement_4(b, l + 1));
    // p is tested first and r last so that SERVER is still consumed after an earlier error. With r
    // first, one bad target would skip the rest of the statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_SERVER)) && r;
    // This follows the same order, so the server reference is still parsed and becomes a node even
    // when the tokens before it failed.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER|PUBLIC|reference_expr<user_reference>
  private static boolean drop_user_mapping_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement_4")) return false;
    // The plain section rolls back anything a failed alternative consumed, so the next alternative
    // starts from the same token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_PUBLIC);
    // The bare keywords are tried before the reference, so USER and PUBLIC are taken as keywords
    // even where a name could also match.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP VARIABLE reference_expr<variable_reference> (RESTRICT)?
  public static boolean drop_variable_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_variable_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_VARIABLE_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_VARIABLE);
    p = r;
    // A missing variable name is reported here, but RESTRICT is still tried after it because p,
    // not r, is tested next.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The helper always returns true, so this line only carries r forward. A statement without
    // RESTRICT stays valid.
    r = p && drop_variable_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT
  private static boolean drop_variable_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_variable_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP VIEW (HIERARCHY)? reference_expr<view_reference>
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_VIEW_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_VIEW);
    p = r;
    // HIERARCHY is optional and its helper always returns true, so report_error_ never fires here.
    // It only keeps the pinned layout.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIERARCHY
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_HIERARCHY);
    return true;
  }

  // DROP WORK ACTION SET reference_expr<work_action_set_reference>
  public static boolean drop_work_action_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_work_action_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORK_ACTION_SET_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORK, DB2_ACTION, DB2_SET);
    p = r;
    // The reference is the only element after the pin, so a missing name leaves r false. The
    // statement node is still kept because p is true.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP WORK CLASS SET reference_expr<work_class_set_reference>
  public static boolean drop_work_class_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_work_class_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORK_CLASS_SET_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORK, DB2_CLASS, DB2_SET);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP WORKLOAD reference_expr<workload_reference> (RESTRICT)?
  public static boolean drop_workload_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_workload_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORKLOAD_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORKLOAD);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    r = p && drop_workload_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT
  private static boolean drop_workload_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_workload_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP WRAPPER reference_expr<wrapper_reference>
  public static boolean drop_wrapper_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_wrapper_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WRAPPER_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WRAPPER);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP XSROBJECT reference_expr<xsrobject_reference>
  public static boolean drop_xsrobject_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_xsrobject_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_XSROBJECT_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_XSROBJECT);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2LBACREADARRAY |
  // DB2LBACREADSET |
  // DB2LBACREADTREE |
  // DB2LBACWRITEARRAY (WRITEDOWN|WRITEUP) |
  // DB2LBACWRITESET |
  // DB2LBACWRITETREE |
  // ALL
  static boolean exemption_privilege(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The alternatives are distinct tokens, so their order changes nothing. The first one that
    // matches ends the chain.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADARRAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADSET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADTREE);
    // DB2LBACWRITEARRAY is accepted only with WRITEDOWN or WRITEUP after it. When neither follows,
    // the section rolls the keyword back and the remaining alternatives fail, since none of them
    // starts with it.
    if (!r) r = exemption_privilege_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITESET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITETREE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2LBACWRITEARRAY (WRITEDOWN|WRITEUP)
  private static boolean exemption_privilege_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITEARRAY);
    r = r && exemption_privilege_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WRITEDOWN|WRITEUP
  private static boolean exemption_privilege_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WRITEDOWN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_WRITEUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_options_clause<<((ADD|SET)? column_option_name STRING | DROP column_option_name)>>
  static boolean federated_column_options(PsiBuilder b, int l) {
    // The option body goes to the shared WITH-options wrapper as a parser object, so the wrapper
    // decides how entries repeat and are separated.
    return Db2GeneratedParser.with_options_clause(b, l + 1, federated_column_options_0_0_parser_);
  }

  // (ADD|SET)? column_option_name STRING | DROP column_option_name
  private static boolean federated_column_options_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The ADD/SET/bare form is tried first. If it fails on a leading DROP, its section undoes the
    // partial match, so the DROP branch starts at that same token.
    r = federated_column_options_0_0_0(b, l + 1);
    if (!r) r = federated_column_options_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)? column_option_name STRING
  private static boolean federated_column_options_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = federated_column_options_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    // Only the added or set form needs a string value. The DROP form ends after the name.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)?
  private static boolean federated_column_options_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0_0")) return false;
    // ADD and SET are optional. The result is ignored, and a bare option name followed by a string
    // is accepted.
    federated_column_options_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean federated_column_options_0_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ADD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP column_option_name
  private static boolean federated_column_options_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR ((TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)? | ALL UNITS UNBOUNDED)
  static boolean for_from_to_alter_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    // This section has no element type, so it creates no node of its own. It only gives FOR a pin
    // and error reporting in the calling statement.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    // A FOR followed by nothing valid is still accepted as this clause, with the error reported
    // inside it.
    p = r;
    r = r && for_from_to_alter_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)?
  //        | ALL UNITS UNBOUNDED
  private static boolean for_from_to_alter_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = for_from_to_alter_clause_1_0(b, l + 1);
    // parseTokens rolls back on failure, so a partial ALL UNITS without UNBOUNDED consumes
    // nothing.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_ALL, DB2_UNITS, DB2_UNBOUNDED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)?
  private static boolean for_from_to_alter_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = for_from_to_alter_clause_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FROM);
    // FROM must be followed by a number, for example FOR TIMERONCOST FROM 100 TO 5000.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && for_from_to_alter_clause_1_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIMERONCOST | CARDINALITY
  private static boolean for_from_to_alter_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIMERONCOST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TO UNBOUNDED | TO NUMBER)?
  private static boolean for_from_to_alter_clause_1_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3")) return false;
    // The upper bound is optional. FOR CARDINALITY FROM 10 with no TO part still succeeds.
    for_from_to_alter_clause_1_0_3_0(b, l + 1);
    return true;
  }

  // TO UNBOUNDED | TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // TO UNBOUNDED is tried first, and its rollback returns TO to the stream so the TO NUMBER
    // branch can consume it again.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_TO, DB2_UNBOUNDED);
    if (!r) r = for_from_to_alter_clause_1_0_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TO);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION reference_expr<function_reference> function_definition_tail
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FUNCTION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_FUNCTION_DEFINITION, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FUNCTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The pin comes after the name, not after FUNCTION. A FUNCTION keyword without a valid
    // reference fails the whole rule and is rolled back.
    p = r;
    r = r && Db2PlParsing.function_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This adapter lets the option body be passed as an argument. It adds one nesting level, so the
   * recursion guard still counts depth through the wrapper.
   */
  static final GeneratedParserUtilBase.Parser federated_column_options_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return federated_column_options_0_0(b, l + 1);
    }
  };

  /**
   * Wraps authorities_privilege as a Parser object so comma_list can call it once per list item.
   * It adds one to the level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder sqlbuilder_, int sqllevel_) {
      return Db2Ddl2Parsing.authorities_privilege(sqlbuilder_, sqllevel_ + 1);
    }
  };

  /* ********************************************************** */
  // package_privilege
  static final Parser package_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return package_privilege(b, l + 1);
    }
  };

  /* ********************************************************** */
  // role_reference
  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // schema_privilege
  static final Parser schema_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return schema_privilege(b, l + 1);
    }
  };
  /**
   * Matches either FUNCTION name [argument types] or SPECIFIC FUNCTION name. The first branch
   * succeeds without an argument list.
   */
  static boolean function_designator(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator")) return false;
    // Cheap lookahead: leaves before opening a marker unless the next token is FUNCTION or
    // SPECIFIC.
    if (!nextTokenIs(builder, "", DB2_FUNCTION, DB2_SPECIFIC)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = function_designator_0(builder, level + 1);
    if (!result_) result_ = function_designator_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_FUNCTION function_reference function_designator_0_2
  private static boolean function_designator_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_FUNCTION);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    result_ = result_ && function_designator_0_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // argument_type_list?
  private static boolean function_designator_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_0_2")) return false;
    // The result is ignored because the argument list is optional; this wrapper always succeeds.
    argument_type_list(builder, level + 1);
    return true;
  }

  // DB2_SPECIFIC DB2_FUNCTION function_reference
  private static boolean function_designator_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Both keywords must be present in this order. A lone SPECIFIC fails, and the enclosing
    // section rolls back.
    result_ = consumeTokens(builder, 0, DB2_SPECIFIC, DB2_FUNCTION);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Ordered choice; the first alternative that succeeds wins. Each named designator is tried
   * before the wildcard form with the same leading keyword, and a failed designator is rolled back
   * before the next try. For example, FUNCTION * reaches grant_execute_target_1 only after
   * function_designator has failed.
   */
  static boolean grant_execute_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = function_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_1(builder, level + 1);
    if (!result_) result_ = method_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_3(builder, level + 1);
    if (!result_) result_ = procedure_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_5(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_FUNCTION grant_execute_target_1_1 DB2_ASTERISK
  private static boolean grant_execute_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_FUNCTION);
    result_ = result_ && grant_execute_target_1_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ASTERISK);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_execute_target_1_1_0?
  private static boolean grant_execute_target_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1_1")) return false;
    // The schema prefix is optional, so both FUNCTION * and FUNCTION s.* are accepted.
    grant_execute_target_1_1_0(builder, level + 1);
    return true;
  }

  // schema_reference DB2_DOT
  private static boolean grant_execute_target_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_DOT);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_METHOD DB2_ASTERISK DB2_FOR type_reference
  private static boolean grant_execute_target_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeTokens(builder, 0, DB2_METHOD, DB2_ASTERISK, DB2_FOR);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_PROCEDURE procedure_reference
  private static boolean grant_execute_target_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_PROCEDURE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_GRANT grant_tail
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    // Leaves without creating a node unless the statement starts with GRANT.
    if (!nextTokenIs(builder, DB2_GRANT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, DB2_GRANT_STATEMENT, null);
    result_ = consumeToken(builder, DB2_GRANT);
    // Pinned on GRANT: once the keyword is consumed, the method returns true even if grant_tail
    // fails. The DB2_GRANT_STATEMENT node is then kept rather than rolled back, so a partial GRANT
    // stays one statement.
    pinned_ = result_; // pin = 1
    result_ = result_ && grant_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Ordered choice over all GRANT forms; the first match wins, so reordering changes which form
   * claims the input. EXECUTE/RUN ON MODULE (4) is tried before the generic EXECUTE/RUN ON target
   * (7). A GRANT EXECUTE ON MODULE statement is therefore claimed by 4, and 7 sees it only after 4
   * has failed and rolled back. The role list form (6) comes after the privilege-list forms 0 to
   * 5, so those get the first chance at the same tokens.
   */
  static boolean grant_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = grant_tail_0(builder, level + 1);
    if (!result_) result_ = grant_tail_1(builder, level + 1);
    if (!result_) result_ = grant_tail_2(builder, level + 1);
    if (!result_) result_ = grant_tail_3(builder, level + 1);
    if (!result_) result_ = grant_tail_4(builder, level + 1);
    if (!result_) result_ = grant_tail_5(builder, level + 1);
    if (!result_) result_ = grant_tail_6(builder, level + 1);
    if (!result_) result_ = grant_tail_7(builder, level + 1);
    if (!result_) result_ = grant_tail_8(builder, level + 1);
    if (!result_) result_ = grant_tail_9(builder, level + 1);
    if (!result_) result_ = grant_tail_10(builder, level + 1);
    if (!result_) result_ = grant_tail_11(builder, level + 1);
    if (!result_) result_ = grant_tail_12(builder, level + 1);
    if (!result_) result_ = grant_tail_13(builder, level + 1);
    if (!result_) result_ = grant_tail_14(builder, level + 1);
    if (!result_) result_ = grant_tail_15(builder, level + 1);
    if (!result_) result_ = grant_tail_16(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[authorities_privilege] DB2_ON DB2_DATABASE DB2_TO grantee_list
  private static boolean grant_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // At least one privilege must match for comma_list to succeed; the list is followed by the
    // fixed ON DATABASE TO keywords.
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.authorities_privilege_parser_);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_DATABASE, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXEMPTION DB2_ON DB2_RULE exemption_privilege DB2_FOR policy_reference DB2_TO grantee_b_list
  private static boolean grant_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // The three keywords are checked as a sequence. Any mismatch fails this alternative, and the
    // section rollback restores the position.
    result_ = consumeTokens(builder, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    result_ = result_ && exemption_privilege(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_FOR);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_b_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // variable_privileges DB2_ON DB2_VARIABLE variable_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = variable_privileges(builder, level + 1);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_VARIABLE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    // with_grant_option is called as a required step, so this form fails whenever that rule
    // returns false.
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_CONTROL DB2_ON DB2_INDEX index_reference DB2_TO grantee_list
  private static boolean grant_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeTokens(builder, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_4_0 DB2_ON DB2_MODULE module_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_4")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // EXECUTE or RUN, then only ON MODULE is accepted here; other EXECUTE targets fall through to
    // grant_tail_7.
    result_ = grant_tail_4_0(builder, level + 1);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_MODULE);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXECUTE | DB2_RUN
  private static boolean grant_tail_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_EXECUTE);
    if (!result_) result_ = consumeToken(builder, DB2_RUN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[package_privilege] DB2_ON grant_tail_5_2 package_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.package_privilege_parser_);
    result_ = result_ && consumeToken(builder, DB2_ON);
    // Either keyword may introduce the package name. Both lead to the same DB2_PACKAGE_REFERENCE.
    result_ = result_ && grant_tail_5_2(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_PACKAGE | DB2_PROGRAM
  private static boolean grant_tail_5_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_5_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_PACKAGE);
    if (!result_) result_ = consumeToken(builder, DB2_PROGRAM);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_6_0? comma_list[role_reference] DB2_TO grantee_list grant_tail_6_4?
  private static boolean grant_tail_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // grant_tail_6_0 always returns true, so this step never stops the sequence; ROLE is optional
    // before the role names.
    result_ = grant_tail_6_0(builder, level + 1);
    result_ = result_ && comma_list(builder, level + 1, Db2Ddl2Parsing.role_ref_parser_);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    // The trailing admin clause is optional and never fails the form.
    result_ = result_ && grant_tail_6_4(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_ROLE?
  private static boolean grant_tail_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6_0")) return false;
    // The result is discarded; a missing ROLE keyword is not an error.
    consumeToken(builder, DB2_ROLE);
    return true;
  }

  // (DB2_WITH DB2_ADMIN DB2_OPTION)?
  private static boolean grant_tail_6_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6_4")) return false;
    // The result is ignored, so the absence of WITH ADMIN OPTION still yields true.
    parseTokens(builder, 0, DB2_WITH, DB2_ADMIN, DB2_OPTION);
    return true;
  }

  // grant_tail_7_0 DB2_ON grant_execute_target DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_7")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = grant_tail_7_0(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ON);
    // Any target form accepted by grant_execute_target may follow ON: function, method, procedure,
    // or their wildcard variants.
    result_ = result_ && grant_execute_target(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXECUTE | DB2_RUN
  private static boolean grant_tail_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_7_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_EXECUTE);
    if (!result_) result_ = consumeToken(builder, DB2_RUN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[schema_privilege] DB2_ON DB2_SCHEMA schema_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_8")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.schema_privilege_parser_);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_SCHEMA);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_SECURITY DB2_LABEL security_label_reference DB2_TO grantee_b_list grant_tail_9_5
  private static boolean grant_tail_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Security labels use grantee_b_list rather than grantee_list, the same list used by the
    // EXEMPTION form.
    result_ = consumeTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_b_list(builder, level + 1);
    result_ = result_ && grant_tail_9_5(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_9_5_0?
  private static boolean grant_tail_9_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9_5")) return false;
    // Optional FOR ... ACCESS suffix; this wrapper always succeeds, so the security label form is
    // complete without it.
    grant_tail_9_5_0(builder, level + 1);
    return true;
  }

  // DB2_FOR grant_tail_9_5_0_1 DB2_ACCESS
  private static boolean grant_tail_9_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9_5_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // FOR, then whatever grant_tail_9_5_0_1 accepts, then ACCESS. All three are needed, or the
    // suffix is rolled back as a whole.
    result_ = consumeToken(builder, DB2_FOR);
    result_ = result_ && grant_tail_9_5_0_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ACCESS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }
  // ALL | READ | WRITE
  private static boolean grant_tail_9_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_9_5_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALL);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    // Exiting with r false rewinds the builder to the marker, so a failed rule consumes nothing
    // and the caller's next alternative starts at the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence-privilege-lst ON SEQUENCE sequence-reference TO grantee-lst with-grant-option
  private static boolean grant_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_privilege_list(b, l + 1);
    // Both keywords must follow in this order. If either is missing, the whole rule fails and
    // rolls back.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSTHRU ON SERVER server-reference TO grantee-lst
  private static boolean grant_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SETSESSIONUSER ON setsession-target-lst TO grantee-c-lst
  private static boolean grant_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USE OF TABLESPACE tablespace-reference TO grantee-lst with-grant-option
  private static boolean grant_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ALL [PRIVILEGES] | table-privilege-lst} ON objects TO grantee-lst with-grant-option
  private static boolean grant_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_tail_14_2(b, l + 1);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    r = r && with_grant_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {ALL [PRIVILEGES] | table-privilege-lst}
  private static boolean grant_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_0_0(b, l + 1);
    // When grant_tail_14_0_0 fails, its section is rolled back, so the privilege list starts from
    // the same token, ALL included.
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean grant_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && grant_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean grant_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_0_0_1")) return false;
    // PRIVILEGES is optional, so this step always succeeds.
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // (lookahead objects) | table-reference
  private static boolean grant_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_2_0(b, l + 1);
    // Fallback when no TABLE, VIEW or NICKNAME keyword follows ON.
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(TABLE | VIEW | NICKNAME) objects
  private static boolean grant_tail_14_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_tail_14_2_0_0(b, l + 1);
    r = r && objects(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &( TABLE | VIEW | NICKNAME ), checked without consuming
  private static boolean grant_tail_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0")) return false;
    // Because this is a lookahead, the TABLE, VIEW or NICKNAME keyword is still unread afterwards,
    // so objects can parse it as its own first token.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = grant_tail_14_2_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TABLE | VIEW | NICKNAME
  private static boolean grant_tail_14_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_14_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_TABLE);
    if (!r) r = consumeToken(b, DB2_VIEW);
    if (!r) r = consumeToken(b, DB2_NICKNAME);
    exit_section_(b, m, null, r);
    return r;
  }

  // USAGE ON WORKLOAD workload-reference TO grantee-lst
  private static boolean grant_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_TO);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USAGE ON XSROBJECT xsrobject-reference TO PUBLIC
  private static boolean grant_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_tail_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, DB2_XSROBJECT_REFERENCE);
    // Only PUBLIC is accepted as the grantee here, not a grantee list.
    r = r && consumeTokens(b, 0, DB2_TO, DB2_PUBLIC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | USER ref | GROUP ref | ROLE ref | ref
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = grantee_1(b, l + 1);
    if (!r) r = grantee_2(b, l + 1);
    if (!r) r = grantee_3(b, l + 1);
    // The bare reference is tried last, so the PUBLIC, USER, GROUP and ROLE forms are taken
    // whenever one of them matches.
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // USER ref
  private static boolean grantee_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GROUP ref
  private static boolean grantee_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_GROUP);
    // Here a GROUP name is parsed as a role reference. In grantee_b and grantee_c_list the same
    // keyword is followed by a user reference.
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROLE ref
  private static boolean grantee_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [USER|GROUP|ROLE] ref
  static boolean grantee_b(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grantee_b_0(b, l + 1);
    // Always parsed as a user reference, whatever prefix keyword came before it.
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USER|GROUP|ROLE]
  private static boolean grantee_b_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0")) return false;
    // The match result is ignored, so the prefix is optional and a bare reference is still
    // accepted.
    grantee_b_0_0(b, l + 1);
    return true;
  }

  // USER|GROUP|ROLE
  private static boolean grantee_b_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_b_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    if (!r) r = consumeToken(b, DB2_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grantee-b ( comma grantee-b)*
  static boolean grantee_b_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, grantee_b_parser_);
  }

  /**
   * A single stateless instance that comma_list calls once for each list item.
   */
  static final Parser grantee_b_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_b(b, l + 1);
    }
  };

  /* ********************************************************** */
  // grantee-c ( comma grantee-c)*
  static boolean grantee_c_list(PsiBuilder b, int l) {
    // Only USER or GROUP prefixes are accepted, and each one is required. PUBLIC, ROLE and bare
    // names do not match.
    return comma_list(b, l + 1, grantee_c_list_0_0_parser_);
  }

  // (USER|GROUP) ref, pinned on the keyword
  private static boolean grantee_c_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = grantee_c_list_0_0_0(b, l + 1);
    // Records whether the keyword matched. That result decides whether a later failure is pinned
    // here.
    p = r;
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // Once USER or GROUP is consumed, p stays true. A missing reference is then reported as an
    // error at this point instead of rewinding the keyword, and comma_list goes on with the next
    // item.
    exit_section_(b, l, m, r, p, null);
    // Returns true on a pinned partial match, so the caller cannot tell a complete grantee from
    // one missing its reference.
    return r || p;
  }

  // USER|GROUP
  private static boolean grantee_c_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_c_list_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USER);
    if (!r) r = consumeToken(b, DB2_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser grantee_c_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_c_list_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // grantee ( comma grantee)*
  static boolean grantee_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, grantee_parser_);
  }

  static final Parser grantee_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  /* ********************************************************** */
  // MATERIALIZED? QUERY
  static boolean materialized_query(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query")) return false;
    // Fast reject before a marker is created. QUERY is listed too because MATERIALIZED is
    // optional.
    if (!nextTokenIs(b, "", DB2_MATERIALIZED, DB2_QUERY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = materialized_query_0(b, l + 1);
    r = r && consumeToken(b, DB2_QUERY);
    exit_section_(b, m, null, r);
    return r;
  }

  // MATERIALIZED?
  private static boolean materialized_query_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "materialized_query_0")) return false;
    consumeToken(b, DB2_MATERIALIZED);
    return true;
  }

  /* ********************************************************** */
  // METHOD method-reference [argument-type-list] FOR type-reference | SPECIFIC METHOD method-reference
  static boolean method_designator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator")) return false;
    // Both alternatives begin with one of these two keywords, so any other token fails at once.
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two alternatives start with different keywords, so at most one of them can match.
    r = method_designator_0(b, l + 1);
    if (!r) r = method_designator_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // METHOD method-reference [argument-type-list] FOR type-reference
  private static boolean method_designator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_METHOD);
    r = r && parseReference(b, l + 1, DB2_METHOD_REFERENCE);
    r = r && method_designator_0_2(b, l + 1);
    r = r && consumeToken(b, DB2_FOR);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [argument-type-list]
  private static boolean method_designator_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_0_2")) return false;
    // The argument list is optional, and its result is ignored.
    argument_type_list(b, l + 1);
    return true;
  }

  // SPECIFIC METHOD method-reference
  private static boolean method_designator_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_designator_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SPECIFIC, DB2_METHOD);
    r = r && parseReference(b, l + 1, DB2_METHOD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // two alternatives, starting with METHOD or SPECIFIC
  static boolean method_identifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "method_identifier")) return false;
    if (!nextTokenIs(b, "", DB2_METHOD, DB2_SPECIFIC)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = method_identifier_0(b, l + 1);
    if (!r) r = method_identifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * METHOD name followed by a required argument type list. All three parts must match or nothing
   * is consumed.
   */
  private static boolean method_identifier_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_identifier_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_METHOD);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_METHOD_REFERENCE);
    sqlresult_ = sqlresult_ && argument_type_list(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * SPECIFIC METHOD name. Both keywords must appear in that order, and no argument list follows.
   */
  private static boolean method_identifier_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_identifier_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_SPECIFIC, DB2_METHOD);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_METHOD_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Optional NOT, then exactly one of FENCED or THREADSAFE. A bare NOT fails the whole rule and is
   * rewound.
   */
  static boolean method_options(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = method_options_0(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && method_options_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean method_options_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options_0")) return false;
    // The result is ignored on purpose, which makes NOT optional.
    consumeToken(sqlbuilder_, DB2_NOT);
    return true;
  }

  private static boolean method_options_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_FENCED);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_THREADSAFE);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * The cheap next-token check returns before a marker is created, so other statement kinds fall
   * through quickly.
   */
  public static boolean module_condition_definition(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_CONDITION)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_CONDITION);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_CONDITION_REFERENCE);
    // The FOR clause is optional, so "CONDITION name" alone is a complete definition.
    sqlresult_ = sqlresult_ && module_condition_definition_2(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, DB2_MODULE_CONDITION_DEFINITION, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2")) return false;
    // Always true, so a missing or malformed FOR clause rewinds only itself.
    module_condition_definition_2_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean module_condition_definition_2_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    // Inside the clause, FOR and the closing string are both required. SQLSTATE and VALUE between
    // them are optional. For example, "FOR 'x'", "FOR SQLSTATE 'x'" and "FOR SQLSTATE VALUE 'x'"
    // all match.
    sqlresult_ = consumeToken(sqlbuilder_, DB2_FOR);
    sqlresult_ = sqlresult_ && module_condition_definition_2_0_1(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && parseString(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2_0_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1")) return false;
    module_condition_definition_2_0_1_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean module_condition_definition_2_0_1_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_SQLSTATE);
    sqlresult_ = sqlresult_ && module_condition_definition_2_0_1_0_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2_0_1_0_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1_0_1")) return false;
    // VALUE is accepted only after SQLSTATE.
    consumeToken(sqlbuilder_, DB2_VALUE);
    return true;
  }

  /**
   * Ordered choice: the first alternative that succeeds wins. procedure_definition is pinned, so
   * once PROCEDURE and a name match, it reports success even if the tail fails. Later alternatives
   * are then not tried.
   */
  static boolean module_element(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_element")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = module_condition_definition(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = function_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = procedure_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = type_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = variable_definition(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Ordered choice among the object kinds a module statement can name. Function and procedure
   * designators are tried before the keyword-led CONDITION, TYPE and VARIABLE forms.
   */
  static boolean module_object_identification(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = function_designator(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = procedure_designator(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_2(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_3(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_4(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_2")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_CONDITION);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_CONDITION_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_3(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_3")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_TYPE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_TYPE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_4(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_4")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_VARIABLE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Identifier with an optional ".identifier" suffix, so one or two parts. A trailing dot with no
   * identifier after it is rewound and left unconsumed.
   */
  static boolean optimization_profile_name(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeIdentifier(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && optimization_profile_name_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean optimization_profile_name_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name_1")) return false;
    optimization_profile_name_1_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean optimization_profile_name_1_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name_1_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_DOT);
    sqlresult_ = sqlresult_ && consumeIdentifier(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Exactly one of the four package privilege keywords. The order does not matter because they are
   * distinct single tokens.
   */
  static boolean package_privilege(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "package_privilege")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_BIND);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_CONTROL);
    }
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_EXECUTE);
    }
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_RUN);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Accepts either spelling, PARTITION or PART. The next-token check avoids creating a marker when
   * neither is present.
   */
  static boolean partition_kw(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "partition_kw")) return false;
    if (!nextTokenIs(sqlbuilder_, "", DB2_PART, DB2_PARTITION)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PARTITION);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_PART);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Pinned after PROCEDURE and the name. From then on, a broken tail still yields a
   * DB2_PROCEDURE_DEFINITION node with errors instead of rewinding. The rule returns true whenever
   * the pin was reached.
   */
  public static boolean procedure_definition(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_definition")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_PROCEDURE)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, _NONE_, DB2_PROCEDURE_DEFINITION, null);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    boolean sqlpinned_ = sqlresult_;
    // The body after the name is parsed by Db2PlParsing.
    sqlresult_ = sqlresult_ && Db2PlParsing.procedure_definition_tail(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * PROCEDURE name with an optional argument list is tried first. SPECIFIC PROCEDURE name is tried
   * second.
   */
  static boolean procedure_designator(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator")) return false;
    if (!nextTokenIs(sqlbuilder_, "", DB2_PROCEDURE, DB2_SPECIFIC)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = procedure_designator_0(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = procedure_designator_1(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean procedure_designator_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    sqlresult_ = sqlresult_ && procedure_designator_0_2(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean procedure_designator_0_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_0_2")) return false;
    // The result is ignored, so the argument type list may be absent.
    argument_type_list(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean procedure_designator_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_SPECIFIC, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Pinned once the column reference matches. A missing TO is reported as an error, not a failure.
   */
  public static boolean rename_to_clause(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "rename_to_clause")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, 1, DB2_RENAME_TO_CLAUSE, "<rename to clause>");
    sqlresult_ = parseReference(sqlbuilder_, sqllevel_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    boolean sqlpinned_ = sqlresult_;
    sqlresult_ = sqlresult_ && report_error_(sqlbuilder_, consumeToken(sqlbuilder_, DB2_TO));
    // parseIdentifier is evaluated before the earlier result, so the new name is still parsed when
    // TO was missing. The result stays false in that case.
    sqlresult_ = sqlpinned_ && parseIdentifier(sqlbuilder_, sqllevel_ + 1) && sqlresult_;
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * Pinned right after REVOKE. Any REVOKE is kept as a DB2_REVOKE_STATEMENT node, with errors if
   * no tail form matches.
   */
  public static boolean revoke_statement(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_statement")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_REVOKE)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, _NONE_, DB2_REVOKE_STATEMENT, null);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_REVOKE);
    boolean sqlpinned_ = sqlresult_;
    sqlresult_ = sqlresult_ && revoke_tail(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * Ordered choice over the REVOKE forms. Each form is tried from the token after REVOKE, and the
   * first full match wins. Reordering can change which form claims input that begins the same way.
   */
  static boolean revoke_tail(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = revoke_tail_0(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_1(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_2(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_3(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_4(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_5(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_6(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_7(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_8(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_9(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_10(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_11(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_12(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_13(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_14(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_15(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_16(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Comma-separated authorities, then ON DATABASE FROM, the grantees, and the by_all part. All
   * must match in sequence.
   */
  private static boolean revoke_tail_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = Db2GeneratedParser.comma_list(sqlbuilder_, sqllevel_ + 1, authorities_privilege_parser_);
    // All three keywords must appear in this exact order.
    sqlresult_ = sqlresult_ && consumeTokens(sqlbuilder_, 0, DB2_ON, DB2_DATABASE, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_list(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && by_all(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * EXEMPTION ON RULE, a privilege, FOR a policy name, then FROM the grantees. This form uses
   * grantee_b_list instead of grantee_list.
   */
  private static boolean revoke_tail_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    sqlresult_ = sqlresult_ && exemption_privilege(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FOR);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_POLICY_REFERENCE);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_b_list(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Variable privileges ON VARIABLE name FROM grantees, then by_all, then an optional RESTRICT.
   */
  private static boolean revoke_tail_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_2")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = variable_privileges(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && consumeTokens(sqlbuilder_, 0, DB2_ON, DB2_VARIABLE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_VARIABLE_REFERENCE);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_list(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && by_all(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && revoke_tail_2_7(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean revoke_tail_2_7(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_2_7")) return false;
    // The result is ignored, so RESTRICT may be omitted.
    consumeToken(sqlbuilder_, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // USAGE | ALTER
  static final Parser sequence_privilege_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return sequence_privilege_list_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // CONTROL ON INDEX reference FROM grantee_list by_all
  private static boolean revoke_tail_3(PsiBuilder b, int l) {
    // Every rule bails out with false when the nesting depth limit is hit, so very deep input
    // fails rather than overflowing the stack.
    if (!recursion_guard_(b, l, "revoke_tail_3")) return false;
    // The marker lets a failed sequence roll back to where it started, so the caller can try
    // another revoke form from the same token.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // All three keywords must follow in order; a partial match fails the whole section and the
    // rollback undoes what was consumed.
    r = consumeTokens(b, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (EXECUTE | RUN) ON
  // MODULE reference FROM grantee_list
  private static boolean revoke_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_4_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_MODULE);
    r = r && parseReference(b, l + 1, DB2_MODULE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTE | RUN
  private static boolean revoke_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(package_privilege) ON (PACKAGE | PROGRAM) reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_5")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // At least one package privilege must parse before ON; an empty list fails this form.
    r = Db2GeneratedParser.comma_list(b, l + 1, package_privilege_parser_);
    r = r && consumeToken(b, DB2_ON);
    r = r && revoke_tail_5_2(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_PACKAGE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PACKAGE | PROGRAM
  private static boolean revoke_tail_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_5_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PACKAGE);
    if (!r) r = consumeToken(b, DB2_PROGRAM);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ADMIN OPTION FOR] [ROLE] comma_list(role_reference) FROM grantee_list
  // by_all
  private static boolean revoke_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Both leading parts are optional and always succeed, so the role list is the first step that
    // can reject the input.
    r = revoke_tail_6_0(b, l + 1);
    r = r && revoke_tail_6_1(b, l + 1);
    r = r && Db2GeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_tail_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6_0")) return false;
    // The result is ignored: the three words are optional as a group, and the rule succeeds
    // whether or not they are present.
    parseTokens(b, 0, DB2_ADMIN, DB2_OPTION, DB2_FOR);
    return true;
  }

  // [ROLE]
  private static boolean revoke_tail_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_6_1")) return false;
    consumeToken(b, DB2_ROLE);
    return true;
  }

  /* ********************************************************** */
  // (EXECUTE | RUN) ON grant_execute_target FROM grantee_list
  // by_all
  // RESTRICT
  private static boolean revoke_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_7_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && grant_execute_target(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    r = r && consumeToken(b, DB2_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXECUTE | RUN
  private static boolean revoke_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_7_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_EXECUTE);
    if (!r) r = consumeToken(b, DB2_RUN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(schema_privilege) ON SCHEMA reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = Db2GeneratedParser.comma_list(b, l + 1, schema_privilege_parser_);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SECURITY LABEL reference FROM grantee_b_list
  private static boolean revoke_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    r = r && parseReference(b, l + 1, DB2_SECURITY_LABEL_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    // This form takes grantee_b_list, not grantee_list, and has no by_all clause.
    r = r && grantee_b_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // sequence_privilege_list ON SEQUENCE reference FROM grantee_list [RESTRICT]
  private static boolean revoke_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = sequence_privilege_list(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_ON, DB2_SEQUENCE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    // Always succeeds, so a statement ending right after the grantee list is still accepted.
    r = r && revoke_tail_10_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RESTRICT]
  private static boolean revoke_tail_10_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_10_6")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // PASSTHRU ON SERVER reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_PASSTHRU, DB2_ON, DB2_SERVER);
    r = r && parseReference(b, l + 1, DB2_SERVER_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SETSESSIONUSER ON setsession_target_list FROM grantee_c_list
  private static boolean revoke_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_12")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SETSESSIONUSER, DB2_ON);
    r = r && setsession_target_list(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    // Takes grantee_c_list and no by_all clause, unlike most other forms in this file.
    r = r && grantee_c_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE OF TABLESPACE reference FROM grantee_list by_all
  private static boolean revoke_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USE, DB2_OF, DB2_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ALL [PRIVILEGES] | table_privilege_list) ON [TABLE] reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = revoke_tail_14_0(b, l + 1);
    r = r && consumeToken(b, DB2_ON);
    r = r && revoke_tail_14_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | table_privilege_list
  private static boolean revoke_tail_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // ALL is tried before the explicit privilege list, so input beginning with ALL is always taken
    // as the ALL form if PRIVILEGES or nothing follows.
    r = revoke_tail_14_0_0(b, l + 1);
    if (!r) r = table_privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES]
  private static boolean revoke_tail_14_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    // PRIVILEGES is optional, so both "ALL ON t" and "ALL PRIVILEGES ON t" parse.
    r = r && revoke_tail_14_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PRIVILEGES]
  private static boolean revoke_tail_14_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_0_0_1")) return false;
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // [TABLE]
  private static boolean revoke_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_14_2")) return false;
    consumeToken(b, DB2_TABLE);
    return true;
  }

  /* ********************************************************** */
  // USAGE ON WORKLOAD reference FROM grantee_list
  // by_all
  private static boolean revoke_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_15")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE);
    r = r && consumeToken(b, DB2_FROM);
    r = r && grantee_list(b, l + 1);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USAGE ON XSROBJECT reference FROM PUBLIC
  // by_all
  private static boolean revoke_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_16")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_USAGE, DB2_ON, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, DB2_XSROBJECT_REFERENCE);
    // Both words must appear together in this order.
    r = r && consumeTokens(b, 0, DB2_FROM, DB2_PUBLIC);
    r = r && by_all(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ROUTINES (IN SCHEMA reference | ALL)
  static boolean schema_alter_clause(PsiBuilder b, int l) {
    // The cheap lookahead rejects anything not starting with ROUTINES before a marker is opened,
    // so a miss leaves no trace in the tree.
    if (!recursion_guard_(b, l, "schema_alter_clause")) return false;
    if (!nextTokenIs(b, DB2_ROUTINES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_ROUTINES);
    // Once ROUTINES is consumed the rule is pinned: a bad or missing tail is reported as an error
    // inside this section instead of rolling back.
    p = r;
    r = r && schema_alter_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever ROUTINES was seen, even if the tail failed, so callers stop trying
    // other alternatives at this point.
    return r || p;
  }

  // IN SCHEMA reference | ALL
  private static boolean schema_alter_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_alter_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The schema-qualified form is tried first; if it fails, its marker rolls back before ALL is
    // tried.
    r = schema_alter_clause_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN SCHEMA reference
  private static boolean schema_alter_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_alter_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_IN, DB2_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTERIN
  // | CREATEIN
  // | DROPIN
  static boolean schema_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_privilege")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTERIN);
    if (!r) r = consumeToken(b, DB2_CREATEIN);
    if (!r) r = consumeToken(b, DB2_DROPIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(USAGE | ALTER)
  static boolean sequence_privilege_list(PsiBuilder b, int l) {
    // There is no own recursion guard or marker; the guard runs in the per-element parser, and
    // failure handling is left to comma_list.
    return Db2GeneratedParser.comma_list(b, l + 1, sequence_privilege_list_0_0_parser_);
  }

  // USAGE | ALTER
  private static boolean sequence_privilege_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_privilege_list_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_USAGE);
    if (!r) r = consumeToken(b, DB2_ALTER);
    exit_section_(b, m, null, r);
    return r;
  }

  //
  // Service class
  //
  static boolean service_class_designator(PsiBuilder b, int l) {
    // Each rule first checks the nesting depth l and fails when it is too deep. That is why every
    // nested call passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator")) return false;
    boolean r = false;
    // A section is opened only when SERVICE is next. Otherwise the rule fails without consuming
    // input, so callers can use it as an optional part.
    if (SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_SERVICE)) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
      // Matches SERVICE CLASS followed by a service class name, then an optional UNDER and a
      // parent name.
      r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{Db2Types.DB2_SERVICE, Db2Types.DB2_CLASS});
      r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
      r = r && service_class_designator_3(b, l + 1);
      SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    }
    return r;
  }

  private static boolean service_class_designator_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator_3")) return false;
    // The result is ignored on purpose, which makes the UNDER part optional. A missing UNDER still
    // lets service_class_designator succeed.
    service_class_designator_3_0(b, l + 1);
    return true;
  }

  private static boolean service_class_designator_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wrapper lets comma_list call the private element rule for each item, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser setsession_target_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return setsession_target_list_0_0(b, l + 1);
    }
  };

  static boolean setsession_target_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, setsession_target_list_0_0_parser_);
  }

  private static boolean setsession_target_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "setsession_target_list_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = setsession_target_list_0_0_0(b, l + 1);
    // PUBLIC is tried only when the USER form did not match at all.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean setsession_target_list_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "setsession_target_list_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
    // USER pins this branch, so "USER" without a valid name still counts as a match and the PUBLIC
    // alternative is not tried.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This single string parser instance is shared by string_list and string_paren_list.
   */
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseString(b, l+1);
    }
  };

  static boolean string_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l+1, string_parser_);
  }

  static boolean string_paren_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l+1, string_parser_);
  }

  /**
   * A system container clause is exactly a string_paren_list, with no element type of its own.
   */
  static boolean system_container_clause(PsiBuilder b, int l) {
    return string_paren_list(b, l+1);
  }

  static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_privilege(b, l + 1);
    }
  };

  static boolean table_privilege(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege")) return false;
    boolean r = false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONTROL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INDEX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    // REFERENCES and UPDATE go through helper rules because they may carry a column list. The
    // other privileges are single keywords.
    if (!r) r = table_privilege_5(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SELECT);
    if (!r) r = table_privilege_7(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_REFERENCES);
    r = r && table_privilege_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_5_1")) return false;
    // The column list is optional, so a bare REFERENCES is accepted. The same holds for UPDATE in
    // table_privilege_7_1.
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  private static boolean table_privilege_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UPDATE);
    r = r && table_privilege_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_7_1")) return false;
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  static boolean table_privilege_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l+1, table_privilege_parser_);
  }

  static final GeneratedParserUtilBase.Parser tablespace_container_short_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_container_short_list_0_0(b, l + 1);
    }
  };

  static boolean tablespace_container_short_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, tablespace_container_short_list_0_0_parser_);
  }

  private static boolean tablespace_container_short_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tablespace_container_short_list_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = tablespace_container_short_list_0_0_0(b, l + 1);
    // FILE or DEVICE pins the entry, so a missing container string is reported inside the entry
    // instead of ending the list early.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean tablespace_container_short_list_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tablespace_container_short_list_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEVICE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //
  // Threshold predicate clause
  //
  public static boolean threshold_predicate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause")) return false;
    // The section is typed as a threshold predicate clause, and the label is the name shown when
    // none of the seven branches match. The alternatives are tried in order and the first match
    // wins.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_THRESHOLD_PREDICATE_CLAUSE, "<threshold predicate clause>");
    boolean r = threshold_predicate_clause_0(b, l + 1);
    if (!r) r = threshold_predicate_clause_1(b, l + 1);
    if (!r) r = threshold_predicate_clause_2(b, l + 1);
    if (!r) r = threshold_predicate_clause_3(b, l + 1);
    if (!r) r = threshold_predicate_clause_4(b, l + 1);
    if (!r) r = threshold_predicate_clause_5(b, l + 1);
    if (!r) r = threshold_predicate_clause_6(b, l + 1);
    // The pinned flag is false, so a clause that matched no branch yields false and leaves no
    // element behind.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean threshold_predicate_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_CONCURRENTDBCOORDACTIVITIES, Db2Types.DB2_OP_GT});
    // Once the leading keyword and '>' are accepted, p holds and this branch returns true even if
    // the rest fails. The remaining alternatives in threshold_predicate_clause are then never
    // tried for this input.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // p is tested before r so the optional tail is still parsed after the number failed. Because r
    // comes last, one error doesn't stop the rest of the clause being matched. For example,
    // "CONCURRENTDBCOORDACTIVITIES > 5 AND QUEUEDACTIVITIES UNBOUNDED" takes this branch.
    r = p && threshold_predicate_clause_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3")) return false;
    threshold_predicate_clause_0_3_0(b, l + 1);
    return true;
  }

  private static boolean threshold_predicate_clause_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin covers AND QUEUEDACTIVITIES. After both keywords a missing bound is reported as an
    // error rather than dropping the whole AND part.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_AND, Db2Types.DB2_QUEUEDACTIVITIES});
    boolean p = r; // pin = 1
    r = r && threshold_predicate_clause_0_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_0_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = threshold_predicate_clause_0_3_0_2_0(b, l + 1);
    // The bound is either '>' followed by a number or UNBOUNDED. The '>' form is pinned, so "AND
    // QUEUEDACTIVITIES >" with no number does not fall through to UNBOUNDED.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNBOUNDED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_clause_0_3_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OP_GT);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLTEMPSPACE, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // SQLTEMPSPACE needs a number followed by a measure. The measure is parsed even if the number
    // failed.
    r = p && Db2DdlParsing.measure(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLROWSRETURNED, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    // SQLROWSRETURNED and ESTIMATEDSQLCOST take just a number, with no unit and no checking part.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_ESTIMATEDSQLCOST, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_CPUTIME, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // Every step after the pin is gated on p, not on r, so the unit, the checking part and the
    // rest are all attempted even when an earlier step failed. report_error_ records the failure
    // and the chain goes on.
    r = p && SqlGeneratedParserUtil.report_error_(b, threshold_predicate_clause_4_3(b, l + 1)) && r;
    r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_4_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_4_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The unit accepts HOUR, HOURS, MINUTE or MINUTES. It is reported as an error when missing but
    // does not stop the checking part.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HOURS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MINUTES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLROWSREAD, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // SQLROWSREAD skips the unit and goes straight from the number to the checking part.
    r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_ACTIVITYTOTALTIME, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // ACTIVITYTOTALTIME ends with time_measure instead of a fixed unit keyword.
    r = p && Db2DdlParsing.time_measure(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //
  // Tree element clause
  //
  static boolean tree_element_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause")) return false;
    boolean r = false;
    // This is a quick check that avoids opening a section unless the next token is ROOT or UNDER.
    // With any other token it returns false and consumes nothing.
    if (SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{Db2Types.DB2_ROOT, Db2Types.DB2_UNDER})) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
      r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROOT);
      if (!r) r = tree_element_clause_1(b, l + 1);
      SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    }
    return r;
  }

  private static boolean tree_element_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
    // After UNDER a string is required, and an OVER list of strings may follow it.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && tree_element_clause_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tree_element_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1_2")) return false;
    // The result is ignored, so OVER is optional. When OVER is present, though, its string list
    // must parse or that part is rolled back.
    tree_element_clause_1_2_0(b, l + 1);
    return true;
  }

  private static boolean tree_element_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OVER);
    r = r && string_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  public static boolean type_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition")) return false;
    // Fails fast on the first token, before any marker is opened.
    if (!nextTokenIs(b, DB2_TYPE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_DEFINITION, null);
    boolean r, p = true;
    r = consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // Pin point. Once TYPE and the type name are consumed, p stays true. A failing tail is then
    // reported inside this element instead of making the whole definition fail.
    p = r;
    r = r && Db2PlParsing.type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when the tail failed, so callers do not backtrack over
    // a started type definition.
    return r || p;
  }

  static boolean use_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_for_clause")) return false;
    if (!nextTokenIs(b, DB2_USE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p = true;
    // With pin 1, once USE is consumed a missing FOR is reported as an error rather than rejecting
    // the clause.
    r = consumeTokens(b, 1, DB2_USE, DB2_FOR);
    p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, user_clause_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean user_clause_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An item is (PUBLIC | user [ROLE role]) followed by an optional WITH/WITHOUT AUTHENTICATION.
    r = user_clause_item_0(b, l + 1);
    r = r && user_clause_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PUBLIC | user_reference (ROLE role_reference)?
  private static boolean user_clause_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PUBLIC is tried before a user reference.
    r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = user_clause_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_reference (ROLE role_reference)?
  private static boolean user_clause_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clause_item_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROLE role_reference)?
  private static boolean user_clause_item_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1_1")) return false;
    // Optional part: the result is ignored and the rule always succeeds. A ROLE without a
    // following reference is rolled back by the inner marker.
    user_clause_item_0_1_1_0(b, l + 1);
    return true;
  }

  // ROLE role_reference
  private static boolean user_clause_item_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with_without AUTHENTICATION)?
  private static boolean user_clause_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_1")) return false;
    // Optional part: always succeeds, whether or not the AUTHENTICATION suffix is present.
    user_clause_item_1_0(b, l + 1);
    return true;
  }

  // with_without AUTHENTICATION
  private static boolean user_clause_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeToken(b, DB2_AUTHENTICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean user_option_name(PsiBuilder b, int l) {
    // Any identifier is accepted as an option name, with no keyword check here.
    return consumeIdentifier(b, l + 1);
  }

  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    // Fails fast unless the statement starts with VARIABLE.
    if (!nextTokenIs(b, DB2_VARIABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_VARIABLE_DEFINITION, null);
    boolean r, p = true;
    r = consumeToken(b, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // Pinned after VARIABLE and the name, in the same way as type_definition.
    p = r;
    r = r && Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter so comma_list can call the READ | WRITE alternative as a list element.
   */
  static final Parser variable_privileges_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return variable_privileges_1_0(b, l + 1);
    }
  };

  static boolean variable_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL [PRIVILEGES] is tried first. Only if it fails is a comma list of READ/WRITE parsed.
    r = variable_privileges_0(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, variable_privileges_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES?
  private static boolean variable_privileges_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && variable_privileges_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean variable_privileges_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_0_1")) return false;
    // PRIVILEGES after ALL is optional, so the result is ignored.
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // READ | WRITE
  private static boolean variable_privileges_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean with_grant_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_grant_option")) return false;
    // WITH GRANT OPTION is matched whole or not at all. The rule always succeeds because the
    // clause is optional.
    parseTokens(b, _NONE_, DB2_WITH, DB2_GRANT, DB2_OPTION);
    return true;
  }

  public static boolean work_action_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition")) return false;
    // No leading-token check here because WORK ACTION is optional. The frame name is the text
    // shown in error messages.
    Marker m = enter_section_(b, l, _NONE_, DB2_WORK_ACTION_DEFINITION, "<work action definition>");
    boolean r;
    r = work_action_definition_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE);
    // Pin 0: ON WORK CLASS must match in full, or the step fails.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    r = r && Db2DdlParsing.action_types_clause(b, l + 1);
    r = r && work_action_definition_7(b, l + 1);
    r = r && work_action_definition_8(b, l + 1);
    // Not pinned, so any failing step rolls back the whole definition.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (WORK ACTION)?
  private static boolean work_action_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_0")) return false;
    // Either both WORK and ACTION are consumed or neither is.
    parseTokens(b, _NONE_, DB2_WORK, DB2_ACTION);
    return true;
  }

  // histogram_template_clause?
  private static boolean work_action_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_7")) return false;
    Db2DdlParsing.histogram_template_clause(b, l + 1);
    return true;
  }

  // enable_disable?
  private static boolean work_action_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_8")) return false;
    Db2DdlParsing.enable_disable(b, l + 1);
    return true;
  }

  static boolean work_class_alteration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = work_class_alteration_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    r = r && work_class_alteration_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK CLASS)?
  private static boolean work_class_alteration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_0")) return false;
    // Either both WORK and CLASS are consumed or neither is.
    parseTokens(b, _NONE_, DB2_WORK, DB2_CLASS);
    return true;
  }

  // (for_from_to_alter_clause | schema_alter_clause | position_clause)+
  private static boolean work_class_alteration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more clauses. The first is required, and the result depends only on it.
    r = work_class_alteration_2_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Stops at the first position where no clause matches.
      if (!work_class_alteration_2_0(b, l + 1)) break;
      // Also stops if a clause succeeded without consuming input; otherwise the loop would never
      // end.
      if (!empty_element_parsed_guard_(b, "work_class_alteration_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // for_from_to_alter_clause | schema_alter_clause | position_clause
  private static boolean work_class_alteration_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order and the first match wins.
    r = for_from_to_alter_clause(b, l + 1);
    if (!r) r = schema_alter_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.position_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser user_clause_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return user_clause_item(b, l + 1);
    }
  };

}
