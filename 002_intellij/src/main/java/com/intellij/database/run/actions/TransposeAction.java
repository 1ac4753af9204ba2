/*
 * Toggle action that flips a data grid between normal and transposed layout. update shows the
 * action only when the event's data context holds a grid, isSelected reads the grid's transposed
 * flag, and setSelected asks the grid to transpose.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public class TransposeAction extends ToggleAction implements DumbAware, GridAction {

  public TransposeAction() {
    super();
    // Lets the action run while a modal dialog is open.
    setEnabledInModalContext(true);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid != null) {
      e.getPresentation().setEnabledAndVisible(true);
      // The toggle's update is only called when a grid exists, so its selected mark comes from a
      // real grid.
      super.update(e);
    }
    else {
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    return grid != null && grid.isTransposed();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid != null) {
      // The requested state is not passed on; transpose is called whatever state is asked for.
      grid.transpose();
    }
  }
}
