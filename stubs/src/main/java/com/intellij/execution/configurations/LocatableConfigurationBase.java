// Stand-in for the host platform: LocatableConfigurationBase, a run configuration that can suggest its own name.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class LocatableConfigurationBase extends RunConfigurationBase implements LocatableConfiguration {
  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) {
    super(project, factory, name);
  }

  @Override
  public boolean isGeneratedName() {
    return getName() != null && getName().equals(suggestedName());
  }
}
