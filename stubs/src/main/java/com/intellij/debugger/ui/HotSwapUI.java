// Stand-in for the host platform: HotSwapUI, reloads changed classes into a debugged VM (no debugger here: nothing to reload).
package com.intellij.debugger.ui;

import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class HotSwapUI {
  private static final HotSwapUI INSTANCE = new HotSwapUI();

  public static HotSwapUI getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public void dontPerformHotswapAfterThisCompilation() {
  }

  /**
   * Does nothing here; the platform reloads the changed classes.
   */
  public void reloadChangedClasses(DebuggerSession session, boolean compileBeforeHotswap) {
  }
}
