// Stand-in for the host platform: a named group of notifications (balloons, event log).
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationGroup {
  private final String myDisplayId;
  private final NotificationDisplayType myDisplayType;
  private final boolean myLogByDefault;

  public NotificationGroup(@NotNull String displayId, @NotNull NotificationDisplayType displayType, boolean logByDefault) {
    myDisplayId = displayId;
    myDisplayType = displayType;
    myLogByDefault = logByDefault;
  }

  @NotNull
  public static NotificationGroup balloonGroup(@NotNull String displayId) {
    return new NotificationGroup(displayId, NotificationDisplayType.BALLOON, true);
  }

  @NotNull
  public static NotificationGroup logOnlyGroup(@NotNull String displayId) {
    return new NotificationGroup(displayId, NotificationDisplayType.NONE, true);
  }

  @NotNull
  public String getDisplayId() {
    return myDisplayId;
  }

  @NotNull
  public NotificationDisplayType getDisplayType() {
    return myDisplayType;
  }

  public boolean isLogByDefault() {
    return myLogByDefault;
  }

  @NotNull
  public Notification createNotification(@NotNull String title, @NotNull String content, @NotNull NotificationType type,
                                         @Nullable NotificationListener listener) {
    return new Notification(myDisplayId, title, content, type, listener);
  }

  @NotNull
  public Notification createNotification(@NotNull String content, @NotNull com.intellij.openapi.ui.MessageType type) {
    return createNotification(content, type.toNotificationType());
  }

  public Notification createNotification(@NotNull String content, @NotNull NotificationType type) {
    return createNotification("", content, type, null);
  }

  /**
   * This stub ignores toolWindowId and returns a plain balloon group, while the platform makes a
   * TOOL_WINDOW group whose balloons show at that tool window.
   */
  public static NotificationGroup toolWindowGroup(@NotNull String displayId, @NotNull String toolWindowId) {
    return balloonGroup(displayId);
  }
}
