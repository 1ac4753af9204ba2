package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Rules are tried in the order written. Once a rule is pinned it keeps its node and reports what
 * is missing, and an unpinned failure rolls back to the marker.
 */
public class H2DdlParsing {

  // (INCREMENT BY?)? NUMBER
  private static boolean column_generated_as_identity_clause_1_4_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5")) return false;
    // The whole increment part is optional, so this always succeeds even if a pinned INCREMENT
    // inside left an error.
    column_generated_as_identity_clause_1_4_0_5_0(b, l + 1);
    return true;
  }

  // INCREMENT BY? NUMBER
  private static boolean column_generated_as_identity_clause_1_4_0_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_INCREMENT);
    // Pinned on INCREMENT, so "INCREMENT" with nothing after it stays in the tree as a broken
    // clause.
    p = r; // pin = 1
    r = r && report_error_(b, column_generated_as_identity_clause_1_4_0_5_0_1(b, l + 1));
    // The number is still tried after a missing BY. Once INCREMENT is seen, a missing number is
    // reported inside this clause instead of undoing it.
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BY?
  private static boolean column_generated_as_identity_clause_1_4_0_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1_4_0_5_0_1")) return false;
    consumeToken(b, H2_BY);
    return true;
  }

  /**
   * constraint? NOT NULL
   */
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    // Quick token check before opening a marker. "<constraint>" is the name shown in the
    // expected-token error.
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pinned from NOT onward, so "NOT" without NULL is reported here and not handed to other
    // options.
    r = r && consumeTokens(b, 1, H2_NOT, H2_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NULL_TO_DEFAULT
  public static boolean column_null_to_default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_null_to_default_clause")) return false;
    if (!nextTokenIs(b, H2_NULL_TO_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULL_TO_DEFAULT);
    exit_section_(b, m, H2_COLUMN_NULL_TO_DEFAULT_CLAUSE, r);
    return r;
  }

  /**
   * constraint? NULL
   */
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    // constraint_name always succeeds, so with no CONSTRAINT prefix this reduces to a bare NULL.
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * visibility_clause
   * not_null_constraint_definition
   * nullable_constraint_definition
   * DEFAULT expression
   * primary_key_definition
   * foreign_key_definition
   * unique_constraint_definition
   * check_constraint_definition
   * AS expression
   * NULL_TO_DEFAULT
   * sequence_clause
   * comment_clause
   * selectivity_clause
   * generated_as_identity_clause
   */
  static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT and AS are tried first, and the first alternative that matches wins.
    r = column_option_0(b, l + 1);
    if (!r) r = column_generated_as_identity_clause(b, l + 1);
    if (!r) r = selectivity_clause(b, l + 1);
    // Nullable is tried before not-null. Both may start with "CONSTRAINT name", and since nullable
    // has no pin, "CONSTRAINT c NOT NULL" rolls back here and is parsed again by the not-null
    // rule.
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    if (!r) r = column_check_constraint_definition(b, l + 1);
    if (!r) r = column_null_to_default_clause(b, l + 1);
    if (!r) r = column_sequence_clause(b, l + 1);
    if (!r) r = visibility_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_clause | column_option_0_1
  private static boolean column_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = column_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS' expression_value
  private static boolean column_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AS);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (constraint_name)? PRIMARY KEY HASH?
   */
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // consumeTokens pins on PRIMARY, so "PRIMARY" without KEY is an error here and is not retried
    // as another option.
    r = r && consumeTokens(b, 1, H2_PRIMARY, H2_KEY);
    p = r; // pin = 2
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HASH?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    consumeToken(b, H2_HASH);
    return true;
  }

  /**
   * SEQUENCE sequence_reference
   */
  public static boolean column_sequence_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_sequence_clause")) return false;
    if (!nextTokenIs(b, H2_SEQUENCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_SEQUENCE_CLAUSE, null);
    r = consumeToken(b, H2_SEQUENCE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * (constraint_name)? UNIQUE
   */
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", H2_CONSTRAINT, H2_UNIQUE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, H2_UNIQUE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COMMA !')'
  static boolean comma_and_not_paren(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_and_not_paren")) return false;
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    // If the comma is followed by ')', the whole section fails and the comma is left unconsumed. A
    // trailing comma therefore does not start another list item.
    r = r && comma_and_not_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !')'
  private static boolean comma_and_not_paren_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_and_not_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // The grammar marks this as a negative check on ')' only. It succeeds when the next token is
    // not ')'.
    r = !consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * COMMENT expression
   */
  public static boolean comment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, H2_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COMMENT_CLAUSE, null);
    r = consumeToken(b, H2_COMMENT);
    p = r; // pin = 1
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * COMMENT ON object_target IS expression
   */
  public static boolean comment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_statement")) return false;
    if (!nextTokenIs(b, H2_COMMENT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_COMMENT_STATEMENT, null);
    // The statement is pinned only after both COMMENT and ON match. A bare COMMENT can therefore
    // still be parsed as a comment_clause elsewhere.
    r = consumeTokens(b, 2, H2_COMMENT, H2_ON);
    p = r; // pin = 2
    r = r && report_error_(b, object_target(b, l + 1));
    // Each later part is parsed even if an earlier one failed, so IS and the value can still be
    // recognised after a bad target.
    r = p && report_error_(b, consumeToken(b, H2_IS)) && r;
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * NOT? DEFERRABLE constraint_check_time?
   */
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    if (!nextTokenIs(b, "<constraint characteristic clause>", H2_DEFERRABLE, H2_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    r = constraint_characteristic_clause_0(b, l + 1);
    // Pinned on DEFERRABLE. A leading NOT alone does not claim the clause, because NOT also opens
    // other column options.
    r = r && consumeToken(b, H2_DEFERRABLE);
    p = r; // pin = 2
    r = r && constraint_characteristic_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean constraint_characteristic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0")) return false;
    consumeToken(b, H2_NOT);
    return true;
  }

  // constraint_check_time?
  private static boolean constraint_characteristic_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_2")) return false;
    constraint_check_time(b, l + 1);
    return true;
  }

  /**
   * INITIALLY (DEFERRED|IMMEDIATE)
   */
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, H2_INITIALLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_INITIALLY);
    p = r; // pin = 1
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_DEFERRED);
    if (!r) r = consumeToken(b, H2_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * (CONSTRAINT if_not_exists? constraint_name_condition constraint_reference)?
   */
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    // Optional prefix. This always returns true, even when a pinned CONSTRAINT inside reported an
    // error.
    return true;
  }

  // CONSTRAINT if_not_exists? constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, H2_CONSTRAINT);
    p = r; // pin = 1
    // After CONSTRAINT the rule is pinned. A bad or missing name is reported, but CONSTRAINT stays
    // consumed.
    r = r && report_error_(b, constraint_name_0_1(b, l + 1));
    r = r && constraint_name_condition(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists?
  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // !(CHECK | FOREIGN | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // The name must not be CHECK, FOREIGN or UNIQUE. Without this, "CONSTRAINT UNIQUE" would read
    // UNIQUE as the constraint name.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK| FOREIGN | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only checks the token kinds, with no expected-token reporting. The caller negates the
    // result.
    r = consumeTokenFast(b, H2_CHECK);
    if (!r) r = consumeTokenFast(b, H2_FOREIGN);
    if (!r) r = consumeTokenFast(b, H2_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * CREATE AGGREGATE if_not_exists? function_reference FOR identifier
   */
  public static boolean create_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_AGGREGATE_STATEMENT, null);
    // No pin on CREATE AGGREGATE. Other CREATE statements that share the CREATE prefix can still
    // be tried when this rolls back.
    r = consumeTokens(b, 0, H2_CREATE, H2_AGGREGATE);
    r = r && create_aggregate_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Pin only after the function reference. "CREATE AGGREGATE name" without FOR stays an
    // aggregate statement with an error.
    p = r; // pin = 4
    r = r && report_error_(b, consumeToken(b, H2_FOR));
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF_NOT_EXISTS?
  private static boolean create_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /**
   * CREATE ALIAS if_not_exists? synonym_reference
   * (DETERMINISTIC)?
   * ((FOR identifier) | create_alias_statement_5_1)
   */
  public static boolean create_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_ALIAS_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_ALIAS);
    r = r && create_alias_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    // Same pin point as the aggregate rule. The name must parse before a missing FOR or body is
    // reported.
    p = r; // pin = 4
    r = r && report_error_(b, create_alias_statement_4(b, l + 1));
    // Runs even when DETERMINISTIC handling failed, so the FOR or body part is still recognised.
    r = p && create_alias_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF_NOT_EXISTS?
  private static boolean create_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // DETERMINISTIC?
  private static boolean create_alias_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_4")) return false;
    consumeToken(b, H2_DETERMINISTIC);
    return true;
  }

  // (FOR identifier) | create_alias_statement_5_1
  private static boolean create_alias_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR identifier is tried first, and the other form is used only if that fails.
    r = create_alias_statement_5_0(b, l + 1);
    if (!r) r = create_alias_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR identifier
  private static boolean create_alias_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_FOR);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
