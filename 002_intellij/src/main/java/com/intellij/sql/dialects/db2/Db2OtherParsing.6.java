package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Parsing rules for DB2 statements outside the main DML/DDL groups; every method takes the builder
 * and a nesting depth l, and passes l + 1 to nested rules so recursion_guard_ can stop runaway
 * depth.
 */
public class Db2OtherParsing {
  /**
   * Adapter so p_item can call the value_expression* rule as a callback; the depth is bumped
   * before delegating, matching the direct calls.
   */
  final static GeneratedParserUtilBase.Parser open_statement_2_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return open_statement_2_0_1_0(b, l+1);
    }
  };
  /**
   * Adapter handed to comma_list so each list element is parsed as a refresh_table_item.
   */
  final static GeneratedParserUtilBase.Parser refresh_table_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return refresh_table_item(b, l+1);
    }
  };

  // DB2_WORKLOAD workload_reference
  private static boolean objects_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_28")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WORKLOAD);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WRAPPER wrapper_reference
  private static boolean objects_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_29")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_WRAPPER);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_XSROBJECT xsrobject_reference
  private static boolean objects_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "objects_30")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_XSROBJECT);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_ALLOW (DB2_NO | DB2_READ | DB2_WRITE) DB2_ACCESS
  static boolean online_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options")) return false;
    if (!nextTokenIs(b, DB2_ALLOW)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALLOW);
    r = r && online_options_1(b, l + 1);
    r = r && consumeToken(b, DB2_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NO | DB2_READ | DB2_WRITE
  private static boolean online_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_options_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NO);
    if (!r) r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_OPEN cursor_reference (DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN)? execute_using_clause?
  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, DB2_OPEN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_OPEN_STATEMENT, null);
    r = consumeToken(b, DB2_OPEN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // Because p is true once DB2_OPEN is consumed, the optional parts are still attempted after a
    // bad cursor reference, and report_error_ records the error instead of aborting the statement.
    r = p && report_error_(b, open_statement_2(b, l + 1)) && r;
    r = p && open_statement_3(b, l + 1) && r;
    // With p set, exit_section_ keeps the DB2_OPEN_STATEMENT node even when later parts failed,
    // and returning r || p tells callers the statement was recognized.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN)?
  private static boolean open_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2")) return false;
    open_statement_2_0(b, l + 1);
    return true;
  }

  // DB2_LEFT_PAREN p_item DB2_RIGHT_PAREN
  private static boolean open_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2_0")) return false;
    boolean r, p;
    // Section with pinning: once DB2_LEFT_PAREN is consumed, a missing right paren is reported as
    // an error rather than rolling back the parenthesized part.
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, Db2GeneratedParser.p_item(b, l + 1, open_statement_2_0_1_0_parser_));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // value_expression*
  private static boolean open_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2_0_1_0")) return false;
    // Zero or more expressions with no separator; the loop ends at the first non-expression.
    while (true) {
      int c = current_position_(b);
      if (!Db2ExpressionParsing.value_expression(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever on an empty match.
      if (!empty_element_parsed_guard_(b, "open_statement_2_0_1_0", c)) break;
    }
    return true;
  }

  // execute_using_clause?
  private static boolean open_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // allocate_cursor_statement |
  //         associate_locators_statement |
  //         audit_statement |
  //         close_statement |
  //         comment_statement |
  //         commit_statement |
  //         connect_statement |
  //         declare_statement |
  //         describe_io_statement |
  //         disconnect_statement |
  //         execute_statement |
  //         explain_statement |
  //         fetch_statement |
  //         flush_statement |
  //         free_locator_statement |
  //         get_diagnostics_statement |
  //         include_statement |
  //         lock_table_statement |
  //         open_statement |
  //         prepare_statement |
  //         refresh_table_statement |
  //         release_savepoint_statement |
  //         release_statement |
  //         resignal_statement |
  //         rollback_statement |
  //         savepoint_statement |
  //         set_statement |
  //         signal_statement |
  //         transfer_ownership_statement |
  //         values_into_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Priority 1 with the "<other statement>" label, so a failure here is reported under that name
    // rather than as a list of every alternative.
    PsiBuilder.Marker m = enter_section_(b, l, 1, DB2_OTHER_STATEMENT, "<other statement>");
    // First match wins, so order matters: release_savepoint_statement is tried before
    // release_statement because both start with DB2_RELEASE and the savepoint form is the longer,
    // more specific one.
    r = allocate_cursor_statement(b, l + 1);
    if (!r) r = associate_locators_statement(b, l + 1);
    if (!r) r = audit_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = Db2PlParsing.declare_statement(b, l + 1);
    if (!r) r = describe_io_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = flush_statement(b, l + 1);
    if (!r) r = free_locator_statement(b, l + 1);
    if (!r) r = get_diagnostics_statement(b, l + 1);
    if (!r) r = include_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = release_statement(b, l + 1);
    if (!r) r = resignal_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = savepoint_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = signal_statement(b, l + 1);
    if (!r) r = transfer_ownership_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DB2_PREPARE statement_reference (DB2_OUTPUT? DB2_INTO descriptor_reference)? (DB2_INPUT DB2_INTO descriptor_reference)? DB2_FROM value_expression injectSql
  public static boolean prepare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement")) return false;
    if (!nextTokenIs(b, DB2_PREPARE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_PREPARE_STATEMENT, null);
    r = consumeToken(b, DB2_PREPARE);
    // Pinning happens only after the statement reference, so "PREPARE" alone with nothing parsable
    // after it rolls back and lets other alternatives try.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    p = r;
    r = r && report_error_(b, prepare_statement_2(b, l + 1));
    r = p && report_error_(b, prepare_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_FROM)) && r;
    r = p && report_error_(b, Db2ExpressionParsing.value_expression(b, l + 1)) && r;
    // injectSql runs after the FROM expression; it is outside report_error_, so its failure only
    // clears r and adds no error of its own.
    r = p && injectSql(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_OUTPUT? DB2_INTO descriptor_reference)?
  private static boolean prepare_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2")) return false;
    prepare_statement_2_0(b, l + 1);
    return true;
  }

  // DB2_OUTPUT? DB2_INTO descriptor_reference
  private static boolean prepare_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // DB2_OUTPUT is optional, so this always succeeds and DB2_INTO decides whether the group
    // matched; on failure the section rolls back any consumed DB2_OUTPUT.
    r = prepare_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_INTO);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OUTPUT?
  private static boolean prepare_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_2_0_0")) return false;
    consumeToken(b, DB2_OUTPUT);
    return true;
  }

  // (DB2_INPUT DB2_INTO descriptor_reference)?
  private static boolean prepare_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_3")) return false;
    prepare_statement_3_0(b, l + 1);
    return true;
  }

  // DB2_INPUT DB2_INTO descriptor_reference
  private static boolean prepare_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // consumeTokens with pin 0 is all-or-nothing, so "INPUT" without "INTO" fails and the
    // enclosing optional group is skipped.
    r = consumeTokens(b, 0, DB2_INPUT, DB2_INTO);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_ALLOW DB2_QUERY DB2_OPTIMIZATION)? DB2_USING DB2_REFRESH DB2_DEFERRED DB2_TABLES (DB2_WITH DB2_REFRESH DB2_AGE DB2_ANY)?
  static boolean query_optimization_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option")) return false;
    // Quick reject: the rule can only start with DB2_ALLOW or DB2_USING, since the leading ALLOW
    // group is optional.
    if (!nextTokenIs(b, "", DB2_ALLOW, DB2_USING)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = query_optimization_option_0(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_USING, DB2_REFRESH, DB2_DEFERRED, DB2_TABLES);
    r = r && query_optimization_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_ALLOW DB2_QUERY DB2_OPTIMIZATION)?
  private static boolean query_optimization_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_0")) return false;
    // parseTokens either consumes the whole sequence or reports; its result is ignored because the
    // group is optional.
    parseTokens(b, 0, DB2_ALLOW, DB2_QUERY, DB2_OPTIMIZATION);
    return true;
  }

  // (DB2_WITH DB2_REFRESH DB2_AGE DB2_ANY)?
  private static boolean query_optimization_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_optimization_option_5")) return false;
    parseTokens(b, 0, DB2_WITH, DB2_REFRESH, DB2_AGE, DB2_ANY);
    return true;
  }

  /* ********************************************************** */
  // table_reference (online_options | query_optimization_option)*
  static boolean refresh_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The option loop always succeeds, so after the table reference zero options are accepted and
    // options may repeat in any order.
    r = r && refresh_table_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (online_options | query_optimization_option)*
  private static boolean refresh_table_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!refresh_table_item_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "refresh_table_item_1", c)) break;
    }
    return true;
  }

  // online_options | query_optimization_option
  private static boolean refresh_table_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_item_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // online_options is tried first; both options can begin with DB2_ALLOW, but online_options
    // expects DB2_NO, DB2_READ or DB2_WRITE next and rolls back otherwise, letting
    // query_optimization_option take "ALLOW QUERY OPTIMIZATION".
    r = online_options(b, l + 1);
    if (!r) r = query_optimization_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_REFRESH DB2_TABLE comma_list<<refresh_table_item>> (DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL)?
  public static boolean refresh_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement")) return false;
    if (!nextTokenIs(b, DB2_REFRESH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_REFRESH_TABLE_STATEMENT, null);
    // Pin index 1 means that once DB2_REFRESH is matched a missing DB2_TABLE is reported as an
    // error instead of failing quietly; p then keeps the statement node.
    r = consumeTokens(b, 1, DB2_REFRESH, DB2_TABLE);
    p = r;
    r = r && report_error_(b, Db2GeneratedParser.comma_list(b, l + 1, refresh_table_item_parser_));
    // The trailing INCREMENTAL option is always attempted when the statement is pinned, even if
    // the table list reported an error.
    r = p && refresh_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL)?
  private static boolean refresh_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement_3")) return false;
    refresh_table_statement_3_0(b, l + 1);
    return true;
  }

  // DB2_INCREMENTAL | DB2_NOT DB2_INCREMENTAL
  private static boolean refresh_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "refresh_table_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INCREMENTAL);
    // Pin 1 on DB2_NOT: "NOT" without "INCREMENTAL" is reported as an error rather than silently
    // leaving "NOT" unconsumed.
    if (!r) r = parseTokens(b, 1, DB2_NOT, DB2_INCREMENTAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_RELEASE DB2_TO? DB2_SAVEPOINT savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, DB2_RELEASE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, 0, DB2_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, DB2_RELEASE);
    // Pinning waits until DB2_SAVEPOINT is seen, so plain "RELEASE x" fails here without an error
    // and falls through to release_statement.
    r = r && release_savepoint_statement_1(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_TO? DB2_SAVEPOINT
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = release_savepoint_statement_1_0(b, l + 1);
    r = r && consumeToken(b, DB2_SAVEPOINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TO?
  private static boolean release_savepoint_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_savepoint_statement_1_0")) return false;
    consumeToken(b, DB2_TO);
    return true;
  }

  /* ********************************************************** */
  // DB2_RELEASE (DB2_CURRENT | release_statement_1_1 | server_reference)
  public static boolean release_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement")) return false;
    if (!nextTokenIs(b, DB2_RELEASE)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, DB2_RELEASE);
    r = r && release_statement_1(b, l + 1);
    // The element type is assigned only on success; without pinning, any failure rolls back
    // everything including DB2_RELEASE.
    exit_section_(b, m, DB2_RELEASE_STATEMENT, r);
    return r;
  }

  // DB2_CURRENT | release_statement_1_1 | server_reference
  private static boolean release_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "release_statement_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // DB2_CURRENT is tried before server_reference so the keyword is not taken as a server name.
    r = consumeToken(b, DB2_CURRENT);
    if (!r) r = release_statement_1_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
