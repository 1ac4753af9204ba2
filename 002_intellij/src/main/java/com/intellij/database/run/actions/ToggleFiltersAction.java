/*
 * A toggle that turns the data grid's row filter on and off. It is shown only for grids that
 * support filtering, and its selected state follows whether filtering is enabled.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

import org.jetbrains.annotations.NotNull;

public class ToggleFiltersAction extends ToggleAction implements DumbAware, GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    boolean isSupported = dataGrid != null && dataGrid.isFilteringSupported();
    e.getPresentation().setEnabledAndVisible(isSupported);
    // The selected flag is set even when filtering is unsupported, and it is then false. dataGrid
    // cannot be null here because isSupported is true only for a non-null grid.
    e.getPresentation().putClientProperty(SELECTED_PROPERTY, isSupported && dataGrid.isFilteringEnabled());
    if (isSupported) {
      e.getPresentation().setText("Row Filter");
      // The toggle's own update, which works from isSelected, runs only for supported grids.
      super.update(e);
    }
  }

  @Override
  public boolean isSelected(AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    return dataGrid != null && dataGrid.isFilteringEnabled();
  }

  @Override
  public void setSelected(AnActionEvent e, boolean state) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // The requested state is ignored: toggleFiltering flips whatever the grid currently has.
    if (dataGrid != null) dataGrid.toggleFiltering();
  }
}
