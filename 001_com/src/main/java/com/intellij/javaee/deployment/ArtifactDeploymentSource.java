package com.intellij.javaee.deployment;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointer;
import org.jetbrains.annotations.Nullable;

/**
 * An artifact to deploy, named by a pointer (null when no such artifact exists now).
 */
public interface ArtifactDeploymentSource extends DeploymentSource {
  @Nullable
  Artifact getArtifact();

  /**
   * Still names the artifact even when getArtifact finds none.
   */
  ArtifactPointer getArtifactPointer();

  /** Whether the artifact is built before the run. */
  boolean isBuildNeeded();
}
