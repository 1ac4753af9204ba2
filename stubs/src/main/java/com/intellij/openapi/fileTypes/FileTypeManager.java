// Stand-in for the host platform: the file type registry as the application's manager.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public class FileTypeManager extends FileTypeRegistry {
  protected FileTypeManager() {
  }

  @NotNull
  public static FileTypeManager getInstance() {
    return (FileTypeManager)FileTypeRegistry.getInstance();
  }

  public boolean isFileIgnored(@NotNull String name) {
    // Always false here; the platform matches ignore patterns.
    return false;
  }
}
