// Stand-in for the host platform: DeploymentSource, what is deployed to a remote server (an artifact, ...) and its kind.
package com.intellij.remoteServer.configuration.deployment;

import org.jetbrains.annotations.NotNull;

public interface DeploymentSource {
  @NotNull
  String getPresentableName();

  @NotNull
  DeploymentSourceType<?> getType();
}
