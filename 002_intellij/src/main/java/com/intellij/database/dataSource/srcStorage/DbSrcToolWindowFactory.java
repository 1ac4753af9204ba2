/*
 * Fills the tool window with a single content tab holding a changes browser for the project. As a
 * DumbAware factory it remains usable while indexing runs.
 */
package com.intellij.database.dataSource.srcStorage;

import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import org.jetbrains.annotations.NotNull;

public class DbSrcToolWindowFactory implements ToolWindowFactory, DumbAware {
  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    DbSrcChangesBrowser browser = new DbSrcChangesBrowser(project);
    Content content = ContentFactory.SERVICE.getInstance().createContent(browser, null, true);
    toolWindow.getContentManager().addContent(content);
  }

  public static class AddCondition implements Condition<Project> {
    @Override
    public boolean value(Project project) {
      // Accepts every project, so the tool window is always offered.
      return true;
    }
  }
}
