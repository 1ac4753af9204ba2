// Stand-in for the host platform: the extended project root manager.
package com.intellij.openapi.roots.ex;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import org.jetbrains.annotations.NotNull;

public class ProjectRootManagerEx extends ProjectRootManager {
  private ProjectRootManagerEx(Project project) {
    super(project);
  }

  @NotNull
  public static ProjectRootManagerEx getInstanceEx(@NotNull Project project) {
    return new ProjectRootManagerEx(project);
  }
}
