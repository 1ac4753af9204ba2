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

  @NotNull
  PsiDirectory[] getSubdirectories();

  @NotNull
  PsiFile[] getFiles();

  @Nullable
  PsiDirectory findSubdirectory(@NotNull String name);

  @Nullable
  PsiFile findFile(@NotNull String name);
}
