/*
 * Action that shows the query text behind the current data grid in the documentation popup. update
 * enables the action only when the grid yields query text. actionPerformed repeats that check,
 * then wraps the grid as a target and hands it to DocumentationManager.
 */
package com.intellij.database.run.actions;

import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridPomTarget;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.util.ui.EmptyIcon;

import org.jetbrains.annotations.NotNull;

public class ViewQueryAction extends AlignedIconWithTextAction implements DumbAware, GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(DataGridUtil.getQueryText(DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext())) != null);
    // Both the disabled and the enabled icon are set to an empty icon, so no image is shown in
    // either state.
    e.getPresentation().setDisabledIcon(EmptyIcon.ICON_0);
    e.getPresentation().setIcon(EmptyIcon.ICON_0);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    final Project project = e.getProject();
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    String text = DataGridUtil.getQueryText(grid);
    // Both a project and query text are required, since the context can differ from the one update
    // saw.
    if (project == null || text == null) return;

    DocumentationManager.getInstance(project).showJavaDocInfo(DataGridPomTarget.wrapDataGrid(project, grid), null);
  }
}
