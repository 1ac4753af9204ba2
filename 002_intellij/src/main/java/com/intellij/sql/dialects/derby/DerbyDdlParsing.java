/*
 * Recursive-descent rules for Derby data-definition SQL: CREATE, DROP, ALTER TABLE, GRANT and
 * REVOKE, plus the column, constraint, data-type, ORDER BY, OFFSET and FETCH pieces they share.
 * Each rule is a static method over a PsiBuilder that returns whether its input matched. It checks
 * the nesting depth with recursion_guard_, opens a marker with enter_section_, tries its
 * alternatives or sequence, and closes with exit_section_, which keeps the consumed tokens (often
 * under an element type) or rolls them back. ddl_statement dispatches to the statement families,
 * which descend into helpers here and in DerbyGeneratedParser, DerbyDmlParsing,
 * DerbyExpressionParsing and DerbyPlParsing. Pinned rules commit once their leading tokens match,
 * so later gaps become reported errors rather than rollbacks.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * Rule methods of the Derby DDL parser
 * (drop, grant, foreign keys, generated columns, offsets and fetch clauses).
 */
// Parser rules for Derby DDL statements.
public class DerbyDdlParsing {
  // action_rule_option
  //             : (ON DELETE (CASCADE | SET NULL | RESTRICT | NO ACTION))
  //             | (ON UPDATE (RESTRICT | NO ACTION))
  //             ;
  public static boolean action_rule_option(PsiBuilder builder, int level) {
    // Fails the rule at once when the nesting level passed down by callers grows past the limit
    // recursion_guard_ enforces. Every nested call in this class passes level + 1, so the level
    // counts how many rules deep the parse currently is.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option")) return false;
    // Cheap first-token test: both alternatives begin with ON, so any other token rejects the rule
    // before a marker is even created.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_ON)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // Both alternatives start with ON. A failed ON DELETE attempt rolls its own section back, so
    // ON UPDATE starts again from the ON token. Only a successful match is wrapped in a
    // DERBY_ACTION_RULE_OPTION node by the exit_section_ call that follows.
    result = action_rule_option_0(builder, level + 1);
    if (!result) result = action_rule_option_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, DerbyTypes.DERBY_ACTION_RULE_OPTION, result);
    return result;
  }

  // (ON DELETE (CASCADE | SET NULL | RESTRICT | NO ACTION))
  private static boolean action_rule_option_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_0")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // With pin 0 the pair is all or nothing. ON followed by UPDATE makes consumeTokens fail, and
    // the exit_section_ below rewinds the consumed ON so action_rule_option_1 can read it again.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_ON, DerbyTypes.DERBY_DELETE);
    result = result && action_rule_option_0_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CASCADE | SET NULL | RESTRICT | NO ACTION
  private static boolean action_rule_option_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_0_2")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CASCADE);
    // SET NULL and NO ACTION are two-token choices, so parseTokens is used. On a partial match
    // such as SET followed by DEFAULT it rewinds to where the choice began, and the next choice
    // starts from the same token.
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
    // After ON UPDATE only RESTRICT or NO ACTION are accepted; CASCADE and SET NULL are offered
    // only by the ON DELETE branch above.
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
    // Alternatives are tried top to bottom and the first success wins. The SET branch is pinned on
    // SET, so SET followed by anything it cannot finish still reports success (with an error
    // recorded). The later branches, including the bare default_clause, are then never tried for
    // that input.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = alter_column_instruction_0(builder, level + 1);
    if (!result) result = alter_column_instruction_1(builder, level + 1);
    // The NULL and CONSTRAINT … NOT NULL branches each reject a foreign first token through their
    // own nextTokenIs check, so trying them before WITH and DROP costs little.
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    if (!result) result = alter_column_instruction_4(builder, level + 1);
    // With pin 1, DROP alone commits: DROP followed by anything other than DEFAULT reports DEFAULT
    // as missing instead of failing the choice.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 1, DerbyTypes.DERBY_DROP, DerbyTypes.DERBY_DEFAULT);
    if (!result) result = default_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (DATA TYPE &VARCHAR type_element | INCREMENT BY int_literal | default_clause)
  private static boolean alter_column_instruction_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0")) return false;
    // The level-aware form of enter_section_ is used so that exit_section_ can honour the pin.
    // After SET, a failed tail keeps the tokens and records an error instead of rewinding.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_SET);
    boolean pinned;
    // pinned records that SET was seen. Returning result || pinned makes a half-parsed SET clause
    // look successful to alter_column_instruction, which then stops trying alternatives. For
    // example, SET followed by an identifier fails all three tails, records an error and still
    // returns true.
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
    // Pinned after DATA, so DATA without TYPE still commits with TYPE reported missing, and SET
    // DATA is never reread as another alternative.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_DATA, DerbyTypes.DERBY_TYPE);
    boolean pinned;
    pinned = result; // pin = 1
    // The lookahead requires VARCHAR next and leaves it in place for type_element to read. SET
    // DATA TYPE VARCHAR(64) passes. SET DATA TYPE INTEGER stops at the lookahead, and the pin
    // turns that into a reported error instead of a rollback.
    result = result && alter_column_instruction_0_1_0_2(builder, level + 1);
    result = result && type_element(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // &VARCHAR
  private static boolean alter_column_instruction_0_1_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_0_1_0_2")) return false;
    // This is the & lookahead from the grammar comment above. exit_section_ discards whatever
    // consumeToken took, so the rule only tests whether VARCHAR comes next.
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
    // Pin 1: INCREMENT alone commits this alternative, and a missing BY is reported before the
    // number is read.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 1, DerbyTypes.DERBY_INCREMENT, DerbyTypes.DERBY_BY);
    boolean pinned;
    pinned = result; // pin = 1
    // parseNumber reads the literal; its value and range are not checked here.
    result = result && SqlGeneratedParserUtil.parseNumber(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RESTART WITH int_literal
  private static boolean alter_column_instruction_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_column_instruction_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    // RESTART WITH is pinned on RESTART. Example: RESTART WITH 100 consumes RESTART and WITH, then
    // parseNumber reads 100.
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
    // This WITH is followed only by default_clause. RESTART WITH has RESTART as its first token
    // and is handled by alter_column_instruction_1, so the two never compete for the same input.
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
    // Only ALTER TABLE is supported. The rule wraps alter_table_statement, and on success the
    // inner DERBY_ALTER_TABLE_STATEMENT node is enclosed in a DERBY_ALTER_STATEMENT node.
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
    // Any token other than DROP fails here before a section is opened, so alter_table_instruction
    // moves on to its ALTER and LOCKSIZE alternatives. Once DROP is consumed, the clause is
    // pinned.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, DerbyTypes.DERBY_DROP)) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_DROP);
    boolean pinned;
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
    // Keyword-led alternatives come first and the column form comes last, because its COLUMN is
    // optional and any identifier could start it. For DROP CONSTRAINT fk1 the fifth alternative
    // wins. For DROP COLUMN c CASCADE or DROP c, every keyword branch fails on its first token and
    // the last branch reads the column.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // PRIMARY KEY needs no name because a table has at most one key. parseTokens rewinds a lone
    // PRIMARY, so the later branches start from the same token.
    result = SqlGeneratedParserUtil.parseTokens(builder, 0, DerbyTypes.DERBY_PRIMARY, DerbyTypes.DERBY_KEY);
    if (!result) result = alter_table_drop_item_1(builder, level + 1);
    if (!result) result = alter_table_drop_item_2(builder, level + 1);
    if (!result) result = alter_table_drop_item_3(builder, level + 1);
    if (!result) result = alter_table_drop_item_4(builder, level + 1);
    if (!result) result = alter_table_drop_item_5(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // FOREIGN KEY constraint_reference
  private static boolean alter_table_drop_item_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    // Pin 0: FOREIGN followed by something other than KEY fails, and the section rewinds the whole
    // alternative.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_FOREIGN, DerbyTypes.DERBY_KEY);
    // The name is parsed as a SQL_CONSTRAINT_REFERENCE element, the same reference type used by
    // the UNIQUE, CHECK and CONSTRAINT forms below.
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
    // The column name is parsed as a SQL_COLUMN_SHORT_REFERENCE element. A missing name fails the
    // alternative, and the section rewinds any COLUMN keyword already consumed.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    result = result && alter_table_drop_item_5_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // COLUMN?
  private static boolean alter_table_drop_item_5_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5_0")) return false;
    // Optional token: the result of consumeToken is ignored and true is returned, so the sequence
    // continues whether or not COLUMN is present.
    SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_COLUMN);
    return true;
  }

  // (CASCADE | RESTRICT)?
  private static boolean alter_table_drop_item_5_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_item_5_2")) return false;
    // Optional group: the result is ignored. Neither CASCADE nor RESTRICT is required after the
    // column name.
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
    // On success the match is wrapped in a DERBY_ALTER_TABLE_INSTRUCTION node. The quoted name
    // labels the element in error messages when none of the four alternatives matches.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    boolean result;
    // ADD, DROP, ALTER and LOCKSIZE each pin on their own first keyword. The first alternative
    // whose keyword appears therefore decides the parse, even when the rest of that alternative is
    // broken.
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
    // table_constraint is tried first, so ADD CONSTRAINT c UNIQUE (a) and ADD PRIMARY KEY (a)
    // become constraints. Only the COLUMN keyword leads to a new column. ADD x INT therefore
    // matches neither choice, and the pin on ADD reports the error.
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
    pinned = result; // pin = 1
    // column_limited_definition is used instead of column_definition. It builds the same node type
    // but draws its options from column_option_limited, which has no identity clause.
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
    // alter_table_instruction_2_1 always returns true, so COLUMN may be omitted: ALTER c SET
    // DEFAULT 0 and ALTER COLUMN c SET DEFAULT 0 parse alike.
    result = result && SqlGeneratedParserUtil.report_error_(builder, alter_table_instruction_2_1(builder, level + 1));
    // Once ALTER is consumed, every later part is still attempted even if an earlier one failed.
    // report_error_ records a failure, and the pinned && next && result form runs the next parser
    // before folding in the earlier result. A bad instruction therefore still leaves the column
    // reference parsed.
    result = pinned && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE)) && result;
    result = pinned && alter_column_instruction(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }
  /**
   * Callback that lets DerbyGeneratedParser.p_list call column_alias_definition for each element.
   * Static final fields are initialised in source order, but this one is read only while a parse
   * runs, after class initialisation is complete.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, int l) {
      // Adds one to the level, as every nested rule call does, so recursion_guard_ depth counts
      // stay consistent through the callback.
      return column_alias_definition(b, l + 1);
    }
  };

  // COLUMN?
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DERBY_COLUMN);
    return true;
  }

  // LOCKSIZE (ROW | TABLE)
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    // LOCKSIZE pins the alternative. LOCKSIZE followed by anything other than ROW or TABLE becomes
    // a reported error within this branch rather than a failed match.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DERBY_LOCKSIZE);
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
    if (!nextTokenIs(b, DERBY_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_ALTER_TABLE_STATEMENT, null);
    boolean r;
    boolean p;
    // Pin 2 on a two-token list commits only after both ALTER and TABLE match. ALTER followed by
    // another word fails here, and the section is rolled back.
    r = consumeTokens(b, 2, DERBY_ALTER, DERBY_TABLE);
    p = r; // pin = 2
    // A missing table reference is reported but does not stop the parse: alter_table_instruction
    // is still attempted, and only the combined result marks the statement as failing.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && alter_table_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '[' NUMBER ']'
  static boolean array_cardinality(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_cardinality")) return false;
    // The '[' check rejects other tokens at once. Inside the section, a missing number or ']'
    // rewinds to the '['.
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
    // The _LEFT_ flag makes the new DERBY_TYPE_ELEMENT node start at the node completed just
    // before it. In INT ARRAY[3], the array element therefore wraps the already-built INT type
    // element.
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
    // The cardinality is optional, so ARRAY alone is accepted. A '[' with no matching ']' is
    // rewound, leaving the builder just after ARRAY.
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
    // Pinned on AS: a broken query expression is reported, and the parser still goes on to look
    // for WITH NO DATA.
    r = r && report_error_(b, DerbyDmlParsing.query_expression(b, l + 1, -1));
    // Pin -1 makes consumeTokens report a missing keyword as an error instead of failing silently.
    // Example: AS SELECT a FROM t WITH NO DATA consumes all three trailing keywords.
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
    // AUTHORIZATION pins the clause. The user name is parsed as a SQL_USER_REFERENCE element, and
    // a missing name is reported rather than rewinding the keyword.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // Either CHECK or a leading CONSTRAINT may start the rule. "<constraint>" names what was
    // expected when the token check fails.
    if (!nextTokenIs(b, "<constraint>", DERBY_CHECK, DERBY_CONSTRAINT)) return false;
    Marker m = enter_section_(b, l, _NONE_, DERBY_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r;
    boolean p;
    r = constraint_name(b, l + 1);
    // constraint_name always succeeds, optionally consuming CONSTRAINT and a name. The pin falls
    // after CHECK, so CHECK without '(' still commits with the parenthesis reported missing.
    // CONSTRAINT ck UNIQUE fails at CHECK and is rolled back, so table_constraint can try
    // unique_constraint_definition.
    r = r && consumeTokens(b, 1, DERBY_CHECK, DERBY_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    // The closing parenthesis is still required after a broken expression. Example: CONSTRAINT ck
    // CHECK (a > 0) reads the name ck, then CHECK, '(', the expression and ')'.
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
    // CLOB is tried before the three-token spelling. parseTokens rewinds CHARACTER when LARGE does
    // not follow, so CHARACTER(10) is left intact for type_element_char, which
    // type_element_general tries after this rule.
    r = consumeToken(b, DERBY_CLOB);
    if (!r) r = parseTokens(b, 0, DERBY_CHARACTER, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_name
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    // Each alias is a single identifier, wrapped in a DERBY_COLUMN_ALIAS_DEFINITION node on
    // success.
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // column_alias_definition (',' column_alias_definition)*
  static boolean column_alias_list(PsiBuilder b, int l) {
    // The list shape and separators come from DerbyGeneratedParser.p_list. This rule only supplies
    // the per-element callback.
    return DerbyGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // column_not_null_constraint_definition | check_constraint_definition | column_unique_constraint_definition |
  //                         column_primary_key_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // All five alternatives may begin with CONSTRAINT name. For CONSTRAINT pk PRIMARY KEY, the NOT
    // NULL, CHECK and UNIQUE attempts each consume CONSTRAINT pk, fail on the next keyword and are
    // rolled back before column_primary_key_definition matches.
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
    // The DERBY_COLUMN_DEFINITION node covers the name and everything after it. The quoted label
    // appears in error messages when no identifier starts the column.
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
    // The options-only form is tried first. id GENERATED ALWAYS AS IDENTITY has no type and
    // matches here. name VARCHAR(20) NOT NULL fails this form because VARCHAR starts no option,
    // and falls through to the type-first form.
    r = column_definition_1_0(b, l + 1);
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
    // After the one required option, further options are read until one fails.
    // empty_element_parsed_guard_ compares the position saved before each attempt and breaks the
    // loop if a success consumed nothing, which would otherwise repeat forever.
    while (r) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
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
    // The type is optional and column_option* may match nothing, so this alternative succeeds on a
    // bare name. column_definition therefore accepts an identifier with nothing after it.
    r = r && column_definition_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element?
  private static boolean column_definition_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_0")) return false;
    // A type that fails before its pin is rolled back inside type_element. Its result is ignored
    // here, so the options loop starts from the same token.
    type_element(b, l + 1);
    return true;
  }

  // column_option*
  private static boolean column_definition_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_1_1_1", c)) break;
    }
    return true;
  }

  // constraint_name? foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // Column-level foreign keys have no column list of their own: the references clause follows
    // the optional name directly, as in CONSTRAINT fk REFERENCES t (id) ON DELETE CASCADE.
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
    // Pinned on GENERATED. ALWAYS or BY DEFAULT, then AS IDENTITY, then the optional settings are
    // each attempted even if an earlier part failed, and report_error_ records what was missing.
    r = r && report_error_(b, column_generated_as_identity_clause_1(b, l + 1));
    // Pin -1 makes a missing AS or IDENTITY a reported error rather than a silent failure.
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
    // BY DEFAULT uses pin 1, so BY without DEFAULT commits with DEFAULT reported missing. A token
    // other than ALWAYS or BY fails the choice.
    if (!r) r = parseTokens(b, 1, DERBY_BY, DERBY_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ['(' 'START' 'WITH' NUMBER ['COMMA' 'INCREMENT' 'BY' NUMBER] ')']?
  private static boolean column_generated_as_identity_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4")) return false;
    // The parenthesised settings are optional: GENERATED BY DEFAULT AS IDENTITY with nothing after
    // it is complete.
    column_generated_as_identity_clause_4_0(b, l + 1);
    return true;
  }

  // '(' 'START' 'WITH' NUMBER ['COMMA' 'INCREMENT' 'BY' NUMBER] ')'
  private static boolean column_generated_as_identity_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_as_identity_clause_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Once '(' is consumed the group is committed, and a missing START or WITH is reported rather
    // than rewinding the parenthesis. Example: (START WITH 1, INCREMENT BY 5) reads 1 as the start
    // value and hands the rest to the optional increment part.
    r = consumeTokens(b, 1, DERBY_LEFT_PAREN, DERBY_START, DERBY_WITH);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The increment part is optional, but a ')' is still required after a failed or absent
    // increment.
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
    // Pinned on the comma: a comma followed by anything other than INCREMENT BY is reported, so
    // the comma is not handed back to the caller.
    r = consumeTokens(b, 1, DERBY_COMMA, DERBY_INCREMENT, DERBY_BY);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_name column_limited_definition_data_type_element column_option*
  public static boolean column_limited_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_limited_definition")) return false;
    // Shares the DERBY_COLUMN_DEFINITION node type with column_definition, so columns added by
    // ALTER TABLE ADD COLUMN get the same tree shape as CREATE TABLE columns. Only the available
    // options differ.
    Marker m = enter_section_(b, l, _COLLAPSE_, DERBY_COLUMN_DEFINITION, "<column limited definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_limited_definition_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  private static boolean column_limited_definition_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // Tries the options-only form first, then an optional type followed by options. This mirrors
    // column_definition_1, but uses column_option_limited, so no identity clause is accepted.
    boolean result = column_limited_definition_1_0(builder, level + 1);
    if (!result) {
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
    // position is taken after the required first option and refreshed after each further success.
    // The guard therefore compares each attempt with the point where that attempt started.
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
    // The result is ignored: a missing or non-matching type leaves the builder unchanged, and the
    // options loop that follows decides the rest.
    type_element(builder, level + 1);
    return true;
  }

  private static boolean column_limited_definition_1_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_limited_definition_1_1_1")) {
      return false;
    }
    // Zero or more options. The guard stops the loop if an option reports success without
    // advancing.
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
    // CONSTRAINT or NOT may start a named or unnamed NOT NULL constraint; any other token fails
    // before a section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, "<constraint>", DerbyTypes.DERBY_CONSTRAINT, DerbyTypes.DERBY_NOT)) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, DerbyTypes.DERBY_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean result = constraint_name(builder, level + 1);
    // consumeTokens with pin 1 returns true as soon as NOT is read, reporting a missing NULL.
    // recovery therefore always equals result, and a NOT followed by something else still commits
    // this rule.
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
    // Only NULL, optionally named, with no pin. CONSTRAINT n NOT NULL reads the name, fails on NOT
    // and is rolled back, so column_not_null_constraint_definition can match it afterwards.
    boolean result = constraint_name(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_NULL);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, false, null);
    return result;
  }

  static boolean column_option(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "column_option")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // The identity clause is offered only here, before the limited options. Column definitions in
    // ALTER TABLE ADD COLUMN use column_option_limited directly and never reach it.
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
    // Constraints come first, then the optional WITH DEFAULT, then GENERATED ALWAYS AS
    // (expression). Each starts with a distinct token, apart from the shared optional CONSTRAINT
    // name.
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
    // WITH is optional. If it is consumed and no DEFAULT follows, this section rewinds it, so a
    // stray WITH is left for the caller.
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
    // Pin 1: PRIMARY alone commits with KEY reported missing, and recovery copies that result, so
    // the rule succeeds whenever PRIMARY is read.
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
    // Only the UNIQUE keyword, with no column list: the column it follows is the constrained one.
    // Table-level UNIQUE with a column list is handled by unique_constraint_definition.
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, false, null);
    return result;
  }

  static boolean constraint_name(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name")) {
      return false;
    }
    // Always succeeds. Callers use it for the optional leading CONSTRAINT name, so their own next
    // keyword decides whether the whole rule matches.
    constraint_name_0(builder, level + 1);
    return true;
  }

  private static boolean constraint_name_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_0")) {
      return false;
    }
    Marker optionalMarker = SqlGeneratedParserUtil.enter_section_(builder, level, 0);
    // Pinned on CONSTRAINT: once the keyword is read a name must follow, and a missing or
    // keyword-like name is reported instead of rewinding. CONSTRAINT PRIMARY KEY (a) fails the
    // condition because PRIMARY is on the list, so PRIMARY is not taken as the name, an error is
    // recorded, and primary_key_definition still sees PRIMARY KEY.
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_CONSTRAINT);
    boolean recovery = result;
    // The name is read only when the next token is none of the constraint keywords tested by
    // constraint_name_condition.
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
    // The result is inverted: the rule succeeds only when constraint_name_condition_0 fails, that
    // is, when the next token is none of the seven listed keywords.
    boolean result = !constraint_name_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, conditionMarker, result, false, null);
    return result;
  }

  private static boolean constraint_name_condition_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "constraint_name_condition_0")) {
      return false;
    }
    Marker alternative = SqlGeneratedParserUtil.enter_section_(builder);
    // consumeTokenFast matches the token without adding completion variants or error messages,
    // which suits a rule that only asks what the next token is. The enclosing negated check
    // decides what happens to anything consumed.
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
    // CREATE is consumed on its own, then an optional UNIQUE and then INDEX. CREATE TABLE … fails
    // at INDEX and is rolled back, so create_statement can try its later alternatives.
    result = result && create_index_statement_1(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_INDEX);
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // The statement pins only after the index name, so a broken ON clause is reported rather than
    // undoing the whole statement. Example: CREATE UNIQUE INDEX ix ON t (a, b).
    boolean recovery = result;
    result = result && on_table_column_list_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  private static boolean create_index_statement_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_index_statement_1")) {
      return false;
    }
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
    // This rule uses the plain section form: there is no pin, and exit_section_ assigns
    // DERBY_CREATE_ROLE_STATEMENT only on success. CREATE ROLE with no name is therefore rolled
    // back entirely.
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
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DerbyTypes.DERBY_CREATE, DerbyTypes.DERBY_SCHEMA);
    // create_schema_statement_2 ignores whether schema_name matched, so CREATE SCHEMA with nothing
    // after it is accepted.
    result = result && create_schema_statement_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, optionalMarker, DerbyTypes.DERBY_CREATE_SCHEMA_STATEMENT, result);
    return result;
  }

  private static boolean create_schema_statement_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_schema_statement_2")) {
      return false;
    }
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
    // Pinned after the sequence name. The options that follow may be absent, repeated or given in
    // any order, as far as this rule is concerned.
    boolean recovery = result;
    result = result && create_sequence_statement_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }

  private static boolean create_sequence_statement_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "create_sequence_statement_3")) {
      return false;
    }
    int position = SqlGeneratedParserUtil.current_position_(builder);
    // Reads sequence options until one fails or one succeeds without advancing, which the guard
    // turns into a stop. Zero options is fine.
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
    // All eleven alternatives start with CREATE. The rules in this class consume CREATE and their
    // second keyword without a pin, so a mismatch rolls back to CREATE and the next alternative is
    // tried. The first success is wrapped in a DERBY_CREATE_STATEMENT node.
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
    // Example: CREATE SYNONYM s FOR app.t. The rule is pinned after the synonym name.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    boolean recovery = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, DerbyTypes.DERBY_FOR));
    // The target table is still parsed after a missing FOR, and its failure is folded into the
    // result, so both gaps can be reported in one pass.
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
    // Pinned after the table name: what follows is either an AS query or a column list, and a
    // failure there is reported instead of undoing CREATE TABLE.
    result = result && create_table_statement_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, optionalMarker, result, recovery, null);
    return result || recovery;
  }
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The AS query form is tried first. Otherwise an element list is required, optionally followed
    // by AS … WITH NO DATA. CREATE TABLE t (a INT) matches the second branch with no AS part.
    r = as_query_clause(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [as_query_clause]
  private static boolean create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_1")) return false;
    // The result is ignored, so the trailing AS query is optional after the element list.
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TRIGGER trigger_reference trigger_time_clause trigger_event_clause on_table_clause [referencing_clause] [trigger_granularity_clause] [MODE DB2SQL] statement
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // Pinned after the trigger name. From here each clause is attempted in order even if an
    // earlier one failed, with report_error_ recording what was missing, so a single gap does not
    // hide errors in the clauses after it.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event_clause(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    // The referencing, granularity and MODE DB2SQL parts always return true, so report_error_
    // never fires for them; they only add nodes when present.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    // The trigger body is any statement DerbyGeneratedParser.statement accepts. Its result is
    // folded into the overall result last.
    r = p && DerbyGeneratedParser.statement(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [referencing_clause]
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  // [trigger_granularity_clause]
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // [MODE DB2SQL]
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    // MODE and DB2SQL must appear together: parseTokens with pin 0 rewinds a lone MODE, and the
    // optional wrapper returns true either way.
    SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_MODE, DERBY_DB2SQL);
    return true;
  }

  /* ********************************************************** */
  // CREATE TYPE type_reference EXTERNAL NAME string LANGUAGE JAVA
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_type_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_TYPE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_TYPE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    p = r;
    // Pin -1 reports a missing EXTERNAL or NAME instead of failing silently, and the string and
    // LANGUAGE JAVA are still parsed. Example: CREATE TYPE price EXTERNAL NAME 'cls' LANGUAGE
    // JAVA.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DERBY_EXTERNAL, DERBY_NAME));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DERBY_LANGUAGE, DERBY_JAVA)) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE VIEW view_reference [ column_alias_list ] view_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_VIEW_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    p = r;
    // The alias list is optional. report_error_ around an always-true wrapper never fires, so this
    // line only adds the list when one is present.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_3(b, l + 1));
    // AS and the query are required. view_query_clause pins on AS, so a broken query is reported
    // inside it.
    r = p && view_query_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ column_alias_list ]
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    // The quoted label names this element in error messages when none of the five families
    // matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DERBY_DDL_STATEMENT, "<ddl statement>");
    boolean r;
    // Each family first checks its own leading keyword (CREATE, DROP, ALTER, GRANT or REVOKE) with
    // nextTokenIs, so a non-matching family fails without opening a section and the order mainly
    // sets which rule is tried first.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DEFAULT)) return false;
    boolean r, p;
    // Produces a DERBY_DEFAULT_CONSTRAINT_DEFINITION node. DEFAULT pins it, so DEFAULT followed by
    // a malformed expression still counts as matched and stops the caller from trying other
    // alternatives.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DEFAULT_CONSTRAINT_DEFINITION, null);
    p = r = SqlGeneratedParserUtil.consumeToken(b, DERBY_DEFAULT);
    r = r && DerbyExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_FUNCTION_STATEMENT, null);
    // Pin 2 on two tokens commits only after both DROP and FUNCTION match. DROP TABLE fails here
    // and is rewound, so drop_statement can move on to its next alternative. All the DROP rules
    // below follow the same pattern.
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_FUNCTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP INDEX index_reference
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_INDEX_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE procedure_reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_PROCEDURE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_PROCEDURE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_ROLE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SCHEMA schema_reference RESTRICT
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SCHEMA_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SCHEMA);
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // RESTRICT is required: a missing keyword is reported after the schema name, and the statement
    // still counts as matched because it is pinned.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE sequence_reference RESTRICT
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SEQUENCE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SEQUENCE);
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // Like DROP SCHEMA, this statement requires a trailing RESTRICT and reports its absence.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_function_statement | drop_index_statement | drop_procedure_statement | drop_role_statement | drop_schema_statement | drop_sequence_statement | drop_synonym_statement | drop_table_statement | drop_trigger_statement | drop_type_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r;
    // Wraps whichever DROP variant matches in a DERBY_DROP_STATEMENT node.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DERBY_DROP_STATEMENT, null);
    // All eleven variants begin with DROP and commit only after their second keyword, so for DROP
    // VIEW v each earlier variant fails on VIEW and is rewound before drop_view_statement matches.
    r = drop_function_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP SYNONYM synonym_reference
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SYNONYM_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SYNONYM);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLE table_reference
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_TABLE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_TRIGGER_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Callback used by grantees to parse each grantee in a comma list. Initialised in a static
   * block, it is ready before any parse runs.
   */
  final static GeneratedParserUtilBase.Parser grantee_parser_;
  static {
    grantee_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
        return grantee(b, l + 1);
      }
    };
  }
  /* ********************************************************** */
  // DERBY_DROP DERBY_TYPE type_reference DERBY_RESTRICT
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, DERBY_DROP)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_DROP_TYPE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 2, DERBY_DROP, DERBY_TYPE);
    p = r; // pin = 2
    // The type name is reported if missing, and RESTRICT is still required after it, as in DROP
    // TYPE price RESTRICT.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && consumeToken(b, DERBY_RESTRICT) && r;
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
    p = r; // pin = 2
    // Unlike DROP TYPE, DROP VIEW takes no RESTRICT.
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
    // Pinned on FETCH. FIRST or NEXT is reported if missing, and the row count and ROWS ONLY part
    // is still attempted.
    r = r && report_error_(b, fetch_first_clause_1(b, l + 1));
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
    // rows_only is tried first, so FETCH FIRST ROW ONLY needs no count. Otherwise an optional
    // expression comes before ROWS ONLY, as in FETCH NEXT 10 ROWS ONLY.
    r = rows_only(b, l + 1);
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
    // The result is ignored: without a count, the branch still requires ROW or ROWS and ONLY after
    // it.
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
    // Pin 1 on three tokens: FOR alone commits, and a missing BIT or DATA is reported. Used only
    // through for_bit_data_parser_ as a suffix on character types.
    r = consumeTokens(b, 1, DERBY_FOR, DERBY_BIT, DERBY_DATA);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name DERBY_FOREIGN DERBY_KEY column_list_as_ref_list foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_FOREIGN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, DERBY_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    // constraint_name is optional, so the pin falls after FOREIGN KEY. From there a broken column
    // list is reported, and the REFERENCES clause is still parsed. Example: CONSTRAINT fk FOREIGN
    // KEY (a) REFERENCES t (id).
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, DERBY_FOREIGN, DERBY_KEY);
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
    // Pinned on REFERENCES: the target table and its optional column list come from
    // DerbyGeneratedParser.table_opt_column_list, and a failure there is reported.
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
    // The action rules are optional. When present there may be one or two, each an ON DELETE or ON
    // UPDATE rule. The two are not required to differ.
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
    // The second action rule is optional; its result is ignored.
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
    // Pin 1 on four tokens: GENERATED alone commits this rule, and missing ALWAYS, AS or '('
    // tokens are reported. The expression and ')' are then still attempted.
    r = consumeTokens(b, 1, DERBY_GENERATED, DERBY_ALWAYS, DERBY_AS, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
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
    // EXECUTE ON must match as a pair with no pin; any failure in this rule rewinds it, so
    // privilege_spec can try grant_usage and role_list.
    r = consumeTokens(b, 0, DERBY_EXECUTE, DERBY_ON);
    r = r && grant_execute_2(b, l + 1);
    // The name is parsed as SQL_ANY_CALLABLE_REFERENCE whether FUNCTION or PROCEDURE preceded it,
    // and the optional parameter list follows.
    r = r && parseReference(b, l + 1, SQL_ANY_CALLABLE_REFERENCE);
    r = r && grant_execute_4(b, l + 1);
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
    // The pin falls after privilege_spec, so GRANT with no recognisable privilege fails the
    // statement. Once a privilege is read, a missing TO is reported and the grantees are still
    // parsed.
    r = r && privilege_spec(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, DERBY_TO));
    r = p && grantees(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_privileges DERBY_ON DERBY_TABLE? table_reference
  static boolean grant_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_table")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Privileges, then ON, then an optional TABLE and the table name. If ON is missing the section
    // rewinds, and privilege_spec tries the next form.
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
    // USAGE ON is followed by either SEQUENCE or TYPE and a name of the matching reference kind.
    // There is no pin, so any gap rewinds the whole rule.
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
    // PUBLIC is tried first. Any other grantee is parsed as a SQL_ROLE_REFERENCE element, whether
    // it names a user or a role.
    r = consumeToken(b, DERBY_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list grantee>>
  static boolean grantees(PsiBuilder b, int l) {
    // DerbyGeneratedParser.comma_list handles the separators and calls grantee_parser_ for each
    // item.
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
    // Pinned on '(': a missing number is reported, and the ')' is still required, as in
    // VARCHAR(20).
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
    // Pinned on OFFSET: the expression is reported if broken, and ROW or ROWS is still required,
    // as in OFFSET 5 ROWS.
    r = r && report_error_(b, DerbyExpressionParsing.value_expression(b, l + 1));
    r = p && row_rows(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Callback for comma_list in order_by_clause. It is read only while a parse runs, after static
   * initialisation is complete.
   */
  static final GeneratedParserUtilBase.Parser order_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };

  /**
   * Callback that parses one role name for role_list, used when a GRANT or REVOKE names roles
   * instead of privileges.
   */
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // DERBY_ON table_ref
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ON)) return false;
    // Produces a DERBY_ON_TARGET_CLAUSE node, the same node type on_table_column_list_clause
    // produces. Here ON is followed by a plain table reference, as in a trigger's ON t.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ON);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ON_TARGET_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ON);
    p = r;
    // Pinned on ON: the table and its column list come from
    // DerbyGeneratedParser.table_index_column_list, and a failure there is reported.
    r = r && DerbyGeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ['(' number ["K" | "M" | "G"] ')']
  static boolean opt_size(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size")) return false;
    // Optional: the result is ignored, so a type with no size is accepted.
    opt_size_0(b, l + 1);
    return true;
  }

  // '(' number ["K" | "M" | "G"] ')'
  private static boolean opt_size_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // No pin: the size is all or nothing, so an opening '(' without a number and ')' is rewound
    // and left for the caller.
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && opt_size_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DERBY_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ "K" | "M" | "G" ]
  private static boolean opt_size_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0_2")) return false;
    opt_size_0_2_0(b, l + 1);
    return true;
  }

  // "K" | "M" | "G"
  private static boolean opt_size_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_size_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The unit is matched by token text, not by a token type. At most one of K, M or G may follow
    // the number.
    r = SqlGeneratedParserUtil.consumeToken(b, "K");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "M");
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, "G");
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_ORDER DERBY_BY comma_list<order_expression>
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_ORDER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_ORDER_BY_CLAUSE, null);
    boolean r, p;
    // Pin 1: ORDER alone commits, and a missing BY is reported before the list.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, DERBY_ORDER, DERBY_BY);
    p = r;
    // Each item goes through order_expression_parser_; separators are handled by
    // DerbyGeneratedParser.comma_list.
    r = r && DerbyGeneratedParser.comma_list(b, l + 1, order_expression_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression [DERBY_ASC | DERBY_DESC] [DERBY_NULLS (DERBY_FIRST | DERBY_LAST)]
  static boolean order_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = DerbyExpressionParsing.value_expression(b, l + 1);
    // Both suffixes are optional. a DESC NULLS LAST reads the expression, DESC, then NULLS and
    // LAST. NULLS without FIRST or LAST is rewound by order_expression_2_0's section.
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DERBY_ASC | DERBY_DESC]
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // DERBY_ASC | DERBY_DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [DERBY_NULLS (DERBY_FIRST | DERBY_LAST)]
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2")) return false;
    order_expression_2_0(b, l + 1);
    return true;
  }

  // DERBY_NULLS (DERBY_FIRST | DERBY_LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_FIRST | DERBY_LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name DERBY_PRIMARY DERBY_KEY column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_PRIMARY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // constraint_name is optional, so the pin falls after PRIMARY KEY and a broken column list is
    // reported. Example: CONSTRAINT pk PRIMARY KEY (id).
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, DERBY_PRIMARY, DERBY_KEY);
    p = r;
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grant_table | grant_execute | grant_usage | role_list
  static boolean privilege_spec(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_spec")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // grant_table is tried first because it needs privileges and ON. GRANT SELECT ON t TO PUBLIC
    // matches it. GRANT r1 TO u fails it, since r1 is not a table privilege, and also fails the
    // EXECUTE and USAGE forms before role_list reads r1.
    r = grant_table(b, l + 1);
    if (!r) r = grant_execute(b, l + 1);
    if (!r) r = grant_usage(b, l + 1);
    if (!r) r = role_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_REFERENCING trigger_alias_definition+
  public static boolean referencing_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referencing_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_REFERENCING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_REFERENCING_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_REFERENCING);
    p = r;
    // Pinned on REFERENCING, and at least one alias definition is required after it.
    r = r && referencing_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger_alias_definition+
  private static boolean referencing_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "referencing_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first alias is required. Further ones are read until one fails or the guard sees no
    // progress, as in REFERENCING OLD AS o NEW AS n.
    r = trigger_alias_definition(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!trigger_alias_definition(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "referencing_clause_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_REVOKE privilege_spec DERBY_FROM grantees [DERBY_RESTRICT]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_REVOKE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_REVOKE_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_REVOKE);
    // The pin falls after privilege_spec, as in grant_statement. FROM replaces TO, and a trailing
    // RESTRICT is optional.
    r = r && privilege_spec(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DERBY_FROM));
    r = p && SqlGeneratedParserUtil.report_error_(b, grantees(b, l + 1)) && r;
    r = p && revoke_statement_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DERBY_RESTRICT]
  private static boolean revoke_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // comma_list<role_ref>
  static boolean role_list(PsiBuilder b, int l) {
    // The list shape comes from DerbyGeneratedParser.comma_list. Each item is parsed by
    // role_ref_parser_.
    return DerbyGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
  }

  /* ********************************************************** */
  // DERBY_ROWS | DERBY_ROW
  static boolean row_rows(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_rows")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DERBY_ROW, DERBY_ROWS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Either spelling is accepted wherever a row count unit is expected.
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_ROW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // row_rows DERBY_ONLY
  static boolean rows_only(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rows_only")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", DERBY_ROW, DERBY_ROWS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both parts are required, and there is no pin: ROWS without ONLY rewinds, which lets
    // fetch_first_clause_2 try its other branch.
    r = row_rows(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DERBY_ONLY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // not_reserved_keyword type_ref
  static boolean safe_type_ref(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "safe_type_ref")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The type reference is parsed only when DerbyGeneratedParser.not_reserved_keyword succeeds
    // first. A failure of either part rewinds the rule.
    r = DerbyGeneratedParser.not_reserved_keyword(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [scale_and_precision_inner]
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    // Optional: the result is ignored, so DECIMAL with no parentheses is accepted.
    scale_and_precision_inner(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number [',' number] ')'
  static boolean scale_and_precision_inner(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_LEFT_PAREN);
    p = r;
    // Pinned on '(': a missing precision is reported, the scale part is still tried, and ')' is
    // required. DECIMAL(10, 2) reads 10, then the optional part reads ", 2".
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_precision_inner_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [',' number]
  private static boolean scale_and_precision_inner_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner_2")) return false;
    scale_and_precision_inner_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean scale_and_precision_inner_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_inner_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, DERBY_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // authorization_clause | schema_ref [authorization_clause]
  static boolean schema_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The AUTHORIZATION form is tried first, so CREATE SCHEMA AUTHORIZATION u is not read as a
    // schema named AUTHORIZATION. A schema name may be followed by its own AUTHORIZATION clause.
    r = authorization_clause(b, l + 1);
    if (!r) r = schema_name_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // schema_ref [authorization_clause]
  private static boolean schema_name_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && schema_name_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [authorization_clause]
  private static boolean schema_name_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schema_name_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // sequence_option_0 | sequence_option_1 | sequence_option_2 | sequence_option_3 | DERBY_NO DERBY_MAXVALUE | sequence_option_5 | DERBY_NO DERBY_MINVALUE | DERBY_CYCLE | DERBY_NO DERBY_CYCLE
  public static boolean sequence_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    // Wraps each option in a DERBY_SEQUENCE_OPTION node. The quoted label appears in error
    // messages when none matches.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, DERBY_SEQUENCE_OPTION, "<sequence option>");
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // NO MAXVALUE, NO MINVALUE and NO CYCLE all start with NO. parseTokens with pin 0 rewinds each
    // partial match, so NO CYCLE fails the first two checks without consuming anything before the
    // last choice matches it.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_MAXVALUE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_MINVALUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DERBY_CYCLE);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_NO, DERBY_CYCLE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Recovery callback passed to exit_section_ by table_element. When a table element fails, it
   * decides how many following tokens are consumed as part of the error.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Callback for p_list in table_element_list. Like the other Parser fields, it is read only after
   * class initialisation.
   */
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyDdlParsing.table_element(b, l + 1);
    }
  };
  /**
   * Callback for comma_list in table_privileges, parsing one privilege per list item.
   */
  static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyDdlParsing.table_privilege(b, l + 1);
    }
  };

  // AS type_element
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS is followed by a full type, as in AS BIGINT. A missing type rewinds the AS.
    r = consumeToken(b, DERBY_AS);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //START WITH n
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_START, DERBY_WITH);
    // START WITH must be followed by a number, as in START WITH 1. Otherwise the whole option is
    // rewound.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //INCREMENT BY n
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DERBY_INCREMENT, DERBY_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXVALUE n
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MINVALUE n
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The MINVALUE form is listed after NO MAXVALUE in sequence_option. Its leading token differs
    // from NO, so the order has no effect here.
    r = consumeToken(b, DERBY_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  //   check_constraint_definition
  // | unique_constraint_definition
  // | primary_key_definition
  // | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four may start with CONSTRAINT name. A named constraint is tried against CHECK, UNIQUE,
    // PRIMARY KEY and FOREIGN KEY in turn, and each attempt that fails on the keyword after the
    // name is rolled back.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // A constraint is tried before a column, so PRIMARY KEY (a) is not read as a column named
    // PRIMARY. Any other identifier becomes a column definition.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // Passing comma_paren_semicolon_recover_parser_ lets exit_section_ consume a broken element's
    // remaining tokens as an error, so parsing can resume at the next element.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<p_list table_element>>
  static boolean table_element_list(PsiBuilder b, int l) {
    // DerbyGeneratedParser.p_list handles the list syntax and calls table_element through its
    // callback for each element.
    return DerbyGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  /* ********************************************************** */
  //DELETE | INSERT | REFERENCES [ column_list_as_ref_list ] | SELECT [ column_list_as_ref_list ] | TRIGGER | UPDATE [ column_list_as_ref_list ]
  static boolean table_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single-token privileges are checked directly. REFERENCES, SELECT and UPDATE may carry a
    // column list, so SELECT (a, b) limits the privilege to those columns.
    r = consumeToken(b, DERBY_DELETE);
    if (!r) r = consumeToken(b, DERBY_INSERT);
    if (!r) r = table_privilege_2(b, l + 1);
    if (!r) r = table_privilege_3(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_TRIGGER);
    if (!r) r = table_privilege_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REFERENCES [ column_list_as_ref_list ]
  private static boolean table_privilege_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_REFERENCES);
    r = r && table_privilege_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_2_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // SELECT [ column_list_as_ref_list ]
  private static boolean table_privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_SELECT);
    r = r && table_privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_3_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // UPDATE [ column_list_as_ref_list ]
  private static boolean table_privilege_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && table_privilege_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_5_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES | table_privilege {COMMA table_privilege}*
  static boolean table_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privileges")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL PRIVILEGES is tried first and must match as a pair. Otherwise a comma list of individual
    // privileges is read, as in SELECT, INSERT.
    r = parseTokens(b, 0, DERBY_ALL, DERBY_PRIVILEGES);
    if (!r) r = DerbyGeneratedParser.comma_list(b, l + 1, table_privilege_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (&(OLD | NEW) table_reference [TABLE | ROW] | &(OLD_TABLE | NEW_TABLE) table_reference) [AS] identifier
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    // The OLD/NEW or OLD_TABLE/NEW_TABLE part, an optional AS, and the alias identifier are all
    // required in sequence. The whole match becomes a DERBY_TRIGGER_ALIAS_DEFINITION node.
    r = trigger_alias_definition_0(b, l + 1);
    r = r && trigger_alias_definition_1(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(OLD | NEW) table_reference [TABLE | ROW] | &(OLD_TABLE | NEW_TABLE) table_reference
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_alias_definition_0_0(b, l + 1);
    if (!r) r = trigger_alias_definition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD | NEW) table_reference [TABLE | ROW]
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead consumes nothing, so the OLD or NEW token it tested is the first token
    // parseReference then reads as the table reference. OLD ROW AS o reads OLD as the reference,
    // then ROW, AS and o.
    r = trigger_alias_definition_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD | NEW)
  private static boolean trigger_alias_definition_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_0")) return false;
    boolean r;
    // Opened with _AND_, a lookahead: the section is rewound on exit whether or not it matched, so
    // OLD or NEW is only tested here.
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isCompletionHere>> | OLD | NEW
  private static boolean trigger_alias_definition_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isCompletionHere is tried before the keywords, which lets this test pass at a completion
    // point where no keyword has been typed yet.
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_OLD);
    if (!r) r = consumeToken(b, DERBY_NEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TABLE | ROW]
  private static boolean trigger_alias_definition_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_2")) return false;
    // The result is ignored, so TABLE or ROW after the reference is optional.
    trigger_alias_definition_0_0_2_0(b, l + 1);
    return true;
  }

  // TABLE | ROW
  private static boolean trigger_alias_definition_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_TABLE);
    if (!r) r = consumeToken(b, DERBY_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD_TABLE | NEW_TABLE) table_reference
  private static boolean trigger_alias_definition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_alias_definition_0_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD_TABLE | NEW_TABLE)
  private static boolean trigger_alias_definition_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isCompletionHere>> | OLD_TABLE | NEW_TABLE
  private static boolean trigger_alias_definition_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_OLD_TABLE);
    if (!r) r = consumeToken(b, DERBY_NEW_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean trigger_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_1")) return false;
    // The optional AS before the alias name; its absence does not change the tree apart from the
    // missing keyword.
    consumeToken(b, DERBY_AS);
    return true;
  }

  /* ********************************************************** */
  // INSERT | DELETE | UPDATE [OF column_list]
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    // INSERT and DELETE stand alone. UPDATE may be limited to columns with OF, as in UPDATE OF a,
    // b. The match becomes a DERBY_TRIGGER_EVENT_CLAUSE node.
    r = consumeToken(b, DERBY_INSERT);
    if (!r) r = consumeToken(b, DERBY_DELETE);
    if (!r) r = trigger_event_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [OF column_list]
  private static boolean trigger_event_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && trigger_event_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OF column_list]
  private static boolean trigger_event_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1")) return false;
    trigger_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_OF);
    // The column list comes from DerbyGeneratedParser.column_list. OF without a list rewinds,
    // leaving OF for the caller.
    r = r && DerbyGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR EACH (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, DERBY_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_GRANULARITY_CLAUSE, null);
    // Pin 1: FOR alone commits with EACH reported missing. FOR EACH is then followed by ROW or
    // STATEMENT.
    r = consumeTokens(b, 1, DERBY_FOR, DERBY_EACH);
    p = r;
    r = r && trigger_granularity_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DERBY_ROW);
    // STATEMENT has its own token type, DERBY_STATEMENT_TOKEN, in this dialect.
    if (!r) r = consumeToken(b, DERBY_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }
  /*
  <trigger time clause> ::= AFTER | NO CASCADE BEFORE
  */
  public static boolean trigger_time_clause(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // The clause must start with AFTER or NO; any other token fails before a section is opened.
    if (!nextTokenIs(b, "<trigger time clause>", DERBY_AFTER, DERBY_NO)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    r = consumeToken(b, DERBY_AFTER);
    // NO CASCADE BEFORE must match as a whole. parseTokens rewinds a partial match such as NO
    // followed by another word.
    if (!r) r = parseTokens(b, 0, DERBY_NO, DERBY_CASCADE, DERBY_BEFORE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  type_element ::= type_element_general array_type_element? {pin=1}
  */
  static boolean type_element(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    // There is no element type, only the "<type>" label for error messages. The node itself comes
    // from type_element_general, and from array_type_element when an ARRAY suffix follows.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r, p;
    r = type_element_general(b, l + 1);
    // Pinned on the base type. The ARRAY suffix is optional and cannot fail the rule, so the
    // result equals whether a base type was read.
    p = r;
    r = r && type_element_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* array_type_element? */
  private static boolean type_element_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    array_type_element(b, l + 1);
    return true;
  }

  /*
  type_element_char ::= (CHARACTER | CHAR) (VARYING length_definition | length_definition)? |
           VARCHAR length_definition
  */
  static boolean type_element_char(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char")) return false;
    // CHAR or CHARACTER with optional sizing is tried first, then VARCHAR, which requires a
    // length. The whole rule is labelled "<type>" for errors.
    Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r;
    r = type_element_char_0(b, l + 1);
    if (!r) r = type_element_char_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_char_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_char_0_0(b, l + 1);
    // Pinned after CHAR or CHARACTER, so a bare CHAR is complete and the size part that follows is
    // optional.
    p = r;
    r = r && type_element_char_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_char_0_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DERBY_CHARACTER);
    if (!r) r = consumeToken(b, DERBY_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_element_char_0_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1")) return false;
    type_element_char_0_1_0(b, l + 1);
    return true;
  }

  private static boolean type_element_char_0_1_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // VARYING (n) is tried before a plain (n). CHARACTER VARYING(20) and CHAR(20) are both
    // accepted.
    r = type_element_char_0_1_0_0(b, l + 1);
    if (!r) r = length_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING length_definition
  private static boolean type_element_char_0_1_0_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_0_1_0_0")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_VARYING);
    p = r;
    // Pinned on VARYING, so VARYING without a length reports the error here instead of giving the
    // keyword back.
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean type_element_char_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_char_1")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_VARCHAR);
    p = r;
    // Pinned on VARCHAR: the length is required, and VARCHAR without it is reported.
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  type_element_general ::= BIGINT | (BLOB | BINARY LARGE OBJECT) opt_size | BOOLEAN | clob opt_size |
          type_element_char (type_suffix for_bit_data)? | DATE | ... | XML | safe_type_ref
  */
  public static boolean type_element_general(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general")) return false;
    Marker m;
    boolean r;
    // Alternatives are tried in order, and the first that matches becomes the DERBY_TYPE_ELEMENT
    // node. Keywords are checked before the final safe_type_ref fallback, so built-in type names
    // are not taken as user type references.
    m = enter_section_(b, l, 1, DERBY_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, DERBY_BIGINT);
    if (!r) r = type_element_general_1(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_BOOLEAN);
    // The CLOB forms come before type_element_char because CHARACTER LARGE OBJECT shares its first
    // token with CHARACTER. clob rewinds CHARACTER when LARGE does not follow.
    if (!r) r = type_element_general_3(b, l + 1);
    if (!r) r = type_element_general_4(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_DATE);
    if (!r) r = type_element_general_6(b, l + 1);
    if (!r) r = type_element_general_7(b, l + 1);
    if (!r) r = type_element_general_8(b, l + 1);
    if (!r) r = type_element_general_9(b, l + 1);
    if (!r) r = type_element_general_10(b, l + 1);
    if (!r) r = type_element_general_11(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_REAL);
    if (!r) r = consumeToken(b, DERBY_SMALLINT);
    if (!r) r = consumeToken(b, DERBY_TIMESTAMP);
    if (!r) r = consumeToken(b, DERBY_TIME);
    if (!r) r = consumeToken(b, DERBY_XML);
    // Last resort: a user-defined type name, read only after every built-in keyword has failed.
    if (!r) r = safe_type_ref(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* (BLOB | BINARY LARGE OBJECT) opt_size */
  private static boolean type_element_general_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_1")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_general_1_0(b, l + 1);
    p = r;
    // Pinned after BLOB or BINARY LARGE OBJECT, so the size is optional, as in BLOB or BLOB(16 M).
    r = r && opt_size(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BLOB | BINARY LARGE OBJECT
  private static boolean type_element_general_1_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_1_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_BLOB);
    // Pin 1: BINARY alone commits, with LARGE and OBJECT reported missing, because no other type
    // starts with BINARY.
    if (!r) r = parseTokens(b, 1, DERBY_BINARY, DERBY_LARGE, DERBY_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* clob opt_size */
  private static boolean type_element_general_3(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_3")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = clob(b, l + 1);
    p = r;
    // Same shape as the BLOB branch: pinned after the CLOB spelling, followed by an optional size.
    r = r && opt_size(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* type_element_char (type_suffix for_bit_data)? */
  private static boolean type_element_general_4(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_4")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_char(b, l + 1);
    p = r;
    // Character types may be followed by FOR BIT DATA, as in CHAR(16) FOR BIT DATA, wrapped as a
    // type suffix.
    r = r && type_element_general_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_suffix for_bit_data)?
  private static boolean type_element_general_4_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_4_1")) return false;
    // Passes the level unchanged. type_suffix hands it to the callback, which adds one before
    // calling for_bit_data.
    type_suffix(b, l + 1, for_bit_data_parser_);
    return true;
  }

  /* (DECIMAL | DEC) scale_and_precision */
  private static boolean type_element_general_6(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_6")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = type_element_general_6_0(b, l + 1);
    p = r;
    // Pinned on DECIMAL or DEC. Precision and scale are optional.
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECIMAL | DEC
  private static boolean type_element_general_6_0(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_6_0")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_DECIMAL);
    if (!r) r = consumeToken(b, DERBY_DEC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* DOUBLE (PRECISION)? */
  private static boolean type_element_general_7(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_7")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_DOUBLE);
    p = r;
    // PRECISION is optional, so DOUBLE and DOUBLE PRECISION both parse.
    r = r && type_element_general_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PRECISION)?
  private static boolean type_element_general_7_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_7_1")) return false;
    consumeToken(b, DERBY_PRECISION);
    return true;
  }

  /* FLOAT length_definition? */
  private static boolean type_element_general_8(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_8")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_FLOAT);
    p = r;
    // The length is optional after FLOAT, as in FLOAT or FLOAT(24).
    r = r && type_element_general_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_general_8_1(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_8_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  /* INTEGER | INT */
  private static boolean type_element_general_9(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_9")) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, DERBY_INTEGER);
    // INTEGER and INT are two spellings of the same type. Neither takes a size.
    if (!r) r = consumeToken(b, DERBY_INT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* LONG VARCHAR (type_suffix for_bit_data)? */
  private static boolean type_element_general_10(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_10")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    // Pin 1: LONG alone commits with VARCHAR reported missing. LONG VARCHAR may take the FOR BIT
    // DATA suffix like the other character types.
    r = consumeTokens(b, 1, DERBY_LONG, DERBY_VARCHAR);
    p = r;
    r = r && type_element_general_10_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (type_suffix for_bit_data)?
  private static boolean type_element_general_10_2(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_10_2")) return false;
    type_suffix(b, l + 1, for_bit_data_parser_);
    return true;
  }

  /* NUMERIC scale_and_precision */
  private static boolean type_element_general_11(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "type_element_general_11")) return false;
    Marker m;
    boolean r, p;
    m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_NUMERIC);
    p = r;
    // NUMERIC takes the same optional precision and scale as DECIMAL.
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  type_suffix ::= <parser> non_empty
  */
  public static boolean type_suffix(PsiBuilder b, final int l, final Parser parser) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    Marker m;
    boolean r;
    // Wraps the callback's match in a DERBY_TYPE_SUFFIX node. After the callback succeeds,
    // DerbyGeneratedParser.non_empty must also succeed, or the section is rolled back.
    m = enter_section_(b, l, 1, DERBY_TYPE_SUFFIX, null);
    // The callback receives the level unchanged. The for_bit_data_parser_ callback adds one before
    // calling its rule.
    r = parser.parse(b, l);
    r = r && DerbyGeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  unique_constraint_definition ::= constraint_name UNIQUE column_list_as_ref_list {pin=2}
  */
  public static boolean unique_constraint_definition(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", DERBY_CONSTRAINT, DERBY_UNIQUE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // constraint_name is optional, so the pin falls after UNIQUE. A broken column list is then
    // reported instead of letting primary_key_definition or foreign_key_definition try, as in
    // CONSTRAINT u1 UNIQUE (a, b).
    r = r && consumeToken(b, DERBY_UNIQUE);
    p = r;
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  view_query_clause ::= AS top_query_expression {pin=1}
  */
  public static boolean view_query_clause(PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    if (!nextTokenIs(b, DERBY_AS)) return false;
    boolean r, p;
    // Reuses the DERBY_AS_QUERY_CLAUSE node type of as_query_clause, but parses a top-level query
    // expression and has no WITH NO DATA tail.
    Marker m = enter_section_(b, l, _NONE_, DERBY_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, DERBY_AS);
    p = r;
    r = r && DerbyDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Callback for type_suffix in the character and LONG VARCHAR branches. It is declared last, but
   * it is read only during parsing, after every static field has been initialised.
   */
  final static Parser for_bit_data_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, final int l) {
      return for_bit_data(b, l + 1);
    }
  };

}
