/*
 * Enables and runs occurrence-selection commands on the data grid found in the action's data
 * context. Both the availability check and the work go to the selection model's tracker. Each
 * nested subclass only supplies the tracker operation, so update and actionPerformed share one
 * code path for all three variants.
 */
package com.intellij.database.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.run.actions.GridAction;
import com.intellij.database.run.ui.grid.selection.GridSelectionTracker;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public abstract class GridOccurrenceSelectionAction extends DumbAwareAction implements GridAction {
  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    e.getPresentation().setEnabledAndVisible(
      grid != null && grid.getSelectionModel().getTracker().canPerformOperation(getOperation())
    );
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    // The check is repeated because the grid or its selection may have changed since update last
    // ran. An operation the tracker rejects is skipped without any message.
    if (grid == null || !grid.getSelectionModel().getTracker().canPerformOperation(getOperation())) return;
    grid.getSelectionModel().getTracker().performOperation(getOperation());
  }

  /**
   * Package-private, so only classes in this package can supply a concrete operation.
   */
  @NotNull
  abstract GridSelectionTracker.Operation getOperation();

  public static class SelectNextOccurrenceAction extends GridOccurrenceSelectionAction {
    @NotNull
    @Override
    GridSelectionTracker.Operation getOperation() {
      return GridSelectionTracker.Operation.SELECT_NEXT;
    }
  }

  public static class UnselectPreviousOccurrenceAction extends GridOccurrenceSelectionAction {
    @NotNull
    @Override
    GridSelectionTracker.Operation getOperation() {
      return GridSelectionTracker.Operation.UNSELECT_PREVIOUS;
    }
  }

  public static class SelectAllOccurrencesAction extends GridOccurrenceSelectionAction {
    @NotNull
    @Override
    GridSelectionTracker.Operation getOperation() {
      return GridSelectionTracker.Operation.SELECT_ALL;
    }
  }
}
