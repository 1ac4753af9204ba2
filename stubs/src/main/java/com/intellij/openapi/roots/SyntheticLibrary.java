// Stand-in for the host platform: SyntheticLibrary (com.intellij.openapi.roots), source roots shown as a library that no module declares.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class SyntheticLibrary {
  @NotNull
  public abstract Collection<VirtualFile> getSourceRoots();

  @NotNull
  public Collection<VirtualFile> getBinaryRoots() {
    return Collections.emptyList();
  }

  /** A library of the given source roots. */
  @NotNull
  public static SyntheticLibrary newImmutableLibrary(@NotNull Collection<VirtualFile> sourceRoots) {
    Collection<VirtualFile> roots = Collections.unmodifiableList(new ArrayList<>(sourceRoots));
    return new SyntheticLibrary() {
      @NotNull
      @Override
      public Collection<VirtualFile> getSourceRoots() {
        return roots;
      }
    };
  }
}
