/*
 * Renames a content tab that holds a data grid, and pins it after the rename. getContent is the
 * one gate used by both update and actionPerformed, so the action is visible exactly when a rename
 * could succeed.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.execution.ui.layout.ViewContext;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.Nullable;

public class RenameTabAction extends DumbAwareAction implements GridAction {
  @Nullable
  private static Content getContent(DataContext context) {
    Content[] contents = ViewContext.CONTENT_KEY.getData(context);
    // If no tab or more than one tab is in the context, the result is null, which hides the action
    // when several tabs are selected.
    if (contents == null || contents.length != 1) return null;
    // The grid is looked up in the data context of the tab's own component rather than the event's
    // context, so the tab itself has to contain a grid.
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(DataManager.getInstance().getDataContext(contents[0].getComponent()));
    return grid != null ? contents[0] : null;
  }

  @Override
  public void update(AnActionEvent e) {
    e.getPresentation().setEnabledAndVisible(getContent(e.getDataContext()) != null);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Content content = getContent(e.getDataContext());
    // actionPerformed gets a fresh event, so the tab is looked up again and the action does
    // nothing if it is gone.
    if (content == null) return;
    String result = Messages.showInputDialog(getEventProject(e), "Enter new name:", "Rename '" + content.getDisplayName() + "' Tab",
                                             Messages.getQuestionIcon());
    // A cancelled dialog returns null, and an empty name fails the same test, so in both cases the
    // tab keeps its name and pinned state.
    if (StringUtil.isNotEmpty(result)) {
      content.setDisplayName(result);
      content.setPinned(true);
    }
  }
}
