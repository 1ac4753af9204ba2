// Stand-in for the host platform: CompilerManager, starts builds. No compiler runs here: a build of a scope ends at once
// with no errors (the files are taken as built). It keeps the steps to run after the compilers (the launcher's build runs
// them).
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CompilerManager {
  private final Project myProject;
  private final java.util.List<CompileTask> myAfterTasks = new java.util.concurrent.CopyOnWriteArrayList<>();

  public CompilerManager(Project project) {
    myProject = project;
  }

  public static CompilerManager getInstance(@NotNull Project project) {
    return com.intellij.openapi.components.ServiceManager.getService(project, CompilerManager.class);
  }

  public void make(CompileScope scope, CompilerFilter filter, CompileStatusNotification callback) {
    if (callback == null) return;
    callback.finished(false, 0, 0, new CompileContext() {
      @NotNull
      public Project getProject() {
        return myProject;
      }

      @NotNull
      public CompileScope getProjectCompileScope() {
        return scope;
      }
    });
  }

  /** Adds a step run after the compilers of each build. */
  public void addAfterTask(@NotNull CompileTask task) {
    myAfterTasks.add(task);
  }

  @NotNull
  public CompileTask[] getAfterTasks() {
    return myAfterTasks.toArray(new CompileTask[0]);
  }

  /**
   * Always false here; the platform reports a build that is running.
   */
  public boolean isCompilationActive() {
    return false;
  }
}
