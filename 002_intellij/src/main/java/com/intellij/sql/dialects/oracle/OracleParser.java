/*
 * Adapts the generic SqlParser to Oracle by routing grammar entry points for statements, queries,
 * data types, expressions and JDBC calls to the generated Ora* parsing rules. Other overrides
 * switch off interval literals and no-op string concatenation. They also add Oracle tails:
 * aggregate, KEEP and analytic clauses after function calls, a database link after a call tail,
 * and a column access after a bind variable. Several decisions read the TRIGGER_BODY and
 * PL_DIALECT parser flags, so their answers depend on where in the grammar the builder currently
 * is.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"RedundantCast", "EmptyMethod", "ConstantDeclaredInInterface", "UnusedDeclaration"})
public class OracleParser extends SqlParser {
  // One shared injection marker, returned by getCurrentSqlInjection for every call.
  public static final SqlSuggestedInjection ORACLE_INJECTION = new SqlSuggestedInjection("Oracle");
  protected OracleParser(SqlLanguageDialectEx dialect) {
    super(dialect);
  }

  // Supplies the extends sets of the generated Oracle grammar to the base parser.
  protected TokenSet[] getExtendsTokenSets() {
    return OraGeneratedParser.EXTENDS_SETS_;
  }

  public OracleParser() {
    super(OracleDialect.INSTANCE);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return OraGeneratedParser.statement(builder, level);
  }

  @Override
  protected boolean allowIntervalLiteral() {
    return false;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return OraDmlParsing.any_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
    // When ext is true, the PL/SQL extended type rule is used; otherwise the DDL type rule is
    // used.
    return ext ? OraPlParsing.type_element_ext(builder, level) : OraDdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean parseStatementInsideJdbcCall(PsiBuilder builder, int level) {
    return OraPlParsing.statement_inside_jdbc_call(builder, level);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean b) {
    return false;
  }

  @Override
  protected boolean colonParameterAllowed(PsiBuilder builder) {
    // Inside a trigger body, a colon-prefixed name is not parsed as a parameter.
    return !SqlGeneratedParserUtil.isOn(builder, 0, "TRIGGER_BODY");
  }

  @Override
  public void parseJdbcProcedureCallBody(PsiBuilder builder, int level, boolean refAlreadyParsed) {
    // Both = and := are accepted as the assignment operator in a JDBC procedure call body.
    parseJdbcProcedureCallBody(builder, level, refAlreadyParsed, SQL_OP_EQ, SQL_OP_ASSIGN);
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    // Runs Oracle's evaluable_expression rule through the helper that remaps its result to a
    // generic reference.
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, OraExpressionParsing::evaluable_expression);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paramToken, IElementType resultType) {
    PsiBuilder.Marker mark = builder.mark();
    consumeParameterReferenceInner(builder, paramToken);
    // For :rec.col, the bind variable closes as a variable reference, then the period and
    // identifier are consumed, and a preceding marker closes as a column reference spanning all
    // three.
    if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
      mark.done(SQL_VARIABLE_REFERENCE);
      SqlParserUtil.consumeToken(builder, SQL_PERIOD);
      parseIdentifier(builder, false);
      mark.precede().done(SQL_COLUMN_REFERENCE);
    }
    else {
      mark.done(resultType);
    }
    // Returns true in both branches, so callers treat the reference as parsed.
    return true;
  }

  @Override
  public boolean isReservedKeywordHere(PsiBuilder builder, IElementType type) {
    SqlLanguageDialectEx language = getLanguage();
    // && binds tighter than ?:, so the PL reserved list applies only to keyword tokens while
    // PL_DIALECT is on; all other cases use the plain reserved list.
    return type instanceof SqlKeywordTokenType && SqlGeneratedParserUtil.isOn(builder, 0, "PL_DIALECT") ? 
           language.isReservedKeywordPL(type) : language.isReservedKeyword(type);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    // Without booleans, root_expr is entered at priority 2 instead of the full value_expression
    // rule.
    boolean result = allowBoolean ? OraExpressionParsing.value_expression(builder, level) : OraExpressionParsing.root_expr(builder, level, 2);
    // An error is reported only when the expression is required.
    if (!result && !optional) {
      builder.error("<expression> expected");
    }
    return result;
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder, int level, String functionName, SqlFunctionDefinition definition, boolean allowNoParens) {
    // The Oracle tail is parsed only after the base parser has accepted the parameters and
    // parentheses.
    if (super.parseFunctionParametersAndParens(builder, level, functionName, definition, allowNoParens)) {
      parseAnalyticAggregateFunctionTail(builder, level, definition);
      return true;
    }
    return false;
  }

  @Override
  protected boolean parsePrototypeTail(PsiBuilder builder, int level, SqlFunctionDefinition.Prototype parameter, FunctionParsingContext context) {
    // Attributes are strings, and only the exact value "true" turns a clause on; the aggregate
    // clause is tried before KEEP and analytic clauses.
    if ("true".equals(parameter.getAttributes().get("aggregate"))) {
      OraGeneratedParser.aggregate_clause(builder, level);
    }
    if ("true".equals(parameter.getAttributes().get("analytic"))) {
      OraGeneratedParser.keep_clause(builder, level);
      OraGeneratedParser.analytic_clause(builder, level);
    }
    return super.parsePrototypeTail(builder, level, parameter, context);
  }

  @Override
  public boolean parseNamedFunctionArgumentPrefix(PsiBuilder builder, int level) {
    return parseNamedFunctionArgumentPrefixImpl(builder, SqlTokens.ORA_OP_NAMED_PARAM_BINDING);
  }

  @Override
  public boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return OraGeneratedParser.statement_recover_prefix(builder, level);
  }

  @Nullable
  @Override
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return ORACLE_INJECTION;
  }

  public static void parseAnalyticAggregateFunctionTail(PsiBuilder builder, int level, SqlFunctionDefinition definition) {
    // A null definition gives no tail at all.
    if (definition == null) return;
    if ("true".equals(definition.getDialectAttribute("aggregate"))) {
      OraGeneratedParser.aggregate_clause(builder, level);
    }
    if ("true".equals(definition.getDialectAttribute("analytic"))) {
      OraGeneratedParser.keep_clause(builder, level);
      OraGeneratedParser.analytic_clause(builder, level);
    }
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    if (!super.parseFunctionCallTail(builder, level)) {
      return false;
    }
    // Once the base tail succeeds, the result becomes whatever the optional database link rule
    // returns.
    return OraExpressionParsing.opt_dblink_ref(builder, level);
  }

  public boolean convertToUseStatement(PsiBuilder builder, int level) {
    // Retypes the element being built in the current error frame as a use-schema statement, and
    // always reports success so the grammar carries on.
    GeneratedParserUtilBase.ErrorState.get(builder).currentFrame.elementType = SQL_USE_SCHEMA_STATEMENT;
    return true;
  }

  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    // Dispatches between a parenthesized value list and a query when the content inside the
    // parentheses could start either one.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level, OraExpressionParsing::parenthesized_values_expr, OraDmlParsing::any_query_expression, OracleParser::parseTopQueryExpressionTail, OraExpressionParsing::row_element_list, (b, l) -> OraExpressionParsing.root_expr_0(b, l, -1) && OraExpressionParsing.row_element_list_separator(b, l) && OraExpressionParsing.row_element_list(b, l));
  }

  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    // Does the same dispatch for a parenthesized join versus a query.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level, OraDmlParsing::parenthesized_aliased_join_expression, OraDmlParsing::any_query_expression, OracleParser::parseTopQueryExpressionTail, (b, l) -> OraDmlParsing.join_expression(b, l, -1), (b, l) -> OraDmlParsing.join_expression_0(b, l, -1));
  }

  public static boolean parseTopQueryExpressionTail(PsiBuilder builder, int level) {
    // The result of query_expression_0 is ignored, and the method returns the result of the table
    // operator tail.
    OraDmlParsing.query_expression_0(builder, level, -1); return OraDmlParsing.left_inner_table_op_tail(builder, level);
  }
}
