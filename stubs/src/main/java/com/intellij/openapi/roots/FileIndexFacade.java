// Stand-in for the host platform: FileIndexFacade (com.intellij.openapi.roots), what the project index knows about a file.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class FileIndexFacade {
  private static final FileIndexFacade INSTANCE = new FileIndexFacade() {};

  @NotNull
  public static FileIndexFacade getInstance(@NotNull Project project) {
    // One instance for all projects here.
    return INSTANCE;
  }

  /** Whether the file is among the ignored files; none are ignored here. */
  public boolean isUnderIgnored(@NotNull VirtualFile file) {
    return false;
  }
}
