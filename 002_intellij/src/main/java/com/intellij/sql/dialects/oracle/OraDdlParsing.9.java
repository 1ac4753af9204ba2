package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {

  // ORA_REFRESH create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REFRESH);
    r = r && create_mv_refresh_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause*
  private static boolean create_mv_refresh_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_0_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_mv_refresh_item_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_0_1", c)) break;
    }
    return true;
  }

  // create_mv_refresh_item_clause_0 | create_mv_refresh_item_clause_1 | create_mv_refresh_item_clause_2 | create_mv_refresh_item_clause_3 | create_mv_refresh_item_clause_4 | create_mv_refresh_item_clause_5
  static boolean create_mv_refresh_item_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_1(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_2(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_3(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_4(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FAST | ORA_COMPLETE | ORA_FORCE
  private static boolean create_mv_refresh_item_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    if (!r) r = consumeToken(b, ORA_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON create_mv_refresh_item_clause_1_1
  private static boolean create_mv_refresh_item_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && create_mv_refresh_item_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEMAND | ORA_COMMIT
  private static boolean create_mv_refresh_item_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEMAND);
    if (!r) r = consumeToken(b, ORA_COMMIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_START ORA_WITH value_expression
  private static boolean create_mv_refresh_item_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_START, ORA_WITH);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_NEXT value_expression
  private static boolean create_mv_refresh_item_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NEXT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WITH create_mv_refresh_item_clause_4_1
  private static boolean create_mv_refresh_item_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && create_mv_refresh_item_clause_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PRIMARY ORA_KEY | ORA_ROWID
  private static boolean create_mv_refresh_item_clause_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_PRIMARY, ORA_KEY);
    if (!r) r = consumeToken(b, ORA_ROWID);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_USING create_mv_refresh_item_clause_5_1
  private static boolean create_mv_refresh_item_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && create_mv_refresh_item_clause_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_0 | create_mv_refresh_item_clause_5_1_1
  private static boolean create_mv_refresh_item_clause_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_0_0 ORA_CONSTRAINTS
  private static boolean create_mv_refresh_item_clause_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_CONSTRAINTS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ENFORCED | ORA_TRUSTED
  private static boolean create_mv_refresh_item_clause_5_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ENFORCED);
    if (!r) r = consumeToken(b, ORA_TRUSTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0*
  private static boolean create_mv_refresh_item_clause_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!create_mv_refresh_item_clause_5_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_mv_refresh_item_clause_5_1_1", c)) break;
    }
    return true;
  }

  // create_mv_refresh_item_clause_5_1_1_0_0 | create_mv_refresh_item_clause_5_1_1_0_1
  private static boolean create_mv_refresh_item_clause_5_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_0(b, l + 1);
    if (!r) r = create_mv_refresh_item_clause_5_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_DEFAULT create_mv_refresh_item_clause_5_1_1_0_0_1 ORA_ROLLBACK ORA_SEGMENT
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DEFAULT);
    r = r && create_mv_refresh_item_clause_5_1_1_0_0_1(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_0_1_0?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1")) return false;
    create_mv_refresh_item_clause_5_1_1_0_0_1_0(b, l + 1);
    return true;
  }

  // ORA_MASTER | ORA_LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_1_0 ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_mv_refresh_item_clause_5_1_1_0_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_mv_refresh_item_clause_5_1_1_0_1_0_0?
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0")) return false;
    create_mv_refresh_item_clause_5_1_1_0_1_0_0(b, l + 1);
    return true;
  }

  // ORA_MASTER | ORA_LOCAL
  private static boolean create_mv_refresh_item_clause_5_1_1_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_mv_refresh_item_clause_5_1_1_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MASTER);
    if (!r) r = consumeToken(b, ORA_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_operator_statement::= ORA_CREATE or_replace ORA_OPERATOR operator_reference binding_clause
  public static boolean create_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_operator_statement")) return false;
    boolean r, p;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, 0, ORA_CREATE_OPERATOR_STATEMENT, null);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_OPERATOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
    p = r;
    r = r && binding_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CREATE or_replace create_outline_statement_2 ORA_OUTLINE create_outline_statement_4 create_outline_statement_5 create_outline_statement_6 create_outline_statement_7
  public static boolean create_outline_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && create_outline_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_OUTLINE);
    r = r && create_outline_statement_4(b, l + 1);
    r = r && create_outline_statement_5(b, l + 1);
    r = r && create_outline_statement_6(b, l + 1);
    r = r && create_outline_statement_7(b, l + 1);
    exit_section_(b, m, ORA_CREATE_OUTLINE_STATEMENT, r);
    return r;
  }

  // create_outline_statement_2_0?
  private static boolean create_outline_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2")) return false;
    create_outline_statement_2_0(b, l + 1);
    return true;
  }

  // ORA_PUBLIC | ORA_PRIVATE
  private static boolean create_outline_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // outline_reference
  private static boolean create_outline_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_4")) return false;
    parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    return true;
  }

  // create_outline_statement_5_0?
  private static boolean create_outline_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5")) return false;
    create_outline_statement_5_0(b, l + 1);
    return true;
  }

  // ORA_FROM create_outline_statement_5_0_1 outline_reference
  private static boolean create_outline_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FROM);
    r = r && create_outline_statement_5_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_OUTLINE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_5_0_1_0?
  private static boolean create_outline_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1")) return false;
    create_outline_statement_5_0_1_0(b, l + 1);
    return true;
  }

  // ORA_PUBLIC | ORA_PRIVATE
  private static boolean create_outline_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = consumeToken(b, ORA_PRIVATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_6_0?
  private static boolean create_outline_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6")) return false;
    create_outline_statement_6_0(b, l + 1);
    return true;
  }

  // ORA_FOR ORA_CATEGORY identifier
  private static boolean create_outline_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_FOR, ORA_CATEGORY);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // create_outline_statement_7_0?
  private static boolean create_outline_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7")) return false;
    create_outline_statement_7_0(b, l + 1);
    return true;
  }

  // ORA_ON (select_statement | delete_statement | update_statement | insert_statement | create_table_statement)
  private static boolean create_outline_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ON);
    r = r && create_outline_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_statement | delete_statement | update_statement | insert_statement | create_table_statement
  private static boolean create_outline_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_outline_statement_7_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
