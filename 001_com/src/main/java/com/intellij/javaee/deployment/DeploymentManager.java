package com.intellij.javaee.deployment;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

/**
 * The deployments of a project's running servers (a project service).
 */
public abstract class DeploymentManager {
  public static DeploymentManager getInstance(Project project) {
    return ServiceManager.getService(project, DeploymentManager.class);
  }

  /** The project's artifacts the provider can deploy. */
  public abstract List<Artifact> getSupportedArtifacts(DeploymentProvider provider);
}
