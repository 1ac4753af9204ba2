package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.MutationData;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Changes the data behind a grid. Every call ends with a request-finished notification for the
 * source.
 */
public interface GridMutator<R, C> {
  /**
   * The one value goes to every cell in rows times columns.
   */
  void mutate(@NotNull GridRequestSource<R, C> source, @NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns, @Nullable Object newValue);

  /**
   * False when the change would send pending changes of other rows along with it.
   */
  boolean isUpdateSafe(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns, @Nullable Object newValue);

  boolean hasPendingChanges();

  boolean isUpdateImmediately();

  /**
   * A mutator that adds, clones and deletes rows too.
   */
  interface RowsMutator<R, C> extends GridMutator<R, C> {
    /**
     * Like every mutator call, each of these ends with a request-finished notification for the
     * source.
     */
    void deleteRows(@NotNull GridRequestSource<R, C> source, @NotNull ModelIndexSet<R> rows);

    void insertRow(@NotNull GridRequestSource<R, C> source);

    void cloneRow(@NotNull GridRequestSource<R, C> source, @NotNull ModelIndex<R> toClone);

    boolean isInsertedRow(@NotNull ModelIndex<R> row);

    boolean isDeletedRow(@NotNull ModelIndex<R> row);

    boolean isDeletedRows(@NotNull ModelIndexSet<R> rows);

    /**
     * Null when there is no such row.
     */
    @Nullable
    ModelIndex<R> getLastInsertedRow();
  }

  /**
   * A mutator that adds and clones columns too.
   */
  interface ColumnsMutator<R, C> extends GridMutator<R, C> {
    void insertColumn(@NotNull GridRequestSource<R, C> source);

    void cloneColumn(@NotNull GridRequestSource<R, C> source, @NotNull ModelIndex<C> toClone);
  }

  /**
   * A mutator that keeps changes pending until they are submitted or reverted.
   */
  interface DatabaseMutator<R, C> extends RowsMutator<R, C> {
    /**
     * Unlike the other mutate, each mutation carries its own row, column and value.
     */
    void mutate(@NotNull GridRequestSource<R, C> source, @NotNull List<CellMutation> mutations);

    /**
     * Drops the pending changes of the given cells instead of sending them.
     */
    void revert(@NotNull GridRequestSource<R, C> source, @NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns);

    @Nullable
    MutationData getMutation(@NotNull ModelIndex<R> row, @NotNull ModelIndex<C> column);

    @Nullable
    MutationType getMutationType(@NotNull ModelIndex<R> row);

    boolean hasMutatedRows(@NotNull ModelIndexSet<R> rows, @NotNull ModelIndexSet<C> columns);

    @NotNull
    ModelIndexSet<R> getAffectedRows();

    /**
     * @param inserted whether inserted rows go out too
     */
    void submit(@NotNull GridRequestSource<R, C> source, boolean inserted);

    boolean isFailed();
  }
}
