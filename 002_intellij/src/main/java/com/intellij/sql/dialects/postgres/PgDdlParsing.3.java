package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Parser rules for PostgreSQL DDL statements: alter domain, alter event trigger, alter extension
// and alter foreign data wrapper.
public class PgDdlParsing {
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

}
