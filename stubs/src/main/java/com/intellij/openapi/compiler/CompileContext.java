// Stand-in for the host platform: what a build step knows about the build.
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface CompileContext {
  @NotNull
  Project getProject();

  @NotNull
  CompileScope getProjectCompileScope();

  /** A message of the build at a place of a file (url null, line and column -1: no place); a context that shows no messages drops it. */
  default void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
  }
}
