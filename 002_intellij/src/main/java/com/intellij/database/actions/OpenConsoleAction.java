/*
 * Opens query consoles for the database elements in the context, gathered from PSI elements and
 * from virtual files such as element files and console files. actionPerformed reduces the
 * selection to each element's nearest namespace or database system. It then offers, through a
 * shared chooser, the running consoles on those data sources plus runners for new consoles. The
 * nested CreateNew and Default variants skip the chooser and open a console file for each
 * namespace. Default also applies its own visibility rule before the base update.
 */
package com.intellij.database.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class OpenConsoleAction extends DumbAwareAction {

  public OpenConsoleAction() {
    super(null, null, AllIcons.RunConfigurations.Ql_console);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    JBIterable<DbElement> elements = getElements(e);
    // The action is enabled when at least one element's data source resolves to a non-null value
    // through getMaybeLocalDataSource. Toolbar invocations stay visible even when disabled.
    boolean enabled = !elements.filterMap(el -> DbImplUtil.getMaybeLocalDataSource(el.getDataSource())).isEmpty();
    boolean visible = enabled || e.isFromActionToolbar();
    e.getPresentation().setVisible(visible);
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    JBIterable<DbElement> elements = getElements(e);
    // Walks up from each element, starting with the element itself, and keeps the first namespace
    // or database system. Elements with neither are dropped and duplicates are removed, so
    // selecting two tables of one schema yields that schema once.
    List<DbElement> namespaces = elements.filterMap(o -> JBIterable.generate(o, DbElement::getDbParent)
      .filter(el -> el instanceof DasNamespace || el instanceof DatabaseSystem)
      .first()).unique().toList();
    actionPerformedInner(e, namespaces);
  }

  protected void actionPerformedInner(@NotNull AnActionEvent e, @NotNull List<DbElement> namespaces) {
    Project project = e.getProject();
    if (project == null) return;
    List<PersistenceConsoleProvider.Runner> runners = getRunners(project, namespaces);
    RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, e.getData(CommonDataKeys.EDITOR), e);
  }

  @NotNull
  private static List<PersistenceConsoleProvider.Runner> getRunners(@NotNull Project project, @NotNull List<DbElement> namespaces) {
    // Running consoles are matched by their data source's unique id, not by namespace, so any
    // console on a selected data source is offered.
    Set<String> allowedIds = JBIterable.from(namespaces).map(o -> o.getDataSource().getUniqueId()).toSet();

    List<PersistenceConsoleProvider.Runner> result = ContainerUtil.newArrayList();
    // Navigation callback that opens the console's virtual file in an editor and requests focus.
    Consumer<JdbcConsole> consumer = c -> new OpenFileDescriptor(c.getProject(), c.getLanguageConsole().getVirtualFile()).navigate(true);
    for (JdbcConsole console : JdbcConsoleProvider.getRunningConsoles(project)) {
      if (!allowedIds.contains(console.getDataSource().getUniqueId())) continue;
      result.add(JdbcConsoleProvider.newRunner(console, () -> consumer.consume(console)));
    }

    // A single namespace expands into its data source runner's sub-runners as separate choices.
    // Several namespaces give one runner per distinct data source instead.
    if (namespaces.size() == 1) {
      result.addAll(JdbcConsoleProvider.newRunner(namespaces.get(0).getDataSource(), null, consumer).getSubRunners());
    }
    else {
      JBIterable.from(namespaces).map(o -> o.getDataSource()).unique().map(ds -> JdbcConsoleProvider.newRunner(ds, null, consumer)).addAllTo(result);
    }

    return result;
  }

  @NotNull
  private static JBIterable<DbElement> getElements(AnActionEvent e) {
    Project project = e.getProject();
    // Without a project nothing is collected, so update leaves the action disabled.
    if (project == null) return JBIterable.empty();
    JBIterable<DbElement> byPsi = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filterMap(
      o -> {
        PsiElement psi = o;
        if (psi instanceof DbElement) return (DbElement)psi;
        if (psi instanceof DatabaseStructure.GroupElement) {
          DatabaseStructure.GroupElement group = (DatabaseStructure.GroupElement)psi;
          // A group node resolves to the element it is grouped under; a null result is dropped by
          // filterMap.
          return DbImplUtil.findElement(group.dataSource, group.parentElement);
        }
        return null;
      }
    );
    JBIterable<DbElement> byFile = JBIterable.of(e.getData(CommonDataKeys.VIRTUAL_FILE_ARRAY)).filterMap(
      o -> {
        VirtualFile file = o;
        if (file instanceof DatabaseElementVirtualFileImpl) {
          return ((DatabaseElementVirtualFileImpl)file).findElement();
        }
        // A console file maps to its bound data source; files of any other kind are dropped.
        if (DbConsoleRootType.isConsoleFile(file)) {
          return DbConsoleRootType.getDataSource(project, file);
        }
        return null;
      }
    );
    // PSI-derived elements come first, then file-derived ones. An element found both ways appears
    // twice here; deduplication happens later, in actionPerformed.
    return byPsi.append(byFile);
  }

  public static class CreateNew extends OpenConsoleAction {
    @Override
    protected void actionPerformedInner(@NotNull AnActionEvent e, @NotNull List<DbElement> namespaces) {
      for (DbElement namespace : namespaces) {
        DatabaseEditorHelper.openConsoleFile(namespace, true);
      }
    }
  }

  public static class Default extends OpenConsoleAction {
    @Override
    public void update(@NotNull AnActionEvent e) {
      // hidden unless every selected element is a data source
      JBIterable<DbElement> elements = getElements(e);
      // An empty selection passes this check and falls through to the base update, which then
      // disables the action.
      if (elements.find(o -> !(o instanceof DbDataSource)) != null) {
        e.getPresentation().setEnabledAndVisible(false);
        return;
      }
      super.update(e);
    }

    @Override
    protected void actionPerformedInner(@NotNull AnActionEvent e, @NotNull List<DbElement> namespaces) {
      // Passes false where CreateNew passes true, and opens one console file for each namespace
      // without going through the runner chooser.
      for (DbElement namespace : namespaces) {
        DatabaseEditorHelper.openConsoleFile(namespace, false);
      }
    }
  }
}
