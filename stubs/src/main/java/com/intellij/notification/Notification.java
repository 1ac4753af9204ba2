// Stand-in for the host platform: a notification; notify() hands it to Notifications (the event log).
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final NotificationListener myListener;

  public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type,
                      @Nullable NotificationListener listener) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
    myListener = listener;
  }

  public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type) {
    this(groupId, title, content, type, null);
  }

  @NotNull
  public String getGroupId() {
    return myGroupId;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  @NotNull
  public NotificationType getType() {
    return myType;
  }

  @Nullable
  public NotificationListener getListener() {
    return myListener;
  }

  public void notify(@Nullable Project project) {
    Notifications.Bus.notify(this, project);
  }

  @Override
  public String toString() {
    return myType + " [" + myGroupId + "] " + myTitle + (myContent.isEmpty() ? "" : ": " + myContent);
  }
}
