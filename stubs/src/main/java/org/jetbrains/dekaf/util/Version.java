// Stand-in for the host platform: dekaf's dotted version number ("9.6.2").
package org.jetbrains.dekaf.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Version implements Comparable<Version>, Serializable {
  public static final Version ZERO = new Version(new int[]{0});

  private static final Pattern NUMBER = Pattern.compile("\\d+");

  private final int[] myParts;

  private Version(int[] parts) {
    myParts = parts;
  }

  /** A version of the numbers (trailing zeros dropped, at least one number). */
  @NotNull
  public static Version of(int... parts) {
    int n = parts.length;
    while (n > 1 && parts[n - 1] == 0) n--;
    if (n == 0) return ZERO;
    return new Version(Arrays.copyOf(parts, n));
  }

  /** Reads the numbers of a text like "9.6.2" or "PostgreSQL 10.4 (Debian)": the first run of dotted numbers. */
  @NotNull
  public static Version of(@Nullable String text) {
    if (text == null) return ZERO;
    Matcher m = Pattern.compile("\\d+(\\.\\d+)*").matcher(text);
    if (!m.find()) return ZERO;
    List<Integer> parts = new ArrayList<>();
    Matcher num = NUMBER.matcher(m.group());
    while (num.find()) {
      try {
        parts.add(Integer.parseInt(num.group()));
      }
      catch (NumberFormatException e) {
        parts.add(Integer.MAX_VALUE);
      }
    }
    return of(parts.stream().mapToInt(Integer::intValue).toArray());
  }

  /** The number at the index; 0 past the end. */
  public int get(int index) {
    return index < myParts.length ? myParts[index] : 0;
  }

  public int size() {
    return myParts.length;
  }

  public boolean isOrGreater(int... parts) {
    return compareTo(of(parts)) >= 0;
  }

  public boolean isOrGreater(@NotNull Version other) {
    return compareTo(other) >= 0;
  }

  public boolean isOrGreaterThan(int... parts) {
    return isOrGreater(parts);
  }

  public boolean less(int... parts) {
    return compareTo(of(parts)) < 0;
  }

  public boolean less(@NotNull Version other) {
    return compareTo(other) < 0;
  }

  @Override
  public int compareTo(@NotNull Version o) {
    int n = Math.max(myParts.length, o.myParts.length);
    for (int i = 0; i < n; i++) {
      int c = Integer.compare(get(i), o.get(i));
      if (c != 0) return c;
    }
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Version && compareTo((Version)o) == 0;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(myParts);
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < myParts.length; i++) {
      if (i > 0) b.append('.');
      b.append(myParts[i]);
    }
    return b.toString();
  }
}
