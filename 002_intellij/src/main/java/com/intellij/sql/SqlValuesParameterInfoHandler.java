/*
 * Shows parameter hints for a parenthesized row of values in SQL, such as a VALUES tuple in an
 * INSERT or a column list in a CREATE statement. findExpressions finds the row under the caret,
 * and getLists asks SqlFunctionsUtil for the candidate lists: INSERT variants are tried first,
 * then CREATE variants. Those candidates become the hint items. As the caret moves, the caret
 * offset is turned into a parameter index by counting commas, and updateUI renders each candidate
 * with that parameter highlighted. The handler keeps no per-call state; its only fields are two
 * constant class sets handed to the platform.
 */
package com.intellij.sql;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandlerWithTabActionSupport;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.ParameterInfoUtils;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.util.Conditions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil.ExpressionList;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlValuesParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<SqlExpressionList, ExpressionList, SqlExpression> {
  /**
   * Returned by getArgListStopSearchClasses, so an enclosing SqlStatement ends the upward search
   * for an argument list.
   */
  private static final Set<Class> ourStopSearch = ContainerUtil.<Class>newHashSet(SqlStatement.class);
  /**
   * Returned by getArgumentListAllowedParentClasses: only these two parent kinds qualify for the
   * argument-list lookup.
   */
  private static final Set<Class> ourAllowedParents = ContainerUtil.<Class>newHashSet(SqlParenthesizedExpression.class, SqlValuesExpression.class);

  @Override
  public boolean couldShowInLookup() {
    return true;
  }

  @Override
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    // No parameter items are derived from a completion lookup element.
    return null;
  }

  @Nullable
  @Override
  public Object[] getParametersForDocumentation(ExpressionList p, ParameterInfoContext context) {
    // The whole candidate list is passed as the single documentation object.
    return new Object[]{p};
  }

  @Override
  public SqlExpressionList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    SqlExpressionList result = findExpressions(context);

    // A null result makes getLists return null, so no items are set and null is returned, which
    // shows no hint.
    ExpressionList[] res = getLists(result);
    if (res != null) {
      context.setItemsToShow(res);
    }

    return result;
  }

  @Nullable
  protected static ExpressionList[] getLists(@Nullable SqlExpressionList result) {
    if (result == null) return null;

    // insert
    SqlValuesExpression o = PsiTreeUtil.getParentOfType(result, SqlValuesExpression.class, true);
    // The VALUES expression counts as an INSERT only when its direct parent is a DML instruction.
    SqlDmlInstruction psiElement = o == null ? null : ObjectUtils.tryCast(o.getParent(), SqlDmlInstruction.class);
    if (psiElement != null) {
      return SqlFunctionsUtil.getInsertVariants(psiElement, result);
    }

    // create table
    SqlCreateStatement s = PsiTreeUtil.getParentOfType(result, SqlCreateStatement.class, true);
    // Fallback for rows inside a CREATE statement; with neither ancestor there are no candidates.
    return s != null ? SqlFunctionsUtil.getCreateTable(s, result) : null;
  }

  @Override
  public void showParameterInfo(@NotNull SqlExpressionList expression, @NotNull CreateParameterInfoContext context) {
    // The hint is anchored at the start of the parenthesized list.
    context.showHint(expression, expression.getTextRange().getStartOffset(), this);
  }

  @Override
  public SqlExpressionList findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    return findExpressions(context);
  }

  @Override
  public void updateParameterInfo(@NotNull SqlExpressionList element, @NotNull UpdateParameterInfoContext context) {
    int index = getCurrentParameterIndex(element, context.getOffset());
    context.setCurrentParameter(index);
  }

  public static int getCurrentParameterIndex(@NotNull SqlExpressionList element, int offset) {
    ASTNode node = element.getNode();
    // The traverser expands the list node without yielding it, so only its children are visited.
    // Nodes of type SQL_DUMMY_BLOCK are disregarded while their subtrees are kept, so commas
    // inside them still count.
    SyntaxTraverser<ASTNode> ast = SyntaxTraverser
      .astTraverser(node)
      .expandAndSkip(Conditions.is(node))
      .forceDisregard(Conditions.compose(SyntaxTraverser.astApi().TO_TYPE, Conditions.is(
        SqlElementTypes.SQL_DUMMY_BLOCK)));
    // Counts commas before the offset: in (1, 2|, 3) one comma precedes the caret, giving index 1.
    return ParameterInfoUtils.getCurrentParameterIndex(ast, offset, SqlTokens.SQL_COMMA);
  }

  @Override
  public String getParameterCloseChars() {
    // Typing any of these characters ends the current parameter.
    return ",);";
  }

  @Override
  public boolean tracksParameterIndex() {
    return true;
  }

  @Override
  public void updateUI(ExpressionList o, @NotNull ParameterInfoUIContext context) {
    PsiElement element = context.getParameterOwner();
    // Stale PSI on either side disables the row instead of rendering it.
    if (!element.isValid() || !o.isValid()) {
      context.setUIComponentEnabled(false);
      return;
    }

    StringBuilder sb = new StringBuilder();
    // Highlight start and end; they stay -1 unless buildText sets them for the current parameter.
    int[] param = new int[]{-1, -1};

    o.buildText(sb, context.getCurrentParameterIndex(), param);
    // Empty rendered text falls back to the localized "no parameters" message.
    if (sb.length() == 0) sb.append(CodeInsightBundle.message("parameter.info.no.parameters"));

    // The flags render the row as enabled and not struck out, with no dimming before the
    // highlight.
    context.setupUIComponentPresentation(sb.toString(), param[0], param[1], false, false, false, context.getDefaultParameterColor());
  }

  @Override
  @NotNull
  public SqlExpression[] getActualParameters(@NotNull SqlExpressionList expressionList) {
    List<SqlExpression> list = expressionList.getExpressionList();
    return list.toArray(new SqlExpression[list.size()]);
  }

  @NotNull
  @Override
  public IElementType getActualParameterDelimiterType() {
    return SqlTokens.SQL_COMMA;
  }

  @NotNull
  @Override
  public IElementType getActualParametersRBraceType() {
    return SqlTokens.SQL_RIGHT_PAREN;
  }

  @NotNull
  @Override
  public Set<Class> getArgumentListAllowedParentClasses() {
    return ourAllowedParents;
  }

  @NotNull
  @Override
  public Set<Class> getArgListStopSearchClasses() {
    return ourStopSearch;
  }

  @NotNull
  @Override
  public Class<SqlExpressionList> getArgumentListClass() {
    return SqlExpressionList.class;
  }

  @Nullable
  private static SqlExpressionList findExpressions(ParameterInfoContext context) {
    PsiFile file = context.getFile();
    if (!(file instanceof SqlFile)) return null;

    int offset = context.getOffset();
    // Gets the leaf token at the caret. At the end of the file this can be null, which the
    // overload rejects.
    PsiElement at = file.findElementAt(offset);

    return findExpressions(at);
  }

  @Nullable
  public static SqlExpressionList findExpressions(@Nullable PsiElement at) {
    if (at == null || !at.isValid()) return null;
    if (!(at.getContainingFile() instanceof SqlFile)) return null;
    // The nearest enclosing VALUES expression; the caret must sit somewhere inside one.
    SqlValuesExpression parent = PsiTreeUtil.getParentOfType(at, SqlValuesExpression.class);
    if (parent == null) return null;

    // Picks the VALUES item that contains the leaf's start. In VALUES (1,2), (3,4) with the caret
    // in 3 this is the second tuple. A bare unparenthesized item yields null.
    for (SqlExpression e : parent.getExpressions()) {
      if (e.getTextRange().contains(at.getTextRange().getStartOffset())) {
        return e instanceof SqlParenthesizedExpression ? (SqlParenthesizedExpression)e : null;
      }
    }
    return null;
  }
}
