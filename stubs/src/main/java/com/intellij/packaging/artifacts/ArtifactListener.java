// Stand-in for the host platform: told when artifacts of the project are added, removed or changed (ArtifactManager.TOPIC).
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;

public interface ArtifactListener {
  default void artifactAdded(@NotNull Artifact artifact) {
  }

  default void artifactRemoved(@NotNull Artifact artifact) {
  }

  default void artifactChanged(@NotNull Artifact artifact, @NotNull String oldName) {
  }
}
