// Stand-in for the host platform: a local file that may not exist yet.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public class VirtualFileWrapper {
  private final File myFile;

  public VirtualFileWrapper(@NotNull File file) {
    myFile = file;
  }

  @NotNull
  public File getFile() {
    return myFile;
  }
}
