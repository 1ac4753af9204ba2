// Stand-in for the host platform: FileManager, makes the view providers of files.
package com.intellij.psi.impl.file.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public interface FileManager {
  /** A new view provider of the file; a physical one takes part in the event system. */
  @NotNull
  FileViewProvider createFileViewProvider(@NotNull VirtualFile file, boolean physical);
}
