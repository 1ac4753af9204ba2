// Stand-in for the host platform: the files a build covers.
package com.intellij.openapi.compiler;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface CompileScope {
  @NotNull
  VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly);

  /** The modules the build covers. */
  @NotNull
  default com.intellij.openapi.module.Module[] getAffectedModules() {
    return new com.intellij.openapi.module.Module[0];
  }

  /** Whether the file with the URL is in the scope. */
  default boolean belongs(String url) {
    for (VirtualFile file : getFiles(null, false)) {
      if (file.getUrl().equals(url)) return true;
    }
    return false;
  }

  /**
   * Always null; platform scopes return stored data.
   */
  default <T> T getUserData(@NotNull com.intellij.openapi.util.Key<T> key) {
    return null;
  }
}
