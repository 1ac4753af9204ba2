// Stand-in for the host platform: ProgressIndicatorUtils (com.intellij.openapi.progress.util).
package com.intellij.openapi.progress.util;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

public class ProgressIndicatorUtils {
  /**
   * Runs the action in a read action that gives way to write actions; false when it had to give way. There are no
   * waiting write actions here, so it always runs to the end.
   */
  public static boolean runInReadActionWithWriteActionPriority(@NotNull Runnable action) {
    ApplicationManager.getApplication().runReadAction(action);
    return true;
  }
}
