/*
 * Adapts the shared SQL parser base to Db2 by sending each general parsing request (statement,
 * query, value, data type, literal, function call) to generated Db2 grammar rules. Those rules
 * live in Db2GeneratedParser, Db2DmlParsing, Db2ExpressionParsing, Db2DdlParsing and
 * Db2OtherParsing. A parenthesis that may open a query, a join or a value list goes to
 * SqlGeneratedParserUtil.dispatchQandXconflict, together with a Db2 rule for each reading,
 * including the two static helpers here. Function calls reuse OracleParser's analytic tail after
 * the common argument list.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.oracle.OracleParser;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.impl.parser.SqlParser;

import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.db2.Db2DmlParsing.atom_join_expression;
import static com.intellij.sql.dialects.db2.Db2DmlParsing.join_expression_0;
import static com.intellij.sql.dialects.db2.Db2DmlParsing.left_inner_table_op_tail;
import static com.intellij.sql.dialects.db2.Db2DmlParsing.query_expression;
import static com.intellij.sql.dialects.db2.Db2DmlParsing.query_expression_0;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.root_expr_0;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.row_element_list;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.row_element_list_separator;
import static com.intellij.sql.dialects.db2.Db2ExpressionParsing.value_expression;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.EXTENDS_SETS_;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.statement;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.dispatchQandXconflict;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.parseAndRemapToGenericReference;
import static com.intellij.sql.dialects.oracle.OracleParser.parseAnalyticAggregateFunctionTail;

public class Db2Parser extends SqlParser {
  /**
   * getCurrentSqlInjection returns this one instance, built with the dialect name, on every call,
   * whatever the builder's state.
   */
  public static final SqlSuggestedInjection DB2_INJECTION = new SqlSuggestedInjection("DB2");

  public Db2Parser() {
    super(Db2Dialect.INSTANCE);
  }

  @Override
  public boolean parseSqlStatement(PsiBuilder builder, int level) {
    return statement(builder, level);
  }

  @Override
  protected TokenSet[] getExtendsTokenSets() {
    // Returns the generated parser's table itself, so the base class and the generated rules work
    // from the same sets.
    return EXTENDS_SETS_;
  }

  @Override
  public boolean parseQueryExpression(PsiBuilder builder, int level) {
    return query_expression(builder, level, -1);
  }

  @Override
  public boolean parseParenContentQorJ(PsiBuilder builder, int level) {
    // Passes five Db2 rules to the shared dispatcher: a parenthesized aliased join, a top-level
    // query, the query tail helper below, the non-atom join helper below, and a lambda that runs
    // join_expression_0 with -1, as the other *_0 calls here do.
    return dispatchQandXconflict(builder, level,
                                 Db2DmlParsing::parenthesized_aliased_join_expression,
                                 Db2DmlParsing::top_query_expression,
                                 Db2Parser::parseTopQueryExpressionTail,
                                 Db2Parser::parseNonAtomJoin,
                                 (b, l) -> join_expression_0(b, l, -1));
  }

  public static boolean parseTopQueryExpressionTail(PsiBuilder b, int l) {
    // The query continuation's result is dropped, so the helper's result rests only on
    // left_inner_table_op_tail.
    query_expression_0(b, l, -1);
    return left_inner_table_op_tail(b, l);
  }

  public static boolean parseNonAtomJoin(PsiBuilder b, int l) {
    // Returns false at once when no atomic join operand is found. Past this point the method
    // always returns true.
    if (!atom_join_expression(b, l)) return false;
    // The offset is taken before join_expression_0 so that report_error_ can be told whether that
    // call consumed input. After an atom with nothing joinable following it, the offset is
    // unchanged and false is passed. The return value of report_error_ is ignored.
    int c = b.getCurrentOffset();
    join_expression_0(b, l, -1);
    GeneratedParserUtilBase.report_error_(b, c != b.getCurrentOffset());
    return true;
  }

  @Override
  public boolean parseParenContentQorV(PsiBuilder builder, int l) {
    // Uses the same dispatcher for values: a parenthesized values expression, a top query, the
    // query tail helper, a row element list, and a lambda needing an expression, then a separator,
    // then the rest of the list. Because of &&, the lambda stops at the first part that fails.
    return dispatchQandXconflict(builder, l,
                                 Db2ExpressionParsing::parenthesized_values_expr,
                                 Db2DmlParsing::top_query_expression,
                                 Db2Parser::parseTopQueryExpressionTail,
                                 Db2ExpressionParsing::row_element_list,
                                 (b, l2) -> root_expr_0(b, l2, -1) && row_element_list_separator(b, l2) && row_element_list(b, l2));
  }

  @Override
  public boolean parseValueExpression(PsiBuilder builder, int level, boolean optional, boolean allowBoolean) {
    // allowBoolean is never consulted; Db2's value_expression rule alone decides what is accepted.
    boolean value = value_expression(builder, level);
    // An error is added only when the caller requires an expression. In an optional slot, a failed
    // parse returns false silently and leaves the next choice to the caller.
    if (!value && !optional) builder.error("<expression> expected");

    return value;
  }

  @Override
  public boolean parseEvaluableExpression(PsiBuilder builder, int level) {
    // The generated evaluable-expression rule runs through parseAndRemapToGenericReference rather
    // than directly.
    return parseAndRemapToGenericReference(builder, level, Db2ExpressionParsing::evaluable_expression);
  }

  @Override
  public boolean parseDataType(PsiBuilder builder, int level, boolean force) {
    // force is ignored, and type_element is tried the same way for every caller.
    return Db2DdlParsing.type_element(builder, level);
  }

  @Override
  protected boolean allowNoopStringConcatenation(PsiBuilder builder, boolean hasAs) {
    // Returns false for every builder and for either value of hasAs.
    return false;
  }

  @Override
  public IElementType parseLiteralOther(PsiBuilder builder, int level) {
    // Special registers are checked before the base literal forms and, when one matches, it is
    // typed SQL_SPECIAL_LITERAL. Otherwise the base class decides.
    if (Db2OtherParsing.special_register(builder, level)) return SQL_SPECIAL_LITERAL;
    return super.parseLiteralOther(builder, level);
  }

  @Override
  public boolean parseFunctionParametersAndParens(PsiBuilder builder,
                                                  int level,
                                                  String name,
                                                  SqlFunctionDefinition definition,
                                                  boolean allowNoParens) {
    // The common argument and parenthesis parsing must succeed first; if it fails, no tail is
    // tried and false is returned.
    if (!super.parseFunctionParametersAndParens(builder, level, name, definition, allowNoParens)) return false;

    // The result of the Oracle analytic tail is ignored, so once the parentheses parse, the call
    // counts as parsed whether or not a tail follows.
    parseAnalyticAggregateFunctionTail(builder, level, definition);
    return true;
  }

  @Override
  @Nullable
  public SqlSuggestedInjection getCurrentSqlInjection() {
    return DB2_INJECTION;
  }
}
