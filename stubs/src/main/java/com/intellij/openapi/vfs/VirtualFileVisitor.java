// Stand-in for the host platform: VirtualFileVisitor (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public abstract class VirtualFileVisitor<T> {
  /** Called for each file before its children; false skips the children (and afterChildrenVisited). */
  public boolean visitFile(@org.jetbrains.annotations.NotNull VirtualFile file) {
    return true;
  }

  /** Called after the children of a file visitFile accepted. */
  public void afterChildrenVisited(@org.jetbrains.annotations.NotNull VirtualFile file) {
  }
}
