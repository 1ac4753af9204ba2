// Stand-in for the host platform: CompilerManager, starts builds. No compiler runs here: a build of a scope ends at once
// with no errors (the files are taken as built).
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CompilerManager {
  private final Project myProject;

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

  public boolean isCompilationActive() {
    return false;
  }
}
