package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Sql92DdlParsing {

  /**
   * Each wrapper passes l + 1 so recursion_guard_ sees the real nesting depth.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return Sql92GeneratedParser.comma_paren_semicolon_recover(b, l + 1); } };

  static final Parser privilege_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return privilege(b, l + 1); } };
  static final Parser table_element_parser_ = new Parser() { public boolean parse(final PsiBuilder b, final int l) { return table_element(b, l + 1); } };

  // comma-separated list of privilege
  static boolean privilege_list(PsiBuilder b, int l) {
    return Sql92GeneratedParser.comma_list(b, l + 1, privilege_parser_);
  }

  // (ALL PRIVILEGES) | privilege_list
  static boolean privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privileges")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both ALL and PRIVILEGES are needed. Otherwise it falls back to an explicit privilege list.
    r = parseTokens(b, 0, SQL92_ALL, SQL92_PRIVILEGES);
    if (!r) r = privilege_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GRANT OPTION FOR
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    // This part is optional: the result is ignored and true is always returned.
    parseTokens(b, 0, SQL92_GRANT, SQL92_OPTION, SQL92_FOR);
    return true;
  }

  // REVOKE  [ GRANT OPTION FOR ]  privileges   ON  object_ref   FROM  grantees  cascade_restrict
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, SQL92_REVOKE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL92_REVOKE_STATEMENT, null);
    r = consumeToken(b, SQL92_REVOKE);
    r = r && revoke_statement_1(b, l + 1);
    // Pin point: once REVOKE and the optional GRANT OPTION FOR have matched, the statement is
    // committed. Each later part is still attempted, and its failure is reported instead of
    // rejecting the whole statement.
    p = r;
    r = r && report_error_(b, privileges(b, l + 1));
    // r is placed last so the consume and report run even after an earlier part has failed. Only
    // p, the pin, can stop them.
    r = p && report_error_(b, consumeToken(b, SQL92_ON)) && r;
    r = p && report_error_(b, object_ref(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_FROM)) && r;
    r = p && report_error_(b, grantees(b, l + 1)) && r;
    // cascade_restrict is not wrapped in report_error_, so its failure only clears r and is not
    // reported here.
    r = p && cascade_restrict(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the pin was reached. Callers therefore treat a half-written
    // REVOKE as this statement and do not try other alternatives.
    return r || p;
  }

  // [ '(' p  [ ',' p ] ')' ]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    // The whole parenthesised part is optional, so a bare type name without "(p)" is accepted.
    scale_and_precision_0(b, l + 1);
    return true;
  }

  // '(' p  [ ',' p ] ')'
  private static boolean scale_and_precision_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0")) return false;
    boolean r, p;
    // Pinned on '(' at the next lines. After an opening paren, a missing number or ')' becomes an
    // error, but the clause still counts as parsed.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, scale_and_precision_0_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ ',' p ]
  private static boolean scale_and_precision_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(b, l + 1);
    return true;
  }

  // ',' p
  private static boolean scale_and_precision_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision_0_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_COMMA);
    p = r;
    // After a comma the pin holds, so "(10," still returns true, with the missing number left to
    // exit_section_.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_domain_statement | create_table_statement | create_view_statement | grant_statement | create_assertion_statement | create_character_set_statement | create_collation_statement | create_transaction_statement
  static boolean schema_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element")) return false;
    // Fast pre-check: unless the next token is CREATE or GRANT, no alternative is tried and no
    // marker is opened.
    if (!nextTokenIs(b, "", SQL92_CREATE, SQL92_GRANT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A failed alternative is rolled
    // back to the section start before the next one runs.
    r = create_domain_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_transaction_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause | schema_reference  [ authorization_clause ]
  static boolean schema_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The authorization clause is tried first. Only if it fails is the schema reference (with an
    // optional clause after it) tried.
    r = authorization_clause(b, l + 1);
    if (!r) r = schema_name_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference  [ authorization_clause ]
  private static boolean schema_name_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    r = r && schema_name_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ authorization_clause ]
  private static boolean schema_name_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_clause_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // check_constraint_definition | unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // The recovery parser lets a malformed element skip ahead to a comma, paren or semicolon, so
    // the remaining elements of the list still parse. The pin is false, so failure is still
    // returned.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  // parenthesized list of table_element
  static boolean table_element_list(PsiBuilder b, int l) {
    return Sql92GeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  // DECLARE  LOCAL  TEMPORARY  TABLE  MODULE '.' table_reference table_element_list  [ ON COMMIT (PRESERVE | DELETE)  ROWS ]
  public static boolean temporary_table_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition")) return false;
    if (!nextTokenIs(b, SQL92_DECLARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means all six tokens must match in sequence, or the whole definition fails.
    r = consumeTokens(b, 0, SQL92_DECLARE, SQL92_LOCAL, SQL92_TEMPORARY, SQL92_TABLE, SQL92_MODULE, SQL92_DOT);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_element_list(b, l + 1);
    r = r && temporary_table_definition_8(b, l + 1);
    exit_section_(b, m, SQL92_TEMPORARY_TABLE_DEFINITION, r);
    return r;
  }

  // [ ON COMMIT (PRESERVE | DELETE)  ROWS ]
  private static boolean temporary_table_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8")) return false;
    temporary_table_definition_8_0(b, l + 1);
    return true;
  }

  // ON COMMIT (PRESERVE | DELETE)  ROWS
  private static boolean temporary_table_definition_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, SQL92_ON, SQL92_COMMIT);
    r = r && temporary_table_definition_8_0_2(b, l + 1);
    r = r && consumeToken(b, SQL92_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRESERVE | DELETE
  private static boolean temporary_table_definition_8_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "temporary_table_definition_8_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_PRESERVE);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR | MONTH | DAY | HOUR | MINUTE
  static boolean time_period(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "time_period")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_YEAR);
    if (!r) r = consumeToken(b, SQL92_MONTH);
    if (!r) r = consumeToken(b, SQL92_DAY);
    if (!r) r = consumeToken(b, SQL92_HOUR);
    if (!r) r = consumeToken(b, SQL92_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSLATION translation_reference (THEN COLLATION collation_reference ) ?
  static boolean translation_collation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation")) return false;
    if (!nextTokenIs(b, SQL92_TRANSLATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_TRANSLATION);
    r = r && parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    r = r && translation_collation_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (THEN COLLATION collation_reference ) ?
  private static boolean translation_collation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation_2")) return false;
    translation_collation_2_0(b, l + 1);
    return true;
  }

  // THEN COLLATION collation_reference
  private static boolean translation_collation_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_collation_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, SQL92_THEN, SQL92_COLLATION);
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL '(' string_literal ')' | IDENTITY | translation_reference
  static boolean translation_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = translation_specification_0(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_IDENTITY);
    if (!r) r = parseReference(b, l + 1, SQL_TRANSLATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL '(' string_literal ')'
  private static boolean translation_specification_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "translation_specification_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, SQL92_EXTERNAL, SQL92_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, SQL92_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON (UPDATE | DELETE) action
  static boolean triggered_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action")) return false;
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_ON);
    r = r && triggered_action_1(b, l + 1);
    r = r && triggered_action_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE | DELETE
  private static boolean triggered_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_UPDATE);
    if (!r) r = consumeToken(b, SQL92_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL |SET DEFAULT | NO ACTION
  private static boolean triggered_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "triggered_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CASCADE);
    // Pin 0 means both tokens are required. A failed SET NULL consumes nothing, so SET DEFAULT can
    // still match the same SET.
    if (!r) r = parseTokens(b, 0, SQL92_SET, SQL92_NULL);
    if (!r) r = parseTokens(b, 0, SQL92_SET, SQL92_DEFAULT);
    if (!r) r = parseTokens(b, 0, SQL92_NO, SQL92_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<type>" is the name shown in the error when none of the alternatives below match.
    Marker m = enter_section_(b, l, _NONE_, SQL92_TYPE_ELEMENT, "<type>");
    r = type_element_0(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = type_element_3(b, l + 1);
    if (!r) r = type_element_4(b, l + 1);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_INTEGER);
    if (!r) r = type_element_8(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_SMALLINT);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_REAL);
    // Pin 1 commits once DOUBLE matches, so a missing PRECISION is reported instead of falling
    // through to later alternatives.
    if (!r) r = parseTokens(b, 1, SQL92_DOUBLE, SQL92_PRECISION);
    if (!r) r = consumeToken(b, SQL92_DATE);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_INT);
    // user_type is tried last, as the fallback for anything that is not a built-in type keyword.
    if (!r) r = user_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // pinned on its first element
  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Whatever type_element_0_0 matches becomes the pin, so a failure in type_element_0_1 is
    // reported without trying the other type alternatives.
    r = type_element_0_0(b, l + 1);
    p = r;
    r = r && type_element_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
