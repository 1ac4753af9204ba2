/*
 * Adapts the shared SQL parser to SQLite: most overrides hand the work to the SQLite rule classes
 * for statements, queries, types and expressions, or switch off generic features such as ODBC
 * sequences and no-op string concatenation. It also accepts dollar-prefixed identifiers as
 * parameter references. For ambiguous parenthesized content it passes dispatchQandXconflict one
 * set of rules for each possible reading.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.parser.SqlParser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.dispatchQandXconflict;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.parseAndRemapToGenericReference;
import static com.intellij.sql.dialects.sqlite.SqliteDmlParsing.join_expression_0;
import static com.intellij.sql.dialects.sqlite.SqliteDmlParsing.left_inner_table_op_tail;
import static com.intellij.sql.dialects.sqlite.SqliteDmlParsing.query_expression_0;
import static com.intellij.sql.dialects.sqlite.SqliteExpressionParsing.root_expr_0;
import static com.intellij.sql.dialects.sqlite.SqliteExpressionParsing.row_element_list;
import static com.intellij.sql.dialects.sqlite.SqliteExpressionParsing.row_element_list_separator;
import static com.intellij.sql.psi.impl.parser.SqlParserUtil.consumeAllTokensUpTo;
import static com.intellij.sql.psi.impl.parser.SqlParserUtil.consumeOptionalToken;
import static com.intellij.sql.psi.impl.parser.SqlParserUtil.consumeToken;
import static com.intellij.sql.psi.impl.parser.SqlParserUtil.nextTokenIs;

public class SqliteParser extends SqlParser {
  public SqliteParser() {
    super(SqliteDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers() {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder b, boolean context) {
    return false;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return SqliteGeneratedParser.statement(b, l);
  }

  @Override
  protected boolean allowOdbcSequences() {
    return false;
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return SqliteGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int i) {
    return SqliteDmlParsing.top_query_expression(builder, i);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean parenthesized) {
    return SqliteDdlParsing.type_element(b, l);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder b, IElementType paramToken, IElementType resultType) {
    // Whatever result type the caller asks for, the reference is built as SQL_PARAMETER_REFERENCE.
    return super.parseParameterReferenceInner(b, paramToken, SQL_PARAMETER_REFERENCE);
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int l) {
    return parseAndRemapToGenericReference(b, l, SqliteExpressionParsing::evaluable_expression);
  }

  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder b) {
    // Forms the base class knows take priority; only when it matches nothing is a $-prefixed
    // identifier tried, and any other identifier is left unconsumed with null returned.
    IElementType type = super.consumeCustomParameterReference(b);
    if (type != null) return type;
    if (!nextTokenIs(b, SQL_IDENT)) return null;

    String text = b.getTokenText();
    if (text == null || !text.startsWith("$")) return type;

    type = SQL_PARAMETER_REFERENCE;
    consumeToken(b, SQL_IDENT);
    // consumeOptionalToken takes the first colon and consumeToken the second, so each pass eats
    // one double colon plus a name; for $a::b::c the loop runs twice after $a.
    while (consumeOptionalToken(b, SQL_COLON)) {
      consumeToken(b, SQL_COLON);
      consumeToken(b, SQL_IDENT);
    } // $name::name::name

    // A trailing parenthesis is skipped wholesale up to the closing one or a semicolon, so
    // $f::g(1, x) becomes one parameter reference without its arguments being parsed.
    if (consumeOptionalToken(b, SQL_LEFT_PAREN)) {
      consumeAllTokensUpTo(b, SQL_RIGHT_PAREN, SQL_SEMICOLON);
      consumeToken(b, SQL_RIGHT_PAREN);
    } // $name::name(params)

    return type;
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean allowDefault, boolean markError) {
    boolean success = SqliteExpressionParsing.value_expression(b, l);
    // A failed parse adds an error only when allowDefault is false; either way the caller gets
    // false back.
    if (!success && !allowDefault) b.error("<expression> expected");
    return success;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {
    // The alternatives are the whole parenthesized query-or-values rule, a top query with its
    // tail, and a row element list; the last lambda parses a first root expression, then a
    // separator, then the remaining elements, as in (1, 2).
    return dispatchQandXconflict(b, l,
        SqliteExpressionParsing::parenthesized_query_or_values,
        SqliteDmlParsing::top_query_expression, SqliteParser::parseTopQueryExpressionTail,
        SqliteExpressionParsing::row_element_list,
        (b1, l1) -> root_expr_0(b1, l1, -1) && row_element_list_separator(b1, l1) && row_element_list(b1, l1)
    );
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    return dispatchQandXconflict(b, l,
        SqliteDmlParsing::parenthesized_aliased_join_expression,
        SqliteDmlParsing::top_query_expression, SqliteParser::parseTopQueryExpressionTail,
        SqliteDmlParsing::comma_join_expression,
        (b1, l1) -> join_expression_0(b1, l1, -1)
    );
  }

  /**
   * Success depends only on left_inner_table_op_tail, which continues after whatever
   * query_expression_0 has consumed; the query's own result is not checked.
   */
  private static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    query_expression_0(b, l, -1);
    return left_inner_table_op_tail(b, l);
  }
}
