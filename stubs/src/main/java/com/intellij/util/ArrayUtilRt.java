// Stand-in for the host platform: basic array helpers.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Objects;

public class ArrayUtilRt {
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
  public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
  public static final char[] EMPTY_CHAR_ARRAY = new char[0];
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static final long[] EMPTY_LONG_ARRAY = new long[0];
  public static final Class[] EMPTY_CLASS_ARRAY = new Class[0];

  @NotNull
  public static String[] toStringArray(@Nullable Collection<String> collection) {
    return collection == null || collection.isEmpty() ? EMPTY_STRING_ARRAY : collection.toArray(EMPTY_STRING_ARRAY);
  }

  public static <T> int find(@NotNull T[] src, @Nullable T obj) {
    for (int i = 0; i < src.length; i++) {
      if (Objects.equals(src[i], obj)) return i;
    }
    return -1;
  }
}
