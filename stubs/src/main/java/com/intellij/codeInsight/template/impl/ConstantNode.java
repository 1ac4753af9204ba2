// Stand-in for the host platform: a template expression with a fixed value.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import org.jetbrains.annotations.NotNull;

public class ConstantNode extends Expression {
  private final Result myValue;

  public ConstantNode(@NotNull String value) {
    myValue = new TextResult(value);
  }

  @Override
  public Result calculateResult(ExpressionContext context) {
    return myValue;
  }
}
