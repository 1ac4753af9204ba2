package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Rule methods of the Derby DDL parser
 * (drop, grant, foreign keys, generated columns, offsets and fetch clauses).
 */
public class DerbyDdlParsing {
  /**
   * Adapts grantee to the Parser callback that comma_list expects, so grantees can reuse the
   * shared comma-separated list rule.
   */
  final static GeneratedParserUtilBase.Parser grantee_parser_;
  static {
    grantee_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        // Adds one to the depth so the recursion guard also counts the list callback as a level.
        return grantee(b, l + 1);
      }
    };
  }
  /* ********************************************************** */
  // DERBY_DROP DERBY_TYPE type_reference DERBY_RESTRICT
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    // Cheap lookahead that rejects the rule before any marker is opened; only DROP can start it.
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_DROP_TYPE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_TYPE);
    // With pin at 2, DROP TYPE alone commits the section: later failures become reported errors
    // and the method returns true rather than rolling back.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    // The RESTRICT match is evaluated before the earlier result on purpose, so the keyword is
    // still consumed after a bad type reference and parsing resyncs past it.
    r = p && consumeToken(b, DERBY_RESTRICT) && r;
    // On failure the marker is rolled back unless pinned; once pinned, the partial node is kept
    // with an error.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_DROP DERBY_VIEW view_reference
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_DROP_VIEW_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_VIEW);
    // Unlike DROP TYPE, nothing follows the reference, so report_error_ is not needed to keep
    // going.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_FETCH (DERBY_FIRST|DERBY_NEXT) (rows_only | value_expression? rows_only)
  static boolean fetch_first_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause")) return false;
    if (!nextTokenIs(b, DERBY_FETCH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_FETCH);
    p = r; // pin = 1
    r = r && report_error_(b, fetch_first_clause_1(b, l + 1));
    // The row count part is tried even if FIRST/NEXT was missing, so "FETCH ROWS ONLY" still
    // yields a pinned clause with one error.
    r = p && fetch_first_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DERBY_FIRST|DERBY_NEXT
  private static boolean fetch_first_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_FIRST);
    if (!r) r = consumeToken(b, DERBY_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // rows_only | value_expression? rows_only
  private static boolean fetch_first_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = rows_only(b, l + 1);
    // A bare rows_only is matched first; only if that fails is a value expression consumed before
    // rows_only.
    if (!r) r = fetch_first_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression? rows_only
  private static boolean fetch_first_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = fetch_first_clause_2_1_0(b, l + 1);
    r = r && rows_only(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression?
  private static boolean fetch_first_clause_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_first_clause_2_1_0")) return false;
    // The expression is optional, so its result is ignored and this always succeeds, consuming
    // nothing when no value is present.
    DerbyExpressionParsing.value_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_FOR DERBY_BIT DERBY_DATA
  static boolean for_bit_data(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_bit_data")) return false;
    if (!nextTokenIs(b, DERBY_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin count 1 means that once FOR matches, missing BIT or DATA is reported as an error but the
    // call still succeeds.
    r = consumeTokens(b, 1, DERBY_FOR, DERBY_BIT, DERBY_DATA);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name DERBY_FOREIGN DERBY_KEY column_list_as_ref_list foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // A definition may start with CONSTRAINT or go straight to FOREIGN; "<constraint>" names the
    // expected start in error messages.
    if (!nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_FOREIGN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, DERBY_FOREIGN, DERBY_KEY);
    // Pin is reached only after FOREIGN is matched, so a constraint name followed by something
    // else rolls back and lets other constraint rules try.
    p = r; // pin = 2
    r = r && report_error_(b, DerbyGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_REFERENCES table_opt_column_list (action_rule_option action_rule_option?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, DERBY_REFERENCES)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, DerbyGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && foreign_key_references_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (action_rule_option action_rule_option?)?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    // Zero, one or two action rules are accepted; duplicates are not rejected here.
    foreign_key_references_clause_2_0(b, l + 1);
    return true;
  }

  // action_rule_option action_rule_option?
  private static boolean foreign_key_references_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = action_rule_option(b, l + 1);
    r = r && foreign_key_references_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // action_rule_option?
  private static boolean foreign_key_references_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_GENERATED DERBY_ALWAYS DERBY_AS DERBY_LEFT_PAREN value_expression DERBY_RIGHT_PAREN
  static boolean generation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "generation_clause")) return false;
    if (!nextTokenIs(b, DERBY_GENERATED)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // Pin count 1 commits after GENERATED; a missing ALWAYS, AS or opening parenthesis is
    // reported, not backtracked.
    r = consumeTokens(b, 1, DERBY_GENERATED, DERBY_ALWAYS, DERBY_AS, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    // The closing parenthesis is still sought after a failed expression, keeping recovery aligned
    // with the grammar.
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_EXECUTE DERBY_ON (DERBY_FUNCTION|DERBY_PROCEDURE) routine_reference parameter_list?
  static boolean grant_execute(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute")) return false;
    if (!nextTokenIs(b, DERBY_EXECUTE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means no partial commit: EXECUTE without ON fails outright.
    r = consumeTokens(b, 0, DERBY_EXECUTE, DERBY_ON);
    r = r && grant_execute_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    r = r && grant_execute_4(b, l + 1);
    // No pin in this rule, so any failing part rolls back all of EXECUTE ON ... and leaves the
    // input for other privilege forms.
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_FUNCTION|DERBY_PROCEDURE
  private static boolean grant_execute_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_FUNCTION);
    if (!r) r = consumeToken(b, DERBY_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // parameter_list?
  private static boolean grant_execute_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_execute_4")) return false;
    DerbyPlParsing.parameter_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_GRANT privilege_spec DERBY_TO grantees
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, DERBY_GRANT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_GRANT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, DERBY_GRANT);
    r = r && privilege_spec(b, l + 1);
    // Pin lands after privilege_spec, so GRANT followed by an unknown privilege fails as a whole
    // instead of producing a broken statement.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DERBY_TO));
    // Grantees are parsed even when TO was missing, so the list still gets role references.
    r = p && grantees(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_privileges DERBY_ON DERBY_TABLE? table_reference
  static boolean grant_table(PsiBuilder b, int l) {
    // No first-token check here because table_privileges can begin with several keywords.
    if (!recursion_guard_(b, l, "grant_table")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = table_privileges(b, l + 1);
    r = r && consumeToken(b, DERBY_ON);
    r = r && grant_table_2(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_TABLE?
  private static boolean grant_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_table_2")) return false;
    // TABLE is optional noise; the result is ignored so the rule always continues to the
    // reference.
    consumeToken(b, DERBY_TABLE);
    return true;
  }

  /* ********************************************************** */
  // DERBY_USAGE DERBY_ON (DERBY_SEQUENCE sequence_reference|DERBY_TYPE type_reference)
  static boolean grant_usage(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_usage")) return false;
    if (!nextTokenIs(b, DERBY_USAGE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_USAGE, DERBY_ON);
    r = r && grant_usage_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_SEQUENCE sequence_reference|DERBY_TYPE type_reference
  private static boolean grant_usage_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_usage_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = grant_usage_2_0(b, l + 1);
    if (!r) r = grant_usage_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_SEQUENCE sequence_reference
  private static boolean grant_usage_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_usage_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_SEQUENCE);
    r = r && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_TYPE type_reference
  private static boolean grant_usage_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_usage_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_PUBLIC | role_reference
  static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_PUBLIC);
    // PUBLIC is checked first, so it is taken as the keyword and never parsed as a role reference.
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list grantee>>
  static boolean grantees(PsiBuilder b, int l) {
    return DerbyGeneratedParser.comma_list(b, l + 1, grantee_parser_);
  }

  /* ********************************************************** */
  // DERBY_LEFT_PAREN NUMBER DERBY_RIGHT_PAREN
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    // A missing number is reported but the closing parenthesis is still consumed, e.g. "()" gives
    // one error and a pinned node.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_OFFSET value_expression row_rows
  static boolean offset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, DERBY_OFFSET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_OFFSET);
    p = r; // pin = 1
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    // The ROW/ROWS keyword is still required after a bad expression so the clause ends in the
    // expected place.
    r = p && row_rows(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
