/*
 * Grid actions that change the width of the selected columns by a fixed step, applied through
 * DataGrid.changeSelectedColumnsWidth. The two nested subclasses only fix the sign of that step.
 */
package com.intellij.database.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.run.actions.GridAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public abstract class ColumnsWidthAction extends DumbAwareAction implements GridAction {
  /**
   * The step: the decrease action passes -8 and the increase action passes 8.
   */
  private static final int DELTA = 8;

  @Override
  public void update(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null) return;
    // In a transposed grid columns are shown as rows, so selected rows stand for the selected
    // columns.
    ModelIndexSet<?> columns = grid.isTransposed() ? grid.getSelectionModel().getSelectedRows() : grid.getSelectionModel().getSelectedColumns();
    // The presentation is touched only when at least one column is selected.
    if (columns.size() != 0) {
      e.getPresentation().setEnabledAndVisible(true);
    }
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
    if (grid == null) return;
    grid.changeSelectedColumnsWidth(getDelta());
  }

  abstract int getDelta();

  public static class DecreaseColumnsWidthAction extends ColumnsWidthAction {
    @Override
    int getDelta() {
      return -DELTA;
    }
  }

  public static class IncreaseColumnsWidthAction extends ColumnsWidthAction {
    @Override
    int getDelta() {
      return DELTA;
    }
  }
}
