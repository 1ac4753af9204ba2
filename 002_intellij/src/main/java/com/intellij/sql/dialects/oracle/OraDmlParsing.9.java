package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  /**
   * Rules passed to the comma_list meta-rule must be Parser objects. Each one adds one level to l
   * so the recursion guard still counts depth.
   */
  static final Parser expression_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  static final Parser pivot_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_element(b, l + 1);
    }
  };
  static final Parser pivot_elements_list_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_elements_list_recover(b, l + 1);
    }
  };
  static final Parser pivot_in_clause_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, ORA_ANY);
    }
  };
  static final Parser pivot_in_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_in_expression(b, l + 1);
    }
  };

  // partition_extension_clause | '@' database_link_reference
  static boolean partition_or_dblink_part(PsiBuilder b, int l) {
    // Every rule first checks nesting depth through recursion_guard_ and fails at once when the
    // limit is hit.
    if (!recursion_guard_(b, l, "partition_or_dblink_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The partition extension is tried before the '@' database link. Only one of them can follow a
    // table reference.
    r = partition_extension_clause(b, l + 1);
    if (!r) r = partition_or_dblink_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' database_link_reference
  private static boolean partition_or_dblink_part_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_or_dblink_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_AT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | FOR)
  static boolean pivot_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition")) return false;
    boolean r;
    // A lookahead that consumes nothing. It succeeds only when the next token is neither a
    // reserved keyword nor FOR, so an alias cannot take the FOR that opens pivot_for_clause.
    Marker m = enter_section_(b, l, _NOT_);
    r = !pivot_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword | FOR
  private static boolean pivot_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordHereCondition(b, l + 1);
    // The fast variant records no expected-token error, which suits a match inside a negated
    // lookahead.
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // PIVOT [XML] '(' pivot_elements_list pivot_for_clause pivot_in_clause ')'
  public static boolean pivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, ORA_PIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, ORA_PIVOT_CLAUSE, null);
    r = consumeToken(b, ORA_PIVOT);
    r = r && pivot_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // Once PIVOT, the optional XML and '(' are consumed, the clause is pinned. Later parts that
    // fail are reported as errors instead of undoing the whole clause.
    p = r;
    r = r && report_error_(b, pivot_elements_list(b, l + 1));
    // p comes first and r last, so this part is still parsed after an earlier part failed. Errors
    // inside the pivot body then do not hide the FOR and IN clauses that follow.
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, pivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned clause reports success even when incomplete. Callers then keep the partial node and
    // do not try other alternatives on the same tokens.
    return r || p;
  }

  // [XML]
  private static boolean pivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause_1")) return false;
    // The optional XML keyword is consumed if present. Its absence is not an error, so this always
    // returns true.
    consumeToken(b, ORA_XML);
    return true;
  }

  // database_function [as_alias_definition]
  static boolean pivot_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseDatabaseFunction(b, l + 1, false, true);
    r = r && pivot_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_alias_definition]
  private static boolean pivot_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element_1")) return false;
    // An optional alias; the element parses the same with or without it.
    as_alias_definition(b, l + 1);
    return true;
  }

  // <<comma_list pivot_element>> {recoverWhile= pivot_elements_list_recover}
  static boolean pivot_elements_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = OraGeneratedParser.comma_list(b, l + 1, pivot_element_parser_);
    // If the element list fails, tokens are skipped while the recover predicate holds. Skipping
    // stops at FOR or IN so that pivot_for_clause and pivot_in_clause can still start there.
    exit_section_(b, l, m, r, false, pivot_elements_list_recover_parser_);
    return r;
  }

  // comma_paren_semicolon_recover !(FOR | IN)
  static boolean pivot_elements_list_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    // Both conditions must hold to keep skipping. Either a comma, paren or semicolon stop from the
    // shared recover, or a FOR or IN token, ends recovery.
    r = r && pivot_elements_list_recover_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(FOR | IN)
  private static boolean pivot_elements_list_recover_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list_recover_1")) return false;
    boolean r;
    // A _NOT_ section is a lookahead: it never leaves tokens consumed, whatever the inner match
    // did.
    Marker m = enter_section_(b, l, _NOT_);
    r = !pivot_elements_list_recover_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FOR | IN
  private static boolean pivot_elements_list_recover_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list_recover_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = consumeTokenFast(b, ORA_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (column_short_reference| column_p_list)
  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    // A cheap token check before opening a section, so a non-matching clause costs no marker.
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_FOR_CLAUSE, null);
    r = consumeToken(b, ORA_FOR);
    // Pinned on FOR. A missing column reference or column list is reported inside this clause
    // node.
    p = r;
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference | column_p_list
  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // A bare column reference is tried first. Otherwise a parenthesized column list is expected.
    if (!r) r = OraGeneratedParser.column_p_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN '(' (<<comma_list ANY>> | any_query_expression | <<comma_list pivot_in_expression>>) ')'
  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_IN_CLAUSE, null);
    // Pin index 1 commits the clause as soon as IN is consumed. A missing '(' is then reported
    // rather than making the clause fail.
    r = consumeTokens(b, 1, ORA_IN, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, pivot_in_clause_2(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<comma_list ANY>> | any_query_expression | <<comma_list pivot_in_expression>>
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins. A list of ANY is tried before a
    // subquery, and a subquery before a plain list of expressions. A failed alternative's tokens
    // are rolled back by its own section.
    r = OraGeneratedParser.comma_list(b, l + 1, pivot_in_clause_2_0_0_parser_);
    if (!r) r = any_query_expression(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, pivot_in_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANY
  private static boolean pivot_in_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (value_paren_expression | value_expression) [as_alias_definition]
  static boolean pivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    // The parenthesized form is tried before the general expression. A tuple such as (a, b) is
    // thus taken whole as one IN value.
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_alias_definition]
  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  // function_definition | procedure_definition
  static boolean plsql_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plsql_declaration")) return false;
    // Returns early unless the next token is FUNCTION or PROCEDURE, the only tokens either
    // definition can start with.
    if (!nextTokenIs(b, "", ORA_FUNCTION, ORA_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraPlParsing.function_definition(b, l + 1);
    if (!r) r = OraPlParsing.procedure_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ORA_JOIN_OPERATOR]
  static boolean plus_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  // PARTITION BY {pin= 1} <<comma_list expression_list>>
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_BY_CLAUSE, null);
    // Same pin rule: after PARTITION the clause is committed even if BY is missing.
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    query_table_expression
     : explicit_table_expression
     | the_query_expression
     | lateral_query_expression
     | xml_table_expression (+)?
     | json_table_expression (+)?
     | table_reference partition_or_dblink_part? sample_clause?
     ;
  */
  static boolean query_table_expression(PsiBuilder b, int l) {
    // First match wins. The generic table_reference form is tried last, so the more specific table
    // expressions get the first claim on the tokens.
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = lateral_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    if (!r) r = query_table_expression_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // xml_table_expression (+)?
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_table_expression(b, l + 1);
    // plus_join_op always succeeds, so a missing (+) never makes this alternative fail.
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // json_table_expression (+)?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = json_table_expression(b, l + 1);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_5_1(b, l + 1);
    r = r && query_table_expression_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_5_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_5_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

  // REFERENCE {pin= 1} java_reference ON '(' any_query_expression ')' model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, ORA_REFERENCE)) return false;
    boolean r, p;
    // _NONE_ with no element type builds no node of its own. The parts attach to the enclosing
    // node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE));
    // Pin -1 means each missing token is reported on its own. These tokens sit inside a rule that
    // is already pinned on REFERENCE.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_ON, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, any_query_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, model_column_clauses(b, l + 1)) && r;
    // Not wrapped in report_error_ because the optional wrapper always returns true.
    r = p && reference_model_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /*
    rename_statement -> RENAME generic_rename_clause
    ;
  */
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    // There is no pin here. If the rename clause fails, the whole statement is rolled back, and
    // the node is typed ORA_RENAME_STATEMENT only on success.
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  // FOR value_paren_expression | '(' subpartition_ref ')'
  private static boolean partition_extension_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR with a parenthesized value is tried before a parenthesized subpartition reference. The
    // two forms differ by their first token.
    r = partition_extension_clause_1_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR value_paren_expression
  private static boolean partition_extension_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' subpartition_ref ')'
  private static boolean partition_extension_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }
}
