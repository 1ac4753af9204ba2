// Stand-in for the host platform: a facet that has files of its own (e.g. its descriptors).
package com.intellij.facet;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface FacetRootsProvider {
  @NotNull
  Collection<VirtualFile> getFacetRoots();
}
