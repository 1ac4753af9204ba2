// Stand-in for the host platform: basic string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;

public class StringUtilRt {
  @NotNull
  public static String getShortName(@NotNull String fqName) {
    return StringUtil.getShortName(fqName);
  }

  @NotNull
  public static String getShortName(@NotNull String fqName, char separator) {
    return StringUtil.getShortName(fqName, separator);
  }

  public static boolean equal(CharSequence s1, CharSequence s2, boolean caseSensitive) {
    return caseSensitive ? StringUtil.equals(s1, s2) : StringUtil.equalsIgnoreCase(s1, s2);
  }

  public static boolean endsWithIgnoreCase(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    return StringUtil.endsWithIgnoreCase(text, suffix);
  }
}
