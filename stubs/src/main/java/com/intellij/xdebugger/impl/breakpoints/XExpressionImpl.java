// Stand-in for the host platform: an expression text with its language and custom info.
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.lang.Language;
import com.intellij.xdebugger.XExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XExpressionImpl implements XExpression {
  private final String myExpression;
  private final Language myLanguage;
  private final String myCustomInfo;

  public XExpressionImpl(@NotNull String expression, @Nullable Language language, @Nullable String customInfo) {
    myExpression = expression;
    myLanguage = language;
    myCustomInfo = customInfo;
  }

  @NotNull
  @Override
  public String getExpression() {
    return myExpression;
  }

  @Nullable
  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  @Nullable
  public String getCustomInfo() {
    return myCustomInfo;
  }
}
