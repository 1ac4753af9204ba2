// Stand-in for the host platform: matches lookup strings against the typed prefix (case-insensitive start).
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class PrefixMatcher {
  private final String myPrefix;

  public PrefixMatcher(@NotNull String prefix) {
    myPrefix = prefix;
  }

  @NotNull
  public String getPrefix() {
    return myPrefix;
  }

  /**
   * Concrete here; the platform leaves this abstract.
   */
  public boolean prefixMatches(@NotNull String name) {
    return name.regionMatches(true, 0, myPrefix, 0, myPrefix.length());
  }

  @NotNull
  public PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new PrefixMatcher(prefix);
  }
}
