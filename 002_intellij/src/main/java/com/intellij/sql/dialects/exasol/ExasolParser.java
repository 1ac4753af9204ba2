/*
 * Connects the Exasol dialect to the shared SQL parser by routing each grammar entry point
 * (statements, queries, value expressions, data types, interval literals, evaluable expressions)
 * to the generated Exasol parsing classes, passing the builder and level straight through. Several
 * overrides first run the base logic and then, only on success, try an optional Exasol clause
 * after it. Those trailing clauses never change the returned result.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import org.jetbrains.annotations.Nullable;

public class ExasolParser extends SqlParser {

  /**
   * Returned by getCurrentSqlInjection, so every Exasol parse reports this same suggested
   * injection.
   */
  public static final SqlSuggestedInjection EXASOL_INJECTION = new SqlSuggestedInjection("Exasol");

  public ExasolParser() {
    super(ExasolDialect.INSTANCE);
  }

  @Override
  public boolean parseSqlStatement(final PsiBuilder builder, int level) {
    return ExasolGeneratedParser.statement(builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return ExasolGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(final PsiBuilder builder, int level) {
    return ExasolDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseValueExpression(final PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean result = ExasolExpressionParsing.value_expression(builder, level);
    // A failed parse is marked as an error only when the caller required the expression; optional
    // callers just get false.
    if (!result && !optional) {
      builder.error("<expression> expected");
    }
    return result;
  }

  @Override
  public SqlCompositeElementType parseIntervalLiteral(final PsiBuilder builder, int level) {
    // Null tells the caller that no interval literal was found here.
    if(ExasolExpressionParsing.unary_interval_literal_expr_tail(builder, level)) return SQL_INTERVAL_LITERAL;
    return null;
  }

  @Override
  public boolean parseParenContentQorV(final PsiBuilder builder, int level) {
    // These five callbacks are the Exasol forms the shared dispatcher chooses among; in the last
    // one, && stops at the first part that fails, so the separator and further row elements are
    // tried only after a root expression parses.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level,
                                 ExasolExpressionParsing::parenthesized_values_expr,
                                 ExasolDmlParsing::top_query_expression,
                                 ExasolParser::parseTopQueryExpressionTail,
                                 ExasolExpressionParsing::row_element_list,
                                 (b, l) -> ExasolExpressionParsing.root_expr_0(b, l,-1) &&
                                           ExasolExpressionParsing.row_element_list_separator(b, l) &&
                                           ExasolExpressionParsing.row_element_list(b, l));
  }

  @Override
  public @Nullable SqlSuggestedInjection getCurrentSqlInjection() {
    return EXASOL_INJECTION;
  }

  @Override
  public boolean parseEvaluableExpression(final PsiBuilder builder, int level) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, ExasolExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
    return ExasolDdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    // Allowed only when the next token is a string literal.
    return SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN);
  }

  @Override
  public boolean parseFunctionParametersAndParens(final PsiBuilder builder,
                                                  int level,
                                                  String functionName,
                                                  SqlFunctionDefinition definition,
                                                  boolean allowNoParens) {
    if (super.parseFunctionParametersAndParens(builder, level, functionName, definition, allowNoParens)) {
      // The analytic clause is optional: its outcome is ignored, and true is returned once the
      // base parse has succeeded.
      parseAnalyticAggregateFunctionTail(builder, level, definition);
      return true;
    }

    return false;
  }

  @Override
  public boolean parseFunctionArgument(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean res = super.parseFunctionArgument(builder, level, optional, allowBoolean);
    // An ORDER BY may follow any successfully parsed argument; its result does not change res.
    if (res) ExasolDmlParsing.order_by_clause(builder, level);
    return res;
  }

  /**
   * Used as the dispatcher's query-tail callback; the query_expression_0 result at priority -1 is
   * ignored, and the answer comes only from left_inner_table_op_tail.
   */
  public static boolean parseTopQueryExpressionTail(final PsiBuilder builder, int level) {
    ExasolDmlParsing.query_expression_0(builder, level, -1);
    return ExasolDmlParsing.left_inner_table_op_tail(builder, level );
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    boolean res = super.parseFunctionCallTail(builder, level);
    if (res) {
      // An EMITS clause is tried after a successful call tail, but whether it matched is not
      // returned.
      ExasolGeneratedParser.emits_clause(builder, level);
    }
    return res;
  }

  public static void parseAnalyticAggregateFunctionTail(final PsiBuilder builder,
                                                        int level,
                                                        SqlFunctionDefinition definition) {
    // Without a function definition there is no aggregate attribute to check, so nothing is
    // parsed.
    if (definition == null) return;

    // Comparing from the literal side means a missing attribute fails the test; only the exact
    // value true enables the analytic clause.
    if ("true".equals(definition.getDialectAttribute("aggregate"))) {
      ExasolGeneratedParser.analytic_clause(builder, level);
    }
  }
}
