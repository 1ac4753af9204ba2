package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Grammar-Kit style recursive descent rules for Oracle DML fragments: UNPIVOT, FOR UPDATE, FROM
 * blocks, TRUNCATE and set operators. Each rule consumes tokens from the builder and returns
 * whether it matched. Every enter_section_ must be paired with exactly one exit_section_ on every
 * path, or the marker tree is left unbalanced.
 */
public class OraDmlParsing {

  //unpivot_in_expression ::= table_column_reference [unpivot_as_clause]
  static boolean unpivot_in_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && unpivot_in_expression_0(builder_, level_ + 1);
    result_ = result_ && unpivot_in_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_column_reference
  private static boolean unpivot_in_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0")) return false;
    Marker marker_ = enter_section_(builder_);
    // A single column reference is tried before a parenthesised list. The first alternative that
    // succeeds wins, so reordering changes which node is built.
    boolean result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [unpivot_as_clause]
  private static boolean unpivot_in_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_1")) return false;
    // The result is ignored. The clause is optional, and a failed attempt is rolled back by its
    // own section, so nothing is consumed.
    unpivot_as_clause(builder_, level_ + 1);
    return true;
  }


  // unpivot_clause ::= UNPIVOT [ (INCLUDE | EXCLUDE) NULLS ] LEFT_PAREN (column_reference | column_p_list) pivot_for_clause unpivot_in_clause RIGHT_PAREN
  public static boolean unpivot_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause")) return false;
    if (!nextTokenIs(builder_, ORA_UNPIVOT)) return false;
    boolean result_ = false, pinned_ = false;
    // Once UNPIVOT is consumed the rule is pinned. It still returns true when later parts are
    // missing, so errors are reported inside this clause rather than the tokens being rolled back
    // for another alternative.
    Marker marker_ = enter_section_(builder_, level_, 4, ORA_UNPIVOT_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_UNPIVOT);
    pinned_ = result_;
    // This step uses result_ and the later ones use pinned_. After the pin, each remaining part is
    // still attempted even if an earlier one failed, which keeps recovery going. report_error_
    // records a failure without stopping the chain.
    result_ = result_ && report_error_(builder_, unpivot_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, pivot_for_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_in_clause(builder_, level_ + 1)) && result_;
    // The closing paren is not wrapped in report_error_; a failure here is left to exit_section_
    // to report.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (INCLUDE | EXCLUDE) NULLS ]
  private static boolean unpivot_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1")) return false;
    // Optional group: it always returns true. If NULLS is missing after INCLUDE or EXCLUDE, the
    // inner section rolls both tokens back.
    unpivot_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // (INCLUDE | EXCLUDE) NULLS
  private static boolean unpivot_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && unpivot_clause_1_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_NULLS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INCLUDE | EXCLUDE
  private static boolean unpivot_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INCLUDE);
    if (!result_) result_ = consumeToken(builder_, ORA_EXCLUDE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_reference | column_p_list
  private static boolean unpivot_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Same ordering as in unpivot_in_expression_0: a plain column reference takes precedence over
    // column_p_list.
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // unpivot_in_clause ::= IN p_list<unpivot_in_expression>
  public static boolean unpivot_in_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_clause")) return false;
    if (!nextTokenIs(builder_, ORA_IN)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UNPIVOT_IN_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_IN);
    pinned_ = result_;
    // p_list calls back through unpivot_in_expression_parser_ for each element. Because IN is
    // pinned, a malformed list is reported here instead of failing the clause.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, unpivot_in_expression_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * This adapter lets p_list parse each element as unpivot_in_expression; it adds one level so the
   * recursion guard sees the extra depth.
   */
  final static GeneratedParserUtilBase.Parser unpivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return unpivot_in_expression(builder_, level_ + 1);
    }
  };

  // updatability_clause ::= FOR UPDATE [ updatability_clause_2_0 ] updatability_clause_3
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!nextTokenIs(builder_, ORA_FOR)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UPDATABILITY_CLAUSE, null);
    // Here the pin sits at index 1, so FOR alone is the commit point. This differs from the
    // TRUNCATE rules, where both keywords must match first.
    result_ = consumeTokens(builder_, 1, ORA_FOR, ORA_UPDATE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, updatability_clause_2(builder_, level_ + 1));
    // The last part is not wrapped in report_error_ because exit_section_ reports a failure at the
    // end of a pinned section.
    result_ = pinned_ && updatability_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ updatability_clause_2_0 ]
  private static boolean updatability_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_2")) return false;
    updatability_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // table_expression ::= from_clause [ where_clause ] [ hierarchical_query_clause ] group_by_and_having
  public static boolean table_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_expression")) return false;
    if (!nextTokenIs(builder_, ORA_FROM)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // This rule has no pin. If group_by_and_having fails, everything, including the FROM clause,
    // is rolled back and the rule returns false.
    result_ = from_clause(builder_, level_ + 1);
    result_ = result_ && table_expression_1(builder_, level_ + 1);
    result_ = result_ && table_expression_2(builder_, level_ + 1);
    result_ = result_ && group_by_and_having(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_TABLE_EXPRESSION, result_);
    return result_;
  }

  // [ where_clause ]
  private static boolean table_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_expression_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // [ hierarchical_query_clause ]
  private static boolean table_expression_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_expression_2")) return false;
    hierarchical_query_clause(builder_, level_ + 1);
    return true;
  }

  // table_reference ::= reference to a table
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    // _COLLAPSE_ with the frame name makes a failure show up as "<table reference>" in
    // expected-token messages.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_TABLE_REFERENCE, "<table reference>");
    boolean result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // the_query_expression ::= THE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op
  public static boolean the_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "the_query_expression")) return false;
    if (!nextTokenIs(builder_, ORA_THE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_THE_QUERY_EXPRESSION, null);
    result_ = consumeTokens(builder_, 1, ORA_THE, ORA_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, collection_expression(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // query_expression [ left_inner_table_op_tail]
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression")) return false;
    // The name given here is what an error lists as expected when neither '(' nor SELECT is next.
    // The check also skips creating a marker when the rule cannot match.
    if (!nextTokenIs(builder_, "<query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<query expression>");
    result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // [ left_inner_table_op_tail]
  private static boolean top_query_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_1")) return false;
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

  // truncate_cluster_statement ::=   TRUNCATE CLUSTER cluster_reference [ [DROP| REUSE] STORAGE ]
  public static boolean truncate_cluster_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_CLUSTER_STATEMENT, null);
    // Pin 2 with two tokens means both TRUNCATE and CLUSTER must match before anything is pinned.
    // Input such as TRUNCATE TABLE therefore fails cleanly here and can be tried by
    // truncate_table_statement, which starts with the same keyword.
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_CLUSTER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // An optional storage part; it always returns true, so only a failed cluster reference leaves
    // the pinned statement with errors.
    result_ = pinned_ && truncate_cluster_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ [DROP| REUSE] STORAGE ]
  private static boolean truncate_cluster_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3")) return false;
    truncate_cluster_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // [DROP| REUSE] STORAGE
  private static boolean truncate_cluster_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_cluster_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP| REUSE
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DROP);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // truncate_table_statement ::= TRUNCATE TABLE table_reference [ (PRESERVE | PURGE) MATERIALIZED VIEW LOG ] [ (DROP [ALL] | REUSE) STORAGE ]
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_TABLE_STATEMENT, null);
    // Same as the cluster rule: the pin covers both keywords, so the two TRUNCATE rules can be
    // tried in either order without one swallowing the other's input.
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, truncate_table_statement_3(builder_, level_ + 1)) && result_;
    // Both optional groups always return true. Errors here come only from a failed table reference
    // after TRUNCATE TABLE.
    result_ = pinned_ && truncate_table_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (PRESERVE | PURGE) MATERIALIZED VIEW LOG ]
  private static boolean truncate_table_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // (PRESERVE | PURGE) MATERIALIZED VIEW LOG
  private static boolean truncate_table_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_table_statement_3_0_0(builder_, level_ + 1);
    // Passing _NONE_ as the pin means all three keywords must be present. A partial MATERIALIZED
    // VIEW rolls back the whole optional group together with PRESERVE or PURGE.
    result_ = result_ && consumeTokens(builder_, _NONE_, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PRESERVE | PURGE
  private static boolean truncate_table_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PRESERVE);
    if (!result_) result_ = consumeToken(builder_, ORA_PURGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ (DROP [ALL] | REUSE) STORAGE ]
  private static boolean truncate_table_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // (DROP [ALL] | REUSE) STORAGE
  private static boolean truncate_table_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_table_statement_4_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP [ALL] | REUSE
  private static boolean truncate_table_statement_4_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // DROP [ALL] is tried before REUSE. A bare DROP succeeds, because the ALL part always returns
    // true.
    result_ = truncate_table_statement_4_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP [ALL]
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, ORA_DROP);
    result_ = result_ && truncate_table_statement_4_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ALL]
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0_1")) return false;
    // The result is ignored: ALL is optional, and consumeToken leaves the builder in place when
    // the token differs.
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  // union_op ::= MINUS | UNION [ ALL ]
  static boolean union_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_MINUS, ORA_UNION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // UNION is tried before MINUS. The up-front token check already rejects anything else, so
    // neither branch is attempted on other input.
    result_ = union_op_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // UNION [ ALL ]
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, ORA_UNION);
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ ALL ]
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    // An optional ALL after UNION; the return value is ignored, so UNION alone also matches.
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  // unpivot_as_clause ::= AS (value_paren_expression|value_expression)
  static boolean unpivot_as_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AS)) return false;
    boolean result_ = false, pinned_ = false;
    // AS is the pin. Once consumed, a missing expression is reported here rather than letting AS
    // be reparsed elsewhere. No element type is given, so no separate node is built for the
    // clause.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_AS);
    pinned_ = result_;
    result_ = result_ && unpivot_as_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // value_paren_expression|value_expression
  private static boolean unpivot_as_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // The parenthesised form is tried first. The first success wins, so swapping the order can
    // change which expression node covers input that starts with '('.
    result_ = OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
