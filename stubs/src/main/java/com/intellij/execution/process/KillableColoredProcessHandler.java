// Stand-in for the host platform: KillableColoredProcessHandler, a process handler whose console output is colored
// and whose process can be killed (here: the plain process handler).
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import org.jetbrains.annotations.NotNull;

public class KillableColoredProcessHandler extends OSProcessHandler {
  public KillableColoredProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }
}
