package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2OtherParsing {

  // ALL [SQL]
  private static boolean release_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ALL is required here, and SQL after it is optional.
    r = consumeToken(b, DB2_ALL);
    r = r && release_statement_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SQL]
  private static boolean release_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1_1_1")) return false;
    consumeToken(b, DB2_SQL);
    return true;
  }

  /* ********************************************************** */
  // RESIGNAL [sqlstate_or_condition [signal_information]]
  public static boolean resignal_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement")) return false;
    // Quick check before opening a section, so a non-RESIGNAL token fails without creating any
    // marker.
    if (!nextTokenIs(b, DB2_RESIGNAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_RESIGNAL_STATEMENT, null);
    r = consumeToken(b, DB2_RESIGNAL);
    p = r;
    r = r && resignal_statement_1(b, l + 1);
    // Pinned exit: with p true the RESIGNAL_STATEMENT node is kept even when the optional tail
    // fails, so one stray token never discards the whole statement.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [sqlstate_or_condition [signal_information]]
  private static boolean resignal_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1")) return false;
    resignal_statement_1_0(b, l + 1);
    return true;
  }

  // sqlstate_or_condition [signal_information]
  private static boolean resignal_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2PlParsing.sqlstate_or_condition(b, l + 1);
    r = r && resignal_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [signal_information]
  private static boolean resignal_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "resignal_statement_1_0_1")) return false;
    signal_information(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ROLLBACK [WORK] [TO SAVEPOINT ID]
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, DB2_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, DB2_ROLLBACK);
    p = r;
    // report_error_ records a message when the step fails but lets this method continue; since
    // WORK is optional the step always returns true here.
    r = r && report_error_(b, rollback_statement_1(b, l + 1));
    // Because p is set once ROLLBACK is consumed, the TO SAVEPOINT part is still tried even if an
    // earlier part reported an error; the result is r || p, so the statement counts as parsed as
    // soon as the keyword matched.
    r = p && rollback_statement_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WORK]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    consumeToken(b, DB2_WORK);
    return true;
  }

  // [TO SAVEPOINT ID]
  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  // TO SAVEPOINT ID
  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means TO SAVEPOINT must match fully or nothing is consumed, which keeps the enclosing
    // optional wrapper able to return true cleanly.
    r = consumeTokens(b, 0, DB2_TO, DB2_SAVEPOINT);
    r = r && rollback_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ID
  private static boolean rollback_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0_2")) return false;
    // The reference result is ignored, so TO SAVEPOINT with no name still counts as matched.
    parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // variable
  static boolean rs_locator_variable(PsiBuilder b, int l) {
    // Unlike its neighbors this rule has no recursion guard; it delegates straight to
    // parseReference one level deeper.
    return parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
  }

  /* ********************************************************** */
  // SAVEPOINT id [UNIQUE] ON ROLLBACK RETAIN CURSORS [ON ROLLBACK RETAIN LOCKS]
  public static boolean savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement")) return false;
    if (!nextTokenIs(b, DB2_SAVEPOINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_SAVEPOINT);
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    // The pin point is set after the savepoint reference, not after the keyword, so SAVEPOINT
    // followed by no valid id fails the whole statement instead of leaving a partial node.
    p = r;
    r = r && report_error_(b, savepoint_statement_2(b, l + 1));
    // With p already true after SAVEPOINT and the id, a missing ON ROLLBACK RETAIN CURSORS is
    // reported but the statement node is still kept, and parsing goes on to the optional LOCKS
    // clause; "p &&" rather than "r &&" is what keeps later parts running after an earlier error.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_CURSORS)) && r;
    r = p && savepoint_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [UNIQUE]
  private static boolean savepoint_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement_2")) return false;
    consumeToken(b, DB2_UNIQUE);
    return true;
  }

  // [ON ROLLBACK RETAIN LOCKS]
  private static boolean savepoint_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "savepoint_statement_7")) return false;
    // Uses parseTokens rather than consumeTokens so a partial ON ROLLBACK sequence not followed by
    // RETAIN LOCKS is rolled back instead of left consumed.
    parseTokens(b, 0, DB2_ON, DB2_ROLLBACK, DB2_RETAIN, DB2_LOCKS);
    return true;
  }

  /* ********************************************************** */
  // INTO comma_list(assignment_target)
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, DB2_INTO);
    p = r;
    // On a failed list after INTO the node is still kept, because p is already true once INTO is
    // consumed.
    r = r && comma_list(b, l + 1, assignment_target_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_integrity_tail_0|set_integrity_tail_1|set_integrity_tail_2
  static boolean set_integrity_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and each one rolls back on failure; all three begin with a
    // table list, so the first matching tail wins and the list may be re-read up to three times.
    r = set_integrity_tail_0(b, l + 1);
    if (!r) r = set_integrity_tail_1(b, l + 1);
    if (!r) r = set_integrity_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(table_ref) set_integrity_tail_0_1
  private static boolean set_integrity_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, table_ref_parser_);
    r = r && set_integrity_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_integrity_tail_0_1_0|FULL ACCESS|PRUNE
  private static boolean set_integrity_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OFF with its clauses is tried before FULL ACCESS and PRUNE; each branch starts with a
    // different keyword, so the order only matters for performance.
    r = set_integrity_tail_0_1_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_FULL, DB2_ACCESS);
    if (!r) r = consumeToken(b, DB2_PRUNE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFF access_mode_clause cascade_clause
  private static boolean set_integrity_tail_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_OFF);
    r = r && access_mode_clause(b, l + 1);
    r = r && cascade_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list(set_integrity_tail_1_0_0) IMMEDIATE CHECKED set_integrity_tail_1_3
  private static boolean set_integrity_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, set_integrity_tail_1_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_CHECKED);
    r = r && set_integrity_tail_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref set_integrity_tail_1_0_0_1
  private static boolean set_integrity_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && set_integrity_tail_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [table_checked_options]
  private static boolean set_integrity_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_0_0_1")) return false;
    table_checked_options(b, l + 1);
    return true;
  }

  // check_option*
  private static boolean set_integrity_tail_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_1_3")) return false;
    // c records the start of each iteration so the guard below can tell whether an item consumed
    // any tokens.
    int c = current_position_(b);
    while (true) {
      if (!check_option(b, l + 1)) break;
      // Stops the loop if check_option succeeded without advancing, which would otherwise repeat
      // forever on the same position.
      if (!empty_element_parsed_guard_(b, "set_integrity_tail_1_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma_list(set_integrity_tail_2_0_0) IMMEDIATE UNCHECKED
  private static boolean set_integrity_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = comma_list(b, l + 1, set_integrity_tail_2_0_0_parser_);
    r = r && consumeTokens(b, 0, DB2_IMMEDIATE, DB2_UNCHECKED);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_ref table_unchecked_options
  private static boolean set_integrity_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_integrity_tail_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_unchecked_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CURRENT ([PACKAGE] PATH|USER)|CURRENT_PATH|CURRENT_USER|SESSION_USER|SYSTEM_USER|USER|schema_ref|string
  static boolean set_package_path_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // CURRENT followed by PATH or USER must be tried before the bare USER token and the schema
    // reference, or CURRENT could be taken as a schema name.
    r = set_package_path_item_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    if (!r) r = consumeToken(b, DB2_CURRENT_USER);
    if (!r) r = consumeToken(b, DB2_SESSION_USER);
    if (!r) r = consumeToken(b, DB2_SYSTEM_USER);
    if (!r) r = consumeToken(b, DB2_USER);
    // A schema name and a string literal come last as catch-all forms, after every keyword
    // alternative has failed.
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT set_package_path_item_0_1
  private static boolean set_package_path_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && set_package_path_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0|USER
  private static boolean set_package_path_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_USER);
    exit_section_(b, m, null, r);
    return r;
  }

  // set_package_path_item_0_1_0_0 PATH
  private static boolean set_package_path_item_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = set_package_path_item_0_1_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PACKAGE]
  private static boolean set_package_path_item_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_package_path_item_0_1_0_0")) return false;
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  /* ********************************************************** */
  // SYSTEM PATH|USER|CURRENT [PACKAGE] PATH|CURRENT_PATH|schema_ref|string
  static boolean set_path_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SYSTEM PATH is tried as a two-token sequence first; parseTokens with pin 0 fails without
    // consuming when PATH does not follow, so SYSTEM can still fall through to the schema
    // reference.
    r = parseTokens(b, 0, DB2_SYSTEM, DB2_PATH);
    if (!r) r = consumeToken(b, DB2_USER);
    if (!r) r = set_path_item_2(b, l + 1);
    if (!r) r = consumeToken(b, DB2_CURRENT_PATH);
    // Keyword forms must come before the schema reference, which would otherwise accept an
    // identifier-like keyword as a name.
    if (!r) r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT [PACKAGE] PATH
  private static boolean set_path_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_CURRENT);
    r = r && set_path_item_2_1(b, l + 1);
    r = r && consumeToken(b, DB2_PATH);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PACKAGE]
  private static boolean set_path_item_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_path_item_2_1")) return false;
    consumeToken(b, DB2_PACKAGE);
    return true;
  }

  /* ********************************************************** */
  // SET set_statement_1
  public static boolean set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, DB2_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_SET_STATEMENT, null);
    r = consumeToken(b, DB2_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Shared parser instances passed to comma_list so each list item is parsed by the matching rule
   * one level deeper.
   */
  static final Parser assignment_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return assignment_target(b, l + 1);
    }
  };

  static final Parser set_integrity_tail_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_1_0_0(b, l + 1);
    }
  };

  static final Parser set_integrity_tail_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_integrity_tail_2_0_0(b, l + 1);
    }
  };

  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
}
