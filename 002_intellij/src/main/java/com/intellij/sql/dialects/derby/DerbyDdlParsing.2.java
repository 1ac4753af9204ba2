package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

public class DerbyDdlParsing {
  /**
   * A shared parser object passed to p_list. It adds one to the depth so recursion guarding stays
   * consistent with direct calls.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  // COLUMN?
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    // The result is ignored because COLUMN is optional here.
    SqlGeneratedParserUtil.consumeToken(b, DERBY_COLUMN);
    return true;
  }

  // LOCKSIZE (ROW | TABLE)
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DERBY_LOCKSIZE);
    // Once LOCKSIZE is consumed, a missing ROW or TABLE is an error inside this node, not a reason
    // to try other instructions.
    p = r; // pin = 1
    r = r && alter_table_instruction_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | TABLE
  private static boolean alter_table_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DERBY_ROW);
    if (!r) r = consumeToken(b, DERBY_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER TABLE table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Fails fast on any token other than ALTER, before a marker is created.
    if (!nextTokenIs(b, DERBY_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_ALTER_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 2, DERBY_ALTER, DERBY_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // Runs even when the table reference failed, because the section is pinned after ALTER TABLE,
    // so the instruction still gets parsed and the statement node is kept.
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned section reports success despite inner errors, so callers keep this node instead of
    // backtracking to another statement rule.
    return r || p;
  }

  // '[' NUMBER ']'
  static boolean array_cardinality(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_cardinality")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_BRACKET)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DERBY_LEFT_BRACKET);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, DERBY_RIGHT_BRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  // ARRAY array_cardinality?
  public static boolean array_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_element")) return false;
    if (!nextTokenIs(b, DERBY_ARRAY)) return false;
    // The _LEFT_ section wraps the element parsed just before ARRAY, so the base type becomes the
    // first child of the new DERBY_TYPE_ELEMENT.
    Marker m = enter_section_(b, l, _LEFT_, DERBY_TYPE_ELEMENT, null);
    boolean r;
    r = consumeToken(b, DERBY_ARRAY);
    r = r && array_type_element_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // array_cardinality?
  private static boolean array_type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_type_element_1")) return false;
    // The cardinality is optional, so its result is discarded and ARRAY alone is accepted.
    array_cardinality(b, l + 1);
    return true;
  }

  // AS query_expression WITH NO DATA
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, DERBY_AS)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_AS_QUERY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DERBY_AS);
    p = r; // pin = 1
    r = r && report_error_(b, DerbyDmlParsing.query_expression(b, l + 1, -1));
    // WITH NO DATA must follow the query. Any missing word is reported while the pinned clause is
    // kept.
    r = p && report_error_(b, consumeTokens(b, -1, DERBY_WITH, DERBY_NO, DERBY_DATA)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AUTHORIZATION user_reference
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!nextTokenIs(b, DERBY_AUTHORIZATION)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_AUTHORIZATION_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DERBY_AUTHORIZATION);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The quick check only lets CHECK or CONSTRAINT start this rule, and "<constraint>" is the
    // name shown when that check fails.
    if (!nextTokenIs(b, "<constraint>", DERBY_CHECK, DERBY_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // Pinned after CHECK '(' (the second element counting the optional name), so from there errors
    // in the expression or a missing ')' are reported inside this node.
    r = r && consumeTokens(b, 1, DERBY_CHECK, DERBY_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER LARGE OBJECT | CLOB
  static boolean clob(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clob")) return false;
    if (!nextTokenIs(b, "", DERBY_CHARACTER, DERBY_CLOB)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The single CLOB keyword is tried first. The three-word form is the fallback.
    r = consumeToken(b, DERBY_CLOB);
    // No pin, so CHARACTER LARGE without OBJECT fails as a whole and the section rolls back.
    if (!r) r = parseTokens(b, 0, DERBY_CHARACTER, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_name
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_alias_definition (',' column_alias_definition)*
  static boolean column_alias_list(PsiBuilder b, int l) {
    // Carries no guard of its own. The depth passed on is one higher, and each alias is checked by
    // column_alias_definition.
    return DerbyGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // column_not_null_constraint_definition | check_constraint_definition | column_unique_constraint_definition |
  //                         column_primary_key_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identifier (column_option+ | type_element? column_option*)
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_COLUMN_DEFINITION, "<column definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_option+ | type_element? column_option*
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_definition_1_0(b, l + 1);
    // The second alternative always succeeds because both of its parts are optional, so it must
    // stay last. A bare identifier with no type or options is thus a valid column definition.
    if (!r) r = column_definition_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option+
  private static boolean column_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      // Ends the loop if column_option succeeded without moving the position, which would
      // otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "column_definition_1_0", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element? column_option*
  private static boolean column_definition_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_definition_1_1_0(b, l + 1);
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element?
  private static boolean column_definition_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_0")) return false;
    type_element(b, l + 1);
    return true;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      // Ends the loop if an option matched nothing, so an empty match cannot spin here.
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  // constraint_name? foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Only CONSTRAINT or REFERENCES can start a column foreign key, so other tokens are rejected
    // before a marker is created.
    if (!nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && foreign_key_references_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // GENERATED column_generated_as_identity_clause_1  AS IDENTITY column_generated_as_identity_clause_4
  public static boolean column_generated_as_identity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(b, DERBY_GENERATED)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, DERBY_GENERATED);
    p = r; // pin = 1
    r = r && report_error_(b, column_generated_as_identity_clause_1(b, l + 1));
    // AS IDENTITY is required, but a missing pair is only reported, and the optional parameter
    // list is still tried.
    r = p && report_error_(b, consumeTokens(b, -1, DERBY_AS, DERBY_IDENTITY)) && r;
    r = p && column_generated_as_identity_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_as_identity_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DERBY_ALWAYS);
    // Pinned after BY, so BY without DEFAULT is reported as an error, not treated as a non-match.
    if (!r) r = parseTokens(b, 1, DERBY_BY, DERBY_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' 'START' 'WITH' NUMBER ['COMMA' 'INCREMENT' 'BY' NUMBER] ')']?
  private static boolean column_generated_as_identity_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4")) return false;
    column_generated_as_identity_clause_4_0(b, l + 1);
    return true;
  }

  // '(' 'START' 'WITH' NUMBER ['COMMA' 'INCREMENT' 'BY' NUMBER] ')'
  private static boolean column_generated_as_identity_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned at the first token, so once '(' is consumed a missing START or WITH is reported as an
    // error. The optional clause does not silently roll back.
    r = consumeTokens(b, 1, DERBY_LEFT_PAREN, DERBY_START, DERBY_WITH);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The INCREMENT BY part is optional, so this check passes when it is absent, and parsing still
    // goes on to ')'.
    r = p && report_error_(b, column_generated_as_identity_clause_4_0_4(b, l + 1)) && r;
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ['COMMA' 'INCREMENT' 'BY' NUMBER]
  private static boolean column_generated_as_identity_clause_4_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4_0_4")) return false;
    column_generated_as_identity_clause_4_0_4_0(b, l + 1);
    return true;
  }

  // 'COMMA' 'INCREMENT' 'BY' NUMBER
  private static boolean column_generated_as_identity_clause_4_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4_0_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, DERBY_COMMA, DERBY_INCREMENT, DERBY_BY);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_name column_limited_definition_data_type_element column_option*
  public static boolean column_limited_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_definition")) return false;
    // Builds the same DERBY_COLUMN_DEFINITION node type as column_definition, so code reading the
    // tree sees one kind of column node from either rule.
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_COLUMN_DEFINITION, "<column limited definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_limited_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

}
