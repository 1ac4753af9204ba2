// Stand-in for the host platform: progress and cancellation. Nothing is ever cancelled here.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager INSTANCE = new ProgressManager();

  public static ProgressManager getInstance() {
    return INSTANCE;
  }

  /**
   * Never throws here; the platform throws ProcessCanceledException when the current indicator is
   * cancelled.
   */
  public static void checkCanceled() {
  }

  /**
   * Runs the action in a read action under the indicator; false when it was cancelled (by the indicator, as a write
   * action would here).
   */
  public boolean runInReadActionWithWriteActionPriority(@org.jetbrains.annotations.NotNull Runnable action,
                                                        @org.jetbrains.annotations.Nullable ProgressIndicator indicator) {
    if (indicator != null && indicator.isCanceled()) return false;
    try {
      com.intellij.openapi.application.ApplicationManager.getApplication().runReadAction(action);
      return true;
    }
    catch (ProcessCanceledException e) {
      return false;
    }
  }

  /** The indicator of the process running now, or null outside one. */
  public ProgressIndicator getProgressIndicator() {
    return ourCurrent.get();
  }

  private static final ThreadLocal<ProgressIndicator> ourCurrent = new ThreadLocal<>();

  /**
   * Runs the process with an indicator, then the success runnable, or the cancel runnable when the process was
   * cancelled. Runs in place: there is no background here.
   */
  public boolean runProcessWithProgressAsynchronously(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project,
                                                      String progressTitle, Runnable process, Runnable successRunnable,
                                                      Runnable canceledRunnable, Object option) {
    ProgressIndicator indicator = new ProgressIndicator();
    indicator.setText(progressTitle);
    ProgressIndicator previous = ourCurrent.get();
    ourCurrent.set(indicator);
    try {
      process.run();
    }
    catch (ProcessCanceledException e) {
      if (canceledRunnable != null) canceledRunnable.run();
      return false;
    }
    finally {
      ourCurrent.set(previous);
    }
    if (successRunnable != null) successRunnable.run();
    return true;
  }

  /** Runs the process in place with a fresh indicator; false when it was cancelled. */
  public boolean runProcessWithProgressSynchronously(@org.jetbrains.annotations.NotNull Runnable process, String progressTitle,
                                                     boolean canBeCanceled, @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    // canBeCanceled is ignored and no dialog is shown; the platform shows a modal progress dialog.
    return runProcessWithProgressAsynchronously(project, progressTitle, process, null, null, null);
  }

  /** Runs the task in place with a fresh indicator, then its onSuccess (or onCancel when it was cancelled, onThrowable when it failed). */
  public void run(@org.jetbrains.annotations.NotNull Task task) {
    ProgressIndicator indicator = new ProgressIndicator();
    indicator.setText(task.getTitle());
    ProgressIndicator previous = ourCurrent.get();
    ourCurrent.set(indicator);
    try {
      task.run(indicator);
    }
    catch (ProcessCanceledException e) {
      task.onCancel();
      return;
    }
    catch (RuntimeException | Error e) {
      task.onThrowable(e);
      throw e;
    }
    finally {
      ourCurrent.set(previous);
    }
    task.onSuccess();
  }

  public void runProcess(Runnable process, ProgressIndicator indicator) {
    ProgressIndicator previous = ourCurrent.get();
    ourCurrent.set(indicator);
    try {
      process.run();
    }
    finally {
      ourCurrent.set(previous);
    }
  }

  /** Runs the process with the given indicator as the current one. */
  public void executeProcessUnderProgress(@org.jetbrains.annotations.NotNull Runnable process, ProgressIndicator indicator) {
    runProcess(process, indicator);
  }

  /** Whether a modal progress runs now (never here). */
  public boolean hasModalProgressIndicator() {
    return false;
  }
}
