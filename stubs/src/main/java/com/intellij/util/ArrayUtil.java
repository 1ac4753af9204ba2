// Stand-in for the host platform: array helpers.
package com.intellij.util;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

@SuppressWarnings("unchecked")
public class ArrayUtil extends ArrayUtilRt {
  private ArrayUtil() {
  }

  @NotNull
  public static Object[] toObjectArray(@NotNull Collection<?> collection) {
    return collection.isEmpty() ? EMPTY_OBJECT_ARRAY : collection.toArray();
  }

  @NotNull
  public static <T> T[] toObjectArray(@NotNull Collection<? extends T> collection, @NotNull Class<T> aClass) {
    T[] array = (T[])Array.newInstance(aClass, collection.size());
    return collection.toArray(array);
  }

  @NotNull
  public static <T> T[] toObjectArray(@NotNull Class<T> aClass, @NotNull Object... source) {
    T[] array = (T[])Array.newInstance(aClass, source.length);
    System.arraycopy(source, 0, array, 0, array.length);
    return array;
  }

  @NotNull
  public static String[] toStringArray(@Nullable Collection<String> collection) {
    return ArrayUtilRt.toStringArray(collection);
  }

  @SafeVarargs
  public static <T> boolean contains(@Nullable T o, @NotNull T... objects) {
    return indexOf(objects, o) >= 0;
  }

  public static boolean contains(@Nullable String s, @NotNull String... strings) {
    return indexOf(strings, s) >= 0;
  }

  public static boolean contains(int value, @NotNull int[] values) {
    for (int v : values) {
      if (v == value) return true;
    }
    return false;
  }

  public static boolean contains(char value, @NotNull char[] values) {
    for (char v : values) {
      if (v == value) return true;
    }
    return false;
  }

  public static <T> int indexOf(@NotNull T[] objects, @Nullable T object) {
    return indexOf(objects, object, 0, objects.length);
  }

  public static int indexOf(@NotNull Object[] objects, @Nullable Object object, int start, int end) {
    for (int i = start; i < end; i++) {
      if (Objects.equals(objects[i], object)) return i;
    }
    return -1;
  }

  public static int indexOf(@NotNull int[] ints, int value) {
    for (int i = 0; i < ints.length; i++) {
      if (ints[i] == value) return i;
    }
    return -1;
  }

  public static int indexOf(@NotNull char[] chars, char value) {
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == value) return i;
    }
    return -1;
  }

  public static int lastIndexOf(@NotNull Object[] src, @Nullable Object obj) {
    for (int i = src.length - 1; i >= 0; i--) {
      if (Objects.equals(src[i], obj)) return i;
    }
    return -1;
  }

  public static int find(@NotNull int[] src, int obj) {
    return indexOf(src, obj);
  }

  @Contract("null -> null")
  public static <T> T getFirstElement(@Nullable T[] array) {
    return array != null && array.length > 0 ? array[0] : null;
  }

  @Contract("null -> null")
  public static <T> T getLastElement(@Nullable T[] array) {
    return array != null && array.length > 0 ? array[array.length - 1] : null;
  }

  public static int getLastElement(@Nullable int[] array, int defaultValue) {
    return array == null || array.length == 0 ? defaultValue : array[array.length - 1];
  }

  @Contract("null -> true")
  public static <T> boolean isEmpty(@Nullable T[] array) {
    return array == null || array.length == 0;
  }

  @NotNull
  public static <T> T[] append(@NotNull T[] src, @Nullable T element) {
    T[] result = Arrays.copyOf(src, src.length + 1);
    result[src.length] = element;
    return result;
  }

  @NotNull
  public static <T> T[] append(@NotNull T[] src, @Nullable T element, @NotNull Class<T> componentType) {
    T[] result = (T[])Array.newInstance(componentType, src.length + 1);
    System.arraycopy(src, 0, result, 0, src.length);
    result[src.length] = element;
    return result;
  }

  @NotNull
  public static int[] append(@NotNull int[] array, int value) {
    int[] result = Arrays.copyOf(array, array.length + 1);
    result[array.length] = value;
    return result;
  }

  @NotNull
  public static <T> T[] prepend(@Nullable T element, @NotNull T[] array) {
    T[] result = (T[])Array.newInstance(array.getClass().getComponentType(), array.length + 1);
    result[0] = element;
    System.arraycopy(array, 0, result, 1, array.length);
    return result;
  }

  @NotNull
  public static <T> T[] remove(@NotNull T[] src, int idx) {
    T[] result = (T[])Array.newInstance(src.getClass().getComponentType(), src.length - 1);
    System.arraycopy(src, 0, result, 0, idx);
    System.arraycopy(src, idx + 1, result, idx, src.length - idx - 1);
    return result;
  }

  @NotNull
  public static <T> T[] remove(@NotNull T[] src, @Nullable T element) {
    int idx = indexOf(src, element);
    return idx == -1 ? src : remove(src, idx);
  }

  @NotNull
  @SafeVarargs
  public static <T> T[] mergeArrays(@NotNull T[] a1, @NotNull T... a2) {
    if (a1.length == 0) return a2;
    if (a2.length == 0) return a1;
    Class<?> c1 = a1.getClass().getComponentType();
    Class<?> c2 = a2.getClass().getComponentType();
    Class<?> type = c2.isAssignableFrom(c1) ? c2 : c1;
    T[] result = (T[])Array.newInstance(type, a1.length + a2.length);
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static String[] mergeArrays(@NotNull String[] a1, @NotNull String... a2) {
    String[] result = Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static int[] mergeArrays(@NotNull int[] a1, @NotNull int[] a2) {
    int[] result = Arrays.copyOf(a1, a1.length + a2.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static <T> T[] mergeArrays(@NotNull T[] a1, @NotNull T[] a2, @NotNull ArrayFactory<? extends T> factory) {
    T[] result = (T[])factory.create(a1.length + a2.length);
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;
  }

  @NotNull
  public static <T> T[] mergeCollections(@NotNull Collection<? extends T> c1, @NotNull Collection<? extends T> c2, @NotNull ArrayFactory<? extends T> factory) {
    T[] result = (T[])factory.create(c1.size() + c2.size());
    int i = 0;
    for (T t : c1) result[i++] = t;
    for (T t : c2) result[i++] = t;
    return result;
  }

  @NotNull
  public static <T> T[] reverseArray(@NotNull T[] array) {
    T[] newArray = array.clone();
    for (int i = 0; i < array.length; i++) newArray[array.length - i - 1] = array[i];
    return newArray;
  }

  @NotNull
  public static <T> T[] newArray(@NotNull Class<T> type, int length) {
    return (T[])Array.newInstance(type, length);
  }

  @NotNull
  public static <E> E[] ensureExactSize(int count, @NotNull E[] sample) {
    return sample.length == count ? sample : (E[])Array.newInstance(sample.getClass().getComponentType(), count);
  }
}
