package com.intellij.database.datagrid;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/**
 * A set of positions as shown in a grid, kept in the order given.
 */
public final class ViewIndexSet<T> {
  private final int[] myIndices;
  private final boolean myRows;

  private ViewIndexSet(int @NotNull [] indices, boolean rows) {
    // Duplicates are dropped too, keeping each first occurrence in place.
    myIndices = Arrays.stream(indices).distinct().toArray();
    myRows = rows;
  }

  @NotNull
  public static ViewIndexSet<DataConsumer.Row> forRows(@NotNull DataGrid grid, int... indices) {
    return new ViewIndexSet<>(indices, true);
  }

  @NotNull
  public static ViewIndexSet<DataConsumer.Column> forColumns(@NotNull DataGrid grid, int... indices) {
    return new ViewIndexSet<>(indices, false);
  }

  public int size() {
    return myIndices.length;
  }

  /**
   * The model indices of the positions; positions outside the view are dropped.
   */
  @NotNull
  public ModelIndexSet<T> toModel(@NotNull DataGrid grid) {
    // Positions that map to a negative model index are filtered out. ModelIndexSet then drops any
    // duplicates, so size() can shrink.
    int[] model = Arrays.stream(myIndices).map(i -> myRows ? grid.rowToModel(i) : grid.columnToModel(i)).filter(i -> i >= 0).toArray();
    java.util.List<ModelIndex<T>> indices = new java.util.ArrayList<>();
    for (int i : model) indices.add(new ModelIndex<>(i, myRows));
    return ModelIndexSet.forIndices(indices, myRows);
  }
}
