package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JavaPatchableProgramRunner;

/**
 * Per-runner configuration state backed by a ConfigurationInfoProvider, which supplies the runner
 * settings, the runner and the parent configuration. The getters cast the provider's runner to
 * JavaPatchableProgramRunner and its configuration to CommonStrategy, so a ClassCastException
 * follows from any other type.
 */
public abstract class RunnerSpecificConfigurationBit implements ConfigurationPerRunnerSettings {
  private final ConfigurationInfoProvider myProvider;

  protected RunnerSpecificConfigurationBit(final ConfigurationInfoProvider provider) {
    myProvider = provider;
  }

  public RunnerSettings getRunnerSettings() {
    return myProvider.getRunnerSettings();
  }

  public JavaPatchableProgramRunner getRunner() {
    return (JavaPatchableProgramRunner) myProvider.getRunner();
  }

  public CommonStrategy getParentConfiguration() {
    return (CommonStrategy) myProvider.getConfiguration();
  }

}
