// Stand-in for the host platform: dekaf's result layouts - how the rows of a query become a value, a list, a map or objects.
package org.jetbrains.dekaf.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public final class Layouts {
  private Layouts() {
  }

  /** Reads the whole result of a query. */
  public abstract static class ResultLayout<S> {
    public abstract S read(@NotNull ResultSet rs) throws SQLException;
  }

  /** Reads the current row of a result. */
  public abstract static class RowLayout<R> {
    public abstract R readRow(@NotNull ResultSet rs) throws SQLException;
  }

  // result layouts

  /** True when the query gives at least one row. */
  @NotNull
  public static ResultLayout<Boolean> existence() {
    return new ResultLayout<>() {
      @Override
      public Boolean read(@NotNull ResultSet rs) throws SQLException {
        return rs.next();
      }
    };
  }

  /** The first row read through the row layout, or null when there are no rows. */
  @NotNull
  public static <R> ResultLayout<R> rowOf(@NotNull RowLayout<R> row) {
    return new ResultLayout<>() {
      @Override
      public R read(@NotNull ResultSet rs) throws SQLException {
        return rs.next() ? row.readRow(rs) : null;
      }
    };
  }

  /** The first column of the first row, or null when there are no rows. */
  @NotNull
  public static <V> ResultLayout<V> singleOf(@NotNull Class<V> valueClass) {
    return rowOf(oneOf(valueClass));
  }

  /** Every row, in order (a mutable list). */
  @NotNull
  public static <R> ResultLayout<List<R>> listOf(@NotNull RowLayout<R> row) {
    return new ResultLayout<>() {
      @Override
      public List<R> read(@NotNull ResultSet rs) throws SQLException {
        List<R> list = new ArrayList<>();
        while (rs.next()) list.add(row.readRow(rs));
        return list;
      }
    };
  }

  /** The first column of every row. */
  @NotNull
  public static <V> ResultLayout<V[]> columnOf(@NotNull Class<V> valueClass) {
    return new ResultLayout<>() {
      @Override
      public V[] read(@NotNull ResultSet rs) throws SQLException {
        List<V> list = listOf(oneOf(valueClass)).read(rs);
        //noinspection unchecked
        return list.toArray((V[])Array.newInstance(valueClass, list.size()));
      }
    };
  }

  /** The first column of every row as longs; rows with null are skipped. */
  @NotNull
  public static ResultLayout<long[]> columnOfLongs(int initialCapacity) {
    return new ResultLayout<>() {
      @Override
      public long[] read(@NotNull ResultSet rs) throws SQLException {
        long[] a = new long[Math.max(initialCapacity, 4)];
        int n = 0;
        while (rs.next()) {
          Long v = (Long)convert(rs.getObject(1), Long.class);
          if (v == null) continue;
          if (n == a.length) a = java.util.Arrays.copyOf(a, n * 2);
          a[n++] = v;
        }
        return java.util.Arrays.copyOf(a, n);
      }
    };
  }

  /** The first column of every row as ints; rows with null are skipped. */
  @NotNull
  public static ResultLayout<int[]> columnOfInts(int initialCapacity) {
    return new ResultLayout<>() {
      @Override
      public int[] read(@NotNull ResultSet rs) throws SQLException {
        long[] longs = columnOfLongs(initialCapacity).read(rs);
        int[] a = new int[longs.length];
        for (int i = 0; i < a.length; i++) a[i] = (int)longs[i];
        return a;
      }
    };
  }

  /** Column 1 as the key, column 2 as the value. */
  @NotNull
  public static <K, V> ResultLayout<Map<K, V>> hashMapOf(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
    return new ResultLayout<>() {
      @Override
      public Map<K, V> read(@NotNull ResultSet rs) throws SQLException {
        return readMap(rs, new HashMap<>(), keyClass, valueClass);
      }
    };
  }

  /** Column 1 as the key, column 2 as the value, sorted by key. */
  @NotNull
  public static <K, V> ResultLayout<SortedMap<K, V>> sortedMapOf(@NotNull Class<K> keyClass, @NotNull Class<V> valueClass) {
    return new ResultLayout<>() {
      @Override
      public SortedMap<K, V> read(@NotNull ResultSet rs) throws SQLException {
        return readMap(rs, new TreeMap<>(), keyClass, valueClass);
      }
    };
  }

  @SuppressWarnings("unchecked")
  private static <K, V, M extends Map<K, V>> M readMap(ResultSet rs, M map, Class<K> keyClass, Class<V> valueClass) throws SQLException {
    while (rs.next()) {
      K key = (K)convert(rs.getObject(1), keyClass);
      if (key != null) map.put(key, (V)convert(rs.getObject(2), valueClass));
    }
    return map;
  }

  // row layouts

  /** The first column of the row. */
  @NotNull
  public static <V> RowLayout<V> oneOf(@NotNull Class<V> valueClass) {
    return new RowLayout<>() {
      @SuppressWarnings("unchecked")
      @Override
      public V readRow(@NotNull ResultSet rs) throws SQLException {
        return (V)convert(rs.getObject(1), valueClass);
      }
    };
  }

  /** The first n columns of the row as an array. */
  @NotNull
  public static <V> RowLayout<V[]> arrayOf(int n, @NotNull Class<V> valueClass) {
    return new RowLayout<>() {
      @SuppressWarnings("unchecked")
      @Override
      public V[] readRow(@NotNull ResultSet rs) throws SQLException {
        V[] a = (V[])Array.newInstance(valueClass, n);
        int count = Math.min(n, rs.getMetaData().getColumnCount());
        for (int i = 0; i < count; i++) a[i] = (V)convert(rs.getObject(i + 1), valueClass);
        return a;
      }
    };
  }

  /** All columns of the row as ints (null gives 0). */
  @NotNull
  public static RowLayout<int[]> arrayOfInts() {
    return new RowLayout<>() {
      @Override
      public int[] readRow(@NotNull ResultSet rs) throws SQLException {
        int n = rs.getMetaData().getColumnCount();
        int[] a = new int[n];
        for (int i = 0; i < n; i++) {
          Integer v = (Integer)convert(rs.getObject(i + 1), Integer.class);
          a[i] = v != null ? v : 0;
        }
        return a;
      }
    };
  }

  /**
   * A new object of the class per row; each column goes to the field of the same name (case-insensitive),
   * columns without a field are ignored, and null leaves the field's initial value.
   */
  @NotNull
  public static <S> RowLayout<S> structOf(@NotNull Class<S> structClass) {
    return new RowLayout<>() {
      private Constructor<S> myConstructor;
      private final Map<String, Field> myFields = new HashMap<>();
      private ResultSetMetaData myMeta;
      private Field[] myColumnFields;

      @Override
      public S readRow(@NotNull ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        if (myConstructor == null) init();
        if (meta != myMeta || myColumnFields == null) {
          myMeta = meta;
          int n = meta.getColumnCount();
          myColumnFields = new Field[n];
          for (int i = 0; i < n; i++) {
            String label = meta.getColumnLabel(i + 1);
            if (label == null) label = meta.getColumnName(i + 1);
            myColumnFields[i] = label == null ? null : myFields.get(label.toLowerCase(Locale.ROOT));
          }
        }
        try {
          S struct = myConstructor.newInstance();
          for (int i = 0; i < myColumnFields.length; i++) {
            Field field = myColumnFields[i];
            if (field == null) continue;
            Object value = convert(rs.getObject(i + 1), field.getType());
            if (value != null) field.set(struct, value);
          }
          return struct;
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("Cannot fill " + structClass.getName() + ": " + e, e);
        }
      }

      private void init() {
        try {
          myConstructor = structClass.getDeclaredConstructor();
          myConstructor.setAccessible(true);
        }
        catch (NoSuchMethodException e) {
          throw new IllegalArgumentException(structClass.getName() + " has no constructor without parameters", e);
        }
        for (Class<?> c = structClass; c != null && c != Object.class; c = c.getSuperclass()) {
          for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            myFields.putIfAbsent(f.getName().toLowerCase(Locale.ROOT), f);
          }
        }
      }
    };
  }

  // values

  /** Converts a value given by a driver to the requested type; null stays null. */
  @Nullable
  public static Object convert(@Nullable Object value, @NotNull Class<?> type) throws SQLException {
    if (value == null) return null;
    if (value instanceof java.sql.Array) {
      Object elements = ((java.sql.Array)value).getArray();
      return convert(elements, type);
    }
    if (value instanceof Clob) value = readClob((Clob)value);
    if (value instanceof byte[] && !type.isArray()) value = new String((byte[])value, StandardCharsets.UTF_8);
    if (type.isInstance(value) && !type.isArray()) return value;

    if (type == String.class) return value instanceof Object[] ? String.join(",", (CharSequence[])toStrings((Object[])value)) : value.toString();
    if (type == long.class || type == Long.class) return toNumber(value, type).longValue();
    if (type == int.class || type == Integer.class) return toNumber(value, type).intValue();
    if (type == short.class || type == Short.class) return toNumber(value, type).shortValue();
    if (type == byte.class || type == Byte.class) return toNumber(value, type).byteValue();
    if (type == double.class || type == Double.class) return toNumber(value, type).doubleValue();
    if (type == float.class || type == Float.class) return toNumber(value, type).floatValue();
    if (type == BigInteger.class) return new BigInteger(value.toString().trim());
    if (type == BigDecimal.class) return new BigDecimal(value.toString().trim());
    if (type == boolean.class || type == Boolean.class) return toBoolean(value);
    if (type == char.class || type == Character.class) {
      String s = value.toString();
      return s.isEmpty() ? (type == char.class ? (Object)' ' : null) : s.charAt(0);
    }
    if (type == Timestamp.class) {
      if (value instanceof java.util.Date) return new Timestamp(((java.util.Date)value).getTime());
      if (value instanceof LocalDateTime) return Timestamp.valueOf((LocalDateTime)value);
      if (value instanceof LocalDate) return Timestamp.valueOf(((LocalDate)value).atStartOfDay());
      if (value instanceof OffsetDateTime) return Timestamp.from(((OffsetDateTime)value).toInstant());
      if (value instanceof Number) return new Timestamp(((Number)value).longValue());
      return Timestamp.valueOf(value.toString().trim());
    }
    if (type.isArray()) return toArray(value, type.getComponentType());
    throw new SQLException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
  }

  private static Number toNumber(Object value, Class<?> type) throws SQLException {
    if (value instanceof Number) return (Number)value;
    if (value instanceof Boolean) return (Boolean)value ? 1 : 0;
    String s = value.toString().trim();
    try {
      return s.contains(".") || s.contains("e") || s.contains("E") ? (Number)new BigDecimal(s) : (Number)new BigInteger(s);
    }
    catch (NumberFormatException e) {
      throw new SQLException("Cannot convert '" + s + "' to " + type.getName(), e);
    }
  }

  private static Boolean toBoolean(Object value) {
    if (value instanceof Number) return ((Number)value).intValue() != 0;
    String s = value.toString().trim().toLowerCase(Locale.ROOT);
    return s.equals("t") || s.equals("true") || s.equals("y") || s.equals("yes") || s.equals("1") || s.equals("on");
  }

  private static String[] toStrings(Object[] a) {
    String[] s = new String[a.length];
    for (int i = 0; i < a.length; i++) s[i] = a[i] != null ? a[i].toString() : null;
    return s;
  }

  /** Arrays come from JDBC arrays, Java arrays, collections, or texts like "{1,2}" and "1 2" (e.g. oidvector). */
  private static Object toArray(Object value, Class<?> elementType) throws SQLException {
    Object[] items;
    if (value instanceof Object[]) items = (Object[])value;
    else if (value instanceof Collection) items = ((Collection<?>)value).toArray();
    else if (value.getClass().isArray()) {
      items = new Object[Array.getLength(value)];
      for (int i = 0; i < items.length; i++) items[i] = Array.get(value, i);
    }
    else {
      String s = value.toString().trim();
      if (s.startsWith("{") && s.endsWith("}")) s = s.substring(1, s.length() - 1);
      items = s.isEmpty() ? new Object[0] : s.split(s.contains(",") ? "\\s*,\\s*" : "\\s+");
    }
    Object result = Array.newInstance(elementType, items.length);
    for (int i = 0; i < items.length; i++) {
      Object item = convert(items[i], elementType);
      if (item != null) Array.set(result, i, item);
    }
    return result;
  }

  private static String readClob(Clob clob) throws SQLException {
    StringBuilder b = new StringBuilder();
    char[] buf = new char[4096];
    try (Reader r = clob.getCharacterStream()) {
      for (int n; (n = r.read(buf)) > 0; ) b.append(buf, 0, n);
    }
    catch (IOException e) {
      throw new SQLException(e);
    }
    return b.toString();
  }
}
