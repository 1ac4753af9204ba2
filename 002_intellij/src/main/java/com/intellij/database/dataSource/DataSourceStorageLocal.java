/*
 * Holds one JDOM element of local data source state for either the whole application or one
 * project, and keeps that state persisted. The App and Prj subclasses add only the persistence
 * annotations, which point both at the same file name with roaming disabled. getInstance picks the
 * application-level service when no project is given and the project-level service otherwise.
 * DbeIgnoredFileProvider reports that file as ignored when it sits in the project's own store
 * directory.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.changes.IgnoredFileProvider;
import com.intellij.project.ProjectKt;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class DataSourceStorageLocal {
  private static final String STATE_FILE_PATH = "dataSources.local.xml";
  public static final String COMPONENT_NAME = "dataSourceStorageLocal";

  /**
   * Stays null until loadState is first called, and getState returns null in that case.
   */
  private Element myState;

  public static DataSourceStorageLocal getGlobalInstance() {
    return ServiceManager.getService(App.class);
  }

  public static DataSourceStorageLocal getProjectInstance(@NotNull Project project) {
    return ServiceManager.getService(project, Prj.class);
  }

  public static DataSourceStorageLocal getInstance(Project project) {
    return project == null ? getGlobalInstance() : getProjectInstance(project);
  }

  public void loadState(@NotNull Element state) {
    // A deep copy is kept, so later changes the caller makes to the passed element cannot reach
    // the stored state.
    myState = (Element)state.clone();
  }

  public Element getState() {
    // Hands out a copy on every call, so whoever serializes or reads it cannot change the held
    // element.
    return myState == null ? null : (Element)myState.clone();
  }

  @State(
    name = COMPONENT_NAME,
    storages = @Storage(value = STATE_FILE_PATH, roamingType = RoamingType.DISABLED)
  )
  public static class App extends DataSourceStorageLocal implements PersistentStateComponent<Element> {}

  @State(
    name = COMPONENT_NAME,
    storages = @Storage(value = STATE_FILE_PATH, roamingType = RoamingType.DISABLED)
  )
  public static class Prj extends DataSourceStorageLocal implements PersistentStateComponent<Element> {}

  private static class DbeIgnoredFileProvider implements IgnoredFileProvider {
    @Override
    public boolean isIgnoredFile(@NotNull Project project, @NotNull FilePath filePath) {
      // Only the state file located in the project's file store path matches, which keeps that
      // per-user file out of version control.
      return ProjectKt.isEqualToProjectFileStorePath(project, filePath.getPath(), STATE_FILE_PATH);
    }
  }
}
