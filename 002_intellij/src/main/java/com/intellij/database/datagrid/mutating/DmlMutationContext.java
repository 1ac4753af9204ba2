package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.model.DasTable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The row changes of one DML request, with the columns of the grid and the table they go to. */
public final class DmlMutationContext {
  private final List<RowMutation> myMutations;
  private final List<DataConsumer.Column> myColumns;
  private final DasTable myTable;

  /**
   * The lists are kept as given, not copied, so the caller's later changes show through. The
   * columns list may be null.
   */
  public DmlMutationContext(@NotNull List<RowMutation> mutations, @Nullable List<DataConsumer.Column> columns, @NotNull DasTable table) {
    myMutations = mutations;
    myColumns = columns;
    myTable = table;
  }

  @NotNull
  public List<RowMutation> getMutations() {
    return myMutations;
  }

  @Nullable
  public List<DataConsumer.Column> getColumns() {
    return myColumns;
  }

  @NotNull
  public DasTable getTable() {
    return myTable;
  }
}
