/*
 * Reverts pending edits in the selected cells of a data grid. The action is visible for a grid
 * that is not read-only when submits are deferred or changes are pending. It is enabled only when
 * the selection touches a modified cell, a deleted row or an inserted row. Running it passes the
 * selected rows and columns to the grid's data support for the revert.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public class RevertMutations extends DumbAwareAction implements GridAction {
  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    GridDataSupport support = grid.getDataSupport();
    boolean hasChanges = support.hasPendingChanges();
    // For example, with immediate submit and nothing pending the action is hidden, with deferred
    // submit it is shown even when nothing is pending, and a read-only hookup always hides it.
    boolean visible = (!support.isSubmitImmediately() || hasChanges) && !grid.getDataHookup().isReadOnly();
    // The selection scan comes last, so it runs only when every other condition already holds.
    boolean enabled = visible && hasChanges && support.canRevert() && hasChangeUnderSelection(grid);
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    // A grid without a row mutator makes the action do nothing.
    if (grid == null || !grid.getDataSupport().hasRowMutator()) return;
    GridDataSupport support = grid.getDataSupport();
    ModelIndexSet<DataConsumer.Column> columns = grid.getSelectionModel().getSelectedColumns();
    ModelIndexSet<DataConsumer.Row> rows = grid.getSelectionModel().getSelectedRows();
    // If either rows or columns are unselected, revert is not called.
    if (columns.size() != 0 && rows.size() != 0) {
      support.revert(rows, columns);
    }
  }

  /**
   * Returns true at the first selected row that is deleted or inserted, whatever columns are
   * selected. Otherwise it returns true at the first selected cell that is modified. In the worst
   * case it makes one isModified check per selected row and column pair.
   */
  private static boolean hasChangeUnderSelection(@NotNull DataGrid grid) {
    SelectionModel<DataConsumer.Row, DataConsumer.Column> selectionModel = grid.getSelectionModel();
    ModelIndexSet<DataConsumer.Row> rows = selectionModel.getSelectedRows();
    ModelIndexSet<DataConsumer.Column> columns = selectionModel.getSelectedColumns();
    GridDataSupport support = grid.getDataSupport();
    for (ModelIndex<DataConsumer.Row> row : rows.asIterable()) {
      // isDeletedRows takes a set, so each row is wrapped in a single-row set.
      ModelIndexSet<DataConsumer.Row> rowSet = ModelIndexSet.forRows(grid, row.asInteger());
      if (support.isDeletedRows(rowSet) || grid.isInsertedRow(row)) {
        return true;
      }
      for (ModelIndex<DataConsumer.Column> column : columns.asIterable()) {
        if (support.isModified(row, column)) {
          return true;
        }
      }
    }
    return false;
  }
}
