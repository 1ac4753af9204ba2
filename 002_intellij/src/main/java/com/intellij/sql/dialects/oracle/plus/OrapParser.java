/*
 * Parses SQL*Plus scripts by trying the SQL*Plus command grammar first and falling back to the
 * Oracle SQL grammar for each statement. The two modes differ in the token remapper installed on
 * the builder, which pairs the SQL*Plus whitespace delimiter with the ordinary delimiter token,
 * and myPlusContext records which mode is active. Methods that switch modes restore the mode
 * afterwards in finally blocks, so a failed or thrown parse leaves the remapper consistent.
 * Substitution variables such as "&name", "&&name" and "&1" get their own reference nodes.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.dialects.oracle.OracleParser;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.BidirectionalTokenMapper;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.regex.Pattern;

public class OrapParser extends OracleParser {
  /**
   * Matches positional parameter text such as &1 or &&1.
   */
  private static final Pattern PARAM_PATTERN = Pattern.compile("&&?" + "\\d+");

  private static final BidirectionalTokenMapper TOKEN_MAPPER = BidirectionalTokenMapper.builder()
    .add(OrapTokens.ORAP_WS_DELIMITER_TOKEN, ORAP_DELIMITER_TOKEN)
    .build();

  /**
   * Mirrors the remapper currently installed; it must only be changed through setPlusContext so
   * that the flag and the builder agree.
   */
  private boolean myPlusContext = true;

  public OrapParser() {
    super(OrapDialect.INSTANCE);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return super.getExtendsTokenSets();
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    setPlusContext(builder, true);
    // The fallback runs only when no SQL*Plus command matches; the finally block resets to
    // SQL*Plus mode, not to the earlier value.
    if (OrapGeneratedParser.root_statement(builder, level)) return true;

    try {
      setPlusContext(builder, false);
      return super.parseSqlStatement(builder, level);
    }
    finally {
      setPlusContext(builder, true);
    }
  }


  @Override
  public boolean parseJdbcProcedureCall(PsiBuilder builder, int level) {
    boolean prev = myPlusContext;

    try {
      setPlusContext(builder, false);
      return super.parseJdbcProcedureCall(builder, level);
    }
    finally {
      setPlusContext(builder, prev);
    }
  }

  @Override
  public IElementType consumeCustomParameterReference(PsiBuilder builder) {
    String tokenText = builder.getTokenText();

    // Covers the single identifier the lexer builds from "&1" or "&&1"; the text check keeps other
    // identifiers out.
    if (SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && PARAM_PATTERN.matcher(tokenText).matches()) {
      consumeIdentifier(builder);
      return SQL_PARAMETER_REFERENCE;
    }
    else if (SqlParserUtil.nextTokenIs(builder, SQL_OP_BITWISE_AND)) {
      PsiBuilder.Marker variableMarker = builder.mark();
      SqlParserUtil.consumeToken(builder, SQL_OP_BITWISE_AND);
      // "&name" may carry a suffix through consumeAppend, while "&&name" below takes none; both
      // return the parameter-reference type after marking a variable reference.
      parseIdentifier(builder, false);
      consumeAppend(builder);
      variableMarker.done(SQL_VARIABLE_REFERENCE);
      return SQL_PARAMETER_REFERENCE;
    }
    else if (SqlParserUtil.nextTokenIs(builder, SQL_OP_LOGICAL_AND)) {
      PsiBuilder.Marker variableMarker = builder.mark();
      SqlParserUtil.consumeToken(builder, SQL_OP_LOGICAL_AND);
      parseIdentifier(builder, false);
      variableMarker.done(SQL_VARIABLE_REFERENCE);
      return SQL_PARAMETER_REFERENCE;
    }

    return super.consumeCustomParameterReference(builder);
  }

  @Override
  protected boolean isWhitespace(IElementType type) {
    // Delimiter tokens are skipped like whitespace in both parsing modes.
    return type == SqlTokens.ORAP_DELIMITER_TOKEN || OrapElementTypes.WHITE_SPACE_TOKENS.contains(type);
  }

  @Override
  public boolean statementRecoverPrefixParser(PsiBuilder builder, int level) {
    // Oracle statement starts are tried before SQL*Plus command starts.
    return super.statementRecoverPrefixParser(builder, level) ||
           OrapGeneratedParser.statement_recover_prefix(builder, level);
  }

  @Override
  public boolean statementRecover(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser prefixParser) {
    boolean prev = myPlusContext;

    try {
      setPlusContext(builder, true);
      return super.statementRecover(builder, level, prefixParser);
    }
    finally {
      setPlusContext(builder, prev);
    }
  }

  private void consumeAppend(final PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();

    // Both a ".." or "." token and a following identifier are required, as in "&name..x";
    // otherwise the rollback leaves every token unconsumed.
    if (SqlParserUtil.consumeOneOfTokens(builder, new IElementType[]{OraTypes.ORA_DOT_DOT, OrapTypes.ORAP_DOT}) != null && consumeIdentifier(builder)) {
      marker.drop();
    }
    else {
      marker.rollbackTo();
    }
  }

  @Override
  public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
    if (isSqlPlusVariableReference(builder)) {
      return parseParameterOrVariableReference(builder, false);
    }
    else {
      return super.parseReferenceExpressionOrVariable(builder, refType);
    }
  }

  private static boolean isSqlPlusVariableReference(PsiBuilder builder) {
    // Any token whose text begins with '&', including the "&1" identifier from the lexer, goes to
    // parameter/variable parsing instead of ordinary references.
    return StringUtil.startsWithChar(builder.getTokenText(), '&');
  }

  private void setPlusContext(PsiBuilder builder, boolean plus) {
    myPlusContext = plus;
    // The direct mapping applies in SQL*Plus mode and the reverse mapping in plain Oracle mode.
    builder.setTokenTypeRemapper(plus ? TOKEN_MAPPER.getDirect() : TOKEN_MAPPER.getReverse());
  }
}
