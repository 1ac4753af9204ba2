// Stand-in for the host platform: the group usage statistics are reported under.
package com.intellij.internal.statistic.beans;

import org.jetbrains.annotations.NotNull;

public final class GroupDescriptor {
  private final String myId;
  private final double myPriority;

  private GroupDescriptor(@NotNull String id, double priority) {
    myId = id;
    myPriority = priority;
  }

  @NotNull
  public static GroupDescriptor create(@NotNull String id, double priority) {
    return new GroupDescriptor(id, priority);
  }

  @NotNull
  public static GroupDescriptor create(@NotNull String id) {
    return create(id, 0);
  }

  @NotNull
  public String getId() {
    return myId;
  }

  public double getPriority() {
    return myPriority;
  }
}
