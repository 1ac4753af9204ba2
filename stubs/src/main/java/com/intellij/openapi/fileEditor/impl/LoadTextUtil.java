// Stand-in for the host platform: reads a file's text.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class LoadTextUtil {
  private LoadTextUtil() {
  }

  /** The file's text with line ends made '\n'; empty when it can't be read. */
  @NotNull
  public static CharSequence loadText(@NotNull VirtualFile file) {
    try {
      String text = new String(file.contentsToByteArray(), file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset());
      return text.replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      return "";
    }
  }
}
