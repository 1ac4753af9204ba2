/*
 * Puts the project's database view into the database tool window as a content tab and gives the
 * window the database icon.
 */
package com.intellij.database;

import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;

/** Fills the database tool window with the project's database view. */
public class DatabaseToolWindowFactory implements ToolWindowFactory, DumbAware {
  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    // The view is fetched for the given project, not built here.
    DatabaseView view = DatabaseView.getDatabaseView(project);
    toolWindow.setIcon(DatabaseIcons.Database);
    // The null display name leaves the tab untitled, and false makes the content not lockable.
    Content content = ContentFactory.SERVICE.getInstance().createContent(view, null, false);
    toolWindow.getContentManager().addContent(content);
  }
}
