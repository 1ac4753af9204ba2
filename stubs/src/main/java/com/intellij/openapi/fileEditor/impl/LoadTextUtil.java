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
      // A byte order mark stays in the text here; the platform strips it.
      String text = new String(file.contentsToByteArray(), file.getCharset() == null ? StandardCharsets.UTF_8 : file.getCharset());
      return text.replace("\r\n", "\n").replace('\r', '\n');
    }
    catch (IOException e) {
      return "";
    }
  }

  /** The text of the bytes when they decode as UTF-8 (a BOM is skipped), else null. */
  public static String getTextFromBytesOrNull(byte[] bytes, int startOffset, int endOffset) {
    int start = startOffset;
    if (endOffset - start >= 3 && (bytes[start] & 0xFF) == 0xEF && (bytes[start + 1] & 0xFF) == 0xBB && (bytes[start + 2] & 0xFF) == 0xBF) start += 3;
    java.nio.charset.CharsetDecoder decoder = java.nio.charset.StandardCharsets.UTF_8.newDecoder()
      .onMalformedInput(java.nio.charset.CodingErrorAction.REPORT).onUnmappableCharacter(java.nio.charset.CodingErrorAction.REPORT);
    try {
      return decoder.decode(java.nio.ByteBuffer.wrap(bytes, start, endOffset - start)).toString();
    }
    catch (java.nio.charset.CharacterCodingException e) {
      return null;
    }
  }
}
