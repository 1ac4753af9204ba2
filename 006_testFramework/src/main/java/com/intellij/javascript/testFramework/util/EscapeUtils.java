package com.intellij.javascript.testFramework.util;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Joins and splits test name paths where a name may itself hold the separator: a backslash
 * escapes the next character, so "a\.b.c" splits by '.' into ["a.b", "c"].
 */
public class EscapeUtils {

  private EscapeUtils() {
  }

  /**
   * Splits at every unescaped separator and drops the escaping backslashes. An empty string gives
   * an empty list; a trailing lone backslash is kept as a plain character.
   */
  @NotNull
  public static List<String> split(@NotNull String str, char separator) {
    List<String> result = new ArrayList<String>();
    // Without this check an empty string would give one empty name.
    if (str.isEmpty()) return result;
    StringBuilder current = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      // A backslash takes the next character as it is, whether separator, backslash or another
      // character. A backslash as the last character falls through and is kept.
      if (c == '\\' && i + 1 < str.length()) {
        current.append(str.charAt(++i));
      }
      else if (c == separator) {
        result.add(current.toString());
        current.setLength(0);
      }
      else {
        current.append(c);
      }
    }
    // The last part is always added, so "a." gives ["a", ""] and "." gives ["", ""].
    result.add(current.toString());
    return result;
  }

  /**
   * The inverse of {@link #split}: escapes backslashes and separators inside each name.
   */
  @NotNull
  public static String join(@NotNull List<String> names, char separator) {
    StringBuilder result = new StringBuilder();
    for (int n = 0; n < names.size(); n++) {
      if (n > 0) result.append(separator);
      String name = names.get(n);
      for (int i = 0; i < name.length(); i++) {
        char c = name.charAt(i);
        // Example: ["a.b", "c\d"] joins by '.' to "a\.b.c\\d".
        if (c == '\\' || c == separator) result.append('\\');
        result.append(c);
      }
    }
    return result.toString();
  }
}
