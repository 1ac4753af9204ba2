// Stand-in for the host platform: builds an ExecutionEnvironment.
package com.intellij.execution.runners;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExecutionEnvironmentBuilder {
  private final Executor myExecutor;
  private RunProfile myRunProfile;
  private RunnerSettings myRunnerSettings;

  private ExecutionEnvironmentBuilder(@NotNull Executor executor, @NotNull RunProfile runProfile) {
    myExecutor = executor;
    myRunProfile = runProfile;
  }

  @NotNull
  public static ExecutionEnvironmentBuilder create(@NotNull Executor executor, @NotNull RunProfile runProfile) {
    return new ExecutionEnvironmentBuilder(executor, runProfile);
  }

  /**
   * The project is ignored here, while the platform's builder keeps it for the environment it
   * builds.
   */
  public ExecutionEnvironmentBuilder(@NotNull com.intellij.openapi.project.Project project, @NotNull Executor executor) {
    myExecutor = executor;
  }

  @NotNull
  public ExecutionEnvironmentBuilder runProfile(@NotNull RunProfile runProfile) {
    myRunProfile = runProfile;
    return this;
  }

  @NotNull
  public ExecutionEnvironmentBuilder runnerSettings(@Nullable RunnerSettings settings) {
    myRunnerSettings = settings;
    return this;
  }

  @NotNull
  public ExecutionEnvironment build() {
    return new ExecutionEnvironment(myExecutor, myRunProfile, myRunnerSettings);
  }
}
