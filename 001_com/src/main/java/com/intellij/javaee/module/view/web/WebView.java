/*
 * Hosts the Web tool window. The Factory builds one WebView per project window and adds it as a
 * single tab that cannot be closed, and disposing that tab disposes the view. The view's tree
 * comes from a structure provider for web facets that hands each facet to a
 * WebFacetNodeDescriptor, which builds everything below it. select() passes a node path, project
 * first, to the base class's selection for this window's id.
 */
package com.intellij.javaee.module.view.web;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

/**
 * The Web tool window's view: the project's web facets, each with its descriptors, web root directories, servlets and
 * filters.
 */
public class WebView extends JavaeeToolWindowViewBase {
  /**
   * Also used as the window's title and as the id that select() hands to the base class.
   */
  public static final String TOOL_WINDOW_ID = "Web";

  public WebView(Project project) {
    // Only facets of type WebFacet.ID become facet nodes, and the anonymous provider decides
    // nothing else.
    super(project, new JavaeeFrameworkViewTreeStructureProvider<WebFacet>(WebFacet.ID) {
      @Override
      protected JamNodeDescriptor createFacetNodeDescriptor(WebFacet facet, NodeDescriptor<?> parentDescriptor, JamTreeParameters parameters) {
        return new WebFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    });
    initComponents();
  }

  protected String getHelpId() {
    return "web";
  }

  /**
   * The path is a chain of tree objects from the project down, such as the arrays built by the
   * *Url helpers in this package.
   */
  public static void select(Project project, Object[] path, boolean requestFocus) {
    select(TOOL_WINDOW_ID, project, path, requestFocus);
  }

  /** A servlet or filter, shown by its name. */
  public static class ModelElementNodeDescriptor extends JavaeeObjectDescriptor<JavaeeModelElement> {
    private final String myName;

    /**
     * The name is fixed when the node is made, so a later rename in the model shows only in a
     * newly made descriptor.
     */
    public ModelElementNodeDescriptor(JavaeeModelElement element, String name, NodeDescriptor parentDescriptor, Object parameters) {
      super(element, parentDescriptor, parameters);
      myName = name;
    }

    public String getNewNodeText() {
      return myName;
    }
  }

  /** Creates the Web tool window's content: one view, living as long as its tab. */
  public static class Factory implements ToolWindowFactory {
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
      // The window is made available and set to hide itself once it has no content left.
      toolWindow.setAvailable(true, null);
      toolWindow.setToHideOnEmptyContent(true);
      toolWindow.setTitle(TOOL_WINDOW_ID);
      WebView view = new WebView(project);
      view.setupToolWindow((ToolWindowEx)toolWindow);
      ContentManager contentManager = toolWindow.getContentManager();
      Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
      // Ties the view's lifetime to the tab: disposing the content disposes the view.
      content.setDisposer(view);
      // Closing the only tab would leave the window empty, and the window is set to hide then.
      content.setCloseable(false);
      contentManager.addContent(content);
      contentManager.setSelectedContent(content, true);
    }
  }
}
