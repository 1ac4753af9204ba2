// Stand-in for the host platform: maps files of the file system to PSI for file references.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileReferenceHelper {
  /** The PSI directory or file of the virtual file, or null. */
  @Nullable
  public static PsiFileSystemItem getPsiFileSystemItem(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
