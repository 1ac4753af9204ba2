/*
 * Tree view behind the persistence tool window. Its root is a project node whose children, one per
 * persistence facet in the project, are built by an asynchronous tree structure. The tree is
 * updated whenever a facet is added, removed or reconfigured. The view adds a title action that
 * runs the console action once for each selected facet and unit pair. It answers data requests
 * from the selected nodes, and its static select method reveals a path, such as the ones
 * JpaSelectInTarget computes.
 */
package com.intellij.jpa.view;

import com.intellij.facet.Facet;
import com.intellij.facet.ProjectWideFacetAdapter;
import com.intellij.facet.ProjectWideFacetListenersRegistry;
import com.intellij.ide.DeleteProvider;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.jpa.view.nodes.PersistenceFacetNodeDescriptor;
import com.intellij.jpa.view.nodes.PersistenceUnitNodeDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.ui.PopupHandler;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.tree.TreeUtil;

import icons.DatabaseIcons;

import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

public class JpaView extends FrameworkToolWindowViewBase implements Disposable {

  public JpaView(Project project) {
    super(project, new FrameworkViewTreeStructureProvider() {
      @Override
      public JamTreeStructure createTreeStructure(@NotNull Project project) {
        // Children are rebuilt from the current facet list on each getChildren call, so an update
        // picks up facets added or removed since the last one.
        return JamTreeStructure.asyncInstance(new JamNodeDescriptor<Project>(project, null, new J2EEModuleParameters(true), project) {
          @Override
          public JamNodeDescriptor[] getChildren() {
            JamNodeDescriptor parentDescriptor = this;
            final JamTreeParameters parameters = getParameters();
            // Each facet node gets this root as its parent and shares the root's tree parameters.
            return ContainerUtil.map2Array(PersistenceCommonUtil.getAllPersistenceFacets(project), JamNodeDescriptor.class,
                                           persistenceFacet -> new PersistenceFacetNodeDescriptor(persistenceFacet, parentDescriptor, parameters));
          }

          protected String getNewNodeText() {
            return project.getName();
          }
        }, project);
      }

    });
    initComponents();
    PopupHandler.installPopupHandler(myTree, "JpaViewPopupMenu", "J2EEViewPopup");

    // Passing this view as the parent disposable removes the listener when the view is disposed,
    // which happens along with its tool window content.
    ProjectWideFacetListenersRegistry.getInstance(myProject).registerListener(new ProjectWideFacetAdapter<Facet>() {
      @Override
      public void facetConfigurationChanged(final Facet facet) {
        updateTree();
      }

      @Override
      public void facetRemoved(final Facet facet) {
        updateTree();
      }

      @Override
      public void facetAdded(final Facet facet) {
        updateTree();
      }
    }, this);
  }

  @Override
  protected void addTitleActions(List<AnAction> actions) {
    final AnAction baseAction = ActionManager.getInstance().getAction("Jpa.OpenConsole");
    // The wrapper takes its text and other presentation from the registered action through
    // copyFrom, then replaces only the icons.
    AnAction consoleTitleAction = new AnAction() {
      @Override
      public void update(final AnActionEvent e) {
        // Enabled and visible at all times, whatever the selection.
        e.getPresentation().setEnabledAndVisible(true);
      }

      @Override
      public void actionPerformed(final AnActionEvent e) {
        JTree tree = myBuilder.getTree();
        TreePath[] paths = tree == null ? null : tree.getSelectionPaths();
        // Each selected path is mapped to its nearest facet and unit ancestors. Paths missing
        // either one are dropped, and equal pairs are collapsed, so two selected nodes under the
        // same unit run the base action only once.
        final JBIterable<Pair<PersistenceFacet, PersistencePackage>> entries = JBIterable.of(paths).map(
          treePath -> {
            PersistenceFacetNodeDescriptor facetND = TreeUtil.findObjectInPath(treePath, PersistenceFacetNodeDescriptor.class);
            PersistenceUnitNodeDescriptor unitND = TreeUtil.findObjectInPath(treePath, PersistenceUnitNodeDescriptor.class);
            PersistenceFacet facet = facetND == null ? null : facetND.getElement();
            PersistencePackage unit = unitND == null ? null : unitND.getElement();
            return facet == null || unit == null ? null : Pair.create(facet, unit);
          }

        ).filter(Conditions.notNull()).unique();
        entries.forEach(pair -> {
          final DataContext dataContext = e.getDataContext();
          final HashMap<String, Object> map = new HashMap<>();
          map.put(PersistenceDataKeys.PERSISTENCE_FACET.getName(), pair.first);
          map.put(PersistenceDataKeys.PERSISTENCE_UNIT.getName(), pair.second);
          // The base action gets a new event whose data context serves the facet and unit from the
          // map and defers to the original context for every other key.
          baseAction.actionPerformed(new AnActionEvent(e.getInputEvent(), SimpleDataContext.getSimpleContext(map, dataContext), e.getPlace(), e.getPresentation(), e.getActionManager(),
                                                       e.getModifiers()));
        });
      }
    };
    consoleTitleAction.copyFrom(baseAction);
    consoleTitleAction.getTemplatePresentation().setIcon(DatabaseIcons.ConsoleRun);
    consoleTitleAction.getTemplatePresentation().setHoveredIcon(DatabaseIcons.ConsoleRunHover);
    actions.add(consoleTitleAction);
    // The console action goes into the list ahead of the base class's title actions.
    super.addTitleActions(actions);
  }

  @Override
  public Object getData(String dataId) {
    // Answers from the base class take precedence, and only keys it leaves null fall through to
    // the checks below.
    Object data = super.getData(dataId);
    if (data != null) return data;

    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "reference.persistence.tool.window";
    }
    if (CommonDataKeys.PROJECT.is(dataId)) {
      return myProject;
    }
    if (PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId)) {
      // When no delete provider can be made, the request falls through to the selection-based
      // lookup below.
      DeleteProvider provider = JamCommonUtil.createDeleteProvider(myBuilder);
      if (provider != null) {
        return provider;
      }
    }

    final Set<Object> set = myBuilder.getSelectedElements();
    // Array keys collect the single-element value from each valid selected descriptor. For
    // example, three selected nodes where one has no PSI element give a two-element PsiElement
    // array, and a selection with no values gives null rather than an empty array.
    if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId) || CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
      final boolean isPsi = LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId);
      final com.intellij.openapi.actionSystem.DataKey<?> singleKey = isPsi? CommonDataKeys.PSI_ELEMENT : CommonDataKeys.NAVIGATABLE;
      List<Object> result = ContainerUtil.newSmartList();
      for (Object node : set) {
        if (node instanceof JamNodeDescriptor && ((JamNodeDescriptor)node).isValid()) {
          Object val = ((JamNodeDescriptor)node).getDataForElement(singleKey.getName());
          ContainerUtil.addIfNotNull(result, val);
        }
      }
      if (result.isEmpty()) {
        return null;
      }
      // The array is built with the element type that matches the key, PsiElement or Navigatable,
      // instead of Object.
      return result.toArray(isPsi ? new PsiElement[result.size()] : new Navigatable[result.size()]);
    }

    // Any other key is answered only by the first element of the selection set, and the rest of a
    // multi-selection is ignored.
    Object firstNode = ContainerUtil.getFirstItem(set);
    if (firstNode instanceof JamNodeDescriptor && ((JamNodeDescriptor)firstNode).isValid()) {
      return ((JamNodeDescriptor)firstNode).getDataForElement(dataId);
    }
    return null;
  }

  public static void select(final Project project, final Object[] path, final boolean requestFocus) {
    if (path == null) return;
    // The view is looked up inside the runnable, so when focus is requested the lookup happens
    // after activation; the runnable does nothing if there is no view or no tree builder.
    Runnable runnable = () -> {
      JpaView view = JpaToolWindowFactory.getJpaView(project);
      if (view == null || view.myBuilder == null) return;
      if (requestFocus) IdeFocusManager.getInstance(project).requestFocus(view.myTree, true);
      JavaeeUtil.selectPath(view.myBuilder, path);
    };
    if (requestFocus) {
      // With focus requested, the selection runs as the activation callback. Without it, the
      // selection runs at once and has no effect if the view has not been created.
      ToolWindowManager.getInstance(project).getToolWindow(JpaToolWindowFactory.TOOL_WINDOW_ID).activate(runnable);
    } else {
      runnable.run();
    }
  }
}
