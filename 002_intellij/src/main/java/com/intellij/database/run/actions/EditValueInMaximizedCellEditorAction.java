/*
 * Works like EditValueAction but also maximizes the cell editor once editing starts. It is enabled
 * only when exactly one cell is selected, and the labels become, for example, "Edit Maximized" and
 * "View selected cell in maximized editor".
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class EditValueInMaximizedCellEditorAction extends EditValueAction {
  @Override
  boolean isEnabled(@NotNull DataGrid grid) {
    return super.isEnabled(grid) &&
           grid.getSelectionModel().getSelectedRowCount() == 1 &&
           grid.getSelectionModel().getSelectedColumnCount() == 1;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    super.actionPerformed(e);
    // Editing must be started by super first; the grid is fetched again because super returns
    // nothing.
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) return;
    grid.maximizeEditingCell();
  }

  @Override
  protected String getText(boolean viewMode) {
    return super.getText(viewMode) + " Maximized";
  }

  @Override
  protected String getDescription(boolean viewMode) {
    return super.getDescription(viewMode) + " in maximized editor";
  }
}
