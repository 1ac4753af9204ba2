// Stand-in for the host platform: work to do once a project is open. Projects are open as soon as they exist here,
// so the work runs at once.
package com.intellij.openapi.startup;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class StartupManager {
  private static final StartupManager INSTANCE = new StartupManager();

  public static StartupManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void runWhenProjectIsInitialized(@NotNull Runnable runnable) {
    runnable.run();
  }

  public void registerPostStartupActivity(@NotNull Runnable runnable) {
    runnable.run();
  }
}
