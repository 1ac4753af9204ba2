// Stand-in for the host platform: DebuggerManager. No debugger runs here: no process is being debugged.
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcess;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public class DebuggerManager {
  public static DebuggerManager getInstance(Project project) {
    return DebuggerManagerEx.getInstanceEx(project);
  }

  @Nullable
  public DebugProcess getDebugProcess(ProcessHandler processHandler) {
    // Always null here, where the platform returns the process being debugged.
    return null;
  }
}
