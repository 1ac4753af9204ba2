// Stand-in for the host platform: VcsBaseContentProvider (com.intellij.openapi.vcs.impl), gives the base (unchanged)
// content of files it supports.
package com.intellij.openapi.vcs.impl;

import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VcsBaseContentProvider {
  boolean isSupported(@NotNull VirtualFile file);

  @Nullable
  BaseContent getBaseRevision(@NotNull VirtualFile file);

  interface BaseContent {
    @NotNull
    VcsRevisionNumber getRevisionNumber();

    @Nullable
    String loadContent();
  }
}
