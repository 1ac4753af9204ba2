// Stand-in for the host platform: ConfigurationInfoProvider, the runner and configuration per-runner settings are made for.
package com.intellij.execution.configurations;

import com.intellij.execution.runners.ProgramRunner;

public interface ConfigurationInfoProvider {
  ProgramRunner getRunner();

  RunConfiguration getConfiguration();

  RunnerSettings getRunnerSettings();

  ConfigurationPerRunnerSettings getConfigurationSettings();
}
