// Stand-in for the host platform: NotificationAction (com.intellij.notification), an action shown as a link in a notification.
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NotificationAction extends AnAction {
  private Notification myNotification;

  public NotificationAction(@Nullable String text) {
    super(text);
  }

  /** Remembers the notification the action is shown in (set by Notification.addAction). */
  void setNotification(@NotNull Notification notification) {
    myNotification = notification;
  }

  @Override
  public final void actionPerformed(@NotNull AnActionEvent e) {
    if (myNotification != null) actionPerformed(e, myNotification);
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification);
}
