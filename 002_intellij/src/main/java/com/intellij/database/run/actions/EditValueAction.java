/*
 * Starts editing of the selected grid cell, labelled "View" for read-only grids and "Edit"
 * otherwise. The action appears only in popup menus, and its enabled state comes from isEnabled,
 * which subclasses may narrow.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EditValueAction extends AnAction implements DumbAware, GridAction {
  public EditValueAction() {
    // Text and description start as null because update sets them for each grid; enabling it in
    // modal contexts lets it work inside dialogs.
    super(null, null, null);
    setEnabledInModalContext(true);
  }

  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) {
      // Without a grid the action is both hidden and disabled.
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }
    String text = getText(!dataGrid.isEditable());
    String description = getDescription(!dataGrid.isEditable());
    boolean visible = ActionPlaces.isPopupPlace(e.getPlace());
    e.getPresentation().setText(text);
    e.getPresentation().setDescription(description);
    // Outside popup places the action is hidden, but its enabled state below is still computed.
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(isEnabled(dataGrid));
  }

  boolean isEnabled(@NotNull DataGrid grid) {
    // All four conditions must hold: cell editing allowed, grid ready, no edit already in
    // progress, and no row-id column selected.
    return grid.isCellEditingAllowed() &&
           grid.isReady() &&
           !grid.isEditing() &&
           isSelectedColumnsEditable(grid);
  }

  private static boolean isSelectedColumnsEditable(@NotNull DataGrid grid) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    List<DataConsumer.Column> columns = model.getColumns(grid.getSelectionModel().getSelectedColumns());
    // A single selected row-id column makes this false; an empty column selection counts zero and
    // gives true.
    return JBIterable.from(columns).filter(column -> DbImplUtil.isRowId(column)).size() == 0;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // The grid is looked up again because the context may no longer hold one.
    if (dataGrid == null) return;
    dataGrid.editSelectedCell();
  }

  protected String getText(boolean viewMode) {
    return viewMode ? "View" : "Edit";
  }

  protected String getDescription(boolean viewMode) {
    return (viewMode ? "View" : "Edit") + " selected cell";
  }
}
