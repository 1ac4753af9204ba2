// Stand-in for the host platform: RunManager, the run configurations of a project (kept in memory).
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one in-memory run manager per project in a static map that is never cleared, with its
 * configurations in a plain list that is never persisted.
 */
public class RunManager {
  private static final Map<Project, RunManager> ourInstances = new ConcurrentHashMap<>();
  private final Project myProject;
  private final List<RunnerAndConfigurationSettings> mySettings = new ArrayList<>();
  private RunnerAndConfigurationSettings mySelected;

  private RunManager(Project project) {
    myProject = project;
  }

  public static RunManager getInstance(@NotNull Project project) {
    return ourInstances.computeIfAbsent(project, RunManager::new);
  }

  /** A new configuration made by the factory from its template. */
  public RunnerAndConfigurationSettings createRunConfiguration(String name, @NotNull ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createConfiguration(name, factory.createTemplateConfiguration(myProject));
    factory.onNewConfigurationCreated(configuration);
    return new RunnerAndConfigurationSettings(configuration, factory);
  }

  /**
   * The isShared flag is ignored here and the settings only join the in-memory list, while the
   * platform uses it to decide whether the configuration is stored in the shared project files.
   */
  public void addConfiguration(RunnerAndConfigurationSettings settings, boolean isShared) {
    mySettings.add(settings);
  }

  public List<RunnerAndConfigurationSettings> getAllSettings() {
    return new ArrayList<>(mySettings);
  }

  @NotNull
  public List<RunConfiguration> getAllConfigurationsList() {
    List<RunConfiguration> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings settings : mySettings) result.add(settings.getConfiguration());
    return result;
  }

  public void setSelectedConfiguration(RunnerAndConfigurationSettings settings) {
    mySelected = settings;
  }

  public RunnerAndConfigurationSettings getSelectedConfiguration() {
    return mySelected;
  }
}
