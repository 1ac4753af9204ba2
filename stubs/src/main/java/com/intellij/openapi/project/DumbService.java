// Stand-in for the host platform: the "dumb mode" while indexes are built. Indexes are never being built here.
package com.intellij.openapi.project;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  private static final DumbService INSTANCE = new DumbService();

  /** Told when indexing starts and ends (never here). */
  public static final com.intellij.util.messages.Topic<DumbModeListener> DUMB_MODE =
    com.intellij.util.messages.Topic.create("dumb mode", DumbModeListener.class);

  public interface DumbModeListener {
    default void enteredDumbMode() {
    }

    default void exitDumbMode() {
    }
  }

  public static DumbService getInstance(@NotNull Project project) {
    // One instance for all projects here, unlike the platform's per-project service.
    return INSTANCE;
  }

  private boolean myAlternativeResolveEnabled;

  /** Lets resolve work during indexing (the stand-in never indexes). */
  public void setAlternativeResolveEnabled(boolean enabled) {
    myAlternativeResolveEnabled = enabled;
  }

  public boolean isAlternativeResolveEnabled() {
    return myAlternativeResolveEnabled;
  }

  /** Runs the task when not indexing: at once here. */
  public void smartInvokeLater(@NotNull Runnable runnable, @NotNull com.intellij.openapi.application.ModalityState modalityState) {
    runnable.run();
  }

  public boolean isDumb() {
    return false;
  }

  public static boolean isDumb(@NotNull Project project) {
    return false;
  }

  public void showDumbModeNotification(@NotNull String message) {
    // Printed to standard output instead of shown in the IDE.
    System.out.println(message);
  }

  /** Computes in a read action when not indexing: at once here. */
  public <T> T runReadActionInSmartMode(@NotNull com.intellij.openapi.util.Computable<T> computable) {
    return com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(computable);
  }

  public void runWhenSmart(@NotNull Runnable runnable) {
    runnable.run();
  }

  /** Runs the task; the stand-in has no dumb mode, so it runs at once. */
  public void queueTask(@NotNull DumbModeTask task) {
    try {
      task.performInDumbMode(new com.intellij.openapi.progress.EmptyProgressIndicator());
    }
    finally {
      task.dispose();
    }
  }
}
