/*
 * Holds the working state of the data source dialog: the facade, the selected data source and the
 * data sources and drivers queued before the dialog opens. getDataSources reads the facade's list
 * on every call. Queued data sources and drivers live in this object's own mutable lists, which
 * the getters return directly, so changes through them land here.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DataSourceSettings {
  private final DbPsiFacade myPsiFacade;
  /**
   * Duplicates are allowed; removal deletes the first equal entry.
   */
  private final List<DbDataSource> myNewDataSources;
  private final List<DatabaseDriver> myNewDrivers;
  private DbDataSource myCurrentDataSource;

  public DataSourceSettings(@NotNull DbPsiFacade psiFacade, @Nullable DbDataSource currentDataSource) {
    myNewDataSources = ContainerUtil.newArrayList();
    myNewDrivers = ContainerUtil.newArrayList();
    myPsiFacade = psiFacade;
    myCurrentDataSource = currentDataSource;
  }

  public @NotNull DbPsiFacade getPsiFacade() {
    return myPsiFacade;
  }

  public @NotNull Project getProject() {
    return myPsiFacade.getProject();
  }

  public @NotNull List<DbDataSource> getDataSources() {
    // Nothing is cached here; showDialog copies the result before showing the dialog.
    return myPsiFacade.getDataSources();
  }

  public @Nullable DbDataSource getCurrentDataSource() {
    return myCurrentDataSource;
  }

  /**
   * Null is accepted and clears the selection.
   */
  public void setCurrentDataSource(DbDataSource currentDataSource) {
    myCurrentDataSource = currentDataSource;
  }

  public @NotNull List<DbDataSource> getNewDataSources() {
    return myNewDataSources;
  }

  public void addNewDataSource(@NotNull DbDataSource element) {
    myNewDataSources.add(element);
  }

  public void removeNewDataSource(DbDataSource element) {
    myNewDataSources.remove(element);
  }

  public List<DatabaseDriver> getNewDrivers() {
    return myNewDrivers;
  }

  public void addNewDriver(DatabaseDriver driver) {
    myNewDrivers.add(driver);
  }

  public void removeNewDriver(DatabaseDriver driver) {
    myNewDrivers.remove(driver);
  }
}
