/*
 * Default index behaviour: the column names, the reverse-sorted subset and the condition are empty
 * or null, and uniqueness is false unless overridden. Column sorting and the deprecated column
 * reference are resolved from these names. Display order puts a letter in front of the shared
 * column-based order.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.util.Functions;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicIndex extends BasicColumniation, BasicNamedElement, DasIndex {
  /**
   * Special control character marking expressions among column names.
   */
  final char EXP_MARK = (char)27;

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  default @NotNull Set<String> getReverseColNames() {
    return Collections.emptySet();
  }

  default @Nullable String getCondition() {
    return null;
  }

  @Override
  default boolean isUnique() {
    return false;
  }

  @Override
  default boolean isFunctionBased() {
    return false;
  }

  @Override
  default @NotNull String calculateDisplayOrder() {
    // Unique indices get 'I' and non-unique ones get 'U', followed by the column-based order.
    return (isUnique() ? 'I' : 'U') + BasicColumniation.calculateDisplayOrderByColumns(this);
  }

  @Deprecated
  @Override
  default MultiRef<? extends DasTypedObject> getColumnsRef() {
    // Each name is resolved against the owning table's columns when it is looked up. Without a
    // table, every name resolves to null.
    return DasUtil.asRef(getColNames(), Functions.id(), value -> {
      String name = value;
      BasicLikeTable table = getTable();
      return table == null ? null : (DasTypedObject)table.getColumns().get(name);
    });
  }

  @Override
  default @NotNull DasIndex.Sorting getColumnSorting(@NotNull DasTypedObject column) {
    String name = column.getName();
    if (name == null || name.isEmpty()) {
      return DasIndex.Sorting.NONE;
    }
    else if (getReverseColNames().contains(name)) {
      return DasIndex.Sorting.DESCENDING;
    }
    else if (getColNames().contains(name)) {
      return DasIndex.Sorting.ASCENDING;
    }
    else {
      return DasIndex.Sorting.NONE;
    }
  }
}
