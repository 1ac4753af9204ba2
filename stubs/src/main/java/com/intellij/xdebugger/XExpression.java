// Stand-in for the host platform: an expression to evaluate, with its language.
package com.intellij.xdebugger;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XExpression {
  @NotNull
  String getExpression();

  @Nullable
  Language getLanguage();
}
