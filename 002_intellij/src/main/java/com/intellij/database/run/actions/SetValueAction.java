/*
 * Writes a reserved value, either DEFAULT or NULL, into every selected cell. The action is shown
 * only when the grid is editable and ready and at least one row and one column are selected. Every
 * selected column must also map to a database column that the subclass's canSetValue accepts. The
 * value is fixed when the action is constructed and is written with one setCells call over the
 * selection.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.model.DasColumn;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class SetValueAction extends AnAction implements DumbAware, GridAction {
  /**
   * The reserved value written on every run, fixed by the subclass constructor.
   */
  private final ReservedCellValue myValue;

  protected SetValueAction(ReservedCellValue value) {
    myValue = value;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null || !grid.isEditable() || !grid.isReady()) {
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    SelectionModel<DataConsumer.Row, DataConsumer.Column> model = grid.getSelectionModel();
    // The column check runs last, after both selection counts are known to be at least one.
    e.getPresentation().setEnabledAndVisible(model.getSelectedRowCount() >= 1 && model.getSelectedColumnCount() >= 1 &&
                                             areSelectedColumnsAssignable(grid));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null) return;
    // Any open cell editor is cancelled before the selected cells are overwritten.
    grid.cancelEditing();
    grid.setCells(grid.getSelectionModel().getSelectedRows(), grid.getSelectionModel().getSelectedColumns(), myValue);
  }

  /**
   * Decides for one database column whether the reserved value is allowed, and is only called with
   * a non-null column.
   */
  protected abstract boolean canSetValue(@NotNull DasColumn column);

  public ReservedCellValue getValue() {
    return myValue;
  }

  private boolean areSelectedColumnsAssignable(@NotNull DataGrid grid) {
    List<DataConsumer.Column> columns = grid.getDataModel(DataAccessType.DATABASE_DATA).getColumns(grid.getSelectionModel().getSelectedColumns());
    // The filter keeps the columns that fail, meaning those with no database column or those
    // canSetValue rejects, so the result is true only when none fail. For example, with three
    // selected columns and one lacking a database column, the result is false and the action is
    // hidden.
    return JBIterable.from(columns).filter((column) -> {
      DasColumn dasColumn = DataGridUtil.getDatabaseColumn(grid, column);
      return dasColumn == null || !canSetValue(dasColumn);
    }).isEmpty();
  }

  public static class SetDefaultAction extends SetValueAction {
    public SetDefaultAction() {
      super(ReservedCellValue.DEFAULT);
    }

    @Override
    protected boolean canSetValue(@NotNull DasColumn column) {
      // DEFAULT is allowed only where the column declares a default.
      return column.getDefault() != null;
    }
  }

  public static class SetNullAction extends SetValueAction {
    public SetNullAction() {
      super(ReservedCellValue.NULL);
    }

    @Override
    protected boolean canSetValue(@NotNull DasColumn column) {
      // NULL is allowed only for columns not marked NOT NULL.
      return !column.isNotNull();
    }
  }
}
