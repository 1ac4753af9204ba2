package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2Ddl2Parsing {
  /**
   * The same pin pattern runs through these instruction rules. After the leading keyword p is
   * true, exit_section_ keeps the partial node with an error, and r || p stops the enclosing
   * choice from retrying other alternatives.
   */
  private static boolean alter_table_instruction_8(final PsiBuilder b, final int l) { // DB2_ACTIVATE DB2_NOT DB2_LOGGED DB2_INITIALLY alter_table_instruction_8_4
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin index 1 commits after DB2_ACTIVATE alone. NOT LOGGED INITIALLY then become mandatory,
    // and each missing one is reported rather than backtracked.
    r = consumeTokens(b, 1, DB2_ACTIVATE, DB2_NOT, DB2_LOGGED, DB2_INITIALLY);
    p = r;
    r = r && alter_table_instruction_8_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional tail, so it returns true whether or not WITH was seen.
   */
  private static boolean alter_table_instruction_8_4(final PsiBuilder b, final int l) { // (DB2_WITH DB2_EMPTY DB2_TABLE)?
    if (!recursion_guard_(b, l, "alter_table_instruction_8_4")) return false;
    // With no WITH, parseTokens rolls back and consumes nothing. Once WITH matches, EMPTY TABLE
    // are required and a gap is reported as an error.
    parseTokens(b, 1, DB2_WITH, DB2_EMPTY, DB2_TABLE);
    return true;
  }

  private static boolean alter_table_instruction_9(final PsiBuilder b, final int l) { // DB2_PCTFREE Number
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_PCTFREE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_10(final PsiBuilder b, final int l) { // DB2_LOCKSIZE (DB2_ROW | DB2_BLOCKINSERT | DB2_TABLE)
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_LOCKSIZE);
    p = r;
    r = r && alter_table_instruction_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_10_1(final PsiBuilder b, final int l) { // DB2_ROW | DB2_BLOCKINSERT | DB2_TABLE
    if (!recursion_guard_(b, l, "alter_table_instruction_10_1")) return false;
    // Unpinned section: on failure exit_section_ rolls back, so the caller sees no consumed input.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_BLOCKINSERT);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_11(final PsiBuilder b, final int l) { // DB2_APPEND on_off
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_APPEND);
    p = r;
    r = r && Db2DdlParsing.on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_12(final PsiBuilder b, final int l) { // (DB2_NOT DB2_VOLATILE | DB2_VOLATILE) DB2_CARDINALITY?
    if (!recursion_guard_(b, l, "alter_table_instruction_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_12_0(b, l + 1);
    p = r;
    r = r && alter_table_instruction_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_12_0(final PsiBuilder b, final int l) { // DB2_NOT DB2_VOLATILE | DB2_VOLATILE
    if (!recursion_guard_(b, l, "alter_table_instruction_12_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pinned on NOT, so "NOT" without VOLATILE reports an error here and the bare VOLATILE branch
    // is skipped. Without NOT the tokens are rolled back and the next branch is tried at the same
    // position.
    r = parseTokens(b, 1, DB2_NOT, DB2_VOLATILE);
    if (!r) r = consumeToken(b, DB2_VOLATILE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_12_1(final PsiBuilder b, final int l) { // DB2_CARDINALITY?
    if (!recursion_guard_(b, l, "alter_table_instruction_12_1")) return false;
    consumeToken(b, DB2_CARDINALITY);
    return true;
  }

  private static boolean alter_table_instruction_13(final PsiBuilder b, final int l) { // DB2_COMPRESS (DB2_YES | DB2_NO)
    if (!recursion_guard_(b, l, "alter_table_instruction_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, DB2_COMPRESS);
    p = r;
    r = r && alter_table_instruction_13_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_13_1(final PsiBuilder b, final int l) { // DB2_YES | DB2_NO
    if (!recursion_guard_(b, l, "alter_table_instruction_13_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_YES);
    if (!r) r = consumeToken(b, DB2_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14(final PsiBuilder b, final int l) { // (DB2_ACTIVATE | DB2_DEACTIVATE) (DB2_VALUE DB2_COMPRESSION | (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL)
    if (!recursion_guard_(b, l, "alter_table_instruction_14")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_14_0(b, l + 1);
    p = r;
    r = r && alter_table_instruction_14_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_0(final PsiBuilder b, final int l) { // DB2_ACTIVATE | DB2_DEACTIVATE
    if (!recursion_guard_(b, l, "alter_table_instruction_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ACTIVATE);
    if (!r) r = consumeToken(b, DB2_DEACTIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14_1(final PsiBuilder b, final int l) { // DB2_VALUE DB2_COMPRESSION | (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 1, DB2_VALUE, DB2_COMPRESSION);
    if (!r) r = alter_table_instruction_14_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_14_1_1(final PsiBuilder b, final int l) { // (DB2_ROW | DB2_COLUMN) DB2_ACCESS DB2_CONTROL
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = alter_table_instruction_14_1_1_0(b, l + 1);
    p = r;
    // A negative pin reports every missing token among ACCESS CONTROL. report_error_ returns the
    // match result unchanged.
    r = r && report_error_(b, consumeTokens(b, -1, DB2_ACCESS, DB2_CONTROL));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_14_1_1_0(final PsiBuilder b, final int l) { // DB2_ROW | DB2_COLUMN
    if (!recursion_guard_(b, l, "alter_table_instruction_14_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_COLUMN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_instruction_15(final PsiBuilder b, final int l) { // DB2_LOG DB2_INDEX DB2_BUILD alter_table_instruction_15_3
    if (!recursion_guard_(b, l, "alter_table_instruction_15")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, DB2_LOG, DB2_INDEX, DB2_BUILD);
    p = r;
    r = r && alter_table_instruction_15_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_table_instruction_15_3(final PsiBuilder b, final int l) { // DB2_NULL | DB2_OFF | DB2_ON
    if (!recursion_guard_(b, l, "alter_table_instruction_15_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_NULL);
    if (!r) r = consumeToken(b, DB2_OFF);
    if (!r) r = consumeToken(b, DB2_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Entry point for ALTER TABLE. It builds a DB2_ALTER_TABLE_STATEMENT node and needs at least one
   * instruction after the table reference.
   */
  public static boolean alter_table_statement(final PsiBuilder b, final int l) { // DB2_ALTER DB2_TABLE table_reference alter_table_statement_3
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // Cheap look-ahead, so input that doesn't start with ALTER fails before any marker is opened.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_TABLE_STATEMENT, null);
    boolean r, p;
    // Once ALTER TABLE is consumed the statement is pinned (p). Later failures are reported as
    // errors instead of rolling back, so an incomplete statement still yields this node.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_TABLE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The instruction list is tried whenever the rule is pinned, even if the table reference
    // failed, so the rest of the text still gets structure. Keeping r last makes a missing
    // reference still fail r.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning p as well as r makes a pinned but broken statement count as matched, so the caller
    // won't try another statement rule on the same tokens.
    return r || p;
  }

  /**
   * One or more instructions. The first is mandatory and the loop collects the rest.
   */
  private static boolean alter_table_statement_3(final PsiBuilder b, final int l) { // alter_table_instruction+
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_table_instruction(b, l + 1);
    // Position before each further attempt, used to detect an instruction that succeeds without
    // consuming input.
    int c = current_position_(b);
    while (r) {
      if (!alter_table_instruction(b, l + 1)) break;
      // Stops the loop when an iteration made no progress, which would otherwise loop forever on
      // an instruction that can match empty.
      if (!empty_element_parsed_guard_(b, "alter_table_statement_3", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Ordered choice: the first alternative that returns true wins. Every branch is unpinned or
   * rolls back on failure, so each starts from the same token.
   */
  static boolean alter_tablespace_instruction(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0 | tablespace_basic_option | alter_tablespace_instruction_2 | alter_tablespace_instruction_3 | alter_tablespace_instruction_4 | alter_tablespace_instruction_5 | DB2_REBALANCE | DB2_SWITCH DB2_ONLINE | size_basic_option | DB2_CONVERT DB2_TO DB2_LARGE | alter_tablespace_instruction_10 | DB2_MANAGED DB2_BY DB2_AUTOMATIC DB2_STORAGE
    if (!recursion_guard_(b, l, "alter_tablespace_instruction")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0(b, l + 1);
    if (!r) r = Db2DdlParsing.tablespace_basic_option(b, l + 1);
    if (!r) r = alter_tablespace_instruction_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_3(b, l + 1);
    if (!r) r = alter_tablespace_instruction_4(b, l + 1);
    if (!r) r = alter_tablespace_instruction_5(b, l + 1);
    if (!r) r = consumeToken(b, DB2_REBALANCE);
    // Pin 0 means all or nothing. For example "SWITCH" not followed by ONLINE is rolled back and
    // the next alternative is tried.
    if (!r) r = parseTokens(b, 0, DB2_SWITCH, DB2_ONLINE);
    if (!r) r = Db2DdlParsing.size_basic_option(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_CONVERT, DB2_TO, DB2_LARGE);
    if (!r) r = alter_tablespace_instruction_10(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_MANAGED, DB2_BY, DB2_AUTOMATIC, DB2_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_0(final PsiBuilder b, final int l) { // DB2_ADD alter_tablespace_instruction_0_1
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ADD);
    r = r && alter_tablespace_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * If the database-container form fails, its section rolls back and the system-container form is
   * tried from the ADD position.
   */
  private static boolean alter_tablespace_instruction_0_1(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0 | alter_tablespace_instruction_0_1_1
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0_1_0(b, l + 1);
    if (!r) r = alter_tablespace_instruction_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The stripe-set prefix is optional, so this form can start directly with the container list.
   */
  private static boolean alter_tablespace_instruction_0_1_0(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0_0 database_container_list alter_tablespace_instruction_0_1_0_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = alter_tablespace_instruction_0_1_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_0_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Always true. The optional TO STRIPE SET prefix is tried and dropped if only partly present,
   * because its own section rolls back.
   */
  private static boolean alter_tablespace_instruction_0_1_0_0(final PsiBuilder b, final int l) { // alter_tablespace_instruction_0_1_0_0_0?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_0")) return false;
    alter_tablespace_instruction_0_1_0_0_0(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_0_1_0_0_0(final PsiBuilder b, final int l) { // DB2_TO DB2_STRIPE DB2_SET Identifier
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_TO, DB2_STRIPE, DB2_SET);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_0_1_0_2(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_0_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * Unlike the other ADD form, the partitions clause is required here.
   */
  private static boolean alter_tablespace_instruction_0_1_1(final PsiBuilder b, final int l) { // system_container_clause on_db_partitions_clause
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = system_container_clause(b, l + 1);
    r = r && Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_2(final PsiBuilder b, final int l) { // DB2_BEGIN DB2_NEW DB2_STRIPE DB2_SET database_container_list alter_tablespace_instruction_2_5
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_BEGIN, DB2_NEW, DB2_STRIPE, DB2_SET);
    r = r && database_container_list(b, l + 1);
    r = r && alter_tablespace_instruction_2_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_2_5(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2_5")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  private static boolean alter_tablespace_instruction_3(final PsiBuilder b, final int l) { // DB2_DROP tablespace_container_short_list alter_tablespace_instruction_3_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DROP);
    r = r && tablespace_container_short_list(b, l + 1);
    r = r && alter_tablespace_instruction_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_tablespace_instruction_3_2(final PsiBuilder b, final int l) { // on_db_partitions_clause?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3_2")) return false;
    Db2DdlParsing.on_db_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * All parts are unpinned, so a REDUCE whose tail fails to match is rolled back entirely.
   */
  private static boolean alter_tablespace_instruction_4(final PsiBuilder b, final int l) { // DB2_REDUCE alter_tablespace_instruction_4_1 alter_tablespace_instruction_4_2
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_REDUCE);
    r = r && alter_tablespace_instruction_4_1(b, l + 1);
    r = r && alter_tablespace_instruction_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Optional part of REDUCE. It always succeeds, so REDUCE can stand with nothing after it.
   */
  private static boolean alter_tablespace_instruction_4_1(final PsiBuilder b, final int l) { // alter_tablespace_instruction_4_1_0?
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_4_1")) return false;
    alter_tablespace_instruction_4_1_0(b, l + 1);
    return true;
  }
}
