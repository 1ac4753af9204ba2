/*
 * Cancels the pending requests of the data grid in the event's context. The action is visible
 * whenever a grid is present, and enabled only while the grid's data hookup reports a busy count
 * above zero.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public class CancelQueryAction extends DumbAwareAction implements GridAction {

  public CancelQueryAction() {
    super(null, null, AllIcons.Actions.Suspend);
  }

  @Override
  public void update(final @NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    boolean visible = dataGrid != null;
    e.getPresentation().setVisible(visible);
    // The visible flag short-circuits before getDataHookup, so a missing grid never leads to a
    // null dereference here.
    e.getPresentation().setEnabled(visible && dataGrid.getDataHookup().getBusyCount() > 0);
  }

  @Override
  public void actionPerformed(final @NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid != null) {
      dataGrid.getDataHookup().cancelRequests();
    }
  }
}
