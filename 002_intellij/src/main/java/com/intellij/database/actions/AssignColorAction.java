/*
 * Opens a color dialog for the elements selected in the database view, then refreshes colored
 * editor header toolbars once the dialog is confirmed. The refresh covers open file editors for
 * console files, database virtual files and files with an attached console, and then the
 * components of every active JDBC console. In each case the component tree is searched for
 * EditorHeaderComponent instances, which DatabaseEditorHelper recolors.
 */
package com.intellij.database.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.AssignColorDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignColorAction extends AnAction implements DumbAware {
  public AssignColorAction() {
    super("Color Settings...");
  }

  @Override
  public void update(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    // Needs both a database view and at least one selected element.
    boolean enabled = view != null && !DatabaseView.getSelectedElements(e.getDataContext(), true).isEmpty();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    if (view == null) return;
    JBIterable<DbElement> selected = DatabaseView.getSelectedElements(e.getDataContext(), true);
    Project project = view.getProject();
    AssignColorDialog dialog = new AssignColorDialog(project, selected.toSet());
    // Cancelling the dialog skips both refreshes.
    if (dialog.showAndGet()) {
      updateOpenFileEditors(project);
      updateDatabaseToolwindow(project);
    }
  }

  private static void updateOpenFileEditors(@NotNull Project project) {
    FileEditorManagerEx mgr = FileEditorManagerEx.getInstanceEx(project);
    for (VirtualFile file : mgr.getOpenFiles()) {
      // The presentation of every open file is refreshed, but toolbar colors only for
      // database-related files.
      mgr.updateFilePresentation(file);
      if (DbConsoleRootType.isConsoleFile(file) || DbImplUtil.isDatabaseVirtualFile(file) ||
          JdbcConsoleProvider.getAttachedConsole(project, file) != null) {
        updateFileEditors(mgr, file);
      }
    }
  }

  public static void updateFileEditors(@NotNull FileEditorManagerEx mgr, @NotNull VirtualFile file) {
    Project project = mgr.getProject();
    FileEditor[] editors = mgr.getEditors(file);
    for (FileEditor editor : editors) {
      EditorEx ed = EditorUtil.getEditorEx(editor);
      // Text editors keep the header in their permanent header component; other editors are
      // searched from their whole component.
      JComponent root = ed != null ? ed.getPermanentHeaderComponent() : editor.getComponent();
      updateColors(project, file, root);
    }
  }

  private static void updateDatabaseToolwindow(@NotNull Project project) {
    for (JdbcConsole console : JdbcConsole.getActiveConsoles(project)) {
      VirtualFile file = console.getLanguageConsole().getVirtualFile();
      // Console toolbars are colored by the console's language-console file.
      updateColors(project, file, console.getContent().getComponent());
    }
  }

  private static void updateColors(@NotNull Project project, @NotNull VirtualFile file, @Nullable JComponent root) {
    // Every EditorHeaderComponent anywhere below root is recolored, not only direct children.
    JBIterable<EditorHeaderComponent> it = UIUtil.uiTraverser(root).filter(EditorHeaderComponent.class);
    for (EditorHeaderComponent toolbar : it) {
      DatabaseEditorHelper.updateToolbarColor(project, file, toolbar);
    }
  }
}
