/*
 * Replaces a virtual file's content with text. The text is encoded in the file's own charset, or
 * in UTF-8 when the file reports none.
 */
package com.intellij.ws.utils;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

public class FileUtils {
  private FileUtils() {
  }

  /** Writes the text into the file, replacing its content. */
  public static void saveText(@NotNull VirtualFile file, @NotNull String text) throws IOException {
    file.setBinaryContent(text.getBytes(file.getCharset() != null ? file.getCharset() : StandardCharsets.UTF_8));
  }
}
