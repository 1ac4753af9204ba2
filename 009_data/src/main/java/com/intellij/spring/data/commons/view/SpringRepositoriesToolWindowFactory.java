/*
 * Fills the tool window with one repositories view for the project, wrapped as its content.
 */
package com.intellij.spring.data.commons.view;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the repositories view (whose constructor is package-private) in the Spring Data tool window.
 */
public class SpringRepositoriesToolWindowFactory implements ToolWindowFactory {
  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    SpringRepositoriesView view = new SpringRepositoriesView(project);
    ContentManager contentManager = toolWindow.getContentManager();
    // The content gets no display name and is not lockable.
    Content content = contentManager.getFactory().createContent(view, null, false);
    // Making the view the content's disposer ties the view's disposal to the content's, so it is
    // released when the content goes away.
    content.setDisposer(view);
    contentManager.addContent(content);
  }
}
