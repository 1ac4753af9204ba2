/*
 * Project tree view of Java EE application facets for the tool window. The anonymous structure
 * provider keys the tree on JavaeeApplicationFacet.ID and turns each such facet into an
 * ApplicationFacetNodeDescriptor. The constructor then builds the UI, and the static select method
 * reveals a path inside the window whose id the factory publishes.
 */
package com.intellij.javaee.module.view.app;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.app.nodes.ApplicationFacetNodeDescriptor;
import com.intellij.javaee.ui.JavaeeToolWindowViewBase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;

public class JavaeeApplicationView extends JavaeeToolWindowViewBase implements Disposable {

  public JavaeeApplicationView(Project project) {
    // Only facets found under this facet id reach createFacetNodeDescriptor. Each becomes the root
    // descriptor whose getChildren supplies the deployment descriptor nodes.
    super(project, new JavaeeToolWindowViewBase.JavaeeFrameworkViewTreeStructureProvider<JavaeeApplicationFacet>(JavaeeApplicationFacet.ID) {
      @Override
      protected JamNodeDescriptor createFacetNodeDescriptor(JavaeeApplicationFacet facet, NodeDescriptor<?> parentDescriptor,
                                                            JamTreeParameters parameters) {
        return new ApplicationFacetNodeDescriptor(facet, parentDescriptor, parameters);
      }
    });
    // Called only after super has received the provider, so the components are built against a
    // complete tree structure.
    initComponents();
  }

  protected String getHelpId() {
    return "j2ee";
  }

  /**
   * Fixes the tool window id to the factory's constant, so callers only give the project, the path
   * objects and whether to focus.
   */
  public static void select(Project project, Object[] path, boolean requestFocus) {
    select(JavaeeApplicationToolWindowFactory.TOOL_WINDOW_ID, project, path, requestFocus);
  }
}
