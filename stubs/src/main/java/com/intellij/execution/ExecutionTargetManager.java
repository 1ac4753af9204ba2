// Stand-in for the host platform: ExecutionTargetManager, the active execution target of a project.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class ExecutionTargetManager {
  public static ExecutionTarget getActiveTarget(@NotNull Project project) {
    // Always LOCAL, whatever target the project has chosen.
    return ExecutionTarget.LOCAL;
  }
}
