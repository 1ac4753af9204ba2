package com.intellij.javaee.customDeployment;

import com.intellij.javaee.deployment.DeploymentSource;

/**
 * A plug-in's own kind of deployment source, saved with its source type.
 */
public interface CustomDeploymentProvider {
  /**
   * Tells whether the given source is one of this provider's own kind.
   */
  boolean isSourceProvided(DeploymentSource source);
}
