// Stand-in for the host platform: a directory as an element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory[] EMPTY_ARRAY = new PsiDirectory[0];

  @NotNull
  @Override
  VirtualFile getVirtualFile();

  @Nullable
  PsiDirectory getParentDirectory();

  /** The parent directory (as getParentDirectory). */
  @Override
  PsiDirectory getParent();

  @NotNull
  PsiDirectory[] getSubdirectories();

  @NotNull
  PsiFile[] getFiles();

  @Nullable
  PsiDirectory findSubdirectory(@NotNull String name);

  @Nullable
  PsiFile findFile(@NotNull String name);

  /** Makes the subdirectory on disk. */
  @NotNull
  default PsiDirectory createSubdirectory(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    java.io.File dir = new java.io.File(getVirtualFile().getPath(), name);
    // An existing subdirectory of that name is looked up and returned here, while the host throws
    // IncorrectOperationException when the directory already exists.
    if (!dir.isDirectory() && !dir.mkdirs()) throw new com.intellij.util.IncorrectOperationException("Cannot create directory " + dir);
    com.intellij.openapi.vfs.VirtualFile vDir = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(dir.getPath());
    PsiDirectory result = vDir == null ? null : getManager().findDirectory(vDir);
    if (result == null) throw new com.intellij.util.IncorrectOperationException("Cannot find directory " + dir);
    return result;
  }

  /** Makes an empty file on disk and returns its element. */
  @NotNull
  default PsiFile createFile(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    java.io.File file = new java.io.File(getVirtualFile().getPath(), name);
    try {
      if (!file.createNewFile()) throw new com.intellij.util.IncorrectOperationException("File already exists: " + file);
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException("Cannot create file " + file + ": " + e.getMessage());
    }
    com.intellij.openapi.vfs.VirtualFile vFile = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(file.getPath());
    PsiFile result = vFile == null ? null : getManager().findFile(vFile);
    if (result == null) throw new com.intellij.util.IncorrectOperationException("No element for file " + file);
    return result;
  }
}
