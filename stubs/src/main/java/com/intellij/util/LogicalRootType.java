// Stand-in for the host platform: a kind of logical roots, known by name.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public class LogicalRootType<T extends LogicalRoot> {
  private final String myName;

  private LogicalRootType(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T extends LogicalRoot> LogicalRootType<T> create(@NotNull String name) {
    return new LogicalRootType<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
