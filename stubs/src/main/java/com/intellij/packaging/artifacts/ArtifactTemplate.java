// Stand-in for the host platform: ArtifactTemplate, one way an artifact type offers to make a new artifact ("+" in the
// artifacts settings).
package com.intellij.packaging.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.Nullable;

public abstract class ArtifactTemplate {
  public abstract String getPresentableName();

  /** The new artifact, or null when the user cancels. */
  @Nullable
  public abstract NewArtifactConfiguration createArtifact();

  public static class NewArtifactConfiguration {
    private final CompositePackagingElement<?> myRootElement;
    private final String myArtifactName;
    private final ArtifactType myArtifactType;

    public NewArtifactConfiguration(CompositePackagingElement<?> rootElement, String artifactName, ArtifactType artifactType) {
      myRootElement = rootElement;
      myArtifactName = artifactName;
      myArtifactType = artifactType;
    }

    public CompositePackagingElement<?> getRootElement() {
      return myRootElement;
    }

    public String getArtifactName() {
      return myArtifactName;
    }

    public ArtifactType getArtifactType() {
      return myArtifactType;
    }
  }
}
