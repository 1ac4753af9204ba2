// Stand-in for the host platform: the range and text of an expression to evaluate in an editor.
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpressionInfo {
  private final TextRange myTextRange;
  private final String myExpressionText;

  public ExpressionInfo(@NotNull TextRange textRange, @Nullable String expressionText) {
    myTextRange = textRange;
    myExpressionText = expressionText;
  }

  @NotNull
  public TextRange getTextRange() {
    return myTextRange;
  }

  @Nullable
  public String getExpressionText() {
    return myExpressionText;
  }
}
