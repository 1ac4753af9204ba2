/*
 * Registers the Java EE application tool window and fills it with one tree view. When the platform
 * asks for content, it makes the window available, titles it with the application facet type's
 * name, builds a JavaeeApplicationView for the project, and wraps that view's component in a
 * single content tab. The view's lifetime is tied to the tab.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.javaee.application.facet.JavaeeApplicationFacetType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationToolWindowFactory implements ToolWindowFactory {
  public static final String TOOL_WINDOW_ID = "JavaEE:App";

  public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
    toolWindow.setAvailable(true, null);
    // With hide-on-empty set, the window hides if its content list ever becomes empty.
    toolWindow.setToHideOnEmptyContent(true);
    toolWindow.setTitle(JavaeeApplicationFacetType.getInstance().getPresentableName());
    JavaeeApplicationView view = new JavaeeApplicationView(project);
    // The cast requires that the platform passes a ToolWindowEx; any other ToolWindow would throw
    // ClassCastException here.
    view.setupToolWindow((ToolWindowEx)toolWindow);
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
    // The content disposes the view, so the view's listeners and resources go away with the tab.
    content.setDisposer(view);
    // Not closeable, so the user cannot remove the only tab and leave the window empty.
    content.setCloseable(false);
    content.setPreferredFocusableComponent(view.getComponent());
    contentManager.addContent(content);
    contentManager.setSelectedContent(content, true);
  }
}
