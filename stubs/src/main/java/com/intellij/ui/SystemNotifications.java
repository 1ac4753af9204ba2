// Stand-in for the host platform: SystemNotifications (com.intellij.ui), notifications of the operating system (none here).
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

public class SystemNotifications {
  private static final SystemNotifications INSTANCE = new SystemNotifications();

  @NotNull
  public static SystemNotifications getInstance() {
    return INSTANCE;
  }

  public void notify(@NotNull String notificationName, @NotNull String title, @NotNull String text) {
  }
}
