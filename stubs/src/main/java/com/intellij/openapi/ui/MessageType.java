// Stand-in for the host platform: MessageType, the kind of a balloon or notification message.
package com.intellij.openapi.ui;

import com.intellij.notification.NotificationType;

/**
 * Unlike the platform's MessageType, no icon or popup colours are held here, only a name and the
 * notification type.
 */
public final class MessageType {
  public static final MessageType ERROR = new MessageType("ERROR", NotificationType.ERROR);
  public static final MessageType INFO = new MessageType("INFO", NotificationType.INFORMATION);
  public static final MessageType WARNING = new MessageType("WARNING", NotificationType.WARNING);

  private final String myName;
  private final NotificationType myNotificationType;

  private MessageType(String name, NotificationType notificationType) {
    myName = name;
    myNotificationType = notificationType;
  }

  public NotificationType toNotificationType() { return myNotificationType; }

  @Override public String toString() { return myName; }
}
