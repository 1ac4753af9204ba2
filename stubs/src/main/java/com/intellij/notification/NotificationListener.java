// Stand-in for the host platform: reacts to links clicked in a notification.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event);
}
