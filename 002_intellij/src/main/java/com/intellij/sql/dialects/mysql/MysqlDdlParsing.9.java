package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {
  // GRANT grant_statement_1
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, MYSQL_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_GRANT_STATEMENT, null);
    r = consumeToken(b, MYSQL_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true once GRANT is consumed even if the body failed, so the caller keeps a partial
    // GRANT_STATEMENT node with an error.
    return r || p;
  }

  // grant_proxy_variant | grant_general_variant
  private static boolean grant_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The proxy variant is tried before the general one; reordering could let the general form
    // claim proxy grants.
    r = grant_proxy_variant(b, l + 1);
    if (!r) r = grant_general_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON grant_target_clause_1
  static boolean grant_target_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ON);
    p = r;
    r = r && grant_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_target_clause_1_0 | grant_target_clause_1_1 | grant_target_clause_1_2 | reference[sql_reference]
  private static boolean grant_target_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_target_clause_1_0(b, l + 1);
    if (!r) r = grant_target_clause_1_1(b, l + 1);
    if (!r) r = grant_target_clause_1_2(b, l + 1);
    // The keyword-prefixed TABLE, FUNCTION and PROCEDURE targets come first; a plain reference is
    // the fallback when none of those keywords is present.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE sql_table_reference
  private static boolean grant_target_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION sql_function_reference
  private static boolean grant_target_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE sql_procedure_reference
  private static boolean grant_target_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH grant_with_clause_1
  public static boolean grant_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_GRANT_WITH_CLAUSE, null);
    r = consumeToken(b, MYSQL_WITH);
    p = r;
    r = r && grant_with_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_option*
  private static boolean grant_with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_option(b, l + 1)) break;
      // Stops the loop if grant_option succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "grant_with_clause_1", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this always succeeds.
    return true;
  }

  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IF_EXISTS_CLAUSE, null);
    // Pinned on IF: once IF is read, a missing EXISTS is reported as an error in this clause
    // instead of the clause being rolled back.
    r = consumeTokens(b, 1, MYSQL_IF, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on IF as well, so "IF" followed by anything but NOT EXISTS yields an error here
    // rather than a different parse.
    r = consumeTokens(b, 1, MYSQL_IF, MYSQL_NOT, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <index definition> ::= index_definition_inner
  public static boolean index_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INDEX_DEFINITION, "<index definition>");
    r = index_definition_inner(b, l + 1);
    // Never pinned: if the inner sequence fails, the whole index definition is rolled back and the
    // caller may try something else.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [FULLTEXT | SPATIAL] [INDEX | KEY] [!USING index_reference] index_type? index_column_list_as_ref_list index_option*
  static boolean index_definition_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional steps always return true, so only the column list can make this sequence fail.
    r = index_definition_inner_0(b, l + 1);
    r = r && index_definition_inner_1(b, l + 1);
    r = r && index_definition_inner_2(b, l + 1);
    r = r && index_definition_inner_3(b, l + 1);
    r = r && MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    r = r && index_definition_inner_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_definition_inner_0_0?
  private static boolean index_definition_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_0")) return false;
    // The result is ignored; FULLTEXT or SPATIAL is optional and its absence consumes nothing.
    index_definition_inner_0_0(b, l + 1);
    return true;
  }

  // FULLTEXT|SPATIAL
  private static boolean index_definition_inner_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MYSQL_SPATIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INDEX|KEY]
  private static boolean index_definition_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_1")) return false;
    index_definition_inner_1_0(b, l + 1);
    return true;
  }

  // INDEX|KEY
  private static boolean index_definition_inner_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_definition_inner_2_0?
  private static boolean index_definition_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2")) return false;
    index_definition_inner_2_0(b, l + 1);
    return true;
  }

  // index_definition_inner_2_0_0 reference[sql_index_reference]
  private static boolean index_definition_inner_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead must run before parseReference, otherwise "USING BTREE" after INDEX would be
    // taken as an index named USING and index_type would never see it.
    r = index_definition_inner_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !USING
  private static boolean index_definition_inner_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The negation section only looks ahead: it succeeds when USING is not next and leaves the
    // token in place either way, so a following USING is left for index_type instead of being read
    // as the index name.
    r = !consumeToken(b, MYSQL_USING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index_type?
  private static boolean index_definition_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_3")) return false;
    index_type(b, l + 1);
    return true;
  }

  // index_option*
  private static boolean index_definition_inner_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_option(b, l + 1)) break;
      // Same guard as the grant options: a zero-length index_option match ends the loop instead of
      // spinning.
      if (!empty_element_parsed_guard_(b, "index_definition_inner_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // KEY_BLOCK_SIZE eq_opt value_expression
  //                                        | index_type
  //                                        | WITH PARSER identifier
  //                                        | comment_clause
  static boolean index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_option_0(b, l + 1);
    // index_type is accepted both before the column list and again among trailing options, so
    // USING may appear in either place.
    if (!r) r = index_type(b, l + 1);
    // WITH PARSER is tried after index_type and KEY_BLOCK_SIZE; no other alternative here begins
    // with WITH.
    if (!r) r = index_option_2(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE eq_opt value_expression
  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_KEY_BLOCK_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH PARSER identifier
  private static boolean index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means WITH alone does not commit, so a WITH that is not followed by PARSER is left for
    // the enclosing statement.
    r = consumeTokens(b, 0, MYSQL_WITH, MYSQL_PARSER);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING index_type_1
  static boolean index_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_type")) return false;
    // USING must be next; this early check also lets index_option fall through cheaply to the
    // remaining alternatives.
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_USING);
    r = r && index_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BTREE | HASH
  private static boolean index_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BTREE);
    if (!r) r = consumeToken(b, MYSQL_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // <length definition> ::= LEFT_PAREN number RIGHT_PAREN
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The closing paren is still tried after a bad number because the section is pinned on
    // LEFT_PAREN; the error is reported and parsing resumes at RIGHT_PAREN rather than abandoning
    // the whole clause.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Shared parser object passed to p_item; it parses a table reference one level deeper than the
   * caller's level.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // LIKE table_reference
  //                                                                  | LEFT_PAREN LIKE table_reference RIGHT_PAREN
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    // Quick rejection: only LEFT_PAREN or LIKE can start this clause, and the name is used in the
    // expected-token error message.
    if (!nextTokenIs(b, "<like table clause>", MYSQL_LEFT_PAREN, MYSQL_LIKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LIKE_TABLE_CLAUSE, "<like table clause>");
    // The bare LIKE form is tried first; if the input starts with LEFT_PAREN it fails without
    // consuming, and the parenthesized form gets its chance.
    r = like_table_clause_0(b, l + 1);
    if (!r) r = like_table_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LIKE table_reference
  private static boolean like_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LIKE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN LIKE table_reference RIGHT_PAREN
  private static boolean like_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 means both LEFT_PAREN and LIKE must match before the clause commits; a lone LEFT_PAREN
    // fails cleanly so other rules may claim it.
    r = consumeTokens(b, 2, MYSQL_LEFT_PAREN, MYSQL_LIKE);
    p = r; // pin = 2
    // p_item wraps table_ref_parser_ so a missing table reference is reported inside the
    // parentheses while the pinned section still goes on to match RIGHT_PAREN.
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, table_ref_parser_));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATCH match_type_clause_1
  public static boolean match_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause")) return false;
    if (!nextTokenIs(b, MYSQL_MATCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_MATCH_TYPE_CLAUSE, null);
    r = consumeToken(b, MYSQL_MATCH);
    // Once MATCH is read, a missing FULL, PARTIAL or SIMPLE is reported inside this clause.
    p = r; // pin = 1
    r = r && match_type_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULL);
    if (!r) r = consumeToken(b, MYSQL_PARTIAL);
    if (!r) r = consumeToken(b, MYSQL_SIMPLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression
  static boolean maxvalue_or_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maxvalue_or_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAXVALUE is tested as a keyword first so it is not parsed as an ordinary value expression.
    r = consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
