// Stand-in for the host platform: virtual file helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class VfsUtilCore {
  /** The text of the file in its charset. */
  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), file.getCharset());
  }
}
