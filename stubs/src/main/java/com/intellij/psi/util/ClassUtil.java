// Stand-in for the host platform: class name and source root helpers.
package com.intellij.psi.util;

import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassUtil {
  private ClassUtil() {
  }

  /** The package part of a qualified class name ("" for a name without one). */
  @NotNull
  public static String extractPackageName(@Nullable String fqName) {
    if (fqName == null) return "";
    int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }

  /** The source root the directory lies under, null when it lies under none. */
  @Nullable
  public static PsiDirectory sourceRoot(@Nullable PsiDirectory directory) {
    if (directory == null) return null;
    VirtualFile root = ProjectFileIndex.getInstance(directory.getProject()).getSourceRootForFile(directory.getVirtualFile());
    return root == null ? null : directory.getManager().findDirectory(root);
  }
}
