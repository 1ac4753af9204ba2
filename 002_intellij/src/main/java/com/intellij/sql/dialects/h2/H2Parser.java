/*
 * Adapts the shared SqlParser to H2 by sending statement, query, value expression, evaluable
 * expression and data type parsing to the H2GeneratedParser, H2DmlParsing, H2ExpressionParsing and
 * H2DdlParsing routines. The two parenthesis dispatchers each give
 * SqlGeneratedParserUtil.dispatchQandXconflict five H2 routines, and both use the same query tail
 * helper at the bottom of the class. A few dialect switches are fixed values: string identifiers
 * are allowed and no-op string concatenation is refused, whatever the forOracle flag.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.impl.parser.SqlParser;

import org.jetbrains.annotations.Nullable;

public class H2Parser extends SqlParser {
  public H2Parser() { super(H2Dialect.INSTANCE); }

  @Override
  public boolean allowStringsAsIdentifiers() {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean forOracle) {
    return false;
  }
  
  /**
   * SYSTIMESTAMP is consumed here and reported as a special literal. Any other token goes to the
   * base implementation.
   */
  @Override
  public @Nullable IElementType parseLiteralOther(PsiBuilder b, int l) {
    if (GeneratedParserUtilBase.consumeToken(b, H2Tokens.SYSTIMESTAMP)) {
      return SQL_SPECIAL_LITERAL;
    }
    return super.parseLiteralOther(b, l);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return H2GeneratedParser.statement(b, l);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() { return H2GeneratedParser.EXTENDS_SETS_; }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return H2DmlParsing.top_query_expression(b, l);
  }

  /**
   * The error is added only when parsing fails outside a protected context. noDml is not passed
   * on, so H2ExpressionParsing.value_expression alone decides what it accepts.
   */
  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean inProtected, boolean noDml) {
    boolean result = H2ExpressionParsing.value_expression(b, l);
    if (!result && !inProtected) {
      b.error("<expression> expected");
    }
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(b, l, H2ExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean optionalLength) {
    return H2DdlParsing.type_element(b, l);
  }

  /**
   * The analytic clause is tried only after the base call has succeeded, and only when the
   * definition is non-null and its analytic dialect attribute is the string true. The clause's own
   * result is ignored, so a call without one still returns true.
   */
  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder b, int l, String name, SqlFunctionDefinition def, boolean allowComplexArgs) {
    if (super.parseFunctionParametersAndParens(b, l, name, def, allowComplexArgs)) {
      if (def != null && "true".equals(def.getDialectAttribute("analytic"))) {
        H2GeneratedParser.analytic_clause(b, l);
      }
      return true;
    }
    return false;
  }
  
  /**
   * The query routine and the tail helper are the same as in parseParenContentQorJ. This method
   * differs in its non-query alternatives: a parenthesized query or values, and row element lists,
   * where the last one starts with root_expr_0 given -1.
   */
  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      H2ExpressionParsing::parenthesized_query_or_values,
      H2DmlParsing::top_query_expression,
      H2Parser::parseTopQueryExpressionTail,
      H2ExpressionParsing::row_element_list,
      (b1, l1) -> H2ExpressionParsing.root_expr_0(b1, l1, -1) && H2ExpressionParsing.row_element_list_separator(b1, l1) && H2ExpressionParsing.row_element_list(b1, l1)
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l,
      H2DmlParsing::parenthesized_aliased_join_expression,
      H2DmlParsing::top_query_expression,
      H2Parser::parseTopQueryExpressionTail,
      H2DmlParsing::comma_join_expression,
      (b1, l1) -> H2DmlParsing.join_expression_0(b1, l1, -1)
    );
  }

  /**
   * The result of query_expression_0 is discarded, so only left_inner_table_op_tail decides the
   * returned value.
   */
  private static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    H2DmlParsing.query_expression_0(b, l, -1);
    return H2DmlParsing.left_inner_table_op_tail(b, l);
  }
}
