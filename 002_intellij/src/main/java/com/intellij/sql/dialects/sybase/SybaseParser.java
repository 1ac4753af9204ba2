/*
 * Parses Sybase ASE scripts by plugging the dialect's generated grammar rules into the generic SQL
 * parser. A script becomes a tree of batch blocks with GO as the separator. Statements, queries,
 * data types and expressions go to the AseGeneratedParser, AseDmlParsing, AseDdlParsing and
 * AseExpressionParsing rules. Other overrides set dialect behaviour, such as accepting strings as
 * identifiers and allowing statements without separators.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.common.SqlGeneratedParser;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

public class SybaseParser extends SqlParser {
  public SybaseParser() {
    super(SybaseDialect.INSTANCE);
  }

  @Override
  public boolean allowStringsAsIdentifiers() {
    return true;
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean include) {
    return false;
  }

  @Override
  protected void parseScriptDefault(PsiBuilder builder) {
    // Each batch block is parsed with GO passed as its separator, and the whole script is built
    // under SQL_DUMMY_BLOCK.
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SQL_DUMMY_BLOCK, false, new GeneratedParserUtilBase.Parser() {
      @Override
      public boolean parse(PsiBuilder builder, int level) {
        return SybaseParser.this.parseBatchBlock(builder, AseElementTypes.ASE_BATCH_BLOCK, SybaseOptionalKeywords.ASE_GO);
      }
    }, GeneratedParserUtilBase.TRUE_CONDITION);
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder b, int l) {
    // The $action token is read as a special literal, and any other token falls back to the
    // generic literal rules.
    if (GeneratedParserUtilBase.consumeToken(b, "$action", true)) return SQL_SPECIAL_LITERAL;
    else return super.parseLiteralOther(b, l);
  }

  @Override
  public boolean parseReferenceExpression(PsiBuilder b, SqlReferenceElementType type) {
    // Procedure references use the dialect's own rule, and every other reference kind uses the
    // generic one.
    if (type == SQL_PROCEDURE_REFERENCE) {
      return AsePlParsing.procedure_ref(b, 0);
    }
    else {
      return super.parseReferenceExpression(b, type);
    }
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder b, int l) {
    boolean result = AseGeneratedParser.statement(b, l);
    // A statement with no semicolon after it is still marked as separated, which matches
    // allowNoStatementSeparator returning true.
    if (!SqlParserUtil.nextTokenIs(b, SQL_SEMICOLON)) statementSeparatorParsed();
    return result;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder b, int level) {
    return SqlGeneratedParserUtil.parseAndRemapToGenericReference(
      b, level, AseExpressionParsing::evaluable_expression);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    return AseGeneratedParser.EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder b, int l) {
    return AseDmlParsing.top_query_expression(b, l);
  }

  @Override
  public boolean parseDataType(PsiBuilder b, int l, boolean inner) {
    return AseDdlParsing.type_element(b, l);
  }

  @Override
  public boolean parseValueExpression(PsiBuilder b, int l, boolean inner, boolean boolMaybe) {
    boolean r = AseExpressionParsing.value_expression(b, l);
    // The error is added only at top level, so inner callers just get false.
    if (!r && !inner) b.error("<expression> expected");
    return r;
  }

  @Override
  protected boolean allowNoStatementSeparator() {
    return true;
  }

  @Override
  public boolean parseJdbcFunctionCallExpression(PsiBuilder b, int l) {
    return SqlGeneratedParser.possible_no_paren_database_function_call_expression(b, l);
  }

  @Override
  protected boolean parseParameterReferenceInner(PsiBuilder b, IElementType at, IElementType start) {
    String tokenText = b.getTokenText();
    // A token whose text names a supported function is refused here, so it is not read as a
    // parameter reference.
    if (getLanguage().getSupportedFunctions().containsKey(tokenText)) return false;
    return super.parseParameterReferenceInner(b, at, start);
  }


  /**
   * Parenthesized text may be a value list or a query, as in (select 1,2) union select 3,4. The
   * dispatcher resolves this using value-list, query, query-tail, row-list and
   * expression-then-row-list alternatives.
   */
  @Override
  public boolean parseParenContentQorV(PsiBuilder b, int l) {  // (select 1,2) or union select 3,4)
    return SqlGeneratedParserUtil.dispatchQandXconflict(b, l,
      AseExpressionParsing::parenthesized_values_expr,
      AseDmlParsing::top_query_expression,
      SybaseParser::parseTopQueryExpressionTail,
      AseExpressionParsing::row_element_list,
      (a, c) -> AseExpressionParsing.root_expr_0(a, c, -1) &&
                AseExpressionParsing.row_element_list_separator(a, c) &&
                AseExpressionParsing.row_element_list(a, c));
  }

  /**
   * Uses the same dispatch for parentheses that may hold a query or a join, with aliased-join,
   * query, query-tail and two join-expression alternatives.
   */
  @Override
  public boolean parseParenContentQorJ(PsiBuilder b, int l) {
    return SqlGeneratedParserUtil.dispatchQandXconflict(b, l,
      AseDmlParsing::parenthesized_aliased_join_expression,
      AseDmlParsing::top_query_expression,
      SybaseParser::parseTopQueryExpressionTail,
      (a, c) -> AseDmlParsing.join_expression(a, c, -1),
      (a, c) -> AseDmlParsing.join_expression_0(a, c, -1));
  }

  /**
   * Continues a query that has already started. The result of query_expression_0 is ignored, so
   * only left_inner_table_op_tail decides the return value.
   */
  public static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    AseDmlParsing.query_expression_0(b, l, -1);
    return AseDmlParsing.left_inner_table_op_tail(b, l);
  }
}
