// Stand-in for the host platform: ReadonlyStatusHandler (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public class ReadonlyStatusHandler {
  /** Whether all the files can be written; there is no version control here to make them writable. */
  public static boolean ensureFilesWritable(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project,
                                            @org.jetbrains.annotations.NotNull VirtualFile... files) {
    for (VirtualFile file : files) {
      if (!file.isWritable()) return false;
    }
    return true;
  }
}
