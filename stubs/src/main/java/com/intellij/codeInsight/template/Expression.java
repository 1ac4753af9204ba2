// Stand-in for the host platform: computes the text of a template variable.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.Nullable;

public abstract class Expression {
  @Nullable
  public abstract Result calculateResult(ExpressionContext context);

  @Nullable
  public Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }

  @Nullable
  public LookupElement[] calculateLookupItems(ExpressionContext context) {
    return LookupElement.EMPTY_ARRAY;
  }
}
