// Stand-in for the host platform: dekaf's string helpers.
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.Nullable;

public final class Strings {
  private Strings() {
  }

  /** Null-safe equality. */
  public static boolean eq(@Nullable String s1, @Nullable String s2) {
    return s1 == null ? s2 == null : s1.equals(s2);
  }
}
