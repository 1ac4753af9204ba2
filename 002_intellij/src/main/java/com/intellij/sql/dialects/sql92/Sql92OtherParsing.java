/*
 * Recursive-descent rules that turn SQL-92 cursor, transaction, connection, SET, descriptor and
 * dynamic-SQL statements into PSI nodes through one shared PsiBuilder. other_statement is the
 * entry point: it tries seventeen statement rules in a fixed order, and these call the clause
 * rules below and expression, DDL and DML rules of sibling Sql92 classes. Each rule takes the
 * builder and a nesting level l, passes the recursion guard, opens a section marker, consumes
 * tokens or sub-rules, then closes the section so the marker becomes a node, is dropped, or is
 * rolled back. Pinned rules keep consuming and report errors after their pin point; the builder's
 * position and error state are the only shared state.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * Only static rule methods and four stateless Parser constants live here; every method advances
 * the PsiBuilder it is given, and each nested call passes l + 1 so the recursion guard can stop
 * runaway descent.
 */
public class Sql92OtherParsing {
  /**
   * Pins right after ALLOCATE and the optional global_local, because allocate_cursor_statement_1
   * always returns true, so any input starting with ALLOCATE that reaches this rule yields a node,
   * with errors for whatever is missing. That is why other_statement tries
   * allocate_descriptor_statement first and this rule last: otherwise ALLOCATE DESCRIPTOR input
   * would be captured here as a broken cursor statement.
   */
  public static boolean allocate_cursor_statement(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l passes the builder's depth limit, so
    // a rule never recurses without bound on deeply nested input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_cursor_statement")) return false;
    // A cheap first-token check that rejects the rule before any marker is created, leaving the
    // builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_ALLOCATE)) return false;
    // The frame form of enter_section_ carries the element type, so exit_section_ can still
    // complete the node when the rule is pinned but only partly matched.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_ALLOCATE_CURSOR_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ALLOCATE);
    r = r && allocate_cursor_statement_1(b, l + 1);
    // p captures the pin: from here on the rule counts as matched even if later parts fail.
    boolean p = r;
    // report_error_ records an error at the current position when its argument is false and hands
    // back the same boolean, so r still turns false.
    r = r && SqlGeneratedParserUtil.report_error_(b, Sql92ExpressionParsing.value_expression(b, l + 1));
    // The r = p && X && r form runs X whenever the rule is pinned, even after an earlier part
    // failed, so later parts are still consumed instead of being left for the caller; INSENSITIVE
    // is optional, so this part never reports an error.
    r = p && SqlGeneratedParserUtil.report_error_(b, allocate_cursor_statement_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, allocate_cursor_statement_4(b, l + 1)) && r;
    // Pin -1 makes consumeTokens report an error for each missing token of CURSOR FOR rather than
    // stopping silently.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Sql92Types.SQL92_CURSOR, Sql92Types.SQL92_FOR)) && r;
    // cursor_name is the last part and is not wrapped in report_error_; its failure only clears r,
    // and the frame exit deals with the unfinished node.
    r = p && cursor_name(b, l + 1) && r;
    // With r false and p false the section is rolled back and nothing is consumed; with p true the
    // marker is completed as SQL92_ALLOCATE_CURSOR_STATEMENT even if r is false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a pinned but broken statement count as a match, so the caller stops
    // trying other alternatives on the same tokens.
    return r || p;
  }

  private static boolean allocate_cursor_statement_1(PsiBuilder b, int l) {
    // The optional global_local before the cursor name; its result is discarded so the sequence
    // never fails here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_cursor_statement_1")) return false;
    Sql92DdlParsing.global_local(b, l + 1);
    return true;
  }

  private static boolean allocate_cursor_statement_3(PsiBuilder b, int l) {
    // Optional INSENSITIVE; it must come before SCROLL, which is checked by the next helper.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_cursor_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INSENSITIVE);
    return true;
  }

  private static boolean allocate_cursor_statement_4(PsiBuilder b, int l) {
    // Optional SCROLL; returns true whether or not the keyword is present.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_cursor_statement_4")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SCROLL);
    return true;
  }

  /* ********************************************************** */
  // ALLOCATE DESCRIPTOR descriptor_name [ WITH MAX (value_expression)]
  public static boolean allocate_descriptor_statement(PsiBuilder b, int l) {
    // ALLOCATE DESCRIPTOR descriptor_name with an optional WITH MAX limit, pinned only once both
    // leading keywords match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_descriptor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_ALLOCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_ALLOCATE_DESCRIPTOR_STATEMENT, null);
    // With pin 2 and two tokens, both ALLOCATE and DESCRIPTOR must match before p is set. For
    // "ALLOCATE c CURSOR FOR x", ALLOCATE is consumed, DESCRIPTOR fails, r and p stay false, the
    // section rolls back, and allocate_cursor_statement later reads the same tokens.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_ALLOCATE, Sql92Types.SQL92_DESCRIPTOR);
    boolean p = r;
    // A missing descriptor name is reported but does not stop the optional WITH MAX part from
    // being tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, descriptor_name(b, l + 1));
    // allocate_descriptor_statement_3 always returns true, so r here equals whether
    // descriptor_name succeeded.
    r = p && allocate_descriptor_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ WITH MAX (value_expression)]
  private static boolean allocate_descriptor_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_descriptor_statement_3")) return false;
    // The optional wrapper ignores the inner result; a failed inner section has already rolled
    // back, so nothing is consumed.
    allocate_descriptor_statement_3_0(b, l + 1);
    return true;
  }

  // WITH MAX (value_expression)
  private static boolean allocate_descriptor_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "allocate_descriptor_statement_3_0")) return false;
    // The plain enter_section_ marker is dropped on success and rolled back on failure, so "WITH"
    // with no MAX or no expression is undone rather than left half consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 disables pinning inside consumeTokens; WITH and MAX are simply both required.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_WITH, Sql92Types.SQL92_MAX);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<parameter_ref>
  static boolean argument_list(PsiBuilder b, int l) {
    // Reads the target list of FETCH ... INTO by passing the shared parameter_ref parser from
    // Sql92DmlParsing to comma_list, one level deeper.
    return Sql92GeneratedParser.comma_list(b, l + 1, Sql92DmlParsing.parameter_ref_parser_);
  }

  /* ********************************************************** */
  // CLOSE cursor_name
  public static boolean close_cursor_statement(PsiBuilder b, int l) {
    // CLOSE cursor_name with no pin: a CLOSE not followed by a cursor name matches nothing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "close_cursor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CLOSE)) return false;
    // The plain section gets its element type only at exit, so SQL92_CLOSE_CURSOR_STATEMENT is
    // created on success and the whole CLOSE is rolled back on failure.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CLOSE);
    r = r && cursor_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_CLOSE_CURSOR_STATEMENT, r);
    return r;
  }

  // COMMIT [ WORK ]

  public static boolean commit_statement(PsiBuilder b, int l) {
    // COMMIT always succeeds once its keyword is seen, since WORK is optional; "COMMIT" and
    // "COMMIT WORK" both yield SQL92_COMMIT_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_COMMIT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_COMMIT_STATEMENT, r);
    return r;
  }

  // [ WORK ]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    // Optional WORK; returns true whether or not it is present.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_WORK);
    return true;
  }

  /* ********************************************************** */
  // CONNECT TO connection_target
  public static boolean connect_statement(PsiBuilder b, int l) {
    // Pins only after both CONNECT and TO, so a missing or bad connection target gives an
    // SQL92_CONNECT_STATEMENT node with an error rather than a rollback.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connect_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CONNECT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_CONNECT_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_CONNECT, Sql92Types.SQL92_TO);
    boolean p = r;
    // connection_target is the only part after the pin, so its failure clears r while p keeps the
    // statement matched.
    r = r && connection_target(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DEFAULT | (value_expression [ AS value_expression ] [ USER sql_user_reference ])
  static boolean connection_target(PsiBuilder b, int l) {
    // DEFAULT is tried before the expression branch so the keyword is never handed to
    // value_expression; on failure of both branches the section rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    if (!r) r = connection_target_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean connection_target_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The expression is required; the AS and USER parts that follow are both optional, so r equals
    // the expression's result. For "CONNECT TO 'db' AS c USER u", the expression takes 'db', then
    // AS c, then USER u, in that fixed order.
    boolean r = Sql92ExpressionParsing.value_expression(b, l + 1);
    r = r && connection_target_1_1(b, l + 1);
    r = r && connection_target_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ AS value_expression ]
  private static boolean connection_target_1_1(PsiBuilder b, int l) {
    // Optional AS part; any partial match is rolled back inside connection_target_1_1_0.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target_1_1")) return false;
    connection_target_1_1_0(b, l + 1);
    return true;
  }

  // AS value_expression
  private static boolean connection_target_1_1_0(PsiBuilder b, int l) {
    // AS must be followed by an expression; a lone AS rolls back here and the optional wrapper
    // still returns true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_AS);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ USER sql_user_reference ]
  private static boolean connection_target_1_2(PsiBuilder b, int l) {
    // Optional USER part; must follow the AS part, never precede it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target_1_2")) return false;
    connection_target_1_2_0(b, l + 1);
    return true;
  }

  // USER sql_user_reference
  private static boolean connection_target_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "connection_target_1_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_USER);
    // parseReference builds an SQL_USER_REFERENCE element for the user name; if it fails, the USER
    // keyword is rolled back with it.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | comma_list<constraint_ref>
  static boolean constraint_list(PsiBuilder b, int l) {
    // ALL is tried first; otherwise a list of constraint references is read through
    // constraint_ref_parser_.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_list")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ALL);
    if (!r) r = Sql92GeneratedParser.comma_list(b, l + 1, constraint_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (global_local value_expression) | value_expression | sql_cursor_reference
  static boolean cursor_name(PsiBuilder b, int l) {
    // Three alternatives in order: global_local plus expression, a bare expression, then a cursor
    // reference. The first alternative's own section rolls back when global_local matches but no
    // expression follows, so the bare expression restarts from the same token; the reference is
    // tried only when both expression forms fail.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_name")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = cursor_name_0(b, l + 1);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_local value_expression
  private static boolean cursor_name_0(PsiBuilder b, int l) {
    // Both parts are required here, unlike descriptor_name where global_local is optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_name_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = Sql92DdlParsing.global_local(b, l + 1);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEALLOCATE DESCRIPTOR descriptor_name

  public static boolean deallocate_descriptor_statement(PsiBuilder b, int l) {
    // DEALLOCATE DESCRIPTOR and DEALLOCATE PREPARE share their first keyword; pin 2 lets the
    // second keyword decide. For "DEALLOCATE PREPARE s", this rule consumes DEALLOCATE, fails on
    // DESCRIPTOR, rolls back, and deallocate_prepared_statement, tried next by other_statement,
    // matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_descriptor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DEALLOCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_DEALLOCATE_DESCRIPTOR_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_DEALLOCATE, Sql92Types.SQL92_DESCRIPTOR);
    boolean p = r;
    // The descriptor name is the only part after the pin; its failure leaves a node with an error.
    r = r && descriptor_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEALLOCATE PREPARE sql_statement_name

  public static boolean deallocate_prepared_statement(PsiBuilder b, int l) {
    // Pinned after DEALLOCATE PREPARE; if PREPARE is missing, the section rolls back and the rule
    // returns false without reporting.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_prepared_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DEALLOCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_DEALLOCATE_PREPARED_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_DEALLOCATE, Sql92Types.SQL92_PREPARE);
    boolean p = r;
    r = r && sql_statement_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DESCRIBE ((INPUT | OUTPUT)? sql_statement_name) using_descriptor_clause
  public static boolean describe_statement(PsiBuilder b, int l) {
    // describe_statement_1 always returns true, so the pin lands right after DESCRIBE; the
    // statement name and the USING or INTO descriptor clause are then read with error reporting.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DESCRIBE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_DESCRIBE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DESCRIBE);
    r = r && describe_statement_1(b, l + 1);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, sql_statement_name(b, l + 1));
    // using_descriptor_clause is still tried after a missing statement name because the rule is
    // pinned.
    r = p && using_descriptor_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INPUT | OUTPUT
  private static boolean describe_statement_1(PsiBuilder b, int l) {
    // INPUT is tried first; otherwise describe_statement_1_1 takes OUTPUT if present and returns
    // true either way, so this helper never fails. "DESCRIBE s USING SQL DESCRIPTOR d" passes
    // through it with nothing consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INPUT);
    if (!r) r = describe_statement_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OUTPUT?
  private static boolean describe_statement_1_1(PsiBuilder b, int l) {
    // Optional OUTPUT; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "describe_statement_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_OUTPUT);
    return true;
  }

  /* ********************************************************** */
  // (COUNT EQUALS_OPERATOR value_expression) | (VALUE value_expression comma_list<set_item_information> )
  static boolean descriptor_information(PsiBuilder b, int l) {
    // The first-token check rejects input not starting with COUNT or VALUE before any marker is
    // made; the two branches are then tried in order.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_information")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", Sql92Types.SQL92_COUNT, Sql92Types.SQL92_VALUE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = descriptor_information_0(b, l + 1);
    if (!r) r = descriptor_information_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COUNT EQUALS_OPERATOR value_expression
  private static boolean descriptor_information_0(PsiBuilder b, int l) {
    // COUNT followed by the equals token and an expression; pin 0 means both tokens are simply
    // required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_information_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_COUNT, Sql92Types.SQL92_OP_EQ);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE value_expression comma_list<set_item_information>
  private static boolean descriptor_information_1(PsiBuilder b, int l) {
    // VALUE, an item-number expression, then a comma list of set_item_information entries, each a
    // descriptor parameter assigned an expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_information_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_VALUE);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    r = r && Sql92GeneratedParser.comma_list(b, l + 1, set_item_information_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_local? value_expression
  static boolean descriptor_name(PsiBuilder b, int l) {
    // The optional global_local helper always succeeds, so r equals the value_expression result; a
    // failed expression rolls back any global_local consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_name")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = descriptor_name_0(b, l + 1);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean descriptor_name_0(PsiBuilder b, int l) {
    // Optional global_local; result discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_name_0")) return false;
    Sql92DdlParsing.global_local(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // TYPE | LENGTH | OCTET_LENGTH | RETURNED_LENGTH | RETURNED_OCTET_LENGTH | PRECISION | SCALE | DATETIME_INTERVAL_CODE | DATETIME_INTERVAL_PRECISION | NULLABLE | INDICATOR | DATA | NAME | UNNAMED | COLLATION_CATALOG | COLLATION_SCHEMA | COLLATION_NAME | CHARACTER_SET_CATALOG | CHARACTER_SET_SCHEMA | CHARACTER_SET_NAME
  static boolean descriptor_parameter(PsiBuilder b, int l) {
    // Consumes exactly one of twenty descriptor-field keywords; each alternative is a single
    // token, so the first match ends the chain, and when none match nothing is consumed and false
    // is returned.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "descriptor_parameter")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TYPE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_LENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_OCTET_LENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_RETURNED_LENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_RETURNED_OCTET_LENGTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_PRECISION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SCALE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DATETIME_INTERVAL_CODE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DATETIME_INTERVAL_PRECISION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_NULLABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INDICATOR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DATA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_UNNAMED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_COLLATION_CATALOG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_COLLATION_SCHEMA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_COLLATION_NAME);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CHARACTER_SET_CATALOG);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CHARACTER_SET_SCHEMA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CHARACTER_SET_NAME);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DISCONNECT ( DEFAULT | ALL | CURRENT | value_expression)

  public static boolean disconnect_statement(PsiBuilder b, int l) {
    // DISCONNECT with a required target and no pin: without a valid target the whole statement
    // rolls back and returns false.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DISCONNECT)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DISCONNECT);
    r = r && disconnect_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_DISCONNECT_STATEMENT, r);
    return r;
  }

  // DEFAULT | ALL | CURRENT | value_expression
  private static boolean disconnect_statement_1(PsiBuilder b, int l) {
    // The keywords DEFAULT, ALL and CURRENT are checked before the expression branch so none of
    // them is parsed as an expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "disconnect_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ALL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CURRENT);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXECUTE IMMEDIATE value_expression <inject sql>
  public static boolean execute_immediate_statement(PsiBuilder b, int l) {
    // Pins only after both EXECUTE and IMMEDIATE. For "EXECUTE s USING x", EXECUTE is consumed,
    // IMMEDIATE fails, the section rolls back, and execute_statement, tried next by
    // other_statement, reads the same tokens.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_immediate_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_EXECUTE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_EXECUTE_IMMEDIATE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_EXECUTE, Sql92Types.SQL92_IMMEDIATE);
    boolean p = r;
    // A missing expression is reported and injectSql is still called, since the rule is pinned.
    r = r && SqlGeneratedParserUtil.report_error_(b, Sql92ExpressionParsing.value_expression(b, l + 1));
    // injectSql runs whenever the rule is pinned, after the expression, and its result feeds into
    // r.
    r = p && SqlGeneratedParserUtil.injectSql(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // EXECUTE sql_statement_name (execute_using_clause execute_using_clause?)?
  public static boolean execute_statement(PsiBuilder b, int l) {
    // Pins only after EXECUTE and a statement name, so a bare EXECUTE rolls back and returns
    // false; the trailing using clauses are optional.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_EXECUTE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_EXECUTE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_EXECUTE);
    r = r && sql_statement_name(b, l + 1);
    boolean p = r;
    // execute_statement_2 always returns true, so once pinned r stays true here.
    r = r && execute_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (execute_using_clause execute_using_clause?)?
  private static boolean execute_statement_2(PsiBuilder b, int l) {
    // Optional group of up to two using clauses; a failed group has already rolled back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_2")) return false;
    execute_statement_2_0(b, l + 1);
    return true;
  }

  // execute_using_clause execute_using_clause?
  private static boolean execute_statement_2_0(PsiBuilder b, int l) {
    // The first clause is required within the group and the second is optional; each may start
    // with USING or INTO, so either order is accepted.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = execute_using_clause(b, l + 1);
    r = r && execute_statement_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // execute_using_clause?
  private static boolean execute_statement_2_0_1(PsiBuilder b, int l) {
    // Optional second clause; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_2_0_1")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (USING | INTO) ((SQL DESCRIPTOR descriptor_name) | comma_list<parameter_ref>)
  public static boolean execute_using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause")) return false;
    // Passing the frame name lets the builder show "<execute using clause>" in expected-token
    // messages when this check fails.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<execute using clause>", Sql92Types.SQL92_INTO, Sql92Types.SQL92_USING)) return false;
    // The rule pins right after USING or INTO, so a clause with no target still becomes an
    // SQL92_EXECUTE_USING_CLAUSE node with an error.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_EXECUTE_USING_CLAUSE, "<execute using clause>");
    boolean r = execute_using_clause_0(b, l + 1);
    boolean p = r;
    // Only the target part follows the pin; its failure clears r while p keeps the clause matched.
    r = r && execute_using_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING | INTO
  private static boolean execute_using_clause_0(PsiBuilder b, int l) {
    // Single-keyword choice; nothing is consumed when neither matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INTO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SQL DESCRIPTOR descriptor_name) | comma_list<parameter_ref>
  private static boolean execute_using_clause_1(PsiBuilder b, int l) {
    // The SQL DESCRIPTOR form is tried before the parameter list; its own section rolls back when
    // SQL DESCRIPTOR is not followed by a valid descriptor name, so the list then starts from the
    // same token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = execute_using_clause_1_0(b, l + 1);
    if (!r) r = Sql92GeneratedParser.comma_list(b, l + 1, Sql92DmlParsing.parameter_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SQL DESCRIPTOR descriptor_name
  private static boolean execute_using_clause_1_0(PsiBuilder b, int l) {
    // Both keywords are required; pin 0 disables pinning inside consumeTokens.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "execute_using_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_SQL, Sql92Types.SQL92_DESCRIPTOR);
    r = r && descriptor_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FETCH (fetch_orientation? FROM)? cursor_name (INTO argument_list)?
  public static boolean fetch_cursor_statement(PsiBuilder b, int l) {
    // fetch_cursor_statement_1 always returns true, so the pin lands right after FETCH; "FETCH
    // NEXT FROM c INTO a, b" reads the orientation, FROM, the cursor name and the INTO list in
    // that order.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_FETCH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_FETCH_CURSOR_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FETCH);
    r = r && fetch_cursor_statement_1(b, l + 1);
    boolean p = r;
    // A missing cursor name is reported and the INTO part is still tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, cursor_name(b, l + 1));
    r = p && fetch_cursor_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (fetch_orientation? FROM)?
  private static boolean fetch_cursor_statement_1(PsiBuilder b, int l) {
    // Optional orientation-and-FROM group; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement_1")) return false;
    fetch_cursor_statement_1_0(b, l + 1);
    return true;
  }

  // fetch_orientation? FROM
  private static boolean fetch_cursor_statement_1_0(PsiBuilder b, int l) {
    // If FROM does not follow, the section rolls back any orientation consumed. For "FETCH c",
    // fetch_orientation fails on c, FROM fails, nothing is kept, and cursor_name then reads c.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = fetch_cursor_statement_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FROM);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // fetch_orientation?
  private static boolean fetch_cursor_statement_1_0_0(PsiBuilder b, int l) {
    // Optional orientation; result discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement_1_0_0")) return false;
    fetch_orientation(b, l + 1);
    return true;
  }

  // (INTO argument_list)?
  private static boolean fetch_cursor_statement_3(PsiBuilder b, int l) {
    // Optional INTO target list; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement_3")) return false;
    fetch_cursor_statement_3_0(b, l + 1);
    return true;
  }

  // INTO argument_list
  private static boolean fetch_cursor_statement_3_0(PsiBuilder b, int l) {
    // INTO must be followed by a valid argument list, or the INTO keyword is rolled back with it.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_cursor_statement_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INTO);
    r = r && argument_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NEXT | PRIOR | FIRST | LAST | (ABSOLUTE | RELATIVE) value_expression
  static boolean fetch_orientation(PsiBuilder b, int l) {
    // The four single keywords are tried before the ABSOLUTE or RELATIVE form, which alone takes
    // an expression, as in "ABSOLUTE 5".
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_orientation")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_NEXT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_PRIOR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_LAST);
    if (!r) r = fetch_orientation_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ABSOLUTE | RELATIVE) value_expression
  private static boolean fetch_orientation_4(PsiBuilder b, int l) {
    // The position expression is required; a lone ABSOLUTE or RELATIVE rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_orientation_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = fetch_orientation_4_0(b, l + 1);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ABSOLUTE | RELATIVE
  private static boolean fetch_orientation_4_0(PsiBuilder b, int l) {
    // Single-keyword choice; nothing is consumed on failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "fetch_orientation_4_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ABSOLUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_RELATIVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (parameter_reference EQUALS_OPERATOR COUNT) | (VALUE value_expression comma_list<get_information_item>)
  static boolean get_descriptor_information(PsiBuilder b, int l) {
    // Tries the reference = COUNT form first; its section rolls back on failure, so the VALUE form
    // starts from the same token.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "get_descriptor_information")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = get_descriptor_information_0(b, l + 1);
    if (!r) r = get_descriptor_information_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // parameter_reference EQUALS_OPERATOR COUNT
  private static boolean get_descriptor_information_0(PsiBuilder b, int l) {
    // Builds an SQL_PARAMETER_REFERENCE, then requires the equals token and COUNT; a reference
    // with no "= COUNT" after it is undone.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "get_descriptor_information_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_OP_EQ, Sql92Types.SQL92_COUNT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE value_expression comma_list<get_information_item>
  private static boolean get_descriptor_information_1(PsiBuilder b, int l) {
    // VALUE, an item-number expression, then a comma list of get_information_item entries read
    // through get_information_item_parser_.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "get_descriptor_information_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_VALUE);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    r = r && Sql92GeneratedParser.comma_list(b, l + 1, get_information_item_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GET DESCRIPTOR descriptor_name get_descriptor_information
  public static boolean get_descriptor_statement(PsiBuilder b, int l) {
    // Pinned after both GET and DESCRIPTOR; the descriptor name is reported when missing and the
    // information part is still tried.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "get_descriptor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_GET)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_GET_DESCRIPTOR_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 2, Sql92Types.SQL92_GET, Sql92Types.SQL92_DESCRIPTOR);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, descriptor_name(b, l + 1));
    // get_descriptor_information is the last part and clears r on failure while p keeps the
    // statement matched.
    r = p && get_descriptor_information(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // parameter_reference EQUALS_OPERATOR descriptor_parameter
  static boolean get_information_item(PsiBuilder b, int l) {
    // A parameter reference, the equals token, then one descriptor-field keyword, as in "x =
    // LENGTH"; failure of any part rolls back all three.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "get_information_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_OP_EQ);
    r = r && descriptor_parameter(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // READ UNCOMMITTED | READ COMMITTED | REPEATABLE READ | SERIALIZABLE
  static boolean level_of_isolation(PsiBuilder b, int l) {
    // parseTokens rolls the builder back when a pair does not fully match, so READ is not left
    // consumed between alternatives. For "READ COMMITTED", the READ UNCOMMITTED pair consumes
    // READ, fails on COMMITTED, is rolled back, and the READ COMMITTED pair then matches.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "level_of_isolation")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_READ, Sql92Types.SQL92_UNCOMMITTED);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_READ, Sql92Types.SQL92_COMMITTED);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_REPEATABLE, Sql92Types.SQL92_READ);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SERIALIZABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPEN cursor_name execute_using_clause?
  public static boolean open_cursor_statement(PsiBuilder b, int l) {
    // Pins after OPEN and a cursor name; the trailing using clause is optional, so a bare OPEN
    // with no cursor rolls back and returns false.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_cursor_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_OPEN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_OPEN_CURSOR_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_OPEN);
    r = r && cursor_name(b, l + 1);
    boolean p = r;
    r = r && open_cursor_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // execute_using_clause?
  private static boolean open_cursor_statement_2(PsiBuilder b, int l) {
    // Optional using clause; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_cursor_statement_2")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // open_cursor_statement | fetch_cursor_statement | close_cursor_statement | commit_statement | rollback_statement | connect_statement | disconnect_statement | set_statement | allocate_descriptor_statement | deallocate_descriptor_statement | get_descriptor_statement | prepare_statement | describe_statement | deallocate_prepared_statement | execute_immediate_statement | execute_statement | allocate_cursor_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Dispatches to the first statement rule that matches; rule order matters where two rules
    // share a first keyword, as with ALLOCATE, DEALLOCATE and EXECUTE.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    // _COLLAPSE_ lets exit_section_ fold the SQL92_OTHER_STATEMENT wrapper into the matched inner
    // statement node; "<other statement>" names what was expected when nothing matches.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, SQL92_OTHER_STATEMENT, "<other statement>");
    boolean r = open_cursor_statement(b, l + 1);
    if (!r) r = fetch_cursor_statement(b, l + 1);
    if (!r) r = close_cursor_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = connect_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    // allocate_descriptor_statement must precede allocate_cursor_statement, which pins on ALLOCATE
    // alone and would otherwise swallow ALLOCATE DESCRIPTOR input.
    if (!r) r = allocate_descriptor_statement(b, l + 1);
    // deallocate_descriptor_statement and deallocate_prepared_statement both need their second
    // keyword before pinning, so their relative order only decides which one is tried first.
    if (!r) r = deallocate_descriptor_statement(b, l + 1);
    if (!r) r = get_descriptor_statement(b, l + 1);
    if (!r) r = prepare_statement(b, l + 1);
    if (!r) r = describe_statement(b, l + 1);
    if (!r) r = deallocate_prepared_statement(b, l + 1);
    // execute_immediate_statement must precede execute_statement, which would otherwise pin on
    // "EXECUTE IMMEDIATE" and treat IMMEDIATE as the start of a statement name.
    if (!r) r = execute_immediate_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = allocate_cursor_statement(b, l + 1);
    // This dispatcher never pins itself; a pinned inner rule already returns true, so r alone
    // decides whether the section is kept or rolled back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PREPARE sql_statement_name FROM value_expression <inject sql>
  public static boolean prepare_statement(PsiBuilder b, int l) {
    // Pins after PREPARE and a statement name; FROM and the expression are then reported when
    // missing, and injectSql still runs.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "prepare_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_PREPARE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_PREPARE_STATEMENT, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_PREPARE);
    r = r && sql_statement_name(b, l + 1);
    boolean p = r;
    // A missing FROM is reported, and because the rule is pinned the expression and injectSql are
    // still attempted.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FROM));
    r = p && SqlGeneratedParserUtil.report_error_(b, Sql92ExpressionParsing.value_expression(b, l + 1)) && r;
    // injectSql runs whenever the rule is pinned, after the expression, and its result feeds into
    // r.
    r = p && SqlGeneratedParserUtil.injectSql(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLBACK [ WORK ]

  public static boolean rollback_statement(PsiBuilder b, int l) {
    // ROLLBACK always succeeds once its keyword is seen, since WORK is optional; both "ROLLBACK"
    // and "ROLLBACK WORK" yield SQL92_ROLLBACK_STATEMENT.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_ROLLBACK)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_ROLLBACK_STATEMENT, r);
    return r;
  }

  // [ WORK ]
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    // Optional WORK; always true.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_WORK);
    return true;
  }

  /* ********************************************************** */
  // descriptor_parameter EQUALS_OPERATOR value_expression
  static boolean set_item_information(PsiBuilder b, int l) {
    // A descriptor-field keyword, the equals token, then an expression, as in "LENGTH = 10";
    // failure of any part rolls back all three.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_item_information")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = descriptor_parameter(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_OP_EQ);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET system_set
  public static boolean set_statement(PsiBuilder b, int l) {
    // SET with no pin: if system_set fails the whole SET rolls back. For "SET TRANSACTION
    // ISOLATION LEVEL SERIALIZABLE", system_set takes the TRANSACTION branch and transaction_mode
    // the isolation level.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_SET)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SET);
    r = r && system_set(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQL92_SET_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // global_local? value_expression | sql_translation_reference
  static boolean sql_statement_name(PsiBuilder b, int l) {
    // The optional-global_local-plus-expression form is tried first; the SQL_TRANSLATION_REFERENCE
    // is built only when it fails.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sql_statement_name")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = sql_statement_name_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_local? value_expression
  private static boolean sql_statement_name_0(PsiBuilder b, int l) {
    // sql_statement_name_0_0 always succeeds, so r equals the expression result; a failure rolls
    // back any global_local consumed.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sql_statement_name_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = sql_statement_name_0_0(b, l + 1);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // global_local?
  private static boolean sql_statement_name_0_0(PsiBuilder b, int l) {
    // Optional global_local; result discarded.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "sql_statement_name_0_0")) return false;
    Sql92DdlParsing.global_local(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (TRANSACTION comma_list<transaction_mode>) | (CONSTRAINTS constraint_list ( DEFERRED | IMMEDIATE ))
  static boolean system_set(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_set")) return false;
    // The first-token check rejects anything not starting with CONSTRAINTS or TRANSACTION before a
    // marker is made.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", Sql92Types.SQL92_CONSTRAINTS, Sql92Types.SQL92_TRANSACTION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = system_set_0(b, l + 1);
    if (!r) r = system_set_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRANSACTION comma_list<transaction_mode>
  private static boolean system_set_0(PsiBuilder b, int l) {
    // TRANSACTION followed by a comma list of modes read through transaction_mode_parser_.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_set_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TRANSACTION);
    r = r && Sql92GeneratedParser.comma_list(b, l + 1, transaction_mode_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINTS constraint_list ( DEFERRED | IMMEDIATE )
  private static boolean system_set_1(PsiBuilder b, int l) {
    // CONSTRAINTS, a constraint list, then DEFERRED or IMMEDIATE, as in "SET CONSTRAINTS ALL
    // DEFERRED"; all three parts are required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_set_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CONSTRAINTS);
    r = r && constraint_list(b, l + 1);
    r = r && system_set_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFERRED | IMMEDIATE
  private static boolean system_set_1_2(PsiBuilder b, int l) {
    // Single-keyword choice; nothing is consumed on failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "system_set_1_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFERRED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_IMMEDIATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ISOLATION LEVEL level_of_isolation | (( READ ONLY ) | ( READ WRITE )) | (DIAGNOSTICS SIZE value_expression) | ( CONNECTION ( DEFAULT | value_expression)) | (CATALOG value_expression) | (SCHEMA value_expression) | (NAMES value_expression) | (SESSION AUTHORIZATION value_expression) | ( TIME ZONE (LOCAL | value_expression) ) | (DESCRIPTOR descriptor_name descriptor_information)
  static boolean transaction_mode(PsiBuilder b, int l) {
    // Eleven alternatives tried in order, the first match winning; READ ONLY and READ WRITE use
    // parseTokens so a failed READ ONLY gives READ back for the READ WRITE attempt.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = transaction_mode_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_READ, Sql92Types.SQL92_ONLY);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_READ, Sql92Types.SQL92_WRITE);
    if (!r) r = transaction_mode_3(b, l + 1);
    if (!r) r = transaction_mode_4(b, l + 1);
    if (!r) r = transaction_mode_5(b, l + 1);
    if (!r) r = transaction_mode_6(b, l + 1);
    if (!r) r = transaction_mode_7(b, l + 1);
    if (!r) r = transaction_mode_8(b, l + 1);
    if (!r) r = transaction_mode_9(b, l + 1);
    if (!r) r = transaction_mode_10(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL level_of_isolation
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    // ISOLATION LEVEL and an isolation level are all required, or the section rolls back.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_ISOLATION, Sql92Types.SQL92_LEVEL);
    r = r && level_of_isolation(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DIAGNOSTICS SIZE value_expression
  private static boolean transaction_mode_3(PsiBuilder b, int l) {
    // DIAGNOSTICS SIZE followed by a required expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_DIAGNOSTICS, Sql92Types.SQL92_SIZE);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONNECTION ( DEFAULT | value_expression)
  private static boolean transaction_mode_4(PsiBuilder b, int l) {
    // CONNECTION followed by DEFAULT or an expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CONNECTION);
    r = r && transaction_mode_4_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | value_expression
  private static boolean transaction_mode_4_1(PsiBuilder b, int l) {
    // DEFAULT is checked before the expression branch so the keyword is not parsed as an
    // expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_4_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CATALOG value_expression
  private static boolean transaction_mode_5(PsiBuilder b, int l) {
    // CATALOG followed by a required expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CATALOG);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA value_expression
  private static boolean transaction_mode_6(PsiBuilder b, int l) {
    // SCHEMA followed by a required expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SCHEMA);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NAMES value_expression
  private static boolean transaction_mode_7(PsiBuilder b, int l) {
    // NAMES followed by a required expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_NAMES);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SESSION AUTHORIZATION value_expression
  private static boolean transaction_mode_8(PsiBuilder b, int l) {
    // SESSION AUTHORIZATION followed by a required expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_8")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_SESSION, Sql92Types.SQL92_AUTHORIZATION);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIME ZONE (LOCAL | value_expression)
  private static boolean transaction_mode_9(PsiBuilder b, int l) {
    // TIME ZONE followed by LOCAL or an expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_9")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_TIME, Sql92Types.SQL92_ZONE);
    r = r && transaction_mode_9_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOCAL | value_expression
  private static boolean transaction_mode_9_2(PsiBuilder b, int l) {
    // LOCAL is checked before the expression branch so the keyword is not parsed as an expression.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_9_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_LOCAL);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DESCRIPTOR descriptor_name descriptor_information
  private static boolean transaction_mode_10(PsiBuilder b, int l) {
    // DESCRIPTOR, a descriptor name, then COUNT = or VALUE information, all required.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "transaction_mode_10")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DESCRIPTOR);
    r = r && descriptor_name(b, l + 1);
    r = r && descriptor_information(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (USING | INTO) ((SQL DESCRIPTOR) descriptor_name)
  public static boolean using_descriptor_clause(PsiBuilder b, int l) {
    // Pins right after USING or INTO, so a clause missing SQL DESCRIPTOR or the name becomes an
    // SQL92_USING_DESCRIPTOR_CLAUSE node with errors.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_descriptor_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<using descriptor clause>", Sql92Types.SQL92_INTO, Sql92Types.SQL92_USING)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, SQL92_USING_DESCRIPTOR_CLAUSE, "<using descriptor clause>");
    boolean r = using_descriptor_clause_0(b, l + 1);
    boolean p = r;
    // Pin -1 makes consumeTokens report each of SQL and DESCRIPTOR that is missing;
    // descriptor_name is still tried afterwards because the rule is pinned.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, Sql92Types.SQL92_SQL, Sql92Types.SQL92_DESCRIPTOR));
    r = p && descriptor_name(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USING | INTO
  private static boolean using_descriptor_clause_0(PsiBuilder b, int l) {
    // Single-keyword choice; nothing is consumed on failure.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_descriptor_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INTO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Stateless Parser constants wrap rules so comma_list can call them per list element; each adds
   * one to the level it receives. This one builds an SQL_CONSTRAINT_REFERENCE for each entry of
   * constraint_list.
   */
  final static GeneratedParserUtilBase.Parser constraint_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseReference(b, (l+1), SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };
  /**
   * Lets comma_list read each get_information_item entry in the VALUE form of GET DESCRIPTOR.
   */
  final static GeneratedParserUtilBase.Parser get_information_item_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return get_information_item(b, l+1);
    }
  };
  /**
   * Lets comma_list read each set_item_information entry in the VALUE form of
   * descriptor_information.
   */
  final static GeneratedParserUtilBase.Parser set_item_information_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return set_item_information(b, l+1);
    }
  };
  /**
   * Lets comma_list read each transaction_mode entry after SET TRANSACTION.
   */
  final static GeneratedParserUtilBase.Parser transaction_mode_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return transaction_mode(b, l+1);
    }
  };
}
