/*
 * Turns cell values into their text form, building one converter per column descriptor and reusing
 * it afterwards. Each converter is the generic unknown-to-text conversion, adjusted for the column
 * and dialect by tweak. When no such conversion exists, values pass through unchanged.
 */
package com.intellij.database.dbimport;

import com.intellij.database.data.types.ConversionGraph;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.DataConverter;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectToTextConverter {
  private final DatabaseDialect myDialect;
  /**
   * Filled lazily and keyed by descriptor, so two descriptors that are equal share one converter.
   */
  private final Map<ColumnDescriptor, Function<Object, Object>> myMap;

  public ObjectToTextConverter(@NotNull DatabaseDialect dialect) {
    myDialect = dialect;
    myMap = ContainerUtil.newHashMap();
  }

  @Nullable
  public Object convert(@Nullable Object value, @NotNull ColumnDescriptor columnDescriptor) {
    // Null is returned as is and never reaches a converter.
    return value == null ? null : getConverter(columnDescriptor).fun(value);
  }

  @NotNull
  private Function<Object, Object> getConverter(@NotNull ColumnDescriptor descriptor) {
    return myMap.computeIfAbsent(descriptor, this::getNoCached);
  }

  @NotNull
  private Function<Object, Object> getNoCached(@NotNull ColumnDescriptor descriptor) {
    Function<Object, Object> converter = getObjectToTextConverter(descriptor, myDialect);
    // The identity fallback is cached too, so the conversion lookup runs only once per descriptor.
    return converter == null ? (value -> value) : converter;
  }

  @Nullable
  private static Function<Object, Object> getObjectToTextConverter(@NotNull ColumnDescriptor descriptor,
                                                                   @NotNull DatabaseDialect dialect) {
    // The source point is always UNKNOWN, so the descriptor affects the result only through tweak.
    Function<Object, Object> converter = ConversionGraph.getConverter(ConversionPoint.UNKNOWN, ConversionPoint.TEXT);
    return converter == null ? null : DataConverter.ObjectToText.tweak(converter, descriptor, dialect);
  }
}
