package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Generated recursive-descent rules for PostgreSQL DDL. Every rule receives the nesting level l
 * and passes l + 1 to sub-rules, and recursion_guard_ makes a rule return false once that level is
 * too deep.
 */
public class PgDdlParsing {
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // Fast exit: this rule can only start with CONSTRAINT or FOREIGN, so any other token fails
    // without opening a marker.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_FOREIGN)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, PG_FOREIGN, PG_KEY);
    // Pin point: once FOREIGN KEY has matched, the rule always returns true (r || p), and a broken
    // tail is reported as an error instead of being rolled back.
    p = r;
    r = r && report_error_(b, PgGeneratedParser.column_list_as_ref_list(b, l + 1));
    // The form p && X && r calls X whenever the rule is pinned, even if an earlier part already
    // failed, so later parts are still parsed after an error.
    r = p && report_error_(b, foreign_key_references_clause(b, l + 1)) && r;
    // No report_error_ is needed here because the optional clause always returns true.
    r = p && foreign_key_definition_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ constraint_name ]
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    // The result is ignored: the name is optional, and a missing name must not fail the
    // definition.
    constraint_name(b, l + 1);
    return true;
  }

  // [ constraint_characteristic_clause ]
  private static boolean foreign_key_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_5")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_opt_column_list [ match_type ] [ triggered_action [ triggered_action ] ]
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, PG_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // After REFERENCES the clause is pinned, so a bad table or column list gives an error but the
    // optional MATCH and action parts are still tried.
    r = consumeToken(b, PG_REFERENCES);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ match_type ]
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type(b, l + 1);
    return true;
  }

  // [ triggered_action [ triggered_action ] ]
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // triggered_action [ triggered_action ]
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = triggered_action(b, l + 1);
    // The second triggered_action is optional, so one or two actions are accepted, for example ON
    // DELETE alone or ON DELETE with ON UPDATE.
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ triggered_action ]
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    triggered_action(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // foreign_table_constraint
  //                        | foreign_column_definition
  static boolean foreign_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_table_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the constraint form is tried first, and the column definition only if it
    // fails. The section marker rolls back any partial input between the attempts.
    r = foreign_table_constraint(b, l + 1);
    if (!r) r = foreign_column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition
  static boolean foreign_table_constraint(PsiBuilder b, int l) {
    return check_constraint_definition(b, l + 1);
  }

  /* ********************************************************** */
  // p_opt_list(foreign_table_element)
  static boolean foreign_table_element_list(PsiBuilder b, int l) {
    return PgGeneratedParser.p_opt_list(b, l + 1, foreign_table_element_parser_);
  }

  // static helper
  static final Parser foreign_table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return foreign_table_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // CALLED ON NULL INPUT
  //    | RETURNS NULL ON NULL INPUT
  //    | STRICT
  //    | IMMUTABLE
  //    | STABLE
  //    | VOLATILE
  //    | [ EXTERNAL ] SECURITY { INVOKER | DEFINER }
  //    | COST execution_cost
  //    | ROWS result_rows
  //    | SET set_configuration_parameter_clause
  //    | RESET { ALL | configuration_parameter }
  static boolean function_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 makes the sequence all-or-nothing. CALLED ON followed by anything other than NULL
    // INPUT consumes nothing and the next alternative is tried.
    r = parseTokens(b, 0, PG_CALLED, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = parseTokens(b, 0, PG_RETURNS, PG_NULL, PG_ON, PG_NULL, PG_INPUT);
    if (!r) r = consumeToken(b, PG_STRICT);
    if (!r) r = consumeToken(b, PG_IMMUTABLE);
    if (!r) r = consumeToken(b, PG_STABLE);
    if (!r) r = consumeToken(b, PG_VOLATILE);
    // Alternatives are tried in the order written, and the first one that succeeds wins.
    if (!r) r = function_action_6(b, l + 1);
    if (!r) r = function_action_7(b, l + 1);
    if (!r) r = function_action_8(b, l + 1);
    if (!r) r = function_action_9(b, l + 1);
    if (!r) r = function_action_10(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EXTERNAL ] SECURITY { INVOKER | DEFINER }
  private static boolean function_action_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL is optional, so both SECURITY DEFINER and EXTERNAL SECURITY DEFINER match. If
    // SECURITY does not follow, the marker rolls back a consumed EXTERNAL.
    r = function_action_6_0(b, l + 1);
    r = r && consumeToken(b, PG_SECURITY);
    r = r && function_action_6_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EXTERNAL ]
  private static boolean function_action_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_0")) return false;
    consumeToken(b, PG_EXTERNAL);
    return true;
  }

  // INVOKER | DEFINER
  private static boolean function_action_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_6_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INVOKER);
    if (!r) r = consumeToken(b, PG_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }

  // COST execution_cost
  private static boolean function_action_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COST);
    // The cost must be a number token. COST with nothing after it fails the whole alternative and
    // rolls back COST as well.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROWS result_rows
  private static boolean function_action_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROWS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean function_action_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && set_configuration_parameter_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET { ALL | configuration_parameter }
  private static boolean function_action_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESET);
    r = r && function_action_10_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | configuration_parameter
  private static boolean function_action_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_action_10_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked before configuration_parameter, so RESET ALL is always read as the keyword
    // form.
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_opt_list(parameter_prototype)
  static boolean function_prototype(PsiBuilder b, int l) {
    return PgGeneratedParser.p_opt_list(b, l + 1, function_prototype_0_0_parser_);
  }

  // static helper
  static final Parser function_prototype_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // Each element is a parameter prototype parsed with identifier_token_parser_, which is
      // passed through unchanged.
      return PgPlParsing.parameter_prototype(b, l + 1, identifier_token_parser_);
    }
  };

  /* ********************************************************** */
  // function_reference function_prototype
  static boolean function_with_prototype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_with_prototype")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // Pinned on the function reference: a malformed prototype after a valid name is reported, and
    // the rule still succeeds.
    p = r;
    r = r && function_prototype(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // GLOBAL | LOCAL
  static boolean global_local(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "global_local")) return false;
    // Fast exit when the next token is neither GLOBAL nor LOCAL.
    if (!nextTokenIs(b, "", PG_GLOBAL, PG_LOCAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_GLOBAL);
    if (!r) r = consumeToken(b, PG_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // privileges_cctt ON DATABASE database_ref_list
  //                           | privileges_cu ON SCHEMA schema_ref_list
  //                           | execute_privileges ON { ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list }
  //                           | privileges_u ON LANGUAGE language_ref_list
  //                           | postgres-only grant forms
  //                           | grant_body_5
  //                           | grant_body_6
  static boolean grant_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Ordered choice over the GRANT object kinds. A pinned alternative returns true even when its
    // tail is broken, so later alternatives are never tried after a pin.
    r = grant_body_0(b, l + 1);
    if (!r) r = grant_body_1(b, l + 1);
    if (!r) r = grant_body_2(b, l + 1);
    if (!r) r = grant_body_3(b, l + 1);
    if (!r) r = grant_body_4(b, l + 1);
    if (!r) r = grant_body_5(b, l + 1);
    if (!r) r = grant_body_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_cctt ON DATABASE database_ref_list
  private static boolean grant_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_cctt(b, l + 1);
    // The count 2 requires both ON and DATABASE before anything is pinned. A different object
    // keyword after ON fails quietly, and grant_body_1 and later alternatives still get a try.
    r = r && consumeTokens(b, 2, PG_ON, PG_DATABASE);
    p = r;
    r = r && database_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // privileges_cu ON SCHEMA schema_ref_list
  private static boolean grant_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_cu(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_privileges ON { ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list }
  private static boolean grant_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2")) return false;
    boolean r;
    // This alternative is not pinned. If neither object form follows ON, everything including the
    // privileges is rolled back for the next alternative.
    Marker m = enter_section_(b);
    r = execute_privileges(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list | FUNCTION function_list
  private static boolean grant_body_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_body_2_2_0(b, l + 1);
    if (!r) r = grant_body_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL FUNCTIONS IN SCHEMA schema_ref_list
  private static boolean grant_body_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // All four keywords must match before the schema list is pinned. ALL followed by anything else
    // falls through to the FUNCTION form.
    r = consumeTokens(b, 4, PG_ALL, PG_FUNCTIONS, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION comma_list(function_reference parameter_list)
  private static boolean grant_body_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FUNCTION);
    p = r;
    // comma_list receives the element rule as a Parser object. Each element is a function
    // reference followed by its parameter list.
    r = r && PgGeneratedParser.comma_list(b, l + 1, grant_body_2_2_1_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // function_reference parameter_list
  private static boolean grant_body_2_2_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_2_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgPlParsing.parameter_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // static helper
  static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grant_body_2_2_1_1_0(b, l + 1);
    }
  };

  // privileges_u ON LANGUAGE language_ref_list
  private static boolean grant_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = privileges_u(b, l + 1);
    r = r && consumeTokens(b, 2, PG_ON, PG_LANGUAGE);
    p = r;
    r = r && language_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres followed by one of the postgres-only grant forms
  private static boolean grant_body_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The remaining forms are tried only when isPostgres succeeds. Otherwise this alternative
    // fails without consuming tokens.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && grant_body_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_usu ON sequence objects | grant_body_4_1_1 | ... | grant_body_4_1_5
  private static boolean grant_body_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the sequence form is tried first, then grant_body_4_1_1 through
    // grant_body_4_1_5 in order.
    r = grant_body_4_1_0(b, l + 1);
    if (!r) r = grant_body_4_1_1(b, l + 1);
    if (!r) r = grant_body_4_1_2(b, l + 1);
    if (!r) r = grant_body_4_1_3(b, l + 1);
    if (!r) r = grant_body_4_1_4(b, l + 1);
    if (!r) r = grant_body_4_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // privileges_usu ON { ALL SEQUENCES IN SCHEMA schema_ref_list | grant_body_4_1_0_2_1 }
  private static boolean grant_body_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = privileges_usu(b, l + 1);
    r = r && consumeToken(b, PG_ON);
    r = r && grant_body_4_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list | grant_body_4_1_0_2_1
  private static boolean grant_body_4_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ALL SEQUENCES IN SCHEMA form is tried before the alternative object form.
    r = grant_body_4_1_0_2_0(b, l + 1);
    if (!r) r = grant_body_4_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL SEQUENCES IN SCHEMA schema_ref_list
  private static boolean grant_body_4_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_body_4_1_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 4, PG_ALL, PG_SEQUENCES, PG_IN, PG_SCHEMA);
    p = r;
    r = r && schema_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
