// Stand-in for the host platform: dekaf's string helpers.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Strings {
  private Strings() {
  }

  /** The text with every occurrence of {@code what} replaced; the same instance when there is none. */
  public static String replace(@Nullable String text, @NotNull String what, @NotNull String with) {
    if (text == null || what.isEmpty() || !text.contains(what)) return text;
    return text.replace(what, with);
  }

  /** Null-safe equality. */
  public static boolean eq(@Nullable String s1, @Nullable String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }
}
