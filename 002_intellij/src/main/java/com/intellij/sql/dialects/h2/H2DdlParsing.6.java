package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.h2.H2Types.*;

/**
 * DDL rule functions for the H2 dialect. Every call passes l + 1 down, so recursion_guard_ can
 * stop runaway nesting. Each rule returns false only after the builder is rolled back to where it
 * started.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class H2DdlParsing {
  // Parser adapters for list helpers. Each one adds a level so the depth guard keeps counting
  // inside list items.
  static final GeneratedParserUtilBase.Parser string_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return SqlGeneratedParserUtil.parseString(b, l + 1);
      }
    };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ =
    new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
      }
    };

  // DROP ROLE if_exists_clause? {roleRef}
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_ROLE_STATEMENT, null);
    // Pin 2 equals the token count, so both keywords are required before the rule commits. DROP
    // followed by another keyword fails and rolls back, which leaves drop_statement free to try
    // its next alternative.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_ROLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_role_statement_2(b, l + 1));
    // The earlier result r is evaluated last, so once the statement is pinned the reference is
    // still attempted even if an earlier part failed. If the reference is missing, exit_section_
    // reports the error, but the method still returns true through p.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when incomplete. The error is kept inside the statement
    // node, and the caller does not backtrack past it.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_role_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement_2")) return false;
    // Optional part: the result is ignored and true is always returned, so the caller's
    // report_error_ never fires for an absent clause.
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP SCHEMA if_exists_clause? {schemaRef}
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_SCHEMA_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_SCHEMA);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP SEQUENCE if_exists_clause? {sequenceRef}
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_SEQUENCE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_SEQUENCE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_sequence_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_aggregate_statement | drop_alias_statement | drop_all_objects_statement | drop_constant_statement |
  // drop_domain_statement | drop_index_statement | drop_role_statement | drop_schema_statement |
  // drop_sequence_statement | drop_table_statement | drop_trigger_statement | drop_user_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r;
    // With _COLLAPSE_, the wrapper node is dropped when it would only wrap the single matched
    // statement node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, H2_DROP_STATEMENT, null);
    // Every alternative starts with DROP and differs only in the second keyword. The first one to
    // pin wins, even if the rest of it has errors. Later alternatives are not tried after that, so
    // a new drop form must not share its leading keywords with an earlier one.
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_alias_statement(b, l + 1);
    if (!r) r = drop_all_objects_statement(b, l + 1);
    if (!r) r = drop_constant_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE if_exists_clause? {tableRefList} cascade_restrict?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    // At least one table reference is expected. Each item goes through table_ref_parser_, and a
    // failed list is reported as an error while parsing continues with cascade_restrict.
    r = p && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // DROP TRIGGER if_exists_clause? {triggerRef}
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_TRIGGER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP USER if_exists_clause? {userRef}
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_USER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_USER);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_user_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // DROP VIEW if_exists_clause? {viewRef} cascade_restrict?
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_DROP_VIEW_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2_DROP, H2_VIEW);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // Unlike the other single-reference drops, a missing view reference is reported here and
    // cascade_restrict is still tried afterwards.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE)) && r;
    r = p && drop_view_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // parenthesized list of strings
  public static boolean enum_values(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enum_values")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // On failure, the plain section is rolled back and no parenthesized-expression node is
    // created.
    r = H2GeneratedParser.p_list(b, l + 1, string_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, H2_PARENTHESIZED_EXPRESSION, r);
    return r;
  }

  // constraint_name FOREIGN KEY column_list_as_ref_list foreign_key_references_clause constraint_characteristic_clause?
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Lookahead accepts either CONSTRAINT or FOREIGN. "<constraint>" is the name shown in the
    // expected-token error when neither is present.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_FOREIGN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin 1 commits the definition once FOREIGN is consumed, even if KEY is missing.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, H2_FOREIGN, H2_KEY);
    p = r;
    // Nothing after the pin makes the whole definition fail. The column list, REFERENCES clause
    // and characteristics are each still attempted, so one bad part does not hide errors in the
    // next.
    r = r && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    r = p && foreign_key_definition_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // REFERENCES table_opt_column_opt_list? (action_rule_option action_rule_option?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_REFERENCES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_REFERENCES);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause_1(b, l + 1));
    // Both action options are optional, so a bare REFERENCES with nothing after it still parses as
    // a complete clause.
    r = p && foreign_key_references_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_opt_column_opt_list?
  private static boolean foreign_key_references_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_1")) return false;
    H2GeneratedParser.table_opt_column_opt_list(b, l + 1);
    return true;
  }

  // (action_rule_option action_rule_option?)?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    foreign_key_references_clause_2_0(b, l + 1);
    return true;
  }

  // action_rule_option action_rule_option?
  private static boolean foreign_key_references_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = action_rule_option(b, l + 1);
    // The second action option is tried only after a first one succeeds. A single option is
    // accepted.
    r = r && foreign_key_references_clause_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // action_rule_option?
  private static boolean foreign_key_references_clause_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "global_local")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", H2_GLOBAL, H2_LOCAL)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // GLOBAL is tried before LOCAL. Exactly one of them is consumed, and the lookahead above
    // already rules out any other token.
    r = SqlGeneratedParserUtil.consumeToken(b, H2_GLOBAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_IF_EXISTS_CLAUSE, null);
    // Pin 1 commits as soon as IF is consumed. A missing EXISTS is then reported as an error
    // instead of making the clause fail.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2_IF, H2_EXISTS);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_IF)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means nothing is committed early. IF NOT without EXISTS fails and rolls back entirely,
    // so an optional use of this rule consumes nothing in that case.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, H2_IF, H2_NOT, H2_EXISTS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON table_index_column_list
  public static boolean in_table_column_list_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "in_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, H2_ON_TARGET_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, H2_ON);
    p = r;
    // ON pins the clause, so a missing or broken column list leaves an error inside an ON target
    // node rather than undoing the ON.
    r = r && H2GeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INCREMENT BY number
  static boolean increment_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "increment_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2_INCREMENT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2_INCREMENT, H2_BY);
    p = r;
    // The number after INCREMENT BY is required. Because the clause is pinned on INCREMENT, its
    // absence is an error, not a rollback.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNIQUE? HASH? INDEX if_not_exists? (index_variant_4_0 | index_variant_4_1)
  static boolean index_variant(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant")) return false;
    boolean r, p;
    // There is no first-token check, because the rule may start with UNIQUE, HASH or INDEX.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = index_variant_0(b, l + 1);
    r = r && index_variant_1(b, l + 1);
    // The pin is set only once INDEX is consumed. Without INDEX, the section rolls back any UNIQUE
    // or HASH already consumed.
    r = r && SqlGeneratedParserUtil.consumeToken(b, H2_INDEX);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, index_variant_3(b, l + 1));
    // The index target is still parsed after a malformed IF NOT EXISTS, so later errors are
    // reported too.
    r = p && index_variant_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean index_variant_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2_UNIQUE);
    return true;
  }

  // HASH?
  private static boolean index_variant_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2_HASH);
    return true;
  }

  // if_not_exists?
  private static boolean index_variant_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // index_variant_4_0 | index_variant_4_1
  private static boolean index_variant_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "index_variant_4")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = index_variant_4_0(b, l + 1);
    if (!r) r = index_variant_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
