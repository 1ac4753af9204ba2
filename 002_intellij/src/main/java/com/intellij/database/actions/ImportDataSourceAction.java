/*
 * Collects data-source definitions from every registered detector extension into a registry, under
 * a modal progress dialog. It then either warns that nothing was found or opens the data-source
 * manager dialog with the results. update decides visibility from where the action is invoked and
 * what the database view has selected, and enabling always needs at least one detector.
 * actionPerformed needs a database PSI facade and imports everything found, while the static
 * doImportAction also lets callers keep only new entries.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.database.autoconfig.DataSourceRegistry;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

public class ImportDataSourceAction extends AnAction {
  @Override
  public boolean isDumbAware() {
    // Returning false makes the platform disable the action while indexes are being built.
    return false;
  }

  @Override
  public void update(AnActionEvent e) {
    DataSourceDetector[] detectors = Extensions.getExtensions(DataSourceDetector.EP_NAME);
    if (e.isFromActionToolbar()) {
      e.getPresentation().setVisible(true);
      e.getPresentation().setEnabled(detectors.length != 0);
      return;
    }
    Set<DbElement> element = DatabaseView.getSelectedElements(e.getDataContext(), DbElement.class);
    // A selection of more than one element maps to Boolean.TRUE, which fails the DbDataSource
    // check below and hides the action. No selection gives null, which keeps the action visible.
    // For example, one selected data source stays visible, but two selected data sources hide it.
    Object item = element.size() <= 1 ? ContainerUtil.getFirstItem(element) : Boolean.TRUE;
    boolean enabled = item == null || item instanceof DbDataSource;
    e.getPresentation().setVisible(enabled);
    e.getPresentation().setEnabled(enabled && detectors.length != 0);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DbPsiFacade facade = DatabaseDataKeys.DB_PSI_FACADE.getData(e.getDataContext());
    if (facade == null) return;
    doImportAction(facade, false);
  }

  public static void doImportAction(DbPsiFacade facade, boolean newOnly) {
    Project project = facade.getProject();
    DataSourceRegistry registry = new DataSourceRegistry(project);
    DataSourceDetector[] detectors = Extensions.getExtensions(DataSourceDetector.EP_NAME);
    ProgressManager.getInstance().runProcessWithProgressSynchronously(() -> {
      ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
      indicator.setIndeterminate(false);
      indicator.setText(DatabaseMessages.message("message.discovering.datasources.to.import"));
      // The fraction is advanced before each detector runs, so with 4 detectors the bar reads
      // 0.25, 0.5, 0.75, 1.0. With no detectors the loop never runs, so nothing is divided by
      // zero.
      double totalProgress = detectors.length;
      double curProgress = 0;
      for (DataSourceDetector detector : detectors) {
        indicator.setFraction((curProgress += 1) / totalProgress);
        // Drops the detector-class suffix from the detector's simple name to build the progress
        // text.
        String simpleName = StringUtil.trimEnd(detector.getClass().getSimpleName(), DataSourceDetector.class.getSimpleName());
        indicator.setText2("Looking for " + simpleName + " connections...");
        // Each detector runs inside a read action and adds what it finds to the shared registry
        // builder.
        ReadAction.run(() -> detector.collectDataSources(project, registry.getBuilder()));
      }
    }, DatabaseMessages.message("dialog.title.import.datasources"), true, project);
    // Filtering runs after all detectors have finished, so the emptiness check below sees only the
    // retained entries.
    if (newOnly) registry.retainNewOnly();
    if (registry.isEmpty()) {
      Messages.showMessageDialog(project, DatabaseMessages.message("message.no.datasources.to.import.found"),
                                 DatabaseMessages.message("dialog.title.import.datasources"), Messages.getWarningIcon());
    } else {
      DataSourceManagerDialog.showDialog(facade, registry);
    }
  }
}
