package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

public class ExasolDmlParsing {

  /**
   * These Parser wrappers let the static rules be passed as values to helpers such as opt_any and
   * and_list. Each adds one level so the recursion guard keeps counting depth.
   */
  static final GeneratedParserUtilBase.Parser connect_by_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return connect_by_1(builder_, level_ + 1);
    }
  };

  static boolean connect_by_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_2")) return false;
    if (!nextTokenIs(builder_, EXA_START)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // START and WITH must both appear in sequence. A missing WITH fails the section, and the
    // marker rolls back so that START is not consumed.
    result_ = consumeTokens(builder_, 0, EXA_START, EXA_WITH);
    result_ = result_ && ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static final GeneratedParserUtilBase.Parser connect_by_2_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return connect_by_2(builder_, level_ + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser value_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return ExasolExpressionParsing.value_expression(builder_, level_ + 1);
    }
  };

  /**
   * comma_join_expression::= <from table> comma_join_expression_1
   */
  public static boolean comma_join_expression(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_JOIN_EXPRESSION, "<comma join expression>");
    result_ = from_table(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && comma_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returning true once pinned makes a table followed by a malformed comma list still count as a
    // join expression, so callers do not backtrack past the first table.
    return result_ || pinned_;
  }

  /**
   * comma_join_expression_1 ::= (<EXA_COMMA> <from table>)*
   */
  private static boolean comma_join_expression_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1")) return false;
    int position_ = current_position_(builder_);
    // Zero repetitions are allowed, so a single table with no commas is accepted.
    while (true) {
      if (!comma_join_expression_1_0(builder_, level_ + 1)) break;
      // This stops the loop if an iteration consumed no tokens. A pinned iteration can return true
      // without advancing, and without this check it would repeat forever at the same position.
      if (!empty_element_parsed_guard_(builder_, "comma_join_expression_1", position_)) break;
      position_ = current_position_(builder_);
    }
    return true;
  }

  /**
   * <EXA_COMMA> <from table>
   */
  private static boolean comma_join_expression_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1_0")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, EXA_COMMA);
    pinned_ = result_;
    // Once the comma is consumed, the completion variants gathered so far are cleared. Suggestions
    // after a comma then come only from the table rule, not from alternatives tried before it.
    result_ = result_ && report_error_(builder_, clearVariants(builder_, level_ + 1));
    // The table is attempted even when the error report above fails, so a comma followed by
    // garbage still tries to recover a table. The result stays false but pinned, and the section
    // stays in the tree.
    result_ = pinned_ && from_table(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <EXA_COMMA> | &<EXA_LEFT_PAREN> <EXA_COMMA>
   */
  static boolean comma_or_paren(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren")) return false;
    if (!nextTokenIs(builder_, EXA_COMMA)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_COMMA);
    if (!result_) result_ = comma_or_paren_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * comma_or_paren_1 ::= comma_or_paren_1_0 <EXA_COMMA>
   */
  private static boolean comma_or_paren_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = comma_or_paren_1_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, EXA_COMMA);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * comma_or_paren_1_0: lookahead for <EXA_LEFT_PAREN>, consumes nothing
   */
  private static boolean comma_or_paren_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "comma_or_paren_1_0")) return false;
    boolean result_;
    // In an _AND_ section the marker is rolled back whether or not the match succeeds. The left
    // parenthesis is only looked ahead at and is left for the following comma check.
    final Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = consumeToken(builder_, EXA_LEFT_PAREN);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  static boolean connect_by_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_1")) return false;
    if (!nextTokenIs(builder_, EXA_CONNECT)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, EXA_CONNECT, EXA_BY);
    result_ = result_ && connect_by_1_2(builder_, level_ + 1);
    // The hierarchy conditions are parsed as a list of value expressions joined by AND, not as a
    // single expression.
    result_ = result_ && ExasolGeneratedParser.and_list(builder_, level_ + 1, ExasolDmlParsing.value_expression_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean connect_by_1_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_1_2")) return false;
    // NOCYCLE is optional, so the result is ignored and the step always succeeds.
    consumeToken(builder_, EXA_NOCYCLE);
    return true;
  }

  /**
   * <connect by clause> ::= opt_any (connect_by_1, connect_by_2)
   */
  public static boolean connect_by_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connect_by_clause")) return false;
    // This fast rejection lets callers probe for the clause without creating a marker. The name
    // given here is used in the "expected" message when neither keyword is present.
    if (!nextTokenIs(builder_, "<connect by clause>", EXA_CONNECT, EXA_START)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_CONNECT_BY_CLAUSE, "<connect by clause>");
    // Both CONNECT BY and START WITH are optional here in either order, but the leading token
    // check requires one of them to begin the clause. Example: "START WITH x CONNECT BY y" and
    // "CONNECT BY y" are both accepted.
    result_ = ExasolGeneratedParser.opt_any(builder_, level_ + 1, ExasolDmlParsing.connect_by_1_parser_, ExasolDmlParsing.connect_by_2_parser_);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <connection credentials> ::= EXA_USER <String Literal> <identified by>
   */
  static boolean connection_credentials(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_credentials")) return false;
    if (!nextTokenIs(builder_, EXA_USER)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_USER);
    result_ = result_ && ExasolGeneratedParser.string_ext(builder_, level_ + 1);
    // After USER and the user string, the IDENTIFIED BY part is delegated to the DDL parser and is
    // required for the credentials to match.
    result_ = result_ && ExasolDdlParsing.identified_by(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * connection_def::= EXA_AT connection_def_1 connection_credentials_opt
   */
  static boolean connection_def(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def")) return false;
    if (!nextTokenIs(builder_, EXA_AT)) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, EXA_AT);
    pinned_ = result_;
    // A missing string or reference after AT produces an error here, but because AT is pinned the
    // parse continues instead of abandoning the whole clause.
    result_ = result_ && report_error_(builder_, connection_def_1(builder_, level_ + 1));
    // Credentials are optional and are tried even if the target failed, so that a partially typed
    // AT clause still gets a credentials subtree.
    result_ = pinned_ && connection_def_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * connection_def_1 ::= <String Literal> | <reference>
   */
  private static boolean connection_def_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // A string literal is tried before a reference, so a quoted address is never treated as a
    // named connection.
    result_ = parseString(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * connection_def_2: connection_credentials
   */
  private static boolean connection_def_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "connection_def_2")) return false;
    // The credentials are optional, so the result is discarded.
    connection_credentials(builder_, level_ + 1);
    return true;
  }

  /**
   * corresponding_spec_clause ::= EXA_CORRESPONDING corresponding_spec_clause_1
   */
  public static boolean corresponding_spec_clause(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause")) return false;
    if (!nextTokenIs(builder_, EXA_CORRESPONDING)) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_, EXA_CORRESPONDING_SPEC_CLAUSE, null);
    result_ = consumeToken(builder_, EXA_CORRESPONDING);
    pinned_ = result_;
    // With CORRESPONDING pinned and BY optional, a bare CORRESPONDING is accepted as a complete
    // clause.
    result_ = result_ && corresponding_spec_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * corresponding_spec_clause_1 ::= corresponding_spec_clause_1_0
   */
  private static boolean corresponding_spec_clause_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause_1")) return false;
    corresponding_spec_clause_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * corresponding_spec_clause_1_0 ::= <EXA_BY> <column list>
   */
  private static boolean corresponding_spec_clause_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "corresponding_spec_clause_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_BY);
    // The column list is parsed as references so that the names resolve against the queried
    // columns.
    result_ = result_ && ExasolGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <cross join op> ::= EXA_CROSS EXA_JOIN | EXA_UNION EXA_JOIN
   */
  static boolean cross_join_op(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "cross_join_op")) return false;
    // The empty name keeps this rule out of the "expected" message when neither CROSS nor UNION is
    // next.
    if (!nextTokenIs(builder_, "", EXA_CROSS, EXA_UNION)) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // parseTokens is used instead of consumeTokens, so a CROSS without JOIN can report an error at
    // JOIN rather than silently failing this alternative.
    result_ = parseTokens(builder_, 0, EXA_CROSS, EXA_JOIN);
    if (!result_) result_ = parseTokens(builder_, 0, EXA_UNION, EXA_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * csv_cols::= <Numeric Literal> csv_cols_1 csv_cols_2
   */
  static boolean csv_cols(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // A CSV column entry must begin with a number. Once the number is read, the entry is pinned
    // and its optional parts never cause a rollback.
    result_ = parseNumber(builder_, level_ + 1);
    pinned_ = result_;
    // The optional FORMAT part is wrapped in report_error_, so an error inside it does not stop
    // the delimiter options from being parsed.
    result_ = result_ && report_error_(builder_, csv_cols_1(builder_, level_ + 1));
    result_ = pinned_ && csv_cols_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * csv_cols_1 ::= csv_cols_1_0?
   */
  private static boolean csv_cols_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_1")) return false;
    csv_cols_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * csv_cols_1_0 ::= EXA_FORMAT EXA_OP_EQ <String Literal>
   */
  private static boolean csv_cols_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_1_0")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The second argument pins after FORMAT. "FORMAT" with no "=" therefore still builds the
    // section and reports the missing tokens instead of backtracking.
    result_ = consumeTokens(builder_, 1, EXA_FORMAT, EXA_OP_EQ);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * csv_cols_2 ::= delimit_opt?
   */
  private static boolean csv_cols_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "csv_cols_2")) return false;
    delimit_opt(builder_, level_ + 1);
    return true;
  }

  /**
   * dbms_endpoint ::= dbms_endpoint_0 connection_def
   */
  static boolean dbms_endpoint(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = dbms_endpoint_0(builder_, level_ + 1);
    // A connection definition starting with AT is required after the endpoint kind. Without it the
    // whole endpoint rolls back, including the kind keyword.
    result_ = result_ && connection_def(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_endpoint_0: <EXA_EXA> | <EXA_ORA> | dbms_endpoint_0_2
   */
  private static boolean dbms_endpoint_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // EXA and ORA are single keywords. Only JDBC may carry an extra DRIVER setting, tried last.
    result_ = consumeToken(builder_, EXA_EXA);
    if (!result_) result_ = consumeToken(builder_, EXA_ORA);
    if (!result_) result_ = dbms_endpoint_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_endpoint_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_JDBC);
    result_ = result_ && dbms_endpoint_0_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_endpoint_0_2_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2_1")) return false;
    // DRIVER = '...' is optional after JDBC, so JDBC alone is enough.
    dbms_endpoint_0_2_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * dbms_endpoint_0_2_1_0 ::= EXA_DRIVER <EXA_OP_EQ> <String Literal>
   */
  private static boolean dbms_endpoint_0_2_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_endpoint_0_2_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 0, EXA_DRIVER, EXA_OP_EQ);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst ::= dbms_endpoint dbms_export_dst_1
   */
  static boolean dbms_export_dst(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = dbms_endpoint(builder_, level_ + 1);
    result_ = result_ && dbms_export_dst_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1 ::= dbms_export_dst_1_0 | dbms_export_dst_1_1
   */
  private static boolean dbms_export_dst_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // The TABLE form is tried before the STATEMENT form, and the first one that matches wins.
    result_ = dbms_export_dst_1_0(builder_, level_ + 1);
    if (!result_) result_ = dbms_export_dst_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_0 ::= EXA_TABLE table_opt_column_list dbms_export_dst_1_0_2
   */
  private static boolean dbms_export_dst_1_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_TABLE);
    result_ = result_ && ExasolGeneratedParser.table_opt_column_list(builder_, level_ + 1);
    result_ = result_ && dbms_export_dst_1_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbms_export_dst_1_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2")) return false;
    int position_ = current_position_(builder_);
    // REPLACE, TRUNCATE and CREATED BY may be repeated in any order or left out entirely.
    // Duplicates are not rejected here.
    while (true) {
      if (!dbms_export_dst_1_0_2_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "dbms_export_dst_1_0_2", position_)) break;
      position_ = current_position_(builder_);
    }
    return true;
  }

  /**
   * dbms_export_dst_1_0_2_0 ::= <EXA_REPLACE> | <EXA_TRUNCATE> | dbms_export_dst_1_0_2_0_2
   */
  private static boolean dbms_export_dst_1_0_2_0(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_REPLACE);
    if (!result_) result_ = consumeToken(builder_, EXA_TRUNCATE);
    if (!result_) result_ = dbms_export_dst_1_0_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_0_2_0_2 ::= EXA_CREATED EXA_BY <String Literal>
   */
  private static boolean dbms_export_dst_1_0_2_0_2(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_0_2_0_2")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    // CREATED BY must be followed by a string. If it is not, this option rolls back and the loop
    // ends before CREATED.
    result_ = consumeTokens(builder_, 0, EXA_CREATED, EXA_BY);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_export_dst_1_1 ::= <EXA_STATEMENT_TOKEN> <String Literal>
   */
  private static boolean dbms_export_dst_1_1(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_export_dst_1_1")) return false;
    boolean result_;
    final Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, EXA_STATEMENT_TOKEN);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * dbms_import_src ::= dbms_endpoint dbms_import_src_1
   */
  static boolean dbms_import_src(final PsiBuilder builder_, final int level_) {
    if (!recursion_guard_(builder_, level_, "dbms_import_src")) return false;
    boolean result_, pinned_;
    final Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The endpoint is pinned, so once it is parsed the import source stays in the tree even if
    // what follows it is malformed. Export destinations have no pin and roll back instead.
    result_ = dbms_endpoint(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && dbms_import_src_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
