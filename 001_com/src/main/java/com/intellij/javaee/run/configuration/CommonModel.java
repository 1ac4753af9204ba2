package com.intellij.javaee.run.configuration;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

/**
 * What every Java EE server run configuration offers, whatever the server: the server and its model, local or remote, host
 * and port, and what it deploys.
 */
public interface CommonModel extends RunConfiguration {
  AppServerIntegration getIntegration();

  ApplicationServer getApplicationServer();

  ServerModel getServerModel();

  /**
   * For a local configuration the editor disables host and port, and applying leaves their stored
   * values unchanged.
   */
  boolean isLocal();

  String getHost();

  int getPort();

  /**
   * May be null, so check it before reading deployments from it.
   */
  @Nullable
  DeploymentSettings getDeploymentSettings();

  Collection<? extends DeploymentModel> getDeploymentModels();

  List<Artifact> getDeployedArtifacts();

  List<Artifact> getArtifactsToBuild();

  String getUrlToOpenInBrowser();

  /** Called once on a configuration made from the template. */
  void initialize();
}
