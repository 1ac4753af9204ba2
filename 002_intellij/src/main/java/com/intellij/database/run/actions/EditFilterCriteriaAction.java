/*
 * Opens grid filtering: if filtering is on, focus moves to the filter panel; if not, it is
 * switched on. The action is shown only for grids that support filtering.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.util.ObjectUtils;

public class EditFilterCriteriaAction extends DumbAwareAction implements GridAction {
  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    e.getPresentation().setEnabledAndVisible(grid != null && grid.isFilteringSupported());
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    // Throws if no grid is present; update hides the action in that case.
    DataGrid grid = ObjectUtils.assertNotNull(e.getData(DatabaseDataKeys.DATA_GRID_KEY));
    if (grid.isFilteringEnabled()) {
      grid.getFilterPanel().requestFocusInWindow();
    }
    else {
      grid.toggleFiltering();
    }
  }
}
