// Stand-in for the host platform: FileStatusProvider (com.intellij.openapi.vcs.impl), gives the version control status
// of files it knows.
package com.intellij.openapi.vcs.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThreeState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileStatusProvider {
  @Nullable
  FileStatus getFileStatus(@NotNull VirtualFile virtualFile);

  void refreshFileStatusFromDocument(@NotNull VirtualFile virtualFile, @NotNull Document doc);

  @NotNull
  ThreeState getNotChangedDirectoryParentingStatus(@NotNull VirtualFile virtualFile);
}
