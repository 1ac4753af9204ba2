package com.intellij.javaee.deployment;

import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;

/**
 * What a Java EE run configuration deploys: an artifact, a module, an external file or a source a plug-in provides.
 */
public interface DeploymentSource {
  /**
   * Shown to the user as an artifact name, a module name or a file name.
   */
  String getPresentableName();

  DeploymentSourceType<?> getType();
}
