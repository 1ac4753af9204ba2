// Stand-in for the host platform: project paths.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectUtil {
  private ProjectUtil() {
  }

  /** The file's path relative to the project's base folder, or its whole path outside it. */
  @NotNull
  public static String calcRelativeToProjectPath(@NotNull VirtualFile file, @Nullable Project project) {
    String path = file.getPath();
    String base = project != null ? project.getBasePath() : null;
    if (base != null && path.startsWith(base + "/")) return path.substring(base.length() + 1);
    return path;
  }
}
