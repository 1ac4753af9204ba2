// Stand-in for the host platform: values that may be written in quotes (as SQL identifiers are: "Order", `order`, [order]).
package com.intellij.util.xml.converters;

import org.jetbrains.annotations.Nullable;

public class QuotedValueConverter {
  private static final String QUOTES = "\"'`";

  /** The value without one pair of surrounding quotes (or brackets), trimmed; null stays null. */
  @Nullable
  public static String unquote(@Nullable String s) {
    if (s == null) return null;
    String value = s.trim();
    if (value.length() >= 2) {
      char first = value.charAt(0);
      char last = value.charAt(value.length() - 1);
      if (QUOTES.indexOf(first) >= 0 && first == last || first == '[' && last == ']') return value.substring(1, value.length() - 1);
    }
    return value;
  }
}
