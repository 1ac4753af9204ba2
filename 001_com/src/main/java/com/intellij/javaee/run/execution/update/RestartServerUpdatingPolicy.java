/*
 * Implements a policy that restarts the server's run configuration instead of pushing changes. It
 * is offered only for local models. runUpdate finds the run settings that match the model's name
 * and type, then asks the execution manager to restart that profile against the running process,
 * using the active execution target.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionTargetManager;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RestartServerUpdatingPolicy extends UpdatingPolicy {
  private static final Logger LOG = Logger.getInstance(RestartServerUpdatingPolicy.class);
  @NonNls public static final String ID = "restart-server";

  public RestartServerUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.restart.server");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return commonModel.isLocal();
  }

  @Override
  public void runUpdate(@NotNull final Project project,
                        @Nullable Executor executor,
                        @NotNull final J2EEServerInstance serverInstance,
                        @NotNull final ProcessHandler processHandler,
                        boolean onFrameDeactivation) {
    final Executor oldExecutor = UpdatingRunningApplicationUtil.getExecutor(project, processHandler);
    // An explicitly passed executor wins; otherwise the one that launched the current process is
    // reused.
    final Executor newExecutor = executor != null? executor : oldExecutor;
    // A disposed project cannot look up run settings or restart anything, so the update is logged
    // and dropped.
    if (project.isDisposed()) {
      LOG.info("Cannot restart server: project is disposed");
      return;
    }

    final String name = serverInstance.getCommonModel().getName();
    final ConfigurationType type = serverInstance.getCommonModel().getType();
    // If no configuration matches, the restart is skipped with an info log rather than an error.
    final RunnerAndConfigurationSettings settings = findSettings(project, name, type);
    if (settings == null) {
      LOG.info("Cannot restart server: '" + name + "' configuration of type " + type.getId() + " not found");
      return;
    }

    final ExecutionManager executionManager = ExecutionManager.getInstance(project);
    // The existing process handler is passed so the execution manager restarts that run instead of
    // starting a separate one.
    executionManager.restartRunProfile(project, newExecutor, ExecutionTargetManager.getActiveTarget(project), settings, processHandler);
  }

  @Nullable
  private static RunnerAndConfigurationSettings findSettings(Project project, String name, ConfigurationType type) {
    for (RunnerAndConfigurationSettings settings : RunManager.getInstance(project).getAllSettings()) {
      if (settings.getConfiguration().getName().equals(name) && type.equals(settings.getType())) {
        return settings;
      }
    }
    return null;
  }
}
