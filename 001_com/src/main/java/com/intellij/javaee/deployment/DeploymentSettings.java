/*
 * Declares how a run configuration's deployment models are found by artifact or by source, with
 * getOrCreate forms that always return a model; the list methods give all models and deployed
 * artifacts.
 */
package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The deployments of a run configuration, in order.
 */
public interface DeploymentSettings {
  @Nullable
  DeploymentModel getModel(@NotNull Artifact artifact);

  @NotNull
  List<DeploymentModel> getDeploymentModels();

  @NotNull
  List<Artifact> getDeployedArtifacts();

  @NotNull
  DeploymentModel getOrCreateModel(@NotNull Artifact artifact);

  @NotNull
  DeploymentModel getOrCreateModel(@NotNull DeploymentSource source);
}
