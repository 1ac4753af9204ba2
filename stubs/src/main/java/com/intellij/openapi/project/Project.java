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

  default boolean isInitialized() {
    return isOpen();
  }

  /** The path of the project file, or null when the project has none (a directory-based project keeps its settings in a folder). */
  @Nullable
  default String getProjectFilePath() {
    // Null here even for directory-based projects, where the platform gives .idea/misc.xml.
    return null;
  }

  /** The base directory as a virtual file, or null. */
  @Nullable
  default com.intellij.openapi.vfs.VirtualFile getBaseDir() {
    String base = getBasePath();
    return base == null ? null : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(base);
  }

  boolean isDefault();

  /** True once the project is disposed. */
  @NotNull
  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  /** A short id of the project made from its name and location. */
  @NotNull
  default String getLocationHash() {
    String base = getBasePath();
    return getName() + (base == null ? "" : Integer.toHexString(base.hashCode()));
  }
}
