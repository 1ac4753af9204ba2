// Stand-in for the host platform: CloudRunConfigurationUtil, makes the run configuration that deploys a module's source to a
// cloud account and adds it to the project's run configurations (selected).
package com.intellij.remoteServer.util;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.module.Module;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;

public class CloudRunConfigurationUtil {
  private CloudRunConfigurationUtil() {
  }

  public static <D extends DeploymentConfiguration> DeployToServerRunConfiguration<?, D> createRunConfiguration(
    RemoteServer<?> account, Module module, DeploymentSource deploymentSource, D deploymentConfiguration) {
    DeployToServerRunConfiguration<?, D> configuration =
      new DeployToServerRunConfiguration<>(module.getProject(), module.getName(), account.getName(), deploymentSource, deploymentConfiguration);
    RunnerAndConfigurationSettings settings = new RunnerAndConfigurationSettings(configuration, null);
    RunManager runManager = RunManager.getInstance(module.getProject());
    runManager.addConfiguration(settings, false);
    runManager.setSelectedConfiguration(settings);
    return configuration;
  }
}
