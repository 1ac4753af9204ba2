/*
 * Tells whether a url(...) value is a data URI.
 */
package com.intellij.psi.css.util;

import com.intellij.psi.css.CssUri;

import org.jetbrains.annotations.Nullable;

/**
 * url(...) values.
 */
public final class CssUriUtil {
  private CssUriUtil() {
  }

  /**
   * True for url(data:...).
   */
  public static boolean isDataUri(@Nullable CssUri uri) {
    String value = uri == null ? null : uri.getValue();
    // A null uri or a null value gives false; the value is trimmed and lowercased under Locale.US
    // first, so " DATA:x" matches.
    return value != null && value.trim().toLowerCase(java.util.Locale.US).startsWith("data:");
  }
}
