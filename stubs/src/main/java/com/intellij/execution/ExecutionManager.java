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
}
