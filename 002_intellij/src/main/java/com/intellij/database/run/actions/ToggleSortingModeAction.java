/*
 * Toggle action that switches whether a data grid sorts through the query's ORDER BY clause.
 * isSelected reports the current mode and also hides the action when no grid is in the context or
 * the grid lacks support, and setSelected applies a change only under that same check.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

public class ToggleSortingModeAction extends ToggleAction implements DumbAware, GridAction {

  public ToggleSortingModeAction() {
    super("Sort via ORDER BY");
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    // Visibility is set here because this action does not override update.
    e.getPresentation().setEnabledAndVisible(grid != null && grid.isSortViaOrderBySupported());
    return grid != null && grid.isSortViaOrderBy();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid != null && grid.isSortViaOrderBySupported()) {
      grid.setSortViaOrderBy(state);
    }
  }
}
