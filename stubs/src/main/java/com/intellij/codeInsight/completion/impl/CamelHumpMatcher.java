// Stand-in for the host platform: CamelHumpMatcher, a prefix matcher (here plain prefix matching, case-sensitive or not).
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;
import org.jetbrains.annotations.NotNull;

public class CamelHumpMatcher extends PrefixMatcher {
  private final boolean myCaseSensitive;

  public CamelHumpMatcher(@NotNull String prefix) {
    this(prefix, true);
  }

  public CamelHumpMatcher(@NotNull String prefix, boolean caseSensitive) {
    super(prefix);
    myCaseSensitive = caseSensitive;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    // Plain start matching only, while the platform also matches camel humps, such as "NPE" for
    // NullPointerException.
    return myCaseSensitive ? name.startsWith(getPrefix()) : super.prefixMatches(name);
  }

  @NotNull
  @Override
  public PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new CamelHumpMatcher(prefix, myCaseSensitive);
  }
}
