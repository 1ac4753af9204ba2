/*
 * Inserts a row into the data grid found in the event's data context and then returns focus to
 * that grid. update shows the action for any editable grid but enables it only when canAddRow
 * passes. While a cell is being edited, it also keeps the action disabled if a key event triggered
 * it.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.model.DasTable;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import icons.DatabaseIcons;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.Nullable;

public class AddRowAction extends DumbAwareAction implements GridAction {
  public AddRowAction() {
    super(null, null, DatabaseIcons.AddRow);
  }

  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    boolean visible = dataGrid != null && dataGrid.isEditable();
    boolean enabled = visible && canAddRow(dataGrid);
    // During cell editing a keyboard trigger disables the action, while a mouse or other trigger
    // leaves it enabled.
    if (enabled && dataGrid.isEditing()) {
      enabled = !(e.getInputEvent() instanceof KeyEvent);
    }
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(visible);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid != null) {
      dataGrid.insertRow();
      // Focus goes back to the grid through the same data context once the row is inserted.
      DataGridUtil.focusDataGrid(e.getDataContext());
    }
  }

  public static boolean canAddRow(@Nullable DataGrid dataGrid) {
    boolean canAddRow = dataGrid != null &&
                        dataGrid.isEditable() &&
                        dataGrid.isReady() &&
                        dataGrid.getDataSupport().hasRowMutator() &&
                        dataGrid.getDataModel(DataAccessType.DATABASE_DATA).getColumnCount() != 0;
    DasTable table = DataGridUtil.getDatabaseTable(dataGrid);
    if (canAddRow && table != null) {
      return DasUtil.getColumns(table)
        .filter(columnInfo -> !DataGridUtil.findColumn(dataGrid, columnInfo.getName()).isValid(dataGrid) &&
                              !DasUtil.isAuto(columnInfo) &&
                              columnInfo.getDefault() == null &&
                              columnInfo.isNotNull())
        .isEmpty();
    }

    return canAddRow;
  }
}
