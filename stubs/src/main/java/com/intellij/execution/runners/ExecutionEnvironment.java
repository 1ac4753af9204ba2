// Stand-in for the host platform: one run: the executor, the profile and the runner settings.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform's environment, this one holds no project, runner or execution id.
 */
public class ExecutionEnvironment {
  private final Executor myExecutor;
  private final RunProfile myRunProfile;
  private final RunnerSettings myRunnerSettings;

  public ExecutionEnvironment(@NotNull Executor executor, @NotNull RunProfile runProfile, @Nullable RunnerSettings runnerSettings) {
    myExecutor = executor;
    myRunProfile = runProfile;
    myRunnerSettings = runnerSettings;
  }

  @NotNull
  public Executor getExecutor() {
    return myExecutor;
  }

  @NotNull
  public RunProfile getRunProfile() {
    return myRunProfile;
  }

  private com.intellij.execution.configurations.ConfigurationPerRunnerSettings myConfigurationSettings;

  /** The configuration's settings for this run's runner. */
  @Nullable
  public com.intellij.execution.configurations.ConfigurationPerRunnerSettings getConfigurationSettings() {
    return myConfigurationSettings;
  }

  public void setConfigurationSettings(@Nullable com.intellij.execution.configurations.ConfigurationPerRunnerSettings settings) {
    myConfigurationSettings = settings;
  }

  @Nullable
  public RunnerSettings getRunnerSettings() {
    return myRunnerSettings;
  }

  /** The profile's state for this run. */
  @Nullable
  public RunProfileState getState() throws ExecutionException {
    return myRunProfile.getState(myExecutor, this);
  }
}
