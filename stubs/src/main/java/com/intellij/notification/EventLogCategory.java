// Stand-in for the host platform: a category of the event log, collecting notification groups by id.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

public abstract class EventLogCategory {
  private final String myDisplayName;

  protected EventLogCategory(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public final String getDisplayName() {
    return myDisplayName;
  }

  public abstract boolean acceptsNotification(@NotNull String groupId);
}
