/*
 * Opens the data-source manager dialog, preselecting the data source tied to the current grid,
 * file or PSI element. It also relabels the action according to where it is invoked. In the
 * Database IDE the action stays available from the main menu or action search even with no data
 * source selected. Elsewhere it appears only with a facade and either a toolbar invocation or a
 * data source selected directly.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public class ManageDataSourcesAction extends AnAction implements DumbAware {

  /**
   * Takes the first non-null of three values: the grid's database system, the file's forced data
   * source, and the nearest DbDataSource at or above the PSI element. It returns that value only
   * if it is a DbDataSource, otherwise null.
   */
  static DbDataSource getDataSourceFromEvent(@NotNull AnActionEvent e) {
    PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    DatabaseSystem dataSystem = ObjectUtils.coalesce(
      DataGridUtil.getDatabaseSystem(dataGrid),
      DbImplUtil.getForcedDataSource(file),
      PsiTreeUtil.getParentOfType(element, DbDataSource.class, false)
    );
    return ObjectUtils.tryCast(dataSystem, DbDataSource.class);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) return;
    DataSourceManagerDialog.showDialog(project, getDataSourceFromEvent(e));
  }

  @Override
  public void update(AnActionEvent e) {
    boolean mainMenu = ActionPlaces.isMainMenuOrActionSearch(e.getPlace());
    KeyEvent keyEvent = ObjectUtils.tryCast(e.getInputEvent(), KeyEvent.class);
    if (mainMenu) e.getPresentation().setText("Data Sources...");
    else if (ActionPlaces.isPopupPlace(e.getPlace())) {
      e.getPresentation().setText("Properties");
    }
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(e.getDataContext());
    DbPsiFacade facade = DatabaseDataKeys.DB_PSI_FACADE.getData(e.getDataContext());
    DbDataSource dataSource = PsiTreeUtil.getParentOfType(element, DbDataSource.class, false);
    // Outside the toolbar, the selected element must be the data source itself, not a child such
    // as a table inside it.
    boolean enabled = facade != null && (e.isFromActionToolbar() || dataSource != null && element == dataSource);
    if (PlatformUtils.isDatabaseIDE()) {
      boolean flag = e.getProject() != null && (mainMenu || enabled);
      e.getPresentation().setEnabledAndVisible(flag);
      // When a key press triggers update and no data source is selected directly, the action is
      // disabled unless the keystroke matches the action's first keyboard shortcut. Visibility set
      // above is left as it is.
      if (!enabled && keyEvent != null) {
        KeyboardShortcut shortcut = e.getActionManager().getKeyboardShortcut(e.getActionManager().getId(this));
        if (shortcut == null || !Comparing.equal(KeyStroke.getKeyStrokeForEvent(keyEvent), shortcut.getFirstKeyStroke())) {
          e.getPresentation().setEnabled(false);
        }
      }
    }
    else {
      e.getPresentation().setEnabledAndVisible(enabled);
    }
  }
}
