package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Each rule takes the builder and its nesting depth l and returns true when it matched. Early
 * returns happen only before enter_section_; after a marker is opened, every path reaches
 * exit_section_ so the marker is always closed.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {

  // Adapter that lets p_list call column_alias_definition for each element, one level deeper than
  // the list.
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  // 'WITH' 'INOUT' | 'WITH' 'FUNCTION' function_ref paren_type_element_list | with_incomplete
  static boolean cast_body_clause_with(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with")) return false;
    // Every alternative below must begin with 'WITH'; any other token fails here before a marker
    // is opened.
    if (!nextTokenIs(b, PG_WITH)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // parseTokens rewinds when only part of the sequence matches, so a lone 'WITH' is left for the
    // next alternatives. 'INOUT' is tried first, and the first alternative that succeeds wins.
    r = parseTokens(b, 0, PG_WITH, PG_INOUT);
    if (!r) r = cast_body_clause_with_1(b, l + 1);
    if (!r) r = with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WITH' 'FUNCTION' function_ref paren_type_element_list
  private static boolean cast_body_clause_with_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause_with_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // This sub-rule has its own section, so a failure after 'WITH' 'FUNCTION' rolls back and
    // with_incomplete still sees the 'WITH'.
    r = consumeTokens(b, 0, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && paren_type_element_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name? 'CHECK' '(' value_expression ')' ('NO' 'INHERIT')? constraint_characteristic_clause?
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // Only a leading 'CHECK' or 'CONSTRAINT' token is accepted. "<constraint>" is the label used
    // when reporting what was expected.
    if (!nextTokenIs(b, "<constraint>", PG_CHECK, PG_CONSTRAINT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = check_constraint_definition_0(b, l + 1);
    // Pin index 1 commits once 'CHECK' is consumed, so a missing '(' is reported as an error
    // instead of failing the rule.
    r = r && consumeTokens(b, 1, PG_CHECK, PG_LEFT_PAREN);
    boolean p;
    p = r;
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // From here the parts are guarded by p, not r. After the pin, later parts are still parsed
    // even if an earlier one failed, so the rest of the clause keeps its structure and each gap
    // gets its own error.
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && report_error_(b, check_constraint_definition_5(b, l + 1)) && r;
    r = p && check_constraint_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even with errors, and callers stop trying other
    // alternatives.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    // Optional part: always true, so its absence never fails the enclosing sequence.
    return true;
  }

  // ('NO' 'INHERIT')?
  private static boolean check_constraint_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_5")) return false;
    // parseTokens rewinds on a partial match, so a 'NO' not followed by 'INHERIT' is left
    // unconsumed.
    parseTokens(b, 0, PG_NO, PG_INHERIT);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean check_constraint_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_6")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // collate_clause: 'COLLATE' collation_ref
  static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, PG_COLLATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_COLLATE);
    boolean p;
    // Pinned on 'COLLATE'. A missing collation name is reported as an error, but the clause still
    // counts as parsed.
    p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor: '(' collation_ctor_1 ')'
  static boolean collation_ctor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    boolean p;
    p = r;
    r = r && report_error_(b, collation_ctor_1(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short | collation_ctor_long
  private static boolean collation_ctor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = collation_ctor_short(b, l + 1);
    // The two forms start with different keywords ('LOCALE' vs 'LC_COLLATE'), and each checks its
    // first token, so at most one can match.
    if (!r) r = collation_ctor_long(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collation_ctor_long: 'LC_COLLATE' '=' string_literal ',' 'LC_CTYPE' '=' string_literal
  static boolean collation_ctor_long(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_long")) return false;
    if (!nextTokenIs(b, PG_LC_COLLATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Pin 1 commits after 'LC_COLLATE'. From then on the rule returns true, and a missing '=' or
    // string becomes an error.
    r = consumeTokens(b, 1, PG_LC_COLLATE, PG_OP_EQ);
    boolean p;
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    // Pin -1 means no pin inside this group, so if any of ',' 'LC_CTYPE' '=' is missing, the whole
    // group is reported as one failure.
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_LC_CTYPE, PG_OP_EQ)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collation_ctor_short: 'LOCALE' '=' string_literal
  static boolean collation_ctor_short(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ctor_short")) return false;
    if (!nextTokenIs(b, PG_LOCALE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeTokens(b, 1, PG_LOCALE, PG_OP_EQ);
    boolean p;
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIER
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    // Not pinned: when no identifier is present, the marker is rolled back and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_alias_definition (',' column_alias_definition)*
  static boolean column_alias_list(PsiBuilder b, int l) {
    return PgGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // default_constraint_definition | column_not_null_constraint_definition | column_nullable_constraint_definition |
  // isPostgres() check_constraint_definition | column_unique_constraint_definition | column_primary_key_definition |
  // column_foreign_key_definition | incomplete_constraint_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = column_constraint_3(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres() check_constraint_definition
  private static boolean column_constraint_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The CHECK form is accepted here only when the isPostgres predicate holds. Otherwise this
    // alternative fails without consuming input.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTIFIER type_element_limited (isPostgres() collate_clause)? (column_constraint | isRedshift() rs_column_attribute)*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, PG_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    boolean p;
    // Pinned on the identifier: any identifier in this position commits to a column definition. A
    // missing or bad type is then reported as an error.
    p = r;
    r = r && report_error_(b, type_element_limited(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && column_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (isPostgres() collate_clause)?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    column_definition_2_0(b, l + 1);
    return true;
  }

  // isPostgres() collate_clause
  private static boolean column_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && collate_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (column_constraint | isRedshift() rs_column_attribute)*
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_definition_3_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without advancing the input. This prevents
      // endless repetition of an alternative that matches nothing.
      if (!empty_element_parsed_guard_(b, "column_definition_3", c)) break;
    }
    return true;
  }

  // column_constraint | isRedshift() rs_column_attribute
  private static boolean column_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = column_constraint(b, l + 1);
    if (!r) r = column_definition_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift() rs_column_attribute
  private static boolean column_definition_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Redshift column attributes are tried only after column_constraint fails, and only when the
    // isRedshift predicate holds.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_column_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // constraint_name? foreign_key_references_clause constraint_characteristic_clause?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Accepts only a leading 'CONSTRAINT' or 'REFERENCES'.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_REFERENCES)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    // Never pinned. A constraint name not followed by a references clause rolls back entirely, so
    // later alternatives in column_constraint can try the same tokens.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'NOT' 'NULL' constraint_characteristic_clause?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NOT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = column_not_null_constraint_definition_0(b, l + 1);
    // Pin 1 commits once 'NOT' is consumed. After "CONSTRAINT c NOT", a missing 'NULL' is an error
    // here rather than a fall-through to other constraint forms.
    r = r && consumeTokens(b, 1, PG_NOT, PG_NULL);
    boolean p;
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'NULL' constraint_characteristic_clause?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_NULL)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    r = column_nullable_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_NULL);
    boolean p;
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_nullable_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // constraint_name? 'PRIMARY' 'KEY' constraint_characteristic_clause?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_PRIMARY)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeTokens(b, 1, PG_PRIMARY, PG_KEY);
    boolean p;
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // constraint_characteristic_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  // column_privileges_0 | privileges_wc
  static boolean column_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_privileges")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // all_privileges is tried first with a column list. If no column list follows, this section
    // rolls back and privileges_wc parses from the same start.
    r = column_privileges_0(b, l + 1);
    if (!r) r = privileges_wc(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all_privileges column_list_as_ref_list
  private static boolean column_privileges_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_privileges_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = all_privileges(b, l + 1);
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' opt_typed_column_alias_body_list ')'
  static boolean column_typed_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_typed_alias_list")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = consumeToken(b, PG_LEFT_PAREN);
    boolean p;
    // Pinned on '('. A missing ')' or a bad body is reported as an error while the rule still
    // returns true.
    p = r;
    r = r && report_error_(b, opt_typed_column_alias_body_list(b, l + 1));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
