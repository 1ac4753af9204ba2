// Stand-in for the host platform: UsageType, the kind of a usage the usage view groups by.
package com.intellij.usages.impl.rules;

import org.jetbrains.annotations.NotNull;

public final class UsageType {
  private final String myName;

  public UsageType(@NotNull String name) {
    myName = name;
  }

  @Override
  public String toString() {
    return myName;
  }
}
