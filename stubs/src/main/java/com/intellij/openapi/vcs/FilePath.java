// Stand-in for the host platform: FilePath (com.intellij.openapi.vcs), a path version control looks at.
package com.intellij.openapi.vcs;

import org.jetbrains.annotations.NotNull;

public interface FilePath {
  /** The path with '/' as separator. */
  @NotNull
  String getPath();

  /** The file at the path, if it exists (looked up in the local file system). */
  @org.jetbrains.annotations.Nullable
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getPath());
  }

  @NotNull
  default String getName() {
    String path = getPath();
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /**
   * Defaults to false here; in the platform, isDirectory is abstract.
   */
  default boolean isDirectory() {
    return false;
  }
}
