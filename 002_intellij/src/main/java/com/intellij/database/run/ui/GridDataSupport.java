/*
 * Answers editing questions for a grid by fetching the grid's hook-up and mutator anew on each
 * call, so a mutator that the hook-up replaces is seen at once. Any mutator answers the
 * pending-change and submit-mode questions. Row deletion needs a RowsMutator, while per-cell
 * modification and revert need a DatabaseMutator. A missing capability gives false or an already
 * rejected callback rather than an exception.
 */
package com.intellij.database.run.ui;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridMutator;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.openapi.util.ActionCallback;

import org.jetbrains.annotations.NotNull;

/**
 * What a grid may do with the changes to its data, answered from its hook-up's mutator.
 */
public class GridDataSupport {
  private final DataGrid myGrid;

  public GridDataSupport(@NotNull DataGrid grid) {
    myGrid = grid;
  }

  @NotNull
  private GridDataHookUp<DataConsumer.Row, DataConsumer.Column> getHookUp() {
    return myGrid.getDataHookup();
  }

  private GridMutator<DataConsumer.Row, DataConsumer.Column> getMutator() {
    return getHookUp().getMutator();
  }

  private GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> getDatabaseMutator() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator();
    // Null both when there is no mutator and when the mutator is not a DatabaseMutator; callers
    // treat null as no support.
    return mutator instanceof GridMutator.DatabaseMutator ? (GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column>)mutator : null;
  }

  public boolean hasPendingChanges() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator();
    return mutator != null && mutator.hasPendingChanges();
  }

  /**
   * Without a mutator nothing waits for a submit, which counts as immediate.
   */
  public boolean isSubmitImmediately() {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator();
    return mutator == null || mutator.isUpdateImmediately();
  }

  public boolean hasRowMutator() {
    // A read-only hook-up answers false even when its mutator can handle rows.
    return getMutator() instanceof GridMutator.RowsMutator && !getHookUp().isReadOnly();
  }

  public boolean canRevert() {
    return getDatabaseMutator() != null;
  }

  public boolean isDeletedRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
    GridMutator<DataConsumer.Row, DataConsumer.Column> mutator = getMutator();
    // An empty row set is never reported as deleted, whatever the mutator would say about it.
    return rows.size() != 0 && mutator instanceof GridMutator.RowsMutator &&
           ((GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column>)mutator).isDeletedRows(rows);
  }

  public boolean isModified(@NotNull ModelIndex<DataConsumer.Row> row, @NotNull ModelIndex<DataConsumer.Column> column) {
    GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> mutator = getDatabaseMutator();
    return mutator != null && mutator.getMutation(row, column) != null;
  }

  /**
   * Drops the pending changes of the given cells; the callback settles when the hook-up reports back.
   */
  @NotNull
  public ActionCallback revert(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
    GridMutator.DatabaseMutator<DataConsumer.Row, DataConsumer.Column> mutator = getDatabaseMutator();
    // Without a DatabaseMutator nothing is sent, and the caller gets a callback that is already
    // rejected.
    if (mutator == null) return ActionCallback.REJECTED;
    // The request source doubles as the returned callback. When the hook-up's listener reports on
    // this request, the callback settles.
    DataGridRequestSource source = new DataGridRequestSource(rows, columns);
    mutator.revert(GridRequestSource.create(myGrid, source), rows, columns);
    return source;
  }
}
