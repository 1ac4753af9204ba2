// Stand-in for the host platform: null-safe comparisons.
package com.intellij.openapi.util;

import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Objects;

public final class Comparing {
  private Comparing() {
  }

  public static <T> boolean equal(@Nullable T a, @Nullable T b) {
    if (a == b) return true;
    if (a == null || b == null) return false;
    if (a instanceof Object[] && b instanceof Object[]) return Arrays.deepEquals((Object[])a, (Object[])b);
    return a.equals(b);
  }

  public static boolean equal(@Nullable String a, @Nullable String b) {
    return Objects.equals(a, b);
  }

  public static boolean equal(@Nullable CharSequence a, @Nullable CharSequence b) {
    if (a == b) return true;
    if (a == null || b == null) return false;
    return a.toString().contentEquals(b);
  }

  public static boolean equal(@Nullable String a, @Nullable String b, boolean caseSensitive) {
    if (a == null || b == null) return a == b;
    return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
  }

  public static boolean strEqual(@Nullable String a, @Nullable String b) {
    return strEqual(a, b, true);
  }

  public static boolean strEqual(@Nullable String a, @Nullable String b, boolean caseSensitive) {
    return equal(a == null ? "" : a, b == null ? "" : b, caseSensitive);
  }

  public static <T> boolean equal(@Nullable T[] a, @Nullable T[] b) {
    return Arrays.equals(a, b);
  }

  public static <T> boolean haveEqualElements(@Nullable Collection<? extends T> a, @Nullable Collection<? extends T> b) {
    if (a == null || b == null) return a == b;
    if (a.size() != b.size()) return false;
    return new HashSet<T>(a).equals(new HashSet<T>(b));
  }

  public static <T> boolean haveEqualElements(@Nullable T[] a, @Nullable T[] b) {
    if (a == null || b == null) return a == b;
    return haveEqualElements(Arrays.asList(a), Arrays.asList(b));
  }

  public static int hashcode(@Nullable Object o) {
    return o == null ? 0 : o instanceof Object[] ? Arrays.deepHashCode((Object[])o) : o.hashCode();
  }

  public static int hashcode(@Nullable Object o1, @Nullable Object o2) {
    return hashcode(o1) ^ hashcode(o2);
  }

  public static int compare(int a, int b) {
    return Integer.compare(a, b);
  }

  public static int compare(long a, long b) {
    return Long.compare(a, b);
  }

  public static int compare(double a, double b) {
    return Double.compare(a, b);
  }

  public static int compare(boolean a, boolean b) {
    return Boolean.compare(a, b);
  }

  public static int compare(byte a, byte b) {
    return Byte.compare(a, b);
  }

  public static <T extends Comparable<? super T>> int compare(@Nullable T a, @Nullable T b) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return a.compareTo(b);
  }

  public static <T> int compare(@Nullable T a, @Nullable T b, @Nullable Comparator<? super T> comparator) {
    if (a == b) return 0;
    if (a == null) return -1;
    if (b == null) return 1;
    return comparator == null ? 0 : comparator.compare(a, b);
  }
}
