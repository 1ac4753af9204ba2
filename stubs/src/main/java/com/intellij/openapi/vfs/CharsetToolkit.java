// Stand-in for the host platform: CharsetToolkit, charset constants and lists.
package com.intellij.openapi.vfs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetToolkit {
  public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

  private CharsetToolkit() { }

  public static Charset[] getAvailableCharsets() {
    return Charset.availableCharsets().values().toArray(new Charset[0]);
  }
}
