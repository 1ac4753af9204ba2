/*
 * Lazily finds the run content tab and the executor that belong to a server instance's process.
 * find searches the Run executor first, then Debug, and keeps the first descriptor found together
 * with its executor. Each getter calls find while its own field is still null.
 */
package com.intellij.javaee.oss.util;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.javaee.oss.server.JavaeeServerInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunEnvironmentProvider {
  private final JavaeeServerInstance myServerInstance;
  /**
   * find sets this field and myExecutor together. They stay null when no tab is found, so each
   * later getter call searches again.
   */
  private RunContentDescriptor myContentDescriptor;
  private Executor myExecutor;

  public RunEnvironmentProvider(@NotNull final JavaeeServerInstance serverInstance) {
    myServerInstance = serverInstance;
  }

  private void find() {
    final ProcessHandler processHandler = myServerInstance.getProcessHandler();
    RunContentManager runContentManager = ExecutionManager.getInstance(myServerInstance.getProject()).getContentManager();
    // Run is checked before Debug, so a process shown under both is reported with the Run
    // executor.
    for (final Executor executor : new Executor[] {DefaultRunExecutor.getRunExecutorInstance(), DefaultDebugExecutor.getDebugExecutorInstance()}) {
      // If neither executor has a tab for the process, the descriptor ends up null.
      myContentDescriptor = runContentManager.findContentDescriptor(executor, processHandler);
      if (myContentDescriptor != null) {
        myExecutor = executor;
        break;
      }
    }
  }

  @Nullable
  public RunContentDescriptor getRunContentDescriptor() {
    if (myContentDescriptor == null) {
      find();
    }
    return myContentDescriptor;
  }

  @Nullable
  public Executor getExecutor() {
    if (myExecutor == null) {
      find();
    }
    return myExecutor;
  }
}
