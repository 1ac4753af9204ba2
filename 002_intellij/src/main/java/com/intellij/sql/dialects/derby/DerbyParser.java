/*
 * Adapts the shared SqlParser to the Derby dialect by routing each generic entry point to a Derby
 * grammar rule held in other classes. These entry points are statements, queries, value and
 * evaluable expressions, data types, literals, function calls and parenthesized content. Beyond
 * delegation, the class adds an expected-expression error, checks special literals before the
 * inherited literal parsing, and allows an optional analytic clause after function arguments.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.impl.parser.SqlParser;

public class DerbyParser extends SqlParser {
  public DerbyParser() {
    super(DerbyDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers() {
    // String literals may stand where identifiers are expected in this dialect.
    return true;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return DerbyGeneratedParser.statement(b, l);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return DerbyGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return DerbyDmlParsing.top_query_expression(b, l);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowBoolean) {
    boolean r = DerbyExpressionParsing.value_expression(b, l);
    // An error is added at the current position only when the expression was required; an optional
    // one just returns false.
    if (!r && !optional) b.error("<expression> expected");
    return r;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(b, l, DerbyExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean ext) {
    return DerbyDdlParsing.type_element(b, l);
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder b, int l) {
    // Derby's special literals are tried first; anything else falls back to the inherited literal
    // parsing.
    if (DerbyGeneratedParser.special_literals(b, l)) return SQL_SPECIAL_LITERAL;

    return super.parseLiteralOther(b, l);
  }

  @Override
  public boolean parseFunctionParametersAndParens(
    PsiBuilder b, int l, String name,
    SqlFunctionDefinition definition,
    boolean allowNoParens
  ) {
    if (super.parseFunctionParametersAndParens(b, l, name, definition, allowNoParens)) {
      // The analytic clause is tried only after the arguments parsed and when the definition's
      // analytic attribute equals "true". Its result is not used, so a call without the clause
      // still returns true.
      if (definition != null && "true".equals(definition.getDialectAttribute("analytic"))) {
        DerbyGeneratedParser.analytic_clause(b, l);
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {
    // Parenthesized content may be a query or a row value list. The row-list arguments parse
    // either a full list, or a first expression followed by a separator and further elements.
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l, DerbyExpressionParsing::parenthesized_query_or_values, DerbyDmlParsing::top_query_expression, DerbyParser::parseTopQueryExpressionTail,
      DerbyExpressionParsing::row_element_list, (bb, ll) -> DerbyExpressionParsing.root_expr_0(bb, ll, -1)
                                                            && DerbyExpressionParsing.row_element_list_separator(bb, ll) && DerbyExpressionParsing.row_element_list(bb, ll)
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(
      b, l, DerbyDmlParsing::parenthesized_aliased_join_expression, DerbyDmlParsing::top_query_expression, DerbyParser::parseTopQueryExpressionTail,
      DerbyDmlParsing::comma_join_expression, (bb, ll) -> DerbyDmlParsing.join_expression_0(bb, ll, -1)
    );
  }

  /**
   * The result of query_expression_0 is not used; the return value comes from
   * left_inner_table_op_tail alone.
   */
  private static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    DerbyDmlParsing.query_expression_0(b, l, -1);
    return DerbyDmlParsing.left_inner_table_op_tail(b, l);
  }
}
