package com.intellij.javaee.appServerIntegrations;

import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells the URL a deployed file (its path in the deployed web application) is served at by a running server.
 */
public interface AppServerDeployedFileUrlProvider {
  /** The file's path under the run configuration's host and port: "http://HOST:PORT/PATH". */
  AppServerDeployedFileUrlProvider DEFAULT = (serverInstance, deploymentModel, path) -> {
    return "http://" + serverInstance.getCommonModel().getHost() + ":" + serverInstance.getCommonModel().getPort() +
           (path.startsWith("/") ? path : "/" + path);
  };

  @Nullable
  String getUrlForDeployedFile(@NotNull J2EEServerInstance serverInstance, @NotNull DeploymentModel deploymentModel, @NotNull String path);
}
