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
}
