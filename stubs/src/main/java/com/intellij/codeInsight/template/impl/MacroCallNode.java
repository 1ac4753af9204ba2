// Stand-in for the host platform: a template expression that calls a macro.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MacroCallNode extends Expression {
  private final Macro myMacro;
  private final List<Expression> myParameters = new ArrayList<>();

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  public void addParameter(@NotNull Expression node) {
    myParameters.add(node);
  }

  @Override
  public Result calculateResult(ExpressionContext context) {
    return myMacro.calculateResult(myParameters.toArray(new Expression[0]), context);
  }
}
