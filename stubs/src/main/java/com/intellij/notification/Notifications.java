// Stand-in for the host platform: where notifications go; the stand-in event log keeps them and prints them on stderr.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public interface Notifications {
  void notify(@NotNull Notification notification);

  final class Bus {
    private static final List<Notification> ourLog = new ArrayList<>();

    private Bus() {
    }

    public static void notify(@NotNull Notification notification) {
      notify(notification, null);
    }

    public static void notify(@NotNull Notification notification, @Nullable Project project) {
      synchronized (ourLog) {
        ourLog.add(notification);
      }
      System.err.println(notification);
    }

    /** The notifications shown so far, oldest first. */
    @NotNull
    public static List<Notification> getLog() {
      synchronized (ourLog) {
        return new ArrayList<>(ourLog);
      }
    }
  }
}
