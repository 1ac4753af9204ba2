package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.javaee.run.configuration.CommonModel;

/**
 * A server integration's startup or shutdown script: the default one for a configuration, and what a runner adds to it.
 */
public abstract class ScriptHelper {
  public abstract ExecutableObject getDefaultScript(CommonModel model);

  /**
   * Does nothing by default. An integration fills the runner's settings for the configuration
   * here.
   */
  public void initRunnerSettings(RunConfigurationBase configuration, RunnerSettings runnerSettings) {
  }

  /**
   * Accepts any settings by default. Throw RuntimeConfigurationException to report a problem with
   * them.
   */
  public void checkRunnerSettings(RunConfigurationBase configuration, RunnerSettings runnerSettings) throws RuntimeConfigurationException {
  }
}
