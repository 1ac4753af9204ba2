package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * Shared callbacks for list helpers. Each passes l + 1 so the recursion guard sees the nesting
   * depth grow through the list.
   */
  static final GeneratedParserUtilBase.Parser option_parser_ = (b, l) -> option(b, l + 1);
  static final GeneratedParserUtilBase.Parser role_spec_parser_ = (b, l) -> role_spec(b, l + 1);
  static final GeneratedParserUtilBase.Parser table_storage_option_parser_ = (b, l) -> table_storage_option(b, l + 1);
  static final GeneratedParserUtilBase.Parser type_element_ext_parser_ = (b, l) -> PgPlParsing.type_element_ext(b, l + 1);
  static final GeneratedParserUtilBase.Parser value_or_token_parser_ = (b, l) -> value_or_token(b, l + 1);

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

}
