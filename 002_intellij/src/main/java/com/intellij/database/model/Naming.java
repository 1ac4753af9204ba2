/*
 * Encodes each listed separator, and '%' itself, as two lower-case hex digits after '%' in
 * exportName; importName decodes any such pair, in either case, back to the character.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Escaping of names inside reference texts ({@link RelativeReference}): the characters that separate names
 * there, and '%' itself, are written as '%' plus two hex digits.
 */
final class Naming {
  private static final String SPECIAL = "%.,()~";

  private Naming() {
  }

  @NotNull
  static String exportName(@NotNull String name) {
    StringBuilder b = null;
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (SPECIAL.indexOf(c) >= 0) {
        // The builder is made only at the first special character and copies the untouched prefix,
        // so a name with no special characters is returned as the same object.
        if (b == null) b = new StringBuilder(name.length() + 8).append(name, 0, i);
        // Every listed character is below 0x80, so both nibbles are single hex digits; e.g. '.'
        // (0x2e) becomes "%2e".
        b.append('%').append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 15, 16));
      }
      else if (b != null) {
        b.append(c);
      }
    }
    return b == null ? name : b.toString();
  }

  @NotNull
  static String importName(@NotNull String text) {
    int p = text.indexOf('%');
    if (p < 0) return text;
    StringBuilder b = new StringBuilder(text.length()).append(text, 0, p);
    for (int i = p; i < text.length(); i++) {
      char c = text.charAt(i);
      // A '%' that is not followed by two hex digits, including one too near the end, is kept as a
      // literal.
      if (c == '%' && i + 2 < text.length()) {
        int hi = Character.digit(text.charAt(i + 1), 16), lo = Character.digit(text.charAt(i + 2), 16);
        if (hi >= 0 && lo >= 0) {
          b.append((char)(hi << 4 | lo));
          i += 2;
          continue;
        }
      }
      b.append(c);
    }
    return b.toString();
  }
}
