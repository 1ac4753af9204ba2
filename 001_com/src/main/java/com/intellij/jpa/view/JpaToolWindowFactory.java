/*
 * Fills the persistence tool window with a single non-closeable tab that holds a JpaView, and lets
 * other code find that view again. getJpaView depends on createToolWindowContent having registered
 * the view as the disposer of the window's first content, so it returns null until that content
 * exists.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.facet.JpaFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaToolWindowFactory implements ToolWindowFactory {
  public static final String TOOL_WINDOW_ID = "Persistence";

  @Override
  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true, null);
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(JpaFacetType.getInstance().getPresentableName());
    final JpaView view = new JpaView(project);
    view.setupToolWindow((ToolWindowEx)toolWindow);
    final ContentManager contentManager = toolWindow.getContentManager();
    final Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
    // Making the view the content's disposer ties the view's disposal to the tab, and it is also
    // how getJpaView gets the view back from the content.
    content.setDisposer(view);
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }

  @Nullable
  public static JpaView getJpaView(Project project) {
    //noinspection ConstantConditions
    final ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(TOOL_WINDOW_ID);
    // Gives null when the window is not registered or has no first content yet, and the cast below
    // then also yields null.
    final Content content = toolWindow == null ? null : toolWindow.getContentManager().getContent(0);
    return (JpaView)(content == null ? null : content.getDisposer());
  }
}
