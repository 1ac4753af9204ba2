package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.configuration_parameter;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.set_assignment_left;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_inner_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.aggregate_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.collation_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_item;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.*;
import static com.intellij.sql.dialects.postgres.PgDmlParsing.top_query_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.report_incomplete;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.with_without;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE;

// Parser rules for PostgreSQL DDL statements: alter domain, alter event trigger, alter extension
// and alter foreign data wrapper.
/**
 * Parsing rules for ALTER FOREIGN TABLE in the PostgreSQL dialect. Each rule takes the builder and
 * the nesting depth l, returns whether it matched, and passes l + 1 to sub-rules so
 * recursion_guard_ can stop runaway nesting.
 */
/**
 * PostgreSQL DDL parser. This part holds the grammar rules for ALTER statements
 * (roles, rules, schemas, sequences, and table instructions) and the parser-callback field they share.
 */
/**
 * Parser rules for Postgres DDL statements, one static method per grammar rule or sub-expression.
 * Each method takes the builder and the nesting depth l, passes l + 1 to sub-rules, and returns
 * whether the rule matched. A sectioned rule that returns false without being pinned leaves the
 * builder where it started.
 */
/**
 * Rule methods for ALTER TABLE sub-instructions and the parser adapters they use.
 */
/**
 * Each rule method takes the builder and a nesting level `l`, passes `l + 1` to nested rules and
 * returns true when it matched. A pinned rule also returns true once its pin point was reached,
 * even if later parts failed.
 */
/**
 * Shared adapter that lets p_list invoke attribute_definition once per element, one nesting level
 * deeper; created once and reused by every list parse.
 */
/**
 * These warnings come from the fixed r/p pattern used in every rule below, where some assignments
 * are not read on every path.
 */
/**
 * Each rule takes the builder and its nesting depth l and returns true when it matched. Early
 * returns happen only before enter_section_; after a marker is opened, every path reaches
 * exit_section_ so the marker is always closed.
 */
/**
 * Grammar rules for PostgreSQL DDL statements: aggregates, casts, collations, constraints and constraint triggers.
 */
// Parser rules for PostgreSQL DDL statements.
// PostgreSQL DDL grammar rules.
/**
 * Statement rules for the PostgreSQL DROP forms; each method returns false only when the statement
 * did not start here.
 */
/**
 * Holds no state, so one static instance is shared by every call. It wraps the reference parse in
 * the Parser interface that comma_list takes, tagging each list item as SQL_INDEX_REFERENCE.
 */
/**
 * Rules for DROP statements in the PostgreSQL and Redshift dialects. Each rule takes the builder
 * and a nesting depth l, passes l + 1 to every sub-rule, and returns false with its marker rolled
 * back when it does not match.
 */
/**
 * Generated recursive-descent rules for PostgreSQL DDL. Every rule receives the nesting level l
 * and passes l + 1 to sub-rules, and recursion_guard_ makes a rule return false once that level is
 * too deep.
 */
// PostgreSQL DDL grammar rules: interval fields, LIKE options, MATCH types and member object clauses.
/**
 * Postgres DDL grammar fragments in Grammar-Kit style. Every method takes the nesting level l,
 * passes l + 1 to sub-rules, and returns whether its rule matched. A recursion_guard_ failure
 * returns false before anything is consumed.
 */
/**
 * Grammar-Kit style parsing rules for DDL pieces: privilege lists, primary key definitions, policy
 * USING clauses and RANGE type bodies. Every rule takes the builder and a nesting level l and
 * returns whether it matched.
 */
/**
 * Parsing rules for Postgres table DDL. Each method first calls recursion_guard_ and fails once
 * the depth l is too deep. It then wraps its work in enter_section_/exit_section_, so a failed
 * attempt is undone before the next alternative. Nested calls pass l + 1.
 */
/**
 * Postgres and Redshift type and constraint rules. Each method matches the grammar fragment in the
 * comment above it. The int l is the nesting depth, and each step down passes l + 1 so that
 * recursion_guard_ can stop runaway nesting.
 */
/**
 * Each field is a stateless Parser with no fields of its own, so one shared instance can serve
 * every call to the rules that take it. Callers get a rule they can pass as a value instead of
 * calling its method directly.
 */
/**
 * Parser rules for PostgreSQL DDL statements.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "WeakerAccess", "PointlessBooleanExpression", "UnnecessaryLocalVariable"})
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

  /**
   * Alternative starting with ORDER BY. ORDER is the pin, so once it is consumed the rule returns
   * true even when prototype_inner fails; the section reports the error instead of backtracking.
   */
  private static boolean aggregate_prototype_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_prototype_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r;
    r = r && prototype_inner(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Alternative with a leading prototype_inner and an optional trailing ORDER BY group. Once
   * prototype_inner succeeds, p pins the rule, so a broken ORDER BY tail does not undo the first
   * part.
   */
  private static boolean aggregate_prototype_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_prototype_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = prototype_inner(b, l + 1);
    p = r;
    r = r && aggregate_prototype_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ORDER BY prototype_inner]
  private static boolean aggregate_prototype_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_prototype_1_1_1")) return false;
    // The result is ignored so that a missing ORDER BY still lets the optional group succeed.
    aggregate_prototype_1_1_1_0(b, l + 1);
    return true;
  }

  // ORDER BY prototype_inner
  private static boolean aggregate_prototype_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_prototype_1_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r;
    r = r && prototype_inner(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL [PRIVILEGES]
  static boolean all_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_privileges")) return false;
    // Cheap check on the next token so no marker is opened unless ALL is next.
    if (!nextTokenIs(b, PG_ALL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    r = r && all_privileges_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean all_privileges_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_privileges_1")) return false;
    // PRIVILEGES is optional, so this always returns true, even when the token is absent.
    consumeToken(b, PG_PRIVILEGES);
    return true;
  }

  // rename_to_clause
  //           | owner_to_clause
  //           | set_schema_clause
  static boolean alter_aggregate_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_aggregate_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and the first success wins. Reordering them changes
    // which clause claims an ambiguous prefix.
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER AGGREGATE
  public static boolean alter_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_AGGREGATE_STATEMENT, null);
    // The first two tokens form the pin. Once ALTER AGGREGATE is consumed, the statement node is
    // kept and every later part reports its own error.
    r = consumeTokens(b, 2, PG_ALTER, PG_AGGREGATE);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    // After the pin, each step runs while p is true, even if an earlier step failed (r false). The
    // parser keeps consuming the rest of the statement for recovery instead of stopping at the
    // first error.
    r = p && report_error_(b, paren_type_element_list(b, l + 1)) && r;
    // The final element is not wrapped in report_error_. Its failure sets r to false but the pin
    // still returns true.
    r = p && alter_aggregate_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER ATTRIBUTE
  public static boolean alter_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_ATTRIBUTE_CLAUSE, null);
    // The pin index here is 1, not 2 as in the ALTER ... statements. It controls how much of ALTER
    // ATTRIBUTE must match before the clause counts as pinned.
    r = consumeTokens(b, 1, PG_ALTER, PG_ATTRIBUTE);
    p = r;
    r = r && report_error_(b, attribute_name(b, l + 1));
    // The parts in order are attribute name, optional SET DATA, TYPE, type, optional COLLATE, and
    // optional CASCADE or RESTRICT. Only TYPE and the type element are required after the name.
    r = p && report_error_(b, alter_attribute_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TYPE)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, alter_attribute_clause_6(b, l + 1)) && r;
    r = p && alter_attribute_clause_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [SET DATA]
  private static boolean alter_attribute_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_3")) return false;
    set_data(b, l + 1);
    return true;
  }

  // [COLLATE]
  private static boolean alter_attribute_clause_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_6")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // [CASCADE | RESTRICT]
  private static boolean alter_attribute_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_7")) return false;
    alter_attribute_clause_7_0(b, l + 1);
    return true;
  }

  private static boolean alter_attribute_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_attribute_clause_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    // Exactly one of the two keywords is consumed. If neither is present, the marker rolls back
    // and the enclosing optional group still succeeds.
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER COLLATION
  public static boolean alter_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collation_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_COLLATION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.collation_ref(b, l + 1));
    r = p && alter_collation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause
  //           | owner_to_clause
  //           | set_schema_clause
  private static boolean alter_collation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_collation_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER CONVERSION
  public static boolean alter_conversion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_conversion_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_CONVERSION_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_CONVERSION);
    p = r;
    // The reference is parsed with the PG_CONVERSATION_REFERENCE element type, under its existing
    // name.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE));
    r = p && alter_conversion_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause
  //           | owner_to_clause
  //           | set_schema_clause
  private static boolean alter_conversion_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_conversion_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rename_to_clause
  //           | owner_to_clause
  //           | <<isRedshift>> connection_limit_option
  //           | <<isPostgres>> (SET ... | RESET ... | WITH ... | alter_database_option+)
  static boolean alter_database_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    // The Redshift branch comes before the Postgres branch. Both end up in
    // connection_limit_option, so on Redshift that input is claimed here.
    if (!r) r = alter_database_instruction_2(b, l + 1);
    if (!r) r = alter_database_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_database_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is a dialect predicate. It consumes nothing, so if it fails, the marker rollback leaves
    // the builder unchanged.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && connection_limit_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_database_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Gates the SET, RESET, WITH and bare option forms to the Postgres dialect only.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && alter_database_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_database_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_database_instruction_3_1_0(b, l + 1);
    if (!r) r = alter_database_instruction_3_1_1(b, l + 1);
    if (!r) r = alter_database_instruction_3_1_2(b, l + 1);
    if (!r) r = alter_database_instruction_3_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (TABLESPACE tablespace | set_configuration_parameter_clause)
  private static boolean alter_database_instruction_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_database_instruction_3_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace | set_configuration_parameter_clause
  private static boolean alter_database_instruction_3_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_database_instruction_3_1_0_1_0(b, l + 1);
    // TABLESPACE is tried first. Any other SET form falls through to the generic configuration
    // parameter clause.
    if (!r) r = set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace
  private static boolean alter_database_instruction_3_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET (ALL | configuration_parameter)
  private static boolean alter_database_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_database_instruction_3_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_database_instruction_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESET ALL is matched as a keyword before the configuration parameter, so ALL is never parsed
    // as a parameter name.
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH alter_database_option*
  private static boolean alter_database_instruction_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_WITH);
    p = r;
    r = r && alter_database_instruction_3_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_database_instruction_3_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_2_1")) return false;
    // Zero or more options, so WITH alone is accepted. The method always returns true.
    while (true) {
      int c = current_position_(b);
      if (!alter_database_option(b, l + 1)) break;
      // Stops the loop if an option succeeds without advancing the position. Otherwise an empty
      // match would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_database_instruction_3_1_2_1", c)) break;
    }
    return true;
  }

  private static boolean alter_database_instruction_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_instruction_3_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more options. The first must match, and if it fails, the marker rolls back and this
    // alternative fails.
    r = alter_database_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_database_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_database_instruction_3_1_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_database_option(PsiBuilder b, int l) {
    // The only database option accepted is a connection limit.
    return connection_limit_option(b, l + 1);
  }

  // ALTER DATABASE
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DATABASE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_DATABASE);
    p = r;
    // The database name is parsed as a catalog reference.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && alter_database_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER DEFAULT PRIVILEGES
  public static boolean alter_default_privileges_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, null);
    // ALTER DEFAULT PRIVILEGES is the pin, with three tokens.
    r = consumeTokens(b, 3, PG_ALTER, PG_DEFAULT, PG_PRIVILEGES);
    p = r;
    r = r && report_error_(b, alter_default_privileges_statement_3(b, l + 1));
    r = p && report_error_(b, alter_default_privileges_statement_4(b, l + 1)) && r;
    // Whatever FOR clause is present, the statement ends in an abbreviated GRANT or REVOKE.
    r = p && abbreviated_grant_or_revoke(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional FOR clause
  private static boolean alter_default_privileges_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3")) return false;
    // The FOR clause is optional, so its result is discarded.
    alter_default_privileges_statement_3_0(b, l + 1);
    return true;
  }

  // FOR (alter_default_privileges_statement_3_0_1_0 | USER) role_ref_list
  private static boolean alter_default_privileges_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FOR);
    p = r;
    r = r && report_error_(b, alter_default_privileges_statement_3_0_1(b, l + 1));
    // After FOR is pinned, the role list is still parsed even if the keyword choice before it
    // failed.
    r = p && role_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_default_privileges_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_default_privileges_statement_3_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_USER);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Optional `ROLE` keyword, accepted only when the dialect check passes; the result is false
   * unless both hold.
   */
  private static boolean alter_default_privileges_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_3_0_1_0")) return false;

    Marker m = enter_section_(b);
    // `&&` short-circuits, so `ROLE` is never consumed when `isPostgres` fails.
    boolean r = PgGeneratedParser.isPostgres(b, l + 1) && consumeToken(b, PG_ROLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_default_privileges_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_4")) return false;

    // The inner result is ignored, so this optional `IN SCHEMA` part always succeeds, including on
    // empty input.
    alter_default_privileges_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_default_privileges_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_default_privileges_statement_4_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, PG_IN, PG_SCHEMA);
    // `p` records that `IN SCHEMA` matched; returning `r || p` then reports success even if the
    // schema list fails, so callers do not try other alternatives.
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The first alternative that returns true wins. Pinned alternatives return true once their
   * keyword is consumed, so one listed earlier can shadow a later one that starts with the same
   * keyword.
   */
  static boolean alter_domain_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = alter_domain_instruction_0(b, l + 1);
    if (!r) r = alter_domain_instruction_1(b, l + 1);
    if (!r) r = alter_domain_instruction_2(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = rename_constraint_clause(b, l + 1);
    if (!r) r = alter_domain_instruction_5(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP (DEFAULT | NOT NULL | CONSTRAINT [IF EXISTS] object_name [RESTRICT | CASCADE])
  private static boolean alter_domain_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r;
    // Once `DROP` is consumed, `p` stays true and the rule reports success even when no `DEFAULT`,
    // `NOT NULL` or `CONSTRAINT` follows.
    r = r && alter_domain_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | NOT NULL | CONSTRAINT [IF EXISTS] object_name [RESTRICT | CASCADE]
  private static boolean alter_domain_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = parseTokens(b, 2, PG_NOT, PG_NULL);
    if (!r) r = alter_domain_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT [IF EXISTS] object_name [RESTRICT | CASCADE]
  private static boolean alter_domain_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    // Committed once `CONSTRAINT` matches. `p` is the pin and `r` tracks whether every part
    // matched so far.
    r = r && report_error_(b, alter_domain_instruction_0_1_2_1(b, l + 1));
    // `p` comes first and `r` comes last, so the constraint name is still parsed after a failed
    // `IF EXISTS`. Only a missing `CONSTRAINT` skips it.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE)) && r;
    // Runs whenever `CONSTRAINT` matched, even if the name failed, so a trailing `RESTRICT` or
    // `CASCADE` is still consumed.
    r = p && alter_domain_instruction_0_1_2_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean alter_domain_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_1")) return false;

    // `IF EXISTS` is optional, so a miss is not an error.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [RESTRICT | CASCADE]
  private static boolean alter_domain_instruction_0_1_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_3")) return false;

    alter_domain_instruction_0_1_2_3_0(b, l + 1);
    return true;
  }

  // RESTRICT | CASCADE
  private static boolean alter_domain_instruction_0_1_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_0_1_2_3_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESTRICT);
    if (!r) r = consumeToken(b, PG_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (DEFAULT expression | NOT NULL | SCHEMA schema_name)
  private static boolean alter_domain_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r;
    // After `SET`, exactly one of `DEFAULT`, `NOT NULL` or `SCHEMA` is expected. A missing one
    // still returns true through `p`.
    r = r && alter_domain_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT expression | NOT NULL | SCHEMA schema_name
  private static boolean alter_domain_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = alter_domain_instruction_1_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, PG_NOT, PG_NULL);
    if (!r) r = alter_domain_instruction_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT expression
  private static boolean alter_domain_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DEFAULT);
    p = r;
    // `DEFAULT` takes a full value expression, not just a literal.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_name
  private static boolean alter_domain_instruction_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_1_1_2")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD domain_constraint [ NOT VALID ]
  private static boolean alter_domain_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_2")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r;
    // A bad constraint body does not stop `NOT VALID` from being checked, because `p` guards the
    // next step rather than `r`.
    r = r && report_error_(b, domain_constraint(b, l + 1));
    r = p && alter_domain_instruction_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ NOT VALID ]
  private static boolean alter_domain_instruction_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_2_2")) return false;

    // `NOT VALID` is optional, so this part always returns true.
    parseTokens(b, 2, PG_NOT, PG_VALID);
    return true;
  }

  // VALIDATE CONSTRAINT object_name
  private static boolean alter_domain_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_instruction_5")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both `VALIDATE` and `CONSTRAINT` must match before the rule commits and reports success.
    r = consumeTokens(b, 2, PG_VALIDATE, PG_CONSTRAINT);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_domain_statement")) return false;
    // A cheap check on the next token that fails before any section is opened when the statement
    // cannot start here.
    if (!nextTokenIs(b, PG_ALTER)) return false;

    boolean r, p;
    // Every result of this rule, including a partial one after a pin, is wrapped in a
    // `PG_ALTER_DOMAIN_STATEMENT` node.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_DOMAIN);
    p = r;
    // A missing domain name is reported, but parsing goes on to the instruction because `p` is
    // already true.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_DOMAIN_REFERENCE));
    r = p && alter_domain_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER EVENT TRIGGER event_trigger_reference
  //     (RENAME TO new_name | OWNER TO {new_owner | CURRENT_ROLE | CURRENT_USER | SESSION_USER} | ENABLE [REPLICA | ALWAYS] | DISABLE)
  public static boolean alter_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;

    boolean r, p;
    // `ALTER EVENT TRIGGER` is built as a `PG_ALTER_TRIGGER_STATEMENT` node, the same type name a
    // plain trigger alter would suggest.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 3, PG_ALTER, PG_EVENT, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && alter_event_trigger_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RENAME TO | ENABLE [ REPLICA | ALWAYS ] | DISABLE | OWNER TO
  private static boolean alter_event_trigger_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4")) return false;

    boolean r;
    Marker m = enter_section_(b);
    // `RENAME TO` is tried first; `DISABLE` is a single token and needs no sub-rule.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_event_trigger_statement_4_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DISABLE);
    if (!r) r = owner_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENABLE [ REPLICA | ALWAYS ]
  private static boolean alter_event_trigger_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENABLE);
    // This rule has no pin, so it succeeds exactly when `ENABLE` is present; the trailing
    // `REPLICA` or `ALWAYS` is optional.
    r = r && alter_event_trigger_statement_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ REPLICA | ALWAYS ]
  private static boolean alter_event_trigger_statement_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1_1")) return false;

    alter_event_trigger_statement_4_1_1_0(b, l + 1);
    return true;
  }

  // REPLICA | ALWAYS
  private static boolean alter_event_trigger_statement_4_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_trigger_statement_4_1_1_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_REPLICA);
    if (!r) r = consumeToken(b, PG_ALWAYS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER EXTENSION extension_name UPDATE [ TO new_version ] |
  //     ALTER EXTENSION extension_name set_schema_clause |
  //     ALTER EXTENSION extension_name ADD member_object |
  //     ALTER EXTENSION extension_name DROP member_object
  public static boolean alter_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_EXTENSION_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_EXTENSION);
    p = r;
    // The extension name uses its own Postgres-specific reference type, not a shared SQL one.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE));
    r = p && alter_extension_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATE [ TO new_version ] |
  //     set_schema_clause |
  //     ADD member_object |
  //     DROP member_object
  private static boolean alter_extension_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3")) return false;

    boolean r;
    Marker m = enter_section_(b);
    // `UPDATE` is tried before `set_schema_clause`, `ADD` and `DROP`; each starts with a different
    // keyword.
    r = alter_extension_statement_3_0(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = alter_extension_statement_3_2(b, l + 1);
    if (!r) r = alter_extension_statement_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE [ TO new_version ]
  private static boolean alter_extension_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UPDATE);
    r = r && alter_extension_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TO new_version ]
  private static boolean alter_extension_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0_1")) return false;

    // The result is ignored, so `UPDATE` alone is accepted.
    alter_extension_statement_3_0_1_0(b, l + 1);
    return true;
  }

  // TO new_version
  private static boolean alter_extension_statement_3_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_0_1_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    // There is no pin, so a `TO` without a following string makes this part fail; the optional
    // wrapper above still returns true.
    r = consumeToken(b, PG_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD member_object
  private static boolean alter_extension_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_2")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ADD);
    // There is no pin, so an `ADD` without a `member_object` fails this alternative and `DROP` is
    // tried next.
    r = r && member_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP member_object
  private static boolean alter_extension_statement_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_extension_statement_3_3")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DROP);
    r = r && member_object(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER FOREIGN DATA WRAPPER fdw_ref (
  //     OWNER TO { new_owner | CURRENT_ROLE | CURRENT_USER | SESSION_USER } |
  //     HANDLER handler | NO HANDLER |
  //     RENAME TO new_name |
  //     [ VALIDATOR validator | NO VALIDATOR ] [ OPTIONS ( [ ADD|SET|DROP ] option ['value'] [, ... ] ) ]
  // )
  public static boolean alter_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    r = consumeTokens(b, 3, PG_ALTER, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = r;
    // The wrapper name uses a Postgres-specific reference type; a failure here is reported without
    // stopping the instruction parse.
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    r = p && alter_foreign_data_wrapper_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OWNER TO { new_owner | CURRENT_ROLE | CURRENT_USER | SESSION_USER } |
  //     HANDLER handler | NO HANDLER |
  //     RENAME TO new_name |
  //     [ VALIDATOR validator | NO VALIDATOR ] [ OPTIONS ( ... ) ]
  private static boolean alter_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = owner_to_clause(b, l + 1);
    if (!r) r = handler_no_handler(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    // This alternative must stay last: both of its parts are optional, so it matches empty input
    // and would hide any alternative listed after it.
    if (!r) r = alter_foreign_data_wrapper_statement_5_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VALIDATOR validator | NO VALIDATOR ] [ OPTIONS ( ... ) ]
  private static boolean alter_foreign_data_wrapper_statement_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = alter_foreign_data_wrapper_statement_5_3_0(b, l + 1);
    // `r` is true here whatever the first part did, so `OPTIONS` is always attempted, with or
    // without a validator clause.
    r = r && alter_foreign_data_wrapper_statement_5_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VALIDATOR validator | NO VALIDATOR ]
  private static boolean alter_foreign_data_wrapper_statement_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3_0")) return false;

    // The result is ignored; a missing `VALIDATOR` or `NO VALIDATOR` clause is allowed.
    validator_no_validator(b, l + 1);
    return true;
  }

  // [ OPTIONS ( [ ADD|SET|DROP ] option ['value'] [, ... ] ) ]
  private static boolean alter_foreign_data_wrapper_statement_5_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_foreign_data_wrapper_statement_5_3_1")) return false;

    // The result is ignored, so this part always succeeds even when no `OPTIONS` list is present.
    options_clause(b, l + 1);
    return true;
  }
    /* ********************************************************** */
    // alter_foreign_table_statement_list | 
    //   rename_column_clause | 
    //   rename_to_clause | 
    //   set_schema_clause
    static boolean alter_foreign_table_instruction(PsiBuilder b, int l) {
      // The first alternative that returns true wins and the later ones are not tried. A pinned
      // alternative also returns true when its tail is malformed, so it still blocks the rest.
      if (!recursion_guard_(b, l, "alter_foreign_table_instruction")) return false;
      Marker m = enter_section_(b);
      boolean r;
      r = alter_foreign_table_statement_list(b, l + 1);
      if (!r) r = rename_column_clause(b, l + 1);
      if (!r) r = rename_to_clause(b, l + 1);
      if (!r) r = set_schema_clause(b, l + 1);
      // On failure this plain section rolls the builder back, so the caller sees the tokens
      // untouched.
      exit_section_(b, m, null, r);
      return r;
    }

    /* ********************************************************** */
    // ALTER FOREIGN TABLE if_exists_clause? table_reference alter_foreign_table_instruction
    public static boolean alter_foreign_table_statement(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement")) return false;
      // Cheap look-ahead that rejects any other first token before a marker is opened.
      if (!nextTokenIs(b, PG_ALTER)) return false;
      boolean r, p;
      // The node is typed PG_ALTER_TABLE_STATEMENT; there is no separate element type for the
      // foreign-table form.
      Marker m = enter_section_(b, l, 0, PG_ALTER_TABLE_STATEMENT, null);
      // The pin falls after all three keywords. "ALTER FOREIGN" followed by anything but TABLE
      // fails and rolls back, leaving other ALTER rules free to try.
      r = consumeTokens(b, 3, PG_ALTER, PG_FOREIGN, PG_TABLE);
      p = r; // pin = 3
      // The optional IF EXISTS always yields true, so report_error_ here only matters when the
      // recursion guard trips.
      r = r && report_error_(b, alter_foreign_table_statement_3(b, l + 1));
      // Once pinned, each later part is still parsed after an earlier failure, so one bad piece
      // does not hide the rest; r keeps the failure for exit_section_.
      r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
      r = p && alter_foreign_table_instruction(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      // A pinned statement counts as matched even when broken. The caller keeps the node with its
      // errors and does not backtrack into other statements.
      return r || p;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_3")) return false;
      // The result is ignored on purpose: the clause is optional.
      if_exists_clause(b, l + 1);
      return true;
    }

    /* ********************************************************** */
    // ADD (COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition) | 
    //   DROP (CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference) (RESTRICT|CASCADE)? | 
    //   ALTER COLUMN? column_reference (...) | 
    //   VALIDATE CONSTRAINT constraint_reference | 
    //   DISABLE TRIGGER alter_foreign_table_statement_action_4_2 | 
    //   alter_foreign_table_statement_action_5 | 
    //   alter_foreign_table_statement_action_6 | 
    //   alter_foreign_table_statement_action_7 | 
    //   owner_clause | 
    //   options_clause
    static boolean alter_foreign_table_statement_action(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action")) return false;
      Marker m = enter_section_(b);
      boolean r;
      // Each alternative starts with its own keyword and pins on it. For example, "ADD" followed
      // by garbage stays an ADD action with an error rather than being retried as owner_clause.
      r = alter_foreign_table_statement_action_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_1(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_3(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_4(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_5(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_6(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_7(b, l + 1);
      if (!r) r = owner_clause(b, l + 1);
      if (!r) r = options_clause(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // ADD (COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition)
    private static boolean alter_foreign_table_statement_action_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0")) return false;
      boolean r, p;
      // This section has no element type of its own. It exists only so the pin can keep consumed
      // tokens when the tail fails.
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_ADD);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_0_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition
    private static boolean alter_foreign_table_statement_action_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // The COLUMN branch pins on COLUMN. "ADD COLUMN" with a malformed definition is reported
      // there and never retried as a bare column_definition.
      r = alter_foreign_table_statement_action_0_1_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_0_1_1(b, l + 1);
      if (!r) r = column_definition(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // COLUMN column_definition
    private static boolean alter_foreign_table_statement_action_0_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_COLUMN);
      p = r; // pin = 1
      r = r && column_definition(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // foreign_table_constraint (NOT VALID)?
    private static boolean alter_foreign_table_statement_action_0_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // Pinning on the whole constraint makes the optional NOT VALID unable to fail this branch.
      r = foreign_table_constraint(b, l + 1);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_0_1_1_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // (NOT VALID)?
    private static boolean alter_foreign_table_statement_action_0_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_1_1")) return false;
      // With pin 1, a NOT without VALID is reported as an error instead of being undone.
      parseTokens(b, 1, PG_NOT, PG_VALID);
      return true;
    }

    // DROP (CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference) (RESTRICT|CASCADE)?
    private static boolean alter_foreign_table_statement_action_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_DROP);
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1(b, l + 1));
      // RESTRICT/CASCADE is still parsed when the drop target was malformed, because only p guards
      // this step.
      r = p && alter_foreign_table_statement_action_1_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference
    private static boolean alter_foreign_table_statement_action_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = alter_foreign_table_statement_action_1_1_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_1_1_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // CONSTRAINT if_exists_clause? constraint_reference
    private static boolean alter_foreign_table_statement_action_1_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_CONSTRAINT);
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1_0_1(b, l + 1));
      r = p && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_action_1_1_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_0_1")) return false;
      if_exists_clause(b, l + 1);
      return true;
    }

    // COLUMN? if_exists_clause? column_reference
    private static boolean alter_foreign_table_statement_action_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = alter_foreign_table_statement_action_1_1_1_0(b, l + 1);
      // COLUMN? always returns true, so this branch is always pinned. After DROP, anything that is
      // not CONSTRAINT commits here and a missing column reference is reported as an error.
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1_1_1(b, l + 1));
      r = p && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN?
    private static boolean alter_foreign_table_statement_action_1_1_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1_0")) return false;
      consumeToken(b, PG_COLUMN);
      return true;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_action_1_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1_1")) return false;
      if_exists_clause(b, l + 1);
      return true;
    }

    // (RESTRICT|CASCADE)?
    private static boolean alter_foreign_table_statement_action_1_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_2")) return false;
      // The result is ignored: the drop behaviour is optional and defaults to neither keyword.
      alter_foreign_table_statement_action_1_2_0(b, l + 1);
      return true;
    }

    // RESTRICT|CASCADE
    private static boolean alter_foreign_table_statement_action_1_2_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_2_0")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, PG_RESTRICT);
      if (!r) r = consumeToken(b, PG_CASCADE);
      exit_section_(b, m, null, r);
      return r;
    }

    // ALTER COLUMN? column_reference (set_data TYPE type_element | TYPE type_element | DROP (NOT NULL|DEFAULT) | SET (...) | RESET attribute_option_list | options_clause)
    private static boolean alter_foreign_table_statement_action_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_ALTER);
      p = r; // pin = 1
      // The pin is on ALTER alone, so the optional COLUMN, the column reference and the sub-action
      // each report their own errors.
      r = r && report_error_(b, alter_foreign_table_statement_action_2_1(b, l + 1));
      r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
      r = p && alter_foreign_table_statement_action_2_3(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN?
    private static boolean alter_foreign_table_statement_action_2_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_1")) return false;
      consumeToken(b, PG_COLUMN);
      return true;
    }

    // set_data TYPE type_element | TYPE type_element | DROP (NOT NULL|DEFAULT) | SET (...) | RESET attribute_option_list | options_clause
    private static boolean alter_foreign_table_statement_action_2_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // Order matters only among branches that share a first token. The set_data branch is tried
      // before SET (...), and whichever pins first owns the input.
      r = alter_foreign_table_statement_action_2_3_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_1(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_2(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_3(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_4(b, l + 1);
      if (!r) r = options_clause(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // set_data TYPE type_element
    private static boolean alter_foreign_table_statement_action_2_3_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = set_data(b, l + 1);
      p = r; // pin = 1
      // After set_data, TYPE is required. Its absence is reported, but type_element is still
      // attempted.
      r = r && report_error_(b, consumeToken(b, PG_TYPE));
      r = p && type_element(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // TYPE type_element
    private static boolean alter_foreign_table_statement_action_2_3_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_TYPE);
      p = r; // pin = 1
      r = r && type_element(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // DROP (NOT NULL|DEFAULT)
    private static boolean alter_foreign_table_statement_action_2_3_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_2")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_DROP);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_2_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // NOT NULL|DEFAULT
    private static boolean alter_foreign_table_statement_action_2_3_2_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_2_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // Pin 1 commits to NOT once it is seen. "DROP NOT" without NULL is an error and DEFAULT is
      // not tried.
      r = parseTokens(b, 1, PG_NOT, PG_NULL);
      if (!r) r = consumeToken(b, PG_DEFAULT);
      exit_section_(b, m, null, r);
      return r;
    }

    // SET (STATISTICS number | attribute_option_list | NOT NULL | default_constraint_definition | STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN))
    private static boolean alter_foreign_table_statement_action_2_3_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_SET);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_3_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // STATISTICS number | attribute_option_list | NOT NULL | default_constraint_definition | STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
    private static boolean alter_foreign_table_statement_action_2_3_3_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = alter_foreign_table_statement_action_2_3_3_1_0(b, l + 1);
      if (!r) r = attribute_option_list(b, l + 1);
      // Same pin on NOT as in DROP: once NOT is consumed, the later alternatives in this list are
      // skipped.
      if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
      if (!r) r = default_constraint_definition(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_3_1_4(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // STATISTICS number
    private static boolean alter_foreign_table_statement_action_2_3_3_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_STATISTICS);
      p = r; // pin = 1
      // STATISTICS takes a single number; any sign or range rule is left to parseNumber.
      r = r && parseNumber(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
    private static boolean alter_foreign_table_statement_action_2_3_3_1_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_STORAGE);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_3_1_4_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // PLAIN|EXTERNAL|EXTENDED|MAIN
    private static boolean alter_foreign_table_statement_action_2_3_3_1_4_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_4_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, PG_PLAIN);
      if (!r) r = consumeToken(b, PG_EXTERNAL);
      if (!r) r = consumeToken(b, PG_EXTENDED);
      if (!r) r = consumeToken(b, PG_MAIN);
      exit_section_(b, m, null, r);
      return r;
    }

    // RESET attribute_option_list
    private static boolean alter_foreign_table_statement_action_2_3_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_RESET);
      p = r; // pin = 1
      r = r && attribute_option_list(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // VALIDATE CONSTRAINT constraint_reference
    private static boolean alter_foreign_table_statement_action_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_3")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // Pin 1 means VALIDATE alone commits the rule. A missing CONSTRAINT keyword is reported
      // rather than falling through to the remaining actions.
      r = consumeTokens(b, 1, PG_VALIDATE, PG_CONSTRAINT);
      p = r; // pin = 1
      r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // DISABLE TRIGGER alter_foreign_table_statement_action_4_2
    private static boolean alter_foreign_table_statement_action_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // DISABLE commits this action even if TRIGGER is absent, so "DISABLE" followed by another
      // word is reported here.
      r = consumeTokens(b, 1, PG_DISABLE, PG_TRIGGER);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_4_2(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

  /**
   * These parsers are reused as callbacks for comma_list and p_list, and each adds one nesting
   * level the way direct calls do.
   */
  static final Parser alter_foreign_table_statement_action_parser_ = (builder, level) -> alter_foreign_table_statement_action(builder, level + 1);
  static final Parser index_storage_parameter_assignment_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_storage_parameter_assignment(b, l + 1); } };
  static final Parser index_storage_parameter_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_storage_parameter(b, l + 1); } };

  // ALL | USER | trigger_reference
  private static boolean alter_foreign_table_statement_action_4_2(PsiBuilder builder, int level) {
    // Ends this rule with false once nesting is too deep, so deeply nested input cannot overflow
    // the stack.
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_4_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_ALL);
    if (!result) result = consumeToken(builder, PG_USER);
    if (!result) result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // A failed alternative rolls the builder back to the marker, so each next alternative starts
    // from the same token. The first match wins, so reordering changes which reading ALL or USER
    // gets if a trigger reference could also accept them.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ENABLE ([REPLICA | ALWAYS] TRIGGER trigger_reference)
  private static boolean alter_foreign_table_statement_action_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5")) return false;
    boolean result;
    boolean pinned;
    // Passing the level and _NONE_ lets exit_section_ handle pinned failures: it reports the error
    // and keeps the partial input instead of rolling it back.
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_ENABLE);
    pinned = result;
    result = result && alter_foreign_table_statement_action_5_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once ENABLE has matched, the rule returns true even if the trigger part failed, so callers
    // do not backtrack; the error stays inside this section.
    return result || pinned;
  }

  // [REPLICA | ALWAYS] TRIGGER trigger_reference
  private static boolean alter_foreign_table_statement_action_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = alter_foreign_table_statement_action_5_1_0(builder, level + 1);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // REPLICA TRIGGER | ALWAYS TRIGGER | TRIGGER
  private static boolean alter_foreign_table_statement_action_5_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5_1_0")) return false;
    Marker marker = enter_section_(builder);
    // Both keywords must match for this alternative; if they do not, the section rolls back and
    // the next form is tried.
    boolean result = parseTokens(builder, 1, PG_REPLICA, PG_TRIGGER);
    if (!result) result = parseTokens(builder, 1, PG_ALWAYS, PG_TRIGGER);
    if (!result) result = consumeToken(builder, PG_TRIGGER);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (WITH | WITHOUT) OIDS
  private static boolean alter_foreign_table_statement_action_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_6")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_SET);
    pinned = result;
    // The report_error_ wrapper records a missing WITH/WITHOUT but lets the pinned rule go on to
    // the remaining tokens.
    result = result && report_error_(builder, alter_foreign_table_statement_action_6_1(builder, level + 1));
    // The token test comes before "&& result" so OIDS is still consumed after a failed
    // WITH/WITHOUT once SET has pinned; parsing resumes at OIDS instead of leaving it for the
    // caller.
    result = pinned && consumeToken(builder, PG_OIDS) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH | WITHOUT
  private static boolean alter_foreign_table_statement_action_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_6_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_WITH);
    if (!result) result = consumeToken(builder, PG_WITHOUT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (INHERIT | NO INHERIT) table_reference
  private static boolean alter_foreign_table_statement_action_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_7")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = alter_foreign_table_statement_action_7_0(builder, level + 1);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // INHERIT | NO INHERIT
  private static boolean alter_foreign_table_statement_action_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_7_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_INHERIT);
    if (!result) result = parseTokens(builder, 1, PG_NO, PG_INHERIT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // alter_foreign_table_statement_action [, ...]
  static boolean alter_foreign_table_statement_list(PsiBuilder builder, int level) {
    // Parses one or more actions separated by commas, each through the shared action parser.
    return PgGeneratedParser.comma_list(builder, level + 1, alter_foreign_table_statement_action_parser_);
  }

  /* ********************************************************** */
  // SET SCHEMA new | action + [RESTRICT] | RENAME TO new | OWNER TO owner
  static boolean alter_function_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in this order and the first match wins, so a clause whose leading
    // keyword another alternative could also accept must stay ahead of it.
    boolean result = set_schema_clause(builder, level + 1);
    if (!result) result = alter_function_instruction_1(builder, level + 1);
    if (!result) result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // action + [RESTRICT]
  private static boolean alter_function_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_function_instruction_1_0(builder, level + 1);
    boolean pinned = result;
    result = result && alter_function_instruction_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // action +
  private static boolean alter_function_instruction_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = function_action(builder, level + 1);
    while (result) {
      int position = current_position_(builder);
      // The guard ends the loop when function_action reports success without consuming any token;
      // without it such a match would repeat forever at the same position.
      if (!function_action(builder, level + 1) || !empty_element_parsed_guard_(builder, "alter_function_instruction_1_0", position)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  //[RESTRICT]
  private static boolean alter_function_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1_1")) return false;
    // RESTRICT is optional, so this always succeeds. The success of alter_function_instruction_1
    // therefore depends only on at least one action matching.
    consumeToken(builder, PG_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // ALTER FUNCTION function_with_prototype alter_function_instruction
  public static boolean alter_function_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_statement")) return false;
    // Fast reject: every statement in this class starts with ALTER, so other input fails before
    // any marker is created.
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    // The element type given here is applied when the section exits, so the whole statement
    // becomes one ALTER FUNCTION node, also when it is only partly parsed after pinning.
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_FUNCTION_STATEMENT, null);
    // The statement commits only after both ALTER and FUNCTION, so ALTER followed by another
    // keyword can still be tried as a different ALTER statement.
    result = consumeTokens(builder, 2, PG_ALTER, PG_FUNCTION);
    pinned = result;
    result = result && report_error_(builder, function_with_prototype(builder, level + 1));
    // Runs even when the prototype failed, because the rule is pinned; a bad prototype then still
    // lets the instruction be parsed and checked.
    result = pinned && alter_function_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ADD USER user_ref_list | DROP USER user_ref_list | RENAME TO new
  static boolean alter_group_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction")) return false;
    Marker marker = enter_section_(builder);
    boolean result = alter_group_instruction_0(builder, level + 1);
    if (!result) result = alter_group_instruction_1(builder, level + 1);
    if (!result) result = rename_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ADD USER user_ref_list
  private static boolean alter_group_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 2, PG_ADD, PG_USER);
    pinned = result;
    result = result && user_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DROP USER user_ref_list
  private static boolean alter_group_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 2, PG_DROP, PG_USER);
    pinned = result;
    result = result && user_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER GROUP PG_GROUP_REFERENCE alter_group_instruction
  public static boolean alter_group_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_GROUP_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_ALTER, PG_GROUP);
    pinned = result;
    // A missing group reference is reported but does not stop the parse of the following ADD, DROP
    // or RENAME clause.
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE));
    result = pinned && alter_group_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TO new_name | SET (TABLESPACE tablespace | storage parameter assignments) | RESET storage parameters
  static boolean alter_index_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = alter_index_instruction_1(builder, level + 1);
    if (!result) result = alter_index_instruction_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (TABLESPACE tablespace | storage parameter assignments)
  private static boolean alter_index_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_SET);
    pinned = result;
    result = result && alter_index_instruction_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // TABLESPACE tablespace | storage parameter assignments
  private static boolean alter_index_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_index_instruction_1_1_0(builder, level + 1);
    // The parameter assignment list is tried only after TABLESPACE has failed and rolled back.
    if (!result) result = PgGeneratedParser.p_list(builder, level + 1, index_storage_parameter_assignment_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE tablespace
  private static boolean alter_index_instruction_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1_1_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_TABLESPACE);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RESET storage parameters
  private static boolean alter_index_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_2")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_RESET);
    pinned = result;
    // RESET takes parameter names only, so it uses the name parser, not the assignment parser used
    // after SET.
    result = result && PgGeneratedParser.p_list(builder, level + 1, index_storage_parameter_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER INDEX [IF EXISTS] index alter_index_instruction
  public static boolean alter_index_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_INDEX_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_ALTER, PG_INDEX);
    pinned = result;
    // IF EXISTS is optional and its rule always returns true, so report_error_ never records an
    // error here.
    result = result && report_error_(builder, alter_index_statement_2(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && result;
    result = pinned && alter_index_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF EXISTS]
  private static boolean alter_index_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_statement_2")) return false;
    // Its result is ignored: a missing IF EXISTS is not an error.
    if_exists_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER [PROCEDURAL] LANGUAGE PG_LANGUAGE_REFERENCE (RENAME TO new_name | OWNER TO new_owner)
  public static boolean alter_language_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_LANGUAGE_STATEMENT, null);
    result = consumeToken(builder, PG_ALTER);
    result = result && alter_language_statement_1(builder, level + 1);
    result = result && consumeToken(builder, PG_LANGUAGE);
    // Pinning waits until LANGUAGE, so a bare ALTER, or ALTER PROCEDURAL without LANGUAGE, still
    // fails here and rolls back, leaving the input for other ALTER statements.
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    result = pinned && alter_language_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [PROCEDURAL]
  private static boolean alter_language_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement_1")) return false;
    consumeToken(builder, PG_PROCEDURAL);
    return true;
  }

  // RENAME TO new_name | OWNER TO new_owner
  private static boolean alter_language_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement_4")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALTER LARGE OBJECT oid OWNER TO owner
  public static boolean alter_large_object_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_large_object_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_LARGE_OBJECT_STATEMENT, null);
    // Three tokens make up the keyword prefix, and pinned is set only if consumeTokens reports
    // success for them.
    result = consumeTokens(builder, 2, PG_ALTER, PG_LARGE, PG_OBJECT);
    pinned = result;
    // The large object is identified by a numeric literal parsed as a number, not by a reference.
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    result = pinned && owner_to_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER OPERATOR CLASS PG_OPERATOR_CLASS_REFERENCE USING index_method (RENAME TO new_name | OWNER TO new_owner | SET SCHEMA new_schema)
  public static boolean alter_operator_class_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_operator_class_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_OPERATOR_CLASS_STATEMENT, null);
    result = consumeTokens(builder, 3, PG_ALTER, PG_OPERATOR, PG_CLASS);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE));
    // Each later step is wrapped in report_error_, so a missing USING or index method is reported
    // and parsing still continues to the final clause.
    result = pinned && report_error_(builder, consumeToken(builder, PG_USING)) && result;
    result = pinned && report_error_(builder, index_method(builder, level + 1)) && result;
    result = pinned && alter_operator_class_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RENAME TO new_name | OWNER TO new_owner | SET SCHEMA new_schema
  private static boolean alter_operator_class_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_operator_class_statement_6")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    if (!result) result = set_schema_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // Each wrapper passes l + 1 so that recursion_guard_ in the target rule sees the nesting depth
  // one level deeper than the caller's.
  static final Parser operator_mutable_option_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_mutable_option(b, l + 1); } };
  static final Parser operator_or_function_drop_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_or_function_drop(b, l + 1); } };
  static final Parser operator_or_function_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_or_function(b, l + 1); } };
  // ADD objects | DROP objects
  //   | RENAME TO new_name
  //   | OWNER TO new_owner
  //   | SET SCHEMA new_schema
  static boolean alter_operator_family_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_operator_family_instruction_0(b, l + 1);
    if (!r) r = alter_operator_family_instruction_1(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD { OPERATOR strategy_number operator_name ( op_type [ , op_type ] ) [ FOR SEARCH | FOR ORDER BY sort_family_name ]
  //     | FUNCTION support_number [ ( op_type [ , op_type ] ) ] function_name [ ( argument_type [, ...] ) ]
  //     } [, ... ]
  private static boolean alter_operator_family_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, operator_or_function_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP { OPERATOR strategy_number ( op_type [ , op_type ] )
  //      | FUNCTION support_number [ ( op_type [ , op_type ] ) ] ) [, ... ]
  private static boolean alter_operator_family_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, operator_or_function_drop_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  ALTER OPERATOR FAMILY name USING index_method ADD |
                                                DROP  objects
                                                RENAME TO  new_name
                                                OWNER TO  new_owner
                                                SET SCHEMA new_schema

  objects:
    OPERATOR strategy_number operator_name ( op_type, op_type ) |
    FUNCTION support_number [ ( op_type [ , op_type ] ) ]
    function_name [ ( argument_type [, ...] ) ]
  */
  public static boolean alter_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_FAMILY_STATEMENT, null);
    r = consumeTokens(b, 3, PG_ALTER, PG_OPERATOR, PG_FAMILY);
    // The pin is on the third token, so only a full ALTER OPERATOR FAMILY prefix commits. After
    // that the method returns true even when later parts fail, and the remaining statement parsers
    // are not tried.
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE));
    // The form p && report_error_(...) && r still runs when an earlier part failed, so a bad
    // family name is reported and parsing goes on with USING and the index method instead of
    // stopping.
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, so its failure is left for the pinned
    // exit_section_ to report.
    r = p && alter_operator_family_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER OPERATOR name ( { left_type | NONE } , right_type )
  //                   OWNER TO  new_owner  |
  //                   SET SCHEMA new_schema  |
  //                   SET ( {  RESTRICT = { res_proc | NONE }
  //                          | JOIN = { join_proc | NONE }
  //                         } [, ... ] )
  public static boolean alter_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_STATEMENT, null);
    // The pin count of 0 means ALTER OPERATOR alone commits nothing. Any partial match is rolled
    // back and false is returned, so other ALTER statements starting with the same tokens can
    // still be tried.
    r = consumeTokens(b, 0, PG_ALTER, PG_OPERATOR);
    r = r && operator_with_signature(b, l + 1);
    // The pin is set only after the operator signature has parsed. Errors in the owner, schema or
    // SET part are then reported inside this statement instead of being retried elsewhere.
    p = r; // pin = 3
    r = r && alter_operator_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_operator_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    // By the grammar comments, both set_schema_clause and this branch begin with SET. The SET (
    // ... ) list is reached only when set_schema_clause returns false.
    if (!r) r = alter_operator_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ( {  RESTRICT = { res_proc | NONE }
  //        | JOIN = { join_proc | NONE }
  //       } [, ... ] )
  private static boolean alter_operator_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    // There is no pin here, so a SET without a valid parenthesised option list is rolled back as a
    // whole and the alternative fails.
    r = r && p_list(b, l + 1, operator_mutable_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TO role_name ] [ USING ( using_expression ) ] [ WITH CHECK ( check_expression ) ]
  static boolean alter_policy_other_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_policy_other_clause_0(b, l + 1);
    // The pinned element always returns true, so this section is always pinned and always
    // succeeds. With none of the three optional clauses present, nothing is consumed, and ALTER
    // POLICY ... ON table_name with no instruction is accepted.
    p = r; // pin = 1
    r = r && report_error_(b, alter_policy_other_clause_1(b, l + 1));
    r = p && alter_policy_other_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ TO role_name ]
  private static boolean alter_policy_other_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_0")) return false;
    policy_to_clause(b, l + 1);
    return true;
  }

  // [ USING ( using_expression ) ]
  private static boolean alter_policy_other_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_1")) return false;
    policy_using_clause(b, l + 1);
    return true;
  }

  // [ WITH CHECK ( check_expression ) ]
  private static boolean alter_policy_other_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_2")) return false;
    policy_check_clause(b, l + 1);
    return true;
  }

  // ALTER POLICY name ON table_name rename_to_clause | alter_policy_other_clause
  public static boolean alter_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_POLICY_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_POLICY);
    p = r; // pin = 2
    // Once ALTER POLICY has matched, a missing policy name or ON clause is reported and parsing
    // continues to the instruction.
    r = r && report_error_(b, parseReference(b, l + 1, PG_POLICY_REFERENCE));
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && alter_policy_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | alter_policy_other_clause
  private static boolean alter_policy_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rename_to_clause is tried first. The fallback never fails, so any text that is not a rename
    // ends up in alter_policy_other_clause.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_policy_other_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // { [ WITH ] option [ ... ] }
  //   | rename_to_clause |
  //  SET configuration_parameter [ = | to ] { value | DEFAULT } |
  //  SET configuration_parameter FROM CURRENT |
  //  RESET configuration_parameter |
  //  RESET ALL
  static boolean alter_role_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order is rename, then the role option list, then SET/RESET. The first branch to succeed
    // wins, and each failed branch is rolled back by its own section.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_role_instruction_1(b, l + 1);
    if (!r) r = alter_role_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ] option [ ... ]
  private static boolean alter_role_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_1_0(b, l + 1);
    r = r && alter_role_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ]
  private static boolean alter_role_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // option [ ... ]
  private static boolean alter_role_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_option(b, l + 1);
    // c records the position before each further option. empty_element_parsed_guard_ stops the
    // loop when an iteration consumed nothing, so a rule that matches empty input cannot spin
    // forever.
    int c = current_position_(b);
    // At least one option is required. Later options repeat until one fails, and a failed option
    // is rolled back and does not fail the list.
    while (r) {
      if (!alter_role_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_role_instruction_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN DATABASE database_name ]
  // SET configuration_parameter [ = | to ] { value | DEFAULT } |
  //  SET configuration_parameter FROM CURRENT |
  //  RESET configuration_parameter |
  //  RESET ALL
  private static boolean alter_role_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_2_0(b, l + 1);
    r = r && alter_role_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN DATABASE database_name ]
  private static boolean alter_role_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0")) return false;
    // The optional IN DATABASE prefix is pinned on its second token. IN DATABASE followed by a
    // missing name reports an error but still returns true, so the SET/RESET part is still parsed.
    alter_role_instruction_2_0_0(b, l + 1);
    return true;
  }

  // IN DATABASE database_name
  private static boolean alter_role_instruction_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, PG_IN, PG_DATABASE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET configuration_parameter [ = | to ] { value | DEFAULT } | SET configuration_parameter FROM CURRENT |
  // RESET configuration_parameter | RESET ALL
  private static boolean alter_role_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_role_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET configuration_parameter [ = | to ] { value | DEFAULT } |
  // SET configuration_parameter FROM CURRENT
  private static boolean alter_role_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && alter_role_instruction_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM CURRENT | configuration_parameter [ = | to ] { value | DEFAULT }
  private static boolean alter_role_instruction_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM CURRENT is tried before the configuration_parameter branch.
    r = parseTokens(b, 2, PG_FROM, PG_CURRENT);
    if (!r) r = alter_role_instruction_2_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // configuration_parameter [ = | to ] { value | DEFAULT }
  private static boolean alter_role_instruction_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = configuration_parameter(b, l + 1);
    r = r && set_assignment_left(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET configuration_parameter | RESET ALL
  private static boolean alter_role_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESET);
    r = r && alter_role_instruction_2_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | configuration_parameter
  private static boolean alter_role_instruction_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked as a keyword before the parameter name is tried.
    r = consumeToken(b, PG_ALL);
    if (!r) r = configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  [no]superuser |
  [no]createdb |
  [no]createrole |
  [no]createuser |
  [no]inherit |
  [no]login |
  [no]replication |
  connection limit connlimit |
  [encrypted | unencrypted] password 'password' |
  valid until 'timestamp'
  */
  static boolean alter_role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each NO- form is its own token, not NO followed by the option keyword.
    r = consumeToken(b, PG_SUPERUSER);
    if (!r) r = consumeToken(b, PG_NOSUPERUSER);
    if (!r) r = consumeToken(b, PG_CREATEDB);
    if (!r) r = consumeToken(b, PG_NOCREATEDB);
    if (!r) r = consumeToken(b, PG_CREATEROLE);
    if (!r) r = consumeToken(b, PG_NOCREATEROLE);
    if (!r) r = consumeToken(b, PG_CREATEUSER);
    if (!r) r = consumeToken(b, PG_NOCREATEUSER);
    if (!r) r = consumeToken(b, PG_INHERIT);
    if (!r) r = consumeToken(b, PG_NOINHERIT);
    if (!r) r = consumeToken(b, PG_LOGIN);
    if (!r) r = consumeToken(b, PG_NOLOGIN);
    if (!r) r = consumeToken(b, PG_REPLICATION);
    if (!r) r = consumeToken(b, PG_NOREPLICATION);
    if (!r) r = alter_role_option_14(b, l + 1);
    if (!r) r = alter_role_option_15(b, l + 1);
    if (!r) r = alter_role_option_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // connection limit connlimit
  private static boolean alter_role_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin count of 0 makes CONNECTION LIMIT all-or-nothing. Without a following number, the
    // whole option is rolled back and the next alternative is tried.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [encrypted | unencrypted] password 'password'
  private static boolean alter_role_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix always returns true, so PASSWORD is the real requirement. If PASSWORD or
    // the string after it is missing, the section is rolled back, including any ENCRYPTED or
    // UNENCRYPTED already consumed.
    r = alter_role_option_15_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [encrypted | unencrypted]
  private static boolean alter_role_option_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15_0")) return false;
    alter_role_option_15_0_0(b, l + 1);
    return true;
  }

  // encrypted | unencrypted
  private static boolean alter_role_option_15_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // valid until 'timestamp'
  private static boolean alter_role_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As with CONNECTION LIMIT, VALID UNTIL commits nothing unless a string literal follows.
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_role_statement(PsiBuilder b, int l) {
    // Every rule checks the nesting depth first; l grows by one per nested call, and the guard
    // returns false once it is too deep.
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    // Cheap pre-check so no marker is opened when the next token cannot start this statement.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    // The marker is finished as PG_ALTER_ROLE_STATEMENT on exit, including when the statement is
    // pinned but incomplete.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_ROLE);
    // Pin: once ALTER ROLE has matched, the rule reports success even if the rest fails. Errors
    // are recorded and the statement still becomes its own element.
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_ROLE_REFERENCE));
    // Written as p && X && r so X still runs after an earlier failure. Parsing goes on past a bad
    // role name and later tokens are still placed in the tree.
    r = p && alter_role_instruction(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Pinned sections return true on partial input, so callers treat a broken statement as
    // consumed rather than trying other alternatives.
    return r || p;
  }

  public static boolean alter_rs_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction")) return false;
    boolean r;
    // The frame name is the text used in the "expected" error when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // Alternatives are tried in order and the first success wins. A pinned alternative returns
    // true once its leading keyword matches, so later alternatives are never tried for that input.
    r = alter_rs_table_instruction_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_1(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    if (!r) r = rename_column_clause(b, l+1);
    if (!r) r = rename_to_clause(b, l+1);
    if (!r) r = alter_rs_table_instruction_5(b, l+1);
    if (!r) r = alter_rs_table_instruction_6(b, l+1);
    if (!r) r = alter_rs_table_instruction_7(b, l+1);
    // Not pinned here. If every alternative fails, the marker is rolled back and false is
    // returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD (table_constraint | PARTITION <<p_list rs_partition_item>> LOCATION string | COLUMN? column_definition)
  private static boolean alter_rs_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r;
    r = r && alter_rs_table_instruction_0_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint | PARTITION <<p_list rs_partition_item>> LOCATION string | COLUMN? column_definition
  private static boolean alter_rs_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_constraint is tried before the COLUMN? column_definition form.
    r = table_constraint(b, l+1);
    if (!r) r = alter_rs_table_instruction_0_1_1(b, l+1);
    if (!r) r = alter_rs_table_instruction_0_1_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION <<p_list rs_partition_item>> LOCATION string
  private static boolean alter_rs_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_));
    // After PARTITION is pinned, a missing LOCATION is reported but the string is still attempted.
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column? column_definition
  private static boolean alter_rs_table_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_rs_table_instruction_0_1_2_0(b, l+1);
    p = r;
    r = r && column_definition(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column?
  private static boolean alter_rs_table_instruction_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_0_1_2_0")) return false;
    // The result is ignored because COLUMN is optional. This helper always returns true.
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // DROP (CONSTRAINT constraint_reference cascade_restrict? | PARTITION <<p_list rs_partition_item>> | COLUMN? column_short_reference cascade_restrict?)
  private static boolean alter_rs_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r;
    r = r && alter_rs_table_instruction_1_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference cascade_restrict? | PARTITION <<p_list rs_partition_item>> | COLUMN? column_short_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_rs_table_instruction_1_1_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_1_1_1(b, l+1);
    if (!r) r = alter_rs_table_instruction_1_1_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT constraint_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_CONSTRAINT_REFERENCE));
    r = p && alter_rs_table_instruction_1_1_0_2(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_0_2")) return false;
    // Optional trailing CASCADE or RESTRICT: the result is ignored, so absence is not an error.
    cascade_restrict(b, l+1);
    return true;
  }

  // PARTITION <<p_list rs_partition_item>>
  private static boolean alter_rs_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    // Unlike the ADD and SET LOCATION forms, the list result is not passed through report_error_.
    r = r && PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN? column_short_reference cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_rs_table_instruction_1_1_2_0(b, l+1);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_rs_table_instruction_1_1_2_2(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column?
  private static boolean alter_rs_table_instruction_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2_0")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // cascade_restrict?
  private static boolean alter_rs_table_instruction_1_1_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_1_1_2_2")) return false;
    cascade_restrict(b, l+1);
    return true;
  }

  // SET (LOCATION string | FILE FORMAT rs_file_format)
  private static boolean alter_rs_table_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r;
    r = r && alter_rs_table_instruction_5_1(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // location string | file format rs_file_format
  private static boolean alter_rs_table_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_rs_table_instruction_5_1_0(b, l+1);
    if (!r) r = alter_rs_table_instruction_5_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // location string
  private static boolean alter_rs_table_instruction_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LOCATION);
    // Pinned on LOCATION: a missing string is reported as an error, and FILE FORMAT is not tried
    // as a fallback.
    p = r;
    r = r && parseString(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // file format rs_file_format
  private static boolean alter_rs_table_instruction_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_5_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both keywords must match before the pin is set; FILE alone does not commit to this
    // alternative.
    r = consumeTokens(b, 2, PG_FILE, PG_FORMAT);
    p = r;
    r = r && rs_file_format(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTITION <<p_list rs_partition_item>> SET LOCATION string
  private static boolean alter_rs_table_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_PARTITION);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.p_list(b, l+1, rs_partition_item_parser_));
    // SET and LOCATION are still attempted even if the partition list failed, because the rule is
    // pinned on PARTITION.
    r = p && report_error_(b, consumeTokens(b, -1, PG_SET, PG_LOCATION)) && r;
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // APPEND FROM table_reference (IGNOREEXTRA | FILLTARGET)?
  private static boolean alter_rs_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // APPEND FROM must match as a pair before anything is committed.
    r = consumeTokens(b, 2, PG_APPEND, PG_FROM);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_TABLE_REFERENCE));
    r = p && alter_rs_table_instruction_7_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (IGNOREEXTRA | FILLTARGET)?
  private static boolean alter_rs_table_instruction_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7_3")) return false;
    // Optional modifier: zero or one of IGNOREEXTRA or FILLTARGET, and this always succeeds.
    alter_rs_table_instruction_7_3_0(b, l+1);
    return true;
  }

  // IGNOREEXTRA | FILLTARGET
  private static boolean alter_rs_table_instruction_7_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rs_table_instruction_7_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_IGNOREEXTRA);
    if (!r) r = consumeToken(b, PG_FILLTARGET);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_rule_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_RULE_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_RULE);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, PostgresElementTypes.Extra.PG_RULE_REFERENCE));
    // ON table and RENAME TO are each still parsed after an earlier failure, so one missing part
    // does not hide the errors in the next.
    r = p && report_error_(b, on_table_clause(b, l+1)) && r;
    r = p && rename_to_clause(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, parseReference(b, l+1, SQL_SCHEMA_REFERENCE));
    r = p && alter_schema_statement_3(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | owner_to_clause
  private static boolean alter_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_schema_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rename_to_clause is tried before owner_to_clause.
    r = rename_to_clause(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_sequence_instruction_0(b, l+1);
    if (!r) r = owner_to_clause(b, l+1);
    if (!r) r = rename_to_clause(b, l+1);
    if (!r) r = set_schema_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_sequence_option+
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One-or-more loop: the first option is required and the rest are optional.
    r = alter_sequence_option(b, l+1);
    // c records the position before each extra iteration so the guard can detect a pass that
    // consumed nothing.
    int c = current_position_(b);
    while (r) {
      if (!alter_sequence_option(b, l+1)) break;
      // Stops the loop when an option matched without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "alter_sequence_instruction_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // sequence_option | RESTART [[WITH] sequence_number ]
  static boolean alter_sequence_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The shared sequence_option grammar is tried first; the RESTART form is only reached when it
    // fails.
    r = sequence_option(b, l+1);
    if (!r) r = alter_sequence_option_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTART [[WITH] sequence_number ]
  private static boolean alter_sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESTART);
    // The tail after RESTART always succeeds, so a bare RESTART is accepted.
    r = r && alter_sequence_option_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [[WITH] sequence_number ]
  private static boolean alter_sequence_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1")) return false;
    alter_sequence_option_1_1_0(b, l+1);
    return true;
  }

  // [WITH] sequence_number
  private static boolean alter_sequence_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_sequence_option_1_1_0_0(b, l+1);
    // Not pinned: if no number follows, the section rolls back and a consumed WITH is given back
    // too, leaving it for the enclosing rule.
    r = r && parseNumber(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH]
  private static boolean alter_sequence_option_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_option_1_1_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  /**
   * Adapter so the p_list meta rule can call rs_partition_item. It is shared by every partition
   * list here and adds one to the depth on each call.
   */
  static final GeneratedParserUtilBase.Parser rs_partition_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return rs_partition_item(b, l + 1);
    }
  };
  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    // The recursion guard fails the rule once l gets too deep, so deeply nested input ends in an
    // error rather than a stack overflow.
    if (!recursion_guard_(b, l, "alter_sequence_statement")) return false;
    // Cheap next-token check made before any marker is created, so alter_statement can run through
    // its long list of alternatives at little cost.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_SEQUENCE_STATEMENT, null);
    boolean r = consumeTokens(b, 2, PG_ALTER, PG_SEQUENCE);
    // pin = 2 commits the rule once both ALTER and SEQUENCE are consumed. From then on it returns
    // true even if the rest is missing, and exit_section_ keeps the node and reports errors
    // instead of rolling back. If SEQUENCE does not follow ALTER, p stays false and the section
    // rolls back, so the next ALTER alternative can be tried.
    boolean p = r; // pin = 2
    r = r && report_error_(b, alter_sequence_statement_2(b, l + 1));
    // The "p && ... && r" form still runs each later part after an earlier part has failed. A
    // broken IF EXISTS therefore still lets the reference and the instruction be parsed for
    // recovery, and report_error_ records the error where the failing part sits.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && alter_sequence_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_sequence_statement_2")) return false;
    // The result is ignored: an absent clause matches nothing rather than failing.
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // VERSION string
  // | options_clause
  static boolean alter_server_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_option")) return false;
    // Only VERSION or OPTIONS can start an option, and any other token ends the repetition in
    // alter_server_statement_3_0.
    if (!nextTokenIs(b, "", PG_OPTIONS, PG_VERSION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If VERSION is not followed by a string, this alternative is unpinned and rolls back. VERSION
    // is left unconsumed and options_clause gets its turn.
    r = alter_server_option_0(b, l + 1);
    if (!r) r = options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERSION string
  private static boolean alter_server_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER SERVER server_ref (alter_server_option+ | owner_to_clause | rename_to_clause)
  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_SERVER_STATEMENT, null);
    boolean r = consumeTokens(b, 2, PG_ALTER, PG_SERVER);
    boolean p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE));
    // The instruction tail is still attempted when the server reference failed, because only p
    // gates it.
    r = p && alter_server_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_server_option+ | owner_to_clause | rename_to_clause
  private static boolean alter_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first one that matches wins.
    r = alter_server_statement_3_0(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_server_option+
  private static boolean alter_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first call sits outside the loop, so at least one option is required, as the + demands.
    r = alter_server_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!alter_server_option(b, l + 1)) break;
      // The loop stops when an iteration returned true without moving past position c. An option
      // that matches empty input therefore cannot loop forever.
      if (!empty_element_parsed_guard_(b, "alter_server_statement_3_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_database_statement
  //                   | alter_default_privileges_statement
  //                   | alter_group_statement
  //                   | alter_schema_statement
  //                   | alter_table_statement
  //                   | <<isPostgres>> (alter_aggregate_statement
  //                                         | alter_collation_statement
  //                                         | alter_conversion_statement
  //                                         | alter_domain_statement
  //                                         | alter_extension_statement
  //                                         | alter_foreign_data_wrapper_statement
  //                                         | alter_foreign_table_statement
  //                                         | alter_function_statement
  //                                         | alter_index_statement
  //                                         | alter_language_statement
  //                                         | alter_large_object_statement
  //                                         | alter_operator_class_statement
  //                                         | alter_operator_family_statement
  //                                         | alter_operator_statement
  //                                         | alter_policy_statement
  //                                         | alter_role_statement
  //                                         | alter_rule_statement
  //                                         | alter_sequence_statement
  //                                         | alter_server_statement
  //                                         | alter_system_statement
  //                                         | alter_tablespace_statement
  //                                         | alter_text_search_configuration_statement
  //                                         | alter_text_search_dictionary_statement
  //                                         | alter_text_search_parser_statement
  //                                         | alter_text_search_template_statement
  //                                         | alter_trigger_statement
  //                                         | alter_event_trigger_statement
  //                                         | alter_type_statement
  //                                         | alter_user_mapping_statement
  //                                         | alter_view_statement)
  //                   | alter_user_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // _COLLAPSE_ lets this wrapper be dropped when a single child node spans the same text, so the
    // tree usually holds the concrete statement type directly. The frame name is what error
    // messages show as expected.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_ALTER_STATEMENT, "<alter statement>");
    // The first alternative that returns true wins. Specific statements pin on their two leading
    // keywords, so one whose keywords match but whose body is broken still wins here and is not
    // retried as another form.
    boolean r = alter_database_statement(b, l + 1);
    if (!r) r = alter_default_privileges_statement(b, l + 1);
    if (!r) r = alter_group_statement(b, l + 1);
    if (!r) r = alter_schema_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    // The five alternatives above are tried whatever isPostgres returns. The ones in this group
    // are reached only when it returns true.
    if (!r) r = alter_statement_5(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isPostgres>> (alter_aggregate_statement
  //                                         | alter_collation_statement
  //                                         | alter_conversion_statement
  //                                         | alter_domain_statement
  //                                         | alter_extension_statement
  //                                         | alter_foreign_data_wrapper_statement
  //                                         | alter_foreign_table_statement
  //                                         | alter_function_statement
  //                                         | alter_index_statement
  //                                         | alter_language_statement
  //                                         | alter_large_object_statement
  //                                         | alter_operator_class_statement
  //                                         | alter_operator_family_statement
  //                                         | alter_operator_statement
  //                                         | alter_policy_statement
  //                                         | alter_role_statement
  //                                         | alter_rule_statement
  //                                         | alter_sequence_statement
  //                                         | alter_server_statement
  //                                         | alter_system_statement
  //                                         | alter_tablespace_statement
  //                                         | alter_text_search_configuration_statement
  //                                         | alter_text_search_dictionary_statement
  //                                         | alter_text_search_parser_statement
  //                                         | alter_text_search_template_statement
  //                                         | alter_trigger_statement
  //                                         | alter_event_trigger_statement
  //                                         | alter_type_statement
  //                                         | alter_user_mapping_statement
  //                                         | alter_view_statement)
  private static boolean alter_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isPostgres acts as a gate. When it is false the whole group fails and alter_user_statement
    // is tried next.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && alter_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_aggregate_statement
  //                                         | alter_collation_statement
  //                                         | alter_conversion_statement
  //                                         | alter_domain_statement
  //                                         | alter_extension_statement
  //                                         | alter_foreign_data_wrapper_statement
  //                                         | alter_foreign_table_statement
  //                                         | alter_function_statement
  //                                         | alter_index_statement
  //                                         | alter_language_statement
  //                                         | alter_large_object_statement
  //                                         | alter_operator_class_statement
  //                                         | alter_operator_family_statement
  //                                         | alter_operator_statement
  //                                         | alter_policy_statement
  //                                         | alter_role_statement
  //                                         | alter_rule_statement
  //                                         | alter_sequence_statement
  //                                         | alter_server_statement
  //                                         | alter_system_statement
  //                                         | alter_tablespace_statement
  //                                         | alter_text_search_configuration_statement
  //                                         | alter_text_search_dictionary_statement
  //                                         | alter_text_search_parser_statement
  //                                         | alter_text_search_template_statement
  //                                         | alter_trigger_statement
  //                                         | alter_event_trigger_statement
  //                                         | alter_type_statement
  //                                         | alter_user_mapping_statement
  //                                         | alter_view_statement
  private static boolean alter_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_aggregate_statement(b, l + 1);
    if (!r) r = alter_collation_statement(b, l + 1);
    if (!r) r = alter_conversion_statement(b, l + 1);
    if (!r) r = alter_domain_statement(b, l + 1);
    if (!r) r = alter_extension_statement(b, l + 1);
    if (!r) r = alter_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = alter_foreign_table_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_index_statement(b, l + 1);
    if (!r) r = alter_language_statement(b, l + 1);
    if (!r) r = alter_large_object_statement(b, l + 1);
    if (!r) r = alter_operator_class_statement(b, l + 1);
    if (!r) r = alter_operator_family_statement(b, l + 1);
    if (!r) r = alter_operator_statement(b, l + 1);
    if (!r) r = alter_policy_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_rule_statement(b, l + 1);
    if (!r) r = alter_sequence_statement(b, l + 1);
    if (!r) r = alter_server_statement(b, l + 1);
    if (!r) r = alter_system_statement(b, l + 1);
    if (!r) r = alter_tablespace_statement(b, l + 1);
    if (!r) r = alter_text_search_configuration_statement(b, l + 1);
    if (!r) r = alter_text_search_dictionary_statement(b, l + 1);
    if (!r) r = alter_text_search_parser_statement(b, l + 1);
    if (!r) r = alter_text_search_template_statement(b, l + 1);
    if (!r) r = alter_trigger_statement(b, l + 1);
    if (!r) r = alter_event_trigger_statement(b, l + 1);
    if (!r) r = alter_type_statement(b, l + 1);
    if (!r) r = alter_user_mapping_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER SYSTEM alter_system_statement_tail
  public static boolean alter_system_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_SYSTEM_STATEMENT, null);
    boolean r = consumeTokens(b, 2, PG_ALTER, PG_SYSTEM);
    boolean p = r; // pin = 2
    // The tail is not wrapped in report_error_. After the pin, a failed tail still makes the rule
    // return true, and the pinned exit_section_ reports the error.
    r = r && alter_system_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET set_configuration_parameter_clause | RESET ( ALL | configuration_parameter )
  static boolean alter_system_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement_tail")) return false;
    if (!nextTokenIs(b, "", PG_RESET, PG_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_system_statement_tail_0(b, l + 1);
    if (!r) r = alter_system_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean alter_system_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    // pin = 1: after SET, a bad parameter clause becomes an error inside this branch instead of a
    // fall-through to RESET.
    boolean p = r; // pin = 1
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET ( ALL | configuration_parameter )
  private static boolean alter_system_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    boolean p = r; // pin = 1
    r = r && alter_system_statement_tail_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_system_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_system_statement_tail_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before configuration_parameter, so RESET ALL is read as the keyword.
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ADD ( table_constraint_using_index
  //     | table_constraint (NOT VALID)?
  //     | COLUMN? if_not_exists? column_definition)
  // | DROP ( CONSTRAINT if_exists_clause? constraint_ref cascade_restrict?
  //        | COLUMN? if_exists_clause? column_ref cascade_restrict?)
  // | alter_table_instruction_2 ... alter_table_instruction_11
  // | NOT OF
  // | owner_to_clause
  // | rename_column_clause
  // | rename_constraint_clause
  // | rename_to_clause
  // | alter_table_instruction_17
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    // ADD and DROP each pin on their first keyword, so once either is seen the later alternatives
    // are never tried. The order below decides which form claims a given keyword.
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    if (!r) r = alter_table_instruction_4(b, l + 1);
    if (!r) r = alter_table_instruction_5(b, l + 1);
    if (!r) r = alter_table_instruction_6(b, l + 1);
    if (!r) r = alter_table_instruction_7(b, l + 1);
    if (!r) r = alter_table_instruction_8(b, l + 1);
    if (!r) r = alter_table_instruction_9(b, l + 1);
    if (!r) r = alter_table_instruction_10(b, l + 1);
    if (!r) r = alter_table_instruction_11(b, l + 1);
    // NOT OF is matched as a pair with pin 2. NOT on its own rolls back, and the following
    // alternatives still run.
    if (!r) r = parseTokens(b, 2, PG_NOT, PG_OF);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = rename_column_clause(b, l + 1);
    if (!r) r = rename_constraint_clause(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_17(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD  (table_constraint_using_index | table_constraint (NOT VALID)? | COLUMN? if_not_exists? column_definition)
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_constraint_using_index | table_constraint (NOT VALID)? | COLUMN? if_not_exists? column_definition
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The using-index constraint form is tried before the plain constraint form. Once
    // table_constraint matches, its branch pins and NOT VALID stays optional. The column form must
    // come last.
    r = table_constraint_using_index(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_0_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint (NOT VALID)?
  private static boolean alter_table_instruction_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_0_1_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (NOT VALID)?
  private static boolean alter_table_instruction_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_1_1")) return false;
    // NOT without VALID rolls back this pair, and the rule still returns true.
    parseTokens(b, 2, PG_NOT, PG_VALID);
    return true;
  }

  // COLUMN? if_not_exists? column_definition
  private static boolean alter_table_instruction_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // COLUMN? always returns true, so p is always true and this branch never fails after ADD; it
    // reports errors instead. That makes it the catch-all, and it has to remain the last
    // alternative in alter_table_instruction_0_1.
    r = alter_table_instruction_0_1_2_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_table_instruction_0_1_2_1(b, l + 1));
    r = p && column_definition(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_0_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_2_0")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // if_not_exists?
  private static boolean alter_table_instruction_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1_2_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // DROP  ( CONSTRAINT if_exists_clause? constraint_ref cascade_restrict?
  //                                   | COLUMN? if_exists_clause? column_ref cascade_restrict?)
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    boolean p = r; // pin = 1
    r = r && alter_table_instruction_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT if_exists_clause? constraint_ref cascade_restrict?
  //                                   | COLUMN? if_exists_clause? column_ref cascade_restrict?
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The CONSTRAINT form must be tried first. The column form below accepts anything after DROP,
    // because its leading COLUMN? always succeeds.
    r = alter_table_instruction_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT if_exists_clause? constraint_ref cascade_restrict?
  private static boolean alter_table_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_table_instruction_1_1_0_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE)) && r;
    r = p && alter_table_instruction_1_1_0_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean alter_table_instruction_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_0_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  // COLUMN? if_exists_clause? column_ref cascade_restrict?
  private static boolean alter_table_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // As in the ADD column form, p is always true here. This branch returns true for any input and
    // reports errors for a missing column reference.
    r = alter_table_instruction_1_1_1_0(b, l + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(b, alter_table_instruction_1_1_1_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && alter_table_instruction_1_1_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_0")) return false;
    consumeToken(b, PG_COLUMN);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_table_instruction_1_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean alter_table_instruction_1_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_1_1_1_3")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }
  /**
   * These shared adapters let list and wrapper helpers call a rule by reference. Each passes l +
   * 1, so the recursion guard still sees the real nesting depth.
   */
  static final Parser attribute_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.attribute_option(b, l + 1);
    }
  };
  static final Parser alter_table_instruction_2_1_1_2_2_1_4_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.alter_table_instruction_2_1_1_2_2_1_4_0(b, l + 1);
    }
  };
  /**
   * Unlike the other adapters, this one consumes a single FORCE token directly and ignores the
   * level it is given.
   */
  static final Parser alter_table_instruction_6_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeToken(b, PG_FORCE);
    }
  };

  // ALTER alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    // Every rule starts with this guard. It returns false without consuming input when the nesting
    // level gets too deep.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once ALTER is consumed the rule reports success even if the rest failed. Callers then stop
    // trying other alternatives, and the error stays inside this section.
    return r || p;
  }

  // CONSTRAINT constraint_reference table_constraint_options
  //   | COLUMN? column_short_reference alter_table_instruction_2_1_1_2
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    // Alternatives are tried in order. The plain section marker rolls back whatever a failed
    // alternative consumed.
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT constraint_reference table_constraint_options
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_CONSTRAINT);
    p = r; // pin = 1
    // report_error_ records a missing constraint name but lets parsing continue with the options.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // table_constraint_options is called before "&& r", so the options are still parsed after a
    // missing name and only the combined result turns false.
    r = p && table_constraint_options(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN? column_short_reference alter_table_instruction_2_1_1_2
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_2_1_1_0(b, l + 1);
    // COLUMN? always returns true, so this pin holds even when no token was consumed. This branch
    // therefore never returns false, and a missing column name is reported here instead of failing
    // the enclosing alternative.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_2_1_1_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_0")) return false;
    // The result is ignored, so an absent COLUMN keyword is not an error.
    PgGeneratedParserUtil.consumeToken(b, PG_COLUMN);
    return true;
  }

  // set_data_type_instruction|alter_table_instruction_2_1_1_2_1|alter_table_instruction_2_1_1_2_2|alter_table_instruction_2_1_1_2_3
  private static boolean alter_table_instruction_2_1_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // set_data_type_instruction is tried first. The other three pin on DROP, SET or RESET, so once
    // one of those keywords is consumed no later branch is tried.
    r = set_data_type_instruction(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_2(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP alter_table_instruction_2_1_1_2_1_1
  private static boolean alter_table_instruction_2_1_1_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DROP);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT|NOT NULL
  private static boolean alter_table_instruction_2_1_1_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    // NOT NULL must appear as a token pair. DEFAULT alone is checked first.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 2, PG_NOT, PG_NULL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET alter_table_instruction_2_1_1_2_2_1
  private static boolean alter_table_instruction_2_1_1_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA set_data_type_instruction|DEFAULT value_expression|NOT NULL|STATISTICS number
  //   | list of (attribute_option '=' value_expression)|STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
  private static boolean alter_table_instruction_2_1_1_2_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // After SET, each branch is keyed by a different leading token. Once DATA, DEFAULT or
    // STATISTICS is consumed, that pinned branch answers for the rest and the chain stops.
    r = alter_table_instruction_2_1_1_2_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_1(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 2, PG_NOT, PG_NULL);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_3(b, l + 1);
    // The option list is tried after the keyword branches. Each element pins on attribute_option,
    // so an option name without '=' still counts as matched and the error is reported inside the
    // list.
    if (!r) r = PgGeneratedParser.p_list(b, l + 1, alter_table_instruction_2_1_1_2_2_1_4_0_parser_);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_5(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATA set_data_type_instruction
  private static boolean alter_table_instruction_2_1_1_2_2_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DATA);
    p = r; // pin = 1
    r = r && set_data_type_instruction(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT expression
  private static boolean alter_table_instruction_2_1_1_2_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS number
  private static boolean alter_table_instruction_2_1_1_2_2_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STATISTICS);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // attribute_option '=' value_expression
  private static boolean alter_table_instruction_2_1_1_2_2_1_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_4_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = attribute_option(b, l + 1);
    p = r; // pin = 1
    // A missing '=' is recorded as an error, but value_expression is still attempted so the value
    // gets parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgExpressionParsing.value_expression(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
  private static boolean alter_table_instruction_2_1_1_2_2_1_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_5")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STORAGE);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_2_1_5_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLAIN|EXTERNAL|EXTENDED|MAIN
  private static boolean alter_table_instruction_2_1_1_2_2_1_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_5_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Only these four storage modes are accepted. Any other word leaves the pinned STORAGE rule
    // with an error.
    r = PgGeneratedParserUtil.consumeToken(b, PG_PLAIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTERNAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTENDED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MAIN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESET list of attribute_option
  private static boolean alter_table_instruction_2_1_1_2_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    p = r; // pin = 1
    // RESET takes bare option names, without '=' values.
    r = r && PgGeneratedParser.p_list(b, l + 1, attribute_option_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALIDATE CONSTRAINT constraint_reference
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // VALIDATE and CONSTRAINT are read as one token sequence before the constraint name. Unlike
    // the ALTER CONSTRAINT branch, the name here is not wrapped in report_error_.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_VALIDATE, PG_CONSTRAINT);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_always alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = enable_always(b, l + 1);
    p = r; // pin = 1
    // After enable_always, either TRIGGER or RULE must follow. Because the rule is pinned, a
    // missing target is reported here rather than handed to other alternatives.
    r = r && alter_table_instruction_4_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_reference | RULE rule_reference
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_4_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_4_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_reference
  private static boolean alter_table_instruction_4_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RULE);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_disable alter_table_instruction_5_1
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = enable_disable(b, l + 1);
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW LEVEL SECURITY | alter_table_instruction_5_1_1
  private static boolean alter_table_instruction_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ROW LEVEL SECURITY is tried before the trigger and rule forms.
    r = PgGeneratedParserUtil.parseTokens(b, 3, PG_ROW, PG_LEVEL, PG_SECURITY);
    if (!r) r = alter_table_instruction_5_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLICA? alter_table_instruction_5_1_1_1
  private static boolean alter_table_instruction_5_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_5_1_1_0(b, l + 1);
    // REPLICA? always succeeds, so this rule is pinned even with no REPLICA and never returns
    // false. When neither TRIGGER nor RULE follows, the error lands here.
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLICA?
  private static boolean alter_table_instruction_5_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_REPLICA);
    return true;
  }

  // TRIGGER alter_table_instruction_5_1_1_1_0_1 | RULE rule_reference
  private static boolean alter_table_instruction_5_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_5_1_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_5_1_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER alter_table_instruction_5_1_1_1_0_1
  private static boolean alter_table_instruction_5_1_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1_1_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ALL|USER|trigger_reference)?
  private static boolean alter_table_instruction_5_1_1_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0_1")) return false;
    // The target after TRIGGER is optional, so a bare TRIGGER is accepted.
    alter_table_instruction_5_1_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ALL|USER|trigger_reference
  private static boolean alter_table_instruction_5_1_1_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL and USER are checked before the reference, so those keywords are not read as trigger
    // names.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USER);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_reference
  private static boolean alter_table_instruction_5_1_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RULE);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // no_able(FORCE) ROW LEVEL SECURITY
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = no_able(b, l + 1, alter_table_instruction_6_0_0_parser_);
    p = r; // pin = 1
    // Once the FORCE part has matched, a missing ROW LEVEL SECURITY is recorded as an error rather
    // than failing the rule.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeTokens(b, -1, PG_ROW, PG_LEVEL, PG_SECURITY));
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_INHERIT
  static final Parser alter_table_instruction_10_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PgTypes.PG_INHERIT);
    }
  };

  // alter_table_instruction
  static final Parser alter_table_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };

  // alter_table_parameter PG_OP_EQ value_expression
  static final Parser alter_table_parameter_assignment_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_parameter_assignment(b, l + 1);
    }
  };

  // table_storage_parameter | index_storage_parameter
  static final Parser alter_table_parameter_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_parameter(b, l + 1);
    }
  };

  // tablespace_option PG_OP_EQ value_expression
  static final Parser alter_tablespace_instruction_2_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_tablespace_instruction_2_1_0(b, l + 1);
    }
  };

  // tablespace_option
  static final Parser tablespace_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_option(b, l + 1);
    }
  };

  // PG_INHERIT
  private static boolean alter_table_instruction_10_0_0(PsiBuilder b, int l) {
    // `recursion_guard_` stops the descent once `l` gets too deep. The rule then fails without
    // consuming anything.
    if (!recursion_guard_(b, l, "alter_table_instruction_10_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PgTypes.PG_INHERIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_FORCE
  private static boolean alter_table_instruction_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET (
  //     TABLESPACE tablespace_reference
  //     | SCHEMA schema_reference
  //     | WITHOUT (OIDS|CLUSTER)
  //     | WITH OIDS
  //     | LOGGED
  //     | UNLOGGED
  //     | alter_table_parameter_assignment_list
  // )
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    boolean r, p;
    // `_NONE_` with a null element type means no node is built. The marker only scopes rollback
    // and error recovery for the pinned sequence.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    // The rule is pinned after SET, so a bare `SET` still commits here. Later alternatives are not
    // tried, and the missing tail is reported as an error inside this instruction.
    p = r; // pin = 1
    r = r && alter_table_instruction_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  //     | SCHEMA schema_reference
  //     | WITHOUT (OIDS|CLUSTER)
  //     | WITH OIDS
  //     | LOGGED
  //     | UNLOGGED
  //     | alter_table_parameter_assignment_list
  private static boolean alter_table_instruction_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_7_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_7_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_7_1_2(b, l + 1);
    if (!r) r = parseTokens(b, 2, PG_WITH, PG_OIDS);
    if (!r) r = consumeToken(b, PG_LOGGED);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    // This is the last alternative, so the keyword-led forms above are matched first. A parameter
    // list is tried only when none of them starts here.
    if (!r) r = alter_table_parameter_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean alter_table_instruction_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TABLESPACE);
    p = r; // pin = 1
    // Because of the pin, `SET TABLESPACE` with no name returns true. That success stops the
    // alternatives in `alter_table_instruction_7_1` from trying `SCHEMA` or the parameter list.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean alter_table_instruction_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SCHEMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITHOUT (OIDS|CLUSTER)
  private static boolean alter_table_instruction_7_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_WITHOUT);
    p = r; // pin = 1
    r = r && alter_table_instruction_7_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OIDS|CLUSTER
  private static boolean alter_table_instruction_7_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OIDS);
    if (!r) r = consumeToken(b, PG_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLUSTER ON index
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both keywords must match before the pin takes effect. `CLUSTER` alone does not commit.
    r = consumeTokens(b, 2, PG_CLUSTER, PG_ON);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESET p_list<alter_table_parameter>
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, alter_table_parameter_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // no_able<PG_INHERIT> table
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin sits on the whole `no_able` prefix, so `INHERIT` or its negated form commits the
    // rule even when the table reference is missing.
    r = no_able(b, l + 1, alter_table_instruction_10_0_0_parser_);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_OF type
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (PG_REPLICA PG_IDENTITY) (PG_DEFAULT|PG_USING PG_INDEX index|PG_FULL|PG_NOTHING)
  private static boolean alter_table_instruction_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // `REPLICA IDENTITY` commits the rule. If none of DEFAULT, USING INDEX, FULL or NOTHING
    // follows, an error is reported inside this instruction.
    r = consumeTokens(b, 2, PG_REPLICA, PG_IDENTITY);
    p = r; // pin = 1
    r = r && alter_table_instruction_17_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DEFAULT|PG_USING PG_INDEX index|PG_FULL|PG_NOTHING
  private static boolean alter_table_instruction_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = alter_table_instruction_17_2_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_NOTHING);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_USING PG_INDEX index
  private static boolean alter_table_instruction_17_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, PG_USING, PG_INDEX);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_storage_parameter | index_storage_parameter
  static boolean alter_table_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table storage parameters are tried before the index storage parameters. A name accepted
    // by both is taken as a table parameter.
    r = table_storage_parameter(b, l + 1);
    if (!r) r = index_storage_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_table_parameter PG_OP_EQ value_expression
  static boolean alter_table_parameter_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_table_parameter(b, l + 1);
    r = r && consumeToken(b, PG_OP_EQ);
    // The pin comes after `=`, not after the name. A bare parameter name fails and rolls back
    // instead of committing, and nothing consumed in this section is left behind.
    p = r; // pin = 2
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list<alter_table_parameter_assignment>
  static boolean alter_table_parameter_assignment_list(PsiBuilder b, int l) {
    return p_list(b, l + 1, alter_table_parameter_assignment_parser_);
  }

  /* ********************************************************** */
  // ALTER TABLE [<<isPostgres>> if_exists_clause? ONLY?] table
  //     (<<isPostgres>> PG_OP_MUL? comma_list<alter_table_instruction>
  //     | <<isRedshift>> alter_rs_table_instruction)
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // This is a cheap reject before any marker is opened. Both ALTER statements in this class
    // share this first-token check.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_TABLE_STATEMENT, null);
    // The pin is 2, so the rule commits only after both ALTER and TABLE match. `ALTER TABLESPACE`
    // is not claimed here and is left for `alter_tablespace_statement`.
    r = consumeTokens(b, 2, PG_ALTER, PG_TABLE);
    p = r; // pin = 2
    // `report_error_` records a failure but still lets the steps below run.
    r = r && report_error_(b, alter_table_statement_2(b, l + 1));
    // The `p && ... && r` form runs each later step whenever the rule is pinned, even after an
    // earlier step failed. An earlier failure still makes the result false, while the pin keeps
    // the returned value true.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && alter_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<isPostgres>> if_exists_clause? ONLY?]
  private static boolean alter_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2")) return false;
    // The optional group's result is ignored. When the dialect is not Postgres, the group fails,
    // its section is rolled back and nothing is consumed.
    alter_table_statement_2_0(b, l + 1);
    return true;
  }

  // <<isPostgres>> if_exists_clause? ONLY?
  private static boolean alter_table_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check comes first, so `IF EXISTS` and `ONLY` are accepted only for Postgres.
    r = isPostgres(b, l + 1);
    r = r && alter_table_statement_2_0_1(b, l + 1);
    r = r && alter_table_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_exists_clause?
  private static boolean alter_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // ONLY?
  private static boolean alter_table_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0_2")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // <<isPostgres>> PG_OP_MUL? comma_list<alter_table_instruction>
  //     | <<isRedshift>> alter_rs_table_instruction
  private static boolean alter_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Postgres branch is tried first. When `isPostgres` fails, the Redshift branch is tried.
    // If neither dialect check passes, this part fails and only the pin keeps the statement result
    // true.
    r = alter_table_statement_4_0(b, l + 1);
    if (!r) r = alter_table_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isPostgres>> [PG_OP_MUL] comma_list<alter_table_instruction>
  private static boolean alter_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isPostgres(b, l + 1);
    // The leading `*` is optional and is consumed only before the instruction list.
    r = r && alter_table_statement_4_0_1(b, l + 1);
    r = r && comma_list(b, l + 1, alter_table_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_OP_MUL]
  private static boolean alter_table_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_0_1")) return false;
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  // <<isRedshift>> alter_rs_table_instruction
  private static boolean alter_table_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isRedshift(b, l + 1);
    r = r && alter_rs_table_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rename_to_clause | owner_to_clause | SET p_list<tablespace_option PG_OP_EQ value_expression>
  //     | RESET p_list<tablespace_option>
  static boolean alter_tablespace_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These are ordered choices. The first one that matches, or that reaches its pin, ends the
    // search.
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_tablespace_instruction_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET p_list<tablespace_option PG_OP_EQ value_expression>
  private static boolean alter_tablespace_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, alter_tablespace_instruction_2_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tablespace_option PG_OP_EQ value_expression
  private static boolean alter_tablespace_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = tablespace_option(b, l + 1);
    // Unlike `alter_table_parameter_assignment`, this rule pins on the option name. A missing `=`
    // is reported, and the value is still parsed so that recovery can go on.
    p = r; // pin = 1
    // `report_error_` marks the missing `=` but does not stop `value_expression` on the next line
    // from running.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET p_list<tablespace_option>
  private static boolean alter_tablespace_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, tablespace_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TABLESPACE tablespace alter_tablespace_instruction
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_TABLESPACE_STATEMENT, null);
    // The pin is 2, so `ALTER TABLE` without TABLESPACE fails here without consuming tokens.
    r = consumeTokens(b, 2, PG_ALTER, PG_TABLESPACE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // The instruction is parsed whenever ALTER TABLESPACE was matched, even if the tablespace
    // reference failed. This keeps the following tokens inside this statement.
    r = p && alter_tablespace_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /* ********************************************************** */
  // ADD MAPPING FOR type_element_list WITH comma_list<<text_search_dictionary_ref>>
  //                                     | ALTER MAPPING (FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...)
  //                                     | DROP MAPPING [IF EXISTS] FOR type_element_list
  //                                     | rename_to
  //                                     | owner_to
  //                                     | set_schema
  static boolean alter_text_search_configuration_instruction(PsiBuilder b, int l) {
    // The guard stops parsing and reports false once the nesting depth l passes the builder's
    // limit, so deeply nested input cannot overflow the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first alternative that returns true wins. The mapping alternatives pin on their leading
    // keywords, so once ADD/ALTER/DROP MAPPING is consumed, a later error is reported there and
    // the clauses below are not tried.
    r = alter_text_search_configuration_instruction_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_2(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    // On failure this rolls the marker back, so a failed alternative leaves the builder where it
    // started.
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD MAPPING FOR type_element_list WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // All three keywords must match before the rule pins. A lone ADD falls through to the next
    // alternative without an error.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_ADD, PG_MAPPING, PG_FOR);
    // p is the pin: from here on the rule counts as matched even if the rest is malformed.
    p = r;
    // report_error_ records the missing part but does not stop. The following steps still run
    // because they test p, not r.
    r = r && PgGeneratedParserUtil.report_error_(b, type_element_list(b, l + 1));
    // The "&& r" keeps an earlier failure in r while still letting this token be consumed, so "ADD
    // MAPPING FOR WITH x" still parses the dictionary list.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParser.comma_list(b, l + 1, text_search_dictionary_ref_parser_) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when only pinned keeps callers from trying other alternatives on partial
    // input.
    return r || p;
  }

  // ALTER MAPPING (FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...)
  private static boolean alter_text_search_configuration_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_MAPPING);
    p = r;
    // Only ALTER MAPPING pins here. The tail is required, and an incomplete tail yields an error
    // at this point rather than backtracking.
    r = r && alter_text_search_configuration_instruction_1_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...
  private static boolean alter_text_search_configuration_instruction_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // FOR is tried before REPLACE. Each starts with a different keyword, so at most one can pin.
    r = alter_text_search_configuration_instruction_1_2_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR type_element_list (REPLACE ... WITH ... | WITH ...)
  private static boolean alter_text_search_configuration_instruction_1_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_FOR);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, type_element_list(b, l + 1));
    // The REPLACE/WITH choice is parsed after the type list even when the list failed, as long as
    // FOR was consumed.
    r = p && alter_text_search_configuration_instruction_1_2_0_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  //   | WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_1_2_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // REPLACE is tried before WITH. Both start with distinct keywords, so the order only affects
    // which error is reported when neither matches.
    r = alter_text_search_configuration_instruction_1_2_0_2_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1_2_0_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_REPLACE);
    p = r;
    // The first reference is the dictionary being replaced. The second, after WITH, is its
    // replacement. Both are built as text search dictionary references.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    p = r;
    // An empty list after WITH fails r, but the pinned WITH still makes the rule report success.
    r = r && PgGeneratedParser.comma_list(b, l + 1, text_search_dictionary_ref_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  private static boolean alter_text_search_configuration_instruction_1_2_1(PsiBuilder b, int l) {
    // Same shape as the REPLACE branch inside FOR, but reached when ALTER MAPPING is followed
    // directly by REPLACE with no type list.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_REPLACE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP MAPPING [IF EXISTS] FOR type_element_list
  private static boolean alter_text_search_configuration_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_DROP, PG_MAPPING);
    p = r;
    // IF EXISTS is optional, so this step never fails. report_error_ wraps it only for uniformity.
    r = r && PgGeneratedParserUtil.report_error_(b, alter_text_search_configuration_instruction_2_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_FOR)) && r;
    r = p && type_element_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean alter_text_search_configuration_instruction_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_2_2")) return false;
    // The result is ignored on purpose: absence of IF EXISTS is valid and consumes nothing.
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH CONFIGURATION text_search_configuration_ref
  //                                   alter_text_search_configuration_instruction
  static public boolean alter_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_statement")) return false;
    // A cheap lookahead check that avoids creating a marker when the statement cannot start here.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    // Passing the element type makes the section, on exit, become a
    // PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT node, including when it is only pinned.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    // The four keywords pin the statement. The sibling ALTER TEXT SEARCH statements differ only in
    // the fourth keyword, so a mismatch there rolls back cleanly for them.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    p = r;
    // A missing configuration name is reported, and the instruction is still parsed afterwards.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE));
    r = p && alter_text_search_configuration_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list<<identifier opt_value>>
  //                              | rename_to
  //                              | owner_to
  //                              | set_schema
  static boolean alter_text_search_dictionary_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Option assignments are tried first. If the list fails to start, the rename/owner/schema
    // clauses are tried next.
    r = PgGeneratedParser.p_list(b, l + 1, alter_text_search_dictionary_instruction_0_0_parser_);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier opt_value
  private static boolean alter_text_search_dictionary_instruction_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The identifier pins the option, so a name without a valid value still counts as an option
    // with an error.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    p = r;
    r = r && opt_value(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH DICTIONARY text_search_dictionary_ref
  //                                    alter_text_search_dictionary_instruction
  static public boolean alter_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && alter_text_search_dictionary_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                        | set_schema
  static boolean alter_text_search_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_instruction")) return false;
    // Fails fast unless the next token is RENAME or SET, the only tokens the two clauses below can
    // start with.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_RENAME, PG_SET)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH PARSER text_search_parser_ref
  //                                alter_text_search_instruction
  static public boolean alter_text_search_parser_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_parser_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE));
    // Parsers and templates share this instruction set, which is narrower than the dictionary and
    // configuration one: no OWNER TO.
    r = p && alter_text_search_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH TEMPLATE
  //                          text_search_template_ref
  //                          alter_text_search_instruction
  static public boolean alter_text_search_template_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_template_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_TRIGGER trigger_ref on_table rename_to
  static public boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TRIGGER_STATEMENT, null);
    // Only ALTER TRIGGER pins. The trigger name, ON table and RENAME TO are each required, and
    // each failure is reported while parsing continues.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_TRIGGER);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && rename_to_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                       | owner_to
  //                       | set_schema
  //                       | add_attribute_clause
  //                       | drop_attribute_clause
  //                       | alter_attribute_clause
  //                       | rename_attribute_clause
  //                       | add_value_clause
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The first alternative that returns true wins. Because clauses can pin and return true on
    // partial input, moving an alternative above another changes which clause claims an ambiguous
    // prefix.
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = add_attribute_clause(b, l + 1);
    if (!r) r = drop_attribute_clause(b, l + 1);
    if (!r) r = alter_attribute_clause(b, l + 1);
    if (!r) r = rename_attribute_clause(b, l + 1);
    if (!r) r = add_value_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TYPE
  //                  type_ref alter_type_instruction
  static public boolean alter_type_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TYPE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_TYPE);
    p = r;
    // The type name is reported if missing, and the instruction is still parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && alter_type_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                     | SET set_configuration_parameter_clause
  //                     | RESET (ALL | configuration_parameter)
  //                     | alter_user_instruction_3_0 alter_user_instruction_3_1
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r;
    r = r && set_configuration_parameter_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET (ALL | configuration_parameter)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_user_instruction_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_user_instruction_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL is matched as a keyword before trying a configuration parameter name.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_instruction_3_0 alter_user_instruction_3_1
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The rule pins as soon as the first part matches, so a failure in the second part is reported
    // here instead of falling back to other alternatives.
    r = alter_user_instruction_3_0(b, l + 1);
    p = r;
    r = r && alter_user_instruction_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that lets p_list call the per-item rule. It adds one nesting level, like a direct call
   * would.
   */
  static final GeneratedParserUtilBase.Parser alter_text_search_dictionary_instruction_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_text_search_dictionary_instruction_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return attribute_definition(builder_, level_ + 1);
    }
  };
  /**
   * Shared adapter that lets p_list invoke simple_option once per element, one nesting level
   * deeper.
   */
  static final GeneratedParserUtilBase.Parser simple_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return simple_option(builder_, level_ + 1);
    }
  };

  // WITH?
  private static boolean alter_user_instruction_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_instruction_3_0")) {
      return false;
    }
    // The result is ignored, so WITH is optional and this helper fails only when the recursion
    // guard does.
    consumeToken(builder, PG_WITH);
    return true;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_instruction_3_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    boolean result = alter_user_option(builder, level + 1);
    int position = current_position_(builder);
    // The loop needs at least one option, already parsed above. The guard compares the position
    // saved after the previous round and ends the loop if an option succeeded without consuming
    // input, so it cannot spin forever.
    while (result && alter_user_option(builder, level + 1) && empty_element_parsed_guard_(builder, "alter_user_instruction_3_1", position)) {
      position = current_position_(builder);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALTER USER MAPPING FOR user_spec SERVER server_reference options_clause
  public static boolean alter_user_mapping_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_mapping_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_USER_MAPPING_STATEMENT, null);
    // Pin index 3 means that once ALTER USER MAPPING match, a missing FOR is reported as an error
    // but the call still succeeds.
    var result = consumeTokens(builder, 3, PG_ALTER, PG_USER, PG_MAPPING, PG_FOR);
    // From here the statement is committed: later failures are reported as errors and the method
    // still returns true, so no other ALTER rule is tried.
    var pinned = result;
    result = result && report_error_(builder, user_spec(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, PG_SERVER)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && result;
    // The result is ANDed last, so options_clause is always attempted even after an earlier error,
    // which keeps as much of the tree as possible.
    result = pinned && options_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATEDB | NOCREATEDB
  //   | CREATEUSER | NOCREATEUSER
  //   | PASSWORD string
  //   | VALID UNTIL string
  //   | connection_limit_option
  //   | isPostgres (role options)
  static boolean alter_user_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option")) {
      return false;
    }
    var marker = enter_section_(builder);
    // The alternatives are tried in order and the first match wins; the marker rolls back any
    // partial match when all of them fail.
    var result = consumeToken(builder, PG_CREATEDB);
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEDB);
    }
    if (!result) {
      result = consumeToken(builder, PG_CREATEUSER);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEUSER);
    }
    if (!result) {
      // Plain PASSWORD is accepted in every dialect; the ENCRYPTED/UNENCRYPTED forms exist only
      // behind the isPostgres check.
      result = alter_user_option_4(builder, level + 1);
    }
    if (!result) {
      result = alter_user_option_5(builder, level + 1);
    }
    if (!result) {
      result = connection_limit_option(builder, level + 1);
    }
    if (!result) {
      result = alter_user_option_7(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PASSWORD string
  private static boolean alter_user_option_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_4")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_PASSWORD);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VALID UNTIL string
  private static boolean alter_user_option_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_5")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeTokens(builder, 0, PG_VALID, PG_UNTIL);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // isPostgres (role options)
  private static boolean alter_user_option_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7")) {
      return false;
    }
    var marker = enter_section_(builder);
    // When the isPostgres predicate fails, none of the role options is accepted and the whole
    // option fails.
    var result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && alter_user_option_7_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SUPERUSER | NOSUPERUSER | CREATEROLE | NOCREATEROLE | INHERIT | NOINHERIT
  //   | LOGIN | NOLOGIN | REPLICATION | NOREPLICATION | BYPASSRLS | NOBYPASSRLS
  //   | (ENCRYPTED | UNENCRYPTED) PASSWORD string
  private static boolean alter_user_option_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_SUPERUSER);
    if (!result) {
      result = consumeToken(builder, PG_NOSUPERUSER);
    }
    if (!result) {
      result = consumeToken(builder, PG_CREATEROLE);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEROLE);
    }
    if (!result) {
      result = consumeToken(builder, PG_INHERIT);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOINHERIT);
    }
    if (!result) {
      result = consumeToken(builder, PG_LOGIN);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOLOGIN);
    }
    if (!result) {
      result = consumeToken(builder, PG_REPLICATION);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOREPLICATION);
    }
    if (!result) {
      result = consumeToken(builder, PG_BYPASSRLS);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOBYPASSRLS);
    }
    if (!result) {
      result = alter_user_option_7_1_12(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (ENCRYPTED | UNENCRYPTED) PASSWORD string
  private static boolean alter_user_option_7_1_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1_12")) {
      return false;
    }
    var marker = enter_section_(builder);
    // Needs a prefix keyword; a bare PASSWORD never reaches here because alter_user_option_4
    // already handles it.
    var result = alter_user_option_7_1_12_0(builder, level + 1);
    result = result && consumeToken(builder, PG_PASSWORD);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ENCRYPTED | UNENCRYPTED
  private static boolean alter_user_option_7_1_12_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1_12_0")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_ENCRYPTED);
    if (!result) {
      result = consumeToken(builder, PG_UNENCRYPTED);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALTER USER user_reference alter_user_instruction
  public static boolean alter_user_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_USER_STATEMENT, null);
    // Nothing is pinned until the user reference parses, so input like ALTER USER without a name
    // fails cleanly and other ALTER rules can still try it.
    var result = consumeTokens(builder, 0, PG_ALTER, PG_USER);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    var pinned = result;
    result = result && alter_user_instruction(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // rename_to_clause
  //   | ALTER COLUMN? column_short_reference (DROP DEFAULT | SET DEFAULT value_expression)
  //   | owner_to_clause
  //   | set_schema_clause
  //   | set_reset_option_clause
  public static boolean alter_view_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction")) {
      return false;
    }
    // The node is typed PG_ALTER_TABLE_INSTRUCTION, so code that handles table instructions also
    // sees view instructions. The frame name appears in "expected" error messages.
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter view instruction>");
    var result = rename_to_clause(builder, level + 1);
    if (!result) {
      // Tried after rename_to_clause; once its ALTER pins, the later alternatives are never tried,
      // even if the column part is malformed.
      result = alter_view_instruction_1(builder, level + 1);
    }
    if (!result) {
      result = owner_to_clause(builder, level + 1);
    }
    if (!result) {
      result = set_schema_clause(builder, level + 1);
    }
    if (!result) {
      result = set_reset_option_clause(builder, level + 1);
    }
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ALTER COLUMN? column_short_reference (DROP DEFAULT | SET DEFAULT value_expression)
  private static boolean alter_view_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_);
    // Pinning on ALTER alone commits this branch: errors in the column reference or the DEFAULT
    // part are reported instead of backtracking.
    var result = consumeToken(builder, PG_ALTER);
    var pinned = result;
    result = result && report_error_(builder, alter_view_instruction_1_1(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && result;
    result = pinned && alter_view_instruction_1_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // COLUMN?
  private static boolean alter_view_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_1")) {
      return false;
    }
    // Optional COLUMN; always succeeds unless the recursion guard fails.
    consumeToken(builder, PG_COLUMN);
    return true;
  }

  // DROP DEFAULT | SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_3")) {
      return false;
    }
    var marker = enter_section_(builder);
    // parseTokens rolls back a lone DROP, so DROP followed by anything other than DEFAULT falls
    // through to the SET DEFAULT branch.
    var result = parseTokens(builder, 2, PG_DROP, PG_DEFAULT);
    if (!result) {
      result = alter_view_instruction_1_3_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_3_1")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_);
    var result = consumeTokens(builder, 2, PG_SET, PG_DEFAULT);
    // After SET DEFAULT, a missing or broken expression is reported as an error rather than
    // undoing the clause.
    var pinned = result;
    result = result && PgExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ALTER MATERIALIZED? VIEW if_exists_clause? view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_VIEW_STATEMENT, null);
    var result = consumeToken(builder, PG_ALTER);
    // MATERIALIZED is optional, so both ALTER VIEW and ALTER MATERIALIZED VIEW reach the VIEW
    // token.
    result = result && alter_view_statement_1(builder, level + 1);
    result = result && consumeToken(builder, PG_VIEW);
    // The statement pins only after VIEW. ALTER followed by any other keyword fails and rolls
    // back, so other ALTER statements get a chance.
    var pinned = result;
    result = result && report_error_(builder, alter_view_statement_3(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE)) && result;
    result = pinned && alter_view_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MATERIALIZED?
  private static boolean alter_view_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement_1")) {
      return false;
    }
    consumeToken(builder, PG_MATERIALIZED);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_view_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement_3")) {
      return false;
    }
    // The result is ignored, so IF EXISTS stays optional.
    if_exists_clause(builder, level + 1);
    return true;
  }

  // '[' NUMBER? ']'
  static boolean array_cardinality(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "array_cardinality")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_LEFT_BRACKET)) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_LEFT_BRACKET);
    result = result && array_cardinality_1(builder, level + 1);
    result = result && consumeToken(builder, PG_RIGHT_BRACKET);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NUMBER?
  private static boolean array_cardinality_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "array_cardinality_1")) {
      return false;
    }
    // The number is optional, so this succeeds on "[]".
    parseNumber(builder, level + 1);
    return true;
  }

  // (AS ASSIGNMENT | AS IMPLICIT)?
  static boolean as_assignment_or_implicit(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_assignment_or_implicit")) {
      return false;
    }
    // The whole clause is optional: the rule succeeds even when neither form matches, and nothing
    // is consumed in that case.
    as_assignment_or_implicit_0(builder, level + 1);
    return true;
  }

  // AS ASSIGNMENT | AS IMPLICIT
  private static boolean as_assignment_or_implicit_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_assignment_or_implicit_0")) {
      return false;
    }
    var marker = enter_section_(builder);
    // parseTokens rolls back AS when ASSIGNMENT does not follow, so the AS IMPLICIT branch starts
    // from the same token.
    var result = parseTokens(builder, 0, PG_AS, PG_ASSIGNMENT);
    if (!result) {
      result = parseTokens(builder, 0, PG_AS, PG_IMPLICIT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AS (top_query_expression | isPostgres execute_statement_inner)
  public static boolean as_query_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_AS)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_AS_QUERY_CLAUSE, null);
    var result = consumeToken(builder, PG_AS);
    // Pinned right after AS: a bad query body is reported as an error inside this clause instead
    // of dropping the AS.
    var pinned = result;
    result = result && as_query_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // top_query_expression | isPostgres execute_statement_inner
  private static boolean as_query_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    // A query expression is tried first in every dialect; the execute form is accepted only when
    // isPostgres holds.
    var result = PgDmlParsing.top_query_expression(builder, level + 1);
    if (!result) {
      result = as_query_clause_1_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // isPostgres execute_statement_inner
  private static boolean as_query_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause_1_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && PgOtherParsing.execute_statement_inner(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ASC | DESC
  static boolean asc_desc(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "asc_desc")) {
      return false;
    }
    // Fast check so that input not starting with ASC or DESC fails before a marker is opened.
    if (!nextTokenIs(builder, "", PG_ASC, PG_DESC)) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_ASC);
    if (!result) {
      result = consumeToken(builder, PG_DESC);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // list of attribute_definition
  static boolean attr_definition_list(PsiBuilder builder, int level) {
    return PgGeneratedParser.p_list(builder, level + 1, attribute_definition_parser_);
  }

  // identifier type_element collate_clause?
  public static boolean attribute_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_definition")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ATTRIBUTE_DEFINITION, "<attribute definition>");
    // Name and type are both required; a missing type fails the whole definition, and no partial
    // node is kept because nothing is pinned.
    var result = parseIdentifier(builder, level + 1);
    result = result && type_element(builder, level + 1);
    result = result && attribute_definition_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // collate_clause?
  private static boolean attribute_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_definition_2")) {
      return false;
    }
    collate_clause(builder, level + 1);
    return true;
  }

  // identifier
  static boolean attribute_name(PsiBuilder builder, int level) {
    return consumeIdentifier(builder, level + 1);
  }

  // N_DISTINCT_INHERITED | N_DISTINCT
  static boolean attribute_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_option")) {
      return false;
    }
    if (!nextTokenIs(builder, "", PG_N_DISTINCT, PG_N_DISTINCT_INHERITED)) {
      return false;
    }
    var marker = enter_section_(builder);
    // Both alternatives are tried in turn and the first match wins.
    var result = consumeToken(builder, PG_N_DISTINCT_INHERITED);
    if (!result) {
      result = consumeToken(builder, PG_N_DISTINCT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // list of simple_option
  static boolean attribute_option_list(PsiBuilder builder, int level) {
    return PgGeneratedParser.p_list(builder, level + 1, simple_option_parser_);
  }
  // authorization_clause ::= 'authorization' authorization_role_specification
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_AUTHORIZATION)) return false;
    boolean r, p;
    // The section is tagged PG_AUTHORIZATION_CLAUSE, so the clause node is created even when the
    // role part fails after the keyword was consumed.
    Marker m = enter_section_(b, l, _NONE_, PG_AUTHORIZATION_CLAUSE, null);
    r = consumeToken(b, PG_AUTHORIZATION);
    // The rule pins on 'authorization': once that keyword is consumed, p stays true and the method
    // returns true. A missing role then becomes an error inside the clause rather than a
    // backtrack.
    p = r;
    r = r && authorization_role_specification(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /***
   *  authorization_role_specification
  */
  // 'current_user'
  //   | 'session_user'
  //   | (<<isPostgres>> 'group')? user_reference
  static boolean authorization_role_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification")) return false;
    boolean r;
    // A plain section is rolled back by exit_section_ when r is false, so a failed attempt
    // consumes nothing.
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins, so the two fixed keywords are
    // tested before falling back to a general user reference.
    r = consumeToken(b, PG_CURRENT_USER);
    if (!r) r = consumeToken(b, PG_SESSION_USER);
    if (!r) r = authorization_role_specification_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<isPostgres>> 'group')? user_reference
  private static boolean authorization_role_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = authorization_role_specification_2_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<isPostgres>> 'group')?
  private static boolean authorization_role_specification_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2_0")) return false;
    // The result is ignored because the group prefix is optional; this method always returns true.
    authorization_role_specification_2_0_0(b, l + 1);
    return true;
  }

  // <<isPostgres>> 'group'
  private static boolean authorization_role_specification_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'group' is only consumed when the isPostgres predicate holds. Otherwise the token is left
    // for parseReference to handle as a user reference.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && consumeToken(b, PG_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  backup_clause
  */
  // 'backup' ('yes' | 'no')
  public static boolean backup_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_BACKUP_CLAUSE, null);
    r = consumeToken(b, PG_BACKUP);
    // Pinned on 'backup': a missing or wrong yes/no value is reported inside PG_BACKUP_CLAUSE
    // instead of undoing the keyword.
    p = r;
    r = r && backup_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'yes' | 'no'
  private static boolean backup_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_YES);
    if (!r) r = consumeToken(b, PG_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  base_type_option
  */
  // 'input' '=' function_reference
  //  | 'output' '=' function_reference
  //  | 'receive' '=' function_reference
  //  | 'send' '=' function_reference
  //  | 'typmod_in' '=' function_reference
  //  | 'typmod_out' '=' function_reference
  //  | analyze_keyword '=' function_reference
  //  | 'internallength' '=' (number | 'variable')
  //  | 'passedbyvalue'
  //  | 'alignment' '=' number
  //  | 'storage' '=' storage_strategy
  //  | 'like' '=' type_element
  //  | 'category' '=' <<string>>
  //  | 'preferred' '=' boolean_value
  //  | 'default' '=' value_expression
  //  | 'element' '=' type_element
  //  | 'delimiter' '=' <<string>>
  //  | 'collatable' '=' boolean_value
  public static boolean base_type_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option")) return false;
    boolean r;
    // Every alternative shares this one PG_BASE_TYPE_OPTION node. The "<base type option>" text
    // names what was expected when none of them matches.
    Marker m = enter_section_(b, l, _NONE_, PG_BASE_TYPE_OPTION, "<base type option>");
    r = base_type_option_0(b, l + 1);
    if (!r) r = base_type_option_1(b, l + 1);
    if (!r) r = base_type_option_2(b, l + 1);
    if (!r) r = base_type_option_3(b, l + 1);
    if (!r) r = base_type_option_4(b, l + 1);
    if (!r) r = base_type_option_5(b, l + 1);
    if (!r) r = base_type_option_6(b, l + 1);
    if (!r) r = base_type_option_7(b, l + 1);
    // 'passedbyvalue' takes no value, so it is consumed as a single token without its own section.
    if (!r) r = consumeToken(b, PG_PASSEDBYVALUE);
    if (!r) r = base_type_option_9(b, l + 1);
    if (!r) r = base_type_option_10(b, l + 1);
    if (!r) r = base_type_option_11(b, l + 1);
    if (!r) r = base_type_option_12(b, l + 1);
    if (!r) r = base_type_option_13(b, l + 1);
    if (!r) r = base_type_option_14(b, l + 1);
    if (!r) r = base_type_option_15(b, l + 1);
    if (!r) r = base_type_option_16(b, l + 1);
    if (!r) r = base_type_option_17(b, l + 1);
    // No pin at this level: if no alternative matches, the section is dropped and false lets the
    // caller end its list.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'input' '=' function_reference
  private static boolean base_type_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits the alternative as soon as the keyword is consumed. 'input' followed by
    // something other than '=' is reported as an error here and not retried as another option.
    r = consumeTokens(b, 1, PG_INPUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'output' '=' function_reference
  private static boolean base_type_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_OUTPUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'receive' '=' function_reference
  private static boolean base_type_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RECEIVE, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'send' '=' function_reference
  private static boolean base_type_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_SEND, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'typmod_in' '=' function_reference
  private static boolean base_type_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_TYPMOD_IN, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'typmod_out' '=' function_reference
  private static boolean base_type_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_TYPMOD_OUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // analyze_keyword '=' function_reference
  private static boolean base_type_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // analyze_keyword is a rule rather than a single token, so this alternative cannot use
    // consumeTokens and pins by hand.
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    p = r;
    // A missing '=' is reported but parsing continues.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    // p, not r, guards the reference, so the function reference is still parsed after a missing
    // '='. r is kept last so that its earlier failure is not lost.
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'internallength' '=' (number | 'variable')
  private static boolean base_type_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_INTERNALLENGTH, PG_OP_EQ);
    p = r;
    r = r && base_type_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | 'variable'
  private static boolean base_type_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before the 'variable' keyword.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, PG_VARIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'alignment' '=' number
  private static boolean base_type_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ALIGNMENT, PG_OP_EQ);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'storage' '=' storage_strategy
  private static boolean base_type_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_STORAGE, PG_OP_EQ);
    p = r;
    r = r && storage_strategy(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'like' '=' type_element
  private static boolean base_type_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_LIKE, PG_OP_EQ);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'category' '=' <<string>>
  private static boolean base_type_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_CATEGORY, PG_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'preferred' '=' boolean_value
  private static boolean base_type_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_PREFERRED, PG_OP_EQ);
    p = r;
    r = r && PgGeneratedParser.boolean_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'default' '=' value_expression
  private static boolean base_type_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_DEFAULT, PG_OP_EQ);
    p = r;
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'element' '=' type_element
  private static boolean base_type_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ELEMENT, PG_OP_EQ);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'delimiter' '=' <<string>>
  private static boolean base_type_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_DELIMITER, PG_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'collatable' '=' boolean_value
  private static boolean base_type_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_COLLATABLE, PG_OP_EQ);
    p = r;
    r = r && PgGeneratedParser.boolean_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parses a list of base type options through p_list, which takes a Parser callback rather than a
  // method.
  static boolean base_type_tail(PsiBuilder b, int l) {
    return PgGeneratedParser.p_list(b, l + 1, base_type_option_parser_);
  }

  // Wraps base_type_option so that it can be passed to p_list.
  static final Parser base_type_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return base_type_option(b, l + 1);
    }
  };

  /***
   *  basetype_option
  */
  // 'basetype' '=' ('any' | type_element)
  static boolean basetype_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "basetype_option")) return false;
    // This cheap look-ahead avoids creating a marker when the next token cannot start the rule.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_BASETYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 2 equals the token count, so both 'basetype' and '=' must match before the rule
    // commits. 'basetype' alone backtracks.
    r = consumeTokens(b, 2, PG_BASETYPE, PG_OP_EQ);
    p = r;
    r = r && basetype_option_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'any' | type_element
  private static boolean basetype_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "basetype_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ANY);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  cascade_restrict
  */
  // cascade_restrict ::= 'cascade' | 'restrict'
  static boolean cascade_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    // Both accepted keywords are checked up front, so no section is opened for any other token.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_CASCADE, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  cast_body_clause
  */
  // 'without' 'function'
  //  | cast_body_clause_with
  public static boolean cast_body_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause")) return false;
    // Only 'with' or 'without' can start this rule; 'with' is handled by cast_body_clause_with.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<cast body clause>", PG_WITH, PG_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_CAST_BODY_CLAUSE, "<cast body clause>");
    // Once 'without' is consumed the alternative is pinned, so a missing 'function' is reported
    // instead of falling through to the 'with' branch.
    r = parseTokens(b, 1, PG_WITHOUT, PG_FUNCTION);
    if (!r) r = cast_body_clause_with(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * This is a shared adapter that lets list helpers such as comma_list call the rule. It adds 1 to
   * the nesting level, matching a direct call.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  // 'WITH' 'INOUT' | 'WITH' 'FUNCTION' function_ref paren_type_element_list | with_incomplete
  static boolean cast_body_clause_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with")) return false;
    // Every alternative below must begin with 'WITH'; any other token fails here before a marker
    // is opened.
    if (!nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // parseTokens rewinds when only part of the sequence matches, so a lone 'WITH' is left for the
    // next alternatives. 'INOUT' is tried first, and the first alternative that succeeds wins.
    r = parseTokens(b, 0, PG_WITH, PG_INOUT);
    if (!r) r = cast_body_clause_with_1(b, l + 1);
    if (!r) r = with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH' 'FUNCTION' function_ref paren_type_element_list
  private static boolean cast_body_clause_with_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // This sub-rule has its own section, so a failure after 'WITH' 'FUNCTION' rolls back and
    // with_incomplete still sees the 'WITH'.
    r = consumeTokens(b, 0, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && paren_type_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name? 'CHECK' '(' value_expression ')' ('NO' 'INHERIT')? constraint_characteristic_clause?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // Only a leading 'CHECK' or 'CONSTRAINT' token is accepted. "<constraint>" is the label used
    // when reporting what was expected.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = check_constraint_definition_0(b, l + 1);
    // Pin index 1 commits once 'CHECK' is consumed, so a missing '(' is reported as an error
    // instead of failing the rule.
    r = r && consumeTokens(b, 1, PG_CHECK, PG_LEFT_PAREN);
    boolean p;
    p = r;
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // From here the parts are guarded by p, not r. After the pin, later parts are still parsed
    // even if an earlier one failed, so the rest of the clause keeps its structure and each gap
    // gets its own error.
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && report_error_(b, check_constraint_definition_5(b, l + 1)) && r;
    r = p && check_constraint_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even with errors, and callers stop trying other
    // alternatives.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    // Optional part: always true, so its absence never fails the enclosing sequence.
    return true;
  }

  // ('NO' 'INHERIT')?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    // parseTokens rewinds on a partial match, so a 'NO' not followed by 'INHERIT' is left
    // unconsumed.
    parseTokens(b, 0, PG_NO, PG_INHERIT);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean check_constraint_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_6")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // collate_clause: 'COLLATE' collation_ref
  static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_COLLATE);
    boolean p;
    // Pinned on 'COLLATE'. A missing collation name is reported as an error, but the clause still
    // counts as parsed.
    p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor: '(' collation_ctor_1 ')'
  static boolean collation_ctor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    boolean p;
    p = r;
    r = r && report_error_(b, collation_ctor_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short | collation_ctor_long
  private static boolean collation_ctor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = collation_ctor_short(b, l + 1);
    // The two forms start with different keywords ('LOCALE' vs 'LC_COLLATE'), and each checks its
    // first token, so at most one can match.
    if (!r) r = collation_ctor_long(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collation_ctor_long: 'LC_COLLATE' '=' string_literal ',' 'LC_CTYPE' '=' string_literal
  static boolean collation_ctor_long(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_long")) return false;
    if (!nextTokenIs(b, PG_LC_COLLATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Pin 1 commits after 'LC_COLLATE'. From then on the rule returns true, and a missing '=' or
    // string becomes an error.
    r = consumeTokens(b, 1, PG_LC_COLLATE, PG_OP_EQ);
    boolean p;
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    // Pin -1 means no pin inside this group, so if any of ',' 'LC_CTYPE' '=' is missing, the whole
    // group is reported as one failure.
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_LC_CTYPE, PG_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short: 'LOCALE' '=' string_literal
  static boolean collation_ctor_short(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_short")) return false;
    if (!nextTokenIs(b, PG_LOCALE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeTokens(b, 1, PG_LOCALE, PG_OP_EQ);
    boolean p;
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIER
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    // Not pinned: when no identifier is present, the marker is rolled back and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_alias_definition (',' column_alias_definition)*
  static boolean column_alias_list(PsiBuilder b, int l) {
    return PgGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // default_constraint_definition | column_not_null_constraint_definition | column_nullable_constraint_definition |
  // isPostgres() check_constraint_definition | column_unique_constraint_definition | column_primary_key_definition |
  // column_foreign_key_definition | incomplete_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_constraint_3(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres() check_constraint_definition
  private static boolean column_constraint_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The CHECK form is accepted here only when the isPostgres predicate holds. Otherwise this
    // alternative fails without consuming input.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER type_element_limited (isPostgres() collate_clause)? (column_constraint | isRedshift() rs_column_attribute)*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    boolean p;
    // Pinned on the identifier: any identifier in this position commits to a column definition. A
    // missing or bad type is then reported as an error.
    p = r;
    r = r && report_error_(b, type_element_limited(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres() collate_clause)?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    column_definition_2_0(b, l + 1);
    return true;
  }

  // isPostgres() collate_clause
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && collate_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (column_constraint | isRedshift() rs_column_attribute)*
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_definition_3_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without advancing the input. This prevents
      // endless repetition of an alternative that matches nothing.
      if (!empty_element_parsed_guard_(b, "column_definition_3", c)) break;
    }
    return true;
  }

  // column_constraint | isRedshift() rs_column_attribute
  private static boolean column_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = column_constraint(b, l + 1);
    if (!r) r = column_definition_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift() rs_column_attribute
  private static boolean column_definition_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Redshift column attributes are tried only after column_constraint fails, and only when the
    // isRedshift predicate holds.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_column_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name? foreign_key_references_clause constraint_characteristic_clause?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Accepts only a leading 'CONSTRAINT' or 'REFERENCES'.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_REFERENCES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    // Never pinned. A constraint name not followed by a references clause rolls back entirely, so
    // later alternatives in column_constraint can try the same tokens.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'NOT' 'NULL' constraint_characteristic_clause?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NOT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = column_not_null_constraint_definition_0(b, l + 1);
    // Pin 1 commits once 'NOT' is consumed. After "CONSTRAINT c NOT", a missing 'NULL' is an error
    // here rather than a fall-through to other constraint forms.
    r = r && consumeTokens(b, 1, PG_NOT, PG_NULL);
    boolean p;
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'NULL' constraint_characteristic_clause?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = column_nullable_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_NULL);
    boolean p;
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_nullable_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'PRIMARY' 'KEY' constraint_characteristic_clause?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_PRIMARY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, PG_PRIMARY, PG_KEY);
    boolean p;
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // column_privileges_0 | privileges_wc
  static boolean column_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_privileges")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // all_privileges is tried first with a column list. If no column list follows, this section
    // rolls back and privileges_wc parses from the same start.
    r = column_privileges_0(b, l + 1);
    if (!r) r = privileges_wc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all_privileges column_list_as_ref_list
  private static boolean column_privileges_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_privileges_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opt_typed_column_alias_body_list ')'
  static boolean column_typed_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_typed_alias_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    boolean p;
    // Pinned on '('. A missing ')' or a bad body is reported as an error while the rule still
    // returns true.
    p = r;
    r = r && report_error_(b, opt_typed_column_alias_body_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Adapter so comma_list can call aggregate_option. It raises the nesting level by one, like a
   * direct call would.
   */
  final static Parser aggregate_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return aggregate_option(b, l + 1);
    }
  };
  /**
   * Adapters for the two characteristic sub-clauses passed to opt_any.
   */
  final static Parser constraint_characteristic_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_0(b, l + 1);
    }
  };
  final static Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };

  /* ********************************************************** */
  // [constraint_name] UNIQUE [constraint_characteristic_clause]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails if nesting is too deep. The level grows by
    // one per call.
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    // Quick first-token check: the rule can start only with CONSTRAINT (a named constraint) or
    // UNIQUE.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    // Pinned after UNIQUE. The optional characteristic clause that follows always reports success,
    // so the result is decided by the name and UNIQUE.
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    // Optional part. The result is ignored, so this step always succeeds, even when nothing is
    // consumed.
    constraint_name(b, l + 1);
    return true;
  }

  // [constraint_characteristic_clause]
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CONNECTION LIMIT ( number | <<isRedshift>> UNLIMITED )
  static boolean connection_limit_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option")) return false;
    if (!nextTokenIs(b, PG_CONNECTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && connection_limit_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | <<isRedshift>> UNLIMITED
  private static boolean connection_limit_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // A number is tried first. UNLIMITED is accepted only when the isRedshift check passes;
    // otherwise the option fails and the section rolls back.
    if (!r) r = connection_limit_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> UNLIMITED
  private static boolean connection_limit_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect gate. It consumes no token, so UNLIMITED is never matched for plain PostgreSQL.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && consumeToken(b, PG_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<opt_any constraint_check_time ([NOT] DEFERRABLE)>>
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    // The two sub-clauses are handed to opt_any as Parser objects, so this rule's result is
    // whatever opt_any returns for them.
    r = PgGeneratedParser.opt_any(b, l + 1, constraint_characteristic_clause_0_0_parser_, constraint_characteristic_clause_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_check_time
  private static boolean constraint_characteristic_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_check_time(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] DEFERRABLE
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    // NOT is optional; a lone DEFERRABLE is accepted.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY ( DEFERRED | IMMEDIATE )
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, PG_INITIALLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_INITIALLY);
    // Pinned on INITIALLY. A bare INITIALLY without DEFERRED or IMMEDIATE still counts as a match,
    // with an error reported.
    p = r;
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFERRED);
    if (!r) r = consumeToken(b, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT constraint_name_condition <<parseReference SQL_CONSTRAINT_REFERENCE>>
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    r = r && constraint_name_condition(b, l + 1);
    // Only reached when the next token is not one of the constraint keywords. Since CONSTRAINT is
    // already pinned, a missing name still returns true, with an error.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !('CHECK' | 'EXCLUDE' | 'FOREIGN' | 'NOT' | 'NULL' | 'PRIMARY' | 'REFERENCES' | 'UNIQUE')
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead. The _NOT_ section rolls back whatever the inner rule consumed, so this
    // never moves the builder. It keeps "CONSTRAINT UNIQUE" from taking UNIQUE as the name.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'CHECK' | 'EXCLUDE' | 'FOREIGN' | 'NOT' | 'NULL' | 'PRIMARY' | 'REFERENCES' | 'UNIQUE'
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_CHECK);
    if (!r) r = consumeTokenFast(b, PG_EXCLUDE);
    if (!r) r = consumeTokenFast(b, PG_FOREIGN);
    if (!r) r = consumeTokenFast(b, PG_NOT);
    if (!r) r = consumeTokenFast(b, PG_NULL);
    if (!r) r = consumeTokenFast(b, PG_PRIMARY);
    if (!r) r = consumeTokenFast(b, PG_REFERENCES);
    if (!r) r = consumeTokenFast(b, PG_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE [ OF <column list> ] | DELETE | TRUNCATE
  static boolean constraint_trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INSERT);
    // UPDATE, with its optional OF list, is tried between INSERT and DELETE. Each alternative
    // consumes nothing when it fails.
    if (!r) r = constraint_trigger_event_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE [ OF <column list> ]
  private static boolean constraint_trigger_event_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UPDATE);
    r = r && constraint_trigger_event_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ OF <column list> ]
  private static boolean constraint_trigger_event_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1_1")) return false;
    constraint_trigger_event_1_1_0(b, l + 1);
    return true;
  }

  // OF <column list>
  private static boolean constraint_trigger_event_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If OF is present but the column list fails, this section rolls back and only UPDATE is kept.
    // The OF token is left for the caller.
    r = consumeToken(b, PG_OF);
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE AGGREGATE <<aggregate_ref>> ( '(' <<basetype_option>> ',' | <<aggregate_prototype>> '(' ) <<comma_list aggregate_option>> ')'
  public static boolean create_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_AGGREGATE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_AGGREGATE);
    r = r && PgGeneratedParser.aggregate_ref(b, l + 1);
    // Pinned once CREATE AGGREGATE and the name match, so a later failure still returns true and
    // is reported as an error inside this statement instead of rolling back.
    p = r; // pin processing statements
    r = r && report_error_(b, create_aggregate_statement_3(b, l + 1));
    // Writing the call before "&& r" makes it run even after an earlier part failed, so parsing
    // goes on past the first error.
    r = p && report_error_(b, PgGeneratedParser.comma_list(b, l + 1, aggregate_option_parser_)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' <<basetype_option>> ',' | <<aggregate_prototype>> '('
  private static boolean create_aggregate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The BASETYPE form is tried first; its section rolls back on failure, so the prototype form
    // starts again from the same '('.
    r = create_aggregate_statement_3_0(b, l + 1);
    if (!r) r = create_aggregate_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<basetype_option>> ,
  private static boolean create_aggregate_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && basetype_option(b, l + 1);
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<aggregate_prototype>> (
  private static boolean create_aggregate_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = aggregate_prototype(b, l + 1);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CAST ( <<type_element>> AS <<type_element>> ) <<cast_body_clause>> <<as_assignment_or_implicit>>
  public static boolean create_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CAST_STATEMENT, null);
    // CREATE CAST is only recognised when the opening parenthesis follows. The nonzero pin
    // argument makes a partial match here an error rather than a silent mismatch.
    r = consumeTokens(b, 2, PG_CREATE, PG_CAST, PG_LEFT_PAREN);
    p = r; // pin processing statements
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && report_error_(b, cast_body_clause(b, l + 1)) && r;
    // Not wrapped in report_error_. Its failure is left to exit_section_ on the pinned section.
    r = p && as_assignment_or_implicit(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE COLLATION <<collation_ref>> ( <<collation_ctor>> | FROM <<collation_ref>> )
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_COLLATION);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    // Pinned after the collation name. Failing both the constructor form and FROM still yields
    // true, with an error inside this statement.
    p = r; // pin processing statements
    r = r && create_collation_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<collation_ctor>> | FROM <<collation_ref>>
  private static boolean create_collation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The constructor form is tried before FROM <collation>; the alternatives do not overlap on
    // their first token.
    r = collation_ctor(b, l + 1);
    if (!r) r = create_collation_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM <<collation_ref>>
  private static boolean create_collation_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FROM);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CONSTRAINT TRIGGER <<constraint_trigger_reference>> AFTER <<constraint_trigger_event>>
  //                    create_constraint_trigger_statement_6 <<on_table_clause>> create_constraint_trigger_statement_8
  //                    <<constraint_characteristic_clause>> FOR EACH ROW create_constraint_trigger_statement_13
  //                    EXECUTE PROCEDURE <<parseDatabaseFunction>>
  public static boolean create_constraint_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_CONSTRAINT, PG_TRIGGER);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONSTRAINT_TRIGGER_REFERENCE);
    p = r; // pin processing statements
    // Each remaining part is wrapped in report_error_ and placed before "&& r", so a missing AFTER
    // or event is reported and the later clauses still get parsed.
    r = r && report_error_(b, consumeToken(b, PG_AFTER));
    r = p && report_error_(b, constraint_trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, constraint_characteristic_clause(b, l + 1)) && r;
    // FOR EACH ROW is one fixed sequence; a partial match fails the whole step.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOR, PG_EACH, PG_ROW)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_13(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_EXECUTE, PG_PROCEDURE)) && r;
    // The last part is not wrapped in report_error_. Its failure only sets the result, and
    // exit_section_ handles the error because the rule is pinned.
    r = p && parseDatabaseFunction(b, l + 1, true, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_constraint_trigger_statement_6_0*
  private static boolean create_constraint_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_6")) return false;
    // Zero or more repetitions. The position check stops the loop when a pass succeeds without
    // consuming any token, which would otherwise repeat forever.
    while (true) {
      int c = current_position_(b);
      if (!create_constraint_trigger_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_constraint_trigger_statement_6", c)) break;
    }
    return true;
  }
  /**
   * Adapter so p_list can call filter_value for each list item; like any nested rule call it
   * raises the level by one.
   */
  static final Parser filter_value_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return filter_value(b, l + 1);
    }
  };

  // OR constraint_trigger_event
  private static boolean create_constraint_trigger_statement_6_0(PsiBuilder b, int l) {
    // The guard fails the rule once the nesting level grows too deep, so pathological input ends
    // in a parse failure instead of unbounded recursion.
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OR);
    r = r && constraint_trigger_event(b, l + 1);
    // On failure the section is rolled back to its marker, so an OR with no event after it leaves
    // no tokens consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM table_reference]
  private static boolean create_constraint_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_8")) return false;
    // The result is ignored on purpose: a missing FROM clause is not an error, so this always
    // returns true.
    create_constraint_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // FROM table_reference
  private static boolean create_constraint_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FROM);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [trigger_when_clause]
  private static boolean create_constraint_trigger_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_13")) return false;
    trigger_when_clause(b, l + 1);
    return true;
  }

  public static boolean create_conversion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_conversion_statement")) return false;
    // Checking the first token before opening a marker makes non-CREATE input fail cheaply and
    // leaves it for other statement rules.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CONVERSION_STATEMENT, null);
    boolean r, p;
    r = create_conversion_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    // The rule is pinned from here: once the CREATE header and conversion name matched, it commits
    // to this statement type even if the rest is broken.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_FOR));
    // In the form "p && X && r", X still runs after an earlier failure as long as the rule is
    // pinned, so parsing continues past an error. r only records whether every part matched.
    r = p && report_error_(b, encoding(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && report_error_(b, encoding(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_FROM)) && r;
    // The last element is not wrapped in report_error_; exit_section_ reports a failure there
    // using r and p.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when later parts failed, so the caller keeps the partial
    // statement and its errors stay inside this node.
    return r || p;
  }

  // CREATE DEFAULT CONVERSION
  // | CREATE CONVERSION
  private static boolean create_conversion_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_conversion_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The DEFAULT form and the plain form are separate alternatives; a failed attempt leaves
    // nothing consumed, so the second starts from the same CREATE.
    r = parseTokens(b, 0, PG_CREATE, PG_DEFAULT, PG_CONVERSION);
    if (!r) r = parseTokens(b, 0, PG_CREATE, PG_CONVERSION);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_DATABASE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    p = r;
    // The options clause is optional and always returns true, so r stays true whenever the pin was
    // reached.
    r = r && create_database_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [database_with_options_clause]
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    database_with_options_clause(b, l + 1);
    return true;
  }

  public static boolean create_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_DOMAIN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_DOMAIN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    p = r;
    // The optional AS always succeeds, so r here only reflects the earlier parts.
    r = r && report_error_(b, create_domain_statement_3(b, l + 1));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && create_domain_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_3")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // (domain_constraint)*
  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!domain_constraint(b, l + 1)) break;
      // Stops the loop if domain_constraint succeeded without consuming anything, which would
      // otherwise repeat forever on the same position.
      if (!empty_element_parsed_guard_(b, "create_domain_statement_5", c)) break;
    }
    return true;
  }

  public static boolean create_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    // Event triggers produce a PG_CREATE_TRIGGER_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_EVENT, PG_TRIGGER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_ON));
    r = p && report_error_(b, event_trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_event_trigger_statement_6(b, l + 1)) && r;
    r = p && execute_procedure(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WHEN filter_variable IN <<p_list filter_value>>]
  private static boolean create_event_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement_6")) return false;
    create_event_trigger_statement_6_0(b, l + 1);
    return true;
  }

  // WHEN filter_variable IN <<p_list filter_value>>
  private static boolean create_event_trigger_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WHEN);
    r = r && filter_variable(b, l + 1);
    r = r && consumeToken(b, PG_IN);
    // Every element of the parenthesised list is parsed through filter_value_parser_.
    r = r && PgGeneratedParser.p_list(b, l + 1, filter_value_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_EXTENSION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_EXTENSION);
    // IF NOT EXISTS and the extension name come before the pin, so CREATE EXTENSION without a name
    // fails the whole rule and returns false.
    r = r && create_extension_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    p = r;
    r = r && report_error_(b, create_extension_statement_4(b, l + 1));
    r = p && report_error_(b, create_extension_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_extension_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_extension_statement_7(b, l + 1)) && r;
    // The trailing optional CASCADE always returns true, so the outcome depends on the earlier
    // clauses.
    r = p && create_extension_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_extension_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ WITH ]
  private static boolean create_extension_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_4")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // [ SCHEMA schema_name ]
  private static boolean create_extension_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_5")) return false;
    create_extension_statement_5_0(b, l + 1);
    return true;
  }

  // SCHEMA schema_name
  private static boolean create_extension_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VERSION version ]
  private static boolean create_extension_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_6")) return false;
    create_extension_statement_6_0(b, l + 1);
    return true;
  }

  // VERSION version
  private static boolean create_extension_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FROM old_version ]
  private static boolean create_extension_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_7")) return false;
    create_extension_statement_7_0(b, l + 1);
    return true;
  }

  // FROM old_version
  private static boolean create_extension_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FROM);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ CASCADE ]
  private static boolean create_extension_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_8")) return false;
    consumeToken(b, PG_CASCADE);
    return true;
  }

  public static boolean create_external_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SCHEMA_STATEMENT, null);
    boolean r, p;
    // Here the pin comes right after the three keywords, before IF NOT EXISTS and the schema name,
    // so a missing name is reported as an error inside the schema node instead of failing the
    // rule.
    r = consumeTokens(b, 3, PG_CREATE, PG_EXTERNAL, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, create_external_schema_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
    // The tail fails at once unless it starts with FROM, which then shows as an error in this
    // pinned statement.
    r = p && create_external_schema_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_external_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM [DATA CATALOG | HIVE METASTORE] DATABASE string [REGION string] [URI string [PORT number]]
  // IAM_ROLE string ...
  static boolean create_external_schema_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail")) return false;
    if (!nextTokenIs(b, PG_FROM)) return false;
    boolean r;
    // This section has no element type of its own; its tokens and errors belong to the enclosing
    // schema statement node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FROM);
    // Pinned on FROM: every later part is attempted and reported separately, so one missing piece
    // does not hide errors further on.
    boolean p = r;
    r = r && report_error_(b, create_external_schema_statement_tail_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_DATABASE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_external_schema_statement_tail_4(b, l + 1)) && r;
    r = p && report_error_(b, create_external_schema_statement_tail_5(b, l + 1)) && r;
    // IAM_ROLE is required and comes after the optional REGION and URI parts, so those must be
    // tried first.
    r = p && report_error_(b, consumeToken(b, PG_IAM_ROLE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_external_schema_statement_tail_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DATA CATALOG | HIVE METASTORE]
  private static boolean create_external_schema_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_1")) return false;
    create_external_schema_statement_tail_1_0(b, l + 1);
    return true;
  }

  // DATA CATALOG
  // | HIVE METASTORE
  private static boolean create_external_schema_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each pair is tried in turn; a failed one leaves no tokens consumed, so the HIVE METASTORE
    // attempt starts from the same position.
    r = parseTokens(b, 1, PG_DATA, PG_CATALOG);
    if (!r) r = parseTokens(b, 1, PG_HIVE, PG_METASTORE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ REGION region ]
  private static boolean create_external_schema_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_4")) return false;
    create_external_schema_statement_tail_4_0(b, l + 1);
    return true;
  }

  // REGION region
  private static boolean create_external_schema_statement_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_REGION);
    // Pinned on REGION: a keyword without its string is reported as an error but still counts as
    // matched, so the optional wrapper and the tail keep going.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ URI uri [PORT port_number] ]
  private static boolean create_external_schema_statement_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5")) return false;
    create_external_schema_statement_tail_5_0(b, l + 1);
    return true;
  }

  // URI uri [PORT port_number]
  private static boolean create_external_schema_statement_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_URI);
    // Pinned on URI, same as REGION. A missing string is reported, and PORT is still tried after
    // it.
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    // PORT is accepted only inside a URI clause. Its own pin makes a PORT without a number an
    // error rather than a mismatch.
    r = p && create_external_schema_statement_tail_5_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PORT port_number]
  private static boolean create_external_schema_statement_tail_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0_2")) return false;
    create_external_schema_statement_tail_5_0_2_0(b, l + 1);
    return true;
  }

  // PORT port_number
  private static boolean create_external_schema_statement_tail_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_PORT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Item parser for the PARTITIONED BY list, passed to p_list, which calls it once per element and
   * passes one level deeper.
   */
  static final Parser create_external_table_statement_tail_0_0_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return create_external_table_statement_tail_0_0_2_0(b, l + 1);
    }
  };
  static final Parser external_table_column_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return external_table_column_definition(b, l + 1);
    }
  };

  /**
   * Optional part: the token match result is dropped and this always returns true. With pin 1,
   * once CREATE matches, each later missing token is reported rather than failing silently.
   */
  private static boolean create_external_schema_statement_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_8")) return false;
    parseTokens(b, 1, PG_CREATE, PG_EXTERNAL, PG_DATABASE, PG_IF, PG_NOT, PG_EXISTS);
    return true;
  }

  /**
   * create_external_table_statement : 'CREATE' 'EXTERNAL' 'TABLE' > table_reference
   * p_list&lt;external_table_column_definition&gt; create_external_table_statement_tail
   */
  public static boolean create_external_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement")) return false;
    // Cheap look-ahead so a statement not starting with CREATE fails before a marker is opened.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // External tables produce the same PG_CREATE_TABLE_STATEMENT element as other table-creating
    // statements.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    // The pin of 3 equals the token count, so no partial pin applies. All three keywords must
    // match, or the rule fails and the marker is rolled back.
    r = consumeTokens(b, 3, PG_CREATE, PG_EXTERNAL, PG_TABLE);
    // p marks the pin point. From here the statement is committed: each later part is still
    // attempted and its error recorded, and the method returns true even when r is false.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p is tested before r, so the column list is parsed even when the table reference failed.
    // Only its error is recorded.
    r = p && report_error_(b, PgGeneratedParser.p_list(b, l + 1, external_table_column_definition_parser_)) && r;
    r = p && create_external_table_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( 'PARTITIONED' 'BY' p_list<column_reference type_element> )?
  // ( 'ROW' 'FORMAT' 'DELIMITED' ( 'FIELDS' | 'LINES' ) 'TERMINATED' 'BY' string )?
  // 'STORED' 'AS' rs_file_format 'LOCATION' string
  static boolean create_external_table_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // This optional part always returns true, so p is always true. The tail therefore always
    // succeeds and reports missing STORED, AS, LOCATION or string as errors.
    r = create_external_table_statement_tail_0(b, l + 1);
    p = r;
    r = r && report_error_(b, create_external_table_statement_tail_1(b, l + 1));
    // A pin of -1 reports an error for each missing token.
    r = p && report_error_(b, consumeTokens(b, -1, PG_STORED, PG_AS)) && r;
    r = p && report_error_(b, rs_file_format(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_external_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0")) return false;
    create_external_table_statement_tail_0_0(b, l + 1);
    return true;
  }

  private static boolean create_external_table_statement_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after PARTITIONED alone, so a missing BY or column list is reported instead of the
    // clause being skipped.
    r = consumeTokens(b, 1, PG_PARTITIONED, PG_BY);
    p = r;
    r = r && PgGeneratedParser.p_list(b, l + 1, create_external_table_statement_tail_0_0_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference type_element
  private static boolean create_external_table_statement_tail_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_0_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_external_table_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1")) return false;
    create_external_table_statement_tail_1_0(b, l + 1);
    return true;
  }

  private static boolean create_external_table_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after ROW. FORMAT DELIMITED and everything after are reported if absent.
    r = consumeTokens(b, 1, PG_ROW, PG_FORMAT, PG_DELIMITED);
    p = r;
    r = r && report_error_(b, create_external_table_statement_tail_1_0_3(b, l + 1));
    r = p && report_error_(b, consumeTokens(b, -1, PG_TERMINATED, PG_BY)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'FIELDS' | 'LINES'
  private static boolean create_external_table_statement_tail_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_table_statement_tail_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FIELDS);
    // FIELDS is tried first. The section rolls back if neither keyword matches.
    if (!r) r = consumeToken(b, PG_LINES);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * create_foreign_data_wrapper_statement : 'CREATE' 'FOREIGN' 'DATA' 'WRAPPER' >
   * foreign_data_wrapper_reference handler_no_handler? validator_no_validator? simple_options_clause?
   */
  public static boolean create_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // Pinned after CREATE FOREIGN DATA. A missing WRAPPER is reported, and the statement still
    // counts as matched.
    r = consumeTokens(b, 3, PG_CREATE, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE));
    r = p && report_error_(b, create_foreign_data_wrapper_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_data_wrapper_statement_6(b, l + 1)) && r;
    r = p && create_foreign_data_wrapper_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // handler_no_handler?
  private static boolean create_foreign_data_wrapper_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_5")) return false;
    handler_no_handler(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_6")) return false;
    validator_no_validator(b, l + 1);
    return true;
  }

  private static boolean create_foreign_data_wrapper_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_data_wrapper_statement_7")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /**
   * create_foreign_table_statement : 'CREATE' 'FOREIGN' 'TABLE' > if_not_exists? table_reference
   * foreign_table_element_list inherits_table_clause? 'SERVER' server_reference options_clause?
   */
  public static boolean create_foreign_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // Foreign tables also yield PG_CREATE_TABLE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = consumeTokens(b, 3, PG_CREATE, PG_FOREIGN, PG_TABLE);
    p = r;
    r = r && report_error_(b, create_foreign_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, foreign_table_element_list(b, l + 1)) && r;
    r = p && report_error_(b, create_foreign_table_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    r = p && create_foreign_table_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_not_exists?
  private static boolean create_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // inherits_table_clause?
  private static boolean create_foreign_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_6")) return false;
    inherits_table_clause(b, l + 1);
    return true;
  }

  // options_clause?
  private static boolean create_foreign_table_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_foreign_table_statement_9")) return false;
    options_clause(b, l + 1);
    return true;
  }

  /**
   * create_group_statement : 'CREATE' 'GROUP' group_reference ( 'WITH'? group_option* )?
   */
  public static boolean create_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_GROUP_STATEMENT, null);
    // Pin 0 disables token pinning. Both keywords must match.
    r = consumeTokens(b, 0, PG_CREATE, PG_GROUP);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    // The pin is set only after the group reference, so CREATE GROUP without a name fails as a
    // whole.
    p = r;
    // The option part is optional and always true, so r only fails from the earlier steps.
    r = r && create_group_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( 'WITH'? group_option* )?
  private static boolean create_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3")) return false;
    create_group_statement_3_0(b, l + 1);
    return true;
  }

  // 'WITH'? group_option*
  private static boolean create_group_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_group_statement_3_0_0(b, l + 1);
    r = r && create_group_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH'?
  private static boolean create_group_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // group_option*
  private static boolean create_group_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_group_statement_3_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops as soon as an option fails to match. Zero options is valid.
      if (!group_option(b, l + 1)) break;
      // Breaks the loop if group_option succeeded without advancing, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "create_group_statement_3_0_1", c)) break;
    }
    return true;
  }

  /**
   * create_index_statement : create_index_statement_0 create_index_statement_1 create_index_statement_2 create_index_statement_3 on_table_column_list_clause create_index_statement_5 create_index_statement_6 create_index_statement_7;
   */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_INDEX_STATEMENT, null);
    // Either CREATE UNIQUE INDEX or CREATE INDEX must match before the rule commits.
    r = create_index_statement_0(b, l + 1);
    r = r && create_index_statement_1(b, l + 1);
    // create_index_statement_1 always returns true, so the pin point is right after the INDEX
    // keyword.
    p = r;
    r = r && report_error_(b, create_index_statement_2(b, l + 1));
    r = p && report_error_(b, create_index_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_6(b, l + 1)) && r;
    r = p && create_index_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CREATE' 'UNIQUE' 'INDEX' | 'CREATE' 'INDEX'
  private static boolean create_index_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The longer UNIQUE form is tried first. On failure the section rewinds so the plain form
    // starts again at CREATE.
    r = parseTokens(b, 3, PG_CREATE, PG_UNIQUE, PG_INDEX);
    if (!r) r = parseTokens(b, 2, PG_CREATE, PG_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // empty rule, always matches
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    return true;
  }

  // 'CONCURRENTLY'?
  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) return false;
    consumeToken(b, PG_CONCURRENTLY);
    return true;
  }

  // create_index_statement_3_0?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    create_index_statement_3_0(b, l + 1);
    return true;
  }

  // !'ON' if_not_exists? index_reference
  private static boolean create_index_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Negative look-ahead: the optional index name is not attempted when the next token is ON, so
    // ON stays for on_table_column_list_clause.
    r = create_index_statement_3_0_0(b, l + 1);
    r = r && create_index_statement_3_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !'ON'
  private static boolean create_index_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0_0")) return false;
    boolean r;
    // In a _NOT_ section the consumed token is rolled back on exit. Only the test result is kept.
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds exactly when ON does not follow.
    r = !consumeToken(b, PG_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // if_not_exists?
  private static boolean create_index_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3_0_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // index_with_options_clause?
  private static boolean create_index_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_5")) return false;
    index_with_options_clause(b, l + 1);
    return true;
  }

  // create_index_statement_6_0?
  private static boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) return false;
    create_index_statement_6_0(b, l + 1);
    return true;
  }

  // 'TABLESPACE' tablespace_reference
  private static boolean create_index_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TABLESPACE);
    // Once TABLESPACE matched, a missing reference fails this optional group. The section is
    // rolled back and the outer rule still continues.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_7")) return false;
    // A trailing WHERE makes this a partial index. Parsing is delegated to the DML rules.
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /**
   * create_language_statement : 'CREATE' or_replace? 'TRUSTED'? create_language_statement_3 'LANGUAGE' >
   * language_reference create_language_statement_6
   */
  public static boolean create_language_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_LANGUAGE_STATEMENT, null);
    // CREATE, OR REPLACE, TRUSTED, create_language_statement_3 and LANGUAGE all come before the
    // pin. Any failure there rolls back the whole statement so other CREATE rules can try.
    r = consumeToken(b, PG_CREATE);
    r = r && create_language_statement_1(b, l + 1);
    r = r && create_language_statement_2(b, l + 1);
    r = r && create_language_statement_3(b, l + 1);
    r = r && consumeToken(b, PG_LANGUAGE);
    // Committed only after LANGUAGE, so a missing language name is reported as an error.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    r = p && create_language_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace?
  private static boolean create_language_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_1")) return false;
    // or_replace is defined in the PL rules and shared here.
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // 'TRUSTED'?
  private static boolean create_language_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_language_statement_2")) return false;
    consumeToken(b, PG_TRUSTED);
    return true;
  }
  /**
   * Adapter that lets p_list call operator_option for each list element, one nesting level deeper
   * than the list.
   */
  static final GeneratedParserUtilBase.Parser operator_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return operator_option(builder_, level_ + 1);
    }
  };

  // [ PROCEDURAL ]
  private static boolean create_language_statement_3(PsiBuilder builder_, int level_) {
    // The recursion guard fails this rule when nesting gets too deep. Parsing then ends with false
    // rather than overflowing the stack.
    if (!recursion_guard_(builder_, level_, "create_language_statement_3")) return false;
    // PROCEDURAL is optional. A missing keyword consumes nothing and still counts as success.
    consumeToken(builder_, PG_PROCEDURAL);
    return true;
  }

  // [PG_HANDLER rs_function_ref [PG_INLINE rs_function_ref] [PG_VALIDATOR rs_function_ref]]
  private static boolean create_language_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6")) return false;
    // The whole HANDLER group is optional. A failed attempt is rolled back inside the group, and
    // this wrapper still returns true.
    create_language_statement_6_0(builder_, level_ + 1);
    return true;
  }

  // PG_HANDLER rs_function_ref [PG_INLINE rs_function_ref] [PG_VALIDATOR rs_function_ref]
  private static boolean create_language_statement_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // INLINE and VALIDATOR are only reachable after HANDLER and its function. They are accepted
    // only in that order.
    result_ = consumeToken(builder_, PG_HANDLER);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    result_ = result_ && create_language_statement_6_0_2(builder_, level_ + 1);
    result_ = result_ && create_language_statement_6_0_3(builder_, level_ + 1);
    // On failure the marker rolls back to before HANDLER, so a partial "HANDLER" without a
    // function leaves no consumed tokens.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [PG_INLINE rs_function_ref]
  private static boolean create_language_statement_6_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6_0_2")) return false;
    create_language_statement_6_0_2_0(builder_, level_ + 1);
    return true;
  }

  // PG_INLINE rs_function_ref
  private static boolean create_language_statement_6_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6_0_2_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_INLINE);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [PG_VALIDATOR rs_function_ref]
  private static boolean create_language_statement_6_0_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6_0_3")) return false;
    create_language_statement_6_0_3_0(builder_, level_ + 1);
    return true;
  }

  // PG_VALIDATOR rs_function_ref
  private static boolean create_language_statement_6_0_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_language_statement_6_0_3_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_VALIDATOR);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
   * CREATE [ OR REPLACE ] LIBRARY name LANGUAGE language_name FROM string ...
   */
  public static boolean create_library_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement")) return false;
    // Cheap look-ahead before opening a marker. Input not starting with CREATE is rejected without
    // any section work.
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    // The section is labelled PG_CREATE_LIBRARY_STATEMENT, so on success or pin the consumed
    // tokens become one node of that type.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_LIBRARY_STATEMENT, null);
    result_ = consumeToken(builder_, PG_CREATE);
    result_ = result_ && create_library_statement_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_LIBRARY);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    // The pin falls after the library name: "CREATE LIBRARY name" alone is enough to commit to
    // this statement.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_LANGUAGE));
    // Once pinned, each later part is still parsed even after an earlier part failed. The call
    // sits before "&& result_", so the error is recorded and parsing goes on instead of stopping
    // at the first gap.
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_FROM)) && result_;
    result_ = pinned_ && report_error_(builder_, parseString(builder_, level_ + 1)) && result_;
    // The trailing credentials clause is optional and always reports success, so it needs no
    // report_error_ wrapper.
    result_ = pinned_ && create_library_statement_8(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // After the pin point this returns true even when later parts failed, so the caller keeps the
    // LIBRARY statement node with its errors instead of backtracking. Before the pin, false means
    // nothing was consumed.
    return result_ || pinned_;
  }

  // [ OR REPLACE ]
  private static boolean create_library_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_1")) return false;
    PgPlParsing.or_replace(builder_, level_ + 1);
    return true;
  }

  // [ rs_copy_authorizatoin [ PG_REGION [as] string ] ]
  private static boolean create_library_statement_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_8")) return false;
    create_library_statement_8_0(builder_, level_ + 1);
    return true;
  }

  // rs_copy_authorizatoin [ PG_REGION [as] string ]
  private static boolean create_library_statement_8_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_8_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // REGION can only follow a successful credentials clause. A REGION with no credentials before
    // it is not consumed here.
    result_ = PgOtherParsing.rs_copy_authorization(builder_, level_ + 1);
    result_ = result_ && create_library_statement_8_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ PG_REGION [as] string ]
  private static boolean create_library_statement_8_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_8_0_1")) return false;
    create_library_statement_8_0_1_0(builder_, level_ + 1);
    return true;
  }

  // PG_REGION [as] string
  private static boolean create_library_statement_8_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_8_0_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_REGION);
    result_ = result_ && create_library_statement_8_0_1_0_1(builder_, level_ + 1);
    // The region string is required once REGION is seen. Without it the whole REGION group,
    // including the AS, is rolled back.
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [as]
  private static boolean create_library_statement_8_0_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_library_statement_8_0_1_0_1")) return false;
    consumeToken(builder_, PG_AS);
    return true;
  }

  /*
   * CREATE MATERIALIZED VIEW [ IF NOT EXISTS ] name
   *     [ column_alias_list ]
   *     [ with_view_options ]
   *     [ TABLESPACE tablespace ]
   *     view_query_clause
   *     [ WITH [ NO ] DATA ]
   */
  public static boolean create_materialized_view_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement")) return false;
    // The same CREATE look-ahead as the other statements. Distinguishing them needs the later
    // keywords consumed below.
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_MATERIALIZED_VIEW_STATEMENT, null);
    // All three keywords must match before anything else is tried. Any mismatch rolls the marker
    // back, so another CREATE rule can try the same tokens.
    result_ = consumeTokens(builder_, _NONE_, PG_CREATE, PG_MATERIALIZED, PG_VIEW);
    result_ = result_ && create_materialized_view_statement_3(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    // The pin falls after the view name. Everything from the column list to WITH DATA is then
    // parsed in error-recovery mode.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, create_materialized_view_statement_5(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, create_materialized_view_statement_6(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, create_materialized_view_statement_7(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, view_query_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && create_materialized_view_statement_9(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_materialized_view_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_3")) return false;
    if_not_exists(builder_, level_ + 1);
    return true;
  }

  // [column_alias_list]
  private static boolean create_materialized_view_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_5")) return false;
    column_alias_list(builder_, level_ + 1);
    return true;
  }

  // [with_view_options]
  private static boolean create_materialized_view_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_6")) return false;
    with_view_options(builder_, level_ + 1);
    return true;
  }

  // [ TABLESPACE rs_tablespace_ref]
  private static boolean create_materialized_view_statement_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_7")) return false;
    create_materialized_view_statement_7_0(builder_, level_ + 1);
    return true;
  }

  // TABLESPACE rs_tablespace_ref
  private static boolean create_materialized_view_statement_7_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_7_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [WITH [NO] DATA]
  private static boolean create_materialized_view_statement_9(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_9")) return false;
    create_materialized_view_statement_9_0(builder_, level_ + 1);
    return true;
  }

  // WITH [NO] DATA
  private static boolean create_materialized_view_statement_9_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_9_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_WITH);
    // NO is optional, so both "WITH DATA" and "WITH NO DATA" match, while "WITH" alone rolls back.
    result_ = result_ && create_materialized_view_statement_9_0_1(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_DATA);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [NO]
  private static boolean create_materialized_view_statement_9_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_materialized_view_statement_9_0_1")) return false;
    consumeToken(builder_, PG_NO);
    return true;
  }

  /*
   * CREATE OPERATOR CLASS name [ DEFAULT ] FOR TYPE data_type
   *     USING index_method [ FAMILY rs_opfamily_name ] AS operator_class_as_element_list
   */
  public static boolean create_operator_class_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_class_statement")) return false;
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_OPERATOR_CLASS_STATEMENT, null);
    // CREATE OPERATOR CLASS, CREATE OPERATOR FAMILY and CREATE OPERATOR share their first two
    // tokens. This rule only commits after CLASS and the class name match.
    result_ = consumeTokens(builder_, _NONE_, PG_CREATE, PG_OPERATOR, PG_CLASS);
    result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, create_operator_class_statement_4(builder_, level_ + 1));
    // FOR TYPE is a fixed two-keyword sequence. It is reported as missing if it does not match.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_FOR, PG_TYPE)) && result_;
    result_ = pinned_ && report_error_(builder_, type_element(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_USING)) && result_;
    result_ = pinned_ && report_error_(builder_, index_method(builder_, level_ + 1)) && result_;
    // The FAMILY clause is optional and always succeeds, so its error report can never fire.
    result_ = pinned_ && report_error_(builder_, create_operator_class_statement_10(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_AS)) && result_;
    // The element list is the last part, so a failure here only lowers result_. The pin still
    // makes the method return true.
    result_ = pinned_ && operator_class_as_element_list(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [DEFAULT]
  private static boolean create_operator_class_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_class_statement_4")) return false;
    consumeToken(builder_, PG_DEFAULT);
    return true;
  }

  // [ FAMILY rs_opfamily_name ]
  private static boolean create_operator_class_statement_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_class_statement_10")) return false;
    create_operator_class_statement_10_0(builder_, level_ + 1);
    return true;
  }

  // FAMILY rs_opfamily_name
  private static boolean create_operator_class_statement_10_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_class_statement_10_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_FAMILY);
    result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
   * CREATE OPERATOR FAMILY name USING index_method
   */
  public static boolean create_operator_family_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_family_statement")) return false;
    // Same look-ahead as the other CREATE rules. The full keyword sequence below settles which
    // statement this is.
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_OPERATOR_FAMILY_STATEMENT, null);
    result_ = consumeTokens(builder_, _NONE_, PG_CREATE, PG_OPERATOR, PG_FAMILY);
    result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, consumeToken(builder_, PG_USING));
    // With the pin after the family name, a missing USING is reported but index_method is still
    // attempted.
    result_ = pinned_ && index_method(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /*
   * CREATE OPERATOR operator_ref p_list(operator_option)
   */
  public static boolean create_operator_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_operator_statement")) return false;
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_OPERATOR_STATEMENT, null);
    result_ = consumeTokens(builder_, _NONE_, PG_CREATE, PG_OPERATOR);
    result_ = result_ && PgGeneratedParser.operator_ref(builder_, level_ + 1);
    pinned_ = result_; // pin = 3
    // The operator option list is not wrapped in report_error_. A failed list makes result_ false,
    // but the pinned statement is still returned as present.
    result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, operator_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean create_policy_for_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_for_clause")) return false;
    if (!nextTokenIs(builder_, PG_FOR)) return false;
    boolean result_, pinned_;
    // This section has no element type, so the FOR clause adds no node of its own; its tokens
    // belong to the enclosing statement.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_FOR);
    // A bare FOR commits the clause. A missing or unknown command word then gives an error inside
    // the clause rather than a rollback of FOR.
    pinned_ = result_; // pin = 1
    result_ = result_ && create_policy_for_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * The alternatives are tried in order and the first match wins. If none match, the marker rolls
   * back and false is returned.
   */
  private static boolean create_policy_for_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_for_clause_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, PG_ALL);
    if (!result_) result_ = consumeToken(builder_, PG_SELECT);
    if (!result_) result_ = consumeToken(builder_, PG_INSERT);
    if (!result_) result_ = consumeToken(builder_, PG_UPDATE);
    if (!result_) result_ = consumeToken(builder_, PG_DELETE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /*
   * CREATE POLICY name on_table_clause
   *     [ FOR { ALL | SELECT | INSERT | UPDATE | DELETE } ]
   *     [ policy_to_clause ]
   *     [ policy_using_clause ]
   *     [ policy_check_clause ]
   */
  public static boolean create_policy_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_statement")) return false;
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_CREATE_POLICY_STATEMENT, null);
    result_ = consumeTokens(builder_, _NONE_, PG_CREATE, PG_POLICY);
    result_ = result_ && parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_POLICY_REFERENCE);
    pinned_ = result_; // pin = 3
    // The policy pins on its name, so a missing ON table clause is reported while the optional
    // clauses that follow are still parsed.
    result_ = result_ && report_error_(builder_, on_table_clause(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, create_policy_statement_4(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, create_policy_statement_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, create_policy_statement_6(builder_, level_ + 1)) && result_;
    // The CHECK clause is optional and always succeeds, so it is the only tail part without an
    // error report.
    result_ = pinned_ && create_policy_statement_7(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [create_policy_for_clause]
  private static boolean create_policy_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_statement_4")) return false;
    create_policy_for_clause(builder_, level_ + 1);
    return true;
  }

  // [policy_to_clause]
  private static boolean create_policy_statement_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_statement_5")) return false;
    policy_to_clause(builder_, level_ + 1);
    return true;
  }

  // [policy_using_clause]
  private static boolean create_policy_statement_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_statement_6")) return false;
    policy_using_clause(builder_, level_ + 1);
    return true;
  }

  // [policy_check_clause]
  private static boolean create_policy_statement_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_policy_statement_7")) return false;
    policy_check_clause(builder_, level_ + 1);
    return true;
  }

  /*
    create_role_statement:
      CREATE ROLE role_reference [ WITH ] role_option*
  */
  public static boolean create_role_statement(PsiBuilder b, int l) {
    // Every parse step passes l + 1 to its children, so this guard fails once nesting passes the
    // depth limit and stops runaway recursion.
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    // A cheap check for CREATE before any marker is opened, so input that cannot match costs
    // nothing here.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_ROLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // Once CREATE ROLE and the role reference are read, the statement is pinned: it is returned as
    // matched even if later parts fail, and the other CREATE alternatives are not tried.
    p = r; // pin = 3
    // Options are optional and this part always succeeds, so "CREATE ROLE r" alone is a complete
    // statement.
    r = r && create_role_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH? role_option*)?
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // WITH? role_option*
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_role_statement_3_0_0(b, l + 1);
    r = r && create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH?
  private static boolean create_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // role_option*
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!role_option(b, l + 1)) break;
      // Stops the loop when an option succeeds without consuming input; otherwise the loop would
      // never end.
      if (!empty_element_parsed_guard_(b, "create_role_statement_3_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
    create_rule_statement:
      CREATE or_replace? RULE rule_reference AS ON rule_event to_table_clause where_clause?
      DO [ ALSO | INSTEAD ] ( NOTHING | rule_command_list | rule_command )
  */
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_RULE_STATEMENT, null);
    r = consumeToken(b, PG_CREATE);
    r = r && create_rule_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    // Pinned after the rule name. Each later step is written as "p && step && r", so the step
    // still runs after an earlier one failed. A missing "AS ON" is reported, and DO and the
    // command are still parsed.
    p = r; // pin = 3
    // The -1 variant is used only after the pin, where 0 is used before it, so a missing keyword
    // is reported inside the pinned statement.
    r = r && report_error_(b, consumeTokens(b, -1, PG_AS, PG_ON));
    r = p && report_error_(b, rule_event(b, l + 1)) && r;
    r = p && report_error_(b, to_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_rule_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_DO)) && r;
    r = p && report_error_(b, create_rule_statement_9(b, l + 1)) && r;
    r = p && create_rule_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace? RULE
  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_rule_statement_1_0(b, l + 1);
    r = r && consumeToken(b, PG_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_rule_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1_0")) return false;
    // The result is ignored: OR REPLACE may be absent.
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean create_rule_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_7")) return false;
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [ ALSO | INSTEAD ]
  private static boolean create_rule_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_9")) return false;
    create_rule_statement_9_0(b, l + 1);
    return true;
  }

  // ALSO | INSTEAD
  private static boolean create_rule_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALSO);
    if (!r) r = consumeToken(b, PG_INSTEAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTHING | rule_command_list | rule_command
  private static boolean create_rule_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in order and the first match wins, so NOTHING is checked before either command form.
    r = consumeToken(b, PG_NOTHING);
    if (!r) r = rule_command_list(b, l + 1);
    if (!r) r = rule_command(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   create_schema_statement
    : CREATE SCHEMA if_not_exists? ( authorization_clause | SchemaName_E authorization_clause? ) schema_element*
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    // This rule has no pin. Any failure rolls the whole section back and returns false, so
    // create_statement moves on to the next alternative.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_CREATE, PG_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    // The node type is given on exit, so it is only created when the whole rule succeeded.
    exit_section_(b, m, PG_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // authorization_clause | SchemaName_E authorization_clause?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare authorization clause is tried first. Otherwise a schema name is needed, optionally
    // followed by an authorization clause.
    r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SchemaName_E authorization_clause?
  private static boolean create_schema_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause?
  private static boolean create_schema_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_element*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   create_sequence_statement:
    : ( CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE ) if_not_exists? SequenceName_E sequence_option*
  */
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SEQUENCE_STATEMENT, null);
    r = create_sequence_statement_0(b, l + 1);
    r = r && create_sequence_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    // Pinned after the sequence name, so bad options are reported inside this statement rather
    // than dropping it.
    p = r; // pin = 3
    r = r && create_sequence_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back on failure, unlike consumeTokens. For "CREATE TEMP SEQUENCE s" it
    // reads CREATE, fails at TEMP and rewinds, so the next alternative can read CREATE again.
    r = parseTokens(b, 0, PG_CREATE, PG_SEQUENCE);
    if (!r) r = create_sequence_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CREATE);
    r = r && temporary_or_temp(b, l + 1);
    r = r && consumeToken(b, PG_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_sequence_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   create_server_statement
    : CREATE SERVER ServerName_E ( TYPE StringLiteral )? ( VERSION StringLiteral )? FOREIGN DATA WRAPPER ForeignWrapperName_E simple_options_clause?
  */
  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SERVER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_SERVER);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    // Pinned after the server name. Parts are order-sensitive: "VERSION '1' TYPE 'x'" skips TYPE,
    // reads VERSION, then reports FOREIGN expected at TYPE, while the statement is still kept.
    p = r; // pin = 3
    r = r && report_error_(b, create_server_statement_3(b, l + 1));
    r = p && report_error_(b, create_server_statement_4(b, l + 1)) && r;
    // All three keywords are required after the optional TYPE and VERSION parts.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOREIGN, PG_DATA, PG_WRAPPER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && create_server_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( TYPE stringLiteral )?
  private static boolean create_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3")) return false;
    create_server_statement_3_0(b, l + 1);
    return true;
  }

  // TYPE stringLiteral
  private static boolean create_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TYPE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( VERSION stringLiteral )?
  private static boolean create_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4")) return false;
    create_server_statement_4_0(b, l + 1);
    return true;
  }

  // VERSION stringLiteral
  private static boolean create_server_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_options_clause?
  private static boolean create_server_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_9")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /*
  create_statement:
      create_database_statement
    | create_function_statement
    | create_group_statement
    | create_schema_statement
    | create_table_statement
    | create_view_statement
    | isPostgres pg_create_statement
    | isRedshift rs_create_statement
    | create_user_statement
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // Collapse means that when this wrapper would hold only the one matched statement, that
    // statement stands alone. The label names the element in "expected" errors.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_CREATE_STATEMENT, "<create statement>");
    // Alternatives are tried in this order and the first to match wins. Most start with CREATE and
    // pin after their name, so a pinned earlier alternative stops the search even when it has
    // errors.
    r = create_database_statement(b, l + 1);
    if (!r) r = PgPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_group_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_statement_6(b, l + 1);
    if (!r) r = create_statement_7(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // isPostgres pg_create_statement
  private static boolean create_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check runs before any token is consumed, so pg_create_statement is never
    // attempted for other dialects.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_create_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift rs_create_statement
  private static boolean create_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same gate for the Redshift-only statements.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_create_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   create_table_statement:
    ( CREATE TABLE | CREATE table_create_options TABLE ) if_not_exists? TableName_E create_table_statement_tail
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned after the table name. If no dialect tail matches, the table statement is still kept,
    // with an error.
    p = r; // pin = 3
    r = r && create_table_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain form is tried with rollback, so on "CREATE UNLOGGED TABLE" or similar input the
    // option form below starts again from CREATE.
    r = parseTokens(b, 0, PG_CREATE, PG_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, PG_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // isPostgres pg_create_table_statement_tail | isRedshift rs_create_table_statement_tail
  static boolean create_table_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one tail applies, chosen by dialect. The check comes first, so the tail of the other
    // dialect is never parsed.
    r = create_table_statement_tail_0(b, l + 1);
    if (!r) r = create_table_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_create_table_statement_tail
  private static boolean create_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_create_table_statement_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift rs_create_table_statement_tail
  private static boolean create_table_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_create_table_statement_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Passed to transform_function_proto to parse the keyword that leads a transform function.
   */
  static final Parser create_transform_statement_8_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_FROM);
    }
  };
  static final Parser create_transform_statement_8_0_1_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_TO);
    }
  };
  /**
   * These reuse the FROM and TO parsers in swapped positions. Each field consumes the token of the
   * parser it is assigned from, not the token its name suggests.
   */
  static final Parser create_transform_statement_8_1_0_0_parser_ = create_transform_statement_8_0_1_0_1_0_parser_;
  static final Parser search_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return search_option(b, l + 1); } };
  // owner_clause?
  private static boolean create_tablespace_statement_3(PsiBuilder b, int l) {
    // recursion_guard_ stops at a depth limit; every nested call passes l+1.
    if (!recursion_guard_(b, l, "create_tablespace_statement_3")) return false;
    owner_clause(b, l+1);
    return true;
  }

  /**
   ***********************************************
   * TABLESPACE
   ***********************************************
   *********************************************
   */
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // Cheap check before opening a marker. Many statements start with CREATE, so the keywords
    // after it decide which rule matches.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TABLESPACE);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // Pin point: once the tablespace name parses, the statement is committed. Later gaps are
    // reported as errors inside this node instead of failing the rule.
    p = r;
    // create_tablespace_statement_3 always returns true, so a missing owner clause is never
    // reported here.
    r = r && report_error_(b, create_tablespace_statement_3(b, l+1));
    // p is checked first, so the next element is still tried after an earlier one failed; r is
    // only folded in afterwards.
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    // The last element has no report_error_ wrapper; its failure reaches exit_section_ through r.
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once pinned, even if the tail is broken, so callers do not backtrack into other
    // CREATE rules.
    return r || p;
  }

  // PARSER '=' parser reference
  private static boolean create_text_search_configuration_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6_0")) return false;
    boolean r;
    // This section has no element type. On failure, exit_section_ rolls back any tokens consumed
    // here.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_PARSER, PG_OP_EQ);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COPY '=' configuration reference
  private static boolean create_text_search_configuration_statement_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_COPY, PG_OP_EQ);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARSER '=' ... | COPY '=' ...
  private static boolean create_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_text_search_configuration_statement_6_0(b, l+1);
    // COPY is tried only when the PARSER alternative fails. Exactly one of the two must be
    // present.
    if (!r) r = create_text_search_configuration_statement_6_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   ***********************************************
   * TEXT SEARCH
   ***********************************************
   *********************************************
   */
  public static boolean create_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, create_text_search_configuration_statement_6(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_dictionary_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    p = r;
    // TEMPLATE must be the first option. It is followed by a comma and a list of search options.
    r = r && report_error_(b, consumeTokens(b, -1, PG_LEFT_PAREN, PG_TEMPLATE, PG_OP_EQ));
    r = p && report_error_(b, parseReference(b, l+1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    // Each list item is parsed by search_option_parser_.
    r = p && report_error_(b, p_inner_list(b, l+1, search_option_parser_)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' HEADLINE '=' function reference
  private static boolean create_text_search_parser_statement_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement_21_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_COMMA, PG_HEADLINE, PG_OP_EQ);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional HEADLINE clause
  private static boolean create_text_search_parser_statement_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement_21")) return false;
    // The result is discarded, so a missing HEADLINE clause never fails the parse.
    create_text_search_parser_statement_21_0(b, l+1);
    return true;
  }

  public static boolean create_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_PARSER);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    p = r;
    // The four required callbacks are parsed in the fixed order START, GETTOKEN, END, LEXTYPES.
    // Any other order produces errors.
    r = r && report_error_(b, consumeTokens(b, -1, PG_LEFT_PAREN, PG_START, PG_OP_EQ));
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_GETTOKEN, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_END, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_LEXTYPES, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // HEADLINE is optional and only allowed after LEXTYPES; its leading comma belongs to that
    // clause.
    r = p && report_error_(b, create_text_search_parser_statement_21(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INIT '=' function reference ','
  private static boolean create_text_search_template_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_INIT, PG_OP_EQ);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The comma belongs to the INIT clause, so a template with only LEXIZE needs no leading comma.
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional INIT clause
  private static boolean create_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement_6")) return false;
    // The result is discarded; INIT is optional.
    create_text_search_template_statement_6_0(b, l+1);
    return true;
  }

  public static boolean create_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // INIT is optional; LEXIZE is required.
    r = p && report_error_(b, create_text_search_template_statement_6(b, l+1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_LEXIZE, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM
  private static boolean create_transform_statement_8_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO
  private static boolean create_transform_statement_8_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' followed by the TO function
  private static boolean create_transform_statement_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // A TO function is only accepted after a comma that follows the FROM function.
    r = r && transform_function_proto(b, l+1, create_transform_statement_8_0_1_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional TO function after the FROM function
  private static boolean create_transform_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1")) return false;
    create_transform_statement_8_0_1_0(b, l+1);
    return true;
  }

  // FROM function, optionally followed by the TO function
  private static boolean create_transform_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transform_function_proto(b, l+1, create_transform_statement_8_0_0_0_parser_);
    r = r && create_transform_statement_8_0_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO
  private static boolean create_transform_statement_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO function followed by the optional rest
  private static boolean create_transform_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transform_function_proto(b, l+1, create_transform_statement_8_1_0_0_parser_);
    // The rest after the TO function is optional; see create_transform_statement_8_1_1.
    r = r && create_transform_statement_8_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM-first form | TO-first form
  private static boolean create_transform_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FROM-first form is tried first. If it fails, its section rolls back and the TO-first
    // form starts again from the same token.
    r = create_transform_statement_8_0(b, l+1);
    if (!r) r = create_transform_statement_8_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_transform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // The node is typed PG_SQL_STATEMENT, not a transform-specific type.
    Marker m = enter_section_(b, l, _NONE_, PG_SQL_STATEMENT, null);
    r = consumeToken(b, PG_CREATE);
    // The pin comes only after the type reference, so CREATE [OR REPLACE] TRANSFORM FOR type must
    // fully match before this rule commits.
    r = r && create_transform_statement_1(b, l+1);
    r = r && consumeTokens(b, 0, PG_TRANSFORM, PG_FOR);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LANGUAGE));
    r = p && report_error_(b, parseReference(b, l+1, Extra.PG_LANGUAGE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, create_transform_statement_8(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional OR REPLACE
  private static boolean create_transform_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_1")) return false;
    // The result is ignored, which makes OR REPLACE optional.
    PgPlParsing.or_replace(b, l+1);
    return true;
  }

  // optional rest after the TO function
  private static boolean create_transform_statement_8_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1_1")) return false;
    create_transform_statement_8_1_1_0(b, l+1);
    return true;
  }


	// COMMA transform_function_proto
	private static boolean create_transform_statement_8_1_1_0(PsiBuilder b, int l) {
		// Every rule checks depth l first and passes l + 1 downward. This bounds recursion on
		// deeply nested or malformed input.
		if (!recursion_guard_(b, l, "create_transform_statement_8_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, PG_COMMA);
		// The direction keyword is parsed by a shared Parser passed in as an argument. This keeps
		// the comma-separated form consistent with the first element.
		r = r && transform_function_proto(b, l + 1, create_transform_statement_8_1_1_0_1_0_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// Shares the direction parser of create_transform_statement_8_0_0_0.
	static final Parser create_transform_statement_8_1_1_0_1_0_parser_ = PgDdlParsing.create_transform_statement_8_0_0_0_parser_;

	// Adds one level of depth before calling create_view_options, matching the l + 1 convention of
	// direct calls.
	static final Parser create_view_options_parser_ = (b, l) -> create_view_options(b, l + 1);

	// FROM
	private static boolean create_transform_statement_8_1_1_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_transform_statement_8_1_1_0_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, PG_FROM);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * CREATE CONSTRAINT? TRIGGER trigger_reference trigger_time_clause trigger_event_list on_table_clause
	 *  (FROM table_reference)? (NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED))?
	 *  trigger_granularity_clause? trigger_when_clause? execute_procedure
	 * ******************************************************** */
	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
		// A cheap lookahead check before a marker is opened. Any input not starting with CREATE
		// fails without allocating a section.
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
		r = consumeToken(b, PG_CREATE);
		r = r && create_trigger_statement_1(b, l + 1);
		r = r && consumeToken(b, PG_TRIGGER);
		r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
		// Pin point: once the trigger name is parsed, the statement is committed. Later clauses
		// that fail are reported as errors instead of rolling back the whole statement.
		p = r;
		// Each clause after the pin is wrapped in report_error_ so a missing clause is flagged and
		// parsing still goes on to the next one. The result is folded into r without
		// short-circuiting the later calls.
		r = r && report_error_(b, trigger_time_clause(b, l + 1));
		r = p && report_error_(b, trigger_event_list(b, l + 1)) && r;
		r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
		// The last element is not wrapped. exit_section_ receives r and p and handles the error
		// for it when the statement is pinned.
		r = p && execute_procedure(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		// Returns true whenever the pin was reached, even with errors, so callers do not try other
		// CREATE alternatives on a half-written trigger.
		return r || p;
	}

	// CONSTRAINT?
	private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_1")) return false;
		consumeToken(b, PG_CONSTRAINT);
		return true;
	}

	// (FROM table_reference)?
	private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
		create_trigger_statement_7_0(b, l + 1);
		return true;
	}

	// FROM table_reference
	private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, PG_FROM);
		r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	// (NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED))?
	private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
		create_trigger_statement_8_0(b, l + 1);
		return true;
	}

	// NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED)
	private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// NOT DEFERRABLE is tried first as a two-token sequence. If only NOT matches, parseTokens
		// fails and the second branch starts again from the same position.
		r = parseTokens(b, 0, PG_NOT, PG_DEFERRABLE);
		if (!r) r = create_trigger_statement_8_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED)
	private static boolean create_trigger_statement_8_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_trigger_statement_8_0_1_0(b, l + 1);
		// The INITIALLY part is required in this branch. A bare DEFERRABLE therefore fails here,
		// the section rolls back, and the whole optional group consumes nothing.
		r = r && create_trigger_statement_8_0_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// DEFERRABLE?
	private static boolean create_trigger_statement_8_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1_0")) return false;
		consumeToken(b, PG_DEFERRABLE);
		return true;
	}

	// INITIALLY IMMEDIATE | INITIALLY DEFERRED
	private static boolean create_trigger_statement_8_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
		// Both alternatives begin with INITIALLY. The first failed attempt must leave the position
		// unchanged for the second to see INITIALLY again.
		if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
		exit_section_(b, m, null, r);
		return r;
	}

	// trigger_granularity_clause?
	private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
		trigger_granularity_clause(b, l + 1);
		return true;
	}

	// trigger_when_clause?
	private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_10")) return false;
		trigger_when_clause(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * CREATE TYPE type_reference (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
	 * ******************************************************** */
	public static boolean create_type_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TYPE_STATEMENT, null);
		// CREATE TYPE is matched as one sequence with no pin. CREATE followed by another keyword
		// fails cleanly so other CREATE rules can be tried.
		r = consumeTokens(b, 0, PG_CREATE, PG_TYPE);
		r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
		p = r;
		r = r && create_type_statement_3(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
	private static boolean create_type_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3")) return false;
		create_type_statement_3_0(b, l + 1);
		return true;
	}

	// AS (enum_statement | range_statement | attr_definition_list) | base_type_tail
	private static boolean create_type_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The AS form is tried before base_type_tail. If AS matches but none of enum, range or
		// attribute list follows, the section rolls back to before AS.
		r = create_type_statement_3_0_0(b, l + 1);
		if (!r) r = base_type_tail(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// AS (enum_statement | range_statement | attr_definition_list)
	private static boolean create_type_statement_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, PG_AS);
		r = r && create_type_statement_3_0_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// enum_statement | range_statement | attr_definition_list
	private static boolean create_type_statement_3_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = enum_statement(b, l + 1);
		if (!r) r = range_statement(b, l + 1);
		if (!r) r = attr_definition_list(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * create_user_mapping_statement: CREATE USER MAPPING FOR user_spec SERVER server_reference simple_options_clause?
	 * ******************************************************** */
	public static boolean create_user_mapping_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_mapping_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_USER_MAPPING_STATEMENT, null);
		// The trailing tokens MAPPING and FOR are part of the fixed prefix. The statement pins
		// only after all four tokens are matched.
		r = consumeTokens(b, 3, PG_CREATE, PG_USER, PG_MAPPING, PG_FOR);
		p = r;
		r = r && report_error_(b, user_spec(b, l + 1));
		r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
		r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
		r = p && create_user_mapping_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// simple_options_clause?
	private static boolean create_user_mapping_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_mapping_statement_7")) return false;
		simple_options_clause(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * create_user_statement: CREATE USER user_reference (WITH? user_option+)?
	 * ******************************************************** */
	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_USER_STATEMENT, null);
		// Same unpinned prefix as CREATE TYPE. The statement commits only after the user
		// reference, so CREATE USER MAPPING falls through to its own rule.
		r = consumeTokens(b, 0, PG_CREATE, PG_USER);
		r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
		p = r;
		r = r && create_user_statement_3(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (WITH? user_option+)?
	private static boolean create_user_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3")) return false;
		create_user_statement_3_0(b, l + 1);
		return true;
	}

	// WITH? user_option+
	private static boolean create_user_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_user_statement_3_0_0(b, l + 1);
		r = r && create_user_statement_3_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// WITH?
	private static boolean create_user_statement_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0_0")) return false;
		consumeToken(b, PG_WITH);
		return true;
	}

	// user_option+
	private static boolean create_user_statement_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// At least one option is required. If the first attempt fails, the loop is skipped and the
		// section rolls back, including any WITH consumed by the caller's sequence.
		r = user_option(b, l + 1);
		int c = current_position_(b);
		while (r) {
			if (!user_option(b, l + 1)) break;
			// Stops the loop when an iteration succeeds without advancing the position. Otherwise
			// a rule that can match empty input would loop forever.
			if (!empty_element_parsed_guard_(b, "create_user_statement_3_0_1", c)) break;
			c = current_position_(b);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * create_view_options: temporary_or_temp? RECURSIVE
	 * ******************************************************** */
	static boolean create_view_options(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_options")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_view_options_0(b, l + 1);
		// RECURSIVE is mandatory here. A lone TEMP or TEMPORARY makes this rule fail and roll
		// back, so VIEW must then follow CREATE directly.
		r = r && consumeToken(b, PG_RECURSIVE);
		exit_section_(b, m, null, r);
		return r;
	}

	// temporary_or_temp?
	private static boolean create_view_options_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_options_0")) return false;
		temporary_or_temp(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * create_view_statement
	 *  : CREATE or_replace? (isPostgres create_view_options | isRedshift create_view_options marked unsupported)?
	 *    VIEW view_reference column_alias_list? (isPostgres with_view_options)? view_query_clause
	 * ******************************************************** */
	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
		r = consumeToken(b, PG_CREATE);
		r = r && create_view_statement_1(b, l + 1);
		r = r && create_view_statement_2(b, l + 1);
		r = r && consumeToken(b, PG_VIEW);
		// Pinned only after VIEW, so everything up to and including VIEW must match exactly. A
		// mismatch there lets the caller try other CREATE statements.
		p = r;
		r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
		r = p && report_error_(b, create_view_statement_5(b, l + 1)) && r;
		r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
		r = p && view_query_clause(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// or_replace?
	private static boolean create_view_statement_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
		PgPlParsing.or_replace(b, l + 1);
		return true;
	}

	// (isPostgres create_view_options | isRedshift create_view_options marked unsupported)?
	private static boolean create_view_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
		create_view_statement_2_0(b, l + 1);
		return true;
	}

	// isPostgres create_view_options | isRedshift create_view_options marked unsupported
	private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Dialect checks gate each branch. On Postgres the options are accepted. On Redshift the
		// same options are still parsed, but flagged, so the tree shape stays the same.
		r = create_view_statement_2_0_0(b, l + 1);
		if (!r) r = create_view_statement_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// isPostgres create_view_options
	private static boolean create_view_statement_2_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isPostgres(b, l + 1);
		r = r && create_view_options(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// isRedshift create_view_options, marked as unsupported
	private static boolean create_view_statement_2_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isRedshift(b, l + 1);
		// The options are parsed through a Parser reference so parseAndMarkError can both consume
		// them and attach the "unsupported" error to that range.
		r = r && parseAndMarkError(b, l + 1, "unsupported", create_view_options_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// column_alias_list?
	private static boolean create_view_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
		column_alias_list(b, l + 1);
		return true;
	}

	// (isPostgres with_view_options)?
	private static boolean create_view_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
		create_view_statement_6_0(b, l + 1);
		return true;
	}

	// isPostgres with_view_options
	private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isPostgres(b, l + 1);
		r = r && with_view_options(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * database_option: OWNER OP_EQ? user_reference | database_option_1 | database_option_2
	 * ******************************************************** */
	static boolean database_option(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Ordered choice: the first alternative that returns true wins. Because the OWNER branch
		// pins, input starting with OWNER never reaches database_option_1 or database_option_2.
		r = database_option_0(b, l + 1);
		if (!r) r = database_option_1(b, l + 1);
		if (!r) r = database_option_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// OWNER OP_EQ? user_reference
	private static boolean database_option_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, PG_OWNER);
		// Pins on OWNER. Once OWNER is seen, a missing user reference is reported as an error but
		// the option still counts as matched, so database_option does not fall through to its
		// other alternatives.
		p = r;
		r = r && report_error_(b, database_option_0_1(b, l + 1));
		// The user reference is the last element and is not wrapped. Its failure is handled by
		// exit_section_ with the pin flag.
		r = p && parseReference(b, l + 1, SQL_USER_REFERENCE) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// OP_EQ?
	private static boolean database_option_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option_0_1")) return false;
		consumeToken(b, PG_OP_EQ);
		return true;
	}

  /**
   * Adapts reference parsing to the Parser interface that comma_list expects; each element is
   * parsed one level deeper.
   */
  static final Parser database_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    }
  };
  /**
   * Stateless callbacks handed to comma_list, one per list item, so a single shared instance per
   * reference type is enough.
   */
  static final GeneratedParserUtilBase.Parser domain_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        // Passes l + 1 so each list item counts one level deeper for recursion_guard_.
        return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
      }
    };
  
  private static boolean database_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 commits only after both CONNECTION and LIMIT match; if only CONNECTION is present the
    // section is rolled back and returns false.
    r = consumeTokens(b, 2, PG_CONNECTION, PG_LIMIT);
    p = r; // pin = 2
    r = r && report_error_(b, database_option_1_2(b, l + 1));
    // The number is still parsed after a failed step, so recovery goes on past the error; the
    // earlier failure keeps r false through the trailing "&& r".
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success to its caller even with errors inside, so sibling
    // options are not retried over tokens already consumed.
    return r || p;
  }

  // '='?
  private static boolean database_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_1_2")) return false;
    // Optional token: the result is ignored and the method always succeeds.
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // <<isPostgres>> (TEMPLATE ... | ENCODING ... | LC_COLLATE ... | LC_CTYPE ... | TABLESPACE ... | ALLOW_CONNECTIONS ... | IS_TEMPLATE ...)
  private static boolean database_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The options below are accepted only for the dialect that passes isPostgres; otherwise the
    // whole alternative fails without consuming tokens.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && database_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPLATE '='? reference | ENCODING '='? encoding | LC_COLLATE '='? string | LC_CTYPE '='? string
  //   | TABLESPACE '='? reference | ALLOW_CONNECTIONS '='? boolean_literal | IS_TEMPLATE '='? boolean_literal
  private static boolean database_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every alternative starts with a distinct keyword, and each pins on it. Once a keyword
    // matches, later alternatives are never tried, even when its value is missing.
    r = database_option_2_1_0(b, l + 1);
    if (!r) r = database_option_2_1_1(b, l + 1);
    if (!r) r = database_option_2_1_2(b, l + 1);
    if (!r) r = database_option_2_1_3(b, l + 1);
    if (!r) r = database_option_2_1_4(b, l + 1);
    if (!r) r = database_option_2_1_5(b, l + 1);
    if (!r) r = database_option_2_1_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TEMPLATE '='? reference
  private static boolean database_option_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TEMPLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_0_1(b, l + 1));
    // The template name is built as a text-search template reference node.
    r = p && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '='?
  private static boolean database_option_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_0_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // ENCODING '='? encoding
  private static boolean database_option_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENCODING);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_1_1(b, l + 1));
    r = p && encoding(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_1_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // LC_COLLATE ('='?)? 'string'
  private static boolean database_option_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_COLLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_2_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_2_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // LC_CTYPE ('='?)? 'string'
  private static boolean database_option_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LC_CTYPE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_3_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // TABLESPACE ('='?)? reference
  private static boolean database_option_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TABLESPACE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_4_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_4_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // ALLOW_CONNECTIONS ('='?)? boolean_literal
  private static boolean database_option_2_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ALLOW_CONNECTIONS);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_5_1(b, l + 1));
    r = p && PgOtherParsing.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_5_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  // IS_TEMPLATE ('='?)? boolean_literal
  private static boolean database_option_2_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IS_TEMPLATE);
    p = r; // pin = 1
    r = r && report_error_(b, database_option_2_1_6_1(b, l + 1));
    r = p && PgOtherParsing.boolean_literal(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ('='?)?
  private static boolean database_option_2_1_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_option_2_1_6_1")) return false;
    consumeToken(b, PG_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // comma_list<reference<CATALOG>>
  static boolean database_ref_list(PsiBuilder b, int l) {
    // Elements are parsed by database_ref_parser_ as catalog references.
    return PgGeneratedParser.comma_list(b, l + 1, database_ref_parser_);
  }

  /* ********************************************************** */
  // WITH? database_option+
  static boolean database_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The WITH keyword is optional and this step always returns true, so the clause is always
    // pinned.
    r = database_with_options_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && database_with_options_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH?
  private static boolean database_with_options_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // database_option+
  private static boolean database_with_options_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_with_options_clause_1")) return false;
    // Saves the position before each option so the guard below can detect progress.
    int c = current_position_(b);
    while (true) {
      if (!database_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without consuming anything, for example a pinned
      // keyword followed by errors at the end of input; without it the loop would spin forever.
      if (!empty_element_parsed_guard_(b, "database_with_options_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // create_statement
  //   | drop_statement
  //   | alter_statement
  //   | grant_statement
  //   | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The collapse section drops the statement node when it would only wrap the single child
    // statement; each alternative starts with its own keyword, so the order here does not change
    // the result.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    // A quick check of the next token that bails out before any marker is created.
    if (!nextTokenIs(b, PG_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = consumeToken(b, PG_DEFAULT);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? CHECK '(' expression ')'
  public static boolean domain_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_check_constraint_definition")) return false;
    // The constraint name is optional, so either CHECK or CONSTRAINT may start the rule;
    // "<constraint>" is the text shown as expected on failure.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_check_constraint_definition_0(b, l + 1);
    // Pin 1 inside the token sequence commits after CHECK alone, so a missing '(' is reported as
    // an error but the result stays true and the expression is still parsed.
    r = r && consumeTokens(b, 1, PG_CHECK, PG_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // A missing ')' is reported, but the pinned rule still returns true and keeps the check node.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean domain_check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // collate_clause
  //   | default_constraint_definition
  //   | domain_check_constraint_definition
  //   | domain_not_null_constraint_definition
  //   | domain_null_constraint_definition
  static boolean domain_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative that starts with an optional constraint name rolls back fully when its own
    // keyword does not follow. The next alternative then reparses the same name, so "CONSTRAINT x
    // NULL" fails as CHECK and NOT NULL and ends up as a nullable constraint.
    r = collate_clause(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = domain_check_constraint_definition(b, l + 1);
    if (!r) r = domain_not_null_constraint_definition(b, l + 1);
    if (!r) r = domain_null_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean domain_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_not_null_constraint_definition_0(b, l + 1);
    // NOT commits the tokens: "NOT" without NULL is reported as an error and still yields a
    // not-null node.
    r = r && consumeTokens(b, 1, PG_NOT, PG_NULL);
    p = r; // pin = 2
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean domain_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? NULL
  public static boolean domain_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    r = domain_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean domain_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "domain_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // comma_list<reference<DOMAIN>>
  static boolean domain_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, domain_ref_parser_);
  }

  /* ********************************************************** */
  // DROP AGGREGATE if_exists_clause? aggregate_ref ('(' '*' ')' | aggregate_prototype) cascade_restrict?
  public static boolean drop_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_AGGREGATE_STATEMENT, null);
    // Pin 2 commits only after both DROP and AGGREGATE. A lone DROP rolls back, so other DROP
    // statements can still match.
    r = consumeTokens(b, 2, PG_DROP, PG_AGGREGATE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_aggregate_statement_2(b, l + 1));
    // Each step still runs after an earlier one fails, so the rest of the statement keeps its tree
    // shape; errors are recorded by report_error_.
    r = p && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1)) && r;
    r = p && report_error_(b, drop_aggregate_statement_4(b, l + 1)) && r;
    r = p && drop_aggregate_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_aggregate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // '(' '*' ')' | aggregate_prototype
  private static boolean drop_aggregate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_4")) return false;
    Marker m = enter_section_(b);
    // The literal "(*)" form is tried first; if it fails part way, the section rolls back before
    // aggregate_prototype is tried.
    boolean r = parseTokens(b, 0, PG_LEFT_PAREN, PG_OP_MUL, PG_RIGHT_PAREN);
    if (!r) r = aggregate_prototype(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_aggregate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_aggregate_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP ATTRIBUTE if_exists_clause? attribute_name ...
  public static boolean drop_attribute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause")) return false;
    if (!nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DROP_ATTRIBUTE_CLAUSE, null);
    // With pin 1 the clause commits as soon as DROP matches: a missing ATTRIBUTE is reported as an
    // error and still counts as success, so a caller never gets to try another DROP form after
    // this one.
    r = consumeTokens(b, 1, PG_DROP, PG_ATTRIBUTE);
    p = r; // pin = 1
    r = r && report_error_(b, drop_attribute_clause_2(b, l + 1));
    r = p && report_error_(b, attribute_name(b, l + 1)) && r;
    r = p && drop_attribute_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_attribute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_attribute_clause_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }
  static final GeneratedParserUtilBase.Parser extension_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
      }
    };
  static final GeneratedParserUtilBase.Parser group_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
      }
    };
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
      }
    };

  /**
   * Optional CASCADE or RESTRICT. It always returns true, so a missing keyword never fails the
   * enclosing sequence.
   */
  private static boolean drop_attribute_clause_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_attribute_clause_4")) return false;
    drop_attribute_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean drop_attribute_clause_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_attribute_clause_4_0")) return false;
    // Without a match, exit_section_ rolls the builder back to this marker and consumes nothing.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The two keywords are distinct tokens, so trying CASCADE first does not change what is
    // accepted.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CASCADE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RESTRICT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'drop' 'cast' if_exists_clause? '(' type_element 'as' type_element ')'
  public static boolean drop_cast_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement")) return false;
    // A cheap look-ahead before any marker is opened, so a non-DROP token fails without creating
    // or rolling back a section.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_CAST_STATEMENT, null);
    // Once both keywords match, p is set and the statement is committed: later parts may fail, but
    // the node is still built and errors are reported in place.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_CAST);
    p = r; // pin = 2
    // The optional wrapper always returns true, so r stays as it was here.
    r = r && PgGeneratedParserUtil.report_error_(b, drop_cast_statement_2(b, l + 1));
    // The parse call comes before "&& r", so each remaining element is still tried after an
    // earlier one failed. This lets the parser keep building the node during error recovery.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LEFT_PAREN)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_AS)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_; its failure is reported by exit_section_,
    // which gets r false with p true.
    r = p && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // True whenever the keywords were pinned, even if later parts failed. For "drop cast (int",
    // this returns true with errors recorded.
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_cast_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_cast_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'collation' if_exists_clause? collation_ref cascade_restrict?
  public static boolean drop_collation_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_COLLATION_STATEMENT, null);
    // Same pinning scheme as drop_cast_statement: after "drop collation", the statement is
    // committed.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_COLLATION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_collation_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.collation_ref(b, l + 1)) && r;
    // Last element is optional and always true, so it needs no report_error_ wrapper.
    r = p && drop_collation_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_collation_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_collation_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_collation_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'conversion' if_exists_clause? conversion_ref
  public static boolean drop_conversion_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_conversion_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_CONVERSION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_CONVERSION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_conversion_statement_2(b, l + 1));
    // The reference is the final required element, so its failure is reported by exit_section_
    // rather than report_error_.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_conversion_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_conversion_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'database' (isPostgres if_exists_clause)? catalog_ref
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_DATABASE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_DATABASE);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_database_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause)?
  private static boolean drop_database_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement_2")) return false;
    drop_database_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * IF EXISTS is accepted only when isPostgres holds. In other dialects "if" is left unconsumed
   * and the catalog reference after it fails inside the pinned statement.
   */
  private static boolean drop_database_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_database_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The dialect check comes first so that nothing is consumed for the wrong dialect.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && if_exists_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'drop' 'domain' if_exists_clause? <<comma_list domain_ref_parser_>> cascade_restrict?
  public static boolean drop_domain_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_DOMAIN_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_DOMAIN);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_domain_statement_2(b, l + 1));
    // At least one domain reference is expected; comma_list takes the items separated by commas.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, domain_ref_parser_)) && r;
    r = p && drop_domain_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_domain_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_domain_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_domain_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'event' 'trigger' if_exists_clause? trigger_ref cascade_restrict?
  public static boolean drop_event_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    // The node type is PG_DROP_TRIGGER_STATEMENT, so this form and a plain trigger drop share one
    // element type.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_TRIGGER_STATEMENT, null);
    // Pinned only after all three keywords. "drop event" alone is not committed here, so other
    // DROP rules can still try.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_event_trigger_statement_3(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b,
        PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && drop_event_trigger_statement_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_trigger_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_event_trigger_statement_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_event_trigger_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'extension' if_exists_clause? <<comma_list extension_ref_parser_>> cascade_restrict?
  public static boolean drop_extension_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_EXTENSION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_EXTENSION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_extension_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, extension_ref_parser_)) && r;
    r = p && drop_extension_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_extension_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_extension_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_extension_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'foreign' 'data' 'wrapper' if_exists_clause? foreign_data_wrapper_ref cascade_restrict?
  public static boolean drop_foreign_data_wrapper_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, null);
    // The pin count is 3 while four keywords are listed. The statement is committed after "drop
    // foreign data" even if "wrapper" is missing.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_foreign_data_wrapper_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b,
        PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && drop_foreign_data_wrapper_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_data_wrapper_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_data_wrapper_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_data_wrapper_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'foreign' 'table' if_exists_clause? <<comma_list table_ref_parser_>> cascade_restrict?
  public static boolean drop_foreign_table_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FOREIGN_TABLE_STATEMENT, null);
    // Pinned after three keywords, so "drop foreign" followed by something other than "table"
    // leaves room for other rules.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PgTypes.PG_DROP, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_foreign_table_statement_3(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    r = p && drop_foreign_table_statement_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_foreign_table_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // cascade_restrict?
  private static boolean drop_foreign_table_statement_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_foreign_table_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'function' (isPostgres if_exists_clause)? function_with_prototype cascade_restrict?
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_FUNCTION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_FUNCTION);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, function_with_prototype(b, l + 1)) && r;
    r = p && drop_function_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause)?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_2")) return false;
    drop_function_statement_2_0(b, l + 1);
    return true;
  }

  /**
   * As in drop_database_statement_2_0, IF EXISTS is taken only for PostgreSQL and is otherwise
   * left for function_with_prototype to fail on.
   */
  private static boolean drop_function_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && if_exists_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cascade_restrict?
  private static boolean drop_function_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'drop' 'group' ((isPostgres if_exists_clause? <<comma_list group_ref_parser_>>) | (isRedshift group_ref))
  public static boolean drop_group_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_DROP_GROUP_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_DROP, PgTypes.PG_GROUP);
    p = r; // pin = 2
    // Not wrapped in report_error_: if neither dialect branch matches, exit_section_ gets r false
    // with p true, reports the error and still returns true.
    r = r && drop_group_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres if_exists_clause? <<comma_list group_ref_parser_>>) | (isRedshift group_ref)
  private static boolean drop_group_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2")) return false;
    // Ordered choice: the PostgreSQL branch is tried first, and the Redshift branch is tried only
    // after it has rolled back.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = drop_group_statement_2_0(b, l + 1);
    if (!r) r = drop_group_statement_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres if_exists_clause? <<comma_list group_ref_parser_>>
  private static boolean drop_group_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    // The optional wrapper always returns true, so only the dialect check and the list decide r.
    r = r && drop_group_statement_2_0_1(b, l + 1);
    r = r && PgGeneratedParser.comma_list(b, l + 1, group_ref_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // if_exists_clause?
  private static boolean drop_group_statement_2_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // isRedshift group_ref
  private static boolean drop_group_statement_2_1(PsiBuilder b, int l) {
    // Redshift takes exactly one group reference, with no IF EXISTS and no list.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_group_statement_2_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Without the Redshift dialect, this branch fails before consuming anything.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  final static Parser index_ref_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder builder, final int level) {
      return parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };

  /*
  drop_index_statement::=
        PG_DROP PG_INDEX [ PG_CONCURRENTLY ] [ if_exists_clause ] <<comma_list index_ref>> [ cascade_restrict ] 
  */
  public static boolean drop_index_statement(final PsiBuilder builder, final int level) {
    // Returns false without consuming anything when nesting is too deep, so runaway recursion ends
    // as a plain mismatch.
    if (!recursion_guard_(builder, level, "drop_index_statement")) return false;
    // A cheap check before a marker is opened: input not starting with DROP is rejected with no
    // section to roll back.
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_INDEX_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_INDEX);
    // After DROP INDEX the rule commits. Later failures are reported as errors inside this node
    // instead of rolling back, and the method returns true so no other DROP rule is tried.
    pinned = result; // pin = 2
    // At this point result still equals pinned, so testing result here is the same as testing
    // pinned.
    result = result && report_error_(builder, drop_index_statement_2(builder, level + 1));
    // Each step is evaluated before "&& result". Once pinned, every later part is still parsed
    // after an earlier part failed, which lets parsing continue past the first error.
    result = pinned && report_error_(builder, drop_index_statement_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, PgGeneratedParser.comma_list(builder, level + 1, index_ref_parser_)) && result;
    result = pinned && drop_index_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // A pinned but failed parse still returns true: the tokens belong to this statement and the
    // errors are already recorded.
    return result || pinned;
  }

  // [ PG_CONCURRENTLY ]
  private static boolean drop_index_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_2")) return false;
    // An absent CONCURRENTLY is not an error. This optional step fails only when the recursion
    // guard trips.
    consumeToken(builder, PG_CONCURRENTLY);
    return true;
  }

  // [ if_exists_clause ]
  private static boolean drop_index_statement_3(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_3")) return false;
    // The return value is ignored on purpose, because a missing IF EXISTS is valid.
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_index_statement_5(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_5")) return false;
    // CASCADE or RESTRICT is optional, so this step never fails the statement. It is the last
    // element, so it is not wrapped in report_error_.
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_language_statement::=
        PG_DROP [ PG_PROCEDURAL ] PG_LANGUAGE [ if_exists_clause ] language_ref [ cascade_restrict ] 
  */
  public static boolean drop_language_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_language_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_LANGUAGE_STATEMENT, null);
    // PROCEDURAL may sit between DROP and LANGUAGE, so the keywords are matched one at a time
    // instead of through one consumeTokens call.
    result = consumeToken(builder, PG_DROP);
    // Always true unless the recursion guard trips, so an absent PROCEDURAL keeps the chain going.
    result = result && drop_language_statement_1(builder, level + 1);
    result = result && consumeToken(builder, PG_LANGUAGE);
    // The rule commits only once LANGUAGE has matched, which is the third element counting the
    // optional PROCEDURAL. DROP followed by any other keyword rolls back and leaves the input to
    // other rules.
    pinned = result; // pin = 3
    result = result && report_error_(builder, drop_language_statement_3(builder, level + 1));
    // The language name is tagged PG_LANGUAGE_REFERENCE so it resolves as a language, not as a
    // generic reference.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE)) && result;
    result = pinned && drop_language_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ PG_PROCEDURAL ]
  private static boolean drop_language_statement_1(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_language_statement_1")) return false;
    consumeToken(builder, PG_PROCEDURAL);
    return true;
  }

  // [ if_exists_clause ]
  private static boolean drop_language_statement_3(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_language_statement_3")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_language_statement_5(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_language_statement_5")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_library_statement::=
        PG_DROP PG_LIBRARY reference 
  */
  public static boolean drop_library_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_library_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_LIBRARY_STATEMENT, null);
    // Commits after DROP LIBRARY. The single reference that follows has no optional parts around
    // it.
    result = consumeTokens(builder, 2, PG_DROP, PG_LIBRARY);
    pinned = result; // pin = 2
    // As the last element, a missing reference is not wrapped in report_error_. The failure
    // reaches exit_section_ through result while pinned stays true.
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /*
  drop_mat_view_statement::=
        PG_DROP PG_MATERIALIZED PG_VIEW [ if_exists_clause ] <<comma_list materialized_view_ref>> [ cascade_restrict ] 
  */
  public static boolean drop_mat_view_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_mat_view_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_MAT_VIEW_STATEMENT, null);
    // Commits once the leading keywords match, so a partial DROP MATERIALIZED VIEW is still kept
    // as this statement with errors.
    result = consumeTokens(builder, 2, PG_DROP, PG_MATERIALIZED, PG_VIEW);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_mat_view_statement_3(builder, level + 1));
    result = pinned && report_error_(builder, PgGeneratedParser.comma_list(builder, level + 1, materialized_view_ref_parser_)) && result;
    result = pinned && drop_mat_view_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_mat_view_statement_3(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_mat_view_statement_3")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_mat_view_statement_5(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_mat_view_statement_5")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_operator_class_statement::=
        PG_DROP PG_OPERATOR PG_CLASS [ if_exists_clause ] operator_class_ref PG_USING index_method [ cascade_restrict ] 
  */
  public static boolean drop_operator_class_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_class_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_OPERATOR_CLASS_STATEMENT, null);
    // Commits only after all three of DROP OPERATOR CLASS. DROP OPERATOR followed by anything else
    // is left to the other operator rules.
    result = consumeTokens(builder, 3, PG_DROP, PG_OPERATOR, PG_CLASS);
    pinned = result; // pin = 3
    result = result && report_error_(builder, drop_operator_class_statement_3(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE)) && result;
    // USING and the index method are both required. Each is wrapped in report_error_ so a missing
    // one is flagged and parsing still goes on to the optional tail.
    result = pinned && report_error_(builder, consumeToken(builder, PG_USING)) && result;
    result = pinned && report_error_(builder, index_method(builder, level + 1)) && result;
    result = pinned && drop_operator_class_statement_7(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_operator_class_statement_3(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_class_statement_3")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_operator_class_statement_7(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_class_statement_7")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_operator_family_statement::=
        PG_DROP PG_OPERATOR PG_FAMILY [ if_exists_clause ] operator_family_ref PG_USING index_method [ cascade_restrict ] 
  */
  public static boolean drop_operator_family_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_family_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_OPERATOR_FAMILY_STATEMENT, null);
    // Same layout as the operator class rule. Only the FAMILY keyword and the reference type
    // differ.
    result = consumeTokens(builder, 3, PG_DROP, PG_OPERATOR, PG_FAMILY);
    pinned = result; // pin = 3
    result = result && report_error_(builder, drop_operator_family_statement_3(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, PG_USING)) && result;
    result = pinned && report_error_(builder, index_method(builder, level + 1)) && result;
    result = pinned && drop_operator_family_statement_7(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_operator_family_statement_3(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_family_statement_3")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_operator_family_statement_7(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_family_statement_7")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_operator_statement::=
        PG_DROP PG_OPERATOR [ if_exists_clause ] operator_with_signature [ cascade_restrict ] 
  */
  public static boolean drop_operator_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_OPERATOR_STATEMENT, null);
    // Pin 0 means the keywords alone do not commit. This matters because the CLASS and FAMILY
    // statements share the DROP OPERATOR prefix.
    result = consumeTokens(builder, 0, PG_DROP, PG_OPERATOR);
    result = result && drop_operator_statement_2(builder, level + 1);
    result = result && operator_with_signature(builder, level + 1);
    // The commit point is after the operator signature. Until then a mismatch rolls back fully, so
    // input that shares the prefix can still be matched by another rule.
    pinned = result; // pin = 4
    result = result && drop_operator_statement_4(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_operator_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_operator_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement_4")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_owned_statement::=
        PG_DROP PG_OWNED PG_BY role_ref_list [ cascade_restrict ] 
  */
  public static boolean drop_owned_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_owned_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_OWNED_STATEMENT, null);
    // All three keywords DROP OWNED BY are listed. Two matched keywords are enough to commit.
    result = consumeTokens(builder, 2, PG_DROP, PG_OWNED, PG_BY);
    pinned = result; // pin = 2
    // The role list is required. A missing list is reported and the optional CASCADE or RESTRICT
    // is still tried.
    result = result && report_error_(builder, role_ref_list(builder, level + 1));
    result = pinned && drop_owned_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ cascade_restrict ]
  private static boolean drop_owned_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_owned_statement_4")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_policy_statement::=
        PG_DROP PG_POLICY [ if_exists_clause ] policy_ref on_table_clause 
  */
  public static boolean drop_policy_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_policy_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_POLICY_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_POLICY);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_policy_statement_2(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_POLICY_REFERENCE)) && result;
    // The ON table clause is required and is the last element. Its failure is passed to
    // exit_section_ through result rather than wrapped in report_error_.
    result = pinned && on_table_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_policy_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_policy_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  /*
  drop_role_statement::=
        PG_DROP PG_ROLE [ if_exists_clause ] role_ref_list 
  */
  public static boolean drop_role_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_role_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_ROLE_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_ROLE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_role_statement_2(builder, level + 1));
    // The role list closes the statement and is required. There is no CASCADE or RESTRICT tail in
    // this rule.
    result = pinned && role_ref_list(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_role_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_role_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  /*
  drop_rule_statement::=
        PG_DROP PG_RULE [ if_exists_clause ] rule_ref on_table_clause [ cascade_restrict ] 
  */
  public static boolean drop_rule_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_rule_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_RULE_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_RULE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_rule_statement_2(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE)) && result;
    // Unlike the policy rule, the ON clause is wrapped in report_error_ here, because an optional
    // CASCADE or RESTRICT may still follow it.
    result = pinned && report_error_(builder, on_table_clause(builder, level + 1)) && result;
    result = pinned && drop_rule_statement_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_rule_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_rule_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_rule_statement_5(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_rule_statement_5")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_schema_statement::=
        PG_DROP PG_SCHEMA [ if_exists_clause ] schema_ref_list [ cascade_restrict ] 
  */
  public static boolean drop_schema_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_schema_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_SCHEMA_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_SCHEMA);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_schema_statement_2(builder, level + 1));
    // One or more schema names are parsed as a list. A missing list is reported while the section
    // stays pinned.
    result = pinned && report_error_(builder, schema_ref_list(builder, level + 1)) && result;
    result = pinned && drop_schema_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_schema_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_schema_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_schema_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_schema_statement_4")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }

  /*
  drop_sequence_statement::=
        PG_DROP PG_SEQUENCE [ if_exists_clause ] sequence_ref_list [ cascade_restrict ] 
  */
  public static boolean drop_sequence_statement(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_sequence_statement")) return false;
    if (!nextTokenIs(builder, PG_DROP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_DROP_SEQUENCE_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_DROP, PG_SEQUENCE);
    pinned = result; // pin = 2
    result = result && report_error_(builder, drop_sequence_statement_2(builder, level + 1));
    // Same shape as the schema rule, but with a sequence reference list.
    result = pinned && report_error_(builder, sequence_ref_list(builder, level + 1)) && result;
    result = pinned && drop_sequence_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ if_exists_clause ]
  private static boolean drop_sequence_statement_2(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_sequence_statement_2")) return false;
    if_exists_clause(builder, level + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_sequence_statement_4(final PsiBuilder builder, final int level) {
    if (!recursion_guard_(builder, level, "drop_sequence_statement_4")) return false;
    cascade_restrict(builder, level + 1);
    return true;
  }
  // element of the type list in DROP TYPE
  static final GeneratedParserUtilBase.Parser type_ref_parser_ =
    (b, l) -> PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);

  /* ********************************************************** */
  // DROP SERVER [ IF EXISTS ] server_ref [ cascade_restrict ]
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    // The depth guard stops runaway recursion, and it can only do so because every nested call
    // passes l + 1.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement")) return false;
    // Cheap check of the first token before any marker is opened, so input that does not start
    // with DROP is rejected at once.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_SERVER_STATEMENT, null);
    // The pin count 2 equals the number of keywords, so the rule commits only when both DROP and
    // SERVER match. On DROP TABLE it fails here without error, and the caller tries its next
    // alternative.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_SERVER});
    // From here p means the rule has committed. Later steps are guarded by p, not r, so a missing
    // element is reported and the rest of the clause is still parsed.
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_server_statement_2(b, l + 1));
    // p && X && r evaluates X before r, so the reference is still parsed after an earlier step
    // failed. Rewriting this as r && X would skip it and lose that recovery.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
    // The last element is not wrapped in report_error_. Its failure is left to exit_section_,
    // which receives pinned = p.
    r = p && drop_server_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the keywords matched, the rule returns true even for an incomplete statement, so no
    // later alternative is tried for that input.
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement_2")) return false;
    // The optional clause's result is ignored and true is returned. The report_error_ around this
    // call in the caller can therefore fire only when the depth guard trips.
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_server_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_database_statement
  //                                   | drop_function_statement
  //                                   | drop_group_statement
  //                                   | drop_schema_statement
  //                                   | drop_table_statement
  //                                   | drop_view_statement
  //                                   | { [isRedshift] } drop_library_statement
  //                                   | { [isPostgres] } drop_statement_7_1
  //                                   | drop_user_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // "<drop statement>" is the name this rule contributes to expected-token error messages.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._COLLAPSE_, PgTypes.PG_DROP_STATEMENT, "<drop statement>");
    // Alternatives are tried in order, and the first one that returns true wins. A rule that fails
    // before its pin leaves no error, so the next alternative starts from the same token.
    r = drop_database_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_group_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    // The dialect-specific groups come after the rules shared by all dialects. Each group is gated
    // by a dialect predicate.
    if (!r) r = drop_statement_6(b, l + 1);
    if (!r) r = drop_statement_7(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // { [isRedshift] }  drop_library_statement
  private static boolean drop_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_6")) return false;
    boolean r;
    // Plain marker with no element type. On failure exit_section_ rolls back whatever the
    // predicate and the statement consumed.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The predicate runs first, so drop_library_statement is attempted only when isRedshift holds.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && drop_library_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // { [isPostgres] } drop_statement_7_1
  private static boolean drop_statement_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_7")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Everything in drop_statement_7_1 is reachable from drop_statement only when isPostgres
    // holds. DROP SERVER, DROP TYPE and the text search rules are among these.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && drop_statement_7_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // drop_aggregate_statement
  //                                   | drop_cast_statement
  //                                   | drop_collation_statement
  //                                   | drop_foreign_table_statement
  //                                   | drop_conversion_statement
  //                                   | drop_domain_statement
  //                                   | drop_extension_statement
  //                                   | drop_foreign_data_wrapper_statement
  //                                   | drop_index_statement
  //                                   | drop_language_statement
  //                                   | drop_operator_class_statement
  //                                   | drop_operator_family_statement
  //                                   | drop_operator_statement
  //                                   | drop_owned_statement
  //                                   | drop_policy_statement
  //                                   | drop_role_statement
  //                                   | drop_rule_statement
  //                                   | drop_sequence_statement
  //                                   | drop_server_statement
  //                                   | drop_tablespace_statement
  //                                   | drop_text_search_configuration_statement
  //                                   | drop_text_search_dictionary_statement
  //                                   | drop_text_search_parser_statement
  //                                   | drop_text_search_template_statement
  //                                   | drop_transform_statement
  //                                   | drop_trigger_statement
  //                                   | drop_event_trigger_statement
  //                                   | drop_type_statement
  //                                   | drop_user_mapping_statement
  //                                   | drop_mat_view_statement
  private static boolean drop_statement_7_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_statement_7_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Same first-match order as drop_statement. A rule here that commits on its keyword prefix
    // ends the search, even if its statement is incomplete.
    r = drop_aggregate_statement(b, l + 1);
    if (!r) r = drop_cast_statement(b, l + 1);
    if (!r) r = drop_collation_statement(b, l + 1);
    if (!r) r = drop_foreign_table_statement(b, l + 1);
    if (!r) r = drop_conversion_statement(b, l + 1);
    if (!r) r = drop_domain_statement(b, l + 1);
    if (!r) r = drop_extension_statement(b, l + 1);
    if (!r) r = drop_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_language_statement(b, l + 1);
    if (!r) r = drop_operator_class_statement(b, l + 1);
    if (!r) r = drop_operator_family_statement(b, l + 1);
    if (!r) r = drop_operator_statement(b, l + 1);
    if (!r) r = drop_owned_statement(b, l + 1);
    if (!r) r = drop_policy_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_text_search_configuration_statement(b, l + 1);
    if (!r) r = drop_text_search_dictionary_statement(b, l + 1);
    if (!r) r = drop_text_search_parser_statement(b, l + 1);
    if (!r) r = drop_text_search_template_statement(b, l + 1);
    if (!r) r = drop_transform_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_event_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_user_mapping_statement(b, l + 1);
    if (!r) r = drop_mat_view_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE [ IF EXISTS ] table_ref_list [ cascade_restrict ]
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TABLE_STATEMENT, null);
    // Commits only after both DROP and TABLE, so other DROP forms fall through to later
    // alternatives without an error.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TABLE});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_table_statement_2(b, l + 1));
    // table_ref_list is required. If it is missing, the error is reported and the optional
    // cascade_restrict is still tried.
    r = p && PgGeneratedParserUtil.report_error_(b, table_ref_list(b, l + 1)) && r;
    r = p && drop_table_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TABLESPACE [ IF EXISTS ] tablespace_ref
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TABLESPACE_STATEMENT, null);
    // Commits after DROP TABLESPACE. Because both keywords must match, DROP TABLE input fails this
    // rule without error, even though it is reached later in the order.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TABLESPACE});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_tablespace_statement_2(b, l + 1));
    // This form has no cascade_restrict, so the tablespace reference is the last element and is
    // left unwrapped.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_tablespace_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_tablespace_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TEXT SEARCH CONFIGURATION [ IF EXISTS ] name [ cascade_restrict ]
  public static boolean drop_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_configuration_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    // All four keywords must match before the rule commits. DROP TEXT SEARCH PARSER fails here at
    // the fourth token without error, then also fails the dictionary rule, and finally matches
    // drop_text_search_parser_statement.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_CONFIGURATION});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_text_search_configuration_statement_4(b, l + 1));
    // The name is parsed as a text search configuration reference, not as a plain identifier.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE)) && r;
    r = p && drop_text_search_configuration_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_text_search_configuration_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_configuration_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_configuration_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TEXT SEARCH DICTIONARY [ IF EXISTS ] name [ cascade_restrict ]
  public static boolean drop_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_dictionary_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    // Same four-keyword prefix as the configuration rule. Only the last keyword tells the two
    // apart, so the pin must stay at 4.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_DICTIONARY});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_text_search_dictionary_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE)) && r;
    r = p && drop_text_search_dictionary_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_text_search_dictionary_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_dictionary_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_text_search_dictionary_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_dictionary_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TEXT SEARCH PARSER [ IF EXISTS ] name [ cascade_restrict ]
  public static boolean drop_text_search_parser_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_parser_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TEXT_SEARCH_PARSER_STATEMENT, null);
    // Pin at 4 for the same reason: DROP TEXT SEARCH is shared by all four text search forms.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_PARSER});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_text_search_parser_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE)) && r;
    r = p && drop_text_search_parser_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_text_search_parser_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_parser_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_text_search_parser_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_parser_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TEXT SEARCH TEMPLATE [ IF EXISTS ] name [ cascade_restrict ]
  public static boolean drop_text_search_template_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_template_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    // Pin at 4, matching the other text search rules that share the DROP TEXT SEARCH prefix.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TEXT, PgTypes.PG_SEARCH, PgTypes.PG_TEMPLATE});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_text_search_template_statement_4(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && drop_text_search_template_statement_6(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_text_search_template_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_template_statement_4")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_text_search_template_statement_6")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TRANSFORM [ IF EXISTS ] FOR type_ref LANGUAGE language_ref
  public static boolean drop_transform_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_transform_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_SQL_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TRANSFORM});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_transform_statement_2(b, l + 1));
    // FOR and LANGUAGE come after the pin. A missing FOR is reported, and the type reference after
    // it is still parsed.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FOR)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_LANGUAGE)) && r;
    // The language reference is the last element, so its failure is left to exit_section_.
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_transform_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_transform_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TRIGGER [ IF EXISTS ] trigger_ref on_table_clause [ cascade_restrict ]
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TRIGGER_STATEMENT, null);
    // Commits after DROP TRIGGER. Both the trigger reference and on_table_clause are required
    // after that.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TRIGGER});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    // If the trigger name is missing, on_table_clause is still attempted because the step is
    // guarded by p.
    r = p && PgGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && drop_trigger_statement_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ cascade_restrict ]
  private static boolean drop_trigger_statement_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_5")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP TYPE [ IF EXISTS ] type_ref [, ...] [ cascade_restrict ]
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, PgTypes.PG_DROP_TYPE_STATEMENT, null);
    // Commits after DROP TYPE. The type list that follows must contain at least what comma_list
    // requires.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PgTypes.PG_DROP, PgTypes.PG_TYPE});
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, drop_type_statement_2(b, l + 1));
    // Each list element is parsed by type_ref_parser_. For DROP TYPE a, b the result is two type
    // references inside one statement node.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, type_ref_parser_)) && r;
    // cascade_restrict is optional and applies to the whole list, not to each type.
    r = p && drop_type_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF EXISTS ]
  private static boolean drop_type_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }
  /* ********************************************************** */
  // PG_ENABLE | PG_DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    // Each rule first checks nesting depth; when `l` is too deep it fails at once, and every
    // nested call passes `l + 1`.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) return false;
    // Fails before any marker is opened when the next token can be neither alternative.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_DISABLE, PG_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ENABLE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DISABLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string
  static boolean filter_value(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseString(b, (l + 1));
  }

  /* ********************************************************** */
  // tTAG
  static boolean filter_variable(PsiBuilder b, int l) {
    // A single PG_TAG token, consumed without a depth guard or marker.
    return PgGeneratedParserUtil.consumeToken(b, PG_TAG);
  }

  /* ********************************************************** */
  // PG_ENUM '(' [ string (',' string)* ] ')'
  static boolean enum_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enum_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ENUM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ENUM);
    // Pinned at PG_ENUM: a bad value list is reported, and the rule still returns true.
    p = r;
    r = r && PgGeneratedParser.p_opt_list(b, l + 1, string_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string
  static boolean enum_value(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseString(b, (l + 1));
  }

  /* ********************************************************** */
  // identifier <type_element> [ <options_clause> ] [ <collate_clause> ] <foreign_column_constraint>*
  public static boolean foreign_column_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PG_COLUMN_DEFINITION, "<foreign column definition>");
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned at the identifier: from here on the section reports errors in place rather than
    // rolling back, and the method returns true.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // After the identifier pins, the `p &&` comes first, so the later parts are still tried when
    // an earlier one failed. This lets the parser keep going after an error, and `report_error_`
    // records the failure.
    r = p && PgGeneratedParserUtil.report_error_(b, foreign_column_definition_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, foreign_column_definition_3(b, l + 1)) && r;
    r = p && foreign_column_definition_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // options_clause?
  private static boolean foreign_column_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_2")) return false;
    // The result of the optional clause is dropped; an absent clause is not an error, so this
    // wrapper always returns true once past the guard.
    options_clause(b, l + 1);
    return true;
  }

  // collate_clause?
  private static boolean foreign_column_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_3")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // <foreign_column_constraint> *
  private static boolean foreign_column_definition_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_4")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!foreign_column_constraint(b, l + 1)) break;
      // The loop stops if a constraint matched without moving the position. Without this, an
      // alternative that can match empty input would repeat forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "foreign_column_definition_4", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // <default_constraint_definition>
  //                              | <column_not_null_constraint_definition>
  //                              | <column_nullable_constraint_definition>
  //                              | <check_constraint_definition>
  //                              | <incomplete_constraint_definition>
  static boolean foreign_column_constraint(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins, so reordering can change which
    // rule claims an input.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <all_privileges> | PG_EXECUTE
  static boolean execute_privileges(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_privileges")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_EXECUTE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // all_privileges is tried first; PG_EXECUTE alone is the fallback.
    r = all_privileges(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXECUTE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXECUTE PG_PROCEDURE <function call>
  static boolean execute_procedure(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_procedure")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The `1` pins the section at PG_EXECUTE. A missing PG_PROCEDURE or function call is reported
    // as an error, not backtracked.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_EXECUTE, PG_PROCEDURE);
    p = r;
    r = r && PgGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, true);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_DEFAULT | string_or_number
  static boolean encoding(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "encoding")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    // PG_DEFAULT is tried first; anything else must be a string or a number.
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ENABLE PG_ALWAYS
  static boolean enable_always(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enable_always")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The `0` means no pin. If PG_ALWAYS is missing, PG_ENABLE is rolled back too and the caller
    // can try another rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_ENABLE, PG_ALWAYS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ddl_command_start | ddl_command_end | sql_drop
  static boolean event_trigger_event(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "event_trigger_event")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // These event names are matched by token text, not by a PG_ token type.
    r = PgGeneratedParserUtil.consumeToken(b, "ddl_command_start");
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, "ddl_command_end");
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, "sql_drop");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ <constraint_name> ] PG_EXCLUDE [ PG_USING <index_method> ]
  //   ( <exclude_element_with_operator> ) <index_parameter>*
  //                                [ PG_WHERE '(' <expression> ')' ]
  public static boolean exclude_constraint_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition")) return false;
    // PG_CONSTRAINT is accepted up front because the constraint name may come before PG_EXCLUDE.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_EXCLUDE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_EXCLUDE_CONSTRAINT_DEFINITION, "<constraint>");
    r = exclude_constraint_definition_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_EXCLUDE);
    // The pin is on PG_EXCLUDE, not on the optional name. A CONSTRAINT name followed by something
    // else rolls back entirely and is left for other constraint rules.
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, exclude_constraint_definition_2(b, l + 1));
    // At least one exclude element must follow. Each element itself requires PG_WITH and an
    // operator.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.p_list(b, l + 1, exclude_element_with_operator_parser_)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, exclude_constraint_definition_4(b, l + 1)) && r;
    r = p && exclude_constraint_definition_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <constraint_name> ]
  private static boolean exclude_constraint_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [ PG_USING <index_method> ]
  private static boolean exclude_constraint_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_2")) return false;
    exclude_constraint_definition_2_0(b, l + 1);
    return true;
  }

  // PG_USING <index_method>
  private static boolean exclude_constraint_definition_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <index_parameter>*
  private static boolean exclude_constraint_definition_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_4")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!index_parameter(b, l + 1)) break;
      // The loop stops when an index parameter is matched without moving the position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "exclude_constraint_definition_4", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ PG_WHERE '(' <expression> ')' ]
  private static boolean exclude_constraint_definition_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_5")) return false;
    exclude_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // PG_WHERE '(' <expression> ')'
  private static boolean exclude_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Both tokens are consumed with no pin, so PG_WHERE without '(' drops the whole optional
    // clause.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_WHERE, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <expression> &(!PG_WITH) [ <operator_class_ref> ] [ <asc_desc> ] [ <nulls_first_or_last> ]
  static boolean exclude_element(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // Once the expression parses, the element is pinned. If the trailing parts fail, errors are
    // reported and the method returns true.
    p = r; // pin = 1
    r = r && exclude_element_1(b, l + 1);
    r = r && exclude_element_2(b, l + 1);
    r = r && exclude_element_3(b, l + 1);
    r = r && exclude_element_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(!PG_WITH)
  private static boolean exclude_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 8);
    r = exclude_element_1_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !PG_WITH
  private static boolean exclude_element_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 16);
    r = !PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ <operator_class_ref> ]
  private static boolean exclude_element_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_2")) return false;
    // The operator class is parsed as a reference of type PG_OPERATOR_CLASS_REFERENCE, and its
    // result is ignored because it is optional.
    PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    return true;
  }

  // [ <asc_desc> ]
  private static boolean exclude_element_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // [ <nulls_first_or_last> ]
  private static boolean exclude_element_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <exclude_element> PG_WITH <operator_ref>
  static boolean exclude_element_with_operator(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_with_operator")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = exclude_element(b, l + 1);
    p = r; // pin = 1
    // Pinned after the element. A missing PG_WITH is reported, and the operator reference is still
    // tried so the parse can keep going.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <cascade_restrict> ]
  private static boolean drop_type_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_DROP PG_USER [ <if_exists_clause> ] <user_ref_list>
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // No pin: any failure rolls back every token, including PG_DROP PG_USER. That leaves the input
    // for another rule starting with the same words, such as drop_user_mapping_statement.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_DROP, PG_USER);
    r = r && drop_user_statement_2(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    // The element type is set only on success; after a failure nothing is marked.
    PgGeneratedParserUtil.exit_section_(b, m, PG_DROP_USER_STATEMENT, r);
    return r;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier <type_element>
  public static boolean external_table_column_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "external_table_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_EXTERNAL_TABLE_COLUMN_DEFINITION, "<external table column definition>");
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned at the identifier. A missing type is still marked as an external table column
    // definition, with an error.
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_DROP PG_USER PG_MAPPING [ <if_exists_clause> ]
  //   PG_FOR <user_spec> PG_SERVER <server_ref>
  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_DROP_USER_MAPPING_STATEMENT, null);
    // The pin covers all three tokens, so plain DROP USER without PG_MAPPING never commits to this
    // rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_DROP, PG_USER, PG_MAPPING);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_user_mapping_statement_3(b, l + 1));
    // The `p && X && r` order runs each later step even after an earlier failure, so PG_FOR, the
    // user spec, PG_SERVER and the server each get their own error.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_FOR)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, user_spec(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_SERVER)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_user_mapping_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * A shared callback for list helpers; it parses one string at the next depth.
   */
  final static GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseString(b, (l + 1));
    }
  };
  /* ********************************************************** */
  // PG_DROP PG_VIEW [ <if_exists_clause> ] <view_ref>
  //                          [ ',' <view_ref> ]* [ <cascade_restrict> ]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_DROP_VIEW_STATEMENT, null);
    // Pinned after PG_DROP PG_VIEW; everything after is reported in place, not backtracked.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_DROP, PG_VIEW);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // One or more view references separated by commas. Each reference is parsed by
    // view_ref_parser_ as SQL_VIEW_REFERENCE.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, view_ref_parser_)) && r;
    // This last optional step is not wrapped in report_error_ because it always returns true past
    // the depth guard.
    r = p && drop_view_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ <cascade_restrict> ]
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  final static GeneratedParserUtilBase.Parser exclude_element_with_operator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return exclude_element_with_operator(b, (l + 1));
    }
  };
  final static GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, (l + 1), SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Fast exit: this rule can only start with CONSTRAINT or FOREIGN, so any other token fails
    // without opening a marker.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, PG_FOREIGN, PG_KEY);
    // Pin point: once FOREIGN KEY has matched, the rule always returns true (r || p), and a broken
    // tail is reported as an error instead of being rolled back.
    p = r;
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The form p && X && r calls X whenever the rule is pinned, even if an earlier part already
    // failed, so later parts are still parsed after an error.
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    // No report_error_ is needed here because the optional clause always returns true.
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint_name ]
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    // The result is ignored: the name is optional, and a missing name must not fail the
    // definition.
    constraint_name(b, l + 1);
    return true;
  }

  // [ constraint_characteristic_clause ]
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_opt_column_list [ match_type ] [ triggered_action [ triggered_action ] ]
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // After REFERENCES the clause is pinned, so a bad table or column list gives an error but the
    // optional MATCH and action parts are still tried.
    r = consumeToken(b, PG_REFERENCES);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ match_type ]
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type(b, l + 1);
    return true;
  }

  // [ triggered_action [ triggered_action ] ]
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // triggered_action [ triggered_action ]
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = triggered_action(b, l + 1);
    // The second triggered_action is optional, so one or two actions are accepted, for example ON
    // DELETE alone or ON DELETE with ON UPDATE.
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ triggered_action ]
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    triggered_action(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // foreign_table_constraint
  //                        | foreign_column_definition
  static boolean foreign_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_table_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the constraint form is tried first, and the column definition only if it
    // fails. The section marker rolls back any partial input between the attempts.
    r = foreign_table_constraint(b, l + 1);
    if (!r) r = foreign_column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition
  static boolean foreign_table_constraint(PsiBuilder b, int l) {
    return check_constraint_definition(b, l + 1);
  }

  /* ********************************************************** */
  // p_opt_list(foreign_table_element)
  static boolean foreign_table_element_list(PsiBuilder b, int l) {
    return PgGeneratedParser.p_opt_list(b, l + 1, foreign_table_element_parser_);
  }

  // static helper
  static final Parser foreign_table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return foreign_table_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // CALLED ON NULL INPUT
  //    | RETURNS NULL ON NULL INPUT
  //    | STRICT
  //    | IMMUTABLE
  //    | STABLE
  //    | VOLATILE
  //    | [ EXTERNAL ] SECURITY { INVOKER | DEFINER }
  //    | COST execution_cost
  //    | ROWS result_rows
  //    | SET set_configuration_parameter_clause
  //    | RESET { ALL | configuration_parameter }
  static boolean function_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes the sequence all-or-nothing. CALLED ON followed by anything other than NULL
    // INPUT consumes nothing and the next alternative is tried.
    r = parseTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = parseTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = consumeToken(b, PG_STRICT);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    // Alternatives are tried in the order written, and the first one that succeeds wins.
    if (!r) r = function_action_6(b, l + 1);
    if (!r) r = function_action_7(b, l + 1);
    if (!r) r = function_action_8(b, l + 1);
    if (!r) r = function_action_9(b, l + 1);
    if (!r) r = function_action_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EXTERNAL ] SECURITY { INVOKER | DEFINER }
  private static boolean function_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL is optional, so both SECURITY DEFINER and EXTERNAL SECURITY DEFINER match. If
    // SECURITY does not follow, the marker rolls back a consumed EXTERNAL.
    r = function_action_6_0(b, l + 1);
    r = r && consumeToken(b, PG_SECURITY);
    r = r && function_action_6_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EXTERNAL ]
  private static boolean function_action_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_0")) return false;
    consumeToken(b, PG_EXTERNAL);
    return true;
  }

  // INVOKER | DEFINER
  private static boolean function_action_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INVOKER);
    if (!r) r = consumeToken(b, PG_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // COST execution_cost
  private static boolean function_action_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COST);
    // The cost must be a number token. COST with nothing after it fails the whole alternative and
    // rolls back COST as well.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS result_rows
  private static boolean function_action_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROWS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean function_action_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET { ALL | configuration_parameter }
  private static boolean function_action_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESET);
    r = r && function_action_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | configuration_parameter
  private static boolean function_action_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked before configuration_parameter, so RESET ALL is always read as the keyword
    // form.
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_opt_list(parameter_prototype)
  static boolean function_prototype(PsiBuilder b, int l) {
    return PgGeneratedParser.p_opt_list(b, l + 1, function_prototype_0_0_parser_);
  }
  /**
   * This reads identifier_token_parser_, which is declared further down. That is legal because the
   * read sits inside an anonymous class method, not in a static initializer. It runs only when
   * parse is called, after class initialization has set the field, so it is never null there.
   */
  static final Parser function_prototype_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    // The identifier parser is passed in as the rule for the parameter name. Swapping it changes
    // what parameter_prototype accepts in that position.
    return PgPlParsing.parameter_prototype(b, l + 1, identifier_token_parser_);
  }};

  /* ********************************************************** */
  // function_reference function_prototype
  static boolean function_with_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_with_prototype")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // Pinned on the function reference: a malformed prototype after a valid name is reported, and
    // the rule still succeeds.
    p = r;
    r = r && function_prototype(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_local")) return false;
    // Fast exit when the next token is neither GLOBAL nor LOCAL.
    if (!nextTokenIs(b, "", PG_GLOBAL, PG_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_GLOBAL);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // privileges_cctt ON DATABASE database_ref_list
  //                           | privileges_cu ON SCHEMA schema_ref_list
  //                           | execute_privileges ON { ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list }
  //                           | privileges_u ON LANGUAGE language_ref_list
  //                           | postgres-only grant forms
  //                           | grant_body_5
  //                           | grant_body_6
  static boolean grant_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice over the GRANT object kinds. A pinned alternative returns true even when its
    // tail is broken, so later alternatives are never tried after a pin.
    r = grant_body_0(b, l + 1);
    if (!r) r = grant_body_1(b, l + 1);
    if (!r) r = grant_body_2(b, l + 1);
    if (!r) r = grant_body_3(b, l + 1);
    if (!r) r = grant_body_4(b, l + 1);
    if (!r) r = grant_body_5(b, l + 1);
    if (!r) r = grant_body_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_cctt ON DATABASE database_ref_list
  private static boolean grant_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_cctt(b, l + 1);
    // The count 2 requires both ON and DATABASE before anything is pinned. A different object
    // keyword after ON fails quietly, and grant_body_1 and later alternatives still get a try.
    r = r && consumeTokens(b, 2, PG_ON, PG_DATABASE);
    p = r;
    r = r && database_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // privileges_cu ON SCHEMA schema_ref_list
  private static boolean grant_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_cu(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_privileges ON { ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list }
  private static boolean grant_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2")) return false;
    boolean r;
    // This alternative is not pinned. If neither object form follows ON, everything including the
    // privileges is rolled back for the next alternative.
    Marker m = enter_section_(b);
    r = execute_privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list
  private static boolean grant_body_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_body_2_2_0(b, l + 1);
    if (!r) r = grant_body_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list
  private static boolean grant_body_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // All four keywords must match before the schema list is pinned. ALL followed by anything else
    // falls through to the FUNCTION form.
    r = consumeTokens(b, 4, PG_ALL, PG_FUNCTIONS, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION comma_list(function_reference parameter_list)
  private static boolean grant_body_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FUNCTION);
    p = r;
    // comma_list receives the element rule as a Parser object. Each element is a function
    // reference followed by its parameter list.
    r = r && PgGeneratedParser.comma_list(b, l + 1, grant_body_2_2_1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_reference parameter_list
  private static boolean grant_body_2_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgPlParsing.parameter_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // static helper
  static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_2_2_1_1_0(b, l + 1);
    }
  };

  // privileges_u ON LANGUAGE language_ref_list
  private static boolean grant_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_LANGUAGE);
    p = r;
    r = r && language_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres followed by one of the postgres-only grant forms
  private static boolean grant_body_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The remaining forms are tried only when isPostgres succeeds. Otherwise this alternative
    // fails without consuming tokens.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && grant_body_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_usu ON sequence objects | grant_body_4_1_1 | ... | grant_body_4_1_5
  private static boolean grant_body_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the sequence form is tried first, then grant_body_4_1_1 through
    // grant_body_4_1_5 in order.
    r = grant_body_4_1_0(b, l + 1);
    if (!r) r = grant_body_4_1_1(b, l + 1);
    if (!r) r = grant_body_4_1_2(b, l + 1);
    if (!r) r = grant_body_4_1_3(b, l + 1);
    if (!r) r = grant_body_4_1_4(b, l + 1);
    if (!r) r = grant_body_4_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_usu ON { ALL SEQUENCES IN SCHEMA schema_ref_list | grant_body_4_1_0_2_1 }
  private static boolean grant_body_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = privileges_usu(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_4_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list | grant_body_4_1_0_2_1
  private static boolean grant_body_4_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ALL SEQUENCES IN SCHEMA form is tried before the alternative object form.
    r = grant_body_4_1_0_2_0(b, l + 1);
    if (!r) r = grant_body_4_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list
  private static boolean grant_body_4_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 4, PG_ALL, PG_SEQUENCES, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Wraps grantee as a Parser object so comma_list can call it for each element, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser grantee_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return grantee(builder, level + 1);
    }
  };

  // SEQUENCE sequence_ref_list
  private static boolean grant_body_4_1_0_2_1(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the nesting level passes the builder's limit, which
    // stops runaway descent on deeply nested input.
    if (!recursion_guard_(builder, level, "grant_body_4_1_0_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_SEQUENCE);
    p = r;
    r = r && sequence_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    // Returning r || p means that after SEQUENCE is read, a bad or missing list still counts as a
    // match, so an enclosing choice does not fall through to other alternatives.
    return r || p;
  }

  // privileges_u ON DOMAIN domain_ref_list
  private static boolean grant_body_4_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    // With two tokens the pin index 2 is never reached, so both ON and DOMAIN must be present
    // before the list is pinned.
    r = r && consumeTokens(builder, 2, PG_ON, PG_DOMAIN);
    p = r;
    r = r && domain_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_u ON FOREIGN (SERVER server_ref_list | DATA WRAPPER comma_list<foreign_data_wrapper_ref>)
  private static boolean grant_body_4_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_FOREIGN);
    p = r;
    r = r && grant_body_4_1_2_3(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // SERVER server_ref_list | DATA WRAPPER comma_list<foreign_data_wrapper_ref>
  private static boolean grant_body_4_1_2_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body_4_1_2_3_0(builder, level + 1);
    // DATA WRAPPER is tried only when the SERVER branch returned false, which happens only if
    // SERVER itself was absent; a pinned SERVER with a broken list stops the choice here.
    if (!r) r = grant_body_4_1_2_3_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SERVER server_ref_list
  private static boolean grant_body_4_1_2_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_SERVER);
    p = r;
    r = r && server_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // DATA WRAPPER comma_list<foreign_data_wrapper_ref>
  private static boolean grant_body_4_1_2_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_2_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // Pin 1: after DATA is read the run counts as matched, and a missing WRAPPER is reported as an
    // error instead of failing the branch.
    r = consumeTokens(builder, 1, PG_DATA, PG_WRAPPER);
    p = r;
    r = r && PgGeneratedParser.comma_list(builder, level + 1, foreign_data_wrapper_ref_parser_);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_su ON LARGE OBJECT number_list
  private static boolean grant_body_4_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_3")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_su(builder, level + 1);
    // Pin index 2: after ON LARGE is read, a missing OBJECT is recorded as an error rather than
    // failing the whole run.
    r = r && consumeTokens(builder, 2, PG_ON, PG_LARGE, PG_OBJECT);
    p = r;
    r = r && number_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_c ON TABLESPACE tablespace_ref_list
  private static boolean grant_body_4_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_4")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_c(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_TABLESPACE);
    p = r;
    r = r && tablespace_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges_u ON TYPE type_ref_list
  private static boolean grant_body_4_1_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_4_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = privileges_u(builder, level + 1);
    r = r && consumeTokens(builder, 2, PG_ON, PG_TYPE);
    p = r;
    r = r && type_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // privileges ON (ALL TABLES IN SCHEMA schema_ref_list | TABLE? table_ref_list)
  private static boolean grant_body_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = privileges(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && grant_body_5_2(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list | TABLE? table_ref_list
  private static boolean grant_body_5_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The fixed ALL TABLES IN SCHEMA run is tried first, because the other branch begins with an
    // optional TABLE and is decided only by the reference list that follows.
    r = grant_body_5_2_0(builder, level + 1);
    if (!r) r = grant_body_5_2_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ALL TABLES IN SCHEMA schema_ref_list
  private static boolean grant_body_5_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    // The pin is 4 on a four-token run, so the run matches only when all four keywords are
    // present.
    r = consumeTokens(builder, 4, PG_ALL, PG_TABLES, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // TABLE? table_ref_list
  private static boolean grant_body_5_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body_5_2_1_0(builder, level + 1);
    r = r && table_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE?
  private static boolean grant_body_5_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_5_2_1_0")) return false;
    // Optional keyword: the result is ignored and the rule always succeeds.
    consumeToken(builder, PG_TABLE);
    return true;
  }

  // isPostgres (privileges_usu ON sequence_ref_list | column_privileges ON TABLE? table_ref_list)
  private static boolean grant_body_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // isPostgres consumes nothing; when it fails the section rolls back and this alternative
    // simply does not match.
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && grant_body_6_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // privileges_usu ON sequence_ref_list | column_privileges ON TABLE? table_ref_list
  private static boolean grant_body_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Both branches are unpinned; if the sequence form fails, for example on a missing ON, it is
    // rewound and the column-privilege form is tried.
    r = grant_body_6_1_0(builder, level + 1);
    if (!r) r = grant_body_6_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // privileges_usu ON sequence_ref_list
  private static boolean grant_body_6_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = privileges_usu(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && sequence_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // column_privileges ON TABLE? table_ref_list
  private static boolean grant_body_6_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = column_privileges(builder, level + 1);
    r = r && consumeToken(builder, PG_ON);
    r = r && grant_body_6_1_1_2(builder, level + 1);
    r = r && table_ref_list(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE?
  private static boolean grant_body_6_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_body_6_1_1_2")) return false;
    consumeToken(builder, PG_TABLE);
    return true;
  }

  /* ********************************************************** */
  // (GRANT OPTION FOR)?
  static boolean grant_option_for(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_option_for")) return false;
    // Optional prefix: a partial GRANT OPTION is rolled back and the rule still returns true.
    parseTokens(builder, 0, PG_GRANT, PG_OPTION, PG_FOR);
    return true;
  }

  /* ********************************************************** */
  // (WITH GRANT OPTION)?
  static boolean grant_option_with(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_option_with")) return false;
    // parseTokens rolls back a partial match, so a lone WITH not followed by GRANT OPTION is left
    // unconsumed for whatever comes after the grantees.
    parseTokens(builder, 0, PG_WITH, PG_GRANT, PG_OPTION);
    return true;
  }

  /* ********************************************************** */
  // GRANT ((grant_body TO grantees grant_option_with)
  // |(isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?)
  // )
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    // Cheap lookahead: returns false without opening a marker when the statement does not start
    // with GRANT.
    if (!nextTokenIs(builder, PG_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, PG_GRANT_STATEMENT, null);
    r = consumeToken(builder, PG_GRANT);
    // Pin 1: once GRANT is consumed the statement always reports success and the GRANT_STATEMENT
    // node covers whatever followed, with errors recorded inside it, so callers never backtrack
    // out of a started GRANT.
    p = r; // pin = 1
    r = r && grant_statement_1(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // (grant_body TO grantees grant_option_with)
  // |(isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?)
  private static boolean grant_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Neither branch is pinned, so a failed grant_body is rolled back completely and the
    // role-to-role form is tried from the same position.
    r = grant_statement_1_0(builder, level + 1);
    if (!r) r = grant_statement_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // grant_body TO grantees grant_option_with
  private static boolean grant_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_body(builder, level + 1);
    r = r && consumeToken(builder, PG_TO);
    r = r && grantees(builder, level + 1);
    r = r && grant_option_with(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // isPostgres role_ref_list TO role_ref_list (WITH ADMIN OPTION | GRANTED BY grantee)?
  private static boolean grant_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && role_ref_list(builder, level + 1);
    r = r && consumeToken(builder, PG_TO);
    r = r && role_ref_list(builder, level + 1);
    r = r && grant_statement_1_1_4(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (WITH ADMIN OPTION | GRANTED BY grantee)?
  private static boolean grant_statement_1_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4")) return false;
    // Optional tail: the rule succeeds whether or not either form is present.
    grant_statement_1_1_4_0(builder, level + 1);
    return true;
  }

  // WITH ADMIN OPTION | GRANTED BY grantee
  private static boolean grant_statement_1_1_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // A partial WITH ADMIN OPTION is rolled back before GRANTED BY is tried, so the second branch
    // starts from the same token.
    r = parseTokens(builder, 0, PG_WITH, PG_ADMIN, PG_OPTION);
    if (!r) r = grant_statement_1_1_4_0_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GRANTED BY grantee
  private static boolean grant_statement_1_1_4_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1_1_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Pin 0: GRANTED BY must appear in full, otherwise the enclosing section rolls back.
    r = consumeTokens(builder, 0, PG_GRANTED, PG_BY);
    r = r && grantee(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PUBLIC | GROUP? role_ref
  static boolean grantee(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // PUBLIC is tried before the reference branch, so the keyword is matched as itself rather than
    // as a role name.
    r = consumeToken(builder, PG_PUBLIC);
    if (!r) r = grantee_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GROUP? role_ref
  private static boolean grantee_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grantee_1_0(builder, level + 1);
    // The optional GROUP is always accepted, so this branch succeeds or fails only on the role
    // reference.
    r = r && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // GROUP?
  private static boolean grantee_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grantee_1_0")) return false;
    consumeToken(builder, PG_GROUP);
    return true;
  }

  /* ********************************************************** */
  // comma_list<grantee>
  static boolean grantees(PsiBuilder builder, int level) {
    // No guard of its own; comma_list receives level + 1 and does the depth checks through
    // grantee_parser_.
    return PgGeneratedParser.comma_list(builder, level + 1, grantee_parser_);
  }

  /* ********************************************************** */
  // ( USER role_ref_list )
  // |(isPostgres (role attribute keyword | further role option))
  static boolean group_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = group_option_0(builder, level + 1);
    if (!r) r = group_option_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // USER role_ref_list
  private static boolean group_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = consumeToken(builder, PG_USER);
    // Pin 1: after USER the option counts as matched even if the role list is missing, and the
    // error is kept in the tree.
    p = r; // pin = 1
    r = r && role_ref_list(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // isPostgres (role attribute keyword | further role option)
  private static boolean group_option_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = PgGeneratedParser.isPostgres(builder, level + 1);
    r = r && group_option_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // SUPERUSER | NOSUPERUSER
  // 	| CREATEDB | NOCREATEDB
  // 	| CREATEROLE | NOCREATEROLE
  // 	| CREATEUSER | NOCREATEUSER
  // 	| INHERIT | NOINHERIT
  // 	| LOGIN | NOLOGIN
  // 	| REPLICATION | NOREPLICATION
  // 	| one of the options group_option_1_1_14 .. group_option_1_1_20
  private static boolean group_option_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Each keyword is a single-token test on the current token, so the order among them does not
    // affect what matches; the multi-part options are tried only after every keyword fails.
    r = consumeToken(builder, PG_SUPERUSER);
    if (!r) r = consumeToken(builder, PG_NOSUPERUSER);
    if (!r) r = consumeToken(builder, PG_CREATEDB);
    if (!r) r = consumeToken(builder, PG_NOCREATEDB);
    if (!r) r = consumeToken(builder, PG_CREATEROLE);
    if (!r) r = consumeToken(builder, PG_NOCREATEROLE);
    if (!r) r = consumeToken(builder, PG_CREATEUSER);
    if (!r) r = consumeToken(builder, PG_NOCREATEUSER);
    if (!r) r = consumeToken(builder, PG_INHERIT);
    if (!r) r = consumeToken(builder, PG_NOINHERIT);
    if (!r) r = consumeToken(builder, PG_LOGIN);
    if (!r) r = consumeToken(builder, PG_NOLOGIN);
    if (!r) r = consumeToken(builder, PG_REPLICATION);
    if (!r) r = consumeToken(builder, PG_NOREPLICATION);
    if (!r) r = group_option_1_1_14(builder, level + 1);
    if (!r) r = group_option_1_1_15(builder, level + 1);
    if (!r) r = group_option_1_1_16(builder, level + 1);
    if (!r) r = group_option_1_1_17(builder, level + 1);
    if (!r) r = group_option_1_1_18(builder, level + 1);
    if (!r) r = group_option_1_1_19(builder, level + 1);
    if (!r) r = group_option_1_1_20(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // group_option_1_1_14_0 string
  private static boolean group_option_1_1_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_option_1_1_14")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_);
    r = group_option_1_1_14_0(builder, level + 1);
    // Pin 1: once the prefix is matched, a missing string is reported as an error but the option
    // still counts as parsed.
    p = r; // pin = 1
    r = r && parseString(builder, level + 1);
    exit_section_(builder, level, m, r, p, null);
    return r || p;
  }
  /**
   * These wrappers let list and error-reporting helpers call the rules below, raising the nesting
   * level by one on each call.
   */
  static final GeneratedParserUtilBase.Parser constraint_name_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return constraint_name(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_column_ref_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_column_ref(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_parameter_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_parameter_0_1_0(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_storage_param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_storage_param_assignment(b, l+1); }};

  private static boolean group_option_1_1_14_0(PsiBuilder b, int l) {  // (ENCRYPTED | UNENCRYPTED) PASSWORD | PASSWORD
    // The guard fails the rule once the nesting level l gets too deep, instead of letting
    // recursion run on. Every rule in this class starts this way.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = group_option_1_1_14_0_0(b, l + 1);   // (ENCRYPTED | UNENCRYPTED) PASSWORD
    // The failed first alternative has been rolled back by its own section, so this retry starts
    // from the same token.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PASSWORD);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean group_option_1_1_14_0_0(PsiBuilder b, int l) {  // (ENCRYPTED | UNENCRYPTED) PASSWORD
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = group_option_1_1_14_0_0_0(b, l + 1);
    // Once ENCRYPTED or UNENCRYPTED is consumed, the alternative is pinned. A missing PASSWORD is
    // then an error, and the bare PASSWORD branch in the caller is not tried.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_PASSWORD);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p keeps the section a success whenever the leading token matched, even if the rest
    // failed. The error is recorded by exit_section_ instead of backtracking.
    return r || p;
  }

  private static boolean group_option_1_1_14_0_0_0(PsiBuilder b, int l) {  // ENCRYPTED | UNENCRYPTED
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ENCRYPTED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UNENCRYPTED);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean group_option_1_1_15(PsiBuilder b, int l) {  // VALID UNTIL timestamp
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_15")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Both VALID and UNTIL must match before the section pins, because a pin index equal to the
    // token count never pins inside the call.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_VALID, PG_UNTIL);
    p = r; // pin = 1
    // This matches the next token by its text rather than by an element type.
    r = r && PgGeneratedParserUtil.consumeToken(b, "timestamp");
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_16(PsiBuilder b, int l) {  // IN ROLE role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_16")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IN, PG_ROLE);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_17(PsiBuilder b, int l) {  // IN GROUP role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_17")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IN, PG_GROUP);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_18(PsiBuilder b, int l) {  // ROLE role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_18")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ROLE);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_19(PsiBuilder b, int l) {  // ADMIN role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_19")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ADMIN);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_20(PsiBuilder b, int l) {  // SYSID number
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_20")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SYSID);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HANDLER function_ref | NO HANDLER
  static boolean handler_no_handler(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "handler_no_handler")) return false;
    // This cheap lookahead skips creating a marker when the next token can start neither
    // alternative.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_HANDLER, PG_NO)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = handler_no_handler_0(b, l + 1);
    // A pin of 0 means NO and HANDLER must both match. "NO" alone fails and is rolled back.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_NO, PG_HANDLER);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HANDLER function_ref
  private static boolean handler_no_handler_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "handler_no_handler_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_HANDLER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * if_exists_clause ::= IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_IF_EXISTS_CLAUSE, null);
    // A pin index of 1 means that once IF is consumed, a missing EXISTS is reported as an error
    // and the clause still succeeds. A lone IF therefore commits to this rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_IF, PG_EXISTS);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // A pin index of 2 means both IF and NOT must match before the rule commits. A missing EXISTS
    // after "IF NOT" is then reported rather than failing, while "IF EXISTS" still fails here
    // without an error.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IF, PG_NOT, PG_EXISTS);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * incomplete_constraint_definition ::=
   *               constraint_name // <constraint>
   */
  public static boolean incomplete_constraint_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "incomplete_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r;
    // The node is typed PG_INCOMPLETE_CONSTRAINT_DEFINITION, and "<constraint>" names the frame in
    // the error messages produced while parsing it.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_INCOMPLETE_CONSTRAINT_DEFINITION, "<constraint>");
    r = PgGeneratedParser.report_incomplete(b, l + 1, constraint_name_parser_);
    // A false pin flag means the result depends only on r.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.p_list(b, l + 1, index_column_ref_parser_);
    // The list is wrapped in PG_REFERENCE_LIST only on success. On failure the consumed tokens are
    // rolled back.
    PgGeneratedParserUtil.exit_section_(b, m, PG_REFERENCE_LIST, r);
    return r;
  }

  // value_expression collate_clause? index_column_ref_2 asc_desc? nulls_first_or_last?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1(b, l + 1);
    // The operator class sits between COLLATE and the sort direction, so it must be tried after
    // collate_clause and before asc_desc.
    r = r && index_column_ref_2(b, l + 1);
    r = r && index_column_ref_3(b, l + 1);
    r = r && index_column_ref_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The clause is optional, so its result is ignored and this step always succeeds.
    collate_clause(b, l + 1);
    return true;
  }

  // index_column_ref_2_0?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2")) return false;
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // index_column_ref_2_0_0 operator_class_ref
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_column_ref_2_0_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !index_column_ref_2_0_0_0
  private static boolean index_column_ref_2_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0_0")) return false;
    boolean r;
    // This is a negative lookahead that consumes nothing. It stops DESC, ASC or NULLS after a
    // column from being taken as an operator class name. With it, "col DESC" parses DESC as the
    // sort order, not as an operator class.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !index_column_ref_2_0_0_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // asc_desc | NULLS
  private static boolean index_column_ref_2_0_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0_0_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = asc_desc(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean index_column_ref_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // nulls_first_or_last?
  private static boolean index_column_ref_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  // BTREE | HASH | GIST | SPGIST | GIN | BRIN | BLOOM
  static boolean index_method(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_method")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_BTREE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_HASH);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SPGIST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BRIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BLOOM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_parameter_0 | index_parameter_1
  static boolean index_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter")) return false;
    // Only USING or WITH can start either alternative, so anything else fails without a marker.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_USING, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // WITH is tried first. If it fails, its section rolls back before the USING INDEX TABLESPACE
    // form is tried.
    boolean r = index_parameter_0(b, l + 1);
    if (!r) r = index_parameter_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH LEFT_PAREN index_parameter_0_1_0 RIGHT_PAREN
  private static boolean index_parameter_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    r = r && PgGeneratedParser.p_list(b, l + 1, index_parameter_0_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_storage_parameter opt_value
  private static boolean index_parameter_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_0_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_storage_parameter(b, l + 1);
    r = r && opt_value(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX TABLESPACE tablespace_ref
  private static boolean index_parameter_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A pin of 0 means all three keywords are required. A partial "USING INDEX" is rolled back so
    // the caller sees no match.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_USING, PG_INDEX, PG_TABLESPACE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_storage_parameter OP_EQ value_or_token
  static boolean index_storage_param_assignment(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_param_assignment")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = index_storage_parameter(b, l + 1);
    p = r; // pin = 1
    r = r && (PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ)));
    // p is already true here, so value_or_token still runs when the '=' is missing; the missing
    // '=' is only reported as an error. Putting r last keeps the value parsed either way, e.g.
    // "fillfactor 70" still consumes 70.
    r = p && value_or_token(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILLFACTOR|FASTUPDATE|BUFFERING|GIN_PENDING_LIST_LIMIT|PAGES_PER_RANGE|LENGTH|id
  static boolean index_storage_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_parameter")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Keyword tokens are tried before the generic identifier fallback, so each listed name gets
    // its own token.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FILLFACTOR);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FASTUPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BUFFERING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIN_PENDING_LIST_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PAGES_PER_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LENGTH);
    if (!r) r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Unlike index_storage_param_assignment, this version is not pinned and takes a full
   * value_expression. If '=' or the value is missing, the whole assignment is rolled back.
   */
  static boolean index_storage_parameter_assignment(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_parameter_assignment")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_storage_parameter(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH LEFT_PAREN index_storage_param_assignment_list RIGHT_PAREN
  static boolean index_with_options_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_with_options_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    // After WITH, the section stays a success even if the parameter list fails, so the list errors
    // are reported here.
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, index_storage_param_assignment_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * INHERITS table_ref_list
  */
  public static boolean inherits_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "inherits_table_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_INHERITS)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_INHERITS_TABLE_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_INHERITS);
    // INHERITS alone pins the clause, so a missing or broken table list is an error rather than a
    // non-match.
    p = r; // pin = 1
    r = r && table_ref_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
 // Shared parser object that language_ref_list hands to comma_list for each list item. It produces
 // PG_LANGUAGE_REFERENCE nodes one level deeper.
 static final Parser language_ref_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    }
  };
  /**
   * Adapts parseNumber to the Parser interface so that number_list can hand it to comma_list. It
   * adds one nesting level on top of the level it is given.
   */
  static final Parser number_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  static boolean interval_fields(final PsiBuilder b, final int l) {
    // Returns false once nesting depth passes the guard's limit, so deeply nested input fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "interval_fields")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = interval_fields_0(b, l + 1);
    // Bare MONTH and bare SECOND have no TO form here. The compound forms are each led by their
    // own first field.
    if (!r) r = consumeToken(b, PG_MONTH);
    if (!r) r = interval_fields_2(b, l + 1);
    if (!r) r = interval_fields_3(b, l + 1);
    if (!r) r = interval_fields_4(b, l + 1);
    if (!r) r = consumeToken(b, PG_SECOND);
    // When r is false the section is rolled back, leaving the builder where it was on entry.
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR (TO MONTH)?
  private static boolean interval_fields_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_YEAR);
    // YEAR pins this alternative. Once it is consumed the rule reports success even if the tail
    // fails, so MONTH, DAY and the later alternatives are never tried after YEAR.
    p = r; // pin = 1
    r = r && interval_fields_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO MONTH)?
  private static boolean interval_fields_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_0_1")) return false;
    // The tail is optional, so this always returns true. With pin 1, a TO that is not followed by
    // MONTH is reported as an error instead of being left for the caller.
    parseTokens(b, 1, PG_TO, PG_MONTH);
    return true;
  }

  // DAY (TO (HOUR | MINUTE | SECOND))?
  private static boolean interval_fields_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_DAY);
    p = r; // pin = 1
    r = r && interval_fields_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO (HOUR | MINUTE | SECOND))?
  private static boolean interval_fields_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1")) return false;
    // The result is ignored because the whole TO tail is optional. A TO with no valid field is
    // still reported through its pin.
    interval_fields_2_1_0(b, l + 1);
    return true;
  }

  // TO (HOUR | MINUTE | SECOND)
  private static boolean interval_fields_2_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TO);
    p = r; // pin = 1
    // TO pins, so "DAY TO YEAR" consumes TO and reports the missing HOUR, MINUTE or SECOND rather
    // than backing off.
    r = r && interval_fields_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HOUR | MINUTE | SECOND
  private static boolean interval_fields_2_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_HOUR);
    if (!r) r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // HOUR (TO (MINUTE | SECOND))?
  private static boolean interval_fields_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_HOUR);
    p = r; // pin = 1
    r = r && interval_fields_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO (MINUTE | SECOND))?
  private static boolean interval_fields_3_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1")) return false;
    interval_fields_3_1_0(b, l + 1);
    return true;
  }

  // TO (MINUTE | SECOND)
  private static boolean interval_fields_3_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TO);
    p = r; // pin = 1
    // Only MINUTE or SECOND may follow HOUR TO.
    r = r && interval_fields_3_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINUTE | SECOND
  private static boolean interval_fields_3_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUTE (TO SECOND)?
  private static boolean interval_fields_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_MINUTE);
    p = r; // pin = 1
    r = r && interval_fields_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO SECOND)?
  private static boolean interval_fields_4_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_4_1")) return false;
    // Same shape as the YEAR tail: optional, with TO pinning so a missing SECOND is reported.
    parseTokens(b, 1, PG_TO, PG_SECOND);
    return true;
  }

  // language_ref (',' language_ref)*
  /*package*/ static boolean language_ref_list(final PsiBuilder b, final int l) {
    // This yields one or more language references separated by commas.
    return comma_list(b, l + 1, language_ref_parser_);
  }

  // ('(' number ')')?
  /*package*/ static boolean length_definition_opt(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition_opt")) return false;
    // The result is ignored, so a missing length clause is not an error. An unclosed '(' is still
    // reported through its pin.
    length_definition_opt_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean length_definition_opt_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing number without stopping, so the closing paren step below
    // still runs.
    r = r && report_error_(b, p_item(b, l + 1, number_parser_));
    // `p &&` makes the parser still look for ')' after a bad or missing number, as long as '('
    // matched. The trailing `&& r` keeps the earlier failure, so "(x)" consumes both parens but r
    // stays false.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (INCLUDING | EXCLUDING) ('DEFAULTS' | {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL'))
  static boolean like_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option")) return false;
    // Cheap check on the next token before opening a section, so input that cannot start an option
    // fails without creating a marker.
    if (!nextTokenIs(b, "", PG_EXCLUDING, PG_INCLUDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = like_option_0(b, l + 1);
    p = r; // pin = 1
    r = r && like_option_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING | EXCLUDING)
  private static boolean like_option_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_INCLUDING);
    if (!r) r = consumeToken(b, PG_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULTS' | {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL')
  private static boolean like_option_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DEFAULTS is accepted for every dialect. The remaining option words are accepted only when
    // isPostgres holds.
    r = consumeToken(b, PG_DEFAULTS);
    if (!r) r = like_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL')
  private static boolean like_option_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The dialect check comes first, so on other dialects these words are never consumed here.
    r = isPostgres(b, l + 1);
    r = r && like_option_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL'
  private static boolean like_option_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CONSTRAINTS);
    if (!r) r = consumeToken(b, PG_INDEXES);
    if (!r) r = consumeToken(b, PG_STORAGE);
    if (!r) r = consumeToken(b, PG_COMMENTS);
    if (!r) r = consumeToken(b, PG_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE <table_reference> ({isPostgres}? like_option+ | {isRedshift}? like_option)?
  public static boolean like_table_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, PG_LIKE)) return false;
    boolean r, p;
    // On success this section's marker is completed as PG_LIKE_TABLE_CLAUSE. A failure before LIKE
    // is consumed rolls it back.
    Marker m = enter_section_(b, l, _NONE_, PG_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, PG_LIKE);
    p = r; // pin = 1
    // A missing table reference is reported, but the option suffix is still parsed because LIKE is
    // pinned.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // like_table_clause_2 always returns true, so r here depends only on the LIKE and
    // table-reference steps.
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ({isPostgres}? like_option+ | {isRedshift}? like_option)?
  private static boolean like_table_clause_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    like_table_clause_2_0(b, l + 1);
    return true;
  }

  // {isPostgres}? like_option+ | {isRedshift}? like_option
  private static boolean like_table_clause_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Postgres accepts one or more options, Redshift at most one. If neither dialect check passes,
    // the whole suffix is skipped because it is optional.
    r = like_table_clause_2_0_0(b, l + 1);
    if (!r) r = like_table_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isPostgres}? like_option+
  private static boolean like_table_clause_2_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    r = r && like_table_clause_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // like_option+
  private static boolean like_table_clause_2_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = like_option(b, l + 1);
    // Position after the first option, used by the guard below to detect an iteration that made no
    // progress.
    int c = current_position_(b);
    while (r) {
      if (!like_option(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "like_table_clause_2_0_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // {isRedshift}? like_option
  private static boolean like_table_clause_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && like_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MATCH FULL | MATCH PARTIAL | MATCH SIMPLE)
  static boolean match_type(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "match_type")) return false;
    if (!nextTokenIs(b, PG_MATCH)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means MATCH followed by a wrong word fails as a whole and is rolled back. That lets
    // the next alternative retry from MATCH; if all three fail, nothing is consumed.
    r = parseTokens(b, 0, PG_MATCH, PG_FULL);
    if (!r) r = parseTokens(b, 0, PG_MATCH, PG_PARTIAL);
    if (!r) r = parseTokens(b, 0, PG_MATCH, PG_SIMPLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ACCESS METHOD name
  //   | AGGREGATE aggregate_ref paren_type_element_list
  //   | CAST '(' type_element AS type_element ')'
  //   | COLLATION collation_ref
  //   | CONVERSION conversion_reference
  //   | further object kinds
  static boolean member_object(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success wins. A pinned alternative returns
    // true once its keyword matches, so any later alternative starting with the same keyword is
    // never reached.
    r = member_object_0(b, l + 1);
    if (!r) r = member_object_1(b, l + 1);
    if (!r) r = member_object_2(b, l + 1);
    if (!r) r = member_object_3(b, l + 1);
    if (!r) r = member_object_4(b, l + 1);
    if (!r) r = member_object_5(b, l + 1);
    if (!r) r = member_object_6(b, l + 1);
    if (!r) r = member_object_7(b, l + 1);
    if (!r) r = member_object_8(b, l + 1);
    if (!r) r = member_object_9(b, l + 1);
    if (!r) r = member_object_10(b, l + 1);
    if (!r) r = member_object_11(b, l + 1);
    if (!r) r = member_object_12(b, l + 1);
    if (!r) r = member_object_13(b, l + 1);
    if (!r) r = member_object_14(b, l + 1);
    if (!r) r = member_object_15(b, l + 1);
    if (!r) r = member_object_16(b, l + 1);
    if (!r) r = member_object_17(b, l + 1);
    if (!r) r = member_object_18(b, l + 1);
    if (!r) r = member_object_19(b, l + 1);
    if (!r) r = member_object_20(b, l + 1);
    if (!r) r = member_object_21(b, l + 1);
    if (!r) r = member_object_22(b, l + 1);
    if (!r) r = member_object_23(b, l + 1);
    if (!r) r = member_object_24(b, l + 1);
    if (!r) r = member_object_25(b, l + 1);
    if (!r) r = member_object_26(b, l + 1);
    if (!r) r = member_object_27(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESS METHOD name
  private static boolean member_object_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 2 commits only after both ACCESS and METHOD match. A lone ACCESS fails quietly, and the
    // later member_object alternatives are still tried.
    r = consumeTokens(b, 2, PG_ACCESS, PG_METHOD);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_ref paren_type_element_list
  private static boolean member_object_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_AGGREGATE);
    p = r; // pin = 1
    r = r && report_error_(b, aggregate_ref(b, l + 1));
    // This still runs when aggregate_ref failed, because AGGREGATE is pinned. The `&& r` keeps
    // that failure in the result.
    r = p && paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CAST '(' type_element AS type_element ')'
  private static boolean member_object_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_CAST, PG_LEFT_PAREN);
    // As with ACCESS METHOD, CAST without '(' does not pin, so it falls through to the remaining
    // alternatives.
    p = r; // pin = 2
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATION collation_ref
  private static boolean member_object_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COLLATION);
    p = r; // pin = 1
    r = r && collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERSION conversation_reference
  private static boolean member_object_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_CONVERSION);
    p = r; // pin = 1
    // CONVERSION pins, so a missing name after it is reported rather than moving on to other
    // alternatives.
    r = r && parseReference(b, l + 1, PG_CONVERSATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_5")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_DOMAIN);
    // Pinning on the keyword makes the section succeed as soon as DOMAIN is consumed. A missing
    // reference then becomes an error inside this node, and the method still returns true, so no
    // sibling alternative is tried. The other member_object_N methods follow the same pattern.
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_DOMAIN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_6")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_7")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_FOREIGN, PG_TABLE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_8")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FUNCTION);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The form p && step && r runs the parameter list whenever FUNCTION was consumed, even after a
    // failed reference. Both errors therefore surface in one pass.
    r = p && PgPlParsing.parameter_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_9(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_9")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_MATERIALIZED, PG_VIEW);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_10(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_10")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_OPERATOR, PG_CLASS);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_OPERATOR_CLASS_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_USING)) && r;
    // index_method still runs when USING is missing. Input like OPERATOR CLASS x btree therefore
    // still gets its method name parsed, with a single error for the absent USING.
    r = p && index_method(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_11(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_11")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_OPERATOR, PG_FAMILY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_OPERATOR_FAMILY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_12(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_12")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OPERATOR);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    // The pin sits on the second element here, unlike the other branches. Both OPERATOR and the
    // operator reference must match before the section commits. If operator_ref fails,
    // exit_section_ rolls back and the method returns false, so the caller can still try other
    // alternatives.
    boolean p = r; // pin = 2
    // Once pinned, each later step runs even if an earlier one failed. report_error_ records that
    // failure, and the running r carries it to exit_section_. The closing paren has no
    // report_error_ wrapper, so exit_section_ is left to report its absence.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_13(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_13")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_POLICY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_POLICY_REFERENCE));
    // on_table_clause returns false without consuming anything when the next token is not ON.
    // Because POLICY already pinned the section, a policy name without ON yields an error rather
    // than a rollback.
    r = p && on_table_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_14")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_PROCEDURAL, PG_LANGUAGE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_15")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LANGUAGE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_16")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SCHEMA);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_17")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEQUENCE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_18")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_SERVER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_19")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_20")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_21")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_22(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_22")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_PARSER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_23(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_23")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_24(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_24")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_TRANSFORM, PG_FOR);
    boolean p = r; // pin = 1
    // TRANSFORM FOR type LANGUAGE lang: after the pinned keywords, the type, LANGUAGE and the
    // language reference are all attempted even if an earlier one fails.
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_LANGUAGE)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_25(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_25")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && on_table_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_26(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_26")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_27(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_27")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parses an optional NO followed by the supplied rule. parseAble_ gets l rather than l + 1, so
   * it runs at this rule's own level. The section has no pin, so if parseAble_ fails,
   * exit_section_ rolls back and any consumed NO is given back.
   */
  static boolean no_able(PsiBuilder b, int l, Parser parseAble_) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "no_able")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = no_able_0(b, l + 1);
    r = r && parseAble_.parse(b, l);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NO?
  private static boolean no_able_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "no_able_0")) return false;
    // The result is ignored because NO is optional; this method always returns true unless the
    // recursion guard trips.
    PgGeneratedParserUtil.consumeToken(b, PG_NO);
    return true;
  }

  static boolean nulls_first_or_last(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last")) return false;
    // This lookahead returns before a marker is created when NULLS is absent, so the common case
    // costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_NULLS)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    // NULLS without FIRST or LAST fails the whole rule, and the consumed NULLS is rolled back.
    r = r && nulls_first_or_last_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FIRST | PG_LAST
  private static boolean nulls_first_or_last_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LAST);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean number_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, number_parser_);
  }

  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ON)) return false;
    // This clause and on_table_column_list_clause both build the same PG_ON_TARGET_CLAUSE node.
    // They differ only in what follows ON: a table reference here, a column list there.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ON);
    // Once ON is consumed, the clause counts as present. A missing table reference is reported as
    // an error inside the node and the method still returns true.
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ON)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ON);
    boolean p = r; // pin = 1
    // The column list is parsed by table_index_column_list. A failure there stays inside this
    // pinned node instead of undoing the ON.
    r = r && table_index_column_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser operator_class_as_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return operator_class_as_element(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser operator_param_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return operator_param_prototype(b, l + 1);
    }
  };
  /**
   * type_element_parser_, type_element_additional_parser_ and type_element_ext_parser_ are
   * separate instances that reach different rule methods. Pick the one matching the context rather
   * than treating them as interchangeable.
   */
  static final Parser type_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return type_element(b, l + 1); } };

  static final GeneratedParserUtilBase.Parser typed_column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return typed_column_alias_definition(b, l + 1);
    }
  };

  // operator_or_function
  //                               | PG_STORAGE type_element
  static boolean operator_class_as_element(PsiBuilder b, int l) {
    // recursion_guard_ stops the descent when the nesting level l grows too deep, and the rule
    // then simply fails.
    if (!recursion_guard_(b, l, "operator_class_as_element")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = operator_or_function(b, l + 1);
    // The storage form is tried only when no OPERATOR or FUNCTION item matched.
    if (!r) r = operator_class_as_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_STORAGE type_element
  private static boolean operator_class_as_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_class_as_element_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_STORAGE);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma-separated list of operator_class_as_element
  static boolean operator_class_as_element_list(PsiBuilder b, int l) {
    // Items are separated by commas, and each one is parsed through the shared adapter above.
    return PgGeneratedParser.comma_list(b, l + 1, operator_class_as_element_parser_);
  }

  // PG_RESTRICT PG_OP_EQ (PG_NONE | function_ref) | PG_JOIN PG_OP_EQ (PG_NONE | function_ref)
  static boolean operator_mutable_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option")) return false;
    // Both alternatives start with one of these two keywords, so checking ahead avoids entering a
    // section when neither is next.
    if (!nextTokenIs(b, "", PG_JOIN, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_mutable_option_0(b, l + 1);
    if (!r) r = operator_mutable_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_RESTRICT PG_OP_EQ (PG_NONE | function_ref)
  private static boolean operator_mutable_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RESTRICT, PG_OP_EQ);
    p = r; // pin = 1
    r = r && operator_mutable_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once "RESTRICT =" is consumed the option counts as matched even if no NONE or function
    // reference follows. The error stays inside this rule, and PG_JOIN is not tried.
    return r || p;
  }

  // PG_NONE | function_ref
  private static boolean operator_mutable_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_JOIN PG_OP_EQ (PG_NONE | function_ref)
  private static boolean operator_mutable_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_JOIN, PG_OP_EQ);
    p = r; // pin = 1
    r = r && operator_mutable_option_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NONE | function_ref
  private static boolean operator_mutable_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_mutable_option_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NONE);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_ref
  //   | PG_LEFTARG PG_OP_EQ type_element
  //   | PG_RIGHTARG PG_OP_EQ type_element
  //   | PG_COMMUTATOR PG_OP_EQ operator_ref
  //   | PG_NEGATOR PG_OP_EQ operator_ref
  //   | PG_RESTRICT PG_OP_EQ function_ref
  //   | PG_JOIN PG_OP_EQ function_ref
  //   | PG_HASHES
  //   | PG_MERGES
  static boolean operator_option(PsiBuilder b, int l) {
    // The alternatives are tried in this order, and each keyword pair pins its branch. Once
    // "LEFTARG =" is read, a bad type is reported there rather than the later alternatives being
    // tried. PG_HASHES and PG_MERGES are bare flags with no value.
    if (!recursion_guard_(b, l, "operator_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_option_0(b, l + 1);
    if (!r) r = operator_option_1(b, l + 1);
    if (!r) r = operator_option_2(b, l + 1);
    if (!r) r = operator_option_3(b, l + 1);
    if (!r) r = operator_option_4(b, l + 1);
    if (!r) r = operator_option_5(b, l + 1);
    if (!r) r = operator_option_6(b, l + 1);
    if (!r) r = consumeToken(b, PG_HASHES);
    if (!r) r = consumeToken(b, PG_MERGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_PROCEDURE PG_OP_EQ function_ref
  private static boolean operator_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // consumeTokens with pin 1 commits after the first token. If only "PROCEDURE" is present,
    // without "=", the branch still returns true with an error.
    r = consumeTokens(b, 1, PG_PROCEDURE, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_LEFTARG PG_OP_EQ type_element
  private static boolean operator_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_LEFTARG, PG_OP_EQ);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RIGHTARG PG_OP_EQ type_element
  private static boolean operator_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RIGHTARG, PG_OP_EQ);
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COMMUTATOR PG_OP_EQ operator_ref
  private static boolean operator_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_COMMUTATOR, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_NEGATOR PG_OP_EQ operator_ref
  private static boolean operator_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_NEGATOR, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_RESTRICT PG_OP_EQ function_ref
  private static boolean operator_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RESTRICT, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_JOIN PG_OP_EQ function_ref
  private static boolean operator_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_JOIN, PG_OP_EQ);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OPERATOR number operator_ref p_2_list<type_element>? (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  //               | PG_FUNCTION number p_2_1_list<type_element>? function_ref paren_type_element_list
  static boolean operator_or_function(PsiBuilder b, int l) {
    // Entered only when PG_OPERATOR or PG_FUNCTION is next, so any other token fails fast without
    // opening a marker. The PG_OPERATOR branch covers an item such as "OPERATOR 1 < (int4, int4)
    // FOR SEARCH"; the PG_FUNCTION branch covers one such as "FUNCTION 1 btint4cmp(int4, int4)".
    if (!recursion_guard_(b, l, "operator_or_function")) return false;
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = operator_or_function_0(b, l + 1);
    if (!r) r = operator_or_function_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_OPERATOR number operator_ref p_2_list<type_element>? (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  private static boolean operator_or_function_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OPERATOR);
    p = r; // pin = 1
    // After the keyword pins, each later element still runs even when an earlier one failed,
    // because p rather than r guards it. The error is reported and the tree keeps its shape for
    // the rest of the item. The element order here must follow the grammar comment.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, PgGeneratedParser.operator_ref(b, l + 1)) && r;
    r = p && report_error_(b, operator_or_function_0_3(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, so a failure in it feeds into r without a
    // separate report.
    r = p && operator_or_function_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the rule count as matched once PG_OPERATOR is consumed. The enclosing
    // choice then never backtracks into the PG_FUNCTION branch.
    return r || p;
  }

  // p_2_list<type_element>?
  private static boolean operator_or_function_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_3")) return false;
    // The list is optional, so its result is ignored and this always returns true. A missing
    // parameter list is not an error.
    PgGeneratedParser.p_2_list(b, l + 1, type_element_parser_);
    return true;
  }

  // (PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref))?
  private static boolean operator_or_function_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4")) return false;
    // The FOR clause is optional and always succeeds. If PG_FOR is present but is followed by
    // neither SEARCH nor ORDER BY, the pin inside reports that error there.
    operator_or_function_0_4_0(b, l + 1);
    return true;
  }

  // PG_FOR (PG_SEARCH | PG_ORDER PG_BY operator_family_ref)
  private static boolean operator_or_function_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FOR);
    p = r; // pin = 1
    r = r && operator_or_function_0_4_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SEARCH | PG_ORDER PG_BY operator_family_ref
  private static boolean operator_or_function_0_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEARCH);
    // PG_SEARCH is tried first. ORDER BY additionally requires an operator family reference after
    // the pinned pair.
    if (!r) r = operator_or_function_0_4_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ORDER PG_BY operator_family_ref
  private static boolean operator_or_function_0_4_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_0_4_0_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FUNCTION number p_2_1_list<type_element>? function_ref paren_type_element_list
  private static boolean operator_or_function_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FUNCTION);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, operator_or_function_1_2(b, l + 1)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // paren_type_element_list is required here, unlike the optional type list before the function
    // name.
    r = p && paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_2_1_list<type_element>?
  private static boolean operator_or_function_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_1_2")) return false;
    PgGeneratedParser.p_2_1_list(b, l + 1, type_element_parser_);
    return true;
  }

  // (PG_OPERATOR | PG_FUNCTION) number p_2_1_list<type_element>
  static boolean operator_or_function_drop(PsiBuilder b, int l) {
    // Unlike operator_or_function, the type list after the number is mandatory. A failure in it is
    // folded into r without a report_error_ wrapper.
    if (!recursion_guard_(b, l, "operator_or_function_drop")) return false;
    if (!nextTokenIs(b, "", PG_FUNCTION, PG_OPERATOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin falls on the keyword choice, so either PG_OPERATOR or PG_FUNCTION commits the rule.
    r = operator_or_function_drop_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && PgGeneratedParser.p_2_1_list(b, l + 1, type_element_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_OPERATOR | PG_FUNCTION
  private static boolean operator_or_function_drop_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_or_function_drop_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OPERATOR);
    if (!r) r = consumeToken(b, PG_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | type_element
  static boolean operator_param_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_param_prototype")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried before a type, so the keyword is never parsed as a type name.
    r = consumeToken(b, PG_NONE);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // operator | operator reference
  static boolean operator_ref_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref_ext")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare operator token is tried first. A reference is parsed only when no operator matches.
    r = PgExpressionParsing.operator(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // operator_ref p_2_list<operator_param_prototype>
  static boolean operator_with_signature(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_with_signature")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the operator reference. Once it parses, a missing or malformed parenthesised
    // prototype list is reported rather than making the rule fail.
    r = PgGeneratedParser.operator_ref(b, l + 1);
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_2_list(b, l + 1, operator_param_prototype_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // simple_column_alias_list_condition p_inner_list<column_alias_definition> | p_inner_list<typed_column_alias_definition>
  static boolean opt_typed_column_alias_body_list(PsiBuilder b, int l) {
    // If simple_column_alias_list_condition holds, the first branch is pinned and always wins,
    // even if its list is malformed. The typed form is reached only when the condition fails.
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_typed_column_alias_body_list_0(b, l + 1);
    if (!r) r = PgGeneratedParser.p_inner_list(b, l + 1, typed_column_alias_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_column_alias_list_condition p_inner_list<column_alias_definition>
  private static boolean opt_typed_column_alias_body_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_typed_column_alias_body_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = simple_column_alias_list_condition(b, l + 1);
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_inner_list(b, l + 1, column_alias_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The value is optional, so this always returns true whatever opt_value_0 consumes.
   */
  static boolean opt_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "opt_value")) return false;
    opt_value_0(b, l + 1);
    return true;
  }
  /**
   * Shared callbacks for list helpers. Each passes l + 1 so the recursion guard sees the nesting
   * depth grow through the list.
   */
  static final GeneratedParserUtilBase.Parser option_parser_ = (b, l) -> option(b, l + 1);
  static final Parser role_spec_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return role_spec(b, l + 1); } };
  static final Parser table_storage_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return table_storage_option(b, l + 1); } };
  /**
   * Unlike its neighbours, this delegates to PgPlParsing rather than to a rule of this class. Type
   * element extensions therefore follow that class's definition.
   */
  static final Parser type_element_ext_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return PgPlParsing.type_element_ext(b, l + 1); } };
  static final Parser value_or_token_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return value_or_token(b, l + 1); } };

  // '=' value_expression
  private static boolean opt_value_0(PsiBuilder b, int l) {
    // '=' and the expression share one section, so if the expression fails the '=' is rolled back
    // too.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "opt_value_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Accepts an optional ADD, SET or DROP, then a name given as an identifier or a string, then an
   * optional string value. For example, ADD name 'value' or DROP name.
   */
  static boolean option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = option_0(b, l + 1);
    r = r && option_1(b, l + 1);
    r = r && option_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD | SET | DROP)?
  private static boolean option_0(PsiBuilder b, int l) {
    // Optional prefix: always returns true, whether or not a keyword was consumed.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "option_0")) return false;
    option_0_0(b, l + 1);
    return true;
  }

  // ADD | SET | DROP
  private static boolean option_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "option_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ADD);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DROP);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "option_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional: the result of parseString is ignored, so this part always succeeds.
   */
  private static boolean option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "option_2")) return false;
    PgGeneratedParserUtil.parseString(b, l + 1);
    return true;
  }

  /**
   * Pinned on OPTIONS, so a malformed list still counts as a matched clause. With _NONE_ and no
   * element type, the clause makes no node of its own; only the list contents appear in the tree.
   */
  static boolean options_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "options_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OPTIONS)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OPTIONS);
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, option_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  /**
   * Once OWNER is consumed the rule is pinned: it returns true and builds a PG_OWNER_CLAUSE node
   * even when the user reference after it is missing, and the error is reported here, so the
   * caller tries no other alternative.
   */
  public static boolean owner_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "owner_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OWNER)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_OWNER_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OWNER);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Starts with the same OWNER token as owner_clause. Because the pin index 1 passed to
   * consumeTokens pins right after OWNER, a missing TO is reported as an error instead of making
   * this rule fail. A caller that tries this rule before owner_clause therefore never reaches
   * owner_clause on input like "OWNER name".
   */
  public static boolean owner_to_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "owner_to_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OWNER)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_OWNER_TO_CLAUSE, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_OWNER, PG_TO);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean parameter_value_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, value_or_token_parser_);
  }

  static boolean paren_type_element_list(PsiBuilder b, int l) {
    return PgGeneratedParser.p_list(b, l + 1, type_element_ext_parser_);
  }

  /**
   * Alternatives are tried in order, and the first that returns true ends the search, even one
   * that returns true with errors. A more specific form must come before any form that could match
   * its prefix. The nextTokenIs check rejects non-CREATE input before any marker is opened.
   */
  static boolean pg_create_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_CREATE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = create_aggregate_statement(b, l + 1);
    if (!r) r = create_cast_statement(b, l + 1);
    if (!r) r = create_constraint_trigger_statement(b, l + 1);
    if (!r) r = create_conversion_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_extension_statement(b, l + 1);
    if (!r) r = create_foreign_data_wrapper_statement(b, l + 1);
    if (!r) r = create_foreign_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_language_statement(b, l + 1);
    if (!r) r = create_operator_class_statement(b, l + 1);
    if (!r) r = create_operator_family_statement(b, l + 1);
    if (!r) r = create_operator_statement(b, l + 1);
    if (!r) r = create_policy_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    if (!r) r = create_text_search_configuration_statement(b, l + 1);
    if (!r) r = create_text_search_dictionary_statement(b, l + 1);
    if (!r) r = create_text_search_parser_statement(b, l + 1);
    if (!r) r = create_text_search_template_statement(b, l + 1);
    if (!r) r = create_transform_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_event_trigger_statement(b, l + 1);
    if (!r) r = create_type_statement(b, l + 1);
    if (!r) r = create_user_mapping_statement(b, l + 1);
    if (!r) r = create_materialized_view_statement(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITHOUT OIDS
  //  | WITH OIDS
  //  | WITH '(' table_storage_option (',' table_storage_option)* ')'
  //  | ON COMMIT (PRESERVE ROWS | DELETE ROWS | DROP)
  //  | TABLESPACE tablespace_reference
  static boolean pg_create_table_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 0 rolls back on a partial match. So "WITH (" fails here without
    // consuming WITH, and the WITH '(' alternative below can still match. This is why WITH OIDS
    // must be tried before pg_create_table_option_2.
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_WITHOUT, PG_OIDS);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_WITH, PG_OIDS);
    if (!r) r = pg_create_table_option_2(b, l + 1);
    if (!r) r = pg_create_table_option_3(b, l + 1);
    if (!r) r = pg_create_table_option_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH '(' table_storage_option (',' table_storage_option)* ')'
  private static boolean pg_create_table_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_option_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // p_list parses the parenthesised, comma-separated option list that the grammar comment spells
    // out.
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    r = r && PgGeneratedParser.p_list(b, l + 1, table_storage_option_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT (PRESERVE ROWS | DELETE ROWS | DROP)
  private static boolean pg_create_table_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_option_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_ON, PG_COMMIT);
    r = r && pg_create_table_option_3_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE ROWS | DELETE ROWS | DROP
  private static boolean pg_create_table_option_3_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_option_3_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The same rollback lets "DELETE ROWS" be tried after "PRESERVE" fails, without leftover
    // consumed tokens.
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_PRESERVE, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_DELETE, PG_ROWS);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DROP);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean pg_create_table_option_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_option_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_TABLESPACE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (OF type_reference table_of_type_element_list? | table_element_list_guarded inherits_table_clause?) pg_create_table_option*
  //  | column_alias_list? pg_create_table_option* as_query_clause [WITH [NO] DATA]
  static boolean pg_create_table_statement_tail(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = pg_create_table_statement_tail_0(b, l + 1);
    if (!r) r = pg_create_table_statement_tail_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (OF type_reference table_of_type_element_list? | table_element_list_guarded inherits_table_clause?) pg_create_table_option*
  private static boolean pg_create_table_statement_tail_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = pg_create_table_statement_tail_0_0(b, l + 1);
    r = r && pg_create_table_statement_tail_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference table_of_type_element_list?
  //  | table_element_list_guarded inherits_table_clause?
  private static boolean pg_create_table_statement_tail_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = pg_create_table_statement_tail_0_0_0(b, l + 1);
    if (!r) r = pg_create_table_statement_tail_0_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OF type_reference table_of_type_element_list?
  private static boolean pg_create_table_statement_tail_0_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OF);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && pg_create_table_statement_tail_0_0_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_of_type_element_list?
  private static boolean pg_create_table_statement_tail_0_0_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_0_0_2")) return false;
    // The list is optional, so its result is ignored. OF type_reference alone is enough.
    table_of_type_element_list(b, l + 1);
    return true;
  }

  // table_element_list_guarded inherits_table_clause?
  private static boolean pg_create_table_statement_tail_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_element_list_guarded(b, l + 1);
    r = r && pg_create_table_statement_tail_0_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // inherits_table_clause?
  private static boolean pg_create_table_statement_tail_0_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_0_1_1")) return false;
    // The inherits clause is optional, so its result is ignored.
    inherits_table_clause(b, l + 1);
    return true;
  }

  // pg_create_table_option*
  private static boolean pg_create_table_statement_tail_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_0_1")) return false;
    // c holds the position before each iteration. If an option succeeds without consuming input,
    // the guard stops the loop instead of spinning forever.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!pg_create_table_option(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "pg_create_table_statement_tail_0_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // column_alias_list? pg_create_table_option* as_query_clause [WITH [NO] DATA]
  private static boolean pg_create_table_statement_tail_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = pg_create_table_statement_tail_1_0(b, l + 1);
    r = r && pg_create_table_statement_tail_1_1(b, l + 1);
    // Table options here come before the query, and WITH [NO] DATA comes after it. An option loop
    // placed after the query would compete with WITH DATA for the WITH token.
    r = r && as_query_clause(b, l + 1);
    r = r && pg_create_table_statement_tail_1_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean pg_create_table_statement_tail_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1_0")) return false;
    // The alias list is optional, so its result is ignored.
    column_alias_list(b, l + 1);
    return true;
  }

  // pg_create_table_option*
  private static boolean pg_create_table_statement_tail_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1_1")) return false;
    // Same empty-match guard as the option loop in the first tail form.
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!pg_create_table_option(b, l + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "pg_create_table_statement_tail_1_1", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ WITH [ NO ] DATA ]
  private static boolean pg_create_table_statement_tail_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1_3")) return false;
    pg_create_table_statement_tail_1_3_0(b, l + 1);
    return true;
  }

  // WITH [ NO ] DATA
  private static boolean pg_create_table_statement_tail_1_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1_3_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    // NO is optional, so both WITH DATA and WITH NO DATA match. The enclosing section rolls back a
    // lone WITH.
    r = r && pg_create_table_statement_tail_1_3_0_1(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_DATA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ NO ]
  private static boolean pg_create_table_statement_tail_1_3_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_create_table_statement_tail_1_3_0_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_NO);
    return true;
  }

  /* ---- Table constraints ---- */
  static boolean pg_table_constraints(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "pg_table_constraints")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = check_constraint_definition(b, l + 1);
    if (!r) r = exclude_constraint_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH CHECK value_paren_expression
  static boolean policy_check_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "policy_check_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_WITH, PG_CHECK);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_paren_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Pinned on TO in the same way as the other clauses here, though the pin is not marked with a
   * comment.
   */
  static boolean policy_to_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "policy_to_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_TO)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_TO);
    p = r;
    r = r && PgGeneratedParser.comma_list(b, l + 1, role_spec_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Once USING is consumed the rule is pinned. A bad or missing parenthesized expression is
   * reported as an error, but the rule still returns true so callers do not backtrack past USING.
   */
  static boolean policy_using_clause(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "policy_using_clause") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, PG_USING) ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_paren_expression(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete clause count as success. This keeps error
    // recovery local to this clause.
    return r || p;
  }

  // [ <constraint_name> ] PRIMARY KEY <col_list_as_ref_list> <index_parameter>* [ <constraint_characteristic_clause> ]
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition") ) return false;
    // CONSTRAINT is accepted as a first token because the optional constraint name comes before
    // PRIMARY KEY.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_PRIMARY) ) return false;
    boolean r, p;
    // The "<constraint>" frame name is what error messages show as the expected element when this
    // rule fails.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = primary_key_definition_0(b, l+1);
    // With pin 1, matching PRIMARY alone makes this call return true. A missing KEY is reported as
    // an error instead of failing the rule.
    r = r && PgGeneratedParserUtil.consumeTokens(b, 1, PG_PRIMARY, PG_KEY);
    p = r; // pin = primary key
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l+1));
    // p && comes first and && r comes last, so every later part is still parsed after an earlier
    // one failed, as long as the rule is pinned. Moving r to the front would skip those parts and
    // lose their error reports.
    r = p && PgGeneratedParserUtil.report_error_(b, primary_key_definition_4(b, l+1)) && r;
    // This part is optional and always returns true, so it needs no report_error_ wrapper.
    r = p && primary_key_definition_5(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <constraint_name> ]
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_0") ) return false;
    // The result is ignored on purpose, because the name is optional.
    constraint_name(b, l+1);
    return true;
  }

  // <index_parameter>*
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_4") ) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while( true ) {
      if( !index_parameter(b, l+1) ) break;
      // This stops the loop when index_parameter succeeds without advancing. Without it the loop
      // would spin forever on an empty match.
      if( !PgGeneratedParserUtil.empty_element_parsed_guard_(b, "primary_key_definition_4", c) ) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ <constraint_characteristic_clause> ]
  private static boolean primary_key_definition_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition_5") ) return false;
    constraint_characteristic_clause(b, l+1);
    return true;
  }

  //  SELECT | INSERT | UPDATE | DELETE | REFERENCES | (PG) (TRUNCATE | TRIGGER)
  static boolean privilege(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INSERT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DELETE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_REFERENCES);
    if (!r) r = privilege_5(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PG) (TRUNCATE | TRIGGER)
  private static boolean privilege_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_5") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // TRUNCATE and TRIGGER are accepted only when isPostgres holds. Otherwise the section is
    // rolled back and nothing is consumed.
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && privilege_5_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE | TRIGGER
  private static boolean privilege_5_1(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_5_1") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRUNCATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CREATE | TEMPORARY | TEMP | (PG) CONNECT
  static boolean privilege_cctt(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cctt") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TEMPORARY);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_TEMP);
    if (!r) r = privilege_cctt_3(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (PG) CONNECT
  private static boolean privilege_cctt_3(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cctt_3") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_CONNECT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //  SELECT | INSERT | UPDATE | REFERENCES
  static boolean privilege_column(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_column") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_INSERT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_REFERENCES);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CREATE | USAGE
  static boolean privilege_cu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_cu") ) return false;
    // The early token check fails fast without opening a section. It also records "<privilege>" as
    // the expected element.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<privilege>", PG_CREATE, PG_USAGE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SELECT | UPDATE
  static boolean privilege_su(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_su") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, "<privilege>", PG_SELECT, PG_UPDATE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USAGE | SELECT | UPDATE
  static boolean privilege_usu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_usu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SELECT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UPDATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <privilege_column> <col_list_as_ref_list>
  static boolean privilege_with_cols(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privilege_with_cols") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, null, "<privilege>");
    r = privilege_column(b, l+1);
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege>[,...]
  static boolean privileges(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    // ALL is tried before the comma list. An empty list is not accepted, because comma_list needs
    // at least one privilege.
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | CREATE
  static boolean privileges_c(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_c") ) return false;
    // The empty frame name means no expected-element text is added for this check.
    if( !PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_CREATE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CREATE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_cctt>[,...]
  static boolean privileges_cctt(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_cctt") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_cctt_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_cu>[,...]
  static boolean privileges_cu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_cu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_cu_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_su>[,...]
  static boolean privileges_su(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_su") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_su_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | USAGE
  static boolean privileges_u(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_u") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_USAGE) ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USAGE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL [PRIVILEGES] | <privilege_usu>[,...]
  static boolean privileges_usu(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_usu") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = all_privileges(b, l+1);
    if (!r) r = PgGeneratedParser.comma_list(b, l+1, privilege_usu_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (<privilege_with_cols> | <privilege>)[,...]
  static boolean privileges_wc(PsiBuilder b, int l) {
    // Each item tries the column-list form first, see privileges_wc_0_0.
    return PgGeneratedParser.comma_list(b, l+1, privileges_wc_0_0_parser_);
  }

  // <privilege_column> <col_list_as_ref_list> |<privilege>
  private static boolean privileges_wc_0_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "privileges_wc_0_0") ) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The column form must come before privilege. Otherwise a plain SELECT, INSERT, UPDATE or
    // REFERENCES would match alone and leave its column list unparsed. On failure the inner
    // section rolls back, so privilege starts at the same token.
    r = privilege_with_cols(b, l+1);
    if (!r) r = privilege(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // comma list of function prototype items
  static boolean prototype_inner(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l+1, prototype_inner_0_0_parser_);
  }

  // RANGE '(' SUBTYPE = <type_element>  [, SUBTYPE_OPCLASS = <operator_class_reference>] [, COLLATION = <collation_ref>] [, CANONICAL = <function_reference>] [, SUBTYPE_DIFF = <function_reference>] ')'
  static boolean range_statement(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement") ) return false;
    if( !PgGeneratedParserUtil.nextTokenIs(b, PG_RANGE) ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 1 means RANGE alone pins the statement. A missing '(', SUBTYPE or '=' is reported rather
    // than failing.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_RANGE, PG_LEFT_PAREN, PG_SUBTYPE, PG_OP_EQ);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l+1));
    // The four optional clauses are tried once each, in a fixed order: SUBTYPE_OPCLASS, COLLATION,
    // CANONICAL, SUBTYPE_DIFF. Clauses written in another order are left unconsumed, and the ')'
    // check then reports an error.
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_5(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_6(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_7(b, l+1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, range_statement_8(b, l+1)) && r;
    // A missing ')' makes r false, but the pinned statement still returns true. exit_section_
    // reports the error.
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, SUBTYPE_OPCLASS = <operator_class_reference>]
  private static boolean range_statement_5(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_5") ) return false;
    range_statement_5_0(b, l+1);
    return true;
  }

  // , SUBTYPE_OPCLASS = <operator_class_reference>
  private static boolean range_statement_5_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_5_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Pin 2 needs both the comma and the keyword before the clause commits. A comma followed by
    // another keyword fails without an error, so the next optional clause can take it.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_SUBTYPE_OPCLASS, PG_OP_EQ);
    p = r; // pin = 2
    // The reference is built as an operator class reference element, not a plain name.
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, COLLATION = <collation_ref>]
  private static boolean range_statement_6(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_6") ) return false;
    range_statement_6_0(b, l+1);
    return true;
  }

  // , COLLATION = <collation_ref>
  private static boolean range_statement_6_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_6_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_COLLATION, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParser.collation_ref(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, CANONICAL = <function_reference>]
  private static boolean range_statement_7(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_7") ) return false;
    range_statement_7_0(b, l+1);
    return true;
  }

  // , CANONICAL = <function_reference>
  private static boolean range_statement_7_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_7_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_CANONICAL, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [, SUBTYPE_DIFF = <function_reference>]
  private static boolean range_statement_8(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_8") ) return false;
    range_statement_8_0(b, l+1);
    return true;
  }

  // , SUBTYPE_DIFF = <function_reference>
  private static boolean range_statement_8_0(PsiBuilder b, int l) {
    if( !PgGeneratedParserUtil.recursion_guard_(b, l, "range_statement_8_0") ) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_COMMA, PG_SUBTYPE_DIFF, PG_OP_EQ);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These wrappers let comma_list call the item rules. Each one adds a level, so recursion_guard_
   * counts the list nesting.
   */
  static final Parser privilege_cctt_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_cctt(b, l + 1);
    }
  };
  static final Parser privilege_cu_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_cu(b, l + 1);
    }
  };
  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  static final Parser privilege_su_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_su(b, l + 1);
    }
  };
  static final Parser privilege_usu_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege_usu(b, l + 1);
    }
  };
  static final Parser privileges_wc_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privileges_wc_0_0(b, l + 1);
    }
  };
  /**
   * This is the same object as function_prototype_0_0_parser_, not a copy, so both rules parse
   * identically. It must stay below that field. A simple-name forward reference in a static
   * initializer does not compile, and static fields initialize in textual order.
   */
  static final Parser prototype_inner_0_0_parser_ = function_prototype_0_0_parser_;
  /**
   * References are parsed by one shared helper that takes the element type to tag them with. The
   * only difference between these ref parsers is that type argument, so a wrong type mislabels the
   * reference without changing which text is accepted.
   */
  static final Parser role_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  }};

  /**
   * Split over lines only for length. It behaves like the one-line wrappers: it delegates to the
   * rule method of the same name with the depth raised by one.
   */
  static final Parser rs_create_table_option_1_2_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return rs_create_table_option_1_2_0(b, l + 1);
  }};

  public static boolean rename_attribute_clause(PsiBuilder builder_, int level_) {
    // The guard fails the rule once nesting gets too deep, so malformed input cannot recurse
    // without bound.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_attribute_clause")) return false;
    // This cheap lookahead check rejects the rule before a marker is opened. Every rename_* rule
    // starts with RENAME, so a miss here costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_ATTRIBUTE_CLAUSE, null);
    // The pin argument 1 means that once RENAME matches, a missing ATTRIBUTE is reported as an
    // error instead of quietly failing the rule.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, PgTypes.PG_RENAME, PgTypes.PG_ATTRIBUTE);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgDdlParsing.attribute_name(builder_, level_ + 1));
    // Each later step puts its parse call before "&& result_", so it is still attempted after an
    // earlier part failed. "RENAME ATTRIBUTE TO b" therefore reports the missing name and still
    // parses TO and b.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO)) && result_;
    result_ = pinned_ && PgDdlParsing.attribute_name(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule returns true even when incomplete. The caller does not backtrack into other
    // alternatives; the errors stay inside this element.
    return result_ || pinned_;
  }

  // RENAME [ COLUMN ] reference TO identifier
  public static boolean rename_column_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_column_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    // Column, constraint and plain renames all produce the same PG_RENAME_TO_CLAUSE element type.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    boolean result_ = PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_RENAME);
    result_ = result_ && rename_column_clause_1(builder_, level_ + 1);
    result_ = result_ && PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO);
    // The pin falls only after TO. "RENAME COLUMN x" without TO fails and rolls back, so a sibling
    // rename rule can still try the same tokens.
    boolean pinned_ = result_; // pin = 4
    result_ = result_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ COLUMN ]
  private static boolean rename_column_clause_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_column_clause_1")) return false;
    // COLUMN is optional, so this always succeeds whether or not the token is present.
    PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_COLUMN);
    return true;
  }

  // RENAME CONSTRAINT reference TO identifier
  public static boolean rename_constraint_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_constraint_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    // Pin 2 commits only after both RENAME and CONSTRAINT. This leaves "RENAME TO" and "RENAME
    // COLUMN" to the other rename rules.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 2, PgTypes.PG_RENAME, PgTypes.PG_CONSTRAINT);
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    result_ = pinned_ && report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PgTypes.PG_TO)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rename_to_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PgTypes.PG_RENAME)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0, PgTypes.PG_RENAME_TO_CLAUSE, null);
    // The rule commits after RENAME TO. A missing identifier is then an error in this clause
    // rather than a reason to try other rules.
    boolean result_ = PgGeneratedParserUtil.consumeTokens(builder_, 1, PgTypes.PG_RENAME, PgTypes.PG_TO);
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && PgGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

/* ********************************************************** */
  // REVOKE ( revoke_statement_1 ) revoke_statement_2
  public static boolean revoke_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement")) return false;
    if (!nextTokenIs(builder_, PG_REVOKE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_REVOKE_STATEMENT, null);
    result_ = consumeToken(builder_, PG_REVOKE);
    pinned_ = result_; // pin = 1
    // After REVOKE is pinned, a body matching neither form is reported, and the optional
    // CASCADE/RESTRICT tail is still parsed.
    result_ = result_ && report_error_(builder_, revoke_statement_1(builder_, level_ + 1));
    result_ = pinned_ && revoke_statement_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // revoke_statement_1_0 | revoke_statement_1_1
  private static boolean revoke_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The privilege form is tried first. The role-membership form is only reached when it fails,
    // and its own marker rolls back any tokens it consumed.
    result_ = revoke_statement_1_0(builder_, level_ + 1);
    if (!result_) result_ = revoke_statement_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // grant_option_for grant_body FROM grantees
  private static boolean revoke_statement_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = grant_option_for(builder_, level_ + 1);
    result_ = result_ && grant_body(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_FROM);
    result_ = result_ && grantees(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // POSTGRES [ADMIN OPTION FOR] role_ref_list FROM role_ref_list
  private static boolean revoke_statement_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The role-membership form is accepted only when isPostgres succeeds. In other dialects only
    // the privilege form remains.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && revoke_statement_1_1_1(builder_, level_ + 1);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_FROM);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ADMIN OPTION FOR]
  private static boolean revoke_statement_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_1_1_1")) return false;
    // The ADMIN OPTION FOR prefix is optional. This step always reports success, so a role list
    // can follow directly.
    parseTokens(builder_, 0, PG_ADMIN, PG_OPTION, PG_FOR);
    return true;
  }

  // [cascade_restrict]
  private static boolean revoke_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "revoke_statement_2")) return false;
    cascade_restrict(builder_, level_ + 1);
    return true;
  }

/* ********************************************************** */
  // alter_role_option | IN ROLE role_ref_list | IN GROUP role_ref_list | ROLE role_ref_list | ADMIN role_ref_list | USER role_ref_list | SYSID number
  static boolean role_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The alternatives are tried in order and the first match wins. Each one is unpinned, so a
    // partial match rolls back before the next is tried.
    result_ = alter_role_option(builder_, level_ + 1);
    if (!result_) result_ = role_option_1(builder_, level_ + 1);
    if (!result_) result_ = role_option_2(builder_, level_ + 1);
    if (!result_) result_ = role_option_3(builder_, level_ + 1);
    if (!result_) result_ = role_option_4(builder_, level_ + 1);
    if (!result_) result_ = role_option_5(builder_, level_ + 1);
    if (!result_) result_ = role_option_6(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IN ROLE role_ref_list
  private static boolean role_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 means no commitment. "IN GROUP" fails here without an error and is then matched by
    // role_option_2.
    result_ = consumeTokens(builder_, 0, PG_IN, PG_ROLE);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IN GROUP role_ref_list
  private static boolean role_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, PG_IN, PG_GROUP);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROLE role_ref_list
  private static boolean role_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ROLE);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ADMIN role_ref_list
  private static boolean role_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_ADMIN);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // USER role_ref_list
  private static boolean role_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_5")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_USER);
    result_ = result_ && role_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SYSID number
  private static boolean role_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_option_6")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SYSID);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

/* ********************************************************** */
  // comma-separated role references
  static boolean role_ref_list(PsiBuilder builder_, int level_) {
    // The shared role_ref_parser_ callback parses each element as an SQL_ROLE_REFERENCE.
    return PgGeneratedParser.comma_list(builder_, level_ + 1, role_ref_parser_);
  }

/* ********************************************************** */
  // PUBLIC | CURRENT_USER | SESSION_USER | reference
  static boolean role_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "role_spec")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The keywords are tried before the generic reference, so a reference is only attempted when
    // none of them match.
    result_ = consumeToken(builder_, PG_PUBLIC);
    if (!result_) result_ = consumeToken(builder_, PG_CURRENT_USER);
    if (!result_) result_ = consumeToken(builder_, PG_SESSION_USER);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // AS top_query_expression
  public static boolean rs_as_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_as_query_clause")) return false;
    if (!nextTokenIs(builder_, PG_AS)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_AS_QUERY_CLAUSE, null);
    result_ = consumeToken(builder_, PG_AS);
    // The clause commits after AS. A malformed query is reported inside this AS_QUERY_CLAUSE
    // instead of failing the enclosing statement.
    pinned_ = result_;
    result_ = result_ && PgDmlParsing.top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  static boolean rs_column_attribute(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = rs_column_attribute_0(builder_, level_ + 1);
    if (!result_) result_ = rs_column_attribute_1(builder_, level_ + 1);
    // Bare DISTKEY and SORTKEY are column attributes only in this rule. The table-level DISTKEY
    // form with parentheses is in rs_create_table_option_1.
    if (!result_) result_ = consumeToken(builder_, PG_DISTKEY);
    if (!result_) result_ = consumeToken(builder_, PG_SORTKEY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IDENTITY followed by a two-number list
  private static boolean rs_column_attribute_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_IDENTITY);
    // Once IDENTITY is seen, the rule is pinned and returns true even if the number list is
    // missing. The remaining attribute alternatives are then not tried.
    pinned_ = result_;
    result_ = result_ && PgGeneratedParser.p_2_list(builder_, level_ + 1, number_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ENCODE rs_compression_encoding
  private static boolean rs_column_attribute_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_column_attribute_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_ENCODE);
    // After ENCODE, an unknown encoding name is reported as an error here rather than ending the
    // attribute list silently.
    pinned_ = result_;
    result_ = result_ && rs_compression_encoding(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // BYTEDICT | DELTA | DELTA32K | LZO | MOSTLY8 | MOSTLY16 | MOSTLY32 | RAW | RUNLENGTH | TEXT255 | TEXT32K | ZSTD
  static boolean rs_compression_encoding(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_compression_encoding")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_BYTEDICT);
    if (!result_) result_ = consumeToken(builder_, PG_DELTA);
    if (!result_) result_ = consumeToken(builder_, PG_DELTA32K);
    if (!result_) result_ = consumeToken(builder_, PG_LZO);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY8);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY16);
    if (!result_) result_ = consumeToken(builder_, PG_MOSTLY32);
    if (!result_) result_ = consumeToken(builder_, PG_RAW);
    if (!result_) result_ = consumeToken(builder_, PG_RUNLENGTH);
    if (!result_) result_ = consumeToken(builder_, PG_TEXT255);
    if (!result_) result_ = consumeToken(builder_, PG_TEXT32K);
    if (!result_) result_ = consumeToken(builder_, PG_ZSTD);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // create_external_schema_statement | create_external_table_statement | create_library_statement
  static boolean rs_create_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_statement")) return false;
    // All three statements begin with CREATE, so this check lets anything else fail before a
    // marker is opened.
    if (!nextTokenIs(builder_, PG_CREATE)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The forms are tried in this order, and each unpinned attempt rolls back before the next one.
    result_ = create_external_schema_statement(builder_, level_ + 1);
    if (!result_) result_ = create_external_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_library_statement(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DISTSTYLE (EVEN | KEY | ALL) | DISTKEY '(' item ')' | rs_create_table_option_2
  public static boolean rs_create_table_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option")) return false;
    boolean result_;
    // The label "<create_table_option>" names this element when no alternative matches. Passing
    // false as the pin to exit_section_ means a miss here is a plain failure.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_RS_CREATE_TABLE_OPTION, "<create_table_option>");
    result_ = rs_create_table_option_0(builder_, level_ + 1);
    if (!result_) result_ = rs_create_table_option_1(builder_, level_ + 1);
    if (!result_) result_ = rs_create_table_option_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // DISTSTYLE (EVEN | KEY | ALL)
  private static boolean rs_create_table_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_DISTSTYLE);
    pinned_ = result_;
    result_ = result_ && rs_create_table_option_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // EVEN | KEY | ALL
  private static boolean rs_create_table_option_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_EVEN);
    if (!result_) result_ = consumeToken(builder_, PG_KEY);
    if (!result_) result_ = consumeToken(builder_, PG_ALL);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DISTKEY '(' item ')'
  private static boolean rs_create_table_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "rs_create_table_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 commits once DISTKEY matches, so a missing '(' is reported instead of making the
    // option fail.
    result_ = consumeTokens(builder_, 1, PG_DISTKEY, PG_LEFT_PAREN);
    pinned_ = result_;
    // The item is parsed through the rs_create_table_option_1_2_0 callback. Its failure is
    // reported, and the closing parenthesis is still attempted after it.
    result_ = result_ && report_error_(builder_, PgGeneratedParser.p_item(builder_, level_ + 1, rs_create_table_option_1_2_0_parser_));
    result_ = pinned_ && consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * These adapters let the rule methods be passed to list helpers that take a Parser. Each adds
   * one to level_ so the recursion guard counts nested calls.
   */
  static final Parser typmod_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return typmod_item(builder_, level_ + 1);
    }
  };
  static final Parser rs_create_table_option_2_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rs_create_table_option_2_1_0(builder_, level_ + 1);
    }
  };
  static final Parser rule_command_item_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rule_command_item_recover(builder_, level_ + 1);
    }
  };
  static final Parser schema_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };
  static final Parser rs_skip_array_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rs_skip_array_0_1(builder_, level_ + 1);
    }
  };

  private static boolean rs_create_table_option_1_2_0(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once level_ grows too deep, so deeply nested input fails here
    // instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_1_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // A column reference is tried before a number, so identifier-like tokens become column
    // references and only numeric literals fall through to parseNumber.
    boolean result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean rs_create_table_option_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = rs_create_table_option_2_0(builder_, level_ + 1);
    pinned_ = result_;
    // Pinned on the sort key keyword, so a malformed column list after it is reported inside this
    // option instead of rejecting the whole option.
    result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, rs_create_table_option_2_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // COMPOUND SORTKEY | INTERLEAVED SORTKEY | SORTKEY
  private static boolean rs_create_table_option_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The pin of 1 means that after COMPOUND, a missing SORTKEY is reported as an error but the
    // match still counts. "COMPOUND" alone is therefore accepted with an error instead of falling
    // through to the next alternative.
    result_ = PgGeneratedParserUtil.parseTokens(builder_, 1, PG_COMPOUND, PG_SORTKEY);
    if (!result_) result_ = PgGeneratedParserUtil.parseTokens(builder_, 1, PG_INTERLEAVED, PG_SORTKEY);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SORTKEY);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean rs_create_table_option_2_1_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2_1_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // A column reference is tried before a number, so identifier-like tokens become column
    // references and only numeric literals fall through to parseNumber.
    boolean result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // table_element_list_guarded backup_clause? rs_create_table_option*
  //                    | column_alias_list? rs_create_table_option* backup_clause? rs_as_query_clause
  static boolean rs_create_table_statement_tail(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rs_create_table_statement_tail_0(builder_, level_ + 1);
    // The second alternative is reached only when the first did not pin. It has no pin, so it
    // rolls back entirely unless rs_as_query_clause is found after its optional prefix.
    if (!result_) result_ = rs_create_table_statement_tail_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_element_list_guarded backup_clause? rs_create_table_option*
  private static boolean rs_create_table_statement_tail_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = table_element_list_guarded(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, rs_create_table_statement_tail_0_1(builder_, level_ + 1));
    // Because pinned_ comes first, the option list is still parsed after a reported error in the
    // previous part, as long as the table element list matched. result_ is placed last so the
    // options are parsed before it is checked.
    result_ = pinned_ && rs_create_table_statement_tail_0_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once table_element_list_guarded has matched, this returns true even with errors, so
    // rs_create_table_statement_tail does not fall back to the AS query alternative.
    return result_ || pinned_;
  }

  // backup_clause?
  private static boolean rs_create_table_statement_tail_0_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0_1")) return false;
    // The result is ignored because the backup clause is optional. This method always succeeds,
    // whether or not anything was consumed.
    backup_clause(builder_, level_ + 1);
    return true;
  }

  // rs_create_table_option*
  private static boolean rs_create_table_statement_tail_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0_2")) return false;
    while (true) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!rs_create_table_option(builder_, level_ + 1)) break;
      // The loop stops if an iteration succeeded without advancing. rs_create_table_option may
      // return true on a pinned partial match, and without this check the loop could spin forever
      // at one position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_create_table_statement_tail_0_2", pos_)) break;
    }
    return true;
  }

  // column_alias_list? rs_create_table_option* backup_clause? rs_as_query_clause
  private static boolean rs_create_table_statement_tail_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rs_create_table_statement_tail_1_0(builder_, level_ + 1);
    result_ = result_ && rs_create_table_statement_tail_1_1(builder_, level_ + 1);
    result_ = result_ && rs_create_table_statement_tail_1_2(builder_, level_ + 1);
    result_ = result_ && rs_as_query_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_alias_list?
  private static boolean rs_create_table_statement_tail_1_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_0")) return false;
    // The alias list is optional, so its result is ignored and this step always succeeds.
    column_alias_list(builder_, level_ + 1);
    return true;
  }

  // rs_create_table_option*
  private static boolean rs_create_table_statement_tail_1_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_1")) return false;
    while (true) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!rs_create_table_option(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_create_table_statement_tail_1_1", pos_)) break;
    }
    return true;
  }

  // backup_clause?
  private static boolean rs_create_table_statement_tail_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_2")) return false;
    backup_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_TEXTFILE | PG_SEQUENCEFILE | PG_PARQUET | PG_RCFILE
  static boolean rs_file_format(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_file_format")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Exactly one of the file format keywords is consumed. The section rolls back if none matches.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_TEXTFILE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SEQUENCEFILE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_PARQUET);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_RCFILE);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // column_short_reference PG_OP_EQ simple_expression
  static boolean rs_partition_item(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_partition_item")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the column reference: once it matches, a missing '=' is reported and the
    // expression is still attempted, as in "col = 1".
    result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PG_OP_EQ));
    result_ = pinned_ && PgGeneratedParserUtil.parseSimpleExpression(builder_, level_ + 1, 5) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<parseAndMarkError "array" (type_element_array_inner+)>>
  static boolean rs_skip_array(PsiBuilder builder_, int level_) {
    // The "array" label and the parser for one or more type_element_array_inner are passed to
    // parseAndMarkError.
    return PgGeneratedParserUtil.parseAndMarkError(builder_, level_ + 1, "array", rs_skip_array_0_1_parser_);
  }

  // type_element_array_inner+
  private static boolean rs_skip_array_0_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_skip_array_0_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // At least one inner element is required. Further elements are taken while each advances the
    // position.
    result_ = type_element_array_inner(builder_, level_ + 1);
    while (result_) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!(type_element_array_inner(builder_, level_ + 1))) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_skip_array_0_1", pos_)) break;
    }
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | notify_statement
  static boolean rule_command(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Statement kinds are tried in order and the first match wins.
    result_ = PgDmlParsing.select_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.insert_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.update_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.delete_statement(builder_, level_ + 1);
    if (!result_) result_ = PgOtherParsing.notify_statement(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !(')' | '(' | DELETE | INSERT | NOTIFY | SELECT | TABLE | UPDATE | VALUES | WITH)
  static boolean rule_command_item_recover(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_item_recover")) return false;
    // The 16 passed to enter_section_ is the library's negation flag, so this is a lookahead that
    // never consumes input and succeeds only when the next token is none of the listed ones. As
    // the recovery predicate of rule_command_list_item, it lets tokens be skipped until a
    // parenthesis or a listed keyword, where the next command or the closing ')' can resume.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 16);
    boolean result_ = !rule_command_item_recover_0(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ')' | '(' | DELETE | INSERT | NOTIFY | SELECT | TABLE | UPDATE | VALUES | WITH
  private static boolean rule_command_item_recover_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_item_recover_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_RIGHT_PAREN);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_LEFT_PAREN);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_DELETE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_INSERT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_NOTIFY);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_SELECT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_TABLE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_UPDATE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_VALUES);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_WITH);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // '(' rule_command_list_item+ ')'
  static boolean rule_command_list(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list")) return false;
    // This checks the next token without marking, so a list not starting with '(' fails without
    // opening a section.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PG_LEFT_PAREN)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on '(' so that a missing command or a missing ')' is reported while the list element
    // is still kept.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, rule_command_list_1(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rule_command_list_item+
  private static boolean rule_command_list_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rule_command_list_item(builder_, level_ + 1);
    // At least one command is required. The loop then takes more commands while each one advances
    // the position.
    while (result_) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!(rule_command_list_item(builder_, level_ + 1))) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rule_command_list_1", pos_)) break;
    }
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // rule_command (';' | &')'), recovering with rule_command_item_recover
  static boolean rule_command_list_item(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = rule_command(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && rule_command_list_item_1(builder_, level_ + 1);
    // Passing the recover parser here means that after a failed or partial command, tokens are
    // skipped while rule_command_item_recover holds. One broken command therefore does not swallow
    // the following ones.
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, rule_command_item_recover_parser_);
    return result_ || pinned_;
  }

  // ';' | &')'
  private static boolean rule_command_list_item_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SEMICOLON);
    if (!result_) result_ = rule_command_list_item_1_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &')'
  private static boolean rule_command_list_item_1_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item_1_1")) return false;
    // The 8 passed to enter_section_ is the library's lookahead flag, so the ')' is only checked,
    // not consumed. rule_command_list then consumes it as the list terminator, which lets the last
    // command omit its ';', as in "(INSERT ...; DELETE ...)".
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 8);
    boolean result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SELECT | INSERT | UPDATE | DELETE
  static boolean rule_event(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_event")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Exactly one event keyword is consumed. The section rolls back if none matches.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SELECT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_INSERT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_UPDATE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_DELETE);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('(' <<p_list_item <<typmod_item>>>> (',' <<p_list_item <<typmod_item>>>>)? ')')?
  static boolean scale_and_precision(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision")) return false;
    // The result is ignored because the whole parenthesised group is optional. A type with no
    // modifiers succeeds without consuming anything.
    scale_and_precision_0(builder_, level_ + 1);
    return true;
  }

  // '(' <<p_list_item <<typmod_item>>>> (',' <<p_list_item <<typmod_item>>>>)? ')'
  private static boolean scale_and_precision_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParser.p_list_item(builder_, level_ + 1, typmod_item_parser_));
    // After '(' is pinned, the optional second item and the closing ')' are still attempted even
    // if the first item failed. For example, "(10, 2)" yields two typmod items and "(10)" yields
    // one. A third item is not part of this rule, so "(10, 2, 3)" reports a missing ')'.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, scale_and_precision_0_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (',' <<p_list_item <<typmod_item>>>>)?
  private static boolean scale_and_precision_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(builder_, level_ + 1);
    return true;
  }

  // ',' <<p_list_item <<typmod_item>>>>
  private static boolean scale_and_precision_0_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the comma, so "(10,)" keeps the comma and reports the missing item instead of
    // backtracking to the ')' check.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_COMMA);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParser.p_list_item(builder_, level_ + 1, typmod_item_parser_);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // create_table_statement
  //                  | create_view_statement
  //                  | grant_statement
  //                  | is_postgres (
  //                      create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  //                  )
  static boolean schema_element(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Alternatives are tried in order and the first match wins, so a statement accepted by
    // create_table_statement never reaches the later branches.
    result_ = create_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_view_statement(builder_, level_ + 1);
    if (!result_) result_ = grant_statement(builder_, level_ + 1);
    // The remaining statement kinds are attempted only when isPostgres succeeds. The section rolls
    // back if it does not, leaving the first three alternatives as the only ones for other
    // dialects.
    if (!result_) result_ = schema_element_3(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // is_postgres (
  //                      create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  //                  )
  private static boolean schema_element_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element_3")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && schema_element_3_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  private static boolean schema_element_3_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element_3_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = create_materialized_view_statement(builder_, level_ + 1);
    if (!result_) result_ = create_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_sequence_statement(builder_, level_ + 1);
    if (!result_) result_ = create_trigger_statement(builder_, level_ + 1);
    if (!result_) result_ = create_event_trigger_statement(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // comma_list(<<schema_ref_parser>>)
  static boolean schema_ref_list(PsiBuilder builder_, int level_) {
    // Parses a comma-separated list of schema references through the shared comma_list rule.
    return PgGeneratedParser.comma_list(builder_, level_ + 1, schema_ref_parser_);
  }

  /* ********************************************************** */
  // IDENTIFIER PG_OP_EQ string_or_token
  static boolean search_option(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "search_option")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the identifier, so "name value" reports the missing '=' and still tries to read
    // the value, as in "key = value".
    result_ = PgGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PG_OP_EQ));
    result_ = pinned_ && string_or_token(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
  /**
   * These adapters let comma_list and p_list call a rule back. Each passes l + 1 so the depth
   * stays in step with direct calls.
   */
  static final Parser sequence_ref_parser_= new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  static final Parser server_ref_parser_= new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    }
  };
  static final Parser simple_options_clause_1_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return simple_options_clause_1_0(b, l + 1); } };

  /* ********************************************************** */
  // PG_INCREMENT (PG_BY)? PG_NUMBER
  //                                        | PG_MINVALUE PG_NUMBER
  //                                        | PG_MAXVALUE PG_NUMBER
  //                                        | PG_NO (PG_MAXVALUE | PG_MINVALUE |PG_CYCLE)
  //                                        | PG_CYCLE
  //                                        | PG_START (PG_WITH)? PG_NUMBER
  //                                        | PG_CACHE PG_NUMBER
  //                                        | PG_OWNED PG_BY (PG_NONE | column_ref)
  static boolean sequence_option(PsiBuilder b, int l) {
    // l is the nesting depth. Every nested call passes l + 1 so the recursion guard can stop the
    // parse on input that nests too deeply.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    // Each alternative runs in its own section. A failed alternative rolls back the tokens it
    // consumed, so the next one starts at the same position. Every alternative begins with a
    // different keyword, so their order does not change the result.
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // A bare CYCLE needs no section of its own because it is a single token.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CYCLE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = sequence_option_6(b, l + 1);
    if (!r) r = sequence_option_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_INCREMENT (PG_BY)? PG_NUMBER
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_INCREMENT);
    r = r && sequence_option_0_1(b, l + 1);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_BY)?
  private static boolean sequence_option_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0_1")) return false;
    // Optional keyword: the result of consumeToken is ignored, so INCREMENT 5 and INCREMENT BY 5
    // both parse.
    PgGeneratedParserUtil.consumeToken(b, PG_BY);
    return true;
  }

  // PG_MINVALUE PG_NUMBER
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MINVALUE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_MAXVALUE PG_NUMBER
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MAXVALUE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NO (PG_MAXVALUE | PG_MINVALUE |PG_CYCLE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_NO);
    r = r && sequence_option_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_MAXVALUE | PG_MINVALUE |PG_CYCLE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    // After NO, exactly one of MAXVALUE, MINVALUE or CYCLE must follow, otherwise the whole NO
    // alternative is rolled back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MAXVALUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MINVALUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CYCLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_START (PG_WITH)? PG_NUMBER
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_START);
    r = r && sequence_option_5_1(b, l + 1);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_WITH)?
  private static boolean sequence_option_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5_1")) return false;
    // Optional WITH: START 1 and START WITH 1 are both accepted.
    PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    return true;
  }

  // PG_CACHE PG_NUMBER
  private static boolean sequence_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_6")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_CACHE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OWNED PG_BY (PG_NONE | column_ref)
  private static boolean sequence_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_7")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OWNED and BY must both be present before the NONE-or-column part is tried.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_OWNED, PG_BY);
    r = r && sequence_option_7_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | column_ref
  private static boolean sequence_option_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_7_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_NONE);
    // NONE is tried first. Any other token is parsed as a column reference, so a wrong word here
    // shows up as an unresolved column rather than a keyword error.
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(sequence_ref)
  static boolean sequence_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
  }

  /* ********************************************************** */
  // comma_list(server_ref)
  static boolean server_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, server_ref_parser_);
  }

  /* ********************************************************** */
  // configuration_parameter (
  //                                PG_FROM PG_CURRENT
  //                                | set_assignment_left
  //                                )
  static boolean set_configuration_parameter_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_configuration_parameter_clause")) return false;
    // This section is pinned on its first element: once configuration_parameter matches, the
    // method returns true even if neither FROM CURRENT nor an assignment follows. The failed tail
    // is reported inside the section instead of being backtracked, so callers must not rely on a
    // true result meaning the whole clause was present.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgOtherParsing.configuration_parameter(b, l + 1);
    p = r;
    r = r && set_configuration_parameter_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FROM PG_CURRENT
  //                                | set_assignment_left
  private static boolean set_configuration_parameter_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_configuration_parameter_clause_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_FROM, PG_CURRENT);
    if (!r) r = PgOtherParsing.set_assignment_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_SET PG_DATA
  static boolean set_data(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data")) return false;
    // Cheap check on the next token before a marker is created. Input that does not start with SET
    // fails here without touching the builder.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_SET, PG_DATA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_TYPE type_element collate_clause? (PG_USING value_expression)?
  static boolean set_data_type_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction")) return false;
    // Fast exit when the next token is not TYPE, before any section is opened.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_TYPE)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    r = r && type_element(b, l + 1);
    r = r && set_data_type_instruction_2(b, l + 1);
    r = r && set_data_type_instruction_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean set_data_type_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_2")) return false;
    // Optional: a missing or failing collate clause never fails the instruction.
    collate_clause(b, l + 1);
    return true;
  }

  // (PG_USING value_expression)?
  private static boolean set_data_type_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_3")) return false;
    // The inner section rolls back a USING that has no expression after it, and this wrapper still
    // returns true. "TYPE int USING" is therefore accepted up to the type, and USING is left
    // unconsumed for the caller.
    set_data_type_instruction_3_0(b, l + 1);
    return true;
  }

  // PG_USING value_expression
  private static boolean set_data_type_instruction_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_3_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PG_SET | PG_RESET) attribute_option_list
  public static boolean set_reset_option_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_reset_option_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<set reset option clause>", PG_RESET, PG_SET)) return false;
    // Unlike most rules here, this section is tagged with PG_SET_RESET_OPTION_CLAUSE, so a
    // successful parse leaves a tree node of that type. The description string names the rule in
    // error messages.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_RESET_OPTION_CLAUSE, "<set reset option clause>");
    boolean r, p;
    r = set_reset_option_clause_0(b, l + 1);
    p = r;
    // Pinned like the other clauses: once SET or RESET is consumed, the result stays true even if
    // attribute_option_list fails.
    r = r && attribute_option_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SET | PG_RESET
  private static boolean set_reset_option_clause_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_reset_option_clause_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_SET PG_SCHEMA schema_ref
  public static boolean set_schema_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause")) return false;
    // This cheap first-token check matches the first keyword consumed below.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_SCHEMA_CLAUSE, null);
    boolean r, p;
    // After SET SCHEMA, the method returns true through p even when no schema reference follows. A
    // partial "SET SCHEMA" therefore still counts as this clause and blocks other alternatives
    // that also begin with SET.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_SET, PG_SCHEMA);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(identifier (PG_COMMA | PG_RIGHT_PAREN))
  static boolean simple_column_alias_list_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition")) return false;
    // Lookahead section, as the & in the grammar shows: it only tests that an identifier is
    // followed by a comma or a right parenthesis. The token position is left where it was whether
    // or not the test succeeds, and false is passed as the pin result.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = simple_column_alias_list_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // identifier (PG_COMMA | PG_RIGHT_PAREN)
  private static boolean simple_column_alias_list_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The identifier is parsed only to look past it. Nothing it builds survives the lookahead.
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && simple_column_alias_list_condition_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_COMMA | PG_RIGHT_PAREN
  private static boolean simple_column_alias_list_condition_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The comma or right parenthesis is only probed here. Because of the enclosing lookahead, it
    // is not consumed for the caller.
    r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COMMA);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier (
  //                                PG_OP_EQ (identifier | string_or_number)
  //                                )?
  static boolean simple_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && simple_option_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (
  //                                PG_OP_EQ (identifier | string_or_number)
  //                                )?
  private static boolean simple_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1")) return false;
    // The "= value" part is optional. A bare identifier is a complete option, and "name =" with no
    // value rolls back to just the name.
    simple_option_1_0(b, l + 1);
    return true;
  }

  // PG_OP_EQ (identifier | string_or_number)
  private static boolean simple_option_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && simple_option_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier | string_or_number
  private static boolean simple_option_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // An identifier is tried before a string or number, so a word value is never handed to
    // string_or_number.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_OPTIONS p_list(identifier string)
  static boolean simple_options_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_options_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OPTIONS)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OPTIONS);
    p = r;
    // Once OPTIONS is consumed, the clause returns true even if the parenthesized list of
    // identifier-string pairs is missing or malformed.
    r = r && PgGeneratedParser.p_list(b, l + 1, simple_options_clause_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier string
  private static boolean simple_options_clause_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_options_clause_1_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each option in the list must be an identifier followed by a string. An identifier alone
    // fails the pair.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_PLAIN | PG_EXTERNAL | PG_EXTENDED | PG_MAIN
  static boolean storage_strategy(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "storage_strategy")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_PLAIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTERNAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTENDED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MAIN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string | identifier
  static boolean string_or_token(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "string_or_token")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A string literal is tried first, and an identifier is accepted only when no string is
    // present.
    r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unique_constraint_definition | primary_key_definition | foreign_key_definition |
  //      {is_postgres} pg_table_constraints |
  //      incomplete_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The standard constraint forms are tried first. The PostgreSQL-only forms come next and
    // depend on the dialect check. incomplete_constraint_definition is the last fallback and
    // catches what none of the others accept.
    r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = table_constraint_3(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {is_postgres} pg_table_constraints
  private static boolean table_constraint_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // This is a dialect gate, not a token. When it fails, pg_table_constraints is never tried and
    // parsing falls through to incomplete_constraint_definition.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_table_constraints(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean table_constraint_options(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_options")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first part always succeeds, so the result depends only on table_constraint_options_1.
    r = table_constraint_options_0(b, l + 1);
    r = r && table_constraint_options_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional leading part
  private static boolean table_constraint_options_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_options_0")) return false;
    // The result is ignored, so the leading part may be absent.
    table_constraint_options_0_0(b, l + 1);
    return true;
  }
  /**
   * These Parser instances wrap rules so they can be passed as callbacks to list, guard and
   * recovery helpers. Each one forwards l + 1, like a direct call.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser table_element_list_guarded_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element_list_guarded_0_0(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser table_of_type_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_of_type_element(b, l + 1);
    }
  };
  static final Parser tablespace_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
  }};

  /* ********************************************************** */
  // NOT? DEFERRABLE
  private static boolean table_constraint_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_constraint_options_0_0_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean table_constraint_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_0_0_0")) return false;
    // The token is optional, so its result is ignored and the rule always succeeds.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // (INITIALLY DEFERRED | INITIALLY IMMEDIATE)?
  private static boolean table_constraint_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_1")) return false;
    // Optional clause: this always succeeds, whether or not INITIALLY was found.
    table_constraint_options_1_0(b, l + 1);
    return true;
  }

  // INITIALLY DEFERRED | INITIALLY IMMEDIATE
  private static boolean table_constraint_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_options_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
    // Both alternatives begin with INITIALLY. The second is attempted only after the first returns
    // false.
    if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name (UNIQUE | PRIMARY KEY) USING INDEX index_reference table_constraint_options
  static boolean table_constraint_using_index(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index")) return false;
    // This is a cheap early reject: the rule can only match when CONSTRAINT is the next token.
    if (!nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_name(b, l + 1);
    r = r && table_constraint_using_index_1(b, l + 1);
    r = r && consumeTokens(b, 0, PG_USING, PG_INDEX);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && table_constraint_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE | PRIMARY KEY
  private static boolean table_constraint_using_index_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_using_index_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UNIQUE);
    if (!r) r = parseTokens(b, 0, PG_PRIMARY, PG_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_create_options_0 | table_create_options_1
  static boolean table_create_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_create_options_0(b, l + 1);
    if (!r) r = table_create_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{isPostgres()} ((global_local? temporary_or_temp) | UNLOGGED)
  private static boolean table_create_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This branch applies only when isPostgres holds; the other branch applies only for Redshift.
    // Both dialects share temporary_or_temp.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && table_create_options_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (global_local? temporary_or_temp) | UNLOGGED
  private static boolean table_create_options_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_create_options_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local? temporary_or_temp
  private static boolean table_create_options_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_create_options_0_1_0_0(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean table_create_options_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_0_1_0_0")) return false;
    // Optional prefix: any result is accepted and the method always returns true.
    global_local(b, l + 1);
    return true;
  }

  // &{isRedshift()} LOCAL? temporary_or_temp
  private static boolean table_create_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Redshift accepts only an optional LOCAL before TEMP/TEMPORARY. GLOBAL and UNLOGGED are not
    // offered here.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && table_create_options_1_1(b, l + 1);
    r = r && temporary_or_temp(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL?
  private static boolean table_create_options_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_create_options_1_1")) return false;
    // Optional LOCAL: this rule always succeeds, consumed or not.
    consumeToken(b, PG_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // table_constraint | like_table_clause | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The first alternative that matches wins. Input that more than one rule accepts is taken by
    // table_constraint before like_table_clause, and by either before column_definition, so
    // reordering changes the tree.
    r = table_constraint(b, l + 1);
    if (!r) r = like_table_clause(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure, tokens are skipped while comma_paren_semicolon_recover matches. This keeps one
    // broken element from swallowing the rest of the list.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // list of table_element
  static boolean table_element_list(PsiBuilder b, int l) {
    // The elements are parsed one after another by p_opt_list, using table_element for each item.
    return PgGeneratedParser.p_opt_list(b, l + 1, table_element_parser_);
  }

  /* ********************************************************** */
  // <<otherBranchGuard ('(' identifier !<<completion>> (')' | ','))>> table_element_list
  static boolean table_element_list_guarded(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead only passes for a paren, a single identifier, and then ')' or ','. For example
    // "(a)" and "(a, b int)" pass, but "(a int)" does not. The sequence is handed over as a Parser
    // object rather than parsed inline.
    r = otherBranchGuard(b, l + 1, table_element_list_guarded_0_0_parser_);
    r = r && table_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' identifier !<<completion>> (')' | ',')
  private static boolean table_element_list_guarded_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && consumeIdentifier(b, l + 1);
    r = r && table_element_list_guarded_0_0_2(b, l + 1);
    r = r && table_element_list_guarded_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<completion>>
  private static boolean table_element_list_guarded_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // A _NOT_ section is a negative predicate. It fails when completion is requested right after
    // the identifier, so a word still being typed does not commit to this branch.
    r = !isCompletionHere(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | ','
  private static boolean table_element_list_guarded_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_guarded_0_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RIGHT_PAREN);
    if (!r) r = consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference table_index_column_list_1 index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p = false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Pin = 1: once the table reference parses, this rule reports success even if later parts
    // fail. Errors are reported in place instead of backtracking. report_error_ records a failed
    // USING clause, but the column list is still attempted.
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // The column list is parsed whenever the pin is set, even after a failure above. This keeps
    // the rest of the statement in this node.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a partial parse such as "t USING" still counts as a match for the
    // caller.
    return r || p;
  }

  // (USING index_method)?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    // The USING clause is optional, so this always returns true.
    table_index_column_list_1_0(b, l + 1);
    return true;
  }

  // USING index_method
  private static boolean table_index_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_USING);
    // Pin = 1: USING without a valid index method is still consumed and reported as an error.
    p = r; // pin = 1
    r = r && index_method(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // type_column_definition | table_constraint
  static boolean table_of_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_of_type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Same precedence rule: type_column_definition is tried before table_constraint, with the same
    // recovery on failure.
    r = type_column_definition(b, l + 1);
    if (!r) r = table_constraint(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // list of table_of_type_element
  static boolean table_of_type_element_list(PsiBuilder b, int l) {
    // The typed-table variant goes through p_list with table_of_type_element for each item.
    return PgGeneratedParser.p_list(b, l + 1, table_of_type_element_parser_);
  }

  /* ********************************************************** */
  // table_reference (COMMA table_reference)*
  static boolean table_ref_list(PsiBuilder b, int l) {
    // Comma-separated table references. Each item is built as an SQL_TABLE_REFERENCE.
    return PgGeneratedParser.comma_list(b, l + 1, table_ref_parser_);
  }

  /* ********************************************************** */
  // LEFT_PAREN table_ref_list RIGHT_PAREN
  public static boolean table_ref_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_list_as_ref_list")) return false;
    // This is a cheap early reject before a marker is opened.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_REFERENCE_LIST, null);
    // Pin = 1: after '(' the node is always produced. A missing ')' or a bad list is reported as
    // an error, so "(a, b" still yields a reference list.
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_ref_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OIDS | alter_table_parameter) opt_value
  static boolean table_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_storage_option_0(b, l + 1);
    // Every storage option, OIDS included, is followed by opt_value.
    r = r && opt_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OIDS | alter_table_parameter
  private static boolean table_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OIDS);
    if (!r) r = alter_table_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (FILLFACTOR | AUTOVACUUM_ANALYZE_SCALE_FACTOR | AUTOVACUUM_ANALYZE_THRESHOLD | USER_CATALOG_TABLE | toast_opt_prefix (AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE))
  static boolean table_storage_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FILLFACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_ANALYZE_THRESHOLD);
    if (!r) r = consumeToken(b, PG_USER_CATALOG_TABLE);
    if (!r) r = table_storage_parameter_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // toast_opt_prefix (AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE)
  private static boolean table_storage_parameter_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only the autovacuum parameters below take toast_opt_prefix. FILLFACTOR, the analyze settings
    // and USER_CATALOG_TABLE are matched bare above.
    r = toast_opt_prefix(b, l + 1);
    r = r && table_storage_parameter_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTOVACUUM_ENABLED | AUTOVACUUM_VACUUM_THRESHOLD | AUTOVACUUM_VACUUM_SCALE_FACTOR | AUTOVACUUM_VACUUM_COST_DELAY | AUTOVACUUM_VACUUM_COST_LIMIT | AUTOVACUUM_FREEZE_MIN_AGE | AUTOVACUUM_FREEZE_MAX_AGE | AUTOVACUUM_FREEZE_TABLE_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE | AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE | AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE
  private static boolean table_storage_parameter_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_storage_parameter_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AUTOVACUUM_ENABLED);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_THRESHOLD);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_SCALE_FACTOR);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_DELAY);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_VACUUM_COST_LIMIT);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_FREEZE_TABLE_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_MIN_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_MAX_AGE);
    if (!r) r = consumeToken(b, PG_AUTOVACUUM_MULTIXACT_FREEZE_TABLE_AGE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SEQ_PAGE_COST | RANDOM_PAGE_COST | EFFECTIVE_IO_CONCURRENCY
  static boolean tablespace_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SEQ_PAGE_COST);
    if (!r) r = consumeToken(b, PG_RANDOM_PAGE_COST);
    if (!r) r = consumeToken(b, PG_EFFECTIVE_IO_CONCURRENCY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // tablespace_ref (COMMA tablespace_ref)*
  static boolean tablespace_ref_list(PsiBuilder b, int l) {
    // Comma-separated tablespace references. Each item is built as an SQL_TABLESPACE_REFERENCE.
    return PgGeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
  }

  /* ********************************************************** */
  // TEMPORARY | TEMP
  static boolean temporary_or_temp(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_or_temp")) return false;
    // This is a cheap early reject unless TEMP or TEMPORARY is next.
    if (!nextTokenIs(b, "", PG_TEMP, PG_TEMPORARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Wrapper objects let rules be passed as parameters. Each adds one to the depth so the recursion
   * guard still counts the nested call.
   */
  static final GeneratedParserUtilBase.Parser interval_fields_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return interval_fields(b, l + 1);
    }
  };

  // Adapter so that with_time_zone can be passed as a parameter to type_suffix. The other static
  // Parser fields below serve the same purpose for their rules.
  final static Parser with_time_zone_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_time_zone(b, l + 1);
    }
  };

  /* ********************************************************** */
  // TO | '='
  static boolean to_or_eq(PsiBuilder b, int l) {
    // Every rule starts with the depth guard; past the limit it returns false so deeply nested
    // input cannot overflow the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "to_or_eq")) return false;
    // Quick token check before any marker is created, so non-matching input costs no section
    // bookkeeping.
    if (!nextTokenIs(b, "", PG_OP_EQ, PG_TO)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TO);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TO table_reference
  public static boolean to_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "to_table_clause")) return false;
    if (!nextTokenIs(b, PG_TO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = consumeToken(b, PG_TO);
    // After TO, a missing table reference is an error inside PG_ON_TARGET_CLAUSE, and the method
    // still returns true.
    boolean p = r; // pinned = 1st child
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (TOAST '.')?
  static boolean toast_opt_prefix(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "toast_opt_prefix")) return false;
    // Pin 0 means TOAST without a following '.' is rolled back. The prefix is optional, so this
    // method always returns true.
    parseTokens(b, 0, PG_TOAST, PG_DOT);
    return true;
  }

  /* ********************************************************** */
  // <<direction>> SQL WITH FUNCTION function_reference <<p_list type_element_ext>>
  static boolean transform_function_proto(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _direction) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "transform_function_proto")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = _direction.parse(b, l);
    r = r && consumeTokens(b, 0, PG_SQL, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgGeneratedParser.p_list(b, l + 1, type_element_ext_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE (OF column_list)? | DELETE | TRUNCATE
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    boolean r = consumeToken(b, PG_INSERT);
    if (!r) r = trigger_event_clause_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE (OF column_list)?
  private static boolean trigger_event_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_UPDATE);
    r = r && trigger_event_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_list)?
  private static boolean trigger_event_clause_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1_1")) return false;
    // The OF part is optional: its result is ignored and a failed attempt leaves the position
    // unchanged.
    trigger_event_clause_1_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_clause_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OF);
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // trigger_event_clause (OR trigger_event_clause )*
  static boolean trigger_event_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // The first event pins the list, so later malformed OR parts produce errors rather than
    // discarding the whole list.
    boolean r = trigger_event_clause(b, l + 1);
    boolean p = r; // pinned = 1st child
    r = r && trigger_event_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OR trigger_event_clause )*
  private static boolean trigger_event_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!trigger_event_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "trigger_event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // OR trigger_event_clause
  private static boolean trigger_event_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // OR pins the repetition: an OR with no event after it is reported as an error, and the loop
    // still goes on because OR was consumed.
    boolean r = consumeToken(b, PG_OR);
    boolean p = r; // pinned = 1st child
    r = r && trigger_event_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR EACH? (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, PG_FOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r = consumeToken(b, PG_FOR);
    // Once FOR is consumed the clause is claimed: a missing ROW or STATEMENT is reported as an
    // error inside this node instead of the parser backtracking.
    boolean p = r; // pinned = for
    // The EACH? step always returns true, so report_error_ here never records an error. It only
    // keeps the pinned sequencing shape.
    r = r && report_error_(b, trigger_granularity_clause_1(b, l + 1));
    // The suffix parser runs before "&& r" so it is still tried after a failed optional step. This
    // keeps recovery going past FOR; putting r first would skip it.
    r = p && trigger_granularity_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EACH?
  private static boolean trigger_granularity_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause_1")) return false;
    consumeToken(b, PG_EACH);
    return true;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ROW);
    if (!r) r = consumeToken(b, PG_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE | AFTER | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r = consumeToken(b, PG_BEFORE);
    if (!r) r = consumeToken(b, PG_AFTER);
    // INSTEAD must be followed by OF. A lone INSTEAD is rolled back and the whole rule fails with
    // the "<trigger time clause>" message.
    if (!r) r = parseTokens(b, 0, PG_INSTEAD, PG_OF);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN (value_expression)
  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!nextTokenIs(b, PG_WHEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_WHEN_CLAUSE, null);
    // Pin 1 claims the clause as soon as WHEN is consumed. A missing '(' is then an error here,
    // not a reason to try other rules.
    boolean r = consumeTokens(b, 1, PG_WHEN, PG_LEFT_PAREN);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // The closing parenthesis is still looked for when the expression failed, so errors stay local
    // to this clause.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON (UPDATE|DELETE) (CASCADE|RESTRICT|(SET (NULL | DEFAULT ))|(NO ACTION))
  static boolean triggered_action(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ON);
    r = r && triggered_action_1(b, l + 1);
    r = r && triggered_action_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE|DELETE
  private static boolean triggered_action_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE|RESTRICT|(SET NULL)|(SET DEFAULT)|(NO ACTION)
  private static boolean triggered_action_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    // parseTokens with pin 0 rolls back a partial match, so SET followed by something other than
    // NULL leaves SET unconsumed for the SET DEFAULT alternative below.
    if (!r) r = parseTokens(b, 0, PG_SET, PG_NULL);
    if (!r) r = parseTokens(b, 0, PG_SET, PG_DEFAULT);
    if (!r) r = parseTokens(b, 0, PG_NO, PG_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier WITH OPTIONS (column_constraint)*
  public static boolean type_column_definition(PsiBuilder b, int l) {
    // Nothing is pinned here. An identifier without WITH OPTIONS rolls the whole rule back,
    // leaving the input for other column forms.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_column_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_DEFINITION, "<type column definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeTokens(b, 0, PG_WITH, PG_OPTIONS);
    r = r && type_column_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (column_constraint)*
  private static boolean type_column_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_column_definition_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_column_definition_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // type_element_inner type_element_array*
  static boolean type_element(PsiBuilder b, int l) {
    // The base type pins the rule; trailing array suffixes are optional and repeat any number of
    // times.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = type_element_inner(b, l + 1);
    boolean p = r; // pinned = type_element_inner
    r = r && type_element_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_array*
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!type_element_array(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_element_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // BIGSERIAL | SERIAL8 | BIT varying? length_definition_opt | INTERVAL type_suffix? length_definition_opt | SERIAL4 | SERIAL | SMALLSERIAL | TIME length_definition_opt type_suffix?
  static boolean type_element_additional(PsiBuilder b, int l) {
    // Each alternative starts with a distinct token, so only the first token decides which branch
    // is taken.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = consumeToken(b, PG_BIGSERIAL);
    if (!r) r = consumeToken(b, PG_SERIAL8);
    if (!r) r = type_element_additional_2(b, l + 1);
    if (!r) r = type_element_additional_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_SERIAL4);
    if (!r) r = consumeToken(b, PG_SERIAL);
    if (!r) r = consumeToken(b, PG_SMALLSERIAL);
    if (!r) r = type_element_additional_7(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BIT varying? length_definition_opt
  private static boolean type_element_additional_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_BIT);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, type_element_additional_2_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varying?
  private static boolean type_element_additional_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_2_1")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // INTERVAL type_suffix? length_definition_opt
  private static boolean type_element_additional_3(PsiBuilder b, int l) {
    // INTERVAL takes its optional fields suffix before the length, whereas TIME takes the length
    // first. Swapping either pair of calls changes which input is accepted.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_3")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_INTERVAL);
    boolean p = r; // pinned = 1st child
    // The suffix is optional and always returns true, so this report_error_ never fires.
    r = r && report_error_(b, type_element_additional_3_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix?
  private static boolean type_element_additional_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_3_1")) return false;
    type_suffix(b, l + 1, interval_fields_parser_);
    return true;
  }

  // TIME length_definition_opt type_suffix?
  private static boolean type_element_additional_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TIME);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    r = p && type_element_additional_7_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix?
  private static boolean type_element_additional_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_7_2")) return false;
    type_suffix(b, l + 1, with_time_zone_parser_);
    return true;
  }

  /* ********************************************************** */
  // type_element_array_inner, left-extending the preceding type element
  public static boolean type_element_array(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array")) return false;
    if (!nextTokenIs(b, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    // The _LEFT_ marker starts before the type already parsed, so each suffix wraps the preceding
    // type in a new PG_TYPE_ELEMENT node. A type with two bracket suffixes nests two levels deep,
    // the outer node covering the whole text.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, PG_TYPE_ELEMENT, "<type>");
    boolean r = type_element_array_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // array_cardinality | "array" (array_cardinality)?
  static boolean type_element_array_inner(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner")) return false;
    if (!nextTokenIs(b, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    // Bracket cardinality is tried first. ARRAY is the fallback and may stand alone, because its
    // cardinality is optional.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = array_cardinality(b, l + 1);
    if (!r) r = type_element_array_inner_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "array" (array_cardinality)?
  private static boolean type_element_array_inner_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_ARRAY);
    // A bare ARRAY keyword is enough to succeed. Anything after it is optional, so r is true
    // whenever ARRAY was consumed.
    boolean p = r; // pinned = 1st child
    r = r && type_element_array_inner_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (array_cardinality)?
  private static boolean type_element_array_inner_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner_1_1")) return false;
    array_cardinality(b, l + 1);
    return true;
  }
  /* ********************************************************** */
  // bigint | boolean | ((character | char | nchar) varying? | varchar) length_definition_opt
  //           | national (character | char) varying? length_definition_opt | double precision | integer
  //           | (numeric | decimal | dec) scale_and_precision | real | float length_definition_opt
  //           | smallint | int | timestamp (<<isRedshift>> | length_definition_opt) <<type_suffix with_time_zone>>?
  static boolean type_element_common(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common")) return false;
    // A null element type means no node of its own. The PG_TYPE_ELEMENT node comes from the
    // caller, for example type_element_general. "<type>" is the name shown in "expected" error
    // messages.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = consumeToken(b, PG_BIGINT);
    if (!r) r = consumeToken(b, PG_BOOLEAN);
    if (!r) r = type_element_common_2(b, l + 1);
    if (!r) r = type_element_common_3(b, l + 1);
    // Both tokens are needed for this alternative, as in "double precision".
    if (!r) r = parseTokens(b, 2, PG_DOUBLE, PG_PRECISION);
    if (!r) r = consumeToken(b, PG_INTEGER);
    if (!r) r = type_element_common_6(b, l + 1);
    if (!r) r = consumeToken(b, PG_REAL);
    if (!r) r = type_element_common_8(b, l + 1);
    if (!r) r = consumeToken(b, PG_SMALLINT);
    // PG_INT is a separate token from PG_INTEGER, so trying it after integer does not hide it.
    if (!r) r = consumeToken(b, PG_INT);
    if (!r) r = type_element_common_11(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ((character | char | nchar) varying? | varchar) length_definition_opt
  private static boolean type_element_common_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_2_0(b, l + 1);
    // Pin point. Once character, char, nchar or varchar has matched, this alternative is
    // committed. A bad length part is then reported as an error instead of letting
    // type_element_common try the later alternatives. Returning r || p keeps the result true after
    // the pin.
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (character | char | nchar) varying? | varchar
  private static boolean type_element_common_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_common_2_0_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_VARCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // (character | char | nchar) varying?
  private static boolean type_element_common_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_2_0_0_0(b, l + 1);
    p = r;
    r = r && type_element_common_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char | nchar
  private static boolean type_element_common_2_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    if (!r) r = consumeToken(b, PG_NCHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_common_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_2_0_0_1")) return false;
    // The result is ignored: an absent VARYING still counts as a match. The other optional
    // wrappers that return true work the same way.
    consumeToken(b, PG_VARYING);
    return true;
  }

  // national (character | char) varying? length_definition_opt
  private static boolean type_element_common_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_NATIONAL);
    p = r;
    // After national is pinned, every remaining part is still attempted, even if an earlier one
    // failed. report_error_ flags the failure and the chain keeps going, so "national varying(10)"
    // still reaches the length part.
    r = r && report_error_(b, type_element_common_3_1(b, l + 1));
    // p is checked before r so that this part runs even when the previous one already failed.
    r = p && report_error_(b, type_element_common_3_2(b, l + 1)) && r;
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // character | char
  private static boolean type_element_common_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CHARACTER);
    if (!r) r = consumeToken(b, PG_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // varying?
  private static boolean type_element_common_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_3_2")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // (numeric | decimal | dec) scale_and_precision
  private static boolean type_element_common_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_common_6_0(b, l + 1);
    p = r;
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // numeric |
  //             decimal | dec
  private static boolean type_element_common_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_NUMERIC);
    if (!r) r = consumeToken(b, PG_DECIMAL);
    if (!r) r = consumeToken(b, PG_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  // float length_definition_opt
  private static boolean type_element_common_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FLOAT);
    p = r;
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // timestamp (<<isRedshift>> | length_definition_opt) <<type_suffix with_time_zone>>?
  private static boolean type_element_common_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMESTAMP);
    p = r;
    // Only when isRedshift fails is length_definition_opt tried. In Redshift mode, a length after
    // timestamp is therefore not consumed by this step.
    r = r && report_error_(b, type_element_common_11_1(b, l + 1));
    r = p && type_element_common_11_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isRedshift>> | length_definition_opt
  private static boolean type_element_common_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    if (!r) r = length_definition_opt(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<type_suffix with_time_zone>>?
  private static boolean type_element_common_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_common_11_2")) return false;
    type_suffix(b, l + 1, with_time_zone_parser_);
    return true;
  }

  /* ********************************************************** */
  // type_element_common | type_element_additional
  public static boolean type_element_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    // Common types are tried before additional ones, and user_type in type_element_inner comes
    // last. A built-in type name is therefore never read as a user type reference.
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_common(b, l + 1);
    if (!r) r = type_element_additional(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // type_element_general | user_type
  static boolean type_element_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_inner")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_general(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<isPostgres>> type_element
  //   | <<isRedshift>> type_element_limited_rs
  static boolean type_element_limited(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    // The dialect checks choose the branch: Postgres gets the full type_element, Redshift gets the
    // restricted rule. If neither check passes, no type is matched here.
    r = type_element_limited_0(b, l + 1);
    if (!r) r = type_element_limited_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isPostgres>> type_element
  private static boolean type_element_limited_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> type_element_limited_rs
  private static boolean type_element_limited_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && type_element_limited_rs(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (type_element_rs_general | user_type) rs_skip_array?
  static boolean type_element_limited_rs(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs")) return false;
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r, p;
    // Pin after the base type, so the optional array part below can never make this rule fail.
    r = type_element_limited_rs_0(b, l + 1);
    p = r;
    r = r && type_element_limited_rs_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_rs_general | user_type
  private static boolean type_element_limited_rs_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_element_rs_general(b, l + 1);
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rs_skip_array?
  private static boolean type_element_limited_rs_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_limited_rs_1")) return false;
    rs_skip_array(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<comma_list type_element_ext>>
  static boolean type_element_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, type_element_ext_parser_);
  }

  /* ********************************************************** */
  // type_element_common
  //     | <<parseAndMarkError "unsupported type" type_element_additional>>
  public static boolean type_element_rs_general(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_rs_general")) return false;
    // _COLLAPSE_ lets the builder drop this node when it would only wrap a single child of the
    // same extent.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_common(b, l + 1);
    // Types outside the common set are still parsed, but they are flagged with "unsupported type"
    // for Redshift.
    if (!r) r = parseAndMarkError(b, l + 1, "unsupported type", type_element_additional_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  final static Parser type_element_additional_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_additional(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <<comma_list type_ref>>
  static boolean type_ref_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, type_ref_parser_);
  }

  /* ********************************************************** */
  // <<param>> non_empty
  public static boolean type_suffix(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TYPE_SUFFIX, null);
    boolean r;
    // l is passed unchanged, because each Parser adapter adds 1 itself.
    r = _param.parse(b, l);
    // The suffix must also satisfy non_empty after the parameter rule matches.
    r = r && non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element
  public static boolean typed_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typed_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<typed column alias definition>");
    r = parseIdentifier(b, l + 1);
    // Both the identifier and the type are required, and there is no pin. A missing type rolls
    // back the whole alias definition.
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<p_list typmod_0_0>>
  static boolean typmod(PsiBuilder b, int l) {
    return p_list(b, l + 1, typmod_0_0_parser_);
  }

  final static Parser typmod_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return typmod_0_0(b, l + 1);
    }
  };

  // empty lookahead, then typmod_item
  private static boolean typmod_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The _AND_ lookahead below always succeeds, so p is always true here. That commits every list
    // item: a bad typmod_item is reported as an error inside the list instead of quietly ending
    // it.
    r = typmod_0_0_0(b, l + 1);
    p = r;
    r = r && typmod_item(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lookahead that always matches
  private static boolean typmod_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_0_0_0")) return false;
    // _AND_ is a lookahead, so it consumes nothing even though its inner rule succeeds.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = typmod_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean typmod_0_0_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // identifier | string | sign? number
  static boolean typmod_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item")) return false;
    // If every alternative fails, exit_section_ rolls the builder back to this marker.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeStringToken(b, l + 1);
    if (!r) r = typmod_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sign? number
  private static boolean typmod_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The sign is optional and allowed only before a number. "-3" and "+3" match, while "-x" fails
    // this branch and is rolled back.
    r = typmod_item_2_0(b, l + 1);
    r = r && consumeNumericToken(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sign?
  private static boolean typmod_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0")) return false;
    typmod_item_2_0_0(b, l + 1);
    return true;
  }

  // sign
  private static boolean typmod_item_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "typmod_item_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OP_PLUS);
    if (!r) r = consumeToken(b, PG_OP_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? unique column_list_as_ref_list index_parameter* constraint_characteristic_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // Quick exit unless the next token is CONSTRAINT or UNIQUE. The "<constraint>" label goes into
    // the expected-token message.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    // The pin falls after UNIQUE, not after the optional name. "CONSTRAINT c" followed by
    // something other than UNIQUE rolls back and returns false, so other constraint rules can
    // still match it.
    p = r;
    r = r && report_error_(b, column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, unique_constraint_definition_3(b, l + 1)) && r;
    r = p && unique_constraint_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // index_parameter*
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!index_parameter(b, l + 1)) break;
      // Stops the loop when index_parameter reports success without moving forward, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "unique_constraint_definition_3", c)) break;
    }
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_4")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }
  static final Parser user_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
  }};
  
  static final Parser with_incomplete_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return with_incomplete_0_0(b, l + 1);
    }
  };

  // alter_user_option | 'IN' 'GROUP' role_ref_list | <<isPostgres>> user_option_2_1
  public static boolean user_option(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the nesting depth passes the builder's limit, which
    // stops runaway recursion.
    if (!recursion_guard_(b, l, "user_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_USER_OPTION, "<user option>");
    boolean r;
    // The alternatives are tried in order and the first success wins, so alter_user_option takes
    // precedence over the IN and dialect-specific forms.
    r = alter_user_option(b, l + 1);
    if (!r) r = user_option_1(b, l + 1);
    if (!r) r = user_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'IN' 'GROUP' role_ref_list
  private static boolean user_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Pinned after both tokens, so a lone IN fails here without consuming anything and falls
    // through to the IN ROLE branch in user_option_2.
    r = consumeTokens(b, 2, PG_IN, PG_GROUP);
    p = r;
    r = r && role_ref_list(b, l + 1);
    // Once p is set, the section is kept and an error is reported inside it, instead of rolling
    // back to try other alternatives.
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but incomplete option count as matched. For example, "IN
    // GROUP" with no roles still ends the alternative chain here.
    return r || p;
  }

  // <<isPostgres>> user_option_2_1
  private static boolean user_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The remaining options are accepted only when isPostgres succeeds. Otherwise this branch
    // fails and nothing is consumed.
    r = isPostgres(b, l + 1);
    r = r && user_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'IN' 'ROLE' role_ref_list  | 'ROLE' role_ref_list | 'ADMIN' role_ref_list | 'USER' role_ref_list | 'SYSID' numeric_only
  private static boolean user_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = user_option_2_1_0(b, l + 1);
    if (!r) r = user_option_2_1_1(b, l + 1);
    if (!r) r = user_option_2_1_2(b, l + 1);
    if (!r) r = user_option_2_1_3(b, l + 1);
    if (!r) r = user_option_2_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'IN' 'ROLE' role_ref_list
  private static boolean user_option_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // As with IN GROUP, the pin falls after both tokens, so IN followed by anything but ROLE
    // leaves the input untouched.
    r = consumeTokens(b, 2, PG_IN, PG_ROLE);
    p = r;
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ROLE' role_ref_list
  private static boolean user_option_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_ROLE);
    p = r;
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ADMIN' role_ref_list
  private static boolean user_option_2_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_ADMIN);
    p = r;
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'USER' role_ref_list
  private static boolean user_option_2_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_USER);
    p = r;
    r = r && role_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SYSID' numeric_only
  private static boolean user_option_2_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_option_2_1_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_SYSID);
    p = r;
    // A SYSID keyword without a following number still matches through the pin, with the error
    // reported here.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma_list<user_ref>
  static boolean user_ref_list(PsiBuilder b, int l) {
    return comma_list(b, l + 1, user_ref_parser_);
  }

  // 'USER' | 'CURRENT_USER' | 'PUBLIC' | user_ref
  static boolean user_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_spec")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Keywords are tried before the reference, so USER, CURRENT_USER and PUBLIC never become user
    // references.
    r = consumeToken(b, PG_USER);
    if (!r) r = consumeToken(b, PG_CURRENT_USER);
    if (!r) r = consumeToken(b, PG_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<reservedKeywordCondition>> type_ref typmod?
  public static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_TYPE_ELEMENT, "<user type>");
    boolean r;
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    r = r && user_type_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<reservedKeywordCondition>>
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    // Negative lookahead. The _NOT_ section rolls back whatever the condition consumed, so
    // user_type never takes a reserved keyword as a type name.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // typmod?
  private static boolean user_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_2")) return false;
    // The typmod is optional, so its result is ignored and this always succeeds.
    typmod(b, l + 1);
    return true;
  }

  // 'VALIDATOR' function_ref | 'NO' 'VALIDATOR'
  static boolean validator_no_validator(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator")) return false;
    // This cheap check rejects the rule before any marker is opened unless the next token is NO or
    // VALIDATOR.
    if (!nextTokenIs(b, "", PG_NO, PG_VALIDATOR)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = validator_no_validator_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, PG_NO, PG_VALIDATOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VALIDATOR' function_ref
  private static boolean validator_no_validator_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validator_no_validator_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_VALIDATOR);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier | value_expression
  static boolean value_or_token(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_or_token")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A plain identifier is consumed as a token first. value_expression only sees input that does
    // not start with one.
    r = consumeIdentifier(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'AS' top_query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Fails without opening a section unless AS is next. After AS, a broken query still yields an
    // AS-query clause element.
    if (!nextTokenIs(b, PG_AS)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_AS_QUERY_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_AS);
    p = r;
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // report_incomplete<WITH>
  static boolean with_incomplete(PsiBuilder b, int l) {
    return report_incomplete(b, l + 1, with_incomplete_0_0_parser_);
  }

  // WITH
  private static boolean with_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_incomplete_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // consumeTokenFast skips the expected-token bookkeeping. Reporting is left to
    // report_incomplete around it.
    r = consumeTokenFast(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_without 'TIME' 'ZONE'
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    if (!nextTokenIs(b, "", PG_WITH, PG_WITHOUT)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = with_without(b, l + 1);
    p = r;
    // WITH or WITHOUT pins the rule, so a missing TIME ZONE is reported as an error while the rule
    // still succeeds.
    r = r && report_error_(b, consumeTokens(b, -1, PG_TIME, PG_ZONE));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'WITH' p_list<simple_option>
  static boolean with_view_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_view_options")) return false;
    // Pinned on WITH, so WITH followed by a malformed option list stays inside this rule and is
    // reported as an error.
    if (!nextTokenIs(b, PG_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, PG_WITH);
    p = r;
    r = r && p_list(b, l + 1, simple_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Every wrapper forwards l + 1 rather than l, so the depth seen by the target rule is one deeper
   * than its caller's. Keep this increment in any new wrapper so nesting depth stays consistent
   * across rules.
   */
  static final Parser foreign_data_wrapper_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
  }};
  /**
   * Referenced from function_prototype_0_0_parser_ and, through that, prototype_inner_0_0_parser_.
   * Renaming or removing it affects both.
   */
  static final Parser identifier_token_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }};
  static final Parser materialized_view_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
  }};
  static final Parser text_search_dictionary_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
  }};

}
