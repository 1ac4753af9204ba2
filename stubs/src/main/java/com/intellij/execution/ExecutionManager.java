// Stand-in for the host platform: ExecutionManager (com.intellij.execution).
package com.intellij.execution;

public class ExecutionManager {
  private static final java.util.Map<com.intellij.openapi.project.Project, ExecutionManager> ourInstances = new java.util.concurrent.ConcurrentHashMap<>();
  private final com.intellij.execution.ui.RunContentManager myContentManager = new com.intellij.execution.ui.RunContentManager();

  public static ExecutionManager getInstance(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
    return ourInstances.computeIfAbsent(project, p -> new ExecutionManager());
  }

  public com.intellij.execution.ui.RunContentManager getContentManager() {
    return myContentManager;
  }

  /** Builds (no compiler runs here) and then runs the action. */
  public void compileAndRun(@org.jetbrains.annotations.NotNull Runnable startRunnable,
                            @org.jetbrains.annotations.NotNull com.intellij.execution.runners.ExecutionEnvironment environment,
                            @org.jetbrains.annotations.Nullable com.intellij.execution.configurations.RunProfileState state,
                            @org.jetbrains.annotations.Nullable Runnable onCancelRunnable) {
    // The start action runs at once on the calling thread and the cancel action is never called,
    // where the platform first runs the before-run tasks.
    startRunnable.run();
  }

  /** Stops the running process and starts the configuration again. */
  public void restartRunProfile(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project,
                                @org.jetbrains.annotations.NotNull Executor executor, @org.jetbrains.annotations.NotNull ExecutionTarget target,
                                @org.jetbrains.annotations.Nullable RunnerAndConfigurationSettings configuration,
                                @org.jetbrains.annotations.Nullable com.intellij.execution.process.ProcessHandler processHandler) {
    if (processHandler != null) {
      processHandler.destroyProcess();
      processHandler.waitFor();
    }
    if (configuration != null) {
      try {
        // The state is only built and never executed, so nothing starts again, where the platform
        // launches the configuration anew.
        new com.intellij.execution.runners.ExecutionEnvironment(executor, configuration.getConfiguration(), null).getState();
      }
      catch (ExecutionException e) {
        com.intellij.execution.runners.ExecutionUtil.handleExecutionError(project, executor.getToolWindowId(), configuration.getConfiguration(), e);
      }
    }
  }

  /** The processes of the runs shown. */
  public com.intellij.execution.process.ProcessHandler[] getRunningProcesses() {
    java.util.List<com.intellij.execution.process.ProcessHandler> result = new java.util.ArrayList<>();
    for (com.intellij.execution.ui.RunContentDescriptor descriptor : myContentManager.getAllDescriptors()) {
      if (descriptor.getProcessHandler() != null) result.add(descriptor.getProcessHandler());
    }
    return result.toArray(new com.intellij.execution.process.ProcessHandler[0]);
  }
}
