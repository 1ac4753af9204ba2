// Stand-in for the host platform: EncodingManager (com.intellij.openapi.vfs.encoding).
package com.intellij.openapi.vfs.encoding;

public class EncodingManager {
  private static final EncodingManager INSTANCE = new EncodingManager();
  public static EncodingManager getInstance() { return INSTANCE; }
  /** The charset of the file: its own when it has one, else UTF-8. */
  public java.nio.charset.Charset getEncoding(com.intellij.openapi.vfs.VirtualFile file, boolean useParentDefaults) { java.nio.charset.Charset cs = file == null ? null : file.getCharset(); return cs != null ? cs : java.nio.charset.StandardCharsets.UTF_8; }
}
