// Stand-in for the host platform: a set of places to search.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public abstract class SearchScope {
  @NotNull
  public String getDisplayName() {
    return getClass().getSimpleName();
  }

  public abstract boolean contains(@NotNull VirtualFile file);
}
