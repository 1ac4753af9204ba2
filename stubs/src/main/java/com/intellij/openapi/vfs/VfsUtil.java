// Stand-in for the host platform: virtual file helpers.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VfsUtil {
  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    file.setBinaryContent(text.getBytes(file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset()));
  }

  @NotNull
  public static String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset());
  }
}
