/*
 * Parses MySQL by customising the generic SQL parser: most grammar rules go to the generated Mysql
 * parsing classes, and the overrides add MySQL-specific handling. That handling covers DELIMITER
 * statements, statements inside control comments, user and system variables, ODBC date/time
 * escapes and the MATCH ... AGAINST pair. Each parsed statement gets edge binders that pull the
 * control-comment start and end tokens into the statement's node.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MysqlParser extends SqlParser {
	public static final SqlSuggestedInjection MYSQL_INJECTION = new SqlSuggestedInjection("MySQL");

	private static final WhitespacesAndCommentsBinder LEFT_BINDER = newControlCommentBinder(true);
	private static final WhitespacesAndCommentsBinder RIGHT_BINDER = newControlCommentBinder(false);

	private static WhitespacesAndCommentsBinder newControlCommentBinder(boolean left) {
		return new WhitespacesAndCommentsBinder() {
			@Override
			public int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter) {
				for (int i = 0; i < tokens.size(); i++) {
					IElementType type = tokens.get(i);
					if (left && type == SqlTokens.MYSQL_PRAGMA_BEGIN) return i;
					// Returning i + 1 puts the end token inside the element; for example, tokens
					// [space, end] give 2 and bind both.
					if (!left && type == SqlTokens.MYSQL_PRAGMA_END) return i + 1;
					// The left binder keeps scanning past every token type, so only a begin token
					// moves its edge.
					if (left || SqlTokens.WHITE_SPACE_TOKENS.contains(type) || SqlTokens.COMMENT_TOKENS.contains(type))
						continue;
					return i;
				}
				return left ? tokens.size() : 0;
			}
		};
	}

	public MysqlParser() {
		super(MysqlDialect.INSTANCE);
	}

	@Override
	public boolean allowStringsAsIdentifiers() {
		return true;
	}

	@Override
	protected boolean isVariableReference2(PsiBuilder builder) {
		return allowVariables(builder) || super.isVariableReference2(builder);
	}

	public boolean allowVariables(PsiBuilder builder) {
		return SqlGeneratedParserUtil.isOn(builder, 0, "ALLOW_VARIABLES");
	}

	@Override
	protected boolean allowIntervalLiteral() {
		return false;
	}

	@Override
	protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean first) {
		// A later piece of a string concatenation may be a delimited identifier token, which MySQL
		// can read as a string.
		return !first && SqlParserUtil.nextTokenIs(builder, SQL_IDENT_DELIMITED) || super.allowNoopStringConcatenation(builder, first);
	}

	@Override
	public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
		return SqlGeneratedParserUtil.parseAndRemapToGenericReference(builder, level, MysqlExpressionParsing::evaluable_expression);
	}

	@Override
	public boolean parseSqlStatement(PsiBuilder builder, int level) {
		// Records DELIMITER as an expected keyword at this position even when the next token is
		// something else.
		GeneratedParserUtilBase.addVariant(builder, "DELIMITER");
		if (SqlParserUtil.nextTokenIs(builder, MysqlTokens.MYSQL_DELIMITER)) {
			PsiBuilder.Marker mark = builder.mark();

			// After the DELIMITER keyword, the new delimiter must be one of the language's
			// statement separators. Otherwise one bad character is swallowed and an error is left
			// inside the statement node.
			builder.advanceLexer();
			if (getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
				builder.advanceLexer();
			}
			else {
				SqlParserUtil.consumeOptionalToken(builder, BAD_CHARACTER);
				builder.error("delimiter expected");
			}

			mark.done(MysqlElementTypes.MYSQL_DELIMITER_STATEMENT);
			// The delimiter token counts as the statement's separator.
			statementSeparatorParsed();
			return true;
		}

		// Checked before parsing, because the raw lookups change once the statement's tokens are
		// consumed.
		boolean inPragma = builder.rawLookup(-2) == SqlTokens.MYSQL_PRAGMA_BEGIN;
		boolean result = MysqlGeneratedParser.statement(builder, level);
		if (result) {
			LighterASTNode marker = ObjectUtils.assertNotNull(builder.getLatestDoneMarker());
			// Applies when the statement started in a control comment, the comment closes two raw
			// tokens ahead, and the statement did not itself end right after a comment end.
			if (inPragma &&
					builder.rawLookup(2) == SqlTokens.MYSQL_PRAGMA_END &&
					builder.rawLookup(-1) != SqlTokens.MYSQL_PRAGMA_END) {
				if (getLanguage().getStatementSeparators().contains(builder.getTokenType())) {
					builder.advanceLexer();
					statementSeparatorParsed();
					IElementType elementType = marker.getTokenType();
					// Re-creating the finished marker with precede/drop/done stretches the node
					// over the separator just consumed while keeping its element type.
					PsiBuilder.Marker precede = ((PsiBuilder.Marker) marker).precede();
					((PsiBuilder.Marker) marker).drop();
					precede.done(elementType);
					marker = (LighterASTNode) precede;
				}
			}
			((PsiBuilder.Marker) marker).setCustomEdgeTokenBinders(LEFT_BINDER, RIGHT_BINDER);
		}

		return result;
	}

	@Override
	protected TokenSet[] getExtendsTokenSets() {
		return MysqlGeneratedParser.EXTENDS_SETS_;
	}

	@Override
	public boolean parseQueryExpression(PsiBuilder builder, int level) {
		return MysqlDmlParsing.top_query_expression(builder, level);
	}

	@Override
	public boolean parseDataType(PsiBuilder builder, int level, boolean ext) {
		return MysqlDdlParsing.type_element(builder, level);
	}

	@Override
	public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
		boolean r = MysqlExpressionParsing.value_expression(builder, level);
		if (!r && !optional) {
			builder.error("<expression> expected");
		}
		return r;
	}

	@Override
	protected boolean allowAnyIdentifierInOdbc() {
		return true;
	}

	@Override
	public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
		if (refType == SQL_VARIABLE_REFERENCE ||
				allowVariables(builder) && getLanguage().isVariablePrefix(builder.getTokenText())) {
			return parseParameterOrVariableReference(builder, false);
		}
		else {
			return parseReferenceExpressionInner(builder, true, true, refType);
		}
	}

	@Override
	public boolean parseLValueExpression(PsiBuilder builder, int level) {
		if (isVariableReference(builder)) {
			return parseParameterOrVariableReference(builder, false);
		}
		return super.parseLValueExpression(builder, level);
	}

	@Override
	public boolean parseParameterReferenceInner(PsiBuilder builder, IElementType paramToken, IElementType resultType) {
		PsiBuilder.Marker mark = builder.mark();
		// A separate prefix token is stepped over before the name. When the whole variable is one
		// identifier token, only the @@session/@@global forms consume a scope identifier and a
		// period before the name.
		if (paramToken != SQL_IDENT) {
			builder.advanceLexer();
			parseIdentifier(builder, false);
		}
		else if (GeneratedParserUtilBase.nextTokenIsFast(builder, "@@session") || GeneratedParserUtilBase.nextTokenIsFast(builder, "@@global")) {
			// If the period is missing, the scope identifier alone forms the reference.
			if (SqlParserUtil.consumeToken(builder, SQL_IDENT) && SqlParserUtil.consumeToken(builder, SQL_PERIOD)) {
				parseIdentifier(builder, false);
			}
		}
		else {
			parseIdentifier(builder, false);
		}
		mark.done(resultType);
		// Always succeeds and always closes the marker, even when the name is missing.
		return true;
	}

	@Override
	public IElementType parseLiteralOther(PsiBuilder builder, int level) {
		// Handles ODBC escapes such as {d '2001-01-01'}: the brace, the ts, d or t prefix, one
		// string and the closing brace produce a timestamp, date or time literal.
		if (SqlParserUtil.consumeOptionalToken(builder, SQL_LEFT_BRACE)) {
			IElementType type = null;
			String prefix = builder.getTokenText();
			if ("ts".equals(prefix)) {
				type = SQL_TIMESTAMP_LITERAL;
			}
			else if ("d".equals(prefix)) {
				type = SQL_DATE_LITERAL;
			}
			else if ("t".equals(prefix)) {
				type = SQL_TIME_LITERAL;
			}
			if (type != null) {//odbc extensions
				builder.advanceLexer();
				consumeStringToken(builder, false);
				SqlParserUtil.consumeToken(builder, SQL_RIGHT_BRACE);
				return type;
			}
		}
		// Also reached when a left brace was consumed but no known prefix followed.
		return super.parseLiteralOther(builder, level);
	}

	@Override
	public boolean parseFunctionParametersAndParens(PsiBuilder builder, int level, String functionName, SqlFunctionDefinition definition, boolean allowNoParens) {
		if (!super.parseFunctionParametersAndParens(builder, level, functionName, definition, allowNoParens)) return false;

		final String against = "AGAINST";

		// MATCH(...) must be followed by AGAINST. Without it the next token is marked unexpected,
		// but the MATCH call still counts as parsed.
		if ("MATCH".equals(functionName)) {
			SqlFunctionDefinition def2 = getLanguage().getSupportedFunctions().get(against);
			String text = builder.getTokenText();
			if (!against.equalsIgnoreCase(text)) {
				SqlParserUtil.markTokenAsUnexpectedAndAdvance(builder, against);
				return true;
			}

			// The AGAINST part is parsed as its own function call node, using the AGAINST
			// definition looked up from the dialect's supported functions.
			PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, SQL_FUNCTION_CALL, "<function call expression>");
			parseReferenceExpression(builder, false, SQL_ANY_CALLABLE_REFERENCE);
			super.parseFunctionParametersAndParens(builder, level, functionName, def2, allowNoParens);
			GeneratedParserUtilBase.exit_section_(builder, level, marker, null, true, false, null);
		}

		return true;
	}

	@Nullable
	@Override
	public SqlSuggestedInjection getCurrentSqlInjection() {
		return MYSQL_INJECTION;
	}

	@Override
	public boolean parseParenContentQorV(PsiBuilder builder, int level) {
		// Parentheses may hold a value list, a query or a row element list. The last lambda parses
		// one expression, then a list separator, then the rest of the row list.
		return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level,
				MysqlExpressionParsing::parenthesized_values_expr,
				MysqlDmlParsing::top_query_expression,
				MysqlParser::parseTopQueryExpressionTail,
				MysqlExpressionParsing::row_element_list,
				(b, l) -> MysqlExpressionParsing.root_expr_0(b, l, -1) &&
						MysqlExpressionParsing.row_element_list_separator(b, l) &&
						MysqlExpressionParsing.row_element_list(b, l)
		);
	}

	@Override
	public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
		return SqlGeneratedParserUtil.dispatchQandXconflict(builder, level,
				MysqlDmlParsing::parenthesized_aliased_join_expression,
				MysqlDmlParsing::top_query_expression,
				MysqlParser::parseTopQueryExpressionTail,
				MysqlDmlParsing::comma_join_expression,
				MysqlParser::parsePJoinExpressionTail);
	}

	/**
	 * Always returns true: the join tail and comma-join tail are optional continuations, so their
	 * results are ignored.
	 */
	private static boolean parsePJoinExpressionTail(PsiBuilder b, int l) {
		MysqlDmlParsing.join_expression_0(b, l, -1);
		MysqlDmlParsing.left_comma_join_expression(b, l);
		return true;
	}

	/**
	 * Continues a query already begun inside parentheses. The -1 priority passed to
	 * query_expression_0 is the same one used for the expression and join tails in this file.
	 */
	public static boolean parseTopQueryExpressionTail(PsiBuilder builder, int level) {
		MysqlDmlParsing.query_expression_0(builder, level, -1);
		return MysqlDmlParsing.left_inner_table_op_tail(builder, level);
	}
}
