// Stand-in for the host platform: the "dumb mode" while indexes are built. Indexes are never being built here.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  public static DumbService getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public boolean isDumb() {
    return false;
  }

  public static boolean isDumb(@NotNull Project project) {
    return false;
  }

  public void showDumbModeNotification(@NotNull String message) {
    System.out.println(message);
  }

  public void runWhenSmart(@NotNull Runnable runnable) {
    runnable.run();
  }
}
