/*
 * Connects the generic SQL parser framework to the SQL-92 grammar. Each override passes one parse
 * entry point (statements, queries, value, interval, evaluable and data-type expressions) to the
 * matching static routine in the SQL-92 parsing classes. The parser is bound to the dialect
 * singleton and always reports the same suggested injection.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import org.jetbrains.annotations.Nullable;

public class Sql92Parser extends SqlParser {

  public static final SqlSuggestedInjection SQL92_INJECTION = new SqlSuggestedInjection("SQL92");

  public Sql92Parser() {
    super(Sql92Dialect.INSTANCE);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    return Sql92GeneratedParser.statement(b, l);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return Sql92GeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return Sql92DmlParsing.query_expression(b, l);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean optional, boolean allowBoolean) {
    // If parsing fails, an error is added only when the expression is required; optional callers
    // just get false and no error.
    boolean result = Sql92ExpressionParsing.value_expression(b, l);

    if (!result && !optional) {
      b.error("<expression> expected");
    }

    return result;
  }

  @Override
  public SqlCompositeElementType parseIntervalLiteral(PsiBuilder b, int l) {
    // Returns the interval literal type when the tail parses, and null otherwise so callers can
    // try other forms.
    if (Sql92ExpressionParsing.unary_interval_literal_expr_tail(b, l)) {
      return SQL_INTERVAL_LITERAL;
    }

    return null;
  }

  @Nullable
  @Override
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return SQL92_INJECTION;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int l) {
    // The evaluable expression is parsed through a helper that remaps the references it produces
    // to generic references.
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(b, l, Sql92ExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean sqlOnly) {
    return Sql92DdlParsing.type_element(b, l);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean edgeOnly) {
    // A no-op string concatenation is allowed only when the next token is a string literal token.
    return SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN);
  }
}
