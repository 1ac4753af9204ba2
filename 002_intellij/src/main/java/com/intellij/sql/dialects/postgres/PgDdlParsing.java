package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Parser rules for PostgreSQL DDL statements.
 */
public class PgDdlParsing {

  /**
   * The first alternative that returns true wins. Alternatives 0–3 pin after their keyword run, so
   * once the keywords through TO or FROM have matched, the later alternatives are never tried,
   * even if grantees is malformed.
   */
  static boolean abbreviated_grant_or_revoke(PsiBuilder b, int l) {
    // The guard fails once the depth l passes the builder's limit. Every nested call passes l + 1,
    // so deeply nested input fails here instead of overflowing the stack.
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = abbreviated_grant_or_revoke_0(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_1(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_2(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_3(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT privileges ON TABLES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GRANT);
    r = r && privileges(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_TABLES, PG_TO);
    // Pin point. From here on p is true, and the method returns true even when grantees or the
    // WITH option fail. Those failures are reported as errors instead of rolling back to let
    // another alternative try.
    p = r;
    // report_error_ records a missing grantees list. Because r is still false afterwards, the next
    // line still runs grant_option_with, since only p gates it, so the trailing part is parsed
    // after an error.
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && grant_option_with(b, l + 1) && r;
    // With neither r nor p set, the section rolls back, so alternative 1 starts again at the same
    // GRANT token. That is how GRANT EXECUTE ... ON FUNCTIONS reaches its own branch after
    // privileges fails here.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GRANT execute_privileges ON FUNCTIONS TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GRANT);
    r = r && execute_privileges(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_FUNCTIONS, PG_TO);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && grant_option_with(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REVOKE grant_option_for privileges ON TABLES FROM grantees [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && privileges(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_TABLES, PG_FROM);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && abbreviated_grant_or_revoke_2_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_2_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_2_7")) return false;
    // The result is ignored, so a missing CASCADE or RESTRICT is never an error. This rule always
    // succeeds.
    cascade_restrict(b, l + 1);
    return true;
  }

  // REVOKE grant_option_for execute_privileges ON FUNCTIONS FROM grantees [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && execute_privileges(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_FUNCTIONS, PG_FROM);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && abbreviated_grant_or_revoke_3_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_3_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_3_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // isPostgres (sequence and type forms)
  private static boolean abbreviated_grant_or_revoke_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The SEQUENCES and TYPES forms are only attempted when PgGeneratedParser.isPostgres succeeds.
    // Otherwise the whole rule fails after alternatives 0–3.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && abbreviated_grant_or_revoke_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant or revoke on SEQUENCES | on TYPES
  private static boolean abbreviated_grant_or_revoke_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Sequences and types differ only in the privilege list and the keyword after ON. A
    // non-matching branch rolls back before its pin, so the next branch sees the original GRANT or
    // REVOKE.
    r = abbreviated_grant_or_revoke_4_1_0(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_4_1_1(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_4_1_2(b, l + 1);
    if (!r) r = abbreviated_grant_or_revoke_4_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT privileges_usu ON SEQUENCES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GRANT);
    r = r && privileges_usu(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_SEQUENCES, PG_TO);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && grant_option_with(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GRANT privileges_u ON TYPES TO grantees grant_option_with
  private static boolean abbreviated_grant_or_revoke_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_GRANT);
    r = r && privileges_u(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_TYPES, PG_TO);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && grant_option_with(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REVOKE grant_option_for privileges_usu ON SEQUENCES FROM grantees [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && privileges_usu(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_SEQUENCES, PG_FROM);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && abbreviated_grant_or_revoke_4_1_2_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_4_1_2_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_2_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // REVOKE grant_option_for privileges_u ON TYPES FROM grantees [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_4_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_REVOKE);
    r = r && grant_option_for(b, l + 1);
    r = r && privileges_u(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_TYPES, PG_FROM);
    p = r;
    r = r && report_error_(b, grantees(b, l + 1));
    r = p && abbreviated_grant_or_revoke_4_1_3_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [cascade_restrict]
  private static boolean abbreviated_grant_or_revoke_4_1_3_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "abbreviated_grant_or_revoke_4_1_3_7")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ADD ATTRIBUTE attribute_name type_element [collate_clause] [ CASCADE | RESTRICT ]
  public static boolean add_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_attribute_clause")) return false;
    // Cheap first-token check so no marker is opened for unrelated input. add_value_clause makes
    // the same ADD check, so ATTRIBUTE versus VALUE is what separates the two rules.
    if (!nextTokenIs(b, PG_ADD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_ADD_ATTRIBUTE_CLAUSE, null);
    r = consumeTokens(b, 2, PG_ADD, PG_ATTRIBUTE);
    // Pinned once ADD ATTRIBUTE has matched. After that, a missing name or type is reported, but
    // the clause is still built as PG_ADD_ATTRIBUTE_CLAUSE and returns true.
    p = r;
    r = r && report_error_(b, attribute_name(b, l + 1));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, add_attribute_clause_4(b, l + 1)) && r;
    // Optional tail. The helper always returns true, so the final result depends only on the
    // earlier parts and the pin.
    r = p && add_attribute_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [collate_clause]
  private static boolean add_attribute_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_attribute_clause_4")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // [ CASCADE | RESTRICT ]
  private static boolean add_attribute_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_attribute_clause_5")) return false;
    add_attribute_clause_5_0(b, l + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean add_attribute_clause_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_attribute_clause_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD VALUE enum_value [ (BEFORE | AFTER) enum_value ]
  public static boolean add_value_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_value_clause")) return false;
    if (!nextTokenIs(b, PG_ADD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, PG_ADD_VALUE_CLAUSE, null);
    r = consumeTokens(b, 2, PG_ADD, PG_VALUE);
    p = r;
    r = r && report_error_(b, enum_value(b, l + 1));
    r = p && add_value_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ (BEFORE | AFTER) enum_value ]
  private static boolean add_value_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_value_clause_3")) return false;
    add_value_clause_3_0(b, l + 1);
    return true;
  }

  // (BEFORE | AFTER) enum_value
  private static boolean add_value_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_value_clause_3_0")) return false;
    // This group has no pin. If BEFORE or AFTER is present but no enum_value follows, the group
    // rolls back, so the keyword stays unconsumed and the optional part counts as absent.
    Marker m = enter_section_(b);
    boolean r;
    r = add_value_clause_3_0_0(b, l + 1);
    r = r && enum_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean add_value_clause_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "add_value_clause_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_BEFORE);
    if (!r) r = consumeToken(b, PG_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SFUNC '=' function_reference
  //                     | STYPE '=' type_element_ext
  //                     | FINALFUNC '=' function_reference
  //                     | INITCOND '=' (STRING | NUMBER)
  //                     | SORTOP '=' operator_ref
  static boolean aggregate_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option")) return false;
    // Each option starts with its own keyword, so at most one alternative can get past its first
    // token. The order only affects how many alternatives are tried.
    boolean r;
    Marker m = enter_section_(b);
    r = aggregate_option_0(b, l + 1);
    if (!r) r = aggregate_option_1(b, l + 1);
    if (!r) r = aggregate_option_2(b, l + 1);
    if (!r) r = aggregate_option_3(b, l + 1);
    if (!r) r = aggregate_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SFUNC '=' function_reference
  private static boolean aggregate_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means nothing is pinned. If the value after '=' fails, the option rolls back
    // completely and the next alternative is tried from SFUNC.
    r = consumeTokens(b, 0, PG_SFUNC, PG_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // STYPE '=' type_element_ext
  private static boolean aggregate_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_STYPE, PG_OP_EQ);
    r = r && PgPlParsing.type_element_ext(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FINALFUNC '=' function_reference
  private static boolean aggregate_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_FINALFUNC, PG_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITCOND '=' (STRING | NUMBER)
  private static boolean aggregate_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_INITCOND, PG_OP_EQ);
    r = r && aggregate_option_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING | NUMBER
  private static boolean aggregate_option_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A string literal is tried before a number, so an INITCOND value that lexes as a string never
    // reaches parseNumber.
    r = parseString(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SORTOP '=' operator_ref
  private static boolean aggregate_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, PG_SORTOP, PG_OP_EQ);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN aggregate_prototype_1 RIGHT_PAREN
  static boolean aggregate_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_prototype")) return false;
    // Fails fast without a marker unless the next token is '('.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, PG_LEFT_PAREN);
    // Pinned on '(' alone. After it, a bad prototype body or a missing ')' is reported, but the
    // rule still returns true and consumes what it matched.
    p = r;
    r = r && report_error_(b, aggregate_prototype_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // aggregate_prototype_1_0 | aggregate_prototype_1_1
  private static boolean aggregate_prototype_1(PsiBuilder b, int l) {
    // Two body forms, tried in order. The first one that matches is kept, and a failed first form
    // rolls back before the second is tried.
    if (!recursion_guard_(b, l, "aggregate_prototype_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = aggregate_prototype_1_0(b, l + 1);
    if (!r) r = aggregate_prototype_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
