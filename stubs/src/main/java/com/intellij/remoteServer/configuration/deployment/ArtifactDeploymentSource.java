// Stand-in for the host platform: ArtifactDeploymentSource, an artifact deployed to a remote server.
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ArtifactDeploymentSource extends DeploymentSource {
  @NotNull
  ArtifactPointer getArtifactPointer();

  @Nullable
  Artifact getArtifact();
}
