// Stand-in for the host platform: reacts to links clicked in a notification.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

import javax.swing.event.HyperlinkEvent;

public interface NotificationListener {
  void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event);

  /** Reacts to activated links only. */
  abstract class Adapter implements NotificationListener {
    @Override
    public final void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event) {
      if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) hyperlinkActivated(notification, event);
    }

    protected abstract void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e);
  }
}
