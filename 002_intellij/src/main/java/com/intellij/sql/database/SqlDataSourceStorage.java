/*
 * Persists the project's SQL data sources in sqlDataSources.xml and controls their lifecycle.
 * Loading clears the list, builds each source from its saved state, and passes it through
 * addDataSource. addDataSource calls init and then initFilePointers before publishing the source,
 * and removal drops its file pointers.
 */
package com.intellij.sql.database;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

@com.intellij.openapi.components.State(name = "SqlDataSourceStorage", storages = @Storage("sqlDataSources.xml"))
public class SqlDataSourceStorage implements PersistentStateComponent<SqlDataSourceStorage.State> {
  private final Project myProject;

  final SqlDataSourceUpdateQueue myQueue;
  /**
   * A copy-on-write list lets getState and getDataSources iterate while sources are added or
   * removed.
   */
  private final List<SqlDataSourceImpl> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();

  public static SqlDataSourceStorage getInstance(Project project) {
    return ServiceManager.getService(project, SqlDataSourceStorage.class);
  }

  public SqlDataSourceStorage(Project project, DataSourceStorage.Prj dataSourceManager) {
    myProject = project;
    myQueue = new SqlDataSourceUpdateQueue(project);
  }

  @Override
  public State getState() {
    State state = new State();
    for (SqlDataSourceImpl dataSource : myDataSources) {
      state.dataSources.add(dataSource.getState());
    }
    return state;
  }

  @Override
  public void loadState(State state) {
    myDataSources.clear();

    for (SqlDataSourceImpl.State dataSourceState : state.dataSources) {
      // The placeholder name is replaced by the name from loadState.
      SqlDataSourceImpl dataSource = new SqlDataSourceImpl(DasUtil.NO_NAME, myProject, null);
      dataSource.loadState(dataSourceState);
      addDataSource(dataSource);
    }
  }

  public List<SqlDataSource> getDataSources() {
    // Returns a snapshot, so changes to it do not affect the stored list.
    return new ArrayList<SqlDataSource>(myDataSources);
  }

  public void removeDataSource(SqlDataSourceImpl dataSource) {
    myDataSources.remove(dataSource);
    dataSource.dropFilePointers();
  }

  public void addDataSource(SqlDataSourceImpl dataSource) {
    // init runs before initFilePointers. Because initFilePointers asserts no pointers exist, a
    // source must be removed before it is added again.
    dataSource.init();
    dataSource.initFilePointers();
    myDataSources.add(dataSource);
  }

  public static class State {
    public List<SqlDataSourceImpl.State> dataSources = new ArrayList<SqlDataSourceImpl.State>();
  }
}
