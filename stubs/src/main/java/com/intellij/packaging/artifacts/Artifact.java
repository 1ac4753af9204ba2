// Stand-in for the host platform: Artifact, a named output (archive or directory) of a kind, built from the project.
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Artifact {
  @NotNull
  String getName();

  @NotNull
  ArtifactType getArtifactType();

  @Nullable
  String getOutputPath();

  /** The artifact's layout (an artifact made without one has its type's empty root). */
  @NotNull
  default com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() {
    return getArtifactType().createRootElement(getName());
  }

  /** The file or directory the build writes: the output path (artifacts here have no archive of their own there). */
  @Nullable
  default String getOutputFilePath() {
    return getOutputPath();
  }
}
