// Stand-in for the host platform: ArtifactModel, the artifacts of a project (or of the settings being edited).
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface ArtifactModel {
  @NotNull
  Artifact[] getArtifacts();

  @NotNull
  Collection<? extends Artifact> getArtifactsByType(@NotNull ArtifactType type);
}
