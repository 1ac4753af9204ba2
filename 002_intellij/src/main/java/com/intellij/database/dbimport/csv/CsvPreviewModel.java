package com.intellij.database.dbimport.csv;

import com.intellij.database.dbimport.ImportUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

/**
 * The beginning of the imported file and the charset it is read with, shared by the preview and
 * the encoding box. The chosen charset is set on the file only when the import is confirmed.
 */
public class CsvPreviewModel {
  private static final int PREVIEW_BYTES = 1024 * 1024;

  private final VirtualFile myFile;
  private final byte[] myBytes;
  private Charset myCharset;

  public CsvPreviewModel(@NotNull VirtualFile file) throws IOException {
    myFile = file;
    // Starts from the charset the file already has.
    myCharset = file.getCharset();
    try (InputStream stream = ImportUtil.getInputStream(file)) {
      // At most 1 MiB (1048576 bytes) is read. A longer file is previewed only in part, and a
      // multibyte character cut at the end decodes as a replacement character.
      myBytes = stream.readNBytes(PREVIEW_BYTES);
    }
  }

  @NotNull
  public Charset getCharset() {
    return myCharset;
  }

  public void setCharset(@NotNull Charset charset) {
    myCharset = charset;
  }

  /**
   * Makes the file read with the chosen charset from now on.
   */
  public void acceptCharset() {
    myFile.setCharset(myCharset);
  }

  /**
   * The previewed part of the file decoded with the current charset.
   */
  @NotNull
  public String getText() {
    // Decoded on every call, so a new charset shows without reading the file again.
    return new String(myBytes, myCharset);
  }
}
