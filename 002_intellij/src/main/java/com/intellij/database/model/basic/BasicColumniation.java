/*
 * Models a table child defined by an ordered list of column names, which it resolves against the
 * owning table. The display-order key is built from the resolved columns' own orders. getCols,
 * areColNames and dependsOnColumn all read getColNames, and the display order reads it through
 * getCols.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasTableChild;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicColumniation extends BasicMinorObject, DasTableChild {
  @Override
  default @Nullable BasicLikeTable getTable() {
    return (BasicLikeTable)getMajorObject();
  }

  default @Nullable String getTableName() {
    BasicLikeTable t = getTable();
    return t != null ? t.getName() : null;
  }

  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @NotNull
  default List<? extends BasicColumn> getCols() {
    List<String> colNames = getColNames();
    // Empty names or a missing table both return an empty list before any lookup happens.
    if (colNames.isEmpty()) return Collections.emptyList();
    BasicLikeTable t = getTable();
    if (t == null) return Collections.emptyList();
    return t.getColumns().get(colNames);
  }

  default boolean areColNames(@NotNull List<String> names) {
    List<String> myNames = getColNames();
    int n = myNames.size();
    if (names.size() != n) return false;
    // The comparison is positional, so the same names in a different order do not match.
    for (int i = 0; i < n; i++) {
      if (!StringUtil.equals(myNames.get(i), names.get(i))) return false;
    }
    return true;
  }

  default boolean dependsOnColumn(@NotNull String column) {
    return getColNames().contains(column);
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    return calculateDisplayOrderByColumns(this);
  }

  static @NotNull String calculateDisplayOrderByColumns(@NotNull BasicColumniation c) {
    List<? extends BasicColumn> cols = c.getCols();
    final int n = cols.size();
    switch (n) {
      case 0: {
        // Without resolved columns the key is the highest char value, which places such elements
        // after column-keyed ones in string order.
        return "\uFFFF";
      }
      case 1: {
        BasicColumn col1 = cols.get(0);
        return (col1 != null ? col1.getDisplayOrder() : "") + '!' + c.getName();
      }
      default: {
        String name = c.getName();
        StringBuilder builder = new StringBuilder(n * 8 + name.length());
        for (BasicColumn col : cols) {
          String o = col != null ? col.getDisplayOrder() : "";
          // Each column's order is followed by '!', e.g. positions 1 and 2 with name ix give
          // "00001!00002!ix"; a null column adds an empty segment.
          builder.append(o).append('!');
        }
        return builder.append(name).toString();
      }
    }
  }
}
