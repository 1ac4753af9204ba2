// Stand-in for the host platform: a file system of virtual files.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * refreshAndFindFileByPath only calls findFileByPath, refresh does nothing, and renameFile always
 * throws IOException.
 */
public abstract class VirtualFileSystem {
  @NotNull
  public abstract String getProtocol();

  @Nullable
  public abstract VirtualFile findFileByPath(@NotNull String path);

  @Nullable
  public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
    return findFileByPath(path);
  }

  public void refresh(boolean asynchronous) {
  }

  public boolean isReadOnly() {
    return false;
  }

  public void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) throws java.io.IOException {
    throw new java.io.IOException("Renaming is not supported by " + getProtocol());
  }
}
