// Stand-in for the host platform: a root of a module's files other than its content and source roots (e.g. a web root).
package com.intellij.util;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public interface LogicalRoot {
  @NotNull
  VirtualFile getVirtualFile();

  @NotNull
  LogicalRootType getType();
}
