// Stand-in for the host platform: the content of a file being indexed.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface FileContent {
  @NotNull
  VirtualFile getFile();

  /** The type of the file. */
  @NotNull
  default com.intellij.openapi.fileTypes.FileType getFileType() {
    return getFile().getFileType();
  }

  @NotNull
  String getFileName();

  @NotNull
  byte[] getContent();

  @NotNull
  CharSequence getContentAsText();

  @NotNull
  Project getProject();

  @NotNull
  PsiFile getPsiFile();
}
