// Stand-in for the host platform: NonProjectFileWritingAccessProvider (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public class NonProjectFileWritingAccessProvider {
  /** Runs the action with the check on writing files outside the project off; there is no such check here. */
  public static void disableChecksDuring(@org.jetbrains.annotations.NotNull Runnable runnable) {
    runnable.run();
  }
}
