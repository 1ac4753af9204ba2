package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.plus.OrapGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.plus.OrapTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OrapGeneratedParser implements PsiParser, LightPsiParser {
  private static boolean column_option_10_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the depth l passes the library limit. Every nested call
    // passes l + 1, so deep nesting fails the rule instead of overflowing the stack.
    if (!recursion_guard_(b, l, "column_option_10_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each alternative is a separate token type, and consumeToken matches the current token type
    // exactly. At most one can match, so the order only affects which check runs first.
    r = consumeToken(b, ORAP_NEW_VALUE);
    if (!r) r = consumeToken(b, ORAP_NEW_V);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_11")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NOPRINT);
    if (!r) r = consumeToken(b, ORAP_NOPRI);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_PRINT);
    if (!r) r = consumeToken(b, ORAP_PRI);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_option_13_0(b, l + 1);
    // After the NULL keyword a string literal is required. A bare NULL fails and is rolled back.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_13_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_13_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_NULL);
    if (!r) r = consumeToken(b, ORAP_NUL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_14")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_option_14_0(b, l + 1);
    // The name after OLD_VALUE is built as a variable reference node, not a plain identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_14_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_OLD_VALUE);
    if (!r) r = consumeToken(b, ORAP_OLD_V);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_16")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Three spellings are accepted here. Any one of these token types satisfies the option.
    r = consumeToken(b, ORAP_WRA);
    if (!r) r = consumeToken(b, ORAP_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WRAP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_17")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_WORD_WRAPPED);
    if (!r) r = consumeToken(b, ORAP_WOR);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_option_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option_18")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_TRUNCATED);
    if (!r) r = consumeToken(b, ORAP_TRU);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // expression
  static boolean column_ref_or_expr(PsiBuilder b, int l) {
    // There is no recursion guard here. The depth still grows by one through l + 1 on the way into
    // parseExpression.
    return parseExpression(b, l + 1);
  }

  /* ********************************************************** */
  // COL|COLUMN [column_ref_or_expr column_option*]
  public static boolean column_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement")) return false;
    // This fast check fails before any marker is created. "<statement>" is the name shown in the
    // "expected" error message when neither keyword is next.
    if (!nextTokenIs(b, "<statement>", ORAP_COL, ORAP_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COLUMN_STATEMENT, "<statement>");
    r = column_statement_0(b, l + 1);
    // Once COL or COLUMN is consumed the statement is pinned. It returns true and keeps its
    // COLUMN_STATEMENT node even when the rest fails, so errors are reported inside this statement
    // rather than the keyword being re-parsed as something else.
    p = r; // pin = 1
    r = r && column_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COL|COLUMN
  private static boolean column_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_COLUMN);
    if (!r) r = consumeToken(b, ORAP_COL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [column_ref_or_expr column_option*]
  private static boolean column_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1")) return false;
    // The expression and its options are optional, so a bare COLUMN or COL is a complete
    // statement. This step always returns true.
    column_statement_1_0(b, l + 1);
    return true;
  }

  // column_ref_or_expr column_option*
  private static boolean column_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_ref_or_expr(b, l + 1);
    // Options are tried only after an expression parsed. If the expression fails, the section
    // rolls back and nothing is consumed.
    r = r && column_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_option*
  private static boolean column_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_statement_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // This breaks the loop when an iteration consumed nothing. An element that matches empty
      // input would otherwise spin forever at the same position.
      if (!empty_element_parsed_guard_(b, "column_statement_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // LAB|LABEL expression_string_literal
  static boolean compute_label(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_label")) return false;
    // The empty name adds no "expected" text, unlike the statement entries.
    if (!nextTokenIs(b, "", ORAP_LAB, ORAP_LABEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = compute_label_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LAB|LABEL
  private static boolean compute_label_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_label_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_LABEL);
    if (!r) r = consumeToken(b, ORAP_LAB);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OF (&!ON compute_ref)*
  static boolean compute_of(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of")) return false;
    if (!nextTokenIs(b, ORAP_OF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_OF);
    p = r; // pin = 1
    r = r && compute_of_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&!ON compute_ref)*
  private static boolean compute_of_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_of_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_of_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // &!ON compute_ref
  private static boolean compute_of_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = compute_of_1_0_0(b, l + 1);
    r = r && compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &!ON
  private static boolean compute_of_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0_0")) return false;
    boolean r;
    // The _AND_ wrapper makes "&!ON" a pure lookahead. The _NOT_ section below fails when ON is
    // next, and neither section leaves input consumed. The OF list then stops right at ON, so
    // compute_ref's expression branch never sees the ON keyword and compute_on can claim it.
    Marker m = enter_section_(b, l, _AND_);
    r = compute_of_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !ON
  private static boolean compute_of_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_of_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The result is negated: a present ON makes this fail, and an absent ON makes it succeed.
    r = !consumeToken(b, ORAP_ON);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ON compute_ref*
  static boolean compute_on(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on")) return false;
    if (!nextTokenIs(b, ORAP_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORAP_ON);
    p = r; // pin = 1
    r = r && compute_on_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compute_ref*
  private static boolean compute_on_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!compute_on_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "compute_on_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // compute_ref
  private static boolean compute_on_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_on_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = compute_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPORT|ROW|expression
  static boolean compute_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPORT and ROW are checked as keywords first. Only when neither is next does the general
    // expression parser get a try.
    r = consumeToken(b, ORAP_REPORT);
    if (!r) r = consumeToken(b, ORAP_ROW);
    if (!r) r = parseExpression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMP|COMPUTE [compute_tail]
  public static boolean compute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_COMP, ORAP_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_COMPUTE_STATEMENT, "<statement>");
    r = compute_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && compute_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMP|COMPUTE
  private static boolean compute_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_COMPUTE);
    if (!r) r = consumeToken(b, ORAP_COMP);
    exit_section_(b, m, null, r);
    return r;
  }

  // [compute_tail]
  private static boolean compute_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_statement_1")) return false;
    compute_tail(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // function_ref_label compute_of compute_on
  static boolean compute_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_tail")) return false;
    boolean r, p;
    // With pin = 1, only a missing function_ref_label rolls this back. Past that point the tail
    // always returns true with errors inside, so compute_statement_1 treats it as present.
    Marker m = enter_section_(b, l, _NONE_);
    r = function_ref_label(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a missing OF clause as an error but does not stop the statement. The
    // pinned head keeps the partial node.
    r = r && report_error_(b, compute_of(b, l + 1));
    // compute_on runs whenever the head label matched, even if compute_of failed. It is placed
    // before the "&& r" so its ON clause is still parsed and given a tree node after an OF error,
    // and any failure is carried into r.
    r = p && compute_on(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CONN|CONNECT [(logon|proxy_) [AS (SYSOPER|SYSDBA)]]
  public static boolean connect_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement")) return false;
    if (!nextTokenIs(b, "<statement>", ORAP_CONN, ORAP_CONNECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORAP_CONNECT_STATEMENT, "<statement>");
    r = connect_statement_0(b, l + 1);
    p = r; // pin = 1
    r = r && connect_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONN|CONNECT
  private static boolean connect_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_CONNECT);
    if (!r) r = consumeToken(b, ORAP_CONN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(logon|proxy_) [AS (SYSOPER|SYSDBA)]]
  private static boolean connect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1")) return false;
    connect_statement_1_0(b, l + 1);
    return true;
  }

  // (logon|proxy_) [AS (SYSOPER|SYSDBA)]
  private static boolean connect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = connect_statement_1_0_0(b, l + 1);
    r = r && connect_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // logon|proxy_
  private static boolean connect_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // logon is tried first, and proxy_ only when logon fails. Input that matches both is always
    // parsed as logon.
    r = logon(b, l + 1);
    if (!r) r = proxy_(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS (SYSOPER|SYSDBA)]
  private static boolean connect_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1")) return false;
    connect_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // AS (SYSOPER|SYSDBA)
  private static boolean connect_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The AS role suffix is reachable only after a successful logon or proxy_. AS without a role
    // makes this optional part roll back, leaving AS unconsumed.
    r = consumeToken(b, ORAP_AS);
    r = r && connect_statement_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYSOPER|SYSDBA
  private static boolean connect_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connect_statement_1_0_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORAP_SYSOPER);
    if (!r) r = consumeToken(b, ORAP_SYSDBA);
    exit_section_(b, m, null, r);
    return r;
  }
}
