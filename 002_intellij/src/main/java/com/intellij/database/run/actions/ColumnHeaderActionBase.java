/*
 * Base for column-header actions: both update and actionPerformed look up the grid in the event's
 * data context and pass it with the grid's context column to subclass hooks. Without a grid the
 * action is hidden or does nothing. By default it is shown only when that column index is valid
 * for the grid.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public abstract class ColumnHeaderActionBase extends DumbAwareAction implements GridAction {
  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    update(e, grid, grid.getContextColumn());
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid != null) {
      actionPerformed(e, grid, grid.getContextColumn());
    }
  }

  protected void update(AnActionEvent e, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> columnIdx) {
    e.getPresentation().setEnabledAndVisible(columnIdx.isValid(grid));
  }

  protected abstract void actionPerformed(AnActionEvent e, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> columnIdx);

}
