package com.intellij.psi.css.impl;

import org.jetbrains.annotations.NotNull;

/**
 * CSS escapes in identifiers: "\31 0" is "10", "\." is ".".
 */
public final class UnicodeUtil {
  private UnicodeUtil() {
  }

  /**
   * The identifier with its escapes replaced by the characters they stand for. A hex escape takes up to six digits
   * and one following whitespace character.
   */
  @NotNull
  public static String transformUnicodes(@NotNull String text) {
    // Text without a backslash is returned as it is.
    if (text.indexOf('\\') < 0) return text;
    StringBuilder result = new StringBuilder(text.length());
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      // A trailing backslash is kept as it is.
      if (c != '\\' || i + 1 >= text.length()) {
        result.append(c);
        i++;
        continue;
      }
      int j = i + 1;
      while (j < text.length() && j < i + 7 && Character.digit(text.charAt(j), 16) >= 0) j++;
      if (j == i + 1) {
        // A non-hex escape stands for the next character: "\." gives ".".
        result.append(text.charAt(i + 1));
        i += 2;
        continue;
      }
      int codePoint = Integer.parseInt(text.substring(i + 1, j), 16);
      // Zero and values above U+10FFFF become U+FFFD. "\31 0" gives '1', the space is eaten, then
      // '0': "10".
      result.appendCodePoint(codePoint == 0 || codePoint > Character.MAX_CODE_POINT ? 0xFFFD : codePoint);
      // Only one whitespace character after hex digits is part of the escape.
      if (j < text.length() && Character.isWhitespace(text.charAt(j))) j++;
      i = j;
    }
    return result.toString();
  }
}
