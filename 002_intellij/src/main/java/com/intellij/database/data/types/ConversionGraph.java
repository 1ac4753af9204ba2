/*
 * Picks a converter by the logical type of the destination point alone; the source point is not
 * consulted. Every converter except the identity for UNKNOWN first unwraps the value through
 * ObjectFormatter and passes null through. It returns null when the value cannot be parsed into
 * the target type. The Domain overload wraps such a converter and trims each non-null result to
 * the destination domain.
 */
package com.intellij.database.data.types;

import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.util.Function;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converters between conversion points. A converter returns null for a value it cannot convert.
 */
public final class ConversionGraph {
  private ConversionGraph() {
  }

  /**
   * Converter for values of the first domain into the second one; the result is trimmed to the
   * second domain. Null when the logical types have no conversion.
   */
  @Nullable
  public static Function<Object, Object> getConverter(@Nullable Object o, @NotNull Domain from, @NotNull Domain to) {
    Function<Object, Object> converter = getConverter(from.getPoint(), to.getPoint());
    if (converter == null) return null;
    return value -> {
      Object result = converter.fun(value);
      // Trimming is skipped for null, so a value that could not be converted stays null.
      return result == null ? null : to.trim(result);
    };
  }

  @Nullable
  public static Function<Object, Object> getConverter(@NotNull ConversionPoint from, @NotNull ConversionPoint to) {
    switch (to.getLogicalType()) {
      case UNKNOWN:
        // An unknown destination takes the value unchanged, without unwrapping.
        return value -> value;
      case TEXT:
        return ConversionGraph::toText;
      case NUMBER:
        return ConversionGraph::toNumber;
      case BOOLEAN:
        return ConversionGraph::toBoolean;
      case BINARY:
        return ConversionGraph::toBinary;
      case DATE:
        return value -> toTemporal(value, LogicalType.DATE);
      case TIME:
        return value -> toTemporal(value, LogicalType.TIME);
      case TIMESTAMP:
        return value -> toTemporal(value, LogicalType.TIMESTAMP);
    }
    // Reached only for a logical type with no case above; callers read null as no conversion.
    return null;
  }

  @Nullable
  private static Object toText(@Nullable Object value) {
    Object o = ObjectFormatter.unwrap(value);
    if (o == null || o instanceof String) return o;
    if (o instanceof byte[]) return new String((byte[])o, StandardCharsets.UTF_8);
    return String.valueOf(o);
  }

  @Nullable
  private static Object toNumber(@Nullable Object value) {
    Object o = ObjectFormatter.unwrap(value);
    if (o == null || o instanceof Number) return o;
    // true gives Integer 1 and false gives 0.
    if (o instanceof Boolean) return (Boolean)o ? 1 : 0;
    try {
      // Other values go through their text. "12.50" becomes BigDecimal 12.50, " 7 " becomes 7
      // after trimming, and "abc" gives null.
      return new BigDecimal(String.valueOf(o).trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @Nullable
  private static Object toBoolean(@Nullable Object value) {
    Object o = ObjectFormatter.unwrap(value);
    if (o == null || o instanceof Boolean) return o;
    // Any non-zero number is true: 0.5 gives true, while 0 and 0.0 give false.
    if (o instanceof Number) return ((Number)o).doubleValue() != 0;
    return ObjectFormatter.getBooleanValue(o);
  }

  @Nullable
  private static Object toBinary(@Nullable Object value) {
    Object o = ObjectFormatter.unwrap(value);
    if (o == null || o instanceof byte[]) return o;
    // Non-binary values become the UTF-8 bytes of their text.
    return String.valueOf(o).getBytes(StandardCharsets.UTF_8);
  }

  @Nullable
  private static Object toTemporal(@Nullable Object value, @NotNull LogicalType type) {
    Object o = ObjectFormatter.unwrap(value);
    if (o == null) return null;
    if (o instanceof java.util.Date) {
      // Date-like objects keep their millisecond instant and only change to the requested java.sql
      // class.
      long time = ((java.util.Date)o).getTime();
      return type == LogicalType.DATE ? new Date(time) : type == LogicalType.TIME ? new Time(time) : new Timestamp(time);
    }
    String text = String.valueOf(o).trim();
    try {
      // Text must use the JDBC escape forms: yyyy-[m]m-[d]d for DATE, hh:mm:ss for TIME, and
      // yyyy-[m]m-[d]d hh:mm:ss[.f...] for TIMESTAMP. Anything else gives null.
      return type == LogicalType.DATE ? Date.valueOf(text) : type == LogicalType.TIME ? Time.valueOf(text) : Timestamp.valueOf(text);
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }
}
