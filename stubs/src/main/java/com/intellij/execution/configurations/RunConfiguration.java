// Stand-in for the host platform: RunConfiguration, a named, editable, persisted run profile of a project.
package com.intellij.execution.configurations;

import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.JDOMExternalizable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares the run configuration contract; runner-specific settings and their editor default to
 * none.
 */
public interface RunConfiguration extends RunProfile, JDOMExternalizable, Cloneable {
  ConfigurationFactory getFactory();

  void setName(String name);

  @NotNull
  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

  Project getProject();

  default ConfigurationType getType() {
    return getFactory().getType();
  }

  @Nullable
  default ConfigurationPerRunnerSettings createRunnerSettings(ConfigurationInfoProvider provider) {
    return null;
  }

  @Nullable
  default SettingsEditor<ConfigurationPerRunnerSettings> getRunnerSettingsEditor(ProgramRunner runner) {
    return null;
  }

  RunConfiguration clone();

  void checkConfiguration() throws RuntimeConfigurationException;
}
