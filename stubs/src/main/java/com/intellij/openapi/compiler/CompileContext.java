// Stand-in for the host platform: what a build step knows about the build.
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface CompileContext {
  @NotNull
  Project getProject();

  @NotNull
  CompileScope getProjectCompileScope();
}
