/*
 * Selects whole rows in a data grid, counting selected columns instead of rows when the grid is
 * transposed. update and actionPerformed apply the same rule: at least one selected row and at
 * least one visible column.
 */
package com.intellij.database.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.run.actions.GridAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectRowAction extends DumbAwareAction implements GridAction {
  private static final String TEXT = "Select Row";

  public SelectRowAction() {
    setEnabledInModalContext(true);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    // A transposed grid shows records as columns, so its selected columns are the selected
    // records.
    int selectedRows = getSelectedRowsCount(grid);
    // The assertion cannot fail here, because a null grid gives a count of 0 and the && stops
    // before reaching it.
    boolean enabled = selectedRows > 0 && ObjectUtils.assertNotNull(grid).getVisibleColumns().size() > 0;

    // With two or more rows selected, the label becomes the plural form, for example "Select
    // Rows".
    e.getPresentation().setText(selectedRows > 1 ? StringUtil.pluralize(TEXT) : TEXT);
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    // Repeats the update checks, so calling the action directly on an empty selection or a grid
    // with no visible columns has no effect.
    if (getSelectedRowsCount(grid) == 0 || ObjectUtils.assertNotNull(grid).getVisibleColumns().size() == 0) return;
    ObjectUtils.assertNotNull(grid).getSelectionModel().selectWholeRow();
  }

  private static int getSelectedRowsCount(@Nullable DataGrid grid) {
    if (grid == null) return 0;
    SelectionModel<DataConsumer.Row, DataConsumer.Column> model = grid.getSelectionModel();
    return grid.isTransposed() ? model.getSelectedColumnCount() : model.getSelectedRowCount();
  }

}
