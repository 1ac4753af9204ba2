package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2OtherParsing {
  /**
   * Wrapper so comma_list can call assignment_target as a Parser callback, one nesting level
   * deeper.
   */
  final static Parser assignment_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return assignment_target(b, l + 1);
    }
  };
  /**
   * Wrapper passing in_table_use_clause to comma_list for the exception clause list.
   */
  final static Parser in_table_use_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return in_table_use_clause(b, l + 1);
    }
  };
  /* ********************************************************** */
  // DB2_FOR DB2_EXCEPTION comma_list<in_table_use_clause>
  static boolean exception_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    // The quick token check avoids opening a section when the clause cannot start here, which is
    // the common case for an optional clause.
    if (!nextTokenIs(b, DB2_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, DB2_FOR, DB2_EXCEPTION);
    // Once FOR EXCEPTION is consumed the clause is committed; a bad table list is reported as an
    // error instead of backtracking out of the clause.
    p = r; // pin = 1
    r = r && Db2GeneratedParser.comma_list(b, l + 1, in_table_use_clause_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_EXECUTE execute_statement_tail
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    if (!nextTokenIs(b, DB2_EXECUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_EXECUTE_STATEMENT, null);
    r = consumeToken(b, DB2_EXECUTE);
    p = r; // pin = 1
    r = r && execute_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DB2_IMMEDIATE value_expression injectSql
  //               | parseReference<<DB2_STATEMENT_REFERENCE>> (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))? execute_using_clause?
  static boolean execute_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // IMMEDIATE is tried first; otherwise the tail is treated as a prepared statement reference
    // with optional INTO and USING parts.
    r = execute_statement_tail_0(b, l + 1);
    if (!r) r = execute_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_IMMEDIATE value_expression injectSql
  private static boolean execute_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_IMMEDIATE);
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    // injectSql lets the expression text after IMMEDIATE be treated as embedded SQL.
    r = r && injectSql(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parseReference<<DB2_STATEMENT_REFERENCE>> (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))? execute_using_clause?
  private static boolean execute_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    r = r && execute_statement_tail_1_1(b, l + 1);
    r = r && execute_statement_tail_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>))?
  private static boolean execute_statement_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1")) return false;
    // The optional group's result is ignored so that a missing INTO never fails the tail, while
    // the inner section rolls back any partial INTO match.
    execute_statement_tail_1_1_0(b, l + 1);
    return true;
  }

  // DB2_INTO (comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>)
  private static boolean execute_statement_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_INTO);
    r = r && execute_statement_tail_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list<assignment_target> | DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_statement_tail_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target list is tried before DESCRIPTOR, so the DESCRIPTOR keyword must not be accepted
    // as an assignment target or this branch would never run.
    r = Db2GeneratedParser.comma_list(b, l + 1, assignment_target_parser_);
    if (!r) r = execute_statement_tail_1_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_statement_tail_1_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // execute_using_clause?
  private static boolean execute_statement_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement_tail_1_2")) return false;
    execute_using_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DB2_USING (DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>> | comma_list<value_expression>)
  static boolean execute_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause")) return false;
    if (!nextTokenIs(b, DB2_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_USING);
    // After USING the clause is pinned, so a missing descriptor or value list is reported instead
    // of dropping the USING keyword.
    p = r; // pin = 1
    r = r && execute_using_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>> | comma_list<value_expression>
  private static boolean execute_using_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DESCRIPTOR is tried first, so USING DESCRIPTOR x is never read as a value list starting with
    // an identifier.
    r = execute_using_clause_1_0(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, Db2DdlParsing.value_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean execute_using_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_using_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_EXPLAIN (DB2_PLAN DB2_SELECTION? | DB2_ALL) ((DB2_FOR | DB2_WITH) DB2_SNAPSHOT)? (DB2_WITH DB2_REOPT DB2_ONCE)? (DB2_SET DB2_QUERYNO eq_op parseNumber)? (DB2_SET DB2_QUERYTAG eq_op parseString)? DB2_FOR (explainable_sql_statement | DB2_XQUERY parseString)
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement")) return false;
    if (!nextTokenIs(b, DB2_EXPLAIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_EXPLAIN_STATEMENT, null);
    r = consumeToken(b, DB2_EXPLAIN);
    r = r && explain_statement_1(b, l + 1);
    // Pinning at the second element means that once EXPLAIN and PLAN/ALL are seen, the section is
    // kept as DB2_EXPLAIN_STATEMENT even if later parts fail, and the method returns true.
    p = r; // pin = 2
    r = r && report_error_(b, explain_statement_2(b, l + 1));
    // Every step after the pin runs even if an earlier optional clause reported an error, because
    // each call sits before "&& r" and is gated on p rather than r; this lets the parser recover
    // and still reach DB2_FOR and the statement body.
    r = p && report_error_(b, explain_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, explain_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, explain_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    // Unlike the optional clauses, this body is not wrapped in report_error_, so exit_section_
    // with p set is what reports a missing or malformed explainable statement.
    r = p && explain_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_PLAN DB2_SELECTION? | DB2_ALL
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explain_statement_1_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PLAN DB2_SELECTION?
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_PLAN);
    r = r && explain_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SELECTION?
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    consumeToken(b, DB2_SELECTION);
    return true;
  }

  // ((DB2_FOR | DB2_WITH) DB2_SNAPSHOT)?
  private static boolean explain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2")) return false;
    explain_statement_2_0(b, l + 1);
    return true;
  }

  // (DB2_FOR | DB2_WITH) DB2_SNAPSHOT
  private static boolean explain_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explain_statement_2_0_0(b, l + 1);
    r = r && consumeToken(b, DB2_SNAPSHOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FOR | DB2_WITH
  private static boolean explain_statement_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FOR);
    // SNAPSHOT can follow either FOR or WITH; because FOR also starts the mandatory target clause,
    // this optional group rolls back when SNAPSHOT does not follow.
    if (!r) r = consumeToken(b, DB2_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_WITH DB2_REOPT DB2_ONCE)?
  private static boolean explain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_3")) return false;
    // With pin 0 the three tokens are consumed only as a whole; a lone WITH is left for later
    // parsing.
    parseTokens(b, 0, DB2_WITH, DB2_REOPT, DB2_ONCE);
    return true;
  }

  // (DB2_SET DB2_QUERYNO eq_op parseNumber)?
  private static boolean explain_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_4")) return false;
    explain_statement_4_0(b, l + 1);
    return true;
  }

  // DB2_SET DB2_QUERYNO eq_op parseNumber
  private static boolean explain_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SET QUERYNO and SET QUERYTAG must appear in this order if both are present, since each
    // optional group is tried only once.
    r = consumeTokens(b, 0, DB2_SET, DB2_QUERYNO);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_SET DB2_QUERYTAG eq_op parseString)?
  private static boolean explain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_5")) return false;
    explain_statement_5_0(b, l + 1);
    return true;
  }

  // DB2_SET DB2_QUERYTAG eq_op parseString
  private static boolean explain_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SET, DB2_QUERYTAG);
    r = r && Db2DmlParsing.eq_op(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // explainable_sql_statement | DB2_XQUERY parseString
  private static boolean explain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explainable_sql_statement(b, l + 1);
    if (!r) r = explain_statement_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_XQUERY parseString
  private static boolean explain_statement_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_statement_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_XQUERY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // call_statement | common_sql_statement | return_statement | delete_statement | insert_statement | merge_statement | refresh_table_statement | select_statement | &(DB2_SET DB2_INTEGRITY) set_statement | update_statement | values_into_statement
  static boolean explainable_sql_statement(PsiBuilder b, int l) {
    // Alternatives are tried in order and the first success wins, so an earlier rule that matches
    // a prefix of a later one hides it; reorder with care.
    if (!recursion_guard_(b, l, "explainable_sql_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2PlParsing.call_statement(b, l + 1);
    if (!r) r = Db2DdlParsing.common_sql_statement(b, l + 1);
    if (!r) r = Db2PlParsing.return_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.delete_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.insert_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.merge_statement(b, l + 1);
    if (!r) r = refresh_table_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.select_statement(b, l + 1);
    // SET is only accepted here when followed by INTEGRITY; other SET forms are not explainable
    // and fall through to the next alternatives.
    if (!r) r = explainable_sql_statement_8(b, l + 1);
    if (!r) r = Db2DmlParsing.update_statement(b, l + 1);
    if (!r) r = values_into_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(DB2_SET DB2_INTEGRITY) set_statement
  private static boolean explainable_sql_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explainable_sql_statement_8_0(b, l + 1);
    r = r && set_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(DB2_SET DB2_INTEGRITY): lookahead only, consumes nothing
  private static boolean explainable_sql_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8_0")) return false;
    boolean r;
    // Modifier 8 makes this section a positive lookahead: the tokens are matched and then rolled
    // back, so set_statement starts again at DB2_SET.
    Marker m = enter_section_(b, l, 8);
    r = explainable_sql_statement_8_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_SET DB2_INTEGRITY
  private static boolean explainable_sql_statement_8_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explainable_sql_statement_8_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SET, DB2_INTEGRITY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FETCH (DB2_FROM)? parseReference<<SQL_CURSOR_REFERENCE>> (select_into_clause | DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>)
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    if (!nextTokenIs(b, DB2_FETCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_FETCH_STATEMENT, null);
    r = consumeToken(b, DB2_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // Pin falls after the optional FROM, so a bare FETCH already commits to DB2_FETCH_STATEMENT;
    // FROM itself never fails, so in practice the pin is reached as soon as FETCH is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE));
    // The target clause runs even when the cursor reference failed, so errors after a bad cursor
    // name still parse the INTO or USING DESCRIPTOR part.
    r = p && fetch_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (DB2_FROM)?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_1")) return false;
    consumeToken(b, DB2_FROM);
    return true;
  }

  // select_into_clause | DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean fetch_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_into_clause(b, l + 1);
    if (!r) r = fetch_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_USING DB2_DESCRIPTOR parseReference<<DB2_DESCRIPTOR_REFERENCE>>
  private static boolean fetch_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_USING, DB2_DESCRIPTOR);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DESCRIPTOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_FLUSH flush_statement_tail
  public static boolean flush_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flush_statement")) return false;
    // FLUSH has no pin, so if the tail fails the whole section is rolled back and no
    // DB2_FLUSH_STATEMENT node is made.
    if (!nextTokenIs(b, DB2_FLUSH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FLUSH);
    r = r && flush_statement_tail(b, l + 1);
    exit_section_(b, m, DB2_FLUSH_STATEMENT, r);
    return r;
  }

}
