/*
 * Holds a fixed set of argument strings together with two flags, one for whether a parameter
 * follows and one for suppressing the indicator.
 */
package com.intellij.database.cli;

import org.jetbrains.annotations.NotNull;

public class LexemeIndicators {
  private final boolean myHasParameter;
  private final boolean mySuppress;
  private final String[] myArgs;

  public LexemeIndicators(@NotNull String @NotNull [] args) {
    // Defaults: a parameter follows and the indicator is not suppressed.
    this(args, true, false);
  }

  public LexemeIndicators(@NotNull String @NotNull [] args, boolean parameter, boolean suppressIndicator) {
    myHasParameter = parameter;
    myArgs = args;
    mySuppress = suppressIndicator;
  }

  public boolean isSuppress() {
    return mySuppress;
  }

  public boolean hasParameter() {
    return myHasParameter;
  }

  /**
   * Returns the array passed to the constructor itself, so changes to it show through.
   */
  public @NotNull String @NotNull [] getArgs() {
    return myArgs;
  }
}
