/*
 * Actions that open editors for what is selected in the database view. The base class takes
 * navigatables from the event, and each subclass overrides getNavigatables to filter or map them.
 * One keeps database elements, one maps them to their source, and one maps tables and their
 * children to the table's data file. update asks with forInvoke false and actionPerformed with
 * true, so a subclass can build different targets for the enabled check than for the navigation.
 * OpenDDLGridAction stands apart: it works from a data grid and jumps to the source of the grid's
 * target element.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbGridGotoRelatedProvider;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTableChild;
import com.intellij.database.run.actions.AlignedIconWithTextAction;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseTargetElementEvaluator;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.DbNodeDescriptor;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.pom.StatePreservingNavigatable;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public abstract class OpenEditorAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // A toggle-selection mouse event only changes the list selection, so it must not open an
    // editor.
    boolean mouseSelection = e.getInputEvent() instanceof MouseEvent &&
                             UIUtil.isToggleListSelectionEvent((MouseEvent)e.getInputEvent());
    // Needs a project and the database view in context, plus at least one target that can
    // navigate; find stops at the first such target.
    boolean enabled = project != null && e.getData(DatabaseView.DATABASE_VIEW_KEY) != null &&
                      !mouseSelection &&
                      getNavigatables(project, e, false).find(n -> n.canNavigate()) != null;
    e.getPresentation().setEnabled(enabled);
    // Toolbar copies stay visible but disabled; elsewhere the action is hidden when disabled.
    e.getPresentation().setVisible(enabled || e.isFromActionToolbar());
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    for (Navigatable n : getNavigatables(project, e, true)) {
      // State-preserving targets are asked to keep their editor state as well as to request focus;
      // the others just request focus.
      if (n instanceof StatePreservingNavigatable) {
        ((StatePreservingNavigatable)n).navigate(true, true);
      }
      else {
        n.navigate(true);
      }
    }
  }

  @NotNull
  protected JBIterable<Navigatable> getNavigatables(@NotNull Project project, @NotNull AnActionEvent e, boolean forInvoke) {
    // Default source of targets: the navigatable array from the event's data context.
    return JBIterable.of(e.getData(CommonDataKeys.NAVIGATABLE_ARRAY));
  }

  static class OpenDefaultAction extends OpenEditorAction {
    @NotNull
    @Override
    protected JBIterable<Navigatable> getNavigatables(@NotNull Project project, @NotNull AnActionEvent e, boolean forInvoke) {
      JBIterable<Navigatable> original = super.getNavigatables(project, e, forInvoke);
      // Drops every selected item that is not a database element.
      return original.filter(n -> n instanceof DbElement);
    }
  }

  static class OpenDDLAction extends OpenEditorAction {
    @NotNull
    @Override
    protected JBIterable<Navigatable> getNavigatables(@NotNull Project project, @NotNull AnActionEvent e, boolean forInvoke) {
      JBIterable<Navigatable> original = super.getNavigatables(project, e, forInvoke);
      return original
        .filter(DbElement.class)
        .map(n -> {
          DbElement o = n;
          // The adjusted element decides which source file is looked up, but the invoke path still
          // navigates from the original element o.
          DbElement major = DbNodeDescriptor.adjustForNavigation(o);
          final VirtualFile file = DbImplUtil.findSourceVirtualFile(major, forInvoke);
          // A null here is removed by the final filter(Navigatable.class), so elements with no
          // source file yield nothing.
          if (file == null) return null;
          // For the enabled check a plain file descriptor is enough; on invoke the navigatable
          // leads to the element's place in the source.
          if (!forInvoke) {
            return new OpenFileDescriptor(project, file);
          }
          else {
            return DatabaseTargetElementEvaluator.createToSourceNavigatable(o);
          }
        })
        .filter(Navigatable.class);
    }
  }

  static class OpenDataAction extends OpenEditorAction {
    @NotNull
    @Override
    protected JBIterable<Navigatable> getNavigatables(@NotNull Project project, @NotNull AnActionEvent e, boolean forInvoke) {
      JBIterable<Navigatable> original = super.getNavigatables(project, e, forInvoke);
      return original
        .map(n -> n instanceof DbTableChild ? (Navigatable)((DbTableChild)n).getDbParent() : n)
        .filter(DbTable.class)
        .filter(t -> DbImplUtil.isDataTable(t.getKind()))
        .map(t -> t.getVirtualFile())
        .filter(Conditions.notNull())
        .map(n -> new OpenFileDescriptor(project, n));
    }
  }

  static class OpenDDLGridAction extends AlignedIconWithTextAction implements DumbAware {
    @Override
    public void update(AnActionEvent e) {
      PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
      // Shown only inside a data grid whose PSI element resolves to a target element.
      boolean enabled = e.getData(DatabaseDataKeys.DATA_GRID_KEY) != null && DbGridGotoRelatedProvider.getTargetElement(element) != null;
      e.getPresentation().setEnabledAndVisible(enabled);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
      DbElement target = DbGridGotoRelatedProvider.getTargetElement(element);
      // The target is looked up again because the context may have changed since update.
      if (target == null) return;
      DatabaseTargetElementEvaluator.navigateToSource(target, true);
    }
  }
}
