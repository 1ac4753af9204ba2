package com.intellij.javaee.process.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 for texts that travel inside the request and response documents; null stays null.
 */
public class EncodingUtil {
  private EncodingUtil() {
  }

  /**
   * UTF-8 both ways, so any text survives; e.g. "a" encodes to "YQ==".
   */
  public static String encodeBase64(String text) {
    return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  public static String decodeBase64(String encoded) {
    return encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
  }
}
