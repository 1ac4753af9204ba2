/*
 * Turns the visible, non-skipped cells of two data grids into nested lists of wrapped values and
 * runs the table diff builder on them. process creates an empty TableDiffResult, and adapt fills
 * that result's per-side skipped row and column lists in view coordinates while it extracts
 * values. The extracted Data goes to TableDiffBuilder.process, whose result is merged back with
 * apply. Inner lists follow the grid's orientation: one per model row when the grid is not
 * transposed, one per model column when it is.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.diff.ObjectWrapper.HasherAndComparator;
import com.intellij.database.diff.TableDiffBuilder.Data;
import com.intellij.database.diff.TableDiffBuilder.TableDiffResult;
import com.intellij.database.diff.TableDiffSettingsHolder.Settings;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extracts table values from data grids and builds the diff
 */
public abstract class TableDiffAdapter {
  /**
   * Equality and hashing strategy given to every ObjectWrapper built from a cell, delegating to
   * DbImplUtil's value comparison and hash.
   */
  private static final HasherAndComparator<Object> DB_VALUE_HASHER = new HasherAndComparator<Object>() {
    @Override
    public boolean equals(Object value1, Object value2) {
      return DbImplUtil.valuesEqual(value1, value2);
    }

    @Override
    public int hash(Object value) {
      return DbImplUtil.valueHashCode(value);
    }
  };

  public static Data adapt(@NotNull DataGrid grid1, @NotNull Iterable<ModelIndex<Row>> skippedRows1, @NotNull Iterable<ModelIndex<Column>> skippedCols1,
                           @NotNull DataGrid grid2, @NotNull Iterable<ModelIndex<Row>> skippedRows2, @NotNull Iterable<ModelIndex<Column>> skippedCols2,
                           @NotNull Settings settings, @NotNull ProgressIndicator indicator, @NotNull TableDiffResult result) {
    // Besides building the input, appends each grid's skipped view indices to the matching side of
    // result; settings and indicator pass straight into Data.
    return new Data(adapt(grid1, skippedRows1, skippedCols1, result.skippedRows1, result.skippedCols1),
                    adapt(grid2, skippedRows2, skippedCols2, result.skippedRows2, result.skippedCols2),
                    settings, indicator);
  }

  private static List<List<Object>> adapt(@NotNull DataGrid grid, @NotNull Iterable<ModelIndex<Row>> skippedRows,
                                          @NotNull Iterable<ModelIndex<Column>> skippedCols,
                                          @NotNull TIntArrayList skippedVisRows, @NotNull TIntArrayList skippedVisCols) {
    List<List<Object>> values = ContainerUtil.newArrayList();
    // Removing skipped indices and sorting by view position here makes the extracted lists follow
    // on-screen order.
    List<ModelIndex<Column>> cols = difference(grid, grid.getVisibleColumns().asIterable(), skippedCols);
    List<ModelIndex<Row>> rows = difference(grid, grid.getVisibleRows().asIterable(), skippedRows);

    GridModel<Row, Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);

    // Each band becomes one inner list, so a non-transposed grid yields rows of cells and a
    // transposed grid yields columns of cells.
    for (JBIterable<Pair<ModelIndex<Row>, ModelIndex<Column>>> band : iterateCells(rows, cols, !grid.isTransposed())) {
      List<Object> row = ContainerUtil.newArrayList();
      for (Pair<ModelIndex<Row>, ModelIndex<Column>> cell : band) {
        row.add(new ObjectWrapper(model.getValueAt(cell.first, cell.second), DB_VALUE_HASHER));
      }
      values.add(row);
    }

    // Model rows count as displayed rows unless the grid is transposed, in which case they are
    // displayed as columns; the next call mirrors this for model columns.
    generateSkipped(grid, rows, model.getRowCount(), !grid.isTransposed() ? skippedVisRows : skippedVisCols);
    generateSkipped(grid, cols, model.getColumnCount(), grid.isTransposed() ? skippedVisRows : skippedVisCols);

    return values;
  }

  private static <T> void generateSkipped(@NotNull DataGrid grid, @NotNull Iterable<ModelIndex<T>> ids, int count,
                                          @NotNull TIntArrayList skipped) {
    // Records every view index from 0 to count minus 1 that no kept index maps to. Example: with
    // count 4 and kept indices at view positions 0 and 2, the values 1 and 3 are appended to
    // skipped.
    TIntHashSet existing = new TIntHashSet();
    for (ModelIndex<T> index : ids) {
      existing.add(index.toView(grid).asInteger());
    }
    for (int i = 0; i < count; i++) {
      if (!existing.contains(i)) skipped.add(i);
    }
  }

  private static JBIterable<JBIterable<Pair<ModelIndex<Row>, ModelIndex<Column>>>> iterateCells(
    Iterable<ModelIndex<Row>> rows,
    Iterable<ModelIndex<Column>> cols,
    boolean rowWise
  ) {
    // The bands are built through transform, so no cell value is read until adapt's loop iterates
    // them.
    if (rowWise) {
      return JBIterable.from(rows).transform(row -> iterateRowCells(row, cols));
    }
    else {
      return JBIterable.from(cols).transform(col -> iterateColumnCells(col, rows));
    }
  }

  @NotNull
  private static JBIterable<Pair<ModelIndex<Row>, ModelIndex<Column>>> iterateColumnCells(ModelIndex<Column> col,
                                                                                          Iterable<ModelIndex<Row>> rows) {
    return JBIterable.from(rows).transform(row -> Pair.create(row, col));
  }

  @NotNull
  private static JBIterable<Pair<ModelIndex<Row>, ModelIndex<Column>>> iterateRowCells(ModelIndex<Row> row,
                                                                                       Iterable<ModelIndex<Column>> cols) {
    return JBIterable.from(cols).transform(col -> Pair.create(row, col));
  }

  private static <T> List<ModelIndex<T>> difference(@NotNull DataGrid grid, @NotNull Iterable<ModelIndex<T>> visible,
                                                    @NotNull Iterable<ModelIndex<T>> skipped) {
    List<ModelIndex<T>> res = ContainerUtil.newArrayList();
    // Membership is tested on asInteger values, so skipped and visible indices match by number.
    // Example: visible 0, 1, 2, 3 with skipped 1 gives 0, 2, 3 before sorting.
    TIntHashSet sset = new TIntHashSet();
    for (ModelIndex<T> index : skipped) {
      sset.add(index.asInteger());
    }
    for (ModelIndex<T> index : visible) {
      if (!sset.contains(index.asInteger())) res.add(index);
    }

    // toView is recomputed on every comparison; ties cannot reorder entries that share a view
    // position, because Collections.sort is stable.
    Collections.sort(res, (o1, o2) -> Comparing.compare(o1.toView(grid).asInteger(), o2.toView(grid).asInteger()));

    return res;
  }

  public static TableDiffResult process(@NotNull DataGrid grid1, @NotNull Iterable<ModelIndex<Row>> skippedRows1,
                                        @NotNull Iterable<ModelIndex<Column>> skippedCols1,
                                        @NotNull DataGrid grid2, @NotNull Iterable<ModelIndex<Row>> skippedRows2,
                                        @NotNull Iterable<ModelIndex<Column>> skippedCols2,
                                        @NotNull Settings settings, @NotNull ProgressIndicator indicator) {
    TableDiffResult result = new TableDiffResult();
    // adapt must run before TableDiffBuilder.process because it fills result's skipped lists as it
    // extracts values, and apply then combines those lists with the builder's own result.
    TableDiffResult subRes = TableDiffBuilder.process(adapt(grid1, skippedRows1, skippedCols1, grid2, skippedRows2, skippedCols2, settings, indicator, result));
    return result.apply(subRes);
  }
}
