// Stand-in for the host platform: a dialog that asks where to save a file.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.Nullable;

public interface FileSaverDialog {
  /** The chosen file, or null when the user cancels. */
  @Nullable
  VirtualFileWrapper save(@Nullable VirtualFile baseDir, @Nullable String filename);
}
