/*
 * Lets the user open a database storage file chosen in the IDE in the database view. If a data
 * source already points at the file, that source is selected. Otherwise every database manager is
 * asked to create data sources from the file, and those are selected. update and actionPerformed
 * apply the same check: a project and a file of the storage file type. findDataSourceByFile
 * matches a file to a source by parsing each local source's URL with its driver's parsers.
 */
package com.intellij.database.actions;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

public class OpenDbStorageAction extends DumbAwareAction {
  @Override
  public void update(AnActionEvent e) {
    Project project = getEventProject(e);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    // Enabled only when the context holds a project and the selected file has the storage file
    // type.
    boolean enabled = project != null && file != null && file.getFileType() instanceof DbStorageFileType;
    e.getPresentation().setEnabled(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = getEventProject(e);
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
    // Repeats update's checks, so the action does nothing when the context has no project or no
    // matching file.
    if (project == null || file == null || !(file.getFileType() instanceof DbStorageFileType)) return;
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    final DbDataSource existing = findDataSourceByFile(facade, file);
    final List<DbDataSource> toSelect;
    if (existing != null) {
      // Only the first matching data source is selected, even if more than one points at the file.
      toSelect = Collections.singletonList(existing);
    }
    else {
      // No existing source matched, so each manager may add sources; if none creates any, select
      // receives an empty array.
      toSelect = ContainerUtil.newArrayList();
      for (DbPsiManager manager : facade.getDbManagers()) {
        toSelect.addAll(manager.createDataSourceByFiles(Collections.singletonList(file)));
      }
    }
    DatabaseView.select(project, true, toSelect.toArray(new DbElement[toSelect.size()]));
  }

  private static DbDataSource findDataSourceByFile(DbPsiFacade facade, VirtualFile file) {
    // Scans the data sources in facade order and returns the first match, or null when none
    // matches.
    for (DbDataSource element : facade.getDataSources()) {
      Object delegate = element.getDelegate();
      // Only local data sources carry a URL and driver to compare, so other delegates are skipped.
      if (!(delegate instanceof LocalDataSource)) {
        continue;
      }
      final LocalDataSource dataSource = (LocalDataSource)delegate;
      if (StringUtil.isEmptyOrSpaces(dataSource.getUrl())) {
        continue;
      }
      final DatabaseDriver driver = dataSource.getDatabaseDriver();
      if (driver == null) {
        continue;
      }
      // select picks, among the driver's parsers, one for this URL with the file location type;
      // stateful wraps it so the URL text can be set and its parameters read; null means no parser
      // applies.
      JdbcUrlParser parser = JdbcUrlParserUtil.stateful(
        JdbcUrlParserUtil.select(driver.getJDBCUrlParsers(), dataSource.getUrl(), StatelessJdbcUrlParser.LocationType.FILE));
      if (parser == null) {
        continue;
      }
      parser.setUrlText(dataSource.getUrl());
      String dbFile = parser.getParameter("file");
      // Suffix match: a "file" parameter of "/data/app.db" matches a file whose path is
      // "/data/app.db", and so does any longer value ending with that path.
      if (dbFile != null && dbFile.endsWith(file.getPath())) {
        return element;
      }
    }
    return null;
  }
}
