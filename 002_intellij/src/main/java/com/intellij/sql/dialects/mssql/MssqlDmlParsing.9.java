package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDmlParsing {
  // from_alias_condition !TABLESAMPLE
  static boolean simple_from_alias_condition(PsiBuilder b, int l) {
    // The depth l grows by one on each nested call, and recursion_guard_ stops parsing once that
    // depth is too deep.
    if (!recursion_guard_(b, l, "simple_from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The TABLESAMPLE check applies to the token after whatever from_alias_condition consumed, so
    // an alias is refused when TABLESAMPLE comes next.
    r = from_alias_condition(b, l + 1);
    r = r && simple_from_alias_condition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !TABLESAMPLE
  private static boolean simple_from_alias_condition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_from_alias_condition_1")) return false;
    boolean r;
    // This is a negative lookahead: it succeeds only when the next token is not TABLESAMPLE, and
    // the section does not keep that token consumed.
    Marker m = enter_section_(b, l, 16);
    r = !consumeTokenFast(b, MSSQL_TABLESAMPLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <value expression>
  static boolean simple_group_by_item(PsiBuilder b, int l) {
    // There is no guard here, and the depth is still increased before delegating.
    return MssqlExpressionParsing.value_expression(b, l + 1);
  }

  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    // This is a quick exit; without a leading SELECT no marker is opened and nothing is consumed.
    if (!nextTokenIs(b, MSSQL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_SIMPLE_QUERY_EXPRESSION, null);
    r = select_clause(b, l + 1);
    // pin = 1: once select_clause has matched, this rule reports success even if a later part
    // fails, and errors are attached inside it rather than backtracking.
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    // p is tested first, so table_expression is still tried after a failed INTO part, letting
    // parsing go on past that error.
    r = p && simple_query_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // It returns true whenever SELECT was matched, even if r is false.
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    // The result is ignored because the INTO clause is optional. This method always returns true.
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // AS? simple_from_alias_condition Identifier
  public static boolean simple_table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition")) return false;
    boolean r;
    // The quoted name is the label error messages use for this rule. Unlike
    // table_alias_definition, this variant rejects a following TABLESAMPLE and takes no column
    // alias list.
    Marker m = enter_section_(b, l, 2, MSSQL_SIMPLE_TABLE_ALIAS_DEFINITION, "<simple table alias definition>");
    r = simple_table_alias_definition_0(b, l + 1);
    r = r && simple_from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean simple_table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_alias_definition_0")) return false;
    consumeToken(b, MSSQL_AS);
    return true;
  }

  // AS? from_alias_condition Identifier column_alias_list?
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // The quoted name is the label error messages use for this rule. AS and the column alias list
    // are optional, but the identifier is required.
    Marker m = enter_section_(b, l, 2, MSSQL_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, MSSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean table_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    // The column alias list is optional, so its result is ignored.
    MssqlDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    // All four clauses are optional, so this succeeds even when it consumes nothing. They are only
    // recognised in the order FROM, WHERE, GROUP BY, HAVING.
    Marker m = enter_section_(b, l, 0, MSSQL_TABLE_EXPRESSION, "<table expression>");
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // from_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // (NOEXPAND)?
  //                           (INDEX (p_list(index_name_or_id) | '=' '(' index_name_or_id ')')
  //                                  | FASTFIRSTROW
  //                                  | FORCESEEK ('(' index_name_or_id column_list_as_ref_list ')')?
  //                                  | FORCESCAN
  //                                  | HOLDLOCK
  //                                  | NOLOCK
  //                                  | NOWAIT
  //                                  | PAGLOCK
  //                                  | READCOMMITTEDLOCK
  //                                  | READCOMMITTED
  //                                  | READPAST
  //                                  | READUNCOMMITTED
  //                                  | REPEATABLEREAD
  //                                  | ROWLOCK
  //                                  | SERIALIZABLE
  //                                  | SNAPSHOT
  //                                  | SPATIAL_WINDOW_MAX_CELLS '=' Number
  //                                  | TABLOCKX | TABLOCK | UPDLOCK | XLOCK)
  static boolean table_hint(PsiBuilder b, int l) {
    // As the grammar above states, this is an optional NOEXPAND followed by one hint alternative.
    return MssqlGeneratedParser.opt_seq(b, l + 1, table_hint_0_0_parser_, table_hint_0_1_parser_);
  }

  /**
   * Each shared parser instance is passed to list combinators as a callback, and each one adds 1
   * to the recursion depth.
   */
  static final Parser table_hint_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, MSSQL_NOEXPAND);
    }
  };

  private static boolean table_hint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NOEXPAND);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser table_hint_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_0_1(b, l + 1);
    }
  };

  private static boolean table_hint_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in the order written, and the first one that matches wins.
    r = table_hint_0_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_FASTFIRSTROW);
    if (!r) r = table_hint_0_1_2(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_FORCESCAN);
    if (!r) r = consumeToken(b, MSSQL_HOLDLOCK);
    if (!r) r = consumeToken(b, MSSQL_NOLOCK);
    if (!r) r = consumeToken(b, MSSQL_NOWAIT);
    if (!r) r = consumeToken(b, MSSQL_PAGLOCK);
    if (!r) r = consumeToken(b, MSSQL_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, MSSQL_READCOMMITTED);
    if (!r) r = consumeToken(b, MSSQL_READPAST);
    if (!r) r = consumeToken(b, MSSQL_READUNCOMMITTED);
    if (!r) r = consumeToken(b, MSSQL_REPEATABLEREAD);
    if (!r) r = consumeToken(b, MSSQL_ROWLOCK);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    if (!r) r = consumeToken(b, MSSQL_SNAPSHOT);
    if (!r) r = table_hint_0_1_16(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_TABLOCKX);
    if (!r) r = consumeToken(b, MSSQL_TABLOCK);
    if (!r) r = consumeToken(b, MSSQL_UPDLOCK);
    if (!r) r = consumeToken(b, MSSQL_XLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX (p_list(index_name_or_id) | '=' '(' index_name_or_id ')')
  private static boolean table_hint_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_INDEX);
    r = r && table_hint_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(index_name_or_id) | '=' '(' index_name_or_id ')'
  private static boolean table_hint_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesised list form is tried first, and the '=' '(' ... ')' form is the fallback.
    r = MssqlGeneratedParser.p_list(b, l + 1, index_name_or_id_parser_);
    if (!r) r = table_hint_0_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '=' '(' index_name_or_id ')'
  private static boolean table_hint_0_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both '=' and '(' must be present. The section rolls back if any later part fails.
    r = consumeTokens(b, 0, MSSQL_OP_EQ, MSSQL_LEFT_PAREN);
    r = r && MssqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser index_name_or_id_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlOtherParsing.index_name_or_id(b, l + 1);
    }
  };

  // FORCESEEK ('(' index_name_or_id column_list_as_ref_list ')')?
  private static boolean table_hint_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FORCESEEK);
    r = r && table_hint_0_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('(' index_name_or_id column_list_as_ref_list ')')?
  private static boolean table_hint_0_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2_1")) return false;
    // The parenthesised index part is optional, so a bare FORCESEEK is accepted.
    table_hint_0_1_2_1_0(b, l + 1);
    return true;
  }

  // '(' index_name_or_id column_list_as_ref_list ')'
  private static boolean table_hint_0_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && MssqlOtherParsing.index_name_or_id(b, l + 1);
    r = r && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPATIAL_WINDOW_MAX_CELLS '=' Number
  private static boolean table_hint_0_1_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hint_0_1_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SPATIAL_WINDOW_MAX_CELLS needs '=' and a number. For example, "SPATIAL_WINDOW_MAX_CELLS =
    // 512" matches, but the name alone does not.
    r = consumeTokens(b, 0, MSSQL_SPATIAL_WINDOW_MAX_CELLS, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEPIDENTITY
  //              |KEEPDEFAULTS
  //              |FASTFIRSTROW
  //              |HOLDLOCK
  //              |IGNORE_CONSTRAINTS
  //              |IGNORE_TRIGGERS
  //              |NOWAIT
  //              |PAGLOCK
  //              |READCOMMITTEDLOCK
  //              |READCOMMITTED
  //              |READPAST
  //              |REPEATABLEREAD
  //              |ROWLOCK
  //              |SERIALIZABLE
  //              |TABLOCKX
  //              |TABLOCK
  //              |UPDLOCK
  //              |XLOCK
  static boolean table_hint_limited(PsiBuilder b, int l) {
    // This is the narrower hint set used after WITH. It adds KEEPIDENTITY, KEEPDEFAULTS and the
    // IGNORE_* hints, and leaves out INDEX, FORCESEEK, NOLOCK and others accepted by table_hint.
    if (!recursion_guard_(b, l, "table_hint_limited")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_KEEPIDENTITY);
    if (!r) r = consumeToken(b, MSSQL_KEEPDEFAULTS);
    if (!r) r = consumeToken(b, MSSQL_FASTFIRSTROW);
    if (!r) r = consumeToken(b, MSSQL_HOLDLOCK);
    if (!r) r = consumeToken(b, MSSQL_IGNORE_CONSTRAINTS);
    if (!r) r = consumeToken(b, MSSQL_IGNORE_TRIGGERS);
    if (!r) r = consumeToken(b, MSSQL_NOWAIT);
    if (!r) r = consumeToken(b, MSSQL_PAGLOCK);
    if (!r) r = consumeToken(b, MSSQL_READCOMMITTEDLOCK);
    if (!r) r = consumeToken(b, MSSQL_READCOMMITTED);
    if (!r) r = consumeToken(b, MSSQL_READPAST);
    if (!r) r = consumeToken(b, MSSQL_REPEATABLEREAD);
    if (!r) r = consumeToken(b, MSSQL_ROWLOCK);
    if (!r) r = consumeToken(b, MSSQL_SERIALIZABLE);
    if (!r) r = consumeToken(b, MSSQL_TABLOCKX);
    if (!r) r = consumeToken(b, MSSQL_TABLOCK);
    if (!r) r = consumeToken(b, MSSQL_UPDLOCK);
    if (!r) r = consumeToken(b, MSSQL_XLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser table_hint_limited_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_hint_limited(b, l + 1);
    }
  };

  // '(' p_inner_opt_comma_list(table_hint) ')'
  static boolean table_hints(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints")) return false;
    // This is a quick exit when the next token is not '('; then nothing is consumed.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    // Hints go between parentheses through p_inner_opt_comma_list, so the rule fails if the
    // closing ')' is missing.
    r = r && p_inner_opt_comma_list(b, l + 1, table_hint_parser_);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser table_hint_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_hint(b, l + 1);
    }
  };

  // WITH p_list(table_hint_limited)
  static boolean table_hints_limited_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_hints_limited_with_options_clause")) return false;
    // This is a quick exit when the clause does not start with WITH.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_WITH);
    // pin = 1: after WITH is consumed, the rule returns true even if the hint list fails, so the
    // error stays inside this clause.
    p = r; // pin = 1
    r = r && MssqlGeneratedParser.p_list(b, l + 1, table_hint_limited_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
