package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

public final class NumbersFun {
  private NumbersFun() {
  }

  /**
   * The number in decimal, padded with leading zeros to the given length: (42, 4) gives "0042".
   * A longer number is returned whole.
   */
  @NotNull
  public static String toFixString(int value, int length) {
    // The capacity is only a size hint; a length of zero or less adds no padding.
    StringBuilder b = new StringBuilder(length).append(value);
    while (b.length() < length) b.insert(0, '0');
    return b.toString();
  }
}
