// Stand-in for the host platform: OffsetKey, names an offset kept in an OffsetMap.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public final class OffsetKey {
  private final String myName;

  private OffsetKey(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static OffsetKey create(@NotNull String name) {
    return new OffsetKey(name);
  }

  @NotNull
  public static OffsetKey create(@NotNull String name, boolean movableToRight) {
    return new OffsetKey(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
