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

  /** The virtual file, if the file exists. */
  @org.jetbrains.annotations.Nullable
  public VirtualFile getVirtualFile() {
    return getVirtualFile(false);
  }

  /** The virtual file, created empty first when asked and missing. */
  @org.jetbrains.annotations.Nullable
  public boolean exists() {
    return myFile.exists();
  }

  public VirtualFile getVirtualFile(boolean createIfNotExist) {
    if (createIfNotExist && !myFile.exists()) {
      try {
        File parent = myFile.getParentFile();
        if (parent != null) parent.mkdirs();
        myFile.createNewFile();
      }
      catch (java.io.IOException e) {
        return null;
      }
    }
    return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(myFile);
  }
}
