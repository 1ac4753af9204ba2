package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Sql92DdlParsing {
  /**
   * These Parser objects wrap private rules so they can be handed to opt_any as values. They add 1
   * to the depth like a direct call would.
   */
  static final GeneratedParserUtilBase.Parser column_constraint_characteristic_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser constraint_check_time_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  /* ********************************************************** */
  // any of: constraint_check_time, ['NOT'] 'DEFERRABLE'
  public static boolean column_constraint_characteristic_clause(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l passes the library's limit. Every rule here
    // passes l + 1 to its children so the depth keeps counting.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause")) return false;
    boolean r;
    // This section tags the node SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE. The quoted name is the
    // text used in error messages for this frame.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<column constraint characteristic clause>");
    r = Sql92GeneratedParser.opt_any(b, l + 1, constraint_check_time_parser_, column_constraint_characteristic_clause_0_1_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ['NOT'] 'DEFERRABLE'
  private static boolean column_constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQL92_DEFERRABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['NOT']
  private static boolean column_constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_characteristic_clause_0_1_0")) return false;
    // The result is ignored because NOT is optional. The rule only fails through the recursion
    // guard.
    SqlGeneratedParserUtil.consumeToken(b, SQL92_NOT);
    return true;
  }

  /* ********************************************************** */
  // column_name type_element [column_option+]
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_DEFINITION, "<column definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The pin is on the column name. Once an identifier is read, the column definition is
    // committed and is not rolled back.
    p = r;
    // report_error_ records a missing type but lets parsing go on, so column options are still
    // read after a bad type.
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // The option call comes before "&& r", so it runs even after an earlier failure. "p &&" stops
    // it when the name itself was missing.
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once pinned, this returns true even on errors. Callers then accept the partial column
    // instead of trying other alternatives.
    return r || p;
  }

  // [column_option+]
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!column_option(b, l + 1)) break;
      // This stops the loop if an option succeeds without moving the position. Otherwise that
      // option would match again forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name foreign_key_references_clause [column_constraint_characteristic_clause]
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // constraint_name may be empty, so the rule can only start with CONSTRAINT or REFERENCES. Any
    // other token is rejected here without entering a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_REFERENCES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NOT NULL [column_constraint_characteristic_clause]
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_NOT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // With pin 1, consumeTokens returns true once NOT matches and reports a missing NULL as an
    // error. A lone CONSTRAINT name without NOT fails quietly.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SQL92_NOT, SQL92_NULL);
    p = r; // pin = 3
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<default_clause>> | <<collate_clause>> | <<column_not_null_constraint_definition>> | <<column_unique_constraint_definition>> | <<column_primary_key_definition>> | <<check_constraint_definition>> | <<column_foreign_key_definition>>
  static boolean column_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    // Each constraint alternative may begin with "CONSTRAINT name". One that fails before its pin
    // is rolled back, so the next alternative reads the name again. The first alternative that
    // matches wins.
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY [<<column_constraint_characteristic_clause>>]
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, SQL92_PRIMARY, SQL92_KEY);
    p = r; // pin = 3
    r = r && column_primary_key_definition_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE [<<column_constraint_characteristic_clause>>]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_UNIQUE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQL92_UNIQUE);
    p = r; // pin = 2
    r = r && column_unique_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<constraint_check_time>>
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    // This needs INITIALLY because the only content is constraint_check_time. Unlike
    // column_constraint_characteristic_clause, the node type is applied on exit, not on entry.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_INITIALLY)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = constraint_check_time(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_CONSTRAINT_CHARACTERISTIC_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // INITIALLY DEFERRED | INITIALLY IMMEDIATE
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_INITIALLY)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens with pin 0 reports nothing on failure. This lets INITIALLY IMMEDIATE be tried
    // next, starting again from INITIALLY.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, SQL92_INITIALLY, SQL92_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SQL92_INITIALLY, SQL92_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ['CONSTRAINT' !constraint_name_condition constraint_reference]
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // This always returns true because the name is optional. Callers gate on nextTokenIs instead.
    constraint_name_0(b, l + 1);
    return true;
  }

  // 'CONSTRAINT' !constraint_name_condition constraint_reference
  private static boolean constraint_name_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, SQL92_CONSTRAINT);
    // Once CONSTRAINT is read, this rule is committed. A bad or missing name is reported rather
    // than rolled back, and the rule returns true.
    p = r; // pin = 1
    // This stops a constraint keyword from being taken as the name. For example, in "CONSTRAINT
    // UNIQUE" the check fails and the reference is not parsed. UNIQUE is then left for the caller
    // to read.
    r = r && constraint_name_condition(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !<<constraint_name_condition_0>>
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 16);
    // This is the "!" predicate from the rule above. It is true only when the next token is none
    // of the listed keywords.
    r = !constraint_name_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CHECK | FOREIGN | NOT | PRIMARY | REFERENCES | UNIQUE
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // consumeTokenFast is used because these keywords are only being looked at. They should not be
    // added to the expected-token list in error messages.
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_FOREIGN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQL92_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE ASSERTION assertion_reference CHECK '(' <<value_expression>> ')' [<<column_constraint_characteristic_clause>>]
  public static boolean create_assertion_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_assertion_statement")) return false;
    // This is a cheap first-token test. The other CREATE statements start with the same token and
    // are told apart by the second keyword.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_ASSERTION_STATEMENT, null);
    // Pin 0 means a CREATE not followed by ASSERTION fails silently. Other CREATE statement rules
    // can then try the same input.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_ASSERTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ASSERTION_REFERENCE);
    // From here on each missing piece is reported but parsing continues. This keeps the rest of
    // the statement in the tree.
    p = r; // pin = 3
    // Pin -1 reports every missing token. Both CHECK and "(" are flagged if absent.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, SQL92_CHECK, SQL92_LEFT_PAREN));
    // The call is evaluated before "&& r", so the expression and ")" are still parsed after an
    // earlier error.
    r = p && SqlGeneratedParserUtil.report_error_(b, Sql92ExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_RIGHT_PAREN)) && r;
    r = p && create_assertion_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<column_constraint_characteristic_clause>>]
  private static boolean create_assertion_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_assertion_statement_7")) return false;
    column_constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE CHARACTER SET character_set_reference ['AS'] 'GET' character_set_reference
  //   [collate_clause | COLLATION FROM collation_source]
  public static boolean create_character_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_CHARACTER_SET_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_CHARACTER, SQL92_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE);
    // The pin is after the character set name. "CREATE CHARACTER SET" with no name fails without
    // committing.
    p = r; // pin = 4
    // ['AS'] always succeeds, so report_error_ never fires for it. It only keeps the pattern of
    // the later steps.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_character_set_statement_4(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_GET)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE)) && r;
    r = p && create_character_set_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['AS']
  private static boolean create_character_set_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, SQL92_AS);
    return true;
  }

  // [collate_clause | COLLATION FROM collation_source]
  private static boolean create_character_set_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7")) return false;
    create_character_set_statement_7_0(b, l + 1);
    return true;
  }

  // collate_clause | COLLATION FROM collation_source
  private static boolean create_character_set_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // collate_clause is tried first. A failed attempt is rolled back by the enclosing section
    // before COLLATION FROM is tried.
    r = collate_clause(b, l + 1);
    if (!r) r = create_character_set_statement_7_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COLLATION FROM collation_source
  private static boolean create_character_set_statement_7_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_character_set_statement_7_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means COLLATION without FROM fails without an error. The whole option then counts as
    // absent.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_COLLATION, SQL92_FROM);
    r = r && collation_source(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE COLLATION collation_reference FOR character_set_reference FROM collation_source [create_collation_statement_7_0]
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, SQL92_CREATE_COLLATION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, SQL92_CREATE, SQL92_COLLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    // The pin is after the collation name. FOR, the character set, FROM and the source are each
    // reported if missing.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_FOR));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQL92_FROM)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, collation_source(b, l + 1)) && r;
    r = p && create_collation_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [create_collation_statement_7_0]
  private static boolean create_collation_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement_7")) return false;
    create_collation_statement_7_0(b, l + 1);
    return true;
  }

}
