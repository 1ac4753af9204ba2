// Stand-in for the host platform: VcsContextFactory (com.intellij.openapi.vcs.actions), makes file paths for version control.
package com.intellij.openapi.vcs.actions;

import com.intellij.openapi.vcs.FilePath;
import org.jetbrains.annotations.NotNull;

public class VcsContextFactory {
  private static final VcsContextFactory INSTANCE = new VcsContextFactory();

  /** The host's service holder. */
  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static VcsContextFactory getInstance() {
      return INSTANCE;
    }
  }

  @NotNull
  public FilePath createFilePath(@NotNull String path, boolean isDirectory) {
    String systemIndependent = path.replace('\\', '/');
    return new FilePath() {
      @NotNull
      @Override
      public String getPath() {
        return systemIndependent;
      }

      @Override
      public boolean isDirectory() {
        return isDirectory;
      }

      @Override
      public boolean equals(Object o) {
        return o instanceof FilePath && ((FilePath)o).getPath().equals(systemIndependent);
      }

      @Override
      public int hashCode() {
        return systemIndependent.hashCode();
      }

      @Override
      public String toString() {
        return systemIndependent;
      }
    };
  }
}
