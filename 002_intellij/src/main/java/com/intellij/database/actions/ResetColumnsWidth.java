/*
 * Action that redoes the layout of the data grid found in the event context.
 */
package com.intellij.database.actions;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

public class ResetColumnsWidth extends DumbAwareAction {
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // Shows and enables the action when a data grid is in context.
    if(dataGrid!=null)
      e.getPresentation().setEnabledAndVisible(true);
  }

  public void actionPerformed(final AnActionEvent e) {
    DataGrid dataGrid = DataGridUtil.getDataGrid(e.getDataContext());
    // With no grid in context the action does nothing.
    if(dataGrid!=null) dataGrid.doLayout();
  }
}
