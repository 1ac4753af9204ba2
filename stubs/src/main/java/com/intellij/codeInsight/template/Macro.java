// Stand-in for the host platform: a function usable in template expressions.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.Nullable;

public abstract class Macro {
  public abstract String getName();

  @Nullable
  public abstract Result calculateResult(Expression[] params, ExpressionContext context);
}
