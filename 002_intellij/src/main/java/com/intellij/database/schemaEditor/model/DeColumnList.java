/*
 * Holds an ordered, mutable list of columns for table children defined by a column list, and
 * returns that list from getColumns. copyFrom rebuilds the list from another instance through the
 * copier.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class DeColumnList extends DeColumnListBase {
  public final List<DeColumn> columns = ContainerUtil.newArrayList();

  @SuppressWarnings("unused")
  protected DeColumnList(@NotNull DeModel model) {
    super(model);
  }

  public DeColumnList(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @NotNull
  @Override
  public Iterable<DeColumn> getColumns() {
    return columns;
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject o, boolean copyChildren, @NotNull DeCopier copier) {
    super.copyFrom(o, copyChildren, copier);
    DeColumnList list = (DeColumnList)o;
    // Cleared first so that columns from an earlier state do not stay next to the copied ones.
    columns.clear();
    for (final DeColumn column : list.columns) {
      // Each column is copied with copyChildren false whatever flag the caller passed.
      columns.add(copier.copy(column, false));
    }
    return this;
  }
}
