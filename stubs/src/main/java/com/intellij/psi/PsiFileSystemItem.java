// Stand-in for the host platform: a file or directory as an element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFileSystemItem extends PsiNamedElement {
  @NotNull
  @Override
  String getName();

  boolean isDirectory();

  @Nullable
  VirtualFile getVirtualFile();
}
