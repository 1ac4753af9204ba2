package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

// Parser rules for Derby DDL statements.
public class DerbyDdlParsing {
  // action_rule_option
  //             : (ON DELETE (CASCADE | SET NULL | RESTRICT | NO ACTION))
  //             | (ON UPDATE (RESTRICT | NO ACTION))
  //             ;
  public static boolean action_rule_option(PsiBuilder builder, int level) {
    // Each sub-rule receives level + 1, so the guard can stop parsing when nesting becomes too
    // deep.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option")) return false;
    // Both alternatives start with ON, so any other token fails fast before a marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_ON)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = action_rule_option_0(builder, level + 1);
    // If the DELETE branch fails, its section is rolled back and ON is available again for the
    // UPDATE branch.
    if (!result) result = action_rule_option_1(builder, level + 1);
    // The ACTION_RULE_OPTION node is created only on success. A failure leaves no node and
    // consumes nothing.
    SqlGeneratedParserUtil.exit_section_(builder, marker, DerbyTypes.DERBY_ACTION_RULE_OPTION, result);
    return result;
  }

  // (ON DELETE (CASCADE | SET NULL | RESTRICT | NO ACTION))
  private static boolean action_rule_option_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // With pin 0, ON and DELETE must both match or the branch fails with nothing consumed.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_ON, DerbyTypes.DERBY_DELETE);
    result = result && action_rule_option_0_2(builder, level + 1);
    // A null element type means this section only groups and rolls back and creates no tree node.
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CASCADE | SET NULL | RESTRICT | NO ACTION
  private static boolean action_rule_option_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_0_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CASCADE);
    // Two-token choices use parseTokens so that a lone SET or NO is rolled back and the next
    // alternative can still match.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, DerbyTypes.DERBY_SET, DerbyTypes.DERBY_NULL);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_RESTRICT);
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, DerbyTypes.DERBY_NO, DerbyTypes.DERBY_ACTION);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // (ON UPDATE (RESTRICT | NO ACTION))
  private static boolean action_rule_option_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // The UPDATE side allows only RESTRICT or NO ACTION. CASCADE and SET NULL are accepted only
    // after ON DELETE.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_ON, DerbyTypes.DERBY_UPDATE);
    result = result && action_rule_option_1_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // RESTRICT | NO ACTION
  private static boolean action_rule_option_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_1_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_RESTRICT);
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, DerbyTypes.DERBY_NO, DerbyTypes.DERBY_ACTION);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // SET (DATA TYPE &VARCHAR type_element | INCREMENT BY int_literal | default_clause)
  //                 | RESTART WITH int_literal
  //                 | column_nullable_constraint_definition
  //                 | column_not_null_constraint_definition
  //                 | WITH default_clause
  //                 | DROP DEFAULT
  //                 | default_clause
  static boolean alter_column_instruction(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // This is an ordered choice, and the first alternative that succeeds or pins wins. A failed
    // alternative rewinds the builder, so the next one starts at the same token.
    result = alter_column_instruction_0(builder, level + 1);
    if (!result) result = alter_column_instruction_1(builder, level + 1);
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    // WITH default_clause is tried after RESTART WITH, which also contains WITH, and it is pinned
    // on WITH.
    if (!result) result = alter_column_instruction_4(builder, level + 1);
    // Pin 1 commits to this alternative once DROP matches, so a missing DEFAULT is reported here
    // and default_clause is not tried.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 1, DerbyTypes.DERBY_DROP, DerbyTypes.DERBY_DEFAULT);
    // A bare default_clause is the last resort. It is reached only when no keyword-led alternative
    // above consumed anything.
    if (!result) result = default_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (DATA TYPE &VARCHAR type_element | INCREMENT BY int_literal | default_clause)
  private static boolean alter_column_instruction_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_SET);
    boolean pinned;
    // Once SET is consumed, this branch owns the input. A failure after SET is reported here and
    // the method still returns true, so the bare default_clause alternative is not tried.
    pinned = result; // pin = 1
    result = result && alter_column_instruction_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DATA TYPE &VARCHAR type_element
  //                 | INCREMENT BY int_literal
  //                 | default_clause
  private static boolean alter_column_instruction_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = alter_column_instruction_0_1_0(builder, level + 1);
    if (!result) result = alter_column_instruction_0_1_1(builder, level + 1);
    if (!result) result = default_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // DATA TYPE &VARCHAR type_element
  private static boolean alter_column_instruction_0_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0_1_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    // With pin 1, DATA alone commits to this branch. A missing TYPE is reported here rather than
    // backtracking.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_DATA, DerbyTypes.DERBY_TYPE);
    boolean pinned;
    // Pinned at DATA, so "SET DATA" followed by anything other than TYPE reports an error inside
    // this branch instead of falling through to INCREMENT BY or default_clause.
    pinned = result; // pin = 1
    result = result && alter_column_instruction_0_1_0_2(builder, level + 1);
    result = result && type_element(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &VARCHAR
  private static boolean alter_column_instruction_0_1_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0_1_0_2")) return false;
    // The & in the rule makes this a lookahead that checks VARCHAR is next without keeping it, so
    // type_element still sees VARCHAR. Only VARCHAR types are accepted after SET DATA TYPE.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 8);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_VARCHAR);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // INCREMENT BY int_literal
  private static boolean alter_column_instruction_0_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_INCREMENT, DerbyTypes.DERBY_BY);
    boolean pinned;
    pinned = result; // pin = 1
    // parseNumber stands for int_literal, and any other token after INCREMENT BY is reported as an
    // error because of the pin.
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RESTART WITH int_literal
  private static boolean alter_column_instruction_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    // Pin 1 means RESTART alone commits. A missing WITH or number is reported here.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_RESTART, DerbyTypes.DERBY_WITH);
    boolean pinned;
    pinned = result; // pin = 1
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH default_clause
  private static boolean alter_column_instruction_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_WITH);
    boolean pinned;
    pinned = result; // pin = 1
    result = result && default_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // &ALTER alter_table_statement
  public static boolean alter_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_ALTER)) return false;
    // The rule checks that ALTER is next but does not consume it itself, and the node spans
    // whatever alter_table_statement parses.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, DerbyTypes.DERBY_ALTER_STATEMENT, null);
    boolean result;
    result = alter_table_statement(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // DROP alter_table_drop_item
  static boolean alter_table_drop_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_clause")) return false;
    // A fast exit when the next token is not DROP, which avoids opening a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_DROP)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_DROP);
    boolean pinned;
    // After DROP, a bad or missing item is reported here and the clause still counts as matched.
    pinned = result; // pin = 1
    result = result && alter_table_drop_item(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // PRIMARY KEY
  //                         | FOREIGN KEY constraint_reference
  //                         | UNIQUE constraint_reference
  //                         | CHECK constraint_reference
  //                         | CONSTRAINT constraint_reference
  //                         | (COLUMN? column_reference (CASCADE | RESTRICT)?)
  static boolean alter_table_drop_item(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // PRIMARY KEY takes no constraint name, unlike the other keyword-led drop items.
    result = SqlGeneratedParserUtil.parseTokens(builder, 0, DerbyTypes.DERBY_PRIMARY, DerbyTypes.DERBY_KEY);
    if (!result) result = alter_table_drop_item_1(builder, level + 1);
    if (!result) result = alter_table_drop_item_2(builder, level + 1);
    if (!result) result = alter_table_drop_item_3(builder, level + 1);
    if (!result) result = alter_table_drop_item_4(builder, level + 1);
    // The column branch comes last because its leading COLUMN is optional. It acts as the fallback
    // when no constraint keyword matched.
    if (!result) result = alter_table_drop_item_5(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN KEY constraint_reference
  private static boolean alter_table_drop_item_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_FOREIGN, DerbyTypes.DERBY_KEY);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // UNIQUE constraint_reference
  private static boolean alter_table_drop_item_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_UNIQUE);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CHECK constraint_reference
  private static boolean alter_table_drop_item_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_3")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CHECK);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CONSTRAINT constraint_reference
  private static boolean alter_table_drop_item_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_4")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CONSTRAINT);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN? column_reference (CASCADE | RESTRICT)?
  private static boolean alter_table_drop_item_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = alter_table_drop_item_5_0(builder, level + 1);
    // The column is parsed as a short reference, a plain column name without qualification.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && alter_table_drop_item_5_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN?
  private static boolean alter_table_drop_item_5_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5_0")) return false;
    // COLUMN is optional, so the match result is ignored and this always succeeds.
    SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_COLUMN);
    return true;
  }

  // (CASCADE | RESTRICT)?
  private static boolean alter_table_drop_item_5_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5_2")) return false;
    // The trailing CASCADE or RESTRICT is optional. A failed attempt consumes nothing and this
    // still returns true.
    alter_table_drop_item_5_2_0(builder, level + 1);
    return true;
  }

  // CASCADE | RESTRICT
  private static boolean alter_table_drop_item_5_2_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5_2_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CASCADE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_RESTRICT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (ADD (table_constraint | COLUMN column_limited_definition))
  //                 | alter_table_drop_clause
  //                 | ALTER alter_table_instruction_2_1 column_reference alter_column_instruction
  //                 | alter_table_instruction_3
  public static boolean alter_table_instruction(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_instruction")) return false;
    // The label is the name shown when the parser reports that an instruction was expected here.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean result;
    // The order is ADD, then DROP, then ALTER. ADD and DROP pin on their keyword, so once one is
    // consumed the later alternatives are not tried.
    result = alter_table_instruction_0(builder, level + 1);
    if (!result) result = alter_table_drop_clause(builder, level + 1);
    if (!result) result = alter_table_instruction_2(builder, level + 1);
    if (!result) result = alter_table_instruction_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (ADD (table_constraint | COLUMN column_limited_definition))
  private static boolean alter_table_instruction_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_instruction_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_ADD);
    boolean pinned;
    // After ADD, a failure to parse a constraint or a COLUMN definition is reported here rather
    // than trying DROP or ALTER.
    pinned = result; // pin = 1
    result = result && alter_table_instruction_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // table_constraint | COLUMN column_limited_definition
  private static boolean alter_table_instruction_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_instruction_0_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // table_constraint is tried first. The COLUMN keyword is required before a column definition
    // in ADD.
    result = table_constraint(builder, level + 1);
    if (!result) result = alter_table_instruction_0_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN column_limited_definition
  private static boolean alter_table_instruction_0_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_instruction_0_1_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_COLUMN);
    boolean pinned;
    // Pinned at COLUMN, so an invalid column definition after "ADD COLUMN" is reported as an error
    // in this branch.
    pinned = result; // pin = 1
    result = result && column_limited_definition(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ALTER alter_table_instruction_2_1 column_reference alter_column_instruction
  private static boolean alter_table_instruction_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_instruction_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_ALTER);
    boolean pinned;
    pinned = result; // pin = 1
    // report_error_ records an error when the sub-rule fails but lets parsing go on. result turns
    // false while pinned stays true.
    result = result && SqlGeneratedParserUtil.report_error_(builder, alter_table_instruction_2_1(builder, level + 1));
    // Once ALTER is pinned, the column reference is parsed even if the previous part failed,
    // because "pinned &&" comes first and "&& result" comes last. A bad first part does not stop
    // the remaining parts from being parsed and reported.
    result = pinned && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && result;
    // This runs whenever ALTER was consumed, so SET, DROP DEFAULT and the other instructions are
    // still parsed after an earlier part failed.
    result = pinned && alter_column_instruction(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // After ALTER, this returns true even when something later failed, so alter_table_instruction
    // tries no further alternatives.
    return result || pinned;
  }

}
