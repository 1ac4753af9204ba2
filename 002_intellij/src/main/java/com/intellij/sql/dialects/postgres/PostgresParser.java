/*
 * Parses PostgreSQL SQL by overriding the hooks of the generic SqlParser and passing most grammar
 * work to the PgGeneratedParser, PgDdlParsing, PgDmlParsing, PgExpressionParsing and PgPlParsing
 * helpers. The myPlSql flag is fixed by the constructor. When it is set, every statement goes
 * through the PL grammar. Otherwise a statement can be a psql backslash meta-command, raw COPY
 * input or an ordinary statement. myPsqlSameLine carries state from one parseSqlStatement call to
 * the next, so a second meta-command on the same line is still recognised. The function-call hooks
 * add ALL/DISTINCT prefixes, VARIADIC, an ORDER BY inside the arguments, and WITHIN GROUP or
 * analytic clauses after the closing paren.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespaceSkippedCallback;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.resolve.FileContextUtil;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;

public class PostgresParser extends SqlParser {
  /**
   * When true, parseSqlStatement uses the PL statement grammar and consumeCustomParameterReference
   * accepts $-prefixed identifiers as variable references.
   */
  final boolean myPlSql;

  /**
   * Set by the inner parser of parsePsqlMetaCommand when a meta-command stops at another
   * backslash, and cleared each time a meta-command starts.
   */
  private boolean myPsqlSameLine;

  int codeBlockMode;

  /**
   * Picks the PL dialect singleton or the plain Postgres dialect singleton, so the dialect always
   * matches the myPlSql flag.
   */
  public PostgresParser(boolean plSql) {
    super(plSql ? PostgresDialect.PlDialect.INSTANCE : PostgresDialect.INSTANCE);
    myPlSql = plSql;
  }

  /**
   * Accepts any dialect but always turns PL mode off.
   */
  public PostgresParser(SqlLanguageDialectEx dialect) {
    super(dialect);
    myPlSql = false;
  }

  @Override
  protected boolean parseSpecificRoots(IElementType root, PsiBuilder builder) {
    // Operator and function signatures are parsed from offset level 0 with the Postgres DDL rules,
    // and every other root goes to the generic parser.
    if (root == SqlCompositeElementTypes.SQL_OPERATOR_SIGNATURE) {
      PgDdlParsing.operator_with_signature(builder, 0);
      return true;
    }
    if (root == SqlCompositeElementTypes.SQL_FUNCTION_SIGNATURE) {
      PgDdlParsing.function_with_prototype(builder, 0);
      return true;
    }
    return super.parseSpecificRoots(root, builder);
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    // The input counts as an array literal only when the ARRAY token is consumed and array_literal
    // succeeds; otherwise the generic literal handling runs.
    if (SqlParserUtil.consumeOptionalToken(builder, PgTypes.PG_ARRAY) && PgGeneratedParser.array_literal(builder, level)) {
      return SQL_ARRAY_LITERAL;
    }
    return super.parseLiteralOther(builder, level);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    boolean result = PgExpressionParsing.value_expression(builder, level);
    // An error is reported only for a required expression, so an optional one can be absent
    // without an error.
    if (!result && !optional) builder.error("<expression> expected");
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    // The result of evaluable_expression is remapped to the generic reference type by the shared
    // utility.
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, PgExpressionParsing::evaluable_expression);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean atStart) {
    // Adjacent string tokens are treated as one concatenated literal only at the start or when
    // they are separated by a line break. For example 'a'<newline>'b' is accepted, but 'a' 'b' is
    // not.
    final Ref<Boolean> newLine = Ref.create();
    // The callback must be installed before getTokenType, because that call skips the whitespace
    // and fires onSkip. The callback records whether the token text seen at the skip holds a
    // newline.
    builder.setWhitespaceSkippedCallback(new WhitespaceSkippedCallback() {
      @Override
      public void onSkip(IElementType type, int start, int end) {
        newLine.set(StringUtil.countNewLines(StringUtil.notNullize(builder.getTokenText())) > 0);
      }
    });
    boolean result = builder.getTokenType() == SQL_STRING_TOKEN && (atStart || Boolean.TRUE.equals(newLine.get()));
    // The callback is removed at once so that later whitespace skips in the builder do not write
    // to this local Ref.
    builder.setWhitespaceSkippedCallback(null);
    return result;
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    if (myPlSql) return PgPlParsing.pl_statement(builder, level);
    // A backslash starts a meta-command only if it follows a line break or another meta-command on
    // the same line. Elsewhere it falls through to the ordinary statement grammar.
    if (SqlParserUtil.nextTokenIs(builder, PG_PSQL_BACKSLASH) && (myPsqlSameLine || SqlParserUtil.endsWithNewLine(builder))) return parsePsqlMetaCommand(builder, level);
    if (SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_RAW_INPUT)) return parseCopyCommandInput(builder, level);
    return PgGeneratedParser.statement(builder, level);
  }

  /**
   * Wraps the single raw-input token in an injectable node inside a meta-command node. It then
   * consumes the COPY terminator if one is present and marks the statement separator as parsed.
   */
  private boolean parseCopyCommandInput(PsiBuilder builder, int level) {
    if (!SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_RAW_INPUT)) return false;
    PsiBuilder.Marker mark = builder.mark();
    PsiBuilder.Marker inputMarker = builder.mark();
    builder.advanceLexer();
    inputMarker.done(SqlCompositeElementTypes.SQL_INJECTABLE_RAW_INPUT);
    mark.done(PostgresElementTypes.PG_PSQL_META_COMMAND);
    // The result is ignored, so input without a terminator is still accepted.
    SqlParserUtil.consumeToken(builder, SqlTokens.PG_COPY_TERMINATOR);
    statementSeparatorParsed();
    return true;
  }

  /**
   * After the backslash, a second backslash (\\) ends the command at once. Otherwise the following
   * tokens are gathered into a generic tree until the next backslash or the end of the line. For
   * example, in "\x \pset", parsing stops at the second backslash and sets myPsqlSameLine for the
   * next statement.
   */
  private boolean parsePsqlMetaCommand(PsiBuilder builder, int level) {
    if (!SqlParserUtil.nextTokenIs(builder, PG_PSQL_BACKSLASH)) return false;
    myPsqlSameLine = false;
    PsiBuilder.Marker mark = builder.mark();
    builder.advanceLexer();
    if (builder.rawLookup(0) == PG_PSQL_BACKSLASH) {
      builder.advanceLexer();
    } else {
      SqlGeneratedParserUtil.parseAsTree(builder, level, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, GeneratedParserUtilBase.TOKEN_ADVANCER, new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder, int level) {
          // The assignment records whether the stop was caused by a backslash. Tokens keep being
          // consumed only while the next token is neither a backslash nor at a line end.
          return !(myPsqlSameLine = SqlParserUtil.nextTokenIs(builder, SqlTokens.PG_PSQL_BACKSLASH)) && !SqlParserUtil.endsWithNewLine(builder);
        }
      });
    }
    mark.done(PostgresElementTypes.PG_PSQL_META_COMMAND);
    statementSeparatorParsed();
    return true;
  }

  @Override
  @Nullable
  protected IElementType parseTimestampLiteral(PsiBuilder builder) {
    // Consumes an optional WITH TIME ZONE or WITHOUT TIME ZONE before the generic
    // timestamp-literal parsing runs.
    boolean tz = GeneratedParserUtilBase.consumeTokens(builder, 0, PgTypes.PG_WITH, PgTypes.PG_TIME, PgTypes.PG_ZONE) || GeneratedParserUtilBase.consumeTokens(builder, 0, PgTypes.PG_WITHOUT, PgTypes.PG_TIME, PgTypes.PG_ZONE);
    return super.parseTimestampLiteral(builder);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return PgGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return PgDmlParsing.top_query_expression(builder, level);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
    // ext selects the extended PL type grammar; otherwise the DDL type grammar is used.
    return ext ? PgPlParsing.type_element_ext(builder, level) : PgDdlParsing.type_element(builder, level);
  }

  @Override
  public boolean consumeUnderscoreAndCharSpec(PsiBuilder builder) {return false;}

  @Override
  public boolean mergeOperatorWithQuestionMark(PsiBuilder builder) {
    // Merging an operator with a following question mark is allowed only when the file has no
    // injection host, that is, when it is not a fragment injected into another file.
    final PsiLanguageInjectionHost host = InjectedLanguageUtil.findInjectionHost(builder.getUserDataUnprotected(FileContextUtil.CONTAINING_FILE_KEY));
    return host == null;
  }

  @Override
  protected boolean parsingOperatorsAsIdentifier() {return false;}

  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    IElementType type;
    // A custom-quoted string is parsed as a string literal. In PL mode an identifier whose text
    // starts with "$", such as $1, becomes a variable reference. Anything else goes to the generic
    // parser.
    if (SqlParserUtil.nextTokenIs(builder, SQL_CUSTOM_LQUOTE)) {
      type = parseStringLiteralInner(builder);
    }
    else if (myPlSql && SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && builder.getTokenText() != null && builder.getTokenText().startsWith("$")) {
      consumeIdentifier(builder);
      type = SQL_VARIABLE_REFERENCE;
    }
    else {
      type = super.consumeCustomParameterReference(builder);
    }
    return type;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    // Parenthesised content can be either a query or a values/row list. The shared dispatcher
    // receives the values parser, the query parser, the query-tail continuation, the row-list
    // parser and a fallback that parses an expression, a separator and a row list.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level, PgExpressionParsing::parenthesized_values_expr, PgDmlParsing::top_query_expression,
                                 PostgresParser::parseTopQueryExpressionTail, PgExpressionParsing::row_element_list,
                                 (b, l) -> PgExpressionParsing.root_expr_0(b, l, -1) && PgExpressionParsing.row_element_list_separator(b, l) && PgExpressionParsing.row_element_list(b, l));
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    // The same dispatcher is used for a parenthesised join versus a query, with join_expression
    // parsers in place of the row-list ones.
    return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level, PgDmlParsing::parenthesized_aliased_join_expression, PgDmlParsing::top_query_expression,
                                 PostgresParser::parseTopQueryExpressionTail, (b, l) -> PgDmlParsing.join_expression(b, l, -1),
                                 (b, l) -> PgDmlParsing.join_expression_0(b, l, -1));
  }

  @Override
  protected boolean parsePrototypeTail(PsiBuilder builder, int level, SqlFunctionDefinition.Prototype prototype, FunctionParsingContext context) {
    if (!super.parsePrototypeTail(builder, level, prototype, context)) return false;

    // An analytic clause is tried only when the prototype's "analytic" or "aggregate" attribute
    // equals "true".
    if (prototype != null && ("true".equals(prototype.getAttributes().get("analytic")) ||
                              "true".equals(prototype.getAttributes().get("aggregate"))))
      PgGeneratedParser.analytic_clause(builder, level);

    return true;
  }

  @Override
  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    if (!super.parseFunctionCallTail(builder, level)) return false;

    if (PgGeneratedParser.within_group_clause(builder, level) | PgGeneratedParser.analytic_clause(builder, level)) { // non-short-circuit: both clauses are parsed
      // If either clause was present, a function reference that was still a plain or any-callable
      // reference is remapped to a function reference. For example, in my_agg(x) OVER (...),
      // my_agg becomes a function reference.
      LighterASTNode node = SqlGeneratedParserUtil.getExposedFunctionRef(builder);
      IElementType refExpr = node == null ? null : node.getTokenType();
      if (refExpr == SQL_REFERENCE || refExpr == SQL_ANY_CALLABLE_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)node).remapTokenType(SQL_FUNCTION_REFERENCE);
      }
    }
    return true;
  }

  @Override
  protected boolean allowIntervalLiteral() {
    return false;
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder,
                                                  int level,
                                                  String functionName,
                                                  SqlFunctionDefinition definition,
                                                  boolean allowNoParens) {
    if (super.parseFunctionParametersAndParens(builder, level, functionName, definition, allowNoParens)) {
      // Here the analytic clause depends on the definition's dialect attributes, after the generic
      // parser has handled the parameters and parens.
      if (definition != null && ("true".equals(definition.getDialectAttribute("analytic")) ||
                                 "true".equals(definition.getDialectAttribute("aggregate"))))
        PgGeneratedParser.analytic_clause(builder, level);
      return true;
    }
    return false;
  }

  @Override
  public boolean parseFunctionParametersEnd(PsiBuilder builder, int level, SqlFunctionDefinition definition) {
    // Allows an ORDER BY inside the argument list, as in string_agg(x, ',' ORDER BY x). The method
    // always returns true, so the clause is optional.
    PgDmlParsing.order_by_clause(builder, level);
    return true;
  }

  @Override
  public boolean parseFunctionParametersStart(PsiBuilder builder, int level, SqlFunctionDefinition definition) {
    // Accepts an optional ALL or DISTINCT prefix, as in count(DISTINCT x). The method returns true
    // whether or not either is present.
    boolean success = SqlParserUtil.consumeOptionalToken(builder, PgTypes.PG_ALL);
    if (!success) success = SqlParserUtil.consumeOptionalToken(builder, PgTypes.PG_DISTINCT);
    return true;
  }

  @Override
  protected boolean parseTypedReference(PsiBuilder builder, SqlReferenceElementType refType) {
    boolean result = super.parseTypedReference(builder, refType);
    // When no typed reference parses, a string token is accepted and wrapped as a string literal.
    if (!result && SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN)) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      mark.done(SQL_STRING_LITERAL);
      result = true;
    }
    if (result && SqlParserUtil.consumeOptionalToken(builder, PG_OP_TYPE_CAST)) {
      // The latest done marker is the value parsed just before "::". Preceding it and closing
      // after the type forms one binary expression that covers value, cast operator and type, as
      // in 'abc'::regclass.
      PsiBuilder.Marker latestDoneMarker = (PsiBuilder.Marker)ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      PgPlParsing.type_element_ext_inner(builder, 0);
      latestDoneMarker.precede().done(SQL_BINARY_EXPRESSION);
    }
    return result;
  }

  @Override
  public boolean parseFunctionArgument(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    // VARIADIC forces the argument to be required even if the caller passed optional.
    boolean isVariadic = SqlParserUtil.consumeToken(builder, true, PgTypes.PG_VARIADIC);
    return super.parseFunctionArgument(builder, level, optional && !isVariadic, allowBoolean);
  }

  @Override
  public boolean parseNamedFunctionArgumentPrefix(PsiBuilder builder, int level) {
    // Accepts "name :=" or "name =>". On failure the marker rolls back, so the tokens can be
    // parsed again as a positional argument.
    final PsiBuilder.Marker mark = builder.mark();
    boolean result = parseReferenceExpression(builder, true, SQL_ARGUMENT_REFERENCE);
    if (result) {
      result = SqlParserUtil.consumeToken(builder, true, SqlTokens.SQL_OP_ASSIGN);
      if (!result) result = GeneratedParserUtilBase.consumeToken(builder, "=>");
    }
    if (result) mark.drop();
    else mark.rollbackTo();
    return result;
  }

  @Override
  public boolean argumentListRecover(PsiBuilder builder, int level) {
    // Argument-list recovery stops at ORDER, so the ORDER BY accepted by
    // parseFunctionParametersEnd is not swallowed.
    return GeneratedParserUtilBase.nextTokenIsSmart(builder, PgTypes.PG_ORDER);
  }

  /**
   * In strict mode a string token becomes a schema reference, and DEFAULT succeeds without being
   * consumed. In non-strict mode the parameter name is read from the latest done marker, and only
   * search_path is handled. For example, SET search_path = public, app yields two schema
   * references.
   */
  public boolean parseSchemaPath(PsiBuilder builder, int level, boolean strict) {
    if (strict) {
      IElementType tt = builder.getTokenType();
      if (tt == SQL_STRING_TOKEN) {
        return SqlParserUtil.advanceAsRefExpression(builder, SQL_SCHEMA_REFERENCE);
      }
      if (tt == SQL_DEFAULT) {
        return true;
      }
    }
    else {
      // A done marker must already exist, because assertNotNull fails otherwise. Its string form,
      // trimmed, is compared case-insensitively.
      final String parameterName = ObjectUtils.assertNotNull(builder.getLatestDoneMarker()).toString().trim();
      if ("search_path".equalsIgnoreCase(parameterName)) {
        if (SqlParserUtil.consumeToken(builder, true, SQL_DEFAULT)) return true;

        SqlGeneratedParser.simple_list(builder, level, (b, l) -> {
          GeneratedParserUtilBase.addVariant(builder, "schema reference");
          final PsiBuilder.Marker m = b.mark();
          // DEFAULT is excluded as a list item. Each accepted identifier is wrapped as an
          // identifier inside a schema reference.
          if (b.getTokenType() != SQL_DEFAULT && consumeIdentifier(b, true, true)) {
            m.done(SQL_IDENTIFIER);
            m.precede().done(SQL_SCHEMA_REFERENCE);
            return true;
          }
          m.drop();
          return false;
        });
        // Returns true even if the list parsed no items.
        return true;
      }
    }
    return false;
  }

  @SuppressWarnings("UnusedDeclaration")
  public static boolean parseTopQueryExpressionTail(PsiBuilder builder, int level) {
    // Continues a query already begun by running query_expression_0 with priority -1. Only the
    // result of left_inner_table_op_tail is returned.
    PgDmlParsing.query_expression_0(builder, level, -1);
    return PgDmlParsing.left_inner_table_op_tail(builder, level);
  }
}
