// Stand-in for the host platform: ExecutionConsoleEx, a console that lays out its own tabs in the run tab.
package com.intellij.execution.ui;

import org.jetbrains.annotations.NotNull;

public interface ExecutionConsoleEx extends ExecutionConsole {
  void buildUi(RunnerLayoutUi layoutUi);

  @NotNull
  String getExecutionConsoleId();
}
