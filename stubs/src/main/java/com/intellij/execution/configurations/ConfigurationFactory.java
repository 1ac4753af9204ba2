// Stand-in for the host platform: ConfigurationFactory, makes the template and the new run configurations of a type.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(@NotNull ConfigurationType type) {
    myType = type;
  }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  /** A copy of the template under the given name. */
  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    RunConfiguration configuration = template.clone();
    configuration.setName(name);
    return configuration;
  }

  public String getName() {
    return myType.getDisplayName();
  }

  public Icon getIcon() {
    return myType.getIcon();
  }

  public ConfigurationType getType() {
    return myType;
  }

  public boolean isApplicable(@NotNull Project project) {
    return true;
  }

  public void onNewConfigurationCreated(@NotNull RunConfiguration configuration) {
  }

  public void onConfigurationCopied(@NotNull RunConfiguration configuration) {
  }

  public boolean canConfigurationBeSingleton() {
    return true;
  }
}
