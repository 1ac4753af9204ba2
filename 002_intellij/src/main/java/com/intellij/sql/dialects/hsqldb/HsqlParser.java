/*
 * Adapts the shared SqlParser to HSQLDB by sending statement, query, expression and data type
 * parsing to the HsqlGeneratedParser, HsqlDmlParsing, HsqlExpressionParsing and HsqlDdlParsing
 * routines. ARRAY is handled in two places. parseLiteralOther turns the bracketed form into an
 * array literal. parseFunctionParametersAndParens takes the parenthesised query form and returns
 * false on a bracket, which leaves that form to the literal path.
 */
package com.intellij.sql.dialects.hsqldb;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

public class HsqlParser extends SqlParser {
  public HsqlParser() { super(HsqldbDialect.INSTANCE); }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return HsqlGeneratedParser.statement(b, l);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() { return HsqlGeneratedParser.EXTENDS_SETS_; }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return HsqlDmlParsing.top_query_expression(b, l);
  }

  /**
   * The error is added only on failure outside a protected context. noDml is ignored.
   */
  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean inProtected, boolean noDml) {
    boolean result = HsqlExpressionParsing.value_expression(b, l);
    if (!result && !inProtected) {
      b.error("<expression> expected");
    }
    return result;
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean optionalLength) {
    return HsqlDdlParsing.type_element(b, l);
  }

  /**
   * Example: for ARRAY[1, 2], ARRAY and the left bracket are consumed, the list is parsed and a
   * right bracket is expected, which gives SQL_ARRAY_LITERAL. Input without the ARRAY and bracket
   * pair reaches the base implementation.
   */
  @Override
  public IElementType parseLiteralOther(PsiBuilder builder, int l) {
    if (SqlParserUtil.consumeOptionalToken(builder, HsqlTypes.HSQL_ARRAY)) {
      if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACKET)) {
        parseSimpleExpressionList(builder, l, true);
        SqlParserUtil.consumeToken(builder, SQL_RIGHT_BRACKET);
        return SQL_ARRAY_LITERAL;
      }
    }
    return super.parseLiteralOther(builder, l);
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(b, l, HsqlExpressionParsing::evaluable_expression);
  }

  /**
   * Example: ARRAY(SELECT id FROM t) parses the query inside the parentheses and returns true.
   * ARRAY followed by a left bracket returns false before anything is consumed. ARRAY followed by
   * neither still returns true. Other function names go to the base class.
   */
  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder, int l, String functionName, SqlFunctionDefinition def, boolean allowComplexArgs) {
    if ("ARRAY".equals(functionName)) {
      if (SqlParserUtil.nextTokenIs(builder, SQL_LEFT_BRACKET)) return false;

      if (SqlParserUtil.consumeToken(builder, SQL_LEFT_PAREN)) {
        parseQueryExpression(builder, l);
        SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
      }
      return true;
    }
    return super.parseFunctionParametersAndParens(builder, l, functionName, def, allowComplexArgs);
  }

  /**
   * Returns null instead of a type when the interval tail does not match, so callers must check
   * for null.
   */
  @Override
  public SqlCompositeElementType parseIntervalLiteral(PsiBuilder b, int l) {
    if (HsqlExpressionParsing.unary_interval_literal_expr_tail(b, l)) return SQL_INTERVAL_LITERAL;
    return null;
  }

  /**
   * Here the query routine is the simple top query form. The non-query alternatives are a
   * parenthesized values expression and row element lists.
   */
  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      HsqlExpressionParsing::parenthesized_values_expr,
      HsqlDmlParsing::top_query_expression_simple,
      HsqlParser::parseTopQueryExpressionTail,
      HsqlExpressionParsing::row_element_list,
      (b1, l1) -> HsqlExpressionParsing.root_expr_0(b1, l1, -1) && HsqlExpressionParsing.row_element_list_separator(b1, l1) && HsqlExpressionParsing.row_element_list(b1, l1)
    );
  }

  /**
   * Has the same shape as parseParenContentQorV, but the alternatives are parenthesised aliased
   * joins and join expressions. Both join routines are called with -1 as their third argument.
   */
  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      HsqlDmlParsing::parenthesized_aliased_join_expression,
      HsqlDmlParsing::top_query_expression,
      HsqlParser::parseTopQueryExpressionTail,
      (b1, l1) -> HsqlDmlParsing.join_expression(b1, l1, -1),
      (b1, l1) -> HsqlDmlParsing.join_expression_0(b1, l1, -1)
    );
  }

  /**
   * The result of query_expression_0 is ignored, so only left_inner_table_op_tail decides the
   * outcome. Both parenthesis dispatchers use this method.
   */
  public static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    HsqlDmlParsing.query_expression_0(b, l, -1);
    return HsqlDmlParsing.left_inner_table_op_tail(b, l);
  }
}
