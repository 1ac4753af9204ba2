/*
 * Offers a popup for choosing which namespaces of a local data source are hidden. Both methods
 * take the first selected database element in the database view and resolve it to a
 * LocalDataSource. update shows the action only for an empty model or a BasicModModel.
 * actionPerformed builds the popup for that data source and shows it in the event's context.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;

import org.jetbrains.annotations.NotNull;

public class ShowSchemasAction extends DumbAwareAction {

  @Override
  public void update(@NotNull AnActionEvent e) {
    DbElement element = DatabaseView.getSelectedElements(e.getDataContext(), true).first();
    LocalDataSource dataSource = element == null ? null : DbImplUtil.getMaybeLocalDataSource(element.getDataSource());
    DasModel model = dataSource == null ? null : dataSource.getModel();
    // No element or no local data source leaves the model null, and instanceof is false for null,
    // so the action is hidden unless the reference check matches.
    boolean enabled = model == DasUtil.emptyModel() || model instanceof BasicModModel;

    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DbElement element = DatabaseView.getSelectedElements(e.getDataContext(), true).first();
    LocalDataSource dataSource = element == null ? null : DbImplUtil.getMaybeLocalDataSource(element.getDataSource());

    // A non-null data source implies a non-null element, so element.getProject() below can be
    // called.
    if (dataSource == null) return;

    DataSourceUiUtil.buildHiddenNamespacesPopup(element.getProject(), dataSource)
      .showInBestPositionFor(e.getDataContext());
  }
}
