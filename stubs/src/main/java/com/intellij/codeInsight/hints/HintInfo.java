// Stand-in for the host platform: what a parameter hint stands for: a method call or an option that turns it off.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

public abstract class HintInfo {
  public static class OptionInfo extends HintInfo {
    private final Option myOption;

    public OptionInfo(@NotNull Option option) {
      myOption = option;
    }

    @NotNull
    public Option getOption() {
      return myOption;
    }
  }
}
