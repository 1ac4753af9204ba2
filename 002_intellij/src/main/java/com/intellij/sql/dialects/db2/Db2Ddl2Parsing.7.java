package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Rule fragments for DB2 ALTER TABLE instructions. Each method parses the grammar shown in its doc
 * comment and passes level + 1 to sub-rules so recursion_guard_ can stop runaway nesting.
 */
public class Db2Ddl2Parsing {

  /**<pre>
   * K_SECURITY K_POLICY DB2_POLICY_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_0_1_5(PsiBuilder builder, int level) {
    // The guard runs before any marker is opened, so returning false here leaves nothing to close.
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1: once SECURITY matches, the rest is required, and a missing POLICY is reported as an
    // error instead of letting the caller try another alternative.
    boolean result = consumeTokens(builder, 1, DB2_SECURITY, DB2_POLICY);
    // A pinned section keeps its consumed tokens on exit and returns true even when the reference
    // fails.
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_VERSIONING K_USE K_HISTORY K_TABLE SQL_TABLE_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_0_1_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeTokens(builder, 1, DB2_VERSIONING, DB2_USE, DB2_HISTORY, DB2_TABLE);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN? column_definition
   * </pre>*/
  private static boolean alter_table_instruction_0_1_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_8")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // K_COLUMN? always succeeds, so pinned is always true. This rule never returns false past the
    // guard, and a missing column definition is reported inside it.
    boolean result = alter_table_instruction_0_1_8_0(builder, level + 1);
    boolean pinned = result;
    result = result && Db2DdlParsing.column_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_0_1_8_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_0_1_8_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * K_PRIMARY K_KEY
   *      | (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   *      | K_DISTRIBUTION
   *      | K_PARTITIONING K_KEY
   *      | materialized_query
   *      | K_RESTRICT K_ON K_DROP
   *      | K_SECURITY K_POLICY
   *      | K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   *      | K_VERSIONING
   *      | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1")) return false;
    Marker marker = enter_section_(builder);
    // Ordered choice where the first success wins. The column form at the end always returns true,
    // because its leading K_COLUMN is optional and pins. It must stay last, or every alternative
    // after it becomes unreachable.
    boolean result = parseTokens(builder, 1, DB2_PRIMARY, DB2_KEY);
    // FOREIGN KEY, UNIQUE, CHECK or CONSTRAINT pins this alternative, so a missing constraint name
    // is reported rather than falling through to the column form.
    if (!result) result = alter_table_instruction_4_1_1(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_DISTRIBUTION);
    if (!result) result = parseTokens(builder, 1, DB2_PARTITIONING, DB2_KEY);
    if (!result) result = materialized_query(builder, level + 1);
    if (!result) result = parseTokens(builder, 1, DB2_RESTRICT, DB2_ON, DB2_DROP);
    if (!result) result = parseTokens(builder, 1, DB2_SECURITY, DB2_POLICY);
    if (!result) result = alter_table_instruction_4_1_7(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_VERSIONING);
    // Catch-all. Input after DROP that matches no earlier keyword form is parsed here as a column
    // reference and reported if that fails.
    if (!result) result = alter_table_instruction_4_1_9(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_4_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_4_1_1_0(builder, level + 1);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT
   * </pre>*/
  private static boolean alter_table_instruction_4_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = parseTokens(builder, 1, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_UNIQUE);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    if (!result) result = consumeToken(builder, DB2_CONSTRAINT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   * </pre>*/
  private static boolean alter_table_instruction_4_1_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_PERIOD);
    boolean pinned = result;
    result = result && alter_table_instruction_4_1_7_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_BUSINESS_TIME | K_SYSTEM_TIME
   * </pre>*/
  private static boolean alter_table_instruction_4_1_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_7_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_BUSINESS_TIME);
    if (!result) result = consumeToken(builder, DB2_SYSTEM_TIME);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Always pinned, as in alter_table_instruction_0_1_8, because the optional COLUMN always
    // succeeds.
    boolean result = alter_table_instruction_4_1_9_0(builder, level + 1);
    boolean pinned = result;
    // report_error_ records a missing reference and lets parsing go on to the optional tail.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    // result comes last in the chain, so CASCADE or RESTRICT is still consumed after a missing
    // reference. result stays false.
    result = pinned && alter_table_instruction_4_1_9_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * [K_CASCADE | K_RESTRICT]
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_2")) return false;
    // The outcome is ignored because both keywords are optional. The inner section rolls back on a
    // miss.
    alter_table_instruction_4_1_9_2_0(builder, level + 1);
    return true;
  }

  /**<pre>
   * K_CASCADE | K_RESTRICT
   * </pre>*/
  private static boolean alter_table_instruction_4_1_9_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4_1_9_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, DB2_CASCADE);
    if (!result) result = consumeToken(builder, DB2_RESTRICT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_SET (materialized_query | K_SUMMARY) K_AS (K_DEFINITION K_ONLY
   *                        | create_table_as_select_tail))
   * </pre>*/
  private static boolean alter_table_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_SET);
    boolean pinned = result;
    // After SET pins, each later step runs even if an earlier one failed. A bad target is
    // reported, and AS and the tail are still matched.
    result = result && report_error_(builder, alter_table_instruction_1_1(builder, level + 1));
    // The missing-AS error is recorded, but the tail is still attempted.
    result = pinned && report_error_(builder, consumeToken(builder, DB2_AS)) && result;
    result = pinned && alter_table_instruction_1_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * materialized_query | K_SUMMARY
   * </pre>*/
  private static boolean alter_table_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = materialized_query(builder, level + 1);
    if (!result) result = consumeToken(builder, DB2_SUMMARY);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_DEFINITION K_ONLY
   *                        | create_table_as_select_tail
   * </pre>*/
  private static boolean alter_table_instruction_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_1_3")) return false;
    Marker marker = enter_section_(builder);
    // DEFINITION ONLY is tried first, and create_table_as_select_tail is only the fallback.
    boolean result = parseTokens(builder, 1, DB2_DEFINITION, DB2_ONLY);
    if (!result) result = Db2DdlParsing.create_table_as_select_tail(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_ALTER ((K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   *              | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   *              )
   *                  )
   * </pre>*/
  private static boolean alter_table_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_ALTER);
    boolean pinned = result;
    result = result && alter_table_instruction_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   *              | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   * </pre>*/
  private static boolean alter_table_instruction_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = alter_table_instruction_2_1_0(builder, level + 1);
    // The column form is always pinned by its optional COLUMN and always returns true. It must
    // follow the constraint form, which needs FOREIGN KEY or CHECK to start.
    if (!result) result = alter_table_instruction_2_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * (K_FOREIGN K_KEY | K_CHECK) SQL_CONSTRAINT_REFERENCE alter_table_constraint_instruction+
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_2_1_0_0(builder, level + 1);
    boolean pinned = result;
    // A missing constraint name is reported, and the instruction list is still parsed.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_CONSTRAINT_REFERENCE));
    // At least one constraint instruction is required. A failure here makes result false, but the
    // pinned section still returns true.
    result = pinned && alter_table_instruction_2_1_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_FOREIGN K_KEY | K_CHECK
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = parseTokens(builder, 1, DB2_FOREIGN, DB2_KEY);
    if (!result) result = consumeToken(builder, DB2_CHECK);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * alter_table_constraint_instruction+
   * </pre>*/
  private static boolean alter_table_instruction_2_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_0_2")) return false;
    Marker marker = enter_section_(builder);
    // The first repetition is mandatory: zero instructions make this rule fail.
    boolean result = alter_table_constraint_instruction(builder, level + 1);
    // pos marks where the last repetition ended, so the guard can spot an iteration that succeeded
    // without consuming input.
    int pos = current_position_(builder);
    while (result && alter_table_constraint_instruction(builder, level + 1) && empty_element_parsed_guard_(builder, "alter_table_instruction_2_1_0_2", pos)) pos = current_position_(builder);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_COLUMN? SQL_COLUMN_SHORT_REFERENCE alter_table_column_instruction
   * </pre>*/
  private static boolean alter_table_instruction_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_table_instruction_2_1_1_0(builder, level + 1);
    boolean pinned = result;
    // A missing column name is reported, and the column instruction is still attempted after it.
    result = result && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE));
    result = pinned && alter_table_column_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_2_1_1_0")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * (K_RENAME K_COLUMN? rename_to_clause)
   * </pre>*/
  private static boolean alter_table_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_3")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_RENAME);
    boolean pinned = result;
    // alter_table_instruction_3_1 always returns true, so this report_error_ never fires. It only
    // consumes an optional COLUMN.
    result = result && report_error_(builder, alter_table_instruction_3_1(builder, level + 1));
    // A missing rename_to_clause leaves result false, but RENAME already pinned, so the method
    // returns true.
    result = pinned && rename_to_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_COLUMN?
   * </pre>*/
  private static boolean alter_table_instruction_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_3_1")) return false;
    consumeToken(builder, DB2_COLUMN);
    return true;
  }

  /**<pre>
   * (K_DROP (K_PRIMARY K_KEY
   *             | (K_FOREIGN K_KEY | K_UNIQUE | K_CHECK | K_CONSTRAINT) SQL_CONSTRAINT_REFERENCE
   *             | K_DISTRIBUTION
   *             | K_PARTITIONING K_KEY
   *             | materialized_query
   *             | K_RESTRICT K_ON K_DROP
   *             | K_SECURITY K_POLICY
   *             | K_PERIOD (K_BUSINESS_TIME | K_SYSTEM_TIME)
   *             | K_VERSIONING
   *             | K_COLUMN? SQL_COLUMN_SHORT_REFERENCE [K_CASCADE | K_RESTRICT]
   *             )
   *         )
   * </pre>*/
  private static boolean alter_table_instruction_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_4")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_DROP);
    boolean pinned = result;
    // DROP pins, so a body matching no alternative still returns true. The error is reported, not
    // passed back to the caller.
    result = result && alter_table_instruction_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_ATTACH partition_kw attach_partition
   * </pre>*/
  private static boolean alter_table_instruction_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_5")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_ATTACH);
    boolean pinned = result;
    // A missing partition keyword is reported, and attach_partition is still tried so the rest of
    // the clause is parsed.
    result = result && report_error_(builder, partition_kw(builder, level + 1));
    result = pinned && attach_partition(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_DETACH partition_kw SQL_PARTITION_REFERENCE K_INTO SQL_TABLE_REFERENCE
   * </pre>*/
  private static boolean alter_table_instruction_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_6")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_DETACH);
    boolean pinned = result;
    result = result && report_error_(builder, partition_kw(builder, level + 1));
    // Each DETACH part runs as long as DETACH pinned. Every missing piece is reported in turn
    // rather than stopping at the first.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_PARTITION_REFERENCE)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, DB2_INTO)) && result;
    // The target table is last, so result is false if any earlier part failed.
    result = pinned && parseReference(builder, level + 1, SQL_TABLE_REFERENCE) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_DATA K_CAPTURE (K_NONE | K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?))
   * </pre>*/
  private static boolean alter_table_instruction_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1: DATA alone commits the section, and a missing CAPTURE is reported.
    boolean result = consumeTokens(builder, 1, DB2_DATA, DB2_CAPTURE);
    boolean pinned = result;
    result = result && alter_table_instruction_7_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * K_NONE | K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_NONE);
    // NONE is tried first. CHANGES pins its own section once matched.
    if (!result) result = alter_table_instruction_7_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**<pre>
   * K_CHANGES (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = consumeToken(builder, DB2_CHANGES);
    boolean pinned = result;
    // The optional INCLUDE group always returns true, so after CHANGES this rule succeeds.
    result = result && alter_table_instruction_7_2_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**<pre>
   * (K_INCLUDE K_LONGVAR K_COLUMNS)?
   * </pre>*/
  private static boolean alter_table_instruction_7_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_table_instruction_7_2_1_1")) return false;
    // Pin 1: INCLUDE alone commits the group, and a missing LONGVAR or COLUMNS is reported. The
    // outcome is ignored because the group is optional.
    parseTokens(builder, 1, DB2_INCLUDE, DB2_LONGVAR, DB2_COLUMNS);
    return true;
  }
}
