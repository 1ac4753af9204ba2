// Stand-in for the host platform: StreamUtil, reads whole streams.
package com.intellij.openapi.util.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
  private StreamUtil() { }

  public static byte[] loadFromStream(InputStream stream) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
    return out.toByteArray();
  }
}
