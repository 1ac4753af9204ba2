// Stand-in for the host platform: ScratchUtil, scratch file helpers.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public final class ScratchUtil {
  private ScratchUtil() {
  }

  /** Whether the file is a scratch file (lies under a scratch root). */
  public static boolean isScratch(@Nullable VirtualFile file) {
    return ScratchRootType.getInstance().containsFile(file);
  }
}
