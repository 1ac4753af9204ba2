package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing
{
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

}
