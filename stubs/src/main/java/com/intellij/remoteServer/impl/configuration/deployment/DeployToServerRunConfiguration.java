// Stand-in for the host platform: DeployToServerRunConfiguration, a run configuration that deploys a source to a remote
// server account with deployment settings D (no remote server is reached here: running it does nothing).
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the server name, source and deployment settings given at construction. It is created with
 * a null factory, so it belongs to no run configuration type.
 */
public class DeployToServerRunConfiguration<S extends ServerConfiguration, D extends DeploymentConfiguration> extends RunConfigurationBase {
  private final String myServerName;
  private final DeploymentSource myDeploymentSource;
  private final D myDeploymentConfiguration;

  public DeployToServerRunConfiguration(Project project, String name, String serverName, DeploymentSource deploymentSource,
                                        D deploymentConfiguration) {
    super(project, null, name);
    myServerName = serverName;
    myDeploymentSource = deploymentSource;
    myDeploymentConfiguration = deploymentConfiguration;
  }

  public String getServerName() {
    return myServerName;
  }

  public DeploymentSource getDeploymentSource() {
    return myDeploymentSource;
  }

  public D getDeploymentConfiguration() {
    return myDeploymentConfiguration;
  }

  @NotNull
  @Override
  public SettingsEditor<DeployToServerRunConfiguration<S, D>> getConfigurationEditor() {
    // This stub throws here, while the platform returns an editor for the server, source and
    // deployment settings.
    throw new UnsupportedOperationException("no run configuration editor here");
  }

  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    // This stub returns null, so running starts nothing, while the platform returns a state that
    // deploys the source to the named server.
    return null;
  }
}
