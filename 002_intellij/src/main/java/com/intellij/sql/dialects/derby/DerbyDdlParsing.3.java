package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * These are recursive-descent rules for Derby DDL. Each rule first calls recursion_guard_ and
 * returns false past the nesting limit, and it passes level + 1 to every sub-rule.
 */
public class DerbyDdlParsing {
  private static boolean column_limited_definition_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // The options-only form is tried first, so input that starts with a constraint or a default is
    // not offered to type_element.
    boolean result = column_limited_definition_1_0(builder, level + 1);
    if (!result) {
      // This alternative always succeeds, because both the type and the option list are optional.
      // So the whole rule returns true even when it consumes nothing.
      result = column_limited_definition_1_1(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  private static boolean column_limited_definition_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1_0")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = column_option_limited(builder, level + 1);
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (result) {
      if (!column_option_limited(builder, level + 1)
          || !SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "column_limited_definition_1_0", position)) {
        break;
      }
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  private static boolean column_limited_definition_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1_1")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = column_limited_definition_1_1_0(builder, level + 1);
    result = result && column_limited_definition_1_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  private static boolean column_limited_definition_1_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1_1_0")) {
      return false;
    }
    type_element(builder, level + 1);
    return true;
  }

  private static boolean column_limited_definition_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1_1_1")) {
      return false;
    }
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (column_option_limited(builder, level + 1)
           && SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "column_limited_definition_1_1_1", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  public static boolean column_not_null_constraint_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_not_null_constraint_definition")) {
      return false;
    }
    // This is a quick reject, since the rule can only start with CONSTRAINT or NOT. "<constraint>"
    // is the text used in the expected-token message.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<constraint>", DerbyTypes.DERBY_CONSTRAINT, DerbyTypes.DERBY_NOT)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    // With pin 1, consuming NOT is enough for the token sequence to count as matched. A missing
    // NULL is reported as an error, recovery becomes true, and the rule returns true with an error
    // instead of rolling back.
    result = result && SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_NOT, DerbyTypes.DERBY_NULL);
    boolean recovery = result;
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  public static boolean column_nullable_constraint_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_nullable_constraint_definition")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<constraint>", DerbyTypes.DERBY_CONSTRAINT, DerbyTypes.DERBY_NULL)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    // This rule has no pin. If NULL does not follow, the section rolls back, including any
    // CONSTRAINT name already read, and the caller can try another option.
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_NULL);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, false, null);
    return result;
  }

  static boolean column_option(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_option")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // The identity clause is tried before the limited options, because column_option_limited does
    // not include it.
    boolean result = column_generated_as_identity_clause(builder, level + 1);
    if (!result) {
      result = column_option_limited(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  static boolean column_option_limited(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_option_limited")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // Constraints are tried before the default and generation clauses. The first match wins.
    boolean result = column_constraint(builder, level + 1);
    if (!result) {
      result = column_option_limited_1(builder, level + 1);
    }
    if (!result) {
      result = generation_clause(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  private static boolean column_option_limited_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_option_limited_1")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = column_option_limited_1_0(builder, level + 1);
    // If no default clause follows, the section also gives back an optional WITH that was already
    // consumed.
    result = result && default_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  private static boolean column_option_limited_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_option_limited_1_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_WITH);
    return true;
  }

  public static boolean column_primary_key_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_primary_key_definition")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<constraint>", DerbyTypes.DERBY_CONSTRAINT, DerbyTypes.DERBY_PRIMARY)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    // Pin 1 works as it does for NOT NULL. Once PRIMARY is consumed the rule commits, and a
    // missing KEY is reported instead of making the rule fail.
    result = result && SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_PRIMARY, DerbyTypes.DERBY_KEY);
    boolean recovery = result;
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  public static boolean column_unique_constraint_definition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_unique_constraint_definition")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<constraint>", DerbyTypes.DERBY_CONSTRAINT, DerbyTypes.DERBY_UNIQUE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    // As with NULL, there is no pin here. A failed match gives back the constraint name too.
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, false, null);
    return result;
  }

  static boolean constraint_name(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name")) {
      return false;
    }
    // This rule always returns true: the whole CONSTRAINT name prefix is optional. An attempt that
    // fails before CONSTRAINT is consumed is rolled back by its own section.
    constraint_name_0(builder, level + 1);
    return true;
  }

  private static boolean constraint_name_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_0")) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CONSTRAINT);
    boolean recovery = result;
    // A name that is one of these keywords is rejected. So CONSTRAINT PRIMARY KEY leaves PRIMARY
    // KEY for the constraint itself. CONSTRAINT has already pinned, so the missing name becomes an
    // error and the rule still returns true.
    result = result && constraint_name_condition(builder, level + 1);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  static boolean constraint_name_condition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition")) {
      return false;
    }
    Marker conditionMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 16);
    // The result is negated, so this succeeds only when none of the listed keywords follows.
    boolean result = !constraint_name_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, conditionMarker, result, false, null);
    return result;
  }

  private static boolean constraint_name_condition_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition_0")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_CHECK);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_FOREIGN);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_NOT);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_NULL);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_PRIMARY);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_REFERENCES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, DerbyTypes.DERBY_UNIQUE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, alternative, null, result);
    return result;
  }

  public static boolean create_index_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_CREATE_INDEX_STATEMENT, null);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CREATE);
    result = result && create_index_statement_1(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_INDEX);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // The rule pins after the index name. A missing ON clause is reported as an error, but the
    // input is still built as a create-index node.
    boolean recovery = result;
    result = result && on_table_column_list_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  private static boolean create_index_statement_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement_1")) {
      return false;
    }
    // UNIQUE is optional, so both CREATE INDEX and CREATE UNIQUE INDEX reach the INDEX keyword.
    SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_UNIQUE);
    return true;
  }

  public static boolean create_role_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_role_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder);
    // Pin 0 means both keywords must match. Otherwise the plain section rolls back, and
    // create_statement moves on to the next alternative.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_ROLE);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, optionalMarker, DerbyTypes.DERBY_CREATE_ROLE_STATEMENT, result);
    return result;
  }

  public static boolean create_schema_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder);
    // This has no pin, like CREATE ROLE. A mismatch after CREATE rolls back completely.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_SCHEMA);
    result = result && create_schema_statement_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, optionalMarker, DerbyTypes.DERBY_CREATE_SCHEMA_STATEMENT, result);
    return result;
  }

  private static boolean create_schema_statement_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_2")) {
      return false;
    }
    // The schema name is optional, so CREATE SCHEMA with nothing after it still succeeds.
    schema_name(builder, level + 1);
    return true;
  }

  public static boolean create_sequence_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_CREATE_SEQUENCE_STATEMENT, null);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_SEQUENCE);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    boolean recovery = result;
    // The rule pins after the sequence name. The option list may be empty and always succeeds.
    result = result && create_sequence_statement_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  private static boolean create_sequence_statement_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement_3")) {
      return false;
    }
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (sequence_option(builder, level + 1)
           && SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "create_sequence_statement_3", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  public static boolean create_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    // Every alternative starts with CREATE, and the first one that returns true wins. Pinned
    // alternatives return true once past their pin, even with later errors. For the alternatives
    // here, the keyword after CREATE (INDEX, SEQUENCE, SYNONYM, TABLE) is required before they
    // pin, so they do not claim each other's input.
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, DerbyTypes.DERBY_CREATE_STATEMENT, null);
    boolean result = DerbyPlParsing.create_function_statement(builder, level + 1);
    if (!result) {
      result = create_index_statement(builder, level + 1);
    }
    if (!result) {
      result = DerbyPlParsing.create_procedure_statement(builder, level + 1);
    }
    if (!result) {
      result = create_role_statement(builder, level + 1);
    }
    if (!result) {
      result = create_schema_statement(builder, level + 1);
    }
    if (!result) {
      result = create_sequence_statement(builder, level + 1);
    }
    if (!result) {
      result = create_synonym_statement(builder, level + 1);
    }
    if (!result) {
      result = create_table_statement(builder, level + 1);
    }
    if (!result) {
      result = create_trigger_statement(builder, level + 1);
    }
    if (!result) {
      result = create_type_statement(builder, level + 1);
    }
    if (!result) {
      result = create_view_statement(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, false, null);
    return result;
  }

  public static boolean create_synonym_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_synonym_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_CREATE_SYNONYM_STATEMENT,
                                                                  null);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_SYNONYM);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    boolean recovery = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_FOR));
    // The table reference is parsed even when FOR is missing, because parseReference runs before
    // `result` is checked. The FOR error is already reported, so input like CREATE SYNONYM s t
    // still produces a synonym node that holds a table reference.
    result = recovery && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)
             && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  public static boolean create_table_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_table_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_CREATE)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_CREATE_TABLE_STATEMENT, null);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_TABLE);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean recovery = result;
    // The rule pins after the table name, so errors in the rest of the statement are reported
    // inside a create-table node instead of failing the statement.
    result = result && create_table_statement_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }
}
