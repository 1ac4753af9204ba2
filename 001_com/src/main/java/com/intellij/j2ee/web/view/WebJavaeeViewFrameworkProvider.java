/*
 * Supplies the web-facet view of a module for the Java EE tool window as a finder panel whose
 * columns list selected children of each web facet in the module. createModuleView builds the
 * first column, and selecting a node produces the next column through createRightComponent, which
 * stops at servlets or at nodes without children. No project-level view is offered;
 * createProjectView returns null.
 */
package com.intellij.j2ee.web.view;

import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebFacetNodeDescriptor;
import com.intellij.javaee.module.view.web.nodes.WebRootNodeDescriptor;
import com.intellij.javaee.toolwindow.ui.SimpleTreeFinderRecursivePanel;
import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.components.JBPanelWithEmptyText;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebJavaeeViewFrameworkProvider extends JavaeeViewFrameworkProvider {

  /**
   * Only facet children that are instances of one of these descriptor classes appear in the first
   * column.
   */
  private static Class[] accepted = new Class[] { WebRootNodeDescriptor.class, JavaeeDeploymentDescriptorNodeDescriptor.class,
                                           ServletNodeDescriptor.class};

  @Override
  public boolean isAvailable(@NotNull Module module) {
    return WebFacet.getInstances(module).size() > 0;
  }

  @Override
  @NotNull
  public JComponent createModuleView(@NotNull final FinderRecursivePanel parent,
                                     @NotNull final Module module,
                                     final DefaultActionGroup actions) {
    List<SimpleNode> nodes = new ArrayList<>();
    for (WebFacet f:WebFacet.getInstances(module)) {
      // A descriptor is built for each facet only to read its children. The facet node itself is
      // not shown; only its filtered children are.
      WebFacetNodeDescriptor facetNodeDescriptor = new WebFacetNodeDescriptor(f, null, new J2EEModuleParameters(true));
      SimpleNode[] children = facetNodeDescriptor.getChildren();
      for (SimpleNode child:children) {
        for (Class nodeClass:accepted) {
          if (nodeClass.isInstance(child)) {
            nodes.add(child);
          }
        }
      }
    }
    // The provider's class name serves as the group id of the top-level panel.
    return new MySimpleTreeFinderRecursivePanel(parent, module, nodes.toArray(new SimpleNode[nodes.size()]), WebJavaeeViewFrameworkProvider.class.getName());
  }

  @Override
  @Nullable
  public JComponent createProjectView(@NotNull FinderRecursivePanel parent, @NotNull Project project, @NotNull DefaultActionGroup actions) {
    return null;
  }

  private static class MySimpleTreeFinderRecursivePanel extends SimpleTreeFinderRecursivePanel {
    private final Module myModule;

    /**
     * The module is kept so createRightComponent can pass it to each nested column.
     */
    public MySimpleTreeFinderRecursivePanel(final FinderRecursivePanel parent, Module module, final SimpleNode[] nodes, final String groupId) {
      super(parent, module, nodes, groupId);
      myModule = module;
    }

    @Override
    protected boolean hasChildren(SimpleNode node) {
      // Servlets are shown as leaves, which matches createRightComponent, where they get an empty
      // panel instead of another column.
      if (node instanceof ServletNodeDescriptor) return false;
      return super.hasChildren(node);
    }

    @Override
    @Nullable
    protected JComponent createRightComponent(SimpleNode node) {
      final SimpleNode[] children = node.getChildren();
      Object descriptor = node;
      // A servlet, or a node with no children, gets an empty placeholder panel, so the chain of
      // columns ends there.
      if (descriptor instanceof ServletNodeDescriptor || children.length == 0) {
        return new JBPanelWithEmptyText();
      }
      // The next column lists the node's children and is keyed by the node's class name. Each
      // nested column overrides skipRootNode to return false, and so does every column built from
      // it.
      return new MySimpleTreeFinderRecursivePanel( this,  myModule, children, descriptor.getClass().getName()) {
        @Override
        protected boolean skipRootNode() { return false; }
      };
    }
  }
}
