// Stand-in for the host platform: MinusculeMatcher, matches names against a typed pattern.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;

public abstract class MinusculeMatcher {
  @NotNull
  public abstract String getPattern();

  public abstract boolean matches(@NotNull String name);
}
