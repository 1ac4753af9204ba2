// Stand-in for the host platform: DebuggerManagerEx. No debugger runs here: no process is being debugged.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class DebuggerManagerEx extends DebuggerManager {
  private static final DebuggerManagerEx INSTANCE = new DebuggerManagerEx();

  /**
   * The project is ignored here: one shared instance serves every project.
   */
  public static DebuggerManagerEx getInstanceEx(Project project) {
    return INSTANCE;
  }

  @Nullable
  public DebugProcess getDebugProcess(ProcessHandler processHandler) {
    return null;
  }

  @Nullable
  public DebuggerSession getSession(DebugProcess process) {
    return null;
  }
}
