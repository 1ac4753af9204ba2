// Stand-in for the host platform: ExecutionResult, the console and process handler of a started run.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ExecutionConsole;

public interface ExecutionResult {
  ExecutionConsole getExecutionConsole();

  ProcessHandler getProcessHandler();
}
