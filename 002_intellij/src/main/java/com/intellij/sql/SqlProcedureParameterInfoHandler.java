/*
 * Shows and updates the parameter hint for SQL function calls. On creation, findExpressions finds
 * the argument list of the function call around the caret, and that call's overloads become the
 * hint items. The hint is anchored at the list's start. On each caret move the list is looked up
 * again, and updateParameterInfo picks the current argument index. updateUI then passes that index
 * to each overload, which builds its own text and the range to highlight.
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
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.ObjectUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The argument list is a call's SqlExpressionList, and each hint item is one overload, a
 * SqlFunctionsUtil.ExpressionList.
 */
public class SqlProcedureParameterInfoHandler implements ParameterInfoHandlerWithTabActionSupport<SqlExpressionList, SqlFunctionsUtil.ExpressionList, PsiElement> {
  /**
   * The platform's upward search for an argument list stops at the enclosing statement.
   */
  private static final Set<? extends Class> ourStopSearch = Collections.singleton(SqlStatement.class);
  /**
   * Only argument lists whose parent is a function call are accepted.
   */
  private static final Set<Class> ourAllowedParents = Collections.singleton(SqlFunctionCallExpression.class);

  @Override
  public boolean couldShowInLookup() {
    return true;
  }

  @Override
  public Object[] getParametersForLookup(LookupElement item, ParameterInfoContext context) {
    return null;
  }

  @Override
  public Object @Nullable [] getParametersForDocumentation(SqlFunctionsUtil.ExpressionList proto, ParameterInfoContext context) {
    return new Object[]{proto};
  }

  @Override
  public SqlExpressionList findElementForParameterInfo(@NotNull CreateParameterInfoContext context) {
    SqlExpressionList result = findExpressions(context);
    if (result != null) {
      // findExpressions took this list from a call's parameter list, so its parent is treated as
      // that call, and every overload of the call becomes a hint item.
      SqlFunctionCallExpression callExpression = (SqlFunctionCallExpression)result.getParent();
      context.setItemsToShow(SqlFunctionsUtil.getOverloads(callExpression));
    }
    return result;
  }

  @Override
  public void showParameterInfo(
    @NotNull SqlExpressionList element,
    @NotNull CreateParameterInfoContext context
  ) {
    context.showHint(element, element.getTextRange().getStartOffset(), this);
  }

  @Override
  public SqlExpressionList findElementForUpdatingParameterInfo(@NotNull UpdateParameterInfoContext context) {
    // This re-runs the same lookup as creation, so the hint follows the caret only while it stays
    // inside the call's expanded argument range.
    return findExpressions(context);
  }

  @Override
  public void updateParameterInfo(@NotNull SqlExpressionList element, @NotNull UpdateParameterInfoContext context) {
    SqlFunctionCallExpression callExpression = (SqlFunctionCallExpression)element.getParent();
    // Without a resolved SqlFunctionDefinition, the index is the comma count before the caret.
    // With one, the parameter-info nodes in the list are counted instead.
    SqlFunctionDefinition definition = ObjectUtils.tryCast(callExpression.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (definition == null) {
      context.setCurrentParameter(ParameterInfoUtils.getCurrentParameterIndex(element.getNode(), context.getOffset(),
                                                                              getActualParameterDelimiterType()));
    } else {
      ASTNode argList = element.getNode();
      int offset = context.getEditor().getCaretModel().getOffset();
      int curOffset = argList.getTextRange().getStartOffset();
      // curOffset walks child by child from the list's start. A caret before the list yields -1,
      // meaning no current parameter.
      if (offset >= curOffset) {
        ASTNode[] children = argList.getChildren(null);
        boolean nonInfo = true;
        int index = 0;
        // count runs of parameter-info nodes that end before the caret
        for (ASTNode child : children) {
          // curOffset is now the end of this child. The walk stops at the first child ending after
          // the caret, so that child is never counted.
          curOffset += child.getTextLength();
          if (offset < curOffset) break;
          if (SqlInfoElementType.getValue(child, SqlFunctionDefinition.Parameter.class) != null) {
            // Only the first node of a run of info nodes counts, and not when the caret sits
            // exactly at its end. Example: a list at 10 with info A (10..13), a comma (13..14) and
            // info B (14..17). Caret 12 breaks at A, giving index 0. Caret 13 passes A uncounted
            // and breaks at the comma, giving 0. Caret 15 counts A and breaks at B, giving 1.
            if (nonInfo) {
              if (offset != curOffset)
                index++;
            }
            nonInfo = false;
          } else {
            nonInfo = true;
          }
        }
        context.setCurrentParameter(index);
      } else {
        context.setCurrentParameter(-1);
      }
    }
  }

  @Override
  public @Nullable String getParameterCloseChars() {
    return ",);";
  }

  @Override
  public boolean tracksParameterIndex() {
    return true;
  }

  @Override
  public void updateUI(SqlFunctionsUtil.ExpressionList proto, @NotNull ParameterInfoUIContext context) {
    PsiElement element = context.getParameterOwner();
    // The call or the overload may have been invalidated by edits since the hint was created. In
    // that case nothing is drawn.
    if (!element.isValid() || !proto.isValid()) {
      return;
    }

    boolean deprecated = false;

    StringBuilder sb = new StringBuilder();
    // Both values start at -1, and buildText writes the current parameter's start and end into
    // them. buildText also appends the signature to sb and returns whether the overload fits the
    // call.
    int[] highlight = new int[] {-1, -1};
    boolean applicable = proto.buildText(sb, context.getCurrentParameterIndex(), highlight);
    if (sb.length() == 0) sb.append(CodeInsightBundle.message("parameter.info.no.parameters"));
    // An overload that does not fit is shown disabled. deprecated is always false here.
    context.setupUIComponentPresentation(sb.toString(), highlight[0], highlight[1], !applicable, deprecated, false, context.getDefaultParameterColor());
  }

  @Override
  public SqlExpression @NotNull [] getActualParameters(@NotNull SqlExpressionList element) {
    List<SqlExpression> list = element.getExpressionList();
    return list.toArray(new SqlExpression[list.size()]);
  }

  @Override
  public @NotNull IElementType getActualParameterDelimiterType() {
    return SqlTokens.SQL_COMMA;
  }

  @Override
  public @NotNull IElementType getActualParametersRBraceType() {
    return SqlTokens.SQL_RIGHT_PAREN;
  }

  @Override
  public @NotNull Set<Class> getArgumentListAllowedParentClasses() {
    return SqlProcedureParameterInfoHandler.ourAllowedParents;
  }

  @Override
  public @NotNull Set<? extends Class> getArgListStopSearchClasses() {
    return SqlProcedureParameterInfoHandler.ourStopSearch;
  }

  @Override
  public @NotNull Class<SqlExpressionList> getArgumentListClass() {
    return SqlExpressionList.class;
  }

  /**
   * Returns null when the file is not SQL, when no function call encloses the token before the
   * caret, when the call has no parameter list, or when the caret lies outside the list's expanded
   * range.
   */
  private static @Nullable SqlExpressionList findExpressions(ParameterInfoContext context) {
    PsiFile file = context.getFile();
    if (!(file instanceof SqlFile)) return null;

    int offset = context.getOffset();
    // Looking at offset - 1 picks the token just left of the caret, so a caret placed right after
    // a token still belongs to it. Leaves that are empty or whitespace are skipped backwards to
    // the previous visible leaf.
    PsiElement elementAt = file.findElementAt(offset - 1);
    while (elementAt != null && StringUtil.isEmptyOrSpaces(elementAt.getText())) {
      elementAt = PsiTreeUtil.prevVisibleLeaf(elementAt);
    }

    SqlFunctionCallExpression callExpression = PsiTreeUtil.getParentOfType(elementAt, SqlFunctionCallExpression.class);
    SqlExpressionList list = callExpression == null ? null : callExpression.getParameterList();
    if (list == null) {
      return null;
    }
    // TextRange.containsOffset includes both ends, so a caret touching either neighbouring leaf
    // still matches.
    return getExpandedTextRange(list).containsOffset(offset) ? list : null;
  }

  // the element's range widened to the neighbouring visible leaves
  private static TextRange getExpandedTextRange(PsiElement element) {
    // With no next visible leaf, the file's last leaf serves as the end.
    PsiElement end = ObjectUtils.notNull(PsiTreeUtil.nextVisibleLeaf(element), PsiTreeUtil.getDeepestLast(element.getContainingFile()));
    // The end is the next leaf's start. It becomes that leaf's end instead when the leaf lies
    // inside the element or is whitespace-only.
    int endOffset = PsiTreeUtil.isAncestor(element, end, false) || StringUtil.isEmptyOrSpaces(end.getText())
                    ? end.getTextRange().getEndOffset()
                    : end.getTextRange().getStartOffset();
    PsiElement start = ObjectUtils.notNull(PsiTreeUtil.prevVisibleLeaf(element), element);
    // The start is the previous visible leaf's end, or the element's own start when nothing
    // visible precedes it. Example: the previous leaf ends at 5, the list spans 6..10 and the next
    // leaf starts at 12, giving range 5..12, so carets 5 through 12 all count.
    int startOffset = start == element ? element.getTextRange().getStartOffset() : start.getTextRange().getEndOffset();
    return TextRange.create(startOffset, endOffset);
  }
}
