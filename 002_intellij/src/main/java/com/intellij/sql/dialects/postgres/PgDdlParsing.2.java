package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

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

}
