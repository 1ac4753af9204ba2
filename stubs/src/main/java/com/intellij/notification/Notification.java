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

  private boolean myExpired;

  /**
   * Here expire only sets the flag that isExpired reports, while the platform's expire also hides
   * a balloon still shown for the notification.
   */
  public void expire() {
    myExpired = true;
  }

  public boolean isExpired() {
    return myExpired;
  }

  public void notify(@Nullable Project project) {
    Notifications.Bus.notify(this, project);
  }

  @Override
  public String toString() {
    return myType + " [" + myGroupId + "] " + myTitle + (myContent.isEmpty() ? "" : ": " + myContent);
  }

  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> myActions = new java.util.ArrayList<>();

  /** Adds an action shown as a link under the content. */
  @NotNull
  public Notification addAction(@NotNull com.intellij.openapi.actionSystem.AnAction action) {
    if (action instanceof NotificationAction) ((NotificationAction)action).setNotification(this);
    myActions.add(action);
    return this;
  }

  @NotNull
  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getActions() {
    return java.util.Collections.unmodifiableList(myActions);
  }
}
