// Stand-in for the host platform: LibraryUtil, helpers for libraries.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class LibraryUtil {
  /** The library's name; an unnamed (module) library is named after its first class root, else "Empty Library". */
  @NotNull
  public static String getPresentableName(@NotNull Library library) {
    if (library.getName() != null) return library.getName();
    // This stub reads files, not root URLs as the platform does, so a root whose file is missing
    // gives no name.
    VirtualFile[] roots = library.getFiles(OrderRootType.CLASSES);
    return roots.length > 0 ? roots[0].getName() : "Empty Library";
  }
}
