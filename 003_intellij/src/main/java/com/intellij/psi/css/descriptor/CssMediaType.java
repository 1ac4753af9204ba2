package com.intellij.psi.css.descriptor;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Media types of @media and @import.
 */
public enum CssMediaType {
  ALL, SCREEN, PRINT, SPEECH, AURAL, BRAILLE, EMBOSSED, HANDHELD, PROJECTION, TTY, TV;

  /**
   * The type of the given name (case-insensitive), or null for an unknown name.
   */
  @Nullable
  public static CssMediaType fromName(@Nullable String name) {
    if (name == null) return null;
    try {
      // Locale.US keeps upper-casing independent of the default locale; under a Turkish locale
      // "print" would not match PRINT.
      return valueOf(name.trim().toUpperCase(Locale.US));
    }
    catch (IllegalArgumentException e) {
      // An unknown name gives null instead of the exception.
      return null;
    }
  }
}
