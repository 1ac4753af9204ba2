// Stand-in for the host platform: ArtifactDeploymentSourceImpl, an artifact (by pointer) as a deployment source.
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Answers every call through the artifact pointer it holds, so the artifact is null when the
 * pointer resolves to none. Its type is always the single shared ArtifactDeploymentSourceType.
 */
public class ArtifactDeploymentSourceImpl implements ArtifactDeploymentSource {
  private final ArtifactPointer myPointer;

  public ArtifactDeploymentSourceImpl(@NotNull ArtifactPointer pointer) {
    myPointer = pointer;
  }

  @NotNull
  @Override
  public ArtifactPointer getArtifactPointer() {
    return myPointer;
  }

  @Nullable
  @Override
  public Artifact getArtifact() {
    return myPointer.getArtifact();
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return myPointer.getArtifactName();
  }

  @NotNull
  @Override
  public DeploymentSourceType<?> getType() {
    return ArtifactDeploymentSourceType.getInstance();
  }
}
