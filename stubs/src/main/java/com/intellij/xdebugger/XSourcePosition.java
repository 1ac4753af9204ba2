// Stand-in for the host platform: a position in a source file the debugger refers to.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public interface XSourcePosition {
  int getOffset();

  @NotNull
  VirtualFile getFile();
}
