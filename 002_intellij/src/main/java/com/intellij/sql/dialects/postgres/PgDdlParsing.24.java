package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Holds no state, so one static instance is shared by every call. It wraps the reference parse in
 * the Parser interface that comma_list takes, tagging each list item as SQL_INDEX_REFERENCE.
 */
public class PgDdlParsing {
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

}
