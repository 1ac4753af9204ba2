package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /**
   * Adapter that lets comma_list parse value expressions one level deeper than the list itself.
   */
  final static GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlExpressionParsing.value_expression(b, l + 1);
    }
  };

  // column_unique_constraint_definition on_partition_scheme_clause?
  private static boolean column_option_12(PsiBuilder b, int l) {
    // Every rule checks the nesting depth first and fails once it is too deep, so deeply nested
    // input cannot overflow the stack.
    if (!recursion_guard_(b, l, "column_option_12")) return false;
    boolean r;
    // Plain section: on failure the marker is rolled back, so nothing consumed by the first part
    // survives.
    Marker m = enter_section_(b);
    r = column_unique_constraint_definition(b, l + 1);
    r = r && column_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_partition_scheme_clause?
  private static boolean column_option_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_12_1")) return false;
    // Optional part: the result is ignored and this always succeeds.
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  // column_primary_key_definition on_partition_scheme_clause?
  private static boolean column_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_primary_key_definition(b, l + 1);
    r = r && column_option_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_partition_scheme_clause?
  private static boolean column_option_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13_1")) return false;
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY column_key_tail
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    // constraint_name always succeeds, so this lookahead is what makes the rule fail fast. The
    // input must start with CONSTRAINT or PRIMARY, and "<constraint>" is the expected-token text
    // in errors.
    if (!nextTokenIs(b, "<constraint>", MSSQL_CONSTRAINT, MSSQL_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, MSSQL_PRIMARY, MSSQL_KEY);
    // Pinned once PRIMARY KEY is read, so `PRIMARY KEY` with a broken tail is not retried as
    // another column option.
    p = r; // pin = 2
    r = r && column_key_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when the tail failed, so the caller keeps the partial node
    // with its error instead of trying another alternative.
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_key_tail
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    // Same fast check as the primary key rule, with UNIQUE as the second allowed first token.
    if (!nextTokenIs(b, "<constraint>", MSSQL_CONSTRAINT, MSSQL_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, MSSQL_UNIQUE);
    p = r; // pin = 2
    r = r && column_key_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COMPRESSION_DELAY OP_EQ number MINUTES?
  static boolean compression_delay(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compression_delay")) return false;
    if (!nextTokenIs(b, MSSQL_COMPRESSION_DELAY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_COMPRESSION_DELAY, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    r = r && compression_delay_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUTES?
  private static boolean compression_delay_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compression_delay_3")) return false;
    // MINUTES is optional, e.g. both `COMPRESSION_DELAY = 10` and `COMPRESSION_DELAY = 10 MINUTES`
    // match.
    consumeToken(b, MSSQL_MINUTES);
    return true;
  }

  /* ********************************************************** */
  // PERSISTED | column_not_null_constraint_definition | column_unique_constraint_definition |
  //                 column_primary_key_definition | column_foreign_key_definition | column_check_constraint_definition on_partition_scheme_clause?
  static boolean computed_column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_option")) return false;
    boolean r;
    // Alternatives are tried in order and the first match wins. Only the CHECK alternative takes a
    // trailing partition scheme clause.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_PERSISTED);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = computed_column_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_check_constraint_definition on_partition_scheme_clause?
  private static boolean computed_column_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_check_constraint_definition(b, l + 1);
    r = r && computed_column_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_partition_scheme_clause?
  private static boolean computed_column_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "computed_column_option_5_1")) return false;
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (CONSTRAINT constraint_name_0_1?)?
  static boolean constraint_name(PsiBuilder b, int l) {
    // Always true, so callers that need a definite start must check the next token themselves.
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    constraint_name_0(b, l + 1);
    return true;
  }

  // CONSTRAINT constraint_name_0_1?
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_CONSTRAINT);
    // Pinned on CONSTRAINT: the keyword alone counts as a match, and the optional name after it
    // never makes this fail.
    p = r; // pin = 1
    r = r && constraint_name_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (constraint_name_condition constraint_reference)?
  private static boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    constraint_name_0_1_0(b, l + 1);
    return true;
  }

  // constraint_name_condition constraint_reference
  private static boolean constraint_name_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = constraint_name_condition(b, l + 1);
    // Pinned on a predicate that consumes nothing. Once the next token is not a constraint
    // keyword, a missing or bad name is an error rather than an absent name.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !(CHECK | DEFAULT | FOREIGN | PRIMARY | REFERENCES | UNIQUE)
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    // A _NOT_ section is a lookahead: the keyword probe below is undone whatever its result, so
    // this predicate never consumes input.
    Marker m = enter_section_(b, l, _NOT_);
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK | DEFAULT | FOREIGN | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, MSSQL_CHECK);
    if (!r) r = consumeTokenFast(b, MSSQL_DEFAULT);
    if (!r) r = consumeTokenFast(b, MSSQL_FOREIGN);
    if (!r) r = consumeTokenFast(b, MSSQL_PRIMARY);
    if (!r) r = consumeTokenFast(b, MSSQL_REFERENCES);
    if (!r) r = consumeTokenFast(b, MSSQL_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CALLER | (LOGIN | USER) OP_EQ STRING_LITERAL context_spec_1_3?
  static boolean context_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CALLER);
    if (!r) r = context_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LOGIN | USER) OP_EQ STRING_LITERAL context_spec_1_3?
  private static boolean context_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOGIN or USER must be followed by `=` and a string literal. The WITH clause after them is
    // optional.
    r = context_spec_1_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    r = r && context_spec_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOGIN | USER
  private static boolean context_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LOGIN);
    if (!r) r = consumeToken(b, MSSQL_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH (NO REVERT | COOKIE INTO variable_reference))?
  private static boolean context_spec_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1_3")) return false;
    context_spec_1_3_0(b, l + 1);
    return true;
  }

  // WITH context_spec_1_3_0_1
  private static boolean context_spec_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_WITH);
    r = r && context_spec_1_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO REVERT | context_spec_1_3_0_1_1
  private static boolean context_spec_1_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NO REVERT is tried before the COOKIE INTO form. The two start with different tokens, so the
    // order does not change which one matches.
    r = parseTokens(b, 0, MSSQL_NO, MSSQL_REVERT);
    if (!r) r = context_spec_1_3_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COOKIE INTO variable_reference
  private static boolean context_spec_1_3_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "context_spec_1_3_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_COOKIE, MSSQL_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (message_type_reference | DEFAULT?) SENT BY (INITIATOR | TARGET | ANY)
  static boolean contract_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "contract_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = contract_element_0(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_SENT, MSSQL_BY);
    r = r && contract_element_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // message_type_reference | DEFAULT?
  private static boolean contract_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "contract_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE);
    // DEFAULT is optional, so this alternative always succeeds and an element may start directly
    // with SENT BY.
    if (!r) r = contract_element_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT?
  private static boolean contract_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "contract_element_0_1")) return false;
    consumeToken(b, MSSQL_DEFAULT);
    return true;
  }

  // INITIATOR | TARGET | ANY
  private static boolean contract_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "contract_element_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_INITIATOR);
    if (!r) r = consumeToken(b, MSSQL_TARGET);
    if (!r) r = consumeToken(b, MSSQL_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE AGGREGATE function_reference function_parameter_list returns_clause external_class_clause
  public static boolean create_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_AGGREGATE_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_AGGREGATE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    p = r; // pin = 3
    // Pinned on the function reference: from here on a bad parameter list, RETURNS or EXTERNAL
    // clause is reported as an error inside this statement instead of rejecting it.
    r = r && report_error_(b, MssqlPlParsing.function_parameter_list(b, l + 1));
    // Order matters: the call comes before `&& r`, so RETURNS is parsed even if the parameter list
    // failed.
    r = p && report_error_(b, MssqlPlParsing.returns_clause(b, l + 1)) && r;
    r = p && MssqlPlParsing.external_class_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE APPLICATION ROLE MSSQL_ROLE_REFERENCE application_role_with_options_clause
  public static boolean create_application_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_application_role_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_APPLICATION_ROLE_STATEMENT, null);
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_APPLICATION, MSSQL_ROLE);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
    // Pinned only after the role reference, so CREATE APPLICATION ROLE without a name fails the
    // whole rule.
    p = r; // pin = 4
    r = r && application_role_with_options_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE ASSEMBLY MSSQL_ASSEMBLY_REFERENCE authorization_clause? FROM comma_list[value_expression_parser_] create_assembly_statement_6?
  public static boolean create_assembly_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assembly_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_ASSEMBLY_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_ASSEMBLY);
    // Pinned after CREATE ASSEMBLY: anything after that keyword pair stays in this statement even
    // when it is malformed.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE));
    r = p && report_error_(b, create_assembly_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    // After the pin, each later part is still tried even when an earlier one failed. `p &&` keeps
    // them going, and `&& r` stays last so a failure is carried to the result without skipping the
    // remaining parts.
    r = p && report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, value_expression_parser_)) && r;
    r = p && create_assembly_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_assembly_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assembly_statement_3")) return false;
    // Optional AUTHORIZATION clause: the rule succeeds whether or not it is present.
    authorization_clause(b, l + 1);
    return true;
  }

  // create_assembly_statement_6_0?
  private static boolean create_assembly_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assembly_statement_6")) return false;
    create_assembly_statement_6_0(b, l + 1);
    return true;
  }

  // WITH PERMISSION_SET OP_EQ create_assembly_statement_6_0_3
  private static boolean create_assembly_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_assembly_statement_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on WITH: once WITH is read, a missing PERMISSION_SET or value is reported here
    // instead of dropping the clause.
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_PERMISSION_SET, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && create_assembly_statement_6_0_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
