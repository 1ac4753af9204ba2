package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgDmlParsing.top_query_expression;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.report_incomplete;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.with_without;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

public class PgDdlParsing {
  /**
   * Each shared parser passes l + 1, so the depth tracked by recursion_guard_ grows as in a direct
   * call.
   */
  static final Parser aggregate_option_parser_ = (b, l) -> aggregate_option(b, l + 1);
  static final Parser alter_foreign_table_statement_action_parser_ = (b, l) -> alter_foreign_table_statement_action(b, l + 1);
  static final Parser alter_table_instruction_10_0_0_parser_ = (b, l) -> consumeToken(b, PG_INHERIT);
  static final Parser alter_table_instruction_2_1_1_2_2_1_4_0_parser_ = (b, l) -> alter_table_instruction_2_1_1_2_2_1_4_0(b, l + 1);
  static final Parser alter_table_instruction_6_0_0_parser_ = (b, l) -> consumeToken(b, PG_FORCE);
  static final Parser alter_table_instruction_parser_ = (b, l) -> alter_table_instruction(b, l + 1);
  static final Parser alter_table_parameter_assignment_parser_ = (b, l) -> alter_table_parameter_assignment(b, l + 1);
  static final Parser alter_table_parameter_parser_ = (b, l) -> alter_table_parameter(b, l + 1);
  static final Parser alter_tablespace_instruction_2_1_0_parser_ = (b, l) -> alter_tablespace_instruction_2_1_0(b, l + 1);
  static final Parser alter_text_search_dictionary_instruction_0_0_parser_ = (b, l) -> alter_text_search_dictionary_instruction_0_0(b, l + 1);
  static final Parser attribute_definition_parser_ = (b, l) -> attribute_definition(b, l + 1);
  static final Parser attribute_option_parser_ = (b, l) -> attribute_option(b, l + 1);
  static final Parser base_type_option_parser_ = (b, l) -> base_type_option(b, l + 1);
  static final Parser column_alias_definition_parser_ = (b, l) -> column_alias_definition(b, l + 1);
  static final Parser comma_paren_semicolon_recover_parser_ = (b, l) -> comma_paren_semicolon_recover(b, l + 1);
  static final Parser constraint_characteristic_clause_0_0_parser_ = (b, l) -> constraint_characteristic_clause_0_0(b, l + 1);
  static final Parser constraint_characteristic_clause_0_1_parser_ = (b, l) -> constraint_characteristic_clause_0_1(b, l + 1);
  static final Parser constraint_name_parser_ = (b, l) -> constraint_name(b, l + 1);
  static final Parser create_external_table_statement_tail_0_0_2_0_parser_ = (b, l) -> create_external_table_statement_tail_0_0_2_0(b, l + 1);
  static final Parser create_transform_statement_8_0_0_0_parser_ = (b, l) -> consumeToken(b, PG_FROM);
  static final Parser create_transform_statement_8_0_1_0_1_0_parser_ = (b, l) -> consumeToken(b, PG_TO);
  /**
   * These reuse the FROM and TO parsers in swapped positions. Each field consumes the token of the
   * parser it is assigned from, not the token its name suggests.
   */
  static final Parser create_transform_statement_8_1_0_0_parser_ = create_transform_statement_8_0_1_0_1_0_parser_;
  static final Parser create_transform_statement_8_1_1_0_1_0_parser_ = create_transform_statement_8_0_0_0_parser_;
  static final Parser create_view_options_parser_ = (b, l) -> create_view_options(b, l + 1);
  static final Parser database_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
  static final Parser domain_ref_parser_ = (b, l) -> parseReference(b, l + 1, SQL_DOMAIN_REFERENCE);
  static final Parser exclude_element_with_operator_parser_ = (b, l) -> exclude_element_with_operator(b, l + 1);
  static final Parser extension_ref_parser_ = (b, l) -> parseReference(b, l + 1, PG_EXTENSION_REFERENCE);
  static final Parser external_table_column_definition_parser_ = (b, l) -> external_table_column_definition(b, l + 1);
  static final Parser filter_value_parser_ = (b, l) -> filter_value(b, l + 1);
  
  static final Parser simple_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return simple_option(b, l + 1);
    }
  };
  
  static final Parser user_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_USER_REFERENCE);
    }
  };
  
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
}
