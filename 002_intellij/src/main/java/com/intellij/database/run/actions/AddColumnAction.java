/*
 * A grid toolbar action that inserts a column into the data grid found in the event's data
 * context. update shows and enables it only when canAddColumn passes, and actionPerformed looks
 * the grid up again before calling insertColumn.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;

public class AddColumnAction extends DumbAwareAction implements GridAction {
  public AddColumnAction() {
    super(null, null, DatabaseIcons.AddRow);
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(canAddColumn(e.getDataContext()));
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid != null) dataGrid.insertColumn();
  }

  /**
   * The grid must be present, editable, ready and support column changes, and its database-side
   * model must hold at least one row. A missing grid or an empty result gives false, which hides
   * the action.
   */
  public static boolean canAddColumn(@NotNull DataContext context) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(context);
    return grid != null &&
           grid.isEditable() &&
           grid.isReady() &&
           grid.isColumnsMutationSupported() &&
           grid.getDataModel(DataAccessType.DATABASE_DATA).getRowCount() != 0;
  }
}
