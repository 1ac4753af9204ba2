package com.intellij.javaee.deployment;

/**
 * A file (archive or directory) outside the project to deploy.
 */
public interface ExternalFileDeploymentSource extends DeploymentSource {
  /**
   * The path as given when the source was made; equality compares it.
   */
  String getFilePath();
}
