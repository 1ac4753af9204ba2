// Stand-in for the host platform: VirtualFilePathWrapper (com.intellij.openapi.vfs), a file with a path of its own to show.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public interface VirtualFilePathWrapper {
  @NotNull
  String getPresentablePath();

  boolean enforcePresentableName();
}
