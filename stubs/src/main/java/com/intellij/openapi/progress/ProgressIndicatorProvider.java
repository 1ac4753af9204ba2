// Stand-in for the host platform: cancellation checks of long computations. Nothing is ever cancelled here.
package com.intellij.openapi.progress;

public class ProgressIndicatorProvider {
  /**
   * Never throws here; the platform throws ProcessCanceledException when the current indicator is
   * cancelled.
   */
  public static void checkCanceled() {
  }

  /** The indicator of the process running now, or null outside one. */
  public static ProgressIndicator getGlobalProgressIndicator() {
    return ProgressManager.getInstance().getProgressIndicator();
  }
}
