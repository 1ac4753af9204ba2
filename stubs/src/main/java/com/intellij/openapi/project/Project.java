// Stand-in for the host platform: the open project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project extends ComponentManager {
  @NotNull
  String getName();

  @Nullable
  String getBasePath();

  boolean isOpen();

  /** The base directory as a virtual file, or null. */
  @Nullable
  default com.intellij.openapi.vfs.VirtualFile getBaseDir() {
    String base = getBasePath();
    return base == null ? null : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(base);
  }

  boolean isDefault();
}
