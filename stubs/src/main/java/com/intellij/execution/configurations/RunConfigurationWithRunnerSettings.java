// Stand-in for the host platform: RunConfigurationWithRunnerSettings, a configuration that may need per-runner settings.
package com.intellij.execution.configurations;

public interface RunConfigurationWithRunnerSettings extends RunConfiguration {
  boolean isSettingsNeeded();
}
