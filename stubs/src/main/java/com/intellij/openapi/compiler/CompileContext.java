// Stand-in for the host platform: what a build step knows about the build.
package com.intellij.openapi.compiler;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface CompileContext {
  @NotNull
  Project getProject();

  @NotNull
  CompileScope getProjectCompileScope();

  /** Reports a build message about the file at the URL (null: about no file), at a line and column (-1: none). */
  default void addMessage(@NotNull CompilerMessageCategory category, String message, @org.jetbrains.annotations.Nullable String url,
                          int lineNum, int columnNum) {
  }
}
