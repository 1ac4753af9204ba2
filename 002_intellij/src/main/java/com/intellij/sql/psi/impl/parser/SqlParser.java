/*
 * An abstract recursive-descent SQL parser that dialect subclasses extend by supplying the
 * generated grammar entry points for statements, queries, data types and value expressions.
 * parseLight picks one entry point from the root element type and otherwise parses the whole input
 * as a script of statements split by the dialect's statement separators. Shared helpers parse
 * literals, identifiers, qualified references, parameters, ODBC and JDBC brace escapes, and
 * function calls, which are matched against SqlFunctionDefinition prototypes by trying each
 * alternative and caching the winning branch per builder offset. Several instance flags connect
 * separate calls: separator already consumed, newline seen during recovery, and external parameter
 * just parsed. Custom whitespace binders decide which neighbouring comments and spaces a statement
 * or batch node absorbs.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiBuilderUtil;
import com.intellij.lang.PsiParser;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.ErrorState;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.lexer.LexerUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Keyword;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Parameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlock;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlockType;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Prototype;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ReferenceParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.SimpleParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.SyntaxParameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Type;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.sql92.Sql92GeneratedParser;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.parser.SqlParserUtil.ParserChoice;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ArrayListSet;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectProcedure;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlParser implements PsiParser, LightPsiParser, SqlElementTypes {

  /**
   * Right-edge binder whose edge position is always 0. This places the node's edge before every
   * adjacent whitespace or comment token, so trailing spaces and comments stay outside the node.
   */
  private static final WhitespacesAndCommentsBinder TRIM_SPACES_RIGHT = new WhitespacesAndCommentsBinder.RecursiveBinder() {
    @Override
    public int getEdgePosition(final List<IElementType> tokens, final boolean atStreamEdge, final TokenTextGetter getter) {
      return 0;
    }
  };

  /**
   * Left-edge binder that pulls the comments directly above a node into it, stopping at a blank
   * line. Example with tokens [comment A, "\n\n", comment B, "\n"]: scanning from the end, "\n"
   * gives ws=1, comment B resets ws to 0, and "\n\n" makes ws=2. It returns 2, so comment B and
   * the newline after it are bound while comment A is not.
   */
  private static final WhitespacesAndCommentsBinder ADD_COMMENT_LEFT = new WhitespacesAndCommentsBinder() {
    @Override
    public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
      int i = tokens.size() - 1;
      int ws = 0;

      for (; i >= 0; i--) {
        IElementType t = tokens.get(i);
        if (SqlTokens.COMMENT_TOKENS.contains(t)) {
          // A comment between newlines restarts the count, so only newlines inside one whitespace
          // run between comments are compared against the blank-line limit.
          ws = 0;
        }
        else {
          ws += StringUtil.countNewLines(getter.get(i));
          // The i == 0 case stops at a leading non-comment token and leaves it outside. An empty
          // list, or a list made only of comments, falls through and returns 0, which binds
          // everything.
          if (ws > 1 || i == 0) {
            return i + 1;
          }
        }
      }
      return 0;
    }
  };

  private final SqlLanguageDialectEx myLanguage;
  /**
   * Set by statementSeparatorParsed and read-and-cleared by shouldParseStatementSeparator. A
   * separator consumed inside a statement rule therefore keeps the block loop from demanding a
   * second one.
   */
  private boolean mySeparatorParsed;
  /**
   * Becomes true once statement recovery has seen a newline, or the start of input, before the
   * current token. It is reset before and after every statement parse in the block-body wrapper,
   * so it only covers the statement being recovered.
   */
  private boolean myStatementRecoverNewLine;
  /**
   * Set when parseExternalParameterImpl marks a parameter and cleared at the start of that method
   * and whenever consumeIdentifier advances over a real identifier.
   * parseQualifiedReferenceExpression reads it to keep a column reference from wrapping a lone
   * external parameter.
   */
  private boolean myExternalReferenceJustParsed;

  protected SqlParser(SqlLanguageDialectEx language) {
    myLanguage = language;
  }

  public SqlLanguageDialectEx getLanguage() {
    return myLanguage;
  }

  /**
   * Returns false for exactly one call after a separator was marked as parsed, and clears the flag
   * in the same call. Each mark therefore suppresses a single separator check in the block loop.
   */
  public boolean shouldParseStatementSeparator() {
    boolean result = !mySeparatorParsed;
    mySeparatorParsed = false;
    return result;
  }

  public void statementSeparatorParsed() {
    mySeparatorParsed = true;
  }

  public boolean isStatementSeparatorParsed() {
    return mySeparatorParsed;
  }

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    // Fills the builder through the light path and then asks the builder for the finished AST.
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType root, PsiBuilder initialBuilder) {
    // The adapted builder carries the SQL-specific parser state and this dialect's extends token
    // sets. All entry points below must use it rather than the initial builder.
    PsiBuilder builder = adaptBuilder(root, initialBuilder);

    // A collapse section opened at level 0 around the whole input, so that exit_section_ can close
    // it with the root type whichever entry point runs.
    final Marker marker = GeneratedParserUtilBase.enter_section_(builder, 0, GeneratedParserUtilBase._COLLAPSE_, null);

    boolean result;
    // Each specialised root parses one construct. Any other root first tries a JDBC brace call,
    // then dialect-specific roots, and finally the whole script. The script fallback always
    // reports success.
    if (root instanceof SqlReferenceElementType) {
      result = parseReferenceExpression(builder, (SqlReferenceElementType)root);
    }
    else if (root == SQL_TYPE_ELEMENT) {
      result = parseDataType(builder, 0, false);
    }
    else if (root == SQL_TYPE_ELEMENT_EXT) {
      result = parseDataType(builder, 0, true);
    }
    else if (root == SQL_QUERY_EXPRESSION) {
      result = parseQueryExpression(builder, 0);
    }
    else if (root == SQL_TABLE_COLUMNS_LIST) {
      result = parseTableColumnList(builder, 0);
    }
    else if (root == SQL_EXPRESSION) {
      result = parseValueExpression(builder, 0, false);
    }
    else if (root == SQL_STATEMENT) {
      result = parseSqlStatement(builder, 0);
    }
    else if (root == SQL_EVALUABLE_EXPRESSION) {
      result = parseEvaluableExpression(builder, 0);
    }
    else {
      if (parseJdbcProcedureCall(builder, 0) || parseSpecificRoots(root, builder)) {
        result = true;
      }
      else {
        parseScriptDefault(builder);
        result = true;
      }
    }
    // Closes the root section pinned, with an always-true eat-more condition, so tokens the chosen
    // entry point leaves behind are still taken inside the root node.
    GeneratedParserUtilBase.exit_section_(builder, 0, marker, root, result, true, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  /**
   * Subclass hook for extra root element types. It must return true only when it has parsed the
   * root; the default declines.
   */
  protected boolean parseSpecificRoots(IElementType root, PsiBuilder builder) {
    return false;
  }

  @NotNull
  public PsiBuilder adaptBuilder(final IElementType root, final PsiBuilder initialBuilder) {
    // Delegates to SqlGeneratedParserUtil with this parser and the subclass's extends token sets.
    return SqlGeneratedParserUtil.adapt_builder_(root, initialBuilder, this, getExtendsTokenSets());
  }

  protected abstract TokenSet[] getExtendsTokenSets();

  public abstract boolean parseQueryExpression(PsiBuilder builder, int level);

  public abstract boolean parseSqlStatement(PsiBuilder builder, int level);

  public abstract boolean parseDataType(PsiBuilder builder, int level, boolean extended);

  public abstract boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean);

  public abstract boolean parseEvaluableExpression(PsiBuilder builder, int level);

  public boolean parseTableColumnList(PsiBuilder builder, int level) {
    // The default reuses the SQL-92 generated rule for an optional column list.
    return Sql92GeneratedParser.table_opt_column_list(builder, level);
  }

  /**
   * Recognises JDBC escapes in either form, brace-call-procedure or
   * brace-reference-equals-call-procedure. For example, with {? = call f(1)} the '?' is parsed as
   * a parameter, '=' is taken, "call" is matched case-insensitively and skipped, the body parses
   * f(1), and the closing brace is taken. If neither form matches after the brace, everything is
   * rolled back to before the brace.
   */
  public boolean parseJdbcProcedureCall(PsiBuilder builder, int level) {
    Marker marker = builder.mark();

    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      // The reference-then-equals prefix is attempted before the "call" check. A form that has
      // "ref =" but no "call" keyword is still accepted as a procedure call.
      boolean refAndEqAlreadyParsed =
        parseParameterOrVariableReference(builder, true) &&
        SqlParserUtil.consumeOneOfTokens(builder, SQL_OP_EQ) != null;

      boolean call = StringUtil.equalsIgnoreCase(builder.getTokenText(), "call");

      if (call || refAndEqAlreadyParsed) {
        if (call) builder.advanceLexer();

        // A dialect may parse a whole statement inside the braces. Otherwise the call body is
        // parsed, and it is told whether the "ref =" prefix is already consumed so it does not try
        // it twice.
        if (!parseStatementInsideJdbcCall(builder, level)) {
          parseJdbcProcedureCallBody(builder, level + 1, refAndEqAlreadyParsed);
        }

        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        SqlParserUtil.tryConsumeToken(builder, null);

        marker.done(JDBC_PROCEDURE_CALL);

        return true;
      }
    }

    marker.rollbackTo();
    return false;
  }

  /**
   * Parses ODBC brace escapes. "fn" leads to a database function call marked ODBC_FUNCTION_CALL.
   * The other keywords mapped by getOdbcTokenType are followed by one value expression. Any other
   * identifier, when the dialect allows it, gives ODBC_GENERIC. Failure rolls back to before the
   * brace.
   */
  public boolean parseOdbcSequence(PsiBuilder builder) {
    Marker marker = builder.mark();

    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
      final String text = builder.getTokenText();

      if (StringUtil.equalsIgnoreCase(text, "fn")) {
        builder.advanceLexer();
        SqlGeneratedParser.database_function_call_expression(builder, 0);
        SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
        marker.done(ODBC_FUNCTION_CALL);
        return true;
      }
      else {

        IElementType type = getOdbcTokenType(text);
        boolean skip = false;

        // consumeIdentifier runs only when the keyword is unknown and the dialect allows any
        // identifier. skip records that it already advanced, so the keyword is not skipped twice.
        // For example, {x 1} in such a dialect gives type null, skip true, and 1 as the value.
        if (type != null || allowAnyIdentifierInOdbc() && (skip = consumeIdentifier(builder))) {
          if (!skip) builder.advanceLexer();
          parseValueExpression(builder, 0, false, true);
          SqlParserUtil.tryConsumeToken(builder, SQL_RIGHT_BRACE);
          marker.done(type != null ? type : ODBC_GENERIC);
          return true;
        }
      }
    }

    marker.rollbackTo();
    return false;
  }

  @Nullable
  protected IElementType getOdbcTokenType(@Nullable String text) {
    if (StringUtil.equalsIgnoreCase(text, "fn")) return ODBC_FUNCTION_CALL;
    if (StringUtil.equalsIgnoreCase(text, "d")) return ODBC_DATE;
    if (StringUtil.equalsIgnoreCase(text, "t")) return ODBC_TIME;
    if (StringUtil.equalsIgnoreCase(text, "ts")) return ODBC_TIMESTAMP;
    if (StringUtil.equalsIgnoreCase(text, "escape")) return ODBC_ESCAPE;

    return null;
  }

  /**
   * When a dialect returns true, statementRecover skips its same-line check and statements get
   * TRIM_SPACES_RIGHT as their right binder.
   */
  protected boolean allowNoStatementSeparator() {
    return false;
  }

  protected boolean allowAnyIdentifierInOdbc() {
    return false;
  }

  /**
   * Dialect hook for a full statement inside JDBC braces; returning false makes the caller parse a
   * procedure call body instead.
   */
  protected boolean parseStatementInsideJdbcCall(final PsiBuilder builder, final int level) {
    return false;
  }

  public void parseJdbcProcedureCallBody(final PsiBuilder builder, final int level, final boolean refAlreadyParsed) {
    parseJdbcProcedureCallBody(builder, level, refAlreadyParsed, SQL_OP_EQ);
  }

  /**
   * tokens lists what may follow a leading parameter or variable reference; they are only tried
   * when that reference parsed. The function call expression is parsed afterwards in every case.
   */
  public void parseJdbcProcedureCallBody(final PsiBuilder builder, final int level,
                                         final boolean refAlreadyParsed,
                                         final SqlTokenType... tokens) {
    if (!refAlreadyParsed) {
      if (parseParameterOrVariableReference(builder, true)) {
        SqlParserUtil.consumeOneOfTokens(builder, tokens);
      }
    }

    parseJdbcFunctionCallExpression(builder, level);
  }

  public boolean parseJdbcFunctionCallExpression(final PsiBuilder builder, final int level) {
    // Default JDBC call target is the common generated database function call rule.
    return SqlGeneratedParser.database_function_call_expression(builder, level);
  }

  protected void parseScriptDefault(PsiBuilder builder) {
    // Treats the input as a statement block with TRUE_CONDITION as its end condition, and lets the
    // last statement omit its separator.
    parseStatementBlockBody(builder, true, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  /**
   * Consumes one token only if it belongs to the dialect's separator set. With mark set, the next
   * shouldParseStatementSeparator returns false, so the block loop will not look for another
   * separator after this statement.
   */
  public boolean parseStatementSeparatorAndMark(PsiBuilder builder, boolean mark) {
    IElementType tokenType = builder.getTokenType();

    if (getLanguage().getStatementSeparators().contains(tokenType)) {
      builder.advanceLexer();

      if (mark) {
        statementSeparatorParsed();
      }

      return true;
    }

    return false;
  }

  public boolean parseStatementBlockBody(PsiBuilder builder, final boolean allowNoSemicolonForLastStatement, SqlTokenType... endTokens) {
    // Builds the end condition from the given tokens.
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, SqlParserUtil.newTokenCondition(endTokens));
  }

  public boolean parseStatementBlockBody(PsiBuilder builder, final boolean allowNoSemicolonForLastStatement, Parser endCondition) {
    // Wraps parseSqlStatement with per-statement setup. It clears the recover-newline flag and the
    // function branch cache, so cached prototype choices keyed by offset come only from the
    // current statement.
    return parseStatementBlockBody(builder, allowNoSemicolonForLastStatement, new Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        int offset = builder.getCurrentOffset();
        try {
          myStatementRecoverNewLine = false;
          BranchesCache.get(builder).clear();
          return parseSqlStatement(builder, level);
        }
        catch (StackOverflowError e) {
          // On a stack overflow the log gets the dialect name and the text from the statement
          // start to 20 characters past the current offset. For example, a start at 100 and a
          // current offset at 5000 log 100..5020, clipped to the text length; the error is then
          // rethrown.
          CharSequence text = builder.getOriginalText();
          CharSequence fragment = text.subSequence(offset, Math.min(text.length(), builder.getCurrentOffset() + 20));
          SqlDialectImplUtil.LOG.error(getLanguage().getDisplayName() + ": " + fragment, e);
          throw e;
        }
        finally {
          myStatementRecoverNewLine = false;
        }
      }
    }, endCondition);
  }

  /**
   * Core statement loop. Each statement is parsed inside a dummy block tree with the given end
   * condition, and separators are demanded, made optional or skipped depending on the parse
   * result, the eof and completion mode. It returns whether the builder offset moved at all.
   */
  public boolean parseStatementBlockBody(final PsiBuilder builder,
                                         final boolean allowNoSemicolonForLastStatement,
                                         final Parser nestedParser, final Parser endCondition) {
    // Completion mode changes when the loop continues: a new line after a statement, or two
    // meaningful new lines at eof, opens room for one more empty statement.
    final boolean inCompletion = SqlGeneratedParserUtil.isInCompletion(builder, 0);
    int currentOffset = builder.getCurrentOffset();

    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, new Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        boolean parsed = false;
        boolean advanced = false;

        // A statement parse is not attempted on a separator token, so input like ";;" only
        // consumes separators in the step below.
        if (!getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
          int offset = builder.getCurrentOffset();
          parsed = nestedParser.parse(builder, level);
          // If the statement parser did not move and input remains, one token is marked unexpected
          // and skipped. This guarantees progress so the loop cannot spin on the same token.
          if (builder.getCurrentOffset() == offset && !builder.eof()) {
            SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, "<statement>");
          }
          advanced = builder.getCurrentOffset() != offset;
        }
        boolean oneMore = false;

        // A failed statement that ran to eof still advanced; no separator is then demanded,
        // avoiding a second error at the end of input.
        boolean lastFail = !parsed && builder.eof() && advanced;
        if (shouldParseStatementSeparator() && !lastFail) {
          // The separator is optional after a failed statement, or for the last statement when
          // allowed. For example, "select 1" at the very end passes without a semicolon, while
          // "select 1 select 2" has the separator demanded after the first statement.
          boolean lastStatement = allowNoSemicolonForLastStatement && SqlGeneratedParserUtil.eof(builder, level);
          boolean optional = !parsed || lastStatement;

          oneMore = SqlParserUtil.consumeOneOfTokens(builder, optional, getLanguage().getStatementSeparators().getTypes()) != null;
        }
        else if (parsed && inCompletion) {
          oneMore = SqlParserUtil.endsWithNewLine(builder, 1);
        }
        if (!oneMore && advanced && inCompletion && builder.eof()) {
          oneMore = SqlParserUtil.hasNMeaningfulNewLines(builder, 2);
        }

        // Binders go onto the statement marker just finished, adjusting which comments and spaces
        // it owns.
        if (parsed) {
          applyStatementMarkerBinders(builder);
        }

        // Reports that input remains, or in completion mode that another empty statement position
        // should be offered.
        return inCompletion && oneMore || !builder.eof();
      }
    }, endCondition);

    return builder.getCurrentOffset() != currentOffset;
  }

  /**
   * Parses one batch ended by goType. A lone terminator is consumed and skipped. Otherwise the
   * statements up to the terminator are wrapped in batchType, and the terminator plus an optional
   * integer after it are consumed. It returns whether input remains so the caller can loop.
   */
  protected boolean parseBatchBlock(final PsiBuilder builder, final SqlCompositeElementType batchType, final SqlTokenType goType) {
    Marker mark = builder.mark();

    if (GeneratedParserUtilBase.consumeToken(builder, goType)) {
      mark.drop();

      return !builder.eof();
    }

    boolean blockParsed = parseStatementBlockBody(builder, true, goType);
    if (blockParsed) {
      // A latest done marker starting at or before the batch start can only be the block's own
      // outer node. A dummy block is dropped so the statements become direct children of the
      // batch; any other node means no separate batch is created.
      PsiBuilderImpl.ProductionMarker last = (PsiBuilderImpl.ProductionMarker)builder.getLatestDoneMarker();

      if (last != null && last.getStartIndex() <= ((PsiBuilderImpl.ProductionMarker)mark).getStartIndex()) {
        if (last.getTokenType() == SQL_DUMMY_BLOCK) {
          ((Marker)last).drop();
        }
        else {
          blockParsed = false;
        }
      }
    }

    if (blockParsed) {
      mark.done(batchType);
      // The batch takes the comments directly above it, up to a blank line, and leaves trailing
      // whitespace outside.
      mark.setCustomEdgeTokenBinders(ADD_COMMENT_LEFT, TRIM_SPACES_RIGHT);
    }
    else {
      mark.drop();
    }

    // drop go
    if (SqlParserUtil.nextTokenIs(builder, goType) && SqlParserUtil.consumeOptionalToken(builder, goType)) {
      // An integer right after the terminator is consumed with it, as a repeat count written on
      // the same terminator line.
      SqlParserUtil.consumeOptionalToken(builder, SQL_INTEGER_TOKEN);
    }

    return !builder.eof();
  }

  protected boolean allowOdbcSequences() {
    return true;
  }


  /**
   * Tries literal forms in a fixed order. First come ODBC escapes, then NULL/DEFAULT/VALUE,
   * booleans, a signed literal, numbers, charset-prefixed strings, plain or concatenated strings,
   * DATE/TIME/TIMESTAMP with a string, INTERVAL, and finally the dialect hook. The marker is
   * closed with the chosen type, or discarded on failure.
   */
  public boolean parseLiteral(PsiBuilder builder, int level, boolean signed) {
    boolean checkStringIdentifier = false;

    if (allowOdbcSequences() && parseOdbcSequence(builder)) {
      return true;
    }

    int start = builder.getCurrentOffset();
    IElementType type = builder.getTokenType();
    Marker marker = builder.mark();
    IElementType resultType = null;

    if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_NULL) ||
        GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_DEFAULT) ||
        GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_VALUE)) {
      // A following '(' means these keywords start a call such as VALUE(x). resultType stays null,
      // and the consumed keyword is rolled back further down.
      if (!SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
        resultType = SQL_SPECIAL_LITERAL;
      }
    }
    else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TRUE) ||
             GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_FALSE) ||
             GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_UNKNOWN)) {
      resultType = SQL_BOOLEAN_LITERAL;
    }
    else if (signed && (type == SQL_OP_PLUS || type == SQL_OP_MINUS)) {
      builder.advanceLexer();

      if (parseLiteral(builder, level, true)) {
        resultType = SQL_UNARY_EXPRESSION;
      }
    }
    else if (type == SQL_INTEGER_TOKEN || type == SQL_FLOAT_TOKEN) {
      builder.advanceLexer();
      resultType = SQL_NUMERIC_LITERAL;
    }
    else if ((resultType = parseStringLiteralWithCharsetSpec(builder)) != null) {
    }
    else if ((resultType = parseStringLiteralInner(builder)) != null) {
      // Only a single plain string, not a concatenation, is checked below against use as a
      // qualifier.
      checkStringIdentifier = resultType == SQL_STRING_LITERAL;
    }
    else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_DATE)) {
      if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) {
        resultType = SQL_DATE_LITERAL;
      }
    }
    else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TIME)) {
      if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) {
        resultType = SQL_TIME_LITERAL;
      }
    }
    else if (GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_TIMESTAMP)) {
      resultType = parseTimestampLiteral(builder);
    }
    else if (allowIntervalLiteral() && GeneratedParserUtilBase.consumeTokenSmart(builder, SQL_INTERVAL)) {
      resultType = parseIntervalLiteral(builder, level);
    }
    else {
      resultType = parseLiteralOther(builder, level);
    }

    // In dialects that allow strings as identifiers, a single string followed by '.' is a
    // qualifier, as in 'schema'.tbl. The literal is rejected and its tokens are restored.
    if (resultType != null && (!checkStringIdentifier || !allowStringsAsIdentifiers() || !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD))) {
      marker.done(resultType);
      return true;
    }
    else {
      // Drop when nothing was consumed; otherwise roll back so the consumed tokens return to the
      // stream for the caller's next alternative.
      if (start == builder.getCurrentOffset()) {
        marker.drop();
      }
      else {
        marker.rollbackTo();
      }

      return false;
    }
  }

  @Nullable
  protected IElementType parseTimestampLiteral(PsiBuilder builder) {
    // Default TIMESTAMP literal requires a string token after the keyword.
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_STRING_TOKEN)) {
      return SQL_TIMESTAMP_LITERAL;
    }
    return null;
  }

  protected boolean allowIntervalLiteral() {
    return true;
  }

  @Nullable
  public IElementType parseStringLiteralInner(PsiBuilder builder) {
    boolean first = true;
    boolean allowNoopConcat = allowNoopStringConcatenation(builder, true);

    while (true) {
      Marker mark = builder.mark();
      boolean param = false;

      boolean r = consumeStringToken(builder, true);
      if (!r) {
        // An external parameter counts as a piece but keeps its own parameter marker instead of a
        // string literal marker.
        r = param = parseExternalParameterImpl(builder, false, false);
      }
      if (!r) {
        r = !first && SqlParserUtil.consumeToken(builder, SQL_IDENT_DELIMITED);
      }

      if (!r) {
        mark.drop();
        return null;
      }

      // After each piece the next token decides whether concatenation continues. The first call,
      // before the loop, also allowed an n or N prefix.
      allowNoopConcat &= allowNoopStringConcatenation(builder, false);
      if (first && !allowNoopConcat || param) {
        mark.drop();
      }
      else {
        mark.done(SQL_STRING_LITERAL);
      }

      // The loop ends as soon as no further piece may follow. first tells a single literal from a
      // concatenation.
      if (!allowNoopConcat) return first ? (param ? null : SQL_STRING_LITERAL) : SQL_STRING_LITERAL_CONCATENATION;
      first = false;
    }
  }

  /**
   * True when the current token can start an external parameter. Otherwise it is true only for
   * string tokens whose text begins with a quote, or, for the first piece only, with an n or N
   * prefix.
   */
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
    final IElementType type = builder.getTokenType();
    if (isExternalParameterFirst(type)) return true;

    if (!SqlParserUtil.nextTokenIs(builder, SQL_STRING_TOKEN)) {
      return false;
    }

    String text = builder.getTokenText();
    return text != null && (StringUtil.startsWith(text, "'") || first && StringUtil.startsWithIgnoreCase(text, "n"));
  }

  @Nullable
  public IElementType parseIntervalLiteral(PsiBuilder builder, int level) {
    if (parseValueExpression(builder, level, true)) {
      if (!parseIntervalQualifier(builder, false)) {
        GeneratedParserUtilBase.addVariant(builder, "");
      }

      return SQL_INTERVAL_LITERAL;
    }

    return null;
  }

  @Nullable
  protected IElementType parseStringLiteralWithCharsetSpec(PsiBuilder builder) {
    Marker mark = builder.mark();
    if (!consumeUnderscoreAndCharSpec(builder)) {
      mark.drop();
      return null;
    }

    SqlLanguageDialectEx language = getLanguage();
    IElementType result = null;
    IElementType parsed = null;

    if (language.supportsSql92CharSetSpecFor(SQL_STRING_LITERAL)) {
      IElementType nextToken = builder.getTokenType();
      // A delimited identifier after the introducer is not treated as a string here.
      if (nextToken != SQL_IDENT_DELIMITED) {
        result = parseStringLiteralInner(builder);
        parsed = SQL_STRING_LITERAL;
      }
    }

    if (result == null && language.supportsSql92CharSetSpecFor(SQL_PARAMETER_REFERENCE)) {
      if (parseParameterOrVariableReference(builder, true)) {
        result = SQL_STRING_LITERAL;
      }
    }

    if (result == null && language.supportsSql92CharSetSpecFor(SQL_NUMERIC_LITERAL)) {
      if(SqlGeneratedParserUtil.parseNumber(builder, 0)) {
        result = SQL_STRING_LITERAL;
      }
    }

    if (result != null) {
      // For parameters and numbers the parsed kind is read from the latest done marker, so an
      // unsupported node type, such as a variable reference, rejects the whole construct.
      if (parsed == null) {
        LighterASTNode last = builder.getLatestDoneMarker();
        parsed = last == null ? null : last.getTokenType();
      }
      if (parsed == null || !language.supportsSql92CharSetSpecFor(parsed)) result = null;
    }

    if (result == null) {
      mark.rollbackTo();
    }
    else {
      mark.drop();
    }

    return result;
  }

  @Nullable
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    return null;
  }

  /**
   * Handles both lexings of an introducer: a separate underscore token followed by the charset
   * name, or a single identifier starting with '_' that is parsed whole as the charset reference.
   * It returns false at eof.
   */
  public boolean consumeUnderscoreAndCharSpec(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.eof(builder, 0)) return false;
    final IElementType tokenType = builder.getTokenType();
    if (tokenType == SQL_UNDERSCORE) {
      builder.advanceLexer();
      return parseCharacterSetSpec(builder);
    }

    if (tokenType == SQL_IDENT) {
      final String tokenText = builder.getTokenText();
      if (tokenText != null && tokenText.length() != 0 && tokenText.charAt(0) == '_') {
        return parseCharacterSetSpec(builder);
      }
    }

    return false;
  }

  /**
   * Parses a standalone string literal, or NULL, in its own marker. When the dialect supports it,
   * the introducer is consumed inside that marker.
   */
  public boolean parseStringLiteral(PsiBuilder builder) {
    PsiBuilder.Marker m = builder.mark();

    IElementType type;
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) {
      type = SQL_SPECIAL_LITERAL;
    }
    else {
      if (getLanguage().supportsSql92CharSetSpecFor(SQL_STRING_LITERAL)) consumeUnderscoreAndCharSpec(builder);
      type = parseStringLiteralInner(builder);
    }

    if (type != null) {
      m.done(type);
      return true;
    }

    m.drop();
    return false;
  }

  public boolean parseStringLiteralOrParameter(PsiBuilder builder) {
    // Parameters are tried first so that '?' or ':x' are not read as strings.
    return (parseParameterOrVariableReference(builder, true) || parseStringLiteral(builder));
  }

  public boolean parseNumberLiteralOrParameter(PsiBuilder builder, boolean allowFloat) {
    // NULL is accepted without a node of its own.
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_NULL)) return true;

    if (parseParameterOrVariableReference(builder, true)) {
      return true;
    }

    if (allowFloat) {
      // A leading sign makes the float token mandatory; without a sign it stays optional.
      return SqlParserUtil.consumeToken(
        builder,
        SqlParserUtil.consumeOneOfTokens(builder, true, SQL_OP_PLUS, SQL_OP_MINUS) == null,
        SQL_FLOAT_TOKEN
      );
    }

    return parseInteger(builder, true);
  }

  /**
   * For custom quoting, a left quote commits the parse: the body is optional, the right quote is
   * demanded, and true is returned either way. Otherwise only a plain string token counts.
   */
  public boolean consumeStringToken(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_LQUOTE)) {
      SqlParserUtil.consumeOptionalToken(builder, SQL_CUSTOM_QUOTED_STRING_TOKEN);
      SqlParserUtil.consumeToken(builder, SQL_CUSTOM_RQUOTE);
      return true;
    }
    return SqlParserUtil.consumeToken(builder, optional, SQL_STRING_TOKEN);
  }

  public boolean consumeIntegerToken(PsiBuilder builder, boolean optional) {
    // A sign is optional. Once a sign was consumed the integer becomes mandatory whatever optional
    // says, so "-" followed by ')' demands a number.
    return SqlParserUtil.consumeToken(builder, SqlParserUtil.consumeOneOfTokens(builder, true, SQL_OP_PLUS, SQL_OP_MINUS) == null && optional, SQL_INTEGER_TOKEN);
  }

  /**
   * Wraps the optional sign and the integer in a numeric literal. A rollback on failure also
   * restores the sign.
   */
  public boolean parseInteger(PsiBuilder builder, boolean optional) {
    PsiBuilder.Marker mark = builder.mark();

    boolean result = consumeIntegerToken(builder, optional);

    if (result) mark.done(SQL_NUMERIC_LITERAL);
    else mark.rollbackTo();

    return result;
  }

  /**
   * Accepts SECOND with an optional (precision, scale), or a leading field with optional precision
   * and optionally TO an end field. For DAY(2) TO SECOND(6), DAY and (2) come from the leading
   * field, then TO, then SECOND and (6) from the end field.
   */
  public boolean parseIntervalQualifier(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_SECOND)) {
      return parsePrecisionAndScaleLengthDefinition(builder, false);
    }

    if (!parseTimeField(builder, optional, false)) {
      return false;
    }

    if (SqlParserUtil.consumeOptionalToken(builder, SQL_TO)) {
      return parseTimeField(builder, false, true);
    }

    return true;
  }

  /**
   * Only an end field may be SECOND. The precision is tried even when no field matched, and the
   * result reflects only the field.
   */
  public boolean parseTimeField(PsiBuilder builder, boolean optional, boolean endField) {
    IElementType type;

    if (!endField) {
      type = SqlParserUtil.consumeOneOfTokens(builder, optional, SQL_YEAR, SQL_MONTH, SQL_DAY, SQL_HOUR, SQL_MINUTE);
    }
    else {
      type = SqlParserUtil.consumeOneOfTokens(builder, optional, SQL_YEAR, SQL_MONTH, SQL_DAY, SQL_HOUR, SQL_MINUTE, SQL_SECOND);
    }

    parsePrecisionDefinition(builder);
    return type != null;
  }

  /**
   * Accepts (n) where the integer itself is optional, so () also passes. Once '(' is seen, the ')'
   * is demanded and true is returned.
   */
  public boolean parseLengthDefinition(PsiBuilder builder, boolean optional) {
    if (SqlParserUtil.consumeToken(builder, optional, SQL_LEFT_PAREN)) {
      consumeIntegerToken(builder, true);
      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
      return true;
    }
    return false;
  }

  public boolean parsePrecisionDefinition(PsiBuilder builder) {
    // Length is optional here, so this always reports success.
    parseLengthDefinition(builder, true);
    return true;
  }

  /**
   * Accepts (p) or (p, s); with no '(' at all it succeeds. scaleRequired makes the comma and
   * second integer mandatory. A missing integer returns false.
   */
  public boolean parsePrecisionAndScaleLengthDefinition(PsiBuilder builder, boolean scaleRequired) {
    if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_PAREN)) {
      if (!consumeIntegerToken(builder, false)) return false;

      boolean optional = !scaleRequired;

      if (SqlParserUtil.consumeToken(builder, optional, SQL_COMMA)) {
        if (!consumeIntegerToken(builder, false)) {
          return false;
        }
      }

      return SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);
    }
    return true;
  }

  public boolean parseReferenceExpression(PsiBuilder builder, SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, false, refType);
  }

  public boolean parseReferenceExpression(PsiBuilder builder, boolean optional, SqlReferenceElementType refType) {
    return parseReferenceExpressionInner(builder, optional, refType);
  }

  public boolean parseReferenceExpressionInner(PsiBuilder builder, boolean optional, SqlReferenceElementType refType) {
    // Non-optional references are forced, letting keywords stand as identifiers.
    return parseReferenceExpressionInner(builder, optional, !optional, refType);
  }

  /**
   * Variables are chosen when the requested type is a variable reference or the token text looks
   * like one, but never for operator references. Other references are parsed optional and forced.
   */
  public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
    if ((refType == SQL_VARIABLE_REFERENCE || isVariableReference(builder)) && refType != SQL_OPERATOR_REFERENCE) return parseParameterOrVariableReference(builder, false);

    return parseReferenceExpressionInner(builder, true, true, refType);
  }

  protected boolean isVariableReference2(PsiBuilder builder) {
    // Matches the dialect's variable prefix text or any text starting with '@'. It is used only
    // for identifier tokens in parseParameterOrVariableReference.
    String text = builder.getTokenText();
    return myLanguage.isVariablePrefix(text) || text != null && text.startsWith("@");
  }

  protected boolean isVariableReference(PsiBuilder builder) {
    // A token the dialect supports as an operator is never a variable, even if its text starts
    // with '@' or ':'.
    if (getLanguage().isOperatorSupported(builder.getTokenType())) return false;

    String tokenText = builder.getTokenText();
    return isVariableReference(tokenText);
  }

  private static boolean isVariableReference(final CharSequence tokenText) {
    return StringUtil.startsWithChar(tokenText, '@') || StringUtil.startsWithChar(tokenText, ':');
  }

  public boolean mergeOperatorWithQuestionMark(final PsiBuilder builder) {
    return false;
  }

  /**
   * Marks a dialect-supported operator token as SQL_IDENTIFIER. It merges a directly following '?'
   * when the dialect allows; rawLookup means no whitespace is allowed in between. When
   * mandatoryQuestion is set and no merge happens, it rolls back. A non-null type wraps the
   * identifier in a preceding marker.
   */
  public boolean parseCustomOperator(PsiBuilder builder, IElementType type, boolean mandatoryQuestion) {
    final IElementType tokenType = builder.getTokenType();

    if (myLanguage.isOperatorSupported(tokenType)) {
      Marker m = builder.mark();

      if (builder.rawLookup(1) == SqlTokens.SQL_QUESTION_MARK &&
          myLanguage.isOperatorSupported(SqlTokens.SQL_QUESTION_MARK) &&
          mergeOperatorWithQuestionMark(builder)) {
        builder.advanceLexer();
      }
      else if (mandatoryQuestion) {
        m.rollbackTo();
        return false;
      }

      builder.advanceLexer();
      m.done(SQL_IDENTIFIER);

      if (type != null) {
        m.precede().done(type);
      }
      return true;
    }

    return false;
  }

  /**
   * Tries a custom operator first. If operators are not parsed as identifiers, a non-optional call
   * leaves an empty SQL_REFERENCE at the current position and reports success, while an optional
   * one fails. Otherwise the operator goes through the normal qualified reference path.
   */
  private boolean parseOperatorReferenceExpression(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    if (parseCustomOperator(builder, refType, false)) {
    }
    else if (!parsingOperatorsAsIdentifier()) {
      if (!optional) {
        final Marker m = builder.mark();
        m.done(SQL_REFERENCE);
      }
      return !optional;
    }
    else {
      return parseQualifiedReferenceExpression(builder, optional, force, refType);
    }

    return true;
  }

  public boolean parseReferenceExpressionInner(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    if (refType == SQL_OPERATOR_REFERENCE) {
      return parseOperatorReferenceExpression(builder, optional, force, refType);
    }

    return parseQualifiedReferenceExpression(builder, optional, force, refType);
  }

  /**
   * Decides whether an at-sign joins the next part. Except for user references, whitespace between
   * the previous part's end and the current offset stops it. An at-sign token or variable-prefix
   * text is skipped; an identifier beginning with '@' is accepted in place and parsed as the next
   * part.
   */
  private boolean parseAtSymbolNext(final PsiBuilder builder, SqlReferenceElementType refType, final int endOffset) {
    if (refType != SQL_USER_REFERENCE &&
        endOffset != -1 &&
        endOffset < builder.getCurrentOffset()) {
      return false;
    }

    if (SqlParserUtil.nextTokenIs(builder, SQL_AT_SIGN) || myLanguage.isVariablePrefix(builder.getTokenText())) {
      builder.advanceLexer();
      return true;
    }
    else if (SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && StringUtil.startsWithChar(builder.getTokenText(), '@')) {
      return true;
    }

    return false;
  }

  /**
   * Parses the first part, then the qualification tail. Where the context forbids qualification,
   * the type is shortened and no tail is parsed. The first part is marked SQL_REFERENCE when a '.'
   * follows it, because it is then a qualifier; otherwise it gets refType.
   */
  private boolean parseQualifiedReferenceExpression(PsiBuilder builder, boolean optional, boolean force, SqlReferenceElementType refType) {
    boolean qualified = refType.isQualified();
    if (qualified && SqlGeneratedParserUtil.isQualificationForbidden(builder, 0)) {
      qualified = false;
      refType = SqlGeneratedParserUtil.shorten(refType);
    }

    Marker m = builder.mark();

    if (!qualified || !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
      // A leading '.' gets a zero-length identifier so that .col still builds a two-part
      // reference.
      if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
        Marker marker = builder.mark();
        marker.done(SQL_IDENTIFIER);
      }
      else if (!parseIdentifierInner(builder, optional, !optional || force || qualified && builder.rawLookup(1) == SQL_PERIOD, refType == SQL_CHARSET_REFERENCE)) {
        m.drop();
        return false;
      }
    }
    LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
    int endOffset = latestDoneMarker == null ? -1 : latestDoneMarker.getEndOffset();

    // When the only "identifier" was an external parameter, both the identifier and the column
    // reference markers are dropped, leaving the parameter node on its own.
    if (latestDoneMarker != null && myExternalReferenceJustParsed && refType.getTargetKind() == ObjectKind.COLUMN) {
      ((Marker)latestDoneMarker).drop();
      m.drop();
    }
    else {
      m.done(qualified && SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) ? SQL_REFERENCE : refType);
    }

    return !qualified || parseQualifiedReferenceExpressionTail(builder, refType, endOffset);
  }

  /**
   * Extends the latest done marker leftwards for each '.' or at-sign part, so a.b.c becomes
   * ((a).b).c. Every inner level is SQL_REFERENCE and the outermost is refType. For example: a
   * gets SQL_REFERENCE, '.', b closes SQL_REFERENCE, '.', c closes refType, and the next loop sees
   * neither separator and returns true.
   */
  public boolean parseQualifiedReferenceExpressionTail(PsiBuilder builder, SqlReferenceElementType refType, int endOffset) {
    Marker m = (Marker)builder.getLatestDoneMarker();
    if (m == null) {
      builder.error("Qualification needs expression to qualify");
      return false;
    }

    do {
      boolean atSign;

      if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_PERIOD)) {
        atSign = false;
      }
      else if (parseAtSymbolNext(builder, refType, endOffset)) {
        atSign = true;
      }
      else {
        return true;
      }

      m = m.precede();
      if (atSign) {
        if (!parseReferenceExpressionInner(builder, false, SQL_GENERIC_AT_REFERENCE)) {
          // A missing part after a separator closes the reference with refType and still reports
          // success, so the error stays local.
          m.done(refType);  // abnormal termination
          return true;
        }
      }
      else if (SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)) {
        Marker marker = builder.mark();
        marker.done(SQL_IDENTIFIER);
      }
      else {
        if (!parseIdentifierInner(builder, false, false, refType == SQL_CHARSET_REFERENCE)) {
          m.done(refType);  // abnormal termination
          return true;
        }
      }
      LighterASTNode marker = builder.getLatestDoneMarker();
      // The end of the part just parsed feeds the whitespace check in parseAtSymbolNext on the
      // next loop.
      endOffset = marker == null ? -1 : marker.getEndOffset();
      m.done(SqlParserUtil.nextTokenIs(builder, SQL_PERIOD) ? SQL_REFERENCE : refType);
    }
    while (true);
  }

  /**
   * Dialects return false to stop operator references from falling back to identifier parsing.
   */
  protected boolean parsingOperatorsAsIdentifier() {
    return true;
  }

  public boolean parseIdentifier(PsiBuilder builder, boolean optional) {
    return parseIdentifierInner(builder, optional, !optional, false);
  }

  /**
   * The introducer is skipped for charset references, because there the identifier is the charset
   * name itself. Otherwise a supported introducer is consumed inside the identifier marker. On
   * failure a non-optional call turns the marker into an "identifier expected" error; an optional
   * one drops it.
   */
  public boolean parseIdentifierInner(PsiBuilder builder, boolean optional, boolean force, boolean allowCharSetSpec) {
    PsiBuilder.Marker mark = builder.mark();

    if (!allowCharSetSpec && getLanguage().supportsSql92CharSetSpecFor(SQL_IDENTIFIER)) {
      consumeUnderscoreAndCharSpec(builder);
    }

    if (consumeIdentifier(builder, force, allowStringsAsIdentifiers())) {
      mark.done(SQL_IDENTIFIER);
      return true;
    }

    if (!optional) mark.error(SqlMessages.message("identifier.expected"));
    else mark.drop();

    return false;
  }

  public boolean allowStringsAsIdentifiers() {
    return false;
  }

  public boolean consumeIdentifier(PsiBuilder builder) {
    return consumeIdentifier(builder, true, allowStringsAsIdentifiers());
  }

  /**
   * First tries an external parameter, which gets its own marker. It then reads the raw token
   * right after it, so only an identifier glued to the parameter continues the name. After an
   * identifier, a glued trailing parameter is also tried. A question-mark parameter is the last
   * alternative.
   */
  public boolean consumeIdentifier(PsiBuilder builder, boolean allowKeywords, boolean allowString) {
    boolean external = parseExternalParameterImpl(builder, false, false);
    IElementType tokenType;
    if (external) {
      tokenType = builder.rawLookup(0);
    }
    else {
      tokenType = builder.getTokenType();
    }

    // After an external parameter this token is the raw neighbour. A whitespace token there does
    // not match any accepted type, which stops the identifier.
    boolean advance = consumeIdentifierInner(builder, tokenType, allowKeywords, allowString);
    if (advance) {
      parseExternalParameterImpl(builder, true, false);
      myExternalReferenceJustParsed = false;
    }

    return external || advance || parseQuestionMarkParameter(builder);
  }

  /**
   * The variable-prefix pair is tried first. Otherwise exactly one token is consumed if it is a
   * plain or delimited identifier, a module token, an asterisk, a keyword when allowed or not
   * reserved here, or a string when allowed.
   */
  public boolean consumeIdentifierInner(PsiBuilder builder, IElementType firstToken, boolean allowKeywords, boolean allowString) {
    if (consumeVarIdentifier(getLanguage(), builder, firstToken, allowString)) return true;

    boolean advance = firstToken == SQL_IDENT ||
                      firstToken == SQL_IDENT_DELIMITED ||
                      firstToken == SQL_MODULE ||
                      firstToken == SQL_ASTERISK ||
                      firstToken instanceof SqlKeywordTokenType && (allowKeywords || isOptionalKeyword(builder)) ||
                      allowString && firstToken == SQL_STRING_TOKEN;
    if (advance) builder.advanceLexer();

    return advance;
  }


  /**
   * An identifier whose text is the dialect's variable prefix, followed with no whitespace by a
   * name token, is consumed as one identifier of two tokens.
   */
  protected static boolean consumeVarIdentifier(SqlLanguageDialectEx lang, PsiBuilder builder, IElementType firstToken, boolean allowString) {
    if (firstToken == SQL_IDENT && lang.isVariablePrefix(builder.getTokenText())) {
      IElementType type = builder.rawLookup(1);
      boolean advance = type == SQL_IDENT ||
                        type == SQL_IDENT_DELIMITED ||
                        type == SQL_MODULE ||
                        type instanceof SqlKeywordTokenType ||
                        allowString && type == SQL_STRING_TOKEN;

      if (advance) {
        builder.advanceLexer();
        builder.advanceLexer();
        return true;
      }
    }

    return false;
  }

  /**
   * A keyword may serve as an identifier wherever the dialect does not reserve it.
   */
  public boolean isOptionalKeyword(final PsiBuilder builder) {
    return !isReservedKeywordHere(builder, builder.getTokenType());
  }

  public boolean parseCharacterSetSpec(PsiBuilder builder) {
    return parseReferenceExpression(builder, SQL_CHARSET_REFERENCE);
  }


  protected boolean allowQuestionMarkParameter(PsiBuilder builder) {
    // Question-mark parameters are disabled wherever the DISABLE_QUESTION_PARAM flag is on in the
    // builder state.
    return !SqlGeneratedParserUtil.isOn(builder, 0, "DISABLE_QUESTION_PARAM");
  }

  /**
   * Marks '?' as a parameter reference, including an integer right after it as in ?1.
   */
  public boolean parseQuestionMarkParameter(PsiBuilder builder) {
    if (SqlGeneratedParserUtil.nextTokenIsFast(builder, SQL_QUESTION_MARK) && allowQuestionMarkParameter(builder)) {
      Marker marker = builder.mark();
      SqlParserUtil.consumeToken(builder, SQL_QUESTION_MARK);
      SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INTEGER_TOKEN);
      marker.done(SQL_PARAMETER_REFERENCE);
      return true;
    }
    else {
      return false;
    }
  }


  public boolean parseParameterOrVariableReference(PsiBuilder builder, boolean optional) {
    if (parseQuestionMarkParameter(builder)) return true;

    if (parseExternalParameterImpl(builder, false, true)) return true;

    final IElementType paramToken = builder.getTokenType();
    if ((paramToken == SQL_IDENT && isVariableReference2(builder)) || paramToken == SQL_COLON || paramToken == SQL_AT_SIGN) {
      return parseParameterReferenceInner(builder, paramToken, paramToken == SQL_COLON && colonParameterAllowed(builder) ?
                                                               SQL_PARAMETER_REFERENCE : SQL_VARIABLE_REFERENCE);
    }
    else {
      Marker marker = builder.mark();
      IElementType resultType = consumeCustomParameterReference(builder);

      if (resultType == null) {
        marker.rollbackTo();
      }
      else {
        marker.done(resultType);
      }

      return resultType == null && !optional ? parseReferenceExpressionInner(builder, true, SQL_VARIABLE_REFERENCE) : resultType != null;
    }
  }

  protected boolean colonParameterAllowed(PsiBuilder builder) {
    return true;
  }

  /**
   * Recognises three parameter shapes: a single external parameter token; a prefix plus one token;
   * or a custom left quote, one token and a right quote. checkStart reads the raw token so only
   * adjacent text counts. checkEnd rejects a parameter glued to a following identifier or keyword.
   * For left quote, body and right quote at raw 0, 1 and 2, it peeks at raw 3 and advances three
   * times.
   */
  private boolean parseExternalParameterImpl(PsiBuilder builder, boolean checkStart, boolean checkEnd) {
    myExternalReferenceJustParsed = false;
    IElementType cur = checkStart ? builder.rawLookup(0) : builder.getTokenType();
    if (!isExternalParameterFirst(cur)) return false;

    boolean prefix = cur == SQL_EXTERNAL_PARAM_PREFIX || cur == SQL_CUSTOM_PARAM_LQUOTE;
    boolean suffix = cur == SQL_CUSTOM_PARAM_LQUOTE && builder.rawLookup(2) == SQL_CUSTOM_PARAM_RQUOTE;

    IElementType next = checkEnd ? builder.rawLookup(prefix && suffix ? 3 : prefix ? 2 : 1) : null;
    // Without checkEnd, next is null and this test always passes.
    if (next != SQL_IDENT && !(next instanceof SqlKeywordTokenType)) {
      Marker marker = builder.mark();
      if (prefix) {
        builder.advanceLexer();
      }
      builder.advanceLexer();
      if (suffix) {
        builder.advanceLexer();
      }

      marker.done(SQL_PARAMETER_REFERENCE);
      myExternalReferenceJustParsed = true;
      return true;
    }

    return false;
  }

  private boolean isExternalParameterFirst(IElementType cur) {
    return cur == SQL_EXTERNAL_PARAM || cur == SQL_EXTERNAL_PARAM_PREFIX || cur == SQL_CUSTOM_PARAM_LQUOTE;
  }

  /**
   * Marks whatever consumeParameterReferenceInner takes as resultType. It always reports success,
   * because a missing name is reported as an error inside the marker.
   */
  protected boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paramToken, IElementType resultType) {
    Marker mark = builder.mark();
    consumeParameterReferenceInner(builder, paramToken);
    mark.done(resultType);
    return true;
  }

  /**
   * Skips a ':' or '@' token. An identifier token is left for parseIdentifier, which takes it
   * whole. The name is required, then an indicator variable may follow: INDICATOR makes the next
   * colon mandatory. For :v:i, v is the name and i is the indicator name.
   */
  protected void consumeParameterReferenceInner(PsiBuilder builder, IElementType paramToken) {
    if (paramToken != SQL_IDENT) {
      builder.advanceLexer();
    }

    parseIdentifier(builder, false);
    boolean optional = !SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_INDICATOR);
    if (SqlParserUtil.consumeToken(builder, optional, SQL_COLON)) {
      parseIdentifier(builder, false);
    }
  }

  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    return null;
  }

  /**
   * Parses comma-separated value expressions until one fails. The result reflects only whether the
   * first expression parsed, because a failure after a comma still increments count.
   */
  public boolean parseSimpleExpressionList(final PsiBuilder builder, final int level, boolean optional) {
    boolean current = parseValueExpression(builder, level + 1, optional, true);
    int count = current ? 1 : 0;

    while (current && SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_COMMA)) {
      current = parseValueExpression(builder, level + 1, optional, true);
      ++count;
    }

    return count > 0;
  }

  public boolean isReservedKeywordHere(PsiBuilder builder, IElementType type) {
    // Only keyword tokens can be reserved, and the dialect decides which.
    return type instanceof SqlKeywordTokenType && myLanguage.isReservedKeyword(type);
  }

  /**
   * Literals come first. Otherwise a primary expression is parsed, unless the token is a reserved
   * keyword that is neither a known function name nor glued to a following '.'. A bare
   * SQL_REFERENCE result is retyped as a column reference, short where qualification is forbidden.
   */
  public boolean parseLiteralReferenceOrFunction(PsiBuilder builder, int level, boolean optional) {
    if (parseLiteral(builder, level, false)) {
      return true;
    }

    IElementType type = builder.getTokenType();
    boolean skipFunction = isReservedKeywordHere(builder, type) &&
                           !myLanguage.getSupportedFunctions().containsKey(builder.getTokenText()) &&
                           builder.rawLookup(1) != SQL_PERIOD;

    if (!skipFunction && SqlGeneratedParser.primary_expression(builder, level)) {
      LighterASTNode resultMarker = builder.getLatestDoneMarker();

      if (resultMarker != null && resultMarker.getTokenType() == SQL_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SqlGeneratedParserUtil.isQualificationForbidden(builder, level)
                                                                       ? SQL_COLUMN_SHORT_REFERENCE
                                                                       : SQL_COLUMN_REFERENCE);
      }

      return true;
    }

    if (!optional) {
      builder.error("expression required");
    }

    return false;
  }

  public boolean parseParenContentQorV(PsiBuilder builder, int level) {
    return parseValueExpression(builder, level, false);
  }

  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    return parseQueryExpression(builder, level);
  }

  /**
   * Parses an assignment target. A bare reference is retyped as a variable when its source text
   * starts with '@' or ':', otherwise as a column. A successful primary expression always leaves a
   * done marker, which the assert relies on.
   */
  public boolean parseLValueExpression(PsiBuilder builder, int level) {
    if (SqlGeneratedParser.primary_expression(builder, level)) {
      LighterASTNode resultMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      if (resultMarker.getTokenType() == SQL_REFERENCE) {
        if (isVariableReference(builder.getOriginalText().subSequence(resultMarker.getStartOffset(), resultMarker.getEndOffset()))) {
          ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SQL_VARIABLE_REFERENCE);
        }
        else {
          ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(SQL_COLUMN_REFERENCE);
        }
      }
      return true;
    }
    return false;
  }

  public boolean parseValueExpression(final PsiBuilder builder, final int level, boolean optional) {
    return parseValueExpression(builder, level, optional, true);
  }

  /**
   * Rebuilds the text between offsets start and end from raw tokens behind the current position,
   * back to the first token at -rawTokenIndex. Whitespace runs become single spaces, comments are
   * dropped, and delimited identifiers are unquoted by the dialect. For example, a reference
   * "Sys".Foo gives Sys.Foo.
   */
  protected String extractString(PsiBuilder builder, int start, int end) {
    int moffs = -builder.rawTokenIndex();

    // ei ends on the last token starting at or before end. With end being a marker's end offset,
    // that is the token just after the range, so ei serves as the exclusive bound.
    int ei = 0;
    while (ei >= moffs && builder.rawTokenTypeStart(ei) > end) ei--;

    // si walks back past every token starting at or after start, then steps forward one to the
    // first token of the range.
    int si = ei;
    while (si >= moffs && builder.rawTokenTypeStart(si) >= start) si--;
    si++;

    // Fewer than one token in range gives the empty string.
    if (ei - si < 1) return "";

    int from = builder.rawTokenTypeStart(si);
    int to = builder.rawTokenTypeStart(ei);

    StringBuilder res = new StringBuilder(to - from);

    while (si < ei) {
      IElementType type = builder.rawLookup(si);

      if (isWhitespace(type)) {
        res.append(" ");
      }
      else if (!SqlGeneratedParserUtil.isWhitespaceOrComment(builder, type)) {
        CharSequence text =
          builder.getOriginalText().subSequence(builder.rawTokenTypeStart(si), builder.rawTokenTypeStart(si + 1));

        if (type == SQL_IDENT_DELIMITED) {
          text = getLanguage().getDatabaseDialect().unquoteIdentifier(text.toString());
        }
        res.append(text);
      }

      si++;
    }

    return res.toString();
  }

  /**
   * Uses the latest done marker as the function name. The name is extracted, trimmed and
   * uppercased, then looked up in the dialect's function table. An unknown name returns false
   * without consuming anything.
   */
  public boolean parseKnownFunctionArgumentList(final PsiBuilder builder, final int level) {
    LighterASTNode refMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
    String functionName = Case.UPPER.apply(extractString(builder, refMarker.getStartOffset(), refMarker.getEndOffset()).trim());

    SqlFunctionDefinition definition = myLanguage.getSupportedFunctions().get(functionName);

    return definition != null &&
           parseFunctionParametersAndParens(builder, level + 1, functionName, definition, false);
  }

  public boolean parseFunctionCallTail(PsiBuilder builder, int level) {
    return SqlGeneratedParser.paren_argument_list(builder, level);
  }

  /**
   * Applies the dialect's "parens" attribute, then parses the argument list against the
   * definition's prototypes, falling back to generic arguments. It closes an SQL_EXPRESSION_LIST,
   * demands ')', and parses the tail block of the winning prototype. Without '(' it succeeds only
   * when parens may be omitted.
   */
  public boolean parseFunctionParametersAndParens(PsiBuilder builder,
                                                  int level,
                                                  String functionName,
                                                  SqlFunctionDefinition definition, boolean allowNoParens) {
    final String parens = definition != null ? definition.getDialectAttribute("parens") : null;
    Prototype[] prototypes = definition == null ? Prototype.EMPTY_ARRAY : definition.getPrototypes();

    // With "prohibited" and a '(' present: if there are fewer than two prototypes, or the first
    // takes parameters, the '(' is flagged unexpected and skipped together with a following ')'.
    // Otherwise the empty first prototype is removed and the rest are matched.
    if ("prohibited".equals(parens) && SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {

      if (prototypes.length < 2 || prototypes[0].getParams().length > 0) {
        SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, null);
        SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_RIGHT_PAREN);
        return true;
      }
      else {
        prototypes = ArrayUtil.remove(prototypes, 0);
      }
    }
    else if ("required".equals(parens) && !SqlParserUtil.nextTokenIs(builder, SQL_LEFT_PAREN)) {
      // With "required" and no '(': a name that is a reserved keyword in this dialect still counts
      // as a call with its '(' demanded. Any other name fails so it can be parsed as something
      // else.
      final SqlLexer sqlLexer =
        (SqlLexer)LexerUtil.getRootLexer(((GeneratedParserUtilBase.Builder)builder).getLexer());

      if (isReservedKeywordHere(builder, sqlLexer.getTokenProvider().fun(functionName))) {
        GeneratedParserUtilBase.consumeToken(builder, SQL_LEFT_PAREN);
        return true;
      }
      else {
        return false;
      }
    }

    if (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_LEFT_PAREN)) {
      if (!parseFunctionParametersStart(builder, level, definition)) {
        return false;
      }

      boolean result = false;
      Number parsedProtoId = null;
      final FunctionParsingContext context = new FunctionParsingContext();

      Marker marker = builder.mark();

      if (prototypes.length > 0) {
        result = parseParameterChoice(builder, level, prototypes, true, context, false);
        // Any token left before ')' or ';' rejects the prototype match, unless argumentListRecover
        // says to stop there.
        boolean eatMore = builder.getTokenType() != SQL_RIGHT_PAREN && builder.getTokenType() != SQL_SEMICOLON && !argumentListRecover(builder, level);

        if (!result || eatMore) {
          result = false;
        }

        LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
        // A successful choice leaves a zero-length info marker whose element type carries the
        // prototype index. It is read back here and removed again when the match failed or
        // produced errors.
        Number protoId = SqlInfoElementType.getValue(latestDoneMarker == null ? null : latestDoneMarker.getTokenType(), Number.class);
        if (protoId != null) {
          if (result) {
            parsedProtoId = protoId;
          }

          if (!result || context.errorCounter != 0) {
            ((Marker)latestDoneMarker).drop();
          }
        }
      }

      // Generic fallback: arguments are parsed one after another. On a failed argument, keywords
      // and commas are skipped unless recovery stops there, and any other token ends the loop.
      // Info types recorded for an argument's offset are replayed as zero-length markers after it.
      if (!result) {
        while (true) {
          final Collection<SqlInfoElementType> infoElementTypes = context.get(builder.getCurrentOffset());

          if (!parseFunctionArgument(builder, level, true, true)) {
            IElementType tokenType = builder.getTokenType();
            if ((tokenType instanceof SqlKeywordTokenType || tokenType == SQL_COMMA) && !argumentListRecover(builder, level)) {
              builder.advanceLexer();
            }
            else {
              break;
            }
          }

          for (SqlInfoElementType type : infoElementTypes) {
            builder.mark().done(type);
          }
        }
      }

      marker.done(SQL_EXPRESSION_LIST);

      parseFunctionParametersEnd(builder, level, definition);
      SqlParserUtil.consumeToken(builder, SQL_RIGHT_PAREN);

      // The tail block and the prototype tail hook run only for a prototype that matched cleanly.
      if (parsedProtoId != null) {
        final Prototype prototype = prototypes[parsedProtoId.intValue()];
        if (prototype.getTailBlock() != null) {
          parseFunctionParameter(builder, level, true, prototype.getTailBlock(), context);
        }

        parsePrototypeTail(builder, level, prototype, context);
      }

      return true;
    }
    else if (allowNoParens || "optional".equals(parens) || !SqlParserUtil.nextTokenIs(builder, SQL_PERIOD)
             && (definition != null && prototypes.length > 0 && prototypes[0].getParams().length == 0)) {
      return true;
    }

    return false;
  }

  public boolean parseFunctionParametersEnd(PsiBuilder builder, int level, SqlFunctionDefinition definition) {
    return true;
  }

  public boolean parseFunctionParametersStart(PsiBuilder builder, int level, SqlFunctionDefinition definition) {
    return true;
  }

  /**
   * A CHOICE block is delegated to parseParameterChoice. Sequences use pinning: once a non-comma
   * parameter consumed text (in optional sequences only a keyword counts), a later failure is
   * reported instead of rolled back. Before pinning, the first failure stops the rest and rolls
   * back. Success means all parsed, pinned, or the sequence was optional.
   */
  public boolean parseParameterSequence(PsiBuilder builder,
                                        int level,
                                        boolean choiceBranch,
                                        ParameterBlock block,
                                        FunctionParsingContext functionContext) {
    Parameter[] parameters = block.getParams();

    if (block.getBlockType() == ParameterBlockType.CHOICE) {
      return parseParameterChoice(builder, level, parameters, false, functionContext, true);
    }

    if (parameters.length == 0) {
      return true;
    }

    boolean isOptionalSequence = block.getBlockType() == ParameterBlockType.OPTIONAL_SEQUENCE;

    boolean result = true;
    boolean pinned = false;
    Marker mark = builder.mark();

    for (int i = 0; i < parameters.length; i++) {
      Parameter parameter = parameters[i];

      int offset = builder.getCurrentOffset();
      boolean shouldParse = pinned || result;
      boolean parsed = shouldParse && parseFunctionParameter(builder, level + 1, choiceBranch, parameter, functionContext);
      result = parsed && result;
      int len = builder.getCurrentOffset() - offset;

      // For [FROM, expr] with input FROM ), the FROM keyword pins the sequence. The missing last
      // expression is not reported in the loop but after it, once ')' is seen.
      if (!pinned &&
          result &&
          parameter != SqlFunctionDefinition.COMMA &&
          len > 0 &&
          (!isOptionalSequence || parameter instanceof Keyword)) {
        pinned = true;
      }
      else if (shouldParse && !parsed && pinned && i < parameters.length - 1) {
        SqlGeneratedParserUtil.report_error_(builder, ErrorState.get(builder),
                                             !choiceBranch && !SqlGeneratedParserUtil.commaParenSemicolonFast(builder, level));
        functionContext.errorCounter++;
      }
      if (builder.eof()) break;
    }

    if (!result && !pinned) {
      mark.rollbackTo();
    }
    else {
      mark.drop();
    }

    if (!result && pinned && SqlGeneratedParserUtil.commaParenSemicolonFast(builder, level)) {
      LighterASTNode latestDoneMarker = builder.getLatestDoneMarker();
      // Avoids a second error when the latest done marker is already an error element.
      if (latestDoneMarker == null || latestDoneMarker.getTokenType() != ERROR_ELEMENT) {
        SqlGeneratedParserUtil.report_error_(builder, ErrorState.get(builder), false);
        functionContext.errorCounter++;
      }
    }

    return result || pinned || isOptionalSequence;
  }

  /**
   * Wraps one alternative for chooseTheBestParser. parse stores this alternative's index in the
   * shared array and runs the parameter with the error counter isolated: the outer count is saved,
   * zeroed, read and restored. It returns that error count, or null on failure.
   */
  private ParserChoice<Integer> createParserChoice(final Parameter parameter,
                                                   final int index,
                                                   final FunctionParsingContext functionContext,
                                                   final int[] prototypeIndex) {
    return new ParserChoice<Integer>() {
      private final Prototype prototype = ObjectUtils.tryCast(parameter, Prototype.class);

      @Override
      public Integer parse(final PsiBuilder builder, final int level) {
        return parseAndGetError(builder, level, parameter);
      }

      @Nullable
      private Integer parseAndGetError(final PsiBuilder builder, final int level, final Parameter param) {
        prototypeIndex[0] = index;
        int counter = functionContext.errorCounter;
        functionContext.errorCounter = 0;
        boolean result = parseFunctionParameter(builder, level, true, param, functionContext);
        int errors = functionContext.errorCounter;
        functionContext.errorCounter = counter;
        return result ? errors : null;
      }

      // For prototypes with a tail block, lookahead skips ')' and parses the tail before deferring
      // to the default lookahead.
      @Override
      public Integer lookahead(Integer prev, final PsiBuilder builder, final int level) {
        assert prototype != null;
        SqlGeneratedParserUtil.consumeTokenFast(builder, SqlTokens.SQL_RIGHT_PAREN);
        parseAndGetError(builder, level, prototype.getTailBlock());
        return super.lookahead(prev, builder, level);
      }

      @Override
      public boolean hasLookahead() {
        return prototype != null && prototype.getTailBlock() != null;
      }
    };
  }

  /**
   * Fallback candidate that ignores prototypes. It sets index -1 and parses comma-separated
   * arguments, with only the first one optional. It returns 0 when every argument parsed, and null
   * when an argument fails, for example after a trailing comma.
   */
  private ParserChoice<Integer> createSimpleArgumentsParser(final FunctionParsingContext functionContext,
                                                            final int[] prototypeIndex) {
    return new ParserChoice<Integer>() {
      @Override
      public boolean isSimple() {
        return true;
      }

      @Override
      public Integer parse(PsiBuilder builder, int level) {
        prototypeIndex[0] = -1;
        int counter = 0;
        boolean result = true;
        boolean first = true;

        while (true) {
          final Collection<SqlInfoElementType> infoElementTypes = functionContext.get(builder.getCurrentOffset());

          if (!parseFunctionArgument(builder, level, first, true)) {
            counter = 1;
            result = false;
          }
          else {
            first = false;
            for (SqlInfoElementType type : infoElementTypes) {
              builder.mark().done(type);
            }

            if (SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_COMMA)) {
              builder.advanceLexer();
              continue;
            }
          }
          break;
        }
        return result ? counter : null;
      }
    };
  }

  /**
   * Chooses among alternatives. For prototypes of a known function, the per-builder cache at this
   * offset is tried first: a hit reuses the stored index and error metric, re-imports the info
   * marks, and replays only the stored winner to build the tree. A miss compares every alternative
   * plus the simple-arguments fallback and caches the winner. On success the error metric is added
   * to the context.
   */
  private boolean parseParameterChoice(final PsiBuilder builder,
                                       final int level,
                                       Parameter[] parameters,
                                       final boolean storePrototypeIndex,
                                       final FunctionParsingContext functionContext, final boolean genError) {
    // Only a list of Prototype objects names a function; nested choice blocks get no cache and no
    // fallback candidate.
    final SqlFunctionDefinition function = parameters.length > 0 && parameters[0] instanceof Prototype
                                           ? ((Prototype)parameters[0]).getFunction()
                                           : null;
    final BranchesCache cache = function != null ? BranchesCache.get(builder) : null;
    final int branchStart = builder.getCurrentOffset();
    final int[] prototypeIndex = {-1};

    Integer result = null;
    boolean fromCache = false;
    if (function != null) {
      final BranchesCache.CacheEntry branch = cache.getCachedBranch(branchStart, function);

      if (branch != null) {
        fromCache = true;
        prototypeIndex[0] = branch.protoId;
        result = branch.metric;
        branch.importMarks(functionContext);
      }
    }

    if (!fromCache) {
      List<ParserChoice<Integer>> parsers = ContainerUtil.newArrayListWithCapacity(parameters.length);

      for (int i = parameters.length - 1; i >= 0; i--) {
        parsers.add(createParserChoice(parameters[i], i, functionContext, prototypeIndex));
      }

      if (function != null) {
        parsers.add(createSimpleArgumentsParser(functionContext, prototypeIndex));
      }

      result = SqlParserUtil.chooseTheBestParser(builder, level, parsers);

      if (function != null) {
        cache.putBranch(branchStart, function, prototypeIndex[0], result, functionContext);
      }
    }
    else {
      int index = prototypeIndex[0];
      ParserChoice<Integer> parser = index == -1
                                     ? createSimpleArgumentsParser(functionContext, prototypeIndex)
                                     : createParserChoice(parameters[index], index, functionContext, prototypeIndex);

      SqlParserUtil.chooseTheBestParser(builder, level, Collections.singletonList(parser));
    }

    // With genError, the error lists every alternative, joined by ", ".
    if (result == null) {
      if (genError) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Parameter parameter : parameters) {
          if (first) {
            first = false;
          }
          else {
            sb.append(", ");
          }
          sb.append(parameter.toString());
        }

        builder.error(SqlMessages.message("one.of.expected.0", sb.toString()));
      }

      return false;
    }

    functionContext.errorCounter += result;
    // Only a real prototype, with an index of 0 or more, leaves the zero-length index marker that
    // parseFunctionParametersAndParens reads back; the fallback does not.
    if (storePrototypeIndex && prototypeIndex[0] >= 0) {
      builder.mark().done(SqlInfoElementType.getElementType(prototypeIndex[0]));
    }
    return true;
  }

  /**
   * Per-call state for function argument parsing: a map from offsets to the info element types to
   * emit there, and the running error count. get creates the map and an empty no-duplicate set on
   * demand, so merely reading an offset registers it for export.
   */
  public static class FunctionParsingContext {
    TIntObjectHashMap<Collection<SqlInfoElementType>> map;
    int errorCounter;

    protected FunctionParsingContext() {
    }

    public Collection<SqlInfoElementType> get(int offset) {
      if (map == null) {
        map = new TIntObjectHashMap<Collection<SqlInfoElementType>>();
      }
      Collection<SqlInfoElementType> o = map.get(offset);
      if (o == null) {
        map.put(offset, o = new ArrayListSet<SqlInfoElementType>());
      }
      return o;
    }
  }

  /**
   * Per-builder cache from a branch start offset to the outcome of a prototype choice. An entry is
   * valid only for the same definition object, and a later put at the same offset replaces it. It
   * is cleared before each top-level statement.
   */
  private static class BranchesCache {
    private static Key<BranchesCache> ourKey = Key.create("BranchesCache");

    private static class CacheEntry {
      public final SqlFunctionDefinition func;
      public final int protoId;
      // result of comparison
      public final Integer metric;
      // used to re-apply markers from function context, if the same function was proposed
      public final Trinity<int[], int[], List<SqlInfoElementType>> marks;

      private CacheEntry(SqlFunctionDefinition func, int id, Integer metric, Trinity<int[], int[], List<SqlInfoElementType>> marks) {
        this.func = func;
        this.protoId = id;
        this.metric = metric;
        this.marks = marks;
      }

      /**
       * Re-adds cached info types to a context. first holds offsets and second holds cumulative
       * end indexes into third. For first [10, 25], second [2, 3] and third [A, B, C], offset 10
       * gets A and B, and offset 25 gets C.
       */
      public void importMarks(FunctionParsingContext context) {
        int i = 0;
        int prev = 0;

        while (i < marks.first.length) {
          Collection<SqlInfoElementType> infos = context.get(marks.first[i]);

          for (int j = prev; j < marks.second[i]; j++) {
            infos.add(marks.third.get(j));
          }

          prev = marks.second[i++];
        }
      }
    }

    /**
     * Stored in the builder's user data, created on first use for each builder.
     */
    public static @NotNull BranchesCache get(@NotNull PsiBuilder builder) {
      BranchesCache cache = builder.getUserDataUnprotected(ourKey);
      if (cache == null) {
        builder.putUserDataUnprotected(ourKey, cache = new BranchesCache());
      }
      return cache;
    }

    private final TIntObjectHashMap<CacheEntry> myProtoIds = new TIntObjectHashMap<CacheEntry>();

    @Nullable
    public CacheEntry getCachedBranch(int branchStart, SqlFunctionDefinition f) {
      CacheEntry entry = myProtoIds.get(branchStart);

      // Compared by identity, so another function starting at the same offset never reuses the
      // entry.
      if (entry != null && entry.func == f) {
        return entry;
      }

      return null;
    }

    public void putBranch(int branchStart, SqlFunctionDefinition f, int id, Integer metric, FunctionParsingContext context) {
      myProtoIds.put(branchStart, new CacheEntry(f, id, metric, exportMarks(context)));
    }

    /**
     * Flattens the context map into the three parallel structures that importMarks reads, in the
     * map's iteration order. ends holds the running size of items after each offset, and a context
     * without a map exports null.
     */
    public static Trinity<int[], int[], List<SqlInfoElementType>> exportMarks(FunctionParsingContext context) {
      if (context.map == null) return null;

      final int[] offsets = new int[context.map.size()];
      final int[] ends = new int[context.map.size()];
      final List<SqlInfoElementType> items = ContainerUtil.newArrayList();

      context.map.forEachEntry(new TIntObjectProcedure<Collection<SqlInfoElementType>>() {
        int idx = 0;

        @Override
        public boolean execute(int offs, Collection<SqlInfoElementType> infos) {
          offsets[idx] = offs;
          items.addAll(infos);
          ends[idx] = items.size();
          idx++;
          return true;
        }
      });

      return Trinity.create(offsets, ends, items);
    }

    public void clear() {
      myProtoIds.clear();
    }
  }

  /**
   * A repeating parameter continues over comma-separated items after the first succeeds. It
   * returns true even if an item after a consumed comma fails.
   */
  public boolean parseFunctionParameter(PsiBuilder builder,
                                        int level,
                                        boolean choiceBranch,
                                        Parameter parameter, FunctionParsingContext functionContext) {
    boolean result = parseFunctionParameterSingle(builder, level, choiceBranch, parameter, functionContext);
    if (result && parameter.isMany()) {
      while (SqlGeneratedParserUtil.consumeTokenFast(builder, SQL_COMMA) && parseFunctionParameterSingle(builder, level, choiceBranch, parameter, functionContext)) {
      }
      return true;
    }
    return result;
  }

  /**
   * Parses one parameter by its kind. A simple parameter may start with a named-argument prefix,
   * and both are wrapped in SQL_NAMED_PARAMETER_VALUE; the prefix alone counts as success. A block
   * recurses into parseParameterSequence, and an unknown kind raises an AssertionError.
   */
  public boolean parseFunctionParameterSingle(PsiBuilder builder,
                                              int level,
                                              boolean choiceBranch,
                                              Parameter parameter, FunctionParsingContext functionContext) {
    // The info set is fetched at the start offset before parsing, so the zero-length info markers
    // emitted on success belong to where the argument began.
    final Collection<SqlInfoElementType> infoTypeCollection = functionContext.get(builder.getCurrentOffset());

    final Marker mark = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    boolean result;

    if (parameter == SqlFunctionDefinition.COMMA) {
      result = GeneratedParserUtilBase.consumeToken(builder, SQL_COMMA);
    }
    else if (parameter instanceof SyntaxParameter) {
      String text = ((SyntaxParameter)parameter).getText();
      result = GeneratedParserUtilBase.consumeToken(builder, text);
    }
    else if (parameter instanceof Keyword) {
      SqlTokenType expectedToken = SqlTokenRegistry.getType(((Keyword)parameter).getName());
      result = GeneratedParserUtilBase.consumeToken(builder, expectedToken);
    }
    else if (parameter instanceof SimpleParameter) {
      SimpleParameter simpleParam = (SimpleParameter)parameter;
      Type type = simpleParam.getType();
      Marker prefixMark = builder.mark();

      boolean prefixParsed = parseNamedFunctionArgumentPrefix(builder, level);
      if (type == SqlFunctionDefinition.REF) {
        SqlReferenceElementType refType = SqlFunctionsUtil.getReferenceType((ReferenceParameter)simpleParam);
        result = parseTypedReference(builder, refType);
      }
      else if (type == SqlFunctionDefinition.DATATYPE) {
        result = parseDataType(builder, level, false);
      }
      else if (type == SqlFunctionDefinition.TABLE) {
        result = parseQueryExpression(builder, level);
      }
      else if (type == SqlFunctionDefinition.TOKEN) {
        result = consumeIdentifier(builder);
      }
      else {
        Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level + 1, GeneratedParserUtilBase._NONE_, "<expression>");
        SqlGeneratedParserUtil.addVariant(builder, "<expression>");

        // Boolean expressions are allowed only for boolean-category or ANY parameters. An argument
        // like a = b therefore fits those alone.
        boolean allowBoolean = SqlType.Category.BOOLEAN == myLanguage.getTypeCategory(type.getDataType()) || type == SqlFunctionDefinition.ANY;
        result = parseValueExpression(builder, level + 1, false, allowBoolean);

        SqlGeneratedParserUtil.exit_section_(builder, level + 1, marker, null, result, false, null);
      }
      if (prefixParsed) {
        prefixMark.done(SQL_NAMED_PARAMETER_VALUE);
      }
      else {
        prefixMark.drop();
      }

      result |= prefixParsed;
    }
    else if (parameter instanceof ParameterBlock) {
      ParameterBlock block = (ParameterBlock)parameter;
      result = parseParameterSequence(builder, level, choiceBranch, block, functionContext);
    }
    else {
      throw new AssertionError("unknown parameter " + parameter);
    }

    SqlGeneratedParserUtil.exit_section_(builder, level, mark, null, result, false, null);

    // For leaf parameters this parameter's info type joins the set for its start offset, and one
    // zero-length marker is emitted for every type in that set, including ones imported from the
    // cache.
    if (result && parameter != SqlFunctionDefinition.COMMA && !(parameter instanceof ParameterBlock)) {
      infoTypeCollection.add(SqlInfoElementType.getElementType(parameter));

      for (SqlInfoElementType type : infoTypeCollection) {
        builder.mark().done(type);
      }
    }

    return result;
  }

  protected boolean parsePrototypeTail(PsiBuilder builder, int level, Prototype parameter, FunctionParsingContext context) {
    return true;
  }

  /**
   * Parses a primary expression and retypes a bare SQL_REFERENCE result to the parameter's
   * reference type. A null type leaves the generic reference.
   */
  protected boolean parseTypedReference(PsiBuilder builder, SqlReferenceElementType refType) {
    if (SqlGeneratedParser.primary_expression(builder, 0)) {
      LighterASTNode resultMarker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
      if (refType != null && resultMarker.getTokenType() == SQL_REFERENCE) {
        ((PsiBuilderImpl.ProductionMarker)resultMarker).remapTokenType(refType);
      }
      return true;
    }
    return false;
  }

  /**
   * The value is optional only when no named prefix was parsed and the caller allows it. A prefix
   * without a value thus demands the value, and the pair is wrapped in SQL_NAMED_PARAMETER_VALUE.
   */
  public boolean parseFunctionArgument(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    Marker mark = builder.mark();

    boolean parsed = parseNamedFunctionArgumentPrefix(builder, level);
    boolean parsedVal = parseValueExpression(builder, level, !parsed && optional, allowBoolean);

    if (parsed) {
      mark.done(SQL_NAMED_PARAMETER_VALUE);
    }
    else {
      mark.drop();
    }

    return parsed || parsedVal;
  }

  public boolean parseNamedFunctionArgumentPrefix(PsiBuilder builder, int level) {
    return false;
  }

  /**
   * Parses an argument name reference followed by the given token. Both must match, otherwise
   * everything is rolled back.
   */
  public boolean parseNamedFunctionArgumentPrefixImpl(PsiBuilder builder, IElementType token) {
    Marker mark = builder.mark();

    boolean result = parseReferenceExpression(builder, true, SQL_ARGUMENT_REFERENCE) && SqlParserUtil.consumeToken(builder, token);

    if (result) {
      mark.drop();
    }
    else {
      mark.rollbackTo();
    }

    return result;
  }


  public boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    return false;
  }

  protected boolean isWhitespace(final IElementType type) {
    return SqlTokens.WHITE_SPACE_TOKENS.contains(type);
  }

  /**
   * Decides whether recovery keeps eating tokens as part of a broken statement. It stops at a
   * completion point, at eof, after a separator was marked, or on a separator. Unless the dialect
   * allows missing separators, tokens on the same line as the previous meaningful token are always
   * eaten. After a newline it eats only while prefixParser fails to match, running in a NOT
   * section.
   */
  public boolean statementRecover(PsiBuilder builder, int level, Parser prefixParser) {
    applyStatementMarkerBinders(builder);

    if (SqlGeneratedParserUtil.isCompletionHere(builder, level)) return false;

    IElementType tokenType = builder.getTokenType();
    if (tokenType == null) return false;
    if (isStatementSeparatorParsed()) return false;

    if (myLanguage.getStatementSeparators().contains(tokenType)) return false;

    if (!myStatementRecoverNewLine && !allowNoStatementSeparator()) {
      // Scans raw tokens backwards, skipping comments and whitespace without a newline. A newline
      // or the start of input sets the flag; a meaningful token found first means the same line.
      int i = 1;
      while (true) {
        IElementType type = builder.rawLookup(-i);
        if (type == null) {
          myStatementRecoverNewLine = true;
          break;
        }
        else if (isWhitespace(type)) {
          CharSequence s = PsiBuilderUtil.rawTokenText(builder, -i);
          if (StringUtil.indexOf(s, '\n') >= 0) {
            myStatementRecoverNewLine = true;
            break;
          }
        }
        else if (!GeneratedParserUtilBase.isWhitespaceOrComment(builder, type)) {
          break;
        }
        i++;
      }

      // The flag stays set until the statement ends, so later calls skip the scan.
      if (!myStatementRecoverNewLine) return true;
    }

    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NOT_);
    boolean r = !prefixParser.parse(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, r, false, null);

    return r;
  }

  /**
   * Matches element type names with _CREATE_ or _ALTER_ followed by PROCEDURE, FUNCTION, TRIGGER
   * or PACKAGE and another underscore, such as SQL_CREATE_PROCEDURE_STATEMENT.
   */
  private static final Pattern PL_PATTERN = Pattern.compile(".*_(?:CREATE|ALTER)_(?:PROCEDURE|FUNCTION|TRIGGER|PACKAGE)_.*");
  /**
   * Applies binders only when the latest done marker is a statement subtype. Matching routine
   * definitions take the comments directly above them, and dialects that allow missing separators
   * keep trailing spaces outside. It runs after each parsed statement and at the start of
   * recovery.
   */
  private void applyStatementMarkerBinders(PsiBuilder builder) {
    final LighterASTNode last = builder.getLatestDoneMarker();
    final IElementType type = last != null ? last.getTokenType() : null;

    if (type != null && ErrorState.get(builder).typeExtends(type, SqlCompositeElementTypes.SQL_STATEMENT)) {
      WhitespacesAndCommentsBinder left = PL_PATTERN.matcher(type.toString()).matches() ? ADD_COMMENT_LEFT : null;
      WhitespacesAndCommentsBinder right = !allowNoStatementSeparator() ? null : TRIM_SPACES_RIGHT;

      if (left != null || right != null) {
        ((Marker)last).setCustomEdgeTokenBinders(left, right);
      }
    }
  }

  /**
   * Element types that may be followed by an argument list to form a call.
   */
  public boolean canBeCalled(IElementType type) {
    return type == SQL_COLUMN_REFERENCE || type == SQL_ARGUMENT_REFERENCE || type == SQL_FUNCTION_CALL || type == SQL_REFERENCE;
  }

  /**
   * Dialect hook consulted while skipping argument tokens; true stops the skipping at the current
   * token.
   */
  public boolean argumentListRecover(PsiBuilder builder, int level) {
    return false;
  }

  @Nullable
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return null;
  }
}
