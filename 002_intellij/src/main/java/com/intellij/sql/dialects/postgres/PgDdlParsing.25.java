package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Rules for DROP statements in the PostgreSQL and Redshift dialects. Each rule takes the builder
 * and a nesting depth l, passes l + 1 to every sub-rule, and returns false with its marker rolled
 * back when it does not match.
 */
public class PgDdlParsing {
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
}
