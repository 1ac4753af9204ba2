// Stand-in for the host platform: ArtifactPointer, an artifact by name (resolved when asked).
package com.intellij.packaging.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ArtifactPointer {
  @NotNull
  String getArtifactName();

  @Nullable
  Artifact getArtifact();
}
