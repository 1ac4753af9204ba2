package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Shared adapter that lets p_list invoke attribute_definition once per element, one nesting level
 * deeper; created once and reused by every list parse.
 */
public class PgDdlParsing {
  static final GeneratedParserUtilBase.Parser attribute_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return attribute_definition(builder_, level_ + 1);
    }
  };
  /**
   * Shared adapter that lets p_list invoke simple_option once per element, one nesting level
   * deeper.
   */
  static final GeneratedParserUtilBase.Parser simple_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return simple_option(builder_, level_ + 1);
    }
  };

  // WITH?
  private static boolean alter_user_instruction_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_instruction_3_0")) {
      return false;
    }
    // The result is ignored, so WITH is optional and this helper fails only when the recursion
    // guard does.
    consumeToken(builder, PG_WITH);
    return true;
  }

  // alter_user_option+
  private static boolean alter_user_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_instruction_3_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    boolean result = alter_user_option(builder, level + 1);
    int position = current_position_(builder);
    // The loop needs at least one option, already parsed above. The guard compares the position
    // saved after the previous round and ends the loop if an option succeeded without consuming
    // input, so it cannot spin forever.
    while (result && alter_user_option(builder, level + 1) && empty_element_parsed_guard_(builder, "alter_user_instruction_3_1", position)) {
      position = current_position_(builder);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALTER USER MAPPING FOR user_spec SERVER server_reference options_clause
  public static boolean alter_user_mapping_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_mapping_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_USER_MAPPING_STATEMENT, null);
    // Pin index 3 means that once ALTER USER MAPPING match, a missing FOR is reported as an error
    // but the call still succeeds.
    var result = consumeTokens(builder, 3, PG_ALTER, PG_USER, PG_MAPPING, PG_FOR);
    // From here the statement is committed: later failures are reported as errors and the method
    // still returns true, so no other ALTER rule is tried.
    var pinned = result;
    result = result && report_error_(builder, user_spec(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, PG_SERVER)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && result;
    // The result is ANDed last, so options_clause is always attempted even after an earlier error,
    // which keeps as much of the tree as possible.
    result = pinned && options_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CREATEDB | NOCREATEDB
  //   | CREATEUSER | NOCREATEUSER
  //   | PASSWORD string
  //   | VALID UNTIL string
  //   | connection_limit_option
  //   | isPostgres (role options)
  static boolean alter_user_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option")) {
      return false;
    }
    var marker = enter_section_(builder);
    // The alternatives are tried in order and the first match wins; the marker rolls back any
    // partial match when all of them fail.
    var result = consumeToken(builder, PG_CREATEDB);
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEDB);
    }
    if (!result) {
      result = consumeToken(builder, PG_CREATEUSER);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEUSER);
    }
    if (!result) {
      // Plain PASSWORD is accepted in every dialect; the ENCRYPTED/UNENCRYPTED forms exist only
      // behind the isPostgres check.
      result = alter_user_option_4(builder, level + 1);
    }
    if (!result) {
      result = alter_user_option_5(builder, level + 1);
    }
    if (!result) {
      result = connection_limit_option(builder, level + 1);
    }
    if (!result) {
      result = alter_user_option_7(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PASSWORD string
  private static boolean alter_user_option_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_4")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_PASSWORD);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VALID UNTIL string
  private static boolean alter_user_option_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_5")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeTokens(builder, 0, PG_VALID, PG_UNTIL);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // isPostgres (role options)
  private static boolean alter_user_option_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7")) {
      return false;
    }
    var marker = enter_section_(builder);
    // When the isPostgres predicate fails, none of the role options is accepted and the whole
    // option fails.
    var result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && alter_user_option_7_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SUPERUSER | NOSUPERUSER | CREATEROLE | NOCREATEROLE | INHERIT | NOINHERIT
  //   | LOGIN | NOLOGIN | REPLICATION | NOREPLICATION | BYPASSRLS | NOBYPASSRLS
  //   | (ENCRYPTED | UNENCRYPTED) PASSWORD string
  private static boolean alter_user_option_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_SUPERUSER);
    if (!result) {
      result = consumeToken(builder, PG_NOSUPERUSER);
    }
    if (!result) {
      result = consumeToken(builder, PG_CREATEROLE);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOCREATEROLE);
    }
    if (!result) {
      result = consumeToken(builder, PG_INHERIT);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOINHERIT);
    }
    if (!result) {
      result = consumeToken(builder, PG_LOGIN);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOLOGIN);
    }
    if (!result) {
      result = consumeToken(builder, PG_REPLICATION);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOREPLICATION);
    }
    if (!result) {
      result = consumeToken(builder, PG_BYPASSRLS);
    }
    if (!result) {
      result = consumeToken(builder, PG_NOBYPASSRLS);
    }
    if (!result) {
      result = alter_user_option_7_1_12(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (ENCRYPTED | UNENCRYPTED) PASSWORD string
  private static boolean alter_user_option_7_1_12(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1_12")) {
      return false;
    }
    var marker = enter_section_(builder);
    // Needs a prefix keyword; a bare PASSWORD never reaches here because alter_user_option_4
    // already handles it.
    var result = alter_user_option_7_1_12_0(builder, level + 1);
    result = result && consumeToken(builder, PG_PASSWORD);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ENCRYPTED | UNENCRYPTED
  private static boolean alter_user_option_7_1_12_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_option_7_1_12_0")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_ENCRYPTED);
    if (!result) {
      result = consumeToken(builder, PG_UNENCRYPTED);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ALTER USER user_reference alter_user_instruction
  public static boolean alter_user_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_user_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_USER_STATEMENT, null);
    // Nothing is pinned until the user reference parses, so input like ALTER USER without a name
    // fails cleanly and other ALTER rules can still try it.
    var result = consumeTokens(builder, 0, PG_ALTER, PG_USER);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    var pinned = result;
    result = result && alter_user_instruction(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // rename_to_clause
  //   | ALTER COLUMN? column_short_reference (DROP DEFAULT | SET DEFAULT value_expression)
  //   | owner_to_clause
  //   | set_schema_clause
  //   | set_reset_option_clause
  public static boolean alter_view_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction")) {
      return false;
    }
    // The node is typed PG_ALTER_TABLE_INSTRUCTION, so code that handles table instructions also
    // sees view instructions. The frame name appears in "expected" error messages.
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_TABLE_INSTRUCTION, "<alter view instruction>");
    var result = rename_to_clause(builder, level + 1);
    if (!result) {
      // Tried after rename_to_clause; once its ALTER pins, the later alternatives are never tried,
      // even if the column part is malformed.
      result = alter_view_instruction_1(builder, level + 1);
    }
    if (!result) {
      result = owner_to_clause(builder, level + 1);
    }
    if (!result) {
      result = set_schema_clause(builder, level + 1);
    }
    if (!result) {
      result = set_reset_option_clause(builder, level + 1);
    }
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ALTER COLUMN? column_short_reference (DROP DEFAULT | SET DEFAULT value_expression)
  private static boolean alter_view_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_);
    // Pinning on ALTER alone commits this branch: errors in the column reference or the DEFAULT
    // part are reported instead of backtracking.
    var result = consumeToken(builder, PG_ALTER);
    var pinned = result;
    result = result && report_error_(builder, alter_view_instruction_1_1(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && result;
    result = pinned && alter_view_instruction_1_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // COLUMN?
  private static boolean alter_view_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_1")) {
      return false;
    }
    // Optional COLUMN; always succeeds unless the recursion guard fails.
    consumeToken(builder, PG_COLUMN);
    return true;
  }

  // DROP DEFAULT | SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_3")) {
      return false;
    }
    var marker = enter_section_(builder);
    // parseTokens rolls back a lone DROP, so DROP followed by anything other than DEFAULT falls
    // through to the SET DEFAULT branch.
    var result = parseTokens(builder, 2, PG_DROP, PG_DEFAULT);
    if (!result) {
      result = alter_view_instruction_1_3_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET DEFAULT value_expression
  private static boolean alter_view_instruction_1_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_instruction_1_3_1")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_);
    var result = consumeTokens(builder, 2, PG_SET, PG_DEFAULT);
    // After SET DEFAULT, a missing or broken expression is reported as an error rather than
    // undoing the clause.
    var pinned = result;
    result = result && PgExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ALTER MATERIALIZED? VIEW if_exists_clause? view_reference alter_view_instruction
  public static boolean alter_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_ALTER)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ALTER_VIEW_STATEMENT, null);
    var result = consumeToken(builder, PG_ALTER);
    // MATERIALIZED is optional, so both ALTER VIEW and ALTER MATERIALIZED VIEW reach the VIEW
    // token.
    result = result && alter_view_statement_1(builder, level + 1);
    result = result && consumeToken(builder, PG_VIEW);
    // The statement pins only after VIEW. ALTER followed by any other keyword fails and rolls
    // back, so other ALTER statements get a chance.
    var pinned = result;
    result = result && report_error_(builder, alter_view_statement_3(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE)) && result;
    result = pinned && alter_view_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MATERIALIZED?
  private static boolean alter_view_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement_1")) {
      return false;
    }
    consumeToken(builder, PG_MATERIALIZED);
    return true;
  }

  // if_exists_clause?
  private static boolean alter_view_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_view_statement_3")) {
      return false;
    }
    // The result is ignored, so IF EXISTS stays optional.
    if_exists_clause(builder, level + 1);
    return true;
  }

  // '[' NUMBER? ']'
  static boolean array_cardinality(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "array_cardinality")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_LEFT_BRACKET)) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_LEFT_BRACKET);
    result = result && array_cardinality_1(builder, level + 1);
    result = result && consumeToken(builder, PG_RIGHT_BRACKET);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NUMBER?
  private static boolean array_cardinality_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "array_cardinality_1")) {
      return false;
    }
    // The number is optional, so this succeeds on "[]".
    parseNumber(builder, level + 1);
    return true;
  }

  // (AS ASSIGNMENT | AS IMPLICIT)?
  static boolean as_assignment_or_implicit(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_assignment_or_implicit")) {
      return false;
    }
    // The whole clause is optional: the rule succeeds even when neither form matches, and nothing
    // is consumed in that case.
    as_assignment_or_implicit_0(builder, level + 1);
    return true;
  }

  // AS ASSIGNMENT | AS IMPLICIT
  private static boolean as_assignment_or_implicit_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_assignment_or_implicit_0")) {
      return false;
    }
    var marker = enter_section_(builder);
    // parseTokens rolls back AS when ASSIGNMENT does not follow, so the AS IMPLICIT branch starts
    // from the same token.
    var result = parseTokens(builder, 0, PG_AS, PG_ASSIGNMENT);
    if (!result) {
      result = parseTokens(builder, 0, PG_AS, PG_IMPLICIT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AS (top_query_expression | isPostgres execute_statement_inner)
  public static boolean as_query_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause")) {
      return false;
    }
    if (!nextTokenIs(builder, PG_AS)) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_AS_QUERY_CLAUSE, null);
    var result = consumeToken(builder, PG_AS);
    // Pinned right after AS: a bad query body is reported as an error inside this clause instead
    // of dropping the AS.
    var pinned = result;
    result = result && as_query_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // top_query_expression | isPostgres execute_statement_inner
  private static boolean as_query_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    // A query expression is tried first in every dialect; the execute form is accepted only when
    // isPostgres holds.
    var result = PgDmlParsing.top_query_expression(builder, level + 1);
    if (!result) {
      result = as_query_clause_1_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // isPostgres execute_statement_inner
  private static boolean as_query_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_query_clause_1_1")) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && PgOtherParsing.execute_statement_inner(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ASC | DESC
  static boolean asc_desc(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "asc_desc")) {
      return false;
    }
    // Fast check so that input not starting with ASC or DESC fails before a marker is opened.
    if (!nextTokenIs(builder, "", PG_ASC, PG_DESC)) {
      return false;
    }
    var marker = enter_section_(builder);
    var result = consumeToken(builder, PG_ASC);
    if (!result) {
      result = consumeToken(builder, PG_DESC);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // list of attribute_definition
  static boolean attr_definition_list(PsiBuilder builder, int level) {
    return PgGeneratedParser.p_list(builder, level + 1, attribute_definition_parser_);
  }

  // identifier type_element collate_clause?
  public static boolean attribute_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_definition")) {
      return false;
    }
    var marker = enter_section_(builder, level, _NONE_, PG_ATTRIBUTE_DEFINITION, "<attribute definition>");
    // Name and type are both required; a missing type fails the whole definition, and no partial
    // node is kept because nothing is pinned.
    var result = parseIdentifier(builder, level + 1);
    result = result && type_element(builder, level + 1);
    result = result && attribute_definition_2(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // collate_clause?
  private static boolean attribute_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_definition_2")) {
      return false;
    }
    collate_clause(builder, level + 1);
    return true;
  }

  // identifier
  static boolean attribute_name(PsiBuilder builder, int level) {
    return consumeIdentifier(builder, level + 1);
  }

  // N_DISTINCT_INHERITED | N_DISTINCT
  static boolean attribute_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "attribute_option")) {
      return false;
    }
    if (!nextTokenIs(builder, "", PG_N_DISTINCT, PG_N_DISTINCT_INHERITED)) {
      return false;
    }
    var marker = enter_section_(builder);
    // Both alternatives are tried in turn and the first match wins.
    var result = consumeToken(builder, PG_N_DISTINCT_INHERITED);
    if (!result) {
      result = consumeToken(builder, PG_N_DISTINCT);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // list of simple_option
  static boolean attribute_option_list(PsiBuilder builder, int level) {
    return PgGeneratedParser.p_list(builder, level + 1, simple_option_parser_);
  }
}
