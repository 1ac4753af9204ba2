package com.intellij.javaee.deployment;

import com.intellij.javaee.customDeployment.CustomDeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * How a server integration deploys: which artifact types it takes, its deployment models, and the deploy itself.
 */
public abstract class DeploymentProvider {
  public abstract void doDeploy(Project project, J2EEServerInstance serverInstance, DeploymentModel model);

  public abstract Collection<? extends ArtifactType> getSupportedArtifactTypes();

  /**
   * Override this to return a subclass that carries the provider's own deployment settings.
   */
  public DeploymentModel createNewDeploymentModel(CommonModel commonModel, DeploymentSource source) {
    return new DeploymentModel(commonModel, source);
  }

  /**
   * Resources are not reloaded unless a provider says it supports this.
   */
  public boolean isResourcesReloadingSupported(CommonModel commonModel, ArtifactType artifactType) {
    return false;
  }

  /**
   * By default the provider adds no custom source kinds.
   */
  public List<CustomDeploymentProvider> getCustomDeploymentProviders() {
    return Collections.emptyList();
  }

  /** An editor of the provider's own settings for a deployment of the source; none by default. */
  @Nullable
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(@NotNull CommonStrategy configuration,
                                                                                 @NotNull DeploymentSource source) {
    return null;
  }
}
