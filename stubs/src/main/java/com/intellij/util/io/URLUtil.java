// Stand-in for the host platform: URL helpers.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class URLUtil {
  public static final String DATA_URI_PREFIX = "data:";

  private URLUtil() {
  }

  /** The bytes of a data: URI ("data:[type][;base64],payload"), or null when it is not one or cannot be decoded. */
  @Nullable
  public static byte[] getBytesFromDataUri(@NotNull String dataUrl) {
    String text = dataUrl.trim();
    if (!text.startsWith(DATA_URI_PREFIX)) return null;
    int comma = text.indexOf(',');
    if (comma < 0) return null;
    String header = text.substring(DATA_URI_PREFIX.length(), comma);
    String payload = text.substring(comma + 1);
    try {
      if (header.endsWith(";base64")) return Base64.getMimeDecoder().decode(payload);
      return URLDecoder.decode(payload, "UTF-8").getBytes(StandardCharsets.UTF_8);
    }
    catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
      return null;
    }
  }
}
