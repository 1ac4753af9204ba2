// Stand-in for the host platform: the completeSmart() template macro; it opens smart completion, so it has no value.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;

public class CompleteSmartMacro extends Macro {
  @Override
  public String getName() {
    return "completeSmart";
  }

  @Override
  public Result calculateResult(Expression[] params, ExpressionContext context) {
    return null;
  }
}
