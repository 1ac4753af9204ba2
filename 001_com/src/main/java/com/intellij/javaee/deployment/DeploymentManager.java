package com.intellij.javaee.deployment;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;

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

  /**
   * The deployment of the run configuration that holds the web facet: of the facet's module, or of an artifact that
   * includes that module; null when it deploys neither.
   */
  @org.jetbrains.annotations.Nullable
  public DeploymentModel getModelForFacet(CommonModel commonModel, WebFacet facet) {
    // Models are checked in order, and the first one that matches wins.
    for (DeploymentModel model : commonModel.getDeploymentModels()) {
      DeploymentSource source = model.getDeploymentSource();
      // A module source without a pointer cannot match and is skipped.
      if (source instanceof ModuleDeploymentSource && ((ModuleDeploymentSource)source).getModulePointer() != null &&
          ((ModuleDeploymentSource)source).getModulePointer().getModule() == facet.getModule()) {
        return model;
      }
      // An artifact source whose artifact no longer exists is skipped.
      Artifact artifact = source instanceof ArtifactDeploymentSource ? ((ArtifactDeploymentSource)source).getArtifact() : null;
      // Matches when the facet's module is included anywhere in the artifact.
      if (artifact != null && ArtifactUtil.getModulesIncludedInArtifacts(java.util.Collections.singletonList(artifact), facet.getModule().getProject())
        .contains(facet.getModule())) {
        return model;
      }
    }
    return null;
  }
}
