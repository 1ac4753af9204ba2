package com.intellij.database.dbimport;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DasColumn;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs target table columns with source columns.
 */
public final class ColumnMappingStrategy {
  private ColumnMappingStrategy() {
  }

  /**
   * The source column with the same name, ignoring case, or null.
   */
  @Nullable
  public static <T extends ColumnDescriptor> T map(@NotNull DasColumn column, @NotNull List<T> descriptors) {
    // The first match in list order wins when several sources share a name ignoring case.
    return ContainerUtil.find(descriptors, it -> StringUtil.equalsIgnoreCase(it.getName(), column.getName()));
  }

  /**
   * Columns are first paired by name, ignoring case; the columns left over then take the source
   * columns left over in their order. Each source column is used at most once, and columns beyond
   * the number of source columns stay out of the result.
   */
  @NotNull
  public static <T extends ColumnDescriptor> Map<DasColumn, T> map(@NotNull List<? extends DasColumn> columns, @NotNull List<T> descriptors) {
    Map<DasColumn, T> result = ContainerUtil.newHashMap();
    // A source column paired by name leaves this list, so it cannot be paired twice.
    List<T> free = ContainerUtil.newArrayList(descriptors);
    List<DasColumn> unmapped = ContainerUtil.newArrayList();
    for (DasColumn column : columns) {
      T descriptor = map(column, free);
      if (descriptor == null) {
        unmapped.add(column);
        continue;
      }
      result.put(column, descriptor);
      free.remove(descriptor);
    }
    // Example: with targets ID, Name, Extra, X and sources name, a, b, the result is Name-name,
    // ID-a and Extra-b. X stays out.
    for (int i = 0; i < Math.min(unmapped.size(), free.size()); i++) {
      result.put(unmapped.get(i), free.get(i));
    }
    return result;
  }
}
