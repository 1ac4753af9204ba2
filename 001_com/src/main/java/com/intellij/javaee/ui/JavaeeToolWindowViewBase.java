/*
 * Backs a tool window tree whose root, named after the project, lists one node per facet of a
 * single facet type; subclasses create the facet nodes through the provider. The constructor
 * installs the popup menu and a facet listener that refreshes the tree on any change to facets of
 * that type. getData asks the superclass first, then supplies the help id, the project and a
 * delete provider, and finally asks the first selected node. The static select finds the live view
 * through the tool window's first content and selects a path in it, optionally activating the
 * window first.
 */
package com.intellij.javaee.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ProjectFacetManager;
import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.DeleteProvider;
import com.intellij.ide.ui.customization.CustomizationUtil;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeToolWindowViewBase extends FrameworkToolWindowViewBase {

  /**
   * The listener is registered with this view as its parent disposable, so it goes away when the
   * view is disposed. Each event calls updateTree, whatever the facet.
   */
  protected <F extends Facet> JavaeeToolWindowViewBase(Project project, JavaeeFrameworkViewTreeStructureProvider<F> treeStructureProvider) {
    super(project, treeStructureProvider);
    CustomizationUtil.installPopupHandler(myTree, "J2EEViewPopupMenu", "J2EEViewPopup");
    ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(treeStructureProvider.myFacetTypeId, new ProjectWideFacetAdapter<F>() {
      public void facetConfigurationChanged(final Facet facet) {
        updateTree();
      }

      public void facetRemoved(final Facet facet) {
        updateTree();
      }

      public void facetAdded(final Facet facet) {
        updateTree();
      }
    }, this);
  }

  protected abstract String getHelpId();

  protected static abstract class JavaeeFrameworkViewTreeStructureProvider<F extends Facet> extends FrameworkToolWindowViewBase.FrameworkViewTreeStructureProvider {
    private FacetTypeId<F> myFacetTypeId;

    protected JavaeeFrameworkViewTreeStructureProvider(FacetTypeId<F> facetTypeId) {
      myFacetTypeId = facetTypeId;
    }

    protected abstract JamNodeDescriptor createFacetNodeDescriptor(F facet, NodeDescriptor<?> parent, JamTreeParameters treeParameters);

    public JamTreeStructure createTreeStructure(final @NotNull Project project) {
      // Children are computed on each getChildren call from the facets the project has at that
      // moment, so a refresh after a facet event shows the current set without rebuilding this
      // root descriptor.
      return JamTreeStructure.asyncInstance(new JamNodeDescriptor<Project>(project, null, new J2EEModuleParameters(true), project) {
        public SimpleNode[] getChildren() {
          JamNodeDescriptor<Project> rootDescriptor = this;
          final JamTreeParameters treeParameters = getParameters();
          // The facets are of type F because they are looked up by the same type id the provider
          // was built with.
          return ContainerUtil.map2Array(ProjectFacetManager.getInstance(project).getFacets(myFacetTypeId), JamNodeDescriptor.class, facet -> createFacetNodeDescriptor(
            facet, rootDescriptor, treeParameters));
        }

        protected String getNewNodeText() {
          return project.getName();
        }
      }, project);
    }
  }

  @Nullable
  private static JavaeeToolWindowViewBase getView(final Project project, final String toolWindowId) {
    // Returns null when no tool window has this id or the window has no content. Otherwise the
    // disposer of content index 0 is cast to the view, so the view must be registered as that
    // disposer for select to find it.
    final ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(toolWindowId);
    final Content content = toolWindow == null ? null : toolWindow.getContentManager().getContent(0);
    return (JavaeeToolWindowViewBase) (content == null ? null : content.getDisposer());
  }

  public Object getData(final String dataId) {
    final Object data = super.getData(dataId);
    if (data != null) return data;

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return getHelpId();
    }
    if (CommonDataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    // When no delete provider can be made for the selection, the request falls through to the
    // selected node below instead of returning null.
    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      final DeleteProvider provider = JamCommonUtil.createDeleteProvider(myBuilder);
      if (provider != null) {
        return provider;
      }
    }

    // With several nodes selected, only the element the set's iterator yields first is consulted,
    // and only if it is a JAM descriptor that is still valid.
    final Set<Object> set = myBuilder.getSelectedElements();
    if (!set.isEmpty()) {
      final Object o = set.iterator().next();
      if (o instanceof JamNodeDescriptor && ((JamNodeDescriptor)o).isValid()) {
        return ((JamNodeDescriptor)o).getDataForElement(dataId);
      }
    }
    return null;
  }

  protected static void select(final String toolWindowId, final Project project, final Object[] path, final boolean requestFocus) {
    if (path == null) {
      return;
    }

    final Runnable runnable = () -> {
      final JavaeeToolWindowViewBase view = getView(project, toolWindowId);
      if (view != null && view.myBuilder != null) {
        if (requestFocus) {
          IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
        }
        JavaeeUtil.selectPath(view.myBuilder, path);
      }
    };
    // When focus is requested, selection waits for the tool window to activate, and nothing
    // happens if no tool window has this id. Otherwise the selection runs at once, and it does
    // nothing if no view or builder is found.
    if (requestFocus) {
      final ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(toolWindowId);
      if (toolWindow != null) {
        toolWindow.activate(runnable);
      }
    }
    else {
      runnable.run();
    }
  }
}
