// Stand-in for the host platform: a file's element, the root of its tree.
package com.intellij.psi;

import com.intellij.lang.FileASTNode;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiFileSystemItem {
  PsiFile[] EMPTY_ARRAY = new PsiFile[0];

  @Override
  VirtualFile getVirtualFile();

  PsiDirectory getContainingDirectory();

  @Override
  @Nullable
  default PsiDirectory getParent() {
    return getContainingDirectory();
  }

  long getModificationStamp();

  @NotNull
  PsiFile getOriginalFile();

  @NotNull
  FileType getFileType();

  @NotNull
  PsiFile[] getPsiRoots();

  @NotNull
  FileViewProvider getViewProvider();

  @Override
  FileASTNode getNode();

  @Override
  default boolean isDirectory() {
    return false;
  }
}
