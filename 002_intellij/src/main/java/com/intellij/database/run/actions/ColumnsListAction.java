/*
 * Column-header action that runs the FileStructurePopup action with the same event. Its empty
 * update keeps the presentation as is, skipping the base column-validity check; the base still
 * hides it when no grid is present.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

public class ColumnsListAction extends ColumnHeaderActionBase {
  @Override
  protected void update(AnActionEvent e, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> columnIdx) {
  }

  @Override
  protected void actionPerformed(AnActionEvent e, @NotNull DataGrid grid, @NotNull ModelIndex<DataConsumer.Column> columnIdx) {
    ActionManager.getInstance().getAction("FileStructurePopup").actionPerformed(e);
  }
}
