/*
 * Specializes the shared SQL parser for T-SQL. Overrides send statements, expressions, queries,
 * data types and parenthesized content to the generated Mssql parsing classes. Other overrides set
 * flags such as strings-as-identifiers and optional statement separators. A script is parsed as a
 * tree of batch blocks delimited by GO, and function calls get trailing clauses after the base
 * argument parsing.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssqlParser extends SqlParser {
  public MssqlParser() {
    super(MssqlDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers() {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean expression) {
    return false;
  }

  @Override
  protected void parseScriptDefault(PsiBuilder builder) {
    // The root is a dummy block whose children are batch blocks, each ended by the optional GO
    // keyword.
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return parseBatchBlock(b, MssqlElementTypes.MSSQL_BATCH_BLOCK, MssqlOptionalKeywords.TSQL_GO);
      }
    }, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    // `$action` is consumed and marked a special literal before any base literal form is tried.
    if (GeneratedParserUtilBase.consumeToken(builder, "$action", true)) return SQL_SPECIAL_LITERAL;

    return super.parseLiteralOther(builder, level);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    boolean result = MssqlGeneratedParser.statement(builder, level);

    // When no semicolon follows, statementSeparatorParsed() is called here; when one does follow,
    // it is left to be consumed as the separator.
    if (!SqlParserUtil.nextTokenIs(builder, SQL_SEMICOLON)) statementSeparatorParsed();

    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, MssqlExpressionParsing::evaluable_expression);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return MssqlGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return MssqlDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
    return MssqlDdlParsing.type_element(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean result = MssqlExpressionParsing.value_expression(builder, level);
    // Only required expressions report an error; optional callers just get false.
    if (!result && !optional) builder.error("<expression> expected");
    return result;
  }

  @Override
  @Nullable
  protected IElementType getOdbcTokenType(@Nullable String text) {
    // A `guid` ODBC escape maps to the generic ODBC token, ignoring case; other names fall through
    // to the base mapping.
    if (StringUtil.equalsIgnoreCase(text, "guid")) return ODBC_GENERIC;
    return super.getOdbcTokenType(text);
  }

  @Override
  protected boolean allowNoStatementSeparator() {
    return true;
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paramToken, IElementType resultType) {
    String tokenText = builder.getTokenText();
    // English locale keeps the upper-casing independent of the default locale, so lookup in the
    // function map matches reliably.
    tokenText = tokenText == null ? null : tokenText.toUpperCase(Locale.ENGLISH);
    // A token whose text names a supported function is not taken as a parameter reference, and
    // false lets the caller try it as a function.
    if (getLanguage().getSupportedFunctions().containsKey(tokenText)) return false;


    return super.parseParameterReferenceInner(builder, paramToken, resultType);
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder, int level, String functionName, SqlFunctionDefinition definition, boolean allowNoParens) {
    // The extra clauses are tried only after the base arguments and parentheses parsed.
    if (!super.parseFunctionParametersAndParens(builder, level, functionName, definition, allowNoParens)) return false;

    if ("OPENXML".equalsIgnoreCase(functionName)) {
      // After OPENXML(...), an optional WITH is followed by a string; if parseStringLiteral fails,
      // a single string token is consumed directly.
      if (GeneratedParserUtilBase.consumeTokenFast(builder, SQL_WITH) && !parseStringLiteral(builder)) SqlParserUtil.consumeToken(builder, SQL_STRING_TOKEN);
    }

    // Results are ignored, so both clauses are optional. For example, PERCENTILE_CONT(0.5) WITHIN
    // GROUP (...) OVER (...) takes the WITHIN GROUP step first, then the analytic clause.
    if (is(definition, "aggregate") || is(definition, "rank")) {
      if (StringUtil.startsWithIgnoreCase(functionName, "PERCENTILE")) MssqlDmlParsing.within_group_clause(builder, level);
      MssqlDmlParsing.analytic_clause(builder, level);
    }

    return true;
  }

  /**
   * True only when the attribute is exactly "true"; a null definition or any other value gives
   * false.
   */
  private static boolean is(@Nullable SqlFunctionDefinition def, @NotNull String type) {
    if (def == null) return false;
    return "true".equals(def.getDialectAttribute(type));
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    // The last alternative parses one expression, a row-list separator, then the remaining row
    // elements, so it matches only rows of at least two elements.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level,
                                 MssqlExpressionParsing::parenthesized_values_expr,
                                 MssqlDmlParsing::top_query_expression,
                                 MssqlParser::parseTopQueryExpressionTail,
                                 MssqlExpressionParsing::row_element_list,
                                 (b, l) -> MssqlExpressionParsing.root_expr_0(b, l, -1) &&
                                 MssqlExpressionParsing.row_element_list_separator(b, l) && MssqlExpressionParsing.row_element_list(b, l)
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    // Same dispatch as the value case, but choosing between a parenthesized join and a
    // parenthesized query.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level,
                                 MssqlDmlParsing::parenthesized_aliased_join_expression,
                                 MssqlDmlParsing::parenthesized_query_join_expression_inner,
                                 MssqlParser::parseTopQueryExpressionTail,
                                 (b, l) -> MssqlDmlParsing.join_expression(b, l, -1),
                                 (b, l) -> MssqlDmlParsing.join_expression_0(b, l, -1)
    );
  }

  public static boolean parseTopQueryExpressionTail(PsiBuilder builder, int level) {
    // Its result is ignored; the method's outcome comes only from the table-operator tail.
    MssqlDmlParsing.query_expression_0(builder, level, -1);
    return MssqlDmlParsing.left_inner_table_op_tail(builder, level);
  }
}
