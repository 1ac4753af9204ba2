/*
 * Duplicates the single column selected in the event's data grid. The action is shown only when
 * exactly one column is selected and AddColumnAction.canAddColumn allows adding a column.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public class CloneColumnAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    boolean selectedOneColumn = dataGrid != null && dataGrid.getSelectionModel().getSelectedColumnCount() == 1;
    boolean canAddRow = AddColumnAction.canAddColumn(e.getDataContext());
    e.getPresentation().setEnabledAndVisible(selectedOneColumn && canAddRow);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // The selection is read again at run time, and the index must pass isValid for this grid
    // before cloneColumn is called; otherwise nothing happens.
    ModelIndex<DataConsumer.Column> columnIndex = dataGrid != null ? dataGrid.getSelectionModel().getSelectedColumn() : null;
    if (columnIndex != null && columnIndex.isValid(dataGrid)) {
      dataGrid.cloneColumn(columnIndex);
    }
  }
}
