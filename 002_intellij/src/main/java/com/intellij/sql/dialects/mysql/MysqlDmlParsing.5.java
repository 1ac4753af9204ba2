package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Parser rules for MySQL DML: LOAD DATA and LOAD XML statements, natural and ODBC-style
 * join operators, and the ON DUPLICATE KEY UPDATE and HANDLER clauses.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDmlParsing {
  static final GeneratedParserUtilBase.Parser oj_join_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one level to the depth before calling oj_join_recover, so recursion_guard_ counts the
      // recovery step as well.
      return oj_join_recover(b, l + 1);
    }
  };

/* ********************************************************** */
  // LOW_PRIORITY | CONCURRENT
  private static boolean load_data_statement_2(PsiBuilder b, int l) {
    // Optional wrapper: it returns true whether or not the option matched, and false only when the
    // recursion guard trips.
    if (!recursion_guard_(b, l, "load_data_statement_2")) return false;
    load_data_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY
  //                         | CONCURRENT
  private static boolean load_data_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    // On failure the section is rolled back, so neither keyword is left consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOCAL
  private static boolean load_data_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_3")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // REPLACE | IGNORE
  private static boolean load_data_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6")) return false;
    load_data_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE
  //                         | IGNORE
  private static boolean load_data_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // charset_clause?
  private static boolean load_data_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_10")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (IGNORE NUMBER LINES)?
  private static boolean load_data_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_12")) return false;
    load_data_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE NUMBER LINES
  private static boolean load_data_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MYSQL_LINES);
    // IGNORE without a number and LINES is rolled back here, so the token is not half-consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // set_clause?
  private static boolean load_data_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_data_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOAD XML [ LOW_PRIORITY | CONCURRENT ] [ LOCAL ] INFILE STRING [ REPLACE | IGNORE ]
  //   INTO TABLE table_ref_with_partition [ charset_clause ]
  //   [ ROWS IDENTIFIED BY STRING ]
  //   [ IGNORE NUMBER (LINES|ROWS) ]
  //   [ columns_and_variables ]
  //   [ set_clause ]
  public static boolean load_xml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement")) return false;
    if (!nextTokenIs(b, MYSQL_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LOAD_XML_STATEMENT, null);
    // Pin value 2 covers both keywords, so LOAD alone does not pin.
    r = consumeTokens(b, 2, MYSQL_LOAD, MYSQL_XML);
    // The statement is pinned only once both LOAD and XML match, so input like LOAD DATA returns
    // false here without leaving an error, and another statement rule can still try it.
    p = r; // pin = 2
    r = r && report_error_(b, load_xml_statement_2(b, l + 1));
    // Once pinned, each later element is still attempted even after an earlier one failed;
    // report_error_ records the error and parsing goes on, so one bad clause doesn't hide the
    // rest.
    r = p && report_error_(b, load_xml_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_INFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_6(b, l + 1)) && r;
    // INTO TABLE is matched with no inner pin (-1), so either keyword missing is reported as one
    // error.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_INTO, MYSQL_TABLE)) && r;
    r = p && report_error_(b, table_ref_with_partition(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_11(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_12(b, l + 1)) && r;
    r = p && report_error_(b, load_xml_statement_13(b, l + 1)) && r;
    r = p && load_xml_statement_14(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement reports success even when incomplete, so the tree keeps a partial LOAD
    // XML node instead of rolling back.
    return r || p;
  }

  // [ LOW_PRIORITY | CONCURRENT ]
  private static boolean load_xml_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2")) return false;
    load_xml_statement_2_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | CONCURRENT
  private static boolean load_xml_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeToken(b, MYSQL_CONCURRENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ LOCAL ]
  private static boolean load_xml_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_3")) return false;
    consumeToken(b, MYSQL_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // [ REPLACE | IGNORE ]
  private static boolean load_xml_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6")) return false;
    load_xml_statement_6_0(b, l + 1);
    return true;
  }

  // REPLACE | IGNORE
  private static boolean load_xml_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLACE);
    if (!r) r = consumeToken(b, MYSQL_IGNORE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // charset_clause?
  private static boolean load_xml_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_10")) return false;
    MysqlDdlParsing.charset_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ROWS IDENTIFIED BY STRING]
  private static boolean load_xml_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11")) return false;
    load_xml_statement_11_0(b, l + 1);
    return true;
  }

  // ROWS IDENTIFIED BY STRING
  private static boolean load_xml_statement_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_11_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means the three keywords match all-or-nothing, so a lone ROWS is rolled back.
    r = consumeTokens(b, 0, MYSQL_ROWS, MYSQL_IDENTIFIED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ IGNORE NUMBER (LINES|ROWS) ]
  private static boolean load_xml_statement_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12")) return false;
    load_xml_statement_12_0(b, l + 1);
    return true;
  }

  // IGNORE NUMBER (LINES|ROWS)
  private static boolean load_xml_statement_12_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    r = r && parseNumber(b, l + 1);
    r = r && load_xml_statement_12_0_2(b, l + 1);
    // IGNORE not followed by a number rolls back, leaving IGNORE unconsumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // (LINES|ROWS)
  private static boolean load_xml_statement_12_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2")) return false;
    load_xml_statement_12_0_2_0(b, l + 1);
    return true;
  }

  // LINES | ROWS
  private static boolean load_xml_statement_12_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_12_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_LINES);
    if (!r) r = consumeToken(b, MYSQL_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ columns_and_variables ]
  private static boolean load_xml_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_13")) return false;
    columns_and_variables(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [ set_clause ]
  private static boolean load_xml_statement_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_xml_statement_14")) return false;
    set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // NATURAL ( JOIN | join_op )
  static boolean natural_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_op")) return false;
    // Fast exit on the first token, so no section is opened for input that can't start this rule.
    if (!nextTokenIs(b, MYSQL_NATURAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_NATURAL);
    r = r && natural_join_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN | join_op
  private static boolean natural_join_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_op_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Plain JOIN is tried first; join_op is only reached for other join forms after NATURAL.
    r = consumeToken(b, MYSQL_JOIN);
    if (!r) r = join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_JOIN_EXPRESSION, null);
    r = consumeToken(b, MYSQL_LEFT_BRACE);
    // After '{' the expression is pinned; a missing '}' is reported, but the node stays.
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // () (OJ | identifier) oj_join_inner2
  static boolean oj_join_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The empty sequence always matches, so this section is pinned from the start and the recovery
    // parser runs whenever the body fails, skipping to ';' or '}'.
    r = oj_join_inner_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner_1(b, l + 1));
    r = p && oj_join_inner2(b, l + 1) && r;
    // Recovery stops before '}' without consuming it, so oj_join_expression can still match the
    // closing brace.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // ()
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    return true;
  }

  // OJ | identifier
  private static boolean oj_join_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Any identifier is accepted as well as OJ.
    r = consumeToken(b, MYSQL_OJ);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // () join_expression
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // The wrapper is marked _COLLAPSE_, so it is meant to leave the tree when it only wraps the
    // inner join expression.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r; // pin = 1
    // Priority -1 is the lowest level, so the whole join expression is parsed, operators included.
    r = r && join_expression(b, l + 1, -1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ()
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    // This is a negative lookahead: it succeeds on any token except ';' or '}' and consumes
    // nothing.
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast is used here so the recovery check does not add ';' or '}' to the
    // expected-token list shown in errors.
    r = consumeTokenFast(b, MYSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, MYSQL_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON DUPLICATE KEY UPDATE set_assignment_list
  public static boolean on_duplicate_keys_action_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    // The clause is built as a SET clause node, the same node type as a SET list.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_CLAUSE, null);
    r = on_duplicate_keys_action_clause_0(b, l + 1);
    // Pinning after ON DUPLICATE means a bare ON, for example a join condition, rolls back here
    // without an error.
    p = r; // pin = 1
    // KEY UPDATE is consumed with no inner pin (-1), so a partial match is reported as an error
    // but does not end the statement.
    r = r && report_error_(b, consumeTokens(b, -1, MYSQL_KEY, MYSQL_UPDATE));
    r = p && set_assignment_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON DUPLICATE
  private static boolean on_duplicate_keys_action_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_duplicate_keys_action_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_ON, MYSQL_DUPLICATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HANDLER (handler_alias_definition | table_reference OPEN)
  public static boolean open_handler_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement")) return false;
    if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_HANDLER);
    r = r && open_handler_statement_1(b, l + 1);
    // The node is only marked when the whole statement matched; with no pin, a failed match rolls
    // back completely, HANDLER included.
    exit_section_(b, m, MYSQL_DECLARE_STATEMENT, r);
    return r;
  }

  // handler_alias_definition | table_reference OPEN
  private static boolean open_handler_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alias form is tried before table_reference OPEN; the later alternative only sees input
    // the first one rejected.
    r = handler_alias_definition(b, l + 1);
    if (!r) r = open_handler_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference OPEN
  private static boolean open_handler_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_handler_statement_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The parsed reference is marked as a table reference.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && consumeToken(b, MYSQL_OPEN);
    exit_section_(b, m, null, r);
    return r;
  }

}
