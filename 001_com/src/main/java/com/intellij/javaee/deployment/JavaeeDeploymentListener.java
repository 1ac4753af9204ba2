package com.intellij.javaee.deployment;

/**
 * Told about the deployments on a server instance.
 */
public interface JavaeeDeploymentListener {
  /**
   * Called with the model whose deployment status changed.
   */
  void deploymentStatusChanged(DeploymentModel model);
}
