// Stand-in for the host platform: moves the keyboard focus; there are no pending focus changes to wait for.
package com.intellij.openapi.wm;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager INSTANCE = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return INSTANCE;
  }

  /** The focus manager of the project's frame; there is one for all here. */
  public static IdeFocusManager getInstance(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    return INSTANCE;
  }

  /**
   * Runs at once; the platform waits for pending focus requests.
   */
  public void doWhenFocusSettlesDown(@NotNull Runnable runnable) {
    runnable.run();
  }

  public void requestFocus(@NotNull Component c, boolean forced) {
    c.requestFocusInWindow();
  }

  public static IdeFocusManager findInstanceByComponent(@NotNull Component component) {
    return getGlobalInstance();
  }
}
