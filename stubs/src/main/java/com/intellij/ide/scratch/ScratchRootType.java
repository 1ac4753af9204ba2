// Stand-in for the host platform: ScratchRootType, the root type of scratch files.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScratchRootType extends RootType {
  private ScratchRootType() {
    super("scratches", "Scratches");
  }

  @NotNull
  public static ScratchRootType getInstance() {
    return findByClass(ScratchRootType.class);
  }

  /** Whether the file lies in the scratches directory. */
  public boolean containsFile(@Nullable VirtualFile file) {
    return file != null && ScratchFileService.getInstance().getRootType(file) == this;
  }
}
