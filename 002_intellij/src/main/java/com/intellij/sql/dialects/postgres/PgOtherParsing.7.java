package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgDdlParsing.index_method;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.on_table_clause;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.type_element;
import static com.intellij.sql.dialects.postgres.PgDmlParsing.insert_statement;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.operator_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._COLLAPSE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CLASS;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_COMMA;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CONFIGURATION;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_DICTIONARY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FAMILY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LANGUAGE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LARGE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LEFT_PAREN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_MATERIALIZED;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OBJECT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OPERATOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OTHER_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_PARSER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_POLICY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_PROCEDURAL;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RIGHT_PAREN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ROLE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RULE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SCHEMA;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SEARCH;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SEQUENCE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SERVER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TABLESPACE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEXT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TRANSFORM;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TRIGGER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_USING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_VIEW;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_RULE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_SERVER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

public class PgOtherParsing {

  // LARGE OBJECT number
  private static boolean object_ref_5_1_12(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_12")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // LARGE OBJECT is consumed as a pair. If only LARGE matches, r and p are both false, and the
    // section rolls back so another alternative can try the same tokens.
    r = consumeTokens(b, 2, PG_LARGE, PG_OBJECT);
    // The branch pins right after the two keywords. A missing or malformed number then becomes an
    // error inside this branch instead of a failed match.
    p = r;
    r = r && parseNumber(b, level + 1);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW materialized_view_reference
  private static boolean object_ref_5_1_13(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_13")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_MATERIALIZED, PG_VIEW);
    p = r;
    r = r && parseReference(b, level + 1, SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // OPERATOR CLASS operator_class_reference USING index_method
  private static boolean object_ref_5_1_14(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_14")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_OPERATOR, PG_CLASS);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_OPERATOR_CLASS_REFERENCE));
    // The p && ... && r form keeps each later element parsing after an earlier one failed,
    // provided the leading keywords matched. report_error_ records the gap so the tree still
    // covers the rest of the clause instead of stopping at the first missing piece.
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    // Once p is set the rule has committed to this branch, so the section reports the parse as
    // handled even when later parts fail. The caller's alternatives are then skipped, and the
    // missing USING clause or index method is reported as an error here.
    return r || p;
  }

  // OPERATOR FAMILY operator_family_reference USING index_method
  private static boolean object_ref_5_1_15(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_15")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_OPERATOR, PG_FAMILY);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_OPERATOR_FAMILY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_5_1_16(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_16")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_OPERATOR);
    r = r && operator_ref(b, level + 1);
    // The pin comes after operator_ref, not after the OPERATOR keyword alone. This means the
    // branch commits only once an operator symbol follows. OPERATOR CLASS and OPERATOR FAMILY
    // share the same first keyword and are tried as separate alternatives.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, type_element(b, level + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, type_element(b, level + 1)) && r;
    // The closing parenthesis is not wrapped in report_error_, so a missing one fails r without an
    // extra recovery step. p still makes the whole branch return true.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // POLICY policy_reference on_table_clause
  private static boolean object_ref_5_1_17(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_17")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_POLICY);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_POLICY_REFERENCE));
    // on_table_clause runs even when the policy reference failed, because only p is required. This
    // keeps the ON part attached to this node for highlighting and completion.
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_reference
  private static boolean object_ref_5_1_18(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_18")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_PROCEDURAL, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // LANGUAGE language_reference
  private static boolean object_ref_5_1_19(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_19")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // LANGUAGE alone is a separate alternative from PROCEDURAL LANGUAGE. Both produce the same
    // PG_LANGUAGE_REFERENCE.
    r = consumeToken(b, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // ROLE role_reference
  private static boolean object_ref_5_1_20(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_20")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_ROLE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference on_table_clause
  private static boolean object_ref_5_1_21(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_21")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_RULE);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_RULE_REFERENCE));
    // As with POLICY and TRIGGER, the table clause is attempted whenever RULE was seen. A bad rule
    // name does not lose the ON clause.
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean object_ref_5_1_22(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_22")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && parseReference(b, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SEQUENCE sequence_reference
  private static boolean object_ref_5_1_23(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_23")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_SEQUENCE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SERVER server_reference
  private static boolean object_ref_5_1_24(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_24")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_SERVER);
    p = r;
    r = r && parseReference(b, level + 1, PG_SERVER_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  private static boolean object_ref_5_1_25(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_25")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH CONFIGURATION text_search_configuration_reference
  private static boolean object_ref_5_1_26(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_26")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // All three keywords must match before the branch pins. TEXT SEARCH with an unknown fourth
    // word therefore falls through to the next TEXT SEARCH alternative instead of erroring here.
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH DICTIONARY text_search_dictionary_reference
  private static boolean object_ref_5_1_27(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_27")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH PARSER text_search_parser_reference
  private static boolean object_ref_5_1_28(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_28")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH TEMPLATE text_search_template_reference
  private static boolean object_ref_5_1_29(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_29")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TRANSFORM FOR type_element LANGUAGE language_reference
  private static boolean object_ref_5_1_30(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_30")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_TRANSFORM, PG_FOR);
    p = r;
    // The type element is reported on failure, and LANGUAGE is still looked for afterwards. In
    // TRANSFORM FOR x LANGUAGE y, a broken x still lets y resolve as a language reference.
    r = r && report_error_(b, type_element(b, level + 1));
    r = p && report_error_(b, consumeToken(b, PG_LANGUAGE)) && r;
    r = p && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_reference on_table_clause
  private static boolean object_ref_5_1_31(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_31")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, SQL_TRIGGER_REFERENCE));
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TYPE type_reference
  private static boolean object_ref_5_1_32(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_32")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TYPE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // abort_statement | analyze_statement | begin_statement | close_statement | comment_statement |
  // commit_statement | copy_statement | deallocate_statement | declare_cursor_statement |
  // end_statement | execute_statement | explain_statement | fetch_statement | lock_statement |
  // reset_statement | set_statement | show_statement | start_transaction_statement |
  // vacuum_statement | &{isRedshift } (...) | &{isPostgres } (...) | create_prepared_statement |
  // rollback_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Alternatives are tried in the listed order, and the first success wins. With _COLLAPSE_, the
    // wrapping PG_OTHER_STATEMENT node is folded into its single child rather than kept as an
    // extra layer. On failure, "<other statement>" is the label used in the expected-token
    // message.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_OTHER_STATEMENT, "<other statement>");
    r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = begin_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // The dialect-specific groups come after the common statements, so a shared keyword is claimed
    // by the common rule first. Reordering them can change which node a statement becomes.
    if (!r) r = other_statement_19(b, l + 1);
    if (!r) r = other_statement_20(b, l + 1);
    // create_prepared_statement and rollback_statement are tried last, after the Postgres-only
    // group. ROLLBACK TO SAVEPOINT and ROLLBACK PREPARED therefore get their own nodes in Postgres
    // before plain ROLLBACK is attempted.
    if (!r) r = create_prepared_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    // The pin flag is false, so an unmatched input leaves no partial node behind. The caller sees
    // a clean failure.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &{isRedshift } (cancel_statement | unload_statement)
  private static boolean other_statement_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isRedshift acts as a predicate. When it is false, nothing is consumed, and CANCEL and UNLOAD
    // are never parsed as statements in other dialects.
    r = isRedshift(b, l + 1);
    r = r && other_statement_19_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cancel_statement | unload_statement
  private static boolean other_statement_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_19_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cancel_statement(b, l + 1);
    if (!r) r = unload_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{isPostgres } (rollback_to_savepoint_statement | rollback_prepared_statement |
  // checkpoint_statement | cluster_statement | discard_statement | do_statement |
  // insert_statement | listen_statement | load_statement | move_statement | notify_statement |
  // prepare_transaction_statement | reassign_owned_statement | refresh_materialized_view_statement
  // | reindex_statement | release_savepoint_statement | create_savepoint_statement |
  // security_label_statement | unlisten_statement | import_foreign_schema_statement)
  private static boolean other_statement_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // In the same way, the Postgres-only statements are gated by isPostgres. INSERT appears here
    // so that it can be a standalone statement within this group. It is reached only for Postgres,
    // and only after every common alternative has failed.
    r = isPostgres(b, l + 1);
    r = r && other_statement_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rollback_to_savepoint_statement | rollback_prepared_statement | checkpoint_statement |
  // cluster_statement | discard_statement | do_statement | insert_statement | listen_statement |
  // load_statement | move_statement | notify_statement | prepare_transaction_statement |
  // reassign_owned_statement | refresh_materialized_view_statement | reindex_statement |
  // release_savepoint_statement | create_savepoint_statement | security_label_statement |
  // unlisten_statement | import_foreign_schema_statement
  private static boolean other_statement_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_20_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The more specific ROLLBACK forms come first within the group. Each begins with ROLLBACK, and
    // the generic rollback_statement is tried only after this whole group fails.
    r = rollback_to_savepoint_statement(b, l + 1);
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = security_label_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = import_foreign_schema_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
