/*
 * Provides optional inlay hints that show the target column name before each value in an INSERT
 * VALUES row. getExpressionList accepts only parenthesized expressions inside a VALUES expression
 * and takes the first matched list from SqlValuesParameterInfoHandler. getParameterHints turns
 * each reported argument into a hint at the argument's start offset. getHintInfo offers the option
 * only for elements that pass the same test. The blacklist is unsupported and always empty.
 */
package com.intellij.sql;

import com.intellij.codeInsight.hints.HintInfo;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.Option;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlInlayValuesParameterHintsHandler implements InlayParameterHintsProvider {
  /**
   * Option key, display label and default; hints stay off until the user enables this option.
   */
  private static final Option COLUMN_NAMES_IN_INSERT_VALUES = new Option("sql.show.column.names.in.insert.values",
                                                                         "Show column names in insert values",
                                                                         false);

  @Override
  public @NotNull List<InlayInfo> getParameterHints(@NotNull PsiElement element) {
    // The option is checked first, so no PSI work is done while hints are disabled.
    if (!COLUMN_NAMES_IN_INSERT_VALUES.get()) return ContainerUtil.emptyList();

    SqlFunctionsUtil.ExpressionList list = getExpressionList(element);
    // An invalid list gives no hints at all rather than a partial set.
    if (list == null || !list.isValid()) return ContainerUtil.emptyList();

    List<InlayInfo> hints = ContainerUtil.newArrayList();
    // A null column name becomes an empty string, so each argument the list reports still gets a
    // hint.
    list.processArgumentTypes((expression, name, type) ->
                                hints.add(new InlayInfo(StringUtil.notNullize(name), expression.getTextRange().getStartOffset()))
    );
    return hints;
  }

  private static @Nullable SqlFunctionsUtil.ExpressionList getExpressionList(@NotNull PsiElement element) {
    if (!(element instanceof SqlParenthesizedExpression)) return null;
    if (PsiTreeUtil.getParentOfType(element, SqlValuesExpression.class) == null) return null;

    SqlFunctionsUtil.ExpressionList[] lists = SqlValuesParameterInfoHandler.getLists((SqlParenthesizedExpression)element);
    // Returns the first list that is matched, or null when the array has no matched list.
    return JBIterable.of(lists).filter(SqlFunctionsUtil.ExpressionList::isMatched).first();
  }

  @Override
  public @Nullable HintInfo getHintInfo(@NotNull PsiElement element) {
    // This uses the same test as hint computation, so the option is offered only where hints could
    // appear.
    return getExpressionList(element) != null ? new HintInfo.OptionInfo(COLUMN_NAMES_IN_INSERT_VALUES) : null;
  }

  @Override
  public @NotNull Set<String> getDefaultBlackList() {
    return Collections.emptySet();
  }

  @Override
  public boolean isBlackListSupported() {
    // Returns false, which agrees with the empty default blacklist above.
    return false;
  }

  @Override
  public @NotNull List<Option> getSupportedOptions() {
    return ContainerUtil.newSmartList(COLUMN_NAMES_IN_INSERT_VALUES);
  }
}
