/*
 * Shows the project's EJB facets in the "EJB" tool window, building each facet's tree node through
 * a tree-structure provider keyed by the facet ID. The nested factory creates one view per tool
 * window, wraps its component in a tab that cannot be closed, and hands the view to that tab as
 * its disposer.
 */
package com.intellij.javaee.ejb;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

/**
 * The EJB tool window's view: the project's EJB facets, each with its descriptors, beans, interceptors and managed
 * beans.
 */
public class EjbView extends JavaeeToolWindowViewBase {
  public static final String TOOL_WINDOW_ID = "EJB";

  public EjbView(Project project) {
    // The anonymous provider supplies one thing: for each EJB facet it finds, the top tree node is
    // an EjbFacetNodeDescriptor. The nodes below it come from that descriptor.
    super(project, new JavaeeFrameworkViewTreeStructureProvider<EjbFacet>(EjbFacet.ID) {
      @Override
      protected JamNodeDescriptor createFacetNodeDescriptor(EjbFacet facet, NodeDescriptor<?> parentDescriptor,
                                                            JamTreeParameters parameters) {
        return new EjbFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    });
    // Runs after super() returns, so the base class already holds the project and the provider
    // when the view builds its components.
    initComponents();
  }

  protected String getHelpId() {
    return "ejb";
  }

  public static void select(Project project, Object[] path, boolean requestFocus) {
    // Passes TOOL_WINDOW_ID so the inherited select works on the tree in the EJB tool window.
    select(TOOL_WINDOW_ID, project, path, requestFocus);
  }

  /** Creates the EJB tool window's content: one view, living as long as its tab. */
  public static class Factory implements ToolWindowFactory {
    public void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow) {
      toolWindow.setAvailable(true, null);
      // An empty window hides itself instead of staying on screen blank.
      toolWindow.setToHideOnEmptyContent(true);
      toolWindow.setTitle(TOOL_WINDOW_ID);
      EjbView view = new EjbView(project);
      view.setupToolWindow((ToolWindowEx)toolWindow);
      ContentManager contentManager = toolWindow.getContentManager();
      Content content = contentManager.getFactory().createContent(view.getComponent(), null, false);
      // Removing the tab disposes the view, so the view lives exactly as long as its tab.
      content.setDisposer(view);
      // The tab cannot be closed by the user, so the window keeps its single view.
      content.setCloseable(false);
      contentManager.addContent(content);
      contentManager.setSelectedContent(content, true);
    }
  }
}
