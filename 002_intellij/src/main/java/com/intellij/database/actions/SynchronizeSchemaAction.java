/*
 * Synchronizes selected database elements with their live databases. update checks that every
 * selected element belongs to a local data source and can be connected to. refresh groups the
 * selection by data source, tells each SynchronizeHandler extension which data sources are
 * starting, and then runs one manual sync per data source. createLoaderContext turns each group
 * into a LoaderContext: all schemas when the data source node itself is selected, otherwise the
 * specific objects.
 */
package com.intellij.database.actions;

import com.intellij.database.SynchronizeHandler;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SynchronizeSchemaAction extends AnAction implements DumbAware {

  public SynchronizeSchemaAction() {
    super("Synchronize", null, PlatformIcons.SYNCHRONIZE_ICON);
  }

  public void update(@NotNull AnActionEvent e) {
    JBIterable<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), true);
    // An empty selection leaves both flags false. The loop then clears visible if any element is
    // non-local, and clears enabled if any element cannot connect.
    boolean enabled = !selection.isEmpty();
    boolean visible = enabled;
    for (DbElement o : selection) {
      visible &= o.getDataSource().getDelegate() instanceof LocalDataSource;
      enabled &= DbImplUtil.canConnectTo(o);
    }
    // Toolbars keep the button visible even when it would otherwise be hidden, so it appears
    // disabled instead.
    e.getPresentation().setVisible(visible || e.isFromActionToolbar());
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    JBIterable<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(), true);
    refresh(e.getProject(), selection);
  }

  public static void refresh(Project project, JBIterable<DbElement> selection) {
    // Each selected element is keyed by its owning data source, so each data source is synced
    // once.
    Map<DbDataSource, Set<DbElement>> map = ContainerUtil.classify(selection.iterator(),
                                                                   o -> o.getDataSource());
    // The key set is copied into a separate set, which is passed to the handlers and also drives
    // the sync loop.
    Set<DbDataSource> dataSourceElements = new HashSet<>();
    dataSourceElements.addAll(map.keySet());
    // Handlers are notified only when a project is available, but syncing goes ahead either way.
    if (project != null) {
      for (SynchronizeHandler handler : SynchronizeHandler.EP_NAME.getExtensions()) {
        handler.synchronizationStarted(project, dataSourceElements);
      }
    }
    for (DbDataSource element : dataSourceElements) {
      Set<DbElement> elements = map.get(element);
      // If the data source node is selected alongside its children, the set is reduced to the node
      // alone. For example, {ds, tableA} becomes {ds}, which loads everything rather than only
      // tableA.
      if (elements.contains(element) && elements.size() > 1) {
        elements.retainAll(Collections.singletonList(element));
      }
      refresh(element, elements);
    }
  }

  private static void refresh(DbDataSource element, Collection<DbElement> selection) {
    Object delegate = element.getDelegate();
    // Data sources whose delegate is not a LocalDataSource are skipped silently.
    if (!(delegate instanceof LocalDataSource)) return;
    LocalDataSource dataSource = (LocalDataSource)delegate;
    LoaderContext context = createLoaderContext(element, selection, dataSource);

    DataSourceUiUtil.performManualSyncTask(context);
  }

  static LoaderContext createLoaderContext(@NotNull DbDataSource dataSourceElement,
                                           @NotNull Collection<? extends DbElement> selection,
                                           @NotNull LocalDataSource dataSource) {
    LoaderContext context = new LoaderContext(dataSourceElement.getProject(), dataSource);
    // Selecting the data source node itself means a full reload of all schemas.
    boolean loadEverything = selection.contains(dataSourceElement);
    if (loadEverything) context.includeAllSchemas();
    // The loop runs when specific objects were picked, or when extra objects come with the node.
    // From refresh the latter never happens after narrowing.
    if (selection.size() > 1 || !loadEverything) {
      for (DbElement o : selection) {
        // Skips the node itself and any element that belongs to another data source.
        if (o == dataSourceElement || o.getDataSource() != dataSourceElement) continue;
        DbElement parent = o.getDbParent();
        // An element under a table loads through its table, so selecting a column of table T
        // includes T. A package also includes its parent.
        if (parent instanceof DbTable || o instanceof DbPackage) {
          context.include(parent);
        }
        else {
          context.include(o);
        }
      }
    }
    return context;
  }
}
