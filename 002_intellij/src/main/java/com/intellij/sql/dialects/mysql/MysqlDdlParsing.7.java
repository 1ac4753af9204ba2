package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Recursive-descent rules for MySQL DDL: each method takes builder b and nesting level l, returns
 * whether its rule matched, and leaves the builder rewound when an unpinned rule fails.
 */
public class MysqlDdlParsing {

  // MYSQL_DEFAULT? char_or_charset
  private static boolean default_charset_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_charset_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional DEFAULT always succeeds, so the result depends only on char_or_charset; if that
    // fails the section rewinds the DEFAULT too.
    r = default_charset_option_0_0(b, l + 1);
    r = r && char_or_charset(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_DEFAULT?
  private static boolean default_charset_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_charset_option_0_0")) return false;
    consumeToken(b, MYSQL_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, MYSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, MYSQL_DEFAULT);
    // Once DEFAULT is consumed the clause is committed: a missing or bad expression is reported as
    // an error inside MYSQL_DEFAULT_CONSTRAINT_DEFINITION rather than letting callers try other
    // alternatives.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning true when only the pin matched keeps the partial node and stops the caller from
    // backtracking; callers see success even though the expression was absent.
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT? MYSQL_COLLATE eq_opt collation_ref
  public static boolean default_collate_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option")) return false;
    // The cheap lookahead rejects anything not starting with COLLATE or DEFAULT, so the optional
    // DEFAULT prefix never has to be rolled back for unrelated tokens.
    if (!nextTokenIs(b, "<default collate option>", MYSQL_COLLATE, MYSQL_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFAULT_COLLATE_OPTION, "<default collate option>");
    r = default_collate_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    // No pin here: a DEFAULT not followed by COLLATE fails the whole rule and rewinds, letting
    // default_charset_option or default_clause claim that DEFAULT instead.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_DEFAULT? MYSQL_COLLATE
  private static boolean default_collate_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_collate_option_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_COLLATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_DEFAULT?
  private static boolean default_collate_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option_0_0")) return false;
    consumeToken(b, MYSQL_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT | zero_one
  static boolean default_zero_one(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_zero_one")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    // DEFAULT is tried before zero_one; if both fail the section rewinds and nothing is consumed.
    if (!r) r = MysqlOtherParsing.zero_one(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DEFINER MYSQL_OP_EQ (MYSQL_CURRENT_USER | sql_user_reference)
  public static boolean definer_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "definer_clause")) return false;
    if (!nextTokenIs(b, MYSQL_DEFINER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFINER_CLAUSE, null);
    // The pin index 1 lets consumeTokens report a missing '=' as an error after DEFINER rather
    // than failing silently.
    r = consumeTokens(b, 1, MYSQL_DEFINER, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && definer_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_CURRENT_USER | sql_user_reference
  private static boolean definer_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "definer_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CURRENT_USER);
    // CURRENT_USER is tried first as a keyword; anything else must parse as a user reference.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_RESTRICT | MYSQL_CASCADE)?
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    // The result is ignored because RESTRICT or CASCADE is optional; this rule never fails.
    drop_behavior_0(b, l + 1);
    return true;
  }

  // MYSQL_RESTRICT | MYSQL_CASCADE
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_RESTRICT);
    if (!r) r = consumeToken(b, MYSQL_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_EVENT if_exists_clause? event_reference
  public static boolean drop_event_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_EVENT_STATEMENT, null);
    // Pin 2 means DROP alone commits nothing, so drop_statement can still try sibling
    // alternatives; only after DROP EVENT is the statement committed.
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_EVENT);
    p = r; // pin = 2
    r = r && report_error_(b, drop_event_statement_2(b, l + 1));
    // The reference is parsed even when the optional clause reported an error (r is false but p
    // true), so recovery keeps the event name in the tree.
    r = p && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_FUNCTION if_exists_clause? function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_INDEX index_reference on_table_clause
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_INDEX);
    p = r; // pin = 2
    // report_error_ records a missing index name but still lets on_table_clause run so ON table is
    // parsed after it.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_DROP database_schema if_exists_clause? schema_reference
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_SCHEMA_STATEMENT, null);
    r = consumeToken(b, MYSQL_DROP);
    // The second token comes from database_schema rather than a single keyword, so the pin is
    // taken after that sub-rule instead of through consumeTokens.
    r = r && database_schema(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_SERVER if_exists_clause? server_reference
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_SERVER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_server_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement | drop_schema_statement | drop_table_statement | drop_trigger_statement | drop_view_statement | drop_event_statement | drop_procedure_statement | drop_function_statement | drop_server_statement | drop_user_statement | drop_tablespace_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r;
    // Priority 1 makes this node wrap whichever specific DROP statement matched; because every
    // alternative pins on its second token, order matters only when two alternatives share that
    // token.
    Marker m = enter_section_(b, l, 1, MYSQL_DROP_STATEMENT, null);
    // Each alternative starts with DROP and rewinds on a mismatched second keyword, so the chain
    // is a dispatch on the token after DROP; DROP INDEX comes first, but no later alternative
    // shares that keyword.
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_event_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    // No pin: if no alternative matches, the whole DROP is rewound and the caller may try other
    // statement kinds.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TEMPORARY? MYSQL_TABLE if_exists_clause? table_ref_list drop_behavior
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_DROP);
    // TEMPORARY is optional, so the pin covers DROP plus the TEMPORARY? TABLE group, committing
    // only after TABLE is seen.
    r = r && drop_table_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // Errors in the table list are reported but do not stop drop_behavior from being tried; r
    // stays false so the final result reflects the failure.
    r = p && report_error_(b, MysqlOtherParsing.table_ref_list(b, l + 1)) && r;
    // drop_behavior always returns true, so this step only preserves r from the earlier steps.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_TEMPORARY? MYSQL_TABLE
  private static boolean drop_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_table_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_TEMPORARY?
  private static boolean drop_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_1_0")) return false;
    consumeToken(b, MYSQL_TEMPORARY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TABLESPACE tablespace_reference set_engine?
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_TABLESPACE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The optional ENGINE clause always succeeds, so the statement's r hinges on the tablespace
    // reference alone.
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_engine?
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    set_engine(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TRIGGER if_exists_clause? trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_PROCEDURE if_exists_clause? procedure_reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

}
