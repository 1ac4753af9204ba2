package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for Postgres DDL statements, one static method per grammar rule or sub-expression.
 * Each method takes the builder and the nesting depth l, passes l + 1 to sub-rules, and returns
 * whether the rule matched. A sectioned rule that returns false without being pinned leaves the
 * builder where it started.
 */
@SuppressWarnings({"WeakerAccess", "PointlessBooleanExpression", "UnusedAssignment"})
public class PgDdlParsing {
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

}
