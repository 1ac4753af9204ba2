// Stand-in for the host platform: the files a file includes (server-side includes, template includes). No include
// providers are present here, so a file includes nothing.
package com.intellij.psi.impl.include;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class FileIncludeManager {
  private static final FileIncludeManager INSTANCE = new FileIncludeManager();

  @NotNull
  public static FileIncludeManager getManager(@NotNull Project project) {
    // One instance for all projects, unlike the platform's.
    return INSTANCE;
  }

  @NotNull
  public VirtualFile[] getIncludedFiles(@NotNull VirtualFile file, boolean compileTimeOnly) {
    return VirtualFile.EMPTY_ARRAY;
  }

  @NotNull
  public VirtualFile[] getIncludingFiles(@NotNull VirtualFile file, boolean compileTimeOnly) {
    return VirtualFile.EMPTY_ARRAY;
  }
}
