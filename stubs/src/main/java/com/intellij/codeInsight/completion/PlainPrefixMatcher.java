// Stand-in for the host platform: PlainPrefixMatcher, a prefix matcher on the plain start of the name.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class PlainPrefixMatcher extends PrefixMatcher {
  public PlainPrefixMatcher(@NotNull String prefix) {
    super(prefix);
  }

  @NotNull
  @Override
  public PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new PlainPrefixMatcher(prefix);
  }
}
